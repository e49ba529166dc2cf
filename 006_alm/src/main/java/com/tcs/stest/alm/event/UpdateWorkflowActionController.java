/*
 * Carries out the follow-up of a workflow action. Only afterWorkflowAction does work; before and
 * on return empty outputs. When "entityType" is present, the call goes to the afterWorkflowAction
 * method of the requirement, test case, test execution, document or defect service chosen by that
 * type. When it is absent, entityId is taken as a defect id within projectId and the defect's
 * routing and ownership are updated, optionally refreshing the previous workflow transaction from
 * the database; only this path puts "defectStatus" into the output.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.service.DefectServiceBeanImpl;
import com.tcs.stest.alm.service.DocumentServiceBeanImpl;
import com.tcs.stest.alm.service.RequirementServiceBeanImpl;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.service.TestExecutionServiceBeanImpl;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowVO;

import java.sql.Timestamp;

import org.hibernate.Session;

public class UpdateWorkflowActionController {
	
	private static final StestLogger LOGGER = StestLogger
			.getLogger(UpdateWorkflowActionController.class.getName());
	
	/**
	 * Returns an empty HandlerOutput; the event input is not read.
	 */
	public static HandlerOutput beforeWorkflowAction(final EventInput ei)
			throws StestException, Throwable {

		StestLogger.startMethodInstrument("FetchEntityEventController",
				"beforeWorkflowAction");
		HandlerOutput handlerOutput = new HandlerOutput();
		StestLogger.endMethodInstrument("FetchEntityEventController",
				"beforeWorkflowAction");
		return handlerOutput;
	}

	public static HandlerOutput onWorkflowAction(final EventInput ei)
			throws StestException, Throwable {

		StestLogger.startMethodInstrument("FetchEntityEventController",
				"onWorkflowAction");
		HandlerOutput handlerOutput = new HandlerOutput();
		StestLogger.endMethodInstrument("FetchEntityEventController",
				"onWorkflowAction");
		return handlerOutput;
	}

	public static HandlerOutput afterWorkflowAction(final EventInput ei)
			throws StestException, Throwable {

		HandlerOutput handlerOutput = new HandlerOutput();
		try {

			Session session = ei.getSession();
			// projectId must be a Long and entityId a String, or the casts throw
			// ClassCastException, which the outer catch logs and rethrows.
			Long projectId = (Long) ei.getInputData("initial-data", "projectId");
			String entityId = (String) ei.getInputData("initial-data", "entityId");
			if(ei.getInputData("initial-data", "entityType") != null){
				String entityType = (String) ei.getInputData("initial-data", "entityType");

				TenantVO tenantVO = (TenantVO) ei.getInputData("initial-data", "tenantVO");
				DomainValues status = (DomainValues) ei.getInputData("initial-data", "status");
				WorkflowVO workflowVO = (WorkflowVO) ei.getInputData("initial-data", "workflowVO");
				Long businessKeyId = (Long) ei.getInputData("initial-data", "businessKeyId");

				// Requirement types match on a substring, so any type containing
				// "REQ-ENTITY-TYPE-" qualifies, while the others must match exactly; an unmatched
				// type does nothing and returns the empty output.
				if (entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
					RequirementServiceBeanImpl requirementService = new RequirementServiceBeanImpl();
					requirementService.afterWorkflowAction(session, tenantVO,
							workflowVO, businessKeyId, status);
				} else if ("ENTITY_TYPE_TESTCASE"
						.equals(entityType)) {
					TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
					testCaseService.afterWorkflowAction(session, tenantVO,
							workflowVO, businessKeyId, status);
				} else if ("ENTITY_TYPE_TESTEXECUTION"
						.equals(entityType)) {

					TestExecutionServiceBeanImpl texecService = new TestExecutionServiceBeanImpl();
					texecService.afterWorkflowAction(session, tenantVO,
							workflowVO, businessKeyId, status);

				} else if ("ENTITY_TYPE_DOCUMENT"
						.equals(entityType)) {
					DocumentServiceBeanImpl docService = new DocumentServiceBeanImpl();
					docService.afterWorkflowAction(session, tenantVO,
							workflowVO, businessKeyId, status);
				}
				
				else if("ENTITY_TYPE_DEFECT".equals(entityType)){
					
					// Unlike the other branches the defect service gets entityId instead of
					// businessKeyId, plus sourceUserId, workflowTxnId, action and the comments of
					// workflowVO, which therefore must not be null.
					String sourceUserId = (String) ei.getInputData("initial-data", "sourceUserId");
					 Long workflowTxnId = (Long) ei.getInputData("initial-data", "workflowTxnId");
					 String action  =(String) ei.getInputData("initial-data", "action");
					 DefectServiceBeanImpl defectServiceBean = new DefectServiceBeanImpl();
					 try
						{	
							defectServiceBean.afterWorkflowAction(session, tenantVO, entityId, status, sourceUserId, workflowTxnId , workflowVO.getComments(),action, projectId, workflowVO);
		 		  		}catch (StestException se) {
		 			  		LOGGER.printStackTrace(se);
		 			  		throw se;
						}
						catch(Exception e){
							LOGGER.printStackTrace(e);
							throw new StestSystemException(e.getMessage());
						}
				}
			
			}
			else{
				LOGGER.debug("@@ AfterWorkflow Action Release..:");
				Defect defect = DefectFactory.findByDefId(session,entityId,projectId);
				// A defect that cannot be found stops the update with an IllegalStateException
				// naming the id.
				if (defect == null) {
					throw new IllegalStateException(
							"No Defect found for DefectId: "+ entityId);
				}
				
				// With a defectReleaseWorkItem the defect is marked routed with "Y" and stamped
				// with the user and current time, and the previous workflow transaction is
				// refreshed; without one, the defect's transaction step is cleared instead.
				if(ei.getInputData("initial-data", "defectReleaseWorkItem")!=null){
				
					AppUser appUser = (AppUser) ei.getInputData("initial-data", "appUser");
					WorkflowVO workflowVO = (WorkflowVO) ei.getInputData("initial-data", "workflowVO");
					defect.setRouteFlag("Y");
					defect.setLastUpdatedBy(appUser);
					defect.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					
					Long prevWorkflowTxnId = workflowVO
							.getPreviousWorkflowTxnId();
					LOGGER.debug("@@previousWorkflowTxn.getId : AfterWorkflow Action Release..: prevWorkflowTxnId : "
									+ prevWorkflowTxnId);
					// The previous transaction is loaded as an entity and also fetched as a raw
					// row by its id; workflowVO and its previous transaction id must be non-null
					// or the unboxing throws.
					WorkflowTransaction previousWorkflowTxn = WorkflowTransactionFactory.findByPrimaryKey(session,
							new Long(prevWorkflowTxnId));
					Object[] previousWFTxnObj= (Object[])WorkflowTransactionFactory.getById(session,new Long(prevWorkflowTxnId));
					// The row is read by position: index goes 0 and 1 through the post-increments,
					// stays at 2 for the comments and reaches 3 through the pre-increment for the
					// status, so the layout must be a number, completion time, comments, status.
					int index=0;
					new Long(previousWFTxnObj[index++].toString());
					Timestamp prevCompletionTime = (Timestamp)previousWFTxnObj[index++];
					// Null comments or status in the row stay null rather than becoming the text
					// "null".
					String prevComments = previousWFTxnObj[index]!=null?previousWFTxnObj[index].toString():null;
					String prevStatus =previousWFTxnObj[++index]!=null?previousWFTxnObj[index].toString():null;
					previousWorkflowTxn.setCompletionTime(prevCompletionTime);
					previousWorkflowTxn.setComments(prevComments);
					previousWorkflowTxn.setStatus(prevStatus);

					LOGGER.debug("@@previousWorkflowTxn.getId : "
							+ previousWorkflowTxn.getId());
					LOGGER.debug("@@previousWorkflowTxn.getStatuss : "
							+ previousWorkflowTxn.getStatus());

					LOGGER.debug("@@previousWorkflowTxn.getCompletionTime : "
							+ previousWorkflowTxn.getCompletionTime());

					LOGGER.debug("@@previousWorkflowTxn.getPendingTxnStep().getId() : "
							+ previousWorkflowTxn.getPendingTxnStep().getId());


					LOGGER.debug("@@ Updateee teammId in workflow Transaction Entity : previousWFTxnTeamId : "+defect.getTeam().getId());	
					// The defect's team id is copied onto the transaction, so the defect must have
					// a team; update and flush then write the transaction before the defect itself
					// is updated.
					previousWorkflowTxn.setTeamId(defect.getTeam().getId());
					session.update(previousWorkflowTxn);
					session.flush();

					
				}else{
					defect.setTransactionStep(null);
				}	
				// The current owner is cleared on both paths before the defect is updated.
				defect.setCurrentOwner(null);
				session.update(defect);
				handlerOutput.putData("defectStatus", "Success");
				
			}
		} catch(Throwable th) {
			LOGGER.debug("exception occured in afterWorkflowAction");
			LOGGER.printStackTrace(th);
			throw th;
		}
		finally {
			StestLogger.endMethodInstrument("FetchEntityEventController",
			"afterWorkflowAction");
		}
		return handlerOutput;
	}


	

}
