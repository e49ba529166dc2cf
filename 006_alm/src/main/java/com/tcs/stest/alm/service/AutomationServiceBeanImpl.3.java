package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.RunTimeConfiguration;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean that stages automation-tool resources (data sheets, libraries, object repositories,
 * recovery scenarios) from the attachment store into a per-run working folder before execution.
 */
public class AutomationServiceBeanImpl extends AutomationServiceBean implements SessionBean {


	private static final StestLogger LOGGER = StestLogger.getLogger(AutomationServiceBeanImpl.class.getName());


	
	private void copyQTPResources(Session session, TestRunVO testRunVO, TestConfigurationVersion testConfig, Dataset dataSet, String executionFolderPath, String projectName, ScriptVO scriptVO, String testCaseType, Long stepId) throws IOException, StestException{
		String tempDir = System.getProperty("java.io.tmpdir");
		String tempScriptBaseLocation = null;
		String qtpDataSheet = null;
		Long dataSetId = null;
		String destSheetPath = null;
		String fileLocation = null;
		String resouceFullPath = null;
		String resourceFileName = null;
		String destResoucePath = null;
		File dataTempFolder = null;
		File sourceFile = null;
		File destFile = null;
		String destSheetFilePath = null;
		String iterationModeCSV = null;
		String destLibPath = null;
		String configOptions = null;
		String recoveryScenarioCSV = null;
		LOGGER.debug("copyQTPResources# executionFolderPath: " + executionFolderPath);
		
		//If executing TestCase in the Test Instance
		if("TEST_CASE".equalsIgnoreCase(testCaseType)){
			// For a single test case the files go under the system temp directory. For a scenario
			// step, executionFolderPath is used as the root directly and the step id is added, so
			// each step gets its own folder. For any other type the base stays null and the
			// destination paths below begin with "null".
			tempScriptBaseLocation = tempDir + "/" + executionFolderPath + "/" + testRunVO.getId();
		}else if("TEST_SCENARIO".equalsIgnoreCase(testCaseType)){
			tempScriptBaseLocation = executionFolderPath + "/" + testRunVO.getId() + "/" + stepId;
		}
		
		// The run entity is reloaded by id, and its configuration version replaces the testConfig
		// argument, so the value passed in is never read.
		TestRun runEntity = TestRunFactory.findByPrimaryKey(session, testRunVO.getId());
		//copying Data Table
		if (dataSet != null) {
			qtpDataSheet = dataSet.getFileName();
			dataSetId = dataSet.getId();
			String qtpDataSheetPath = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION),"/" + testRunVO.getTestCaseVO().getCaseId(),"/" + dataSetId,"/" + qtpDataSheet); 
			destSheetPath = StestUtilities.stringConcat(tempScriptBaseLocation,"/",projectName,"/","ALMData");
			// Each built path is validated before it is used for folder creation or copying. An
			// invalid path stops the staging before any file is written at that location.
			StestUtilities.checkIfValidPath(destSheetPath);
			dataTempFolder = new File(destSheetPath);
			// The folder is created only when absent. A false result from mkdirs is turned into an
			// exception, so a copy into a missing folder is never attempted.
			if (!dataTempFolder.exists()) {
				boolean created = dataTempFolder.mkdirs();
				if (!created) {
					throw new IllegalStateException(
							"Could not create folder: " + destSheetPath);
				}
			}
			LOGGER.debug("qtpDataSheet: " + qtpDataSheet);
			// The data sheet is always renamed to Default.xls in the destination folder, whatever
			// its stored file name, so the tool finds it under a fixed name. The original name is
			// still handed on through setDataSheet.
			destSheetFilePath = StestUtilities.stringConcat(tempScriptBaseLocation,"/",projectName,"/","ALMData","/","Default.xls");
			LOGGER.debug("destSheetPathFile: " + destSheetFilePath);
			StestUtilities.checkIfValidPath(qtpDataSheetPath);
			StestUtilities.checkIfValidPath(destSheetFilePath);
			
			sourceFile = new File(qtpDataSheetPath);
			destFile = new File(destSheetFilePath);
			AutomationUtilities.copy(sourceFile, destFile);
			
