package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.RunTimeConfiguration;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.texec.Schedule;
import com.tcs.stest.alm.entity.texec.ScheduleFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.rplan.Set2CaseMapVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberTestExecVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

    public AutomationEngine getAutomationEngine(String adapterIP, String testAdapterName) throws StestException {
        AutomationEngine automationEngine = null;
        try {
            LOGGER.debug(testAdapterName);
            String url = "rmi://" + adapterIP + "/" + testAdapterName;
            LOGGER.debug(url + "---->> URLLL!!!");
            automationEngine = (AutomationEngine) Naming.lookup(url);
        } catch (NotBoundException nbe) {
            LOGGER.printStackTrace(nbe);
            String msg = "alm.texec.errors.RMIerror";
            msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
            throw new StestException(msg);
        } catch (ConnectException ce) {
            LOGGER.printStackTrace(ce);
            String msg = "alm.texec.errors.RMIerror";
            msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
            throw new StestException(msg);
        } catch (Exception ex) {
            LOGGER.debug("Error in TestExecutionBeanIMPL getAutomationEngine");
            LOGGER.printStackTrace(ex);
        }
        return automationEngine;
    }

    /**
     * Builds the list of per-test-case TestRunVOs for an automated execution and attaches it to
     * testRunVO. Along the way it picks and locks an adapter. For an ad-hoc run it creates one run
     * per selected set-to-case map, and per dataset where that applies. For a scheduled run it
     * loads the schedule's runs, or clones one for a repeating schedule. StestExceptions are
     * rethrown as they are; any other Throwable is wrapped in StestSystemException.
     */
    @Override
    protected TestRunVO handleRunAutomaticTest(Session session, TenantVO tenantVO, TestRunVO testRunVO,
            Long creatorUserId, Boolean isSchedule) throws StestException {
        StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "handleRunAutomaticTest");
        TestAdapterVO testAdapterVO = new TestAdapterVO();
        String automationType;
        AutomationEngine automationEngine = null;
        SetToCaseMap map = null;
        SimpleDateFormat sdf = new SimpleDateFormat(ALMApplicationProperties.DATE_TIME_FORMAT);
        TestRun run = null;
        List tcasePreconditionList = null;
        boolean isJmeterRunSuite = false;
        try {
            String adapterIdStr = testRunVO.getAdapter();
            // A scheduled run may arrive without an adapter. In that case the first free adapter
            // of the requested automation type is picked and written back into testRunVO. If
            // adapters of that type exist but none is free, the run fails as busy; if none exist
            // at all, it fails as disconnected.
            if (isSchedule && (adapterIdStr == null || "".equals(adapterIdStr))) {
                List testAdapterList = TestAdapterFactory.getAdapterType(session, testRunVO.getAutomationType());
                if (testAdapterList.size() != 0) {
                    // At least one adapter for the automation type exists (connected)
                    //get any free adapter
                    List freeTestAdapterList = TestAdapterFactory.getAdapterTypeByInUseFlag(session, testRunVO.getAutomationType());
                    if (freeTestAdapterList.size() == 0) {
                        String msg = "alm.texec.messages.adapterBusy";
                        msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                        ReqAndTestCaseServiceUtilities.throwStestException(msg, "ALL_ADAPTER_WERE_BUSY");
                    }
                    // Only the first free adapter in the list is used; which one that is depends
                    // on the factory's ordering.
                    TestAdapter testAdapterEntity = (TestAdapter) freeTestAdapterList.get(0);
                    adapterIdStr = testAdapterEntity.getId().toString();
                    testRunVO.setAdapter(adapterIdStr);
                } else {
                    String msg = "alm.texec.messages.adapterDisconnected";
                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                    ReqAndTestCaseServiceUtilities.throwStestException(msg, "ALL_ADAPTER_DISCONNECTED");
                }
            }
            // The adapter id must be numeric. A non-numeric value throws NumberFormatException,
            // which the Throwable handler below turns into an StestSystemException.
            Long adapterId = new Long(adapterIdStr);
            // The adapter-existence check applies only to manual runs; scheduled runs skip it.
            if (TestAdapterFactory.findByAdapterId(session, adapterId) == 0
                    && !(isSchedule)) {
                String msg = "alm.texec.messages.chooseDiffAdapter";
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                throw new StestException(msg, "ERR_ADAPTER_NOT_EXISTS_001");
            }

            TestAdapter testAdapter = TestAdapterFactory.findByPrimaryKey(session, adapterId);

            Long projectId = testRunVO.getProjectId();

            automationType = testRunVO.getAutomationType();

            LOGGER.debug("automationType: " + automationType);

            //setting collaboration run to false
            Boolean collaboration = false;
            String testAdapterIP = testAdapter.getIp();
            String testAdapterName = testAdapter.getName();

            // An RMI engine is looked up only on non-cloud servers, and never for JMeter,
            // LoadRunner or Cucumber. For those types automationEngine stays null, so the finally
            // block has no session to stop.
            if (ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim().equalsIgnoreCase("N")
                    && !(automationType.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER"))
                    && !(automationType.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER"))
                    && !(automationType.equalsIgnoreCase("AUTO-TYPE-CUCUMBER"))) {
                automationEngine = getAutomationEngine(testAdapterIP, testAdapterName);
            }
            // A JMeter run-suite may reuse an adapter that is already busy; see the busy branch
            // below.
            if ("AUTO-TYPE-APACHE-JMETER".equalsIgnoreCase(automationType) && testRunVO.getJMeterTestRunVO().getIsJmeterRunSuite()) {
                isJmeterRunSuite = true;
            }
            LOGGER.debug("testAdapter Busy Status : " + testAdapter.getInUseFlag());
            // A free adapter is marked in use ("Y") before any runs are created. For a scheduled
            // run, the schedule is also bound to this adapter and its read flag is reset to "N".
            if (!(testAdapter.getInUseFlag().equals("Y"))) {
                // set the inUseFlag to 'Y', thus making the adapter busy.
                handleUpdateAdapterStatus(session, adapterId, "Y");
                if (isSchedule) {
                    Schedule schedule = ScheduleFactory.findByPrimaryKey(session, testRunVO.getSchedule().getId());
                    schedule.setTestAdapter(TestAdapterFactory.findByPrimaryKey(session, adapterId));
                    schedule.setReadFlag("N");
                    session.update(schedule);
                }
            } else { //if adapter is busy
                LOGGER.debug("IN else");
                if (!isJmeterRunSuite) {
                    String errorCode = "ERR_ADAPTER_BUSY_001";
                    if (isSchedule) {
                        String msg = "alm.texec.messages.rescheduleAdapter";
                        msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                        ReqAndTestCaseServiceUtilities.throwStestException(msg, errorCode);
                    } else {
                        String msg = "alm.texec.messages.chooseAnotherAdapter";
                        msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                        ReqAndTestCaseServiceUtilities.throwStestException(msg, errorCode);
                    }
                }
            }

            AppUser appUser = AppUserFactory.findByPrimaryKey(session, creatorUserId);
            DomainValues captureDomainValue = null;
            DomainValues eType = null;
            DomainValues status = null;
            String caseId = null;
            String caseType = null;
            String caseName = null;
            String executionFolderId = null;
            // One execution folder id is generated per call and shared by every run created below.
            executionFolderId = generateStepExecutionFolderId(session);

            Timestamp time = null;
            List<TestRunVO> testRunVOList = new ArrayList<TestRunVO>();
            // A null schedule means an ad-hoc run, built from the request's id lists and maps.
            // Otherwise the runs already stored for the schedule are used.
            if (testRunVO.getSchedule() == null) {
                // it comes here for the non-scheduled test executions.
                if (testRunVO.getTexecDataSetMap() != null) {
                    Map dataSetIdMap = new HashMap();
                    Map testMap = testRunVO.getTexecDataSetMap();

                    // the below declared maps can be inititalized only for the particular adapter type
                    Map qtpIterationMap = null;
                    Map raftIterationsMap = null;
                    Map testConfigVerMap = null;
                    Map raftExitOnFailureMap = null;
                    Map rftRunArgumentsMap = null;
                    Map rftDatapoolMap = null;
                    Map runTimeExtensionMap = null;
                    LOGGER.debug("testMap in AutoRun : " + testMap);

                    // Only the maps relevant to the automation type are read; the rest stay null
                    // and are skipped in the per-case loop. QTP, SoapUI, JUnit and JMeter use
                    // runtime extensions. QTP also uses iterations and test configurations. Any
                    // type containing "AUTO-TYPE-RAFT-" reads its iterations from the QTP
                    // iterations map.
                    if ("AUTO-TYPE-QTP".equalsIgnoreCase(automationType)
                            || "AUTO-TYPE-SOAPUI".equalsIgnoreCase(automationType)
                            || "AUTO-TYPE-JUNIT".equalsIgnoreCase(automationType)
                            || "AUTO-TYPE-APACHE-JMETER".equalsIgnoreCase(automationType)) {
                        runTimeExtensionMap = testRunVO.getRunTimeExtensionMap();
                        LOGGER.debug("runTimeExtensionMap : " + runTimeExtensionMap);
                        if ("AUTO-TYPE-QTP".equalsIgnoreCase(automationType)) {
                            qtpIterationMap = (HashMap) testRunVO.getQtpIterationsMap();
                            testConfigVerMap = (HashMap) testRunVO.getTestConfigMap();
                        }
                    } else if (automationType != null && automationType.indexOf("AUTO-TYPE-RAFT-") != -1) {
                        raftIterationsMap = (HashMap) testRunVO.getQtpIterationsMap();
                        raftExitOnFailureMap = (HashMap) testRunVO.getRaftExitOnFailureMap();
                        testConfigVerMap = (HashMap) testRunVO.getTestConfigMap();
                        runTimeExtensionMap = testRunVO.getRunTimeExtensionMap();
                        LOGGER.debug("runTimeExtensionMap : " + runTimeExtensionMap);
                    } else if ("AUTO-TYPE-RFT".equalsIgnoreCase(automationType)) {
                        rftRunArgumentsMap = (HashMap) testRunVO.getRftRunArgsMap();
                        rftDatapoolMap = (HashMap) testRunVO.getRftDatapoolMap();
                    } else if (automationType != null && automationType.startsWith("GENERIC-AUTO-TYPE")) {
                        if (testRunVO.getTestConfigMap() != null) {
                            testConfigVerMap = (HashMap) testRunVO.getTestConfigMap();
                        }
                        if (testRunVO.getRunTimeExtensionMap() != null) {
                            runTimeExtensionMap = testRunVO.getRunTimeExtensionMap();
                        }
                    }
                    // A null id list is also caught here, because "".equalsIgnoreCase(null)
                    // returns false and the second test then sees the null.
                    if ("".equalsIgnoreCase(testRunVO.getTestCaseMapIds()) || testRunVO.getTestCaseMapIds() == null) {
                        throw new IllegalStateException("setToCaseMapList is empty ");
                    }

                    // The ids are comma-separated set-to-case map ids, e.g. "101,102". Each must
                    // parse as a Long.
                    String[] testCaseMapIdList = testRunVO.getTestCaseMapIds().split(",");
                    //VALIDATE ALL MAP IDs
                    for (int i = 0; i < testCaseMapIdList.length; i++) {
                        LOGGER.debug("testCaseMapIds: " + testCaseMapIdList[i]);

                        if (SetToCaseMapFactory.findBySetToCaseMapId(session, new Long(testCaseMapIdList[i].toString())) == 0) {
                            String msg = "alm.rplan.messages.CannotRunTestNotMapped";
                            msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                            ReqAndTestCaseServiceUtilities.throwStestException(msg, "SET_TO_CASE_MAP_NOT_LINKED");
                        }
                    }
                    List preconditionList = null;
                    List validTcasesIdList = new ArrayList();
                    for (int j = 0; j < testCaseMapIdList.length; j++) {

                        map = SetToCaseMapFactory.findByPrimaryKey(session, new Long(testCaseMapIdList[j]));

                        Set2CaseMapVO setToCaseMapVO = new Set2CaseMapVO();
                        LOGGER.debug("map.getId(): " + map.getId());
                        LOGGER.debug("map name:" + map.getTestCaseVersion().getName());
                        LOGGER.debug("testRunVO.getMapIdsVerIdsMap()" + testRunVO.getMapIdsVerIdsMap());

                        // This map is keyed by set-to-case map id as a String. Its value is the
                        // test case version id to run, e.g. "101" -> "5003". A missing entry for
                        // any map aborts the request.
                        if (testRunVO.getMapIdsVerIdsMap() == null || testRunVO.getMapIdsVerIdsMap().isEmpty()) {
                            throw new IllegalStateException("MapIdsVerIdsMap is empty ");
                        }
                        testRunVO.getMapIdsVerIdsMap().keySet();
                        // Every per-case map below (iterations, configs, runtime extensions, RFT
                        // args and datapools) is keyed by this version id string, not by the map
                        // id.
                        Object value = testRunVO.getMapIdsVerIdsMap().get(map.getId() + "");
                        if (value == null) {
                            throw new StestException("No value defined for the given Test cases..");
                        }
                        TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, new Long(value.toString()));
                        caseId = testCaseVersion.getTestCase().getCaseId();
                        // Check that the test case meets its preconditions before it is run
                        if (!testRunVO.isDesignRun()) {
                            preconditionList = checkIfTestMeetsPreConditionsForExecution(session, caseId, map.getTestset().getId(), true, testRunVO.getProjectId());
                            validatePreconditionsBeforeRun(preconditionList, validTcasesIdList, caseId);
                            validTcasesIdList.add(caseId);
                        }
                        caseName = testCaseVersion.getName();
                        caseType = testCaseVersion.getTestCase().getType().getDomainId();
                        // This is the texec dataset map, keyed by test case version id. Most types
                        // use a String key; the JMeter run-suite and Cucumber paths look it up
                        // with the Long id.
                        Map dataSetMap = (HashMap) testMap;
                        String qtpIterationCSV = null;
                        String exitOnFailureStr = null;
                        String raftIteration = null;
                        String rftRunArgs = null;
                        String rftDatapool = null;
                        String mappedConfigVerId = null;
                        Long runTimeExtensionId = null;

                        if (qtpIterationMap != null && qtpIterationMap.size() != 0) {
                            if (qtpIterationMap.get(value.toString()) != null) {
                                qtpIterationCSV = (String) qtpIterationMap.get(value.toString());
                            }
                        }
                        // An empty string counts as no runtime extension. Any other value must
                        // parse as a Long.
                        if (runTimeExtensionMap != null && !runTimeExtensionMap.isEmpty()) {
                            if (runTimeExtensionMap.get(value.toString()) != null && !"".equalsIgnoreCase(runTimeExtensionMap.get(value.toString()).toString())) {
                                runTimeExtensionId = new Long(runTimeExtensionMap.get(value.toString()).toString());
                            }
                        }
                        LOGGER.debug("runTimeExtensionId : " + runTimeExtensionId);
                        if (raftIterationsMap != null && !raftIterationsMap.isEmpty()) {
                            if (raftIterationsMap.get(value.toString()) != null) {
                                raftIteration = (String) raftIterationsMap.get(value.toString());
                            }
                        }
                        if (testConfigVerMap != null && !testConfigVerMap.isEmpty()) {
                            if (testConfigVerMap.get(value.toString()) != null) {
                                mappedConfigVerId = testConfigVerMap.get(value.toString()).toString();
                            }
                        }
                        if (raftExitOnFailureMap != null && raftExitOnFailureMap.size() != 0) {
                            if (raftExitOnFailureMap.get(value.toString()) != null) {
                                // Any value other than a case-insensitive "true" becomes "N".
                                Boolean exitOnFailure = new Boolean(raftExitOnFailureMap.get(value.toString()).toString());
                                exitOnFailureStr = exitOnFailure ? "Y" : "N";
                            }
                        }

                        // RFT run arguments and datapool are also written onto the shared
                        // testRunVO, so a case that has no entry keeps the value left by the
                        // previous case.
                        if (rftRunArgumentsMap != null && !rftRunArgumentsMap.isEmpty()) {
                            LOGGER.debug("rftRunArgumentsMap: " + rftRunArgumentsMap);
                            if (rftRunArgumentsMap.get(value.toString()) != null) {
                                rftRunArgs = (String) rftRunArgumentsMap.get(value.toString());
                                LOGGER.debug("rftRunArgs " + rftRunArgs);
                                testRunVO.setRunArguments(rftRunArgs);
                            }
                        }
                        if (rftDatapoolMap != null && !rftDatapoolMap.isEmpty()) {
                            LOGGER.debug("rftDatapoolMap: " + rftDatapoolMap);
                            if (rftDatapoolMap.get(value.toString()) != null) {
                                rftDatapool = (String) rftDatapoolMap.get(value.toString()).toString();
                                LOGGER.debug("rftDatapool " + rftDatapool);
                                testRunVO.setDatapool(rftDatapool);
                            }
                        }

                        LOGGER.debug(testCaseVersion.getId() + " testCaseVersion.getId()");
                        //Validate if Test Steps are Defined for Cucumber test cases
                        if ("AUTO-TYPE-CUCUMBER".equalsIgnoreCase(automationType)) {
                            LOGGER.debug("In runAutomaticTest, For Cucumber Testcase testcaseId = " + testCaseVersion.getTestCase().getId() + " , Case Id == " + testCaseVersion.getTestCase().getCaseId());
                            int totalAcceptanceTestCount = BlogTcaseMappingFactory.getAcceptanceTestCountForTestCase(session, testCaseVersion.getTestCase());
                            LOGGER.debug("totalAcceptanceTestCount in runAutomaticTest = " + totalAcceptanceTestCount);
                            if (totalAcceptanceTestCount < 1) {
                                String msg = "alm.test.errors.cucumberAcceptanceTestMissingError";
                                msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                                ReqAndTestCaseServiceUtilities.throwStestException(msg, "System Error Occurred. Please contact Administrator.");
                            }
                            LOGGER.debug("In runAutomaticTest, For Cucumber Testcase testcaseVersionId = " + testCaseVersion.getId());
                            int totalCount = DatasetFactory.getDataSetCountForTestCaseVersion(session, testCaseVersion.getId());
                            LOGGER.debug("totalCount in runAutomaticTest = " + totalCount);
                            if (totalCount < 1) {
                                String msg = "alm.test.errors.cucumberStepDefMissingError";
                                msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                                ReqAndTestCaseServiceUtilities.throwStestException(msg, "System Error Occurred. Please contact Administrator.");
                            }
                        }

                        /* Checked selenium/other script types for no dataset case in separate if block */
                        if (dataSetMap.get(testCaseVersion.getId() + "") != null && !"".equalsIgnoreCase(dataSetMap.get(testCaseVersion.getId() + "").toString()) && (!("AUTO-TYPE-APACHE-JMETER".equalsIgnoreCase(automationType)) && !("AUTO-TYPE-CUCUMBER".equalsIgnoreCase(automationType)))) {
                            LOGGER.debug("dataSetIdMap.get(testCaseVersion.getId :" + dataSetMap.get(testCaseVersion.getId() + "").toString());
                            String[] datasetList = dataSetMap.get(testCaseVersion.getId() + "").toString().split(",");
                            if (datasetList != null && datasetList.length != 0) {
                                for (int k = 0; k < datasetList.length; k++) {
                                    run = createTestRunForAutomaticTestCase(session, tenantVO, testRunVO, map, appUser, datasetList[k], testCaseVersion, automationType);
                                    TestRunVO testRunVONew = new TestRunVO();
                                    testRunVONew.setDesignRun(testRunVO.isDesignRun());
                                    LOGGER.debug(run.getId() + " run.getId()");
                                    testRunVONew.setId(run.getId());
                                    testRunVONew.setDataset_tc(run.getDataset().getId());
                                    Long testVersionId = new Long(value.toString());
                                    LOGGER.debug("VERSION ID in loop: " + testVersionId);
                                    TestCaseVO testCaseVO1 = new TestCaseVO();
                                    LOGGER.debug("qtpIterationCSV: " + qtpIterationCSV);
                                    if (qtpIterationCSV != null) {
                                        testRunVONew.setQtpIterationCSV(qtpIterationCSV);
                                    }
                                    LOGGER.debug("in if runTimeExtensionId : " + runTimeExtensionId);
                                    LOGGER.debug("raftIteration: " + raftIteration);
                                    boolean isPrivateFlag = false;
                                    // A configuration with scope "P" (private) stays on the VO
                                    // only. The configuration, the browser (RAFT iteration) and
                                    // the runtime configuration are then not stored on the
                                    // persisted run.
                                    if (mappedConfigVerId != null) {
                                        testRunVONew.setMappedConfigVerId(mappedConfigVerId);
                                        TestConfigurationVersion testConfig = TestConfigurationVersionFactory.findByPrimaryKey(session, new Long(mappedConfigVerId));
                                        if (testConfig != null) {
                                            if ("P".equals(testConfig.getTestConfiguration().getScopeFlag())) {
                                                isPrivateFlag = true;
                                            }
                                            if (!isPrivateFlag) {
                                                run.setTestConfigurationVersion(testConfig);
                                            }
                                        }
                                    }
                                    if (raftIteration != null) {
                                        testRunVONew.setRaftIteration(raftIteration);
                                        if (!isPrivateFlag) {
                                            run.setBrowser(raftIteration);
                                        }
                                    }
                                    if (exitOnFailureStr != null) {
                                        testRunVONew.setExitOnFailure(exitOnFailureStr);
                                    }
                                    RunTimeConfiguration runtimeconfiguration = null;
                                    // The request-level runtime extension is the default. A
                                    // per-case id replaces it and is also written back to
                                    // testRunVO, so later cases without their own entry inherit
                                    // it.
                                    if (testRunVO.getRuntimeExtensionId() != null) {
                                        runtimeconfiguration = RunTimeConfigurationFactory.findByPrimaryKey(session, testRunVO.getRuntimeExtensionId());
                                    }
                                    if (runTimeExtensionId != null) {
                                        testRunVO.setRuntimeExtensionId(runTimeExtensionId);
                                        testRunVONew.setRuntimeExtensionId(runTimeExtensionId);
                                        runtimeconfiguration = RunTimeConfigurationFactory.findByPrimaryKey(session, runTimeExtensionId);
                                    }
                                    if (runtimeconfiguration != null && !isPrivateFlag) {
                                        run.setRunTimeConfiguration(runtimeconfiguration);
                                    }
                                    setToCaseMapVO.setId(map.getId());
                                    setToCaseMapVO.setTestCaseId(map.getTestCaseVersion().getId());
                                    LOGGER.debug("setToCaseMapVO.getId(): " + setToCaseMapVO.getId());
                                    testRunVONew.setTestSetTestCasesMapVO(setToCaseMapVO);
                                    testRunVONew.setTcasePreconditionList(preconditionList);
                                    testCaseVO1.setCaseId(caseId);
                                    testCaseVO1.setVersionId(testVersionId);
                                    testRunVONew.setTestCaseVersionVO(testCaseVO1);

                                    com.tcs.stest.alm.vo.rplan.TestCaseVO testCaseVONew = new com.tcs.stest.alm.vo.rplan.TestCaseVO();
                                    testCaseVONew.setCaseId(caseId);
                                    testCaseVONew.setName(caseName);
                                    testCaseVONew.setCaseType(caseType);
                                    testRunVONew.setTestCaseVO(testCaseVONew);

                                    LOGGER.debug(caseId + " CASE ID " + "");

                                    testRunVONew.setTargetAppUrl(testRunVO.getTargetAppUrl());
                                    testRunVONew.setBrowser(testRunVO.getBrowser());
                                    testRunVONew.setCapture(testRunVO.getCapture());
                                    testRunVOList.add(testRunVONew);
                                }
                            }
                        } else {
                            // A single run without a dataset. Only Selenium copies back a dataset
                            // that the created run may carry.
                            run = createTestRunForAutomaticTestCase(session, tenantVO, testRunVO, map, appUser, null, testCaseVersion, automationType);
                            TestRunVO testRunVONew = new TestRunVO();
                            testRunVONew.setDesignRun(testRunVO.isDesignRun());
                            testRunVONew.setId(run.getId());
                            if (automationType != null && automationType.equalsIgnoreCase("AUTO-TYPE-SELENIUM") && run.getDataset() != null)
                                testRunVONew.setDataset_tc(run.getDataset().getId());
                            Long testVersionId = new Long(value.toString());
                            LOGGER.debug("VERSION ID in loop else: " + testVersionId);
                            LOGGER.debug("dataSetIdMap In runAutomaticTest : " + dataSetMap);
                            if (automationType != null && automationType.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")) {
                                String dataSetIdMaps = "";
                                // A JMeter run-suite looks the dataset up by the Long version id
                                // rather than its String form. A missing entry throws a
                                // NullPointerException, which ends as an StestSystemException.
                                if (isJmeterRunSuite) {
                                    dataSetIdMaps = dataSetMap.get(testCaseVersion.getId()).toString();
                                } else {
                                    dataSetIdMaps = dataSetMap.get(testCaseVersion.getId() + "").toString();
                                }
                                LOGGER.debug("dataSetIds for jmeter in runAutomaticTest : " + dataSetIdMaps);
                                LOGGER.debug("dataSetIds for jmeter check condition 1 : " + (dataSetIdMaps != null));
                                LOGGER.debug("dataSetIds for jmeter check condition 2 : " + !"".equalsIgnoreCase(dataSetIdMaps));
                                if (dataSetIdMaps != null && !"".equalsIgnoreCase(dataSetIdMaps)) {
                                    LOGGER.debug("In setJmeterDatasetFiles = " + dataSetIdMaps);
                                    testRunVONew.setJmeterDatasetFiles(dataSetIdMaps);
                                }
                                // The shared JMeterTestRunVO is updated with this case's version
                                // id and Apdex SLAs. Every case's VO holds the same object, so it
                                // reflects the last case processed.
                                JMeterTestRunVO tempApdexJmeterTestRunVO = testRunVO.getJMeterTestRunVO();
                                tempApdexJmeterTestRunVO.setTestCaseVersionId(testVersionId);
                                JMeterTestRunVO respApdexJmeterTestRunVO = getJmeterApdexSla(session, tempApdexJmeterTestRunVO);
                                testRunVO.getJMeterTestRunVO().setJmeterApdexSlaList(respApdexJmeterTestRunVO.getJmeterApdexSlaList());
                                testRunVONew.setJMeterTestRunVO(testRunVO.getJMeterTestRunVO());
                            } else if (automationType != null && automationType.equalsIgnoreCase("AUTO-TYPE-CUCUMBER")) {
                                String dataSetIdMaps = "";
                                dataSetIdMaps = dataSetMap.get(testCaseVersion.getId()).toString();
                                LOGGER.debug("dataSetIds for Cucumber in runAutomaticTest : " + dataSetIdMaps);
                                LOGGER.debug("dataSetIds for Cucumber check condition 1 : " + (dataSetIdMaps != null));
                                LOGGER.debug("dataSetIds for Cucumber check condition 2 : " + !"".equalsIgnoreCase(dataSetIdMaps));
                                if (dataSetIdMaps != null && !"".equalsIgnoreCase(dataSetIdMaps)) {
                                    LOGGER.debug("In setCucumberDatasetFiles = " + dataSetIdMaps);
                                    testRunVONew.setCucumberDatasetFiles(dataSetIdMaps);
                                }

                                CucumberTestExecVO cucumberTestExecVO = testRunVO.getCucumberTestExecVO();
                                // Feature files must load successfully; otherwise the run fails
                                // with the step-definition-missing message.
                                CucumberTestExecVO respCucumberTestExecVO = getCucumberFeatureFilesData(session, cucumberTestExecVO);
                                if (respCucumberTestExecVO.getIsSuccess()) {
                                    cucumberTestExecVO.setFeatureList(respCucumberTestExecVO.getFeatureList());
                                } else {
                                    String msg = "alm.test.errors.cucumberStepDefMissingError";
                                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                                    ReqAndTestCaseServiceUtilities.throwStestException(msg, "System Error Occurred. Please contact Administrator.");
                                }
                                testRunVONew.setCucumberTestExecVO(cucumberTestExecVO);
                            }
                            TestCaseVO testCaseVO1 = new TestCaseVO();
                            LOGGER.debug("qtpIterationCSV: " + qtpIterationCSV);
                            if (qtpIterationCSV != null) {
                                testRunVONew.setQtpIterationCSV(qtpIterationCSV);
                            }
                            LOGGER.debug("else runTimeExtensionId : " + runTimeExtensionId);
                            LOGGER.debug("raftIteration: " + raftIteration);
                            if (exitOnFailureStr != null) {
                                testRunVONew.setExitOnFailure(exitOnFailureStr);
                            }
                            boolean isPrivateFlag = false;
                            if (mappedConfigVerId != null) {
                                testRunVONew.setMappedConfigVerId(mappedConfigVerId);
                                TestConfigurationVersion testConfig = TestConfigurationVersionFactory.findByPrimaryKey(session, new Long(mappedConfigVerId));
                                if (testConfig != null) {
                                    if ("P".equals(testConfig.getTestConfiguration().getScopeFlag())) {
                                        isPrivateFlag = true;
                                    }
                                    LOGGER.debug("isPrivateFlag" + isPrivateFlag);
                                    if (!isPrivateFlag) {
                                        run.setTestConfigurationVersion(testConfig);
                                    }
                                }
                            }
                            if (raftIteration != null) {
                                testRunVONew.setRaftIteration(raftIteration);
                                if (!isPrivateFlag) {
                                    run.setBrowser(raftIteration);
                                }
                            }

                            RunTimeConfiguration runtimeconfiguration = null;
                            if (testRunVO.getRuntimeExtensionId() != null) {
                                runtimeconfiguration = RunTimeConfigurationFactory.findByPrimaryKey(session, testRunVO.getRuntimeExtensionId());
                            }
                            if (runTimeExtensionId != null) {
                                testRunVO.setRuntimeExtensionId(runTimeExtensionId);
                                testRunVONew.setRuntimeExtensionId(runTimeExtensionId);
                                runtimeconfiguration = RunTimeConfigurationFactory.findByPrimaryKey(session, runTimeExtensionId);
                            }
                            if (runtimeconfiguration != null && !isPrivateFlag) {
                                run.setRunTimeConfiguration(runtimeconfiguration);
                            }
                            testCaseVO1.setVersionId(testVersionId);
                            testCaseVO1.setCaseId(caseId);
                            testRunVONew.setTestCaseVersionVO(testCaseVO1);
                            // Adding details from other path of logic
                            com.tcs.stest.alm.vo.rplan.TestCaseVO testCaseVONew = new com.tcs.stest.alm.vo.rplan.TestCaseVO();
                            testCaseVONew.setCaseId(caseId);
                            testCaseVONew.setName(caseName);
                            testCaseVONew.setCaseType(caseType);
                            testRunVONew.setTestCaseVO(testCaseVONew);
                            setToCaseMapVO.setId(map.getId());
                            // Setting testCaseVersion Id instead of testCase Id
                            setToCaseMapVO.setTestCaseId(map.getTestCaseVersion().getId());
                            LOGGER.debug("setToCaseMapVO.getId(): " + setToCaseMapVO.getId());
                            testRunVONew.setTestSetTestCasesMapVO(setToCaseMapVO);
                            testRunVONew.setTcasePreconditionList(preconditionList);
                            testRunVONew.setTargetAppUrl(testRunVO.getTargetAppUrl());
                            testRunVONew.setBrowser(testRunVO.getBrowser());
                            testRunVONew.setCapture(testRunVO.getCapture());
                            testRunVONew.setDatapool(rftDatapool);
                            testRunVONew.setRunArguments(rftRunArgs);
                            LOGGER.debug("VERSION ID in testExecution: " + testRunVONew.getTestCaseVersionVO().getVersionId());
                            testRunVOList.add(testRunVONew);
                        }
                    }
                }
            } else {
                // Scheduled execution. A non-repeating schedule simply runs the runs fetched for
                // it.
                Schedule scheduleEnt = ScheduleFactory.findByPrimaryKey(session, testRunVO.getSchedule().getId());
                List allRuns = new ArrayList();
                //creates new single runs with the same settings for repeating schedule
                if (!(scheduleEnt.getRepeatSchedule())) {
                    allRuns = ScheduleFactory.fetchTestRunsForScheduleId(session, testRunVO.getSchedule().getId(), true);
                } else {
                    allRuns = ScheduleFactory.fetchTestRunsForScheduleId(session, testRunVO.getSchedule().getId(), true);
                    // If a repeating schedule has no runs in the first fetch, one run is cloned
                    // from the first run of the second fetch. The clone gets fresh timestamps,
                    // status incomplete and "not started" schedule status. Only that first earlier
                    // run is cloned.
                    if (allRuns.isEmpty()) {
                        //creates new runs for repeating schedule
                        List allRunsForRepeatSchedule = ScheduleFactory.fetchTestRunsForScheduleId(session, testRunVO.getSchedule().getId(), false);
                        if (!allRunsForRepeatSchedule.isEmpty()) {
                            TestRun testRun = (TestRun) allRunsForRepeatSchedule.get(0);
                            run = new TestRunImpl();
                            // A null test run id marks this as a new run rather than a copy of the
                            // original's identity.
                            run.setTestRunId(null);
                            if (testRun.getDataset() != null) {
                                Dataset ds = null;
                                ds = DatasetFactory.findByPrimaryKey(session, testRun.getDataset().getId());
                                run.setDataset(ds);
                            }
                            run.setSchedule(scheduleEnt);
                            if (testRun.getTestCaseVersion() != null) {
                                TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testRun.getTestCaseVersion().getId());
                                run.setTestCaseVersion(testCaseVersion);
                            }
                            if (testRun.getCaptureType() != null) {
                                captureDomainValue = null;
                                captureDomainValue = DomainValuesFactory.findByPrimaryKey(session, testRun.getCaptureType().getId());
                                run.setCaptureType(captureDomainValue);
                            }
                            if (testRun.getBuild() != null) {
                                Build build = BuildFactory.findByPrimaryKey(session, testRun.getBuild().getId());
                                run.setBuild(build);
                            }
                            run.setTargetAppUrl(testRun.getTargetAppUrl());
                            run.setBrowser(testRun.getBrowser());
                            run.setJobId(testRun.getJobId());
                            if (testRun.getTestConfigurationVersion() != null) {
                                TestConfigurationVersion testConfigVersion = TestConfigurationVersionFactory.findByPrimaryKey(session, testRun.getTestConfigurationVersion().getId());
                                run.setTestConfigurationVersion(testConfigVersion);
                            }
                            if (testRun.getRunTimeConfiguration() != null) {
                                RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory.findByPrimaryKey(session, testRun.getRunTimeConfiguration().getId());
                                run.setRunTimeConfiguration(runtimeconfiguration);
                            }
                            if (testRun.getSetToCaseMap() != null) {
                                map = SetToCaseMapFactory.findByPrimaryKey(session, testRun.getSetToCaseMap().getId());
                                run.setSetToCaseMap(map);
                            }
                            AppUser user = AppUserFactory.findByPrimaryKey(session, testRun.getCreatedBy().getId());
                            run.setCreatedBy(user);
                            run.setLastModifiedBy(user);
                            run.setCreatedOn(new Timestamp(new java.util.Date().getTime()));
                            run.setLastUpdatedOn(new Timestamp(new java.util.Date().getTime()));
                            eType = new DomainValuesImpl();
                            eType.setId(DomainValuesFactory.getIdByDomainId(session, "TCASE_TYPE_AUTO"));
                            run.setExecutionType(eType);
                            run.setStartDate(new Timestamp(new java.util.Date().getTime()));
                            status = new DomainValuesImpl();
                            status.setId(DomainValuesFactory.getIdByDomainId(session, "TRUN_STATUS_INCOMPLETE"));
                            run.setStatus(status);
                            DomainValues scheduledStatus = DomainValuesFactory.findByDomainId(session, "SCHEDULED-TEST-RUN-NOT-STARTED");
                            run.setScheduleStatus(scheduledStatus);
                            AppUser testedBy = new AppUserImpl();
                            testedBy.setId(user.getId());
                            run.setTestedBy(testedBy);
                            // The flush makes the new run's id available before it is turned into
                            // a VO below.
                            session.save(run);
                            session.flush();
                            allRuns = new ArrayList();
                            allRuns.add(run);
                        }
                    }
                }
                LOGGER.debug("!!!RUNS: " + allRuns);
                LOGGER.debug("!!!ScheduleRepeat: " + scheduleEnt.getRepeatSchedule());
                if (!allRuns.isEmpty()) {
                    // Each run's start date is reset to now before execution.
                    for (int i = 0; i < allRuns.size(); i++) {
                        TestRunVO newTestRunVO = new TestRunVO();
                        run = (TestRun) allRuns.get(i);
                        run.setStartDate(new Timestamp(new java.util.Date().getTime()));
                        session.update(run);
                        // At any point of time if a testcase is deleted from testset, then it should not be executed
                        try {
                            checkForNaSignOffDeletedTests(session, null, run.getSetToCaseMap().getId(), false, false, false);
                        } catch (StestException stest) {
                            stest.setErrorCode("TEST_ERR");
                            throw stest;
                        }
                        map = run.getSetToCaseMap();
                        Set2CaseMapVO setToCaseMapVO = new Set2CaseMapVO();
                        LOGGER.debug("map.getId(): " + map.getId());
                        tcasePreconditionList = getPreConditionsOrFailedToMeetConditionList(session, map.getTestCaseVersion().getTestCase().getCaseId(), map.getTestset().getId(), true, projectId);
                        LOGGER.debug("map name:" + map.getTestCaseVersion().getName());

                        if (run.getTestConfigurationVersion() != null) {
                            newTestRunVO.setMappedConfigVerId(run.getTestConfigurationVersion().getId().toString());
                        }


                        // Stored runs reuse generic columns per type. For QTP, browser holds the
                        // iteration CSV. For RAFT, browser holds the iteration, targetAppUrl holds
                        // exit-on-failure and jobId holds the dist config version CSV. For RFT,
                        // targetAppUrl holds the run arguments and browser holds the datapool.
                        if ("AUTO-TYPE-QTP".equalsIgnoreCase(automationType)
                                || "AUTO-TYPE-SOAPUI".equalsIgnoreCase(automationType)
                                || "AUTO-TYPE-JUNIT".equalsIgnoreCase(automationType)) {

                            if (run.getRunTimeConfiguration() != null) {
                                newTestRunVO.setRuntimeExtensionId(run.getRunTimeConfiguration().getId());
                                testRunVO.setRuntimeExtensionId(run.getRunTimeConfiguration().getId());
                            }
                            if ("AUTO-TYPE-QTP".equalsIgnoreCase(automationType)) {
                                newTestRunVO.setQtpIterationCSV(run.getBrowser());
                            }
                        } else if (automationType != null && automationType.indexOf("AUTO-TYPE-RAFT-") != -1) {
                            newTestRunVO.setRaftIteration(run.getBrowser()); // Set raft iteration no from browser string
                            if (run.getJobId() != null) {
                                testRunVO.setDistConfigVerIdCsv(run.getJobId()); // set the dist config verison id
                            }
                            if (run.getTestCaseVersion().getTestConfigurationVersion() != null) {
                                newTestRunVO.setConfigId(run.getTestCaseVersion().getTestConfigurationVersion().getId());
                                testRunVO.setConfigId(run.getTestCaseVersion().getTestConfigurationVersion().getId());
                            }
                            if (run.getRunTimeConfiguration() != null) {
                                newTestRunVO.setRuntimeExtensionId(run.getRunTimeConfiguration().getId());
                                testRunVO.setRuntimeExtensionId(run.getRunTimeConfiguration().getId());
                            }
                            newTestRunVO.setExitOnFailure(run.getTargetAppUrl()); // set exitOnFailure
                        }else if ("AUTO-TYPE-RFT".equalsIgnoreCase(automationType)) {
                            newTestRunVO.setRunArguments(run.getTargetAppUrl()); // Sets arguments
                            newTestRunVO.setDatapool(run.getBrowser()); // Setting Datapool
                        } else {
                            newTestRunVO.setBrowser(run.getBrowser());
                            newTestRunVO.setTargetAppUrl(run.getTargetAppUrl());
                        }
                        if (run.getCaptureType() != null) {
                            newTestRunVO.setCapture(run.getCaptureType().getId().toString());
                        }
                        TestCaseVO testCaseVO1 = new TestCaseVO();
                        testCaseVO1.setVersionId(run.getTestCaseVersion().getId());
                        testCaseVO1.setCaseId(run.getTestCaseVersion().getTestCase().getCaseId());
                        newTestRunVO.setTestCaseVersionVO(testCaseVO1);
                        // automationType is replaced by this run's script type, so the type branch
                        // for the next run uses the previous run's type.
                        automationType = run.getTestCaseVersion().getAutoScriptType().getDomainId();
                        com.tcs.stest.alm.vo.rplan.TestCaseVO testCaseVONew = new com.tcs.stest.alm.vo.rplan.TestCaseVO();
                        testCaseVONew.setCaseId(run.getTestCaseVersion().getTestCase().getCaseId());
                        testCaseVONew.setName(run.getTestCaseVersion().getName());
                        testCaseVONew.setCaseType(run.getTestCaseVersion().getTestCase().getType().getDomainId());
                        newTestRunVO.setTestCaseVO(testCaseVONew);
                        if (run.getDataset() != null) {
                            newTestRunVO.setDataset_tc(run.getDataset().getId());
                        }
                        newTestRunVO.setId(run.getId());
                        newTestRunVO.setTestRunId(run.getTestRunId());
                        setToCaseMapVO.setId(map.getId());
                        // Setting testCaseVersion Id instead of testCase Id
                        setToCaseMapVO.setTestCaseId(map.getTestCaseVersion().getId());
                        LOGGER.debug("setToCaseMapVO.getId(): " + setToCaseMapVO.getId());
                        newTestRunVO.setTestSetTestCasesMapVO(setToCaseMapVO);
                        newTestRunVO.setTcasePreconditionList(tcasePreconditionList);
                        testRunVOList.add(newTestRunVO);
                        // Only the last run's scheduled time is kept.
                        time = run.getSchedule().getScheduledOn();
                    }
                    //setting collaborationRun to true
                    collaboration = true;
                }
            }
            TestCaseVO testCaseVO = null;
            for (int i = 0; i < testRunVOList.size(); i++) {
                TestRunVO trv = (TestRunVO) testRunVOList.get(i);
                LOGGER.debug(trv.getId() + " RUN ID BEFORE INV");
                testCaseVO = trv.getTestCaseVersionVO();
                LOGGER.debug(testCaseVO.getVersionId() + "testCaseVO.getVersionId()");
                LOGGER.debug(trv.getTestCaseVersionVO().getVersionId() + "trv.getTestCaseVersionVO().getVersionId()");
            }

            TestRunVO trv = null;
            // The engine is handed back on testRunVO, but the finally block still stops its
            // session before this method returns.
            testRunVO.setAutomationEngine(automationEngine);
            LOGGER.debug("After Excuting results and before capturing results");
            for (int i = 0; i < testRunVOList.size(); i++) {
                trv = (TestRunVO) testRunVOList.get(i);
                LOGGER.debug(trv.getId() + " RUN ID AFTER INV");
                LOGGER.debug(trv.getTestCaseVersionVO().getVersionId() + "trv.getTestCaseVersionVO().getVersionId()");
            }
            testRunVO.setExecutionFolderId(executionFolderId);
            testRunVO.setTestRunVOList(testRunVOList);
        } catch (StestException e) {
            LOGGER.debug("Exception catched");
            LOGGER.printStackTrace(e);
            throw e;
        } catch (Throwable th) {
            th.getMessage();
            LOGGER.debug("Error occurred here: " + th.getMessage());
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            // The remote session is stopped on every exit path, success or failure. A
            // RemoteException while stopping is only logged, so it cannot hide the original
            // outcome.
            if (automationEngine != null) {
                try {
                    automationEngine.stopSession(); // closing the session
                } catch (RemoteException remException) {
                    LOGGER.debug("Error occurred here: " + remException.getMessage());
                    LOGGER.printStackTrace(remException);
                }
            }
            StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl", "handleRunAutomaticTest");
        }
        return testRunVO;
    }

}
