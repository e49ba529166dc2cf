package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.ScheduleFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.entity.texec.TestRunDetail;
import com.tcs.stest.alm.entity.texec.TestRunDetailFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.rplan.TestCaseVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AutomationServiceBeanImpl extends AutomationServiceBean
        implements SessionBean {

    private static final StestLogger LOGGER = StestLogger
            .getLogger(AutomationServiceBeanImpl.class.getName());


    /**
     * Removes stale external integration adapters, then either calls handleDeleteAdapters for a
     * cloud instance or probes each adapter over RMI otherwise.
     */
    @Override
    protected ALMStatusVO handleDeleteUnregisteredAdapters(Session session) throws Exception,
            RemoteException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteUnregisteredAdapters");
        LOGGER.debug("**handleDeleteUnregisteredAdapters");
        LOGGER.debug("**Cloud: " + ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE);

        List externalToolAdapterList = TestAdapterFactory.getAllAdaptersByCategoryId(session,
                "EXTERNAL-INTEGRATION-TYPE");
        LOGGER.debug("In handleDeleteUnregisteredAdapters---externalToolAdapterList===>" + externalToolAdapterList);

        for (Iterator iter = externalToolAdapterList.iterator(); iter.hasNext();) {
            TestAdapter adapter = (TestAdapter) iter.next();
            // Deploy, environment, build, JMeter, LoadRunner and Cucumber adapters are never
            // removed by the staleness check.
            if (!(adapter.getType().getDomainId().equalsIgnoreCase("DEPLOY_ADAPTER"))
                    && !(adapter.getType().getDomainId().equalsIgnoreCase("ENVIRONMENT_ADAPTER"))
                    && !(adapter.getType().getDomainId().equalsIgnoreCase("BUILD_ADAPTER"))
                    && !(adapter.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER"))
                    && !(adapter.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER"))
                    && !(adapter.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-CUCUMBER"))) {
                // Compare server side time with the adapter's last update time
                Timestamp currentTime = new Timestamp(System.currentTimeMillis());
                // The last update time is read without a null check here, unlike in
                // handleDeleteAdapters.
                Timestamp lastUpdatedOn = adapter.getLastUpdatedOn();
                //Checking the time interval between lastUpdatedOn and currentTime
                Long differenceInTime = (currentTime.getTime()) - (lastUpdatedOn.getTime());
                // Elapsed milliseconds become whole minutes, so an adapter is removed only once
                // the difference exceeds the configured interval by at least a full minute.
                differenceInTime = (differenceInTime / (1000 * 60));
                Long timeInterval = new Long(
                        ALMApplicationProperties.ADAPTER_STATUS_CHECK_TIME_INTERVAL_IN_MIN_EXTERNAL_INTEGRATION);
                if (differenceInTime > timeInterval) {
                    TestAdapter testAdapterNew = TestAdapterFactory.findByPrimaryKey(session, adapter.getId());
                    session.delete(testAdapterNew);
                }//End if(differenceInTime>timeInterval)
            }//End if(!adapter.getType().getDomainId())
        }//End of for loop

        // The cloud flag is compared trimmed and case-insensitively; a value other than "Y" or "N"
        // runs neither branch.
        if (ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim().equalsIgnoreCase("Y")) {
            this.handleDeleteAdapters(session);
        }
        if (ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim().equalsIgnoreCase("N")) {
            List testAdapterList = TestAdapterFactory.getAllItems(session);
            LOGGER.debug("In handleDeleteUnregisteredAdapters---RMI mode===>" + testAdapterList);
            TestExecutionServiceBeanImpl testExecutionService = new TestExecutionServiceBeanImpl();

            for (Iterator iter = testAdapterList.iterator(); iter.hasNext();) {
                TestAdapter testAdapter = (TestAdapter) iter.next();
                if (!testAdapter.getType().getDomainId().equalsIgnoreCase("DEPLOY_ADAPTER")
                        && !testAdapter.getType().getDomainId().equalsIgnoreCase("ENVIRONMENT_ADAPTER")
                        && !(testAdapter.getType().getDomainId().equalsIgnoreCase("BUILD_ADAPTER"))
                        && !(testAdapter.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER"))
                        && !(testAdapter.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER"))
                        && !(testAdapter.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-CUCUMBER"))) {
                    LOGGER.debug("In handleDeleteUnregisteredAdapters---RMI mode inside if loop===>" +
                            testAdapter.getType().getDomainId());
                    AutomationEngine automationEngine = null;
                    try {
                        try {
                            automationEngine = testExecutionService.getAutomationEngine
                                    (testAdapter.getIp(), testAdapter.getName());
                        } catch (StestException ex) {

                            LOGGER.debug("Inside catch for connection!!!!!!!!");

                            // Cleanup runs only when the message names the RMI error key; any
                            // other StestException is swallowed and leaves the engine null, so the
                            // adapter is kept.
                            if (ex != null && ex.getMessage().contains("alm.texec.errors.RMIerror")) {
                                LOGGER.debug("ex===msg===>" + ex.getMessage());
                                LOGGER.debug("**adapter.getId(): in catch------" + testAdapter.getId());
                                //If testRunDetailList found with test adapter id, then it will delete them
                                List testRunDetailList = TestRunDetailFactory.findByAdapterId(session, testAdapter.getId());
                                //For stopping the run updating the schedule status as stop
                                if (null != testRunDetailList) {
                                    // Each run detail stores a serialized TestRunVO; its schedule,
                                    // when present, is stopped with the disconnect comment before
                                    // the detail is deleted.
                                    for (Iterator itr1 = testRunDetailList.iterator(); itr1.hasNext();) {
                                        TestRunDetail testrunDetail = (TestRunDetail) itr1.next();
                                        AutomationUtilities automationUtilities = new AutomationUtilities();
                                        Object obj = automationUtilities.getBytesAsObject(testrunDetail.getData1());
                                        TestRunVO testRunVO = (TestRunVO) (TestRunVO) obj;
                                        if (testRunVO.getSchedule() != null) {
                                            testRunVO.getSchedule()
                                                    .setComments(ALMApplicationProperties.ALL_ADAPTER_DISCONNECTED);
                                            String scheduleStatus = "TEXEC_SCHEDULE_STATUS_STOPPED";
                                            ScheduleServiceBeanImpl scheduleService = new ScheduleServiceBeanImpl();
                                            // Update schedule status along with comments as stopped
                                            scheduleService.handleUpdateExecutedSchedule(session, testRunVO.getSchedule(),
                                                    scheduleStatus);
                                            session.delete(testrunDetail);
                                            session.flush();
                                        } else {
                                            session.delete(testrunDetail);
                                            session.flush();
                                        }
                                    } // end of for loop
                                }// end of if
                                // Clear the adapter id on the schedules
                                ScheduleFactory.updateAdapterId(session, testAdapter.getId());
                                session.flush();
                                session.delete(testAdapter);  // delete the adapter properly
                                session.flush();
                                LOGGER.debug("End of delete unregister adapters inside catch!!!!!!");
                            }
                        }
                        // An engine that answers but reports it no longer exists gets its
                        // schedules detached and the adapter removed; its run details are left
                        // untouched.
                        if (automationEngine != null) {
                            LOGGER.debug("automationEngine.isExist() " + automationEngine.isExist());
                            if (!(automationEngine.isExist())) {
                                LOGGER.debug("testAdapter.getInUseFlag() " + testAdapter.getInUseFlag());
                                // Clear the adapter id on the schedules
                                ScheduleFactory.updateAdapterId(session, testAdapter.getId());
                                session.flush();
                                TestAdapter testAdapterNew = TestAdapterFactory.findByPrimaryKey(session, testAdapter.getId());
                                session.delete(testAdapterNew);
                            }
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                }
            }//end of for loop 
        }//end of if
        StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteUnregisteredAdapters");
        // Always returns null; callers get no status object.
        return null;
    }

    /**
     * Removes automation adapters not updated within the configured interval, stopping their
     * scheduled runs and detaching schedules first.
     */
    @Override
    protected ALMStatusVO handleDeleteAdapters(Session session) throws Exception, RemoteException {
        LOGGER.debug("##### handleDeleteAdapters");
        try {
            // The generic automation adapters are appended to the "AUTO-TYPE" list so one pass
            // handles both categories.
            List adapterList = TestAdapterFactory.getAllAdaptersByCategoryId(session, "AUTO-TYPE");
            LOGGER.debug("##### handleDeleteAdapters adapterList===>" + adapterList);

            List genericAdapterList = TestAdapterFactory.getAllAdaptersByCategoryId(session, ApplicationProperties.DOMAIN_VALUES_CATEGORY_GENERIC_AUTOTYPE_ID);
            if (null != genericAdapterList) {
                if (!genericAdapterList.isEmpty() && genericAdapterList.size() > 0) {
                    LOGGER.debug("##### handleDeleteAdapters genericAdapterList not null and list size >0===>" + genericAdapterList.size());
                    for (int k = 0; k < genericAdapterList.size(); k++) {
                        adapterList.add(genericAdapterList.get(k));
                    }
                }
            }
            LOGGER.debug("##### handleDeleteAdapters adapterList size after adding generic types===>" + adapterList.size());

            for (Iterator itr = adapterList.iterator(); itr.hasNext();) {
                TestAdapter adap = (TestAdapter) itr.next();
                LOGGER.debug("##### handleDeleteAdapters inside for loop===>" + adapterList.size());

                // Unlike the external integration check, LoadRunner and Cucumber adapters are not
                // excluded here.
                if (!(adap.getType().getDomainId().equalsIgnoreCase("DEPLOY_ADAPTER"))
                        && !(adap.getType().getDomainId().equalsIgnoreCase("ENVIRONMENT_ADAPTER"))
                        && !(adap.getType().getDomainId().equalsIgnoreCase("BUILD_ADAPTER"))
                        && !(adap.getType().getDomainId().equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER"))) {

                    LOGGER.debug("##### handleDeleteAdapters inside if loop===>" + adap.getType().getDomainId());

                    // Compare server side time with the adapter's last update time (lastupdated on)
                    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
                    Timestamp lastUpdatedOn = adap.getLastUpdatedOn();
                    LOGGER.debug("##lastUpdatedOn:" + adap.getLastUpdatedOn());
                    //Checking the time interval between lastUpdatedOn and currentTime
                    Long differenceInTime = new Long(0);
                    // An adapter with no last update time is treated as 100 minutes stale, so it
                    // is removed whenever the configured interval is below 100.
                    if (null != lastUpdatedOn) {
                        differenceInTime = (currentTime.getTime()) - (lastUpdatedOn.getTime());
                        // Integer division truncates to whole minutes; for example 179,999 ms
                        // gives 2 minutes.
                        differenceInTime = (differenceInTime / (1000 * 60));
                    } else {
                        differenceInTime = new Long(100);
                    }
                    Long timeInterval = new Long(ALMApplicationProperties.ADAPTER_UPDATED_ON);
                    if (differenceInTime > timeInterval) {
                        // A failure while removing one adapter is logged and the loop moves on to
                        // the next adapter.
                        try {
                            LOGGER.debug("**adapter.getId():" + adap.getId());
                            //If testRunDetailList found with test adapter id, then it will delete them
                            List testRunDetailList = TestRunDetailFactory.findByAdapterId(session, adap.getId());
                            LOGGER.debug("## testRunDetailList:" + testRunDetailList);
                            //For stopping the run updating the schedule status as stop
                            for (Iterator itr1 = testRunDetailList.iterator(); itr1.hasNext();) {
                                TestRunDetail testrunDetail = (TestRunDetail) itr1.next();
                                AutomationUtilities automationUtilities = new AutomationUtilities();
                                Object obj = automationUtilities.getBytesAsObject(testrunDetail.getData1());
                                TestRunVO testRunVO = (TestRunVO) (TestRunVO) obj;
                                if (testRunVO.getSchedule() != null) {
                                    testRunVO.getSchedule()
                                            .setComments(ALMApplicationProperties.ALL_ADAPTER_DISCONNECTED);
                                    String scheduleStatus = "TEXEC_SCHEDULE_STATUS_STOPPED";
                                    ScheduleServiceBeanImpl scheduleService = new ScheduleServiceBeanImpl();
                                    // Update schedule status along with comments as stopped
                                    scheduleService.handleUpdateExecutedSchedule(session, testRunVO.getSchedule(),
                                            scheduleStatus);
                                    session.delete(testrunDetail);
                                    session.flush();
                                } else {
                                    session.delete(testrunDetail);
                                    session.flush();
                                }
                            }
                            // Clear the adapter id on the schedules
                            ScheduleFactory.updateAdapterId(session, adap.getId());
                            session.flush();

                            TestAdapter testAdapterNew = TestAdapterFactory.findByPrimaryKey(session, adap.getId());
                            session.delete(testAdapterNew);
                            session.flush();
                        } catch (Exception e) {
                            LOGGER.printStackTrace(e);
                        }
                    }//End if(differenceInTime>timeInterval)

                }//End if(!adapter.getType().getDomainId())
            }//End of for loop
        } catch (Exception e) {
            LOGGER.debug("exception while deletion");
            throw e;
        }


        return null;
    }

    /**
     * Builds one ScriptVO per step of a scenario test case version, copying each step's scripts on
     * the way; every entry is flagged as a scenario.
     */
    public List callStepsOfScenarioJunit(Session session, TestRunVO testRunVO, Long testCaseVersionId, String testCaseType,
                                         String executionPath) {
        LOGGER.debug("######## callStepsOfScenarioJunit : started #######");
        List<ScriptVO> scriptInnerListVO = new ArrayList<ScriptVO>();
        ScriptVO scriptVO;
        Long versionId = testRunVO.getTestCaseVersionVO().getVersionId().longValue();
        LOGGER.debug("version Id obtained from testRunVO:" + versionId);
        LOGGER.debug("version Id passed :" + testCaseVersionId);
        try {
            List stepsList = new ArrayList();
            stepsList = TestStepFactory.findIdAndCallTestCaseVersionAndOnFail(session, testCaseVersionId);
            TestCaseVersion testCaseEntity;
            DomainValues domainValue;
            String domainIdOnFail;
            String testcase = new String();
            String scriptPath = new String();
            // The library path is not reset per step, so a step whose configuration has no fixed
            // options keeps the path set by an earlier step.
            String junitLibraryPath = new String();
            Long stepId;
            Long caseVersionId;
            TestResourcesVersion testResourcesVersion = null;
            Collection resourceList = null;
            Long runPK = testRunVO.getId();
            String runPKStr = runPK.toString();
            String projectName = null;
            String fileName = "";
            String projectLocation = "";
            Long projectID;
            TestCaseVO testCaseVO;
            TestCase testCase1Entity;
            String configName;
            for (Iterator iter = stepsList.iterator(); iter.hasNext(); ) {
                Object[] row = (Object[]) iter.next();
                // Each row holds the step id, the test case version and the on-fail domain value,
                // in that order, as returned by the factory query.
                stepId = new Long(row[0].toString());
                testCaseEntity = (TestCaseVersion) row[1];
                domainValue = (DomainValues) row[2];
                LOGGER.debug("stepId #######" + stepId);
                caseVersionId = testCaseEntity.getId();
                domainIdOnFail = domainValue.getDomainId();
                LOGGER.debug("domainIdOnFail #######" + domainIdOnFail);
                LOGGER.debug("caseVersionId #######" + caseVersionId);

                testCase1Entity = testCaseEntity.getTestCase();
                testcase = testCase1Entity.getCaseId();
                LOGGER.debug("testcase #######" + testcase);

                scriptPath = testCaseEntity.getScriptLocation();
                LOGGER.debug("scriptPath" + scriptPath);
                testCaseVO = new TestCaseVO();
                testCaseVO.setScriptLocation(scriptPath);

                projectID = testCaseEntity.getTestConfigurationVersion().getTestConfiguration()
                        .getProject().getId();
                LOGGER.debug("project ID inside junit call steps:" + projectID);
                configName = testCaseEntity.getTestConfigurationVersion().getName();
                LOGGER.debug("configVersionName::" + configName);
                resourceList = testCaseEntity.getTestConfigurationVersion().getTestResourcesVersion();
                if (resourceList != null && !resourceList.isEmpty()) {
                    // Only the first resource version of the configuration is used; the loop
                    // breaks after one element, and the value carries over from the previous step
                    // when a later step's configuration has no resources.
                    for (Iterator itr = resourceList.iterator(); itr.hasNext(); ) {
                        testResourcesVersion = (TestResourcesVersion) itr.next();
                        break;
                    }
                }

                projectLocation = "";
                projectName = null;
                // The resource location is built only when a resource version is present
                if (testResourcesVersion != null) {
                    projectLocation = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_RESOURCE_LOCATION),
                            "//", testResourcesVersion.getTestResource().getType().getId().toString(),
                            "//", projectID.toString(), "//", testResourcesVersion.getId().toString());
                    LOGGER.debug("Project Location from config:" + projectLocation);
                    if (testResourcesVersion.getId() != null) {
                        projectName = testResourcesVersion.getId().toString();
                    }
                }

                /**
                 * Junit library path obtained from fixed configuration
                 */
                List fixedParamsList = TestConfigOptionsFactory.getFixedConfigOptionsByConfigVersionId(session, testCaseEntity
                        .getTestConfigurationVersion().getId());
                if (fixedParamsList != null && !fixedParamsList.isEmpty()) {
                    // Only the first fixed option of the configuration version supplies the
                    // library path.
                    TestConfigOptions fixedParam = (TestConfigOptions) fixedParamsList.get(0);
                    if (fixedParam != null) {
                        junitLibraryPath = fixedParam.getValue();
                    }
                }

                /**
                 * fileName from config jar file name
                 */
                fileName = "";
                if ((null != testResourcesVersion) && (null != testResourcesVersion.getFileLocation())) {
                    // The jar name is the text after the last "//" in the file location, so a
                    // location built with single slashes yields the whole string; for example
                    // "a//b//suite.jar" gives "suite.jar" and then the file name "suite".
                    String configJarName = testResourcesVersion.getFileLocation().substring(testResourcesVersion.getFileLocation()
                            .lastIndexOf("//") + 2, testResourcesVersion.getFileLocation().length());
                    LOGGER.debug("configJarName in scenario::" + configJarName);
                    fileName = configJarName.replace(".jar", "");
                    LOGGER.debug("fileName in scenario::" + fileName);
                }
                LOGGER.debug("Junit Library Path from config inside junit call stpes method:" + junitLibraryPath);
                LOGGER.debug("Junit Library Path inside junit call stpes method:" + junitLibraryPath);
                LOGGER.debug("executionPath::" + executionPath);
                LOGGER.debug("projectName::" + projectName);

                testCaseVO.setProjectLocation(projectLocation);
                testCaseVO.setProjectName(projectName);

                // project name, project location and execution folder path in step
                testRunVO.setTestCaseVO(testCaseVO);
                testRunVO.setExecutionFolderPath(executionPath);

                /**
                 * Replacing the junit libraries from runtime configuration,
                 * if runtime extension configuration is flag is y in fixed configuration
                 */
                if (fixedParamsList != null && !fixedParamsList.isEmpty()) {
                    LOGGER.debug("fixedParamsList aize::" + fixedParamsList.size());
                    TestConfigOptions fixedParams = (TestConfigOptions) fixedParamsList.get(0);
                    LOGGER.debug("fixedParams.getRunTimeExtensionFlag()::" + fixedParams.getRunTimeExtensionFlag());
                    // The runtime extension replaces the fixed library path only when the fixed
                    // option's flag is exactly "Y" (case-sensitive) and the run carries a
                    // non-empty runtime extension id; a blank runtime value clears the path rather
                    // than keeping the fixed one.
                    if (fixedParams.getRunTimeExtensionFlag().equals("Y") && testRunVO.getRuntimeExtensionId() != null && !("").equals(testRunVO.getRuntimeExtensionId())) {
                        LOGGER.debug("testRunVO.getRuntimeExtensionId()::" + testRunVO.getRuntimeExtensionId());

                        List runTimeOptionsList = TestConfigOptionsFactory.getConfigOptionsByRunTimeConfigurationId(session, testRunVO.getRuntimeExtensionId());
                        if (runTimeOptionsList != null && !runTimeOptionsList.isEmpty()) {
                            TestConfigOptions testConfigOptions = (TestConfigOptions) runTimeOptionsList.get(0);
                            LOGGER.debug("testConfigParam value::" + testConfigOptions.getValue());
                            if (!("").equals(testConfigOptions.getValue()) && null != testConfigOptions.getValue()) {
                                junitLibraryPath = testConfigOptions.getValue();
                            } else {
                                junitLibraryPath = "";
                            }
                        }
                    }
                }

                // A missing script file stops the whole build of the list: it is rethrown as
                // StestException and then turned into StestSystemException below, while any other
                // exception is logged and the steps gathered so far are returned.
                try {
                    AutomationUtilities
                            .copyTestScriptsSTM(testRunVO, testCaseType, stepId);
                } catch (FileNotFoundException ex) {
                    LOGGER.debug("Exception occurred while copying the test script(s).");
                    throw new StestException(ex);
                }

                scriptVO = new ScriptVO();
                String datapool = testRunVO.getDatapool();
                String runArguments = testRunVO.getRunArguments();
                LOGGER.debug("RunArguments : " + runArguments);
                LOGGER.debug("datapool : " + datapool);
                scriptVO.setDatapool(datapool);
                scriptVO.setRunArguments(runArguments);
                LOGGER.debug(scriptVO.getRunArguments() + "RunArguments ");
                scriptVO.setProjectName(projectName);
                scriptVO.setScriptLocation(scriptPath);
                scriptVO.setJunitLibraryPath(junitLibraryPath);
                scriptVO.setCaseId(testcase);
                scriptVO.setStepId(stepId);
                scriptVO.setTestRunId(runPKStr);
                scriptVO.setFileName(fileName);
                scriptVO.setOnFail(domainIdOnFail);
                scriptVO.setScenario(true);
                scriptInnerListVO.add(scriptVO);
            }
        } catch (StestException stestEx) {
            throw new StestSystemException(stestEx);
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
        }
        return scriptInnerListVO;
    }
}
