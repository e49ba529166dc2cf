package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepImpl;
import com.tcs.stest.alm.entity.texec.StepExecParamValues;
import com.tcs.stest.alm.entity.texec.StepExecParamValuesFactory;
import com.tcs.stest.alm.entity.texec.StepExecParamValuesImpl;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.StepExecutionImpl;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserImpl;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.apache.commons.io.FileUtils;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {
  private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

  /**
   * Saves a step execution: inserts it when the VO has no id, otherwise updates it. Returns the id
   * written back into the VO.
   */
  protected Long updateStepExecutionDetails(Session session,
      StepExecutionVO stepExecutionVO,
      Long testRunId,
      TestRun run,
      AppUser appUser,
      boolean paramFlag, boolean allNAStatus,
      UserSettings userSettings) {
    StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "updateStepExecutionDetails");
    try {
      String valueParam = "";
      if (stepExecutionVO.getId() == null) {
        StepExecution stepExec = new StepExecutionImpl();
        stepExec.setActualResult(stepExecutionVO.getActualResult());
        DomainValues status = null;

        if (stepExecutionVO.getStatus().getId() != null) {
          status = DomainValuesFactory.findByPrimaryKey(session, stepExecutionVO.getStatus().getId());
        } else {
          status = DomainValuesFactory.findByDomainId(session, stepExecutionVO.getStatus().getDomainId());
        }

        stepExec.setStatus(status);
        if (run != null) {
          if (run.getTestRunId() == null) {
            // The next run label is one past the highest run count for the same set-to-case
            // mapping, e.g. a count of 3 gives "RUN_4". The label is assigned only once, while
            // getTestRunId() is still null.
            Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session, run.getSetToCaseMap().getId());
            String runIdStr = "RUN_" + (count.intValue() + 1);
            LOGGER.debug("updateStepExecutionDetails runIdStr: " + runIdStr);
            run.setTestRunId(runIdStr);
            run.setCreatedOn(new Timestamp(System.currentTimeMillis()));
            session.update(run);
          }
        } else {
          // A run passed as null is rebuilt from testRunId alone, so its set-to-case mapping is
          // only what the new instance holds; the count lookup below depends on that mapping being
          // set.
          run = new TestRunImpl();
          run.setId(testRunId);
          run.setCreatedOn(new Timestamp(System.currentTimeMillis()));
          Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session, run.getSetToCaseMap().getId());
          String runIdStr = "RUN_" + (count.intValue() + 1);
          LOGGER.debug("updateStepExecutionDetails# runIdStr: " + runIdStr);
          run.setTestRunId(runIdStr);
        }

        stepExec.setTestRun(run);
        if (stepExecutionVO.getTestStepVO() != null) {
          TestStep step = new TestStepImpl();
          step.setId(stepExecutionVO.getTestStepVO().getId());
          stepExec.setTestStep(step);
        }
        LOGGER.debug(appUser.getUserId());
        stepExec.setExecutedBy(appUser);
        stepExec.setExecutedOn(new Timestamp(new Date().getTime()));

        LOGGER.debug("Having called step no : " + stepExecutionVO.getCalledStepNo());
        if (stepExecutionVO.getCalledStepNo() != null) {
          stepExec.setCalledStepNo(stepExecutionVO.getCalledStepNo());
        }

        // The flush makes the generated id available so it can be copied back to the VO and
        // attached to the parameter values saved below.
        session.save(stepExec);
        session.flush();
        stepExecutionVO.setId(stepExec.getId());

        LOGGER.debug(paramFlag);
        if (paramFlag && stepExecutionVO.getTestStepVO() != null) {
          if (stepExecutionVO.getTestStepVO().getParameterVOList() != null) {
            for (int j = 0; j < stepExecutionVO.getTestStepVO().getParameterVOList().size(); j++) {
              // Parameters with a null or empty value are skipped, so no parameter row exists for
              // them on a new step execution.
              if (((InputParamVO) stepExecutionVO.getTestStepVO().getParameterVOList().get(j)).getValue() != null &&
                  !"".equals(((InputParamVO) stepExecutionVO.getTestStepVO().getParameterVOList().get(j)).getValue())) 
              {
                StepExecParamValues stepParam = new StepExecParamValuesImpl();
                stepParam.setInputParameter(InputParameterFactory.findByPrimaryKey(session, ((InputParamVO) stepExecutionVO.getTestStepVO().getParameterVOList().get(j)).getId()));
                stepParam.setStepExecution(stepExec);
                String paramValue = ((InputParamVO) stepExecutionVO.getTestStepVO().getParameterVOList().get(j)).getValue();
                String paramType = ((InputParamVO) stepExecutionVO.getTestStepVO().getParameterVOList().get(j)).getParam_type();
                // Date parameters are converted from the user's date settings to the server format
                // before storage; other types are stored as entered. A null parameter type throws
                // here.
                if (paramType.equalsIgnoreCase("PARAM_TYPE_DATE")) {                       
                  paramValue = DateTimeUtilities.formatAsServerDate(userSettings, paramValue);
                }
                LOGGER.debug("paramValue: " + paramValue);
                stepParam.setValue(paramValue);
                session.save(stepParam);
              } else {
                LOGGER.debug("null value for param.");
              }
            }
          }
        }
      } else {
        // When every step is marked NA, an existing step execution is left unchanged, and its id
        // is still returned.
        if (!allNAStatus) {

          StepExecution stepExec = StepExecutionFactory.findByPrimaryKey(session, stepExecutionVO.getId());
          stepExec.setActualResult(stepExecutionVO.getActualResult());
          DomainValues status = null;

          LOGGER.debug("stepExecutionVO.getStatus().getDomainId(): " + stepExecutionVO.getStatus().getDomainId());
          LOGGER.debug("stepExecutionVO.getStatus().getId(): " + stepExecutionVO.getStatus().getId());

          if (stepExecutionVO.getStatus().getId() != null) {
            status = DomainValuesFactory.findByPrimaryKey(session, stepExecutionVO.getStatus().getId());
          } else {
            status = DomainValuesFactory.findByDomainId(session, stepExecutionVO.getStatus().getDomainId());
          }

          stepExec.setStatus(status);
          if (run != null) {
            if (run.getTestRunId() == null) {
              Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session, run.getSetToCaseMap().getId());
              String runIdStr = "RUN_" + (count.intValue() + 1);
              LOGGER.debug("updateStepExecutionDetails runIdStr: " + runIdStr);
              run.setTestRunId(runIdStr);
              run.setCreatedOn(new Timestamp(System.currentTimeMillis()));
              session.update(run);
            }
            stepExec.setTestRun(run);
          }
          session.update(stepExec);
          session.flush();
          stepExecutionVO.setId(stepExec.getId());
          
          // existing parameter values are updated, missing ones are created
          if (paramFlag) {
            // Unlike the insert branch, this loop assumes the step VO and its parameter list are
            // non-null whenever paramFlag is set.
            for (int j = 0; j < stepExecutionVO.getTestStepVO().getParameterVOList().size(); j++) {
              StepExecParamValues stepParam = StepExecParamValuesFactory.findByParameterAndStepId(session, ((InputParamVO) stepExecutionVO.getTestStepVO().getParameterVOList().get(j)).getId(), stepExec.getId());

              valueParam = ((InputParamVO) stepExecutionVO.getTestStepVO().getParameterVOList().get(j)).getValue();
              LOGGER.debug("##valueParam: " + valueParam);
              String paramType = ((InputParamVO) stepExecutionVO.getTestStepVO().getParameterVOList().get(j)).getParam_type();
              LOGGER.debug("##paramType: " + paramType);
              // A new parameter row is created only for a non-empty value; an existing row is
              // always updated, even to a null or empty value, which clears the stored value.
              if (stepParam == null) {         
                if (valueParam != null && !"".equals(valueParam)) {
                  stepParam = new StepExecParamValuesImpl();
                  stepParam.setInputParameter(InputParameterFactory.findByPrimaryKey(session, ((InputParamVO) stepExecutionVO.getTestStepVO().getParameterVOList().get(j)).getId()));
                  stepParam.setStepExecution(stepExec);
                  if (paramType.equalsIgnoreCase("PARAM_TYPE_DATE")) {                       
                    valueParam = DateTimeUtilities.formatAsServerDate(userSettings, valueParam);
                  }
                  stepParam.setValue(valueParam);
                  session.save(stepParam);
                }                      
              } else {
                if (valueParam != null && !"".equals(valueParam)) {
                  if (paramType.equalsIgnoreCase("PARAM_TYPE_DATE")) {                       
                    valueParam = DateTimeUtilities.formatAsServerDate(userSettings, valueParam);
                  }
                }
                stepParam.setValue(valueParam);
                session.update(stepParam);
              }
            }
          }
        }
      }
    } 
    catch (Exception e) {
      LOGGER.printStackTrace(e);
      throw new StestSystemException(e);
    }
    StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl", "updateStepExecutionDetails");
    return stepExecutionVO.getId();
  }



  /**
   * Pauses, blocks, invalidates or terminates a run, records the paused step and comments, and
   * then refreshes the status of its set-to-case mapping.
   */
  @Override
  protected void handlePauseBlockTest(Session session, TenantVO tenantVO,
      Long testRunId, String stepNo, String type, Long modifierUserId, String comments)
      throws StestException {
    StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "handlePauseTest");
    try {
      UserSettings userSettings = tenantVO.getUserDateTimeSettings();

      // A zero count rejects runs whose mapping no longer links them before the run is loaded.
      long count = TestRunFactory.findById(session, testRunId);
      if (count == 0) {
        String msg = "alm.rplan.messages.CannotRunTestNotMapped";
        msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
        ReqAndTestCaseServiceUtilities.throwStestException(msg, "SET_TO_CASE_MAP_NOT_LINKED");
      }
      TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);
      run.getTestCaseVersion();
      SetToCaseMap stcm = run.getSetToCaseMap();
      // A mapping flagged 'Y' as deleted is treated the same as an unmapped run.
      if (stcm.getDeleteFlag() == (new Character("Y".charAt(0))).charValue()) {
        String msg = "alm.rplan.messages.CannotRunTestNotMapped";
        msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
        ReqAndTestCaseServiceUtilities.throwStestException(msg, "SET_TO_CASE_MAP_NOT_LINKED");
      }

      // verify if NA can be signed off for deleted tests
      checkForNaSignOffDeletedTests(session, testRunId, stcm.getId(), true, false, false);

      AppUser user = new AppUserImpl();
      user.setId(modifierUserId);
      run.setLastModifiedBy(user);
      run.setComments(comments);
      run.setLastUpdatedOn(new Timestamp((new Date()).getTime()));


      // For a type other than BLOCK, INVALIDATE or TERMINATE, this status keeps no id and the run
      // status is not changed, but the paused step and comments are still saved.
      DomainValues status = new DomainValuesImpl();
      if ("BLOCK".equalsIgnoreCase(type)) {
        status.setId(DomainValuesFactory.getIdByDomainId(session, "TRUN_STATUS_BLOCKED"));
        run.setStatus(status);
      } else if ("INVALIDATE".equalsIgnoreCase(type)) {
        status.setId(DomainValuesFactory.getIdByDomainId(session, "TRUN_STATUS_INVALIDATED"));
        run.setStatus(status);
      } else if ("TERMINATE".equalsIgnoreCase(type)) {
        status.setId(DomainValuesFactory.getIdByDomainId(session, "TRUN_STATUS_NEW_TERMINATE"));
        run.setStatus(status);
        // Only a terminated run gets an end date.
        run.setEndDate(new Timestamp((new Date()).getTime()));
      }
      
      run.setPausedStepNo(stepNo);
      session.update(run);
      session.flush();

      // The status object is built with only an id, so its domain id is not populated here; the
      // mapping status is therefore re-evaluated in every case reached.
      String statusDomainId = status.getDomainId();
      if (!"TRUN_STATUS_INCOMPLETE".equals(statusDomainId)) {
        // The run update is flushed first so the re-evaluation sees the new run status.
        String setToCaseMapStatusDomainId = reevaluateSetToCaseMapStatus( session, run.getSetToCaseMap());
        
        SetToCaseMap setToCaseMap = run.getSetToCaseMap();
        DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(session, setToCaseMapStatusDomainId);
        // A status code with no matching domain value stops the update rather than leaving the
        // mapping without a status.
        if (setToCaseMapStatus == null) {
          throw new IllegalStateException("No setToCaseMapStatus status found for domainId: " + setToCaseMapStatusDomainId);
        }
        setToCaseMap.setStatus(setToCaseMapStatus);
        reevaluateLastRunStatus( session, setToCaseMap, userSettings);
        session.update(setToCaseMap);
        session.flush();
      }
    } catch (StestException e) {
      throw e;
    } catch (Exception e) {
      LOGGER.printStackTrace(e);
      throw new StestSystemException(e);
    }

    StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl", "handlePauseTest");
  }


  /**
   * Soft-deletes each run in a comma-separated id list, audits the deletion, removes the run's
   * attachment directory from disk, marks step and run attachments as deleted, and recomputes the
   * mapping status.
   */
  @Override
  protected void handleDeleteRuns(Session session, TenantVO tenantVO, String testRunIdCsv, String type, Long modifierUserId)
      throws StestException {
    StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "handleDeleteRuns");
    try {
      String masterDirLocn = null;
      String attachmentPath = null;
      List<StepExecution> stepExecList = null;
      List<Attachment> attachmentList = null;
      List<Attachment> runLogList = null;
      List<Defect> defectList = null;
      UserSettings userSettings = tenantVO.getUserDateTimeSettings();

      // A null or empty list does nothing. Each entry must parse as a Long; blanks or spaces cause
      // a NumberFormatException, wrapped as StestSystemException.
      if ((testRunIdCsv != null) && !("".equalsIgnoreCase(testRunIdCsv))) {
        String[] runIdArr = testRunIdCsv.split(",");

        for (int i = 0; i < runIdArr.length; i++) {
          // Runs processed before a failing entry have already been flushed; whether they persist
          // depends on the surrounding transaction.
          Long testRunId = new Long(runIdArr[i]);
          TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);
          run.setDeleteFlag("Y");
          run.setDeletedOn(new Timestamp((new Date()).getTime()));
          // The same user is loaded for each run and recorded as deleter of the run and all its
          // attachments.
          AppUser appUser = AppUserFactory.findByPrimaryKey(session, modifierUserId);
          run.setDeletedBy(appUser);
          //to audit deletion of the run
          LOGGER.debug("Audit for delete testrun");
          AuditDataManager auditDataManager = new AuditDataManager(session, appUser, new Timestamp(
                  (new Date()).getTime()));
          // The run deletion is audited against the mapping, with the old value being the run's
          // current status label.
          auditDataManager.setEntityId(run.getSetToCaseMap().getId());
          auditDataManager.addOldTextValue(run.getTestRunId(), run.getStatus().getDomainValue());
          auditDataManager.addNewTextValue(run.getTestRunId(), "Deleted");
          auditDataManager.setAuditType("AUDIT-TYPE-DELETE");
          auditDataManager.setEntityType("Test Run");
          auditDataManager.setProject(run.getSetToCaseMap().getTestset().getProject());
          auditDataManager.commit();
          
          //Used to delete all the attachments of all the steps physically.
          FileUtils.deleteDirectory(new File(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)
          + File.separator + run.getSetToCaseMap().getTestCaseVersion().getTestCase().getCaseId() + File.separator + run.getId())); 


          //Logic to get attachments from step execution.
          stepExecList = StepExecutionFactory.getAllStepExecForRunId(session, run.getId());
          // A null or empty step list is skipped. The attachment lists below, however, are
          // iterated without a null check.
          if (stepExecList != null && stepExecList.size() != 0) {
            Iterator iter = stepExecList.iterator();
            while (iter.hasNext()) {
              StepExecution stepExecEntity = (StepExecution)iter.next();
              attachmentList = AttachmentFactory.findAllAttachments(session, stepExecEntity.getId());
              Iterator iterAttachment = attachmentList.iterator();
              while (iterAttachment.hasNext()) {
                Attachment attachmentEntity = (Attachment)iterAttachment.next();
                masterDirLocn = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH);
                attachmentPath = masterDirLocn + File.separator + attachmentEntity.getLocation();
                //mark the attachment entry as deleted
                attachmentEntity.setDeletedOn(new Timestamp((new Date()).getTime()));
                attachmentEntity.setDeletedBy(appUser);
                attachmentEntity.setDeleteFlag("Y");
                //to audit removal of attachment from the step execution
                LOGGER.debug("Audit for step attachment");
                AuditDataManager auditDataManagerStep = new AuditDataManager(session, appUser, new Timestamp(
                        (new Date()).getTime()));
                auditDataManagerStep.setEntityId(run.getId());
                // The step attachment audit entry is keyed by step number, e.g. "Step_2", and
                // records the former file path.
                auditDataManagerStep.addOldTextValue("Step_" + stepExecEntity.getTestStep().getStepNo(), attachmentPath);
                auditDataManagerStep.addNewTextValue("Step_" + stepExecEntity.getTestStep().getStepNo(), "Deleted");
                auditDataManagerStep.setAuditType("AUDIT-TYPE-DELETE");
                auditDataManagerStep.setEntityType("Test Run Step Attahment");
                auditDataManagerStep.setProject(run.getSetToCaseMap().getTestset().getProject());
                auditDataManagerStep.commit();
                session.update(attachmentEntity);
                session.flush();
              }//end:while(iterAttachment.hasNext())
            }//end:while(iter.hasNext())
          }//end:if (stepExecList != null && stepExecList.size() != 0)

          //Logic to get attachments/log from the run.
          runLogList = AttachmentFactory.findAllAttachments(session, run.getId());
          Iterator iterLog = runLogList.iterator();
          while (iterLog.hasNext()) {
            Attachment logEntity = (Attachment)iterLog.next();
            masterDirLocn = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH);
            attachmentPath = masterDirLocn + File.separator + logEntity.getLocation();
            //mark the attachment entry as deleted
            logEntity.setDeletedOn(new Timestamp((new Date()).getTime()));
            logEntity.setDeletedBy(appUser);
            logEntity.setDeleteFlag("Y");
            session.update(logEntity);
            session.flush();
            //to audit removal of attachment from the run
            LOGGER.debug("Audit for step attachment");
            AuditDataManager auditDataManagerRunLog = new AuditDataManager(session, appUser, new Timestamp(
                    (new Date()).getTime()));
            auditDataManagerRunLog.setEntityId(run.getId());
            auditDataManagerRunLog.addOldTextValue(run.getTestRunId(), attachmentPath);
            auditDataManagerRunLog.addNewTextValue(run.getTestRunId(), "Deleted");
            auditDataManagerRunLog.setAuditType("AUDIT-TYPE-DELETE");
            auditDataManagerRunLog.setEntityType("Test Run Attachment");
            auditDataManagerRunLog.setProject(run.getSetToCaseMap().getTestset().getProject());
            auditDataManagerRunLog.commit();
          }//end:while (iterLog.hasNext())

          // The run's delete flag is flushed before the last-run lookup so the deleted run is not
          // counted as the latest one.
          session.update(run);
          session.flush();
          SetToCaseMap setToCaseMap = run.getSetToCaseMap();  
          Long lastRunId = TestRunFactory.getMaxRunIdBySetToCaseMap(session, setToCaseMap.getId());
          // With runs remaining, both the last-run status and the overall status are recomputed;
          // with none left, both fields fall back to the no-run status.
          if (lastRunId != null) {
            reevaluateLastRunStatus( session, setToCaseMap, userSettings);
          
            String setToCaseMapStatusDomainId = null;
            
            setToCaseMapStatusDomainId = reevaluateSetToCaseMapStatus( session, setToCaseMap);
            DomainValues setToCaseMapOverAllStatus = DomainValuesFactory.findByDomainId(session, setToCaseMapStatusDomainId);
            if (setToCaseMapOverAllStatus == null) {
              throw new IllegalStateException("No setToCaseMapStatus status found for domainId: " + setToCaseMapStatusDomainId);
            }
            setToCaseMap.setStatus(setToCaseMapOverAllStatus);
          }
          else{
            // no runs left for this mapping
            DomainValues noRunStatus = DomainValuesFactory.findByDomainId(session, "LRUN_STATUS_NO_RUN");
            setToCaseMap.setLastRunStatus(noRunStatus);
            setToCaseMap.setStatus(noRunStatus);
          }
          
          session.update(setToCaseMap);
          session.flush();
        }//end: for (int i = 0; i < runIdArr.length; i++)

      }//end: if ((testRunIdCsv != null) && !("".equalsIgnoreCase(testRunIdCsv)))
    } catch (StestException e) {
      throw e;
    } catch (Exception e) {
      LOGGER.printStackTrace(e);
      throw new StestSystemException(e);
    }
    StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl", "handleDeleteRuns");
  }
}