			scriptVO.setDataSheet(qtpDataSheet);
		}
		// The iteration CSV is set even when there is no dataset or configuration.
		iterationModeCSV = testRunVO.getQtpIterationCSV();
		scriptVO.setIterationModeCSV(iterationModeCSV);
		testConfig = runEntity.getTestConfigurationVersion();
		//If test Configuration exists
		if (testConfig != null) {
			// The option list and the runtime configuration id, which may be null, are merged into
			// one options value for the script.
			List configOptionsList = TestConfigOptionsFactory.findAllConfigOptionsByConfigVersionId(session, testConfig.getId());
			Long runTimeExtnId = null;
			if(runEntity.getRunTimeConfiguration() != null){
				runTimeExtnId = runEntity.getRunTimeConfiguration().getId();
			}
			configOptions = getTestConfigOptionsMap(session, configOptionsList, runTimeExtnId);
			//iterating Test Resources Versions Objects for copying resources QC library , QC objectRepository and Recovery Scenarios.	
			scriptVO.setConfigOptions(configOptions);
			// Each resource is sorted by its type domain id. Library and repository files are
			// copied under ALMLibraries and ALMObjectRepository, recovery scenarios under
			// ALMRecoveryScenario. Resources of any other type are skipped.
			if(testConfig.getTestResourcesVersion() != null) {
				Iterator itr = testConfig.getTestResourcesVersion().iterator();
				 while(itr.hasNext()){
					TestResourcesVersion resource = (TestResourcesVersion) itr.next();
					String resourceType = resource.getTestResource().getType().getDomainId();
					if ("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(resourceType)) {
						//For fileType: Project Library
						fileLocation = resource.getFileLocation();
						resouceFullPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION) + fileLocation; 
						StestUtilities.checkIfValidPath(resouceFullPath);
						sourceFile = new File(resouceFullPath);
						destLibPath = StestUtilities.stringConcat(tempScriptBaseLocation,"/",projectName,"/","ALMLibraries");
						StestUtilities.checkIfValidPath(destLibPath);
						File libTempFolder = new File(destLibPath);
						if (!libTempFolder.exists()) {
							boolean created = libTempFolder.mkdirs();
							if (!created) {	
								throw new IllegalStateException("Could not create folder: " + destLibPath);
							}
						}
						// The destination keeps only the source file's name, so two resources with
						// the same file name overwrite each other in the folder.
						resourceFileName = sourceFile.getName();
						LOGGER.debug("resourceFileName: " + resourceFileName);
						destResoucePath = destLibPath + "/" + resourceFileName;
						StestUtilities.checkIfValidPath(destResoucePath);
						sourceFile = new File(resouceFullPath);
						destFile = new File(destResoucePath);
						AutomationUtilities.copy(sourceFile, destFile);
					}else if("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(resourceType)) {
						//For fileType Object Repository
						fileLocation = resource.getFileLocation();
						resouceFullPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION) + fileLocation;
						StestUtilities.checkIfValidPath(resouceFullPath);
						sourceFile = new File(resouceFullPath);
						String destObjRepoPath = StestUtilities.stringConcat(tempScriptBaseLocation,"/",projectName,"/","ALMObjectRepository");
						StestUtilities.checkIfValidPath(destObjRepoPath);
						File repoTempFolder = new File(destObjRepoPath);
						if (!repoTempFolder.exists()) {
							boolean dirCreated = repoTempFolder.mkdirs();
							if (!dirCreated) {    
								throw new IllegalStateException("Could not create folder: " + destObjRepoPath);
							}
						}
						resourceFileName = sourceFile.getName();
						LOGGER.debug("resourceFileName: " + resourceFileName);
						destResoucePath = destObjRepoPath + "/" + resourceFileName;
						StestUtilities.checkIfValidPath(destResoucePath);
						destFile = new File(destResoucePath);
						AutomationUtilities.copy(sourceFile, destFile);
					}else if("TEST-RESOURCE-RECOVERY-SCENARIO".equalsIgnoreCase(resourceType)) {
						//If Resource Library File type = Recovery Scenario.
						if(resource.getText1()!= null) {
							recoveryScenarioCSV = resource.getText1();
							scriptVO.setRecoveryScenarioCSV(recoveryScenarioCSV);
						}
						fileLocation = resource.getFileLocation();
						resouceFullPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION) + fileLocation;
						StestUtilities.checkIfValidPath(resouceFullPath);
						sourceFile = new File(resouceFullPath);
						String destRecScenPath = StestUtilities.stringConcat(tempScriptBaseLocation,"/",projectName,"/","ALMRecoveryScenario");
						StestUtilities.checkIfValidPath(destRecScenPath);
						File recScenTempFolder = new File(destRecScenPath);
						if (!recScenTempFolder.exists()) {
							boolean dirCreated = recScenTempFolder.mkdirs();
							if (!dirCreated) {    
								throw new IllegalStateException("Could not create folder: " + destRecScenPath);
							}
						}
						resourceFileName = sourceFile.getName();
						LOGGER.debug("resourceFileName: " + resourceFileName);
						destResoucePath = destRecScenPath + "/" + resourceFileName;
						StestUtilities.checkIfValidPath(destResoucePath);
						sourceFile = new File(resouceFullPath);
						destFile = new File(destResoucePath);
						AutomationUtilities.copy(sourceFile, destFile);
					}
				}
			}
		}
	}

	/**
	 * Stages resources for generic adapters. Unlike the QTP variant there is no project subfolder
	 * and no data sheet copy; files go to Libraries and ObjectRepository directly under the run
	 * folder.
	 */
	private void copyGenericAdapterResources(Session session, TestRunVO testRunVO, TestConfigurationVersion testConfig, String executionFolderPath, String projectName, ScriptVO scriptVO, String testCaseType) throws IOException, StestException{
		String tempDir = System.getProperty("java.io.tmpdir");
		String tempScriptBaseLocation = null;
		String fileLocation = null;
		String resouceFullPath = null;
		String resourceFileName = null;
		String destResoucePath = null;
		File sourceFile = null;
		File destFile = null;
		String configOptions = null;
		RunTimeConfiguration runTimeConfig=null;
		LOGGER.debug("copyGenericAdapterResources executionFolderPath: " + executionFolderPath);
		LOGGER.debug("copyGenericAdapterResources testCaseType: " + testCaseType);
		//If executing TestCase in the Test Instance
		if("TEST_CASE".equalsIgnoreCase(testCaseType)){
			// Only TEST_CASE sets a base location here, so other types build destination paths
			// starting with "null".
			tempScriptBaseLocation = tempDir + "/" + executionFolderPath + "/" + testRunVO.getId();
		}
		LOGGER.debug("copyGenericAdapterResources tempScriptBaseLocation: " + tempScriptBaseLocation);
		
		TestRun runEntity = TestRunFactory.findByPrimaryKey(session, testRunVO.getId());
		// The passed testConfig is overwritten by the run's own configuration version.
		testConfig = runEntity.getTestConfigurationVersion();
		//If test Configuration exists
		if (testConfig != null) {
			LOGGER.debug("copyGenericAdapterResources testConfig: " + testConfig);
			LOGGER.debug("copyGenericAdapterResources inside if: ");
			List configOptionsList = TestConfigOptionsFactory.findAllConfigOptionsByConfigVersionId(session, testConfig.getId());
			LOGGER.debug("config options list:" + configOptionsList);
			Long runTimeExtnId = null;
			LOGGER.debug("copyGenericAdapterResources runEntity.getRunTimeConfiguration() : "+runEntity.getRunTimeConfiguration());
			if(runEntity.getRunTimeConfiguration() != null){
				runTimeExtnId = runEntity.getRunTimeConfiguration().getId();
				runTimeConfig = RunTimeConfigurationFactory.findByPrimaryKey(session, runTimeExtnId);
			}
			LOGGER.debug("copyGenericAdapterResources before calling getTestConfigOptionsMap : "+runTimeExtnId);
			// The size is logged only when the list is non-null, so a null list does not fail
			// here.
			if(configOptionsList != null){
			LOGGER.debug("copyGenericAdapterResources configOptionsList size.. "+ configOptionsList.size());
			}
			configOptions = getTestConfigOptionsMap(session, configOptionsList, runTimeExtnId);
			
			LOGGER.debug("copyGenericAdapterResources configOptions : "+configOptions);
			
			scriptVO.setConfigOptions(configOptions);
			Collection testResouces = null;
			LOGGER.debug("testConfig id==>"+testConfig.getId());
			Collection<TestConfigOptions> resourceConfigOptions=TestConfigOptionsFactory.getResoucesConfigByConfigVersionId(session, testConfig.getId());
			LOGGER.debug("resourceConfigOptions ==>"+resourceConfigOptions);
			// Without a runtime configuration the configuration version's own resources are
			// copied. With one, resources come only through the runtime configuration, and if it
			// is missing or there are no resource options nothing is copied.
			if(runTimeExtnId!=null){
				LOGGER.debug("Inside main if...");
				if(resourceConfigOptions!=null ){
					LOGGER.debug("resourceConfigOptions size==>"+resourceConfigOptions.size());
					Iterator<TestConfigOptions> resourceItr=resourceConfigOptions.iterator();
					TestConfigOptions resourceConfig=null;
					Collection tempTestResources=null;
					String configName=null;
					boolean repoFlag=false;
					boolean libFlag=false;
					// Only the presence of each option name matters; repeated names just set the
					// same flag again, and names other than the two checked are ignored.
					while(resourceItr.hasNext()){
						resourceConfig=resourceItr.next();
						configName=resourceConfig.getConfigName();
						LOGGER.debug("resourceConfig name==>"+configName);
						if("Object Repository".equalsIgnoreCase(configName)){
							repoFlag=true;
						}else if("Project Library".equalsIgnoreCase(configName)){
							libFlag=true;
						}
					}
					LOGGER.debug("Flags...repoFlag==>"+repoFlag+"===libFlag==="+libFlag);
					if(runTimeConfig!=null){
						// When the configuration names both an object repository and a project
						// library, the runtime configuration's resources are used as they are.
						// Otherwise the configuration-level resources of the missing types are
						// appended to them.
						if(repoFlag&&libFlag){
							LOGGER.debug("Inside if for getting test resources..");
							testResouces = runTimeConfig.getTestResourcesVersion();
						}else{
							LOGGER.debug("Inside else for getting test resources..");
							testResouces = runTimeConfig.getTestResourcesVersion();
							String queryAppender="";
							// addAll mutates the collection returned by the runtime configuration,
							// so the appended resources end up in that entity's collection for the
							// rest of the session.
							testResouces.addAll(getResourcesFromConfiguraionForGenericTypes(session,testConfig.getId(),repoFlag,libFlag,queryAppender));
						}
					}
				}
			}else{
				LOGGER.debug("Inside main else...");
				
				testResouces = testConfig.getTestResourcesVersion();
			}
			
			//iterating Test Resources Versions Objects for copying resources QC library and QC objectRepository.	
			if(testResouces != null) {
				LOGGER.debug("copyGenericAdapterResources testConfig.getTestResourcesVersion() size : "+testResouces.size());
				Iterator itr = testResouces.iterator();
				 while(itr.hasNext()){
					TestResourcesVersion resource = (TestResourcesVersion) itr.next();
					LOGGER.debug("copyGenericAdapterResources .resource : "+resource);
					String resourceType = resource.getTestResource().getType().getDomainId();
					LOGGER.debug("copyGenericAdapterResources .resourceType : "+resourceType);
					LOGGER.debug("copyGenericAdapterResources .resourceName : "+resource.getName());
					if ("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(resourceType)) {
						//For fileType: Project Library
						fileLocation = resource.getFileLocation();
						LOGGER.debug("copyGenericAdapterResources .fileLocation : "+fileLocation);
						resouceFullPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION) + fileLocation; 
						LOGGER.debug("copyGenericAdapterResources .resouceFullPath : "+resouceFullPath);
						StestUtilities.checkIfValidPath(resouceFullPath);
						sourceFile = new File(resouceFullPath);
						LOGGER.debug("copyGenericAdapterResources .sourceFile : "+sourceFile);
						// The folder may already exist from an earlier resource in this loop, so
						// an existing folder is reused instead of raising an error.
						String destLibPath = StestUtilities.stringConcat(tempScriptBaseLocation,"/","Libraries");
						LOGGER.debug("copyGenericAdapterResources .destLibPath : "+destLibPath);
						StestUtilities.checkIfValidPath(destLibPath);
						File libTempFolder = new File(destLibPath);
						if (!libTempFolder.exists()) {
							boolean created = libTempFolder.mkdirs();
							if (!created) {	
								throw new IllegalStateException("Could not create folder: " + destLibPath);
							}
						}else{
							LOGGER.debug("Libraries folder already exists.. so copying in the same..");
						}
						resourceFileName = sourceFile.getName();
						LOGGER.debug(" copyGenericAdapterResources resourceFileName: " + resourceFileName);
						destResoucePath = destLibPath + "/" + resourceFileName;
						LOGGER.debug(" copyGenericAdapterResources destResoucePath: " + destResoucePath);
						StestUtilities.checkIfValidPath(destResoucePath);
						sourceFile = new File(resouceFullPath);
						destFile = new File(destResoucePath);
						LOGGER.debug(" copyGenericAdapterResources sourceFile: " + sourceFile);
						LOGGER.debug(" copyGenericAdapterResources destFile: " + destFile);
						AutomationUtilities.copy(sourceFile, destFile);
					}else if("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(resourceType)) {
						//For fileType Object Repository
						fileLocation = resource.getFileLocation();
						LOGGER.debug(" copyGenericAdapterResources destFile: " + fileLocation);
						resouceFullPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION) + fileLocation;
						LOGGER.debug(" copyGenericAdapterResources resouceFullPath: " + resouceFullPath);
						
						StestUtilities.checkIfValidPath(resouceFullPath);
						sourceFile = new File(resouceFullPath);
						LOGGER.debug(" copyGenericAdapterResources sourceFile: " + sourceFile);
						String destObjRepoPath = StestUtilities.stringConcat(tempScriptBaseLocation,"/","ObjectRepository");
						LOGGER.debug(" copyGenericAdapterResources destObjRepoPath: " + destObjRepoPath);
						StestUtilities.checkIfValidPath(destObjRepoPath);
						File repoTempFolder = new File(destObjRepoPath);
						LOGGER.debug(" copyGenericAdapterResources repoTempFolder: " + repoTempFolder);
						if (!repoTempFolder.exists()) {
							boolean dirCreated = repoTempFolder.mkdirs();
							if (!dirCreated) {    
								throw new IllegalStateException("Could not create folder: " + destObjRepoPath);
							}
						}else{
							LOGGER.debug("Repository folder already exists.. so copying in the same..");
						}
						resourceFileName = sourceFile.getName();
						LOGGER.debug(" copyGenericAdapterResources " +
								"  resourceFileName: " + resourceFileName);
						destResoucePath = destObjRepoPath + "/" + resourceFileName;
						LOGGER.debug(" copyGenericAdapterResources " +
								"  destResoucePath: " + destResoucePath);
						StestUtilities.checkIfValidPath(destResoucePath);
						destFile = new File(destResoucePath);
						LOGGER.debug(" copyGenericAdapterResources " +
								"  destFile: " + destFile);
						AutomationUtilities.copy(sourceFile, destFile);

					}
				}
			}
		}
	}
	
	/**
	 * Builds an OR-joined filter of resource type conditions for the types the runtime
	 * configuration did not already supply, then loads matching resources of the configuration
	 * version. With repoFlag true and libFlag false the filter is " tr.type.domainId=:library".
	 * With both true the filter stays as passed in, so the lookup runs with the caller's string
	 * unchanged. The returned collection is never null; it is empty when the lookup returns null.
	 */
	private Collection getResourcesFromConfiguraionForGenericTypes(Session session, 
			Long configId,boolean repoFlag,boolean libFlag,String queryAppender) {
		Collection tempResources=null;
		Collection resources=new ArrayList();
		
			// Each missing type adds one condition; "or" is inserted only when a condition is
			// already present, so the first term never starts with a dangling "or".
			if(!repoFlag){
				if(queryAppender!=null && !"".equalsIgnoreCase(queryAppender)){
					queryAppender=queryAppender+" or tr.type.domainId=:repository";
				}else{
					queryAppender=" tr.type.domainId=:repository";
				}
			}
			if(!libFlag){
				if(queryAppender!=null && !"".equalsIgnoreCase(queryAppender)){
					queryAppender=queryAppender+" or tr.type.domainId=:library";
				}else{
					queryAppender=" tr.type.domainId=:library";
				}
			}
			LOGGER.debug("queryAppender: "+queryAppender);
			tempResources=TestResourcesVersionFactory.findAllResourcesByTypeAndConfigVersionId(session, configId, queryAppender);
			if(tempResources!=null){
				LOGGER.debug("tempResources: "+tempResources.size());
				resources.addAll(tempResources);
			}
		
		
		return resources;
		
	}
	
	
	
}
