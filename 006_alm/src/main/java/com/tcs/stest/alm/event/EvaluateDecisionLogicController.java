/*
 * Works out the routing criterion for a workflow's pending step in the before phase of the
 * decision-logic event. beforeEvaluate loads the defect, test case, document or requirement named
 * by entityId in the project, gathers its custom fields and a few standard fields into one map,
 * and adds the name of the completed step. It then runs the step's decision logic through
 * WorkflowVelocity over that map and returns the result under "routingCriterion". onEvaluate and
 * afterEvaluate only return empty outputs. All input comes from the "initial-data" section of the
 * EventInput and the Hibernate session it carries.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.WorkflowVelocity;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;

public class EvaluateDecisionLogicController {

	private static final StestLogger LOGGER = StestLogger.getLogger(EvaluateDecisionLogicController.class.getName());
	
	/**
	 * Throws IllegalArgumentException when the step has no decision logic, the entity type is
	 * unknown or the logic yields a blank result; any exception is logged and rethrown after the
	 * instrumentation is closed.
	 */
	public static HandlerOutput beforeEvaluate(EventInput eventInput) throws StestException, Throwable {
	    
		LOGGER.startMethodInstrument("EvaluateDecisionLogicController", "beforeEvaluate");
		
        HandlerOutput handlerOutput = new HandlerOutput();
        
	    try{	
		    Session session = eventInput.getSession();
		    
		    Long projectId = (Long) eventInput.getInputData("initial-data", "projectId");
		    String entityId = (String) eventInput.getInputData("initial-data", "entityId");
		    String entityType = (String) eventInput.getInputData("initial-data", "entityType");
		    TransactionStep pendingStep = (TransactionStep) eventInput.getInputData("initial-data", "pendingStep");
		    String completedStepName = (String) eventInput.getInputData("initial-data", "completedStepName");
			 UserSettings userSettings =
	            (UserSettings) eventInput.getInputData("initial-data",
	                    "userSettings");
			
			String routingCriterion = null;
			
			// Standard fields are gathered here first and copied over the custom fields later, so
			// a custom field with the same key, such as "Status", is overwritten by the entity's
			// own value.
			Map decisionLogicFields = new HashMap();
			
			// Checked before any database lookup, so a step without decision logic fails without
			// loading the entity; a value of only spaces counts as empty.
			if( pendingStep.getDecisionLogic() == null || pendingStep.getDecisionLogic().trim().length() == 0 ){
				LOGGER.debug("Routing Criterian and decision logic both cannot be empty");
			    throw new IllegalArgumentException(
	                    "Routing Criterian must not be null");
			}
			
			
			LOGGER.debug(">>entityType>>" + entityType);
			
			Long entityPk = null;
			String entityTypeDomainValue = null;
			
			WorkflowServiceBeanImpl workflowService = new WorkflowServiceBeanImpl(); 
			
			// Each branch picks the domain name used for custom fields and the key they are read
			// by: the first column of the simple defect lookup, the working version of a test case
			// or requirement, or the active version of a document.
			if ("ENTITY_TYPE_DEFECT".equals(entityType)) {
			    entityTypeDomainValue = "Defect" ;
				
			    Object[] obj = DefectFactory.findByDefIdSimple(session, entityId, projectId);
			    // Only element 0 of the row is used as the key; the full Defect is loaded
			    // separately for its field values.
			    entityPk = (Long) obj[0];
			    
			    Defect defect = DefectFactory.findByDefId(session,
                        entityId, projectId);
			    
			    decisionLogicFields.put("Status", workflowService.getValue( defect.getStatus() ) );
			    decisionLogicFields.put("Priority", workflowService.getValue( defect.getPriority() ) );
			    decisionLogicFields.put("Severity", workflowService.getValue( defect.getSeverity() ) );
			    
			    

				LOGGER.debug("decisionLogicFields: defect :status:: "+workflowService.getValue( defect.getStatus() )+"priority:: "+workflowService.getValue( defect.getPriority() )+" severity:: "+workflowService.getValue( defect.getSeverity() ));

			} else if ("ENTITY_TYPE_TESTCASE".equals(entityType)) {
			    entityTypeDomainValue = "TestCase" ;
				entityPk = TestCaseFactory.findWorkingVersionId(session,
                        entityId, projectId);
				
				TestCase tcase = TestCaseFactory.findByCaseId(session,
                        entityId, projectId);
				
				// Field values come from the working version, the same one whose id was taken at
				// 290.
				TestCaseVersion tcaseVer =  tcase.getWorkingVersion();
				
				decisionLogicFields.put("Status", workflowService.getValue( tcaseVer.getStatus() ) );
			    decisionLogicFields.put("Priority", workflowService.getValue( tcaseVer.getCasePriority() ) );
			    decisionLogicFields.put("Case_type", workflowService.getValue( tcaseVer.getCaseType() ) );

				LOGGER.debug("decisionLogicFields: test case :status:: "+workflowService.getValue( tcaseVer.getStatus() )+"priority:: "+workflowService.getValue( tcaseVer.getCasePriority() )+" Case type:: "+workflowService.getValue( tcaseVer.getCaseType() ));
				
			} else if ("ENTITY_TYPE_DOCUMENT".equals(entityType)) {
			    entityTypeDomainValue = "Document" ;
				entityPk = DocumentFactory.findActiveVersionId(session,
                        entityId, projectId);
				
				Document document = DocumentFactory.findByDocId(session,
                        entityId, projectId);
				
				DocumentVersion documentVer =  document.getActiveVersion();
				
				decisionLogicFields.put("Status", workflowService.getValue( documentVer.getStatus() ) );
			    decisionLogicFields.put("Type", workflowService.getValue( documentVer.getType() ) );
			    

				LOGGER.debug("decisionLogicFields: document :status:: "+workflowService.getValue( documentVer.getStatus() )+"  type:: "+workflowService.getValue( documentVer.getType() ));
				
			} else if (entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
				entityTypeDomainValue = entityType ;
				entityPk = RequirementFactory.findWorkingVersionId(session,
                        entityId, projectId);
				
				Requirement req =  RequirementFactory.findByReqId(session,
                        entityId, projectId);
				
		        RequirementVersion reqVer =  req.getWorkingVersion();
				
				decisionLogicFields.put("Status", workflowService.getValue( reqVer.getStatus() ) );
			    decisionLogicFields.put("Priority", workflowService.getValue( reqVer.getReqPriority() ) );
			    
				LOGGER.debug("decisionLogicFields: requirement :status:: "+workflowService.getValue( reqVer.getStatus() )+"  priority:: "+workflowService.getValue( reqVer.getReqPriority() ));
			} else {
				// Unknown types are rejected before any custom-field lookup.
				throw new IllegalArgumentException(
                        "Invalid 'entityType' passed: " + entityType);
			}
			
			LOGGER.debug(">>entityPk>>" + entityPk);
			
			// The returned map is written into below, so it must be modifiable.
			Map keyMap = workflowService.getMapOfCustomFields(session, entityPk, entityTypeDomainValue, projectId , userSettings);
			
			Set keySet = decisionLogicFields.keySet();
			Iterator iter = keySet.iterator();
			while (iter.hasNext()) 
			{
				
				String keyId = iter.next().toString();
				LOGGER.debug("keyId>>" + keyId);
				
				// The cast needs each getValue result to be a String or null; anything else throws
				// ClassCastException.
				String keyValue = (String) decisionLogicFields.get(keyId);
				LOGGER.debug("keyValue>>" + keyValue);
				
				keyMap.put(keyId, keyValue);
				
			}
			
			// Put last, so the decision script reads the completed step's name under "STCS" even
			// if a field of that name exists.
			keyMap.put("STCS", completedStepName );
			
			LOGGER.debug("COMPLETED_STEP_NAME>>" + completedStepName);
			LOGGER.debug("Decision Logic>>" +  pendingStep.getDecisionLogic());
			LOGGER.debug("keys>>" + keyMap);
			
			// For a defect the map holds its custom fields plus Status, Priority, Severity and
			// STCS; the script's output string is the routing criterion.
			routingCriterion = WorkflowVelocity.executeDecisionLogic(keyMap, pendingStep
                    .getDecisionLogic());
			
			// A null or all-space result is treated as a failed evaluation rather than an empty
			// route.
			if( routingCriterion == null || routingCriterion.trim().length() == 0 ){
				LOGGER.debug("Decision logic evaluation doesn't return routing criterian");
				throw new IllegalArgumentException(
                        "Routing Criterian must not be null");
			}
			
			handlerOutput.putData("routingCriterion", routingCriterion);
        }catch(Throwable th){
            
            LOGGER.debug("exception occured in beforeEvaluate");
            LOGGER.printStackTrace(th);
            // Rethrowing keeps the failure visible to the event framework after logging; the
            // finally block still closes the instrumentation.
            throw th;
        }
        finally{
            LOGGER.endMethodInstrument("EvaluateDecisionLogicController", "beforeEvaluate");
        }
		return handlerOutput;
	}
	
	/**
	 * Has no work in this event: returns a new, empty HandlerOutput between the instrumentation
	 * calls.
	 */
	public static HandlerOutput onEvaluate(EventInput eventInput) throws StestException, Throwable {
	    LOGGER.startMethodInstrument("EvaluateDecisionLogicController", "onEvaluate");
		HandlerOutput handlerOutput = new HandlerOutput();
		
		LOGGER.endMethodInstrument("EvaluateDecisionLogicController", "onEvaluate");
		return handlerOutput;
		
	}
	
	/**
	 * Logs its entry and returns an empty HandlerOutput; it declares no Throwable, unlike the
	 * other two phases.
	 */
	public static HandlerOutput afterEvaluate(EventInput eventInput) throws StestException{
	    
		LOGGER.debug("");
        LOGGER.debug("inside  afterEvaluate method");
		
		HandlerOutput handlerOutput = new HandlerOutput();
		
		return handlerOutput;
	}
}
