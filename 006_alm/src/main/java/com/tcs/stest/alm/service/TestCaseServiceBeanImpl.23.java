package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.ReqTcaseMapping;
import com.tcs.stest.alm.entity.ReqTcaseMappingFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ReqAndTestCasePermissionsQueryVO;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean
	implements SessionBean {
	
	//Stest logger
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	
	
	/**
	 * Fetches permissions of the user for the given test case version
	 * @param session Session
	 * @param tenantVO TenantVO
     * @param testCase TestCase
     * @param testCaseVersion TestCaseVersion
     * @param appUser AppUser
     * @param projectId Long
     * @param readOnly boolean
     * @param masterDataQueryVO MasterDataQueryVO
     * @return PermissionVO
     */
	protected PermissionVO authorizeUser(Session session, TenantVO tenantVO, TestCase testCase, TestCaseVersion testCaseVersion, 
										 AppUser appUser, Long projectId, boolean readOnly, MasterDataQueryVO masterDataQueryVO){
		
		String caseId = testCase.getCaseId();
		Long testCaseVersionId = testCaseVersion.getId();
		String locked = testCase.getLocked();
		String versionNo = testCaseVersion.getVersionNo();
		TestCaseVersion workingVersion = testCase.getWorkingVersion();
		TestCaseVersion uncommittedVersion = testCase.getUncommittedVersion();
		TestCaseVersion activeVersion = testCase.getActiveVersion();
		Long workingVersionId = workingVersion.getId();
		Long uncommittedVersionId = (uncommittedVersion == null) ? null : uncommittedVersion.getId();
		Long activeVersionId = (activeVersion == null) ? null : activeVersion.getId();
		PathMap pathMap = testCase.getPathMap();
		DomainValues status = workingVersion.getStatus();
		AppUser lockedBy = testCase.getLockedBy();
		AppUser workingVersionCreatedBy = workingVersion.getLastUpdatedBy();

		// Prepare input parameters for RBAC 'getAuthorizedActions' service
		ReqAndTestCasePermissionsQueryVO queryVO = new ReqAndTestCasePermissionsQueryVO();
		queryVO.setEntityId(caseId);
		
		String rbacEntityType = "ENTITY_TYPE_TESTCASE";
		queryVO.setEntityType(rbacEntityType);
		queryVO.setVersionNo(versionNo);
		queryVO.setVersionId(testCaseVersionId);
		queryVO.setWorkingVersionId(workingVersionId);
		queryVO.setUncommittedVersionId(uncommittedVersionId);
		queryVO.setLocked(locked);
		queryVO.setLockedBy(lockedBy);
		queryVO.setWorkingVersionCreatedBy(workingVersionCreatedBy);
		queryVO.setAppUser(appUser);
		queryVO.setStatus(status);
		queryVO.setProjectId(projectId);
		queryVO.setReadOnly(readOnly);
		queryVO.setPathMapId(pathMap.getId());
		queryVO.setPath(pathMap.getPath());
		queryVO.setRoleIdCsv(masterDataQueryVO.getRoleIdCsv());
		queryVO.setGroupIdCsv(masterDataQueryVO.getGroupIdCsv());
		queryVO.setActiveVersionId(activeVersionId);
		
		// Set the RBAC business key Id and item type related data in query VO
		Object[] bkeyDetails = TestCaseVersionFactory.findBusinessKeyDetails(session, workingVersionId);
		if (bkeyDetails != null && bkeyDetails.length > 0) {
			Long businessKeyId = new Long(bkeyDetails[0].toString());
			queryVO.setBusinessKeyId(businessKeyId);
			String inboxItemType = bkeyDetails[1].toString();
			queryVO.setInboxItemType(inboxItemType);
		} else {	// default workflow item type
			String inboxItemType = "WORKFLOW_ITEM_TYPE_TESTCASE";
			queryVO.setInboxItemType(inboxItemType);
		}

		// Set the RBAC workflow entity type and strict value related data in query VO
		String workflowEntityType = "ENTITY_TYPE_TESTCASE";
		queryVO.setWorkflowEntityType(workflowEntityType);
		Boolean workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session, projectId);
		queryVO.setWorkflowStrict(workflowStrict);
		
		// RBAC service call to fetch authorizations
		PermissionVO rbacPermissionVO = ReqAndTestCaseServiceUtilities.getAuthorizedActions(session,
																			tenantVO, queryVO);
		return rbacPermissionVO;
	}
	
	
	
	@Override
	protected TestStepCrudVO handleGetStep(Session session, TenantVO tenantVO, Long stepId,
			 							   Long projectId, Long userPk){
		
		StestLogger.startMethodInstrument( this.getClass().getName(), "handleGetStep(stepId)");
		TestStepCrudVO stepVO = null;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(stepId, "stepId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			
			// Find TestStep and populate TestStepCrudVO
			TestStep testStep = TestStepFactory.findByPrimaryKey(session, stepId);
			if (testStep == null) {
				throw new IllegalStateException("No test step found for stepId: " + stepId);
			}
			stepVO = getVO(session, testStep, projectId, userPk, userSettings);
			
			// Find the step count (parent steps for top level steps and child steps for child level)
			int stepCount;
			if (testStep.getParentTestStep() == null) {
				stepCount = TestStepFactory.findStepCount(session, testStep.getTestCaseVersion().getId());
			} else {
				stepCount = TestStepFactory.findChildStepCount(session,
							   					   testStep.getParentTestStep().getId(),
							   					   testStep.getTestCaseVersion().getId());
			}				
			
			stepVO.setStepCount(stepCount);
			
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument( this.getClass().getName(), "handleGetStep(stepId)");
		}
		
		return stepVO;
	}
	
	
	@Override
	protected ALMStatusVO handleSaveAllTestSteps(Session session, TenantVO tenantVO,StepListVO stepListVO){
		StestLogger.startMethodInstrument( this.getClass().getName(), "handleSaveAllTestSteps");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
				
			TestRunVO runVO = null;
			Long stepId = null;
			String mapId =null;
			List<TestStepCrudVO> streps = new ArrayList<TestStepCrudVO>();
			Long testCaseVersionId = stepListVO.getTestCaseVersionId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
			TestCaseVersion testCaseVer = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId); 
			TestCase testCase=  testCaseVer.getTestCase();
			if(stepListVO.getMapId()!=null)
			{
				mapId = stepListVO.getMapId().toString();
				LOGGER.debug("mapId:" + mapId);
			}
			InputParamVO inputParamVO = null;
			
			
			String userId = stepListVO.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			
			Long projectId = stepListVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			List<TestStepCrudVO> testSteps = stepListVO.getTestSteps();
			
			if (testSteps == null || testSteps.isEmpty()) {
				throw new IllegalArgumentException("'testSteps' must not be null or empty");
			}
			Iterator<TestStepCrudVO> itr = testSteps.iterator();
			TestStepCrudVO stepCrudVO = null;
			
			// Detached steps are added or updated, the others are only renumbered
			while(itr.hasNext()) {
				stepCrudVO = itr.next();
				stepCrudVO.setUserId(userId);
				stepCrudVO.setProjectId(projectId);
				stepCrudVO.setSaveAllSteps(true);
				List parameterVOList=getParameterVOsFromParamIds(session, stepCrudVO.getParamIdsCSV(), testCaseVersionId);
				stepCrudVO.setParameters(parameterVOList);
				if (stepCrudVO.isDetached() && stepCrudVO.getId() <= 0){
										
					stepCrudVO.setVersionId(testCaseVersionId);
					handleAddTestStep(session,tenantVO, stepCrudVO);
				} else if (stepCrudVO.isDetached() && stepCrudVO.getId() > 0){
					handleUpdateTestStep(session,tenantVO, stepCrudVO);
				} else {
					renumberTestStep(session,stepCrudVO, appUser);
				}
			}
				testCaseVer.setLastUpdatedBy(appUser);
				testCaseVer.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
				session.update(testCaseVer);
				testCase.setLastUpdatedBy(appUser);
				testCase.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
				session.update(testCase);
		
			
			statusVO.setSuccessful(true);
						
			
		} catch(Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument( this.getClass().getName(), "handleSaveAllTestSteps");
		}
		return statusVO;
	}
	
	private List getParameterVOsFromParamIds(Session session, String paramIdsCSV, Long testCaseVersionId) throws Exception{
		List parameterVOList = new ArrayList();
		InputParamVO inputParamVO = null;
		ALMStatusVO statusVO = new ALMStatusVO();
		InputParameter inParamEntity=null;
		Long paramId = null;
		String[] paramIds = null;
		
		if(paramIdsCSV!=null)
		{
			paramIds=paramIdsCSV.split(",");

		}
		
		if(paramIds!=null)
		{
			for(int i=0; i<paramIds.length; ++i){

				// get the input parameter from database if exists.
				// if the parameter exists for own version add to VO List.
				// if it exists for some other version, use the manual parameter of the same name
				// in this version, or add a new one if there is none.
				LOGGER.debug("paramIdsArray:"+paramIds[i]+":"+paramIds[i].equals(""));
				if(paramIds[i] == null || paramIds[i].equals(""))
					continue;
				inputParamVO = new InputParamVO();
				paramId = new Long(paramIds[i]);
				inParamEntity = InputParameterFactory.findByPrimaryKey(session, paramId);

				if(inParamEntity!=null && inParamEntity.getTestCaseVersion().getId().equals(testCaseVersionId)) {
					inputParamVO.setId(paramId);
					parameterVOList.add(inputParamVO);
					continue;
				} else if (inParamEntity!=null) {
					
					InputParameter result = InputParameterFactory.findByTCaseVersionCaseTypeAndName(session, inParamEntity.getName(), "TCASE_TYPE_MANUAL", testCaseVersionId);

					if(result != null) {
						inputParamVO.setId(result.getId());
						parameterVOList.add(inputParamVO);
						continue;
					}else{
						inputParamVO.setName(inParamEntity.getName());
						inputParamVO.setParameterTypeId(inParamEntity.getParameterType().getId());
						inputParamVO.setCaseType("TCASE_TYPE_MANUAL");
						inputParamVO.setTestCaseVersionId(testCaseVersionId);
						inputParamVO.setIsFromStepWin(false);
						statusVO= handleAddParameter(session, inputParamVO);
						session.flush();
						
					
						if(statusVO!=null && statusVO.getEntityId() != null ){
							inputParamVO.setId(new Long(statusVO.getEntityId()));
							parameterVOList.add(inputParamVO);
						}
					}

				}

				
			}
		} else {
			return null;
		}
	return parameterVOList;	
		
	}
		
	
	private void renumberTestStep(Session session, TestStepCrudVO testStepCrudVO, AppUser appUser) {
		StestLogger.startMethodInstrument( this.getClass().getName(), "renumberTestStep");
		try {
			Long stepId = testStepCrudVO.getId();
			LOGGER.debug("stepId is "+stepId);
			String userId = testStepCrudVO.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(stepId, "stepId");
			TestStep testStep = TestStepFactory.findByPrimaryKey(session, stepId);
			List testStepList = null;
			 List testStepNo =null;
			if(testStep.getTestCaseVersion()!=null && testStep.getParentFlag()!=null && testStep.getParentFlag()){
				testStepList = TestStepFactory.findAllChildTestSteps(session, stepId,testStep.getTestCaseVersion().getId());
			
				// Rename child steps that carry a default "Step n.m" name after the new parent number
				Iterator itr=testStepList.iterator();
				while(itr.hasNext()) {
					TestStep step = (TestStep)itr.next(); 
					LOGGER.debug("name inside iterator is"+step.getName());	
					if(step.getName().trim().toLowerCase().matches("^step *[0-9]*.+$")) {
						step.setName("Step "+testStepCrudVO.getStepNo()
									+"."+step.getStepNo());
						LOGGER.debug("renumbering"+step.getName());	
						session.update(step);
					}
				}
			}
			Integer stepNo = testStepCrudVO.getStepNo();
			LOGGER.debug("the step no inside renumber is"+stepNo);
			String name = testStepCrudVO.getName();
			LOGGER.debug("name of the test step inside renumber  "+name);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(stepNo, "stepNo");
			if (testStep == null) {
				throw new IllegalStateException("No test step found for stepId: " + stepId);
			}

			LOGGER.debug("b4 setting "+testStep.getStepNo());
			LOGGER.debug("b4 setting"+testStep.getName());
			testStep.setStepNo(stepNo);
			LOGGER.debug("after setting "+testStep.getStepNo());
			LOGGER.debug("if metc"+testStep.getParentFlag());
			testStep.setName(name);
			LOGGER.debug("after setting"+testStep.getName());
			testStep.setLastUpdatedBy(appUser);
			testStep.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			if (testStepCrudVO.getOnFailCondition() != null){
				DomainValues onFail = DomainValuesFactory.findByPrimaryKey(session, testStepCrudVO.getOnFailCondition().getId());
				testStep.setOnFail(onFail);
			}
			session.update(testStep);		
			
		} finally {
			StestLogger.endMethodInstrument( this.getClass().getName(), "renumberTestStep");
		}
	}
	
	@Override
	protected ALMStatusVO handleRemoveLinkReqTcaseCoverage( Session session, 
															Collection testCaseList, 
															Collection requirementList, 
															String userId, 
															Long projectId){
		
		StestLogger.startMethodInstrument( this.getClass().getName(), "handleRemoveLinkReqTcaseCoverage");
		ALMStatusVO statusVO = new ALMStatusVO();
		List deletedParentItems = new ArrayList();
		ReqTcaseMapping reqTcMap = null;
		RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
		try{
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			Collection reqIdsToLink = RequirementFactory.findReqByReqId(session, requirementList, projectId);
			Collection testCaseIdsToLink = TestCaseFactory.findTesCaseByCaseId(session, testCaseList, projectId);
			AppUser lastUpdatedBy = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);

			AuditDataManager adm = new AuditDataManager(session, 
					 								    lastUpdatedBy,
														new Timestamp(new Date().getTime()));
			adm.setProjectId(projectId);
			Iterator iterator=reqIdsToLink.iterator();
			while(iterator.hasNext()){
				
				Requirement reqId = (Requirement)iterator.next();
				
				Iterator testCaseIterator=testCaseIdsToLink.iterator();
				
				while(testCaseIterator.hasNext()){
					
					TestCase testCId =(TestCase)testCaseIterator.next();
					
					reqTcMap = ReqTcaseMappingFactory.findByReqAndTestCase(session, reqId, testCId);
				
					if(reqTcMap != null){
						
						session.delete(reqTcMap);
						adm.addReqToTcaseMapValues("AUDIT-TYPE-UNLINK", reqId, testCId); 
						
					}
					
					// Also unlink the child requirements from the test case
					List childReqList = reqService.getComepleteChildReqList(session, reqId, testCId.getId(), null);
						
					Iterator itr = childReqList.iterator();
					
					while(itr.hasNext()){
						Requirement childRequirement = (Requirement)itr.next();
						reqTcMap = ReqTcaseMappingFactory.findByReqAndTestCase(session, childRequirement, testCId);
				
						if(reqTcMap != null){
							session.delete(reqTcMap);
							adm.addReqToTcaseMapValues("AUDIT-TYPE-UNLINK", childRequirement, testCId); 
							deletedParentItems.add(childRequirement.getReqId());
						}
							
						
					}
				}
			}		
			statusVO.setSuccessful(true);
			statusVO.setEntityIdList(deletedParentItems);
		}catch (Throwable th){
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument( this.getClass().getName(), "handleRemoveLinkReqTcaseCoverage");
		}
		return statusVO;
	}
	
	@Override
	protected List handleGetLinkedDefects(Session session, Long testCaseVersionId){
		
		StestLogger.startMethodInstrument( this.getClass().getName(), "handleGetLinkedDefects");
		List results = null;
		List defects = null;
		Iterator itr = null;
		DefectDetailsVO defectDetailsVO = null;
		Object row[] = null;
		String defectId = null;
		String summary = null;
		String description=null;
		String severity=null;
		String priority=null;
		String status=null;
		String foundInPhaseName=null;
		String foundInBuildName=null;
		String reportedByUserId=null;
		String reportedByName=null;
		Timestamp reportedOn=null;
		String fixedInPhaseName=null;
		String fixedInBuildName=null;
		int noOfAttachments=0;
		DomainValueVO domainValueVO =null;
		
		try{
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
			results = TestCaseFactory.findLinkedDefects(session, testCaseVersionId);
			if (results == null || results.isEmpty()) {
				// Nothing to return
				return defects;
			} else {
				itr = results.iterator();
				defects = new ArrayList();
				while (itr.hasNext()) {
					defectDetailsVO = new DefectDetailsVO();
					row	=(Object[])itr.next();
					defectId=(String)row[0];
					summary=(String)row[1];
					description=(String)row[2];
					severity=(String)row[3];
					priority=(String)row[4];
					status=(String)row[5];
					foundInPhaseName=(String)row[6];
					foundInBuildName=(String)row[7];
					reportedByUserId=(String)row[8];
					reportedByName=(String)row[9];
					reportedOn=(Timestamp)row[10];
					fixedInPhaseName=(String)row[11];
					fixedInBuildName=(String)row[12];
					noOfAttachments = AttachmentFactory.getNoOfAttachments(session,Long.valueOf(defectId));
					LOGGER.debug("noOfAttachments="+noOfAttachments);
					if(noOfAttachments > 0){
						defectDetailsVO.setHasAttachment(true);
					}else{
						defectDetailsVO.setHasAttachment(false);
					}
					defectDetailsVO.setDefectId(defectId);
					defectDetailsVO.setSummary(summary);
					defectDetailsVO.setDescription(description);
					domainValueVO=getVO(severity);
					defectDetailsVO.setSeverity(domainValueVO);
					domainValueVO=getVO(priority);
					defectDetailsVO.setPriority(domainValueVO);
					domainValueVO=getVO(status);
					defectDetailsVO.setStatus(domainValueVO);
					defectDetailsVO.setFoundInPhase(foundInPhaseName);
					defectDetailsVO.setFoundInBuild(foundInBuildName);
					
					AppUserVO userVO = new AppUserVO();
					userVO.setUserId(reportedByUserId);
					userVO.setName(reportedByName);
					defectDetailsVO.setReportedBy(userVO);

					defectDetailsVO.setReportedOn(reportedOn);
					defectDetailsVO.setFixedInPhase(fixedInPhaseName);
					defectDetailsVO.setFixedInBuild(fixedInBuildName);
					
					defects.add(defectDetailsVO);
					
				}
			}
		}catch(Throwable th){
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument( this.getClass().getName(), "handleGetLinkedDefects");
		}
		return defects;
	}

}
