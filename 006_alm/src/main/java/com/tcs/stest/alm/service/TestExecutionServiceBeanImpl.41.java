package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestConfigOptionsImpl;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.RunTimeConfiguration;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameter;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(com.tcs.stest.alm.service.TestExecutionServiceBeanImpl.class.getName());

	/**
	 * Read test case Step design and write it to the RAFT script file.
	 * Called test cases are written recursively into their own script files.
	 * 
	 * @param versionId
	 *            Test case version Id for which Test Steps are to retrieved
	 * @param calledTestsList
	 *            receives the names of the called test cases
	 * @return comma separated case ids of the called test cases, or null
	 */
	private String getRaftTestCaseSteps(Session session, TenantVO tenantVO, String testScriptPath, Long versionId, List<String> calledTestsList
			, String runTempPath, String parentCaseId, Long projectId) {
			
		StestLogger.startMethodInstrument(getClass().getName(),
				"getRaftTestCaseSteps");

		ArrayList ListRaftData = new ArrayList(); // All the data on test steps to be stored in this list and will
											// be written to the script file
		ArrayList singleStepData = null; // Stores single step data
		String reusableTestsCsv = null;
		java.util.List raftSteps = null;
		TestStepCrudVO stepVO = null;

		try {
			

			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();

			// 1. For header information
			singleStepData = new ArrayList();
			singleStepData.addAll(com.tcs.stest.alm.util.AutomationUtilities.getRaftTestScriptDataHeader());
			ListRaftData.add(singleStepData);

			// 2. Added test case name
			singleStepData = new ArrayList();
			// The case-name row marks step "0", gives the case id in the description column and
			// nulls the other six columns. That keeps eight cells, in line with the header row
			// whose size sets numberOfCols at 155.
			singleStepData.add("0");
			singleStepData.add(parentCaseId);
			singleStepData.add(null);
			singleStepData.add(null);
			singleStepData.add(null);
			singleStepData.add(null);
			singleStepData.add(null);
			singleStepData.add(null);
			ListRaftData.add(singleStepData);

			stepVO = new TestStepCrudVO();
			LOGGER.debug("getRaftTestCaseSteps versionId: "+versionId + ">>projectId:"+projectId);
			stepVO.setVersionId(versionId);
			stepVO.setProjectId(projectId);
			raftSteps = testCaseService.handleGetRaftTestSteps(session, tenantVO, stepVO);

			if (raftSteps != null && !raftSteps.isEmpty()) {
				for (Iterator stepItr = raftSteps.iterator(); stepItr.hasNext();) {
					stepVO = (TestStepCrudVO) stepItr.next();

					singleStepData = new ArrayList();
					// Prefixing with "" turns the step number into a string cell. A null number
					// becomes the text "null".
					singleStepData.add("" + stepVO.getStepNo());
					singleStepData.add(stepVO.getDescription());
					if (stepVO.getCallVersionId() != null) {// Reusable test case/ Called test case
						// Call steps have no object: the object column is null and the action
						// column holds "callto:<name>" in place of an action name.
						singleStepData.add(null);
						// The call entry is named "<stepId>_<calledCaseId>", and the called script
						// file at 117 uses the same "<stepId>_<caseId>" form. The step id prefix
						// keeps two calls to the same case in one test apart, e.g. steps 5 and 9
						// calling TC7 give "5_TC7" and "9_TC7".
						String reusableTestCaseName = stepVO.getId() + "_" + stepVO.getCallVersionCaseId();
						singleStepData.add("callto:" + reusableTestCaseName);
						LOGGER.debug("reusableTestCaseName: " + reusableTestCaseName);
						calledTestsList.add(reusableTestCaseName);
						ArrayList innerCalledList = new ArrayList();
						TestCaseVersion testCaseVersionEntity = TestCaseVersionFactory
								.findByPrimaryKey(session, stepVO.getCallVersionId());
						String testCaseName = stepVO.getId() + "_"
								+ testCaseVersionEntity.getTestCase().getCaseId();
						// The called script folder is created before the recursive call writes
						// into it. mkdirs leaves an existing folder as it is.
						String testCaseFolderPath = runTempPath + Constants.FILE_SEPARATOR + parentCaseId;
						StestUtilities.checkIfValidPath(testCaseFolderPath);
						File testCasePath = new File(testCaseFolderPath);
						testCasePath.mkdirs();
						String testScriptRelativePath = parentCaseId
								+ Constants.FILE_SEPARATOR + testCaseName + "."
								+ ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV;

						String innerTestScriptPath = testCaseFolderPath + Constants.FILE_SEPARATOR
								+ testCaseName + "." + ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV;
						// Recursion writes each called case into its own file under a folder named
						// after the caller's case id. Nested callees go into innerCalledList,
						// which is then dropped, and the returned CSV is ignored. So
						// calledTestsList and the result of this call hold only direct callees.
						getRaftTestCaseSteps(session, tenantVO, innerTestScriptPath, stepVO.getCallVersionId(), innerCalledList, 
								runTempPath, testCaseVersionEntity.getTestCase().getCaseId(), testCaseVersionEntity.getTestCase().getProject().getId());
						// Builds a comma-separated list of called case ids in step order, e.g.
						// "TC7,TC9". The value stays null when the test calls nothing.
						if (reusableTestsCsv == null) {
							reusableTestsCsv = testCaseVersionEntity.getTestCase().getCaseId();
						} else {
							reusableTestsCsv = reusableTestsCsv + "," + testCaseVersionEntity.getTestCase().getCaseId();
						}
					} else {
						singleStepData.add(stepVO.getObjectName());
						singleStepData.add(stepVO.getActionName());
					}
					singleStepData.add(stepVO.getLineOfControl());

					String values = stepVO.getValues();

					singleStepData.add(values);
					singleStepData.add(stepVO.getExecute());

					String dataStr = stepVO.getDataStr();
					// A non-blank data row number is added to the data reference in brackets, e.g.
					// "Sheet1" with row "2" gives "Sheet1[2]". For call steps it is added even
					// when the data string is null. For other steps it is added only when a data
					// string exists.
					if (stepVO.getDataRowNumber() != null && !"".equalsIgnoreCase(stepVO.getDataRowNumber().trim())) {
						if (stepVO.getCallVersionId() != null) {
							dataStr = (stepVO.getDataStr()) + "[" + stepVO.getDataRowNumber() + "]";
						} else if (dataStr != null) {
							dataStr = dataStr + "[" + stepVO.getDataRowNumber() + "]";
						}
					}
					singleStepData.add(dataStr);

					ListRaftData.add(singleStepData);
				}

			}

			int numberOfCols = 0;

			// The column count comes from the header row, so every later row is expected to have
			// that many cells.
			if (ListRaftData != null && !ListRaftData.isEmpty()) {
				numberOfCols = ((ArrayList) ListRaftData.get(0)).size();
			}

			AutomationUtilities.writeRaftDataToFile(testScriptPath,
					ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV, numberOfCols,
					ListRaftData, null);
		} catch (Exception e) {
			// Any failure, including one in a nested call, is logged and rethrown wrapped, so a
			// partly written script set is not reported as success.
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"getRaftTestCaseSteps");
		}

		return reusableTestsCsv;
	}

	/**
	 * Writes the project's key-value global data file. All Workspace entries are written first,
	 * then all Global entries. Each row holds the name from index 1 and the value from index 2,
	 * which may be null.
	 */
	private void prepareRaftGlobalData(Session sess, Long projectId, String runTempPath) throws IOException {
		StestLogger.startMethodInstrument(getClass().getName(),
				"prepareRaftGlobalData");
		ArrayList configData = new ArrayList();
		ArrayList singleResource = null;
		Object[] singleResourceData = null;

		List workspaceConstants = DatasetParameterFactory.getGlobalDataByProjectId(sess, projectId, "Workspace");
		if(workspaceConstants != null && !workspaceConstants.isEmpty()){
			for (Iterator itr = workspaceConstants.iterator(); itr.hasNext();) {
				singleResource = new ArrayList();
				singleResourceData = (Object[]) itr.next();
				singleResource.add((String)singleResourceData[1]);

				if (singleResourceData[2] != null) {
					singleResource.add((String)singleResourceData[2]);
				} else {
					singleResource.add(null);
				}
				configData.add(singleResource);
			}
		}
		
		List globalConstants = DatasetParameterFactory.getGlobalDataByProjectId(sess, projectId, "Global");
		if(globalConstants != null && !globalConstants.isEmpty()){
			for (Iterator itr = globalConstants.iterator(); itr.hasNext();) {
				singleResource = new ArrayList();
				singleResourceData = (Object[]) itr.next();
				singleResource.add((String)singleResourceData[1]);

				if (singleResourceData[2] != null) {
					singleResource.add((String)singleResourceData[2]);
				} else {
					singleResource.add(null);
				}
				configData.add(singleResource);
			}
		}

		//Write File
		final String globalDataFilePath = runTempPath+Constants.FILE_SEPARATOR + ALMApplicationProperties.RAFT_EXEC_GLOBAL_DATA_FILE_NAME + "."
		+ ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_KEY_VALUE_PAIR;
		// The key-value format is written with a column count of 0, the same as the other
		// key-value files here.
		AutomationUtilities.writeRaftDataToFile(globalDataFilePath, ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_KEY_VALUE_PAIR,
				0, configData, null);
		StestLogger.endMethodInstrument(getClass().getName(),
		"prepareRaftGlobalData");
	}

	/**
	 * Writes the top-level configuration file. It has four fixed keys: GlobalData,
	 * DefaultActionMap, CustomActionMap and TestCaseNames. TestCaseNames may be null when no case
	 * names are passed.
	 */
	private void prepareRaftGlobalConfigurations(final String runTempPath, final String testCasesCsv) throws IOException {
		StestLogger.startMethodInstrument(getClass().getName(),
				"prepareRaftGlobalConfigurations");
		ArrayList configData = new ArrayList();
		ArrayList singleResourceData = null;

		try {
			// Configurations file
			singleResourceData = new ArrayList();
			singleResourceData.add("GlobalData");// GlobalData
			singleResourceData.add(ALMApplicationProperties.RAFT_EXEC_GLOBAL_DATA_FILE_NAME + "."
					+ ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_KEY_VALUE_PAIR);

			configData.add(singleResourceData);

			singleResourceData = new ArrayList();
			singleResourceData.add("DefaultActionMap");// DefaultActionMap
			singleResourceData.add(ALMApplicationProperties.RAFT_EXEC_DEFAULT_ACTION_MAP_FILE_NAME + "."
					+ ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV);

			configData.add(singleResourceData);

			singleResourceData = new ArrayList();
			singleResourceData.add("CustomActionMap");// CustomActionMap
			singleResourceData.add(ALMApplicationProperties.RAFT_EXEC_CUSTOM_ACTION_MAP_FILE_NAME + "."
					+ ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV);

			configData.add(singleResourceData);

			singleResourceData = new ArrayList();
			singleResourceData.add("TestCaseNames");// TestCaseNames
			singleResourceData.add(testCasesCsv);
			configData.add(singleResourceData);

			final String configFilePath = runTempPath+Constants.FILE_SEPARATOR
					+ ALMApplicationProperties.RAFT_EXEC_CONFIGURATION_FILE_NAME + "."
					+ ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_KEY_VALUE_PAIR;
			AutomationUtilities.writeRaftDataToFile(configFilePath, ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_KEY_VALUE_PAIR,
					0, configData, null);
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
			"prepareRaftGlobalConfigurations");
		}
	}

	/**
	 * Preparing raft configuration file 
	 * Inside it there is another call for Data file preparation
	 * 
	 * @param configId
	 * @param runtimeExtId runtime extension id, or null for the base configuration
	 * @param runTempPath
	 * @param testCasesCsv
	 * @throws IOException
	 */
	private void prepareRaftConfigurations(Session sess,Long configId, Long runtimeExtId, String runTempPath, String testCasesCsv) throws IOException {
		StestLogger.startMethodInstrument(getClass().getName(),
				"prepareRaftConfigurations");

		try {
			TestConfigurationVersion config = TestConfigurationVersionFactory.findByPrimaryKey(sess, configId);

			RunTimeConfiguration runTimeConfig = null;
			//This represents the configuration parameters of base config/Global config which are associated to the respective Project or(in case of global configs) any parameter associated to that Automation type.
			Collection configOptionParametersList = null;

			// A global-scope config with no project takes parameters by automation type only.
			// Every other config goes to the else branch, which reads the project id and so relies
			// on a project being set.
			if(config.getTestConfiguration().getScopeFlag().equals("G") && config.getTestConfiguration().getProject()==null){
				//Global config without a project
				configOptionParametersList = TestConfigurationParameterFactory.findByAutoTypeOnlyForGlobalConfigs(sess, config.getTestConfiguration().getAutoType().getId());
			} else {
				configOptionParametersList = TestConfigurationParameterFactory.findByProjectIdAndAutoType(sess, config.getTestConfiguration().getProject().getId(),config.getTestConfiguration().getAutoType().getId());
			}
			//This represents additional values/parameters associated to this config version/ run time extension which have got project level parameters associated ideally the parameter id associated to thes should be linked to one of the parameter present there in configOptionParametersList.
			List additionalConfigOptionsList =TestConfigOptionsFactory.getConfigOptionsByConfigVersionIdExecution(sess, configId);
			List configurations = new ArrayList();
			Collection testResouces = null;
			Collection datasets = null;

			List runConfigOptions = new ArrayList();

			DatasetVersion datasetEntity = null;
			String configParentFolder = "";
			// A non-null Long never prints as an empty string, so only the null check decides this
			// branch.
			if(runtimeExtId != null && !"".equalsIgnoreCase(runtimeExtId.toString())){
				runTimeConfig  = RunTimeConfigurationFactory.findByPrimaryKey(sess, runtimeExtId);
				// The folder name joins the ids with no separator, e.g. config 12 and extension 3
				// give "123" followed by the configuration file name.
				configParentFolder = runTempPath+Constants.FILE_SEPARATOR + configId+runtimeExtId+ ALMApplicationProperties.RAFT_EXEC_CONFIGURATION_FILE_NAME;
				
			}else{
			configParentFolder = runTempPath + Constants.FILE_SEPARATOR
					+ configId + ALMApplicationProperties.RAFT_EXEC_CONFIGURATION_FILE_NAME;
			}
			//Getting datasheets from the runtime extension or the base config
			TestConfigOptions testDataConfigOptions = TestConfigOptionsFactory.getTestDataByConfigVersionId(sess,configId);
			if(testDataConfigOptions != null){
				// Data sheets come from the runtime extension only when one is given and the test
				// data option is flagged "Y". Otherwise they come from the base config version.
				if(runTimeConfig != null && "Y".equalsIgnoreCase(testDataConfigOptions.getRunTimeExtensionFlag())){
					datasets = runTimeConfig.getDatasetVersion();
				} else {
					datasets = config.getDatasetVersion();
				}
			}else{
				datasets = config.getDatasetVersion();
			}
			
			LOGGER.debug("prepareRaftConfigurations# configParentFolder: "+ configParentFolder);
			File configPath = new File(configParentFolder);
			configPath.mkdirs();

			//call for resources configuration
			Collection<TestConfigOptions> resourceConfigOptions = TestConfigOptionsFactory.getResoucesConfigByConfigVersionId(sess, configId);
			// With an extension, testResouces stays null when no resource options exist. The three
			// flags record which resource kinds (repository, library, recovery scenario) appear
			// among the options.
			if(runtimeExtId != null){//Runtime cases
				if(resourceConfigOptions != null){
				//Resources map getting for run time extension or original run flow depending on flag
					
					Iterator<TestConfigOptions> resourceItr = resourceConfigOptions.iterator();
					Collection tempTestResources = null;
					
					//flags to get the combination right
					boolean repoFlag = false;
					boolean libFlag = false;
					boolean rsFlag = false;
					while (resourceItr.hasNext()) {
						TestConfigOptions resourceConfig = (TestConfigOptions)resourceItr.next();
						String configName = resourceConfig.getConfigName();
						if("Object Repository".equalsIgnoreCase(configName)){
							repoFlag = true;
						}else if("Project Library".equalsIgnoreCase(configName)){
							libFlag = true;
						}else if("Recovery Scenario".equalsIgnoreCase(configName)){
							rsFlag = true;
						}
					}
					
					if(runTimeConfig != null){
						if(repoFlag && libFlag && rsFlag){
							testResouces = runTimeConfig.getTestResourcesVersion();
						}else{
							testResouces = runTimeConfig.getTestResourcesVersion();
							String queryAppender = "";
							// addAll adds the base resources picked by the three flags into the
							// collection returned by the runtime configuration itself.
							testResouces.addAll(getResourcesFromConfiguraion(sess, configId, repoFlag, libFlag, rsFlag, queryAppender)) ;
						}
					}
					
				}
			}else{
				testResouces = config.getTestResourcesVersion();
			}
			
			DatasetVO datasetVO = null;
			Boolean hasRunOptions = false;
			String dataSheets = null;
			String dataSheetsName = null;
			TestConfigOptions runTimeConfigOption = null;
			ArrayList configData = new ArrayList();
			if(configOptionParametersList != null && !configOptionParametersList.isEmpty()){
				LOGGER.debug("configOptionParametersList.size(): "+configOptionParametersList.size());
				Iterator itr = configOptionParametersList.iterator();
				while (itr.hasNext()) {
					TestConfigurationParameter configParam = (TestConfigurationParameter) itr.next();
					//getting config options for which ever configVersion and configParam combo.
					List configOptionsList = TestConfigOptionsFactory.findByConfigVerIdAndConfigParamId(sess,configId,configParam.getId());
					//Adding config param name and config param value
					if(configOptionsList != null && !configOptionsList.isEmpty()){
						for (Iterator configOptItr = configOptionsList.iterator(); configOptItr
								.hasNext();) {
							TestConfigOptions configOption = (TestConfigOptions) configOptItr.next();
							//taking values from run time option instead of getting from base option.
							if(runtimeExtId != null && "Y".equalsIgnoreCase(configOption.getRunTimeExtensionFlag())){
								runTimeConfigOption = TestConfigOptionsFactory.getConfigOptionsByRunConfigIdAndconfigParamId(sess, runtimeExtId, configParam.getId());
								hasRunOptions = true;
								if(runTimeConfigOption != null){
									runConfigOptions.add(runTimeConfigOption);
									continue;
								}
							}
							//no run time option, so the base option is used
							configurations.add(configOption);
						}
					}else{
						// A parameter with no stored option is still emitted, with a null value,
						// so its key appears in the file.
						TestConfigOptions configOption = new TestConfigOptionsImpl();
						configOption.setConfigName(configParam.getName());
						configOption.setValue(null);
						configurations.add(configOption);
					}
				}
			}
			//for not primaraly coming config options but required in runtime extension
			if(additionalConfigOptionsList != null && !additionalConfigOptionsList.isEmpty()){
				LOGGER.debug("additionalConfigOptionsList: "+additionalConfigOptionsList);
				LOGGER.debug("additionalConfigOptionsList.size(): "+additionalConfigOptionsList.size());
				for (Iterator addConfigItr = additionalConfigOptionsList.iterator(); addConfigItr
				.hasNext();) {
					TestConfigOptions configOption = (TestConfigOptions) addConfigItr.next();
					//getting runTime values from run option instead of base options for included configs.
					if("Test Data".equalsIgnoreCase(configOption.getConfigName())){
						//this is mainly in case of test data handled above in an entire set.
					}else if(configOption.getTestConfigurationParameter()!=null){
						//options linked to a configuration parameter are skipped here
					}else{
						// Only unlinked options flagged "Y" take their value from the extension,
						// looked up by option name.
						if("Y".equalsIgnoreCase(configOption.getRunTimeExtensionFlag()) && runtimeExtId != null){
							configurations.add(TestConfigOptionsFactory.getConfigOptionsByRunIdAndName(sess, runtimeExtId, configOption.getConfigName()));
						}else{
							configurations.add(configOption);
						}
					}
				}
				
			}
			//Calling preparation for data files
			if (datasets != null && datasets.size() != 0) {
				
					int count = 0;
					for (Iterator datasetItr = datasets.iterator(); datasetItr.hasNext();) {

						String tempStr = null;
						datasetEntity = (DatasetVersion) datasetItr.next();
						datasetVO = new DatasetVO();
						datasetVO.setId(datasetEntity.getId());
						if(dataSheetsName == null){
							dataSheetsName = datasetEntity.getName();
						}else{
							dataSheetsName = dataSheetsName + ","+datasetEntity.getName();
						}
						
						if (dataSheets == null) {
							// count is incremented before each call, so the first sheet gets 1 and
							// the rest follow in iteration order. Names and sheet paths build two
							// parallel comma lists in the same order.
							tempStr = prepareRaftDataSheet(sess, datasetVO, configParentFolder,config.getTestConfiguration().getAutoType().getDomainId(), ++count);
							dataSheets = tempStr;
						} else {
							tempStr = prepareRaftDataSheet(sess, datasetVO, configParentFolder,config.getTestConfiguration().getAutoType().getDomainId(), ++count);
							dataSheets = dataSheets + "," + tempStr;
						}

					}				
			}
			
			//putting multiple sheets into one
				ArrayList resourceData = new ArrayList();
				resourceData.add("TestDataFile");// Test Data
				
				if(dataSheets != null && !"".equalsIgnoreCase(dataSheets)){
					resourceData.add(dataSheets);
				}else {
					resourceData.add(null);
				}
			
				ArrayList dataName = new ArrayList();
				dataName.add("DataSetMapping");
				// When there are no datasets, the DataSetMapping row holds only its key.
				if(dataSheetsName != null && !"".equalsIgnoreCase(dataSheetsName)){
				dataName.add(dataSheetsName);
				}
				
				// Row order in the file: TestDataFile, then resources, then option values, then
				// DataSetMapping last.
				configData.add(resourceData);
				
			//call for test resources getting
				configData.addAll(getTestResourcesDataForConfiguration(sess, testResouces, configParentFolder,testCasesCsv));
				LOGGER.debug("configurations: "+configurations.size());
				LOGGER.debug("runConfigOptions: "+ runConfigOptions.size());
			//calling for getting the value collection
				configData.addAll(getAllConfigOptions(sess, configurations, runConfigOptions, hasRunOptions));
				configData.add(dataName);
				LOGGER.debug("prepareRaftConfigurations# configData: "+ configData);
				
			//Write the configuration file
				final String configFilePath = configParentFolder+Constants.FILE_SEPARATOR
				+ ALMApplicationProperties.RAFT_EXEC_CONFIGURATION_FILE_NAME + "."
				+ ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_KEY_VALUE_PAIR;
				AutomationUtilities.writeRaftDataToFile(configFilePath, ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_KEY_VALUE_PAIR,
						0, configData, null);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
			"prepareRaftConfigurations");
		}
	
	
	}
	
}
