package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.entity.texec.TestRunDetail;
import com.tcs.stest.alm.entity.texec.TestRunDetailFactory;
import com.tcs.stest.alm.entity.texec.TestRunDetailImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.tcase.DatasetElementVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.transaction.SystemException;
import org.hibernate.Session;

public class AutomationServiceBeanImpl extends com.tcs.stest.alm.service.AutomationServiceBean implements javax.ejb.SessionBean {
	
	
	
	private static final StestLogger LOGGER = StestLogger.getLogger(AutomationServiceBeanImpl.class.getName());

	
    
    
    @SuppressWarnings("static-access")
	private ALMStatusVO commitTestCase(Session session, TenantVO tenantVO, TestCaseDataObject testCaseDataObject, 
			String caseId, BulkUploadParamsVO bulkUploadParams, Boolean workflowStrict,String fileLocation,String fileToCopy) throws StestException,
			SystemException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "commitTestCase");
		
		ALMStatusVO caseStatusVO  = null;
		
		String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
		
		
		try {
			
			//planning service begins
			 TestCaseCrudVO testCaseCrudVO 	= testCaseDataObject.getTestCaseCrudVO();			
			 ArrayList<TestStepCrudVO>	testStepCrudVOs	= testCaseDataObject.getTestStepCrudVOs();
			 ArrayList<InputParamVO> testCaseParameterVOList = testCaseDataObject.getTestCaseParameterVOList();
			 
			 TestCaseServiceBeanImpl testCaseService 	= new TestCaseServiceBeanImpl();			
			 ReqBulkUploadServiceBeanImpl reqBulkUploadServiceBeanImpl = new ReqBulkUploadServiceBeanImpl();			 
			 
			 Long projectId	= bulkUploadParams.getProjectId();
			 String userId	= bulkUploadParams.getUserId();
			 String roleIdCsv = bulkUploadParams.getRoleIdCsv();
			 String groupIdCsv = bulkUploadParams.getGroupIdCsv();
			 
			 String scriptLocation="";
			 String junitScriptPath = "";
			 
			 Long statusPKOnScreen 	= null;	
			 ALMStatusVO statusVO 	= null;
			 Long versionToCommitId 	= null;					
			 Long workingVersionId  	= null;
			 Long statusPK			= null;
			 boolean updateFlag 		= false;
			 
			 statusPK 				= bulkUploadParams.getDefaultStatus();
			 
			 
			 TestCaseBulkUploadServiceBeanImpl testCaseBulkUploadServiceBeanImpl = new TestCaseBulkUploadServiceBeanImpl();
			 
			 List startStateList	= testCaseService.getStartState(session,projectId);
			 
		
			 //Added For JUnit Code Begins
			 
			 
			 if(bulkUploadParams.getDefaultAutomationEngineDomainId().equals("AUTO-TYPE-JUNIT")){
				 String testCaseName = testCaseCrudVO.getTestCaseDetails().getName();
				 LOGGER.debug("testCaseName in commitTestCase:" + testCaseName);
				 
				 int lastDot = testCaseName.lastIndexOf(".");
				 LOGGER.debug("lastDot:" + lastDot);
				 
				 // Assumes the name is a fully qualified class name containing a dot. With no dot,
				 // lastDot is -1 and substring(0, -1) throws, which the Throwable handler rethrows
				 // as StestSystemException. For "com.acme.LoginTest" the folder part is
				 // "com.acme", which becomes "com/acme" below.
				 String selectedFolderPath = testCaseName.substring(0,lastDot);
				 LOGGER.debug("selectedFolderPath:" + selectedFolderPath);
				 
				 selectedFolderPath = selectedFolderPath.replace(".", "/");
				 LOGGER.debug("final selectedFolderPath:" + selectedFolderPath);
				 
				 LOGGER.debug("foldePath from js:" + bulkUploadParams.getFolderPath());
				 
				 // The package path is appended under the folder chosen by the user. A base of
				 // "Root" and a class "com.acme.LoginTest" give "Root/com/acme", which is found or
				 // created before the case is added.
				 String folderPath = StestUtilities.stringConcat(bulkUploadParams.getFolderPath(), "/", selectedFolderPath);
				 
				 LOGGER.debug("final folder PAth:" + folderPath );
				 
				  Long folderId = testCaseBulkUploadServiceBeanImpl.findOrCreateFolder(session, tenantVO, testCaseService,
							folderPath, projectId, userId, roleIdCsv, groupIdCsv);
				  
				  LOGGER.debug("FoldeId :" + folderId );
				  testCaseCrudVO.setFolderId(folderId);
				  
				  
				  
				  String testCase = testCaseCrudVO.getTestCaseDetails().getName();
				  LOGGER.debug("testCase::" + testCase);
				 
				 // script path is derived from the fully qualified class name
				 junitScriptPath = testCase;
				 junitScriptPath =junitScriptPath.replaceAll("\\.", "/");
				 junitScriptPath= "\\" + junitScriptPath + ".java";
				 
				 LOGGER.debug("junitScriptPath::" + junitScriptPath);
				 
				 // The same lastDot computed from the original name is reused, so
				 // "com.acme.LoginTest" is stored as just "LoginTest". This must run after
				 // junitScriptPath is built from the full name.
				 testCase = testCase.substring((lastDot+1),testCase.length());
				 
				 LOGGER.debug("final name:" + testCase );
		 
			
	    			testCaseCrudVO.getTestCaseDetails().setName(testCase);
				
			 }
			 //Added For JUnit Code Ends

			if(caseId == null){
						
				 // The workflowStrict argument passed in is replaced by the project setting
				 // whenever a case is created.
				 workflowStrict	= ProjectFactory.getTcaseWorkflowStrictByProjectId(session,projectId);
				
				 LOGGER.debug(" workflowStrict :: " + workflowStrict );
				
				 if(workflowStrict){
					 DomainValueVO statusDVO = new DomainValueVO();
					 // Under a strict workflow the new case starts in the first start state of the
					 // project. If getStartState returns an empty list, get(0) throws.
					 Object[] obj            = (Object[]) startStateList.get(0);					
					 LOGGER.debug(" statusId " + (Long)obj[0]);
									
					 DomainValues dv = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,(Long)obj[0]);
					 LOGGER.debug(" DomainId :: " + dv.getDomainId() + "id :: " + dv.getId());
									
					 statusDVO.setDomainId(dv.getDomainId());
					 statusDVO.setDomainValuePK(dv.getId());
									
					 testCaseCrudVO.getTestCaseDetails().setStatus(statusDVO);
				 }
				 
			    caseStatusVO= testCaseService
						.handleAddTestCase(session, tenantVO, testCaseCrudVO);
				 
				// The version id from the add result is reused for the script location, the
				// parameters, the steps, the dataset and the check-in. All of them depend on
				// handleAddTestCase having succeeded.
				caseId	= caseStatusVO.getEntityId();						
				versionToCommitId =caseStatusVO.getVersionId();
								
				LOGGER.debug(" caseId " +  caseId + " versionToCommitId " + versionToCommitId );
				
				// SOAPUI: store the script location on the new version
				if(bulkUploadParams.getDefaultAutomationEngineDomainId().equals("AUTO-TYPE-SOAPUI")){
					TestCaseFolder testCaseFolder = TestCaseFolderFactory.findByPrimaryKey(session, testCaseCrudVO.getFolderId());
					// The script location is the folder name followed by the case name, for
					// example "Suites/LoginTest". Only the folder's own name is used, not its full
					// path.
					String testCasescriptLocation = StestUtilities.stringConcat(testCaseFolder.getName(), "/", testCaseCrudVO.getTestCaseDetails().getName());
					
					LOGGER.debug(" testCasescriptLocation " + testCasescriptLocation );
					
					TestCaseVersion testCaseEntity =(TestCaseVersion)TestCaseVersionFactory.findByPrimaryKey(session,
													versionToCommitId);
					testCaseEntity.setScriptLocation(testCasescriptLocation);
					
					session.save(testCaseEntity);
				}
				
				
				LOGGER.debug(" bulkUploadParams getCaseType "+ bulkUploadParams.getCaseType());
				
			    // Parameter values of the case and its steps are collected into a default dataset
					
					DatasetVO datasetVO = new DatasetVO();
					datasetVO.setName("DefaultDataSet");
					datasetVO.setDescription("Default data Set Values ");
					datasetVO.setTestCaseVersionId(versionToCommitId.toString());
					datasetVO.setAutomationType("AUTO-TYPE-SOAPUI");
					datasetVO.setAutoCase(bulkUploadParams.getCaseType());
					datasetVO.setUserPk(bulkUploadParams.getUserPK());
					
					List<DatasetElementVO> datasetElements = new ArrayList<DatasetElementVO>();
					
					InputParamVO testCaseInputParamVO= null;					
					Iterator tcitr = null;
					if (testCaseParameterVOList != null && !testCaseParameterVOList.isEmpty()) {						
						tcitr = testCaseParameterVOList.iterator();						
						while (tcitr.hasNext()) {
							
							testCaseInputParamVO = (InputParamVO)tcitr.next();
							
							testCaseInputParamVO.setCaseType("TCASE_TYPE_AUTO");
							testCaseInputParamVO.setTestCaseVersionId(versionToCommitId);
							testCaseInputParamVO.setSource(null);
							testCaseInputParamVO.setUseExisting(true);
							testCaseInputParamVO.setIsFromStepWin(false);
														
							// A parameter whose name already exists on this version is skipped.
							// That means a duplicate name is neither added again nor given a
							// dataset element.
							InputParameter result = InputParameterFactory.findByTCaseVersionCaseTypeAndName( session,
									testCaseInputParamVO.getName(),
									testCaseInputParamVO.getCaseType(),
									testCaseInputParamVO.getTestCaseVersionId());
							
							if (result == null) {
								
							ALMStatusVO parameterStatusVO = testCaseService
															.handleAddParameter(session,
																				testCaseInputParamVO);					
							
							// Only parameters that carry a value get a dataset element. Parameters
							// without a value are still created.
							if(testCaseInputParamVO.getValue() != null){
								
								DatasetElementVO datasetElementVO = new DatasetElementVO();
								datasetElementVO.setParamId(new Long(parameterStatusVO.getEntityId()));
								datasetElementVO.setValue(testCaseInputParamVO.getValue());
								datasetElementVO.setIsCalledStep(false);
								datasetElements.add(datasetElementVO);
							}
							
							}
						 }
					}
			    
					
					if (testStepCrudVOs != null && !testStepCrudVOs.isEmpty()) {					
							LOGGER.debug("testStepCrudVOs " + testStepCrudVOs);						
							int size = testStepCrudVOs.size();						
							TestStepCrudVO step = null;												
							for (int i = 0; i < size; i++) {							
								step =testStepCrudVOs.get(i);							
								step.setVersionId(versionToCommitId);
								step.setUserId(userId);
								statusVO = testCaseService.handleAddTestStep(session, tenantVO, step);							
								
								Long stepId  = new Long(statusVO.getEntityId());
								
								List parameterVOList	= step.getParameterVOList();
								InputParamVO inputParamVO 	= null;
								Iterator itr				= null;								
								if (parameterVOList != null && !parameterVOList.isEmpty()) {
									itr = parameterVOList.iterator();
									while (itr.hasNext()) {
										
										inputParamVO = (InputParamVO) itr.next();																				
										inputParamVO.setCaseType("TCASE_TYPE_AUTO");
										inputParamVO.setTestCaseVersionId(versionToCommitId);
										inputParamVO.setSource(null);
										inputParamVO.setStepId(stepId);
										inputParamVO.setUseExisting(true);
										inputParamVO.setIsFromStepWin(false);
																				
										// Step parameters are checked against the whole version by
										// name, not per step. A name already used by the case or
										// by an earlier step is not added again for this step.
										InputParameter stepresult = InputParameterFactory.findByTCaseVersionCaseTypeAndName( session,
												inputParamVO.getName(),
												inputParamVO.getCaseType(),
												inputParamVO.getTestCaseVersionId());
										
										if (stepresult == null) {
										
											ALMStatusVO stepParameterStatusVO =testCaseService.handleAddParameter(session, inputParamVO);										
																			
											if(inputParamVO.getValue() != null){
												DatasetElementVO datasetElementVO = new DatasetElementVO();
												datasetElementVO.setParamId(new Long(stepParameterStatusVO.getEntityId()));
												datasetElementVO.setValue(inputParamVO.getValue());
												datasetElementVO.setIsCalledStep(false);
												datasetElements.add(datasetElementVO);
											}
											
										}
										
									}
								}
								
								// The same list object is set again on every step. The dataset
								// therefore ends up holding the elements of the case and of all
								// steps.
								datasetVO.setDatasetElements(datasetElements);
								
								List attachments = step.getAttachments();
										Iterator attachmentitr    = null;
								
					      }
							
							// The dataset is added once, after all the steps, so every parameter
							// id it refers to already exists.
							ALMStatusVO dataSetStatusVO = testCaseService.handleAddDataset(session, tenantVO, datasetVO);
							LOGGER.debug(" Data Set  Added  " + dataSetStatusVO.getEntityId());
						
				    }
			    
				
				// Mappings, dependencies, defects, labels and documents all need the new caseId.
				// Because of that, they must follow handleAddTestCase.
				testCaseBulkUploadServiceBeanImpl.processMapping(
											testCaseCrudVO.getMapping(),
											caseId, 
											session, 
											userId,
											projectId);
				
				// The forward and the reverse dependency lists go through the same call and differ
				// only in the type code.
				testCaseBulkUploadServiceBeanImpl.dependencyMapping(
						testCaseCrudVO.getPreDependencyList(),
						caseId, 
						session, 
						userId,
						projectId,
						"IMPORT_DEPENDENCY_TYPE");
				
				testCaseBulkUploadServiceBeanImpl.dependencyMapping(
						testCaseCrudVO.getDerivedPreDependencyList(), 
						caseId, 
						session, 
						userId,
						projectId,
						"IMPORT_REVERSE_DEPENDENCY_TYPE");
			
				
				testCaseBulkUploadServiceBeanImpl.defectsMapping(testCaseCrudVO.getLinkedDefectIds(), 
																	caseId,	
																	session, 
																	userId, 
																	projectId);
				
				testCaseBulkUploadServiceBeanImpl.processLabels(
													tenantVO, 
													testCaseCrudVO.getLabels(),
													caseId,
													null,
													session, 
													userId,
													projectId,
													roleIdCsv,
													groupIdCsv,
													updateFlag);
		
			    
				testCaseBulkUploadServiceBeanImpl.documentsMapping(testCaseCrudVO.getLinkedDocumentIdsList(), 
								testCaseCrudVO.getLinkedDocumentsVersionIdsList(), 
								caseId, 
								versionToCommitId, 
								session,
								userId, 
								projectId,
								updateFlag);
				
					// The ids are copied into the details and the single-element arrays before
					// check-in, which presumably reads them to find the version to commit.
					testCaseCrudVO.getTestCaseDetails().setCaseId(caseId);
					testCaseCrudVO.getTestCaseDetails().setVersionId(versionToCommitId);
					
					String  versionIdsArray[] = {versionToCommitId.toString()};
					testCaseCrudVO.getTestCaseDetails().setVersionIdsArray(versionIdsArray);
					
					String  caseIdsArray[] = {caseId};
					testCaseCrudVO.getTestCaseDetails().setCaseIdsArray(caseIdsArray);
					testCaseCrudVO.setImportFlag("Y");
					
					//Added For JUnit 					
					if(bulkUploadParams.getDefaultAutomationEngineDomainId().equals("AUTO-TYPE-JUNIT")){
						// A JUnit case is linked to the chosen preference, using the script path
						// built from the full class name.
						testCaseService.handleLinkPreferenceToTestCase(session, junitScriptPath, testCaseCrudVO.getPreferenceId(),  versionToCommitId);
					}
					
				// A failed check-in is turned into a StestException. The generic handler below
				// logs it and rethrows it unchanged.
				statusVO = testCaseService.handleCheckInTestCase(session, tenantVO, testCaseCrudVO);							
				if(statusVO.isSuccessful() == false) {										
					ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(),
							"System Error Occurred. Please contact Administrator.");
				}					
				
				
			}
			
		}
		catch (AuthorizationFailedException ex){				
			String msg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_CREATE_NODE;
			msg = String.format(msg, entityTypeLabel);
			throw new AuthorizationFailedException(msg, ex);
		}
		
		catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		}
		catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "commitTestCase");	
		}
		
		
		return caseStatusVO;
	}
	
	@Override
	protected List handleGetAutomationProjectPreferences(Session session,
			Long projectId, String automationType,Boolean isRaft,Long teamId) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAutomationProjectPreferences");
		java.util.List preferenceList = new ArrayList<>();
		try{
			
			LOGGER.debug("projectId  " + projectId);
			LOGGER.debug("automationType  " + automationType);
			LOGGER.debug("isRaft in service" + isRaft);
			LOGGER.debug("########teamId in service" + teamId);
			
			// Without RAFT, only project library resources of the given automation type are
			// listed. With RAFT, all test configurations of that type are returned. A null isRaft
			// throws on unboxing.
			if(!isRaft){
				String resourceType = "TEST-RESOURCE-PROJECT-LIBRARY";
				preferenceList = TestConfigurationFactory.findTestResourcesByProjectIdAndType(session, projectId, resourceType, automationType,teamId,null);
			LOGGER.debug("preferenceList  " + preferenceList);
			}else{
				preferenceList = TestConfigurationFactory.getAllTestConfigByAutomationType(session, projectId, automationType,teamId);
				
			}
									
		}catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAutomationProjectPreferences");
		}
		return preferenceList;
	}

	
	/**
	 * @see com.tcs.stest.alm.service.AutomationServiceBean#handleSaveRunDetailsForExecution(org.hibernate.Session, java.util.List, com.tcs.stest.alm.vo.texec.TestRunVO)
	 */
	@Override
	protected void handleSaveRunDetailsForExecution(Session session,List scriptVOList, TestRunVO runVO) {
		// The run and the script list are stored as serialized bytes together with their adapter.
		// handleGetRunDetailsForExecution reads them back and removes the record.
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleSaveRunDetailsForExecution");
		try{
		
		TestRunDetail testRunDetail=new TestRunDetailImpl();
		AutomationUtilities automationUtilities =new AutomationUtilities();
		// runVO and scriptVOList must be serializable by getObjectAsBytes. runVO.getAdapter() must
		// parse as a Long, or Long.valueOf throws NumberFormatException, which is wrapped in
		// StestSystemException.
		byte[] bytesDataRun= automationUtilities.getObjectAsBytes(runVO);
		byte[] bytesDataScriptList= automationUtilities.getObjectAsBytes(scriptVOList);
		TestAdapter testAdapEntity =(TestAdapter)TestAdapterFactory.findByPrimaryKey(session,Long.valueOf(runVO.getAdapter()));
		testRunDetail.setData1(bytesDataRun);
		testRunDetail.setData2(bytesDataScriptList);
		testRunDetail.setTestAdapter(testAdapEntity);
		session.save(testRunDetail);
		
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveRunDetailsForExecution");
		}
	}

	/**
	 * @see com.tcs.stest.alm.service.AutomationServiceBean#handleGetRunDetailsForExecution(org.hibernate.Session, java.lang.Long)
	 */
	@Override
	protected List handleGetRunDetailsForExecution(Session session,Long adapterPk) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRunDetailsForExecution");
		java.util.List detail;
		try{
			
			detail=new ArrayList<Object>();
			List testRunDetailList=TestRunDetailFactory.findByAdapterId(session, adapterPk);
			if(testRunDetailList.size() == 0){
				return detail;
			}
			AutomationUtilities automationUtilities =new AutomationUtilities();
			TestRunDetail testrunDetail=(TestRunDetail)testRunDetailList.get(0);
			Object obj1= automationUtilities.getBytesAsObject(testrunDetail.getData1());
			TestRunVO testRunVO=(TestRunVO) obj1;
			detail.add(testRunVO);
			detail.add(testrunDetail.getData2());
			
			session.delete(testrunDetail);
			
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRunDetailsForExecution");
		}
		return detail;
	}

	
	
}
