/*
 * Runs entity workflows for a session bean: it starts and routes work items through
 * WorkflowEngineDelegate, then updates the entity through named event processors. It also queues
 * notification mails as batch job rows and later sends them in recipient chunks, builds per-user
 * inbox lists, and filters users or items by custom-field and group filters. Initiate and route
 * share one path: resolve the transaction, pick a routing criterion or evaluate decision logic,
 * call populateAllocationTypeDetails, call the engine, then afterWorkflowAction and
 * insertForMailBatch. Event calls pass data in a HandlerOutput under "initial-data" and read
 * results from named handler outputs. The filter methods share a three-slot groupFilterDetails
 * array that is filled on first use and reused.
 */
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
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import java.lang.reflect.Method;
import java.sql.SQLException;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.entity.workflow.CustomFieldRdOverrideFactory;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsQueryVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.WorkflowDetailsVO;
import java.util.Arrays;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.WorkflowHistoryVO;
import com.tcs.stest.base.vo.WorkflowParamsVO;
import com.tcs.workflow.vo.InboxItemVO;
import com.tcs.workflow.vo.InstanceHistoryVO;
import com.tcs.workflow.vo.TransactionInstanceDetailsVO;
import com.tcs.workflow.vo.WorklistSearchVO;
import java.text.ParseException;
import java.util.LinkedHashMap;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.vo.AttributeValueVO;
import com.tcs.stest.base.entity.UserCustFieldMap;
import com.tcs.stest.base.entity.UserCustFieldMapFactory;
import com.tcs.stest.base.entity.UserCustFieldVal;
import com.tcs.stest.base.entity.workflow.BatchjobqueueFactory;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.mailing.MailSender;
import javax.mail.SendFailedException;

/**
 * Concrete session bean behind the handle* operations of WorkflowServiceBean. It declares no
 * instance fields, so every call works only on the Hibernate session and the value objects passed
 * in.
 */
