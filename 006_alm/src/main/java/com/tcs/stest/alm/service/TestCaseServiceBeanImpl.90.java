package com.tcs.stest.alm.service;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetValues;
import com.tcs.stest.alm.entity.tcase.DatasetValuesFactory;
import com.tcs.stest.alm.entity.tcase.DatasetValuesImpl;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.DatasetElementVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.ImportTestConfigVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.tcase.TestSuiteConfigVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleLinkSoapUITestCase(Session session,TenantVO tenantVO, ImportTestConfigVO importTestConfigVO)throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleLinkSoapUITestCase");		
		ALMStatusVO statusVO = new ALMStatusVO();
		ArrayList<TestStepCrudVO> testStepCrudVOs = new ArrayList<TestStepCrudVO>();
		try { 
			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
			Long testResourceVersionId = importTestConfigVO.getTestResourceVersionId();		
        	Long testCaseVersionId = importTestConfigVO.getTestCaseVersionId();
        	Long projectId = importTestConfigVO.getProjectId();
        	
        	ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
		    ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			
			TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);			
			TestResourcesVersion testResourcesVersion = TestResourcesVersionFactory.findByPrimaryKey(session, testResourceVersionId);
			
			// If no test resource version is found, nothing is linked and the status object is
			// returned unchanged.
			if(testResourcesVersion != null){
				String resourceLocation = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_RESOURCE_LOCATION);
				// Get the full path of the SoapUI project file
				StestUtilities.checkIfValidPath(resourceLocation);
				File sourceFile = new File(resourceLocation + testResourcesVersion.getFileLocation());
				LOGGER.debug("sourceFile  "+sourceFile.getAbsolutePath());
				
				if(sourceFile.exists()){
					
					List selectedTestSuiteList = importTestConfigVO.getTestSuiteConfigurations();
					if(selectedTestSuiteList != null && !selectedTestSuiteList.isEmpty()){
						// Only the first configuration in the list is used; any further entries
						// are ignored.
						TestSuiteConfigVO testSuiteConfigVO = (TestSuiteConfigVO)selectedTestSuiteList.get(0);
						String testSuiteName = testSuiteConfigVO.getName();
						String action = testSuiteConfigVO.getAction();
						String configId = testSuiteConfigVO.getConfigId();						
						String testCaseName =  testSuiteConfigVO.getTestCaseName();
			
						// Any action other than "Select" (case-insensitive) creates a new
						// configuration, and its id replaces configId. If that creation is not
						// successful, the configId sent in stays. A null action throws
						// NullPointerException, which the outer catch wraps in
						// StestSystemException.
						if(!testSuiteConfigVO.getAction().equalsIgnoreCase("Select")){
							// create a new configuration						
							ALMStatusVO configStatusVO = handleCreateTestConfigurationsForAutoImport(session, tenantVO, importTestConfigVO);
							
							List testSuiteConfigVersionList = configStatusVO.getEntityIdList();						
							if(configStatusVO.isSuccessful()){
								TestSuiteConfigVO configVo = (TestSuiteConfigVO)testSuiteConfigVersionList.get(0);
								configId =configVo.getConfigId();
							}
						}
						String testCasescriptLocation = StestUtilities.stringConcat(testSuiteName,"/",testCaseName);
						TestConfigurationVersion testConfigVersionEntity = null;
						LOGGER.debug("Final  configId "+configId);
						if(configId != null ){
							// configId must be a numeric string, otherwise new Long throws
							// NumberFormatException.
							testConfigVersionEntity = TestConfigurationVersionFactory.findByPrimaryKey(session, new Long(configId));
						}else{
							statusVO.setSuccessful(false);
							StestException se = new StestException("Invalid  TestConfiguration Version Id  ");
						}
						
						if(testCaseVersion != null ){						
							Long versionToCommitId = testCaseVersion.getId();
							Long userPk = importTestConfigVO.getUserPK();
							String userId = AppUserFactory.getUserIdByPrimaryKey(session, userPk);
							
							// Getting List of TestSteps from the Library Version
					        List existingTestSteps = TestStepFactory.findAllAutoTestSteps(session, testCaseVersion.getId(), testCaseVersion.getAutoScriptType().getId());
							
					        // Joins the ids of all existing automated steps into one list with no
					        // leading comma. For example, steps 12, 15 and 20 give "12,15,20". An
					        // empty string means there is nothing to delete.
					        String stepIdCSV ="";
					        
					        if(existingTestSteps != null  && !existingTestSteps.isEmpty()){
					        	
					           Iterator itr = null;
					           itr = existingTestSteps.iterator();
					        	
					        	while(itr.hasNext()){
					        		
					        		TestStep testSep = (TestStep)itr.next();
					        		if(stepIdCSV.equalsIgnoreCase("")){
					        			stepIdCSV = testSep.getId().toString();
					        		}else{
					        			stepIdCSV = stepIdCSV+","+testSep.getId();
					        		}	        		
					        	}	
					        }			        
					        LOGGER.debug(" stepIdCSV  "+stepIdCSV);
					        
					        // delete the test steps from the version
					        if(stepIdCSV.equalsIgnoreCase("") == false ){
					        	// The old steps are removed before the new ones are added, so the
					        	// version ends up holding only the steps read from the SoapUI
					        	// file.
					        	TestStepFactory.deleteTestSteps(session, testCaseVersionId, stepIdCSV, userPk ,testCaseVersion.getAutoScriptType().getId());
					        }		
					         
					        WsdlProject wsdlProject = new WsdlProject(sourceFile.getAbsolutePath());					        
					        WsdlTestSuite wsdlTestSuite = wsdlProject.getTestSuiteByName(testSuiteName);
					        WsdlTestCase wsdlTestCase = wsdlTestSuite.getTestCaseByName(testCaseName);
					        
					        DatasetVO datasetVO = new DatasetVO();
					        datasetVO.setName("DefaultDataSet");
							datasetVO.setDescription("Default data Set Values ");
							datasetVO.setTestCaseVersionId(testCaseVersion.getId().toString());						
							datasetVO.setAutomationType("AUTO-TYPE-SOAPUI");
							datasetVO.setAutoCase(testCaseVersion.getCaseType().getId());
							datasetVO.setUserPk((importTestConfigVO.getUserPK()));
					        
					        
					        LOGGER.debug("testCaseVersion.getAutoScriptType().getDomainId() "+testCaseVersion.getAutoScriptType().getDomainId());
        					LOGGER.debug("testCaseVersion.getAutoScriptType().getDomainId() "+testCaseVersion.getCaseType().getDomainId());        					
        					
        					// Maps parameter name to id for every parameter the version already
        					// has. Each name matched below is removed, so whatever is left after
        					// the test case and step loops is deleted at the end. Matching is by
        					// exact name.
        					HashMap existingInputParametersMap = new HashMap();
        					
        					// get all the existing input parameters  
				            List results = InputParameterFactory.findByTCaseVersionAndCaseType(session, testCaseVersion.getCaseType().getDomainId(), testCaseVersionId);
				            LOGGER.debug(" results   "+results.size());
				            Iterator paramItr = results.iterator();
				            
				            InputParameter inputParamEntity = null;
				            
				            while(paramItr.hasNext()){				            	
				            	inputParamEntity = (InputParameter)paramItr.next();				            	
				            	existingInputParametersMap.put(inputParamEntity.getName(), inputParamEntity.getId());
				            }
				            LOGGER.debug(" existingInputParametersMap  "+existingInputParametersMap);
				            
				            List<DatasetElementVO> datasetElements = new ArrayList<DatasetElementVO>();
					        
					        // Getting  steps from SoapUI TestCase
					        int testStepsCount = wsdlTestCase.getTestStepCount();
					        LOGGER.debug(" teststepscount "+testStepsCount);
					        
					        Long paramTypeId=null;
							
							paramTypeId = DomainValuesFactory.getIdByDomainId(session, "PARAM_TYPE_STRING");
							
							LOGGER.debug(" paramTypeId  "+paramTypeId);
							
							List test	= new ArrayList();
					        
					        //Test Case Level
					        int tcpropertyCount = wsdlTestCase.getPropertyCount();
					        
					        for(int p=0 ;p< tcpropertyCount;p++){
					        	InputParamVO testCaseInputParamVO = new InputParamVO();
					        	TestProperty testProperty = wsdlTestCase.getPropertyAt(p);
					        	if(testProperty.isReadOnly() == false){
					        		// The "TC_" prefix keeps test-case-level properties apart from
					        		// step parameters of the same name. For example, the property
					        		// "endpoint" becomes the parameter "TC_endpoint". Read-only
					        		// properties are skipped and get no parameter.
					        		String inputParameterName = "TC_"+testProperty.getName(); // Prefix the Test case Level parameter
						        	Long parameterId = null;
						        	
						        	// Check if the testcase Level parameter exists
						        	if(existingInputParametersMap.containsKey(inputParameterName)){
						        		parameterId = (Long)existingInputParametersMap.get(inputParameterName);
						        		existingInputParametersMap.remove(inputParameterName);
						        		LOGGER.debug("deleting testCaseInputParameterName  "+inputParameterName);
						        	}else{
						        		testCaseInputParamVO.setName(inputParameterName);
						        		testCaseInputParamVO.setParameterTypeId(paramTypeId); 						        		
						        		testCaseInputParamVO.setCaseType("TCASE_TYPE_AUTO");
						        		testCaseInputParamVO.setTestCaseVersionId(versionToCommitId);						        		
						        		testCaseInputParamVO.setSource(null);
						        		testCaseInputParamVO.setUseExisting(true);
						        		testCaseInputParamVO.setIsFromStepWin(false);
						        		
						        		ALMStatusVO parameterStatusVO = handleAddParameter(session, testCaseInputParamVO);
						        		
						        		if(parameterStatusVO.isSuccessful()){						        			
						        			parameterId = new Long(parameterStatusVO.getEntityId()); 						        		
						        		}
						        	}
						        	// A dataset element is built only when the property has a
						        	// value and a parameter id is known. If the add did not
						        	// succeed, the property gets no element.
						        	if(testProperty.getValue() != null && parameterId != null ){
						        		DatasetElementVO datasetElementVO = new DatasetElementVO();
						        		datasetElementVO.setParamId(parameterId);
						        		datasetElementVO.setValue(testProperty.getValue());
						        		datasetElementVO.setIsCalledStep(false);
						        		datasetElements.add(datasetElementVO);
						        		
						        	}
					        	}
					        }

					        AutomationServiceBeanImpl automationService = new AutomationServiceBeanImpl();
					        testStepCrudVOs = automationService.getTestStepsForSoapUITestCase(session, wsdlTestCase, projectId, userId);					        
					        
					        if(testStepCrudVOs != null && !testStepCrudVOs.isEmpty()){
					        	
					        	LOGGER.debug("testStepCrudVOs " + testStepCrudVOs);				        	
					        	int size = testStepCrudVOs.size();
					        	TestStepCrudVO step = null;
					        	for(int i=0;i<size;i++){					        		
					        		step = (TestStepCrudVO) testStepCrudVOs.get(i);					        		
					        		step.setVersionId(versionToCommitId);
					        		step.setUserId(userId);
					        		
					        		// The step is added before its parameters because each
					        		// parameter needs the new step's id.
					        		statusVO  = handleAddTestStep(session, tenantVO , step);
					        		Long stepId  = new Long(statusVO.getEntityId());
					        		// add the Parameters
					        		List parameterVOList = step.getParameterVOList();
					        		InputParamVO inputParamVO = null;
					        		
					        		Iterator itr = null;
					        		if(parameterVOList != null  && !parameterVOList.isEmpty()){
					        			itr = parameterVOList.iterator();
					        			
					        			while(itr.hasNext()){			        				
					        				inputParamVO = (InputParamVO)itr.next();					        				
					        				
							        		String stepInputParameterName = inputParamVO.getName();			        		
							        		
							        		// A step parameter whose name already exists is taken
							        		// out of the map so it survives the deletion below. It
							        		// is still passed to handleAddParameter with
							        		// useExisting set.
							        		if(existingInputParametersMap.containsKey(stepInputParameterName)){
									        		
									        		existingInputParametersMap.remove(stepInputParameterName);
									        		LOGGER.debug("deleting stepInputParameterName  "+stepInputParameterName);
									        	}
							        						        		
					        				inputParamVO.setCaseType("TCASE_TYPE_AUTO");
							        		inputParamVO.setTestCaseVersionId(versionToCommitId);
					        				inputParamVO.setSource(null);					        				
					        				inputParamVO.setStepId(stepId);					        				
					        				inputParamVO.setUseExisting(true);
					        				inputParamVO.setIsFromStepWin(false);
					        				
					        				ALMStatusVO stepParameterStatusVO = handleAddParameter(session, inputParamVO);
					        				
					        				// Only parameters with a value get a dataset element,
					        				// so a parameter without a value has no stored value
					        				// in the dataset.
					        				if(inputParamVO.getValue() != null){
					        					DatasetElementVO datasetElementVO = new DatasetElementVO();
							        			datasetElementVO.setParamId(new Long(stepParameterStatusVO.getEntityId()));
							        			datasetElementVO.setValue(inputParamVO.getValue());
							        			datasetElementVO.setIsCalledStep(false);
							        			datasetElements.add(datasetElementVO);
					        				}
						        		}
					        		}
					        		
					        		datasetVO.setDatasetElements(datasetElements);
					        		
					        		LOGGER.debug("existingInputParametersMap "+existingInputParametersMap);
					        		
					        		List attachments = step.getAttachments();
					        		Iterator attachmentitr = null;
						        		
					        	}
					         }
					        
					        Iterator updateConfigMapItr = (existingInputParametersMap.keySet()).iterator();
				        	String inputParameterName = "";
				        	Long inputParameterId = null;
				        	// The array is sized to the leftover entries, so every remaining id
				        	// gets a slot. If every name was matched, an empty array is passed.
				        	Long [] parameterIds = new Long[existingInputParametersMap.size()];
				        	int count = 0;
				        	LOGGER.debug("existingInputParametersMap.size::"+existingInputParametersMap.size());
				        	while(updateConfigMapItr.hasNext()){
				        		inputParameterName = (String)updateConfigMapItr.next();
		            	        inputParameterId = (Long)existingInputParametersMap.get(inputParameterName);
		            	        parameterIds[count] = inputParameterId;
		            	        count +=1;
				        	}
				             handleDeleteParameters(session, parameterIds);
				             
				             // check for existence of dataset
				             Dataset dataset = DatasetFactory.findByName(session, "DefaultDataSet", testCaseVersionId, testCaseVersion.getCaseType().getId());
							 Iterator datasetElementsItr = datasetElements.iterator();
				             
				             if(dataset != null){
				        		 datasetVO.setId(dataset.getId());
				        		 dataset.setUpdatedBy(AppUserFactory.findByPrimaryKey(session, userPk));
								 dataset.setUpdatedOn(new Timestamp(System.currentTimeMillis()));
								 
								 while(datasetElementsItr.hasNext()){
									DatasetValues dataSetValue = null;
									DatasetElementVO datasetElementVO = (DatasetElementVO) datasetElementsItr.next();
									LOGGER.debug(" iscalledstep  >>"+datasetElementVO.getIsCalledStep());
									LOGGER.debug(" value  >>"+datasetElementVO.getValue());
									
									// Every element built in this method has isCalledStep set to
									// false, so elements from here reach the input parameter
									// branch. In the called-step branch, the value is read as a
									// dataset primary key.
									if(datasetElementVO.getIsCalledStep()){
										
										LOGGER.debug(" called Stepid  >>"+datasetElementVO.getCalledStepId());
										dataSetValue = DatasetValuesFactory.findByDataSetIdCalledStepId(session, datasetVO.getId() , datasetElementVO.getCalledStepId());
										
										if(dataSetValue == null && datasetElementVO.getValue() != null){
											
											LOGGER.debug("1****");
											dataSetValue = new DatasetValuesImpl();
											dataSetValue.setDataset(dataset);
											Dataset calledStepDataset =  DatasetFactory.findByPrimaryKey(session, new Long(datasetElementVO.getValue()));
											dataSetValue.setCalledStepDataset(calledStepDataset);
											TestStep calledTestStep = TestStepFactory.findByPrimaryKey(session, datasetElementVO.getCalledStepId());
											dataSetValue.setCalledTestStep(calledTestStep);
											
											LOGGER.debug(" inserting new dataSetValue for called step");
											session.save(dataSetValue);
											
										}else if(dataSetValue != null){
											
											LOGGER.debug("2****");
											Dataset calledStepDataset =  DatasetFactory.findByPrimaryKey(session, new Long(datasetElementVO.getValue()));
											dataSetValue.setCalledStepDataset(calledStepDataset);
											LOGGER.debug(" updating dataSetValue with id  >>"+dataSetValue.getId());
											session.update(dataSetValue);
											
										}
									}else{
										
										LOGGER.debug(" paramId  >>"+datasetElementVO.getParamId());
										dataSetValue = DatasetValuesFactory.findByDataSetIdParamId(session, datasetVO.getId() , datasetElementVO.getParamId());
										
										// no value is created for a null value
										if(dataSetValue == null && datasetElementVO.getValue() != null){
											
											LOGGER.debug("3****");
						        			dataSetValue = new DatasetValuesImpl();
						        			dataSetValue.setDataset(dataset);
						        			//params are input parameters
											InputParameter inputParameter =  InputParameterFactory.findByPrimaryKey(session, datasetElementVO.getParamId());
											dataSetValue.setInputParameter(inputParameter);
											// Date parameters are converted from the user's date
											// format to the server format before they are stored.
											// This is applied the same way in the update branch
											// below.
											if(inputParameter.getParameterType().getDomainId().equals("PARAM_TYPE_DATE") == true && datasetElementVO.getValue() != null  ){
												LOGGER.debug("is date:"+datasetElementVO.getValue());
												datasetElementVO.setValue(DateTimeUtilities.formatAsServerDate(userSettings,datasetElementVO.getValue().trim()));
												LOGGER.debug("is date:"+datasetElementVO.getValue());								
											}
											dataSetValue.setValue(datasetElementVO.getValue());
						        			
						        			LOGGER.debug(" inserting new dataSetValue for param");
						        			session.save(dataSetValue);
						        			
										}else if(dataSetValue != null){
											
											LOGGER.debug("4****");											
											
											InputParameter inputParameter =  InputParameterFactory.findByPrimaryKey(session, datasetElementVO.getParamId()); 
											if(inputParameter.getParameterType().getDomainId().equals("PARAM_TYPE_DATE") == true && datasetElementVO.getValue() != null  ){
												LOGGER.debug("is date else:"+datasetElementVO.getValue());
												datasetElementVO.setValue(DateTimeUtilities.formatAsServerDate(userSettings,datasetElementVO.getValue().trim()));
												LOGGER.debug("is date else:"+datasetElementVO.getValue());								
											}
											dataSetValue.setValue(datasetElementVO.getValue());
											LOGGER.debug(" updating dataSetValue with id  >>"+dataSetValue.getId());
											session.update(dataSetValue);
						        			
										}
									}	
								}
								// Saves the updatedBy and updatedOn set above on the dataset
								// itself.
								session.update(dataset);
				             }else{
				        		 ALMStatusVO dataSetStatusVO = handleAddDataset(session, tenantVO, datasetVO);
				        		 LOGGER.debug(" Data Set  Added  "+dataSetStatusVO.getEntityId());
				             }
					        LOGGER.debug("saving the script Location and testConfiguration ");
					        // The script location has the form suite/case, for example
					        // "Orders/CreateOrder". The relative path is resolved against the
					        // project file.
					        testCaseVersion.setScriptLocation(testCasescriptLocation);
							testCaseVersion.setTestConfigurationVersion(testConfigVersionEntity);
							session.save(testCaseVersion);
							
							statusVO.setSuccessful(true);	
							statusVO.setMessage("Test Case Linked Successfuly "); 
					 	}else{
							statusVO.setSuccessful(false);
							StestException se = new StestException("Invalid  TestCase VersionId ");
						}		        
					}else{
						statusVO.setSuccessful(false);
						StestException se = new StestException("Invalid  Configurations ");
					}
				}else{
					statusVO.setSuccessful(false);
					StestException se = new StestException(" Project Library Location does not exist  ");
				}
			}
				
		}catch(StestException e){
			LOGGER.printStackTrace(e);
			throw e;
		}catch(Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleLinkSoapUITestCase");
		}
		
		// The failure branches above set successful to false but return normally, so callers must
		// check the status instead of relying on an exception.
		return statusVO;
	}
	
	
	@Override
	protected ALMStatusVO handleSaveManageSheetGrid(org.hibernate.Session session,java.util.List parameterList) 
	{	
		// Copies the sequence from each entry onto the DatasetVersion whose primary key is the
		// entry's id. The sheet name is only logged.
		StestLogger.startMethodInstrument(this.getClass().getName(),"saveTestDataParameter");		
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			Iterator itr = parameterList.iterator();
			InputParamVO inputParamVO = null; 
			while (itr.hasNext())
			{
				inputParamVO = (InputParamVO) itr.next();
				String sheetName = inputParamVO.getName();
				Long sheetId = inputParamVO.getId();
				LOGGER.debug("name of the sheet is"+sheetName);
				Integer sequence = inputParamVO.getSequence();
				LOGGER.debug("sequence of the sheet is" +sequence);
				// An id with no matching DatasetVersion, or a null list, ends in a
				// NullPointerException, which is wrapped in StestSystemException.
				DatasetVersion datasetVersion = DatasetVersionFactory.findByPrimaryKey(session, sheetId);

				datasetVersion.setSequence(sequence);
				LOGGER.debug("sequence of the sheet"+datasetVersion.getSequence());
				session.save(datasetVersion);
				// The flush inside the loop writes each sequence change to the database before the
				// next entry is read.
				session.flush();	
			}
			statusVO.setSuccessful(true);
		} catch(Throwable th) {
			LOGGER.debug("@Exception in service");
			throw new StestSystemException(th);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveMangeSheetGrid");
		}
		return statusVO;
	}
	
}
