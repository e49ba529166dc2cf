package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecution;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecutionImpl;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean
		implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	@Override
	protected TestRunVO handleStartTest(Session session, TenantVO tenantVO, TestRunVO testRunVO, Long creatorUserId) throws StestException {
		StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "handleStartTest");
		Collection stepList = null;

		try {

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// Get the TestCaseVersion by id	

			TestCaseVersion testCaseVersion = TestCaseVersionFactory
			.findByPrimaryKey(session, testRunVO.getTestCaseVersionVO()
					.getVersionId());

			// we should check if setTocaseMap is linked or not
			if (SetToCaseMapFactory.findBySetToCaseMapId(session, testRunVO.getTestSetTestCasesMapVO().getId()).longValue() == 0) {
				String msg = ("alm.rplan.messages.CannotRunTestNotMapped");
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "SET_TO_CASE_MAP_NOT_LINKED");

			}
			Long projectId = testRunVO.getProjectId();
			// first get set to case map
			SetToCaseMap map = SetToCaseMapFactory.findByPrimaryKey(session,
					testRunVO.getTestSetTestCasesMapVO().getId());

			if (!testRunVO.isIgnorePreConditionCheck()) { //checking if precondition check is there.
				checkIfTestMeetsPreConditionsForExecution(session, testCaseVersion.getTestCase().getCaseId(), map.getTestset().getId(), false, projectId);
			}	

			TestRun run = new TestRunImpl();


			// Let's add user into run
			AppUser user = new AppUserImpl();

			user.setId(creatorUserId);
			run.setCreatedBy(user);
			run.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			run.setLastModifiedBy(user);
			run.setLastUpdatedOn(new Timestamp(new Date().getTime()));
			run.setExecutionComments(testRunVO.getExecComments());

			if (testRunVO.getBuildId() != null) {
				// Get Build by id and set it in testrun object.
				Build build = BuildFactory.findByPrimaryKey(session, testRunVO
						.getBuildId());
				run.setBuild(build);
			}

			DomainValues eType = new DomainValuesImpl();
			LOGGER
			.debug("execution type : "
					+ testRunVO.getExecutionType().getDomainId());

			eType.setId(DomainValuesFactory.getIdByDomainId(session,
					testRunVO.getExecutionType().getDomainId()));

			run.setExecutionType(eType);

			run.setSetToCaseMap(map);
			run.setStartDate(new Timestamp((new Date()).getTime()));
			run.setStatus(DomainValuesFactory.findByDomainId(session,
					"TRUN_STATUS_INCOMPLETE"));
			run.setTestedBy(user);
			run.setTestCaseVersion(testCaseVersion);
			run.setTargetAppUrl(testRunVO.getTargetAppUrl());
			run.setBrowser(testRunVO.getBrowser());
			String captureTypeStr = testRunVO.getCapture();
			if (captureTypeStr != null && !"".equalsIgnoreCase(captureTypeStr)){
				Long domainCaptureId = Long.parseLong(captureTypeStr);
				DomainValues captureEntity =DomainValuesFactory
				.findByPrimaryKey(session, domainCaptureId);
				run.setCaptureType(captureEntity);
			}
			// direct run execution
			LOGGER.debug("getDirectRunFlag: "+testRunVO.getDirectRunFlag());
			LOGGER.debug("getExecComments: "+testRunVO.getExecComments());
			if (testRunVO.getDirectRunFlag() != null && testRunVO.getDirectRunFlag())	{		
				run.setExecutionComments(testRunVO.getExecComments());
				run.setDirectRunFlag(new Boolean(true));					
			}
			String statusBlocked = testRunVO.getStatusStr();
			if (statusBlocked != null	&& statusBlocked.equals("STEP_STATUS_BLOCKED")){
				run.setExecutionComments(testRunVO.getExecComments());
			}
			session.save(run);

			// assign a run id based on the existing run count
			if (testRunVO.getSetToCaseMap() != null) {
				Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session,
						testRunVO.getSetToCaseMap().getId());
				String RunId = "RUN_"+(count.intValue()+1);
				LOGGER.debug("new testRunId" + RunId);
				run.setCreatedOn(new Timestamp(System.currentTimeMillis()));
				run.setTestRunId(RunId);
			}

			LOGGER.debug("Test run instance saved successfully");

			testRunVO.setId(run.getId());

			LOGGER.debug("run id:" + run.getId());

			String typeTC = testCaseVersion.getTestCase().getType()
			.getDomainId();
			LOGGER.debug("typeTC: in startTest " + typeTC);
			if (typeTC.equalsIgnoreCase("MULTI_ENTITY_TEST_CASE")) { //for scenario type of testcase

				stepList = TestStepFactory.findAllTestSteps(session,
						testCaseVersion.getId());
				if (stepList != null) {
					Iterator itr = stepList.iterator();
					TestStep stepEntity = null;
					ScenarioStepExecution scenarioStepExe = null;
					DomainValues testRunNoRunStatus = DomainValuesFactory
					.findByDomainId(session,
							"SCEN-STATUS-NO-RUN");
					while (itr.hasNext()) {
						stepEntity = (TestStep) itr.next();
						LOGGER.debug("test step id :" + stepEntity.getId());
						scenarioStepExe = new ScenarioStepExecutionImpl();
						scenarioStepExe.setTestrun(run);
						scenarioStepExe.setTeststep(stepEntity);
						scenarioStepExe.setStatus(testRunNoRunStatus);
						session.save(scenarioStepExe);
					}
					LOGGER.debug("scenarioStepExe created !!!");
				}
			}


			// fetch all steps and return those id,name,desc..
			if (typeTC.equalsIgnoreCase("MULTI_ENTITY_TEST_CASE")) { //for scenario types only first step query is fired
				stepList = TestStepFactory.findFirstStep(session, testRunVO
						.getTestSetTestCasesMapVO().getTestCaseId());
			}
			else {
				stepList = TestStepFactory.findAllTestSteps(session, testRunVO
						.getTestSetTestCasesMapVO().getTestCaseId());
			}

			List customStepStatusList = new java.util.ArrayList();
			List customStepStatusEntityList = DomainValuesFactory.findDomainIdsAndValuesByCategoryIdAndProjectId(session,"CUSTOM-STEP-STATUS",testRunVO.getProjectId());
			if (customStepStatusEntityList != null && !customStepStatusEntityList.isEmpty()){
				LOGGER.debug("********** got some data **********");
				Iterator it = customStepStatusEntityList.iterator();
				Object[] row = null;
				while(it.hasNext()) {
					row = (Object[]) it.next();
					LOGGER.debug(row[0].toString());
					LOGGER.debug(row[1].toString());

					String[] customStepStatusString = new String[]{row[0].toString(), row[1].toString(), (row[2] != null ? row[2].toString() : "")};
					customStepStatusList.add(customStepStatusString);
				}
			}

			if (stepList != null && stepList.size() != 0) {
				List stepExecList = new ArrayList();

				List parameterList = new ArrayList();
				Integer stepNo = null;
				String stepName = null;
				Long callVersionId = null;

				// If step list has size > 0 then loop over and return them

				Iterator it = stepList.iterator();

				while (it.hasNext()) {

					TestStep step = (TestStep) it.next();
					stepNo = step.getStepNo();
					stepName = step.getName();
					
					AppUser creatorUser = AppUserFactory.findByPrimaryKey(session, creatorUserId);
					if (!creatorUser.getAdminFlag().equalsIgnoreCase("Y")){
						if ("MULTI_ENTITY_TEST_CASE".equalsIgnoreCase(testRunVO.getTestCaseType())) {
							//checking if Step level role is in intersection of user role id present in CSV.
							if (!testRunVO.getRoleIdCsv().contains(step.getRole().getId().toString())) {
								String msg = "alm.texec.errors.stepNotAssignedToRole";
								msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
								ReqAndTestCaseServiceUtilities.throwStestException(msg, "STEP_NOT_ASSIGNED_TO_ROLE_ERROR_CODE");
							}
						}
					}

					TestCaseVersion callVersion = step.getCallTestCaseVersion();
					// if there's a call to another test then add
					// stepexecution of
					// all steps too.
					if (callVersion != null) {

						callVersionId = callVersion.getId();
						LOGGER.debug("callVersionId" + callVersionId);						
						boolean editableflag = true;
						if (stepNo.intValue() != 1) {
							if ("MULTI_ENTITY_TEST_CASE".equalsIgnoreCase(testRunVO.getTestCaseType())) {
								editableflag = false;
							}						
						}

						addCallVersionStepsToExecList(session, stepExecList, parameterList,
								callVersionId, stepName, stepNo,stepNo.toString() , projectId,
								testRunVO.isParameter_flag(), editableflag, step
								.getId(), testRunVO.getDataset_tc(), creatorUserId,callVersionId,step.getId(), typeTC, testCaseVersion, userSettings);

					} else if (callVersion == null && "MULTI_ENTITY_TEST_CASE".equalsIgnoreCase(testRunVO.getTestCaseType())) {

						boolean editableflag = true;

						if (stepNo.intValue() != 1) {
							editableflag = false;
						}
						addChildStepsToExecList(session, stepExecList, parameterList, stepName, stepNo, stepNo.toString(), projectId, testRunVO.isParameter_flag(), editableflag, step.getId(), testRunVO.getDataset_tc(), creatorUserId, testCaseVersion.getId(), userSettings);
					}
					else if (callVersion == null && "TEST_SCENARIO".equalsIgnoreCase(testRunVO.getTestCaseType())) {

						boolean editableflag = true;

						addChildStepsToExecList(session, stepExecList, parameterList, stepName, stepNo, stepNo.toString(), projectId, testRunVO.isParameter_flag(), editableflag, step.getId(), testRunVO.getDataset_tc(), creatorUserId, testCaseVersion.getId(), userSettings);
					}
					else {
						StepExecutionVO stepExecVO = new StepExecutionVO();

						List paramList = new ArrayList();
						if (testRunVO.isParameter_flag()) {
							paramList = fetchParamterListForStep(session, step.getId());
							LOGGER.debug("handleStartTest# paramList/params: " + paramList);
						}
						else if (testRunVO.getDataset_tc() != null) {
							paramList = fetchParamterValueForDataset(session, step.getId(), testRunVO.getDataset_tc(), user.getId(), userSettings);
							Dataset datasetEntity = DatasetFactory.findByPrimaryKey(session, testRunVO.getDataset_tc());
							stepExecVO.setDataSetName(datasetEntity.getName());
							LOGGER.debug("handleStartTest# paramList/dataset: " + paramList);
						}


						// Update stepExecution with list of param values.
						LOGGER.debug("handleStartTest# paramList: " + paramList);
						// set following object in stepexecvo 

						// testStepVO			
						TestStepCrudVO stepVO = new TestStepCrudVO();
						stepVO.setDescription(step.getDescription());
						stepVO.setExpectedResult(step.getExpectedResult());
						stepVO.setId(step.getId());
						stepVO.setName(step.getName());
						stepVO.setEditable(true);
						stepVO.setStepNo(stepNo);
						stepVO.setModifiedStepNo(stepNo.toString());
						
						// populate the custom fields
						CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
						EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
						entityCustomFieldVO.setProjectId(projectId);
						entityCustomFieldVO.setEntityId(step.getId());
						entityCustomFieldVO.setEntityType("TestCaseStep");
						entityCustomFieldVO.setUserPk(creatorUserId);
						if(step.getCustomFields()!=null)
							entityCustomFieldVO.setCustomFieldId(step.getCustomFields().getId());
						entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO , userSettings);
						LOGGER.debug("entityCustomFieldVO startTest >>> "+entityCustomFieldVO.getEntityType());
						stepVO.setEntityCustomFieldVO(entityCustomFieldVO);
						
						DomainValueVO dom = new DomainValueVO();

						// status
						stepExecVO.setStatus(dom);
						stepVO.setParameterVOList(paramList);

						//scenarioStepId
						stepExecVO.setScenarioStepId(new Long(1));

						// caseId
						stepExecVO.setCaseId(testCaseVersion.getTestCase()
								.getCaseId());

						// test case name
						stepExecVO.setTestCaseName(testCaseVersion.getName());

						stepExecVO.setTestStepVO(stepVO);

						// add this stepexecVO into list for the run.
						stepExecList.add(stepExecVO);
					} // end else
				} // end while loop of TestStep..
				testRunVO.setTotalSteps(stepList.size());
				testRunVO.setStepExecutionList(stepExecList);
				LOGGER.debug("size of list inside" + stepList.size());
			} else {

				//dont set run status = completed. 
				// test step list is empty. 
				List stepExecList = new ArrayList();
				StepExecutionVO stepExecVO = new StepExecutionVO();
				TestStepCrudVO stepVO = new TestStepCrudVO();

				// status
				DomainValueVO dom = new DomainValueVO();
				stepExecVO.setStatus(dom);
				stepExecVO.setTestStepVO(stepVO);
				stepExecList.add(stepExecVO);

				testRunVO.setPausedStepNo("1");
				testRunVO.setStepExecutionList(stepExecList);
			}

			// set custom field data vo map
			testRunVO.setCustomFieldDataVOMap(null);
			// set status in the test run vo
			DomainValueVO statusVO = new DomainValueVO();
			statusVO
			.setDomainId("TRUN_STATUS_INCOMPLETE");
			testRunVO.setStatus(statusVO);
			testRunVO.setCustomStepStatusList(customStepStatusList);

			testRunVO.setEditableStepNo("1");

			boolean isDefectManageable = false;
			if (testRunVO.isDefectAdmin()){
				isDefectManageable = true;
			}else{
				Phase phase = map.getTestset().getActivity().getPhase();
				isDefectManageable = com.tcs.stest.alm.entity.defect.DefectFactory.isDefectManageable(session, projectId, testRunVO.getAppUserId(), testRunVO.getRoleIdCsv(), testRunVO.getGroupIdCsv(), phase.getPathMap().getId(), phase.getPathMap().getPath());
			}
			LOGGER.debug(":@CanManageDefects : "+isDefectManageable);
			testRunVO.setCanManageDefects(isDefectManageable);

			LOGGER.debug("MANUAL TEST OVER");
			LOGGER.debug("testrunvo:" + testRunVO);

			return testRunVO;
		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			LOGGER.debug("after executing handleStartTest");
		}
	}

	/**
	 * <p>
	 * This method is used to fetch parameter list from step.
	 * </p> 
	 * 
	 * @param session
	 * @param stepId - step id
	 * @return  - parameter list.
	 */
	private List fetchParamterListForStep(Session session, Long stepId){
		InputParamVO ipVO = null;
		List paramList = new ArrayList();
		List parameterList = TestStepFactory.findAllParametersForStep(session, stepId);
		// create input parameter entered for manual run
		Iterator itParam = parameterList.iterator();
		InputParameter ip = null;

		while (itParam.hasNext()) {
			ipVO = new InputParamVO();
			ip = (InputParameter) itParam.next();
			ipVO.setId(ip.getId());
			ipVO.setName(ip.getName());
			ipVO.setParam_type(ip.getParameterType().getDomainId());
			ipVO.setValue("");
			paramList.add(ipVO);	
		}
		return paramList;
	}

	/**
	 * <p>
	 * This method is used to fetch parameter values for Dataset from step.
	 * </p> 
	 * 
	 * @param session
	 * @param stepId - step id
	 * @param datasetId - dataset id
	 * @param userPk - user id
	 * @param userSettings - user date/time settings
	 * @return  - parameter list.
	 */

	private List fetchParamterValueForDataset(Session session, Long stepId, Long datasetId, Long userPk, UserSettings userSettings){
		InputParamVO ipVO = null;
		List paramList = new ArrayList();
		Object[] row = null;
		LOGGER.debug("datasetId: "+datasetId);
		List parameterList = TestStepFactory.findAllParametersValueForDataset(session, stepId, datasetId);
		// create input parameter
		Iterator it_param = parameterList.iterator();
		while(it_param.hasNext())
		{	
			ipVO = new InputParamVO();
			row = (Object[]) it_param.next();
			ipVO.setId(new Long(row[0].toString()));
			ipVO.setName(row[1].toString());
			ipVO.setParam_type(row[2].toString());
			LOGGER.debug("row[2].toString(): "+row[2].toString());
			LOGGER.debug("row[3]: "+row[3]);
			if(row[3] != null) {
				if (row[2].toString().equalsIgnoreCase("PARAM_TYPE_DATE")){
					try {
						ipVO.setValue(DateTimeUtilities.formatAsUserDate(userSettings, row[3].toString()));
					} catch (ParseException pEx){
						LOGGER.debug("Error while parsing: ");
						throw new StestSystemException(pEx);
					}					
					LOGGER.debug("ipVO.getValue(): "+ipVO.getValue());
				} else {
					LOGGER.debug("row[2].toString(): "+row[2].toString());
					ipVO.setValue(row[3].toString());
					LOGGER.debug("ipVO.getValue(): "+ipVO.getValue());
				}				
			} else {
				ipVO.setValue("");
			}
			paramList.add(ipVO);	
		}
		LOGGER.debug("fetchParamterValueForDataset# paramList: " + paramList);
		return paramList;
	}
}
