package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TxnVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.workflow.RoutingDefinition;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.Transaction;
import com.tcs.stest.base.entity.workflow.TransactionFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.service.WorkflowEngineDelegate;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Validation of a workflow transaction: checking the routing definitions of the start step,
 * the baseline and fixed status requirements, and marking the transaction valid or invalid.
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER =
		StestLogger.getLogger( DefectServiceBeanImpl.class.getName() );

	/**
	 * Validation stops at the first failed rule: it marks the transaction invalid, sets the
	 * message and returns. When every rule passes, the transaction is marked valid first and is
	 * then run through the start-step check and the workflow engine's cycle check.
	 */
	@Override
	protected ALMStatusVO handleValidateTransaction(Session session, TenantVO tenantVO, TxnVO txnVO)
	throws Exception {
		Collection routingDefns = null;
		Collection txnSteps = null;
		Long projectId = txnVO.getProjectId();
		// Stays true unless a project or requirement-type flag below sets it. Entity types outside
		// the listed ones, such as the ENV-TYPE variants, keep strict validation.
		Boolean workflowStrict = true;
		boolean baseLineStatusDefined = false;
		boolean fixedStatusDefined = false;
		boolean baseLineStatusStepHasOutgoing = false;
		boolean startStepHasRD = false;
		// Stays empty unless a baseline status is found, so the "no baseline" and "outgoing steps"
		// messages may carry an empty state name.
		String baseLineStateName = "";
		ALMStatusVO statusVO = new ALMStatusVO();
		//Retrieving all routing definitions of the transaction
		routingDefns = RoutingDefinitionFactory.findByTransactionId( session, txnVO.getTxnId());
		//WorkflowStrict depends on the entity type (project level or requirement type level)
		if(((txnVO.getEntityType() != null) && (txnVO.getEntityType().equalsIgnoreCase(
				"TestCase") || txnVO.getEntityType().equalsIgnoreCase(
						"Wiki") || txnVO.getEntityType().equalsIgnoreCase(
								"TestExecution") || 
						(txnVO.getEntityType().indexOf("REQ-ENTITY-TYPE-") != -1)
						|| (txnVO.getEntityType().indexOf("CPORTAL-REQUEST-ENTITY-TYPE-") != -1)))
						|| txnVO.getEntityType().equalsIgnoreCase(
										"Defect")){
		
			if(txnVO.getEntityType().equalsIgnoreCase("TestCase")){
				workflowStrict = com.tcs.stest.alm.entity.ProjectFactory.getTcaseWorkflowStrictByProjectId(session, txnVO.getProjectId());
			}else if(txnVO.getEntityType().equalsIgnoreCase("Wiki")){
				workflowStrict = com.tcs.stest.alm.entity.ProjectFactory.getDocWorkflowStrictByProjectId(session, txnVO.getProjectId());
			}else if(txnVO.getEntityType().equalsIgnoreCase("Defect")) {
				workflowStrict = com.tcs.stest.alm.entity.ProjectFactory.getDefWorkflowStrictByProjectId(session,projectId);
			}else if(txnVO.getEntityType().equalsIgnoreCase("TestExecution")) {
				workflowStrict = com.tcs.stest.alm.entity.ProjectFactory.getTexecWorkflowStrictByProjectId(session,projectId);
			}else if (txnVO.getEntityType().indexOf("REQ-ENTITY-TYPE-") != -1) {
				// The text after the prefix must parse as a number. For example,
				// "REQ-ENTITY-TYPE-12" gives 12. Anything non-numeric throws NumberFormatException
				// and aborts the whole validation.
				Long reqTypeId = new Long(txnVO.getEntityType().replaceFirst("REQ-ENTITY-TYPE-", "").trim());
				workflowStrict = RequirementTypeFactory.getWorkflowStrictByRequirementType(session, reqTypeId);
			}
			else if (txnVO.getEntityType().indexOf("CPORTAL-REQUEST-ENTITY-TYPE-") != -1) {
				// The parsed id is not used, but a non-numeric suffix still throws here. Customer
				// portal requests are always validated strictly.
				Long reqTypeId = new Long(txnVO.getEntityType().replaceFirst("CPORTAL-REQUEST-ENTITY-TYPE-", "").trim());
				workflowStrict = true;
			}
			
			LOGGER.debug("handleValidateTransaction# workflowStrict: "+workflowStrict);
		}
		Iterator txnStepsIter  = null;
		if ( routingDefns != null ) {
			Iterator rdIter = routingDefns.iterator();
			while ( rdIter.hasNext() ) {
				RoutingDefinition rd = (RoutingDefinition) rdIter.next();

				//checking if the routing definition is with start step
				if (( rd.getCompletedTxnStep() != null ) &&
				    ( rd.getCompletedTxnStep().getStepNumber().longValue() == 1 )) {

					startStepHasRD = true;
					String decsionLogicCheck = null;
 					//Either Button Name or Decision Logic should be present
					boolean buttonDefined = false;
					boolean decisionLogicPresent = false;
					if(rd.getButtonName() != null && rd.getButtonName().trim().length()>0) {
						buttonDefined = true;
					}
					if(rd.getCompletedTxnStep().getDecisionLogic() != null && rd.getCompletedTxnStep().getDecisionLogic().trim().length()>0) {
						decisionLogicPresent = true;
						// Checks every routing definition leaving the start step, not just this
						// one. With decision logic present, any of them having a button fails.
						// Without it, more than one outgoing definition fails.
						decsionLogicCheck =  checkStartStepForOutgoing( session,rd.getCompletedTxnStep().getId(),decisionLogicPresent);
					} else {
						decsionLogicCheck =  checkStartStepForOutgoing( session,rd.getCompletedTxnStep().getId(),false);
					}
					LOGGER.debug("decisionLogicPresent >"+decisionLogicPresent);
					LOGGER.debug("buttonDefined >"+buttonDefined);
					// The start step needs either a button on this routing definition or decision
					// logic on the step. This is checked before the result of the outgoing check
					// is looked at.
					if(!decisionLogicPresent && !buttonDefined) {
						LOGGER.error( "Either decision logic or button name has to be specified for the first step" );
						statusVO.setSuccessful( false );
						HashMap lbparams = new HashMap();
						lbparams.put("txnStepName", rd.getCompletedTxnStep().getName());
						String message = BaseUtilities.getJSONMsgWithLabelParams("nolangtrans.setup.messages.txnvalidatenobuttonanddecisionlogic",lbparams);
						statusVO.setMessage(message);
						setTxnAsInvalid(session, txnVO.getTxnId());
						return statusVO;
					}
						
					if("DECISION_LOGIC_BUTTON_ERR".equalsIgnoreCase(decsionLogicCheck)) {
						LOGGER.error( "Both decision logic and buttons defined for start step" );
						statusVO.setSuccessful( false );
						HashMap lbparams = new HashMap();
						lbparams.put("txnName", rd.getCompletedTxnStep().getName());
						String message = BaseUtilities.getJSONMsgWithLabelParams("nolangtrans.setup.messages.txnvalidatebuttonandlogicpresent",lbparams);
						statusVO.setMessage(message);
						setTxnAsInvalid(session, txnVO.getTxnId());
						return statusVO;
					}
					if("RD_MORE_THAN_ONE_ERR".equalsIgnoreCase(decsionLogicCheck)) {
						LOGGER.error( "More than one routing definition defined for start step without a decision logic" );
						statusVO.setSuccessful( false );
						statusVO.setMessage( "nolangtrans.setup.messages.txnvalidatestartstepmorethanonerd" );
						setTxnAsInvalid(session, txnVO.getTxnId());
						return statusVO;
					}
					if ( (workflowStrict)&&(rd.getStatus() == null) ) {
						LOGGER.error( "The routing definition(s) for the first step should have a  status defined." );

						statusVO.setSuccessful( false );
						 
						HashMap lbparams = new HashMap();
						lbparams.put("routingcriterion", rd.getRoutingCriterion());
						lbparams.put("txnStepName", rd.getCompletedTxnStep().getName());
						String message = BaseUtilities.getJSONMsgWithLabelParams("nolangtrans.setup.messages.txnvalidatestartsteprdhasnostatus",lbparams);
						statusVO.setMessage(message);
						 
						setTxnAsInvalid(session, txnVO.getTxnId());
						return statusVO;
					}
				}
				// Assumes every routing definition has a completed step. A null one throws here
				// even though the start-step test above allowed for it.
				String currentStateName = rd.getCompletedTxnStep().getName();
				String toStepName = "";
				DomainValues defStatusDomainVal = null;
				//check for baseline state and fixed state
				if ( (workflowStrict) &&
					 (rd.getStatus() != null) ){
					// A status id that does not resolve is a data error. It ends validation with
					// an exception instead of marking the transaction invalid.
					defStatusDomainVal = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey( session, rd.getStatus() );
					
						if (defStatusDomainVal == null) {
							LOGGER.error( "Unable to load Status Domain Value in Validate Transaction" );
							throw new Exception( "Unable to load Status Domain Value in Validate Transaction" );
						}
						// Only a status of state type "B" counts as a baseline, and only for the
						// listed entity types. Defects are checked for a fixed status instead.
						if (
						    ( "B".equalsIgnoreCase( defStatusDomainVal.getStateType() )   ) &&
						    
						    ("TestCase".equalsIgnoreCase(txnVO.getEntityType())  
						    		|| "Wiki".equalsIgnoreCase(txnVO.getEntityType()) 
						    		|| "TestExecution".equalsIgnoreCase(txnVO.getEntityType()) 
						    		|| (txnVO.getEntityType().indexOf("REQ-ENTITY-TYPE-") != -1 ) 
						    		|| txnVO.getEntityType().indexOf("CPORTAL-REQUEST-ENTITY-TYPE-") != -1 || (txnVO.getEntityType().indexOf("ENV-TYPE-ENTITY-TYPE-") != -1 )
						    		|| txnVO.getEntityType().indexOf("ENV-TYPE-PROV-ENTITY-TYPE-") != -1
							      	|| txnVO.getEntityType().indexOf("ENV-TYPE-DEPROV-ENTITY-TYPE-") != -1
						    )
						    ) {
							 
						 
							//check if the steps this rd leads to have any  
							//outgoing routing definition
							baseLineStatusDefined = true;
								baseLineStateName = defStatusDomainVal.getDomainValue();
								// Any step reached through a baseline status must be terminal. One
								// outgoing routing definition from any such step is enough to fail
								// validation later.
								Collection pendingSteps = rd.getPendingTxnStep();

								if ( (pendingSteps != null) &&
									 ( pendingSteps.size() > 0 )    ) {
									Iterator pendingStepsIter = pendingSteps.iterator();
									while ( pendingStepsIter.hasNext() ) {
										TransactionStep tStep = (TransactionStep) pendingStepsIter.next();
										Long pendingTxnStepId = tStep.getId();
										Collection rdList = RoutingDefinitionFactory.findRoutingDefinitionsWithGivenStepAsCompleted( session, pendingTxnStepId );
										if (rdList != null && rdList.size()>0) {
											baseLineStatusStepHasOutgoing = true;
										}
									}
								}
						}
						 // The fixed status is matched by both domain id and category, so a
						 // DEF_STATUS_FIXED value from another category does not count.
						 if (!fixedStatusDefined && "Defect".equalsIgnoreCase( txnVO.getEntityType() ) &&
									("DEF_STATUS_FIXED".equalsIgnoreCase( defStatusDomainVal.getDomainId()) && "DEF_STATUS".equalsIgnoreCase( defStatusDomainVal.getCategory().getDomainCategoryId() ))) {
								fixedStatusDefined = true;
							}
					}
			}
			// This branch only looks up the baseline name for the error message. It never sets
			// baseLineStatusDefined, so validation still fails after it runs.
			if ( (workflowStrict) && (baseLineStatusDefined==false) && 
					("TestCase".equalsIgnoreCase(txnVO.getEntityType())  
				    		|| "Wiki".equalsIgnoreCase(txnVO.getEntityType())
				    		|| (txnVO.getEntityType().indexOf("REQ-ENTITY-TYPE-") != -1 ) 
				    		|| txnVO.getEntityType().indexOf("CPORTAL-REQUEST-ENTITY-TYPE-") != -1
				    		 || (txnVO.getEntityType().indexOf("ENV-TYPE-ENTITY-TYPE-") != -1 )
				    		 || txnVO.getEntityType().indexOf("ENV-TYPE-PROV-ENTITY-TYPE-") != -1
					      	|| txnVO.getEntityType().indexOf("ENV-TYPE-DEPROV-ENTITY-TYPE-") != -1
		    			)) {
			 	String tempDomainCatId = "";
			 	if("TestCase".equalsIgnoreCase(txnVO.getEntityType())) {
			 		tempDomainCatId = "TCASE_STATUS";
			 	} else if("Wiki".equalsIgnoreCase(txnVO.getEntityType())) {
			 		tempDomainCatId = "DOC_STATUS";
			 	} else if(txnVO.getEntityType().indexOf("REQ-ENTITY-TYPE-") != -1) 	{
			 		String entityDomainValue = txnVO.getEntityType();
		 
			 		// Takes the text after the last '-' as the type id. For example,
			 		// "REQ-ENTITY-TYPE-12" gives "12", which becomes "REQ-STATUS-12".
			 		int lastIndex = entityDomainValue.lastIndexOf('-');
			 		int startIndex = lastIndex + 1;
			 		String reqTypeIdStr = entityDomainValue.substring(startIndex);
			 	 
			 		tempDomainCatId = "REQ-STATUS-" + reqTypeIdStr;
			 		 
			 	}  else if (txnVO.getEntityType().indexOf("CPORTAL-REQUEST-ENTITY-TYPE-") != -1) {
				 	String entityDomainValue = txnVO.getEntityType();
					int lastIndex = entityDomainValue.lastIndexOf('-');
					int startIndex = lastIndex + 1;
					String reqTypeIdStr = entityDomainValue.substring(startIndex);
					tempDomainCatId = "CPORTAL-REQUEST-STATUS-" + reqTypeIdStr;
					LOGGER.debug("tempDomainCatId in cportal req"+tempDomainCatId);
				} else if(txnVO.getEntityType().indexOf("ENV-TYPE-ENTITY-TYPE-") != -1 ) 	{
			 		String entityDomainValue = txnVO.getEntityType();
			 		int lastIndex = entityDomainValue.lastIndexOf('-');
			 		int startIndex = lastIndex + 1;
			 		String reqTypeIdStr = entityDomainValue.substring(startIndex);
			 		// ENV-TYPE entities share the requirement status category format,
			 		// "REQ-STATUS-" followed by the id.
			 		tempDomainCatId = "REQ-STATUS-" + reqTypeIdStr;
			 	} else if(txnVO.getEntityType().indexOf("ENV-TYPE-PROV-ENTITY-TYPE-") != -1 ) 	{
			 		String entityDomainValue = txnVO.getEntityType();
			 		int lastIndex = entityDomainValue.lastIndexOf('-');
			 		int startIndex = lastIndex + 1;
			 		String envTypeIdStr = entityDomainValue.substring(startIndex);
			 		// There is no separator before the id. For example, type 7 gives
			 		// "ENV-WORKFLOW-STATUS7".
			 		tempDomainCatId = "ENV-WORKFLOW-STATUS" + envTypeIdStr;
			 	}else if(txnVO.getEntityType().indexOf("ENV-TYPE-DEPROV-ENTITY-TYPE-") != -1 ) 	{
			 		String entityDomainValue = txnVO.getEntityType();
			 		int lastIndex = entityDomainValue.lastIndexOf('-');
			 		int startIndex = lastIndex + 1;
			 		String envTypeIdStr = entityDomainValue.substring(startIndex);
			 		tempDomainCatId = "ENV-WORKFLOW-STATUS" + envTypeIdStr;
			 	}
		 		DomainValues baseLineState =   com.tcs.stest.alm.entity.DomainValuesFactory.findDomainValueByStateType( session, tempDomainCatId,
		 				    txnVO.getProjectId(), "B" ); 	
		 		
		 		
		 		if(baseLineState != null) {
		 			baseLineStateName = baseLineState.getDomainValue();
		 			LOGGER.debug( "Base Line State Name Found>" + baseLineState.getDomainValue() );
		 		} else {
		 			LOGGER.error( "Unable to find baseline state for the entity" + tempDomainCatId );
		 		}
					 
			}
		}
		
		if ( "Defect".equalsIgnoreCase( txnVO.getEntityType() ) ) {
			if ( workflowStrict ) {
				// Backlog-module projects are exempt from the fixed-state requirement. Otherwise a
				// strict defect workflow must route to DEF_STATUS_FIXED somewhere.
				boolean isFromBacklogModule = com.tcs.stest.base.util.StestUtilities.isFromBacklogModule(session,projectId);
				if ( (!isFromBacklogModule) && (fixedStatusDefined==false) ) {
					LOGGER.debug( "Fixed state not present in the default status" );
					LOGGER.error( "Fixed state not present in the default status" );
					statusVO.setSuccessful( false );
					statusVO.setMessage( "nolangtrans.setup.messages.txnvalidatenofixedstate" );
					setTxnAsInvalid(session, txnVO.getTxnId());
					return statusVO;
				}
			}
		} else if ( workflowStrict ) {
			// Non-defect strict workflows must reach a baseline status. When the workflow is not
			// strict, the baseline and outgoing-step rules are skipped.
			if ( baseLineStatusDefined == false ) {
				LOGGER.debug( "Baseline state not present in the default status" );
				LOGGER.error( "Baseline state not present in the default status" );
				statusVO.setSuccessful( false );
				if(txnVO!= null) {
					LOGGER.debug( "Entity Type of Txn>"+txnVO.getEntityType() );
					LOGGER.debug( "baseLineStateName>>"+baseLineStateName );
					HashMap lbparams = new HashMap();
					lbparams.put("txnEntityName", txnVO.getEntityName());
					lbparams.put("baseLineStateName", baseLineStateName);
					
					String message = BaseUtilities.getJSONMsgWithLabelParams("nolangtrans.setup.messages.txnvalidatenobaselinestate",lbparams);
					statusVO.setMessage(message);
					setTxnAsInvalid(session, txnVO.getTxnId());
				
				} else {
					LOGGER.debug( "TxnVO Is null" );
				}
			
				LOGGER.debug( "My Message>"+ALMApplicationProperties.WF_VALIDATE_NO_BASELINE_STATE );
				return statusVO;
			}
			// Fails when any step reached by a baseline status has outgoing routing definitions.
			if (baseLineStatusStepHasOutgoing) {
				LOGGER.debug( "The step leading to end state cannot have outgoing steps" );
				LOGGER.error( "The step leading to end state cannot have outgoing steps" );
				statusVO.setSuccessful( false );
				HashMap lbparams = new HashMap();
				lbparams.put("baseLineStateName", baseLineStateName);
				
				String message = BaseUtilities.getJSONMsgWithLabelParams("nolangtrans.setup.messages.txnvalidateendstatehasoutgoingsteps", lbparams);
				statusVO.setMessage(message);
				
				setTxnAsInvalid(session, txnVO.getTxnId());
				return statusVO;
				
			}
		}
		//make the transaction valid before the remaining checks
		try{
		
			if ( txnVO.getTxnId() != null ) {

				Transaction txn = TransactionFactory.findByPrimaryKey( session, txnVO.getTxnId() );
				if ( txn != null ) {

					txn.getWorkflowEntity().setIsValid( "Y" );
					session.update( txn );
					// If the transaction id is null or not found, the result stays at its defaults
					// and the later checks still run.
					statusVO.setMessage( ALMApplicationProperties.WF_VALID );
					statusVO.setSuccessful( true );
				}
			}
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.WF_VALIDATE_FAILED);
			return statusVO;
		}
		// No routing definition leaves step 1. The two messages tell apart a workflow with no
		// first step from one whose first step has no routes.
		if ( startStepHasRD == false ) {
			TransactionStep tStep = TransactionStepFactory.findFirstStepInTransaction( session, txnVO.getTxnId() );
			statusVO.setSuccessful( false );
			String message = null;
			if ( tStep == null ) {
				LOGGER.error( "No First Step has been defined." );
				// This is plain text, not a label key as in the other messages.
				message = "The defined workflow does not have first step.";
			} else {
				LOGGER.error( "The First Step in the transaction has no outgoing routes" );
				
				HashMap lbparams = new HashMap();
				lbparams.put("txnStepName",tStep.getName());
				
				message = BaseUtilities.getJSONMsgWithLabelParams( "nolangtrans.setup.messages.txnvalidatefirststephasnooutgoingrd", lbparams );
			}
			statusVO.setMessage( message );
			setTxnAsInvalid(session, txnVO.getTxnId());
			return statusVO;
		}
		boolean transactionValid = false;
		try {
			// The workflow engine does the cycle check on the saved data. It is given the tenant
			// and transaction id, not this session.
			transactionValid = WorkflowEngineDelegate.validateTransaction( tenantVO, txnVO.getTxnId());
			LOGGER.debug( "Transaction Is Valid after cycle check>"+transactionValid);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
			return statusVO;
		} 
		if (transactionValid == false) {
			LOGGER.debug( "One of the routing definition forms a cycle" );
			LOGGER.error( "One of the routing definition forms a cycle" );
			statusVO.setSuccessful( false );
			
			HashMap lbparams = new HashMap();
			lbparams.put("txnEntityName", txnVO.getEntityName());
			
			String message = BaseUtilities.getJSONMsgWithLabelParams("nolangtrans.setup.messages.txnvalidatecyclefound", lbparams);
			statusVO.setMessage(message);
			
			setTxnAsInvalid(session, txnVO.getTxnId());
			return statusVO;
		}
		 
		return statusVO;
		
	}
	/**
	 * Does nothing when the id is null or the transaction is not found. The change is written
	 * through the caller's session, not committed here.
	 */
	private void setTxnAsInvalid(Session session,Long txnId) {
		if (txnId != null) {
			Transaction txn = TransactionFactory.findByPrimaryKey( session, txnId );
			if (txn != null) {
				LOGGER.debug( "Setting Txn Id "+ txnId+" as invalid");
				txn.getWorkflowEntity().setIsValid("N");
				session.update(txn);
			}
		}
	}
	/**
	 * Returns "DECISION_LOGIC_BUTTON_ERR", "RD_MORE_THAN_ONE_ERR" or "SUCCESS". The caller
	 * compares these strings ignoring case, so they must stay in step with it. A null or empty
	 * result from the query counts as success.
	 */
	private String checkStartStepForOutgoing(Session session,Long stepId,boolean decisionLogicPresent) {
			LOGGER.debug( "Inside checkStartStepForOutgoing" );
			Collection rdList = RoutingDefinitionFactory.findRoutingDefinitionsWithGivenStepAsCompleted( session, stepId );
			if(rdList != null ) {
				
				if(decisionLogicPresent) {
					LOGGER.debug( "Decision Logic Present" );
					Iterator rdListIter = rdList.iterator();
					while(rdListIter.hasNext()) {
						RoutingDefinition rd = (RoutingDefinition)rdListIter.next();
						if(rd.getButtonName() != null && rd.getButtonName().trim().length()>0) {
							return "DECISION_LOGIC_BUTTON_ERR";
						}
					}
				} else {
					// Without decision logic there is nothing to choose a route, so only a single
					// outgoing routing definition is allowed.
					if(rdList.size() > 1) {
						return "RD_MORE_THAN_ONE_ERR";
					}
				}
			} 
			return "SUCCESS";
		}
}
