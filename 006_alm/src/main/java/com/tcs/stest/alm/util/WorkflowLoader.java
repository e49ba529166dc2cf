/*
 * Builds a project's workflow, a transaction with numbered steps and routing definitions between
 * them, either from a JSON classpath resource or by copying every workflow of another project. The
 * JSON path reads the text with getText and deserializes it into a TxnVO. transformJsonInput,
 * transformTxnSteps and transformRDs then validate it and resolve names to ids, and DefectService
 * saves each stage. Order is fixed: the transaction is saved before its steps, and steps are saved
 * and flushed before routing definitions, which need the generated step ids. All methods are
 * static and share only the logger.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.entity.CustomFieldInfoFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.service.DefectService;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.RDVO;
import com.tcs.stest.alm.vo.TxnStepVO;
import com.tcs.stest.alm.vo.TxnVO;
import com.tcs.stest.alm.vo.WorkFlowSubEntityTypeVO;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.workflow.CustomMailingOptions;
import com.tcs.stest.base.entity.workflow.ForwardUserStepMapping;
import com.tcs.stest.base.entity.workflow.ForwardUserStepMappingFactory;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsFactory;
import com.tcs.stest.base.entity.workflow.RoutingDefinition;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.Transaction;
import com.tcs.stest.base.entity.workflow.TransactionFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.TenantVO;

import flexjson.JSONDeserializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

/**
 *
 * Utility class to load the default workflow configuration for different entity types (Test Case , Requirement, Defect,Document) from json file.
 */




public class WorkflowLoader {
	
	/**
	 * Used for debug tracing throughout, and for the stack traces logged when the environment-type
	 * event fails in copyWorkflowConfig.
	 */
	private final static StestLogger LOGGER = StestLogger.getLogger(WorkflowLoader.class.getName());
		
	
	/** 
	 * Loads this default workflow configuration for a project.  The workflow JSON file is read from the supplied filepath field
	 * @param projectId
	 * @param jsonFilePath - File path
	 * @throws IOException if the JSON file is not able to read
	 * @throws StestException
	 */
	@SuppressWarnings("unchecked")
	public static void loadDefaultWorkflowConfig(Session session, TenantVO tenantVO, String entityType, Long projectId,
			String jsonFilePath, WorkFlowSubEntityTypeVO workFlowSubEntityTypeVO) throws IOException, StestException {
		
		// Both must be present before anything is read. The entity type string drives every later
		// lookup, and the project id scopes roles, statuses and the new transaction.
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(entityType, "entityType");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
		
		//Convert the file contents to string.
		String jsonStr =  getText(jsonFilePath);
		LOGGER.debug("jsonStr: " + jsonStr);
		
		//Deserialize the json string and create an in memory workflow object.
		TxnVO txnVO = new JSONDeserializer<TxnVO>().use(null, TxnVO.class).deserialize(jsonStr);
		// use(null, TxnVO.class) makes the JSON root deserialize as a TxnVO. Its steps and
		// routing-definition lists are the ones transformJsonInput later requires to be non-empty.
		LOGGER.debug("txnVO:" + txnVO);
		LOGGER.debug("config:" + txnVO.getTxnSteps());
		LOGGER.debug("config:" + txnVO.getRoutingDefns());
		
		//Get the id of the entity type - this is the transaction entity for which the workflow is to be configured.
		Long entityTypeId = DomainValuesFactory.getIdByDomainValueAndCategory(session, entityType, "ENTITY_TYPE");
		// The entity type must exist as a domain value in the ENTITY_TYPE category. For example,
		// "Defect" resolves only if that value is present, and otherwise the load stops here.
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(entityTypeId, "entityTypeId");
		LOGGER.debug("entityTypeId:" + entityTypeId);
		
		//Get the entity label - this is the label of the entity for which the workflow is to be configured.
		String entityLabel = getEntityTypeLabel(entityType, session, workFlowSubEntityTypeVO);
		LOGGER.debug("entityLabel:" + entityLabel);
		
		// The resolved type, id and label are written onto the VO so saveWorkflowDefn receives
		// them with the JSON content. The label comes from getEntityTypeLabel, which reads
		// workFlowSubEntityTypeVO for requirement, environment and customer-portal types.
		txnVO.setEntityType(entityType);
		txnVO.setEntityTypeId(entityTypeId);
		txnVO.setEntityName(entityLabel);
		
		//Project id for which the default workflow is to be configured.
		txnVO.setProjectId(projectId);
		
		//Get the Defect Service instance
		DefectService defectService = getDefectService();
		
		//Validate the user inputs
		transformJsonInput(session, txnVO, workFlowSubEntityTypeVO);
		
		//Insert Txn master record for the entity type.
		ALMStatusVO statusVO = defectService.saveWorkflowDefn(tenantVO, txnVO);
		// A failed save becomes an StestException carrying the service message. The same check
		// follows every DefectService call in this method.
		if (!statusVO.isSuccessful()) {
			ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
		}
		// The service reports the new transaction id in entityId. It is stored on the VO because
		// the step and routing-definition saves below attach to it.
		Long transactionId = new Long(statusVO.getEntityId());
		LOGGER.debug("Created workflow txn: " + transactionId);
		txnVO.setTxnId(transactionId);
		
		//Create the txn steps
		List<TxnStepVO> stepVOList = txnVO.getTxnSteps();
		// Validates the steps, turns their role names into role-id CSVs and marks each with a -1
		// id before they are saved.
		transformTxnSteps(session, entityType, projectId, stepVOList, workFlowSubEntityTypeVO);
		
		//Save the txn steps
		statusVO = defectService.saveStepsForTxn(tenantVO, txnVO);
		if (!statusVO.isSuccessful()) {
			ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
		}
		// Flushing writes the inserted steps so the query below can see them and return their
		// generated ids.
		session.flush();
		
		// Each row pairs a step number with its generated id. The JSON only knows step numbers, so
		// this map links them to ids for transformRDs and the forward-option pass. Example: steps
		// 1 and 2 saved as ids 501 and 502 give {1=501, 2=502}.
		List<Object[]> txnStepResults = TransactionStepFactory.findStepIdsByTransactionId(session, transactionId);
		HashMap<Integer, Long> txnStepMap = new HashMap<Integer, Long>();
		for (Object[] row : txnStepResults) {
			//row[0] is the step number, row[1] the step id
			txnStepMap.put(new Integer(row[0].toString()), new Long(row[1].toString()));
		}
		LOGGER.debug("txnStepMap<stepNo, stepId>: " + txnStepMap);
		
		//Create the routing definitions
		List<RDVO> routingDefnList = txnVO.getRoutingDefns();
		// Resolves each routing definition's completed and pending step numbers through
		// txnStepMap, its status name to a status id, and its direction label to a code.
		transformRDs(session, entityType, projectId, routingDefnList, txnStepMap, workFlowSubEntityTypeVO);
		
		//Save the RDs
		statusVO = defectService.saveRDForTxn(tenantVO, txnVO);
		if (!statusVO.isSuccessful()) {
			ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
		}
		
		// Flushed so the saved routing definitions are in the database before their properties are
		// written.
		session.flush();
		
		// From here on the list is the one returned by saveRDForTxn, and its getRdDBId values are
		// the keys passed to saveRDProperties.
		routingDefnList = statusVO.getRoutingDefns();
		LOGGER.debug("routingDefnList>>"+routingDefnList);
		
		Iterator<RDVO> rdItr = routingDefnList.iterator();
		RDVO rdVO = null;
		String prevStepFWO = null;
		// Only routing definitions that name a forward-options step (fwoStepNo) get this second
		// save. txnVO is reused as the carrier for rdId, prevStepFWO and the mailing flag, and
		// each iteration sets all three before its call.
		while (rdItr.hasNext()) {
			rdVO = rdItr.next();
			LOGGER.debug("rdVO.id>>"+rdVO.getRdDBId());
			
			if (rdVO.getFwoStepNo() != null) {
				// The step number is translated to the step id created above and passed on as
				// text. For example, fwoStepNo 2 with the map {2=502} gives "502".
				prevStepFWO = (txnStepMap.get(rdVO.getFwoStepNo())).toString();
				LOGGER.debug("prevStepFWO>>"+prevStepFWO);
				if (prevStepFWO != null) {
					txnVO.setRdId(rdVO.getRdDBId());
					txnVO.setPrevStepFWO(prevStepFWO);
					txnVO.setHasMailingOptionsForRD(rdVO.isHasMailingOptions());
					statusVO = defectService.saveRDProperties(tenantVO, txnVO);
					if (!statusVO.isSuccessful()) {
						ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
					}
				}
			}
		}
		
		//Flush the session
		session.flush();
		
		//Validate to see if the transaction is created correctly
		statusVO = defectService.validateTransaction(tenantVO, txnVO);
		// A final service-side check of the whole transaction, made after all the saves above. A
		// failure is raised as StestException like the others.
		if (!statusVO.isSuccessful()) {
			ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
		}
	}
	
