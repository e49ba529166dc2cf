package com.tcs.stest.alm.service;
import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.Unzip;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AutomationServiceBeanImpl extends AutomationServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(AutomationServiceBeanImpl.class.getName());

	
	/**
     * Copies the JMeter dataset files to the corresponding temp location
     *
     * @param executionFolderPath
     * @param testRunVO
     * @throws IOException
     * @throws StestException
     */
    private void copyJmeterResources(Session session,TestRunVO testRunVO,TestConfigurationVersion testConfig,String executionFolderPath, ScriptVO scriptVO,String testCaseType,Long stepId)throws IOException, StestException{
	//CSVDataSet -- JMeterDataSheet

	String tempDir=System.getProperty("java.io.tmpdir");
	String tempScriptBaseLocation=null;

	String fileLocation=null;
	String resouceFullPath=null;
	String resourceFileName=null;
	String destResoucePath=null;

	File sourceFile=null;
	File destFile=null;
	String jmeterDatasetFiles = null;
	LOGGER.debug("copyJmeterResources# executionFolderPath: "+executionFolderPath);

	// TEST_CASE runs are staged under the JVM temp directory. TEST_SCENARIO runs use
	// executionFolderPath directly and add the step id. With any other type the base location
	// stays null, and the paths below begin with "null".
	if("TEST_CASE".equalsIgnoreCase(testCaseType))
	 tempScriptBaseLocation=tempDir+"/"+executionFolderPath+"/"+testRunVO.getId();

	else if("TEST_SCENARIO".equalsIgnoreCase(testCaseType))
	{
	 // The scenario path is not prefixed with java.io.tmpdir, so executionFolderPath must already
	 // be a full location.
	 tempScriptBaseLocation=executionFolderPath+"/"+testRunVO.getId()+"/"+stepId;
	}
	jmeterDatasetFiles = testRunVO.getJmeterDatasetFiles();
	LOGGER.debug("tempScriptBaseLocation = "+tempScriptBaseLocation);
	LOGGER.debug("scriptVO path = "+scriptVO.getScriptLocation()+" , file name = "+scriptVO.getFileName() );

	TestRunFactory.findByPrimaryKey(session , testRunVO.getId());


	//TestRunVO: jmeterDatasetFile data is present as a Comma separated String
	//format: "1,2,3,4"
	if(null!=jmeterDatasetFiles)
	{
	//extract the datasetIds from the CSV string;
	String[] datasetList= jmeterDatasetFiles.split(",");

	// split never returns null or an empty array here. An empty string yields one empty entry,
	// which Long.parseLong rejects.
	if(null!=datasetList && datasetList.length!=0)
	{
	 String destSheetPath = StestUtilities.stringConcat(tempScriptBaseLocation);
	 StestUtilities.checkIfValidPath(destSheetPath);
	 // Create temp folder if it does not exist
     File dataTempFolder = new File(destSheetPath);
      // mkdirs is attempted only when the folder is missing. A false result is treated as fatal,
      // so no copy is tried into a missing folder.
      if( ! dataTempFolder.exists()){
      boolean created = dataTempFolder.mkdirs();
      if (!created)
      throw new IllegalStateException("Could not create Jmter dataset folder: "+destSheetPath);
      LOGGER.debug("Jmeter dataset folder created = " + destSheetPath);
     }

	 for(int k=0;k<datasetList.length;k++)
	 {
		  // Entries must be bare digits. "1, 2" fails on " 2" with NumberFormatException, because
		  // spaces are not trimmed.
		  Long dataSetId=Long.parseLong(datasetList[k]);
		  Dataset ds = DatasetFactory.findByPrimaryKey(session, new Long(dataSetId));
		  String jmeterDataSheet = ds.getFileName();

		  //get path of the dataFile for the Dataset Id

		  String jmeterDataSheetPath=StestUtilities.stringConcat(
		                             StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION),
		                               "/"+testRunVO.getTestCaseVO().getCaseId(),
		                               "/"+dataSetId,
		                               "/"+jmeterDataSheet
		                               );

		  LOGGER.debug("JmeterDataSheet: "+jmeterDataSheet);
		  LOGGER.debug("jmeterDataSheetPath: "+jmeterDataSheetPath);


		  //destination path for the jmeter dataSheet
		  String destSheetFilePath=StestUtilities.stringConcat(tempScriptBaseLocation,"/",jmeterDataSheet);
		  LOGGER.debug("jmeterdestSheetPathFile: "+destSheetFilePath);

		  StestUtilities.checkIfValidPath(jmeterDataSheetPath);
		  StestUtilities.checkIfValidPath(destSheetFilePath);

		  sourceFile=new File(jmeterDataSheetPath);
		  destFile=new File(destSheetFilePath);

		  AutomationUtilities.copy(sourceFile, destFile);
			// Set inside the loop, so after several datasets the script keeps the last sheet's
			// name. For example, ids "3,7" leave dataset 7's file.
			scriptVO.setDataSheet(jmeterDataSheet);
	 }
	}
	}
    }

	/**
     * Copies the Cucumber dataset files to the corresponding temp location
     *
     * @param executionFolderPath
     * @param testRunVO
     * @throws IOException
     * @throws StestException
     */
    private void copyCucumberResources(Session session,TestRunVO testRunVO,TestConfigurationVersion testConfig,String executionFolderPath, ScriptVO scriptVO,String testCaseType,Long stepId)throws IOException, StestException{

	String tempDir=System.getProperty("java.io.tmpdir");
	String tempScriptBaseLocation=null;

	String fileLocation=null;
	String resouceFullPath=null;
	String resourceFileName=null;
	String destResoucePath=null;

	File sourceFile=null;
	File destFile=null;
	String datasetFiles = null;
	LOGGER.debug("copyCucumberResources# executionFolderPath: "+executionFolderPath);

	// File.separator is used here, while the source and destination sheet paths below are built
	// with "/".
	if("TEST_CASE".equalsIgnoreCase(testCaseType))
	 tempScriptBaseLocation=tempDir+File.separator+executionFolderPath+File.separator+testRunVO.getId();

	else if("TEST_SCENARIO".equalsIgnoreCase(testCaseType))
	{
	 tempScriptBaseLocation=executionFolderPath+File.separator+testRunVO.getId()+File.separator+stepId;
	}
	datasetFiles = testRunVO.getCucumberDatasetFiles();
	LOGGER.debug("tempScriptBaseLocation(copyCucumberResources) = "+tempScriptBaseLocation);
	LOGGER.debug("In copyCucumberResources, scriptVO path = "+scriptVO.getScriptLocation()+" , file name = "+scriptVO.getFileName() );

	TestRunFactory.findByPrimaryKey(session , testRunVO.getId());


	//TestRunVO: CucumberDatasetFile data is present as a Comma separated String
	//format: "1,2,3,4"
	if(null!=datasetFiles)
	{
	//extract the datasetIds from the CSV string;
	String[] datasetList= datasetFiles.split(",");

	if(null!=datasetList && datasetList.length!=0)
	{
	 String destSheetPath = StestUtilities.stringConcat(tempScriptBaseLocation);
	 StestUtilities.checkIfValidPath(destSheetPath);
	 // Create temp folder if it does not exist
     File dataTempFolder = new File(destSheetPath);
      if( ! dataTempFolder.exists()){
      boolean created = dataTempFolder.mkdirs();
      if (!created)
      throw new IllegalStateException("Could not create Cucumber dataset folder: "+destSheetPath);
      LOGGER.debug("Cucumber dataset folder created = " + destSheetPath);
     }

	 for(int k=0;k<datasetList.length;k++)
	 {
		  // Same parsing rule as the JMeter copy: ids separated by commas only, with no spaces.
		  Long dataSetId=Long.parseLong(datasetList[k]);
		  Dataset ds = DatasetFactory.findByPrimaryKey(session, new Long(dataSetId));
		  String dataSheet = ds.getFileName();

		  //get path of the dataFile for the Dataset Id

		  String dataSheetPath=StestUtilities.stringConcat(
		                             StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION),
		                               "/"+testRunVO.getTestCaseVO().getCaseId(),
		                               "/"+dataSetId,
		                               "/"+dataSheet
		                               );

		  LOGGER.debug("CucumberDataSheet: "+dataSheet);
		  LOGGER.debug("CucumberDataSheetPath: "+dataSheetPath);


		  //destination path for the Cucumber dataSheet
		  String destSheetFilePath=StestUtilities.stringConcat(tempScriptBaseLocation,"/",dataSheet);
		  LOGGER.debug("CucumberdestSheetPathFile: "+destSheetFilePath);

		  StestUtilities.checkIfValidPath(dataSheetPath);
		  StestUtilities.checkIfValidPath(destSheetFilePath);

		  sourceFile=new File(dataSheetPath);
		  destFile=new File(destSheetFilePath);

		  AutomationUtilities.copy(sourceFile, destFile);
			// The last dataset in the list decides which data sheet the script refers to.
			scriptVO.setDataSheet(dataSheet);
	 }
	}
	}
    }

	 public static String getTestConfigOptionsMap(Session session,List configOptionsList, Long runTimeExtnId){
                String  configOptions = null;
                String configName = null;
                String value = null;

                try {

                        for(int i = 0; i < configOptionsList.size(); i++)
                        {
                                // Reset on each pass so a skipped entry cannot reuse the previous
                                // entry's name or value.
                                configName = null;
                                value = null;
                                TestConfigOptions entity = (TestConfigOptions) configOptionsList.get(i);

                                LOGGER.debug("In getTestConfigOptionsMap==>config name===>"+entity.getConfigName());
                                LOGGER.debug("In getTestConfigOptionsMap==>runTimeExtnId =>"+runTimeExtnId);
                                TestConfigOptions runConfigOptionEntity = null;
                                // A runtime extension is used only when the option is flagged "Y"
                                // and a run id is given. Otherwise the option's own stored name
                                // and value are used.
                                if("Y".equalsIgnoreCase(entity.getRunTimeExtensionFlag()) && runTimeExtnId != null){
                                        if(entity.getTestConfigurationParameter() != null ){
                                                LOGGER.debug("Inside if in getTestConfigOptionsMap..");
                                                // A linked configuration parameter is matched by its
                                                // id. Otherwise the extension is looked up by config
                                                // name.
                                                runConfigOptionEntity = TestConfigOptionsFactory.getConfigOptionsByRunConfigIdAndconfigParamId(session,runTimeExtnId, entity.getTestConfigurationParameter().getId());
                                        }else{
                                                LOGGER.debug("Inside else in getTestConfigOptionsMap..");
                                                runConfigOptionEntity = TestConfigOptionsFactory.getConfigOptionsByRunIdAndName(session,runTimeExtnId, entity.getConfigName());
                                        }
                                        LOGGER.debug("runConfigOptionEntity in getTestConfigOptionsMap...."+runConfigOptionEntity);
                                        if(runConfigOptionEntity != null){
                                                configName = runConfigOptionEntity.getConfigName();
                                                value = runConfigOptionEntity.getValue();
                                        }else if(entity.getTestConfigurationVersion() != null && entity.getTestConfigurationVersion().getTestConfiguration().getAutoType().getDomainId().startsWith("GENERIC-AUTO-TYPE")){
                                                LOGGER.debug("In getTestConfigOptionsMap for getAutoType().getDomainId()==>"+entity.getTestConfigurationVersion().getTestConfiguration().getAutoType().getDomainId());
                                                configName = entity.getConfigName();
                                        }

                                }else{
                                        if(entity.getTestConfigurationParameter() != null ){
                                                configName = entity.getTestConfigurationParameter().getName();
                                                value = entity.getValue();
                                        }else{
                                                configName = entity.getConfigName();
                                                value = entity.getValue();
                                        }
                                }

				LOGGER.debug("configName: "+configName+"value: "+value);
				LOGGER.debug("configOptions #before: "+configOptions);

                                if( configName != null){
                                        if(i != (configOptionsList.size()-1))
                                                {
                                                // Options are emitted as "{name:value,...}". The
                                                // opening brace comes with the first option that has
                                                // a name. The closing brace is added only when the
                                                // last list entry itself yields a name. For example,
                                                // entries a=1 and b=2 give "{a:1,b:2}". A null value
                                                // is written as the text "null".
                                                configOptions = (configOptions == null ? "{"+configName+":"+value : (configOptions+","+configName+":"+value));
                                                }else
                                                {
                                                // If every entry is skipped, configOptions stays
                                                // null and null is returned.
                                                configOptions = (configOptions == null ? "{"+configName+":"+value+"}" : (configOptions+","+configName+":"+value+"}"));
                                                }
                                }

				LOGGER.debug("configOptions #after: "+configOptions);
                        }
                } catch (Throwable th) {
                        // Any failure, including a ClassCastException from a list item that is not
                        // a TestConfigOptions, is rethrown as StestSystemException.
                        throw new StestSystemException(th);
                }
		LOGGER.debug("configOptions #final: "+configOptions);
                return configOptions;

        }


	/**
     * @param testAdapterVO
     * @return List
     */
	@Override
	protected List handleGetAutomationProjects(Session session, TestAdapterVO testAdapterVO) {
    	 final String methodName = "handleGetAutomationProjects";
         StestLogger.startMethodInstrument(this.getClass().getName(), methodName);

    	List projects = new ArrayList();

        // Any failure is only logged, and the caller receives an empty list rather than an
        // exception.
        try {
            long adapterId = Long.parseLong(testAdapterVO.getAdapterId());
            TestAdapter testAdapEntity = TestAdapterFactory.findByPrimaryKey(session, adapterId);
            String adapterIp = testAdapEntity.getIp();
            String url = StestUtilities.stringConcat("rmi://", adapterIp, "/", testAdapEntity.getName());
            String workspace = testAdapEntity.getWorkspace();
            AutomationEngine automationEngine = (AutomationEngine) Naming.lookup(url);
            projects = automationEngine.getWorkspaceProjects(workspace);

            // The end-of-method instrument is reached only on success.
            StestLogger.endMethodInstrument(this.getClass().getName(), methodName);
        } catch (Exception th) {
            LOGGER.printStackTrace(th);
        }

        return projects;
	}
    /**
     *
     * @param path
     * @return List projectScripts
     */
	@Override
	protected List handleGetAutomationProjectScripts(Session session, String path, TestAdapterVO testAdapterVO) {
		 final String methodName = "handleGetAutomationProjectScripts";
	     StestLogger.startMethodInstrument(this.getClass().getName(), methodName);

         List scripts = new ArrayList();

    	// Unlike the project listing, a failure here is rethrown to the caller.
    	try {
            long adapterId = Long.parseLong(testAdapterVO.getAdapterId());
            TestAdapter testAdapEntity = TestAdapterFactory.findByPrimaryKey(session, adapterId);
            String adapterIp = testAdapEntity.getIp();
            String url = StestUtilities.stringConcat("rmi://", adapterIp, "/", testAdapEntity.getName());
            AutomationEngine automationEngine = (AutomationEngine) Naming.lookup(url);
            scripts = automationEngine.getProjectScripts(path);

            return scripts;
        } catch (Exception th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        }
	}
    /**
     *
     * @param scriptVO
     * @return ALMStatusVO
     */
    @Override
    protected ALMStatusVO handleUploadTestScriptFromAdapter(Session session, ScriptVO scriptVO) {

    	final String methodName = "handleUploadTestScriptFromAdapter";

        StestLogger.startMethodInstrument(this.getClass().getName(), methodName);
        ALMStatusVO statusVO = new ALMStatusVO();
        OutputStream out = null;
        InputStream adapterData = null;

        try {

            byte[] buffer = null;

            Long adapterId = scriptVO.getAdapterId();
            TestAdapter testAdapEntity = TestAdapterFactory.findByPrimaryKey(session, adapterId);
            String adapterIp = testAdapEntity.getIp();
            String adapterName=testAdapEntity.getName();
            String url = StestUtilities.stringConcat("rmi://", adapterIp, "/", adapterName);
            AutomationEngine automationEngine = (AutomationEngine) Naming.lookup(url);
            LOGGER.debug("handleUploadTestScriptFromAdapter#scriptVO.getProjectLocation(): "+scriptVO.getProjectLocation());
            // The adapter streams the project at getProjectLocation; the data is written below as
            // a zip file.
            RemoteInputStream fromAdapter = automationEngine.getScriptsData(scriptVO.getProjectLocation());
            LOGGER.debug("handleUploadTestScriptFromAdapter#fromAdapter: "+fromAdapter);

            Long testCaseVersionId = scriptVO.getTestCaseVersionId();
            // Both ids are checked before any file is written, so a missing one stops the upload
            // early.
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");

            String automationType = scriptVO.getAutomationType();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(automationType, "automationType");

            String attachmentName = null;

            // Wrapping turns the RMI stream into a local InputStream that the copy loop can read.
            adapterData = RemoteInputStreamClient.wrap(fromAdapter);

            if (adapterData != null) {
            	LOGGER.debug("handleUploadTestScriptFromAdapter# scriptVO.getAutomationType(): "+scriptVO.getAutomationType());
                StestUtilities.checkIfValidPath(scriptVO.getProjectLocation());
                File aFile=new File(scriptVO.getProjectLocation());
                // The last path element of the project location names both the unzip folder and
                // the zip file.
                String projectName=aFile.getName();


     			//Save the ZIP received from the adapter in the attachments folder and unzip it
     			TestCaseVersion testCaseEntity = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);

     			TestCase testCase1Entity = null;
     				testCase1Entity = testCaseEntity.getTestCase();

     		    //obtain the id of the corresponding test case
     		     String testcase=testCase1Entity.getCaseId();
     		     String tmpDirStr =null;
	     		 String zippath=null;
	     		 String zipFilePath=null;

	     		 //setting path of the attached folder
	     		 String unzippath=StestUtilities.stringConcat(
	     				                       StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION ),"/",
	     				                       testcase,"/",
	     				                       testCaseVersionId.toString(),"/",projectName,"/" );


	     		StestUtilities.checkIfValidPath(unzippath);

	     		 // The mkdirs result is not checked, so an already existing folder is accepted.
	     		 Boolean.valueOf((new File(unzippath)).mkdirs()).booleanValue();


	     		zipFilePath=StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
	     								 +"/"+testcase+"/"+testCaseVersionId+"/"+projectName+".zip" ;

	     		StestUtilities.checkIfValidPath(zipFilePath);

	     					File f = new File(zipFilePath);
	     					out = new FileOutputStream(f);
	     					byte buf[] = new byte[1024];
	     					int len;

                                                // Copies in 1 KB chunks until read returns -1 at end
                                                // of stream.
                                                while ((len = adapterData.read(buf)) > 0) {
                                                        out.write(buf, 0, len);
                                                }

                                                Unzip unzip = new Unzip();
                                                // Unzips only after the whole stream has been
                                                // written to zipFilePath.
                                                unzip.unzipFolder(zipFilePath, unzippath);
	     			    // Only AUTO-TYPE-RFT takes the script location from the VO. Every other
	     			    // type gets "/<project>" followed by the configured script suffix.
	     			    if (
      			        	scriptVO.getAutomationType().equals("AUTO-TYPE-RFT")
      			          ) {
	    				     String destination = scriptVO.getScriptLocation();
	    				        String backslash = System.getProperty("file.separator");
	    				        // Backslashes from a Windows separator are turned into "/", so
	    				        // "C:\p\s" is stored as "C:/p/s".
	    				        destination = destination.replace(backslash, "/");
	    				     testCaseEntity.setScriptLocation(destination);
	                         // RFT persists with save, while other types use update on the same
	                         // loaded entity.
	                         session.save(testCaseEntity);
      					}
      			        else {
      			            String scriptLocation=StestUtilities.stringConcat("/",projectName,ALMApplicationProperties.AUTO_TEST_CASE_QTP_SCRIPT_LOCATION);
      			            testCaseEntity.setScriptLocation(scriptLocation);
      			            session.update(testCaseEntity);
      			        }


                // "success" is set only when the wrapped stream is non-null. Otherwise statusVO
                // returns with no message.
                statusVO.setMessage("success");
            }
        } catch (IOException io) {
            LOGGER.debug("IO Exception");
            LOGGER.printStackTrace(io);
            throw new StestSystemException(io);
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {

            StestLogger.endMethodInstrument(this.getClass().getName(), methodName);
            // Both streams are closed here on every path. A close failure is only logged, so it
            // cannot hide an earlier exception.
            try {
                if (out != null) {
                    out.close();
                }
                if (adapterData != null) {
                    adapterData.close();
                }
            } catch (Exception e) {
                LOGGER.printStackTrace(e);
            }
        }
        return statusVO;
    }
    
}
