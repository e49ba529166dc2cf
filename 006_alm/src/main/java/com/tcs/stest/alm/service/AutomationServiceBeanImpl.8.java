package com.tcs.stest.alm.service;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.AMFRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ManualTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.TenantVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.transaction.SystemException;
import org.apache.xmlbeans.XmlException;
import org.hibernate.Session;

public class AutomationServiceBeanImpl extends AutomationServiceBean implements SessionBean {

  private static final StestLogger LOGGER = StestLogger
      .getLogger(AutomationServiceBeanImpl.class.getName());

  /**
   * Imports the chosen test cases of a SoapUI project file as test cases, each test suite going
   * into its own folder under parentFolderId, or under the project root when parentFolderId is
   * null. Each test case is committed as it is built, so cases saved before a later failure stay
   * saved. The returned status reports one sheet whose total is the number of committed test cases
   * and whose error count is always 0.
   */
  private BulkUploadStatusVO uploadSoapUITestcases(Session session, TenantVO tenantVO,
      TestCaseCrudVO testCaseCrudVO, BulkUploadParamsVO bulkUploadParams,
      HashMap<String, Long> parameterTypeDVMap, Boolean workflowStrict, 
      String fileLocation, String xmlFielName, Long parentFolderId)
      throws StestException, SystemException {
    StestLogger.startMethodInstrument(this.getClass().getName(), "uploadSoapUITestcases");
    BulkUploadStatusVO bulkUploadstatusVO = new BulkUploadStatusVO();
     
    try {
      String soapXmlFile = fileLocation + xmlFielName;
     
      WsdlProject wsdlProject = new WsdlProject(soapXmlFile);
      LOGGER.debug( " Loading project " + wsdlProject);
      TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
      Map testSuitesMap = bulkUploadParams.getTestSuitesMap();
      Long projectId = bulkUploadParams.getProjectId();
      String userId = bulkUploadParams.getUserId();
      String roleIdCsv = bulkUploadParams.getRoleIdCsv();
      String groupIdCsv =bulkUploadParams.getGroupIdCsv();
      Map TestSuiteConfigVetsionIds = bulkUploadParams.getTestSuiteConfigVetsionIds();
      ArrayList<String> testCaseIdsList= new ArrayList<String>();   // Resulted Inserted Count 
      
      Iterator it = testSuitesMap.entrySet().iterator();
      while (it.hasNext()) {
          Map.Entry entry = (Map.Entry) it.next();
          String testSuiteName = (String)entry.getKey();
          String testCaseNames = (String)entry.getValue();
          
          LOGGER.debug( "testSuiteName " + testSuiteName);
          LOGGER.debug( " testCaseNames " + testCaseNames);
          
          WsdlTestSuite wsdlTestSuite = wsdlProject.getTestSuiteByName(testSuiteName);
          Long currentFolderId = null;
          String currentFolderPath = null;
          List foldersList = null;
          // Reuse a folder named after the test suite, or create one
          if (parentFolderId != null) {
            foldersList = TestCaseFolderFactory.findTCFolderId(session, parentFolderId, wsdlTestSuite.getName());
          } else if (projectId != null) {
            foldersList = TestCaseFolderFactory.findTCFolderUnderRoot(session, projectId, wsdlTestSuite.getName());
          }
          if (foldersList != null && !foldersList.isEmpty()) {
            currentFolderId = (Long) foldersList.get(0);
          } else {
            String folderType = "TCASE-FOLDER-TYPE-FOLDER";
            FolderCrudVO folderCrudVO = new FolderCrudVO();
            folderCrudVO.setName(wsdlTestSuite.getName());
            folderCrudVO.setParentDirId(parentFolderId);
            folderCrudVO.setUserId(userId);
            folderCrudVO.setProjectId(projectId);
            folderCrudVO.setRoleIdCsv(roleIdCsv);
            folderCrudVO.setGroupIdCsv(groupIdCsv);
            folderCrudVO.setFolderType(folderType);
            ALMStatusVO statusVO = testCaseService.handleAddFolder(session, tenantVO, folderCrudVO);
            currentFolderId = new Long(statusVO.getEntityId());
          }
          if (currentFolderId != null) {
            // The same testCaseCrudVO is reused for every test case, so a field set for one case,
            // such as the test config, carries over to later cases unless it is overwritten.
            testCaseCrudVO.setFolderId(currentFolderId);
            // The names are split on commas with no trimming, so "a, b" looks up " b" with its
            // leading space. A name not found in the suite is skipped without any error.
            String[] testcaseList = testCaseNames.split(",");
            for (int i = 0; i < testcaseList.length; i++) {
              String testcaseName = testcaseList[i];
              WsdlTestCase wsdlTestCase = wsdlTestSuite.getTestCaseByName(testcaseName);
              if (wsdlTestCase != null) {
              LOGGER.debug( "testcase in service " + wsdlTestCase.getId() + " name " + wsdlTestCase.getLabel() + " name " + wsdlTestCase.getName());
              
              String testCaseName = wsdlTestCase.getName();
              if (testCaseName == null || testCaseName.equals("")) {
                testCaseName = bulkUploadParams.getDefaultName();
              }
              testCaseCrudVO.getTestCaseDetails().setName(testCaseName);
              
              String testcaseDescription = wsdlTestCase.getDescription();
              if (testcaseDescription == null || testcaseDescription.equals("")) {
                testcaseDescription = bulkUploadParams.getDefaultDescription();
              }
              testCaseCrudVO.getTestCaseDetails().setDescription(testcaseDescription);
              String testConfigVersionId = (String)TestSuiteConfigVetsionIds.get(testSuiteName);
              
              LOGGER.debug( " testConfigVersionId " + testConfigVersionId + "   for  testCaseName " + testCaseName);
             
              // The test config is set only when a version id is mapped for this suite. Otherwise
              // the config from an earlier case stays on the shared VO. The id must be numeric, or
              // new Long throws NumberFormatException, which ends up wrapped as a
              // StestSystemException.
              if (testConfigVersionId != null && !testConfigVersionId.trim().equalsIgnoreCase("")) {
                TestConfigVO testConfigVO = new TestConfigVO();
                testConfigVO.setId(new Long(testConfigVersionId));
                testCaseCrudVO.getTestCaseDetails().setTestConfig(testConfigVO);
              }
              
              TestCaseDataObject testCaseDataObject = new TestCaseDataObject();
              int testStepsCount = wsdlTestCase.getTestStepCount();
              LOGGER.debug( " teststepscount " + testStepsCount );
              
              
              Long paramTypeId = null;
              paramTypeId = parameterTypeDVMap.get("String");
              ArrayList<InputParamVO> testCaseparameterVOList = new ArrayList<InputParamVO>();
              int tcpropertyCount = wsdlTestCase.getPropertyCount();
              // Only writable test case properties become parameters. Each name gets a "TC_"
              // prefix so it cannot clash with step parameters, which use the "ST_" prefix.
              for(int p =0;p<tcpropertyCount;p++ ) {
                InputParamVO tcInputParamVO = new InputParamVO();
                TestProperty testProperty = wsdlTestCase.getPropertyAt(p);
                if(!testProperty.isReadOnly()) {
                  tcInputParamVO.setName("TC_"+testProperty.getName());
                  tcInputParamVO.setParameterTypeId(paramTypeId);
                  testCaseparameterVOList.add(tcInputParamVO);
                }
              }
        
              testCaseDataObject.setTestCaseParameterVOList(testCaseparameterVOList);
              ArrayList<TestStepCrudVO> testStepCrudVOs = new ArrayList<TestStepCrudVO>();
              // stepCount numbers only the enabled steps from 1. Disabled steps leave no gaps, so
              // the 1st, 3rd and 4th steps with the 2nd disabled become steps 1, 2 and 3.
              int stepCount = 0;
              for (int stepno = 0; stepno < testStepsCount; stepno++) {
                WsdlTestStep wsdlTestStep = wsdlTestCase.getTestStepAt(stepno);
                if (!wsdlTestStep.isDisabled()) {
                  TestStepCrudVO stepCrudVO = new TestStepCrudVO();
                  stepCount++;
                  stepCrudVO.setStepNo(stepCount);
                  stepCrudVO.setName(wsdlTestStep.getName());
                  stepCrudVO.setDescription(wsdlTestStep.getDescription());
                  stepCrudVO.setProjectId(projectId);
                  stepCrudVO.setAutoStep(true);
                  String expectedResult = "";
                  List parameterVOList = new ArrayList();
                  int propertyCount = wsdlTestStep.getPropertyCount();
                  for(int p =0;p<propertyCount;p++ ) {
                    InputParamVO inputParamVO = new InputParamVO();
                    TestProperty testProperty = wsdlTestStep.getPropertyAt(p);
                    if(!testProperty.isReadOnly()) {
                      // The step number in the name keeps same-named properties of different steps
                      // apart, for example ST_2_Endpoint and ST_3_Endpoint.
                      inputParamVO.setName("ST_"+stepCount+"_"+testProperty.getName());
                      inputParamVO.setParameterTypeId(paramTypeId);
                      inputParamVO.setValue(testProperty.getValue());
                      parameterVOList.add(inputParamVO);
                    }
                  }
                 
                  stepCrudVO.setParameterVOList(parameterVOList);
                  ArrayList attachmentsList = new ArrayList();
                  Attachment[] attachments = null;
                  List<TestAssertion> assertionsList = null;
                  // The config type string chooses which concrete step class to cast to. A type
                  // that is not listed gets no assertions, no attachments and an empty expected
                  // result.
                  if (((TestStepConfig) wsdlTestStep.getConfig()).getType().equals("request")) {
                    WsdlTestRequestStep wsdlTestRequestStep = (WsdlTestRequestStep) wsdlTestCase.getTestStepAt(stepno);
                    assertionsList = wsdlTestRequestStep.getAssertionList();
                    WsdlTestRequest wsdlTestRequest = wsdlTestRequestStep.getHttpRequest();
                    attachments = wsdlTestRequest.getAttachments();   
                    LOGGER.debug( " Attachments for the Test Request " + attachments);
                  } else if (((TestStepConfig) wsdlTestStep.getConfig()).getType().equals("amfrequest")) {
                    AMFRequestTestStep  amfRequestTestStep = (AMFRequestTestStep) wsdlTestCase.getTestStepAt(stepno);
                    assertionsList = amfRequestTestStep.getAssertionList();
                  } else if (((TestStepConfig) wsdlTestStep.getConfig()).getType().equals("httprequest")) {
                    HttpTestRequestStep httpTestRequestStep = (HttpTestRequestStep) wsdlTestCase.getTestStepAt(stepno);
                    assertionsList = httpTestRequestStep.getAssertionList();
                    attachments = httpTestRequestStep.getHttpRequest().getAttachments();
                    LOGGER.debug( " Attachments for the httpRequest " + attachments);
                 } else if (((TestStepConfig) wsdlTestStep.getConfig()).getType().equals("jdbc")) {
                   JdbcRequestTestStep  jdbcRequestTestStep = (JdbcRequestTestStep) wsdlTestCase.getTestStepAt(stepno);
                   assertionsList = jdbcRequestTestStep.getAssertionList();
                 } else if (((TestStepConfig) wsdlTestStep.getConfig()).getType().equals("mockresponse")) {
                   WsdlMockResponseTestStep  wsdlMockResponseTestStep = (WsdlMockResponseTestStep) wsdlTestCase.getTestStepAt(stepno);
                   assertionsList = wsdlMockResponseTestStep.getAssertionList();
                   attachments = wsdlMockResponseTestStep.getMockResponse().getAttachments();
                   LOGGER.debug( " Attachments for the Mock Response " + attachments);
                 } else if (((TestStepConfig) wsdlTestStep.getConfig()).getType().equals("manualTestStep")) {
                   ManualTestStep  manualTestStep = (ManualTestStep)wsdlTestCase.getTestStepAt(stepno);
                   // For a manual step, the expected result comes from the step itself rather than
                   // from assertion names.
                   expectedResult = manualTestStep.getExpectedResult();
                 }    
                 if(assertionsList != null ) {
                   int assertionscount = assertionsList.size();
                   LOGGER.debug( " assertions size " + assertionscount );
                   for(int ass = 0;ass<assertionscount;ass++) {
                     TestAssertion testAssertion = assertionsList.get(ass);
                     // Assertion names are joined with newlines, for example "Valid HTTP Status
                     // Codes\nContains", so the first one is not preceded by a newline.
                     if(!expectedResult.equalsIgnoreCase("")) {
                       expectedResult = expectedResult+"\n"+testAssertion.getName();
                     } else {
                       expectedResult = testAssertion.getName();
                     }
                     LOGGER.debug( " assertions Name " + testAssertion.getName() );
                   }
                 }
                 if (attachments != null && attachments.length > 0)  {
                   int attachmentCount = attachments.length;
                   for(int att = 0;att<attachmentCount;att++) {
                     Attachment attachement = attachments[att];   
                     // Only cached attachments have their bytes read. Others are logged and left
                     // out.
                     if(attachement.isCached()) {
                       AttachmentVO attachmentVO = new AttachmentVO();
                       attachmentVO.setAttachmentName(attachement.getName());
                       // The content is copied through an 8000-byte buffer until read returns -1,
                       // so attachments larger than the buffer are copied in full across several
                       // reads.
                       byte[] buff = new byte[8000]; 
                       int bytesRead = 0;
                       ByteArrayOutputStream bao = new ByteArrayOutputStream();
                       InputStream in = null;
                       try {
                         in = attachement.getInputStream();
                         while ((bytesRead = in.read(buff)) != -1) 
                         {
                           bao.write(buff, 0, bytesRead);
                         }
                         attachmentVO.setFileByteStream(bao.toByteArray());
                         attachmentVO.setImageAScreenShot(false);
                         attachmentVO.setUploadedBy(userId);
                       }catch(Exception ex ) {
                          throw  ex;
                       }
                       finally 
                       {
                         // The input stream is closed whether or not the copy succeeds.
                         if (in != null) {
                           in.close();
                           in = null;
                         }
                         if (bao != null) {
                           bao.close(); 
                         }
                       }
                       LOGGER.debug( " attachmentVO  " + attachmentVO );
                       // The bytes are read before this check, but an attachment of size 0 is left
                       // out of the list.
                       if(attachement.getSize()  >  0 ) {
                         attachmentsList.add(attachmentVO);
                       } 
                     } else {
                       LOGGER.debug( " Attachment does not Cached ");
                     }
                   }
                   // Attachments are set on the step whenever the request had any, even if none
                   // were cached or all had size 0, which gives the step an empty list.
                   if(attachmentCount >= 1) {
                     stepCrudVO.setAttachments(attachmentsList);
                   }
                 }
                 LOGGER.debug( " expectedResult  for " + ((TestStepConfig) wsdlTestStep.getConfig()).getType()  + "step " +  expectedResult);
                 stepCrudVO.setExpectedResult(expectedResult); 
                 testStepCrudVOs.add(stepCrudVO);
                }
                    
              }  //  End Of TestSteps itration 
              testCaseDataObject.setTestStepCrudVOs(testStepCrudVOs);
              testCaseDataObject.setTestCaseCrudVO(testCaseCrudVO);
              // Each test case is committed on its own inside the loop, so a failure leaves the
              // earlier test cases in place.
              ALMStatusVO statusVo = commitTestCase(session, tenantVO, testCaseDataObject, null, bulkUploadParams, true,fileLocation,xmlFielName);
              testCaseIdsList.add(statusVo.getEntityId());       
              }
            }  // end of Testcases
          }
        
      }   // End of Testsuites Iteration   
      
     
      
      bulkUploadstatusVO.setSuccessful(true);
      BulkUploadXlSheetResult sheetResult = new BulkUploadXlSheetResult();
      sheetResult.setSheetNo(1);
      sheetResult.setTotalCount(testCaseIdsList.size());
      sheetResult.setErrorCount(0);
      ArrayList list = new ArrayList();
      list.add(sheetResult);
      bulkUploadstatusVO.setSheetWiseCount(list);
      
    } catch (XmlException e) {
      LOGGER.printStackTrace(e);
      bulkUploadstatusVO.setSuccessful(false);
      LOGGER.printStackTrace(e);
      throw new StestSystemException(e.getMessage());
    } catch  (StestException se) {
      throw se;
    } catch (Throwable th) {
      LOGGER.printStackTrace(th);
      bulkUploadstatusVO.setSuccessful(false);
      throw new StestSystemException(th);
    } finally {
      StestLogger.endMethodInstrument(this.getClass().getName(), "uploadSoapUITestcases");
    }
    return bulkUploadstatusVO;
  }
  
