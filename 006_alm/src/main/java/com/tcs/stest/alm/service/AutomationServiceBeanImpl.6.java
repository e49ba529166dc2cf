package com.tcs.stest.alm.service;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.FolderVO;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.rplan.TestCaseVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.apache.commons.lang.StringUtils;
import org.apache.xmlbeans.XmlException;
import org.hibernate.Session;

/**
 * <p>
 * Business delegate beans used for Automation features.
 * </p>
 * 
 */
public class AutomationServiceBeanImpl extends AutomationServiceBean
    implements SessionBean {

  // Logger.
  private static final StestLogger LOGGER =
      StestLogger.getLogger(AutomationServiceBeanImpl.class.getName());

  /**
   * Method to call multiple test steps for RFT scenario.
   */

  public List callStepsOfScenarioRFT(Session session, TestRunVO testRunVO,
      Long testCaseVersionId, String testCaseType, String executionPath) {
    LOGGER.debug("######## callStepsOfScenarioRFT : started #######");
   
    List<ScriptVO> scriptInnerListVO = new ArrayList<ScriptVO>();

    // A StestException, including one wrapped from a failed script copy, aborts the whole call as
    // a StestSystemException; any other exception is only logged and the steps gathered so far are
    // returned, so callers can get a partial list.
    try {
      List stepsList = new ArrayList();

      stepsList =
          TestStepFactory.findIdAndCallTestCaseVersionAndOnFail(session,
              testCaseVersionId);

      Iterator iter = stepsList.iterator();
      Long runPK = testRunVO.getId();
      String runPKStr = runPK.toString();
      Dataset dataSet = null;

      while (iter.hasNext()) {

        // Each row is an Object[] of step id, called TestCaseVersion and on-fail DomainValues, in
        // that order; the casts depend on this shape.
        Object[] row = (Object[]) iter.next();
        Long stepId = new Long(row[0].toString());
        TestCaseVersion testCaseEntity = (TestCaseVersion) row[1];
        DomainValues domainValue = (DomainValues) row[2];


        LOGGER.debug("stepId #######" + stepId);

        Long caseVersionId = testCaseEntity.getId();
        String domainIdOnFail = domainValue.getDomainId();
        LOGGER.debug("domainIdOnFail #######" + domainIdOnFail);

        LOGGER.debug("caseVersionId #######" + caseVersionId);
        TestCase testCase1Entity = testCaseEntity.getTestCase();

        String testcase = testCase1Entity.getCaseId();

        String scriptPath = testCaseEntity.getScriptLocation();


        TestCaseVO testCaseVO = new TestCaseVO();
        testCaseVO.setScriptLocation(scriptPath);
        // Takes the text between the first two slashes of the script location, e.g.
        // "/Proj/tests/a.rft" gives "Proj". It is null if the path has fewer than two slashes,
        // which then yields "null" in the project location.
        String projectName = StringUtils.substringBetween(scriptPath, "/", "/");
        LOGGER.debug("projectName" + projectName);
        String projectLocation =
            StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session,
                ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION), "/",
                testcase, "/", caseVersionId.toString(), "/", projectName, "/");
        testCaseVO.setProjectLocation(projectLocation);
        testCaseVO.setProjectName(projectName);
        testRunVO.setTestCaseVO(testCaseVO);


        testRunVO.setExecutionFolderPath(executionPath);
        Long dataSetId = testRunVO.getDataset_tc();
        ScriptVO scriptVO = new ScriptVO();
        // dataSet is declared outside the loop, so it is fetched again for every step when the run
        // has a dataset and stays null otherwise.
        if (dataSetId != null) {
          dataSet = DatasetFactory.findByPrimaryKey(session, dataSetId);
        }
        LOGGER.debug("scriptPath" + scriptPath);
        TestConfigurationVersion testConfig = null;


        // Only QTP scripts get their resources copied first; testConfig is always null here.
        if ("AUTO-TYPE-QTP".equalsIgnoreCase(testCaseEntity.getAutoScriptType()
            .getDomainId())) {
          copyQTPResources(session, testRunVO, testConfig, dataSet,
              executionPath, projectName, scriptVO, testCaseType, stepId);
        }

        // The same testRunVO is mutated each iteration, so the copy uses the current step's
        // TestCaseVO and execution path set above.
        try {
          AutomationUtilities.copyTestScriptsSTM(testRunVO, testCaseType,
              stepId);
        } catch (FileNotFoundException ex) {
          LOGGER.debug("Exception occurred while copying the test script(s).");
          throw new StestException(ex);
        }

        String datapool = testRunVO.getDatapool();
        String runArguments = testRunVO.getRunArguments();

        LOGGER.debug("RunArguments : " + runArguments);
        LOGGER.debug("datapool : " + datapool);

        scriptVO.setDatapool(datapool);
        scriptVO.setRunArguments(runArguments);
        LOGGER.debug(scriptVO.getRunArguments() + "RunArguments ");
        scriptVO.setProjectName(projectName);
        scriptVO.setScriptLocation(scriptPath);
        scriptVO.setCaseId(testcase);
        scriptVO.setStepId(stepId);
        scriptVO.setTestRunId(runPKStr);
        scriptVO.setOnFail(domainIdOnFail);
        // Marks the script as part of a scenario so the on-fail domain id set above is carried
        // with each step.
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

  @Override
  protected Map handleGetAllSoapUITestSuitesAndTestCases(Session session,
      Long projectId, Long preferenceId) throws StestException {
    StestLogger.startMethodInstrument(getClass().getName(),
        "handleGetAllSoapUITestSuitesAndTestCases");
    // Keys are FolderVO objects built fresh per suite, so two suites map to separate entries
    // unless FolderVO equality says otherwise.
    HashMap testSuitesMap = new HashMap<FolderVO, List<TestCaseDetailsCrudVO>>();
    WsdlProject wsdlProject;
    String sourceFileName = "";
    try {
      TestResourcesVersion testResourcesVersion = TestResourcesVersionFactory.findByPrimaryKey(session,preferenceId);
      // An unknown preferenceId is not an error here; the method returns an empty map.
      if(testResourcesVersion!=null){
      String resourceLocation =
          StestUtilities.getAttachmentPath(session,
              ALMApplicationProperties.TEST_RESOURCE_LOCATION);
      StestUtilities.checkIfValidPath(resourceLocation);
      // The stored file location is appended directly to the resource root, so it must carry its
      // own leading separator if the root lacks a trailing one.
      File sourceFile = new File(resourceLocation+testResourcesVersion.getFileLocation());
        if (!sourceFile.exists()) {
          throw new StestException(" Project Library does not exist ");
        }
        LOGGER.debug("sourceFile  " + sourceFile.getAbsolutePath());
        wsdlProject = new WsdlProject(sourceFile.getAbsolutePath());
        LOGGER.debug("Sopa UI project " + wsdlProject);
        FolderVO folderVO = null;
        TestCaseDetailsCrudVO testCaseDetailsCrudVO = null;
        int testSuitesCount = wsdlProject.getTestSuiteCount();
        LOGGER.debug(" Testsuite cout  " + testSuitesCount);
        String suiteId = null;
        String suiteName = null;
        String testcaseId = null;
        String testcaseName = null;
        for (int i = 0; i < testSuitesCount; i++) {
          WsdlTestSuite wsdlTestSuite = wsdlProject.getTestSuiteAt(i);
          LOGGER.debug("Wsdl Test Suite Name  " + wsdlTestSuite.getName());
          suiteId = wsdlTestSuite.getId();
          suiteName = wsdlTestSuite.getName();
          folderVO = new FolderVO();
          folderVO.setId(suiteId);
          folderVO.setName(suiteName);
          folderVO.setDescription(wsdlTestSuite.getDescription());
          List testcaseList = new ArrayList();
          List<com.eviware.soapui.model.testsuite.TestCase> soapUITestCaseList =
              wsdlTestSuite.getTestCaseList();
          for (int k = 0; k < soapUITestCaseList.size(); k++) {
            com.eviware.soapui.model.testsuite.TestCase testCase =
                soapUITestCaseList.get(k);
            LOGGER.debug(" Test case Name " + testCase.getName());
            testcaseId = testCase.getId();
            testcaseName = testCase.getName();
            testCaseDetailsCrudVO = new TestCaseDetailsCrudVO();
            testCaseDetailsCrudVO.setCaseId(testcaseId);
            testCaseDetailsCrudVO.setName(testcaseName);
            testCaseDetailsCrudVO.setDescription(testCase.getDescription());
            testcaseList.add(testCaseDetailsCrudVO);
          }
          testSuitesMap.put(folderVO, testcaseList);
        }
        LOGGER.debug("testSuitesMap  " + testSuitesMap);
      } 
    } catch (XmlException e) {
      LOGGER.printStackTrace(e);
      throw new StestSystemException(e.getMessage());
    } catch (Throwable th) {
      LOGGER.printStackTrace(th);
      throw new StestSystemException(th);
    } finally {
      StestLogger.endMethodInstrument(getClass().getName(),
          "handleGetAllSoapUITestSuitesAndTestCases");
    }
    return testSuitesMap;

  }

  @Override
  protected BulkUploadStatusVO handleBulkUploadAutomationTestCases(
      Session session, TenantVO tenantVO, BulkUploadParamsVO params)
      throws StestException {
    StestLogger.startMethodInstrument(this.getClass().getName(),
        "handleBulkUploadAutomationTestCases");
    BulkUploadStatusVO bulkUploadStatusVo = new BulkUploadStatusVO();
    BulkUploadStatusVO soapStatusVO = new BulkUploadStatusVO();
    BulkUploadStatusVO junitStatusVO = new BulkUploadStatusVO();
    String soapXmlFileName = "";
    String fullJobId = null;
    try {
      String userId = params.getUserId();
      // Validation failures throw IllegalArgumentException, which the Throwable handler below
      // wraps as StestSystemException.
      if (userId == null || "".equals(userId.trim())) {
        throw new IllegalArgumentException(
            "'userId' cannot be null or empty");
      }
      Long projectId = params.getProjectId();
      if (projectId == null) {
        throw new IllegalArgumentException(
            "'projectId' cannot be null");
      }

      Long teamId = params.getDefaultTeam();
      if (teamId == null) {
        throw new IllegalArgumentException(
            "'teamId' cannot be null");
      }

      String projectProId = params.getProjectProId();

      if (projectProId == null || "".equals(projectProId.trim())) {
        throw new IllegalArgumentException(
            "'projectProId' cannot be null or empty");
      }
      Long preferenceId = params.getPreferenceId();
      LOGGER.debug(" preferenceId " + preferenceId);
      LOGGER.debug(" service teamId " + teamId);
      TestCaseBulkUploadServiceBeanImpl testCaseBulkUploadServiceBeanImpl =
          new TestCaseBulkUploadServiceBeanImpl();
      LOGGER.debug("params.getDefaultAutomationEngineDomainId():"+params.getDefaultAutomationEngineDomainId());
      // Throws NullPointerException if no default automation engine is set; the constant is
      // written first nowhere, so the value must be non-null.
      if (params.getDefaultAutomationEngineDomainId().equals("AUTO-TYPE-SOAPUI")) {
        // The selected resource must exist; its file is the SoapUI project
        TestResourcesVersion testResourcesVersion = TestResourcesVersionFactory.findByPrimaryKey(session,preferenceId);
        if(testResourcesVersion == null){
          throw new IllegalArgumentException("'In valid preferenceId ");
        }
        soapXmlFileName = testResourcesVersion.getFileLocation();
       LOGGER.debug("soapFileName " + soapXmlFileName);
      }
      
      // For non-SoapUI engines soapXmlFileName stays empty, so only the resource root itself is
      // checked.
      String resourceLocation = StestUtilities.getAttachmentPath(session,
          ALMApplicationProperties.TEST_RESOURCE_LOCATION);
      StestUtilities.checkIfValidPath(resourceLocation + soapXmlFileName);
      // Validation Ends
      TestCaseCrudVO testCaseCrudVO = new TestCaseCrudVO();
      TestCaseDetailsCrudVO testCaseDetailsCrudVO = new TestCaseDetailsCrudVO();
      testCaseCrudVO.setTestCaseDetails(testCaseDetailsCrudVO);
      ArrayList<String> validationErrorMsgs = new ArrayList<String>();

      // Constructing Map for Domain Values
      ArrayList masterData =
          testCaseBulkUploadServiceBeanImpl.getTestCaseMasterData(session, tenantVO, params);
      // Both maps read index 9, so the "reverse" map is the same object as the forward one;
      // indexes 5, 9 and 11 depend on the order getTestCaseMasterData fills its list.
      HashMap<String, Long> preDependencyConditionDVMap =
          (HashMap<String, Long>) masterData.get(9);
      HashMap<String, Long> reversePreDependencyConditionDVMap =
          (HashMap<String, Long>) masterData.get(9);

      HashMap<String, Long> paramTypeDVMap =
          (HashMap<String, Long>) masterData.get(5);
      HashMap<String, Long> teamMap =
          (HashMap<String, Long>) masterData.get(11);

      LOGGER.debug("--preDependencyConditionDVMap--"
          + preDependencyConditionDVMap + "--reversePreDependencyConditionDVMap--"
          + reversePreDependencyConditionDVMap);
      validateFieldsForAutomationTestCases(session, tenantVO, testCaseCrudVO,
          validationErrorMsgs, params, preDependencyConditionDVMap,
          reversePreDependencyConditionDVMap, bulkUploadStatusVo);
      // The job id is set on testCaseCrudVO by the validation call; if it stays null nothing is
      // uploaded and the status keeps its defaults.
      fullJobId = testCaseCrudVO.getJobId();
      if(fullJobId!=null) {
      
      if (params.getDefaultAutomationEngineDomainId().equals("AUTO-TYPE-SOAPUI")) {
        params.getRoleIdCsv();
       params.getGroupIdCsv();
       // Throws NumberFormatException if the folder id is not numeric; this ends up wrapped as
       // StestSystemException.
       Long parentFolderId = new Long(params.getFolderId());
        soapStatusVO =
            uploadSoapUITestcases(session, tenantVO, testCaseCrudVO, params,
                paramTypeDVMap, true, resourceLocation, soapXmlFileName, parentFolderId);
      } else {
        // Junit
        Long testCaseFolderId = params.getTestCaseFolderId();
        LOGGER.debug("testCaseFolderId in service:"+testCaseFolderId);
        junitStatusVO = uploadJUnitTestcases(session, tenantVO, testCaseCrudVO, params,
            true, resourceLocation, soapXmlFileName,testCaseFolderId);
      }

    // Only one of the two status objects is filled per call; the other keeps its defaults, so
    // checking SoapUI first and then JUnit picks whichever upload ran.
    if(soapStatusVO.isSuccessful()){
      bulkUploadStatusVo.setSuccessful(true);
      bulkUploadStatusVo.setSheetWiseCount(soapStatusVO.getSheetWiseCount());
      bulkUploadStatusVo.setJobId(fullJobId);
    } else if(junitStatusVO.isSuccessful()){
        bulkUploadStatusVo.setSuccessful(true);
        bulkUploadStatusVo.setSheetWiseCount(junitStatusVO.getSheetWiseCount());
        bulkUploadStatusVo.setJobId(fullJobId);
    }else {
      bulkUploadStatusVo.setSuccessful(false);
    }
    }
       
    } catch (StestException se) {
      throw se;
    } catch (Throwable th) {
      LOGGER.printStackTrace(th);
      throw new StestSystemException(th);
    } finally {
      StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkUploadAutomationTestCases");
    }
    return bulkUploadStatusVo;

  }

  

}
