package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.InboxVO;
import com.tcs.stest.base.vo.SearchParamsVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowHistoryVO;
import com.tcs.stest.base.vo.WorkflowParamsVO;
import com.tcs.stest.base.vo.WorkflowVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.workflow.vo.BusinessKeyVO;
import com.tcs.workflow.vo.InboxItemVO;
import com.tcs.workflow.vo.InstanceHistoryVO;
import com.tcs.workflow.vo.TransactionInstanceDetailsVO;
import com.tcs.workflow.vo.WorklistSearchVO;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

@SuppressWarnings({"rawtypes","unchecked"})
public class WorkflowServiceBeanImpl extends WorkflowServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(WorkflowServiceBeanImpl.class.getName());
	
	
	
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
		
		ArrayList details = new ArrayList();
		Long workflowTxnId= null;
		
		WorklistSearchVO worklistSearchVO = new WorklistSearchVO();
		
		BusinessKeyVO bkeyVO = new BusinessKeyVO();
		bkeyVO.setId(businessKeyId);
		
		worklistSearchVO.setBusinessKeyVO(bkeyVO);
        worklistSearchVO.setUserId(userId);
        
        //Checks the user's own work list first; if nothing is found there, the user's role work list is checked. 
		Collection worklist = WorkflowEngineDelegate.getWorklist(tenantVO, worklistSearchVO);
		
		worklistSearchVO.setQueryWhereClause("1=1");
		worklist = (worklist != null && !worklist.isEmpty())?worklist : WorkflowEngineDelegate.getUserRoleWorklist(tenantVO, worklistSearchVO);
		
		if (worklist != null && !worklist.isEmpty()) {
			InboxItemVO inboxItem = (InboxItemVO) worklist.iterator().next();
			workflowTxnId = new Long(inboxItem.getWorkflowTxnId().longValue());
			userId = inboxItem.getTargetUserId(); 
		}
		
		details.add(workflowTxnId);
		details.add(userId);
		
		LOGGER.debug("workflowTxnId " + workflowTxnId);
		LOGGER.debug("userId " + userId);
		
		return details;
	}
	
	private AppUser getSystemUser(Session session) {
	    String userId = ApplicationProperties.SYSTEM_USER_ID;
        AppUser appUser = AppUserFactory.findByUserId(session, userId);
        if (appUser == null) {
            throw new IllegalStateException("System user not found. UserId: " + userId);
        }
        return appUser;
    }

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
            entityId = (entityId == null || "".equals(entityId.trim()))?null:entityId.trim();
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
                
                LinkedHashSet<String> usersSet = new LinkedHashSet<String>(results.size());
                while (itr.hasNext()) {
                     row = (Object[]) itr.next();
                     userId = (String) row[1];
                     usersSet.add(userId);
                }
                
                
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

    @Override
    public List handleGetWorkflowHistory(Session session, TenantVO tenantVO, com.tcs.stest.base.vo.BusinessKeyVO businessKeyVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetWorkflowHistory");
        List workflowHistory = null;
        try {
        	UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        	
        	LOGGER.debug(":@businessKeyVO.getKey1(): "+businessKeyVO.getKey1());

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
	            
	            boolean start = true;
	            
	            int size = txnInstanceDetailsList.size();
	            // one extra slot for the initial creation entry; filled from the end backwards
	            WorkflowHistoryVO[] orderedHistory = new WorkflowHistoryVO[size+1];
	            
	            while(itr.hasNext()){
	            	txnInstanceDetailsVO = (TransactionInstanceDetailsVO) itr.next();
	            	
	            	historyVO = new WorkflowHistoryVO();
	            	
	            	if(start){
	            		String firstComments = BusinessKeyFactory.getBusinessKey6ForComments(session, businessKeyVO.getId(), businessKeyVO.getKey1(), businessKeyVO.getKey4());
	            		historyVO = getFirstHistoryInstance(txnInstanceDetailsVO, businessKeyVO.getUserPK(), firstComments, userSettings);	            				            		
	            		orderedHistory[size--] = historyVO;
	            		start = false;
	            	}
	            	
	            	historyVO = getHistoryInstance(txnInstanceDetailsVO,businessKeyVO.getUserPK(), userSettings);
	            	orderedHistory[size--] = historyVO;
	            }
	            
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
    	 WorkflowHistoryVO historyVO = new WorkflowHistoryVO();
         historyVO.setStepName(txnInstanceDetailsVO.getCompletedTransactionStep());
         historyVO.setPendingWith(txnInstanceDetailsVO.getSourceUser());
         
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
    	WorkflowHistoryVO historyVO = new WorkflowHistoryVO();
        historyVO.setStepName(txnInstanceDetailsVO.getTransactionStep());
        
        String pendingWith = txnInstanceDetailsVO.getTargetUser();        
        pendingWith = (pendingWith == null || "".equals(pendingWith.trim()))?txnInstanceDetailsVO.getTargetUserRole():pendingWith;
        historyVO.setPendingWith(pendingWith);
        
        historyVO.setEntryTimeFormattedStr(txnInstanceDetailsVO.getEntryTime()!=null ? DateTimeUtilities.formatDateTimeForUser(userSettings, txnInstanceDetailsVO.getEntryTime()) : null);
        historyVO.setCompletionTimeFormattedStr(txnInstanceDetailsVO.getCompletionTime()!=null ? DateTimeUtilities.formatDateTimeForUser(userSettings, txnInstanceDetailsVO.getCompletionTime()) : null);
        
        historyVO.setStatus(getStatusLabel(txnInstanceDetailsVO.getStatus()));
        historyVO.setComments(txnInstanceDetailsVO.getComments());
        
        historyVO.setWorkflowTxnId(txnInstanceDetailsVO.getWorkflowTransactionId());
        
        return historyVO;
    }
    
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
        	try{ eventProcessor.invokeBeforeMethod(); } catch (Throwable e){ LOGGER.printStackTrace(e); }
        	
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleClaimWorkItem");
        }
        return statusVO;
    }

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
            Long workflowTxnIdOld = workflowParams.getWorkflowTxnId();            
            LOGGER.debug("workflowTxnId: " + workflowTxnId);            
            boolean processOwnersItem = workflowParams.isMyOwnedItem();            
            LOGGER.debug("processOwnersItem: " + processOwnersItem);            
            boolean isProcessOwner = workflowParams.isProcessOwner();            
            LOGGER.debug("isProcessOwner: "+isProcessOwner);            
            boolean released = false;
            AppUser appUser=getAppUser(session, sourceUserId);
            WorkflowTransaction workflowTxn = WorkflowTransactionFactory.findByPrimaryKey(session, workflowTxnId);
            if (workflowTxn == null){ throw new IllegalStateException("No workflowTxn found for workflowTxnId: " + workflowTxnId); }            
            LOGGER.debug("SMARTTEST workflowTxn.getTargetUser()" + workflowTxn.getTargetUser());
            if ("P".equalsIgnoreCase(workflowTxn.getStatus()) && (processOwnersItem || appUser.equals(workflowTxn.getTargetUser()) || isProcessOwner)) {
                if (!appUser.equals(workflowTxn.getTargetUser())) {
                    boolean reassigned = WorkflowEngineDelegate.delegateWorkItem(tenantVO, workflowTxnId, sourceUserId, "", false);  
                    if (!reassigned){ throw new Exception(ApplicationProperties.DEFECT_ROUTE_ACTION_DONE_BY_ANOTHER_USER); }                    
                    workflowTxnId = WorkflowTransactionFactory.getPendingWorkflowTxnIdForDefect(session, defId,projectId);                    
                    LOGGER.debug("reassigned and the new workflowTxnId >>"+workflowTxnId); 
                }                
                released = WorkflowEngineDelegate.releaseWorkItem(tenantVO, workflowTxnId,null);               
            }           
            LOGGER.debug("SMARTTEST: released:" + released);
            if (!released){ throw new StestException(ApplicationProperties.DEFECT_RELEASE_ACTION_DONE_BY_ANOTHER_USER);   }            
            WorkflowVO workflowVO = new WorkflowVO();            
            workflowVO.setPreviousWorkflowTxnId(workflowTxnIdOld);
            
            /*** Update After Workflow Action ***/
			HandlerOutput initialInput = new HandlerOutput();
			
			initialInput.putData("projectId", projectId);
			initialInput.putData("entityId", defId);
			initialInput.putData("appUser", appUser);
			initialInput.putData("workflowVO", workflowVO);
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
		AppUser appUser = AppUserFactory.findByUserId(session, userId);
		
		if (appUser == null) {
		    throw new IllegalStateException("No AppUser found for userId: " + userId);
		}
		
		return appUser;
	}
}
