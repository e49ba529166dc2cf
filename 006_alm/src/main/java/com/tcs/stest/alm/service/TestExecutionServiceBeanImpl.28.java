package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.StepExecParamValues;
import com.tcs.stest.alm.entity.texec.StepExecParamValuesImpl;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionImpl;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.apache.commons.io.FileUtils;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

    /**
     * Saves the parsed RAFT results of one automated run: one StepExecution per step (recursing
     * into called test cases and iterations), the step screenshots, the run log and optional run
     * files, and then the run and set-to-case-map statuses. When isDesignRun is true, every copied
     * file and stored location goes under a "<testRunId>_DesignRun" folder instead of
     * "<testRunId>", so design runs and normal runs do not share folders. Any failure is rethrown
     * as StestSystemException.
     */
    private void saveRaftResultsInDB(Session session, TenantVO tenantVO, ALMQueryVO qvo,
            ArrayList<TestCaseDetailsCrudVO> runDetails, AppUser user,
            TestRun testRun, String executionResultsFolderPath, String caseId, Long projectId, AutomationEngine automationEngine,
            Map<String, Long> stepStatusMap, UserSettings userSettings, String automationType, String timeZone,
            ScriptResultVO scriptResultVO, boolean isDesignRun) {


        StestLogger.startMethodInstrument(this.getClass().getName(), "saveRaftResultsInDB");
        try {
            StepExecution stepEntity = null;
            TestCaseVersion tcVersion = null;

            // The new run id is one past the highest run count for this set-to-case map. For
            // example, a count of 4 gives "RUN_5". It is set before the runDetails check, so the
            // id is assigned even when there are no results to save.
            Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session, testRun.getSetToCaseMap().getId());
            String testRunId = "RUN_" + (count.intValue() + 1);
            LOGGER.debug("testRunId8: " + testRunId);
            testRun.setTestRunId(testRunId);
            String testCaseId = caseId;

            // With null or empty runDetails, no steps, attachments or statuses are written. Only
            // the test run id above has been set.
            if (runDetails != null && !runDetails.isEmpty()) {
                Iterator runItr = runDetails.iterator();
                while (runItr.hasNext()) {
                    TestCaseDetailsCrudVO runDetailObj = (TestCaseDetailsCrudVO) runItr.next();
                    List stepDetails = runDetailObj.getTestStepsList();
                    Iterator stepItr = stepDetails.iterator();
                    while (stepItr.hasNext()) {
                        StepExecutionVO step = (StepExecutionVO) stepItr.next();
                        String value = null;
                        String executedOn = null;

                        // create StepExecution
                        stepEntity = new StepExecutionImpl();
                        stepEntity.setCalledStepNo(step.getCalledStepNo());
                        stepEntity.setDescription(step.getDocumentation());
                        stepEntity.setActualResult(step.getActualResult());
                        stepEntity.setExpectedResult(step.getExpectedResult());
                        stepEntity.setExecutedBy(user);
                        // The executed-on time comes from the step itself. If it is null or empty,
                        // it falls back to the first child step execution. If that also yields
                        // nothing, executedOn stays null.
                        if (step.getExecutedOn() != null && !"".equalsIgnoreCase(step.getExecutedOn())) {
                            executedOn = step.getExecutedOn();
                        } else if (step.getStepExecList() != null
                                && !step.getStepExecList().isEmpty()) {
                            StepExecutionVO childStep = (StepExecutionVO) step.getStepExecList().get(0);
                            executedOn = childStep.getExecutedOn();
                        }
                        LOGGER.debug("stepNo: " + step.getCalledStepNo()
                                + " -> "
                                + "executedOnStr: " + executedOn);

                        // The version is looked up again for every step. The date format property
                        // is also read again for every step. The script type of this version
                        // decides how the executed-on text is converted to server time.
                        tcVersion = TestCaseVersionFactory.findByPrimaryKey(session, testRun.getTestCaseVersion().getId());
                        String dateFormat = StestUtilities.getPropertyValue(session, "test.case.raft.default.date.format");
                        stepEntity.setExecutedOn(convertQtpTimeToServerDateFormat(executedOn, dateFormat, tcVersion.getAutoScriptType().getDomainId(), automationEngine, timeZone));

                        LOGGER.debug("step.getStepExecList().size()");
                        LOGGER.debug("saveInnerRaftResultsInDB #versionId: " + tcVersion.getId());
                        LOGGER.debug("step.getStatus().getDomainValue(): " + step.getStatus().getDomainValue());

                        stepEntity.setTestRun(testRun);
                        DomainValues stepStatus = new DomainValuesImpl();
                        // status without a value falls back to "NA"
                        if (step.getStatus().getDomainValue() != null && !"".equalsIgnoreCase(step.getStatus().getDomainValue())) {
                            stepStatus.setId(stepStatusMap.get(step.getStatus().getDomainValue()));
                        } else {
                            stepStatus.setId(stepStatusMap.get("NA"));
                        }
                        stepEntity.setStatus(stepStatus);

                        // A plain step is matched to its TestStep by step number within this
                        // version. An iteration step has no TestStep; its children are saved
                        // against the same version and case id as the parent.
                        if (!step.isIterationFlag()) {
                            // get StepId
                            Integer stepNo = new Integer(step.getStepNo());
                            LOGGER.debug("saveInnerRaftResultsInDB #stepNo: " + stepNo);
                            TestStep testStep = TestStepFactory.findByStepNumberAndVersionId(session, stepNo, tcVersion.getId(), tcVersion.getAutoScriptType().getId());
                            // set test step
                            stepEntity.setTestStep(testStep);
                            // save step as usual

                            session.save(stepEntity);
                            // call save inner results from here with the step execs just saved
                            // if a call test is present

                            if (testStep.getCallTestCaseVersion() != null
                                    && !"Skipped".equalsIgnoreCase(step.getStatus().getDomainValue())) {
                                saveInnerRaftResultsInDB(session, tenantVO, qvo,
                                        step.getStepExecList(), testStep.getCallTestCaseVersion(),
                                        user, testRun, testStep.getCallTestCaseVersion().getTestCase().getCaseId(), executionResultsFolderPath, projectId, automationEngine, stepStatusMap, timeZone, scriptResultVO, isDesignRun);
                            }
                        } else {
                            // set the type as iteration
                            if (!step.isReusableIteration()) {
                                // iteration
                                DomainValues stepExecutionTypeItr = DomainValuesFactory.findByDomainId(session, "STEP_EXECUTION_TYPE_ITERATION");
                                stepEntity.setType(stepExecutionTypeItr);
                            }
                            // save step as usual
                            session.save(stepEntity);
                            // call save inner results from here with the step execs just saved
                            // with the same test case as the parent
                            saveInnerRaftResultsInDB(session, tenantVO,
                                    qvo, step.getStepExecList(), tcVersion,
                                    user, testRun, testCaseId,
                                    executionResultsFolderPath, projectId, automationEngine, stepStatusMap, timeZone, scriptResultVO, isDesignRun);
                        }
                        //set paramValue
                        value = step.getParamValue();
                        // A parameter row is written only when a value exists. An empty string is
                        // still saved.
                        if (value != null) {
                            StepExecParamValues stepExecParamVal = new StepExecParamValuesImpl();
                            stepExecParamVal.setStepExecution(stepEntity);
                            stepExecParamVal.setValue(value);
                            session.save(stepExecParamVal);
                        }
                        String attachment = step.getAttachmentName();
                        LOGGER.debug("attachment: " + attachment);

                        if (attachment != null && !"".equalsIgnoreCase(attachment)) {
                            // The source screenshot is read from the "Bitmaps" subfolder of the
                            // execution results folder.
                            String screenShotLocation = executionResultsFolderPath + Constants.FILE_SEPARATOR + "Bitmaps" + Constants.FILE_SEPARATOR + attachment;
                            LOGGER.debug("sourcelocation: " + screenShotLocation);
                            // copy the screenshot to <upload path>/<caseId>/<testRunId>/<stepExecutionId>
                            String stepExecScreenShotLocation = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)
                                    + "/" + caseId + "/" + testRun.getId()
                                    + "/" + stepEntity.getId();
                            if (isDesignRun) {
                                stepExecScreenShotLocation = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)
                                        + "/" + caseId + "/" + testRun.getId() + "_DesignRun"
                                        + "/" + stepEntity.getId();
                            }
                            // Every path built from run data is passed through checkIfValidPath
                            // before any file is created or copied.
                            StestUtilities.checkIfValidPath(stepExecScreenShotLocation);
                            File stepExecScreenShotLocFile = new File(stepExecScreenShotLocation);

                            // The per-step execution folder is created before the screenshot is
                            // copied into it.
                            stepExecScreenShotLocFile.mkdirs();
                            String screenShotLocationStep = stepExecScreenShotLocation + "/" + attachment;
                            LOGGER.debug("destination: " + screenShotLocationStep);
                            StestUtilities.checkIfValidPath(screenShotLocation);
                            StestUtilities.checkIfValidPath(screenShotLocationStep);
                            FileUtils.copyFile(new File(screenShotLocation), new File(screenShotLocationStep));
                            LOGGER.debug("after copying into step execution folder");

                            // Only the path relative to the upload root is stored. The root comes
                            // from TESTRUN_ATTACHMENT_UPLOAD_PATH when the file is read back.
                            String relAttachmentPath = caseId + "/" + testRun.getId() + "/"
                                    + stepEntity.getId() + "/" + attachment;
                            if (isDesignRun) {
                                relAttachmentPath = caseId + "/" + testRun.getId() + "_DesignRun" + "/"
                                        + stepEntity.getId() + "/" + attachment;
                            }

                            Attachment stepExecutionAttachment = new AttachmentImpl();
                            stepExecutionAttachment.setLocation(relAttachmentPath);
                            stepExecutionAttachment.setUploadedBy(user);
                            stepExecutionAttachment.setUploadedOn(new Timestamp(new Date().getTime()));
                            stepExecutionAttachment.setImageFlag("Y");
                            stepExecutionAttachment.setVideoFlag("N");
                            stepExecutionAttachment.setResourceFlag("N");
                            stepExecutionAttachment.setEntityId(stepEntity.getId());
                            session.save(stepExecutionAttachment);
                            LOGGER.debug("session is saved");
                            // Each screenshot attachment is flushed as soon as it is saved, inside
                            // the step loop.
                            session.flush();
                        }
                    }  //step vo while loop
                }
                //Finally update the testrun status -to complete
                LOGGER.debug("handleSaveAutomationResultsInDB# run.getStatus(): " + testRun.getStatus().getDomainId());
                // Only an incomplete run is moved to complete. Any other status the run already
                // has is kept. A missing complete status in the domain values stops the save with
                // an exception.
                if ("TRUN_STATUS_INCOMPLETE".equalsIgnoreCase(testRun.getStatus().getDomainId())) {
                    String newStatusDomainId = "TRUN_STATUS_COMPLETE";
                    DomainValues newStatus = DomainValuesFactory.findByDomainId(session, newStatusDomainId);
                    if (newStatus == null) {
                        throw new IllegalStateException("No test run status found for domainId: " + newStatusDomainId);
                    }
                    testRun.setStatus(newStatus);
                }
                testRun.setLastModifiedBy(user);
                testRun.setLastUpdatedOn(new Timestamp(new Date().getTime()));
                testRun.setEndDate(new Timestamp(new Date().getTime()));

                // The run log "<caseId>_Log.txt" is expected in the results folder. If the file is
                // absent, copyFile throws and the whole save ends in StestSystemException.
                String tempLogFile = executionResultsFolderPath + Constants.FILE_SEPARATOR + caseId + "_Log.txt";
                //store as <caseId>/<testRunId>/file.txt
                String resultLocationToDB = caseId + "/" + testRun.getId() + "/" + caseId + "_Log.txt";
                //store as <caseId>/<testRunId>_DesignRun/file.txt
                if (isDesignRun) {
                    resultLocationToDB = caseId + "/" + testRun.getId() + "_DesignRun" + "/" + caseId + "_Log.txt";
                }
                String serverLogFile = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)
                        + "/" + resultLocationToDB;
                StestUtilities.checkIfValidPath(tempLogFile);
                StestUtilities.checkIfValidPath(serverLogFile);
                FileUtils.copyFile(new File(tempLogFile), new File(serverLogFile));

                Attachment testRunAttachmentEntity = new AttachmentImpl();
                testRunAttachmentEntity.setLocation(resultLocationToDB);
                testRunAttachmentEntity.setUploadedBy(user);
                testRunAttachmentEntity.setUploadedOn(new Timestamp(new Date().getTime()));
                testRunAttachmentEntity.setImageFlag("N");
                testRunAttachmentEntity.setVideoFlag("N");
                testRunAttachmentEntity.setResourceFlag("N");
                testRunAttachmentEntity.setEntityId(testRun.getId());
                session.save(testRunAttachmentEntity);

                //Gather test run result in case of RAFT QTP
                if (automationType.equals("AUTO-TYPE-RAFT-QTP")) {
                    String tempPassScreenshot = executionResultsFolderPath + Constants.FILE_SEPARATOR + caseId + "_Pass.png";
                    File screenshot = new File(tempPassScreenshot);
                    StestUtilities.checkIfValidPath(tempPassScreenshot);
                    if (screenshot.exists()) {
                        resultLocationToDB = caseId + "/" + testRun.getId() + "/" + caseId + "_Pass.png";
                        //store as <caseId>/<testRunId>_DesignRun/file.png
                        if (isDesignRun) {
                            resultLocationToDB = caseId + "/" + testRun.getId() + "_DesignRun" + "/" + caseId + "_Pass.png";
                        }
                        serverLogFile = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)
                                + "/" + resultLocationToDB;
                        StestUtilities.checkIfValidPath(serverLogFile);
                        FileUtils.copyFile(new File(tempPassScreenshot), new File(serverLogFile));

                        Attachment testRunAttachmentScreenshotEntity = new AttachmentImpl();
                        testRunAttachmentScreenshotEntity.setLocation(resultLocationToDB);
                        testRunAttachmentScreenshotEntity.setUploadedBy(user);
                        testRunAttachmentScreenshotEntity.setUploadedOn(new Timestamp(new Date().getTime()));
                        testRunAttachmentScreenshotEntity.setImageFlag("N");
                        testRunAttachmentScreenshotEntity.setVideoFlag("N");
                        testRunAttachmentScreenshotEntity.setResourceFlag("N");
                        testRunAttachmentScreenshotEntity.setEntityId(testRun.getId());
                        session.save(testRunAttachmentScreenshotEntity);
                    }
                }

                //Gather zipped attachments uploaded by user in test run
                String tempRunAttachment = executionResultsFolderPath + Constants.FILE_SEPARATOR + "RunAttachments.zip";
                StestUtilities.checkIfValidPath(tempRunAttachment);
                File tempRunAttachmentFile = new File(tempRunAttachment);
                if (tempRunAttachmentFile.exists()) {
                    resultLocationToDB = caseId + "/" + testRun.getId() + "/" + "RunAttachments.zip";
                    //store as <caseId>/<testRunId>_DesignRun/file.zip
                    if (isDesignRun) {
                        resultLocationToDB = caseId + "/" + testRun.getId() + "_DesignRun" + "/" + "RunAttachments.zip";
                    }
                    serverLogFile = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)
                            + "/" + resultLocationToDB;
                    StestUtilities.checkIfValidPath(serverLogFile);
                    FileUtils.copyFile(new File(tempRunAttachment), new File(serverLogFile));

                    Attachment testRunAttachmentResultEntity = new AttachmentImpl();
                    testRunAttachmentResultEntity.setLocation(resultLocationToDB);
                    testRunAttachmentResultEntity.setUploadedBy(user);
                    testRunAttachmentResultEntity.setUploadedOn(new Timestamp(new Date().getTime()));
                    testRunAttachmentResultEntity.setImageFlag("N");
                    testRunAttachmentResultEntity.setVideoFlag("N");
                    testRunAttachmentResultEntity.setResourceFlag("N");
                    testRunAttachmentResultEntity.setEntityId(testRun.getId());
                    session.save(testRunAttachmentResultEntity);
                }

                // The run is updated and flushed before the set-to-case-map status is reevaluated,
                // so pending run, step and attachment writes go to the database before that
                // reevaluation runs.
                session.update(testRun);
                session.flush();

                String setToCaseMapStatusDomainId = reevaluateSetToCaseMapStatus(session, testRun.getSetToCaseMap());
                SetToCaseMap setToCaseMap = testRun.getSetToCaseMap();
                // update the scheduled run with the resulting status
                if (setToCaseMapStatusDomainId.equalsIgnoreCase("TC_CON_STATUS_FAIL")) {
                    handleUpdateScheduledRunStatus(session, testRun.getId(), "SCHEDULED-TEST-RUN-FAIL");
                } else if (setToCaseMapStatusDomainId.equalsIgnoreCase("TC_CON_STATUS_PASS")) {
                    handleUpdateScheduledRunStatus(session, testRun.getId(), "SCHEDULED-TEST-RUN-PASS");
                }

                // The status id returned by reevaluation must exist as a domain value; otherwise
                // the save stops here.
                DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(session, setToCaseMapStatusDomainId);
                if (setToCaseMapStatus == null) {
                    throw new IllegalStateException("No setToCaseMapStatus status found for domainId: " + setToCaseMapStatusDomainId);
                }
                setToCaseMap.setStatus(setToCaseMapStatus);

                // The last run status is reevaluated after the new map status is set, and the map
                // is updated afterwards.
                reevaluateLastRunStatus(session, setToCaseMap, userSettings);
                session.update(setToCaseMap);
            }
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            // The instrumentation end is recorded on both the normal path and the exception path.
            StestLogger.endMethodInstrument(this.getClass().getName(), "saveRaftResultsInDB");

        }
    }
}
