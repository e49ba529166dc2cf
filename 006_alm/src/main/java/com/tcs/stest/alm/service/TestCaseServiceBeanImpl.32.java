package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.workflow.TransactionAlreadyRoutedException;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.WorkflowEngineDelegate;
import com.tcs.stest.base.service.WorkflowServiceDelegate;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    private StatusVO delegateUserForTestCase(Session session, TenantVO tenantVO, WorkflowParamsVO workflowParams) throws StestException, Exception {

        StestLogger.startMethodInstrument(this.getClass().getName(), "delegateUserForTestCase");
        StatusVO statusVO = new StatusVO();
        try {

            Long projectId = workflowParams.getProjectId();
            String targetUserId = workflowParams.getTargetUserId();
            String sourceUserId = workflowParams.getSourceUserId();
            String caseId = workflowParams.getEntityId();
            Long workflowTxnId = workflowParams.getWorkflowTxnId();
            boolean reassign = workflowParams.isReassign();
            String comments = workflowParams.getComments();
            LOGGER.debug("@@comments ++ =" + comments);
            workflowParams.getIsTeamWorkspace();
            workflowParams.getTeamId();

            boolean assigned = false;
            AppUser sourceAppUser = ReqAndTestCaseServiceUtilities.getAppUser(session, sourceUserId);
            AppUser targetAppUser = ReqAndTestCaseServiceUtilities.getAppUser(session, targetUserId);
            Timestamp currentTime = new Timestamp(System.currentTimeMillis());
            Project project = ProjectFactory.findByPrimaryKey(session, projectId);

            HashMap attMap = new HashMap();

            workflowParams = new WorkflowParamsVO();
            workflowParams.setProjectId(projectId);
            LOGGER.debug("@@projectId ++ =" + projectId);
            workflowParams.setEntityId(caseId);
            LOGGER.debug("@@caseId ++ =" + caseId);
            workflowParams.setWorkflowTxnId(workflowTxnId);
            LOGGER.debug("@@workflowTxnId ++ =" + workflowTxnId);
            workflowParams.setSourceUserId(sourceUserId);
            LOGGER.debug("@@sourceUserId ++ =" + sourceUserId);
            workflowParams.setTargetUserId(targetUserId);
            LOGGER.debug("@@targetUserId ++ =" + targetUserId);

            WorkflowTransaction workflowTxn = WorkflowTransactionFactory.findByPrimaryKey(session, workflowTxnId);
            if (workflowTxn == null) {
                throw new IllegalStateException("No workflowTxn found for workflowTxnId: " + workflowTxnId);
            }

            String completedStepName = "";
            TransactionStep pendingStep = workflowTxn.getPendingTxnStep();
            completedStepName = workflowTxn.getCompletedTxnStep().getName();
            LOGGER.debug(">>completed step >>>:" + completedStepName);

            attMap.put("$SPN", project.getName());
            attMap.put("$SPID", project.getProjectId());
            attMap.put("$STPS", pendingStep.getName());
            attMap.put("$STCU", sourceAppUser.getName() + "(" + sourceAppUser.getUserId() + ")");
            attMap.put("$STPU", targetAppUser.getName() + "(" + targetAppUser.getUserId() + ")");
            attMap.put("$SDT", reassign ? "reassigned" : "delegated");
            attMap.put("$STCS", completedStepName);

            if ("P".equalsIgnoreCase(workflowTxn.getStatus())
                    && (reassign || sourceAppUser.equals(workflowTxn.getTargetUser()))) {
                LOGGER.debug("ALM: EQUALS:");
                if (!reassign) {
                    assigned = WorkflowEngineDelegate.delegateWorkItem(tenantVO, workflowTxnId, targetUserId, comments, true);
                } else {
                    assigned = WorkflowEngineDelegate.delegateWorkItem(tenantVO, workflowTxnId, targetUserId, comments, false);
                }
            }

            WorkflowTransaction previousWorkflowTxn = WorkflowTransactionFactory.findByPrimaryKey(session, workflowTxnId);
            Object previousWFTxnObj[] = (Object[]) WorkflowTransactionFactory.getById(session, workflowTxnId);
            int i = 0;
            Long id = new Long(previousWFTxnObj[i++].toString());
            Timestamp completionTime = (Timestamp) previousWFTxnObj[i++];            
            String Comments = previousWFTxnObj[i] != null ? previousWFTxnObj[i].toString() : null;
            String Status = previousWFTxnObj[++i] != null ? previousWFTxnObj[i].toString() : null;

            previousWorkflowTxn.setCompletionTime(completionTime);
            previousWorkflowTxn.setComments(Comments);
            previousWorkflowTxn.setStatus(Status);

            LOGGER.debug("@@previousWorkflowTxn.getId : " + previousWorkflowTxn.getId());
            LOGGER.debug("@@previousWorkflowTxn.getStatuss : " + previousWorkflowTxn.getStatus());
            LOGGER.debug("@@previousWorkflowTxn.getCompletionTime : " + previousWorkflowTxn.getCompletionTime());
            LOGGER.debug("@@previousWorkflowTxn.getPendingTxnStep().getId() : " + previousWorkflowTxn.getPendingTxnStep().getId());


            session.update(previousWorkflowTxn);
            session.flush();
            statusVO.setEntityId(caseId);
        } catch (StestException ex) {
            throw ex;
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "delegateUserForTestCase");
        }
        return statusVO;
    }

    private StatusVO processWorkflowForTestCaseList(Session session, TenantVO tenantVO, WorkflowParamsVO workflowParams) throws StestException, Exception {

        StestLogger.startMethodInstrument(this.getClass().getName(), "processWorkflowForTestCaseList");
        StatusVO statusVO = new StatusVO();
        statusVO.setSuccessful(true);
        try {
            Long testCaseVersionIds[] = workflowParams.getEntityVersionIds();
            Long folderId = workflowParams.getFolderId();
            String entityDisplayNamePlural = ALMApplicationProperties.ENTITY_TYPE_LABEL_TESTS;
            Long workflowTxnId = workflowParams.getWorkflowTxnId();
            Long projectId = workflowParams.getProjectId();
            Long userPK = workflowParams.getUserPK();
            boolean eSignRequired = false;
            
            boolean workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session, projectId);
            if(workflowStrict){
                Long statusPK = workflowParams.getStatusPK();
                if(statusPK != null){
                    DomainValues statusDV = DomainValuesFactory.findByPrimaryKey(session, statusPK);
                    AppUserVO signedUserVO = workflowParams.getSignedUserVO();
                    eSignRequired = statusDV.getFlag1() != null && statusDV.getFlag1().toString().equals("Y");                                    
                    LOGGER.debug(" change status eSignRequired  1 " + eSignRequired);
                    if (eSignRequired && signedUserVO == null ){
                        String statusDomVal = statusDV.getDomainValue();
                        HashMap<String, String> labelMap = new HashMap<String, String>();
                        labelMap.put("statDomVal", statusDomVal);
                        String msg = "alm.shared.errors.reqTcaseBulkUpdateEsignReqired";
                        msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);           
                        throw new StestException(msg);
                    }
                    if (eSignRequired){
                        SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
                        sharedService.validateEsign(session, signedUserVO,workflowParams.getSourceUserId());
                    }
                }
            }
            if (workflowTxnId != null) {
                // Ensure that this type of workflow service call is not being done against completed workflow item. 
                Long businessKeyId = WorkflowTransactionFactory.findBusinessKeyOfWorkflowTxn(session, workflowTxnId);
                Long pendingWorkflowTxnId = WorkflowTransactionFactory.getPendingWorkflowTxnId(session, businessKeyId);
                boolean recordCheck = workflowTxnId.equals(pendingWorkflowTxnId);
                if (!recordCheck) {
                    HashMap<String, String> labelMap = new HashMap<String, String>();
                    labelMap.put("entityDisplayNamePlural", entityDisplayNamePlural);
                    String msg = "alm.shared.errors.multipleItemWorkflowActionDoneByAnotherUser";
                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                    throw new TransactionAlreadyRoutedException(msg);
                }
            }

            List<Object[]> currentTestCaseDetails = null;
            String sourceUserId = workflowParams.getSourceUserId();
            Long sourceUserPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, sourceUserId);
            if (folderId != null) {
                TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(session, folderId);
                String folderPath = folder.getPathMap().getPath();
                currentTestCaseDetails = TestCaseFactory.findCurrentDetails(session, folderPath, sourceUserPK);
            } else {
                currentTestCaseDetails = TestCaseFactory.findCurrentDetails(session, testCaseVersionIds);                
            }
            int noOfTestCases = currentTestCaseDetails.size();
            ArrayList<String> reqIds = new ArrayList<String>();
            Map errorMap = validateMultipleTestCaseWorkflow(session, workflowParams, currentTestCaseDetails, reqIds);
            errorMap.put("totalCount", new Integer(noOfTestCases));
            Object errorCountOb = errorMap.get("errorCount");
            Integer errorCount = (errorCountOb != null) ? new Integer(errorCountOb.toString()) : new Integer(0);            

            boolean canProcess = ((workflowTxnId != null) && (errorCount == 0))
                    || ((workflowTxnId == null) && (reqIds.size() > 0));
            LOGGER.debug("canProcess:" + canProcess);

            if (canProcess) {
                String routingCriterion = workflowParams.getRoutingCriterion();
                String targetUserId = workflowParams.getTargetUserId();
                String comments = workflowParams.getComments();                

                WorkflowVO workflowVO = new WorkflowVO();
                workflowVO.setProjectId(projectId);
                String workflowEntityType = "ENTITY_TYPE_TESTCASE";
                workflowVO.setEntityType(workflowEntityType);
                String firstCaseId = (String) reqIds.get(0);
                workflowVO.setEntityId(firstCaseId);
                workflowVO.setWorkflowTxnId(workflowTxnId);
                workflowVO.setRoutingCriterion(routingCriterion);
                workflowVO.setSourceUserId(sourceUserId);
                workflowVO.setTargetUserId(targetUserId);
                workflowVO.setComments(comments);
                workflowVO.setUserPK(userPK);
                workflowVO.setKey1(firstCaseId);
                workflowVO.setKey2("WORKFLOW_ITEM_TYPE_TESTCASE_LIST");
                workflowVO.setKey5(reqIds.size() + "");
                workflowVO.setEntityIds(reqIds);
                workflowVO.setSignedUserVO(workflowParams.getSignedUserVO());
                workflowVO.setESignRequired(eSignRequired);
                if (workflowTxnId != null) {
                    //  for routing step
                    statusVO = WorkflowServiceDelegate.routeWorkflow(session, tenantVO, workflowVO);

                } else {
                    //  Initiate 
                    if (workflowParams.getTeamId() != null) {
                        workflowVO.setKey8(workflowParams.getTeamId());
                        LOGGER.debug("key8 in workflow req " + workflowVO.getKey8());
                    }
                    statusVO = WorkflowServiceDelegate.initiateWorkflow(session, tenantVO, workflowVO);
                }
                statusVO.setEntityId(firstCaseId);
                if (workflowTxnId != null) { // For a Routing step, if we reached control this far it means there are no errors to be reported.
				errorMap = null;            // So, erase the errorMap so that no error summary is returned.
                }
            }
            //  Put the errorMap (if any) in the statusVO.
            statusVO.setErrorMap(errorMap);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "processWorkflowForTestCaseList");
        }
        return statusVO;
    }

    /**
     * This method validates the test cases for workflow. Each test case must be
     * up to date, not checked out and not a draft; if no workflowTxnId is
     * supplied, it must also not be linked to another workflow. The case ids
     * that pass are added to reqIds.
     *
     * @param currentTestCaseDetails rows of current version, lock, case and workflow details
     * @param reqIds receives the case ids that can be processed
     * @return the error map of the test cases that failed validation
     */
    private Map validateMultipleTestCaseWorkflow(Session session, WorkflowParamsVO workflowParams, List<Object[]> currentTestCaseDetails, ArrayList<String> reqIds) {
        String sourceUserId = workflowParams.getSourceUserId();
        Long workflowTxnId = workflowParams.getWorkflowTxnId();
        Map errorMap = new HashMap();
        //  version details
        Long inputVersionId = null;
        
        //Created By
        String createdByUserId = null;
        
        Long workingVersionId = null;
        String workingVersionNo = null;
        String statusName = null;
        String createdByName = null;
        
        //  lock status
        String locked = null;
        String lockedByUserId = null;
        String lockedByName = null;
        //  tcase details
        String caseId = null;
        String caseName = null;
        //  workflow details
        Long itemBusinessKeyId = null;

        Object[] row = null;

        Long uncommittedVersionId = null;
        Long itemPendingWorkflowTxnId = null;

        BulkUpdateMessageVO messageVO = null;
        String errorMsg = null;
        String messageKey = null;

        int noOfTestCases = currentTestCaseDetails.size();
        for (int i = 0; i < noOfTestCases; i++) {
            row = (Object[]) currentTestCaseDetails.get(i);
            inputVersionId = new Long(row[0].toString());
            workingVersionId = new Long(row[1].toString());
            workingVersionNo = (String) row[2];
            statusName = (String) row[3];
            createdByName = (String) row[4];            
            createdByUserId = (String) row[5];
            locked = (String) row[6];
            lockedByName = (String) row[7];
            lockedByUserId = (String) row[8];
            caseId = (String) row[9];
            caseName = (String) row[10];
            itemBusinessKeyId = ((row[11] != null) ? new Long(row[11].toString()) : null);
            uncommittedVersionId = ((row[12] != null) ? new Long(row[12].toString()) : null);
            itemPendingWorkflowTxnId = ((row[13] != null) ? new Long(row[13].toString()) : null);

            messageVO = new BulkUpdateMessageVO();
            messageVO.setEntityId(caseId);
            messageVO.setEntityName(caseName);

            boolean upToDate = (workingVersionId.equals(inputVersionId) || inputVersionId.equals(uncommittedVersionId));
            if (!upToDate) {
                errorMsg = ALMApplicationProperties.BULK_WORKFLOW_ERROR_MSG_NEW_VERSION_CREATED_BY_ANOTHER_USER;
                errorMsg = String.format(errorMsg, workingVersionNo, statusName, createdByName, createdByUserId);
                messageVO.setErrorMessage(errorMsg);
                messageKey = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_UPTODATE_CHECK_FAILED;
                ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, messageKey, messageVO);
            } else if ("Y".equals(locked)) {
                LOGGER.debug("Test Case lock detected while trying to process workflow: " + caseId);
                errorMsg = String.format(ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_LOCKED_BY_THIS_USER, lockedByName, lockedByUserId);
                messageVO.setErrorMessage(errorMsg);
                messageKey = ALMApplicationProperties.BULK_WORKFLOW_ERROR_MSG_CHECKED_OUT_ENTITY;
                ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, messageKey, messageVO);
            } else {
                if ((workingVersionNo == null) || ("".equals(workingVersionNo))) {
                    //  test case is draft
                    LOGGER.debug("Draft test case detected while trying to process workflow: " + caseId);
                    if (!createdByUserId.equals(sourceUserId)) {
                        throw new IllegalStateException("Attempted to process workflow for draft entity of another user: " + caseId);
                    } else {
                        //  Report the error back to user.
                        messageKey = ALMApplicationProperties.BULK_WORKFLOW_ERROR_MSG_DRAFT_ENTITY;
                        ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, messageKey, messageVO);
                    }
                } else {                    
                    if ((workflowTxnId == null) && (itemBusinessKeyId != null)) {
                        if (itemPendingWorkflowTxnId != null) {
                            LOGGER.debug("Workflow in progress: " + caseId);
                            messageKey = ALMApplicationProperties.BULK_WORKFLOW_ERROR_MSG_WORKFLOW_IN_PROGRESS;
                        } else {
                            LOGGER.debug("Revision already associated to a closed workflow: " + caseId);
                            messageKey = ALMApplicationProperties.BULK_WORKFLOW_ERROR_MSG_LINKED_TO_COMPLETED_WORKFLOW;
                        }
                        ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, messageKey, messageVO);
                    } else {
                        reqIds.add(caseId);
                    }
                }
            }
        }//  for
        return errorMap;
    }

    @Override
    protected ALMStatusVO handleRestoreTestCaseVersion(Session session, TenantVO tenantVO, Long versionIdToBeRestored, CheckOutParamsVO params) throws StestException {

        StestLogger.startMethodInstrument(this.getClass().getName(), "handleRestoreTestCaseVersion");
        ALMStatusVO statusVO = null;
        try {
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(versionIdToBeRestored, "versionIdToBeRestored");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");
            Long projectId = params.getProjectId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
            String userId = params.getUserId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
            boolean rollbackAndLockedByMe = params.isValidateRestore();
            LOGGER.debug("rollbackAndLockedByMe " + rollbackAndLockedByMe);
            if (rollbackAndLockedByMe) {
                LOGGER.debug("Test Case is checked out by me  ");
                statusVO = new ALMStatusVO();
                statusVO.setSuccessful(true);
            } else {
                statusVO = validateCheckOutAndRestore(session, tenantVO, params);
            }
            if (statusVO.isSuccessful()) {
                AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
                Long userPK = appUser.getId();
                Long testCaseVersionId = params.getVersionId();
                TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
                TestCase testCase = testCaseVersion.getTestCase();
                boolean workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session, projectId);
                Long[] roleIds = params.getRoleIds();
                String oldWorkingVersionNo = testCase.getWorkingVersion().getVersionNo();
                Long newStatusPK = new Long(-1L);
                Long workingVersionPK = TestCaseFactory.restoreTestCaseVersion(session, versionIdToBeRestored, userPK, newStatusPK);
                TestCaseVersion newWorkingVersion = TestCaseVersionFactory.findByPrimaryKey(session, workingVersionPK);
                updateStatusOnCheckIn(session, newWorkingVersion, projectId, workflowStrict, roleIds, false, oldWorkingVersionNo, versionIdToBeRestored, tenantVO);
                //  Reload "testCase" from the database before changing it.
                session.refresh(testCase);
                if (rollbackAndLockedByMe) {
                    testCase.setLocked("N");
                    LOGGER.debug("testcase Locked " + testCase.getLocked());

                }
                DomainValues status = newWorkingVersion.getStatus();
                boolean isApproved = "B".equals(status.getStateType());
                if (isApproved) {  //  Set active version and update "lastPublishedOn"
                    testCase.setActiveVersion(newWorkingVersion);
                    testCase.setLastPublishedOn(new Timestamp(System.currentTimeMillis()));
                }
                if (rollbackAndLockedByMe || isApproved) {
                    session.save(testCase);
                }
                //  Copy attachments as well
                String caseId = testCase.getCaseId();
                copyAttachments(session, caseId, versionIdToBeRestored, workingVersionPK);
                statusVO.setSuccessful(true);
                statusVO.setVersionId(workingVersionPK);                
            }
        } catch (StestException ex) {
            throw ex;
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleRestoreTestCaseVersion");
        }
        return statusVO;
    }
}
