package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.Defect2stepExecutionFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectLinkageFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.service.WorkflowEngineDelegate;
import com.tcs.stest.base.service.WorkflowServiceDelegate;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean
implements SessionBean
{
    /**
     * Shared logger for this bean.
     */
    private static final StestLogger LOGGER = StestLogger
    .getLogger(DefectServiceBeanImpl.class.getName());

    /**
     * Fetches AppUser based on the user id.
     *
     * @param userId The user id.
     *
     * @return AppUser found for the user id. Throws an exception if None.
     */
    AppUser getAppUser(Session session, String userId)
    {
        // Unlike the delete path, which tolerates a missing user, this lookup fails fast.
        AppUser appUser = AppUserFactory.findByUserId(session, userId);
        if (appUser == null) {
            throw new IllegalStateException("No AppUser found for userId: " + userId);
        }
        return appUser;
    }

    /**
     * Returns the list of workflow history for the provided defect.
     * @param defId - Defect Id.
     * @param userPk - User Primary Key.
     * @param projectId - Project Id.
     * @return Collection - Returns the list of defect workflow history.
     */
    @Override
    protected Collection handleGetWorkflowHistory(Session session, TenantVO tenantVO, String defId, Long userPk, Long projectId)
    {
        StestLogger.startMethodInstrument("DefectServiceBeanImpl","defect service - handleGetWorkflowHistory");
        List workflowHistory = null;
        try {
        	// The defect must exist in the given project before its history is read.
        	Defect defect = DefectFactory.findByDefId(session, defId, projectId);
        	if (defect == null) {
                throw new IllegalArgumentException(ALMApplicationProperties.INVALID_DEFECT_ID_MSG);
            }
        	com.tcs.stest.base.vo.BusinessKeyVO bkeyVO = new com.tcs.stest.base.vo.BusinessKeyVO();
        	bkeyVO.setKey1(defId);
        	LOGGER.debug("bkeyVO.getKey1:"+bkeyVO.getKey1());
        	// The business key identifies the defect's workflow instance: defect id, entity type,
        	// no third key, and the project id as text.
        	bkeyVO.setKey2("ENTITY_TYPE_DEFECT");
        	bkeyVO.setKey3(null);
        	// projectId must not be null; a null here becomes a system exception.
        	bkeyVO.setKey4(projectId.toString());
        	bkeyVO.setUserPK(userPk);
        	
        	workflowHistory = WorkflowServiceDelegate.getWorkflowHistory(session, tenantVO, bkeyVO);
        } catch (Throwable th) {
        	throw new StestSystemException(th);
        } finally {
        	StestLogger.endMethodInstrument("DefectServiceBeanImpl","handleGetWorkflowHistory");
        }
        return workflowHistory;
    }
    
    /**
     * Deletes the defects specified by the provided primary key Id's
     *
     * That also involves verifying if they are Untagged or not, validating if the user has "manageable"
     * authority, before actually marking them as deleted.
     *
     */
    @Override
    protected ALMStatusVO handleDeleteDraftedDefect(Session session, TenantVO tenantVO, DefectCrudVO defectCrudVO) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteDraftedDefect");
        HashMap<String, String> errorMap = new HashMap<String, String>();
    	ALMStatusVO statusVO = new ALMStatusVO();
        try {
            HashSet defectPks = defectCrudVO.getDefectIdSet();
            String userId = defectCrudVO.getUserId();
            Long projectId = defectCrudVO.getProjectId();
            //Check if the access is from BACKLOG module
            boolean isBacklogModuleAvailable = com.tcs.stest.base.util.StestUtilities.isFromBacklogModule(session,projectId);
            boolean isTerminated = false;
            Long workflowTransactionId = null;
            String terminateComments = null;
            Timestamp lastUpdatedOn = null;

            //Populate the ALM specific VO with necessary information
            DefectQueryVO defectQueryVO = new DefectQueryVO();
            defectQueryVO.setRoleIdCsv(defectCrudVO.getRoleIdCsv());
            defectQueryVO.setGroupIdCsv(defectCrudVO.getGroupIdCsv());
            defectQueryVO.setProjectId(projectId);
            defectQueryVO.setUserPK(defectCrudVO.getUserPk());
            defectQueryVO.setDefectAdmin(defectCrudVO.isDefectAdmin());
            defectQueryVO.setUntaggedDefectsFlag(defectCrudVO.getUntaggedDefectsFlag());
            //Since, this is a single defect authorization, so we need not require to fetch any permissions
            //from workflow... Indicate the flag.
            defectQueryVO.setInstancePermFetchedFlag(false);

            // The user is not checked for null; a missing user fails later when its name or id is
            // read.
            AppUser appUser = com.tcs.stest.alm.entity.AppUserFactory.findByUserId(session, userId);
            Defect defect = null;

            //Now fetch the list of defects based on the set of defect Keys
            List defectList = DefectFactory.findByDefectIdSet(session, defectPks);
            // An absent or empty result returns the fresh status VO with no success flag and no
            // message, so callers cannot tell "nothing found" from a skipped run.
            if (defectList == null || (defectList != null && defectList.isEmpty())) { return statusVO; }
            LOGGER.debug("defectList size  " + defectList.size());
            LOGGER.debug("defectList " + defectList.toString());
            //Populate the params for localized message on any exceptions
            HashMap lbparams = new HashMap();
            String jsonErrorMsg = null;
              //Authorization checks for each defect record
              for (Iterator defectListIter = defectList.iterator(); defectListIter.hasNext(); ) {
                defect = (Defect)defectListIter.next();
                ReqAndTestCaseServiceUtilities.throwErrorIfNull(defect.getId(),"defectId");
                // Any one bad defect aborts the whole batch; defects already processed earlier in
                // this loop were flushed, so callers rely on the surrounding transaction to roll
                // them back.
                if (defect.getDeleteFlag()) {
                  // The same params map is shared by all messages; the key is overwritten per
                  // defect, so only the failing defect's id reaches the message.
                  lbparams.put("defectId", defect.getDefectId());
                  jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.defect.errors.defectDeleted", lbparams);
                  throw new StestException(jsonErrorMsg);
                }
               //Defects linked to test requirements or step executions cannot be deleted
              Long defectTestReqCount = DefectToReqTcaseFactory.countOfDefectsLinkeToTestReq(session, defect.getId());
              Long defectStepExeCount = Defect2stepExecutionFactory.countOfDefectsLinkeToStepExecution(session, defect.getId());
              if (defectTestReqCount > 0 || defectStepExeCount > 0) {
                lbparams.put("defectId", defect.getDefectId());
                jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.defect.messages.noRefreshDefectDelete", lbparams);
                throw new StestException(jsonErrorMsg);
              }
                // The query VO is reused across iterations, so every per-defect field is
                // overwritten here before authorization; adding a new per-defect field means
                // resetting it here too.
                defectQueryVO.setDefectId(defect.getDefectId());
                defectQueryVO.setTeamId(defectCrudVO.getTeamId());
                defectQueryVO.setIsTeamWorkspace(defectCrudVO.getIsTeamWorkspace());
                defectQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
                boolean isAuthorized = authorizeUserByDefectManageablePermission(session, defectQueryVO,errorMap, defect);
                //Throw necessary error messages if the user doesn't have "manageable" authority
                if (!isAuthorized) {
                  lbparams.put("defectId", defect.getDefectId());
                  jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.defect.errors.notAuthorizedToDelete",
                                                                         lbparams);
                  throw new StestException(jsonErrorMsg);
                }
                defect.setLastUpdatedBy(appUser);
                // One timestamp is taken per defect and shared by the entity and the audit
                // manager, so both carry the same time.
                lastUpdatedOn = new Timestamp(System.currentTimeMillis());
                defect.setLastUpdatedOn(lastUpdatedOn);
                defect.setDeleteFlag(true);
                //delete the linkage with step execution.
                DefectLinkageFactory.deleteDefect2StepLinksOnDefectId(session, defect.getId());
                session.update(defect);
                // Flushing inside the loop pushes each soft delete to the database before the
                // activity record for it is written.
                session.flush();
                
                LOGGER.debug("@Defect deleted");
                
               ActivityDetailVO activityDetailVO = new ActivityDetailVO();
               ActivityVO activityVO             = new ActivityVO();
               AuditDataManager auditDataManager = new AuditDataManager(session, appUser,lastUpdatedOn);
               auditDataManager.setEntityId(defect.getId());
               activityVO.setCode("DEF_ACT_DELETE");
               activityDetailVO.setEntityId(defect.getDefectId());
               // The defect's team is dereferenced without a check; a defect without a team raises
               // here and is reported as a system exception.
               activityDetailVO.setTeamId(defect.getTeam().getId());
               activityDetailVO.setActivityVO(activityVO);
               com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
               LOGGER.debug("## calls handleSaveActivity ");
               collaborationService.handleSaveActivity(session, activityDetailVO, projectId, appUser.getUserId());
               LOGGER.debug("## saves handleSaveActivity ");
              }
              //Delete the backlogs associated with the defects,
              //only if invoked from BACKLOG module
              if (isBacklogModuleAvailable && (defectPks != null && !defectPks.isEmpty())) {
                //Find the Backlog primary keys returned by the defect primary key set
                List defectStoryPks = BacklogFactory.getDefectStoryPksList(session, defectPks);
                if (defectStoryPks != null && !defectStoryPks.isEmpty()) {
                  LOGGER.debug("@Defect Delete... @defectStoryPks : " + defectStoryPks.size());
                  String backlogPkCSV = com.tcs.stest.base.util.StestUtilities.convertToCSV(defectStoryPks);
                  // Converting String of PK's to String[] of PK's for Backlog
                  String backlogPkArray[] = backlogPkCSV.split(",");
                  //Delete corresponding backlogs that are associated with defects
                  BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
                  backlogService.handleDeleteBacklog(session, tenantVO, backlogPkArray, userId);
                  LOGGER.debug("@Backlog associated with defects deleted.");
                }
              }
              //Terminate the workflow of the defects that are under workflow
                for (Iterator defectListIter = defectList.iterator(); defectListIter.hasNext(); ) {
                  defect = (Defect)defectListIter.next();
                  workflowTransactionId = DefectFactory.getIsDefectUnderWorkflow(session, defect.getId());
                  LOGGER.debug("workflowTransactionId .." + workflowTransactionId);
                  if (workflowTransactionId != null) {
                      // The comment names the acting user as "name(userId)".
                      terminateComments = "Defect has been deleted by " +
                          appUser.getName() + '(' + userId + ')';
                      // The termination result is only logged; a false return does not fail the
                      // delete.
                      isTerminated = WorkflowEngineDelegate.terminateWorkItem(tenantVO,
                          workflowTransactionId, userId, terminateComments);
                      LOGGER.debug("@isTerminated .." + isTerminated);
                  }
                }
                statusVO.setSuccessful(true);
                statusVO.setMessage("Deleted Defect Successfully.");
        } catch (StestException e) {
            LOGGER.printStackTrace(e);
            throw e;
        } catch (Exception e) { LOGGER.printStackTrace(e);
            // Every other failure is replaced by a system exception carrying no cause, so the
            // original is seen only in the log.
            throw new StestSystemException();
        } finally { StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteDraftedDefect"); }
        return statusVO;
    }
}
