package com.tcs.stest.alm.service;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.tcs.stest.alm.entity.TestConfiguration;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.ImportTestConfigVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.alm.vo.tcase.TestSuiteConfigVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation that turns SoapUI project and suite properties into stored test
 * configurations.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
     * Builds test configurations from a test resource project file and creates, updates or selects
     * them for each requested test suite.
     */
    @Override
    protected ALMStatusVO handleCreateTestConfigurationsForAutoImport(Session session, TenantVO tenantVO, ImportTestConfigVO importTestConfigVO) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateTestConfigurationsForAutoImport");
        ALMStatusVO statusVO = new ALMStatusVO();
        List testSuiteConfigVersionidList = new ArrayList();
        try {
            importTestConfigVO.getTestResourceId();
            Long testResourceVersionId = importTestConfigVO.getTestResourceVersionId();
            Long teamId = importTestConfigVO.getTeamId();
            TestResourcesVersion testResourcesVersion = TestResourcesVersionFactory.findByPrimaryKey(session, testResourceVersionId);
            if (testResourcesVersion != null) {
                String resourceLocation = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_RESOURCE_LOCATION);
                // The resource root is validated before the version's file location is appended to
                // it.
                StestUtilities.checkIfValidPath(resourceLocation);
                // The file location is concatenated directly, so it must carry any separator it
                // needs.
                File sourceFile = new File((resourceLocation + testResourcesVersion.getFileLocation()));
                LOGGER.debug("sourceFile  " + sourceFile.getAbsolutePath());
                WsdlProject wsdlProject = new WsdlProject(sourceFile.getAbsolutePath());
                LOGGER.debug("Sopa UI project " + wsdlProject);
                TestConfigVO testConfigVO = new TestConfigVO();
                testConfigVO.setProjectId(importTestConfigVO.getProjectId());
                testConfigVO.setUserPk(importTestConfigVO.getUserPK());
                testConfigVO.setGroupIdCsv(importTestConfigVO.getGroupIdCsv());
                testConfigVO.setRoleIdCsv(importTestConfigVO.getRoleIdCsv());
                testConfigVO.setUserId(importTestConfigVO.getUserId());
                testConfigVO.setAutomationTypeVO(importTestConfigVO.getAutomationTypeVO());
                testConfigVO.setRaftConfigFlag(importTestConfigVO.getRaftConfigFlag());
                Map fixedConfigOptionsMap = new HashMap();
                Map configOptionsMap = new HashMap();
                // The resource version id is stored as a string option under this fixed key.
                configOptionsMap.put("TEST-RESOURCE-PROJECT-LIBRARY", String.valueOf(importTestConfigVO.getTestResourceVersionId()));
                String runTimeConfigCSV = "";
                int projectPropertyCount = wsdlProject.getPropertyCount();
                for (int propCount = 0; propCount < projectPropertyCount; propCount++) {
                    TestProperty testProperty = wsdlProject.getPropertyAt(propCount);
                    // Read-only properties are skipped, so only editable values become runtime
                    // options.
                    if (!testProperty.isReadOnly()) {
                        // The PR_ prefix for project properties and the TS_ prefix for suite
                        // properties keep same-named properties apart in configOptionsMap.
                        String propertyName = "PR_" + testProperty.getName();
                        configOptionsMap.put(propertyName, testProperty.getValue());
                        // Names are joined with commas and no leading separator. For example,
                        // properties Endpoint and Timeout give "PR_Endpoint,PR_Timeout".
                        if (runTimeConfigCSV.equals("")) {
                            runTimeConfigCSV = propertyName;
                        } else {
                            runTimeConfigCSV = runTimeConfigCSV + "," + propertyName;
                        }
                    }
                }
                LOGGER.debug(" First configOptionsMap " + configOptionsMap);
                LOGGER.debug(" First runTimeConfigCSV " + runTimeConfigCSV);
                List selectedTestSuiteList = importTestConfigVO.getTestSuiteConfigurations();
                // A null or empty suite list still ends in a successful status, with an empty
                // entity list.
                if (selectedTestSuiteList != null && !selectedTestSuiteList.isEmpty()) {
                    int selectedTestSuiteCount = selectedTestSuiteList.size();
                    for (int selTestSuiteCount = 0; selTestSuiteCount < selectedTestSuiteCount; selTestSuiteCount++) {
                        TestSuiteConfigVO testSuiteConfigVO = (TestSuiteConfigVO) selectedTestSuiteList.get(selTestSuiteCount);
                        String testSuiteName = testSuiteConfigVO.getName();
                        WsdlTestSuite wsdlTestSuite = wsdlProject.getTestSuiteByName(testSuiteName);
                        int testsuitePropertiesCount = wsdlTestSuite.getPropertyCount();
                        for (int testSuitePropCount = 0; testSuitePropCount < testsuitePropertiesCount; testSuitePropCount++) {
                            TestProperty testProperty = wsdlTestSuite.getPropertyAt(testSuitePropCount);
                            if (!testProperty.isReadOnly()) {
                                String propertyName = "TS_" + testProperty.getName();
                                configOptionsMap.put(propertyName, testProperty.getValue());
                                if (runTimeConfigCSV.equals("")) {
                                    runTimeConfigCSV = propertyName;
                                } else {
                                    runTimeConfigCSV = runTimeConfigCSV + "," + propertyName;
                                }
                            }
                        }
                        LOGGER.debug(" testSuiteName  " + testSuiteName + "configOptionsMap " + configOptionsMap);
                        LOGGER.debug(" testSuiteName  " + testSuiteName + "runTimeConfigCSV " + runTimeConfigCSV);
                        // The configuration name is the project name and the suite name joined by
                        // "_". For example, project Billing and suite Smoke give "Billing_Smoke".
                        testConfigVO.setName(wsdlProject.getName() + "_" + testSuiteName);
                        testConfigVO.setDescription("");
                        testConfigVO.setConfigOptionsMap(configOptionsMap);
                        testConfigVO.setRunTimeConfigCSV(runTimeConfigCSV);
                        testConfigVO.setFixedConfigOptionsMap(fixedConfigOptionsMap);
                        testConfigVO.setTeamId(teamId);
                        // Actions are matched ignoring case. An action other than Create, Update
                        // or Select adds nothing to the result.
                        if (testSuiteConfigVO.getAction().equalsIgnoreCase("Create")) {
                            testConfigVO.setTabType("Workspace");
                            testConfigVO.setCheckInFlag(true);
                            ALMStatusVO createTestConfigstatusVO = handleSaveTestConfiguration(session, tenantVO, testConfigVO);
                            LOGGER.debug(" createTestConfigstatusVO " + createTestConfigstatusVO);
                            LOGGER.debug(" statusVO getEntityId" + createTestConfigstatusVO.getEntityId());
                            String configIdStr = createTestConfigstatusVO.getEntityId();
                            TestConfigurationVersion uncommittedVersionEntity = null;
                            TestConfigurationVersion workingVersionEntity = null;
                            TestConfiguration testConfigEntity = null;
                            Long configVersionId = null;
                            if (configIdStr != null) {
                                // A non-numeric entity id fails here and is reported as a
                                // StestSystemException.
                                Long configId = new Long(configIdStr);
                                testConfigEntity = TestConfigurationFactory.findByPrimaryKey(session, configId);
                                uncommittedVersionEntity = testConfigEntity.getUncommittedVersion();
                                workingVersionEntity = testConfigEntity.getWorkingVersion();
                                // A pending uncommitted version held by a different user blocks
                                // the import. This assumes getLockedBy() is set whenever an
                                // uncommitted version exists.
                                if ((uncommittedVersionEntity != null) && (!testConfigEntity.getLockedBy().getId().equals(testConfigVO.getUserPk()))) {
                                    String msg = "alm.shared.errors.testConfigAnotherUserActedOnTestData";
                                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                                    throw new StestException(msg);
                                }
                                // The version reported back depends on the lock. If the current
                                // user holds the lock, the uncommitted version is used. If another
                                // user holds it, the working version is used. If the configuration
                                // is unlocked, the working version is used, or the uncommitted one
                                // when there is no working version yet.
                                if (testConfigEntity.getLocked().equals("Y")) {
                                    if (testConfigEntity.getLockedBy().getId().equals(testConfigVO.getUserPk())) {
                                        configVersionId = testConfigEntity.getUncommittedVersion().getId();
                                    } else {
                                        configVersionId = testConfigEntity.getWorkingVersion().getId();
                                    }
                                } else {
                                    if (testConfigEntity.getWorkingVersion() != null) {
                                        configVersionId = testConfigEntity.getWorkingVersion().getId();
                                    } else {
                                        configVersionId = testConfigEntity.getUncommittedVersion().getId();
                                    }
                                }
                                LOGGER.debug("configVersionId::" + configVersionId);
                            }
                            LOGGER.debug("final configVersionId::" + configVersionId);
                            // A Create whose save returned no entity id is left out of the result
                            // list.
                            if (configVersionId != null) {
                                testSuiteConfigVO.setConfigId(configVersionId.toString());
                                testSuiteConfigVersionidList.add(testSuiteConfigVO);
                            }
                        } else if (testSuiteConfigVO.getAction().equalsIgnoreCase("Update")) {
                            LOGGER.debug(" Operation was " + testSuiteConfigVO.getAction());
                            // For Update, configId carries a configuration version id, so the
                            // owning configuration is found through that version.
                            String testConfigVersionIdstr = testSuiteConfigVO.getConfigId();
                            LOGGER.debug(" testConfigIdstr " + testConfigVersionIdstr);
                            if (testConfigVersionIdstr != null) {
                                ALMStatusVO updateStatusVo = null;
                                Long testConfigVersionId = new Long(testConfigVersionIdstr);
                                ALMQueryVO queryVO = new ALMQueryVO();
                                queryVO.setProjectId(importTestConfigVO.getProjectId());
                                queryVO.setUserPK(importTestConfigVO.getUserPK());
                                queryVO.setRoleIdCsv(importTestConfigVO.getRoleIdCsv());
                                queryVO.setGroupIdCsv(importTestConfigVO.getGroupIdCsv());
                                queryVO.setUserId(importTestConfigVO.getUserId());
                                TestConfigurationVersion testConfigurationVersion = TestConfigurationVersionFactory.findByPrimaryKey(session, testConfigVersionId);
                                Long testConfigId = testConfigurationVersion.getTestConfiguration().getId();
                                // The configuration is checked out before saving. The entity id
                                // returned by checkout is the new uncommitted version id, and it
                                // replaces configId in the returned suite entry.
                                updateStatusVo = handleTestConfigurationCheckOut(session, testConfigId, importTestConfigVO.getUserPK(), queryVO, null);
                                Long uncommitedVersionTestConfigId = new Long(updateStatusVo.getEntityId());
                                testConfigVO.setId(testConfigId);
                                testConfigVO.setCheckInFlag(false);
                                TestConfiguration testConfig = null;
                                testConfig = TestConfigurationFactory.findByPrimaryKey(session, testConfigId);
                                // The configuration is refreshed so that the scope flag is read
                                // after checkout has changed its state.
                                session.refresh(testConfig);
                                LOGGER.debug(" Working version  " + testConfigVersionIdstr + " uncommitedVersionTestConfigId " + uncommitedVersionTestConfigId);
                                String tabType = "Workspace";
                                // Scope flag "G" selects the Global tab. Any other value keeps
                                // Workspace.
                                if ("G".equals(testConfig.getScopeFlag())) {
                                    tabType = "Global";
                                }
                                LOGGER.debug("testConfig.getScopeFlag():" + testConfig.getScopeFlag());
                                testConfigVO.setTabType(tabType);
                                // With checkInFlag false, check-in runs as its own step right
                                // after the save.
                                handleSaveTestConfiguration(session, tenantVO, testConfigVO);
                                handleTestConfigurationCheckIn(session, tenantVO, testConfigVO);
                                LOGGER.debug(" checked outes sucessfully   ");
                                testSuiteConfigVO.setConfigId(uncommitedVersionTestConfigId.toString());
                                testSuiteConfigVersionidList.add(testSuiteConfigVO);
                            } else {
                                new StestException("Invalid  Configuration");
                            }
                        } else if (testSuiteConfigVO.getAction().equalsIgnoreCase("Select")) {
                            // Select passes the entry through unchanged, keeping the configId it
                            // arrived with.
                            testSuiteConfigVersionidList.add(testSuiteConfigVO);
                        }
                    }
                }
                // Result entries keep the order of the selected suites.
                statusVO.setEntityIdList(testSuiteConfigVersionidList);
                statusVO.setSuccessful(true);
            } else {
                // An unknown resource version id returns an unsuccessful status with no entity
                // list.
                statusVO.setSuccessful(false);
                new StestException("Invalid  ResourceVersionId");
            }
        } catch (StestException e) {
            // StestException is rethrown as is. Any other failure is wrapped in
            // StestSystemException.
            LOGGER.printStackTrace(e);
            throw e;
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            // Ending the instrument in finally pairs it with the start on every exit path.
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateTestConfigurationsForAutoImport");
        }
        return statusVO;
    }

}
