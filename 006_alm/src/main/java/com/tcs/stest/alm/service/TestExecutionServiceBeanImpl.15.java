package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.StepToUserMapFactory;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecution;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecutionFactory;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean that saves one manual test run's step results and then recomputes run, set-to-case
 * and task state from them.
 */
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean
        implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

    /**
     * Returns the same testRunVO it received, with step ids, attachment and defect flags, and
     * possibly pausedStepNo filled in. Any StestException passes through unchanged; every other
     * throwable is wrapped in StestSystemException.
     */
    @Override
    protected TestRunVO handleUpdateTestRunExecution(Session session, TenantVO tenantVO, TestRunVO testRunVO, Long modifierUserId)
            throws StestException {
    	

        StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "handleUpdateTestRunExecution");
        try {
		
            final UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            final List execList = testRunVO.getStepExecutionList();
            List scenarioStepIdList = new ArrayList();
            LOGGER.debug("testRunVO.getId()" + testRunVO.getId());

            int stepExecCountMulti = 0;
            boolean skipAttach = false;
            // Attachment and defect lookups are skipped for direct runs and for all-pass runs, so
            // those step VOs keep whatever flags they arrived with.
            if (testRunVO.getDirectRunFlag() != null && testRunVO.getDirectRunFlag()) {
                skipAttach = true;
            }
            if (testRunVO.isAllPass()) {
                skipAttach = true;
            }
            String activityType = "TE_ACT_EXECUTE_MANUAL";
            Long projectId = testRunVO.getProjectId();
            Long testRunId = testRunVO.getId();
            Boolean isSessionTestRun = testRunVO.getIsSessionTestRun();
            Boolean isNewTest = testRunVO.getIsnewTest();
            Boolean considerRunCal = testRunVO.getConsiderRunCal();
            TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);
            // Touching the version here turns a failure to load it (the test case was removed)
            // into a user-facing error, instead of a later NullPointerException at the type
            // lookup.
            try {
                run.getTestCaseVersion();
            } catch (Exception e) {
                String msg = "alm.texec.errors.testDeleted";
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_002");
            }
            String typeTC = run.getTestCaseVersion().getTestCase().getType().getDomainId();
            AppUser appUser = AppUserFactory.findByPrimaryKey(session, modifierUserId);
            String setToCaseMapStatusDomainId = null;
            SetToCaseMap setToCaseMap = null;
            if (execList != null) {
                int deletedCount = 0;
                for (Iterator it = execList.iterator(); it.hasNext();) {
                    StepExecutionVO execVO = (StepExecutionVO) it.next();
                    // isNewTest is unboxed here, so a null flag throws NullPointerException, which
                    // is then wrapped as a system exception. The same applies to isSessionTestRun
                    // and considerRunCal below.
                    if (isNewTest) {
                        TestStepCrudVO testStepVO = execVO.getTestStepVO();
                        ALMStatusVO tmpStatusVO;
                        // An id of -1 marks a step typed in during execution. It is created only
                        // when it has a description; otherwise it is counted as deleted, so the
                        // manual step count below leaves it out.
                        if (testStepVO.getId() == -1) //adding new step
                        {
                            Long testCaseVersionId = run.getTestCaseVersion().getId();
                            String userId = appUser.getUserId();
                            testStepVO.setVersionId(testCaseVersionId);
                            testStepVO.setUserId(userId);
                            testStepVO.setProjectId(projectId);
                            if (testStepVO.getDescription() != null) {
                                tmpStatusVO = new TestCaseServiceBeanImpl().handleAddTestStep(session, tenantVO, testStepVO);
                                if (tmpStatusVO.getEntityId() != null) {
                                    Long stepId = new Long(tmpStatusVO.getEntityId());
                                    testStepVO.setId(stepId);
                                }
                                execVO.setTestStepVO(testStepVO);
                            } else {
                                deletedCount++;
                            }
                        } else if (testStepVO.isSaveAllSteps) {
                            testStepVO.setSaveAllSteps(false);
                            //save the contents of the step before updating the execution details
                            Long testCaseVersionId = run.getTestCaseVersion().getId();
                            String userId = appUser.getUserId();
                            testStepVO.setVersionId(testCaseVersionId);
                            testStepVO.setUserId(userId);
                            testStepVO.setProjectId(projectId);
                            tmpStatusVO = new TestCaseServiceBeanImpl().handleUpdateTestStep(session, tenantVO, testStepVO);
                            if (tmpStatusVO.getEntityId() != null) {
                                Long stepId = new Long(tmpStatusVO.getEntityId());
                                testStepVO.setId(stepId);
                            }
                            execVO.setTestStepVO(testStepVO);
                        }
                    }
                    if (execVO.isUpdated()) {
                        LOGGER.debug("Step is updated - save it");

                            // Parameter handling is turned off for dataset runs, direct runs and
                            // session runs. Only plain runs ask updateStepExecutionDetails to
                            // resolve parameters.
                            boolean paramFlag = true;
                            if (testRunVO.getDataset_tc() != null) {
                                paramFlag = false;
                            }
                            if (testRunVO.getDirectRunFlag() != null && testRunVO.getDirectRunFlag()) {
                                paramFlag = false;
                            }
                            if (isSessionTestRun) {
                                paramFlag = false;
                            }
                            // The returned id is stored so that the attachment and defect lookups
                            // below, and any later call, treat this as an existing execution.
                            Long execId = this.updateStepExecutionDetails(session, execVO, testRunId, run, appUser, paramFlag, false,userSettings);
                            execVO.setId(execId);
                            execVO.setUpdated(false);
                        }
                    
                    if (!skipAttach && execVO.getId() != null) {
                        int noOfAttachments = StepExecutionFactory.getNoOfAttachments(session, execVO.getId());
                        if (noOfAttachments > 0) {
                            execVO.setHasAttachments(true);
                        }
                        // Builds "id,defectId#" per linked defect. For example, rows (5,"D-1") and
                        // (7,"D-2") give "5,D-1#7,D-2#". The string is empty when there are none.
                        String defects = "";
                        
                        Collection defectList = DefectFactory.getIdDefectIdByStepExecId(session, execVO.getId(), appUser.getUserId());
                        if (defectList != null && !defectList.isEmpty()) {
                            execVO.setHasDefects(true);
                            Iterator defIt = defectList.iterator();
                            while (defIt.hasNext()) {
                                Object[] rowDef = (Object[]) defIt.next();
                                defects = defects + rowDef[0].toString() + "," + rowDef[1].toString() + "#";
                            }
                        } else {
                            execVO.setHasDefects(false);
                        }
                        execVO.setDefects(defects);
                    }
                    // Every step's scenario id is collected, updated or not. The task activation
                    // loop below uses it.
                    scenarioStepIdList.add(execVO.getScenarioStepId());
                }
                if (isNewTest) {
                    TestCaseVersion tver = TestCaseVersionFactory.findByPrimaryKey(session, run.getTestCaseVersion().getId());
                    // Example: 6 submitted steps with 2 blank new ones stores 4.
                    tver.setManualStepCount(execList.size() - deletedCount);
                    // Without run calculation, the run is left paused at the last step number,
                    // which equals the new step count.
                    if (!considerRunCal) {
                        testRunVO.setPausedStepNo(tver.getManualStepCount().toString());
                    }
                    //make version as active, make lock as N, make workingversion as N/A, make status as active


                    if (considerRunCal) {
                        TestCase tcase = tver.getTestCase();
                        tcase.setLocked("N");
                        tcase.setLockedBy(null);
                        tcase.setLockedOn(null);
                        tcase.setActiveVersion(tver);
                        tcase.setWorkingVersion(null);
                        DomainValues caseStatus = DomainValuesFactory.findDomainValueByStateType(session, "TCASE_STATUS", projectId, "B");
                        tver.setStatus(caseStatus);
                        session.save(tcase);
                        session.flush();
                    }
                    session.save(tver);
                    session.flush();
                }


                // This value may be replaced by the blocked step number below before it is written
                // to the run.
                String pausedStepNo = testRunVO.getPausedStepNo();
                DomainValues status = run.getStatus();
                String statusDomainId = status.getDomainId();
                LOGGER.debug("Currently test tun is in status: " + statusDomainId);
                // Completed or invalidated runs reject status updates. The one exception is a
                // request from the link-defect grid, which is let through once and has its flag
                // reset.
                if("TRUN_STATUS_COMPLETE".equals(statusDomainId) || "TRUN_STATUS_INVALIDATED".equals(statusDomainId)) {
                    HashMap<String, String> labelMap = new HashMap<>();
                    labelMap.put("status", status.getDomainValue());
                    String msg = "alm.texec.messages.statusUpdateNotPossible";
                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                    if(!testRunVO.getLinkdefectGrid()) {
                    	ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_002");
                    }
                    testRunVO.setLinkdefectGrid(false);
                }
                String newStatusDomainId = testRunVO.getStatus().getDomainId();
                LOGGER.debug("To update run to status: " + newStatusDomainId);
                // Only an Incomplete request is recomputed from the step results, and only when
                // run calculation is on. Every other requested status is kept as sent.
                if ("TRUN_STATUS_INCOMPLETE".equals(newStatusDomainId)) {
                    LOGGER.debug("Run is Incomplete. So revaluating run status...");
                    if (considerRunCal) {
                        newStatusDomainId = reevaluateTestRunStatus(session, run);
                    }
                }
                // A blocked run may have at most one blocked step, and the run pauses on it. A
                // called step is written as "called.step", for example "3.2".
                if ("TRUN_STATUS_BLOCKED".equals(newStatusDomainId)) {
                    List blockedStepNos = StepExecutionFactory.getStepNoByStatusByRunId(session, testRunId, "STEP_STATUS_BLOCKED");
                    int blockedStepExecCount = blockedStepNos.size();
                    LOGGER.debug("blockedStepExecCount " + blockedStepExecCount);
                    if (blockedStepExecCount > 1) {
                        String msg = "alm.texec.messages.oneStepCannotBlock";
                        msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                        ReqAndTestCaseServiceUtilities.throwStestException(msg, "TEST_RUN_MORE_THAN_ONE_BLOCKED_STEP_NOT_POSSIBLE");
                    }
                    if (blockedStepNos.size() != 0) {
                        Object[] blockedStepNoArr = (Object[]) blockedStepNos.get(0);
                        String blockedCalledStepNo = blockedStepNoArr[0] != null ? blockedStepNoArr[0].toString() : null;
                        String blockedStepNo = blockedStepNoArr[1].toString();
                        if (blockedCalledStepNo != null) {
                            blockedStepNo = blockedCalledStepNo + "." + blockedStepNo;
                        }
                        pausedStepNo = blockedStepNo;
                        LOGGER.debug("blockedStepNo " + blockedStepNo);
                    }
                }
                LOGGER.debug("Updating run status to " + newStatusDomainId);
                DomainValues newStatus = DomainValuesFactory.findByDomainId(session, newStatusDomainId);
                if (newStatus == null) {
                    throw new IllegalStateException("No test run status found for domainId: " + newStatusDomainId);
                }
                // A dataset id that does not resolve stops the update before the run is modified.
                if (testRunVO.getDataset_tc() != null) {
                    Dataset ds = DatasetFactory.findByPrimaryKey(session, testRunVO.getDataset_tc());
                    if (ds == null) {
                        throw new IllegalStateException("No Dataset found for  " + testRunVO.getDataset_tc());
                    }
                    run.setDataset(ds);
                }
                DomainValues eType = DomainValuesFactory.findByDomainId(session, testRunVO.getExecutionType().getDomainId());
                run.setPausedStepNo(pausedStepNo);
                run.setStatus(newStatus);
                // The end date is reset on every save, so it records the last save time rather
                // than the first completion.
                run.setEndDate(new Timestamp(new Date().getTime()));
                run.setLastModifiedBy(appUser);
                run.setLastUpdatedOn(new Timestamp(new Date().getTime()));
                run.setExecutionType(eType);
                // The run is flushed before the set-to-case status is recomputed, so that
                // recomputation sees this run's new status.
                session.update(run);
                session.flush();
                setToCaseMap = run.getSetToCaseMap();
                TestCaseVersion tcv = run.getTestCaseVersion();
                setToCaseMapStatusDomainId = reevaluateSetToCaseMapStatus(session, setToCaseMap);
                DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(session, setToCaseMapStatusDomainId);
                if (setToCaseMapStatus == null) {
                    throw new IllegalStateException("No setToCaseMapStatus status found for domainId: " + setToCaseMapStatusDomainId);
                }                
                setToCaseMap.setStatus(setToCaseMapStatus);
                // The last-run status is recomputed after the map status is set, because it may
                // depend on that status.
                reevaluateLastRunStatus(session, setToCaseMap,userSettings);
                session.update(setToCaseMap);
                // Multi-entity cases advance one scenario step at a time. getEditableStepNo must
                // parse as an integer, and a step with that number must exist in this version.
                if (typeTC.equalsIgnoreCase("MULTI_ENTITY_TEST_CASE")) {

                    String testStepStatus = reevaluateScenarioStepExecutionStatus(session, run, testRunVO.getEditableStepNo());
                    LOGGER.debug("final status : " + testStepStatus);
                    LOGGER.debug("final testRunVO.getTestStepNo() : " + testRunVO.getEditableStepNo());
                    TestStep tstep = TestStepFactory.findTestStep(session, new Integer(testRunVO.getEditableStepNo()), tcv.getId());
                    DomainValues onFailCondition = tstep.getOnFail();

                    // A failed step whose on-fail rule is exit ends the whole run. The run is
                    // completed, the case is marked failed, and every step never executed is
                    // recorded as not applicable.
                    if (testStepStatus.equalsIgnoreCase("SCEN-STATUS-FAIL") && onFailCondition.getDomainId().equalsIgnoreCase("TEST_CASE_ON_FAIL_EXIT")) {
                        // need to update all other step 
                        run.setStatus(DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_COMPLETE"));
                        session.update(run);
                        StepExecutionVO execVO;
                        Iterator itr = execList.iterator();
                        setToCaseMap.setStatus(DomainValuesFactory.findByDomainId(session, "TC_CON_STATUS_FAIL"));
                        setToCaseMap.setLastRunStatus(DomainValuesFactory.findByDomainId(session, "LRUN_STATUS_FAIL"));
                        session.update(setToCaseMap);

                        while (itr.hasNext()) {
                            execVO = (StepExecutionVO) itr.next();
                            LOGGER.debug("execVO.isUpdated()" + execVO.isUpdated());
                            // Only executions that were never saved get the not-applicable status.
                            // Steps already recorded keep their results.
                            if (execVO.getId() == null) {
                                LOGGER.debug("Step is updated - save it new new");
                                DomainValueVO statusVO = new DomainValueVO();
                                statusVO.setDomainId("STEP_STATUS_NOT_APPLICABLE");
                                execVO.setStatus(statusVO);

                                execVO.setActualResult("");
                                execVO.setExecuted(true);

                                boolean paramFlag = true;
                                if (testRunVO.getDataset_tc() != null) {
                                    paramFlag = false;
                                }
                                updateStepExecutionDetails(session, execVO, testRunId, run, appUser, paramFlag, true,userSettings);
                                execVO.setUpdated(false);
                            }

                        }                
                        session.flush();
                        String eSignReqTestRunConstant = StestUtilities.getPropertyValue(session, "esignature.required.test.run");
                        LOGGER.debug("eSignReqTestRunConstant" + eSignReqTestRunConstant);
                        // This property must be present, because trim() is called on its value.
                        // E-signing runs only when it is "Y".
                        if ("Y".equals(eSignReqTestRunConstant.trim())) {
                            processEsignForTestRun(session, projectId, appUser, setToCaseMap.getTestCaseVersion().getId(),run.getId(), "Complete", false, userSettings); 
                        }

                    }
                    // After a pass, or a fail that does not exit, the users for the next step are
                    // notified, except when the current step is the last one.
                    if ((testStepStatus.equalsIgnoreCase("SCEN-STATUS-PASS")
                            || (testStepStatus.equalsIgnoreCase("SCEN-STATUS-FAIL") && !onFailCondition.getDomainId().equalsIgnoreCase("TEST_CASE_ON_FAIL_EXIT")))) {
                        Integer totalStepCount = TestStepFactory.findStepCount(session, tcv.getId());
                        // Example: with 5 steps and editable step 3, users of step 4 are notified.
                        // With editable step 5, nobody is.
                        if (totalStepCount.intValue() != Integer.parseInt(testRunVO.getEditableStepNo())) {
                            List finalAssignedUserList = new ArrayList();
                            Integer totalTasks = setToCaseMap.getTotalTasks();
                            String assignedFlag = setToCaseMap.getAssignedTesterFlag();
                            int editablestepNo = Integer.parseInt(testRunVO.getEditableStepNo()) + 1;
                            // With no tasks and no assigned-tester flag, the notified users are
                            // everyone holding the next step's role in the run's team. Otherwise
                            // they are the users with open tasks on that step plus the responsible
                            // testers mapped to it. In both cases the list is deduplicated.
                            if (totalTasks == null && !"Y".equals(assignedFlag)) {
                                LOGGER.debug("tcv.getId()" + tcv.getId());
                                Long roleId = TestStepFactory.findAssignedRoleByStepNoandTestCaseVersion(session, tcv.getId(), editablestepNo);
                                LOGGER.debug("roleId " + roleId);
                                LOGGER.debug("projectId " + projectId);
                                Collection testers = TaskFactory.getTestersForRole(session, projectId, roleId.toString(), "Test Run", testRunVO.getTeamId().toString());
                                if (testers != null && !testers.isEmpty()) {
                                    Iterator iter = testers.iterator();
                                    Object[] obj = null;
                                    Long userId = null;
                                    while (iter.hasNext()) {
                                        obj = (Object[]) iter.next();
                                        userId = new Long(obj[0].toString());
                                        if (!finalAssignedUserList.contains(userId)) {
                                            finalAssignedUserList.add(userId);
                                        }
                                    }
                                }
                            } else {
                                Collection taskAssignedUserList = TaskFactory.findTasksByTestStep(session, new Integer(testRunVO.getEditableStepNo()).intValue() + 1, tcv.getId(), "TASK_STATUS_OPEN");
                                List  responsibleTesterUserList = StepToUserMapFactory.findAssignedUsersByStepNoAndSetToCaseMap(session, setToCaseMap.getId(), editablestepNo);
                                if (taskAssignedUserList != null && !taskAssignedUserList.isEmpty()) {
                                    Long userIdPk = null;
                                    LOGGER.debug("inside task assigned");
                                    Iterator itera = taskAssignedUserList.iterator();
                                    while (itera.hasNext()) {
                                        userIdPk = new Long(itera.next().toString());
                                        LOGGER.debug("inside task assigned" + userIdPk);
                                        if (!finalAssignedUserList.contains(userIdPk)) {
                                            finalAssignedUserList.add(userIdPk);
                                        }
                                    }
                                }
                                if (responsibleTesterUserList != null && !responsibleTesterUserList.isEmpty()) {
                                    Long userIdPk = null;
                                    LOGGER.debug("inside responsible tester");
                                    Iterator itera = responsibleTesterUserList.iterator();
                                    while (itera.hasNext()) {
                                        userIdPk = new Long(itera.next().toString());
                                        LOGGER.debug("userId in responsible tester" + userIdPk);
                                        if (!finalAssignedUserList.contains(userIdPk)) {
                                            finalAssignedUserList.add(userIdPk);
                                        }

                                    }
                                }

                            }
                            LOGGER.debug("b4 addNOtificationForRun call for metc setToCaseMapID" + setToCaseMap.getId());
                            addNotificationForRun(session, finalAssignedUserList, run, setToCaseMap.getId(), setToCaseMap.getTestset().getId(), projectId, false);
                        }
                    }
                    // The scenario execution row must already exist for this step and run; it
                    // receives the freshly computed step status.
                    ScenarioStepExecution stepExe = ScenarioStepExecutionFactory.findScenarioStepExecution(session, tstep.getId(), run.getId());
                    DomainValues testStepStatusentity = DomainValuesFactory.findByDomainId(session, testStepStatus);
                    if (testStepStatusentity == null) {
                        throw new IllegalStateException("No testStepStatus status found for domainId: " + testStepStatus);
                    }
                    stepExe.setStatus(testStepStatusentity);
                    session.update(stepExe);
                    LOGGER.debug("stepExe updated...");
                    List taskPkList = new ArrayList();
                    Long step2TaskId = null;
                    // Tasks that depend on a task of any submitted step are switched to active,
                    // which releases the next stage of work.
                    if (scenarioStepIdList != null && scenarioStepIdList.size() > 0) {
                        LOGGER.debug("setToCaseMap.getId()" + setToCaseMap.getId());
                        LOGGER.debug("scenarioStepIdList.size()" + scenarioStepIdList.size());
                        for (int k = 0; k < scenarioStepIdList.size(); k++) {
                            taskPkList = TaskFactory.findTasksByTestStepFkAndSetToCaseMapId(session, new Long(scenarioStepIdList.get(k).toString()), setToCaseMap.getId());
                            if (taskPkList != null && taskPkList.size() > 0) {
                                LOGGER.debug("taskPkList" + taskPkList);
                                for (int h = 0; h < taskPkList.size(); h++) {
                                    step2TaskId = TaskFactory.findByDependsOnFk(session, new Long(taskPkList.get(h).toString()), setToCaseMap.getId());
                                    LOGGER.debug("step 2 task Id for " + new Long(taskPkList.get(h).toString()) + "is" + step2TaskId);
                                    if (step2TaskId != null) {
                                        Task taskEntity = TaskFactory.findByPrimaryKey(session, step2TaskId);
                                        taskEntity.setActiveFlag("Y");
                                        session.save(taskEntity);
                                    }
                                }
                            }
                        }

                    }
                }
            }              
           // setToCaseMap is only set when a step list was sent. A non-session run without steps
           // therefore fails here with NullPointerException.
           if (!isSessionTestRun) {
                String lastRunStatus = setToCaseMap.getLastRunStatus().getDomainId();                
                LOGGER.debug("lastRunStatus be add notifications For Preconditions" + lastRunStatus);
                if (lastRunStatus != null) {
                    // Precondition notifications are skipped while the last run is blocked or
                    // still in progress.
                    if(!lastRunStatus.equals("LRUN_STATUS_BLOCKED")&&!lastRunStatus.equals("LRUN_STATUS_IN_PROGRESS")){
                       addNotificationForPreConditions(session, testRunVO, setToCaseMap, modifierUserId);
                    }                    
                }
            }
            // This runs last, so the empty executions created or saved above are not removed while
            // other steps still rely on them.
            StepExecutionFactory.deleteRecordsWithNoStatus(session, testRunVO.getId());
        } 
	catch (StestException ex) {
		throw ex;
	} catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl", "handleUpdateTestRunExecution");
        }
        return testRunVO;
    }


}
