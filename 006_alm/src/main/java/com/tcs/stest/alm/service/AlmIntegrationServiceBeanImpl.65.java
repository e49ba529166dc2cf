package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements javax.ejb.SessionBean {
	static final private StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
	
	/**
	 * Reads a custom field that maps to a fixed field. With the key present in insert mode, the
	 * value is read and the key removed. With the key present in any other mode, the field name is
	 * added to errorFieldCSV and null is returned. With the key absent, defaultValue is returned.
	 */
	private String getTaskFieldValuesFromMap(Map customFieldDataVOMap, String fieldConstant, String stestFieldName, String defaultValue, boolean isInsertMode, StringBuffer errorFieldCSV) throws Exception {
		String value = null;
		if(customFieldDataVOMap.containsKey(fieldConstant)) {
			if(isInsertMode == true) {
				value = StestUtilities.getValueFromField(customFieldDataVOMap, fieldConstant, stestFieldName, false, defaultValue);
				// Removing the key keeps this field from being handled a second time as an
				// ordinary custom field.
				customFieldDataVOMap.remove(fieldConstant);//remove it from the custom field map once read
			} else {
				// A comma goes in only before the second and later names, so "Priority" then
				// "Owner" gives "Priority,Owner".
				errorFieldCSV.append(errorFieldCSV.toString().isEmpty() ? "" : ","); 
				errorFieldCSV.append(stestFieldName);
			}
		} else {
			value = defaultValue;
		}
		return value;
	}

		
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected Collection handleGetManualSteps(Session session, TenantVO tenantVO, Long connectionId, String caseId, String projectName, int stepNo, String teamName) throws Exception {
		LOGGER.startMethodInstrument(getClass().getName(), "handleGetManualSteps");
		ALMStatusVO statusVO = new ALMStatusVO();
		List testSteps = new ArrayList();
	    PermissionVO permissionVO = null;
		List authorizedActions = null; 
		Long parentStepId = null;
		TestStepCrudVO stepVO = null;	
		TestStepCrudVO testStepVO=null;
		Map customFieldDataVOMap = new HashMap();
		 try {
			//validating connection, project and team 
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId),projectName, teamName);	
			Long userPK =  queryVO.getUserPK();
			LOGGER.debug("userPK::"+userPK);

			String userId = queryVO.getUserId();
			LOGGER.debug("user id in handleGetManualSteps::" + userId);
			
			Long projectId = queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();
			
			//Validating whether the given caseId belongs to the given team or not
			TestCase tcase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);

			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setProjectId(projectId);
			masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			
			//looking up the app user
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			LOGGER.debug("appUserId is " + appUser.getId());
			
			Long tcaseVersionId = null;
			TestCaseVersion testCaseVersion = null; 
			// The uncommitted version is used only when the caller holds the lock. Everyone else
			// sees the working version.
			if(tcase.getUncommittedVersion() != null && tcase.getLockedBy().getId() == userPK  ) {
				testCaseVersion = tcase.getUncommittedVersion();
				tcaseVersionId = testCaseVersion.getId();
			} else {
				testCaseVersion = tcase.getWorkingVersion();
				tcaseVersionId = testCaseVersion.getId();
			}
			
			// Only manual test cases are accepted. Automated cases go through
			// handleGetAutomationSteps.
			if(!testCaseVersion.getCaseType().getDomainId().equals("TCASE_TYPE_MANUAL")) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_A_MANUAL_TEST_CASE, caseId));
			}
			
			LOGGER.debug("tcaseVersionId::"+tcaseVersionId );
			LOGGER.debug("projectId::"+ projectId );
			LOGGER.debug("USERPK::"+userPK );

			//calling authorization method available in the TestCaseService Bean.
			TestCaseServiceBeanImpl testCase = new TestCaseServiceBeanImpl();
			permissionVO = testCase.authorizeUser(session, tenantVO, tcase, testCaseVersion, appUser, projectId, false, masterDataQueryVO);
			
			authorizedActions = permissionVO.getAuthorizedActions();
			stepVO = new TestStepCrudVO();
			//validating permission
			if(!authorizedActions.contains("R") ) { 
			      throw new Exception(ALMApplicationProperties.TEST_READ_PERMISSION_NOT_AUTHORIZED);	   
			} else {
					//creating a vo to get the test steps using method available to get test steps for existing test cases 
				if(stepNo != 0 ) { 
					/*
					 ** This part of the  code is implemented for the Calling steps.
					 ** Check whether the incoming StepNo is available in the database or not. 
					 */
					 parentStepId = TestStepFactory.finParentStepIdByStepNoAndTestCaseVersionId(session, tcaseVersionId, Integer.toString(stepNo));
					 // A step number that does not exist in this version is an error, not an empty
					 // result.
					 if(parentStepId != null) {
						 LOGGER.debug("parentStepId::"+parentStepId);
						 stepVO.setId(parentStepId);
						 stepVO.setProjectId(projectId);
						 stepVO.setUserPk(userPK);
						 stepVO.setVersionId(tcaseVersionId);
						 testSteps =  testCase.handleGetChildTestSteps(session,tenantVO,stepVO);		    	 
					 }	else { 
					 		throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_STEP_NO_DOES_NOT_EXIST, stepNo));
					} 
				} else {
					testSteps = testCase.handleGetTestStepsForTestCase(session,tenantVO,tcaseVersionId,projectId,userPK);
					
				}
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				DefectServiceBeanImpl service = new DefectServiceBeanImpl();
				
				// The step custom-field configuration for this project, keyed by field. It drives
				// the rebuild of each step's custom-field map below.
				Map customFieldConfigVOMap = service.formKeyMapForCustomField(session, null, "TestCaseStep", queryVO.getProjectId(), null, false, null, false, false, userSettings);
				LOGGER.debug("customFieldConfigVOMap."+customFieldConfigVOMap);
					
				// Reset Deleted Custom field DataVoMap
				if(testSteps != null && !testSteps.isEmpty()) {
					LOGGER.debug("testSteps size in parent step::"+ testSteps.size());
					for(int i=0; i <testSteps.size(); i++) {
						testStepVO = (TestStepCrudVO)testSteps.get(i);
						// Deleted custom-field data is not returned to the caller.
						testStepVO.setDeletedCustomFieldDataVOMap(null);
	                    customFieldDataVOMap=testStepVO.getCustomFieldDataVOMap();
	                    // With no configuration, the step keeps its original map. With a
	                    // configuration, the map is rebuilt to hold exactly one entry per
	                    // configured field, keyed by field name. A step value for a field with no
	                    // configuration is dropped. A configured field with no value still gets an
	                    // entry, with no domain value set.
	                    if(customFieldConfigVOMap!=null && !customFieldConfigVOMap.isEmpty()){
	                        Map newCustomFieldDataVOMap=new HashMap();
	                        Set keysSet=customFieldConfigVOMap.keySet();
	                        Iterator itr=keysSet.iterator();
	                        String key=null;
	                        CustomFieldDataVO customFieldDataVO=null;
	                        CustomFieldDataVO newCustomFieldDataVO=null;
	                        while(itr.hasNext()){
	                            key=itr.next().toString();
	                            LOGGER.debug("key:"+key);
	                            customFieldDataVO=(CustomFieldDataVO)customFieldConfigVOMap.get(key);
	                            newCustomFieldDataVO=new CustomFieldDataVO();
	                            LOGGER.debug("customFieldDataVO:"+customFieldDataVO);
	                            LOGGER.debug("customFieldDataVOMap.get(key):"+customFieldDataVOMap.get(key));
	                            if(customFieldDataVOMap.get(key)!=null){
	                                // Only the string form of the stored value is kept.
	                                newCustomFieldDataVO.setDomainValue(customFieldDataVOMap.get(key).toString());
	                            }
	                            newCustomFieldDataVO.setFieldName(customFieldDataVO.getFieldName());
	                            newCustomFieldDataVOMap.put(customFieldDataVO.getFieldName(), newCustomFieldDataVO);
	                        }
	                        testStepVO.setCustomFieldDataVOMap(newCustomFieldDataVOMap);
	                    }
	                    // Nested steps of called versions are never returned. A calling step also
	                    // loses its parameters and has its call step count set to 0.
	                    testStepVO.setCallVersionSteps(null);
						if(testStepVO.getCallVersionId() != null) {
						   testStepVO.setParameters(null);
					    	testStepVO.setCallVersionSteps(null);
					    	testStepVO.setCallVersionStepCount(0);
						}
						// A linked step gets the case id of the test version it calls, read from
						// the step entity.
						if(testStepVO.getLinkTestCaseName() != null ) {
							TestStep testStep = TestStepFactory.findByPrimaryKey(session, testStepVO.getId());
							testStep.getCallTestCaseVersion();
							testStepVO.setTestCaseId(testStep.getCallTestCaseVersion().getTestCase().getCaseId());
							LOGGER.debug("testStep.getCallTestCaseVersion().getTestCase().getCaseId()::"+testStep.getCallTestCaseVersion().getTestCase().getCaseId());
						}
						// Role and on-fail are sent as readable values: the role name, and the
						// on-fail id with its domain value.
						if(testStepVO.getRoleId()!=null){
							LOGGER.debug("roleId ::" +testStepVO.getRoleId());
							String roleName = RoleFactory.findByPrimaryKey(session,testStepVO.getRoleId()).getName();
							LOGGER.debug("roleName::"+roleName);
							testStepVO.setRoleStr(roleName);
						}
						if(testStepVO.getOnFailId()!=null){
							LOGGER.debug("OnFail ::" +testStepVO.getOnFailId());
							DomainValues onFailEntity = DomainValuesFactory.findByPrimaryKey(session,testStepVO.getOnFailId());
							DomainValueVO domainValuesVO = new DomainValueVO();
							LOGGER.debug("onFailStr::"+onFailEntity.getDomainValue());
							domainValuesVO.setId(testStepVO.getOnFailId());
							domainValuesVO.setDomainValue(onFailEntity.getDomainValue());
							testStepVO.setOnFailCondition(domainValuesVO);

						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.debug("in catch handleGetManualSteps");
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(getClass().getName(), "handleGetManualSteps");
		}
		
		return  testSteps; 
	}
	
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected Collection handleGetAutomationSteps(Session session,
			TenantVO tenantVO, Long connectionId, String caseId,
			String projectName, String teamName) throws Exception {
		    LOGGER.startMethodInstrument(getClass().getName(),"handleGetAutomationSteps");
			ALMStatusVO statusVO = new ALMStatusVO();
			List testSteps = new ArrayList();
			PermissionVO permissionVO = null;
			List authorizedActions = null;
			TestStepCrudVO testStepVO = new TestStepCrudVO();
			TestStepCrudVO autoTestStepVO = null;
			try {
				//validating connection, project and team 
				ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId,projectName, teamName);
				
				Long userPK =  queryVO.getUserPK();
				LOGGER.debug("userPK::"+userPK);
				
				String userId = queryVO.getUserId();
				LOGGER.debug("user id in handleGetAutomationSteps::" + userId);
				
				Long projectId = queryVO.getProjectId();
				queryVO.getRoleIdCsv();
				queryVO.getGroupIdCsv();
				
				//Validating whether the given caseId belongs to the given team or not
				TestCase tcase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
				
				MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
				masterDataQueryVO.setUserId(userId);
				masterDataQueryVO.setProjectId(projectId);
				masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
				masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());

				AppUser appUser = AppUserFactory.findByUserId(session, userId);
				LOGGER.debug("appUserId is " + appUser.getId());
				
				Long tcaseVersionId = null;
				TestCaseVersion testCaseVersion = null; 
				// Same version rule as for manual steps: the uncommitted version is used only when
				// the caller holds the lock.
				if(tcase.getUncommittedVersion() != null && tcase.getLockedBy().getId() == userPK  ) {
					testCaseVersion = tcase.getUncommittedVersion();
					tcaseVersionId = testCaseVersion.getId();
				} else {
					testCaseVersion = tcase.getWorkingVersion();
					tcaseVersionId = testCaseVersion.getId();
				}
				
				// Only automated test cases are accepted here.
				if(!testCaseVersion.getCaseType().getDomainId().equals("TCASE_TYPE_AUTO")) {
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_A_AUTO_TEST_CASE, caseId));
				}
				LOGGER.debug("tcaseVersionId::"+tcaseVersionId );
				LOGGER.debug("projectId::"+ projectId );
				LOGGER.debug("USERPK::"+userPK );

				
				TestCaseServiceBeanImpl testCase = new TestCaseServiceBeanImpl();
				permissionVO = testCase.authorizeUser(session, tenantVO, tcase, testCaseVersion, appUser, projectId, false, masterDataQueryVO);
				
				
				authorizedActions = permissionVO.getAuthorizedActions();
				//validating permission
				if(!authorizedActions.contains("R") ) { 
				      throw new Exception(ALMApplicationProperties.TEST_READ_PERMISSION_NOT_AUTHORIZED);
				      }else {
					// parameters for the RAFT step lookup
					testStepVO.setVersionId(tcaseVersionId);
					testStepVO.setProjectId(projectId);
					testStepVO.setUserPk(userPK);
					testStepVO.setUserId(userId);
					// A "TEST_CASE" uses the SoapUI loader or the RAFT loader. Any other type is
					// treated as a scenario. A script type not listed in either branch leaves the
					// list empty, and no error is raised.
					if(tcase.getType().getDomainId().equals("TEST_CASE")) {
						LOGGER.debug("in testCase");
						// For SoapUI test cases
						if(testCaseVersion.getAutoScriptType().getDomainId().equals("AUTO-TYPE-SOAPUI")) {
							testSteps = testCase.handleGetSoapUITestSteps(session, projectId, tcaseVersionId);
						} else if(testCaseVersion.getAutoScriptType().getDomainId().equals("AUTO-TYPE-RAFT-QTP") || testCaseVersion.getAutoScriptType().getDomainId().equals("AUTO-TYPE-RAFT-SELENIUM") || testCaseVersion.getAutoScriptType().getDomainId().equals("AUTO-TYPE-RAFT-RFT")) {
							LOGGER.debug("in raft testCase");
							// The RAFT loader takes its version, project and user from testStepVO,
							// which is filled in just above.
							testSteps = testCase.handleGetRaftTestSteps(session,tenantVO,testStepVO);
						}
					} else {
					    LOGGER.debug("in scenario::"+testCaseVersion.getAutoScriptType().getDomainValue());
					    if(testCaseVersion.getAutoScriptType().getDomainId().equals("AUTO-TYPE-QTP") || testCaseVersion.getAutoScriptType().getDomainId().equals("AUTO-TYPE-RFT") || testCaseVersion.getAutoScriptType().getDomainId().equals("AUTO-TYPE-JUNIT")) {
					    	testSteps = testCase.handleGetAutoScenarioSteps(session, tcaseVersionId, projectId);
					    }
					}
				}
				// Each step that calls another version gets the called case id and a label. For
				// case "TC-7" at version 3 the label is "TC-7(Revision No3)".
				if(testSteps != null && !testSteps.isEmpty()) {
					for(int i = 0 ; i < testSteps.size(); i++) {
						autoTestStepVO = (TestStepCrudVO)testSteps.get(i);
						TestStep testStep = TestStepFactory.findByPrimaryKey(session, autoTestStepVO.getId());
						TestCaseVersion callTestCaseVersion = testStep.getCallTestCaseVersion();
						if(callTestCaseVersion != null) {
							autoTestStepVO.setTestCaseId(callTestCaseVersion.getTestCase().getCaseId());
							autoTestStepVO.setCallVersionCaseId(callTestCaseVersion.getTestCase().getCaseId()+"(Revision No"+callTestCaseVersion.getVersionNo()+")");
						}
					}
				}
			} catch (Exception e) {
				LOGGER.debug("in catch handleGetAutomationSteps");
				LOGGER.printStackTrace(e);
				throw e;
			} finally {
				LOGGER.endMethodInstrument(getClass().getName(), "handleGetAutomationSteps");
			}
			
			return  testSteps; 
	}
	
	
	
	@SuppressWarnings("rawtypes")
	protected List handleGetRequirementCoverage(Session session,
			TenantVO tenantVO, String projectName, String teamName,
			String caseId, Long connectionId) throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(),"handleGetRequirementCoverage");
		
		List reqList = new ArrayList();
		PermissionVO permissionVO = null;
		TestCaseVersion testCaseVersion = null; 
		List authorizedActions = null;
		try {
			ALMQueryVO queryVO = 
				validateConnectionAndProjectAndTeam(session, new Long(connectionId),projectName, teamName);
			
			Long userPK =  queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			Boolean teamWorkspace = queryVO.getIsTeamWorkspace();
			LOGGER.debug("caseId in getReqCoverage::"+caseId);
			LOGGER.debug("projectId in getReqCoverage::"+projectId);
			TestCase testCaseEntity =
				validateTestForProjectIdAndTeamId(session, caseId, queryVO);
			
			// A test flagged as deleted is reported as not found, even though the lookup returned
			// it.
			if(testCaseEntity.getDeleteFlag().equals("Y")) {
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_NOT_FOUND);
			}
			
			//a test that was never committed may only be read by its creator
			if(testCaseEntity.getWorkingVersion().getVersionNo() == null &&
					!testCaseEntity.getWorkingVersion().getCreatedBy().getUserId().equals(userId)) {
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_DRAFTED_BY_OTHERS);
			}

			//calling authorization method available in the TestCaseService Bean.
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setProjectId(projectId);
			masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());

			//looking up the app user
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			LOGGER.debug("appUserId is " + appUser.getId());
			
			Long tcaseVersionId = null;
			// Same version rule: the uncommitted version is used only when the caller holds the
			// lock. This choice affects only the permission check. The requirements themselves are
			// looked up by caseId.
			if(testCaseEntity.getUncommittedVersion() != null && testCaseEntity.getLockedBy().getId() == userPK  ) {
				testCaseVersion = testCaseEntity.getUncommittedVersion();
				tcaseVersionId = testCaseVersion.getId();
			} else {
				testCaseVersion = testCaseEntity.getWorkingVersion();
				tcaseVersionId = testCaseVersion.getId();
			}
			LOGGER.debug("projectId long::"+new Long(projectId));
			LOGGER.debug("projectId::"+projectId);

			permissionVO = testCaseService.authorizeUser(session, tenantVO, testCaseEntity, testCaseVersion, appUser, projectId, false, masterDataQueryVO);
			authorizedActions = permissionVO.getAuthorizedActions();
			if(!authorizedActions.contains("R")) { 
			      throw new Exception(ALMApplicationProperties.TEST_READ_PERMISSION_NOT_AUTHORIZED);
	    } 	 
			else {
				// The team id and team-workspace flag from the validated query are passed on, so
				// the coverage is limited to that team's context.
				reqList = testCaseService.handleGetRequirementsForTestCase(session,tenantVO,caseId,null,null,userPK,new Long(projectId),teamId,teamWorkspace);
		    	} 
		
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetRequirementCoverage "+e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(),"handleGetRequirementCoverage");
		}
		
		return reqList;
	}
	
}