  /**
   * Creates one test case for each comma-separated name in the test case CSV, all in the folder
   * that testCaseFolderId identifies. No file is parsed here. Every case gets the default
   * description and the same preference id.
   */
  private BulkUploadStatusVO uploadJUnitTestcases(Session session, TenantVO tenantVO,
      TestCaseCrudVO testCaseCrudVO, BulkUploadParamsVO bulkUploadParams, 
      Boolean workflowStrict, String fileLocation, String xmlFielName, Long testCaseFolderId)
      throws StestException, SystemException {
    StestLogger.startMethodInstrument(this.getClass().getName(), "uploadJUnitTestcases");
    
    BulkUploadStatusVO bulkUploadstatusVO = new BulkUploadStatusVO();
    String testCaseCSV="";
    String testcaseDescription="";
    ArrayList<String> testCaseIdsList= new ArrayList<String>();   // Resulted Inserted Count 
    
    try {
        
        LOGGER.debug("in uploadJUnitTestcases");
        testCaseCSV = bulkUploadParams.getTestCaseCSV();
        LOGGER.debug("TestCAseCSV in uploadJUnitTestcases:"+testCaseCSV);
        LOGGER.debug("testCaseFolderId in upload junit test case:"+testCaseFolderId);
        // A null or empty CSV creates no test cases, yet still returns a successful status with a
        // total count of 0.
        if(testCaseCSV != null && !testCaseCSV.isEmpty()){
            String[] testCaseArr = testCaseCSV.split(",");
            int testCaseArrLength = testCaseArr.length;
            LOGGER.debug("testCaseArrLength:"+testCaseArrLength);
            for (int i = 0; i < testCaseArrLength; i++) 
              {

                String testCase = testCaseArr[i];
                LOGGER.debug("testCase name:"+testCase);
                
                  // An empty entry, such as the middle one in "a,,b", falls back to the default
                  // name. Trailing empty entries are dropped by split, so "a,b," yields only two
                  // test cases.
                  if (testCase == null || testCase.equals("")) {
                      testCase = bulkUploadParams.getDefaultName();
                  }
                  testCaseCrudVO.getTestCaseDetails().setName(testCase);
                  
                  testcaseDescription = bulkUploadParams.getDefaultDescription();
                  
                  testCaseCrudVO.getTestCaseDetails().setDescription(testcaseDescription);
                  LOGGER.debug("preferenceId in junit service:"+bulkUploadParams.getPreferenceId());
                  testCaseCrudVO.setPreferenceId(bulkUploadParams.getPreferenceId());
                  
              // Only the test case VO is set here, with no steps or parameters.
              TestCaseDataObject testCaseDataObject = new TestCaseDataObject();
              testCaseDataObject.setTestCaseCrudVO(testCaseCrudVO);
              
              // Each test case is committed as it is reached, so a failure partway leaves the
              // earlier ones committed.
              ALMStatusVO statusVo = commitTestCase(session, tenantVO, testCaseDataObject, null, bulkUploadParams, true,fileLocation,xmlFielName);
              testCaseIdsList.add(statusVo.getEntityId());
              }
           
        }
        
        bulkUploadstatusVO.setSuccessful(true);
        BulkUploadXlSheetResult sheetResult = new BulkUploadXlSheetResult();
        sheetResult.setSheetNo(1);
        sheetResult.setTotalCount(testCaseIdsList.size());
        sheetResult.setErrorCount(0);
        ArrayList list = new ArrayList();
        list.add(sheetResult);
        bulkUploadstatusVO.setSheetWiseCount(list);
      
  } catch (StestException se) {
    throw se;
  } catch (Throwable th) {
    LOGGER.printStackTrace(th);
    bulkUploadstatusVO.setSuccessful(false);
    throw new StestSystemException(th);
  } finally {
    StestLogger.endMethodInstrument(this.getClass().getName(), "uploadJUnitTestcases");
  }
  return bulkUploadstatusVO;
}

}
