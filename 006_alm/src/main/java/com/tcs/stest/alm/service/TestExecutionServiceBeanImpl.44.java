package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.StepExecutionImpl;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.AppUserToProjectSearchVO;
import com.tcs.stest.alm.vo.AppUserToProjectVO;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.TestRunDetailsVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.alm.vo.task.bulkupload.ImportExcelMasterDataVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskMasterDataVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.io.FilenameFilter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.HibernateException;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean
        implements SessionBean {
    // default logger

    private static final StestLogger LOGGER = StestLogger
            .getLogger(TestExecutionServiceBeanImpl.class.getName());

    @Override
    protected com.tcs.stest.alm.vo.task.bulkupload.ImportExcelMasterDataVO handleGetTaskImportSettings(Session session, TenantVO tenantVO, TaskQueryVO taskQuery) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleGetTaskImportSettings");

        ImportExcelMasterDataVO importExcelMasterDataVO = new ImportExcelMasterDataVO();
        try {
            TaskMasterDataVO taskMasterDataVO = new TaskMasterDataVO();
            Long projectId = taskQuery.getProjectId();
            // Project id, user id and user key are required; a null one stops the import settings
            // before any master data is read.
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,
                    "projectId");

            String userId = taskQuery.getUserId();

            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

            Long userPK = taskQuery.getUserPK();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");

            taskQuery.getRoleIdCsv();
            taskQuery.getGroupIdCsv();

            DocumentFieldOptionsVO fieldOptions = new DocumentFieldOptionsVO();
            TaskRegMasterDataVO task_reg_masterDataVO = null;
            List statusList = null;

            List taskRegisterTypeList = null;

            List projectUserList = null;
            EntityCustomFieldVO entityCustomFieldVO = null;
            Map customFieldDataVOMap = null;

            List projectUserDetailsList = new ArrayList();


            List sprintLovList = new ArrayList();

            TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
            taskQuery.setExcludeCustomFieldsDependency(false);
            // Get the Master Data for Task
            task_reg_masterDataVO = taskService.handleGetTaskRegMasterData(
                    session, tenantVO, taskQuery);

            LOGGER.debug("in test exec serv " + task_reg_masterDataVO);
            // Get Status List
            statusList = task_reg_masterDataVO.getStatusList();
            fieldOptions.setLov(statusList);
            taskMasterDataVO.setStatus(fieldOptions);
            // Get Task TYPES List
            taskRegisterTypeList = task_reg_masterDataVO
                    .getTaskRegTypesList();
            // A fresh options object is made for each list, since the previous one is already held
            // by the status field and reusing it would overwrite that list.
            fieldOptions = new DocumentFieldOptionsVO();
            fieldOptions.setLov(taskRegisterTypeList);
            taskMasterDataVO.setTaskRegTypesList(fieldOptions);

            //Get Sprint LOVs
            if (taskQuery.getIsBacklogModuleAvailable() && taskQuery.getReleaseId() != null) {
                List sprintList = PhaseFactory.getSprintsByReleaseId(session, taskQuery.getReleaseId(), false);
                Iterator iter = sprintList.iterator();
                while (iter.hasNext()) {
                    // Each sprint row is read as an Object array whose first two columns become
                    // the value and label of a choice; a null in either column throws.
                    Object[] obj = (Object[]) iter.next();
                    String[] detailsArr = new String[2];
                    detailsArr[0] = obj[0].toString();
                    detailsArr[1] = obj[1].toString();
                    sprintLovList.add(detailsArr);
                }
                fieldOptions = new DocumentFieldOptionsVO();
                fieldOptions.setLov(sprintLovList);
                taskMasterDataVO.setPhaseLOV(fieldOptions);
            }

            // Get Project Users List
            UserServiceBeanImpl userService = new UserServiceBeanImpl();
            AppUserToProjectSearchVO appUser2PlSearchVO = new AppUserToProjectSearchVO();
            appUser2PlSearchVO.setProjectId(projectId);
            appUser2PlSearchVO.setActiveUsers(true);
            appUser2PlSearchVO.setOnlyTesters(false);
            appUser2PlSearchVO.setQueryVO(new ALMQueryVO());
            projectUserList = (ArrayList) userService.handleGetUserListForProject(session, appUser2PlSearchVO);

            if (projectUserList != null) {
                Iterator userIter = projectUserList.iterator();
                while (userIter.hasNext()) {
                    AppUserToProjectVO userToProjectVO = (AppUserToProjectVO) userIter.next();
                    userToProjectVO.getAppUserVO().getId();
                    String appUserId = userToProjectVO.getAppUserVO().getUserId();
                    String userName = userToProjectVO.getAppUserVO().getName();
                    // Users are shown as name followed by the user id in brackets, so "Ann" with
                    // id "a1" appears as "Ann(a1)", while the id alone is the stored value.
                    String dispName = userName + "(" + appUserId + ")";

                    String[] detailsArr = new String[2];
                    detailsArr[0] = appUserId;
                    detailsArr[1] = dispName;
                    projectUserDetailsList.add(detailsArr);
                }
            }
            fieldOptions = new DocumentFieldOptionsVO();
            fieldOptions.setLov(projectUserDetailsList);
            taskMasterDataVO.setProjectUsers(fieldOptions);

            //Add Task Custom Fields
            entityCustomFieldVO = task_reg_masterDataVO
                    .getEntityCustomFieldVO();
            // Custom fields and their defaults are added only when the task master data has a
            // custom field configuration.
            if (entityCustomFieldVO != null) {
                customFieldDataVOMap = entityCustomFieldVO
                        .getCustomFieldDataVOMap();
                BulkUploadUtilities.setDefaultCustomFieldValues(customFieldDataVOMap);
                taskMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
            }
            taskMasterDataVO
                    .setPhasePlannedStartDateString(task_reg_masterDataVO
                    .getPhasePlannedStartDateString());
            taskMasterDataVO.setPhasePlannedEndDateString(task_reg_masterDataVO
                    .getPhasePlannedEndDateString());
            taskMasterDataVO
                    .setActivityPlannedStartDateString(task_reg_masterDataVO
                    .getActivityPlannedStartDateString());
            taskMasterDataVO
                    .setActivityPlannedEndDateString(task_reg_masterDataVO
                    .getActivityPlannedEndDateString());

            importExcelMasterDataVO.setTaskMasterDataVO(taskMasterDataVO);


        } catch (StestException se) {
            LOGGER.printStackTrace(se);
            throw se;
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleGetTaskImportSettings");
        }
        return importExcelMasterDataVO;
    }

    /**
     * Saves the SoapUI step results of an automated test run, together with
     * their result and response attachments.
     *
     * @return the updated test run
     */
    private TestRun saveSoapUIExecutionResults(Session session, TenantVO tenantVO, ALMQueryVO qvo, Long creatorUserId, TestRunVO testRunVO, TestRunDetailsVO testRunDetailsVO, TestStep teststepEntity, Long projectId, Map<String, Long> stepStatusMap, String timeZone, ScriptResultVO scriptResultVO) {
        try {
            LOGGER.debug("In TestExecutionServiceBeanImpl -> saveSoapUIExecutionResults");

            TestRun run = TestRunFactory.findByPrimaryKey(session,
                    new Long(testRunVO.getId().longValue()));

            testRunVO.setId(run.getId());
            LOGGER.debug("projectId: " + projectId);
            ArrayList<TestRunDetailsVO> testStepRunDetailsVOList = (ArrayList<TestRunDetailsVO>) testRunDetailsVO.getListOfTestRunDetailsVO();

            AutomationEngine automationEngine = (AutomationEngine) testRunVO.getAutomationEngine();
            //get the user who created the run results
            AppUser user = AppUserFactory.findByPrimaryKey(session,
                    creatorUserId);
            // Only runs whose execution type is TCASE_TYPE_AUTO get their steps saved; any other
            // type returns the run unchanged.
            if ("TCASE_TYPE_AUTO".equalsIgnoreCase(testRunVO.getExecutionType().getDomainId())) {
                //get details of the test case

                try {

                    LOGGER.debug("testRunVO.getTestSetTestCasesMapVO().getTestCaseId(): " + testRunVO.getTestSetTestCasesMapVO().getTestCaseId());
                    TestCaseVersion version = TestCaseVersionFactory.findByPrimaryKey(session, testRunVO.getTestSetTestCasesMapVO().getTestCaseId());

                    String caseId = version.getTestCase().getCaseId();
                    Long runPk = testRunVO.getId();
                    Long stepId = null;
                    String stepAttachmentLocation = null;
                    String stepAttachmentName = null;


                    Long setToCaseMapId = testRunVO.getTestSetTestCasesMapVO().getId();
                    LOGGER.debug("setToCaseMapId  in  saveSoapUIExecutionResults " + setToCaseMapId);
                    SetToCaseMap setToCaseMAp = SetToCaseMapFactory.findByPrimaryKey(session, setToCaseMapId);
                    // The run takes its configuration version from the set-to-case mapping of this
                    // run.
                    run.setTestConfigurationVersion(setToCaseMAp.getTestConfigurationVersion());
                    String testSuitTestCase = version.getScriptLocation();

                    //FOR SOAPUI
                    String testSuiteName = testSuitTestCase.substring(0, testSuitTestCase.indexOf("/"));
                    String testCaseName = testSuitTestCase.substring((testSuitTestCase.indexOf("/") + 1));
                    LOGGER.debug("testSuiteName  :  " + testSuiteName + "testCaseName  " + testCaseName);

                    // Suite and case names are reduced to letters, digits, underscore and spaces,
                    // then spaces become underscores, so "My Suite #1" maps to the folder
                    // "My_Suite_1"; the step attachment names below are built the same way so they
                    // match the files on disk.
                    String executionResultsAttachmentPath = testRunDetailsVO.getResultLocation() + Constants.FILE_SEPARATOR + testSuiteName.replaceAll("[^a-zA-Z_0-9 ]", "").replaceAll(" ", "_") + Constants.FILE_SEPARATOR + testCaseName.replaceAll("[^a-zA-Z_0-9 ]", "").replaceAll(" ", "_");
                    for (int i = 0; i < testStepRunDetailsVOList.size(); i++) {
                        TestRunDetailsVO soapUIStep = testStepRunDetailsVOList.get(i);
                        String result = soapUIStep.getTestStatus();
                        String actualResult = soapUIStep.getTestDescription();
                        LOGGER.debug("result staus  " + result);
                        Integer stepNo = soapUIStep.getStepNo();
                        TestStep testStep = TestStepFactory.findTestStepByNameStepNoAndVersion(session, soapUIStep.getTestStepName(), version.getId(), stepNo);
                        StepExecution step = new StepExecutionImpl();
                        final DomainValues stepStatus = new DomainValuesImpl();
                        // Steps whose name, number and version find no TestStep are skipped
                        // entirely: no step execution, defect or attachment is recorded for them.
                        if (testStep != null) {
                            // Status text is matched without regard to case: "FAILED" maps to the
                            // "Fail" id and "OK" to "Pass"; any other text is looked up trimmed as
                            // a key of stepStatusMap, falling back to the "NA" id when absent.
                            if (result.equalsIgnoreCase("FAILED")) {
                                stepStatus.setId(stepStatusMap.get("Fail"));
                            } else if (result.equalsIgnoreCase("OK")) {
                                stepStatus.setId(stepStatusMap.get("Pass"));
                            } else {
                                if (stepStatusMap.get(result.trim()) != null) {
                                    stepStatus.setId(stepStatusMap.get(result.trim()));
                                } else {
                                    stepStatus.setId(stepStatusMap.get("NA"));
                                }
                            }

                            LOGGER.debug("SoapUI Status  before save domainId: " + stepStatus.getId());

                            String timeString = soapUIStep.getExecutionOn();

                            LOGGER.debug("timeString " + timeString);
                            String dateFormat = StestUtilities.getPropertyValue(session, "test.case.soapui.default.date.format");
                            Timestamp executedOn = this.convertQtpTimeToServerDateFormat(timeString, dateFormat, version.getAutoScriptType().getDomainId(), automationEngine, timeZone);
                            step.setExecutedOn(executedOn);
                            step.setActualResult(actualResult);
                            step.setExecutedBy(user);
                            step.setStatus(stepStatus);
                            step.setTestRun(run);
                            step.setTestStep(testStep);
                            
                            LOGGER.debug("stepStatus: "+stepStatus);
                            LOGGER.debug("Run: " + run);
                            LOGGER.debug("runId: "+run.getId());
                            // The flush assigns the step id now, because stepId is needed both for
                            // the attachment folder path and as the entity id of the attachment
                            // rows saved after it.
                            session.save(step);
                            session.flush();
                            
                            LOGGER.debug("Session saved");
                            stepId = step.getId();
                            
                            // create an automatic defect for the step
                            String defDescription = actualResult;
                            // A defect is raised for every saved step, whatever its status; the
                            // step's actual result is used as the description.
                            createAutomaticDefect(session, tenantVO, qvo, run, step, defDescription, scriptResultVO);


                            // The result file is expected as "<step name>-0-<status>.txt", using
                            // the raw status text as received, so a status such as "OK" yields
                            // "Login-0-OK.txt" for a step named "Login".
                            String attachmentName = soapUIStep.getTestStepName().replaceAll("[^a-zA-Z_0-9 ]", "").replaceAll(" ", "_") + "-" + 0 + "-" + result + ".txt";
                            // Files go under the run attachment root as caseId/runPk/stepId, and
                            // the same relative path without the root is what is stored in the
                            // attachment row.
                            stepAttachmentLocation = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH) + "/" + caseId + "/" + runPk + "/" + stepId;
                            LOGGER.debug("stepAttachmentLocation: " + stepAttachmentLocation);
                            StestUtilities.checkIfValidPath(stepAttachmentLocation);
                            if (!(new File(stepAttachmentLocation).exists())) {

                                // create directory
                                Boolean flag = new File(stepAttachmentLocation).mkdirs();
                                // A folder that cannot be created aborts the whole run save rather
                                // than leaving a step with nowhere to put its files.
                                if (!flag) {
                                    throw new StestSystemException();
                                }
                            }

                            stepAttachmentName = stepAttachmentLocation + "/" + attachmentName;
                            LOGGER.debug("destination" + stepAttachmentName);
                            //Now copy the attachment from soapUI location

                            StestUtilities.checkIfValidPath(executionResultsAttachmentPath);
                            File source = new File(executionResultsAttachmentPath + Constants.FILE_SEPARATOR + attachmentName);
                            StestUtilities.checkIfValidPath(stepAttachmentName);
                            File dest = new File(stepAttachmentName);
                            // A missing result file is not an error; the step execution is kept
                            // without a result attachment.
                            if (source.exists()) {
                                AutomationUtilities.copy(source, dest);
                                LOGGER.debug("after copying into step execution folder");
                                //create an step execution attachment mapping for the above
                                String attachmentLocationToDB = caseId + "/" + runPk + "/" + stepId + "/" + attachmentName;
                                Attachment stepExecutionAttachment = new AttachmentImpl();
                                stepExecutionAttachment.setLocation(attachmentLocationToDB);
                                stepExecutionAttachment.setUploadedBy(user);
                                stepExecutionAttachment.setUploadedOn(new Timestamp(new Date().getTime()));
                                stepExecutionAttachment.setImageFlag("N");
                                stepExecutionAttachment.setEntityId(step.getId());
                                stepExecutionAttachment.setVideoFlag("N");
                                stepExecutionAttachment.setResourceFlag("N");
                                session.save(stepExecutionAttachment);
                                LOGGER.debug("session is saved");
                                session.flush();
                            }
                            //Now get the response attachments from the SOAPUi results and copy
                            String responseAttachmentPrefix = soapUIStep.getTestStepName().replaceAll("[^a-zA-Z_0-9 ]", "").replaceAll(" ", "_") + "-" + 0 + "-" + result + "-attachment";
                            FilenameFilter select = new AttachmentListFilter(responseAttachmentPrefix);
                            StestUtilities.checkIfValidPath(executionResultsAttachmentPath);
                            File myDir = new File(executionResultsAttachmentPath);
                            // listFiles returns null when the folder does not exist or cannot be
                            // read, so both null and empty skip the copy loop.
                            File[] contents = myDir.listFiles(select);
                            if (contents != null && contents.length > 0) {
                                int responseAttachmentsCount = contents.length;
                                for (int r = 0; r < responseAttachmentsCount; r++) {

                                    String responseAttachmentFileName = contents[r].getName();
                                    stepAttachmentName = stepAttachmentLocation + "/" + responseAttachmentFileName;
                                    LOGGER.debug("responseAttachmentFileName  " + stepAttachmentName);

                                    source = new File(executionResultsAttachmentPath + "/" + responseAttachmentFileName);
                                    StestUtilities.checkIfValidPath(stepAttachmentName);
                                    dest = new File(stepAttachmentName);
                                    if (source.exists()) {
                                        AutomationUtilities.copy(source, dest);
                                        LOGGER.debug("after copying into step execution folder");
                                        //create an step execution attachment mapping for the above
                                        String attachmentLocationToDB = caseId + "/" + runPk + "/" + stepId + "/" + responseAttachmentFileName;
                                        Attachment stepExecutionAttachment = new AttachmentImpl();
                                        stepExecutionAttachment.setLocation(attachmentLocationToDB);
                                        stepExecutionAttachment.setUploadedBy(user);
                                        stepExecutionAttachment.setUploadedOn(new Timestamp(new Date().getTime()));
                                        stepExecutionAttachment.setImageFlag("N");
                                        stepExecutionAttachment.setVideoFlag("N");
                                        stepExecutionAttachment.setResourceFlag("N");
                                        stepExecutionAttachment.setEntityId(step.getId());
                                        session.save(stepExecutionAttachment);
                                        LOGGER.debug("session is saved");
                                        session.flush();
                                    }
                                }

                            }
                        }



                    }
                } catch (Throwable th) {
                    LOGGER.debug("Error In TestExecutionServiceBeanImpl->saveSoapUIExecutionResults " + th);
                    LOGGER.printStackTrace(th);
                    throw new StestSystemException(th);
                }
            }
            return run;
        } catch (HibernateException e) {
            LOGGER.debug("Error In TestExecutionServiceBeanImpl->saveSoapUIExecutionResults " + e);
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } catch (Exception e) {
            LOGGER.debug("Error In TestExecutionServiceBeanImpl->saveSoapUIExecutionResults " + e);
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
    }

    @Override
    protected java.util.List handleGetIterationDetails(org.hibernate.Session session, com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.Long runId, java.lang.Long projectId, java.lang.String userId)
            {
        StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl",
                "handleGetIterationDetails");
        List stepExecVOList = new ArrayList();
        try {
            // Populate User Date time information
            com.tcs.stest.base.vo.datetime.UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            // Get the iterations of the run

            Collection IterationsList = null;
            // Each row is read as an Object array of id, called step number and description, each
            // optional; a null column leaves that field unset on the value object.
            IterationsList = StepExecutionFactory.getIterationsByRunId(session, runId);
            if (IterationsList != null && !IterationsList.isEmpty()) {
                Object[] obj = null;
                Long id = null;
                Iterator it = IterationsList.iterator();
                while (it.hasNext()) {
                    StepExecutionVO stepExecVO = new StepExecutionVO();
                    obj = (Object[]) it.next();
                    if (obj[0] != null) {
                        id = new Long(obj[0].toString());
                        stepExecVO.setId(id);
                    }
                    if (obj[1] != null) {
                        stepExecVO.setCalledStepNo(obj[1].toString());
                    }
                    if (obj[2] != null) {
                        stepExecVO.setDescription(obj[2].toString());
                    }

                    stepExecVOList.add(stepExecVO);
                }
            }

            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
            EntityCustomFieldVO raftStepEntityCustomFieldVO = new EntityCustomFieldVO();
            // Custom field data is added only when the project has a configuration for the
            // RAFTTestCaseStep entity; otherwise an empty value object and an empty map are added.
            boolean customInfoExistsForRaftStep = customService.handleGetCustomFieldConf(session, "RAFTTestCaseStep", projectId);

            Map customFieldDataVOMap = new HashMap();
            if (customInfoExistsForRaftStep) {
                raftStepEntityCustomFieldVO.setProjectId(projectId);

                AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
                Long userPk = appUser.getId();

                raftStepEntityCustomFieldVO.setUserPk(userPk);
                raftStepEntityCustomFieldVO.setEntityType("RAFTTestCaseStep");
                raftStepEntityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, raftStepEntityCustomFieldVO, userSettings);
                customFieldDataVOMap = raftStepEntityCustomFieldVO.getCustomFieldDataVOMap();


                LOGGER.debug("handleGetMasterDataForDesignExec raftStepEntityCustomFieldVO:" + raftStepEntityCustomFieldVO.getCustomFieldDataVOMap());
            }

            // The two trailing entries are not step executions: callers must read the custom field
            // value object at size minus two and the map at size minus one, after the iteration
            // rows.
            stepExecVOList.add(raftStepEntityCustomFieldVO);//0
            stepExecVOList.add(customFieldDataVOMap);//1
        } catch (Exception e) {
            LOGGER.debug("Exception occured");
            throw new StestSystemException(e);

        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleGetIterationDetails");
        }
        return stepExecVOList;
    }

    @Override
    protected JMeterTestRunVO handleViewJmeterOverallSlaInTestResult(org.hibernate.Session session, com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO jMeterTestRunVO) {
        // Always returns null.
        return null;
    }
}