	/**
	 * Transforms the JSON input supplied as part of the transaction object creation
	 * @param txnVO - TxnVO object
	 */
	private static void transformJsonInput(Session session, TxnVO txnVO, WorkFlowSubEntityTypeVO workFlowSubEntityTypeVO) throws StestException {
		
		// Reads the values loadDefaultWorkflowConfig already set on the VO. The label is
		// recomputed only so error messages can name the entity.
		String entityType = txnVO.getEntityType();
		LOGGER.debug("transformJsonInput entityType>>"+entityType);
		Long projectId = txnVO.getProjectId();
		
		String errorMsg = null;
		String entityLabel = getEntityTypeLabel(entityType, session, workFlowSubEntityTypeVO);
		
		//Validate Transaction Name
		String txnName = txnVO.getTxnName();
		// Blank means null or only whitespace. Such a name is rejected with a message formatted
		// with the entity label.
		if ((txnName == null) || ("".equals(txnName.trim()))) {
			errorMsg = String.format(DefaultSetUpProperties.TXN_NAME_MISSING, entityLabel); 
			ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
		}
		// The stored name is trimmed and, for sub-typed workflows, prefixed with the sub-type
		// name. For example, sub-type "Epic" and name "  Approval " become "Epic Approval".
		txnName = txnName.trim();
		if(workFlowSubEntityTypeVO != null){
			txnName = workFlowSubEntityTypeVO.getName()+" "+txnName;
		}
		txnVO.setTxnName(txnName);
		
		//Validate txn description
		String txnDescr = txnVO.getDescription();
		// The description follows the same rule as the name: it must not be blank.
		if ((txnDescr == null) || ("".equals(txnDescr.trim()))) {
			errorMsg = String.format(DefaultSetUpProperties.TXN_DESCRIPTION_MISSING, entityLabel); 
			ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
		}
		// The description is trimmed and prefixed the same way, so "Epic" plus "Review flow" gives
		// "Epic Review flow".
		txnDescr = txnDescr.trim();
		if(workFlowSubEntityTypeVO != null){
			txnDescr = workFlowSubEntityTypeVO.getName()+" "+txnDescr;
		}
		txnVO.setDescription(txnDescr);
		
		//Validate start date
		SimpleDateFormat sdf = new SimpleDateFormat(DateTimeUtilities.APP_INTERNAL_DATE_FORMAT);
		// A missing or blank start date defaults to today, formatted in the application's internal
		// date format, so the parse below always has a value to check.
		String txnStartDateStr = txnVO.getStartDate();
		if ((txnStartDateStr == null) || ("".equals(txnStartDateStr.trim()))) {
			//Set current date if start date is not set
			txnStartDateStr = sdf.format(new Date()); 
		}
		txnStartDateStr = txnStartDateStr.trim();
		Date txnStartDate = null;
		try {
			// The parse only checks the format. The parsed Date is not kept, and the VO stores the
			// trimmed string.
			txnStartDate = sdf.parse(txnStartDateStr);
		} catch (ParseException e) {
			errorMsg = String.format(DefaultSetUpProperties.TXN_START_DATE_INVALID_FORMAT, entityLabel); 
			ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
		}
		txnVO.setStartDate(txnStartDateStr);
		
		//Validate end date
		String txnEndDateStr = txnVO.getEndDate();
		// The end date is optional, and null or blank leaves it untouched. When present it must
		// parse with the same format as the start date, and only then is its trimmed form stored.
		if ((txnEndDateStr != null) && (!"".equals(txnEndDateStr.trim()))) {
			Date txnEndDate = null;
			try {
				txnEndDate = sdf.parse(txnEndDateStr);
			} catch (ParseException e) {
				errorMsg = String.format(DefaultSetUpProperties.TXN_END_DATE_INVALID_FORMAT, entityLabel); 
				ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
			}
			txnEndDateStr = txnEndDateStr.trim();
			txnVO.setEndDate(txnEndDateStr);
		}
		LOGGER.debug("endDate: " + txnEndDateStr);
		
		//Validate the steps present in the json file
		List<TxnStepVO> stepVOList = txnVO.getTxnSteps();
		// At least one step and one routing definition are required. transformTxnSteps and
		// transformRDs iterate these lists directly.
		if ((stepVOList == null) || (stepVOList.isEmpty())) {
			errorMsg = String.format(DefaultSetUpProperties.NO_TXN_STEPS_CONFIGURED, entityLabel); 
			ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
		}
		
		//Validate routing definitions present in the json file
		List<RDVO> rdVOList = txnVO.getRoutingDefns();
		if ((rdVOList == null) || (rdVOList.isEmpty())) {
			errorMsg = String.format(DefaultSetUpProperties.NO_ROUTING_DEFINITIONS_CONFIGURED, entityLabel);
			ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
		}
	}
	
	
	/**
	 * Transforms the transaction steps - validate the user input and set relevant ids based on the other inputs.
	 * @param entityType - Entity type
	 * @param projectId - project id
	 * @param stepVOList - List of txn steps to be transformed
	 */
	private static void transformTxnSteps(Session session, String entityType, Long projectId, List<TxnStepVO> stepVOList, WorkFlowSubEntityTypeVO workFlowSubEntityTypeVO) throws StestException {
		// The label is used only in error messages.
		String entityLabel = getEntityTypeLabel(entityType, session, workFlowSubEntityTypeVO);
		// Holds the step numbers seen so far. A repeat anywhere in the list is rejected, so step
		// numbers in a loaded workflow are unique.
		HashSet<Integer> stepNoSet = new HashSet<Integer>();
		String errorMsg = null;
		// Placeholder id written on every step before saving. The real ids are read back from the
		// database after the flush in loadDefaultWorkflowConfig.
		final Long NEW_STEP_ID = new Long(-1);
				
		//Get the roles in the project
		Collection roles = RoleFactory.findRolesForProject(session, projectId);
		if (roles == null || roles.isEmpty()) {
			errorMsg = DefaultSetUpProperties.NO_ROLES_IN_PROJECT;
			ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
		}
		Iterator itr = roles.iterator();
		HashMap<String, Long> roleMap = new HashMap<String, Long>();
		String roleName = null;
		Long roleId = null;
		Object[] row = null;
		// Each row is [role id, role name]. The map is keyed by exact name, so a JSON role name
		// must match in case and spacing. If two rows share a name, the later id wins.
		while (itr.hasNext()) {
			row = (Object[])itr.next();
			roleId = new Long(row[0].toString()); 
			roleName = row[1].toString();
			roleMap.put(roleName, roleId);
		}
		LOGGER.debug("Project Roles: " + roleMap);
		
		TxnStepVO stepVO = null;
		List<String> stepRoleNames = null;
		Integer stepNo = null;
		String stepName = null;
		String stepDescr = null;
		int stepRolesLen = -1;
		StringBuffer roleIdCSV = null;
		// Steps are checked in list order, and the first invalid one stops the whole load.
		for (int i = 0, size = stepVOList.size(); i < size; i++) {
			
			// A fresh buffer for each step keeps one step's role ids out of the next.
			roleIdCSV = new StringBuffer();
			stepVO = stepVOList.get(i);
			
			stepNo = stepVO.getStepNo();
			
			//Check if stepNo is duplicate
			if (stepNoSet.contains(stepNo)) {
				errorMsg = String.format(DefaultSetUpProperties.TXN_STEPS_DUPLICATE_STEP_NO_FOUND, entityLabel); 
				ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
			}
			
			//Step name cannot be blank
			stepName = stepVO.getStepName();
			if ((stepName == null) || ("".equals(stepName.trim()))) {
				errorMsg = String.format(DefaultSetUpProperties.TXN_STEP_NAME_MISSING, stepNo,entityLabel); 
				ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
			}
			stepVO.setStepName(stepName.trim());
			
			//Step description cannot be blank
			stepDescr = stepVO.getDesc();
			if ((stepDescr == null) || ("".equals(stepDescr.trim()))) {
				errorMsg = String.format(DefaultSetUpProperties.TXN_STEP_DESCRIPTION_MISSING, stepNo, entityLabel); 
				ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
			}
			stepVO.setDesc(stepDescr.trim());
			
			//Add the step number  to the no set to prevent duplicate steps
			stepNoSet.add(stepNo);
			
			//Set transaction step id.
			stepVO.setTxnStepDbId(NEW_STEP_ID);
			
			//Validate that a step cannot be executed by a blank set of roles
			stepRoleNames = stepVO.getRoleNames();
			// Every step needs at least one role. An empty or missing list is rejected with the
			// step number in the message.
			if ((stepRoleNames == null) || (stepRoleNames.isEmpty())) {
				errorMsg = String.format(DefaultSetUpProperties.NO_ROLES_SPECIFIED_FOR_TXN_STEP, stepNo, entityLabel); 
				ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
			}
			
			//Find the roleids for the role names
			stepRolesLen = stepRoleNames.size();
			// Builds a comma-separated id list with no trailing comma. Roles ["Tester", "Lead"]
			// with ids 7 and 9 give "7,9". An unknown role name aborts the load with an error
			// naming that role.
			for (int j = 0; j < stepRolesLen; j++) {
				roleName = stepRoleNames.get(j);
				roleId = roleMap.get(roleName);
				if (roleId == null) {
					errorMsg = String.format(DefaultSetUpProperties.ROLE_NOT_FOUND_IN_PROJECT, roleName, entityLabel);
					ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
				}
				roleIdCSV.append(roleId);
				if (j != (stepRolesLen - 1)) {
					roleIdCSV.append(",");
				}
			}
			stepVO.setRoleIdCSV(roleIdCSV.toString());
			LOGGER.debug("Roles linked to step: " + stepVO.getRoleIdCSV());
			LOGGER.debug("Allow attr filter? " + stepVO.getFilter());
			// The filter flag is only logged here. Any value, including ones other than Y or N,
			// stays on the step as given.
			if ("Y".equalsIgnoreCase(stepVO.getFilter())) {
				LOGGER.debug("passed");
			} else if ("N".equalsIgnoreCase(stepVO.getFilter())) {
				LOGGER.debug("failed");
			}
		}
	}
	
	
	/**
	 * Transforms the routing definition. This includes finding all the values which are inputted as names but constant.
	 * @param entityType - Entity type.
	 * @param projectId - project id
	 * @param routingDefnList - List of RDVO objects.
	 * @param txnStepMap - <stepNo, stepId> containing map of txn steps created
	 */
	private static void transformRDs(Session session, String entityType, Long projectId, List<RDVO> routingDefnList, HashMap<Integer, Long> txnStepMap, WorkFlowSubEntityTypeVO workFlowSubEntityTypeVO) throws StestException {
		String entityLabel = getEntityTypeLabel(entityType, session, workFlowSubEntityTypeVO);
		
		// Selects the domain category that holds this entity type's statuses, such as "DEF_STATUS"
		// for "Defect".
		String statusCategoryId = getEntityStatusCategoryId(entityType, workFlowSubEntityTypeVO);
		
		//Get the list of status values for the type.
		Collection statusList = DomainValuesFactory.loadAllValuesInAppBasedOnCategory(session, statusCategoryId, projectId);
		
		String errorMsg = null;
		// A null category, or a project with no values in it, stops the load because no status
		// name could then be resolved.
		if (statusCategoryId == null || statusList.isEmpty()) {
			errorMsg = String.format(DefaultSetUpProperties.NO_STATUS_MASTER_DATA_IN_PROJECT, entityLabel);
			ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
		}
		
		Iterator itr = statusList.iterator();
		Object[] row = null;
		Long statusPK = null;
		String statusDomainValue = null;
		
		//Add all status values in a hashmap.
		HashMap<String, Long> entityStatusMap = new HashMap<String, Long>();
		// Each row is [status id, status value]. The map is keyed by the value text, so JSON
		// status names are matched exactly after trimming.
		while (itr.hasNext()) {
			row = (Object[])itr.next();			
			statusPK = new Long(row[0].toString());
			statusDomainValue = (String) row[1];
			entityStatusMap.put(statusDomainValue, statusPK);
		}
		LOGGER.debug(entityLabel + " Status List: " + entityStatusMap);
		
		int size = routingDefnList.size();
		RDVO rdVO = null;
		Integer completedStepNo = null;
		Integer pendingStepNo = null;
		Long completedStepId = null;
		Long pendingStepId = null;
		// There are two -1 placeholders: one for the not-yet-saved routing definition id and one
		// meaning "no pending step".
		final Long NEW_RD_ID = new Long(-1);
		final Long NULL_PENDING_STEP_ID = new Long(-1);
		// Each routing definition is rewritten in place in the list passed in.
		for (int i = 0; i < size; i++) {
			rdVO = routingDefnList.get(i);
			
			//Find direction for the routing definition
			rdVO.setTransitionDirection(getRdDirection(rdVO.getTransitionDirection()));
			completedStepNo = rdVO.getCompletedStepNo();
			pendingStepNo = rdVO.getPendingStepNo();
			
			//Get the completion step id
			completedStepId = txnStepMap.get(completedStepNo);
			rdVO.setCompletedStepId(completedStepId);
			
			// A routing definition without a pending step number gets -1 instead of a looked-up
			// id.
			if (pendingStepNo != null) {
				pendingStepId = txnStepMap.get(pendingStepNo);
				rdVO.setPendingStepId(pendingStepId);
			} else {
				//Set the pending step id to a dummy id
				rdVO.setPendingStepId(NULL_PENDING_STEP_ID);
			}
			
			//Check if the status supplied for the routing definition is valid
			statusDomainValue = rdVO.getStatusName();
			// A blank status name leaves the status unset. A non-blank one must match a project
			// status after trimming, so " Closed " is looked up as "Closed"; an unmatched one
			// aborts with an error naming it.
			if (statusDomainValue != null && !("".equals(statusDomainValue.trim()))) {
				statusPK = entityStatusMap.get(statusDomainValue.trim());
				if (statusPK == null) {
					errorMsg = String.format(DefaultSetUpProperties.ENTITY_STATUS_DOES_NOT_EXIST, entityLabel, statusDomainValue);
					ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "ERR_APP_001");
				}
				rdVO.setStatus(statusPK);
			}
			
			// The -1 placeholder is set after all lookups, so every entry sent to saveRDForTxn
			// carries it.
			rdVO.setRdDBId(NEW_RD_ID);
		
		}
	}
	
	
	/**
	 * Reads the text from the supplied file - the json file.
	 * @param filepath File path name 
	 * @return Contents of the file
	 * @throws IOException
	 */
	private static String getText(String filepath) throws StestException, IOException {
		// Resolved relative to this class, so a path without a leading slash is looked up in this
		// class's package. The reader decodes with the platform default charset.
		InputStream is = WorkflowLoader.class.getResourceAsStream(filepath);
		InputStreamReader insreader = new InputStreamReader(is);
		BufferedReader reader = new BufferedReader(insreader);
		// contents receives the rebuilt text, sb holds every character read for the size limit,
		// and sb1 holds the current line.
		StringBuffer contents = new StringBuffer();
		try {

			StringBuilder sb = new StringBuilder();
			StringBuilder sb1 = new StringBuilder();
			int intC;
			// Reads one character at a time so the size limit is enforced during the read rather
			// than after it.
			while ((intC = reader.read()) != -1) {
				char c = (char) intC;
				// Each CR or LF ends a line, which is appended with the platform line separator. A
				// CRLF pair therefore yields the line and then an empty line, which is only
				// whitespace to the JSON parser.
				if ((c == '\n') || (c == '\r')) {
					String line = sb1.toString();
					contents.append(line);
					contents.append(System.getProperty("line.separator"));
					sb1 = new StringBuilder();
				}
				
				// The check runs before each append, so up to SVN_PROCESS_INPUT_MAX_LENGTH
				// characters are accepted and the next one raises FILE_TOO_LARGE. Line-break
				// characters count toward the limit.
				if (sb.length() >= ALMApplicationProperties.SVN_PROCESS_INPUT_MAX_LENGTH) {
					throw new StestException(ALMApplicationProperties.FILE_TOO_LARGE);
				}
				
				sb.append(c);

				if ((c != '\n') && (c != '\r')) {
					sb1.append(c);
				}
			}

			// A final line with no trailing break is added here so its characters are not lost.
			if (sb1.toString().length() > 0) {
				String line = sb1.toString();
				contents.append(line);
				contents.append(System.getProperty("line.separator"));
				sb1 = new StringBuilder();
			}
		} finally {
			// All three are closed in finally, so they are released whether reading ends normally
			// or with the size exception.
			if(is != null) {
				is.close();	
			}
			if(insreader != null) {
				insreader.close();
			}
			if(reader != null) {
				reader.close();
			}
		}

		return contents.toString();
	}
	
	
	/**
	 * Get the defect service.
	 * @return DefectService object implementation.
	 */
	private static final DefectService getDefectService() {
		// The service is fetched from the ServiceLocator singleton on each call and is not cached
		// here.
		return ServiceLocator.instance().getDefectService();
	}
	
	/**
	 * Maps the JSON direction labels to one-letter stored codes. Labels are matched
	 * case-sensitively, and anything else, including null, returns null.
	 */
	private static String getRdDirection(String directionLabel)  {
		String rdDirection = null;
		if ( "Forward".equals(directionLabel) ) {
			rdDirection = "F";
		} else if ( "BackwardToSameUser".equals(directionLabel) ) {
			rdDirection = "B";
		} else if ( "BackwardToAny".equals(directionLabel) ) {
			rdDirection = "C";
		} else if ( "ForwardWithOptions".equals(directionLabel) ) {
			rdDirection = "S";
		}
		return rdDirection;
	}
	
	
	/**
	 * Get status category from the selected entity type
	 * @param entityType - entity type
	 * @return - status category
	 */
	private static String getEntityStatusCategoryId(String entityType, WorkFlowSubEntityTypeVO workFlowSubEntityTypeVO) {
		// Matching uses indexOf, so a prefix is found anywhere in the string. The three
		// environment prefixes share one status category. For a requirement type with sub-type id
		// 12, the category is "REQ-STATUS-12".
		String statusCategoryId = null;
		if(entityType.indexOf("REQ-ENTITY-TYPE-")!= -1){
			statusCategoryId = "REQ-STATUS-"+workFlowSubEntityTypeVO.getId();
		} else if(entityType.indexOf("ENV-TYPE-ENTITY-TYPE-")!= -1){
			statusCategoryId = "ENV-WORKFLOW-STATUS";
		} else if(entityType.indexOf("ENV-TYPE-PROV-ENTITY-TYPE-")!= -1){
			statusCategoryId = "ENV-WORKFLOW-STATUS";
		} else if(entityType.indexOf("ENV-TYPE-DEPROV-ENTITY-TYPE-")!= -1){
			statusCategoryId = "ENV-WORKFLOW-STATUS";
		}else if("TestCase".equals(entityType)){
			statusCategoryId = "TCASE_STATUS";
		} else if("Defect".equals(entityType)){
			statusCategoryId = "DEF_STATUS";
		} else if ("Wiki".equals(entityType)) {
			statusCategoryId = "DOC_STATUS";
		}else if ("TestExecution".equals(entityType)) {
			statusCategoryId = "SIGN-OFF-STATUS";
		}		
		
		// Checked after the chain, so it overrides it: customer-portal request types use a
		// per-sub-type category built from workFlowSubEntityTypeVO, like requirement types.
		if(entityType.indexOf("CPORTAL-REQUEST-ENTITY-TYPE-")!= -1){
			statusCategoryId = "CPORTAL-REQUEST-STATUS-"+workFlowSubEntityTypeVO.getId();
		}
		// Entity types matching none of the cases return null, which transformRDs reports as
		// missing status data.
		return statusCategoryId;
	}
	
	/**
	 * Returns the label used in messages. Sub-typed workflows use the sub-type's display name,
	 * TestCase, Defect and Wiki use configured labels, and other types such as "TestExecution" get
	 * null.
	 */
	private static String getEntityTypeLabel(String entityType, Session session, WorkFlowSubEntityTypeVO workFlowSubEntityTypeVO) {
		String entityTypeLabel = null;
		
		if(entityType.indexOf("REQ-ENTITY-TYPE-")!= -1){
			entityTypeLabel = workFlowSubEntityTypeVO.getDisplayName();
		}else if (entityType.indexOf("ENV-TYPE-ENTITY-TYPE-") != -1) {
			entityTypeLabel = workFlowSubEntityTypeVO.getDisplayName();
        }else if(entityType.indexOf("ENV-TYPE-PROV-ENTITY-TYPE-")!= -1){
        	entityTypeLabel = workFlowSubEntityTypeVO.getDisplayName();
        }else if(entityType.indexOf("ENV-TYPE-DEPROV-ENTITY-TYPE-")!= -1){
        	entityTypeLabel = workFlowSubEntityTypeVO.getDisplayName();
        } else if ("TestCase".equals(entityType)) {
			entityTypeLabel = DefaultSetUpProperties.ENTITY_TYPE_LABEL_TEST_CASE;
		} else if ("Defect".equals(entityType)) {
			entityTypeLabel = DefaultSetUpProperties.ENTITY_TYPE_LABEL_DEFECT;
		} else if ("Wiki".equals(entityType)) {
			entityTypeLabel = DefaultSetUpProperties.ENTITY_TYPE_LABEL_DOCUMENT;
		}
		
		
		// Evaluated last, so it overrides any earlier match for customer-portal request types.
		if(entityType.indexOf("CPORTAL-REQUEST-ENTITY-TYPE-")!= -1){
			entityTypeLabel = workFlowSubEntityTypeVO.getDisplayName();
		}
		return entityTypeLabel;
	}
	
	/**
	 * Copies every workflow of the source project into the target project, one transaction at a
	 * time. Entity types, roles, statuses, steps and custom fields are re-resolved in the target
	 * project by name or step number rather than reused by id.
	 */
	public static void copyWorkflowConfig(Session session,TenantVO tenantVO,Long sourceProjectId, Long projectId) throws IOException, StestException, Exception {
		List srcTxnStepsList = new ArrayList();
		List targetTxnStepsList = new ArrayList();
		DefectService defectService = getDefectService();
		LOGGER.debug("target projectId:" + projectId);
		// A source project with no workflows leaves the target project unchanged.
		Collection workflows = TransactionFactory.findTxnForProject(session, sourceProjectId);
		if(workflows == null || workflows.isEmpty()){
			return;
		}else{
			LOGGER.debug("workflows : "+ workflows.size());
			Iterator workflowIter = workflows.iterator();
			// Each source transaction is saved and validated in full before the next begins. An
			// exception on one stops the rest.
			while(workflowIter.hasNext()){
				Transaction txnRec = (Transaction) workflowIter.next();
				TxnVO txnVO = new TxnVO();
				String entityType = txnRec.getWorkflowEntity().getEntityType().getDomainValue();
				LOGGER.debug("entityType:" + entityType);
				// Requirement types are per project. The numeric suffix names the source
				// requirement type, and the target is the type with the same name in the target
				// project. Example: "REQ-ENTITY-TYPE-15" splits into ["", "15"], giving id 15.
				if (entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
					
					Long entityTypeId = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategory(session, entityType, "ENTITY_TYPE");
					String[] entityTypeNum = null;
					
					entityTypeNum = entityType.split("REQ-ENTITY-TYPE-");
					
	                Long reqId = new Long(entityTypeNum[1]);
	                RequirementType reqType = RequirementTypeFactory.findByPrimaryKey(session, reqId);
	                
	                // Matching is by requirement type name. The target entity type string is then
	                // rebuilt from the target id, so id 42 gives "REQ-ENTITY-TYPE-42".
	                Long targetReqId = RequirementTypeFactory.findReqIdByReqNameAndPrjectPk(session, projectId, reqType.getName());
	                
	                LOGGER.debug("targetReqId  @@##  "+targetReqId);
	                String targetReqIdStr = targetReqId.toString();
	                String targetEntityType = "REQ-ENTITY-TYPE-".concat(targetReqIdStr);
	                Long targetEntityTypeId = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategory(session, targetEntityType, "ENTITY_TYPE");
	                
	                txnVO.setEntityType(targetEntityType);
	                txnVO.setEntityTypeId(targetEntityTypeId);
	                LOGGER.debug("tentityType:" + txnVO.getEntityType());
					LOGGER.debug("workflow entityTypeId:" + txnVO.getEntityTypeId());
					
					// The workflow entity name is read from the source project with the source
					// entity type id.
					String entityName = WorkflowEntityFactory.findNameByProjectAndEntityTypeId(session, entityTypeId, sourceProjectId);
	        		LOGGER.debug("workflow entityName:" + entityName);
	        		txnVO.setEntityName(entityName);
				} else if (entityType.indexOf("ENV-TYPE-PROV-ENTITY-TYPE-") != -1) {
					Long entityTypeId = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategory(session, entityType, "ENTITY_TYPE");
					
					String[] entityTypeNum = entityType.split("ENV-TYPE-PROV-ENTITY-TYPE-");
					
	                Long envTypeId = new Long(entityTypeNum[1]);
	                
	                
					Long targetEnvTypeId = null;
					HandlerOutput initialInput = new HandlerOutput();
					initialInput.putData("tenantVO", tenantVO);
					initialInput.putData("projectId", projectId);
					initialInput.putData("envTypeId", envTypeId);
					
					LOGGER.debug("Calling event to get target envtype id from source environment type ");
					EventInput eventInput = new EventInput(session, projectId);
					eventInput.addHandlerOutput("initial-data", initialInput);

					EventProcessor eventProcessor = null;
					try {
						eventProcessor = EventProcessorFactory.getEventProcessor("GetTargetEnvTypeBySrcEnvType", eventInput);
						LOGGER.debug(" calling the  Event Class ");
						eventProcessor.invokeBeforeMethod();
						targetEnvTypeId = (Long) eventInput.getInputData(
								"GetTargetEnvTypeBySrcEnvType-before","targetEnvTypeId");
						
					} catch (Throwable e) {
						// Any failure in the event, errors included, is only logged.
						// targetEnvTypeId then stays null and the check below skips this workflow.
						LOGGER.debug("exception occured in WorkflowLoader : copyWorkflowConfig");
						LOGGER.printStackTrace(e);
					}
					// Without a target environment type, this workflow is skipped and copying
					// continues with the next one.
					if(targetEnvTypeId == null){
						LOGGER.debug("targetEnvTypeId Is NUll for source envTypeId : "+envTypeId);
						continue;
					}
					LOGGER.debug("targetEnvTypeId  @@##  "+targetEnvTypeId);
	                String targetEnvIdStr = targetEnvTypeId.toString();
	                String targetEntityType = "ENV-TYPE-PROV-ENTITY-TYPE-".concat(targetEnvIdStr);
	                Long targetEntityTypeId = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategory(session, targetEntityType, "ENTITY_TYPE");
	                
					txnVO.setEntityType(targetEntityType);
					txnVO.setEntityTypeId(targetEntityTypeId);
					
					LOGGER.debug("@@entityType: " + txnVO.getEntityType());
					LOGGER.debug("@@workflow entityTypeId: " + txnVO.getEntityTypeId());
					
	        		String entityName = WorkflowEntityFactory.findNameByProjectAndEntityTypeId(session, entityTypeId, sourceProjectId);
	        		LOGGER.debug("@@workflow entityName : " + entityName);
	        		txnVO.setEntityName(entityName);
				} else if (entityType.indexOf("ENV-TYPE-DEPROV-ENTITY-TYPE-") != -1) {
					Long entityTypeId = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategory(session, entityType, "ENTITY_TYPE");
					
					String[] entityTypeNum = entityType.split("ENV-TYPE-DEPROV-ENTITY-TYPE-");
					
	                Long envTypeId = new Long(entityTypeNum[1]);
	                
	                
					Long targetEnvTypeId = null;
					HandlerOutput initialInput = new HandlerOutput();
					initialInput.putData("tenantVO", tenantVO);
					initialInput.putData("projectId", projectId);
					initialInput.putData("envTypeId", envTypeId);
					
					LOGGER.debug("Calling event to get target envtype id from source environment type ");
					EventInput eventInput = new EventInput(session, projectId);
					eventInput.addHandlerOutput("initial-data", initialInput);

					EventProcessor eventProcessor = null;
					try {
						eventProcessor = EventProcessorFactory.getEventProcessor("GetTargetEnvTypeBySrcEnvType", eventInput);
						LOGGER.debug(" calling the  Event Class ");
						eventProcessor.invokeBeforeMethod();
						targetEnvTypeId = (Long) eventInput.getInputData(
								"GetTargetEnvTypeBySrcEnvType-before","targetEnvTypeId");
						
					} catch (Throwable e) {
						LOGGER.debug("exception occured in WorkflowLoader : copyWorkflowConfig");
						LOGGER.printStackTrace(e);
					}
					if(targetEnvTypeId == null){
						LOGGER.debug("targetEnvTypeId Is NUll for source envTypeId : "+envTypeId);
						continue;
					}
					LOGGER.debug("targetEnvTypeId  @@##  "+targetEnvTypeId);
	                String targetEnvIdStr = targetEnvTypeId.toString();
	                String targetEntityType = "ENV-TYPE-DEPROV-ENTITY-TYPE-".concat(targetEnvIdStr);
	                Long targetEntityTypeId = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategory(session, targetEntityType, "ENTITY_TYPE");
	                
					txnVO.setEntityType(targetEntityType);
					txnVO.setEntityTypeId(targetEntityTypeId);
					
					LOGGER.debug("@@entityType: " + txnVO.getEntityType());
					LOGGER.debug("@@workflow entityTypeId: " + txnVO.getEntityTypeId());
					
	        		String entityName = WorkflowEntityFactory.findNameByProjectAndEntityTypeId(session, entityTypeId, sourceProjectId);
	        		LOGGER.debug("@@workflow entityName : " + entityName);
	        		txnVO.setEntityName(entityName);
				} else if (entityType.indexOf("ENV-TYPE-ENTITY-TYPE-") != -1) {
					Long entityTypeId = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategory(session, entityType, "ENTITY_TYPE");
					
					String[] entityTypeNum = entityType.split("ENV-TYPE-ENTITY-TYPE-");
	                Long envTypeId = new Long(entityTypeNum[1]);
	                
	                
					Long targetEnvTypeId = null;
					HandlerOutput initialInput = new HandlerOutput();
					initialInput.putData("tenantVO", tenantVO);
					initialInput.putData("projectId", projectId);
					initialInput.putData("envTypeId", envTypeId);
					
					LOGGER.debug("Calling event to get target envtype id from source environment type ");
					EventInput eventInput = new EventInput(session, projectId);
					eventInput.addHandlerOutput("initial-data", initialInput);

					EventProcessor eventProcessor = null;
					try {
						eventProcessor = EventProcessorFactory.getEventProcessor("GetTargetEnvTypeBySrcEnvType", eventInput);
						LOGGER.debug(" calling the  Event Class ");
						eventProcessor.invokeBeforeMethod();
						targetEnvTypeId = (Long) eventInput.getInputData(
								"GetTargetEnvTypeBySrcEnvType-before","targetEnvTypeId");
						
					} catch (Throwable e) {
						LOGGER.debug("exception occured in WorkflowLoader : copyWorkflowConfig");
						LOGGER.printStackTrace(e);
					}
					if(targetEnvTypeId == null){
						LOGGER.debug("targetEnvTypeId Is NUll for source envTypeId : "+envTypeId);
						continue;
					}
					LOGGER.debug("targetEnvTypeId  @@##  "+targetEnvTypeId);
	                String targetEnvIdStr = targetEnvTypeId.toString();
	                String targetEntityType = "ENV-TYPE-ENTITY-TYPE-".concat(targetEnvIdStr);
	                Long targetEntityTypeId = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategory(session, targetEntityType, "ENTITY_TYPE");
	                
					txnVO.setEntityType(targetEntityType);
					txnVO.setEntityTypeId(targetEntityTypeId);
					
					LOGGER.debug("@@entityType: " + txnVO.getEntityType());
					LOGGER.debug("@@workflow entityTypeId: " + txnVO.getEntityTypeId());
					
	        		String entityName = WorkflowEntityFactory.findNameByProjectAndEntityTypeId(session, entityTypeId, sourceProjectId);
	        		LOGGER.debug("@@workflow entityName : " + entityName);
	        		txnVO.setEntityName(entityName);
				} else {
					Long entityTypeId = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategory(session, entityType, "ENTITY_TYPE");
					
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(entityTypeId, "entityTypeId");
					LOGGER.debug("workflow entityTypeId:" + entityTypeId);
					txnVO.setEntityType(entityType);
					txnVO.setEntityTypeId(entityTypeId);
					String entityName = WorkflowEntityFactory.findNameByProjectAndEntityTypeId(session, entityTypeId, sourceProjectId);
	        		LOGGER.debug("workflow entityName:" + entityName);
	        		txnVO.setEntityName(entityName);
				}
				// Name, description and dates are copied from the source transaction. Dates are
				// formatted back to strings, and null dates stay unset.
				String txnName = txnRec.getWorkflowEntity().getName();
				txnVO.setTxnName(txnName);
				txnVO.setDescription(txnRec.getDescription());
				Date startDate = txnRec.getStartDate();
				Date endDate = txnRec.getEndDate();
				if(startDate != null){
					String startDateStr = DateTimeUtilities.dateToStringFormat(startDate);
					txnVO.setStartDate(startDateStr);
				}
				if(endDate != null){
					String endDateStr = DateTimeUtilities.dateToStringFormat(endDate);
					txnVO.setEndDate(endDateStr);
				}
				txnVO.setProjectId(projectId);
				
				// The new transaction is saved before its steps so its id can be attached to them.
				ALMStatusVO statusVO = defectService.saveWorkflowDefn(tenantVO, txnVO);
				LOGGER.debug(" saved Workflow Defn . transaction id "+ statusVO.getEntityId());
				if (!statusVO.isSuccessful()) {
					ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
				}
				
				Long transactionId = new Long(statusVO.getEntityId());
				txnVO.setTxnId(transactionId);
				session.flush();
				
				// Source steps are read by the source transaction id. With none, steps and custom
				// fields are skipped, but routing definitions are still copied.
				Collection txnSteps = TransactionStepFactory.findByTransactionId( session, txnRec.getId() );
				LOGGER.debug(" saved Workflow Defn . transaction id1 "+ txnSteps);
				if(!txnSteps.isEmpty()){
		    		Iterator stepItr = txnSteps.iterator();
		    		List transactionSteps = new ArrayList();
		    		
		    		TransactionStep tStep = null;
		    		
		    		final Long NEW_STEP_ID = new Long(-1);
		    		
		    		LOGGER.debug(" saved Workflow Defn . transaction id3 ");
		    		while(stepItr.hasNext()){
		 
		    			tStep = (TransactionStep)stepItr.next();
		    			LOGGER.debug(" saved Workflow Defn . transaction id1 "+ tStep);
		    			TxnStepVO txnStepVO = new TxnStepVO();
		    			txnStepVO.setStepNo(tStep.getStepNumber());
		    			txnStepVO.setStepName(tStep.getName().trim());
		    			txnStepVO.setIsDelegateable(tStep.getIsDelegatable());
		    			txnStepVO.setDesc(tStep.getDescription().trim());
		    			txnStepVO.setDecisionLogic(tStep.getDecisionLogic());
		    			//Set transaction step id.
		    			txnStepVO.setTxnStepDbId(NEW_STEP_ID);
		    			// The stored allocation code is turned back into its label: A is Round
		    			// Robin, U is Select User and R is To Role. Any other code leaves
		    			// allocation unset.
		    			if("A".equals(tStep.getIsRoundRobin())){
		    				txnStepVO.setAllocation("Round Robin");
		    			}else if("U".equals(tStep.getIsRoundRobin())){
		    				txnStepVO.setAllocation("Select User");
		    			}else if("R".equals(tStep.getIsRoundRobin())){
		    				txnStepVO.setAllocation("To Role");
		    			}
		    			txnStepVO.setFilter(tStep.getAllowAttributesFilter());
		    			// Roles are remapped by name into the target project. Unlike
		    			// transformTxnSteps, every id is followed by a comma, so ids 7 and 9 give
		    			// "7,9,". A name with no target match appends the text null.
		    			Collection roleSet = tStep.getRole();
		    		
		    			Iterator roleSetIter = roleSet.iterator();
		    			Role role = null;
		    			StringBuffer roleIdCSV = new StringBuffer();
		    			while( roleSetIter.hasNext() ){
		    				role = (Role)roleSetIter.next();
		    				Long trgtProjectRoleId = com.tcs.stest.base.entity.RoleFactory.findRoleForProjectAndRoleName(session, projectId, role.getName());
		    				
		    				LOGGER.debug("trgtProjectRoleId "+trgtProjectRoleId);
		    				roleIdCSV.append(trgtProjectRoleId).append(",");
		    			}
	    				txnStepVO.setRoleIdCSV(roleIdCSV.toString());
	    				LOGGER.debug(" RoleIdCSV for target project" +txnStepVO.getRoleIdCSV());
		    			transactionSteps.add(txnStepVO);
		    		}
		    		txnVO.setTxnSteps(transactionSteps);
		    		
					// All copied steps of this transaction are saved in one call.
					statusVO = defectService.saveStepsForTxn(tenantVO, txnVO);
					LOGGER.debug("transaction steps saved ");
					
					LOGGER.debug("enter into CustomTxnInfo loop of " + entityType);
					 
					// Target steps are found by the target entity type id and the target project,
					// not by the new transaction id.
					Collection targetTxnSteps = TransactionStepFactory.findIdbyEntity(session, txnVO.getEntityTypeId(), projectId);
					List CustomTxnInfo = new ArrayList();
					
					// For requirement types, the custom field links are read for the source
					// requirement type, found by name in the source project and rebuilt as a
					// source entity type string.
					if (entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
						Long entityTypeId = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategory(session, entityType, "ENTITY_TYPE");
						String[] entityTypeNum = null;
						
						entityTypeNum = entityType.split("REQ-ENTITY-TYPE-");
						
		                Long reqId = new Long(entityTypeNum[1]);
		                RequirementType reqType = RequirementTypeFactory.findByPrimaryKey(session, reqId);
		                
		                Long srcReqId = RequirementTypeFactory.findReqIdByReqNameAndPrjectPk(session, sourceProjectId, reqType.getName());
		                
		                LOGGER.debug("srcReqId  @@##  "+srcReqId);
		                String srcReqIdStr = srcReqId.toString();
		                String srcEntityType = "REQ-ENTITY-TYPE-".concat(srcReqIdStr);
		                Long srcEntityTypeId = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategory(session, srcEntityType, "ENTITY_TYPE");
		                
		                LOGGER.debug("srcEntityType:" + srcEntityType);
		                LOGGER.debug("srcEntityTypeId:" + srcEntityTypeId);
		                
						CustomTxnInfo = CustomFieldInfoFactory.getcustom_field_info2transaction_(session, srcEntityTypeId, sourceProjectId);
					} else {
						// Other types read the links with the entity type id stored on txnVO and
						// the source project.
						CustomTxnInfo = CustomFieldInfoFactory.getcustom_field_info2transaction_(session, txnVO.getEntityTypeId(),sourceProjectId);
					}
					
					Iterator it;
					Object obj[];
					Long transactionid = null;
					Long customid = null;
					CustomFieldInfo customInfo = null;
					TransactionStep txnstepInfo = null;
					Integer txnstepNo = null;
					
					//<source step number, custom fields linked to that step>
					HashMap txnStepMap = new HashMap();
					ArrayList customlist = null;
					if(CustomTxnInfo != null && !CustomTxnInfo.isEmpty()){
						it = CustomTxnInfo.iterator();
						
						while(it.hasNext()){
						obj = (Object[])it.next();
						// Column 0 is looked up as a transaction step and column 1 as a custom
						// field. Only the step's number is kept.
						transactionid = new Long (obj[0].toString());
						customid = new Long(obj[1].toString());
						
						customInfo = com.tcs.stest.base.entity.CustomFieldInfoFactory.findByPrimaryKey(session, customid);
						txnstepInfo = TransactionStepFactory.findByPrimaryKey(session, transactionid);
						txnstepNo = txnstepInfo.getStepNumber();
						
						if(txnStepMap.get(txnstepNo)==null)
						{
							customlist = new ArrayList();
							customlist.add(customInfo);
							txnStepMap.put(txnstepNo,customlist);
						}
						else{
							customlist =(ArrayList) txnStepMap.get(txnstepNo);
							customlist.add(customInfo);
							txnStepMap.put(txnstepNo,customlist);
						}
						}
					}
					
					// For each target step whose number has grouped source fields, each field is
					// matched in the target project by entity type, label and column name. It is
					// linked only when both the step id and the match are present.
					if(!targetTxnSteps.isEmpty() ) {
						Long targetStepId = null;
	    				Iterator targetStepitr = targetTxnSteps.iterator();
	    				TransactionStep targetTxnStep = null;
	    				Integer targetTxnstepNo = null;
	    				while (targetStepitr.hasNext()) {
	    				targetTxnStep = (TransactionStep)targetStepitr.next();
	    				targetStepId = targetTxnStep.getId();
	    				targetTxnstepNo = targetTxnStep.getStepNumber();
		   					if(txnStepMap.get(targetTxnstepNo)!=null)
		   					{
		   						customlist =(ArrayList) txnStepMap.get(targetTxnstepNo);
		   						if(customlist!=null && !customlist.isEmpty())
		   						{
		   							Iterator itr = customlist.iterator();
		   							Long targetCustomfieldId = null;
		   							
		   							String columnName = null;
		   							String srcentityType = null;
		   							String label =null;
		   							
		   							while (itr.hasNext()) {
		   								customInfo = (CustomFieldInfo) itr.next();
		   								columnName = customInfo.getColumnName();
		   								srcentityType = customInfo.getEntityType().getDomainValue();
		   								
		   								// Requirement custom fields are matched under the target
		   								// requirement entity type, since the source type string
		   								// names a source-project requirement type.
		   								if(srcentityType.indexOf("REQ-ENTITY-TYPE-")!=-1){
		   									srcentityType = txnVO.getEntityType();
		   								}
		   								label = customInfo.getLabel();
		   								
		   								targetCustomfieldId = com.tcs.stest.base.entity.CustomFieldInfoFactory.getIdbyEntitytype(session, srcentityType, projectId, label, columnName);
		   								LOGGER.debug("+++++++++++++++++++   "+ srcentityType +"  :  "+targetStepId+"  ::  " + targetCustomfieldId );
		   								if(targetStepId != null && targetCustomfieldId != null)
		   								{
		   									CustomFieldInfoFactory.insertIntocustom_field_info2transaction_(session, targetStepId, targetCustomfieldId);
		   								}
		   							}
		   						}
		   					}
		   				}
	    			} 
				}
				// Flushed so the copied steps and custom field links are written before routing
				// definitions refer to them.
				session.flush();
				
				// Routing definitions are copied after the steps, so their step numbers can be
				// resolved to the new step ids.
				Collection rds = RoutingDefinitionFactory.findByTransactionId(session, txnRec.getId());
				if(rds != null){
					Iterator rdsIter = rds.iterator();
					List rdList = new ArrayList();
					RoutingDefinition rd = null;
					RDVO rdVO = null;
					final Long NEW_RD_ID = new Long(-1);
					HashMap rdMoMap = new HashMap();
					
					while( rdsIter.hasNext() ){
						rd = (RoutingDefinition) rdsIter.next();
						rdVO = new RDVO();
						
						//Set a new id for the routing definiton
						rdVO.setRdDBId(NEW_RD_ID);
						rdVO.setButtonName(rd.getButtonName());
						rdVO.setRoutingCriterion(rd.getRoutingCriterion());
						rdVO.setCompletedStepNo(rd.getCompletedTxnStep().getStepNumber());
						rdVO.setCopiedFromRdId(rd.getId());
						
						// The step-number-to-id map of the new transaction is rebuilt from the
						// same query for every routing definition. In each row, [0] is the number
						// and [1] the id.
						List<Object[]> txnStepResults = TransactionStepFactory.findStepIdsByTransactionId(session, transactionId);
						HashMap<Integer, Long> txnStepMap1 = new HashMap<Integer, Long>();
						for (Object[] row1 : txnStepResults) {
							//row1[0] is the step number, row1[1] the step id
							txnStepMap1.put(new Integer(row1[0].toString()), new Long(row1[1].toString()));
						}
						LOGGER.debug("txnStepMap<stepNo, stepId>: " + txnStepMap1);
						Long completedStepId = txnStepMap1.get(rdVO.getCompletedStepNo());
						rdVO.setCompletedStepId(completedStepId);
						
						LOGGER.debug("rd.getStatus()>: " + rd.getStatus());
						// Statuses named Verified, Reopen or Fixed (any case), and any status in
						// the ENV-WORKFLOW-STATUS category, keep the source id. Other statuses are
						// looked up by value and category in the target project. A routing
						// definition with no status gets -1.
						if(rd.getStatus() != null){
							Long statusid = rd.getStatus();
							DomainValues domain = com.tcs.stest.base.entity.DomainValuesFactory.findByPrimaryKey(session, statusid);
							String domainName = domain.getDomainValue();
							Long categoryId = domain.getCategory().getId();
							if(domainName.equalsIgnoreCase("Verified")  || domainName.equalsIgnoreCase("Reopen") 
									||domainName.equalsIgnoreCase("Fixed") || domain.getCategory().getDomainCategoryId().equalsIgnoreCase("ENV-WORKFLOW-STATUS")){
								rdVO.setStatus(rd.getStatus());
							}else{
								Long targetStatusId = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategoryAndProject(session, domainName, categoryId, projectId);
								rdVO.setStatus(targetStatusId);
							}
						}else{
							rdVO.setStatus(new Long(-1));
						}
						
						LOGGER.debug("rdVO.getStatus()>: "+ rdVO.getStatus());
						
						//Map the first pending step to the step id in the new transaction
						Collection pendingStepsList = rd.getPendingTxnStep();
						// Only the first pending step of the source routing definition is carried
						// over, mapped by step number. With none, the pending id is -1.
						if ( (pendingStepsList != null) && (pendingStepsList.size() > 0) )  {
							Iterator pStepIter = pendingStepsList.iterator();
							TransactionStep pStep = (TransactionStep) pStepIter.next();
							rdVO.setPendingStepNo(pStep.getStepNumber());
							Long pendingStepId = txnStepMap1.get(rdVO.getPendingStepNo());
							rdVO.setPendingStepId(pendingStepId);
						} else {
							LOGGER.debug("No Pending Step Found");
							rdVO.setPendingStepId(new Long(-1));
						}

						LOGGER.debug("rdVO.setRdDBId()>>"+rdVO.getRdDBId());
						// The direction is already a stored code here, so it is copied without
						// going through getRdDirection.
						rdVO.setTransitionDirection(rd.getTransitionDirection());
						rdList.add(rdVO);
						
						// Each mailing option of the source routing definition becomes a TxnVO
						// with its settings remapped to the target project. It is saved only after
						// the new routing definition id is known.
						Collection moRds = MailingOptionsFactory.findByRouDefn(session,rd);
						if(moRds != null){
							if(!moRds.isEmpty()){
								LOGGER.debug("copy mailing options ");
								Iterator moItr = moRds.iterator();
								MailingOptions mo = null;
								TxnVO txnForMO = null;
								Role roleset = null;
								String roleName = null;
								while(moItr.hasNext()){
									mo = (MailingOptions) moItr.next();
									txnForMO = new TxnVO();
									// A stored "y" (any case) becomes "true", and every other
									// value becomes "false".
									if(mo.getSendMails().equalsIgnoreCase("y")){
										txnForMO.setSendMails("true");
									} else {
										txnForMO.setSendMails("false");
									}
									txnForMO.setToDefaultUser(mo.getSendToDefaultUser());
									txnForMO.setToDefaultRoles(mo.getSendToDefaultRoles());
									
									LOGGER.debug("Roles  Routing Definiton sent mail option>>"+mo.getCcRolesCSV());
									// CC roles are stored as a CSV of source role ids. Each is
									// mapped by role name to the target project and joined without
									// a trailing comma.
									if (mo.getCcRolesCSV()!=null && mo.getCcRolesCSV().trim().length() > 0) {
										 String[] roleIds = mo.getCcRolesCSV().split(",");
							    		 StringBuffer roleIdCSV = new StringBuffer();
							    		 for(int x=0; x<roleIds.length;x++){
							    			 roleset = com.tcs.stest.base.entity.RoleFactory.findByPrimaryKey(session, new Long(roleIds[x]));
							    			 roleName = roleset.getName();
							    			 Long targetRoleId = com.tcs.stest.base.entity.RoleFactory.findRoleForProjectAndRoleName(session, projectId, roleName);
							    			 roleIdCSV = x==roleIds.length-1 ? roleIdCSV.append(targetRoleId) : roleIdCSV.append(targetRoleId).append(",");
											}
										txnForMO.setToRoleCSV(roleIdCSV.toString());
									}
									
									LOGGER.debug("steps  Routing Definiton sent mail option>>"+mo.getCcPrevStepsCSV());
									if (mo.getCcPrevStepsCSV()!= null && mo.getCcPrevStepsCSV().trim().length() > 0) {
										  // Previous-step CC ids are resolved to source steps,
										  // then to target steps with the same number and name
										  // under the target entity type and project, joined
										  // without a trailing comma.
										  String[] stepIds = mo.getCcPrevStepsCSV().split(",");
								    	  StringBuffer stepIdCSV = new StringBuffer();
								    	  for(int x=0; x<stepIds.length;x++){
								    		 TransactionStep stepset =  TransactionStepFactory.findByPrimaryKey(session, new Long(stepIds[x]));
								    		 Integer stepNumber = stepset.getStepNumber();
								    		 String stepName = stepset.getName();
								    		 Long targetStepId = TransactionStepFactory.findStepIdsByStepNumber(session,stepNumber,stepName,txnVO.getEntityTypeId(),projectId);
								    		 stepIdCSV = x==stepIds.length-1 ? stepIdCSV.append(targetStepId) : stepIdCSV.append(targetStepId).append(",");
										  }
								    		txnForMO.setToPrevStepsCSV(stepIdCSV.toString());
									}
								
									LOGGER.debug("steps  Routing Definiton sent mail option>>"+txnForMO.getToPrevStepsCSV());
									txnForMO.setSubject(mo.getSubject());
									txnForMO.setMessageBody(mo.getMsgBody());
									txnForMO.setSalutation(mo.getSalutation());
									txnForMO.setSignature(mo.getSignature());
									LOGGER.debug("sent mail option>>"+rd.getId());
									// Forward-user step mappings name a source step, whose number
									// is mapped to the new step id. If there are several, the last
									// one processed sets prevStepFWO.
									Collection fWO = ForwardUserStepMappingFactory.findByRouDefnPendingStep(session,rd);
									if(fWO!=null && !fWO.isEmpty()){
										Iterator fWOItr = fWO.iterator();
										ForwardUserStepMapping FWOentity = null;
										Long previousForwardTxnStep;
										TransactionStep previousForwardTxn = null;
										Integer previousForwardTxnStepNumber = null;
										Long forwardTxnStep = null;
										while(fWOItr.hasNext()){
											FWOentity = (ForwardUserStepMapping) fWOItr.next();
											previousForwardTxnStep = FWOentity.getUserTxnStep().getId();
											LOGGER.debug("previousForwardTxnStep>>>"+previousForwardTxnStep);
											previousForwardTxn=TransactionStepFactory.findByPrimaryKey(session, previousForwardTxnStep);
											previousForwardTxnStepNumber = previousForwardTxn.getStepNumber();
											LOGGER.debug("forwardTxnStep>>>>>>"+previousForwardTxnStepNumber);
											forwardTxnStep =txnStepMap1.get(previousForwardTxnStepNumber);
											LOGGER.debug("forwardTxnStep"+forwardTxnStep);
											txnForMO.setPrevStepFWO(forwardTxnStep.toString());
										}
									}
									if(rd.getMailingoptions() != null) {
										List customMailOpts = MailingOptionsFactory.getCustomMailOpts(session, rd.getMailingoptions().getId());
										// Severity and priority filters are remapped by value
										// within their category into the target project. Values of
										// any other category are not carried over.
										if ((customMailOpts != null) & (!customMailOpts.isEmpty())) {
											
											CustomMailingOptions custMailOpt = null;
											
											HashSet<Long> defectSeveritySet = new HashSet<Long>();
											HashSet<Long> defectPrioritySet = new HashSet<Long>();
											
											String domainVal = null;
											Long defSeverity = null;
											Long defPriority = null;
											Iterator custMailItr = customMailOpts.iterator();
											while (custMailItr.hasNext()) {
												custMailOpt = (CustomMailingOptions) custMailItr.next();
												domainVal = custMailOpt.getDomainValues().getDomainValue();
												if (custMailOpt.getDomainValues().getCategory().getDomainCategoryId().equalsIgnoreCase("DEF_SEVERITY")) {
													defSeverity = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategoryAndProject(session, domainVal, custMailOpt.getDomainValues().getCategory().getId(),projectId);
													defectSeveritySet.add(defSeverity);
												} else if (custMailOpt.getDomainValues().getCategory().getDomainCategoryId().equalsIgnoreCase("DEF_PRIORITY")) {
													defPriority = com.tcs.stest.base.entity.DomainValuesFactory.getIdByDomainValueAndCategoryAndProject(session, domainVal, custMailOpt.getDomainValues().getCategory().getId(),projectId);
													defectPrioritySet.add(defPriority);
												}
											}
											txnForMO.setDefectSeverity(defectSeveritySet);
											txnForMO.setDefectPriority(defectPrioritySet);
										}
									}	
									// Keyed by source routing definition id, so if a routing
									// definition has several mailing options, only the last one is
									// kept.
									rdMoMap.put(rd.getId(), txnForMO);
								}
							}
						}
					}
					// All routing definitions of this transaction are saved together, and mailing
					// options follow only if that save succeeds.
					txnVO.setRoutingDefns(rdList);
					statusVO = defectService.saveRDForTxn(tenantVO, txnVO);
					LOGGER.debug(" Routing Definiton saved sucessfully");
	
					if (!statusVO.isSuccessful()) {
						ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
					}else{
						// Each saved routing definition is matched to its mailing options through
						// copiedFromRdId, and the new id is set on them before saveRDProperties.
						List<RDVO> savedRdList = statusVO.getRoutingDefns();
						Iterator lsItr = savedRdList.iterator();
						RDVO routingDefnVO = null;
						while(lsItr.hasNext()){
							routingDefnVO = (RDVO) lsItr.next();
							if (rdMoMap.get(routingDefnVO.getCopiedFromRdId()) != null) {
								TxnVO txnForMO = (TxnVO) rdMoMap.get(routingDefnVO.getCopiedFromRdId());
								txnForMO.setRdId(routingDefnVO.getRdDBId());
								statusVO = defectService.saveRDProperties(tenantVO, txnForMO);
								LOGGER.debug("routing dfn mailing option save  "+statusVO.isSuccessful());
							}
						}
					}
					
					
				}
				// Flushed before validation so the check sees every step, link and routing
				// definition written for this transaction.
				session.flush();
				
				// Validation runs once per copied workflow, and a failure stops the copying of any
				// remaining workflows.
				statusVO = defectService.validateTransaction(tenantVO, txnVO);
				if (!statusVO.isSuccessful()) {
					ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
				}
				LOGGER.debug(" workflow copied sucessfully");
			}

		}
		
	}
	
	
	
	
}
