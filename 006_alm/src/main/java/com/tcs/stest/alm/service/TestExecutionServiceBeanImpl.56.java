package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.Baseline;
import com.tcs.stest.alm.entity.BaselineFactory;
import com.tcs.stest.alm.entity.ESignatureDetails;
import com.tcs.stest.alm.entity.ESignatureDetailsFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionImpl;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepImpl;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecution;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecutionFactory;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecutionImpl;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean service that builds read-only value objects for printing a test run: the run header
 * with its test case, and the list of step executions.
 */
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean 
{
    
    private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

    /**
     * @see com.tcs.stest.alm.service.TestExecutionServiceBean#handleGetBasicRunDetailsForPrint(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO,
     *      java.lang.Long, com.tcs.stest.alm.vo.MasterDataQueryVO)
     */
    @Override
    protected TestRunVO handleGetBasicRunDetailsForPrint(Session session,TenantVO tenantVO, Long runId,MasterDataQueryVO md) 
    {
         
    	  
    	StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBasicRunDetailsForPrint");
        TestRunVO testRunVO = null;
    	
        try 
        {	 
        	TestCaseVO caseVO = new TestCaseVO();
            testRunVO = new TestRunVO();
             TestRun run = TestRunFactory.findByPrimaryKey(session, runId);
    		 final String eSignConstant=StestUtilities.getPropertyValue(session,"esignature.required.test.run");
    		 LOGGER.debug("##eSignConstant"+eSignConstant);
    		 final ESignatureDetails esignDetail = ESignatureDetailsFactory.findByEntityRef(session, runId);
    		 
    		 String roleNameCSV="";
    		 String roleIdCSV="";
    		 String signedBy="";
    		 Timestamp signedOn=null;
    		 String signedOnWIthTimeZone="";
    		 // Without a signature record the signer, role list and signed-on text stay empty
    		 // strings, so the print shows blanks rather than null.
    		 if(esignDetail != null)
    		 {
    			 signedOn = esignDetail.getSignedOn();
    			
    			 signedBy = esignDetail.getSignedBy().getName();
    			 	// Roles are the signer's roles in the requested project, not all of the
    			 	// signer's roles.
    			 	Collection roleList = AppUserFactory.getUserRolesByProjectId(session, esignDetail.getSignedBy().getId(),md.getProjectId());
                    if(roleList!=null)
                     {
                         Collection retVal = new ArrayList(roleList.size());
                         Iterator it = roleList.iterator();
                  
                         while(it.hasNext()){
                             Role role = (Role)it.next();
                             RoleVO vo =new RoleVO();
                          
                             roleNameCSV = roleNameCSV + role.getName();
                             roleIdCSV = roleIdCSV + role.getId();
                          
                             // The separator is added only between items, so there is never a
                             // trailing comma. Names are joined with ", " and ids with ",", e.g.
                             // roles A and B give "A, B" and "1,2".
                             if(it.hasNext())
                             {
                                 roleNameCSV = roleNameCSV + ", ";
                                 roleIdCSV = roleIdCSV + ",";
                             }
                         }
                     }
    			 	 Calendar calendar = new GregorianCalendar();
    	        	 TimeZone timeZone = calendar.getTimeZone();
    	        	 // The time is formatted with the user's date-time settings, then the server
    	        	 // time zone id is appended after one space.
    	        	 signedOnWIthTimeZone=DateTimeUtilities.formatDateTimeForUser(tenantVO.getUserDateTimeSettings(),signedOn)+" "+tenantVO.getUserDateTimeSettings().getServerTimeZoneId() ;
    		 } 
    		 // The required flag comes from the property value as read, whether or not a signature
    		 // exists.
    		 testRunVO.setSignRequired(eSignConstant);
    		 testRunVO.setSignedBy(signedBy);
    		 testRunVO.setRoleNameCSV(roleNameCSV);
    		 testRunVO.setSignedOn(signedOnWIthTimeZone);
    		
    		 //setting of test case 
             //=====================
             String caseID = run.getSetToCaseMap().getTestCaseVersion().getTestCase().getCaseId();
             caseVO.setCaseId(caseID);
    		 String caseName = run.getSetToCaseMap().getTestCaseVersion().getName();
    		 caseVO.setName(caseName);
    		
    		 // for case type
    		 DomainValueVO caseTypeVo = new DomainValueVO();
    		 caseTypeVo.setDomainValue(run.getSetToCaseMap().getTestCaseVersion().getTestCase().getType().getDomainValue());
    		 caseTypeVo.setDomainId(run.getSetToCaseMap().getTestCaseVersion().getTestCase().getType().getDomainId());
    		 caseVO.setType(caseTypeVo);
    		//for last run status
    		 
    		 DomainValueVO lastRunStatusVO = new DomainValueVO();
    		 lastRunStatusVO.setDomainValue(run.getSetToCaseMap().getLastRunStatus().getDomainValue());
    		 lastRunStatusVO.setDomainId(run.getSetToCaseMap().getLastRunStatus().getDomainId());
    		 caseVO.setLastRunStatus(lastRunStatusVO);
    		 
    		//for overall status
    		 DomainValueVO overAllStatusVO = new DomainValueVO();
    		 overAllStatusVO.setDomainValue(run.getSetToCaseMap().getStatus().getDomainValue());
    		 overAllStatusVO.setDomainId(run.getSetToCaseMap().getStatus().getDomainId());
    		 caseVO.setStatus(overAllStatusVO);
    		 
    		 //for execution mode
    		 DomainValueVO runModeVO = new DomainValueVO();
    		 runModeVO.setDomainValue(run.getSetToCaseMap().getTestCaseVersion().getCaseType().getDomainValue());
    		 runModeVO.setDomainId(run.getSetToCaseMap().getTestCaseVersion().getCaseType().getDomainId());
    		 caseVO.setRunMode(runModeVO);
    		 
    		 
    		 
    		//setting of esignature of the test case
             //=====================================
		     ESignatureDetails esignDetailTCase = ESignatureDetailsFactory.findByEntityRef(session, run.getSetToCaseMap().getId());
			 
			 String roleNameCSVTCase="";
    		 String roleIdCSVTCase="";
    		 String signedByTCase="";
    		 Timestamp signedOnTCase=null;
    		 String signedOnWIthTimeZoneTCase="";
    		 // Same rules as the run signature: empty strings when unsigned, and roles scoped to
    		 // the requested project.
    		 if(esignDetailTCase != null)
    		 {
    			 signedOnTCase = esignDetailTCase.getSignedOn();
    			
    			 signedByTCase = esignDetailTCase.getSignedBy().getName();
    			 	Collection roleList = AppUserFactory.getUserRolesByProjectId(session, esignDetailTCase.getSignedBy().getId(),md.getProjectId());
                    if(roleList!=null)
                     {
                         Collection retVal = new ArrayList(roleList.size());
                         Iterator it = roleList.iterator();
                  
                         while(it.hasNext()){
                             Role role = (Role)it.next();
                             RoleVO vo =new RoleVO();
                          
                             roleNameCSVTCase = roleNameCSVTCase + role.getName();
                             roleIdCSVTCase = roleIdCSVTCase + role.getId();
                          
                             if(it.hasNext())
                             {
                                 roleNameCSVTCase = roleNameCSVTCase + ", ";
                                 roleIdCSVTCase = roleIdCSVTCase + ",";
                             }
                         }
                     }
    			 Calendar calendar = new GregorianCalendar();
	        	 TimeZone timeZone = calendar.getTimeZone();
	        	 signedOnWIthTimeZoneTCase=DateTimeUtilities.formatDateTimeForUser(tenantVO.getUserDateTimeSettings(),signedOnTCase)+" "+tenantVO.getUserDateTimeSettings().getServerTimeZoneId() ;
    		 
    		 } 
    		 caseVO.setSignedBy(signedByTCase);
    		 caseVO.setRoleNameCSV(roleNameCSVTCase);
    		 caseVO.setSignedOn(signedOnWIthTimeZoneTCase);
    		    		 
    		 
             //for automation engine
             DomainValues testCaseType = run.getSetToCaseMap().getTestCaseVersion().getAutoScriptType();
             // The automation engine is set only when the case version has an auto script type;
             // otherwise the case VO keeps its default.
             if (testCaseType != null)
             {
                 DomainValueVO automationEngineVO = new DomainValueVO();
                 automationEngineVO.setDomainValue(run.getSetToCaseMap().getTestCaseVersion().getAutoScriptType().getDomainValue());
                 automationEngineVO.setDomainId(run.getSetToCaseMap().getTestCaseVersion().getAutoScriptType().getDomainId());
                 
                 caseVO.setAutomationEngine(automationEngineVO);
             }
             //for version no
             caseVO.setVersionNo(run.getSetToCaseMap().getTestCaseVersion().getVersionNo());
             
           //for Test Case Baseline
             if(run.getSetToCaseMap().getTestCaseBaseLine() != null)
             {
                 // The baseline is reloaded by id so that its name is read from the persisted
                 // entity.
                 Baseline baseline = BaselineFactory.findByPrimaryKey(session,run.getSetToCaseMap().getTestCaseBaseLine().getId());
                 caseVO.setBaseline(baseline.getName());
             }

               //for Test Configuration Version
             if(run.getTestConfigurationVersion() != null)
             {
                // Name and number come from the configuration's current working version, not from
                // the version the run is linked to.
                String configVersionName = run.getTestConfigurationVersion().getTestConfiguration().getWorkingVersion().getName().toString();
                String configVersionNo = run.getTestConfigurationVersion().getTestConfiguration().getWorkingVersion().getVersionNo().toString();
                testRunVO.setTestConfigurationVersionName(configVersionName);
                testRunVO.setTestConfigurationVersionNo(configVersionNo);
             }

             
          // for browser name
             if (run.getBrowser() != null)
             {
                 
               String browser = run.getBrowser().toString();
               testRunVO.setBrowser(browser);
             }
                      	  
             //for RunTimeConfiguration
             if(run.getRunTimeConfiguration() != null)
             {
            	 
                 String runTimeConf = run.getRunTimeConfiguration().getName();
                 testRunVO.setRunTimeExtensionName(runTimeConf);
             }
             
           //for direct run flag
             testRunVO.setDirectRunFlag(run.getDirectRunFlag());
           //for actual status
			testRunVO.setActualRunStatus((run.getStatus().getDomainValue()));
			//for test run case version No
			testRunVO.setVersionNo(run.getTestCaseVersion().getVersionNo());
    		//set values of custom field
    		 //============================
    		 UserSettings userSettings = tenantVO.getUserDateTimeSettings();
    		 CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
    		 EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
             entityCustomFieldVO.setProjectId(md.getProjectId());
             entityCustomFieldVO.setEntityId(runId);
             entityCustomFieldVO.setEntityType("TestExecution");
             AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, md.getUserId());
             Long userPk = appUser.getId();
             entityCustomFieldVO.setUserPk(userPk);
             entityCustomFieldVO.setExcludeDependency(md.isExcludeDependency());
             // The custom field id is set only when the run has custom fields, but population is
             // still called either way.
             if (run.getCustomFields() != null)
             {
                 entityCustomFieldVO.setCustomFieldId(run.getCustomFields().getId());
             }
             // populate value in entityFieldVO
             entityCustomFieldVO =   customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO,userSettings);
             testRunVO.setEntityCustomFieldVO(entityCustomFieldVO);
             
             
             // custom fields of the test case version
             EntityCustomFieldVO entityCustomFieldTcaseVO = new EntityCustomFieldVO();
             entityCustomFieldTcaseVO.setProjectId(md.getProjectId());
             // Test case custom fields are keyed by the mapped case version id with entity type
             // "TestCase".
             entityCustomFieldTcaseVO.setEntityId(run.getSetToCaseMap().getTestCaseVersion().getId());
             entityCustomFieldTcaseVO.setEntityType("TestCase");
             userPk = appUser.getId();
             entityCustomFieldTcaseVO.setUserPk(userPk);
             entityCustomFieldTcaseVO.setExcludeDependency(md.isExcludeDependency());
             
             
             if(run.getSetToCaseMap().getTestCaseVersion().getCustomFields() != null)
             {
            	 entityCustomFieldTcaseVO.setCustomFieldId(run.getSetToCaseMap().getTestCaseVersion().getCustomFields().getId());	 
             }
             
                         
             entityCustomFieldTcaseVO =   customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldTcaseVO,userSettings);
             caseVO.setEntityCustomFieldVO(entityCustomFieldTcaseVO);
             
    		 testRunVO.setTestRunId(run.getTestRunId());
    		 testRunVO.setTestCase(caseVO);

        } catch (Throwable th) 
        {
            // Catches Throwable, so errors as well as exceptions reach the caller wrapped in a
            // StestSystemException.
            throw new StestSystemException(th);
        } finally 
        {
            // Runs on both success and failure, so instrumentation is always closed.
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleGetTestStepsForTestCase");
        }
        return testRunVO;
    }

    /**
     * @see com.tcs.stest.alm.service.TestExecutionServiceBean#handleGetTestRunDetailForPrint(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO,
     *      java.lang.Long, com.tcs.stest.alm.vo.MasterDataQueryVO)
     */
    @Override
    protected StepExecutionVO handleGetTestRunDetailForPrint(Session session,TenantVO tenantVO,Long testRunId, MasterDataQueryVO qvo) 
    {
        LOGGER.startMethodInstrument("TestExecutionServiceBeanImpl",
                        "handleGetTestRunDetailForPrint");
        StepExecutionVO stepExecutionVO = null;
        Collection stepExecVOList = null;
        Collection innerStepExecutionVOList = null;
        stepExecutionVO = new StepExecutionVO();
        try {
        	
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        	TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);
        	LOGGER.debug("The run execution type : "+run.getExecutionType().getDomainValue());
        	LOGGER.debug("testRunId : "+ testRunId);
        	LOGGER.debug("test Version Id : "+run.getSetToCaseMap().getTestCaseVersion().getId());
            TestCaseVersion testCaseVersionEntity = run.getTestCaseVersion();
            String caseType = testCaseVersionEntity.getTestCase().getType().getDomainId();
            String executionTypeDomainId = run.getExecutionType().getDomainId();
            
            // The total count stays 0 unless the automatic test case branch runs with a non-null
            // query.
            stepExecutionVO.setTotalCount(0);
            Collection execList = null;
            Long dataset_id = null;
            // The custom field key map for "TestExecution" is prepared only for non-manual runs
            // that have a query.
            if (qvo != null && !"TCASE_TYPE_MANUAL".equalsIgnoreCase(executionTypeDomainId)) {
            	CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
                customService.handleFormKeyMapForCustomField(session,null, "TestExecution",qvo.getProjectId(),null,false,qvo.getUserPk(),true,false,userSettings,null);
            	String domainId = run.getTestCaseVersion().getAutoScriptType().getDomainId();
            }
            // With no dataset, a null dataset id is passed on to the manual lookup.
            if (run.getDataset() != null) {
            	dataset_id = run.getDataset().getId();
            	LOGGER.debug("run dataset: "+run.getDataset().getName());
            }
            // The execution type decides first: a run executed manually uses the manual view even
            // if its case type is a scenario.
            if ("TCASE_TYPE_MANUAL".equalsIgnoreCase(executionTypeDomainId)) {
            	LOGGER.debug("Manual Test Case");
            	
            	stepExecVOList = getStepExecutionListForView(session, testRunId,
            			testCaseVersionEntity.getId(), false, null, null,
            			null, true, qvo.getProjectId(), qvo.getUserId(), dataset_id,
            			new Long(0), caseType, null,
            			null, null, null, executionTypeDomainId, null, userSettings,null);
            	
            } else if (caseType.equalsIgnoreCase("TEST_CASE".trim())) {
            	if (qvo != null) {
	                Integer totalTestsCount = StepExecutionFactory.getCountAutomaticExecutionByTestRunIdForPrint(session, testRunId, qvo);
	                stepExecutionVO.setTotalCount(totalTestsCount);
            	}
                execList = StepExecutionFactory.getAutomaticExecutionByTestRunIdForPrint(session, testRunId,qvo);
            	LOGGER.debug("Automatic Test Case Execution Run details Fetching");
                // The list is built only when executions exist and a query is present; otherwise
                // the step list stays null.
                if(execList != null && execList.size() > 0 && qvo != null)
                stepExecVOList = getStepExecutionListForAutotestCase(session, execList, qvo.getUserId(),null,null,null,null,testRunId,userSettings,qvo.getProjectId());

            } else if (caseType.equalsIgnoreCase("TEST_SCENARIO".trim())) {
            	stepExecVOList = new ArrayList();
            	ScenarioStepExecution scenarioStepExecution = null ;
            	TestStep testStep = null;
            	TestCaseVersion calltestCaseVersion = null;
            	DomainValues status = null;
            	DomainValues onFail =null;

            	// Output follows the order returned by findByRunId. Each scenario step's inner
            	// executions are appended in that order.
            	List scenarioStepExecutionList = (List)ScenarioStepExecutionFactory.findByRunId(session, testRunId);
            	for(int scenarioStepExecutioncount=0;scenarioStepExecutioncount<scenarioStepExecutionList.size();scenarioStepExecutioncount++)
            	{
            		scenarioStepExecution = new ScenarioStepExecutionImpl();
            		scenarioStepExecution = (ScenarioStepExecution)scenarioStepExecutionList.get(scenarioStepExecutioncount);
            		status = new DomainValuesImpl();
            		status = scenarioStepExecution.getStatus();
            		String statusOfTestCase = status.getDomainValue();
            		LOGGER.debug("statusOfTestCase"+statusOfTestCase);
            		testStep = new TestStepImpl();
            		testStep = scenarioStepExecution.getTeststep();
            		int stepNo = testStep.getStepNo();
            		LOGGER.debug("stepNo"+stepNo);
            		onFail = testStep.getOnFail();
            		calltestCaseVersion = new TestCaseVersionImpl();
            		calltestCaseVersion =  testStep.getCallTestCaseVersion();
            		String testCaseName = calltestCaseVersion.getName();
            		String caseId = calltestCaseVersion.getTestCase().getCaseId();
            		// Label is name, two spaces, then the id in brackets, e.g. "Login" and "TC1"
            		// give "Login  (TC1)".
            		String testname = testCaseName + "  " + "("+caseId + ")";

            		Long scenarioStepId = testStep.getId();
            		LOGGER.debug("testname"+testname);
            		
            		// Executions are matched to the scenario step by run id and step number, not
            		// by the step's id.
            		execList = StepExecutionFactory.getStepExecutionListForAutoTestByRunIdAndStepNo(session, testRunId,stepNo);
            		
            		// The step's on-fail setting, label, status and id are passed in so each inner
            		// execution row carries its scenario step context.
            		innerStepExecutionVOList = getStepExecutionListForAutotestCase(session, execList, qvo.getUserId(), onFail,testname, statusOfTestCase, scenarioStepId,testRunId,userSettings, qvo.getProjectId());
            		LOGGER.debug("size of list" +innerStepExecutionVOList.size());
            		stepExecVOList.addAll(innerStepExecutionVOList);
            	}
            }

        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
        // Reached only on success; an exception leaves the block before this call.
        LOGGER.endMethodInstrument("TestExecutionServiceBeanImpl", "handleGetTestRunDetail");

        // The list can be null when no branch matched the case type or the automatic branch was
        // skipped; callers should expect that.
        stepExecutionVO.setStepExecutionVOList(stepExecVOList);
	
        return stepExecutionVO;
    }
}