public class WorkflowServiceBeanImpl extends WorkflowServiceBean implements
		SessionBean {

	/**
	 * Static so the static helpers, such as formTemplateMessage and getPendingWorkflowTxnId, can
	 * log as well.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(WorkflowServiceBeanImpl.class.getName());

	/**
	 * Starts a workflow for one entity. projectId, entityType, entityId and sourceUserId are
	 * required. A blank routing criterion makes the first step's decision logic supply one. The
	 * returned StatusVO carries the engine's success flag and message, plus the error map that the
	 * entity update left on workflowVO.
	 */
	@Override
	public StatusVO handleInitiateWorkflow(Session session,
			TenantVO tenantVO, WorkflowVO workflowVO) throws StestException {

		// Paired with endMethodInstrument in the finally block, so the timing is closed on every
		// exit path, including thrown exceptions.
		StestLogger.startMethodInstrument(getClass().getName(),
				"handleInitiateWorkflow");
		StatusVO statusVO = new StatusVO();

		try {
			// The user's date and time settings are passed to the decision logic handler, which
			// may compare date fields of the entity.
			UserSettings userSettings = tenantVO
					.getUserDateTimeSettings();
			WorkflowTransactionVO workflowTransactionVO = new WorkflowTransactionVO();

			Long projectId = workflowVO.getProjectId();
			LOGGER.debug("projectId: " + projectId);
			// Required inputs are checked before any lookup, so a missing value fails fast instead
			// of surfacing later as a NullPointerException.
			BaseUtilities.throwErrorIfNull(projectId, "projectId");

			String entityType = workflowVO.getEntityType();
			LOGGER.debug("entityType: " + entityType);
			BaseUtilities.throwErrorIfNull(entityType, "entityType");

			String entityId = workflowVO.getEntityId();
			LOGGER.debug("entityId: " + entityId);
			BaseUtilities.throwErrorIfNull(entityId, "entityId");

			// Not null-checked on purpose: a null or blank criterion later switches the call to
			// decision logic.
			String routingCriterion = workflowVO.getRoutingCriterion();
			LOGGER.debug("routingCriterion !: " + routingCriterion);

			String sourceUserId = workflowVO.getSourceUserId();
			LOGGER.debug("sourceUserId: " + sourceUserId);
			BaseUtilities.throwErrorIfNull(sourceUserId, "sourceUserId");

			// Optional. When non-blank, it becomes the completed step name sent to the engine, and
			// populateAllocationTypeDetails then keeps the next step's own allocation type for "B"
			// and "S" transitions.
			String initiateStepName = workflowVO.getInitiateStepName();
			LOGGER.debug("initiateStepName: " + initiateStepName);

			// When present, routing starts from this step and the first-step lookup and decision
			// logic are skipped.
			Long initiateFromStepId = workflowVO.getInitiateFromStepId();
			LOGGER.debug("initiateFromStepId: " + initiateFromStepId);

			// Without key2 the entity type serves as key2 and inbox item type
			String key2 = workflowVO.getKey2();
			String inboxItemType = null;
			// An empty string counts as absent. For example, key2 "" with entityType
			// "ENTITY_TYPE_DEFECT" makes both key2 and inboxItemType "ENTITY_TYPE_DEFECT".
			if (((key2 != null && !"".equals(key2))))
				inboxItemType = key2;
			else {
				key2 = entityType;
				inboxItemType = entityType;
			}
			LOGGER.debug("inboxItemType: " + inboxItemType);
			// True for list or bulk item types. Decision logic is refused for these below, because
			// it is evaluated for a single entity id.
			boolean multipleItemReview = BaseUtilities
					.isMultipleItemReview(inboxItemType);

			// The result is an untyped query row: index 0 is the transaction id and index 1 its
			// name. Null is treated as the entity workflow not being active for this project and
			// entity type.
			Object txnDetails[] = WorkflowEntityFactory.findTransaction(
					session, projectId, entityType);
			// The code relies on throwStestException not returning, since txnDetails is
			// dereferenced right after.
			if (txnDetails == null) {
				String msg = ApplicationProperties.ENTITY_WORKFLOW_NOT_ACTIVE;
				BaseUtilities.throwStestException(msg, "ERR_REQ_TC_003");
			}
			LOGGER.debug("txnDetails" + txnDetails);
			Long txnId = null;
			// Converted through toString because the row elements are untyped query values. txnId
			// stays null when the column is null.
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
			// Filled by populateAllocationTypeDetails with the next step's id. afterWorkflowAction
			// uses it to decide whether the new work item sits on a final step and must be
			// auto-closed.
			Long toStepId = null;

			// Only a non-blank name produces a completed-step VO. Otherwise the transaction VO
			// carries none.
			if (initiateStepName != null && initiateStepName.trim().length() != 0){
				
			 TransactionStepVO completedStepVO = new TransactionStepVO();
			 completedStepVO.setStepName(initiateStepName);
			 workflowTransactionVO.setCompletedStepVO(completedStepVO);
			}

			// Without an explicit start step, the flow begins at the first step of the transaction
			// found above.
			if (initiateFromStepId == null) {

				// Start from the first step of the workflow
				TransactionStep step = TransactionStepFactory
						.findFirstStepInTransaction(session, txnId);
				// If decision logic is applicable
				if (isDecisionLogic) {

					// A list cannot be routed by decision logic. A multiple-item review without a
					// routing criterion is therefore an error with code "ERR_REQ_TC_003".
					if (multipleItemReview) {
						String msg = String
								.format(ApplicationProperties.WORKFLOW_ERROR_MSG_DECISION_LOGIC_NOT_APPLICABLE_FOR_MULTIPLE_ITEMS);
						BaseUtilities.throwStestException(msg, "ERR_REQ_TC_003");
					}

					// Set the by decision logic flag to true and evaluate the
					// decision logic
					workflowVO.setByDecisionLogic(true);
					// The completed step name is null because nothing has been completed yet. The
					// result may be null when the handler supplies no criterion, and
					// populateAllocationTypeDetails then looks up the next step with a null
					// criterion.
					routingCriterion = evaluateDecisionLogic(session,
							step, projectId, entityId, entityType, null, userSettings);
				}

				// This id is the "from" step for the engine. It is also the completed step for the
				// routing-definition lookups in afterWorkflowAction and insertForMailBatch.
				stepId = step.getId();
			} else {
				stepId = initiateFromStepId;
			}

			// Set the transaction VO with filter expression
			workflowTransactionVO.setRoutingCriterion(routingCriterion);
			// Written back to workflowVO because afterWorkflowAction reads the criterion from
			// there to load the routing definition, and populateAllocationTypeDetails reads it
			// too.
			workflowVO.setRoutingCriterion(routingCriterion);

			// Set the business key to be stored in the workflow engine
			BusinessKeyVO bkeyVO = new BusinessKeyVO();

			// Populate the business key values
			String key1 = workflowVO.getKey1();
			// key1 falls back to the entity id when blank. For example, an empty key1 with
			// entityId "42" stores "42".
			key1 = (key1 != null && !"".equals(key1)) ? key1 : entityId;

			String key3 = workflowVO.getKey3();
			String key5 = workflowVO.getKey5();
			// key7 "Initiated" tells the worklist to show key6, the initiation comments, instead
			// of the latest transaction comments.
			String key7 = "Initiated";

			bkeyVO.setKey1(key1);
			bkeyVO.setKey2(key2);
			bkeyVO.setKey3(key3);
			// key4 holds the project id as text. handleGetUserAndRoleWorklist searches on key4 to
			// limit the inbox to one project.
			bkeyVO.setKey4(projectId.toString());
			bkeyVO.setKey5(key5);
			bkeyVO.setKey6(workflowVO.getComments());
			bkeyVO.setKey7(key7);
			LOGGER.debug("bkeyVO.getKey6(key6): " + bkeyVO.getKey6()
					+ " bkeyVO.getKey7(key7): " + bkeyVO.getKey7());
			// key8 is matched against the login team id when handleGetUserAndRoleWorklist runs for
			// a team workspace.
			bkeyVO.setKey8(workflowVO.getKey8());
			LOGGER.debug("Workflow service bean Impl before initiating workflow.. key 8 value is : "
					+ bkeyVO.getKey8());
			// Update workflow transaction VO
			workflowTransactionVO.setBusinessKey(bkeyVO);

			String comments = workflowVO.getComments();
			workflowTransactionVO.setComments(comments);
			LOGGER.debug("workflowTransactionVO.setComments : "
					+ workflowTransactionVO.getComments());
			// Must run before the engine call because it mutates the transaction VO sent to the
			// engine (target users or the role flag). It throws IllegalArgumentException when the
			// next step needs a user and none is given, which is wrapped as StestSystemException.
			toStepId = populateAllocationTypeDetails(session, stepId, workflowVO,
					workflowTransactionVO, isDecisionLogic);

			
			UserVO sourceUser = new UserVO();
			sourceUser.setUserId(sourceUserId);
			workflowTransactionVO.setSourceUser(sourceUser);

			// The initiation time is captured once here and handed to the engine.
			Date initiationDate = new Date();
			WorkflowStatusVO workflowEngineStatusVO = WorkflowEngineDelegate
					.initiateWorkflow(tenantVO, workflowTransactionVO,
							initiationDate);

			// Everything in the block below runs only when the engine reports success. On failure
			// the engine's message is still returned.
			boolean success = workflowEngineStatusVO.isSuccessful();
			String msg = workflowEngineStatusVO.getMessage();

			// Additional tasks on successful workflow transaction processing
			if (success) {
				LOGGER.debug(":@handleInitiateWorkflow_toStepId : "+toStepId);
				LOGGER.debug(":@handleInitiateWorkflow_Return_from_workflow_engine : "+workflowEngineStatusVO.getWorkflowTxnIds());

				// Updates the entity status, may auto-close a final step, and returns the business
				// key id. insertForMailBatch needs that id to find the users of earlier steps.
				Long businessKeyId = afterWorkflowAction(session, tenantVO,
						stepId, toStepId, workflowVO, workflowEngineStatusVO,
						"initiate");
				// Copies whatever error map the entity update left on workflowVO, so the caller
				// sees per-item problems even when the status is successful.
				statusVO.setErrorMap(workflowVO.getErrorMap());
				LOGGER.debug(":@handleInitiateWorkflow_statusVO.getErrorMap() : "+statusVO.getErrorMap());
				// Queued last so the work item ids just returned by the engine are available for
				// building the recipients. A failure here ends the call with StestSystemException.
				insertForMailBatch(session, tenantVO,
						sourceUserId, projectId, txnId, stepId, routingCriterion,
						workflowEngineStatusVO.getWorkflowTxnIds(), entityId,
						entityType, inboxItemType, businessKeyId);
				
			}

			// Set on both outcomes, so a failed initiation returns successful=false with the
			// engine's message rather than an exception.
			statusVO.setSuccessful(success);
			statusVO.setMessage(msg);

		} catch (StestException ex) {
			// Rethrown unchanged so its error code reaches the caller. Any other throwable is
			// wrapped below.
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
	 * Queues one notification mail for a workflow move. It loads the routing definition for
	 * fromStepId and routingCriterion. When its mailing options send mails, To is built from the
	 * new work items' target users, or from all users of the pending step's roles when no work
	 * item has a target. Cc is built from configured users, configured roles and users of earlier
	 * steps. The result is passed with placeholder values to saveInMailBatchjobqueue.
	 */
	public void insertForMailBatch(Session session, TenantVO tenantVO,
			String sourceUserId, Long projectId, Long txnId, Long fromStepId,
			String routingCriterion, Collection workflowTxnIds,
			String entityId, String entityDomainId, String inboxItemType,
			Long businessKeyId) throws Exception {
		StestLogger.startMethodInstrument(getClass().getName(),
				"insertForMailBatch");
		try {

			// Dereferenced on the next lines, so a routing definition must exist for this step and
			// criterion.
			RoutingDefinition rd = RoutingDefinitionFactory
					.loadRoutingDefinition(session, fromStepId,
							routingCriterion);
			TransactionStep pendingStep = null;
			MailingOptions mailingOptions = rd.getMailingoptions();
			// The source user supplies the "completed by" text for the $STCU placeholder.
			AppUser sourceUser = AppUserFactory.findByUserId(session, sourceUserId);
			AppUser targetUser = null;
			// Compared case-insensitively. Missing mailing options mean no mail is queued.
			if (mailingOptions != null
					&& "Y".equalsIgnoreCase(mailingOptions.getSendMails())) {
				LOGGER.debug("entityId----" + entityId);
				LOGGER.debug("entityDomainId----" + entityDomainId);
				LOGGER.debug("projectId----" + projectId);
				boolean sendMail = true;
				List customMailOpts = null;
				// Only defects ask an event handler whether mail is wanted. Every other entity
				// type mails whenever the options allow.
				if ("ENTITY_TYPE_DEFECT"
						.equals(entityDomainId)) {
					// Defect mails may be suppressed by the defect workflow event
					HandlerOutput initialInput = new HandlerOutput();
									 
					initialInput.putData("projectId", projectId);
					initialInput.putData("defectId", entityId);

					initialInput.putData("mailingOptionsId",
							mailingOptions.getId());

					// Same event pattern as elsewhere in this file: context goes into a
					// HandlerOutput under "initial-data", and the handlers' results are read back
					// from their named outputs.
					EventInput eventInput = new EventInput(session, projectId);		
					eventInput.addHandlerOutput("initial-data", initialInput);
					EventProcessor eventProcessor = null;
					eventProcessor = EventProcessorFactory.getEventProcessor("mailDefectWorkflow", 
							eventInput);
					try{
						eventProcessor.invokeAfterMethod();
						
						// The cast result is unboxed into a boolean. A missing value throws
						// NullPointerException, which the catch below logs, and sendMail then
						// stays true.
						sendMail = (Boolean) eventInput.getInputData(
								"fetchDefectMail-after", "sendMail");
						LOGGER.debug("sendMail is : " + sendMail);
					
					} catch (Throwable e) {

						// Handler failures are only logged, so a broken defect mail handler
						// results in the mail being sent.
						LOGGER.printStackTrace(e);
					}

				}
				if (sendMail) {
					Long wTxnId = null;
					WorkflowTransaction wTxn = null;
					Role role = null;

					// Sets are used so a user reached through several roles or work items is
					// listed once, as far as AppUser equality allows.
					Set toList = new HashSet<AppUser>();
					Set ccList = new HashSet<AppUser>();
					// Maps a previous step id, as text, to the user who acted on that step. The
					// keys are filled first with null and then resolved.
					Map previousStepUser = new HashMap<String, AppUser>();
					Map attMap = new HashMap();

					Collection toStepRoles = null;
					Collection wTxnColl = null;
					Collection users = null;
					// Only the first pending step is used below, even if the routing definition
					// leads to more than one.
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
					// getTransactionDisplayName drops everything up to the first underscore of the
					// transaction name.
					processName = getTransactionDisplayName(TransactionFactory
							.findByPrimaryKey(session, txnId).getName());

					completedStepName = rd.getCompletedTxnStep().getName();
					// Formatted as "name(userId)", the same shape getValue(AppUser) produces.
					completedStepUser = sourceUser.getName() + "("
							+ sourceUser.getUserId() + ")";

					if (toSteps != null && !toSteps.isEmpty()) {
						// The first pending step supplies the pending step name, its roles and its
						// filter flag.
						pendingStep = (TransactionStep) toSteps.iterator()
								.next();
						pendingStepName = pendingStep.getName();
						toStepRoles = pendingStep.getRole();
						// The attribute filter applies only to single items and only when the
						// pending step allows it with "Y".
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
						// Each new work item contributes either its target user or every user of
						// each role of the pending step. isUserSet records that at least one item
						// was assigned directly.
						while (newStepWtxnIdsIter.hasNext()) {
							wTxnId = (Long) newStepWtxnIdsIter.next();
							wTxn = WorkflowTransactionFactory
									.findByPrimaryKey(session, wTxnId);
							targetUser = wTxn.getTargetUser();
							if (targetUser != null) {
								pendingStepUser = targetUser.getName() + "("
										+ targetUser.getUserId() + ")";
								toList.add(targetUser);
								LOGGER.debug("TargetUser: "
										+ targetUser.getUserId());
								isUserSet = true;
							} else {
								// toStepRoles is read only inside this branch, so a step with no
								// roles adds nobody here.
								Iterator roleIter = toStepRoles.iterator();
								while (roleIter.hasNext()) {
									role = (Role) roleIter.next();
									toList.addAll(AppUserFactory
											.getUsersByRole(session,
													role.getId()));
								}
							}
						}

						// The filter runs only for role-based distribution. Once any item has a
						// direct target, the To list is left unfiltered.
						if (!isUserSet && !toList.isEmpty() && isAllowAttFilter) {
							LOGGER.debug("To List size: " + toList.size());
							toList = applyFilterForMail(session, toList,
									projectId, entityId, entityDomainId);
							LOGGER.debug("After filter To List size: "
									+ toList.size());
						}

					}

					// Cc users listed by id in the mailing options. A null result is skipped.
					users = AppUserFactory.getUsersByUserCSV(session,
							mailingOptions.getCcUsersCSV());
					if (users != null) {
						LOGGER.debug(">> CSV  >>>  :"
								+ mailingOptions.getCcUsersCSV());
						LOGGER.debug(">> Mail getCcUsersCSV added >>>  :"
								+ users.size());
						ccList.addAll(users);
					}

					// Cc users resolved from role names or ids within this project.
					users = AppUserFactory.getUsersByRoleCSV(session,
							mailingOptions.getCcRolesCSV(), projectId);

					if (users != null) {
						LOGGER.debug(">> CSV  >>>  :"
								+ mailingOptions.getCcRolesCSV());
						LOGGER.debug(">> Mail getCcRolesCSV added >>>  :"
								+ users.size());
						ccList.addAll(users);
					}

					// A null or blank previous-steps list skips the whole Cc-by-step block.
					if (mailingOptions.getCcPrevStepsCSV() != null
							&& !"".equalsIgnoreCase(mailingOptions
									.getCcPrevStepsCSV().trim())) {
						LOGGER.debug(">> CSV  >>>  :"
								+ mailingOptions.getCcPrevStepsCSV());
						String[] stepId = null;
						String stepIdStr = null;
						stepId = mailingOptions.getCcPrevStepsCSV()
								.split(",");
						// The first pass only registers keys, so a repeated id collapses. For
						// example, "12,12,15" gives keys "12" and "15".
						for (int i = 0; i < stepId.length; i++) {
							previousStepUser.put(stepId[i], null);
						}
						Set stepSet = previousStepUser.keySet();
						// For each listed step, the user who acted on it for this business key is
						// looked up. For step number 1 this is the source user of the first
						// matching work item, because that step is only ever completed. For any
						// other step it is the target user of the first matching item.
						for (Iterator it = stepSet.iterator(); it.hasNext();) {
							stepIdStr = (String) it.next();
							boolean isFirstStep = false;
							// A non-numeric entry in the CSV throws NumberFormatException, which
							// ends the method as StestSystemException.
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
						// The second pass walks the CSV in its written order and adds each step's
						// resolved user to the Cc set. Repeated ids add the same user, which the
						// set collapses.
						for (int i = 0; i < stepId.length; i++) {
							LOGGER.debug(">> Mail cc stepId >>>  :" + stepId[i]);
							LOGGER.debug(">> workflowTransaction.getTargetUser()>>>  :"
											+ previousStepUser.get(stepId[i]));
							ccList.add(previousStepUser.get(stepId[i]));
						}
					}
					
	

					// Project name and project id feed the $SPN and $SPID placeholders.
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
					// These standard keys are merged over the handler-supplied keys in
					// saveInMailBatchjobqueue, so they win on a name clash.
					attMap.put("$SPN", pname);
					attMap.put("$SPID", pid);
					attMap.put("$STEN", processName);
					attMap.put("$STCS", completedStepName);
					attMap.put("$STPS", pendingStepName);
					attMap.put("$STCU", completedStepUser);
					attMap.put("$STPU", pendingStepUser);		
					// Nothing is queued when neither list has a recipient.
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
	 * Keeps only the users whose custom-field filters and group filters accept the entity. One
	 * SearchParamsVO is built for the entity, the ids of all users are gathered first, and then
	 * each user's filters are evaluated against that single entity.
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
		LinkedHashSet<String> usersSet = new LinkedHashSet<String>(
				filterUsers.size());
		while (it.hasNext()) {
			appuser = (AppUser) it.next();
			usersSet.add(appuser.getUserId());
		}
		// Shared by every user in the loop. applyGroupFilters fills it on the first call, when
		// slot 0 is null, for every id in usersSet, and later users reuse that load.
		HashMap groupFilterDetails[] = new HashMap[3];
		// Keep only the users whose filters match the entity
		it = filterUsers.iterator();
		while (it.hasNext()) {
			appuser = (AppUser) it.next();
			searchParamsVO.setUserId(appuser.getUserId());
			// A fresh list per user keeps one user's result from counting for the next.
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

	/**
	 * Writes one pending mail row for handleMailScheduler. recstate is "P", param1 is
	 * "RouteMailBatch", param2 holds the To CSV, param3 the Cc CSV, param4 the salutation, param5
	 * the signature, param6 the subject, param7 the body and param8 the queuing time. Nothing is
	 * saved when both recipient CSVs come out empty.
	 */
	private void saveInMailBatchjobqueue(Session session, TenantVO tenantVO, Long projectId,
			Map stdMap, Set toList, Set ccList,
			MailingOptions mailingOptions, String entityId,
			String entityTypeDomainId, String inboxItemType,Long businessKeyId) throws Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "saveInBatchjobqueue");
		try
		{
			// A new SharedServiceBeanImpl is created per call just to turn user sets into email
			// CSVs.
			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
			Batchjobqueue batchMail = new BatchjobqueueImpl();
			batchMail.setRecstate("P");
			batchMail.setProgramId(BaseConstants.MAIL_BATCH_PROGRAM_ID);
			batchMail.setParam1("RouteMailBatch");

			LOGGER.debug(">>TO List:" + toList.size());
			// The To CSV is built first, so the recipient set here is exactly toList.
			String toListString = sharedService.EmailIdCSVByDisableMailsFlag(toList);
			LOGGER.debug(">>TO toListString:" + toListString);
			batchMail.setParam2(toListString);

			LOGGER.debug(">>CC List:" + ccList.size());
			//removing the same emailid from ccList incase it also exists in toList
			//to avoid duplicate mail for the same user
			if (!toList.isEmpty() && !ccList.isEmpty()) {
				ccList.removeAll(toList);
			}
			LOGGER.debug(">>CC List with duplicates removed:" + ccList.size());
			// Built after the overlap removal, so a user in both lists receives the mail once, as
			// a To recipient. The removal mutates the caller's ccList set.
			String ccListString = sharedService.EmailIdCSVByDisableMailsFlag(ccList);
			LOGGER.debug(">>TO ccListString:" + ccListString);
			// param3 is left unset for an empty Cc list. The scheduler treats a null or empty
			// param3 as having no Cc.
			if ((ccListString != null) && (!ccListString.equalsIgnoreCase("")))
			{
				batchMail.setParam3(ccListString);
			}

			// The salutation is wrapped in the same template prefix and suffix as the body.
			batchMail.setParam4(
					ApplicationProperties.MAIL_TEMPLATE_PREFIX
							+ mailingOptions.getSalutation()
							+ ApplicationProperties.MAIL_TEMPLATE_SUFFIX);

			batchMail.setParam5(ApplicationProperties.GENERAL_SIGNATURE);

			// Entity-specific placeholders from the event handler are merged first. stdMap is
			// merged after it, so the standard $SPN, $STPS and similar keys override handler keys
			// of the same name.
			Map attMap = getAttMapForMail(session, tenantVO, projectId,entityId, entityTypeDomainId,
					inboxItemType,businessKeyId);	
			attMap.putAll(stdMap);
			String message = null;
			// List and folder item types use fixed bulk subjects. Every other type uses the
			// subject configured in the mailing options.
			if("WORKFLOW_ITEM_TYPE_REQUIREMENT_LIST".equals(inboxItemType)) {
				message = ApplicationProperties.MAIL_REQUIREMENT_BULK_WORKFLOW_SUBJECT;
			} else if("WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER".equals(inboxItemType)) {
				message = ApplicationProperties.MAIL_REQUIREMENT_SET_DOCUMENT_BULK_WORKFLOW_SUBJECT;
			} else if("WORKFLOW_ITEM_TYPE_TESTCASE_LIST".equals(inboxItemType)) {
				message = ApplicationProperties.MAIL_TEST_BULK_WORKFLOW_SUBJECT;
			} else if("WORKFLOW_ITEM_TYPE_TEXEC_LIST".equals(inboxItemType)) {
				message = ApplicationProperties.MAIL_TEXEC_BULK_WORKFLOW_SUBJECT;
			} else {
				message = mailingOptions.getSubject();
			}

			LOGGER.debug(">>>>before subMessage<<<<<"+message);
			// Substitution is attempted only when the text contains a "$", since every placeholder
			// matched by the pattern starts with one.
			if(message!=null && !"".equalsIgnoreCase(message.trim()) && message.contains("$")){
				message = formTemplateMessage(message,attMap,"[$][a-zA-Z0-9]+");
			}

			LOGGER.debug(">>>>after subMessage<<<<<"+message);
			batchMail.setParam6(message);

			// Bodies follow the same choice as subjects. Only the configured body gets
			// WORK_FLOW_BODYMSG_SUFFIX appended, and this happens before substitution so
			// placeholders in the suffix are filled too.
			if ("WORKFLOW_ITEM_TYPE_REQUIREMENT_LIST".equals(inboxItemType)) {
				message = ApplicationProperties.MAIL_REQUIREMENT_BULK_WORKFLOW_MSGBODY;
			} else if("WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER".equals(inboxItemType)) {
				message = ApplicationProperties.MAIL_REQUIREMENT_SET_DOCUMENT_BULK_WORKFLOW_MSGBODY;
			} else if("WORKFLOW_ITEM_TYPE_TESTCASE_LIST".equals(inboxItemType)) {
				message = ApplicationProperties.MAIL_TEST_BULK_WORKFLOW_MSGBODY;
			} else if("WORKFLOW_ITEM_TYPE_TEXEC_LIST".equals(inboxItemType)) {
				message = ApplicationProperties.MAIL_TEXEC_BULK_WORKFLOW_MSGBODY;
			} else {
				message = mailingOptions.getMsgBody();
				message = message + ApplicationProperties.WORK_FLOW_BODYMSG_SUFFIX;
			}


			LOGGER.debug(">>>>before bodyMessage<<<<<"+message);
			if(message!=null && !"".equalsIgnoreCase(message.trim()) && message.contains("$")){
				message = formTemplateMessage(message,attMap,"[$][a-zA-Z0-9]+");
			}

			LOGGER.debug(">>>>after bodyMessage<<<<<"+message);

			// Newlines become <BR> because the scheduler sends the body as HTML, where plain
			// newlines would collapse.
			if(message != null && message.contains("\n")) {
				LOGGER.debug("message has new line charcter, replacing them with <br>");
				message = message.replace("\n", "<BR>");
				LOGGER.debug(">>>>after replacing new line charcter in message<<<<<"+message);				
			}

			batchMail.setParam7(
					"<BR>"
							+ ApplicationProperties.MAIL_TEMPLATE_PREFIX
							+ message
							+ ApplicationProperties.MAIL_TEMPLATE_SUFFIX);

			// Stored as Timestamp text, for example "2020-01-31 10:15:00.0" in the standard
			// Timestamp format.
			batchMail.setParam8(new Timestamp(new Date().getTime()).toString());

			// A row with no recipient is never saved. This can happen when every user's email was
			// left out of both CSVs.
			if((toListString != null && !toListString.isEmpty()) || (ccListString != null && !ccListString.isEmpty())){
				session.save(batchMail);
			}
		}
		catch (Throwable th)
		{
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "saveInBatchjobqueue");
		}
	}


	/**
	 * Returns the domain value text, or "" for null.
	 */
	public String getValue(DomainValues dv) {

		String value = "";

		if (dv != null)
			value = dv.getDomainValue();

		return value;

	}

	/**
	 * Returns "name(userId)", or "" for null.
	 */
	public String getValue(AppUser user) {

		String value = "";

		if (user != null)
			value = user.getName() + "(" + user.getUserId() + ")";

		return value;

	}

	public String getValue(Timestamp time) {

		String value = "";

		// A new formatter per call, since SimpleDateFormat keeps mutable state and is not
		// thread-safe.
		SimpleDateFormat dbDateFormat = new SimpleDateFormat(ApplicationProperties.DATE_TIME_FORMAT);

		if (time != null) {

			value = dbDateFormat.format(time);

		}

		return value;

	}

	/**
	 * Asks the "getAttachMapForMail" before-handlers for entity-specific placeholder values and
	 * reads them from output "getAttMapForMail-before" under "keyMap". When a handler throws, the
	 * error is logged and the empty map created here is returned.
	 */
	private Map getAttMapForMail(Session session,TenantVO tenantVO,Long projectId, String entityId, String entityTypeDomainId,
			String inboxItemType,Long businessKeyId) throws Exception {

		Map keyMap = new HashMap();

		HandlerOutput initialInput = new HandlerOutput();
		initialInput.putData("projectId", projectId);
		initialInput.putData("entityId", entityId);
		initialInput.putData("tenantVO", tenantVO);
		initialInput.putData("entityTypeDomainId", entityTypeDomainId);
		initialInput.putData("inboxItemType", inboxItemType);			
		initialInput.putData("businessKeyId", businessKeyId);			
		
		EventInput eventInput = new EventInput(session, projectId);
		eventInput.addHandlerOutput("initial-data", initialInput);

		EventProcessor eventProcessor = null;

		eventProcessor = EventProcessorFactory.getEventProcessor("getAttachMapForMail", eventInput);
		
		try {

			// The result is read only after the before-handlers have run, because they write it
			// into eventInput.
			eventProcessor.invokeBeforeMethod();

			keyMap = (Map) eventInput.getInputData("getAttMapForMail-before", "keyMap");
			LOGGER.debug("keyMap is : " + keyMap);
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);			
		}

		return keyMap;
	}

	/**
	 * Turns one raw custom-field column value into display text and stores it under "$" plus the
	 * column name. LOV and MultiSelect values are comma-separated domain value ids, rendered as
	 * their values joined by ", ". UserSelect and UserMultiSelect values are user keys, rendered
	 * as "name(userId)". For example, LOV "5,9" with values "High" and "Low" stores "High, Low"
	 * under "$COL1". Other types, and null or blank values, are stored unchanged.
	 */
	public void getValueForKeyForMail(Session session, String columnName, String columnValue, Map keyMap,
			Map customFieldConfigMap) throws Exception {
		LOGGER.debug(columnName + ">>" + columnValue);
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigMap.get(columnName);
		if (customFieldDataVO != null && columnValue != null && columnValue.trim().length() != 0)  {
			if(customFieldDataVO.getFieldType() != null){
				// A non-numeric id throws NumberFormatException. An id with no domain value throws
				// Exception, and both reach the caller.
				if ((customFieldDataVO.getFieldType().trim().equals("LOV".trim())) || (customFieldDataVO.getFieldType().trim().equals("MultiSelect".trim()))) {
					String[] coloumnIndividualValues = columnValue.split(",");
					columnValue = "";
					for (int i = 0; i < coloumnIndividualValues.length; i++) {
						String eachColoumnValue = coloumnIndividualValues[i];
						DomainValues dv = DomainValuesFactory.findByPrimaryKey(session, new Long(eachColoumnValue));
						if (dv == null) {
							throw new Exception("Domain Value not found>>" + columnValue);
						}
						if (columnValue.equals("")) {
							columnValue = dv.getDomainValue();
						} else {
							columnValue += ", " + dv.getDomainValue();
						}
					}
				}
				// User fields are resolved by primary key, not by login id.
				if ((customFieldDataVO.getFieldType().trim().equals("UserSelect".trim())) || (customFieldDataVO.getFieldType().trim().equals("UserMultiSelect".trim()))) {
					String[] coloumnIndividualValues = columnValue.split(",");
					columnValue = "";
					for (int i = 0; i < coloumnIndividualValues.length; i++) {

						String eachColoumnValue = coloumnIndividualValues[i];
						AppUser user = AppUserFactory.findByPrimaryKey(session, new Long(eachColoumnValue));
						if (user == null) {
							throw new Exception("user Value not found>>" + columnValue);
						}

						if (columnValue.equals("")) {
							columnValue = user.getName() + "(" + user.getUserId() + ")";
						} else {
							columnValue += ", " + user.getName() + "(" + user.getUserId() + ")";
						}
					}
				}
			}
		}
		LOGGER.debug("coloumnValue=>" + columnValue);
		// Every column gets an entry, even when empty, so formTemplateMessage replaces the
		// placeholder instead of leaving "$COL" in the mail.
		keyMap.put("$" + columnName, columnValue);

	}

	// replaces every placeholder matched by regex with its value from hashValues
	public static String formTemplateMessage(String message,Map hashValues,String regex) {

		// The callers pass "[$][a-zA-Z0-9]+", so a placeholder is "$" followed by letters and
		// digits only.
		Pattern p = Pattern.compile(regex);

		// The matcher scans the message as it was before any replacement, so each placeholder of
		// the original text is visited in order, repeats included. Later replacements do not
		// disturb the scan.
		Matcher m = p.matcher(message);
		
		while (m.find()) {
			
			String pattern = ((m.group())!=null? m.group().trim():m.group());
			LOGGER.debug("hashValues>>:"+hashValues);
			String value = (String) hashValues.get(pattern);

			LOGGER.debug(":@Message ::: "+message
					+" :@Pattern ::: "+pattern
					+">>:@Value:::"+value);
			LOGGER.debug(":@regex ::: "+regex);

			// An unknown placeholder is replaced by empty text, not left in the message.
			if(value == null) {
				
				value = "";		
				
			}

			// Literal replace of a backslash-escaped form, such as "\$SPN", with the plain value.
			message = message.replace("\\"+pattern, value);
			// "$" in the value is escaped because replaceAll reads "$n" in a replacement as a
			// group reference. A value such as "$5" would otherwise be misread.
			value = value.replace("$", "\\$");
			// The lookahead stops a short key from eating the start of a longer one. With keys $ST
			// and $STPS, "$STPS" is not touched when $ST is replaced. For example, "Project $SPN
			// at $STPS" with $SPN="Alpha" and $STPS="Review" yields "Project Alpha at Review".
			message = message.replaceAll("\\"+pattern+"(?![a-zA-Z0-9])", value);

			LOGGER.debug(":@Message ::: "+message);

		}

		return message;
	}
	/**
	 * Returns the baseline tag with its configured prefix, or null when the tag is null or empty.
	 */
	static String formatTag(String tag){
		return (tag != null && !"".equals(tag)) ?(ApplicationProperties.ENTITY_BASELINE_TAG_PREFIX + tag):null;
	}

	/**
	 * Returns the text after the first underscore, or the whole name when there is none. For
	 * example, "P1_Defect_Flow" gives "Defect_Flow" and "Review" stays "Review". Null gives "".
	 */
	public static String getTransactionDisplayName(String transactionName)throws Exception {
		String displayName = "";
		try{
			if(transactionName == null){
				return displayName;
			}
			int index = transactionName.indexOf("_");
			if(index != -1){
				displayName = transactionName.substring(index+1);
			}else{
				displayName = transactionName;
			}
		}catch (Exception e) {
			throw e;
		}
		return displayName;
	}

	/**
	 * Moves an existing work item forward. An unassigned item is first claimed for sourceUserId. A
	 * defect owned by a process owner but assigned to someone else is delegated to the source user
	 * first. The rest mirrors initiation: the criterion or decision logic, allocation details, the
	 * engine route, afterWorkflowAction and the mail. A lost claim ends with code
	 * "ERR_REQ_TC_002".
	 */
	@Override
	public StatusVO handleRouteWorkflow(Session session, TenantVO tenantVO, WorkflowVO workflowVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleRouteWorkflow-- workflow service");
		StatusVO statusVO = new StatusVO();		
		String msg = null;
		String key2 ;
		boolean success = false;

		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long projectId = workflowVO.getProjectId();
			LOGGER.debug("projectId: " + projectId);
			StestUtilities.throwErrorIfNull(projectId, "projectId");

			String entityType = workflowVO.getEntityType();
			LOGGER.debug("entityType: " + entityType);
			StestUtilities.throwErrorIfNull(entityType, "entityType");

			String entityId = workflowVO.getEntityId();
			LOGGER.debug("entityId: " + entityId);
			StestUtilities.throwErrorIfNull(entityId, "entityId");

			String routingCriterion = workflowVO.getRoutingCriterion();
			LOGGER.debug("routingCriterion: " + routingCriterion);
			// no check of null

			String sourceUserId = workflowVO.getSourceUserId();
			LOGGER.debug("sourceUserId: " + sourceUserId);
			StestUtilities.throwErrorIfNull(sourceUserId, "sourceUserId");

			Long workflowTxnId = workflowVO.getWorkflowTxnId();
			LOGGER.debug("workflowTxnId: " + workflowTxnId);
			StestUtilities.throwErrorIfNull(workflowTxnId, "workflowTxnId");
			// The original id is kept because delegation below may replace workflowTxnId.
			// updateEntity falls back to it when the engine returns no new ids.
			workflowVO.setPreviousWorkflowTxnId(workflowTxnId);

			boolean processOwnersItem = workflowVO.isMyOwnedItem();
			key2 = workflowVO.getKey2();

			String inboxItemType = null;
			if (key2 != null && !"".equals(key2)) {
				inboxItemType = key2; // key2, when given, holds the inbox item type instead of the entity type
			}else {
				key2 = entityType;
				inboxItemType = entityType;
			}
			LOGGER.debug("inboxItemType: " + inboxItemType);
			boolean multipleItemReview = StestUtilities.isMultipleItemReview(inboxItemType);// true when acting on a list or in bulk

			Object[] txnDetails = WorkflowEntityFactory.findTransaction(session, projectId, entityType);

			if (txnDetails == null) {
				msg = ApplicationProperties.ENTITY_WORKFLOW_NOT_ACTIVE;
				StestUtilities.throwStestException(msg, "ERR_REQ_TC_003");
			}

			LOGGER.debug("txnDetails" + txnDetails);

			Long txnId = null;
			if (txnDetails[0] != null) {
				txnId = new Long(txnDetails[0].toString());
			}

			// The pending step of this work item is the step being completed now. Its decision
			// logic, allocation and routing definitions drive the route.
			TransactionStep step = TransactionStepFactory.findPendingTxnStep(session, workflowTxnId);

			// The name of the step completed before this one, which the decision logic handler
			// receives.
			String completedStepName = TransactionStepFactory.findCompletedTxnStepName(session, workflowTxnId);

			String allocationTypeForFromStep = step.getIsRoundRobin();

			boolean claimed = false;
			LOGGER.debug("Claim CONSTANT ? R");
			LOGGER.debug("Claim allocationTypeForFromStep " + allocationTypeForFromStep);

			WorkflowTransaction workflowTxn = WorkflowTransactionFactory.findByPrimaryKey(session, workflowTxnId);

			// An item with no target user sits with a role. claimWorkItem returning false means
			// another user got it first, which ends in the "done by another user" error below.
			if (workflowTxn.getTargetUser() == null) {
				LOGGER.debug("target User null so claiming");
				claimed = WorkflowEngineDelegate.claimWorkItem(tenantVO, workflowTxnId, sourceUserId, processOwnersItem);
			} else {
				// a defect item of the owner that is assigned to another user is reassigned to the source user
				claimed = true;
				// Applies only to defects opened through the owner view (isMyOwnedItem) whose
				// current target differs from the source user.
				if ("ENTITY_TYPE_DEFECT".equals(entityType) && processOwnersItem && !(sourceUserId.equals(workflowTxn.getTargetUser().getUserId()))) {
					boolean reassigned = WorkflowEngineDelegate.delegateWorkItem(tenantVO, workflowTxnId, sourceUserId, "", false);

					if (!reassigned) {
						throw new Exception("Unable to reassign");
					}

					// Delegation creates a new pending work item for the defect. Its id is looked
					// up and used for the route.
					workflowTxnId = WorkflowTransactionFactory.getPendingWorkflowTxnIdForDefect(session, entityId, projectId);

					LOGGER.debug("reassigned and the new workflowTxnId" + workflowTxnId);
				}
			}

			WorkflowTransactionVO workflowTransactionVO = new WorkflowTransactionVO();
			workflowTransactionVO.setWorkflowTransactionId(workflowTxnId);

			if (claimed) {

				boolean isDecisionLogic;
				if (routingCriterion == null || routingCriterion.trim().length() == 0) {
					isDecisionLogic = true;
				} else {
					isDecisionLogic = false;
				}

				if (isDecisionLogic) {

					// no routing criterion given, so use the decision logic
					if (multipleItemReview) {
						msg = String.format(ApplicationProperties.WORKFLOW_ERROR_MSG_DECISION_LOGIC_NOT_APPLICABLE_FOR_MULTIPLE_ITEMS);
						StestUtilities.throwStestException(msg, "ERR_REQ_TC_003");
					}
					routingCriterion = evaluateDecisionLogic(session, step, projectId, entityId, entityType, completedStepName, userSettings);
				}

				// Set on every claimed route, whether or not the criterion came from decision
				// logic. Initiation sets it only in the decision-logic case.
				workflowVO.setByDecisionLogic(true);
				workflowTransactionVO.setRoutingCriterion(routingCriterion);
				workflowVO.setRoutingCriterion(routingCriterion);

				String comments = workflowVO.getComments();
				workflowTransactionVO.setComments(comments);

				BusinessKeyVO bkeyVO = new BusinessKeyVO();
				// The business key sent for a route carries only an empty key7, unlike initiation,
				// which sets "Initiated".
				bkeyVO.setKey7("");
				workflowTransactionVO.setBusinessKey(bkeyVO);

				Long stepId = step.getId();
				// This is the step being completed. The returned next-step id decides auto-closing
				// in afterWorkflowAction.
				Long toStepId = populateAllocationTypeDetails(session,stepId, workflowVO, workflowTransactionVO, isDecisionLogic);

				// set the source user
				UserVO sourceUser = new UserVO();
				sourceUser.setUserId(sourceUserId);
				workflowTransactionVO.setSourceUser(sourceUser);
				// WORKFLOW Route Call
				WorkflowStatusVO workflowEngineStatusVO = null;
				// Only the work item id, the criterion, the comments, the allocation details and
				// the source user are sent.
				workflowEngineStatusVO = WorkflowEngineDelegate.routeWorkflow(tenantVO, workflowTransactionVO);
				success = workflowEngineStatusVO.isSuccessful();
				msg = workflowEngineStatusVO.getMessage();
				if(success){
					LOGGER.debug(":@handleRouteWorkflow_toStepId: " + toStepId);
					LOGGER.debug(":@handleRouteWorkflow_Return_from_workflow_engine: " + workflowEngineStatusVO.getWorkflowTxnIds());

					// The step just completed and the criterion on workflowVO select the routing
					// definition whose status is written to the entity.
					Long businessKeyId = afterWorkflowAction(session, tenantVO, stepId,toStepId, workflowVO, workflowEngineStatusVO, "route");

					statusVO.setErrorMap(workflowVO.getErrorMap());
					LOGGER.debug(":@handleRouteWorkflow_workflowVO.getErrorMap() : " + workflowVO.getErrorMap() +" ::@workflowVO.getUpdateCallStep() : " + workflowVO.getUpdateCallStep()+" ::@workflowVO.getUpdateParentReqs() : " + workflowVO.getUpdateParentReqs());

					insertForMailBatch(session, tenantVO, sourceUserId, projectId, txnId, stepId, routingCriterion,
							workflowEngineStatusVO.getWorkflowTxnIds(), entityId, entityType, inboxItemType,businessKeyId);

				}
				statusVO.setSuccessful(success);
				statusVO.setMessage(msg);

			} else {

				// Defects get a fixed message. Other types get a message formatted with the entity
				// type label.
				if ("ENTITY_TYPE_DEFECT".equals(entityType)) {
					msg = ApplicationProperties.DEFECT_CLAIM_ACTION_DONE_BY_ANOTHER_USER;
				} else {
					String entityTypeLabel = StestUtilities.getEntityTypeLabel(entityType);
					msg = ApplicationProperties.ENTITY_WORKFLOW_ACTION_DONE_BY_ANOTHER_USER;
					msg = String.format(msg, entityTypeLabel);
				}
				// The code "ERR_REQ_TC_002" marks a lost claim, while "ERR_REQ_TC_003" marks
				// configuration or validation errors.
				StestUtilities.throwStestException(msg, "ERR_REQ_TC_002");
			}

		} catch (StestException ex) {
			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleRouteWorkflow");
		}

		return statusVO;
	}

	/**
	 * Returns the business key id of the work item. It takes the first id from the engine's result
	 * as workflowVO's workflowTxnId, which is null when the engine returned none. StestException
	 * passes through and other throwables become StestSystemException. Callers must have put the
	 * routing criterion on workflowVO beforehand.
	 */
	public Long afterWorkflowAction(Session session, TenantVO tenantVO, Long completedStepId, Long pendingStepId,
			WorkflowVO workflowVO, WorkflowStatusVO workflowEngineStatusVO, String action) throws SQLException, StestException, Exception {
		/*The order of execution to be followed is as below:
			1) findRoutingDefinition based on completedstepid and matching routingCriterion and get the status primary key.
			2) Update the entity with the corresponding status.
			3) Auto close the transaction when the pending step has no decision logic and no routing definitions. */

		Long projectId = workflowVO.getProjectId();
		String entityType = workflowVO.getEntityType();
		workflowVO.getEntityId();
		String routingCriterion = workflowVO.getRoutingCriterion();
		LOGGER.debug("routingCriterion"+ routingCriterion);
		LOGGER.debug("completedStepId" + completedStepId);
		LOGGER.debug("entityType" + entityType);
		LOGGER.debug("routingCriterion" +routingCriterion);
		Long businessKeyId = null;
		try {
			// Loaded for the completed step and the criterion. Its status key says which status to
			// give the entity.
			RoutingDefinition rd = RoutingDefinitionFactory.loadRoutingDefinition(session, completedStepId, routingCriterion);

			Long workflowTxnId = null;
			Collection workflowTxnIdList = workflowEngineStatusVO.getWorkflowTxnIds();
			if (workflowTxnIdList != null && (!workflowTxnIdList.isEmpty())) {
				workflowTxnId = (Long) workflowTxnIdList.iterator().next();
			}
			// Stored even when null, so updateEntity falls back to the previous work item id.
			workflowVO.setWorkflowTxnId(workflowTxnId);

			Long statusPK = rd.getStatus();
			LOGGER.debug("statusPK" + statusPK);
			// A routing definition without a status passes null to the update handlers.
			DomainValues status = statusPK == null ? null : DomainValuesFactory.findByPrimaryKey(session, statusPK);
				// The entity is updated before the auto-close check, so the status is written
				// whether or not the item is then closed.
				businessKeyId = updateEntity(session, tenantVO, status, workflowVO, action);

			// Null when populateAllocationTypeDetails found no next step. In that case nothing is
			// auto-closed.
			if (pendingStepId != null) {

				List results = findRoutingDefinitions(session, pendingStepId);
                boolean isLogicPresent = false;
                TransactionStep step = TransactionStepFactory.findByPrimaryKey(session, pendingStepId);
                if (step.getDecisionLogic() != null && step.getDecisionLogic().trim().length() != 0) {
                    LOGGER.debug("Decision logic present");
                    isLogicPresent = true;
                }
				// A pending step with no decision logic and no routing definitions of its own has
				// no way forward, so the new work item is closed right away. For example, a
				// "Closed" step with no definitions is completed by the system user.
				if (!isLogicPresent && (results == null || results.isEmpty()) ) {
					// Closing needs the engine's new work item. A missing id fails instead of
					// closing the wrong item.
					if (workflowTxnId == null) {
						throw new IllegalStateException("No workflowTxnIds returned from the workflow engine");
					}

					LOGGER.debug("Auto closing workflowTxnId " + workflowTxnId);
					// Auto Close the workflow.
                    AppUser systemUser = getSystemUser(session);
					WorkflowTransaction workflowTxn = WorkflowTransactionFactory.findByPrimaryKey(session, workflowTxnId);
                    
                    // Status "C" with the system user as target and the current time as completion
                    // time matches what getStatusLabel and the history views read.
                    workflowTxn.setStatus("C");
                    workflowTxn.setComments(ApplicationProperties.FINAL_STEP_AUTO_CLOSE_COMMENTS );
                    workflowTxn.setTargetUser(systemUser);
                    workflowTxn.setCompletionTime(new Timestamp(
                            System.currentTimeMillis()));
                    session.update(workflowTxn);

					// Only defects get this extra after-workflow update once the item has been
					// auto-closed.
					if ("ENTITY_TYPE_DEFECT".equals(workflowVO.getEntityType())) {
						//invoke defect update handler event class
						HandlerOutput initialInput = new HandlerOutput();

						initialInput.putData("projectId", projectId);
						initialInput.putData("entityId", workflowVO
								.getEntityId());
						EventInput eventInput = new EventInput(session, projectId);
						eventInput.addHandlerOutput("initial-data", initialInput);

						EventProcessor eventProcessor  = null;
						
						eventProcessor = EventProcessorFactory.getEventProcessor("updateAfterWorkflow", eventInput);

						try {
							// Unlike the mail handlers, failures here propagate. A StestException
							// keeps its code, and anything else is wrapped.
							eventProcessor.invokeAfterMethod();
							String defectStatus = (String) eventInput
									.getInputData("updateAfterWorkflow-after",
											"defectStatus");
							LOGGER.debug("defectStatus is : "
									+ defectStatus);
						} catch (StestException se) {
							LOGGER.debug("StestException in WSB after wf action ");
							LOGGER.printStackTrace(se);
							throw se;
						} catch (Throwable e) {
							LOGGER.printStackTrace(e);
							throw new StestSystemException(e);
						}
					} //close defect specific changes

				}
			}
		} catch (StestException se) {
			LOGGER.debug("StestException in WSB after wf action ");
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		return businessKeyId;
	}
    
	/**
	 * Finds the business key of the work item and fires the "UpdateAfterWorkflowAction"
	 * after-handlers with all context: status, workflowVO, the action ("initiate" or "route"), ids
	 * and the tenant. Non-Stest throwables from the handlers become StestException. Returns the
	 * business key id.
	 */
	private Long updateEntity(Session session, TenantVO tenantVO, DomainValues status, WorkflowVO workflowVO,
			String action) throws SQLException, StestException, Exception {
		StestLogger.startMethodInstrument("WorkflowServiceBeanImpl", "updateEntity");
		String entityType = workflowVO.getEntityType();
		String entityId = workflowVO.getEntityId();
		Long projectId = workflowVO.getProjectId();
		// The session is flushed first so queries made by the lookup and the handlers see the
		// changes made so far in this session.
		session.flush();
		String sourceUserId = workflowVO.getSourceUserId();
		Long workflowTxnId = workflowVO.getWorkflowTxnId();
		LOGGER.debug(">>>status:"+status);
		LOGGER.debug(">>>entityId:"+entityId);
		LOGGER.debug(">>>sourceUserId:"+sourceUserId);
		LOGGER.debug(">>>entityType:"+entityType);	
		LOGGER.debug(">>>workflowTxnId:"+workflowTxnId);	
		Long prevWorkflowTxnId = workflowVO.getPreviousWorkflowTxnId();
		LOGGER.debug(">>>previousworkflowTxnId:"+prevWorkflowTxnId);
		// The new work item id wins. When the engine returned none, the previous id is used. For
		// example, with workflowTxnId null and a previous id of 88, the business key of 88 is
		// looked up.
		Long wTxId = workflowTxnId == null ? prevWorkflowTxnId : workflowTxnId;
		Long businessKeyId = WorkflowTransactionFactory.findBusinessKeyOfWorkflowTxn(session, wTxId);
		LOGGER.debug("businessKeyId:"+businessKeyId);

		//update the entity with the corresponding status.
		//invoke the after method  event class of UpdateAfterWorkflowAction to update the entity 
		HandlerOutput initialInput = new HandlerOutput();

		initialInput.putData("businessKeyId", businessKeyId);
		initialInput.putData("tenantVO", tenantVO);
		initialInput.putData("workflowVO", workflowVO);
		initialInput.putData("status", status);
		initialInput.putData("entityType", entityType);
		initialInput.putData("entityId", entityId);
		initialInput.putData("sourceUserId", sourceUserId);
		initialInput.putData("workflowTxnId", workflowTxnId);
		initialInput.putData("action", action);
		initialInput.putData("projectId", projectId);

		EventInput eventInput = new EventInput(session, projectId);
		eventInput.addHandlerOutput("initial-data", initialInput);
		
		EventProcessor eventProcessor  = null;
		
		// The handlers do the actual entity update. This method only gathers context and reports
		// errors.
		eventProcessor = EventProcessorFactory.getEventProcessor("UpdateAfterWorkflowAction", eventInput);
		
		LOGGER.debug(" calling the  Event Class11 ");

		try {
			eventProcessor.invokeAfterMethod();
		} catch (StestException se) {
			LOGGER.debug("StestException in WSB update Entity ");
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			// Wrapped as StestException rather than StestSystemException, so afterWorkflowAction's
			// first catch rethrows it unchanged.
			throw new StestException(e);
		}
		StestLogger.endMethodInstrument("WorkflowServiceBeanImpl", "updateEntity");
		return businessKeyId;

	}
    /**
     * @param session
     * @param fromStepId
     * @param workflowVO
     * @param workflowTransactionVO
     * @param isDecisionLogic
     * @return the id of the next step, or null if none was found
     */
    public Long populateAllocationTypeDetails(Session session, Long fromStepId, WorkflowVO workflowVO, WorkflowTransactionVO workflowTransactionVO, boolean isDecisionLogic) {
        Long toStepId = null;
		String routingCriterion = workflowVO.getRoutingCriterion();
		LOGGER.debug("fromStepId: " + fromStepId);
		LOGGER.debug("routingCriterion: " + routingCriterion);
        // The row holds the next step id at index 0, its allocation type at 1 and the transition
        // direction at 2. It is null when no routing definition matches the step and criterion,
        // and then the method returns null.
        Object[] toStepDetails = TransactionStepFactory.findNameAndAllocationTypeForNextStep(session, fromStepId, routingCriterion);
        String initiateStepName = workflowVO.getInitiateStepName();
		LOGGER.debug("initiateStepName: " + initiateStepName);

        if (toStepDetails != null) {
            toStepId = (Long) toStepDetails[0];
            String allocationType = toStepDetails[1].toString();
            String transitionDirection = (String) toStepDetails[2];
            // Without an initiate step name, "B" and "S" transitions always use "A" allocation.
            // For example, type "U" with direction "B" becomes "A", so no target user is demanded.
            if(initiateStepName == null || initiateStepName.trim().length() == 0){
                allocationType = ("B".equals(transitionDirection) || "S"
                    .equals(transitionDirection)) ? "A" : allocationType;
            }
			LOGGER.debug("allocationType for next step: " + allocationType);
            // "U" needs an explicit target user unless decision logic chose the route. A blank or
            // missing targetUserId throws IllegalArgumentException.
            if (!isDecisionLogic && "U".equals(allocationType)) {
                String targetUserId = workflowVO.getTargetUserId();
                if (targetUserId == null || "".equals(targetUserId.trim())) {
                    throw new IllegalArgumentException(
                            "'targetUserId' cannot be null when allocation type for the next step is 'U'");
                }
				Collection targetUsers = new ArrayList();
				UserVO targetUser = new UserVO();
				targetUser.setUserId(targetUserId);
				targetUsers.add(targetUser);
				workflowTransactionVO.setTargetUsers(targetUsers);
			} else if ("R".equals(allocationType)) {
				// "R" marks the work item for the step's roles. It is set even when decision logic
				// chose the route.
				workflowTransactionVO.setToRole(true);
            } else if (!isDecisionLogic && "A".equals(allocationType)) {
                //Auto allocation: nothing to set here.

            }
        }
        // Null when no routing definition was found.
        return toStepId;
    }
  

    /**
     * @param session
     * @param pendingStep - currentStep
     * @param entityType
     * @return the routing criterion from the decision logic, or null
     */
    public String evaluateDecisionLogic(Session session, TransactionStep pendingStep, Long projectId, String entityId, String entityType, String completedStepName, UserSettings userSettings) throws Exception {
        
        // Stays null when the handlers supply no criterion. Callers then pass the null criterion
        // on.
        String routingCriterion = null;
        //invoke decision based routing processing event class 
        HandlerOutput initialInput = new HandlerOutput();

        initialInput.putData("pendingStep", pendingStep);
        initialInput.putData("projectId", projectId);
        initialInput.putData("entityId", entityId);
        initialInput.putData("entityType", entityType);
        initialInput.putData("completedStepName", completedStepName);
        initialInput.putData("userSettings", userSettings);

        EventInput eventInput = new EventInput(session, projectId);
        eventInput.addHandlerOutput("initial-data", initialInput);

        EventProcessor eventProcessor  = null;
        eventProcessor = EventProcessorFactory.getEventProcessor("EvaluateDecisionLogic", eventInput);
        LOGGER.debug(" calling the  Event Class11 ");

        try {
            // Runs the "EvaluateDecisionLogic" before-handlers and reads the result from output
            // "evalDecisionLogic-before". Any failure becomes StestSystemException, so initiate
            // and route stop.
            eventProcessor.invokeBeforeMethod();
            if(eventInput.getInputData("evalDecisionLogic-before", "routingCriterion") != null) {
                routingCriterion = (String) eventInput.getInputData("evalDecisionLogic-before", "routingCriterion");
                LOGGER.debug("routingCriterion is : "+routingCriterion);
            }
        } catch (Throwable e) {
            LOGGER.printStackTrace(e);           
            throw new StestSystemException(e);
        }
		return routingCriterion;
	}
	
	/**
	 * Returns a map from column name to rendered value for the entity's custom field record, or an
	 * empty map when the entity has no record. Keys come from handleFormKeyMapForCustomField. Each
	 * key K is read by reflection through CustomFields.getK(), and the config entry is then
	 * replaced by the rendered string.
	 */
	public Map getMapOfCustomFields(Session session, Long entityId, String entityTypeDomainValue, Long projectId, UserSettings userSettings) throws Exception {
		  
		try { 
			LOGGER.debug(">>>>private method getAttributeValuesForDecisionLogic START<<<<<");
			Map customFieldDataVOMap = new HashMap();
			LOGGER.debug(">>entityTypeDomainValue>>"+ entityTypeDomainValue);	
			// Looked up by entity type value and entity id. Null means the entity has no custom
			// data.
			CustomFields customFieldsInstance = CustomFieldsFactory.findByEntityId(session, entityTypeDomainValue, entityId);

			if (customFieldsInstance == null) {
				return customFieldDataVOMap;
			}
			
			CustomFieldServiceBeanImpl custService = new CustomFieldServiceBeanImpl();
			customFieldDataVOMap = custService.handleFormKeyMapForCustomField(session, null, entityTypeDomainValue, projectId, null, false, null, false, false, userSettings, null);
			
			//<< populate instance of CustomFields class with values for reflection
			Class customFieldsClass = Class.forName("com.tcs.stest.base.entity.CustomFields");
			
			String methodToInvoke 	= null;
			Method meth				= null;
			String key			 	= null;
			String columnValue		= null;
			
			// Replacing values of keys that already exist is not a structural change to a HashMap,
			// so the iteration over keySet stays valid.
			Iterator it = customFieldDataVOMap.keySet().iterator();
			while (it.hasNext()) {
				key = (String)it.next();
				methodToInvoke 	= "get"+key;
				// A key with no matching getter throws NoSuchMethodException, which reaches the
				// caller after logging.
				meth			= customFieldsClass.getMethod(methodToInvoke);
				
				columnValue 	= (String) meth.invoke(customFieldsInstance);
				
				// Overwrites the config VO under this key with the rendered string.
				formCustomValueForDecisionLogic(session, key, columnValue, customFieldDataVOMap);
			}	
			return customFieldDataVOMap;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
	}
	
	/**
	 * For domain-value and user combo fields, turns the stored id list into display text through
	 * CustomFieldServiceBeanImpl. A non-numeric id list becomes null. Any other value is stored
	 * raw, replacing the config VO under the same key.
	 */
	private void formCustomValueForDecisionLogic(Session session, String columnName, String columnValue, Map customFieldDataVOMap)
			throws Exception {
		
		LOGGER.debug(columnName+">>"+columnValue);
		CustomFieldServiceBeanImpl custService = new CustomFieldServiceBeanImpl();
				
		//load CustomFieldDataVO from customFieldDataVOMap & identifies the data type for custom field attribute specified in columnName
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)customFieldDataVOMap.get(columnName);
						
		//custom field data type is domainValue or user -> set the value of rendered string
		if(customFieldDataVO != null && columnValue != null && columnValue.trim().length() != 0 &&
		   (customFieldDataVO.isDomainValComboType() || customFieldDataVO.isUserComboType())) {

			try {
				// A domain value type wins over a user type when both flags are set.
				columnValue = customFieldDataVO.isDomainValComboType() ? custService.getValueForIdArray(session, columnValue) : 
																		 custService.getValueForAppUserIdArray(session, columnValue);
			} catch (NumberFormatException n) {
				LOGGER.debug("Exception" + n.getMessage());
				columnValue = null;
			}
		}
		
		customFieldDataVOMap.put(columnName, columnValue);
	}

    /* Finds the routing definitions for the given step, in order to determine if the step
    * is the last step in the transaction or not.
    */
    private List findRoutingDefinitions(Session session, Long stepId) {
    	
        // The returned list rows are read field by field in handleGetEntityWorkflowDetails. An
        // empty or null list means the step has no outgoing definitions, which afterWorkflowAction
        // treats as a final step.
        List results = RoutingDefinitionFactory.findRoutingDefinitions(session, stepId);
        return results;
    } 

	/**
	 * This operation is invoked to retrieve the Entity Workflow details. 
	 * The business key ID is optional. If not specified for a defect, it is 
	 * computed from the entity ID. If a business key is available, the pending 
	 * txn and its step are computed from the business key. In addition to this, 
	 * the applicable user actions for the given user are also returned.
	 * @param session
	 * @param tenantVO
	 * @param queryVO
	 * @return the entity workflow details including the user actions
	 */
	@Override
	public EntityWorkflowDetailsVO handleGetEntityWorkflowDetails(org.hibernate.Session session, TenantVO tenantVO, EntityWorkflowDetailsQueryVO queryVO)

	{

		// All failures, including validation, are wrapped in StestSystemException. An entity type
		// without an active transaction returns an empty details object. For owner views of test
		// cases, requirements and documents, only status fields are filled and no user actions are
		// built.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetEntityWorkflowDetails");	
		EntityWorkflowDetailsVO workflowDetails = new EntityWorkflowDetailsVO();
		try{ 
			boolean firstStep = false;

			// Validate queryVO. It is an error to not specify this.
			StestUtilities.throwErrorIfNull(queryVO, "queryVO");

			// Obtain entity type. Error if it is not specified
			String entityType = queryVO.getEntityType();
			StestUtilities.throwErrorIfNull(entityType, "entityType");

			String inboxItemType = queryVO.getInboxItemType();
			// A blank inbox item type falls back to the entity type.
			inboxItemType = (inboxItemType == null || ("").equals(inboxItemType.trim())) ? entityType : inboxItemType;


			// Obtain project ID. Error if it is not specified
			Long projectId = queryVO.getProjectId();
			StestUtilities.throwErrorIfNull(projectId, "projectId");

			// Obtain entity ID. 
			String entityId = queryVO.getEntityId();

			// Obtain user ID. Error if it is not specified
			String userId = queryVO.getUserId();
			StestUtilities.throwErrorIfNull(userId, "userId");

			// If a business key is available, the user actions of the pending 
			// step are looked up. If not, the only possible state is step 1.

			List routingDefns = null;
			List results = null;
			TransactionStep step = null;
			Long workflowTxnId = null;
			ArrayList workflowTxnDetails = null;
			String pendingWith = null;

			LOGGER.debug("Migration Import:" + queryVO.isMigrationImport());

			// Built from the requirement type id. For example, reqTypeId 7 gives
			// "REQ-ENTITY-TYPE-7", and a null id gives "REQ-ENTITY-TYPE-null". It selects the
			// requirement owner branch below.
			String workflowEntityType = "REQ-ENTITY-TYPE-" + queryVO.getReqTypeId();
			LOGGER.debug("workflowEntityType " + workflowEntityType);


			Object[] txnDetails = WorkflowEntityFactory.findTransaction(
					session, projectId, entityType);


			boolean multipleItemReview = StestUtilities.isMultipleItemReview(inboxItemType);
			// Without a transaction, step stays null, so the user-actions block at the end is
			// skipped.
			if(txnDetails!=null) {

				Long bkeyPK = queryVO.getBusinessKeyId();

				if(bkeyPK == null){
					if("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)){
						// Only defects derive their business key from the entity id. Other types
						// without a key are treated as not yet initiated.
						bkeyPK =  entityId == null ? null : 
							BusinessKeyFactory.getBusinessKeyForDefect(
									session, entityId, entityType,projectId);
					}
				}
				if (bkeyPK == null)
				{
					// Workflow not yet initiated. Thus we are in step 1 and pick up 
					// those user actions that have step 1 as the current step.
					LOGGER.debug("Workflow has not yet been initiated");

					Long[] roleIds = queryVO.getRoleIds();

					boolean authorized = true;
					// Migration imports skip the role check and may always start at step 1.
					if(!queryVO.isMigrationImport()){
						// Allow initiation only if is a valid user. This method performs 
						// authorization check on whether workflow can be initiated by a user. 
						// It also is equivalent to performing check of whether user is 
						// authorized for the start step.
						authorized = isAuthorizedToInitiateWorkflow(session, 
								entityType, projectId, roleIds);
					}

					if (authorized){

						// Index 0 of the transaction row is assumed to be non-null here.
						Long txnId = new Long(txnDetails[0].toString());

						//Find first Step in the Transaction
						step = TransactionStepFactory.findFirstStepInTransaction(session, txnId);

						// The user actions of the first step are its routing definitions.
						results = findRoutingDefinitions(session, step.getId());
					}

				} else {

					LOGGER.debug("Workflow has been initiated");
					// Returns the pending work item id and its target user. The id is null when
					// neither the user's worklist nor the role worklist holds an item for this
					// business key.
					workflowTxnDetails = getPendingWorkflowTxnId(tenantVO, bkeyPK, userId);
					workflowTxnId = (Long) workflowTxnDetails.get(0);
					pendingWith   = (String) workflowTxnDetails.get(1);

					LOGGER.debug("queryVO.isProcessOwner() and entityType " + queryVO.isProcessOwner()  +" " + entityType);

					if(workflowTxnId != null) {
						// A pending transaction exists for this user. We retrieve the 
						// user actions that correspond to the pending step in the workflow.


						LOGGER.debug("workflowTxnId " + workflowTxnId);
						step = TransactionStepFactory.findPendingTxnStep(session, workflowTxnId);

						String currentStepName = null;

						TransactionStep pendingTxnStep = TransactionStepFactory.findPendingTxnStep(session, workflowTxnId);
						if (pendingTxnStep != null){
							currentStepName = pendingTxnStep.getName();
						}
						LOGGER.debug("currentStepName " + currentStepName);
						workflowDetails.setCurrentStepName(currentStepName);
						LOGGER.debug("pendingWith " + pendingWith);
						workflowDetails.setAssignedTo(pendingWith);

						ArrayList<InboxVO> searchResults = null;
						SearchParamsVO searchParamsVO = null;
						
						boolean delegatable = false;
						if ("Y".equalsIgnoreCase(step.getIsDelegatable())){
							delegatable = true;
						}

						workflowDetails.setDelegatable(delegatable);

						// An item counts as assigned when the worklist entry has a target user id.
						boolean assigned = pendingWith != null;
						workflowDetails.setAssigned(assigned);
						LOGGER.debug("ASSIGNED>>" + assigned);
						LOGGER.debug("DELEGATE>>" + delegatable);
						LOGGER.debug("ALLOCATION>>" + step.getIsRoundRobin());
						boolean applyCustomFilter = false;
						// The attribute filter only matters for role-allocated "R" steps on single
						// items whose step allows filtering and which nobody has claimed yet.
						if ("R".equals(step.getIsRoundRobin())){
							
							if(!multipleItemReview){
								String allowFilter = step.getAllowAttributesFilter();
								boolean isAllowAttFilter = "Y".equalsIgnoreCase(allowFilter);
								applyCustomFilter = isAllowAttFilter && !assigned;
							}

							if(applyCustomFilter) {
								searchParamsVO = createSearchParamVO(session, projectId, entityId, entityType);
								searchParamsVO.setUserId(userId);
							}
							
							// Defects on role steps also report toRole and whether the item is
							// already claimed.
							if ("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)){
								workflowDetails.setToRole(true);
								workflowDetails.setClaimed(assigned);
							}
							
							LOGGER.debug("ApplyCustomFilter>>" + applyCustomFilter);
						}

						LOGGER.debug(" step ID " + step.getId());
						
						if(applyCustomFilter) {
							searchResults = new ArrayList<InboxVO>();
							if(searchParamsVO!=null) {
								HashMap[] groupFilterDetails = new HashMap[3];
								// We get all inbox items of the user, which are also present in the search string 
								getCustomFieldsAndFilterForEntityType(
										session, searchResults, searchParamsVO,
										entityType, searchParamsVO.getEntityTypeDomainValue(),
										null, groupFilterDetails, false);
							}

							LOGGER.debug("searchResults size >>" + searchResults.size());


							// The user's filters must accept this entity for the actions to be
							// offered.
							if (!searchResults.isEmpty()) {
								LOGGER.debug("FILTERED USER ADDED >>");
								results =  findRoutingDefinitions(session, step.getId());
							} else {
								// The current user is restricted from allocation for this 
								// workflow transaction
								step = null;
								// Clearing both means the user gets no actions and no work item
								// id, as if nothing were pending for them.
								workflowTxnId = null;
							}
						} else {
							LOGGER.debug("NOT APPLYING FILTER>>");
							results = findRoutingDefinitions(session, step.getId());

						}

						workflowDetails.setWorkflowTxnId(workflowTxnId);
					} else if("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType) && queryVO.isProcessOwner()){
						// for defects of a process owner, pick the pending 
						// transaction regardless of the user
						workflowTxnDetails = getPendingWorkflowTxnId(tenantVO, bkeyPK, null);
						// The second lookup was made without a user id, so a pending defect item
						// held by anyone is returned to its process owner.
						workflowTxnId = (Long) workflowTxnDetails.get(0);
						if(workflowTxnId != null){
							pendingWith   = (String) workflowTxnDetails.get(1);
							LOGGER.debug("OWNED ITEM>>Pending with:" + pendingWith);
							workflowDetails.setWorkflowTxnId(workflowTxnId);

							step = TransactionStepFactory.findPendingTxnStep(session, workflowTxnId);

							boolean delegatable = false;

							if ("Y".equalsIgnoreCase(step.getIsDelegatable())){
								delegatable = true;
							}

							workflowDetails.setDelegatable(delegatable);

							boolean assigned = pendingWith != null;
							workflowDetails.setAssigned(assigned);
							if ("R".equals(step.getIsRoundRobin())){
								workflowDetails.setToRole(true);
								workflowDetails.setClaimed(assigned);
							}
							workflowDetails.setMyOwnedItem(true);
							results = findRoutingDefinitions(session, step.getId());

						}

					} else if ("ENTITY_TYPE_TESTCASE".equalsIgnoreCase(entityType) &&queryVO.isProcessOwner()){
						// Test case owners get the current step and the assignee, but step stays
						// null, so no user actions are built.
						workflowTxnDetails = getPendingWorkflowTxnId(tenantVO, bkeyPK, null);
						workflowTxnId = (Long) workflowTxnDetails.get(0);

						if(workflowTxnId != null) {
							String currentStepName = null;
							TransactionStep pendingTxnStep = TransactionStepFactory.
									findPendingTxnStep(session, workflowTxnId);
							if (pendingTxnStep != null){
								currentStepName = pendingTxnStep.getName();
							}
							pendingWith   = (String) workflowTxnDetails.get(1);
							
							LOGGER.debug(">>>Pending with:" + pendingWith);
							LOGGER.debug(">>>currentStepName:" + currentStepName);
							boolean assigned = pendingWith != null;
							workflowDetails.setAssigned(assigned);
							workflowDetails.setWorkflowTxnId(workflowTxnId);
							workflowDetails.setMyOwnedItem(true);
							workflowDetails.setCurrentStepName(currentStepName);
							workflowDetails.setAssignedTo(pendingWith);
							
						}
					}else if (workflowEntityType.equalsIgnoreCase(entityType) &&queryVO.isProcessOwner()){
						// for Requirement set
						LOGGER.debug(">>in Req");
						// The requirement branch matches only when entityType equals the built
						// "REQ-ENTITY-TYPE-" string, case-insensitively.
						workflowTxnDetails = getPendingWorkflowTxnId(tenantVO, bkeyPK, null);
						workflowTxnId = (Long) workflowTxnDetails.get(0);
						if(workflowTxnId != null) {
							String currentStepName = null;
							TransactionStep pendingTxnStep = TransactionStepFactory.
									findPendingTxnStep(session, workflowTxnId);

							if (pendingTxnStep != null){
								currentStepName = pendingTxnStep.getName();
							}
							pendingWith   = (String) workflowTxnDetails.get(1);

							LOGGER.debug(">>>Pending req with:" + pendingWith);
							LOGGER.debug(">>>currentStepName:" + currentStepName);
							boolean assigned = pendingWith != null;
							workflowDetails.setAssigned(assigned);
							workflowDetails.setWorkflowTxnId(workflowTxnId);
							workflowDetails.setMyOwnedItem(true);
							workflowDetails.setCurrentStepName(currentStepName);
							workflowDetails.setAssignedTo(pendingWith);

						}
					} else if ("ENTITY_TYPE_DOCUMENT".equalsIgnoreCase(entityType)
							&& queryVO.isProcessOwner()){
						// for documents
						workflowTxnDetails = getPendingWorkflowTxnId(tenantVO, bkeyPK, null);
						// The document owner branch mirrors the test case one and also builds no
						// user actions.
						workflowTxnId = (Long) workflowTxnDetails.get(0);
						if(workflowTxnId != null) {
							String currentStepName = null;
							TransactionStep pendingTxnStep = TransactionStepFactory.
									findPendingTxnStep(session, workflowTxnId);

							if (pendingTxnStep != null){
								currentStepName = pendingTxnStep.getName();
							}
							pendingWith   = (String) workflowTxnDetails.get(1);

							LOGGER.debug(">>>Pending doc with:" + pendingWith);
							LOGGER.debug(">>>currentStepName:" + currentStepName);
							boolean assigned = pendingWith != null;
							workflowDetails.setAssigned(assigned);
							workflowDetails.setWorkflowTxnId(workflowTxnId);
							workflowDetails.setMyOwnedItem(true);
							workflowDetails.setCurrentStepName(currentStepName);
							workflowDetails.setAssignedTo(pendingWith);

						}
					}
				}
			}else{
				// Only the empty details object is returned in this case.
				LOGGER.debug("Workflow not valid. Hence don't set only current pending workflow txn id");

			}

			// Now create value objects for the routing definition data elements
			if (step != null){
				LOGGER.debug("step.getStepNumber():" + step.getStepNumber());
				// Step number 1
				if (new Integer(1).equals (step.getStepNumber())){
					firstStep = true;
					workflowDetails.setDefDescriptionEditFlag(true);
					workflowDetails.setDefPriorityEditFlag(true);
					workflowDetails.setDefReleaseBuildEditFlag(true);
					workflowDetails.setDefSeverityEditFlag(true);
					workflowDetails.setDefStatusEditFlag(true);
					workflowDetails.setDefSummaryEditFlag(true);
				} else {
					workflowDetails.setDefDescriptionEditFlag(
							step.getDefDescriptionEditFlag());
					workflowDetails.setDefPriorityEditFlag(
							step.getDefPriorityEditFlag());
					workflowDetails.setDefReleaseBuildEditFlag(
							step.getDefReleaseBuildEditFlag());
					workflowDetails.setDefSeverityEditFlag(
							step.getDefSeverityEditFlag());
					workflowDetails.setDefStatusEditFlag(
							step.getDefStatusEditFlag());
					workflowDetails.setDefSummaryEditFlag(
							step.getDefSummaryEditFlag());
				}

				// Filled in order: first the decision logic pseudo-action, then one entry per
				// routing definition row.
				routingDefns = new ArrayList();


				RoutingDefnVO routingDefnVO = null;
				// The decision logic action is offered only for single items, matching the rule
				// that initiate and route refuse decision logic for lists.
				if(!multipleItemReview){

					if(step.getDecisionLogic() != null && step.getDecisionLogic().trim().length() != 0){
						LOGGER.debug("Decision logic present");
						LOGGER.debug("Decision Logic>>" + step.getDecisionLogic());
						routingDefnVO = new RoutingDefnVO();
						routingDefnVO.setButtonName(ApplicationProperties.WORKFLOW_DECISION_LOGIC_DEFAULT_BUTTON_NAME);
						routingDefnVO.setUserAllocationReqd(false);
						routingDefns.add(routingDefnVO);
					}

				}
				if (results != null && !results.isEmpty()) {

					Iterator itr = results.iterator();
					Object[] row = null;	
					String allocationType = null;
					boolean userAllocationReqd = false;
					String transitionDirection = null;
					Long toStepId = null;
					String allowAttributesFilter = null;
					Character eSignFlag = null;
					String eSignText = null;
					String domVal = null;
					Long domValPK = null;
					String stateType = null;
					boolean applyCustomAttFilter = false;
					while (itr.hasNext())
					{
						// Row layout: 0 id, 1 button, 2 criterion, 3 allocation type, 4 transition
						// direction, 5 next step id, 6 allow-filter flag, 7 e-signature flag, 8
						// e-signature text, 9 status value, 10 status key, 11 state type.
						row = (Object[]) itr.next();
						routingDefnVO = new RoutingDefnVO();
						routingDefnVO.setId(new Long(row[0].toString()));
						routingDefnVO.setButtonName((String)row[1]);
						routingDefnVO.setRoutingCriterion((String)row[2]);
						allocationType = (String)row[3];
						transitionDirection = (String) row[4];
						toStepId = (row[5] != null) ? 
								Long.valueOf(Long.parseLong(row[5].toString())) : null;

								allowAttributesFilter =(String)row[6];								
								eSignFlag = (row[7] != null) ? 
										(Character)row[7] : null;
										eSignText = (String)row[8];
										domVal = (String)row[9];
										domValPK = (row[10] != null) ? 
												Long.valueOf(Long.parseLong(row[10].toString())) : null;
												stateType = (row[11] != null) ? 
														row[11].toString() : null;

														DomainValueVO statDomValVO = new DomainValueVO();
														statDomValVO.setEsignatureFlag(eSignFlag);
														statDomValVO.setEsignatureText(eSignText);
														statDomValVO.setDomainValue(domVal);
														statDomValVO.setId(domValPK);
														statDomValVO.setStateType(stateType);

														// A user must be picked only for "U" allocation on
														// transitions other than "B" and "S". For example,
														// "U" with "B" needs no user. This mirrors
														// populateAllocationTypeDetails.
														userAllocationReqd = (!("B".equals(transitionDirection)) && !("S".equals(transitionDirection)))? "U".equals(allocationType) : false ;
														applyCustomAttFilter = "Y".equalsIgnoreCase(allowAttributesFilter);
														routingDefnVO.setUserAllocationReqd(userAllocationReqd);
														routingDefnVO.setImportApplyCustomAttFilterToUser(applyCustomAttFilter);

														routingDefnVO.setToStepId(toStepId);
														routingDefnVO.setStatusDomVal(statDomValVO);
														routingDefnVO.setFirstStep(firstStep);

														// For non-first step, get mandatory new
														// keys in the target step for this
														// transition. Set the set of keys
														// in the VO. For first step, no need
														// as those are fetched from the
														// custom field configuration for entity.

														List keyList = null;
														// Mandatory field overrides are fetched only for
														// later steps. For step 1 they come from the
														// entity's own custom field setup.
														if (!firstStep){
															// Not first step
														keyList = CustomFieldRdOverrideFactory.getMandatoryKeysForRd(session,
																routingDefnVO.getId());

														}

														// An empty list instead of null, so callers can
														// iterate without a null check.
														if(keyList == null){
															keyList = new ArrayList();
														}

														routingDefnVO.setMandatoryKeyOverrides(keyList);

														routingDefns.add(routingDefnVO);
					}

				}
				// Set only when a step was found. Otherwise userActions stays at its default.
				workflowDetails.setUserActions(routingDefns);
			}

		} catch(Throwable th){
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),
			"handleGetEntityWorkflowDetails");	
		}
		return workflowDetails;
	}


	/**
	 * This is used for creating the SearchParamVO for the given entity type.
	 * @param session
	 * @param projectId
	 * @param entityId
	 * @param entityTypeDomainId
	 * @return
	 */
	public SearchParamsVO createSearchParamVO(Session session, Long projectId, String entityId, String entityTypeDomainId) throws Exception{
		// Builds search parameters that let the inbox filters run on one entity. Before-handlers
		// of "getCustomFieldsForCreateSearchParam" supply the custom-field record key and the
		// entity type value. The entity map then holds one WorkflowDetailsVO under
		// entityTypeDomainId, whose inbox map maps that key to a placeholder InboxVO.
		String entityTypeDomainValue = null;
		Long customEntityFk = null;
		HandlerOutput initialInput = new HandlerOutput();
		initialInput.putData("projectId", projectId);
		initialInput.putData("entityId", entityId);
		initialInput.putData("entityTypeDomainId", entityTypeDomainId);
		LOGGER.debug(" After setting the Data" );
        EventInput eventInput = new EventInput(session, projectId);
        eventInput.addHandlerOutput("initial-data", initialInput);
        EventProcessor eventProcessor = null;
        eventProcessor = EventProcessorFactory.getEventProcessor("getCustomFieldsForCreateSearchParam", eventInput);
        LOGGER.debug(" calling the  Event Class11 " );
       
        // Handler errors are only logged. The code then continues with whatever the handlers put
        // in before failing, possibly nothing.
        try { 
            // the 'before' handlers supply the custom entity key and domain value
            eventProcessor.invokeBeforeMethod();
        }
        catch (Throwable t) {
        	LOGGER.printStackTrace(t);
        }
        // Read only when present, so the Long cast is not attempted on a missing value.
        if(eventInput.getInputData("CreateSearchParam-before", "customEntityFk")!=null) {
        	customEntityFk = (Long)eventInput.getInputData("CreateSearchParam-before", "customEntityFk");
        }
		entityTypeDomainValue = (String) eventInput.getInputData("CreateSearchParam-before", "entityTypeDomainValue");
		String customEntityFkStr = customEntityFk!=null?customEntityFk.toString():null;
        // Business data is loaded for this single record and stored as the generic instance map,
        // so getCustomFieldsAndFilterForEntityType does not load it again.
        Map genericInstanceMap = getBusinessData(session, entityTypeDomainId, entityTypeDomainValue, projectId, customEntityFkStr );
		SearchParamsVO searchParamsVO = new SearchParamsVO();
		searchParamsVO.setEntityTypeDomainValue(entityTypeDomainValue);
		searchParamsVO.setProjectId(projectId);
		searchParamsVO.setGenericInstanceMap(genericInstanceMap);
		// Same shape as the entity map built in handleGetUserAndRoleWorklist, with a CSV of one
		// id.
		Map entityMap = new HashMap();
		Map customEntityMap = new HashMap();
		WorkflowDetailsVO workflowDetailsVO = new WorkflowDetailsVO();
		workflowDetailsVO.setCustomEntityInboxMap(customEntityMap);
		workflowDetailsVO.setCustomEntityIdCSV(customEntityFkStr);
		InboxVO inboxVO = new InboxVO();
		inboxVO.setCustomEntityFk(customEntityFk);
		// The key may be null when the handler supplied none.
		customEntityMap.put(customEntityFk, inboxVO);
		entityMap.put(entityTypeDomainId, workflowDetailsVO);
		searchParamsVO.setEntityMap(entityMap);
		return searchParamsVO;
	}

	/**
	 * This is used to check if the current user is authorized to initiate 
	 * workflow. The concept "initiating workflow" is equivalent to determining
	 * whether the current user is a valid user for the start step of the workflow. 
	 * Hence a check is performed on whether the user roles allocated to the step 
	 * match the given user roles.
	 * @param session
	 * @param entityType
	 * @param projectId
	 * @param roleIds
	 * @return
	 */
	public static boolean isAuthorizedToInitiateWorkflow(org.hibernate.Session session, 
			String entityType, Long projectId, Long[] roleIds){
		LOGGER.debug(" IN >>> isAuthorizedToInitiateWorkflow" );
		boolean authorized = false;
		// Null or empty role ids give false without a query.
		if (roleIds != null && roleIds.length > 0){
			LOGGER.debug("listing roleIds " + Arrays.toString(roleIds) );
			LOGGER.debug("entityType " + entityType );
			LOGGER.debug("projectId " + projectId );
			Long stepId = TransactionStepFactory.findFirstStepLinkedToUserRole(session, 
					entityType, projectId, roleIds);
			
			// Authorized when any of the roles is linked to the first step of the entity type's
			// workflow in the project.
			authorized = stepId != null;
		}
		return authorized;
	}

	
	
	
	/**
	 * Finds the pending workflow transaction for a business key, first in the user's
	 * work list and then in the user's role work list.
	 * @param tenantVO
	 * @param businessKeyId
	 * @param userId
	 * @return list holding the workflow transaction id and the target user id
	 */
	public static ArrayList getPendingWorkflowTxnId(TenantVO tenantVO, Long businessKeyId,
			String userId) {
		
		// The result always holds two elements: the work item id, or null, followed by a user id.
		ArrayList details = new ArrayList();
		Long workflowTxnId= null;
		
		WorklistSearchVO worklistSearchVO = new WorklistSearchVO();
		
		BusinessKeyVO bkeyVO = new BusinessKeyVO();
		bkeyVO.setId(businessKeyId);
		
		worklistSearchVO.setBusinessKeyVO(bkeyVO);
        worklistSearchVO.setUserId(userId);
        
        //Checks the user's own work list first; if nothing is found there, the user's role work list is checked. 
		Collection worklist = WorkflowEngineDelegate.getWorklist(tenantVO, worklistSearchVO);
		
		// The where clause is set only for the role search. The user search runs with the business
		// key and the user id alone.
		worklistSearchVO.setQueryWhereClause("1=1");
		// The role worklist is searched only when the user's own list is empty.
		worklist = (worklist != null && !worklist.isEmpty())?worklist : WorkflowEngineDelegate.getUserRoleWorklist(tenantVO, worklistSearchVO);
		
		if (worklist != null && !worklist.isEmpty()) {
			InboxItemVO inboxItem = (InboxItemVO) worklist.iterator().next();
			workflowTxnId = new Long(inboxItem.getWorkflowTxnId().longValue());
			// Only the first item is used. userId is overwritten with its target user. When
			// nothing is found, the list holds null and the userId that was passed in.
			userId = inboxItem.getTargetUserId(); 
		}
		
		details.add(workflowTxnId);
		details.add(userId);
		
		LOGGER.debug("workflowTxnId " + workflowTxnId);
		LOGGER.debug("userId " + userId);
		
		return details;
	}
	
	/**
	 * Throws IllegalStateException when the configured system user is missing. Auto-closing in
	 * afterWorkflowAction then fails.
	 */
	private AppUser getSystemUser(Session session) {
	    String userId = ApplicationProperties.SYSTEM_USER_ID;
        AppUser appUser = AppUserFactory.findByUserId(session, userId);
        if (appUser == null) {
            throw new IllegalStateException("System user not found. UserId: " + userId);
        }
        return appUser;
    }

/**
 * Lists candidate users for the step a routing definition leads to, as pairs of userId and a
 * formatted label. With an entity id, and when that step allows attribute filtering, each user is
 * kept only if their filters accept the entity. Returns null when no user is found.
 */
@SuppressWarnings("unused")
@Override
    public List handleGetUsersInNextStepRoles(Session session, Long routingDefnId, String entityTypeDomainId, Long projectId, String entityId, Long teamId) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetUsersInNextStepRoles");
        List<Object[]> users = null;
        try {
            LOGGER.debug("EntityTypeDomainId>>"+entityTypeDomainId);
            LOGGER.debug("ProjectId>>"+projectId);
            LOGGER.debug("EntityId>>"+entityId);
            LOGGER.debug("Getting users in next step roles for routingDefnId " + routingDefnId);
            LOGGER.debug("teamId>>"+teamId);
            StestUtilities.throwErrorIfNull(routingDefnId, "routingDefnId");            
            // A blank entity id becomes null, which disables filtering.
            entityId = (entityId == null || "".equals(entityId.trim()))?null:entityId.trim();
            // Rows hold the user key at index 0, the userId at 1 and the name at 2, optionally
            // limited to one team.
            List results = AppUserFactory.findUsersInNextStepRoles(session, routingDefnId,teamId);
            
            if (results != null && !results.isEmpty()) {
            	Object[] row = null;
            	
            	List steps = null;
            	boolean applyCustomFilter = false;  
            	SearchParamsVO searchParamsVO = null;
            	
            	ArrayList<InboxVO> searchResults = null;
            	
            	if(entityId!=null){            	
            		steps = RoutingDefinitionFactory.loadPendingStepForRD(session, routingDefnId);
                	for (Iterator iter = steps.iterator(); iter.hasNext();) {
                		row = (Object[]) iter.next();
                		
                		// Index 1 of the pending-step row is the allow-filter flag. Only the first
                		// row is read, because of the break below.
                		String allowFilter  = (String)row[1];
                		applyCustomFilter = "Y".equalsIgnoreCase(allowFilter); 
                		
                		Long customEntityFk = null;
	
                		LOGGER.debug("ApplyCustomFilter>>"+applyCustomFilter);
                		if(applyCustomFilter){                		
	                		searchParamsVO = createSearchParamVO(session, projectId, entityId, entityTypeDomainId);	                		
                		}
                			
                		break;
                	}
            	}

                users = new ArrayList<Object[]>();
                Iterator itr = results.iterator();
                String userId = null;
                
                // All user ids are gathered first, so the group filter details for every candidate
                // are loaded in one call and reused.
                LinkedHashSet<String> usersSet = new LinkedHashSet<String>(results.size());
                while (itr.hasNext()) {
                     row = (Object[]) itr.next();
                     userId = (String) row[1];
                     usersSet.add(userId);
                }
                
                
                // Empty on the first use. applyGroupFilters fills it once and later users reuse
                // it.
                HashMap[] groupFilterDetails = new HashMap[3];                            
                
                Long userPK = null; 
                String name = null;
                
                Object[] userDetails = null;
                
                String labelTemplate = ApplicationProperties.APP_USER_FORMATTED_NAME_AND_USERID;
                
                itr = results.iterator();
                while (itr.hasNext()) {
                     row = (Object[]) itr.next();
                     
                     userDetails = new Object[2];
                     userPK = new Long(row[0].toString());
                     userId = (String) row[1];
                     name = (String) row[2];
                     
                     userDetails[0] = userId; 
                     // The label comes from the configured template, filled with name first and
                     // userId second.
                     userDetails[1] = String.format(labelTemplate, name, userId);
                     
                     if(applyCustomFilter){                   	 
                    	 searchResults = new ArrayList<InboxVO>();
                    	 
                    	 if(searchParamsVO!=null){
                    		 searchParamsVO.setUserId(userId);
                    		 getCustomFieldsAndFilterForEntityType(session, searchResults, searchParamsVO, entityTypeDomainId, searchParamsVO.getEntityTypeDomainValue(), usersSet, groupFilterDetails, false);
                    	 }
                    	                     	                    	 
                    	 
                    	 
                    	 LOGGER.debug("searchResults size >>"+searchResults.size());
                    	 if(!searchResults.isEmpty()){
                    		 LOGGER.debug("FILTERED USER ADDED >>");
                    		 users.add(userDetails);
                    	 }                    		 
                    	 
                    	 // A filtered user is added only above, so the unconditional add below is
                    	 // skipped.
                    	 continue;
                     }
                     
                     LOGGER.debug("USER ADDED >>");
                     users.add(userDetails);
                }
                
                
            }
        } catch (Throwable th) {
        	LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetUsersInNextStepRoles");
        }
        return users;
    }

    /**
     * Builds display history from the engine's instance history. Entries are placed in the reverse
     * of the engine's order, with one extra entry for the initiation. Returns null when there are
     * no instances. Any failure, including a null engine result, becomes StestSystemException.
     */
    @Override
    public List handleGetWorkflowHistory(Session session, TenantVO tenantVO, com.tcs.stest.base.vo.BusinessKeyVO businessKeyVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetWorkflowHistory");
        List workflowHistory = null;
        try {
        	UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        	
        	LOGGER.debug(":@businessKeyVO.getKey1(): "+businessKeyVO.getKey1());

            // The engine search uses keys 1 to 4 and the id, without keys 5 to 8.
            com.tcs.workflow.vo.BusinessKeyVO bkeyVO = new com.tcs.workflow.vo.BusinessKeyVO();
            bkeyVO.setKey1(businessKeyVO.getKey1());
            
            bkeyVO.setKey2(businessKeyVO.getKey2());
            
            bkeyVO.setKey3(businessKeyVO.getKey3());
            
            bkeyVO.setKey4(businessKeyVO.getKey4());
            
            bkeyVO.setId(businessKeyVO.getId());
            
            InstanceHistoryVO instanceHistoryVO = WorkflowEngineDelegate.getInstanceHistory(tenantVO, null, bkeyVO);
            
            if(instanceHistoryVO==null) { throw new IllegalStateException("instanceHistoryVO returned from core engine is null"); }
            
            Collection txnInstanceDetailsList = instanceHistoryVO.getTxnInstanceVOs(); 
            
            if(txnInstanceDetailsList!=null && !txnInstanceDetailsList.isEmpty()){
	            Iterator itr = txnInstanceDetailsList.iterator();
	            
	            WorkflowHistoryVO historyVO = null;
	            TransactionInstanceDetailsVO txnInstanceDetailsVO = null;
	            
	            // The first instance produces two entries: the initiation, then its own.
	            boolean start = true;
	            
	            int size = txnInstanceDetailsList.size();
	            // one extra slot for the initial creation entry; filled from the end backwards
	            WorkflowHistoryVO[] orderedHistory = new WorkflowHistoryVO[size+1];
	            
	            while(itr.hasNext()){
	            	txnInstanceDetailsVO = (TransactionInstanceDetailsVO) itr.next();
	            	
	            	historyVO = new WorkflowHistoryVO();
	            	
	            	if(start){
	            		// The initiation comments are key6 of the business key, which initiation
	            		// fills from the workflow comments.
	            		String firstComments = BusinessKeyFactory.getBusinessKey6ForComments(session, businessKeyVO.getId(), businessKeyVO.getKey1(), businessKeyVO.getKey4());
	            		historyVO = getFirstHistoryInstance(txnInstanceDetailsVO, businessKeyVO.getUserPK(), firstComments, userSettings);	            				            		
	            		// Worked example with 3 instances: the array has 4 slots. The initiation
	            		// goes to slot 3, instance 1 to slot 2, instance 2 to slot 1 and instance
	            		// 3 to slot 0, giving [3, 2, 1, initiation].
	            		orderedHistory[size--] = historyVO;
	            		start = false;
	            	}
	            	
	            	historyVO = getHistoryInstance(txnInstanceDetailsVO,businessKeyVO.getUserPK(), userSettings);
	            	orderedHistory[size--] = historyVO;
	            }
	            
	            // A fixed-size list view of the array, which does not support add or remove.
	            workflowHistory = Arrays.asList(orderedHistory);
            }
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetWorkflowHistory");
        }
        return workflowHistory;
    }

    /**
     * Builds the history entry for the initial step of the workflow from the first transaction instance.
     * @param txnInstanceDetailsVO
     * @param userPK
     * @param firstComments
     * @param userSettings
     * @return
     * @throws ParseException
     */
    private WorkflowHistoryVO getFirstHistoryInstance(TransactionInstanceDetailsVO txnInstanceDetailsVO, Long userPK, String firstComments, UserSettings userSettings) throws ParseException{
    	 // The initiator's entry: the step is the first instance's completed step, and pendingWith
    	 // is its source user.
    	 WorkflowHistoryVO historyVO = new WorkflowHistoryVO();
         historyVO.setStepName(txnInstanceDetailsVO.getCompletedTransactionStep());
         historyVO.setPendingWith(txnInstanceDetailsVO.getSourceUser());
         
         // No entry time. The completion time is the first instance's entry time, the moment work
         // left the initiator.
         historyVO.setEntryTimeFormattedStr(null);
         
         historyVO.setCompletionTimeFormattedStr(txnInstanceDetailsVO.getEntryTime()!=null ? DateTimeUtilities.formatDateTimeForUser(userSettings, txnInstanceDetailsVO.getEntryTime()) : null);
         
         //The initial entry is always shown as complete
         historyVO.setStatus(getStatusLabel("C"));
         historyVO.setComments(firstComments);
         
         LOGGER.debug("historyVO.getComments "+historyVO.getComments()+" firstComments: "+firstComments);
         
         return historyVO;
    }
    
    /**
     * Builds a history entry for a workflow transaction instance.
     * @param txnInstanceDetailsVO
     * @param userPK
     * @param userSettings
     * @return
     * @throws ParseException
     */
    private WorkflowHistoryVO getHistoryInstance(TransactionInstanceDetailsVO txnInstanceDetailsVO, Long userPK, UserSettings userSettings) throws ParseException{
    	// One entry per engine instance, with its step, its times, status label, comments and work
    	// item id.
    	WorkflowHistoryVO historyVO = new WorkflowHistoryVO();
        historyVO.setStepName(txnInstanceDetailsVO.getTransactionStep());
        
        String pendingWith = txnInstanceDetailsVO.getTargetUser();        
        // Falls back to the target role when no user is assigned. For example, an unclaimed role
        // item shows the role name.
        pendingWith = (pendingWith == null || "".equals(pendingWith.trim()))?txnInstanceDetailsVO.getTargetUserRole():pendingWith;
        historyVO.setPendingWith(pendingWith);
        
        historyVO.setEntryTimeFormattedStr(txnInstanceDetailsVO.getEntryTime()!=null ? DateTimeUtilities.formatDateTimeForUser(userSettings, txnInstanceDetailsVO.getEntryTime()) : null);
        historyVO.setCompletionTimeFormattedStr(txnInstanceDetailsVO.getCompletionTime()!=null ? DateTimeUtilities.formatDateTimeForUser(userSettings, txnInstanceDetailsVO.getCompletionTime()) : null);
        
        historyVO.setStatus(getStatusLabel(txnInstanceDetailsVO.getStatus()));
        historyVO.setComments(txnInstanceDetailsVO.getComments());
        
        historyVO.setWorkflowTxnId(txnInstanceDetailsVO.getWorkflowTransactionId());
        
        return historyVO;
    }
    
    /**
     * Maps engine status codes to labels, with "DG" mapped to the D label. Any other code gives
     * null.
     */
    private String getStatusLabel(String workflowStatus){
    	String statusLabel = null;
    	LOGGER.debug("getStatusLabel:>>"+workflowStatus);
    	
    	if("C".equals(workflowStatus)){
    		statusLabel = ApplicationProperties.WORKFLOW_STATUS_LABEL_C;
    	} else if("P".equals(workflowStatus)){
    		statusLabel = ApplicationProperties.WORKFLOW_STATUS_LABEL_P;
    		
    	} else if("R".equals(workflowStatus)){
    		statusLabel = ApplicationProperties.WORKFLOW_STATUS_LABEL_R;
    		
    	} else if("O".equals(workflowStatus)){
    		statusLabel = ApplicationProperties.WORKFLOW_STATUS_LABEL_O;
    		
    	} else if("DG".equals(workflowStatus)){
    		statusLabel = ApplicationProperties.WORKFLOW_STATUS_LABEL_D;
    		
    	} else if("RE".equals(workflowStatus)){
    		statusLabel = ApplicationProperties.WORKFLOW_STATUS_LABEL_RE;
    	}
    	
    	return statusLabel;
    }

    /**
     * Claiming is done entirely by the "ClaimWorkFlowItem" before-handlers. The returned StatusVO
     * is left in its default state, and any handler error becomes StestSystemException.
     */
    @Override
    public StatusVO handleClaimWorkItem(Session session, TenantVO tenantVO, WorkflowParamsVO workflowParams) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleClaimWorkItem");
        
        StatusVO statusVO = new StatusVO();
        
        try {
        	
        	//To fire an event claim Work FlowItem
        	HandlerOutput initialInput = new HandlerOutput();
        	
        	initialInput.putData("workflowParams", workflowParams);
        	initialInput.putData("tenantVO", tenantVO);
        	initialInput.putData("projectId", workflowParams.getProjectId());
        	
        	EventInput eventInput = new EventInput(session, workflowParams.getProjectId());
        	eventInput.addHandlerOutput("initial-data", initialInput);
        	
        	EventProcessor eventProcessor = null;
        	eventProcessor = EventProcessorFactory.getEventProcessor("ClaimWorkFlowItem", eventInput);
        	try{ eventProcessor.invokeBeforeMethod(); } catch (Throwable e){ LOGGER.printStackTrace(e); throw new StestSystemException(e); }
        	
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleClaimWorkItem");
        }
        return statusVO;
    }

    /**
     * Releases a pending defect work item. It works when the item is "P" and the caller is its
     * target, or is acting as process owner or on an owned item. A caller who is not the target
     * first has the item delegated to them, and the new item is released. Afterwards the
     * "UpdateAfterWorkflowAction" after-handlers run with a release marker, and their errors are
     * only logged.
     */
    @Override    
    public StatusVO handleReleaseWorkItem(Session session, TenantVO tenantVO, WorkflowParamsVO workflowParams) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleReleaseWorkItem"); 
        StatusVO statusVO = new StatusVO();
        try {            
            Long projectId = workflowParams.getProjectId();
            LOGGER.debug("projectId: " + projectId);
            String defId = workflowParams.getEntityId();
            LOGGER.debug("defId: " + defId);
            String sourceUserId = workflowParams.getSourceUserId();
            LOGGER.debug("sourceUserId: " + sourceUserId);
            Long workflowTxnId = workflowParams.getWorkflowTxnId();
            // The original id is kept because delegation may replace workflowTxnId. It travels as
            // previousWorkflowTxnId to the update handlers.
            Long workflowTxnIdOld = workflowParams.getWorkflowTxnId();            
            LOGGER.debug("workflowTxnId: " + workflowTxnId);            
            boolean processOwnersItem = workflowParams.isMyOwnedItem();            
            LOGGER.debug("processOwnersItem: " + processOwnersItem);            
            boolean isProcessOwner = workflowParams.isProcessOwner();            
            LOGGER.debug("isProcessOwner: "+isProcessOwner);            
            boolean released = false;
            // Throws IllegalStateException for an unknown user id.
            AppUser appUser=getAppUser(session, sourceUserId);
            WorkflowTransaction workflowTxn = WorkflowTransactionFactory.findByPrimaryKey(session, workflowTxnId);
            if (workflowTxn == null){ throw new IllegalStateException("No workflowTxn found for workflowTxnId: " + workflowTxnId); }            
            LOGGER.debug("SMARTTEST workflowTxn.getTargetUser()" + workflowTxn.getTargetUser());
            // A non-pending item, or a caller with none of the three rights, leaves released
            // false, which ends in the StestException below.
            if ("P".equalsIgnoreCase(workflowTxn.getStatus()) && (processOwnersItem || appUser.equals(workflowTxn.getTargetUser()) || isProcessOwner)) {
                // Relies on AppUser equality to compare the caller with the current target.
                if (!appUser.equals(workflowTxn.getTargetUser())) {
                    boolean reassigned = WorkflowEngineDelegate.delegateWorkItem(tenantVO, workflowTxnId, sourceUserId, "", false);  
                    if (!reassigned){ throw new Exception(ApplicationProperties.DEFECT_ROUTE_ACTION_DONE_BY_ANOTHER_USER); }                    
                    workflowTxnId = WorkflowTransactionFactory.getPendingWorkflowTxnIdForDefect(session, defId,projectId);                    
                    LOGGER.debug("reassigned and the new workflowTxnId >>"+workflowTxnId); 
                }                
                // The null argument is passed straight to the engine's release call.
                released = WorkflowEngineDelegate.releaseWorkItem(tenantVO, workflowTxnId,null);               
            }           
            LOGGER.debug("SMARTTEST: released:" + released);
            // The same message is used whether the release was refused or never attempted.
            if (!released){ throw new StestException(ApplicationProperties.DEFECT_RELEASE_ACTION_DONE_BY_ANOTHER_USER);   }            
            WorkflowVO workflowVO = new WorkflowVO();            
            workflowVO.setPreviousWorkflowTxnId(workflowTxnIdOld);
            
            /*** Update After Workflow Action ***/
			HandlerOutput initialInput = new HandlerOutput();
			
			initialInput.putData("projectId", projectId);
			initialInput.putData("entityId", defId);
			initialInput.putData("appUser", appUser);
			initialInput.putData("workflowVO", workflowVO);
			// The marker key tells the shared update handlers that this call is a release, not a
			// route.
			initialInput.putData("defectReleaseWorkItem", "defectReleaseWorkItem");
			
			EventInput eventInput = new EventInput(session, projectId);
			eventInput.addHandlerOutput("initial-data", initialInput);
			
			EventProcessor eventProcessor = null;
			eventProcessor = EventProcessorFactory.getEventProcessor("UpdateAfterWorkflowAction", eventInput);
			try{ eventProcessor.invokeAfterMethod(); 
				
				String defectStatus = (String)eventInput.getInputData("updateAfterWorkflow-after", "defectStatus");
				LOGGER.debug("defectStatus is : "+defectStatus);
			
			} catch (Throwable e){ LOGGER.printStackTrace(e); }
            
        } catch (StestException ex) {
            throw ex;
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleReleaseWorkItem");
        }        
        return statusVO;
    }
    /**
     * Get App user based on userId
     * @param session
     * @param userId
     * @return
     */    
    public AppUser getAppUser(Session session, String userId)
	{
		// Throws IllegalStateException instead of returning null, so callers can dereference the
		// result.
		AppUser appUser = AppUserFactory.findByUserId(session, userId);
		
		if (appUser == null) {
		    throw new IllegalStateException("No AppUser found for userId: " + userId);
		}
		
		return appUser;
	}

	
	// Gathers the user and role inbox items, applies the custom-field filter and returns the combined list.
	@Override
