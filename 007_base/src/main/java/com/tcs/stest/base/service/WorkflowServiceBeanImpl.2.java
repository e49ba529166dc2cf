package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.workflow.vo.BusinessKeyVO;
import com.tcs.workflow.vo.UserVO;
import com.tcs.workflow.vo.WorkflowStatusVO;
import com.tcs.workflow.vo.WorkflowTransactionVO;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class WorkflowServiceBeanImpl extends WorkflowServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(WorkflowServiceBeanImpl.class.getName());

	private void saveInMailBatchjobqueue(Session session, TenantVO tenantVO, Long projectId,
			Map stdMap, Set toList, Set ccList,
			MailingOptions mailingOptions, String entityId,
			String entityTypeDomainId, String inboxItemType,Long businessKeyId) throws Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "saveInBatchjobqueue");
		try
		{
			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
			Batchjobqueue batchMail = new BatchjobqueueImpl();
			batchMail.setRecstate("P");
			batchMail.setProgramId(BaseConstants.MAIL_BATCH_PROGRAM_ID);
			batchMail.setParam1("RouteMailBatch");

			LOGGER.debug(">>TO List:" + toList.size());
			String toListString = sharedService.EmailIdCSVByDisableMailsFlag(toList);
			LOGGER.debug(">>TO toListString:" + toListString);
			batchMail.setParam2(toListString);

			LOGGER.debug(">>CC List:" + ccList.size());
			//removing the same emailid from ccList incase it also exists in toList
			//to avoid duplicate mail for the same user
			if (!toList.isEmpty() && !ccList.isEmpty()) {
				// Recipients named in both lists stay only in the TO list; this changes the
				// caller's ccList set in place.
				ccList.removeAll(toList);
			}
			LOGGER.debug(">>CC List with duplicates removed:" + ccList.size());
			String ccListString = sharedService.EmailIdCSVByDisableMailsFlag(ccList);
			LOGGER.debug(">>TO ccListString:" + ccListString);
			// Param3 stays unset when the CC list produces no addresses.
			if ((ccListString != null) && (!ccListString.equalsIgnoreCase("")))
			{
				batchMail.setParam3(ccListString);
			}

			batchMail.setParam4(
					ApplicationProperties.MAIL_TEMPLATE_PREFIX
							+ mailingOptions.getSalutation()
							+ ApplicationProperties.MAIL_TEMPLATE_SUFFIX);

			batchMail.setParam5(ApplicationProperties.GENERAL_SIGNATURE);

			Map attMap = getAttMapForMail(session, tenantVO, projectId,entityId, entityTypeDomainId,
					inboxItemType,businessKeyId);	
			attMap.putAll(stdMap);
			String message = null;
			// Bulk item types use fixed subject templates; every other type uses the subject from
			// mailingOptions.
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
			// Substitution runs only on non-blank text that holds a "$", so a null subject is
			// stored as is.
			if(message!=null && !"".equalsIgnoreCase(message.trim()) && message.contains("$")){
				message = formTemplateMessage(message,attMap,"[$][a-zA-Z0-9]+");
			}

			LOGGER.debug(">>>>after subMessage<<<<<"+message);
			batchMail.setParam6(message);

			if ("WORKFLOW_ITEM_TYPE_REQUIREMENT_LIST".equals(inboxItemType)) {
				message = ApplicationProperties.MAIL_REQUIREMENT_BULK_WORKFLOW_MSGBODY;
			} else if("WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER".equals(inboxItemType)) {
				message = ApplicationProperties.MAIL_REQUIREMENT_SET_DOCUMENT_BULK_WORKFLOW_MSGBODY;
			} else if("WORKFLOW_ITEM_TYPE_TESTCASE_LIST".equals(inboxItemType)) {
				message = ApplicationProperties.MAIL_TEST_BULK_WORKFLOW_MSGBODY;
			} else if("WORKFLOW_ITEM_TYPE_TEXEC_LIST".equals(inboxItemType)) {
				message = ApplicationProperties.MAIL_TEXEC_BULK_WORKFLOW_MSGBODY;
			} else {
				// If getMsgBody returns null, this concatenation yields the text "null" followed
				// by the suffix, so the body is never null on this branch.
				message = mailingOptions.getMsgBody();
				message = message + ApplicationProperties.WORK_FLOW_BODYMSG_SUFFIX;
			}


			LOGGER.debug(">>>>before bodyMessage<<<<<"+message);
			if(message!=null && !"".equalsIgnoreCase(message.trim()) && message.contains("$")){
				message = formTemplateMessage(message,attMap,"[$][a-zA-Z0-9]+");
			}

			LOGGER.debug(">>>>after bodyMessage<<<<<"+message);

			// Line breaks become <BR> because the body is wrapped in the HTML mail template below.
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

			// Param8 holds the queue time as the Timestamp text form, e.g. "2000-01-31
			// 13:45:10.5".
			batchMail.setParam8(new Timestamp(new Date().getTime()).toString());

			// The mail row is only saved when at least one recipient string is non-empty, so a
			// mail with no recipients is never queued.
			if((toListString != null && !toListString.isEmpty()) || (ccListString != null && !ccListString.isEmpty())){
				session.save(batchMail);
			}
		}
		catch (Throwable th)
		{
			LOGGER.printStackTrace(th);
			// Any failure, including a failure to save, is rethrown as a system exception so the
			// caller's transaction sees it.
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "saveInBatchjobqueue");
		}
	}


	public String getValue(DomainValues dv) {

		String value = "";

		if (dv != null)
			value = dv.getDomainValue();

		return value;

	}

	public String getValue(AppUser user) {

		String value = "";

		if (user != null)
			value = user.getName() + "(" + user.getUserId() + ")";

		return value;

	}

	public String getValue(Timestamp time) {

		String value = "";

		SimpleDateFormat dbDateFormat = new SimpleDateFormat(ApplicationProperties.DATE_TIME_FORMAT);

		if (time != null) {

			value = dbDateFormat.format(time);

		}

		return value;

	}

	/**
	 * Builds the placeholder map from the "getAttachMapForMail" event handlers. Handler failures
	 * are logged and swallowed, so the mail is still queued, with an empty map or whatever keyMap
	 * the handlers stored.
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

			eventProcessor.invokeBeforeMethod();

			// If no handler stored a keyMap this is null, and putAll in the caller then throws a
			// NullPointerException.
			keyMap = (Map) eventInput.getInputData("getAttMapForMail-before", "keyMap");
			LOGGER.debug("keyMap is : " + keyMap);
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);			
		}

		return keyMap;
	}

	/**
	 * Stores the display text for one custom field under "$" plus its column name. LOV and
	 * MultiSelect values are comma-separated domain value ids, and UserSelect and UserMultiSelect
	 * values are user ids; each becomes readable text joined by ", ", e.g. "12,15" gives
	 * "Name1(u1), Name2(u2)". Any other type is stored unchanged.
	 */
	public void getValueForKeyForMail(Session session, String columnName, String columnValue, Map keyMap,
			Map customFieldConfigMap) throws Exception {
		LOGGER.debug(columnName + ">>" + columnValue);
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigMap.get(columnName);
		if (customFieldDataVO != null && columnValue != null && columnValue.trim().length() != 0)  {
			if(customFieldDataVO.getFieldType() != null){
				if ((customFieldDataVO.getFieldType().trim().equals("LOV".trim())) || (customFieldDataVO.getFieldType().trim().equals("MultiSelect".trim()))) {
					String[] coloumnIndividualValues = columnValue.split(",");
					columnValue = "";
					for (int i = 0; i < coloumnIndividualValues.length; i++) {
						String eachColoumnValue = coloumnIndividualValues[i];
						// An id that is not a number throws NumberFormatException, and a missing
						// id fails the whole call.
						DomainValues dv = DomainValuesFactory.findByPrimaryKey(session, new Long(eachColoumnValue));
						if (dv == null) {
							// columnValue was already reset, so the message holds only the values
							// joined so far.
							throw new Exception("Domain Value not found>>" + columnValue);
						}
						if (columnValue.equals("")) {
							columnValue = dv.getDomainValue();
						} else {
							columnValue += ", " + dv.getDomainValue();
						}
					}
				}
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
		keyMap.put("$" + columnName, columnValue);

	}

	// replaces every placeholder matched by regex with its value from hashValues
	public static String formTemplateMessage(String message,Map hashValues,String regex) {

		Pattern p = Pattern.compile(regex);

		Matcher m = p.matcher(message);
		
		while (m.find()) {
			
			// Keys in hashValues include the leading "$", so the key is the matched text as is,
			// e.g. "$Name" looks up "$Name" as stored by getValueForKeyForMail.
			String pattern = ((m.group())!=null? m.group().trim():m.group());
			LOGGER.debug("hashValues>>:"+hashValues);
			String value = (String) hashValues.get(pattern);

			LOGGER.debug(":@Message ::: "+message
					+" :@Pattern ::: "+pattern
					+">>:@Value:::"+value);
			LOGGER.debug(":@regex ::: "+regex);

			// A placeholder with no value is removed from the message rather than left in place.
			if(value == null) {
				
				value = "";		
				
			}

			// The first replace removes placeholders written with a leading backslash; the second
			// pass escapes "$" in the value so replaceAll treats it as literal text, since an
			// unescaped "$" in a replacement is read as a group reference and would throw or
			// substitute wrongly.
			message = message.replace("\\"+pattern, value);
			value = value.replace("$", "\\$");
			// The "\\" prefix escapes the placeholder's leading "$", which is a regex anchor;
			// without it the pattern would never match. Every occurrence is replaced, so later
			// finds of the same key hit text already substituted and only look up the key again.
			message = message.replaceAll("\\"+pattern, value);

			LOGGER.debug(":@Message ::: "+message);

		}

		return message;
	}
	/**
	 * Returns null for null or empty tags, otherwise the tag with the baseline prefix.
	 */
	static String formatTag(String tag){
		return (tag != null && !"".equals(tag)) ?(ApplicationProperties.ENTITY_BASELINE_TAG_PREFIX + tag):null;
	}

	/**
	 * Drops everything up to and including the first underscore, e.g. "T1_Review" gives "Review";
	 * names without an underscore come back as given, and null gives "".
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
			// The incoming transaction id is kept as the previous id before the defect
			// reassignment below may replace workflowTxnId.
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

			// txnDetails[0] is the workflow transaction id used later when queuing mails.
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

			TransactionStep step = TransactionStepFactory.findPendingTxnStep(session, workflowTxnId);

			String completedStepName = TransactionStepFactory.findCompletedTxnStepName(session, workflowTxnId);

			// step is assumed non-null; with no pending step this throws and surfaces as a system
			// exception.
			String allocationTypeForFromStep = step.getIsRoundRobin();

			boolean claimed = false;
			LOGGER.debug("Claim CONSTANT ? R");
			LOGGER.debug("Claim allocationTypeForFromStep " + allocationTypeForFromStep);

			WorkflowTransaction workflowTxn = WorkflowTransactionFactory.findByPrimaryKey(session, workflowTxnId);

			// An unassigned item must be claimed first; a false result means another user already
			// acted on it, handled in the else branch at the end.
			if (workflowTxn.getTargetUser() == null) {
				LOGGER.debug("target User null so claiming");
				claimed = WorkflowEngineDelegate.claimWorkItem(tenantVO, workflowTxnId, sourceUserId, processOwnersItem);
			} else {
				// a defect item of the owner that is assigned to another user is reassigned to the source user
				claimed = true;
				if ("ENTITY_TYPE_DEFECT".equals(entityType) && processOwnersItem && !(sourceUserId.equals(workflowTxn.getTargetUser().getUserId()))) {
					boolean reassigned = WorkflowEngineDelegate.delegateWorkItem(tenantVO, workflowTxnId, sourceUserId, "", false);

					if (!reassigned) {
						throw new Exception("Unable to reassign");
					}

					// Reassignment creates a new pending transaction, so routing must use its id
					// rather than the one passed in.
					workflowTxnId = WorkflowTransactionFactory.getPendingWorkflowTxnIdForDefect(session, entityId, projectId);

					LOGGER.debug("reassigned and the new workflowTxnId" + workflowTxnId);
				}
			}

			WorkflowTransactionVO workflowTransactionVO = new WorkflowTransactionVO();
			workflowTransactionVO.setWorkflowTransactionId(workflowTxnId);

			if (claimed) {

				boolean isDecisionLogic;
				// A blank routing criterion means the route is chosen by decision logic, which is
				// refused for list or bulk items.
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

				// This flag is set to true on both paths; the isDecisionLogic value passed below
				// is what distinguishes them.
				workflowVO.setByDecisionLogic(true);
				workflowTransactionVO.setRoutingCriterion(routingCriterion);
				workflowVO.setRoutingCriterion(routingCriterion);

				String comments = workflowVO.getComments();
				workflowTransactionVO.setComments(comments);

				BusinessKeyVO bkeyVO = new BusinessKeyVO();
				bkeyVO.setKey7("");
				workflowTransactionVO.setBusinessKey(bkeyVO);

				Long stepId = step.getId();
				Long toStepId = populateAllocationTypeDetails(session,stepId, workflowVO, workflowTransactionVO, isDecisionLogic);

				// set the source user
				UserVO sourceUser = new UserVO();
				sourceUser.setUserId(sourceUserId);
				workflowTransactionVO.setSourceUser(sourceUser);
				// WORKFLOW Route Call
				WorkflowStatusVO workflowEngineStatusVO = null;
				workflowEngineStatusVO = WorkflowEngineDelegate.routeWorkflow(tenantVO, workflowTransactionVO);
				success = workflowEngineStatusVO.isSuccessful();
				msg = workflowEngineStatusVO.getMessage();
				if(success){
					LOGGER.debug(":@handleRouteWorkflow_toStepId: " + toStepId);
					LOGGER.debug(":@handleRouteWorkflow_Return_from_workflow_engine: " + workflowEngineStatusVO.getWorkflowTxnIds());

					// Post-route updates run before the mail is queued because the business key id
					// they return is used in the mail placeholders.
					Long businessKeyId = afterWorkflowAction(session, tenantVO, stepId,toStepId, workflowVO, workflowEngineStatusVO, "route");

					statusVO.setErrorMap(workflowVO.getErrorMap());
					LOGGER.debug(":@handleRouteWorkflow_workflowVO.getErrorMap() : " + workflowVO.getErrorMap() +" ::@workflowVO.getUpdateCallStep() : " + workflowVO.getUpdateCallStep()+" ::@workflowVO.getUpdateParentReqs() : " + workflowVO.getUpdateParentReqs());

					insertForMailBatch(session, tenantVO, sourceUserId, projectId, txnId, stepId, routingCriterion,
							workflowEngineStatusVO.getWorkflowTxnIds(), entityId, entityType, inboxItemType,businessKeyId);

				}
				statusVO.setSuccessful(success);
				statusVO.setMessage(msg);

			} else {

				if ("ENTITY_TYPE_DEFECT".equals(entityType)) {
					msg = ApplicationProperties.DEFECT_CLAIM_ACTION_DONE_BY_ANOTHER_USER;
				} else {
					String entityTypeLabel = StestUtilities.getEntityTypeLabel(entityType);
					msg = ApplicationProperties.ENTITY_WORKFLOW_ACTION_DONE_BY_ANOTHER_USER;
					msg = String.format(msg, entityTypeLabel);
				}
				// Throws, so the return below is reached only after a routing attempt; a failed
				// route returns with successful false and the engine's message.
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

}
