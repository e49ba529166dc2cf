package com.tcs.stest.alm.service;
import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamServer;
import com.healthmarketscience.rmiio.SimpleRemoteInputStream;
import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetValues;
import com.tcs.stest.alm.entity.tcase.DatasetValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseImpl;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.rplan.TestCaseVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.Zip;
import com.tcs.stest.base.vo.TenantVO;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.ejb.SessionBean;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;

/**
 * This session bean prepares script descriptors for the automation engine, packs the scripts, and
 * ships them to the engine.
 */
public class AutomationServiceBeanImpl
		extends AutomationServiceBean
		implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(AutomationServiceBeanImpl.class.getName());

	/**
	 * Accepts a list of TestRunVO objects and converts them into
	 * equivalent scriptVO that will be passed to AutomationEngine for
	 * executing the test case.
	 * 
	 * @param session
	 *            session.
	 * @param tenantVO
	 *            tenantVO.
	 * @param testRunVOList
	 *            testRunVOList.
	 * @param automationEngine
	 *            automationEngine.
	 * @param executionFolderId
	 *            executionFolderId
	 * @param automationType
	 *            the automation type.
	 * @return List has scriptVOList.
	 * @throws RemoteException
	 *             on Remote Exception.
	 * @throws IOException
	 *             on IO Exception.
	 * @throws StestException
	 *             when no script is found.
	 * @throws StestSystemException
	 *             on exception.
	 */
	protected List handleInvokeAutomaticExecution(Session session,
			TenantVO tenantVO, List<TestRunVO> testRunVOList,
			AutomationEngine automationEngine, String executionFolderId,
			String automationType) throws RemoteException, IOException,
			StestException {
		// This is declared outside the loop and only assigned in the JUnit branch. A run whose
		// configuration has no fixed options therefore keeps the library path left by an earlier
		// run in the same list.
		String junitLibraryPath = null;
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleInvokeAutomaticExecution");
		List listOfTestRunDetails = new ArrayList();
		TestRunVO testRunVO = null;

		List execution = null;
		String executionFolderPath;

		executionFolderPath = executionFolderId;

		String tmpDirStr = System.getProperty("java.io.tmpdir");

		ReqAndTestCaseServiceUtilities.throwErrorIfNull(tmpDirStr,
				"tmpDirStr");

		String executionFolderTest = null;
		executionFolderTest = StestUtilities.stringConcat(tmpDirStr,
				File.separator, executionFolderPath);
		// The path is validated before the folder is created. The zip step later packs this same
		// folder.
		StestUtilities.checkIfValidPath(executionFolderTest);
		// The mkdir result is not checked, so an existing folder from an earlier call is reused as
		// is.
		new File(executionFolderTest).mkdir();

		List<ScriptVO> scriptListVO = new ArrayList<ScriptVO>();
		LOGGER.debug("testRunVOList.size(): " + testRunVOList.size());
		int testRunCount;
		Long tenantId = null;
		tenantId = tenantVO.getId();
		LOGGER.debug("tenantId>>>>> : " + tenantId);

		for (testRunCount = 0; testRunCount < testRunVOList.size(); testRunCount++) {
			Collection colSetToCaseMap = new ArrayList();
			testRunVO = (TestRunVO) testRunVOList.get(testRunCount);
			Dataset dataSet = null;
			String targetAppURL = testRunVO.getTargetAppUrl();
			String browser = testRunVO.getBrowser();
			String testCaseName = testRunVO.getTestCaseVO().getName();
			String caseId = testRunVO.getTestCaseVersionVO().getCaseId();
			Long versionId = testRunVO.getTestCaseVersionVO().getVersionId()
					.longValue();
			LOGGER.debug("versionId" + versionId);
			TestCaseVersion testCaseEntity = TestCaseVersionFactory
					.findByPrimaryKey(session, versionId);

			try {
				// Only these automation types produce ScriptVOs. For any other type the loop adds
				// nothing, but each run is still looked up.
				if ((automationType != null && automationType
						.equalsIgnoreCase("AUTO-TYPE-RFT"))
						|| (automationType
								.equalsIgnoreCase("AUTO-TYPE-QTP"))
						|| (automationType
								.equalsIgnoreCase("AUTO-TYPE-JUNIT"))
						|| (automationType
								.equalsIgnoreCase("AUTO-TYPE-SOAPUI"))
						|| (automationType
								.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER"))
						|| (automationType
								.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER"))
						|| (automationType
								.equalsIgnoreCase("AUTO-TYPE-CUCUMBER"))
						|| automationType
								.startsWith("GENERIC-AUTO-TYPE")) {
					String caseType = testRunVO.getTestCaseVO().getCaseType()
							.trim();

					// Only TEST_CASE and TEST_SCENARIO case types are handled. Runs of any other
					// type are skipped without an entry in the result.
					if (caseType
							.equalsIgnoreCase("TEST_CASE")) {

						LOGGER.debug("****AutomationEngine started in adapterService BeanImpl**** ");
						TestCase testCase1Entity = new TestCaseImpl();
						ScriptVO scriptVO = new ScriptVO();
						Long runPK = testRunVO.getId();
						String runPKStr = runPK.toString();
						testCase1Entity = testCaseEntity.getTestCase();
						String testcase = testCase1Entity.getCaseId();
						LOGGER.debug("handleInvokeAutomaticExecution# caseId"
								+ testCase1Entity.getCaseId());
						String scriptPath = testCaseEntity.getScriptLocation();
						String runScriptPath = null;
						if (automationType != null
								&& automationType
										.startsWith("GENERIC-AUTO-TYPE")) {
							runScriptPath = testCaseEntity
									.getRunScriptFileLocation();
						}
						LOGGER.debug("handleInvokeAutomaticExecution# scriptPath"
								+ scriptPath);
						LOGGER.debug("handleInvokeAutomaticExecution# runScriptPath"
								+ runScriptPath);
						TestCaseVO testCaseVO = new TestCaseVO();
						testCaseVO.setScriptLocation(scriptPath);
						if (automationType != null
								&& automationType
										.startsWith("GENERIC-AUTO-TYPE")) {
							testCaseVO.setRunScriptLocation(runScriptPath);
						}
						String projectName = "";
						String soapUIxmlFileName = "";
						LOGGER.debug("handleInvokeAutomaticExecution# projectName"
								+ projectName);
						String projectLocation = "";

						LOGGER.debug("automationType: " + automationType);

						String configJarName = null;
						if (automationType != null
								&& automationType
										.equalsIgnoreCase("AUTO-TYPE-JUNIT")) {
							Long setToCaseMapId = testRunVO
									.getTestSetTestCasesMapVO().getId();
							LOGGER.debug("setToCaseMapId::" + setToCaseMapId);
							TestConfigurationVersion testConfigVersion = SetToCaseMapFactory
									.findByPrimaryKey(session, setToCaseMapId)
									.getTestConfigurationVersion();
							TestResourcesVersion testResourcesVersion = null;
							String configVersionName = testConfigVersion
									.getName();
							LOGGER.debug("configVersionName Name:"
									+ configVersionName);
							Long projectID = null;
							if (testConfigVersion.getTestConfiguration()
									.getProject() != null) {
								projectID = testConfigVersion
										.getTestConfiguration().getProject()
										.getId();
							}
							LOGGER.debug("Project ID:" + projectID);
							Collection resourceList = testConfigVersion
									.getTestResourcesVersion();
							if (resourceList != null && !resourceList.isEmpty()) {
								Iterator itr = resourceList.iterator();

								// Only the first resource of the configuration version is used.
								// Which one comes first depends on the collection's order.
								testResourcesVersion = (TestResourcesVersion) itr
										.next();
							}

							// Without a resource the JUnit run cannot locate its jar, so this
							// fails early. That also makes the null checks below always pass.
							StestUtilities
									.throwErrorIfNull(testResourcesVersion,
											"testResourcesVersion");
							if (testResourcesVersion != null
									&& testResourcesVersion.getFileLocation() != null) {

								// This keeps everything after the last "//" in the stored
								// location. For example, "//4//9//21//lib.jar" gives "lib.jar".
								configJarName = testResourcesVersion
										.getFileLocation()
										.substring(
												testResourcesVersion
														.getFileLocation()
														.lastIndexOf("//") + 2,
												testResourcesVersion
														.getFileLocation()
														.length());

							}
							LOGGER.debug("configJarName::" + configJarName);
							String runTimeFlag = "";
							Long projectORTenantId = null;
							List fixedParamsList = TestConfigOptionsFactory
									.getFixedConfigOptionsByConfigVersionId(
											session,
											testConfigVersion.getId());
							if (fixedParamsList != null
									&& !fixedParamsList.isEmpty()) {
								// Only the first fixed option supplies the library path and
								// runtime flag.
								TestConfigOptions fixedParam = (TestConfigOptions) fixedParamsList
										.get(0);
								if (fixedParam != null) {
									junitLibraryPath = fixedParam.getValue();
									LOGGER.debug("Library Path from config:"
											+ junitLibraryPath);
									runTimeFlag = fixedParam
											.getRunTimeExtensionFlag();
								}

							}

							if (testResourcesVersion != null) {
								String testResScopeFlag = testResourcesVersion
										.getTestResource().getScopeFlag();
								LOGGER.debug("testResScopeFlag::"
										+ testResScopeFlag);
								// Scope "G" stores the resource under the tenant id; any other
								// scope stores it under the project id. The project id may be null
								// when the configuration has no project.
								if (testResScopeFlag.equals("G")) {
									projectORTenantId = tenantId;
								} else {
									projectORTenantId = projectID;
								}
								LOGGER.debug("projectOrTenantId::"
										+ projectORTenantId);
								projectLocation = StestUtilities
										.getAttachmentPath(
												session,
												ALMApplicationProperties.TEST_RESOURCE_LOCATION)
										+ "//"
										+ testResourcesVersion
												.getTestResource().getType()
												.getId() + "//"
										+ projectORTenantId + "//"
										+ testResourcesVersion.getId();
							}
							LOGGER.debug("Project Location:" + projectLocation);
							String fileName = null;
							if (configJarName != null) {
								// This removes every ".jar" occurrence, not just the suffix. For
								// example, "suite.jar" gives "suite".
								fileName = configJarName
										.replace(
												".jar",
												"");
							}
							LOGGER.debug("fileName ::" + fileName);
							scriptVO.setFileName(fileName);
							LOGGER.debug("final project name::" + projectName);

							if (testResourcesVersion != null) {
								projectName = testResourcesVersion.getId()
										.toString();
							}
							LOGGER.debug("before run time extension::");
							if (fixedParamsList != null
									&& !fixedParamsList.isEmpty()) {
								LOGGER.debug("fixedParamsList aize::"
										+ fixedParamsList.size());
								TestConfigOptions fixedParams = (TestConfigOptions) fixedParamsList
										.get(0);
								LOGGER.debug("fixedParams.getRunTimeExtensionFlag()::"
										+ fixedParams
												.getRunTimeExtensionFlag());
								// A runtime extension replaces the library path taken from the
								// fixed option, but only when the fixed option is flagged "Y" and
								// the run names an extension. A blank extension value clears the
								// path to "" rather than keeping the fixed one.
								if (fixedParams.getRunTimeExtensionFlag()
										.equals(
												"Y")
										&& testRunVO.getRuntimeExtensionId() != null
										&& !""
												.equals(testRunVO
														.getRuntimeExtensionId())) {
									LOGGER.debug("testRunVO.getRuntimeExtensionId()::"
											+ testRunVO
													.getRuntimeExtensionId());

									List runTimeOptionsList = TestConfigOptionsFactory
											.getConfigOptionsByRunTimeConfigurationId(
													session, testRunVO
															.getRuntimeExtensionId());
									if (runTimeOptionsList != null
											&& !runTimeOptionsList.isEmpty()) {
										TestConfigOptions testConfigOptions = (TestConfigOptions) runTimeOptionsList
												.get(0);
										LOGGER.debug("testConfigParam value::"
												+ testConfigOptions.getValue());
										if (!""
												.equals(testConfigOptions
														.getValue())
												&& testConfigOptions.getValue() != null) {
											junitLibraryPath = testConfigOptions
													.getValue();
										} else {
											junitLibraryPath = "";
										}
									}
								}

							}

						} else if (automationType
								.equalsIgnoreCase("AUTO-TYPE-QTP")) {

							// This takes the text between the first two "/" characters. For
							// example, "/proj/main.qtp" gives "proj". The result is null if the
							// path has no second slash.
							projectName = StringUtils.substringBetween(
									scriptPath, "/", "/");

							projectLocation = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
									+ "/"
									+ testcase
									+ "/"
									+ versionId
									+ "/" + projectName + "/";

							Long dataSetId1 = testRunVO.getDataset_tc();
							Dataset dataSet1 = null;
							if (dataSetId1 != null) {
								dataSet1 = DatasetFactory.findByPrimaryKey(
										session, dataSetId1);
							}
							TestConfigurationVersion testConfig = null;
							copyQTPResources(session, testRunVO, testConfig,
									dataSet1, executionFolderPath, projectName,
									scriptVO, caseType, null);
							LOGGER.debug("scriptVO.libraryPath: "
									+ scriptVO.getLibraryPath());
						} else if (automationType
								.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")) {

							projectName = StringUtils.substringBetween(
									scriptPath, "/", "/");

							projectLocation = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
									+ "/"
									+ testcase
									+ "/"
									+ versionId
									+ "/";

							Long dataSetId1 = testRunVO.getDataset_tc();

							TestConfigurationVersion testConfig = null;
							copyJmeterResources(session, testRunVO, testConfig,
									executionFolderPath, scriptVO, caseType,
									null);
							LOGGER.debug("scriptVO.libraryPath(For jmeter testcase): "
									+ scriptVO.getLibraryPath());
						} else if (automationType
								.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER")) {
								projectName = StringUtils.substringBetween(scriptPath, "/", "/");
				
								// LoadRunner joins with the platform separator and omits the
								// project name, unlike the other script types.
								projectLocation = StestUtilities
								.getAttachmentPath(
										session,
										ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
								+ File.separator
								+ testcase
								+ File.separator
								+ versionId;
								LOGGER.debug("In HP LoadRunner, projectName: "+projectName);
								LOGGER.debug("In HP LoadRunner, Script Location: "+projectLocation);
							
						} else if (automationType
								.equalsIgnoreCase("AUTO-TYPE-CUCUMBER")) {

							projectName = StringUtils.substringBetween(
									scriptPath, "/", "/");

							projectLocation = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
									+ "/"
									+ testcase
									+ "/"
									+ versionId
									+ "/";

							Long dataSetId1 = testRunVO.getDataset_tc();

							TestConfigurationVersion testConfig = null;
							copyCucumberResources(session, testRunVO,
									testConfig, executionFolderPath, scriptVO,
									caseType, null);
							LOGGER.debug("scriptVO.libraryPath(For jmeter testcase): "
									+ scriptVO.getLibraryPath());
						} else if (automationType
								.equalsIgnoreCase("AUTO-TYPE-SOAPUI")) {
							TestResourcesVersion testResourcesVersion = TestCaseVersionFactory
									.findProjectLibraryByTestCaseVersionId(
											session, versionId);
							Map<String, Map> ProperiesMap = new HashMap<String, Map>();
							Long dataSetId1 = testRunVO.getDataset_tc();
							Long runtimeExtensionId = testRunVO
									.getRuntimeExtensionId();
							LOGGER.debug("runtimeExtensionId   "
									+ runtimeExtensionId);
							LOGGER.debug("dataSetId  " + dataSetId1);

							Map<String, String> projectProperiesMap = new HashMap<String, String>();
							Map<String, String> testSuiteProperiesMap = new HashMap<String, String>();
							Map<String, String> testCaseProperiesMap = new HashMap<String, String>();
							Map<String, String> testStepProperiesMap = new HashMap<String, String>();

							Long setToCaseMapId = testRunVO
									.getTestSetTestCasesMapVO().getId();
							LOGGER
									.debug("    settocase mapId in Automation service  "
											+ setToCaseMapId);

							List testConfigOptionList = TestConfigOptionsFactory
									.getConfigOptionsBySettoCaseMapId(session,
											versionId, setToCaseMapId);
							if (testConfigOptionList != null
									&& !testConfigOptionList.isEmpty()) {
								Iterator iter = testConfigOptionList.iterator();
								while (iter.hasNext()) {

									Object[] obj = (Object[]) iter.next();
									if (obj[1] != null) {
										String propertyName = obj[1].toString();
										String propertyValue = "";
										if (obj[2] != null) {
											propertyValue = obj[2].toString();
										}

										// Only names prefixed "PR_" or "TS_" are kept, and any
										// other name is dropped. Runtime extension options are
										// merged after these, so an option with the same name
										// overrides the set-to-case value.
										if (propertyName
												.startsWith("PR_")) {
											projectProperiesMap.put(
													propertyName, propertyValue);
										} else if (propertyName
												.startsWith("TS_")) {
											testSuiteProperiesMap.put(
													propertyName, propertyValue);
										}
									}
								}
							}
							if (runtimeExtensionId != null) {
								List runTimeTestConfigOptionList = TestConfigOptionsFactory
										.getConfigOptionsByRunTimeConfigurationId(
												session, runtimeExtensionId);

								if (runTimeTestConfigOptionList != null
										&& !runTimeTestConfigOptionList
												.isEmpty()) {
									LOGGER
											.debug("runTimeTestConfigOptionList  "
													+ runTimeTestConfigOptionList);
									Iterator iter = runTimeTestConfigOptionList
											.iterator();

									while (iter.hasNext()) {
										TestConfigOptions testConfigOption = (TestConfigOptions) iter
												.next();
										String propertyName = testConfigOption
												.getConfigName();
										String propertyValue = testConfigOption
												.getValue();
										if (propertyName
												.startsWith("PR_")) {
											projectProperiesMap.put(
													propertyName, propertyValue);
										} else if (propertyName
												.startsWith("TS_")) {
											testSuiteProperiesMap.put(
													propertyName, propertyValue);
										}
									}

								}
							}
							if (dataSetId1 != null) {
								List dataSetValuesList = DatasetValuesFactory
										.findByDataSetId(session, dataSetId1);

								if (dataSetValuesList != null
										&& !dataSetValuesList.isEmpty()) {
									Iterator iter = dataSetValuesList
											.iterator();

									while (iter.hasNext()) {
										DatasetValues dataSetValues = (DatasetValues) iter
												.next();

										// Dataset values feed only test case ("TC_") and test step
										// ("ST_") properties. Values with other prefixes are
										// ignored.
										if (dataSetValues
												.getInputParameter()
												.getName()
												.startsWith(
														"TC_")) {
											testCaseProperiesMap
													.put(
															dataSetValues
																	.getInputParameter()
																	.getName(),
															dataSetValues
																	.getValue());
										} else if (dataSetValues
												.getInputParameter()
												.getName()
												.startsWith(
														"ST_")) {
											testStepProperiesMap
													.put(
															dataSetValues
																	.getInputParameter()
																	.getName(),
															dataSetValues
																	.getValue());
										}
									}

								}
							}
							LOGGER.debug("projectProperiesMap   "
									+ projectProperiesMap);
							LOGGER.debug("testSuiteProperiesMap   "
									+ testSuiteProperiesMap);
							LOGGER.debug("testCaseProperiesMap   "
									+ testCaseProperiesMap);
							LOGGER.debug("testStepProperiesMap   "
									+ testStepProperiesMap);
							ProperiesMap.put("Project", projectProperiesMap);
							ProperiesMap.put("TestSuite", testSuiteProperiesMap);
							ProperiesMap.put("TestCase", testCaseProperiesMap);
							ProperiesMap.put("TestStep", testStepProperiesMap);
							scriptVO.setProperitesMap(ProperiesMap);

							String testResScopeFlag = testResourcesVersion
									.getTestResource().getScopeFlag();
							LOGGER.debug("testResScopeFlag::"
									+ testResScopeFlag);
							Long projectID = null;
							Long projectORTenantId = null;
							if (testResourcesVersion.getTestResource()
									.getProject() != null) {
								projectID = testResourcesVersion
										.getTestResource().getProject().getId();
								LOGGER.debug("Project ID:" + projectID);
							}
							// This uses the same tenant-or-project folder rule as the JUnit
							// branch, so the path built below matches where the resource file was
							// stored.
							if (testResScopeFlag.equals("G")) {
								projectORTenantId = tenantId;
							} else {
								projectORTenantId = projectID;
							}
							LOGGER.debug("projectOrTenantId::"
									+ projectORTenantId);
							String soapUIxmlfilePath = null;
							soapUIxmlfilePath = testResourcesVersion
									.getFileLocation();
							LOGGER.debug("soapUIxmlfilePath Path:"
									+ soapUIxmlfilePath);
							projectLocation = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_RESOURCE_LOCATION)
									+ "//"
									+ testResourcesVersion.getTestResource()
											.getType().getId() + "//"
									+ projectORTenantId + "//"
									+ testResourcesVersion.getId();
							LOGGER.debug("Project Location:" + projectLocation);
							String soapUIxmlPath = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_RESOURCE_LOCATION)
									+ soapUIxmlfilePath;
							LOGGER.debug(" soapUIxmlFullPath :"
									+ soapUIxmlPath);

							// This strips the project folder plus the two-character "//"
							// separator, leaving the name relative to the resource folder. For
							// example, with attachment root "/att" and file location
							// "//3//7//12//p.xml", the project location is "/att//3//7//12" and
							// the result is "p.xml". This only holds when the stored file location
							// starts with the same type, owner and version segments.
							soapUIxmlFileName = soapUIxmlPath
									.substring(projectLocation.length() + 2);

							LOGGER.debug(" soapUIxmlFileName  :"
									+ soapUIxmlFileName);

							scriptVO.setFileName(soapUIxmlFileName);

							projectName = testResourcesVersion.getId()
									.toString();
						} else if (automationType
								.startsWith("GENERIC-AUTO-TYPE")) {

							projectName = StringUtils.substringBetween(
									scriptPath, "/", "/");

							projectLocation = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
									+ "/"
									+ testcase
									+ "/"
									+ versionId
									+ "/" + projectName + "/";
							LOGGER.debug("generic projectName: " + projectName);
							LOGGER.debug("generic Script Location: "
									+ projectLocation);
							LOGGER.debug("scriptVO.libraryPath: in generic "
									+ scriptVO.getLibraryPath());
							TestConfigurationVersion testConfig = null;
							copyGenericAdapterResources(session, testRunVO,
									testConfig, executionFolderPath,
									projectName, scriptVO, caseType);

						} else {

							projectName = StringUtils.substringBetween(
									scriptPath, "/", "/");

							projectLocation = StestUtilities
									.getAttachmentPath(
											session,
											ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
									+ "/"
									+ testcase
									+ "/"
									+ versionId
									+ "/" + projectName + "/";
							LOGGER.debug("projectName: " + projectName);
							LOGGER.debug("Script Location: " + projectLocation);

						}
						LOGGER.debug("Project Name without Jar:" + projectName);
						testCaseVO.setProjectLocation(projectLocation);
						testCaseVO.setProjectName(projectName);
						testRunVO.setTestCaseVO(testCaseVO);
						// Every run shares the same execution folder under java.io.tmpdir. The
						// copy utilities below write into it.
						testRunVO.setExecutionFolderPath(executionFolderTest);
						LOGGER.debug("ProjectLocation = " + projectLocation);
						LOGGER
								.debug("ExecutionFolderTest = "
										+ executionFolderTest);

						if (automationType != null
								&& automationType
										.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")) {
							JMeterTestRunVO jmeterTestRunVO = new JMeterTestRunVO();
							jmeterTestRunVO.setJmeterJmxFileName(scriptPath);
							AutomationUtilities
									.copyAndUpdateTestScriptsJmeter(testRunVO,
											caseType, jmeterTestRunVO);
						} else if (automationType.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER")){
							LoadRunnerTestExecVO loadrunnerTestExecVO = new LoadRunnerTestExecVO();
							loadrunnerTestExecVO.setLrScriptLocation(scriptPath);
							AutomationUtilities
									.copyAndUpdateTestScriptsLoadRunner(testRunVO,
											caseType, loadrunnerTestExecVO);
						} else if (automationType != null
								&& automationType
										.equalsIgnoreCase("AUTO-TYPE-CUCUMBER")) {
							LOGGER.debug(" For Cucumber no need to copy the script. ");
						} else if (automationType != null
								&& automationType
										.startsWith("GENERIC-AUTO-TYPE")) {
							// Check script type
							String scriptSourceType = "File";
							// Script source type defaults to "File". Only file-based scripts are
							// copied into the execution folder.
							if (testCaseEntity != null
									&& testCaseEntity.getScriptSourceType() != null) {
								scriptSourceType = testCaseEntity
										.getScriptSourceType();
							}
							LOGGER
									.debug("scriptSourceType before copyTestScriptsSTM==>"
											+ scriptSourceType);
							if (scriptSourceType != null
									&& scriptSourceType.equals("File")) {
								AutomationUtilities.copyTestScriptsSTM(
										testRunVO, caseType, null);
							}
						} else {
							AutomationUtilities.copyTestScriptsSTM(testRunVO,
									caseType, null);
						}

						LOGGER.debug("******Executing the script at adapter side******");
						String datapool = testRunVO.getDatapool();
						String runArguments = testRunVO.getRunArguments();
						LOGGER.debug("RunArguments : " + runArguments);
						LOGGER.debug("datapool : " + datapool);
						scriptVO.setCaseId(testRunVO.getTestCaseVersionVO()
								.getCaseId());
						scriptVO.setDatapool(datapool);
						scriptVO.setRunArguments(runArguments);
						LOGGER.debug(scriptVO.getRunArguments()
								+ "RunArguments ");
						scriptVO.setProjectLocation(projectLocation);
						scriptVO.setJunitLibraryPath(junitLibraryPath);
						scriptVO.setProjectName(projectName);
						scriptVO.setScriptLocation(scriptPath);
						if (automationType != null
								&& automationType
										.startsWith("GENERIC-AUTO-TYPE")) {
							scriptVO.setRunScriptFileLocation(runScriptPath);
							// This repeats the same "File" default as the copy step, so the engine
							// receives the type that decided whether the script was copied.
							String scriptSourceType = "File";
							if (testCaseEntity != null
									&& testCaseEntity.getScriptSourceType() != null) {
								scriptSourceType = testCaseEntity
										.getScriptSourceType();
							}
							LOGGER
									.debug("Before setting script sourcetype in scriptVO in  handleInvokeAutomaticExecution in AS: "
											+ scriptSourceType);
							scriptVO.setScriptSourceType(scriptSourceType);
						}
						scriptVO.setTestRunId(runPKStr);
						scriptVO.setPreconditionStatusMapList(testRunVO
								.getTcasePreconditionList());
						// Single test cases carry their own script fields. Scenarios, below,
						// instead carry a nested list built per step.
						scriptVO.setScenario(false);
						scriptListVO.add(scriptVO);
					} else if (caseType
							.equalsIgnoreCase("TEST_SCENARIO")) {
						LOGGER.debug("For Scenarios");
						ScriptVO scriptVO = new ScriptVO();
						Long runPK = testRunVO.getId();
						String runPKStr = runPK.toString();
						scriptVO.setPreconditionStatusMapList(testRunVO
								.getTcasePreconditionList());
						scriptVO.setTestRunId(runPKStr);
						if (automationType
								.equalsIgnoreCase("AUTO-TYPE-JUNIT")) {
							// JUnit scenarios are expanded with the JUnit step builder. Every
							// other type uses the RFT builder.
							scriptVO.setScriptVOList(callStepsOfScenarioJunit(
									session, testRunVO, versionId, caseType,
									executionFolderTest));
						} else {
							scriptVO.setScriptVOList(callStepsOfScenarioRFT(
									session, testRunVO, versionId, caseType,
									executionFolderTest));
						}
						scriptVO.setScenario(true);
						scriptVO.setCaseId(testRunVO.getTestCaseVersionVO()
								.getCaseId());
						scriptListVO.add(scriptVO);
					}
				}
			} catch (FileNotFoundException e) {
				// A missing script file becomes a user-facing message. Any other failure is
				// wrapped and aborts the whole list, so no ScriptVO from earlier runs is returned.
				throw new StestException(
						"No script has been found for this test. Please upload the script and try again.");
			} catch (StestSystemException e) {
				throw new StestSystemException(e);
			} catch (Throwable th) {
				throw new StestSystemException(th);
			}
		}
		// The remote engine is started only on a non-cloud server, and never for JMeter,
		// LoadRunner or Cucumber. The same condition guards the upload further down, so both
		// places must be changed together.
		if (ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim()
				.equalsIgnoreCase("N")
				&& !automationType
						.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER") 
				&& !automationType
						.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER")
				&& !automationType
						.equalsIgnoreCase("AUTO-TYPE-CUCUMBER")) {
			automationEngine.startSession();
			automationEngine.startTest(executionFolderPath);
			automationEngine.startEngine();
		}
		// Selenium returns an empty list before any zipping, so no scripts are packaged or sent
		// for it.
		if (automationType
				.equalsIgnoreCase("AUTO-TYPE-SELENIUM")) {
			return listOfTestRunDetails;
		}
		if ((automationType
				.equalsIgnoreCase("AUTO-TYPE-RFT"))
				|| (automationType
						.equalsIgnoreCase("AUTO-TYPE-QTP"))
				|| (automationType
						.equalsIgnoreCase("AUTO-TYPE-JUNIT"))
				|| (automationType
						.equalsIgnoreCase("AUTO-TYPE-SOAPUI"))
				|| (automationType
						.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER"))
				|| (automationType
						.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER"))
				|| (automationType
						.equalsIgnoreCase("AUTO-TYPE-CUCUMBER"))
				|| automationType
						.startsWith("GENERIC-AUTO-TYPE")) {
			OutputStream out = null;
			ZipOutputStream zout = null;
			InputStream fileData = null;
			try {

				// The whole execution folder, with every run's copied scripts, is packed into one
				// zip named after the folder id.
				String zipFileName = executionFolderPath + ".zip";

				String zippath = StestUtilities.stringConcat(tmpDirStr,
						File.separator, executionFolderPath, "/");

				StestUtilities.checkIfValidPath(zippath);
				File file = new File(zippath);

				String zipFilePath = StestUtilities.stringConcat(tmpDirStr,
						File.separator, zipFileName);
				// Forward slashes are normalised so the zip path uses the platform separator.
				zipFilePath = zipFilePath.replace("/", File.separator);

				LOGGER.debug(" ### zip file path ###  : " + zipFilePath);
				StestUtilities.checkIfValidPath(zipFilePath);
				File zipFile = new File(zipFilePath);
				// FileOutputStream is used to write data in the file
				try {
					out = new FileOutputStream(zipFile);
					zout = new ZipOutputStream(out);
					Zip.zip(file, zout);
				} finally {
					// The zip stream is closed before the file stream so the archive's central
					// directory is written before the underlying file closes.
					if (zout != null) { // If Opened ZipOutputStream, close it.
						zout.close();
						zout = null;
					}
					if (out != null) { // If Opened OutputStream, close it.
						out.close();
						out = null;
					}

				}

				// InputStream is used to read data from the file
				fileData = null;

				File source = null;
				source = new File(zipFilePath);

				String domaintmpDirStr = StestUtilities.getAttachmentPath(
						session, ApplicationProperties.DOMAIN_TEMP_LOCATION);
				StestUtilities.checkIfValidPath(domaintmpDirStr);

				File dest = new File(domaintmpDirStr + File.separator
						+ executionFolderPath + ".zip");

				// The zip is copied to the domain temp location, and that copy, not the one in
				// java.io.tmpdir, is streamed to the engine.
				AutomationUtilities.copy(source, dest);

				zipFilePath = domaintmpDirStr + File.separator
						+ executionFolderPath + ".zip";

				if (ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim()
						.equalsIgnoreCase("N")
						&& !automationType
								.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER") 
						&& !automationType
						.equalsIgnoreCase
						("AUTO-TYPE-HP-LOADRUNNER") 
				&& !automationType
				.equalsIgnoreCase
				("AUTO-TYPE-CUCUMBER")) {
					RemoteInputStreamServer remoteFileData = null;

					StestUtilities.checkIfValidPath(zipFilePath);
					fileData = new FileInputStream(zipFilePath);

					LOGGER.debug("Ipstream : " + fileData);

					// The file stream is wrapped for RMI and exported, so the engine can pull the
					// zip over the remote connection.
					remoteFileData = new SimpleRemoteInputStream(fileData);
					LOGGER.debug("RemoteFileData : " + remoteFileData);

					LOGGER.debug("ExecutionFolderPath : "
							+ executionFolderPath);
					automationEngine.copyTestScripts((RemoteInputStream) remoteFileData
							.export(), executionFolderPath);
				}
				LOGGER.debug("scriptListVO: " + scriptListVO);
				LOGGER
						.debug("After copying the scripts in the handleInvokeAutomaticExecution");
			} catch (FileNotFoundException e) {
				LOGGER.printStackTrace(e);
				throw new StestSystemException(
						"No script has been found for this test. Please upload the script and try again.");
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
				throw new StestSystemException(e);
			} catch (StestSystemException e) {
				throw new StestSystemException(e); 
			} catch (Throwable th) {
				LOGGER.printStackTrace(th);
				throw new StestSystemException(th);
			} finally {
				// The local stream is closed only after copyTestScripts returns.
				if (fileData != null) {
					fileData.close();
					fileData = null;
				}
			}

		}
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleInvokeAutomaticExecution");
		// This flushes any pending changes in the Hibernate session before the script list is
		// returned.
		session.flush();
		return scriptListVO;

	}

}