public Collection handleGetUserAndRoleWorklist(Session session,TenantVO tenantVO,String projectId, String userId,String entityId,String entityType,boolean getCount,boolean getCountBetweenTimeIntervals,Timestamp lastTriggeredTime,Timestamp currentTriggeredTime,boolean isTeamWorkspace,Long loginTeamId) {
		// Merges the user's and the role's pending items for one project. Each item is enriched
		// per item type through "FetchEntityIdAndProject" on-handlers. Claimable defects the user
		// may not manage are dropped, and claimable single items whose step allows filtering go
		// through the custom filters. With getCount set, display fields, duplicate checks and
		// bookmarks are skipped. The result lists filtered items first, then the rest.
		LOGGER.startMethodInstrument(this.getClass().getName(),"handleGetUserAndRoleWorklist");
		LOGGER.debug("Inside handleGetUserAndRoleWorklist   method >>  : " );
		Collection	allItems		=	new ArrayList();
		// A HashSet merges both lists, so iteration does not follow the engine's entry-time order.
		HashSet worklist 				=   new HashSet();
		try{
			UserSettings 	userSettings					=	tenantVO.getUserDateTimeSettings();
			WorklistSearchVO worklistSearchVO 				= new WorklistSearchVO();
			worklistSearchVO.setUserId(userId);
			worklistSearchVO.setStatus("P");
			// The ordering applies to each engine query on its own.
			worklistSearchVO.setQueryOrderByClause("workflow_transaction.entry_time desc");
			BusinessKeyVO bkeyVO			=new BusinessKeyVO();
			bkeyVO.setKey4(projectId.toString());

			// A team workspace limits items to key8 equal to the login team id, so loginTeamId
			// must be non-null then.
			if(isTeamWorkspace){
				bkeyVO.setKey8(loginTeamId.toString());
				LOGGER.debug("Key 8 is set in Business key VO since it is a team workspace : " + bkeyVO.getKey8());
			}
			worklistSearchVO.setBusinessKeyVO(bkeyVO);
			if (entityType!=null)
				bkeyVO.setKey2(entityType);
			

			LOGGER.debug("getOnlyCountBetweenTimeIntervals  : " + getCountBetweenTimeIntervals);
			
			StringBuffer whereClause = new  StringBuffer();
			
			// Restricts items to entry times strictly between the two timestamps. Only in this
			// mode does the role search keep the same window. Otherwise it is reset to "1=1".
			if(getCountBetweenTimeIntervals){
				
				 whereClause =whereClause.append("workflow_transaction.entry_time > ");
				 whereClause.append(" '"+lastTriggeredTime+"' ");
				 
				 whereClause.append(" and workflow_transaction.entry_time < ");
				 whereClause.append(" '"+currentTriggeredTime+"' ");
				 worklistSearchVO.setQueryWhereClause(whereClause.toString());
				 LOGGER.debug("where clause : "  + whereClause);
			}
					
			
			
			ArrayList userList = (ArrayList) WorkflowEngineDelegate.getWorklist(tenantVO,worklistSearchVO);
			LOGGER.debug("user inbox size:"+userList.size());
			if(!getCountBetweenTimeIntervals){
				worklistSearchVO.setQueryWhereClause("1=1");
	   		}
			ArrayList roleList = (ArrayList) WorkflowEngineDelegate.getUserRoleWorklist(tenantVO,worklistSearchVO);
			LOGGER.debug("role inbox size:"+roleList.size());
			worklist.addAll(userList);
			worklist.addAll(roleList);
			LOGGER.debug("all worklist size:"+worklist.size());
			AppUser appUser = StestUtilities.getAppUser(session, userId);
			// Defect permissions are read once, from the first claimable defect, and reused for
			// every later defect.
			boolean defectPermissionsFetchedFlag			= false;
			boolean isDefectAdmin 							= false;
			boolean untaggedDefectPermission				= false;
			ArrayList<Long> defectManageablePhaseIdList     = null;
			
			Iterator iter=worklist.iterator();
			InboxItemVO inboxItem=null;
			InboxVO inboxVO=null;
			
			// Keys are key1 for most types and a "release/phase/activity/set/key1" path for test
			// executions. The first item with a key wins.
			HashMap dupCheck=new HashMap();
			Long wTxnId=null;
			
			Collection filterItems 							= new ArrayList();
			Collection nonFilterItems						= new ArrayList();
			Long businessKeyId								= null;
			
			Map customEntityMap								= null;
			LinkedHashMap<String,WorkflowDetailsVO> entityMap = new LinkedHashMap<String,WorkflowDetailsVO>();
			Collection workflowDetails						= null;
			WorkflowDetailsVO workflowDetailsVO = null;
			
			Long customEntityFk								= null;
			StringBuffer customEntityIdCSV 			= null ;

			Long stepExecCount								= null;
			String comments									=null;
			
			// SLA details
			String slaColorCode										=null;
			String slaName											=null;
			Integer slaLevel										=null;
			String slaRuleId										=null;
			Long lastLevelRepeatInterval							=null;
			String entityTypeDomainId = null;
			
			String testSetType 			= null;
		
			// The label lets the test-set row loop skip the whole inbox item.
			worklistLoop : while(iter.hasNext())	{
				slaColorCode = null;
				slaName = null;
				slaLevel = null;
				slaRuleId = null;

			  inboxItem=(InboxItemVO) iter.next();
			  bkeyVO=inboxItem.getBusinessKeyVO();
				  inboxVO=new InboxVO();

				  wTxnId=inboxItem.getWorkflowTxnId();
				  if(!getCount)	{
					   inboxVO.setKey1(bkeyVO.getKey1());
					   inboxVO.setKey3(bkeyVO.getKey3());
					   inboxVO.setKey5(bkeyVO.getKey5());
					   //adding dummy value for toRole
					   inboxVO.setToRole(inboxItem.isIsClaimable()?"My Role":"Me");
					   inboxVO.setStepName(inboxItem.getPendingTransactionStep());
					   inboxVO.setActedBy(inboxItem.getSourceUserName());
					   inboxVO.setWorkflowTxnId(wTxnId);
					   LOGGER.debug("WorkflowTxnId>>"+wTxnId);
					   LOGGER.debug("StepName>>"+inboxItem.getPendingTransactionStep());
					   LOGGER.debug("Key1>>"+bkeyVO.getKey1());
					   LOGGER.debug("EntityType>>"+bkeyVO.getKey2());
					   LOGGER.debug("Version(key3)>>"+bkeyVO.getKey3());
					   LOGGER.debug("bkeyVO.getKey7()>>"+bkeyVO.getKey7()+" bkeyVO.getKey6(): "+bkeyVO.getKey6());
					   businessKeyId=bkeyVO.getId();
					   LOGGER.debug("businessKeyId: "+businessKeyId);
					   inboxVO.setBusinessKeyId(businessKeyId);
					   inboxVO.setItemType(bkeyVO.getKey2());
					   
					   //check duplicate items
					  
					  if("WORKFLOW_ITEM_TYPE_TEXEC".equals(bkeyVO.getKey2()) || "WORKFLOW_ITEM_TYPE_TEXEC_LIST".equals(bkeyVO.getKey2()))	{
						  // Test execution keys are rewritten to their set path, so the same
						  // execution reached through two sets is listed once per path.
						  List results = BusinessKeyFactory.getSetIdUsingBusinessKey(session, bkeyVO.getId());
							if(results!=null && !results.isEmpty()){
								Iterator itr = results.iterator();
								Object[] row = null;							
								Long testSetId = null;
								String testSetName = null;
								String activityName= null;
								String phaseName = null;
								String relName = null;
								String setPath = null;
								
								while(itr.hasNext()){
									row = (Object[])itr.next();
									testSetId = new Long(row[0].toString());
									testSetName = row[1].toString();
									activityName = row[2].toString();
									phaseName = row[3].toString();
									relName = row[4].toString();
									setPath = relName + "/"+ phaseName + "/" + activityName
									+ "/" + testSetName + "/" + bkeyVO.getKey1();
									testSetType = row[5].toString();
									
									// An inbox item whose test set path was seen before is
									// left out, as a duplicate of every other type is below.
									if(dupCheck.containsKey(setPath))
									{
										LOGGER.debug("This texec is pending more than once>>SKIPPED>>>");
										
	  									continue worklistLoop;
										
									}
									else{
										
										bkeyVO.setKey1(setPath);
										dupCheck.put(setPath,"");
									}
								}
								
							}
						  
					  }
					  else{
						  // This duplicate check runs only when getCount is false.
						  if(dupCheck.containsKey(bkeyVO.getKey1())){
							  LOGGER.debug("This defect/req/testcase is pending more than once>>SKIPPED>>>");
							  continue;
						  }
						  dupCheck.put(bkeyVO.getKey1(),"");
					  }
					  
					  
					  
					  // Kept both formatted and as a timestamp, so display and sorting can each
					  // use its own form.
					  if (inboxItem.getEntryTime()!=null) {
						  inboxVO.setEntryTime(DateTimeUtilities.formatDateTimeForUser(userSettings,inboxItem.getEntryTime()));
						  LOGGER.debug("inboxItem.getEntryTime() : " + inboxItem.getEntryTime());
					      inboxVO.setEntryTimeInTimestamp(inboxItem.getEntryTime());
                      }
						 
				 }
			  
			  LOGGER.debug("bkeyVO.getKey2() > "+bkeyVO.getKey2());
			  
			  HandlerOutput initialInput 			  = new HandlerOutput();
				
			  
				// The initial data is refilled per item, and the same HandlerOutput is reused
				// later for the bookmark lookup.
				initialInput.putData("projectId", Long.parseLong(projectId));
				// for a test execution the business key id is passed as the entity id

				    if("WORKFLOW_ITEM_TYPE_TEXEC".equals(bkeyVO.getKey2())){
						initialInput.putData("entityId", bkeyVO.getId().toString());	    	
					}else{
						initialInput.putData("entityId", bkeyVO.getKey1());	    	
					}
					
				initialInput.putData("entityType", bkeyVO.getKey2());
				
				if(bkeyVO.getKey3() != null && (! bkeyVO.getKey3().equals("") )) {		// key3 is assigned req-type-id
					initialInput.putData("reqTypeId", Long.parseLong(bkeyVO.getKey3().toString()));	
				}
				
			  if(appUser.getId() != null && appUser.getId() > 0) {
					initialInput.putData("appUserId",appUser.getId());
			  }
			  
				// Checked per item, against the project.
				boolean isAgileProfile   = StestUtilities.isFromBacklogModule(session,Long.parseLong(projectId));
				
				initialInput.putData("defectPermissionsFetchedFlag", defectPermissionsFetchedFlag);
				initialInput.putData("IsClaimable", inboxItem.isIsClaimable() );
				initialInput.putData("isAgileProfile", isAgileProfile);
				initialInput.putData("isTeamWorkspace", isTeamWorkspace);
				initialInput.putData("loginTeamId", loginTeamId);
				LOGGER.debug(" After setting the Data" );

				EventInput eventInput                   = new EventInput( session,Long.valueOf(Long.parseLong(projectId)));
				
				eventInput.addHandlerOutput("initial-data", initialInput);
				EventProcessor eventProcessor = null;
									
				eventProcessor=EventProcessorFactory.getEventProcessor("FetchEntityIdAndProject", eventInput);
				LOGGER.debug(" calling the  Event Class11 " );

				eventProcessor.invokeOnMethod();
				
				// The defect fields come from output "fetchEntityById-on". Values that are
				// optional in that output are read only when present.
				if("ENTITY_TYPE_DEFECT".equals(bkeyVO.getKey2())){
					
					Object defectFoundInPhase                         = eventInput.getInputData("fetchEntityById-on","defectFoundInPhase");
					Long defectCustomFieldFk         =null;
					if (eventInput.getInputData("fetchEntityById-on","defectCustomFieldFk")!=null)
						defectCustomFieldFk				= (Long) eventInput.getInputData("fetchEntityById-on","defectCustomFieldFk");
					String defectDefId 				= (String) eventInput.getInputData("fetchEntityById-on","defectDefId");
					Long defectFoundInPhaseId 		= (Long) eventInput.getInputData("fetchEntityById-on","defectFoundInPhaseId");
					DomainValues defectStatus 		=(DomainValues) eventInput.getInputData("fetchEntityById-on","defectStatus");
					Long defId 						= (Long) eventInput.getInputData("fetchEntityById-on","defId");
					String defectSummary 			= (String) eventInput.getInputData("fetchEntityById-on","defectSummary");
					String defectComments		    = (String) eventInput.getInputData("fetchEntityById-on","defectComments");
					Long defectCrossedSLAEscLevel=(Long)eventInput.getInputData("fetchEntityById-on","defectCrossedSLAEscLevel");
					Long defectSLARemainingTime=(Long)eventInput.getInputData("fetchEntityById-on","defectSLARemainingTime");
					Long defectNextSLAEscLevel=(Long)eventInput.getInputData("fetchEntityById-on","defectNextSLAEscLevel");
					
					if (eventInput.getInputData("fetchEntityById-on","stepExecCount")!=null)
					 stepExecCount 					= (Long) eventInput.getInputData("fetchEntityById-on","stepExecCount");
					
					// The permission check applies only to claimable role items. Items assigned
					// directly to the user are always kept.
					if (inboxItem.isIsClaimable()){
						
						if (!defectPermissionsFetchedFlag){
							defectPermissionsFetchedFlag     = true; 
							isDefectAdmin   				 = (Boolean) eventInput.getInputData("fetchEntityById-on","isDefectAdmin");
							untaggedDefectPermission    	 = (Boolean) eventInput.getInputData("fetchEntityById-on","untaggedDefectPermission");
							defectManageablePhaseIdList    	 = (ArrayList) eventInput.getInputData("fetchEntityById-on","defectManageablePhaseIdList");


							LOGGER.debug(":@isDefectAdmin : "+ isDefectAdmin +" :@untaggedDefectPermission : "+ untaggedDefectPermission+" :@defectManageableReleaseIdsList : "+ defectManageablePhaseIdList );
							
						}
						
						if (!isDefectAdmin){

							// Non-admins skip a defect that has no found-in phase unless they may
							// see untagged defects, or whose phase is not in their manageable
							// list.
							if( (defectFoundInPhase == null && !untaggedDefectPermission) 
								|| (defectFoundInPhase != null && (defectManageablePhaseIdList ==null 
														|| !defectManageablePhaseIdList.contains(defectFoundInPhaseId.longValue())))){
								LOGGER.debug(":@"+ defectDefId +" :@defect_has_been_skipped. :@foundInPhase : "+((defectFoundInPhase == null)? "null":defectFoundInPhaseId));
								continue;
							}
						}
						
					}
					inboxVO.setId(defId.toString());
					if (!getCount){	
						inboxVO.setKey2("Defect");
						inboxVO.setStatus(defectStatus.getDomainValue());
						inboxVO.setStatusColor(defectStatus.getColorCode());
						inboxVO.setSummary(defectSummary);
						// "false" when the defect is linked to no step executions, "true"
						// otherwise.
						inboxVO.setStepLinkedDefect(stepExecCount==0?"false":"true");
						comments =defectComments;
						inboxVO.setComments(comments);
						
						// The SLA fields were cleared at the top of the loop, so a defect with no
						// crossed level shows none.
						if(defectCrossedSLAEscLevel!=null){
							Long slaLaseLevelRepeatInterval = null;
							String crossedSlaEscLevelName 	= null;
							String slaRuleIdValue 			= null;
							Integer crossedSlaEscLevellevel = null;
							String crossedSlaEscLevelcolorcode = null;

							if (eventInput.getInputData("fetchEntityById-on","slaLaseLevelRepeatInterval")!=null)
							slaLaseLevelRepeatInterval=(Long)eventInput.getInputData("fetchEntityById-on","slaLaseLevelRepeatInterval");
							
							if (eventInput.getInputData("fetchEntityById-on","crossedSlaEscLevelName")!=null) 
							crossedSlaEscLevelName = (String) eventInput.getInputData("fetchEntityById-on","crossedSlaEscLevelName");
							
							if (eventInput.getInputData("fetchEntityById-on","slaRuleId") !=null)
							slaRuleIdValue = (String) eventInput.getInputData("fetchEntityById-on","slaRuleId");
							
							if (eventInput.getInputData("fetchEntityById-on","crossedSlaEscLevellevel") !=null)
							crossedSlaEscLevellevel = (Integer) eventInput.getInputData("fetchEntityById-on","crossedSlaEscLevellevel");
							
							if (eventInput.getInputData("fetchEntityById-on","crossedSlaEscLevelcolorcode") !=null )
							crossedSlaEscLevelcolorcode = (String) eventInput.getInputData("fetchEntityById-on","crossedSlaEscLevelcolorcode");
							
							slaName = crossedSlaEscLevelName;
							slaColorCode = crossedSlaEscLevelcolorcode;
							slaLevel = crossedSlaEscLevellevel;
							slaRuleId = slaRuleIdValue;
							lastLevelRepeatInterval=slaLaseLevelRepeatInterval;
						}

						inboxVO.setSlaName(slaName);
						inboxVO.setSlaColorCode(slaColorCode);
						inboxVO.setSlaLevel(slaLevel);
						inboxVO.setSlaRuleId(slaRuleId);
						inboxVO.setEntityPk(defId);
						// The next SLA firing time is read from the scheduler only when the defect
						// has no remaining time and no next level but a repeat interval is known.
						if(defectSLARemainingTime==null && defectNextSLAEscLevel==null&&lastLevelRepeatInterval!=null){
							String nextSLATriggerTimeStr = "";
							// next SLA trigger time is read from the tenant's quartz scheduler
							StdSchedulerFactory sf = new StdSchedulerFactory();
							// Looks up the tenant's Quartz scheduler by schema name and the
							// defect's SLA trigger in group "SLA_JOB_GROUP". A missing trigger
							// leaves the time unset.
							Scheduler quartzScheduler = sf.getScheduler(tenantVO.getSchema());
							Trigger trigger=quartzScheduler.getTrigger(TriggerKey.triggerKey(ApplicationProperties.SLA_TRIGGER_KEY_PREFIX + defId, "SLA_JOB_GROUP"));
							if(trigger!=null){
								java.sql.Timestamp nextSLATriggerTime= new java.sql.Timestamp(trigger.getNextFireTime().getTime());		
							LOGGER.debug(" nextSLATriggertime " + nextSLATriggerTime);
							 nextSLATriggerTimeStr=DateTimeUtilities.formatDateTimeForUser(userSettings, nextSLATriggerTime);
							LOGGER.debug("nextSLATriggerTimeStr " + nextSLATriggerTimeStr);
							inboxVO.setNextSlaTriggerTime(nextSLATriggerTimeStr);
							}
						}
					}
					// The record key is used below to group the item for the custom filters.
					customEntityFk=defectCustomFieldFk;
					entityTypeDomainId = "ENTITY_TYPE_DEFECT";
				}
				else if("WORKFLOW_ITEM_TYPE_TESTCASE".equals(bkeyVO.getKey2())){
					DomainValues tcaseVersionStatus = (DomainValues) eventInput.getInputData("fetchEntityById-on","tcaseVersionStatus");
					String tcaseVersionName 		= (String) eventInput.getInputData("fetchEntityById-on","tcaseVersionName");
					Long tcaseTypeId 				= (Long) eventInput.getInputData("fetchEntityById-on","tcaseTypeId");
					Long tcaseVersionCustomFieldFk  = null;
					if (eventInput.getInputData("fetchEntityById-on","tcaseVersionCustomFieldFk")!=null)
					tcaseVersionCustomFieldFk  		= (Long) eventInput.getInputData("fetchEntityById-on","tcaseVersionCustomFieldFk");
					
					Long tcaseId 					= (Long) eventInput.getInputData("fetchEntityById-on","tcaseId");
					Long tcaseVersionId 			= (Long) eventInput.getInputData("fetchEntityById-on","tcaseVersionId");
					
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						inboxVO.setKey2(ApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE);
						DomainValues status = tcaseVersionStatus;
						inboxVO.setStatus(status.getDomainValue());
						inboxVO.setStatusColor(status.getColorCode());
						inboxVO.setSummary(tcaseVersionName);
						inboxVO.setVersionId(tcaseVersionId);
						inboxVO.setEntityTypePK(tcaseTypeId);
						inboxVO.setEntityPk(tcaseId);
						
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
							LOGGER.debug("comments::"+comments);
						inboxVO.setComments(comments);
						}
						
						entityTypeDomainId = "ENTITY_TYPE_TESTCASE";
					}
					customEntityFk=tcaseVersionCustomFieldFk;
				}else if("WORKFLOW_ITEM_TYPE_TESTCASE_LIST".equals(bkeyVO.getKey2())){
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
					String displayName=ApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
					String displayNamePlural=ApplicationProperties.ENTITY_TYPE_LABEL_TESTS;
					
					inboxVO.setKey2(displayName);
					
					int noOfTests=new Integer(bkeyVO.getKey5().toString());
					String summary=ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_SUMMARY;
					// key5 holds the item count. For example, "3" gives the summary for 3 with the
					// plural label, and "1" uses the singular.
					summary=String.format(summary,noOfTests,noOfTests>1?displayNamePlural:displayName);
					inboxVO.setSummary(summary);
					inboxVO.setKey1(String.format(ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_NAME,bkeyVO.getKey1()));
					
					if("Initiated".equals(bkeyVO.getKey7()))
					{
						inboxVO.setComments(bkeyVO.getKey6()); 
						LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
					
					}
					else{
						comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
					inboxVO.setComments(comments);
					}	
					entityTypeDomainId = bkeyVO.getKey2();
				}
				}
				else if("WORKFLOW_ITEM_TYPE_TEXEC".equals(bkeyVO.getKey2())){
					DomainValues signOffStatus = (DomainValues) eventInput.getInputData("fetchEntityById-on","signOffStatus");
					String tcaseVersionName 		= (String) eventInput.getInputData("fetchEntityById-on","tcaseVersionName");
					Long tcaseTypeId 				= (Long) eventInput.getInputData("fetchEntityById-on","tcaseTypeId");
					Long tcaseId 					= (Long) eventInput.getInputData("fetchEntityById-on","tcaseId");
					Long tcaseVersionId 			= (Long) eventInput.getInputData("fetchEntityById-on","tcaseVersionId");
					
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						inboxVO.setKey1(bkeyVO.getKey1());
						inboxVO.setTestSetType(testSetType);
					
						inboxVO.setKey2(ApplicationProperties.ENTITY_TYPE_LABEL_TEST_EXECUTION);
						DomainValues status = signOffStatus;
						inboxVO.setStatus(status.getDomainValue());
						inboxVO.setStatusColor(status.getColorCode());
						inboxVO.setSummary(tcaseVersionName);
						inboxVO.setVersionId(tcaseVersionId);
						inboxVO.setEntityTypePK(tcaseTypeId);
						inboxVO.setEntityPk(tcaseId);
						
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
							LOGGER.debug("comments::"+comments);
						inboxVO.setComments(comments);
						}
						entityTypeDomainId = "ENTITY_TYPE_TESTEXECUTION";
					}
				}
				else if("WORKFLOW_ITEM_TYPE_TEXEC_LIST".equals(bkeyVO.getKey2())){
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
					String groupName=ApplicationProperties.ENTITY_TYPE_LABEL_TEST_EXECUTION;
					String displayName=ApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
					String displayNamePlural=ApplicationProperties.ENTITY_TYPE_LABEL_TESTS;
					
					inboxVO.setKey2(groupName);
					inboxVO.setTestSetType(testSetType);
					
					int noOfTests=new Integer(bkeyVO.getKey5().toString());
					String summary=ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_SUMMARY;
					summary=String.format(summary,noOfTests,noOfTests>1?displayNamePlural:displayName);
					inboxVO.setSummary(summary);
					inboxVO.setKey1(String.format(ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_NAME,bkeyVO.getKey1()));
					
					if("Initiated".equals(bkeyVO.getKey7()))
					{
						inboxVO.setComments(bkeyVO.getKey6()); 
						LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
					
					}
					else{
						comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
					inboxVO.setComments(comments);
					}	
					entityTypeDomainId = bkeyVO.getKey2();
				}
				}
				else if("WORKFLOW_ITEM_TYPE_REQUIREMENT".equals(bkeyVO.getKey2())){
					inboxVO.setId(bkeyVO.getKey1());
					DomainValues status = (DomainValues) eventInput.getInputData("fetchEntityById-on","reqVersionStatus");
					String reqVersionName 					= (String) eventInput.getInputData("fetchEntityById-on","reqVersionName");
					Long reqTypeId 					= (Long) eventInput.getInputData("fetchEntityById-on","reqTypeId");
					Long reqVersionCustomFieldFk 	= null;
					if (eventInput.getInputData("fetchEntityById-on","reqVersionCustomFieldFk")!=null)
					reqVersionCustomFieldFk 		= (Long) eventInput.getInputData("fetchEntityById-on","reqVersionCustomFieldFk");
					
					Long reqId 						= (Long) eventInput.getInputData("fetchEntityById-on","reqId");
					Long reqVersionId 				= (Long) eventInput.getInputData("fetchEntityById-on","reqVersionId");
					String reqTypeDetailsName       =(String)eventInput.getInputData("fetchEntityById-on","reqTypeDetailsName");
					LOGGER.debug(" calling the  Event Class11 "+reqVersionName +"  >> " + reqTypeId +"  >> "+reqVersionCustomFieldFk +"  >> "+reqId +"  >> "+reqVersionId
							+" >> "	+reqTypeDetailsName);
					
					if (!getCount){
						String displayName=reqTypeDetailsName;
						inboxVO.setKey2(displayName);
						inboxVO.setStatus(status.getDomainValue());
						inboxVO.setStatusColor(status.getColorCode());
						inboxVO.setSummary(reqVersionName);
						inboxVO.setVersionId(reqVersionId);
						inboxVO.setEntityTypePK(reqTypeId);
						inboxVO.setEntityPk(reqId);
						
						
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							LOGGER.debug("businessKeyId::::"+businessKeyId);
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
                        inboxVO.setComments(comments);
						LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						}
						entityTypeDomainId = "ENTITY_TYPE_REQUIREMENT";
		
					}
					
					customEntityFk=reqVersionCustomFieldFk;
				}else if("WORKFLOW_ITEM_TYPE_REQUIREMENT_LIST".equals(bkeyVO.getKey2())){
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						
					Long reqTypeId 				= new Long(bkeyVO.getKey3().toString());
					String displayName 				= (String) eventInput.getInputData("fetchEntityById-on","displayName");
					String displayNamePlural 				= (String) eventInput.getInputData("fetchEntityById-on","displayNamePlural");
					inboxVO.setKey2(displayName);
					int noOfReqs=new Integer(bkeyVO.getKey5().toString());
					String summary=ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_SUMMARY ;
					summary=String.format(summary,noOfReqs,noOfReqs>1?displayNamePlural:displayName);
					inboxVO.setSummary(summary);
					inboxVO.setKey1(String.format(ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_NAME, bkeyVO.getKey1()));
					
					if("Initiated".equals(bkeyVO.getKey7()))
					{
						inboxVO.setComments(bkeyVO.getKey6()); 
						LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
					
					}
					else{
					comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
					inboxVO.setComments(comments);
					}
					entityTypeDomainId = bkeyVO.getKey2();
				}
				}else if("WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER".equals(bkeyVO.getKey2())){
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						
					Long reqTypeId 				= new Long(bkeyVO.getKey3().toString());
					String displayName 				= (String) eventInput.getInputData("fetchEntityById-on","displayName");
					inboxVO.setKey2(displayName);
					Long reqSetId 				= new Long(bkeyVO.getKey1());
					String reqSetName 				= (String) eventInput.getInputData("fetchEntityById-on","reqSetName");
					Long reqFolderId = (Long) eventInput.getInputData("fetchEntityById-on","reqFolderId");
					Long teamId =(Long) eventInput.getInputData("fetchEntityById-on","setTeam");
					inboxVO.setTeamId(teamId);
			
					
					
					// Folder summaries name the requirement type, not a count.
					String summary=ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_REQ_SET_ITEM_SUMMARY;
					summary=String.format(summary,displayName);
					
					
					inboxVO.setSummary(summary);
					inboxVO.setKey1(reqSetName);
					inboxVO.setEntityPk(reqFolderId);
					
					if("Initiated".equals(bkeyVO.getKey7()))
					{
						inboxVO.setComments(bkeyVO.getKey6()); 
						LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
					
					}
					else{
					comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
					inboxVO.setComments(comments);
					}	
					
					entityTypeDomainId = bkeyVO.getKey2();
				}
				}else if("WORKFLOW_ITEM_TYPE_DOCUMENT".equals(bkeyVO.getKey2())){
					DomainValues status = (DomainValues) eventInput.getInputData("fetchEntityById-on","docVersionStatus");
					String docVersionName	 	= (String) eventInput.getInputData("fetchEntityById-on","docVersionName");
					String docVersionType 		= (String) eventInput.getInputData("fetchEntityById-on","docVersionType");
					Long docVersionCustomFieldFk  = null;
					if (eventInput.getInputData("fetchEntityById-on","docVersionCustomFieldFk")!=null)
					docVersionCustomFieldFk  	= (Long) eventInput.getInputData("fetchEntityById-on","docVersionCustomFieldFk");
					
					Long docId 					= (Long) eventInput.getInputData("fetchEntityById-on","docId");
					LOGGER.debug(" calling the  Event Class11 "+docId  +"  >> " + docVersionCustomFieldFk +"  >> "+docVersionType +"  >> "+docVersionName +"  >> "+status 
							);
					
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){
						
						inboxVO.setKey2("Wiki");
						inboxVO.setStatus(status.getDomainValue());
						inboxVO.setStatusColor(status.getColorCode());
						inboxVO.setSummary(docVersionName);
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
						inboxVO.setComments(comments);
						}	
						inboxVO.setEntityPk(docId);
						entityTypeDomainId = "ENTITY_TYPE_DOCUMENT";
		
					}
					
					customEntityFk=docVersionCustomFieldFk;
				}else if((bkeyVO.getKey2()).contains("ENV-TYPE-ENTITY-TYPE-")){
					LOGGER.debug("Adding workflow items for env type: " );
					String entityTypeSuffix = " Deployment";
					LOGGER.debug("entityTypeSuffix: " + entityTypeSuffix);
					Long depId = (Long)eventInput.getInputData("fetchDeployWorkflowInbox-on","depId");
					LOGGER.debug("depId: " + depId);
					Long envId = (Long)eventInput.getInputData("fetchDeployWorkflowInbox-on","envId");
					LOGGER.debug("envId: " + envId);					
					Long envTypeId = (Long)eventInput.getInputData("fetchDeployWorkflowInbox-on","envTypeId");
					LOGGER.debug("envTypeId: " + envTypeId);
					String deployDisplayName = (String)eventInput.getInputData("fetchDeployWorkflowInbox-on","deployDisplayName");
					LOGGER.debug("deployDisplayName: " + deployDisplayName);
					String deployEnvName = (String)eventInput.getInputData("fetchDeployWorkflowInbox-on","deployEnvName");
					LOGGER.debug("deployEnvName: " + deployEnvName);
					String deployStatus = (String)eventInput.getInputData("fetchDeployWorkflowInbox-on","deployStatus");
					LOGGER.debug("deployStatus: " + deployStatus);
					String deployStatusColor = (String)eventInput.getInputData("fetchDeployWorkflowInbox-on","deployStatusColor");
					LOGGER.debug("deployStatusColor: " + deployStatusColor);
					LOGGER.debug("getCount env type: " + getCount);
					LOGGER.debug("bkeyVO.getKey2(): " + bkeyVO.getKey2());
					LOGGER.debug("bkeyVO.getKey1(): " + bkeyVO.getKey1());	
					
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						LOGGER.debug("getCount is false: ");
						inboxVO.setKey2(deployDisplayName+entityTypeSuffix);
						inboxVO.setStatus(deployStatus);
						inboxVO.setStatusColor(deployStatusColor);
						inboxVO.setSummary(deployEnvName+entityTypeSuffix);
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
						inboxVO.setComments(comments);
						}	
                        inboxVO.setEntityTypePK(envTypeId);
                        inboxVO.setEntityPk(depId);
                        entityTypeDomainId = bkeyVO.getKey2();
                        }
					
				}else if((bkeyVO.getKey2()).contains("ENV-TYPE-PROV-ENTITY-TYPE-")||
						(bkeyVO.getKey2()).contains("ENV-TYPE-DEPROV-ENTITY-TYPE-")){
					// Deprovisioning is checked inside so both kinds share one branch with
					// different suffixes.
					LOGGER.debug("Adding workflow items for env type: " );	
					LOGGER.debug("bkeyVO.getKey2() "+bkeyVO.getKey2());
					String entityTypeSuffix = " Provisioning";
					if((bkeyVO.getKey2()).contains("ENV-TYPE-DEPROV-ENTITY-TYPE-")){
						entityTypeSuffix = " Deprovisioning";
					}
					LOGGER.debug("entityTypeSuffix: " + entityTypeSuffix);

					Long runId = (Long)eventInput.getInputData("fetchEnvironmentWorkflowInbox-on","runId");
					LOGGER.debug("runId: " + runId);
					Long envTypeId = (Long)eventInput.getInputData("fetchEnvironmentWorkflowInbox-on","envTypeId");
					LOGGER.debug("envTypeId: " + envTypeId);
					String envTypeName = (String)eventInput.getInputData("fetchEnvironmentWorkflowInbox-on","envTypeName");
					LOGGER.debug("envTypeName: " + envTypeName);
					String envJobRunStatus = (String)eventInput.getInputData("fetchEnvironmentWorkflowInbox-on","envJobRunStatus");
					LOGGER.debug("envJobRunStatus: " + envJobRunStatus);
					String envJobRunStatusColor = (String)eventInput.getInputData("fetchEnvironmentWorkflowInbox-on","envJobRunStatusColor");
					LOGGER.debug("envJobRunStatusColor: " + envJobRunStatusColor);
					LOGGER.debug("getCount env type: " + getCount);
					LOGGER.debug("bkeyVO.getKey2(): " + bkeyVO.getKey2());
					LOGGER.debug("bkeyVO.getKey1(): " + bkeyVO.getKey1());			
					
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						LOGGER.debug("getCount is false: ");
						inboxVO.setKey2(envTypeName+entityTypeSuffix);
						inboxVO.setStatus(envJobRunStatus);
						inboxVO.setStatusColor(envJobRunStatusColor);
						inboxVO.setSummary(envTypeName+entityTypeSuffix);
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
						inboxVO.setComments(comments);
						}	
                        inboxVO.setEntityTypePK(envTypeId);
                        inboxVO.setEntityPk(runId);
                        entityTypeDomainId = bkeyVO.getKey2();
						}
				}else if((bkeyVO.getKey2()).contains("WORKFLOW_ITEM_TYPE_REQUEST")){
					LOGGER.debug("Adding workflow items for request type: " );	
					
					
					Long demandId = (Long)eventInput.getInputData("fetchRequestWorkflowInbox-on","demandId");
					LOGGER.debug("demandId: " + demandId);
					Long requestTypeId = (Long)eventInput.getInputData("fetchRequestWorkflowInbox-on","requestTypeId");
					LOGGER.debug("requestTypeId: " + requestTypeId);					
					String requestTypeName = (String)eventInput.getInputData("fetchRequestWorkflowInbox-on","requestTypeName");
					LOGGER.debug("requestTypeName: " + requestTypeName);
					String requestStatus = (String)eventInput.getInputData("fetchRequestWorkflowInbox-on","requestStatus");
					LOGGER.debug("requestStatus: " + requestStatus);
					String requestStatusColor = (String)eventInput.getInputData("fetchRequestWorkflowInbox-on","requestStatusColor");
					LOGGER.debug("requestStatusColor: " + requestStatusColor);
					String requestSummary = (String)eventInput.getInputData("fetchRequestWorkflowInbox-on","requestSummary");
					LOGGER.debug("requestSummary: " + requestSummary);
					LOGGER.debug("getCount env type: " + getCount);
					LOGGER.debug("bkeyVO.getKey2(): " + bkeyVO.getKey2());
					LOGGER.debug("bkeyVO.getKey1(): " + bkeyVO.getKey1());			
					
					inboxVO.setId(bkeyVO.getKey1());
					if (!getCount){	
						LOGGER.debug("getCount is false: ");
						inboxVO.setKey2(requestTypeName);
						inboxVO.setStatus(requestStatus);
						inboxVO.setStatusColor(requestStatusColor);
						inboxVO.setSummary(requestSummary);
						if("Initiated".equals(bkeyVO.getKey7()))
						{
							inboxVO.setComments(bkeyVO.getKey6()); 
							LOGGER.debug("inboxVO.getComments: "+ inboxVO.getComments());
						
						}
						else{
							comments=WorkflowTransactionFactory.getLatestCommentsForBusinessKey(session, businessKeyId);
						inboxVO.setComments(comments);
						}	
                        inboxVO.setEntityTypePK(requestTypeId);
                        inboxVO.setEntityPk(demandId);
                        entityTypeDomainId = bkeyVO.getKey2();
						}
				}
				
				
				
				LOGGER.debug("user Pk " + appUser.getId());
				LOGGER.debug("item id " + inboxVO.getKey1());
				
				// Bookmarks are looked up through the after-handlers of the same event, reusing
				// eventInput with the updated initial data. Errors leave the item shown as not
				// bookmarked.
				if (!getCount){
				Long bookmarkId = null;
				initialInput.putData("projectId", new Long(projectId));
				initialInput.putData("appUserId", appUser.getId());
				initialInput.putData("key1", inboxVO.getKey1());
				initialInput.putData("entityTypeDomainId", entityTypeDomainId);
				
				eventInput.addHandlerOutput("initial-data", initialInput);				
				eventProcessor=EventProcessorFactory.getEventProcessor("FetchEntityIdAndProject", eventInput);				
				Long bookmarksVOId= null;
				try{
					eventProcessor.invokeAfterMethod();
				   bookmarksVOId = (Long) eventInput.getInputData("fetchEntityById-after", "bookmarksVOId");
						}catch(Throwable e){
							LOGGER.printStackTrace(e);
						}
				
				if(bookmarksVOId!=null){					
					bookmarkId = bookmarksVOId;							
				}
				
				
				LOGGER.debug("bookmark id " + bookmarkId);
				 
				 if (bookmarkId == null) {
					 inboxVO.setBookmarked(false);
				 }
				 else {
					 inboxVO.setBookmarked(true);
				 }
				}
	            		
						inboxVO.setCustomEntityFk(customEntityFk);
						LOGGER.debug("customEntityFk(version id for req and testcase)>>" + customEntityFk);
						LOGGER.debug("isIsClaimable>>"+inboxItem.isIsClaimable());
						String key2 = bkeyVO.getKey2();
						// Filtering is considered only for single items whose pending step allows
						// it.
						boolean multipleItemReview = StestUtilities.isMultipleItemReview(key2);
						boolean applyCustomFilter = false ;
						if (!multipleItemReview) {
							String allowFilter = WorkflowTransactionFactory.getAllowAttFilterForPendingStep(session, wTxnId);
							applyCustomFilter = "Y".equalsIgnoreCase(allowFilter)?true:false;
						}
						
						LOGGER.debug("ApplyCustomFilter>>"+applyCustomFilter);
						
						// Items of role steps that allow filtering are grouped by workflow entity
						// type and filtered later. Everything else goes straight to the result.
						if(inboxItem.isIsClaimable() && applyCustomFilter){
							
							String workflowEntityType = null;
							if("ENTITY_TYPE_DEFECT".equals(key2)){
								workflowEntityType = key2;
							}else if("WORKFLOW_ITEM_TYPE_TESTCASE".equals(key2)){
								workflowEntityType = "ENTITY_TYPE_TESTCASE";
							}else if("WORKFLOW_ITEM_TYPE_TEXEC".equals(key2)){
								workflowEntityType = "ENTITY_TYPE_TESTEXECUTION";
							}else if("WORKFLOW_ITEM_TYPE_REQUIREMENT".equals(key2)){
								workflowEntityType = "REQ-ENTITY-TYPE-"+bkeyVO.getKey3();
							}else if("WORKFLOW_ITEM_TYPE_DOCUMENT".equals(key2)){
								workflowEntityType = "ENTITY_TYPE_DOCUMENT";
							}

							// Deployment, request and list types have no mapping here, so such
							// items are grouped under a null key.
							workflowDetailsVO = entityMap.get(workflowEntityType);
							
							if (workflowDetailsVO == null){
								workflowDetailsVO = new WorkflowDetailsVO();
								customEntityMap = new HashMap();
								workflowDetailsVO.setCustomEntityInboxMap(customEntityMap);	
								// The CSV starts with "," and every id is followed by ",", for
								// example ",11,12,". getCustomFieldsAndFilterForEntityType trims
								// both ends.
								customEntityIdCSV   = new StringBuffer(",");
								entityMap.put(workflowEntityType, workflowDetailsVO);
							}else{
								customEntityMap = workflowDetailsVO.getCustomEntityInboxMap();
								customEntityIdCSV = new StringBuffer(workflowDetailsVO.getCustomEntityIdCSV());
							}
							
																					
							// A second item with the same record key within one entity type is
							// dropped. Only one pending item per record is expected for these
							// types.
							if(customEntityMap.get(customEntityFk)!= null){
								LOGGER.debug("ItemType>>"+ inboxVO.getKey2());
								LOGGER.debug("EXCEPTION since parallel flow not allowed and only one pending instance for defect,testcase and requirement).. customEntityFk >>>"+customEntityFk );
								continue;
							}	else{
								customEntityMap.put(customEntityFk, inboxVO);
								customEntityIdCSV.append(customEntityFk).append(",");
								workflowDetailsVO.setCustomEntityIdCSV(customEntityIdCSV.toString());
								filterItems.add(inboxVO);
								continue;
								
							}
							
						}else{
							
							nonFilterItems.add(inboxVO);
						
						}

				}

				LOGGER.debug("Total WorklistItem for custom filter >>"+filterItems.size());

				// No generic instance map is set, so the filters load business data per entity
				// type from each CSV.
				SearchParamsVO searchParamsVO = new SearchParamsVO();
				searchParamsVO.setEntityMap(entityMap);
				searchParamsVO.setUserId(userId);
				searchParamsVO.setProjectId(new Long(projectId));

				// Only the entity types present in entityMap produce results. The others return
				// early.
				Collection filteredItems =  applyCustomFieldsFilterForInbox(session,searchParamsVO);
				allItems.addAll(filteredItems);
				LOGGER.debug("filteredItems"+filteredItems);
				allItems.addAll(nonFilterItems);
				LOGGER.debug("nonFilterItems"+nonFilterItems);
				LOGGER.debug("Total  WorklistItem After Filter>>"+allItems.size());				
			
		}catch(Throwable th){
			throw new StestSystemException(th);
		}finally{
			LOGGER.endMethodInstrument(this.getClass().getName(),"handleGetUserAndRoleWorklist");
		}
		return allItems;
	}

	/**
	 * Runs the inbox filters for each module available in the project. Defects, test cases and
	 * documents are filtered here, and requirements by the "applyCustomFieldsFilterForInbox"
	 * before-handlers, which receive the same searchResults list and group filter array.
	 * Requirement handler errors are only logged.
	 */
	public Collection applyCustomFieldsFilterForInbox(Session session,
			SearchParamsVO searchParamsVO) throws Exception
	{
		try
		{
			StestLogger.startMethodInstrument("SearchServiceImpl",
					"applyCustomFieldsFilter");
			Long projectId = searchParamsVO.getProjectId();
			ArrayList<InboxVO> searchResults = new ArrayList<InboxVO>();
			// Shared by all four entity types. The first call loads group filters for every entity
			// type, because fetchAllGroupFilters is true.
			HashMap[] groupFilterDetails = new HashMap[3];
			String entityType;

			// A module that is not available skips its entity type entirely, so its filter items
			// are not returned.
			boolean isDefectModuleAvailable = StestUtilities
					.isDefectModuleAvailable(session, projectId);
			boolean isTestsModuleAvailable = StestUtilities
					.isTestsModuleAvailable(session, projectId);
			boolean isDocumentsModuleAvailable = StestUtilities
					.isDocumentsModuleAvailable(session, projectId);
			boolean isRequirementsModuleAvailable = StestUtilities
					.isRequirementsModuleAvailable(session, projectId);

			// fetching defect entries for filter
			if (isDefectModuleAvailable)
			{
				entityType = "Defect";
				// The second name argument is the entity type value used to look up custom fields
				// and user filters.
				getCustomFieldsAndFilterForEntityType(session, searchResults,
						searchParamsVO, "ENTITY_TYPE_DEFECT",
						entityType, null, groupFilterDetails, true);
			}
			// fetching test case entries for filter
			if (isTestsModuleAvailable)
			{
				entityType = "TestCase";
				getCustomFieldsAndFilterForEntityType(session, searchResults,
						searchParamsVO, "ENTITY_TYPE_TESTCASE",
						entityType, null, groupFilterDetails, true);
			}

			if (isDocumentsModuleAvailable)
			{
				// fetching document entries for filter
				entityType = "Document";
				getCustomFieldsAndFilterForEntityType(session, searchResults,
						searchParamsVO, "ENTITY_TYPE_DOCUMENT",
						entityType, null, groupFilterDetails, true);
			}

			if (isRequirementsModuleAvailable)
			{
				// fetching and filtering requirements
				entityType = null;

				HandlerOutput initialInput = new HandlerOutput();
				initialInput.putData("projectId", projectId);
				initialInput.putData("searchResults", searchResults);
				initialInput.putData("searchParamsVO", searchParamsVO);
				initialInput.putData("entityType", entityType);
				initialInput.putData("groupFilterDetails", groupFilterDetails);

				EventInput eventInput = new EventInput(session, projectId);
				eventInput.addHandlerOutput("initial-data", initialInput);

				EventProcessor eventProcessor = null;
				eventProcessor = EventProcessorFactory.getEventProcessor(
						"applyCustomFieldsFilterForInbox", eventInput);

				LOGGER
						.debug(" Calling  applyCustomFieldsFilterForInbox Before method to apply Requirement's Filter");
				try
				{
					// The handlers append requirement results to searchResults directly, which is
					// why the list is passed in.
					eventProcessor.invokeBeforeMethod();

				} catch (Throwable e)
				{
					LOGGER.printStackTrace(e);
				}
			}

			StestLogger.endMethodInstrument("SearchServiceImpl",
					"applyCustomFieldsFilter");
			LOGGER.debug("FINAL searchResults size" + searchResults);
			return searchResults;

		} catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
	}

	/**
	 * Filters the inbox items of one entity type: it trims the CSV, applies the user's own
	 * custom-field filters through filterInstances, then the group filters, and appends the
	 * survivors to searchResults. It returns without adding anything when the type is absent from
	 * entityMap, or when the user has filters but no item has custom data.
	 */
	@SuppressWarnings({ "unused" })
	public void getCustomFieldsAndFilterForEntityType(Session session,
			ArrayList<InboxVO> searchResults, SearchParamsVO searchParamsVO,
			String entityTypeDomainId, String entityTypeDomainValue,
			LinkedHashSet<String> usersSet, HashMap[] groupFilterDetails,
			boolean fetchAllGroupFilters) throws Exception
	{

		LOGGER.debug(">>getCustomFieldsAndFilterForEntityType>>START");
		String userId = searchParamsVO.getUserId();
		Map entityMap = searchParamsVO.getEntityMap();
		Long projectId = searchParamsVO.getProjectId();

		LOGGER.debug("userId>>" + userId);
		LOGGER.debug("projectId>>" + projectId);

		WorkflowDetailsVO workflowDetailsVO = (WorkflowDetailsVO) entityMap
				.get(entityTypeDomainId);
		if (workflowDetailsVO == null)
			return;

		LOGGER.debug("entityTypeDomainValue>>" + entityTypeDomainValue);

		String customEntityIdCSV = workflowDetailsVO.getCustomEntityIdCSV();
		// The CSV is assumed to be non-empty. For example, ",11,12," is trimmed to "11,12".
		int length = customEntityIdCSV.length();
		if (customEntityIdCSV.charAt(length - 1) == ',')
		{
			customEntityIdCSV = customEntityIdCSV
					.substring(0, (length - 1));
		}
		if (customEntityIdCSV.charAt(0) == ',')
		{
			customEntityIdCSV = customEntityIdCSV.substring(1);
		}
		// Stored back trimmed, so repeated calls for the same type find it already trimmed.
		workflowDetailsVO.setCustomEntityIdCSV(customEntityIdCSV);
		// Column name to the user's filter values, from the user's own filter mapping.
		Map userFilterValueMap = handleGetFilterAttrValueMap(session,
				projectId, userId, entityTypeDomainValue);

		// Set by createSearchParamVO for single-entity checks. Otherwise the data is loaded for
		// every id in the CSV.
		Map instanceMap = searchParamsVO.getGenericInstanceMap();
		if (instanceMap == null)
		{
			instanceMap = getBusinessData(session, entityTypeDomainId, entityTypeDomainValue,
					projectId, customEntityIdCSV);
		}
		Collection<InboxVO> filteredItems = new ArrayList<InboxVO>();

		// Without personal filters, every item of the type passes on to the group filters.
		if (userFilterValueMap == null || userFilterValueMap.isEmpty())
		{
			LOGGER.debug("No filter for user ");
			filteredItems = workflowDetailsVO.getCustomEntityInboxMap().values();
		} else
		{
			// A user with filters gets no items of this type when no record has custom data.
			if (instanceMap.isEmpty())
			{
				LOGGER.debug("Filter present but no custom data ");
				return;
			}
			filteredItems = filterInstances(customEntityIdCSV,
					userFilterValueMap, instanceMap, workflowDetailsVO.getCustomEntityInboxMap());
			// the user's custom field filters are applied, group filters follow
		}

		// Group filters run even when the user has no personal filters.
		filteredItems = applyGroupFilters(session, searchParamsVO, entityTypeDomainId,
				filteredItems, instanceMap, usersSet, groupFilterDetails, fetchAllGroupFilters);

		searchResults.addAll(filteredItems);

		LOGGER.debug(">>getCustomFieldsAndFilterForEntityType>>END");

	}

	/**
	 * Slot 0 maps entity type to filter key to group key to values, slot 1 maps user id to group
	 * key to membership, and slot 2 maps group key to name. Items without custom data are kept. An
	 * item is dropped when, for some filter key, a group the user is not in matches its value
	 * while no group the user is in does. For example, with G1 {East} containing the user and G2
	 * {West} not containing the user: East is kept, West is dropped, and North matches neither and
	 * is kept.
	 */
	@SuppressWarnings("unchecked")
	public Collection<InboxVO> applyGroupFilters(Session session,
			SearchParamsVO searchParamsVO, String entityTypeDomainId,
			Collection<InboxVO> userFilteredItems, Map businessDataMap,
			LinkedHashSet<String> usersSet, HashMap[] groupFilterDetails, boolean fetchAllGroupFilters)
	{
		LOGGER.debug(":@entityTypeDomainId : " + entityTypeDomainId + "    :@userId : "
				+ searchParamsVO.getUserId());
		if (groupFilterDetails == null || groupFilterDetails.length != 3)
		{
			new IllegalArgumentException(
					"groupFilterDetails must be passed as a reference of a 3 length array.");
		}

		// Loaded once and then reused. For a single entity type unless fetchAllGroupFilters asks
		// for all types.
		if (groupFilterDetails[0] == null)
		{
			if (usersSet == null)
			{
				usersSet = new LinkedHashSet<String>(1);
			}
			if (usersSet.isEmpty())
			{
				usersSet.add(searchParamsVO.getUserId());
			}
			// An empty users set is given the current user, so that user's group memberships are
			// loaded.
			StestUtilities
					.getGroupFilterDetails(session, usersSet, searchParamsVO.getProjectId(),
							fetchAllGroupFilters ? null : entityTypeDomainId, groupFilterDetails);
		}

		HashMap<String, HashMap<String, HashMap<Long, ArrayList<AttributeValueVO>>>> entityTypeDomainIdToGroupFilterDetails = groupFilterDetails[0];
		HashMap<String, HashMap<Long, Boolean>> userIdTogroupPkToUserExistencyMap = groupFilterDetails[1];
		HashMap<Long, String> groupPkToGroupNameMap = groupFilterDetails[2];

		// No group filters anywhere means the items pass unchanged.
		if (entityTypeDomainIdToGroupFilterDetails == null
				|| entityTypeDomainIdToGroupFilterDetails.isEmpty())
		{
			return userFilteredItems;
		}

		HashMap<String, HashMap<Long, ArrayList<AttributeValueVO>>> keyNoToGroupAndValueMap =
				entityTypeDomainIdToGroupFilterDetails.get(entityTypeDomainId);

		if (keyNoToGroupAndValueMap == null || keyNoToGroupAndValueMap.isEmpty())
		{
			return userFilteredItems;
		}

		StestUtilities.throwErrorIfNull(userIdTogroupPkToUserExistencyMap,
				"userIdTogroupPkToUserExistencyMap");
		// Membership must be known for the current user. It is present when usersSet held this
		// user at load time.
		HashMap<Long, Boolean> groupPkToUserExistencyMap =
				userIdTogroupPkToUserExistencyMap.get(searchParamsVO.getUserId());
		StestUtilities.throwErrorIfNull(groupPkToUserExistencyMap, "groupPkToUserExistencyMap");

		LOGGER.debug(":@groupPkToUserExistencyMap : " + groupPkToUserExistencyMap);

		LOGGER.debug(":@groupPkToGroupNameMap : " + groupPkToGroupNameMap);

		Collection<InboxVO> filteredItems = new ArrayList<InboxVO>();

		InboxVO inboxVO = null;
		Long customEntityFk = null;
		Map instanceAttrValMap = null;

		ArrayList<AttributeValueVO> filterAttributeValues = null;
		ArrayList<AttributeValueVO> actualAttributeValues = null;
		ArrayList<AttributeValueVO> innerFilterAttributeValues = null;

		boolean includeInstance = true;
		boolean doNotIncludeInstance = false;
		boolean isUserInGroup;
		boolean isMatched;
		boolean isInnerUserInGroup;

		Iterator<String> filterKeyItr = null;
		String keyNo = null;
		HashMap<Long, ArrayList<AttributeValueVO>> groupPkToValueListMap = null;
		Iterator<Long> groupPkItr = null;
		Iterator<Long> innerGroupPkItr = null;
		Long groupPk = null;
		Long innerGroupPk = null;

		Iterator<InboxVO> iterator = userFilteredItems.iterator();
		while (iterator.hasNext())
		{
			inboxVO = iterator.next();
			customEntityFk = inboxVO.getCustomEntityFk();
			LOGGER.debug(":@customEntityFk : " + customEntityFk);

			instanceAttrValMap = (Map) businessDataMap.get(customEntityFk);

			// instances without custom data are always kept
			if (instanceAttrValMap == null || instanceAttrValMap.isEmpty())
			{
				filteredItems.add(inboxVO);
				continue;
			}

			includeInstance = true;
			// stop at the first filter key that excludes the instance
			filterKeyItr = keyNoToGroupAndValueMap.keySet().iterator();
			filterKeyItrLoop : while (filterKeyItr.hasNext() && includeInstance)
			{
				keyNo = filterKeyItr.next();
				groupPkToValueListMap = keyNoToGroupAndValueMap
						.get(keyNo);
				LOGGER.debug(":@keyNo : " + keyNo);

				groupPkItr = groupPkToValueListMap.keySet().iterator();
				groupPkItrLoop : while (groupPkItr.hasNext() && includeInstance)
				{
					groupPk = groupPkItr.next();
					filterAttributeValues = groupPkToValueListMap
							.get(groupPk);
					// Unboxed, so every group under a filter key must have a membership entry for
					// the user.
					isUserInGroup = groupPkToUserExistencyMap.get(groupPk);
					LOGGER.debug(":@groupPk : " + groupPk + "  :@isUserInGroup : "
							+ isUserInGroup);
					// Copied so retainAll leaves the business data untouched. The instance map
					// must hold a list for every filter key.
					actualAttributeValues = new ArrayList<AttributeValueVO>(
							(ArrayList<AttributeValueVO>) instanceAttrValMap.get(keyNo));
					if (!actualAttributeValues.isEmpty())
					{
						// Intersection by AttributeValueVO equality. A non-empty result means the
						// group's values match the instance.
						actualAttributeValues.retainAll(filterAttributeValues);
					}
					isMatched = !(actualAttributeValues.isEmpty());
					LOGGER.debug(":@isMatched : " + isMatched);
					// Reset before each group. Only the rules below can set it back to true.
					includeInstance = false;
					doNotIncludeInstance = false;

					// A matching group that contains the user keeps the item at once. Otherwise
					// the other groups of the key decide.
					if (isUserInGroup)
					{
						if (isMatched)
						{
							includeInstance = true;
							continue groupPkItrLoop;
						} else
						{
							// now check if other groups of the same
							// filter key match the instance
							innerGroupPkItr = groupPkToValueListMap.keySet().iterator();
							innerGroupPkItrLoop : while (innerGroupPkItr.hasNext())
							{
								innerGroupPk = innerGroupPkItr.next();
								isInnerUserInGroup = groupPkToUserExistencyMap
										.get(innerGroupPk);
								LOGGER.debug(":@groupPk_var2 : " + innerGroupPk
										+ "  :@isUserInGroup_var2 : " + isInnerUserInGroup);
								if (groupPk == null || groupPk.equals(innerGroupPk))
								{
									// same group
									continue;
								}

								actualAttributeValues = new ArrayList<AttributeValueVO>(
										(ArrayList<AttributeValueVO>) instanceAttrValMap
												.get(keyNo));
								if (!actualAttributeValues.isEmpty())
								{
									innerFilterAttributeValues = groupPkToValueListMap
											.get(innerGroupPk);
									actualAttributeValues
											.retainAll(innerFilterAttributeValues);
								}
								isMatched = !(actualAttributeValues.isEmpty());
								if (isMatched)
								{
									if (isInnerUserInGroup)
									{
										// there is a match
										includeInstance = true;
										break innerGroupPkItrLoop;
									} else
									{
										doNotIncludeInstance = true;
									}
								}

								LOGGER.debug(":@doNotIncludeInstance : "
										+ doNotIncludeInstance);
							}
							// a matching group that contains the user
							// includes the instance
							if (includeInstance)
							{
								includeInstance = true;
								continue groupPkItrLoop;
							}
							// a matching group without the user excludes
							// the instance
							else if (doNotIncludeInstance)
							{
								includeInstance = false;
								continue groupPkItrLoop;
							} else if (!isMatched)
							{
								// no group matches, so the instance stays
								includeInstance = true;
							}

						}
					} else
					{
						// A match in a group without the user needs a match in another group that
						// has the user. Otherwise includeInstance stays false.
						if (isMatched)
						{
							// the user is not in the matching group; include
							// the instance only if another group that contains
							// the user also matches
							innerGroupPkItr = groupPkToValueListMap.keySet().iterator();
							innerGroupPkItrLoop : while (innerGroupPkItr.hasNext())
							{
								innerGroupPk = innerGroupPkItr.next();
								isInnerUserInGroup = groupPkToUserExistencyMap
										.get(innerGroupPk);
								LOGGER.debug(":@2groupPk_var2 : " + innerGroupPk
										+ "  :@2isUserInGroup_var2 : " + isInnerUserInGroup);
								if (groupPk == null || groupPk.equals(innerGroupPk))
								{
									// same group
									continue;
								}
								// Only groups containing the user can rescue the item here.
								if (!isInnerUserInGroup)
								{
									continue;
								}

								actualAttributeValues = new ArrayList<AttributeValueVO>(
										(ArrayList<AttributeValueVO>) instanceAttrValMap
												.get(keyNo));
								if (!actualAttributeValues.isEmpty())
								{
									innerFilterAttributeValues = groupPkToValueListMap
											.get(innerGroupPk);

									actualAttributeValues
											.retainAll(innerFilterAttributeValues);

								}
								includeInstance = !(actualAttributeValues.isEmpty());
								LOGGER.debug(":@includeInstance : " + includeInstance);

								if (includeInstance)
									break;
							}
						} else
						{
							// neither matched nor a member: check the other
							// groups of the same filter key
							innerGroupPkItr = groupPkToValueListMap.keySet().iterator();
							innerGroupPkItrLoop : while (innerGroupPkItr.hasNext())
							{
								innerGroupPk = innerGroupPkItr.next();
								isInnerUserInGroup = groupPkToUserExistencyMap
										.get(innerGroupPk);
								LOGGER.debug(":@3groupPk_var2 : " + innerGroupPk
										+ "  :@3isUserInGroup_var2 : " + isInnerUserInGroup);
								if (groupPk == null || groupPk.equals(innerGroupPk))
								{
									// same group
									continue;
								}
								actualAttributeValues = new ArrayList<AttributeValueVO>(
										(ArrayList<AttributeValueVO>) instanceAttrValMap
												.get(keyNo));
								if (!actualAttributeValues.isEmpty())
								{
									innerFilterAttributeValues = groupPkToValueListMap
											.get(innerGroupPk);
									actualAttributeValues
											.retainAll(innerFilterAttributeValues);
								}
								isMatched = !(actualAttributeValues.isEmpty());
								if (isMatched)
								{
									if (isInnerUserInGroup)
									{
										// there is a match
										includeInstance = true;
										break innerGroupPkItrLoop;
									} else
									{
										doNotIncludeInstance = true;
									}
								}

								LOGGER.debug(":@2doNotIncludeInstance : "
										+ doNotIncludeInstance);
							}
							// a matching group that contains the user
							// includes the instance
							if (includeInstance)
							{
								includeInstance = true;
								continue groupPkItrLoop;
							}
							// a matching group without the user excludes
							// the instance
							else if (doNotIncludeInstance)
							{
								includeInstance = false;
								continue groupPkItrLoop;
							} else if (!isMatched)
							{
								// no group matches, so the instance stays
								includeInstance = true;
							}
						}

					}

				}
			}
			// An item survives only when every filter key and group left includeInstance true.
			if (includeInstance)
			{
				filteredItems.add(inboxVO);
			}
		}

		return filteredItems;
	}

	/**
	 * Returns a map from record key to column values, or an empty map when the entity type has no
	 * filterable fields or no records for the CSV.
	 */
	public Map getBusinessData(Session session, String entityTypeDomainId, String entityTypeDomainValue,
			Long projectId, String customEntityIdCSV) throws Exception
	{

		Map instanceMap = new HashMap();
		Map customFieldConfigMap = formCustomFieldConfigMapForFilter(
				session, entityTypeDomainValue, projectId);
		LOGGER.debug("entityTypeDomainValue>>  " + entityTypeDomainValue + " customEntityIdCSV>>.."
				+ customEntityIdCSV);
		Collection businessData = CustomFieldsFactory.findByEntityIds(
				session, entityTypeDomainValue, customEntityIdCSV);
		// Either side missing means there is nothing to filter against.
		if (customFieldConfigMap == null || customFieldConfigMap.isEmpty()
				|| businessData == null || businessData.isEmpty())
		{
			LOGGER.debug("Filter present but no custom data ");
		} else
		{
			instanceMap = formCustomFieldDataMapForFilter(session, customFieldConfigMap,
					businessData, entityTypeDomainId);
		}
		return instanceMap;
	}

	/**
	 * Returns a map from column name to field config for the entity type's LOV and Text custom
	 * fields, or null when the project defines none. LOV fields with a domain category also carry
	 * their allowed values.
	 */
	public Map formCustomFieldConfigMapForFilter(Session session,
			String entityTypeDomainValue, Long projectId) throws Exception
	{
		LOGGER.debug(">>formCustomFieldConfigMapForFilter>>START");
		CustomFieldServiceBeanImpl custService = new CustomFieldServiceBeanImpl();
		Map customFieldMap = new HashMap();
		Collection data = CustomFieldInfoFactory.findByEntityAndProject(session, entityTypeDomainValue,
				projectId, "N");
		if (data != null && !data.isEmpty())
		{

			Iterator it = data.iterator();
			CustomFieldInfo customFieldInfo = null;
			CustomFieldDataVO customFieldDataVO = null;
			Collection values = null;
			while (it.hasNext())
			{
				customFieldInfo = (CustomFieldInfo) it.next();
				// Other column types are left out, so they are never filtered on.
				if ("LOV".equals(customFieldInfo.getColumnType())
						|| "Text".equals(customFieldInfo.getColumnType()))
				{
					customFieldDataVO = new CustomFieldDataVO();
					customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo
							.getId());
					customFieldDataVO.setFieldType(customFieldInfo
							.getColumnType());
					// The category id set here makes getValueForKey translate stored ids into
					// domain value text.
					if ("LOV".equals(customFieldInfo.getColumnType())
							&& customFieldInfo.getColumnValues() != null)
					{
						customFieldDataVO.setDomainCategoryId(customFieldInfo
								.getColumnValues().getDomainCategoryId());
						values = custService
								.handleGetDomainValuesAsVOBasedOnCategory(
										session, customFieldInfo
												.getColumnValues()
												.getDomainCategoryId(), projectId);
						ArrayList customFieldValues = new ArrayList(values);
						customFieldDataVO.setValues(customFieldValues);
					}
					customFieldMap.put(customFieldInfo.getColumnName(),
							customFieldDataVO);
				}
			}
			LOGGER.debug(">>formCustomFieldConfigMapForFilter>>END>>SIZE"
					+ customFieldMap.size());
			return customFieldMap;
		}
		return null;
	}

	/**
	 * Builds, for each custom field record, a map of column name to attribute
	 * values, keyed by the id of the entity owning the record.
	 */
	private Map formCustomFieldDataMapForFilter(Session session, Map customFieldConfigMap,
			Collection businessData, String entityTypeDomainId) throws Exception {
		// Records of defects, documents, test cases and requirement types are keyed by their
		// owning entity id. The key is what inbox items carry as customEntityFk.
		LOGGER.debug(">>" + "formCustomFieldDataMapForFilter" + ">>" + "START");
		Map instanceMap = new HashMap();
		Map keyMap = null;
		CustomFields instance = null;
		Long customFieldFk = null;
		Iterator iter = businessData.iterator();
		while (iter.hasNext()) {
			instance = (CustomFields) iter.next();
			if (instance != null) {
				if ("ENTITY_TYPE_DEFECT".equals(entityTypeDomainId)) {
					customFieldFk = CustomFieldsFactory.getEntityIdByCustomField(session, instance
							.getId(), entityTypeDomainId);
				}
				if ("ENTITY_TYPE_DOCUMENT".equals(entityTypeDomainId)) {
					customFieldFk = CustomFieldsFactory.getEntityIdByCustomField(session, instance
							.getId(), entityTypeDomainId);
				} else if ("ENTITY_TYPE_TESTCASE".equals(entityTypeDomainId)) {
					customFieldFk = CustomFieldsFactory.getEntityIdByCustomField(session, instance
							.getId(), entityTypeDomainId);
				} else if (entityTypeDomainId.indexOf("REQ-ENTITY-TYPE-") != -1) {
					customFieldFk = CustomFieldsFactory.getEntityIdByCustomField(session, instance
							.getId(), entityTypeDomainId);
				}
				keyMap = new HashMap();
				// Every configured column is read from the record by reflection through a getter
				// named "get" plus the column name.
				Class customFieldsClass = Class.forName("com.tcs.stest.base.entity.CustomFields");
				String methodToInvoke = null;
				Method meth = null;
				String key = null;
				String columnValue = null;
				Iterator it = customFieldConfigMap.keySet().iterator();
				while (it.hasNext()) {
					key = (String) it.next();
					methodToInvoke = "get" + key;
					// A column with no getter throws NoSuchMethodException to the caller.
					meth = customFieldsClass.getMethod(methodToInvoke);
					columnValue = (String) meth.invoke(instance);
					getValueForKey(session, key, columnValue, keyMap, customFieldConfigMap);
				}
				LOGGER.debug("Custom Keys>>" + keyMap.keySet());
				// Records of any other entity type are stored under the key held from an earlier
				// record, or null for the first.
				instanceMap.put(customFieldFk, keyMap);
			}
		}
		LOGGER.debug(">>" + "formCustomFieldDataMapForFilter" + ">>" + "END");
		return instanceMap;
	}

	/**
	 * Stores a list of values for one column. LOV ids become their domain value text, and other
	 * values are stored as they are. A blank value, or a non-numeric LOV id, stores an empty list.
	 */
	private void getValueForKey(Session session, String columnName, String columnValue, Map keyMap,
			Map customFieldConfigMap) throws Exception {
		LOGGER.debug(columnName + ">>" + columnValue);
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigMap
				.get(columnName);
		Collection attValues = new ArrayList();

		if (customFieldDataVO != null && columnValue != null && columnValue.trim().length() != 0) {
			AttributeValueVO attValueVO = new AttributeValueVO();
			// Only LOV fields carry a category id, as set in formCustomFieldConfigMapForFilter.
			if (customFieldDataVO.getDomainCategoryId() != null) {
				try {
					DomainValues dv = DomainValuesFactory.findByPrimaryKey(session, new Long(
							columnValue));
					if (dv == null) {
						throw new Exception("Domain Value not found>>" + columnValue);
					}
					columnValue = dv.getDomainValue();
				} catch (NumberFormatException n) {
					// A non-numeric id is treated as inconsistent data: the column gets an empty
					// list, which never matches a filter.
					LOGGER.debug("Data in Consistent Exception" + n.getMessage());
					columnValue = null;
					keyMap.put(columnName, attValues);
					return;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
			// Id and value both hold the text. This matches the filter VOs built by
			// handleGetFilterAttrValueMap, whose id is the domain value text.
			attValueVO.setId(columnValue);
			attValueVO.setValue(columnValue);
			attValues.add(attValueVO);
		}
		keyMap.put(columnName, attValues);
	}

	/**
	 * Method will be used to filter the list of instances based on the applied
	 * filter. There can be multiple filters / values corresponding to one
	 * column
	 * 
	 * @param customEntityIdCSV
	 *            This is a string containing inbox ids , seperated by comma
	 * @param filterAttrValMap
	 *            This is the filter criteria in form of column name to
	 *            attribute values
	 * @param businessDataMap
	 *            Business data of the Entity , generally used to fetch custom
	 *            data against an inbox
	 * @param inboxMap
	 *            inbox entries keyed by instance id
	 * @return the inbox entries of the instances passing the filter
	 * @throws Exception
	 */
	public Collection filterInstances(String customEntityIdCSV, Map filterAttrValMap,
			Map businessDataMap, Map inboxMap) throws Exception {
		// The timing label is shared with applyCustomFieldsFilterForInbox.
		StestLogger.startMethodInstrument("SearchServiceImpl", " filterInstances ");
		// Ids must be numeric. A non-numeric entry throws NumberFormatException.
		String[] instanceIdArr = customEntityIdCSV.split(",");
		Long instanceId = null;
		int length = instanceIdArr.length;
		Map instanceAttrValMap = null;
		Collection attrValues = null;
		Collection filterAttrValues = null;
		Iterator filterKeyItr = null;
		String attributeId = null;
		boolean includeInstance = true;
		List filteredResults = new ArrayList();
		Collection worklistDetailsForInstance = null;
		Iterator worklistItr = null;
		StringBuffer sb = new StringBuffer();
		Long workflowTxnId = null;
		Timestamp lastUpdatedForInstance = null;
		InboxVO inboxVO = null;
		for (int i = 0; i < length; i++) {
			// Records without custom data are left out entirely.
			instanceId = new Long(instanceIdArr[i]);
			instanceAttrValMap = (Map) businessDataMap.get(instanceId);
			if (instanceAttrValMap == null || instanceAttrValMap.isEmpty())
				continue; // instances without custom field data are skipped
			includeInstance = true;
			filterKeyItr = filterAttrValMap.keySet().iterator();

			// Every filter key must match (AND), and any one value within a key suffices (OR). For
			// example, the filter {COL1:[High, Medium], COL2:[East]} against {COL1:[High],
			// COL2:[West]} passes COL1 but fails COL2, so the item is dropped.
			while (filterKeyItr.hasNext() && includeInstance) {
				attributeId = (String) filterKeyItr.next();
				// copy so that retainAll leaves the business data untouched
				attrValues = new ArrayList((Collection) instanceAttrValMap.get(attributeId));
				filterAttrValues = (Collection) filterAttrValMap.get(attributeId);
				if (attrValues == null || filterAttrValues == null || filterAttrValues.isEmpty()) {
					// no filter values for this attribute
				} else {
					attrValues.retainAll(filterAttrValues);
					LOGGER.debug("attrValues b4 retains :" + attrValues);
					LOGGER.debug("filterAttrValues b4 retains :" + filterAttrValues);
				}
				// A key with no filter values still requires the instance to have some value for
				// it.
				includeInstance = attrValues == null || attrValues.isEmpty() ? false : true;
			}
			if (includeInstance) {
				LOGGER.debug("includeInstance out while:" + includeInstance);
				// Every passing id must have an inbox entry, or an Exception is thrown.
				inboxVO = (InboxVO) inboxMap.get(instanceId);
				if (inboxVO == null)
					throw new Exception("InboxVO Cannot be null");
				filteredResults.add(inboxVO);
			}
		}
		StestLogger.endMethodInstrument("SearchServiceImpl", " filterInstances ");
		return filteredResults;
	}

	/**
	 * This method gives the map containing the column key and the attributeVo
	 * for that particular column from user_cust_field_map.
	 */
	public Map handleGetFilterAttrValueMap(Session session, Long projectId, String userId,
			String entityType) throws Exception {
		// Returns a map from column name to the user's filter values. Domain values give their
		// text unless deleted, and free text gives the text itself. Several rows for the same
		// column accumulate into one list.
		StestLogger.startMethodInstrument("WorkflowServiceImpl", "handleGetFilterAttrValueMap");
		Map filterAttrValueMap = new HashMap();
		try {
			// The false argument is passed straight through to the filter map lookup.
			Collection details = UserCustFieldMapFactory.findGroupOrUserCustFieldMap(session,
					projectId, entityType, false, userId);
			if (details != null) {
				LOGGER.debug(">>>>user<<<<<" + userId);
				LOGGER.debug(">>>>details<<<<<" + details.size());
				UserCustFieldMap info = null;
				UserCustFieldVal instance = null;
				DomainValues attrValueEntity = null;
				Iterator iterValue = null;
				String attrValueDeleteFlag = null;
				for (Iterator iterAtt = details.iterator(); iterAtt.hasNext();) {
					info = (UserCustFieldMap) iterAtt.next();
					String columnName = info.getCustomFieldInfo().getColumnName();
					// Reused when an earlier row had the same column, so the values accumulate.
					Collection attrValues = (Collection) filterAttrValueMap.get(columnName);
					Collection userAttributeValues = info.getUserCustFieldVal();
					if (userAttributeValues != null && !userAttributeValues.isEmpty()) {
						iterValue = userAttributeValues.iterator();
						while (iterValue.hasNext()) {
							instance = (UserCustFieldVal) iterValue.next();
							AttributeValueVO attrValueVO = null;
							attrValueEntity = instance.getCustFieldValue();
							if (attrValueEntity != null) {
								attrValueDeleteFlag = attrValueEntity.getDeleteFlag();
								// Deleted domain values are skipped, so a filter left with only
								// deleted values adds no entry for its column.
								if (!"Y".equals(attrValueDeleteFlag)) {
									attrValueVO = new AttributeValueVO();
									attrValueVO.setId(attrValueEntity.getDomainValue());
								}
							} else {
								// A value with no domain value is treated as free text.
								attrValueVO = new AttributeValueVO();
								attrValueVO.setId(instance.getFreeText());
							}
							if (attrValueVO != null) {
								// The list is created only for the first kept value, so a column
								// with no usable values gets no key.
								if (attrValues == null) {
									attrValues = new ArrayList();
									LOGGER.debug("columnName geta s val" + columnName);
									filterAttrValueMap.put(columnName, attrValues);
								}
								attrValues.add(attrValueVO);
							}
						}
					}
					LOGGER.debug("attrValues for columnName " + columnName + " is " + attrValues);
				}
			}
			LOGGER.debug("handleGetFilterAttrValueMap size" + filterAttrValueMap.size());
			StestLogger.endMethodInstrument("WorkflowServiceImpl", "handleGetFilterAttrValueMap");
			return filterAttrValueMap;
		} catch (Exception e) {
			LOGGER.debug("Exception handleGetFilterAttrValueMap method");
			LOGGER.printStackTrace(e);
			throw e;
		}
	}

	// Batch processor to send batch mails
	@Override
	public void handleMailScheduler(Session session) throws Exception {
		// Sends queued mails in batches. It reads up to NO_MAILS_PER_BATCH pending rows and builds
		// each body from the salutation, param7, an optional password and the signature. When a
		// row has more recipients than NO_RECIPIENTS_PER_MAIL, they are sent in chunks, and
		// param11 records how many were mailed so a later run resumes. Rows end as "C" when done,
		// or "E" after SendFailedException. Errors are logged, not thrown.
		LOGGER.debug("Inside handleMailScheduler");

		try {

			// The limit counts send attempts across all rows, not rows.
			int noMailsPerBatch = ApplicationProperties.NO_MAILS_PER_BATCH;
			int noOfRecipientsPerMail = ApplicationProperties.NO_RECIPIENTS_PER_MAIL;

			// Only pending "P" rows of the mail program are read, at most noMailsPerBatch of them.
			ArrayList mailRecs = (ArrayList) BatchjobqueueFactory.findByStatusAndProgramId(session,
					"P", BaseConstants.MAIL_BATCH_PROGRAM_ID,
					noMailsPerBatch);

			Iterator mailRecsIter = mailRecs.iterator();
			int currentRecipientsCount = 0;
			int previouslySentRecipientsCount = 0;
			// These are declared outside the loop and reset at its end, so a row without param3
			// starts with a null Cc.
			String toUsersCSV = null, ccUsersCSV = null, subject = null, salutation = null, body = "", signature = null;
			boolean isException = false;
			boolean isMailPending = false;
			boolean sendFailedException = false;
			int numberOfMailssent = 0;
			MailSender ms = new MailSender();

			LOGGER.debug("Mail Quartz Scheduler Being Invoked..size>>" + mailRecs.size());

			Batchjobqueue batchJobQueue = null;
			while (mailRecsIter.hasNext()) {
				batchJobQueue = (Batchjobqueue) mailRecsIter.next();
				LOGGER.debug("id = " + batchJobQueue.getId());
				toUsersCSV = batchJobQueue.getParam2();
				if (batchJobQueue.getParam3() != null
						&& !batchJobQueue.getParam3().equalsIgnoreCase("")) {
					LOGGER.debug("batchJobQueue.getParam3() is not null");
					ccUsersCSV = batchJobQueue.getParam3();
				}
				LOGGER.debug("toUsersCSV " + toUsersCSV);
				LOGGER.debug("ccUsersCSV " + ccUsersCSV);

				salutation = batchJobQueue.getParam4();
				signature = batchJobQueue.getParam5();
				subject = batchJobQueue.getParam6();
				String attachementCSV = batchJobQueue.getParam12();
				body = "";

				// The salutation comes first, followed by "<BR/>", because the body is sent as
				// HTML.
				if (salutation != null) {
					body = body.concat(salutation).concat("<BR/>");
				}
				body = body.concat(batchJobQueue.getParam7());

				// Send the latest password
				if ("PasswordResetMailBatch".equals(batchJobQueue
						.getParam1())) {
					// Password reset rows carry the password encrypted in param10. It is decrypted
					// only here, for the body.
					String param10 = PasswordService.decrypt(batchJobQueue.getParam10());
					body = body.concat(" : ").concat(
							"<span style=\"font-family:Arial;font-size:12px\">").concat(param10)
							.concat("</span>").concat("<BR/>");
				}

				// The signature goes last, after a break.
				if (signature != null) {
					body = body.concat("<BR/>").concat(signature);
				}

				// the body of a password mail holds the password and is not logged
				if (!"PasswordResetMailBatch".equals(batchJobQueue.getParam1())) {
					LOGGER.debug("body = " + body);
				}
				String finalToUsers = toUsersCSV;
				String finalCCUsers = ccUsersCSV;

				// A trailing comma is dropped, as in "a@x,b@y," becoming "a@x,b@y".
				if (toUsersCSV != null
						&& !"".equals(toUsersCSV.trim())
						&& ",".equals(finalToUsers.substring(finalToUsers
								.length() - 1, finalToUsers.length()))) {
					finalToUsers = finalToUsers.substring(0, finalToUsers.length() - 1);
				}
				if (ccUsersCSV != null
						&& !"".equals(ccUsersCSV.trim())
						&& ",".equals(finalCCUsers.substring(finalCCUsers
								.length() - 1, finalCCUsers.length()))) {
					finalCCUsers = finalCCUsers.substring(0, finalCCUsers.length() - 1);
				}
				// Empty strings instead of null, so the splitting and counting below work.
				if (finalToUsers == null) {
					finalToUsers = "";
				}
				if (finalCCUsers == null) {
					finalCCUsers = "";
				}

				// Count of To and CC recipients - Start
				String[] toUserArray = finalToUsers.split(",");
				String[] cCUserArray = finalCCUsers.split(",");
				// Recipients are counted by "@" signs, so one address per "@" is assumed. For
				// example, "a@x,b@y" counts 2.
				int toUSersCount = finalToUsers.length()
						- finalToUsers.replaceAll("@", "")
								.length();
				int ccUSerCount = finalCCUsers.length()
						- finalCCUsers.replaceAll("@", "")
								.length();
				// Count of To and CC recipients - End
				isException = false;
				sendFailedException = false;
				// Each pass sends one chunk. The loop continues while recipients remain and the
				// batch limit is not reached.
				do {
					previouslySentRecipientsCount = 0;
					currentRecipientsCount = 0;
					isMailPending = false;
					// Chunking starts only when the total exceeds the per-mail limit. Otherwise
					// one mail goes to everyone.
					if (toUSersCount + ccUSerCount > noOfRecipientsPerMail) {
						finalToUsers = "";
						finalCCUsers = "";
						if (null != batchJobQueue.getParam11()
								&& !"".equals(batchJobQueue.getParam11()
										.trim())) {
							// The progress from an earlier pass or run, read from the row.
							previouslySentRecipientsCount = Integer.parseInt(batchJobQueue
									.getParam11());
						}

						// Example with 3 To, 4 Cc, a limit of 5 and no progress: positions 1 to 5
						// take all 3 To and Cc 1 to 2, param11 becomes 5, and mail is still
						// pending. The next pass takes Cc 3 to 4 and finishes.
						if (toUSersCount > previouslySentRecipientsCount) {
							for (int i = previouslySentRecipientsCount + 1; i <= previouslySentRecipientsCount
									+ noOfRecipientsPerMail; i++) {
								if (i <= toUSersCount) {
									if ("".equals(finalToUsers.trim())) {
										finalToUsers = toUserArray[i - 1];
										currentRecipientsCount++;
									} else {
										finalToUsers = finalToUsers + ","
												+ toUserArray[i - 1];
										currentRecipientsCount++;
									}
								} else if (i > toUSersCount && i <= ccUSerCount + toUSersCount) {
									if ("".equals(finalCCUsers.trim())) {
										finalCCUsers = cCUserArray[i - toUSersCount - 1];
										currentRecipientsCount++;
									} else {
										finalCCUsers = finalCCUsers + ","
												+ cCUserArray[i - toUSersCount - 1];
										currentRecipientsCount++;
									}
								}
							}
						} else {
							// All To recipients were sent earlier, so positions are offset past
							// them into the Cc array.
							for (int i = previouslySentRecipientsCount + 1; i <= previouslySentRecipientsCount
									+ noOfRecipientsPerMail; i++) {
								if (i <= ccUSerCount + toUSersCount) {
									if ("".equals(finalCCUsers.trim())) {
										finalCCUsers = cCUserArray[i - toUSersCount - 1];
										currentRecipientsCount++;
									} else {
										finalCCUsers = finalCCUsers + ","
												+ cCUserArray[i - toUSersCount - 1];
										currentRecipientsCount++;
									}
								}
							}
						}
						// More recipients remain beyond this chunk.
						if (toUSersCount + ccUSerCount > previouslySentRecipientsCount
								+ currentRecipientsCount) {
							isMailPending = true;
						}
						LOGGER.debug("toUSersCount::" + toUSersCount + "--ccUSerCount--"
								+ ccUSerCount);
						LOGGER.debug("finalCCUsers:::" + finalCCUsers + "finalToUsers:::"
								+ finalToUsers);
						LOGGER.debug("previouslySentRecipientsCount:::"
								+ previouslySentRecipientsCount);
						LOGGER.debug("currentRecipientsCount:::" + currentRecipientsCount);
					}
					LOGGER.debug("Sending Mail");
					LOGGER.debug("isMailPending:" + isMailPending);
					// No recipient at all ends the row's loop without sending. The row is then
					// marked complete below.
					if ((finalToUsers == null || "".equals(finalToUsers))
							&& (finalCCUsers == null || "".equals(finalCCUsers))) {
						break;
					}
					try {
						// ////////////// Sending Mail - Start
						if (null != attachementCSV && !attachementCSV.isEmpty()) {
							// Attachments in param12 are split on the separator shown.
							String[] attachementList = attachementCSV
									.split("!@Split@!");
							ms.sendHtmlMail(finalToUsers, finalCCUsers, subject, body,
									attachementList);
						} else {
							ms.sendHtmlMail(finalToUsers, finalCCUsers, subject, body);
						}
					} catch (SendFailedException ex) {
						// A rejected address list marks the row "E". Its chunk still counts as
						// sent, so progress moves past the bad addresses.
						batchJobQueue.setRecstate("E");
						LOGGER.error("**SendFailedException occured for the record ::**"
								+ batchJobQueue.getId());
						LOGGER.error("Failed mail TO Users:::" + finalToUsers);
						LOGGER.error("Failed mail CC Users:::" + finalCCUsers);
						LOGGER.error("Invalid Recipients List: " + ex.getInvalidAddresses());
						if (null != ex.getInvalidAddresses()) {
							LOGGER.error("Invalid Recipients List Size: "
									+ ex.getInvalidAddresses().length);
						}
						LOGGER.printStackTrace(ex);
						isException = true;
						sendFailedException = true;
					} catch (Exception e) {
						LOGGER.printStackTrace(e);
						LOGGER.error("Exception in Sending mail for Record "
								+ batchJobQueue.getId());
						LOGGER.error("Failed mail TO Users:::" + finalToUsers);
						LOGGER.error("Failed mail CC Users:::" + finalCCUsers);
						isException = true;
					}
					// After any other exception progress is not advanced, so the same chunk is
					// sent again later.
					if (isMailPending && (!isException || sendFailedException)) {
						// Store the number of recipients mailed so far
						batchJobQueue.setParam11(String
								.valueOf(previouslySentRecipientsCount
										+ currentRecipientsCount));
					}
					// param9 records the last attempt. Update and flush after every mail keep the
					// progress even if a later send fails.
					batchJobQueue.setParam9(new Timestamp(System.currentTimeMillis())
							.toString());
					session.update(batchJobQueue);
					session.flush();
					// ////////////// Sending Mail - End
					numberOfMailssent++;
				} while (numberOfMailssent != noMailsPerBatch && isMailPending);

				// The limit was reached mid-row. The row stays "P" with its progress in param11
				// for the next run.
				if (numberOfMailssent == noMailsPerBatch && isMailPending) {
					break;
				}

				finalToUsers = null;
				finalCCUsers = null;
				toUserArray = null;
				cCUserArray = null;
				boolean isUpdated = false;
				// A row completes only without an exception and when not already "E". A row with a
				// generic error stays "P" and is retried.
				if (!isException
						&& !batchJobQueue.getRecstate().trim()
								.equals("E")) {
					batchJobQueue.setRecstate("C");
					isUpdated = true;
					LOGGER.error("Mail Sent and Status Updated for Record >" + batchJobQueue.getId());
				}
				// Progress is cleared once nothing is pending, so a reused row would start from
				// position 1.
				if (null != batchJobQueue.getParam11() && !isMailPending) {
					batchJobQueue.setParam11(null);
					isUpdated = true;
				}
				if (isUpdated) {
					session.update(batchJobQueue);
				}

				toUsersCSV = null;
				ccUsersCSV = null;
				salutation = null;
				signature = null;
				subject = null;
				// Stop once the batch limit is used up, even if more rows were read.
				if (numberOfMailssent == noMailsPerBatch) {
					break;
				}
			}
		} catch (Exception e) {
			// Every error is logged and swallowed, so a failing run never propagates to the
			// scheduler.
			LOGGER.printStackTrace(e);
		}
	}
}
