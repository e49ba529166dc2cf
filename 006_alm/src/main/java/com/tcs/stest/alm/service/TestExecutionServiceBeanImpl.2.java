package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.rplan.Set2CaseMapVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

	
	private static final StestLogger LOGGER = StestLogger
	.getLogger(TestExecutionServiceBeanImpl.class.getName());



/**
* Obtains the master details of a test run, like valid status
* etc... in the proper format so that the UI can just display them.
* 
* @throws StestException
*/
@Override
protected Collection handleGetMasterDetailsForGrid(Session session,
				TenantVO tenantVO, Long projectId, Long userPk, String roleIdCsv,
				boolean fetchTaskMasterData)
				throws StestException {

	StestLogger.startMethodInstrument(
					"TestExecutionServiceBeanImpl",
					"handleGetMasterDetailsForGrid");
    Collection mapVOList = new ArrayList();
			try {
		
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Map profilesMap = null;
			Project projectEntity = ProjectFactory.findByPrimaryKey(session,projectId);
			String profileType = projectEntity.getProfile().getDomainId();
			profilesMap = StestUtilities.getProfileModulesMap(profileType);
			LOGGER.debug("profilesMap"+profilesMap);
			
			Collection domainValues = DomainValuesFactory
					.loadDomainValuesForTestExecutionList(session,projectId);

			Set2CaseMapVO mapVO=new Set2CaseMapVO();
			List caseTypeList = new ArrayList();
			List runStatusList = new ArrayList();
			List scheduleTestStatusList = new ArrayList();
			List overallRunStatusList = new ArrayList();
			List runTypeList = new ArrayList();
			List scheduleStatusList = new ArrayList();
			List testCaseEntityList = new ArrayList();
			List taskStatusList = new ArrayList();
			List signOffStatusList = new ArrayList();
			List statusList = new ArrayList();
			List automationTypeList = new ArrayList();
			List innerList= null;
			Collection baselineValues=null;
			List usersList=new ArrayList();
			List signOffVOList=new ArrayList();
			List customStatusList = new ArrayList();
			
			List casePriorityList= new ArrayList();
			
			// Everything from building mapVO to adding it to mapVOList runs only when this query
			// returns rows. With no rows the method returns an empty collection and skips generic
			// auto types, custom fields, baselines and sign-off statuses.
			if (domainValues != null && !domainValues.isEmpty()) {

				Object[] obj = null;
				Long id = null;
				String name = null;
				String type = null;
				String nameForMyTask = null;
				String domainId = null;
				Iterator it = domainValues.iterator();

				// Each row is sorted into the list matching its category
				while (it.hasNext()) {
					// Each row gets a fresh two-element list, usually [id, name]. Rows whose type
					// matches no category below are dropped, and the list built for them is
					// discarded.
					innerList = new ArrayList();
					obj = (Object[]) it.next();
					id = new Long(obj[0].toString());
					LOGGER.debug("id is "+id);
					name = (String) obj[1];
					LOGGER.debug("name is "+name);
					type = (String) obj[2];
					// domainId is only overwritten when column 3 is not null. A row with a null
					// domain id therefore keeps the previous row's value, and that value is what
					// the manual and multi-entity filters below test.
					if((String) obj[3] != null)
					{
						domainId = (String) obj[3];
						LOGGER.debug("domainId is "+domainId);
					}
						

					if ("TCASE_TYPE".equals(type)) 
					{						
							
							// With a manual-tests profile every case type is offered. Otherwise
							// the manual case type is left out. A missing profile map or profile
							// flag raises an error instead of being treated as false.
							StestUtilities.throwErrorIfNull(profilesMap, "profilesMap");
							Object isManualTestsProfile = profilesMap.get("PROFILE_MANUAL_TESTS");
							StestUtilities.throwErrorIfNull(isManualTestsProfile, "isManualTestsProfile");
							
							if (new Boolean(isManualTestsProfile.toString())) {
								
								innerList.add(id);
								innerList.add(name);
								caseTypeList.add(innerList);
								
								
							} else {								
								
								if(!"TCASE_TYPE_MANUAL".equals(domainId))
								{
									innerList.add(id);
									innerList.add(name);
									caseTypeList.add(innerList);
								}
								
							}
							LOGGER.debug("caseTypeList size is" +caseTypeList.size());
							continue;							
							
					} else if ("SCHEDULED-TEST-RUN-STATUS"
							.equals(type)) {
						innerList.add(id);
						innerList.add(name);
						scheduleTestStatusList.add(innerList);
						continue;
								

					} else if ("TRUN_STATUS".equals(type)) {
						innerList.add(id);
						innerList.add(name);
						runStatusList.add(innerList);
						continue;
					} else if ("LAST_RUN_STATUS".equals(type)) {
						innerList.add(id);
						innerList.add(name);
						overallRunStatusList.add(innerList);
						continue;
					} else if ("TEST_RUN_TYPE_CATEGORY".equals(type)) {
						innerList.add(id);
						innerList.add(name);
						runTypeList.add(innerList);
						LOGGER.debug("runTypeList"+runTypeList);
						continue;
					} else if ("TEXEC_SCHEDULE_STATUS".equals(type)) {
						innerList.add(id);
						innerList.add(name);
					    scheduleStatusList.add(innerList);
					    
						continue;
					} else if ("TEST_CASE_ENTITY_TYPE".equals(type)) {
						
						
						// This uses the same profile flag as case types, to hide multi-entity test
						// cases when manual tests are off. The map itself is not null-checked
						// here, so a null map fails with a NullPointerException. That gets wrapped
						// as a system error.
						Object isManualTestsProfile = profilesMap.get("PROFILE_MANUAL_TESTS");
						StestUtilities.throwErrorIfNull(isManualTestsProfile, "isManualTestsProfile");
					
						if (new Boolean(isManualTestsProfile.toString())) {
							
							innerList.add(id);
							innerList.add(name);
							testCaseEntityList.add(innerList);
						} else {	
							
							if(!"MULTI_ENTITY_TEST_CASE".equals(domainId))
							{
								innerList.add(id);
								innerList.add(name);
								testCaseEntityList.add(innerList);
							}
							
						}
					    
						
					    continue;
					}
					else if ("TASK_STATUS".equals(type)) {
						// Task statuses are keyed by their domain id string in column 3, not by
						// the numeric id. Their entries are [domainId, name], unlike the [id,
						// name] used by the other lists.
						nameForMyTask = (String) obj[3];
						innerList.add(nameForMyTask);
						innerList.add(name);
						taskStatusList.add(innerList);
										    
						continue;
					}
					
					else if ("SIGN-OFF-STATUS".equals(type)) {
						innerList.add(id);
						innerList.add(name);
						signOffStatusList.add(innerList);						
						continue;
					}
					
					else if ("TC_CON_STATUS".equals(type)) {
						innerList.add(id);
						innerList.add(name);
						statusList.add(innerList);						
						continue;
					}
					
					
				    else if ("AUTO-TYPE".equals(type)) {
					    innerList.add(id);
					    innerList.add(name);
					    automationTypeList.add(innerList);
					    
					    
						continue;
					}else if ("TCASE_PRIORITY".equals(type)) {
					   
					   innerList.add(id);
					   innerList.add(name);
					   casePriorityList.add(innerList);
					   continue;					    
					  
					    
			          }
			
				}
				// Generic automation types are added after the project's own AUTO-TYPE rows, so
				// they appear at the end of the automation type list.
				List genericTypeList = new ArrayList();
				genericTypeList = DomainValuesFactory
							.loadGenericAutoTypes(session);
				
				// This log call dereferences the list before the null check below, so a null
				// result fails here first.
				LOGGER.debug("Generic types lis size.."+genericTypeList.size());
				if(genericTypeList != null && !genericTypeList.isEmpty() && genericTypeList.size()>0)
				{
					LOGGER.debug("Generic types lis size.."+genericTypeList.size());
	
					for(int i=0; i < genericTypeList.size(); i++)
					{
						
						obj = (Object[])genericTypeList.get(i);
						id = new Long(obj[0].toString());
						LOGGER.debug("id in generic "+id);
						name = (String) obj[1];
						LOGGER.debug("name in generic "+name);
						innerList = new ArrayList();
						innerList.add(id);
						innerList.add(name);
						automationTypeList.add(innerList);
			
					}
			
			}
			LOGGER.debug("Generic types lis size..in execution servicebeanimpl"+automationTypeList.size());
			mapVO.setCaseTypeList(caseTypeList);
			Collection userListOfProject = AppUserFactory.fetchUsersTaggedToProject(
						session, projectId);
			usersList = convertMasterDataToArray(userListOfProject);
				
			mapVO.setTestersList(usersList);
			mapVO.setRunStatusList(runStatusList);
			mapVO.setOverallRunStatusList(overallRunStatusList);
			
			mapVO.setRunTypeList(runTypeList);
			mapVO.setScheduleStatusList(scheduleStatusList);
			mapVO.setTestCaseEntityList(testCaseEntityList);
			
			mapVO.setTaskStatusList(taskStatusList);
			mapVO.setSignOffStatusList(signOffStatusList);
			mapVO.setStatusList(statusList);
			mapVO.setAutomationTypeList(automationTypeList);
			
			mapVO.setScheduleTestStatusList(scheduleTestStatusList);
			
			mapVO.setCasePriorityList(casePriorityList);
			
			// Custom field configuration for steps, test cases and test runs
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			EntityCustomFieldVO stepEntityCustomFieldVO = new EntityCustomFieldVO();
			stepEntityCustomFieldVO.setProjectId(projectId);
			stepEntityCustomFieldVO.setEntityType("TestCaseStep");
			stepEntityCustomFieldVO.setExcludeDependency(false);
			stepEntityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, stepEntityCustomFieldVO, userSettings);
			mapVO.setStepCustomConfigVOMap(stepEntityCustomFieldVO.getCustomFieldDataVOMap()); 
			
			EntityCustomFieldVO tcaseEntityCustomFieldVO = new EntityCustomFieldVO();
			tcaseEntityCustomFieldVO.setProjectId(projectId);
			tcaseEntityCustomFieldVO.setEntityType("TestCase");
			tcaseEntityCustomFieldVO.setExcludeDependency(false);
			tcaseEntityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, tcaseEntityCustomFieldVO, userSettings);
			mapVO.setCustomFieldDataVOMap(tcaseEntityCustomFieldVO.getCustomFieldDataVOMap()); 
			
			EntityCustomFieldVO runEntityCustomFieldVO = new EntityCustomFieldVO();
			runEntityCustomFieldVO.setProjectId(projectId);
			runEntityCustomFieldVO.setEntityType("TestExecution");
			runEntityCustomFieldVO.setExcludeDependency(false);
			runEntityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, runEntityCustomFieldVO, userSettings);
			mapVO.setTestRunCustomFieldsConfigVOMap( runEntityCustomFieldVO.getCustomFieldDataVOMap());
			
			ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
			baselineValues = releaseServiceBeanImpl.getBaselineValuesForFilter(session, projectId.toString());
			baselineValues = releaseServiceBeanImpl.convertMasterDataToArray(baselineValues);
			mapVO.setBaselineValues(baselineValues);
			
			String[] roleIdArr = null;
			Long[] roleArrayLong = null;
			// Without role ids, null is passed as the role filter. The sign-off query then decides
			// what a null filter means.
			if (roleIdCsv != null) {
				roleIdArr = roleIdCsv.split(",");
				roleArrayLong = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdArr);
			}
			
			List signOffDomainList = DomainValuesFactory.loadAllNonDeletedValuesBasedOnCategoryForStatus(session,
					"SIGN-OFF-STATUS", projectId,
					roleArrayLong);
			
			if (signOffDomainList != null && signOffDomainList.size() != 0) {
				
				for(int k=0;k<signOffDomainList.size();k++){
					innerList = new ArrayList();
					Object[] objSignOff = (Object[]) signOffDomainList.get(k);
					innerList.add(new Long(objSignOff[0].toString()));
					innerList.add(objSignOff[1].toString());
					
					// Columns 3 and 4 are appended only when present. A sign-off entry can
					// therefore have 2, 3 or 4 elements, and a missing column 3 shifts column 4
					// into the third position.
					if (objSignOff[3] != null) {
						innerList.add(objSignOff[3].toString());
					}
					if (objSignOff[4] != null) {
						innerList.add(objSignOff[4].toString());
					}
					
					signOffVOList.add(innerList);
				}
				
			}
			
			
			mapVO.setSignOffStatusListBasedOnRoles(signOffVOList);
			// Predefined and custom status loading
			List predefinedStatusList = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,
					"STEP_STATUS");
			
			// Predefined step statuses come first as [id, name]. Project custom statuses follow as
			// [id, name, text], and a null text becomes an empty string. Readers must allow for
			// both entry lengths in one list.
			if (predefinedStatusList != null && predefinedStatusList.size() != 0) {
				for(int i=0;i<predefinedStatusList.size();i++){
					innerList = new ArrayList();
					Object[] objCustomStatus = (Object[]) predefinedStatusList.get(i);
					innerList.add(new Long(objCustomStatus[0].toString()));
					innerList.add(objCustomStatus[1].toString());
					
					customStatusList.add(innerList);
				}
				
			}
			
			List customStatusListForProject = DomainValuesFactory.findDomainIdsAndValuesByCategoryIdForExecution(session,
					"CUSTOM-STEP-STATUS", projectId);
			
			if (customStatusListForProject != null && customStatusListForProject.size() != 0) {
				for(int i=0;i<customStatusListForProject.size();i++){
					innerList = new ArrayList();
					Object[] objCustomStatus = (Object[]) customStatusListForProject.get(i);
					String customStatusText = "";
					if(objCustomStatus[2]!=null)
						customStatusText = objCustomStatus[2].toString();
					innerList.add(new Long(objCustomStatus[0].toString()));
					innerList.add(objCustomStatus[1].toString());
					innerList.add(customStatusText);
					
					customStatusList.add(innerList);
				}
				
			}			
			
			mapVO.setCustomStatusListForTestRun(customStatusList);
			mapVOList.add(mapVO);
			
			}
			
			
			// mapVO is filled here even when no domain values were found. In that case it was
			// never added to mapVOList, so the task master data set on it is not returned to the
			// caller.
			if(fetchTaskMasterData){
				TaskServiceBeanImpl taskServiceBeanImpl = new TaskServiceBeanImpl();
				
				TaskQueryVO taskQueryVO = new TaskQueryVO();
				AppUser appUser = com.tcs.stest.base.entity.AppUserFactory.findByPrimaryKey(session, userPk);

				taskQueryVO.setProjectId(projectId);
				taskQueryVO.setUserPK(userPk);
				taskQueryVO.setUserId(appUser.getUserId());
				taskQueryVO.setIsTaskGrid( true );
				taskQueryVO.setExcludeCustomFieldsDependency( true );
				TaskRegMasterDataVO taskRegMasterDataVO = taskServiceBeanImpl.handleGetTaskRegMasterData(session,tenantVO, taskQueryVO);
				
				mapVO.setTaskRegMasterData(taskRegMasterDataVO);
			}
			
		
			
		} catch (StestException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl",
				"handleGetMasterDetailsForGrid");

		return mapVOList;
	}
	
	private TestRunVO getDetailsForDirectRun(Session session,
			TestCaseVersion testCaseVersion, AppUser testedBy,
			SetToCaseMap map, 
			DomainValues executionType,
			DomainValues executionStatus, 
			TestRunVO testRunVO, Build build,UserSettings userSettings)
			throws StestException {
		try {
			Long projectId = testRunVO.getProjectId();
			 
			TestRun testRun = new TestRunImpl();

			testRun.setCreatedBy( testedBy);
			testRun.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			testRun.setLastModifiedBy( testedBy);
			testRun.setLastUpdatedOn(new Timestamp(new java.util.Date().getTime()));
			// The build is attached only when the VO names a build id. The caller must supply a
			// matching build entity in that case.
			if(testRunVO.getBuildId()!=null)
			{
				testRun.setBuild(build);
			}
			testRun.setExecutionType(executionType);
			testRun.setSetToCaseMap(map);
			testRun.setStartDate(new Timestamp(new java.util.Date().getTime()));
			testRun.setStatus(executionStatus);
			testRun.setTestedBy(testedBy);
			
			testRun.setTestCaseVersion(testCaseVersion);
			// Execution comments and the direct-run flag are copied only for direct runs. A null
			// flag counts as false.
			if(testRunVO.getDirectRunFlag()!=null && testRunVO.getDirectRunFlag())
			{
				testRun.setExecutionComments(testRunVO.getExecComments());
				testRun.setDirectRunFlag(new Boolean(true));
			}
			// To generate the RUN_ID we need to query the MAX RUN_COUNT
			Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session, testRunVO.getSetToCaseMap().getId());
			String RunId = "RUN_" + (count.intValue()+1);
			LOGGER.debug("new testRunId"+RunId);
			// This resets the creation time set above, so createdOn is taken just before the save.
			testRun.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			testRun.setTestRunId(RunId);
			// Flushing assigns the generated primary key, and the returned VO needs that key
			// before the step list is built.
			session.save(testRun);
			session.flush();
			testRunVO.setId(testRun.getId());
			
			String typeTC = testCaseVersion.getTestCase().getType().getDomainId();
			Collection stepList = TestStepFactory.findAllTestSteps(session,testCaseVersion.getId());
			if (stepList != null && stepList.size() != 0) {
				List stepExecList = new ArrayList();
				Integer stepNo = null;
				String stepName = null;
				Long callVersionId = null;
				Iterator it = stepList.iterator();
				while (it.hasNext()) {
					TestStep step = (TestStep) it.next();
					
					stepNo = step.getStepNo();
					stepName = step.getName();
					TestCaseVersion callVersion = step.getCallTestCaseVersion();
					LOGGER.debug("CaseTYPE:"+typeTC);
					if(callVersion != null)
					{
						callVersionId = callVersion.getId();
						LOGGER.debug("callVersionId"+callVersionId);
						
						boolean editableflag = true;
						// For multi-entity test cases only step 1 is editable, which matches the
						// editable step number "1" returned below. Called test cases of any other
						// type keep every step editable.
						if(! stepNo.equals(1) && "MULTI_ENTITY_TEST_CASE".equalsIgnoreCase( typeTC ))
						{
							editableflag = false;
						}
						
						addCallVersionStepsToExecList(session,stepExecList, null, callVersionId, stepName, stepNo,
							stepNo.toString(), projectId,testRunVO.isParameter_flag(),editableflag, step.getId(), 
							testRunVO.getDataset_tc(),  testedBy.getId(), callVersionId, step.getId(), typeTC,
							testCaseVersion, userSettings);					
						
					}
					else if(callVersion == null && "MULTI_ENTITY_TEST_CASE".equalsIgnoreCase( typeTC ))
					{
						
						boolean editableflag = true;
						if(! stepNo.equals(1) )
						{
							editableflag = false;
						}
						
						addChildStepsToExecList(session,stepExecList,null, stepName, stepNo,
								stepNo.toString(), projectId,testRunVO.isParameter_flag(),editableflag, step.getId(), 
								testRunVO.getDataset_tc(),  testedBy.getId(), testCaseVersion.getId(), userSettings);
						
					}
					else if(callVersion == null && "TEST_SCENARIO".equalsIgnoreCase( typeTC ))
					{
						
						boolean editableflag = true;
						
						addChildStepsToExecList(session,stepExecList,null, stepName, stepNo,
								stepNo.toString(), projectId,testRunVO.isParameter_flag(),editableflag, step.getId(), 
								testRunVO.getDataset_tc(),  testedBy.getId(), testCaseVersion.getId(), userSettings);
					}
					else
					{
						// For an ordinary step only the step id is set. Other step details are not
						// filled in here.
						StepExecutionVO stepExecVO = new StepExecutionVO();
						TestStepCrudVO stepVO = new TestStepCrudVO();
						stepVO.setId(step.getId());
						stepExecVO.setTestStepVO(stepVO);
						
						stepExecList.add(stepExecVO);
					}
					
				}
				// The total is the number of top-level steps. Calls and child expansion can put a
				// different number of entries into stepExecList.
				testRunVO.setTotalSteps(stepList.size());
				testRunVO.setStepExecutionList(stepExecList);
				LOGGER.debug("size of list inside" +stepList.size());
				
			} 
			// The returned run always starts as incomplete, with no custom field data and no
			// defect management, whatever status entity was saved.
			testRunVO.setCustomFieldDataVOMap(null);
			DomainValueVO statusVO = new DomainValueVO();
			statusVO.setDomainId("TRUN_STATUS_INCOMPLETE");
			testRunVO.setStatus(statusVO);
			testRunVO.setEditableStepNo("1");
			testRunVO.setCanManageDefects(false);
			return testRunVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}
	}


}
