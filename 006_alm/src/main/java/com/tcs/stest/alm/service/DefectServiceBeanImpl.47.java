package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkActionWorkFlowRouteParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.WorkflowEngineDelegate;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.service.WorkflowServiceDelegate;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.SearchParamsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.workflow.vo.BusinessKeyVO;
import com.tcs.workflow.vo.UserVO;
import com.tcs.workflow.vo.WorkflowStatusVO;
import com.tcs.workflow.vo.WorkflowTransactionVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation of defect service operations; here it routes a batch of defects
 * through the project's defect workflow in one call.
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	@Override
    protected ALMStatusVO handleBulkActionWorkflowRoute(Session session, TenantVO tenantVO, BulkActionWorkFlowRouteParamsVO bulkActionWorkflowRouteParamsVO) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleBulkActionWorkflowRoute");
        ALMStatusVO workflowStatusVO = new ALMStatusVO();
        
        try{
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        Long projectId =bulkActionWorkflowRouteParamsVO.getProjectId();
        String defectIdCSV =bulkActionWorkflowRouteParamsVO.getDefectIdCSV();
        // An empty transaction CSV is treated like null, so no per-defect transaction lookup or
        // reassignment is done for the batch.
        String workflowTxnIdCSV = bulkActionWorkflowRouteParamsVO.getWorkflowTxnIdCSV()!=null && !"".equals(bulkActionWorkflowRouteParamsVO.getWorkflowTxnIdCSV())?bulkActionWorkflowRouteParamsVO.getWorkflowTxnIdCSV():null;
        String routingCriterion = bulkActionWorkflowRouteParamsVO.getRoutingCriterion();
        String sourceUserId =  bulkActionWorkflowRouteParamsVO.getSourceUserId();
        String targetUserIdCSV =  bulkActionWorkflowRouteParamsVO.getTargetUserIdCSV();
        // Normalised to "" rather than null so the later split and length checks never meet a
        // null; "" split by comma yields one empty element.
        targetUserIdCSV = (targetUserIdCSV == null || targetUserIdCSV.trim().isEmpty()) ? "" : targetUserIdCSV.trim(); 
        String entityType ="ENTITY_TYPE_DEFECT";
        String stepName = bulkActionWorkflowRouteParamsVO.getStepName();
        boolean startWorkflow = bulkActionWorkflowRouteParamsVO.isStartWorkflow();
        boolean isDefectAdmin=bulkActionWorkflowRouteParamsVO.isDefectAdmin();
        boolean isTeamWorkspace=bulkActionWorkflowRouteParamsVO.getIsTeamWorkspace();
        Long teamId=bulkActionWorkflowRouteParamsVO.getTeamId();
        LOGGER.debug(">>projectId:"+projectId);
        LOGGER.debug(">>routingCriterion:"+routingCriterion);
        LOGGER.debug(">>sourceUserId:"+sourceUserId);
        LOGGER.debug(">>stepName:"+stepName);
        LOGGER.debug(":@targetUserIdCSV : >>"+targetUserIdCSV+"<<");
        LOGGER.debug(">>startWorkflow:"+startWorkflow);
        LOGGER.debug(">>isDefectAdmin:"+isDefectAdmin);
        LOGGER.debug(":@isTeamWorkspace : "+isTeamWorkspace);
        LOGGER.debug(":@teamId : "+teamId);
        Long toStepId = null;
        WorkflowServiceBeanImpl wService = new WorkflowServiceBeanImpl();
        Object[] txnDetails =  WorkflowEntityFactory.findTransaction(session,  projectId,  entityType);
        boolean workflowStrict = ProjectFactory.getDefWorkflowStrictByProjectId(session, projectId);     
        LOGGER.debug("txnDetails"+txnDetails);
        // No transaction configured for the project's defect entity type means the workflow is
        // inactive, and the whole batch is rejected before any defect is touched.
        if(txnDetails == null) {
            String msg = "alm.defect.errors.entityWorkflowNotActive";
            throw new StestException(msg);
        }
        Long txnId = null;
        if(txnDetails[0] != null)
        {
            txnId = new Long(txnDetails[0].toString());
        }
        TransactionStep step = WorkflowEntityFactory.findStepByprojectIdAndStepName(session, projectId,stepName,"Defect");
        LOGGER.debug(" TransactionStep  step "+step);
        // A blank routing criterion means the criterion is worked out per defect by the step's
        // decision logic instead of being fixed for the batch.
        boolean isDecisionLogic = (routingCriterion == null || routingCriterion.trim().length() == 0);      
        
        Long statusPK =  bulkActionWorkflowRouteParamsVO.getStatusPK();
        boolean eSignRequired = false;
        // E-signature is only checked for strict-workflow projects with a status change; the
        // status domain value's flag1 set to "Y" demands a signed user, validated once for the
        // whole batch.
        if(statusPK != null && workflowStrict) { 
            DomainValues statusDV = DomainValuesFactory.findByPrimaryKey(session, statusPK);
            AppUserVO signedUserVO = bulkActionWorkflowRouteParamsVO.getSignedUserVO();
            eSignRequired = statusDV.getFlag1() != null && statusDV.getFlag1().toString().equals("Y");
            LOGGER.debug(" change status eSignRequired  1 "+eSignRequired);
            if(eSignRequired && signedUserVO == null) {
                HashMap lbparams = new HashMap();
                String statDomVal = statusDV.getDomainValue();   
                lbparams.put("statDomVal",statDomVal);
                String jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.shared.errors.reqTcaseBulkUpdateEsignReqired", lbparams);
                throw new StestException(jsonErrorMsg);
            }
            if(eSignRequired) {
                SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
                sharedService.validateEsign(session, signedUserVO, bulkActionWorkflowRouteParamsVO.getSourceUserId());
            }
        }
        
        WorkflowVO workflowVO = new WorkflowVO();
        workflowVO.setRoutingCriterion(routingCriterion);
        workflowVO.setEntityType(entityType);
        workflowVO.setSourceUserId(sourceUserId);
        workflowVO.setSignedUserVO(bulkActionWorkflowRouteParamsVO.getSignedUserVO());
        workflowVO.setESignRequired(eSignRequired);
        WorkflowTransactionVO workflowTransactionVO = new WorkflowTransactionVO();
        BusinessKeyVO bkeyVO = new BusinessKeyVO();
        workflowTransactionVO.setBusinessKey(bkeyVO );
        UserVO sourceUser = new UserVO();
        sourceUser.setUserId(sourceUserId);
        workflowTransactionVO.setSourceUser(sourceUser);
        // A null defect CSV fails here and ends up as a system exception.
        String defectIdArray[] =  defectIdCSV.split(",");
        LOGGER.debug("workflowTxnIdCSV "+workflowTxnIdCSV);
        
        String workflowTxnArray[] =  workflowTxnIdCSV!=null?workflowTxnIdCSV.split(","):null;
        String targetUserIdArray[] =  targetUserIdCSV.split(",");
        LOGGER.debug("defectIdArrayArrayLength:"+defectIdArray.length);
        LOGGER.debug(">>targetUserIdArrayLength:"+targetUserIdArray.length);
        WorkflowTransaction workflowTxn = null;
        String completedStepName = null;
        StringBuffer failedDefectIds = new StringBuffer();
        String targetUserId = null;
        boolean isTargetUserDefectAdmin = false;
        boolean hasTargetUserUntaggedDefectsPermission = false;
        ArrayList<Long> defectManageablePhaseIdList = null;
        ArrayList<Long> targetUserTeamIdList = new ArrayList<Long>();
        boolean defBulkUpdate = bulkActionWorkflowRouteParamsVO.getDefBulkUpdate();
        LOGGER.debug(":@defBulkUpdate : "+defBulkUpdate);
        // Target-user permissions are resolved once, from the first target user id only, and then
        // applied to every defect in the batch.
        if(defBulkUpdate && targetUserIdCSV.trim().length() != 0 && defectIdArray.length > 0)

        {
            AppUser targetAppUser = getAppUser( session, targetUserIdArray[0]);
            List adminAndUntaggedDefectPermissions = DefectFactory.getDefectAdminAndUntaggedDefectsPermission(session, projectId, targetAppUser.getId(), "-1", "-1");
            
            if(adminAndUntaggedDefectPermissions != null && !adminAndUntaggedDefectPermissions.isEmpty()) {
                
                // The first row of the permission query holds the admin flag at index 0 and the
                // untagged-defects flag at index 1, each parsed from its string form.
                isTargetUserDefectAdmin = new Boolean(((Object[])adminAndUntaggedDefectPermissions.get(0))[0].toString()).booleanValue();
                hasTargetUserUntaggedDefectsPermission = new Boolean(((Object[])adminAndUntaggedDefectPermissions.get(0))[1].toString()).booleanValue();
            }

    
            ArrayList<Team> targetUserTeamList = (ArrayList<Team>)Team2AppUserFactory.getTeamsListByUserIdAndProjectId(session, targetAppUser.getId(), projectId);
            LOGGER.debug(":@targetUserTeamList : "+targetUserTeamList);
            for(Team targetUserTeam : targetUserTeamList) {
                targetUserTeamIdList.add(targetUserTeam.getId());
            }
                       
            // Defect admins skip the phase lookup, leaving the manageable phase list null; the
            // permission check below never consults it for admins.
            if(!isTargetUserDefectAdmin) {
                
                boolean isBacklogModuleAvailable = com.tcs.stest.base.util.StestUtilities.isFromBacklogModule(session, projectId);
                
                // A set merges phase ids granted through several teams so each appears once.
                Set<Long> allDefectManageablePhaseIdList = new HashSet<Long>();            
                ArrayList<Long> defectManageablePhaseIdListForTeam = null;
                for(Team targetUserTeam : targetUserTeamList) {
                    defectManageablePhaseIdListForTeam = DefectFactory.getDefectManageablePhaseIdList(session, projectId, targetAppUser.getId(), "-1", "-1", false, !targetUserTeam.isIsProjectTeam(), targetUserTeam.getId(), isBacklogModuleAvailable);
                    allDefectManageablePhaseIdList.addAll(defectManageablePhaseIdListForTeam);
                }            
                defectManageablePhaseIdList = new ArrayList<Long>(allDefectManageablePhaseIdList);
            }
        }
        
        ArrayList<String> inaccessibleDefectIds = new ArrayList<String>();        
        SearchParamsVO searchParamsVO = null;
        ArrayList<com.tcs.stest.base.vo.InboxVO> searchResults =null;
        
        boolean allowAttributeFiltersFlag = "Y".equalsIgnoreCase(step.getAllowAttributesFilter());        
        // Shared across iterations and handed to the filter lookup for every defect.
        HashMap[] groupFilterDetails =new HashMap[3];
                
        // Steps 1 to 3 per defect: settle the transaction and criterion, configure allocation,
        // then filter by the target user's access before routing or starting.
        for(int i = 0;i<defectIdArray.length;i++){
            LOGGER.debug(">>defId:"+defectIdArray[i]);
                       
            // Indexed by the same i as the defect array, so the transaction CSV must have at least
            // as many entries as the defect CSV.
            if(workflowTxnArray!=null){
                LOGGER.debug(">>workflowTxnId:"+workflowTxnArray[i]);
                // Reset per defect so a target user from an earlier defect never carries over when
                // the CSV is empty.
                targetUserId = null;
                if(!startWorkflow){// don't need to get the workflow txn during submission process
                      workflowTxn = WorkflowTransactionFactory.findByPrimaryKey( session,  new Long(workflowTxnArray[i]));
                      
                      completedStepName = TransactionStepFactory.findCompletedTxnStepName(session,new Long(workflowTxnArray[i]));                      
                      if(isDecisionLogic) {                          
                          routingCriterion = wService.evaluateDecisionLogic( session,  step,  projectId, defectIdArray[i], entityType, completedStepName,userSettings);                          
                      }
                      LOGGER.debug("workflowTxn.getTargetUser() "+workflowTxn.getTargetUser()+" sourceUserId "+sourceUserId+" isDefectAdmin "+isDefectAdmin);
                      // An admin acting on an item assigned to someone else first takes the work
                      // item over, then routes the new pending transaction. A failed takeover
                      // aborts the whole batch as a system exception.
                      if(workflowTxn.getTargetUser()!=null && isDefectAdmin && !sourceUserId.equals(workflowTxn.getTargetUser().getUserId())){
                          //if the target user of the workflow is different from that of the logged in user, then 
                          //try to reassign workflow item to the current user
                          boolean reassigned = WorkflowEngineDelegate.delegateWorkItem(tenantVO, new Long(workflowTxnArray[i]), sourceUserId,"",false);
                          if(!reassigned){
                               throw new Exception("Unable to reassign");
                          }
                          Long newWorkflowTxnId = WorkflowTransactionFactory.getPendingWorkflowTxnIdForDefect(session,defectIdArray[i],projectId);
                          // Overwritten in place so the later routing, after-action and mail steps
                          // all use the reassigned transaction id.
                          workflowTxnArray[i]=newWorkflowTxnId.toString();
                          LOGGER.debug("reassigned and the new workflowTxnId"+workflowTxnArray[i]);
                      }
                      LOGGER.debug("workflowTxnArray[i] "+workflowTxnArray[i]);
                      workflowTransactionVO.setWorkflowTransactionId(new Long(workflowTxnArray[i]));
                }
            }
               
               
            workflowTransactionVO.setRoutingCriterion(routingCriterion);
            workflowVO.setRoutingCriterion(routingCriterion);
           
            if(targetUserIdCSV.trim().length() != 0)
            {
                // With target users given, the target CSV must have an entry for every defect
                // index.
                targetUserId =  targetUserIdArray[i];
            }
            workflowVO.setTargetUserId(targetUserId);            
            toStepId =  wService.populateAllocationTypeDetails(session, step.getId(), workflowVO, workflowTransactionVO,isDecisionLogic);
               workflowVO.setProjectId(projectId);
            workflowVO.setEntityId(defectIdArray[i]);
            Defect defect = DefectFactory.findByDefId(session, defectIdArray[i], projectId);
            if(defect!=null &&defect.getTeam()!=null){
                // key8 carries the defect's team id; it is left as the previous defect's value
                // when the current defect has no team, since workflowVO is reused across
                // iterations.
                workflowVO.setKey8(defect.getTeam().getId().toString());
                LOGGER.debug("team id is set in key8 :"+workflowVO.getKey8());
            }
            workflowTransactionVO.setComments(DefectFactory.findCommentsByDefId(session, defectIdArray[i], projectId));
               
            LOGGER.debug("workflowTransactionVO  src user id "+workflowTransactionVO.getSourceUser().getUserId());
            
            // Access filtering applies only to bulk updates with a target user; skipped defects
            // are reported, not routed, and the rest of the batch continues.
            if(defBulkUpdate && targetUserId != null) {
                
                if(allowAttributeFiltersFlag) {
                    WorkflowServiceBeanImpl workflowService = new WorkflowServiceBeanImpl(); 
                    searchParamsVO = workflowService.createSearchParamVO(session, projectId, defectIdArray[i], "ENTITY_TYPE_DEFECT");
                    searchParamsVO.setUserId(targetUserId);
                    searchResults = new ArrayList<com.tcs.stest.base.vo.InboxVO>();
                    workflowService.getCustomFieldsAndFilterForEntityType(session,  searchResults,  searchParamsVO, "ENTITY_TYPE_DEFECT", searchParamsVO.getEntityTypeDomainValue(), null, groupFilterDetails, false);
                    LOGGER.debug(":@searchResults size : "+searchResults.size());
                    // No search hit under the target user's attribute filters means the target
                    // user cannot see this defect.
                    if(searchResults.isEmpty()) {
                        
                        inaccessibleDefectIds.add(defectIdArray[i]);
                        LOGGER.debug(":@"+defectIdArray[i]+" :@"+targetUserId+"_unauthorized_by_user_attribute_filters....");
                        continue;
                    }
                }
                
                boolean isTargetUserAuthorized = false;
                // Outside a team workspace the target user must belong to the defect's own team.
                // Here the defect is dereferenced without a null check.
                if(!isTeamWorkspace) {
                    LOGGER.debug(":@targetUserTeamIdList "+targetUserTeamIdList);
                    for(Long targetUserTeamId : targetUserTeamIdList) {
                        LOGGER.debug(":@targetUserTeamId "+targetUserTeamId);
                        if(targetUserTeamId.compareTo(defect.getTeam().getId()) == 0 ) {
                            isTargetUserAuthorized = true;
                            break;
                        }
                    }
                    
                    if(!isTargetUserAuthorized) {
                        inaccessibleDefectIds.add(defectIdArray[i]);
                        LOGGER.debug(":@"+defect.getDefectId()+" :@"+targetUserId+"_target user doses not belongs to defects team....");
                        continue;                        
                    }
                    
                }
                
                
                // Non-admins need the untagged-defects permission for defects with no found-in
                // phase, or the defect's phase among their manageable phases otherwise. Example:
                // phase 12 with manageable list [10, 11] is skipped; a null list skips every
                // phased defect.
                if(!isTargetUserDefectAdmin && (defect != null && defect.getFoundInPhase() == null && !hasTargetUserUntaggedDefectsPermission
                                 || defect.getFoundInPhase() != null && (defectManageablePhaseIdList == null  || !defectManageablePhaseIdList.contains(defect.getFoundInPhase().getId().longValue())))) {                     
                    
                    inaccessibleDefectIds.add(defectIdArray[i]);
                    LOGGER.debug(":@"+defect.getDefectId()+" :@"+targetUserId+"_unauthorized_by_defect_rbac_permissions.... :@foundInPhase : "+(defect.getFoundInPhase() == null ? "null" : defect.getFoundInPhase().getId()));
                    continue;                        
                }
                
            }
            
               if(startWorkflow){
                LOGGER.debug("initiate workflow for submit defect");
                // Submission starts a new workflow per defect; there is no engine result here, so
                // such defects are never recorded as failed.
                WorkflowServiceDelegate.initiateWorkflow( session, tenantVO, workflowVO);                
            }else{
                WorkflowStatusVO workflowEngineStatusVO = WorkflowEngineDelegate.routeWorkflow(tenantVO, workflowTransactionVO);
                boolean success = workflowEngineStatusVO.isSuccessful();
                workflowEngineStatusVO.getMessage();
                       // Follow-up steps run only after a successful route, and they need both the
                       // transaction array and a loaded transaction, which exist only on the
                       // non-start path with a transaction CSV.
                       if(success){
                        StestUtilities.throwErrorIfNull(workflowTxnArray,"workflowTxnArray");
                           workflowVO.setWorkflowTxnId(new Long(workflowTxnArray[i]));
                           workflowVO.setPreviousWorkflowTxnId(new Long(workflowTxnArray[i]));
                           wService.afterWorkflowAction(session, tenantVO, step.getId(),toStepId ,
                                                       workflowVO,workflowEngineStatusVO ,"route");
                           String inboxItemType = entityType;
                           StestUtilities.throwErrorIfNull(workflowTxn,"workflowTxn");
                            wService.insertForMailBatch( session, tenantVO, sourceUserId, projectId,
                                                  txnId,step.getId(),routingCriterion,
                                                  workflowEngineStatusVO.getWorkflowTxnIds(),defectIdArray[i] ,entityType,
                                                  inboxItemType, workflowTxn.getBusinessKey().getId());
                       } else {
                           // Failed ids are gathered as "id," entries, so the last character is
                           // always a trailing comma.
                           if(failedDefectIds != null){
                               failedDefectIds.append(defectIdArray[i]+",");
                           }
                       }
                    
            }
        }
        if(failedDefectIds != null && !failedDefectIds.toString().equals("")){
               // Drops the trailing comma, e.g. "D1,D2," becomes "D1,D2".
               failedDefectIds.deleteCharAt(failedDefectIds.length()-1);
            LOGGER.debug("handleBulkActionWorkflowRoute>>failedDefectIds:" + failedDefectIds.toString());
               workflowStatusVO.setMessage(failedDefectIds.toString());
           }
        workflowStatusVO.setEntityIdList(inaccessibleDefectIds);
        }catch(StestException e){
            LOGGER.printStackTrace(e); 
            throw e; 
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException();
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkActionWorkflowRoute");
        }
       return workflowStatusVO;
    }
}
