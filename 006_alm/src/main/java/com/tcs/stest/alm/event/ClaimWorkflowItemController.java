/*
 * Claims a workflow work item that belongs to a defect on behalf of a user. The before phase loads
 * the defect by the entity id in the workflow params and checks the user's manage permission on
 * it. It asks the workflow engine to claim the transaction, and only once the claim succeeds does
 * it make the user the defect's current owner. The on and after phases return an empty
 * HandlerOutput.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.service.DefectServiceBeanImpl;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.WorkflowEngineDelegate;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowParamsVO;
import com.tcs.workflow.vo.WorkflowTransactionVO;

import java.sql.Timestamp;
import java.util.HashMap;

import org.hibernate.Session;

public class ClaimWorkflowItemController {
	private final static StestLogger LOGGER = StestLogger.getLogger(ClaimWorkflowItemController.class.getName());
	
	/**
	 * a handler controller used for claiming the workflow item. 
	 * 
	 * @param ei Event input parameter which contains Tenant, project id and workflow params.
	 * @return HandlerOutput Handlers output
	 * @throws StestException, Throwable
	 */
	public static HandlerOutput beforeClaimItem(EventInput ei) throws StestException, Throwable {
		LOGGER.startMethodInstrument("ClaimWorkflowItemController","beforeClaimItem");
		
		HandlerOutput handlerOutput = new HandlerOutput();
		try{
			
			// All inputs come from the "initial-data" group of the event input. The workflow
			// params carry the entity, user, transaction and permission details.
			Session session = ei.getSession();
			Long projectId = (Long)ei.getInputData("initial-data","projectId"); 
			TenantVO tenantVO = (TenantVO)ei.getInputData("initial-data","tenantVO");
			WorkflowParamsVO workflowParams = (WorkflowParamsVO)ei.getInputData("initial-data","workflowParams");
			
			new WorkflowTransactionVO();

			//1. claim access on work item
			
			//1a.get the WTX related inputs from the WorkflowParamsVO
			LOGGER.debug("projectId: "+projectId);
			// The workflow entity id is used as the defect id for the lookup and the permission
			// check.
			String defId = workflowParams.getEntityId();
			LOGGER.debug("defId: "+defId);
			String sourceUserId = workflowParams.getSourceUserId();
			LOGGER.debug("sourceUserId: "+sourceUserId);
			Long workflowTxnId = workflowParams.getWorkflowTxnId();
			LOGGER.debug("workflowTxnId: "+workflowTxnId);
			
			//1b.fetch the corresponding defect
			Defect defect = DefectFactory.findByDefId(session, defId, projectId);
			if(defect == null) {
				// A missing defect stops the claim before any permission check or engine call.
				// This exception is logged and rethrown by the generic catch below.
				throw new IllegalStateException("No Defect found for defectId: "+defId);
			}

			// check for user has permissions to claim item, whether user has access to manage item or has access to untagged functionality			
			DefectQueryVO defectQueryVO = new DefectQueryVO();
			defectQueryVO.setRoleIdCsv(workflowParams.getRoleIdCsv());
			defectQueryVO.setGroupIdCsv(workflowParams.getGroupIdCsv());
			defectQueryVO.setDefectId(defId);
			defectQueryVO.setProjectId(projectId);
			defectQueryVO.setUserPK(workflowParams.getUserPK());
			defectQueryVO.setDefectAdmin(workflowParams.isProcessOwner());
			defectQueryVO.setUntaggedDefectsFlag(workflowParams.getUntaggedDefectsFlag());
			defectQueryVO.setInstancePermFetchedFlag(false);
			defectQueryVO.setTeamId(workflowParams.getTeamId());
            
			HashMap<String, String> errorMap = new HashMap<String, String>();
			DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
			// When the check fails, the service records the reason in errorMap under the defect
			// id.
			boolean isAuthorized = defectService.authorizeUserByDefectManageablePermission(session, defectQueryVO, errorMap, defect);
			if(!isAuthorized){

				String errorMsg = errorMap.get(defId);
				// Only the "Untagged Defects" and "Manage Defects" reasons, compared ignoring
				// case, block the claim. A failed check with any other reason, or with no reason,
				// goes on to claim the item.
				if("Untagged Defects".equalsIgnoreCase(errorMsg) || "Manage Defects".equalsIgnoreCase(errorMsg)){
					HashMap lbparams = new HashMap();
					lbparams.put("defectId",defId);
					
					String jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.defect.errors.userNotAuthorizedToView",lbparams);
									
					// The thrown message is the JSON label message with the defect id as a
					// parameter, followed directly by a second message key.
					throw new StestException(jsonErrorMsg + "alm.shared.errors.refreshForLatestDetails");
				}
			}
                        
			//1c.claim access on the item
			boolean processOwnersItem = workflowParams.isMyOwnedItem();
			LOGGER.debug("processOwnersItem: "+processOwnersItem);
			// A false result means the claim did not go through, which the error key reports as
			// another user having already claimed the item. The defect is left unchanged in that
			// case.
			boolean claimed = WorkflowEngineDelegate.claimWorkItem(tenantVO, workflowTxnId, sourceUserId, processOwnersItem);
			if(! claimed) {
				throw new StestException("alm.defect.errors.claimActionDoneByAnotherUser");
			}
			
			//2.perform business transaction on the source entity
			WorkflowServiceBeanImpl workflowService = new WorkflowServiceBeanImpl();
            // The defect is only updated after a successful claim. The source user becomes its
            // current owner and last updater, and the route flag is set to "Y".
            AppUser appUser = workflowService.getAppUser(session, sourceUserId);
            defect.setRouteFlag("Y");
            defect.setCurrentOwner(appUser);
            defect.setLastUpdatedBy(appUser);
			defect.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			session.update(defect);

		}catch(StestException ex){
			// StestExceptions such as the permission and claim errors go back to the caller
			// without being logged. Any other throwable is logged with its stack trace first.
			throw ex;			
		}catch(Throwable th){
			LOGGER.debug("exception occured in beforeClaimItem");
			LOGGER.printStackTrace(th);
			throw th;
		}finally{
			LOGGER.endMethodInstrument("ClaimWorkflowItemController","beforeClaimItem");
		}
		
		return handlerOutput;
	}
	
	/**
	 * No work is done in the on or after phase of the claim event.
	 */
	public static HandlerOutput onClaimItem(EventInput ei) throws StestException, Throwable {
		LOGGER.startMethodInstrument("ClaimWorkflowItemController", "onClaimItem");
		HandlerOutput handlerOutput = new HandlerOutput();

		LOGGER.endMethodInstrument("ClaimWorkflowItemController", "onClaimItem");
		return handlerOutput;
	}
	
	public static HandlerOutput afterClaimItem(EventInput ei) throws StestException {
		LOGGER.debug("");
		LOGGER.debug("inside  afterClaimItem method");
		HandlerOutput handlerOutput = new HandlerOutput();
		return handlerOutput;
	}
}
