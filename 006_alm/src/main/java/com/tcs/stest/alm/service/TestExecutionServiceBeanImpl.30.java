package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionImpl;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.TestRunDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());



    private void saveJunitExecutionResults(Session session, TenantVO tenantVO, ALMQueryVO qvo, TestRunVO testRunVO, AppUser user, TestRun run, List commandExecuted, ScriptResultVO scriptResultVO, TestStep teststepEntity, Map<String, Long> stepStatusMap, String calledStepNo) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "saveJunitExecutionResults");
        StepExecution step = null;
        DomainValues stepStatus = null;
        String testRun = null;
        String testName = null;
        String description = null;
        String[] actualResultAndDescription = null;
        String status = null;
        String actualResult = null;
        String testCaseName = null;
        String testRunId = null;
        String resultSourcePath = null;
        String resultDestinationPath = null;
        String resultLocationToDB = null;
        DomainValues newStatus = null;
        String newStatusDomainId = null;
        int scenarioCount=1;
        try {
            LOGGER.debug("commandExecuted.size(): "+commandExecuted.size());
            List runDetailsVOList = scriptResultVO.getScriptResultList();
            LOGGER.debug("runDetailsVOList.size(): "+runDetailsVOList.size());
            for(int i=0;i<runDetailsVOList.size();i++){
                TestRunDetailsVO detailsVO = (TestRunDetailsVO)runDetailsVOList.get(i);
                step = new StepExecutionImpl();
                testName = detailsVO.getTestStepName();
                description = detailsVO.getTestDescription();
                status =detailsVO.getTestStatus();
                LOGGER.debug("description b4 split::"+description);
                // The description must contain "#@#": the text before it becomes the step
                // description and the text after it the actual result. Without the separator,
                // index 1 does not exist and the whole save fails.
                actualResultAndDescription = description.split("#@#");
                LOGGER.debug(" actualResultAndDescription[0]::"+actualResultAndDescription[0]);
                description = actualResultAndDescription[0];
                LOGGER.debug(" actualResultAndDescription[1]::"+actualResultAndDescription[1]);
                actualResult =actualResultAndDescription[1];

                testRunId = testRunVO.getTestRunId();
                stepStatus = new DomainValuesImpl();
                // The status text reported by the script is looked up in stepStatusMap. A status
                // missing from the map leaves the step status id null.
                stepStatus.setId(stepStatusMap.get(status));
                step.setStatus(stepStatus);
                step.setDescription(description);
                step.setActualResult(actualResult);
                step.setExecutedBy(user);
                step.setExecutedOn(new Timestamp((new java.util.Date()).getTime()));
                step.setTestRun(run);
                // Steps are numbered 1, 2, 3 in the order the script reports them. Under a calling
                // step "4" they become "4.1", "4.2", and so on. The counter is shared by both
                // branches and is never reset within one call.
                if(calledStepNo != null){
                    step.setCalledStepNo(calledStepNo+"."+(scenarioCount++));
                }else{
                    step.setCalledStepNo(Integer.toString(scenarioCount++));
                }
                LOGGER.debug("Before saving Session ");

                session.save(step);

                // The flush is needed because the step must have its generated id before
                // createAutomaticDefect runs. That method puts step.getId() into the defect's
                // step-execution set.
                session.flush();
                LOGGER.debug("Session saved");
                String defDescription=description+"   "+actualResult;
                createAutomaticDefect(session, tenantVO, qvo, run, step, defDescription, scriptResultVO);
                //update test run status
                newStatusDomainId = "TRUN_STATUS_COMPLETE";
                newStatus = DomainValuesFactory.findByDomainId(session, newStatusDomainId);
                if (newStatus == null) {
                    throw new IllegalStateException("No test run status found for " + "domainId:" + newStatusDomainId);
                }
                Long setToCaseMapId = testRunVO.getTestSetTestCasesMapVO().getId();
                run.setEndDate(new Timestamp((new java.util.Date()).getTime()));
                run.setStatus(newStatus);
                run.setLastModifiedBy(user);
                // This throws a NullPointerException if no set-to-case map exists for the id in
                // testRunVO. That exception is then wrapped like any other failure.
                run.setTestConfigurationVersion(SetToCaseMapFactory.findByPrimaryKey(session, setToCaseMapId).getTestConfigurationVersion());
                run.setLastUpdatedOn(new Timestamp((new java.util.Date()).getTime()));
                run.setTestRunId(testRunVO.getTestRunId());
                session.update(run);
                session.flush();
                LOGGER.debug("be4 reevaluation of status part");

            }
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "saveJunitExecutionResults");
        }
    }

    /**
     * This raises a defect only when createDefectFlag is set and the step's status has domain id
     * STEP_STATUS_FAIL or domain value "Error". Otherwise it does nothing. The step must already
     * carry a saved status id and a generated id.
     */
    private void createAutomaticDefect(Session session, TenantVO tenantVO, ALMQueryVO qvo, TestRun run, StepExecution step, String defDescription, ScriptResultVO scriptResultVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "createAutomaticDefect");
        try {
            DomainValues stepExecStatus = null;
            stepExecStatus = DomainValuesFactory.findByPrimaryKey(session, step.getStatus().getId());
            LOGGER.debug("====Inside createAutomaticDefect===getCreateDefectFlag=="+scriptResultVO.getCreateDefectFlag());

            if (scriptResultVO.getCreateDefectFlag() &&
                    ((stepExecStatus.getDomainId()!=null && stepExecStatus.getDomainId().equalsIgnoreCase("STEP_STATUS_FAIL")) || stepExecStatus.getDomainValue().equalsIgnoreCase("Error"))) {
                DefectCrudVO defectCrudVO = new DefectCrudVO();
                defectCrudVO.setProjectId(qvo.getProjectId());
                defectCrudVO.setUserId(qvo.getUserId());
                defectCrudVO.setUserPk(qvo.getUserPK());
                defectCrudVO.setTeamId(qvo.getTeamId());
                defectCrudVO.setIsTeamWorkspace(qvo.isTeamWorkspace());
                defectCrudVO.setRoleIdCsv(qvo.getRoleIdCsv());
                defectCrudVO.setGroupIdCsv(qvo.getGroupIdCsv());
                defectCrudVO.setDefectAdmin(qvo.getIsDefectAdmin());
                defectCrudVO.setUntaggedDefectsFlag(qvo.getUntaggedDefectsFlag());
                Collection values = com.tcs.stest.base.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(session, "DEF_STATUS", qvo.getProjectId(), "S");
                // The defect workflow must have exactly one start state (state type "S"). Having
                // none or more than one is reported as a configuration error instead of picking
                // one.
                if (values == null || (values != null && values.isEmpty())) {
                    LOGGER.debug("Inside initial status for defect null ...throw exception..");
                    throw new StestException("alm.defect.errors.noStartStateForStatus");
                }
                if (values.size() > 1) {
                    LOGGER.debug("Inside more than one initial status for defect ...throw exception..");
                    throw new StestException("alm.defect.errors.moreStartStateForStatus");
                }
                // Each row is an Object array. Index 0 is the status id as a Long and index 1 is
                // what is logged as the state name.
                Object[] statusObj = (Object[])values.iterator().next();
                LOGGER.debug("start state is :"+statusObj[1]);
                Long statusId = (Long)statusObj[0];
                //get the priorities
                List listOfPriorities = com.tcs.stest.base.entity.DomainValuesFactory.loadAllValuesBasedOnCategory(session, "DEF_PRIORITY", qvo.getProjectId(), null);
                Long priorityId = null;
                // The flag starts true, so the first row's id is taken. After that, any row
                // flagged "Y" in column 4 overrides it. With several "Y" rows, the last one wins.
                // Example: rows [10,N],[11,Y],[12,N] give 11.
                boolean defaultPriorityFlag=true;
                if (listOfPriorities == null || (listOfPriorities != null && listOfPriorities.isEmpty())) {
                    LOGGER.debug("Inside priorities for defect null ...throw exception..");
                    throw new StestException("alm.defect.errors.masterDataNotConfigured");
                }
                if (listOfPriorities != null) {
                    Iterator itr = listOfPriorities.iterator();
                    while (itr.hasNext()) {
                        Object[] obj = (Object[])itr.next();
                        if (obj[4] != null) {
                            String resultDefaultFlag = obj[4].toString();
                            if (resultDefaultFlag.equalsIgnoreCase("Y")) {
                                defaultPriorityFlag = true;

                            }
                        }
                        if (defaultPriorityFlag) {
                            priorityId = (Long)obj[0];//for default priority val
                            defaultPriorityFlag = false;
                        }
                    }
                }

                //get the Severities
                List listOfSeverities = com.tcs.stest.base.entity.DomainValuesFactory.loadAllValuesBasedOnCategory(session, "DEF_SEVERITY", qvo.getProjectId(), null);
                Long severityId = null;
                // The same selection rule is used for severity: first row by default, replaced by
                // the last row whose column 4 is "Y".
                boolean defaultSeverityFlag=true;
                if (listOfSeverities == null || (listOfSeverities != null && listOfSeverities.isEmpty())) {
                    LOGGER.debug("Inside Severities for defect null ...throw exception..");
                    throw new StestException("alm.defect.errors.masterDataNotConfigured");
                }
                if (listOfSeverities != null) {
                    Iterator itr = listOfSeverities.iterator();
                    while (itr.hasNext()) {
                        Object[] obj = (Object[])itr.next();
                        if (obj[4] != null) {
                            String resultDefaultFlag = obj[4].toString();
                            if (resultDefaultFlag.equalsIgnoreCase("Y")) {
                                defaultSeverityFlag = true;

                            }
                        }
                        if (defaultSeverityFlag) {
                            severityId = (Long)obj[0];

                            defaultSeverityFlag = false;
                        }
                    }
                }

                if (priorityId != null) {
                    defectCrudVO.setPriorityId(priorityId.toString());
                }
                if (severityId != null) {
                    defectCrudVO.setSeverityId(severityId.toString());
                }
                defectCrudVO.setStatusId(statusId.toString());
                //prepare summary to insert into defect
                String summary = null;
                // These logging lines dereference the map and the test case version without
                // checks. They throw before the null-safe summary check below if either is null.
                LOGGER.debug("defect Summary in createAutomaticDefect==>"+run.getSetToCaseMap());
                LOGGER.debug("defect Summary in createAutomaticDefect==>"+run.getSetToCaseMap().getTestCaseVersion());
                LOGGER.debug("defect Summary in createAutomaticDefect==>"+run.getSetToCaseMap().getTestCaseVersion().getName());
                // The summary is built from whichever parts exist, for example "Case: Login/ Step
                // NO: 2 / TR-7". Missing parts are skipped along with their separators.
                if (run.getSetToCaseMap() != null && run.getSetToCaseMap().getTestCaseVersion() != null && run.getSetToCaseMap().getTestCaseVersion().getName() != null) {
                    summary = "Case: " + run.getSetToCaseMap().getTestCaseVersion().getName();
                }
                LOGGER.debug("defect Summary in createAutomaticDefect 1==>"+summary);
                if (step.getCalledStepNo() != null) {
                    if (summary != null) {
                        summary = summary + "/ Step NO: " + step.getCalledStepNo();
                    } else {
                        summary = "Step NO: " + step.getCalledStepNo();
                    }
                }
                LOGGER.debug("defect Summary in createAutomaticDefect 2==>"+summary);
                if (run.getTestRunId() != null) {
                    if (summary != null) {
                        summary = summary + " / " + run.getTestRunId();
                    } else {
                        summary = run.getTestRunId();
                    }
                }
                LOGGER.debug("defect Summary in createAutomaticDefect final==>"+summary);

                //Prepare Comments for defect
                String comments = "Defect created for automation tests on step fail/error.";
                if (summary != null) {
                    defectCrudVO.setSummary(summary.trim());
                }
                if (defDescription != null) {
                    defectCrudVO.setDescription(defDescription.trim());
                }
                if (comments != null) {
                    defectCrudVO.setComments(comments.trim());
                }
                //get the phase and release id
                Long phaseId = run.getSetToCaseMap().getTestset().getActivity().getPhase().getId();
                Long releaseId = run.getSetToCaseMap().getTestset().getActivity().getPhase().getRelease().getId();
                if (run.getBuild() != null) {
                    Long buildId = run.getBuild().getId();
                    defectCrudVO.setFoundInBuildId(buildId);
                }
                defectCrudVO.setFoundInPhaseId(phaseId);
                defectCrudVO.setFoundInReleaseId(releaseId);
                //customfields for defect entity
                EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
                Map customFieldDataVOMap = new HashMap();
                String[] keysArray = null;
                entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataVOMap);
                defectCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
                Set stepExecColl = new HashSet();
                // Only the step just saved is linked to the new defect.
                stepExecColl.add(step.getId().toString());
                defectCrudVO.setStepExecutionIds(stepExecColl);

                //add the defect
                boolean startWorkflow = false;
                DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
                defectService.handleAddDefect(session, tenantVO, defectCrudVO);

            }
        } catch (Exception e) {
            LOGGER.debug("Exception in createAutomaticDefect !");
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } catch (Throwable th) {
            LOGGER.debug("Throwable Exception in createAutomaticDefect !");
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "createAutomaticDefect");
        }
    }



    /**
     * This saves a new run with status TRUN_STATUS_INCOMPLETE and copies the generated id back
     * into testRunVO. Custom fields are then loaded against that id, so the save must come first.
     */
    private TestRun createTestRunForAutomaticTestCase(Session session, TenantVO tenantVO, TestRunVO testRunVO, SetToCaseMap map, AppUser user, String dataset,TestCaseVersion testCaseVersion, String automationType) throws Exception {
        try {
            TestRun run = new TestRunImpl();
            Long projectId = testRunVO.getProjectId();

            DomainValues eType = DomainValuesFactory.findByDomainId(session, testRunVO.getExecutionType().getDomainId());
            DomainValues status = DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_INCOMPLETE");
            if (testRunVO.getCapture() != null) {
                // Capture is given as a numeric string holding a domain value key. A non-numeric
                // value throws NumberFormatException, which is rethrown to the caller.
                Long captureId = Long.parseLong(testRunVO.getCapture());
                DomainValues captureDomainValue = DomainValuesFactory.findByPrimaryKey(session, captureId);
                run.setCaptureType(captureDomainValue);
            }

            run.setSetToCaseMap(map);
            run.setCreatedBy(user);
            run.setCreatedOn(new Timestamp(System.currentTimeMillis()));
            run.setLastModifiedBy(user);
            run.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
            run.setExecutionType(eType);
            run.setStartDate(new Timestamp(System.currentTimeMillis()));
            run.setStatus(status);
            if (testRunVO.getBuildId() != null) {
                Build build = BuildFactory.findByPrimaryKey(session, testRunVO.getBuildId());
                run.setBuild(build);
            }
            run.setTestedBy(user);

            // For these engines the URL and browser come straight from the request, and a dataset
            // is attached when an id is given. For RFT, the same two fields hold the run arguments
            // and the datapool instead. For any other type, neither field is set.
            if(automationType.equalsIgnoreCase("AUTO-TYPE-SELENIUM") || automationType.equalsIgnoreCase("AUTO-TYPE-QTP") || automationType.equalsIgnoreCase("AUTO-TYPE-SOAPUI") || automationType.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")|| automationType.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER") || automationType.equalsIgnoreCase("AUTO-TYPE-CUCUMBER") ) {
                run.setTargetAppUrl(testRunVO.getTargetAppUrl());
                run.setBrowser(testRunVO.getBrowser());
                LOGGER.debug("datasetList" + dataset);
                if(dataset != null){
                    Dataset ds = DatasetFactory.findByPrimaryKey(session, new Long(dataset));
                    run.setDataset(ds);
                }
            }
            else if(automationType.equalsIgnoreCase("AUTO-TYPE-RFT")){
                run.setTargetAppUrl(testRunVO.getRunArguments());
                run.setBrowser(testRunVO.getDatapool());
            }
            run.setTestCaseVersion(testCaseVersion);
            session.save(run);
            testRunVO.setId(run.getId());
            LOGGER.debug("Test run instance saved successfully");
            EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
            entityCustomFieldVO.setEntityId(testRunVO.getId());
            entityCustomFieldVO.setProjectId(projectId);
            entityCustomFieldVO.setEntityType("TestExecution");
            entityCustomFieldVO.setCustomFieldDataVOMap(testRunVO.getCustomFieldDataVOMap());
            entityCustomFieldVO.setUserPk(user.getId());
            handleLoadCustomFields(session, tenantVO, projectId, entityCustomFieldVO.getEntityId(), entityCustomFieldVO, user.getId());
            return run;
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw e;
        }
    }

    /**
     * The engine session is started before the adapter row is locked. If the lock fails, the
     * engine has already been started.
     */
    protected void startAutomationEngine(Session session, AutomationEngine automationEngine, TestAdapter testAdapter, String adapterId) throws StestException {
        try {
            LOGGER.debug("adapterId" + adapterId);
            automationEngine.startSession();
            TestAdapterFactory.lockAdapterForExecution(session, adapterId);

        } catch (SQLException ex) {
            LOGGER.error("PSQLException " + ex.getMessage());
            LOGGER.error("PSQLException class " + ex.getClass());
            String sqlState = ex.getSQLState();
            LOGGER.error("psql error while getting lock on sqlState:" + sqlState);
            // SQLState 55P03 is PostgreSQL's lock_not_available. It means another execution holds
            // this adapter, so the user is asked to pick another one instead of getting a system
            // error.
            if ("55P03".equals(sqlState)) {
                String msg = "alm.texec.messages.chooseAnotherAdapter";
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                String errorCode = "ERR_TAL100";
                throw new StestException(msg, errorCode);

            } else {
                throw new StestSystemException(ex);
            }
        } catch (Exception ex) {
            LOGGER.debug("Error in TestExecutionBeanImpl startAutomationEngine");
            throw new StestSystemException(ex);
        }
    }

    @Override
    protected void handleUpdateAdapterStatus(Session session, Long adapterId, java.lang.String inUseFlag) {
        try {
            // The adapter is updated only if the count lookup is non-zero. Any failure is logged
            // and swallowed, so callers never see an error from this method.
            if (TestAdapterFactory.findByAdapterId(session, adapterId).longValue() != 0) {
                TestAdapter testAdapter = TestAdapterFactory.findByPrimaryKey(session, adapterId);
                testAdapter.setInUseFlag(inUseFlag);
                session.update(testAdapter);
            }
        }
        catch (Exception e) {
            LOGGER.printStackTrace(e);
        }
    }

    @Override
    protected void handleUpdateAdapterUpdatedOn(Session session, Long adapterId) {
        try {
            LOGGER.debug("@@handleUpdateAdapterUpdatedOn");
            LOGGER.debug("@@adapterId:" + adapterId);
            // This refreshes the adapter's last-updated time when the adapter exists. As above,
            // failures are only logged.
            if (TestAdapterFactory.findByAdapterId(session, adapterId).longValue() != 0) {
                TestAdapter testAdapter = TestAdapterFactory.findByPrimaryKey(session, adapterId);
                testAdapter.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
                LOGGER.debug("@@updated:" + testAdapter.getLastUpdatedOn());
                session.update(testAdapter);
            }
        }
        catch (Exception e) {
            LOGGER.printStackTrace(e);
        }
    }

}
