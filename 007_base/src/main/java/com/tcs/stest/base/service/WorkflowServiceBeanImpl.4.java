package com.tcs.stest.base.service;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.entity.workflow.CustomFieldRdOverrideFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsQueryVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.InboxVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.SearchParamsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowDetailsVO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class WorkflowServiceBeanImpl
extends WorkflowServiceBean
implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(WorkflowServiceBeanImpl.class.getName());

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
			// A null or blank inbox item type falls back to the entity type, which decides
			// multiple item review below.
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

			// Requirement entity types are matched against this name built from the request type
			// ID, so a null ID gives the name ending in "null", which can still be compared.
			String workflowEntityType = "REQ-ENTITY-TYPE-" + queryVO.getReqTypeId();
			LOGGER.debug("workflowEntityType " + workflowEntityType);


			Object[] txnDetails = WorkflowEntityFactory.findTransaction(
					session, projectId, entityType);


			boolean multipleItemReview = StestUtilities.isMultipleItemReview(inboxItemType);
			// With no transaction defined for the project and entity type, no step is found and
			// the result carries no user actions or transaction ID.
			if(txnDetails!=null) {

				Long bkeyPK = queryVO.getBusinessKeyId();

				// Without a business key, one is derived from the entity ID only for defects; for
				// other entity types, or a defect with a null entity ID, the workflow is treated
				// as not yet initiated.
				if(bkeyPK == null){
					if("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)){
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
					// Migration imports skip the authorization check and are always treated as
					// allowed to start the workflow.
					if(!queryVO.isMigrationImport()){
						// Allow initiation only if is a valid user. This method performs 
						// authorization check on whether workflow can be initiated by a user. 
						// It also is equivalent to performing check of whether user is 
						// authorized for the start step.
						authorized = isAuthorizedToInitiateWorkflow(session, 
								entityType, projectId, roleIds);
					}

					// An unauthorized user leaves step null, so no user actions are set on the
					// result.
					if (authorized){

						Long txnId = new Long(txnDetails[0].toString());

						//Find first Step in the Transaction
						step = TransactionStepFactory.findFirstStepInTransaction(session, txnId);

						results = findRoutingDefinitions(session, step.getId());
					}

				} else {

					LOGGER.debug("Workflow has been initiated");
					workflowTxnDetails = getPendingWorkflowTxnId(tenantVO, bkeyPK, userId);
					workflowTxnId = (Long) workflowTxnDetails.get(0);
					pendingWith   = (String) workflowTxnDetails.get(1);

					LOGGER.debug("queryVO.isProcessOwner() and entityType " + queryVO.isProcessOwner()  +" " + entityType);

					// A null transaction ID means nothing is pending for this user; the process
					// owner branches below then look up the pending transaction for any user
					// instead.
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

						boolean assigned = pendingWith != null;
						workflowDetails.setAssigned(assigned);
						LOGGER.debug("ASSIGNED>>" + assigned);
						LOGGER.debug("DELEGATE>>" + delegatable);
						LOGGER.debug("ALLOCATION>>" + step.getIsRoundRobin());
						boolean applyCustomFilter = false;
						// Custom attribute filtering applies only to a round robin step ("R"),
						// only outside multiple item review, only when the step allows attribute
						// filters, and only while the item is not yet assigned to anyone.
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
							
							if ("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)){
								workflowDetails.setToRole(true);
								workflowDetails.setClaimed(assigned);
							}
							
							LOGGER.debug("ApplyCustomFilter>>" + applyCustomFilter);
						}

						LOGGER.debug(" step ID " + step.getId());
						
						// searchResults is created empty before the lookup, so if searchParamsVO
						// is null the filter counts as matching nothing and the user is treated as
						// restricted.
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


							// An empty filter result means this user may not be allocated this
							// transaction: step and transaction ID are cleared, so no user actions
							// are built and a null transaction ID is set on the result.
							if (!searchResults.isEmpty()) {
								LOGGER.debug("FILTERED USER ADDED >>");
								results =  findRoutingDefinitions(session, step.getId());
							} else {
								// The current user is restricted from allocation for this 
								// workflow transaction
								step = null;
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

				routingDefns = new ArrayList();


				RoutingDefnVO routingDefnVO = null;
				if(!multipleItemReview){

					// A non-blank decision logic adds a default button ahead of the routing rows;
					// it needs no user allocation. Multiple item review never gets this button.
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
						// Row columns are read by position: ID, button name, criterion, allocation
						// type, direction, target step, attribute filter flag, e-signature flag
						// and text, status value, status ID and state type; changing the query
						// order breaks these casts.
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

														// A routing is flagged as needing user allocation
														// only when its allocation type is "U" and its
														// direction is neither "B" nor "S"; for those two
														// directions the flag is always false, whatever the
														// allocation type.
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
														if (!firstStep){
															// Not first step
														keyList = CustomFieldRdOverrideFactory.getMandatoryKeysForRd(session,
																routingDefnVO.getId());

														}

														// An empty list stands in for a missing result, so
														// callers always receive a list of mandatory key
														// overrides.
														if(keyList == null){
															keyList = new ArrayList();
														}

														routingDefnVO.setMandatoryKeyOverrides(keyList);

														routingDefns.add(routingDefnVO);
					}

				}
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
       
        // A failure in the before handlers is logged and ignored, so the key and domain value read
        // next may be null and the search parameters are built with nulls.
        try { 
            // the 'before' handlers supply the custom entity key and domain value
            eventProcessor.invokeBeforeMethod();
        }
        catch (Throwable t) {
        	LOGGER.printStackTrace(t);
        }
        if(eventInput.getInputData("CreateSearchParam-before", "customEntityFk")!=null) {
        	customEntityFk = (Long)eventInput.getInputData("CreateSearchParam-before", "customEntityFk");
        }
		entityTypeDomainValue = (String) eventInput.getInputData("CreateSearchParam-before", "entityTypeDomainValue");
		String customEntityFkStr = customEntityFk!=null?customEntityFk.toString():null;
        Map genericInstanceMap = getBusinessData(session, entityTypeDomainId, entityTypeDomainValue, projectId, customEntityFkStr );
		SearchParamsVO searchParamsVO = new SearchParamsVO();
		searchParamsVO.setEntityTypeDomainValue(entityTypeDomainValue);
		searchParamsVO.setProjectId(projectId);
		searchParamsVO.setGenericInstanceMap(genericInstanceMap);
		Map entityMap = new HashMap();
		Map customEntityMap = new HashMap();
		WorkflowDetailsVO workflowDetailsVO = new WorkflowDetailsVO();
		workflowDetailsVO.setCustomEntityInboxMap(customEntityMap);
		workflowDetailsVO.setCustomEntityIdCSV(customEntityFkStr);
		InboxVO inboxVO = new InboxVO();
		inboxVO.setCustomEntityFk(customEntityFk);
		// The custom entity key, possibly null, maps to a single inbox item so the search is
		// limited to this one entity.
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
		// A null or empty role list always denies; otherwise the user is authorized when any given
		// role is linked to the workflow's first step.
		if (roleIds != null && roleIds.length > 0){
			LOGGER.debug("listing roleIds " + Arrays.toString(roleIds) );
			LOGGER.debug("entityType " + entityType );
			LOGGER.debug("projectId " + projectId );
			Long stepId = TransactionStepFactory.findFirstStepLinkedToUserRole(session, 
					entityType, projectId, roleIds);
			
			authorized = stepId != null;
		}
		return authorized;
	}

}
