package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.workflow.RoutingDefinition;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.workflow.vo.UserVO;
import com.tcs.workflow.vo.WorkflowStatusVO;
import com.tcs.workflow.vo.WorkflowTransactionVO;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class WorkflowServiceBeanImpl extends WorkflowServiceBean implements SessionBean {

	private final static StestLogger LOGGER = StestLogger.getLogger(WorkflowServiceBeanImpl.class.getName());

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
			// A missing routing definition for this step and criterion fails here as a null
			// pointer on rd, which the outer catch wraps as StestSystemException.
			RoutingDefinition rd = RoutingDefinitionFactory.loadRoutingDefinition(session, completedStepId, routingCriterion);

			Long workflowTxnId = null;
			Collection workflowTxnIdList = workflowEngineStatusVO.getWorkflowTxnIds();
			if (workflowTxnIdList != null && (!workflowTxnIdList.isEmpty())) {
				workflowTxnId = (Long) workflowTxnIdList.iterator().next();
			}
			workflowVO.setWorkflowTxnId(workflowTxnId);

			// A null status key is passed on as a null status, and updateEntity still runs.
			Long statusPK = rd.getStatus();
			LOGGER.debug("statusPK" + statusPK);
			DomainValues status = statusPK == null ? null : DomainValuesFactory.findByPrimaryKey(session, statusPK);
				// The entity is updated before the auto-close check, so the returned business key
				// reflects the completed step.
				businessKeyId = updateEntity(session, tenantVO, status, workflowVO, action);

			if (pendingStepId != null) {

				List results = findRoutingDefinitions(session, pendingStepId);
                boolean isLogicPresent = false;
                TransactionStep step = TransactionStepFactory.findByPrimaryKey(session, pendingStepId);
                if (step.getDecisionLogic() != null && step.getDecisionLogic().trim().length() != 0) {
                    LOGGER.debug("Decision logic present");
                    isLogicPresent = true;
                }
				// Auto close only when the pending step has neither decision logic nor outgoing
				// routing definitions, so it is treated as the last step.
				if (!isLogicPresent && (results == null || results.isEmpty()) ) {
					// Closing needs a transaction id; only the first id the engine returned is
					// ever used.
					if (workflowTxnId == null) {
						throw new IllegalStateException("No workflowTxnIds returned from the workflow engine");
					}

					LOGGER.debug("Auto closing workflowTxnId " + workflowTxnId);
					// Auto Close the workflow.
                    AppUser systemUser = getSystemUser(session);
					WorkflowTransaction workflowTxn = WorkflowTransactionFactory.findByPrimaryKey(session, workflowTxnId);
                    
                    // "C" marks the transaction closed; the system user becomes the target and
                    // completion time is set to now.
                    workflowTxn.setStatus("C");
                    workflowTxn.setComments(ApplicationProperties.FINAL_STEP_AUTO_CLOSE_COMMENTS );
                    workflowTxn.setTargetUser(systemUser);
                    workflowTxn.setCompletionTime(new Timestamp(
                            System.currentTimeMillis()));
                    session.update(workflowTxn);

					// The extra defect update handler runs only for defects and only when the
					// transaction was auto closed.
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
    
	private Long updateEntity(Session session, TenantVO tenantVO, DomainValues status, WorkflowVO workflowVO,
			String action) throws SQLException, StestException, Exception {
		StestLogger.startMethodInstrument("WorkflowServiceBeanImpl", "updateEntity");
		String entityType = workflowVO.getEntityType();
		String entityId = workflowVO.getEntityId();
		Long projectId = workflowVO.getProjectId();
		// Flushes pending changes first so the business-key lookup and the update handler see this
		// transaction's writes.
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
		// With no current transaction id from the engine, the previous transaction's id is used to
		// find the business key.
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
			throw new StestException(e);
		}
		// The end instrument call is skipped whenever the handler throws.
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
        Object[] toStepDetails = TransactionStepFactory.findNameAndAllocationTypeForNextStep(session, fromStepId, routingCriterion);
        String initiateStepName = workflowVO.getInitiateStepName();
		LOGGER.debug("initiateStepName: " + initiateStepName);

        if (toStepDetails != null) {
            // Row layout is step id, allocation type, transition direction; a null result leaves
            // the return value null.
            toStepId = (Long) toStepDetails[0];
            String allocationType = toStepDetails[1].toString();
            String transitionDirection = (String) toStepDetails[2];
            // With no initiate step name, backward ("B") and "S" transitions are forced to auto
            // allocation "A", overriding the configured type.
            if(initiateStepName == null || initiateStepName.trim().length() == 0){
                allocationType = ("B".equals(transitionDirection) || "S"
                    .equals(transitionDirection)) ? "A" : allocationType;
            }
			LOGGER.debug("allocationType for next step: " + allocationType);
            // Allocation "U" needs an explicit target user unless decision logic chooses the
            // route; a blank or whitespace id is rejected.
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
				workflowTransactionVO.setToRole(true);
            } else if (!isDecisionLogic && "A".equals(allocationType)) {
                //Auto allocation: nothing to set here.

            }
        }
        return toStepId;
    }
  

    /**
     * @param session
     * @param pendingStep - currentStep
     * @param entityType
     * @return the routing criterion from the decision logic, or null
     */
    public String evaluateDecisionLogic(Session session, TransactionStep pendingStep, Long projectId, String entityId, String entityType, String completedStepName, UserSettings userSettings) throws Exception {
        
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
            // Only the before-hook runs; its output key "routingCriterion" under
            // "evalDecisionLogic-before" carries the result.
            eventProcessor.invokeBeforeMethod();
            if(eventInput.getInputData("evalDecisionLogic-before", "routingCriterion") != null) {
                routingCriterion = (String) eventInput.getInputData("evalDecisionLogic-before", "routingCriterion");
                LOGGER.debug("routingCriterion is : "+routingCriterion);
            }
        } catch (Throwable e) {
            LOGGER.printStackTrace(e);           
        }
		return routingCriterion;
	}
	
	public Map getMapOfCustomFields(Session session, Long entityId, String entityTypeDomainValue, Long projectId, UserSettings userSettings) throws Exception {
		  
		try { 
			LOGGER.debug(">>>>private method getAttributeValuesForDecisionLogic START<<<<<");
			Map customFieldDataVOMap = new HashMap();
			LOGGER.debug(">>entityTypeDomainValue>>"+ entityTypeDomainValue);	
			CustomFields customFieldsInstance = CustomFieldsFactory.findByEntityId(session, entityTypeDomainValue, entityId);

			// No custom field row for the entity gives an empty map rather than null.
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
			
			// Keys are only read while the loop replaces values of existing keys, which does not
			// structurally change the map, so iteration stays valid.
			Iterator it = customFieldDataVOMap.keySet().iterator();
			while (it.hasNext()) {
				key = (String)it.next();
				methodToInvoke 	= "get"+key;
				meth			= customFieldsClass.getMethod(methodToInvoke);
				
				// Each key must match a getter on CustomFields, for example key "Col1" calls
				// getCol1(); an unknown key throws NoSuchMethodException and a non-String return
				// throws ClassCastException.
				columnValue 	= (String) meth.invoke(customFieldsInstance);
				
				formCustomValueForDecisionLogic(session, key, columnValue, customFieldDataVOMap);
			}	
			return customFieldDataVOMap;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
	}
	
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
				columnValue = customFieldDataVO.isDomainValComboType() ? custService.getValueForIdArray(session, columnValue) : 
																		 custService.getValueForAppUserIdArray(session, columnValue);
			} catch (NumberFormatException n) {
				LOGGER.debug("Exception" + n.getMessage());
				columnValue = null;
			}
		}
		
		// Every key is overwritten, so after the loop the map holds plain column values (or
		// rendered names) instead of CustomFieldDataVO objects.
		customFieldDataVOMap.put(columnName, columnValue);
	}

    /* Finds the routing definitions for the given step, in order to determine if the step
    * is the last step in the transaction or not.
    */
    private List findRoutingDefinitions(Session session, Long stepId) {
    	
        List results = RoutingDefinitionFactory.findRoutingDefinitions(session, stepId);
        return results;
    } 
}
