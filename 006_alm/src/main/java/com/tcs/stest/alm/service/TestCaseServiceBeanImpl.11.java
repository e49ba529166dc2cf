package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ReqTcaseMapping;
import com.tcs.stest.alm.entity.ReqTcaseMappingFactory;
import com.tcs.stest.alm.entity.ReqTcaseMappingImpl;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFactory;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean for test step, requirement coverage and linked requirement operations. Each method
 * wraps any Throwable in StestSystemException and returns a status VO or a list of VOs.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean  {
	/**
	 * The Static Logger for this class.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());


	/**
	 * Updates one test step's fields, optional call version, parameters and custom fields. It can
	 * also touch the parent version and case audit fields. Returns the step id as the entity id.
	 */
	@Override
	protected ALMStatusVO handleUpdateTestStep(Session session, TenantVO tenantVO, TestStepCrudVO testStepCrudVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateTestStep");

		ALMStatusVO statusVO = new ALMStatusVO();
	    try {
	        //Extract the required fields
	        UserSettings userSettings = tenantVO.getUserDateTimeSettings();
	        Long stepId = testStepCrudVO.getId();
	        String userId = testStepCrudVO.getUserId();
	        Long projectId = testStepCrudVO.getProjectId();

	        // User, step, project, name, step number, description and expected result are
	        // required. On-fail, role, call version and parameters are optional.
	        ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
	        ReqAndTestCaseServiceUtilities.throwErrorIfNull(stepId, "stepId");
	        ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");

	        String name = testStepCrudVO.getName();
	        ReqAndTestCaseServiceUtilities.throwErrorIfNull(name, "name");
	        Integer stepNo = testStepCrudVO.getStepNo();
	        ReqAndTestCaseServiceUtilities.throwErrorIfNull(stepNo, "stepNo");

	        String description = testStepCrudVO.getDescription();
	        String expectedResult = testStepCrudVO.getExpectedResult();
	        ReqAndTestCaseServiceUtilities.throwErrorIfNull(description, "description");
	        ReqAndTestCaseServiceUtilities.throwErrorIfNull(expectedResult, "expectedResult");


	        //Now find the step for update
	        TestStep testStep = TestStepFactory.findByPrimaryKey(session, stepId);
	        if (testStep==null) {
	            throw new IllegalStateException("No test step found for stepId: "+ stepId);
	        }

	        testStep.setStepNo(stepNo);
	        testStep.setName(name);
	        testStep.setDescription(description);
	        testStep.setExpectedResult(expectedResult);

	        DomainValues onFailDV = null;
	        Role role = null;
	        testStep.getTestCaseVersion().getTestCase().getType().getDomainId();
	        // On-fail and role are only applied to multi-entity test cases, matched ignoring case.
	        // For other types those VO fields are ignored. A null id leaves the current value in
	        // place.
	        if (testStep.getTestCaseVersion().getTestCase().getType().getDomainId().equalsIgnoreCase("MULTI_ENTITY_TEST_CASE")) {
	        	LOGGER.debug("update scenario");
		        Long onFailId = testStepCrudVO.getOnFailId();
		        if (onFailId!=null) {
		            onFailDV = DomainValuesFactory.findByPrimaryKey(session, onFailId);
		            testStep.setOnFail(onFailDV);
		        }
		        Long roleId = testStepCrudVO.getRoleId();
		        if (roleId!=null) {
		            role = RoleFactory.findByPrimaryKey(session, roleId);
		            testStep.setRole(role);
		        }
	        }

	        //Get the user and set it as last updated by
	        AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
	        testStep.setLastUpdatedBy(appUser);
	        testStep.setLastUpdatedOn(new java.sql.Timestamp(System.currentTimeMillis()));

	        List parameterVOList = (List) testStepCrudVO.getParameters();

	        handleSelectParameter(session,stepId,parameterVOList,true);

	        //special processing for call test case id.
	        if (testStepCrudVO.getCallVersionId()!=null && testStepCrudVO.getCallVersionId()!=0) {
	            Long newCallVersionId = testStepCrudVO.getCallVersionId();
	            //Now find if there is an old call vesion id.
	            TestCaseVersion oldCallTestCaseVersion  = testStep.getCallTestCaseVersion();
	            //Now link it to new call test case version id
	            TestCaseVersion calledVersion = null;
	            calledVersion = TestCaseVersionFactory.findByPrimaryKey(session, newCallVersionId);
	            testStep.setCallTestCaseVersion(calledVersion);
	            testStep.setParentFlag(null);
	            // Dataset values are only moved when an old called version existed and differs
	            // from the new one. Re-sending the same id, or linking for the first time, leaves
	            // datasets alone.
	            if (oldCallTestCaseVersion!=null && !oldCallTestCaseVersion.getId().equals(newCallVersionId)) {
	                //Now remove all values of all dataset for called test case and map the value to parent test case
	                DatasetFactory.updateDatsetValuesForCalledStep(session, stepId, oldCallTestCaseVersion.getId(), newCallVersionId);
	            }
	        }

	        //special processing for parent flag
	        boolean parentFlag = testStepCrudVO.isParentFlag();
	        // Only a true flag is written. A false value never clears an existing flag, except
	        // through a new call version above.
	        if (parentFlag) {
	          testStep.setParentFlag(parentFlag);
	         }

	        //finally save the data
	        session.update(testStep);


	        //now dealing with custom fields.
	        LOGGER.debug("updating CF");
	        CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
	        CustomFields customField = null;
	        boolean customInfoExists = service.handleGetCustomFieldConf(session, "TestCaseStep", testStepCrudVO.getProjectId());
	        LOGGER.debug("customInfoExists:" + customInfoExists);

	        // Custom fields are only saved when the project has TestCaseStep configuration and the
	        // map has entries. The step is updated again to attach the returned CustomFields.
	        if (customInfoExists == true && (testStepCrudVO.getEntityCustomFieldVO() != null) && (
	                (testStepCrudVO.getEntityCustomFieldVO().getCustomFieldDataVOMap() != null) &&
	                (!testStepCrudVO.getEntityCustomFieldVO().getCustomFieldDataVOMap().isEmpty()))) {

	        	EntityCustomFieldVO entityCustomFieldVO = testStepCrudVO.getEntityCustomFieldVO();
	            entityCustomFieldVO.setProjectId(projectId);
	            entityCustomFieldVO.setEntityType("TestCaseStep");
	            entityCustomFieldVO.setUserPk(appUser.getId());
	            CustomFields customFieldInstance = testStep.getCustomFields();
	            customField = service.handleSaveCustomFieldForEntity(
	                    session, entityCustomFieldVO, userSettings, customFieldInstance);
	            LOGGER.debug("customField id is: "+customField.getId());
	            testStep.setCustomFields(customField);
	            session.update(testStep);
	        }

	        //handle update of caseversion and case (up to case level)
	        if (testStepCrudVO.isSaveAllSteps()==false) {
	            TestCaseVersion testCaseVer = testStep.getTestCaseVersion();
	            TestCase testCase = testCaseVer.getTestCase();
	            //Set the last updated by for this.
	            testCaseVer.setLastUpdatedBy(appUser);
	            testCaseVer.setLastUpdatedOn(new java.sql.Timestamp(System.currentTimeMillis()));
	            session.update(testCaseVer);
	            testCase.setLastUpdatedBy(appUser);
	            testCase.setLastUpdatedOn(new java.sql.Timestamp(System.currentTimeMillis()));
	            session.update(testCase);
	        }

	        statusVO.setEntityId(testStep.getId().toString());
	    }
	    catch(Throwable th) {
	        // Validation failures, a missing step and any other Throwable all reach the caller as
	        // StestSystemException.
	        throw new StestSystemException(th);
	    }
	    finally {
	        StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateTestStep");
	    }

		return statusVO;
	}


	/**
	 * Handles deleting of one or more test steps identified by the input list of step ids passed in to this method.
	 */
	@Override
	protected ALMStatusVO handleDeleteTestSteps(Session session, Long testCaseVersionId, String stepIdCSV, String userId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteTestSteps");

		ALMStatusVO statusVO = new ALMStatusVO();

		try {

		ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(stepIdCSV, "stepIdCSV");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

		// Only the first id decides the delete path. Its auto type is applied to every step in the
		// CSV. Ids must be plain digits with no spaces, or the Long parse below throws.
		String[] stepIds = stepIdCSV.split(",");

		Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, userId);

		Long stepId = new Long(stepIds[0]);

		TestStep testStep = TestStepFactory.findByPrimaryKey(session, stepId);
		Long autoTypePK = null;
		if(testStep.getAutoType() != null ){
			autoTypePK =  testStep.getAutoType().getId();
		}
		TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
		// The METC delete path is taken only when the first step has no auto type and the case is
		// a multi-entity case or a scenario. The type match here is case-sensitive.
		if( autoTypePK == null && ( "MULTI_ENTITY_TEST_CASE".equals(testCaseVersion.getTestCase().getType().getDomainId()) || "TEST_SCENARIO".equals(testCaseVersion.getTestCase().getType().getDomainId()))) {
			TestStepFactory.deleteMETCTestSteps(session, testCaseVersionId, stepIdCSV, userPK);	
		}else{
			TestStepFactory.deleteTestSteps(session, testCaseVersionId, stepIdCSV, userPK, autoTypePK);
		}
		// Flushing makes the delete statements run inside this try, so database errors come back
		// as StestSystemException from this call.
		session.flush();

		statusVO.setSuccessful(true);

		}
		catch(Throwable th) {
			throw new StestSystemException(th);
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteTestSteps");
		}


		return statusVO;
	}

	@Override
	protected List handleGetRequirementsForTestCase(Session session,TenantVO tenantVO, String testCaseId,Long blCasePK,String baselineIdStr,Long userId,Long projectId,Long teamId,Boolean isTeamWorkspace) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRequirementsForTestCase");

		List requirementVOs = new ArrayList();
		LOGGER.debug("handleGetRequirementsForTestCase for baseline"+testCaseId);
		LOGGER.debug("handleGetRequirementsForTestCase for baseline"+blCasePK);
		LOGGER.debug("UserId::"+userId);
		try {
			//Find the requirements linked to the test case (or its baselined version)
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			List results = null;	
			
			Set<Long> reqVersionIds = new HashSet<Long>();
			
			if(blCasePK!=null){
				LOGGER.debug("handleGetRequirementsForTestCase for baseline");
				results = TestCaseFactory.findLinkedRequirementsForBLTestCase(session, blCasePK);	
			}else if(baselineIdStr !=null && !"".equals(baselineIdStr.trim()) ){
				LOGGER.debug("handleGetRequirementsForTestCase for baseline");
				// From here on blCasePK is set, so every later check treats these rows as baseline
				// rows, the same as when a baseline case PK is passed in directly.
				blCasePK = BLTestCaseFactory.findBLCasePKByCaseIdAndBaselineId(session,baselineIdStr,testCaseId,projectId);
				results = TestCaseFactory.findLinkedRequirementsForBLTestCase(session, blCasePK);
			}else{
				LOGGER.debug("handleGetRequirementsForTestCase for tcase");
				results = TestCaseFactory.findLinkedRequirements(session, testCaseId,userId,projectId,teamId,isTeamWorkspace);
			}

			if (results!=null && !results.isEmpty()) {
			  LOGGER.debug("results " + results);
				requirementVOs = new ArrayList();
				Iterator itr = results.iterator();
				Object row[] = null;
				Object reqVersionIdOb = null;
                DomainValueVO domainValueVO = null;
                AppUserVO createdByAppUserVO = null;
                ArrayList<BaseLineVO> baselineVOsList = new ArrayList<BaseLineVO>();
                BaseLineVO baseLineVO = null;
                RequirementVO requirementVO = new RequirementVO();
                int count = 0;
                int size = results.size();
				for (int i = 0; i < size; i++) {
				  LOGGER.debug("itr.hasNext()");
					row = (Object[]) itr.next();
					 String reqTypePK =null;
                      // Column layout depends on the query path. On the baseline path the type PK
                      // is at 16, the version number at 12 and the baseline at 13 to 15. Otherwise
                      // the type PK is at 12 and the team is at 13 and 14.
                      if(blCasePK!=null){
                    	  reqTypePK = row[16].toString();
                      }else{
                    	    reqTypePK = row[12].toString();
                      }
					reqVersionIdOb = null;
					reqVersionIdOb = row[11];
					if(reqVersionIdOb != null) {
						LOGGER.debug("is a reqVersionIdOb "+reqVersionIdOb );
					    Long versionId = new Long(reqVersionIdOb.toString());
						// Rows must come grouped by requirement version. A repeated version id
						// fails the set add, so that row only adds its baseline to the current VO.
						// A repeat that is not adjacent would attach its baseline to whichever
						// requirement is current.
						if(reqVersionIds==null || reqVersionIds.add(versionId)) {
							// A new version closes the previous VO. Index 0 is skipped so the
							// empty placeholder created before the loop is never added.
							if(i!=0){
							requirementVO.setBaseLineVOList(baselineVOsList);
		                    requirementVOs.add(requirementVO);
		                    baselineVOsList = new ArrayList<BaseLineVO>();
							}
						    requirementVO = new RequirementVO();
					        requirementVO.setReqId((String) row[0]);
					        requirementVO.setName((String) row[1]);
					        LOGGER.debug((String) row[1]);
					        LOGGER.debug("loggercheck" +requirementVO.getName());
					        requirementVO.setRType((String) row[2]);

					        domainValueVO = getVO((String) row[3]); //Priority
					        requirementVO.setReqPriority(domainValueVO);

					        domainValueVO = getVO((String) row[4]); //status
					        requirementVO.setStatus(domainValueVO);

					        createdByAppUserVO = new AppUserVO();
					        createdByAppUserVO.setUserId((String) row[5]);
					        createdByAppUserVO.setName((String) row[6]);
					        createdByAppUserVO.setUserStr((String)row[6] + " (" + (String)row[5] + ")");
					        requirementVO.setCreatedBy(createdByAppUserVO);
					        requirementVO.setCreatedOnStr(DateTimeUtilities.formatDateTimeForUser(userSettings,
					                (Timestamp)row[7]));
					        if(row[8]!=null)
					           requirementVO.setPriorityColor(row[8].toString());
					        if(row[9]!=null)
                              requirementVO.setStatusColor(row[9].toString());
					        if(row[10]!=null)
					           requirementVO.setReqTypeIcon((String)row[10]);
					        if(blCasePK!=null){
							        if(row[12]!=null)
							           requirementVO.setVersionNo((String)row[12]);
							        requirementVO.setReqVersionId(versionId);
							        }
					        // Team data is only read on the plain test case path, where columns 13
					        // and 14 hold the team id and name.
					        if(blCasePK == null && (baselineIdStr == null || "".equals(baselineIdStr))){
					        	if(row[13]!=null)
						           requirementVO.setBlogTeamId(new Long(row[13].toString()));
					        	if(row[14]!=null)
						           requirementVO.setTeamName((String)row[14]);						        
					        }					        
						}							
					   if(blCasePK!=null){

						if( null != row[13]) {
							Long bId = new Long(row[13].toString());
							// When row[13] is set, columns 14 and 15 must also be non-null, or
							// toString throws and the whole call fails.
							String baselineId = row[14].toString();
							String baselineName = row[15].toString();
							LOGGER.debug("Getting bId,baselineId,baselineName "+bId+""+baselineId+""+baselineName);
							baseLineVO = getbaselineIdVoforTestCaseVersion(bId,baselineId,baselineName);
							baselineVOsList.add(baseLineVO);
							for(int j=0;j<baselineVOsList.size();j++){
								LOGGER.debug("baselineVOsList in service"+baselineVOsList.get(j));
							}
							
							
						}
						
					  }

					// This runs for every row of a version, so custom fields are loaded again for
					// each duplicate row and the last load is kept.
					EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
					entityCustomFieldVO.setProjectId(projectId);
					LOGGER.debug(":@projectId : "+projectId);
					LOGGER.debug(":@reqVersionId : "+versionId);
					LOGGER.debug(":@reqTypePK : "+reqTypePK);
					entityCustomFieldVO.setEntityId(versionId);	//we have to use req version id instead of req id.
					// The entity type is built from the requirement type PK, e.g. a type PK of 7
					// gives "REQ-ENTITY-TYPE-7".
					entityCustomFieldVO.setEntityType("REQ-ENTITY-TYPE-" + reqTypePK);
					entityCustomFieldVO.setUserPk(userId);
					if(row[15]!=null)
						entityCustomFieldVO.setCustomFieldId(new Long(row[15].toString()));
					CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
					DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
					entityCustomFieldVO = customService
							.handlePopulateCustomFieldForEntity(session,
									entityCustomFieldVO, userSettings);
					requirementVO.setEntityCustomFieldVO(entityCustomFieldVO);
					requirementVO.setReqVersionId(versionId);
					}
					
					// The iterator advances once per index, so i==size-1 marks the last row. The
					// VO still being built is only added here.
					if(i==size-1) {
						requirementVO.setBaseLineVOList(baselineVOsList);
						requirementVOs.add(requirementVO);
					}
				}
                LOGGER.debug("count"+count++);
			}
			LOGGER.debug("sizeOf "+requirementVOs.size());
		}
		catch(Throwable th) {
			throw new StestSystemException(th);
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRequirementsForTestCase");
		}

		return requirementVOs;
	}


	@Override
	protected ALMStatusVO handleLinkReqTcaseCoverage(Session session,Collection testCaseList, Collection requirementList, String userId,Long projectId) throws StestException{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleLinkReqTcaseCoverage");
		ALMStatusVO statusVO = new ALMStatusVO();
		ReqTcaseMapping reqTcMap = null;
		ReqTcaseMapping reqTcMapForParent = null;
		RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
		String duplicateTcaseId = null;
		String errorLink = null;

		try {

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

			LOGGER.debug("testCaseList:"+testCaseList);
	 		LOGGER.debug("requirementList:"+requirementList);

	 		ArrayList<String> errorsList = new ArrayList<String>();

			Collection reqIdsToLink = RequirementFactory.findReqByReqId(session,requirementList,projectId);

			// These are requirement id strings, compared against each parent's reqId. A parent
			// named in the request is skipped because it gets its own direct link.
			Collection reqListForHierarchyChecking = requirementList;

			Collection testCaseIdsToLink = TestCaseFactory.findTesCaseByCaseId(session,testCaseList,projectId);

			String errorMsg = ALMApplicationProperties.REQ_TCASE_LINK_IS_ALREADY_EXISTS;

			boolean hasError = false;

			int errorCount = 0;

	 	 	AppUser lastUpdatedBy = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);

	 	 //Get the audit manager for this service method.
	 	 AuditDataManager adm = new AuditDataManager(session, lastUpdatedBy,
	                 new Timestamp(new Date().getTime()));

	 	 adm.setProjectId(projectId);

	 	 // Only requirements and cases returned by the project lookups are linked. Ids with no
	 	 // match are neither linked nor reported.
	 	 for(Iterator iterator = reqIdsToLink.iterator(); iterator.hasNext();) {

	 	   Requirement reqId = (Requirement)iterator.next();

		   for ( Iterator testCaseIterator = testCaseIdsToLink.iterator(); testCaseIterator.hasNext();) {

			    TestCase testCId = (TestCase) testCaseIterator.next();
			    ReqTcaseMapping duplicateReqTcMap = null;
			    reqTcMap = new ReqTcaseMappingImpl();
				LOGGER.debug("reqId:"+reqId+"testCId:"+testCId);
				// An existing pair is reported as a numbered message, not thrown. In that case its
				// parents are not checked for links either.
				duplicateReqTcMap = ReqTcaseMappingFactory.findByReqAndTestCase(session, reqId, testCId);
				if(duplicateReqTcMap==null){
					//Link tCase to Req
					reqTcMap.setRequirement(reqId);
					reqTcMap.setTestCase(testCId);
				 	AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
				 	reqTcMap.setCreatedBy(appUser);
				 	reqTcMap.setCreatedOn(new Timestamp(System.currentTimeMillis()));
				 	session.save(reqTcMap);

                 //Add the link to audit log
			     adm.addReqToTcaseMapValues("AUDIT-TYPE-LINK",
			                    reqId,
			                    testCId);

				//Link all parents of this requirement to test case if not linked to it.
				Collection parentReqList = reqService.getParentReq(session,reqId.getId());
				Iterator parentReqItr = parentReqList.iterator();
				while (parentReqItr.hasNext()) {
					Requirement parentReq = (Requirement)parentReqItr.next();
					// If any parent requirement and test case is also there on the same list then don't link them.
					if (!reqListForHierarchyChecking.contains(parentReq.getReqId())) {
					ReqTcaseMapping ParentMapping = ReqTcaseMappingFactory.findByReqAndTestCase(session, parentReq, testCId);
						if (ParentMapping==null) {
							reqTcMapForParent = new ReqTcaseMappingImpl();
							reqTcMapForParent.setRequirement(parentReq);
							reqTcMapForParent.setTestCase(testCId);
						 	reqTcMapForParent.setCreatedBy(appUser);
						 	reqTcMapForParent.setCreatedOn(new Timestamp(System.currentTimeMillis()));
						 	session.save(reqTcMapForParent);
						 	 //Add the link to audit log
						    adm.addReqToTcaseMapValues("AUDIT-TYPE-LINK",
		                    parentReq,
		                    testCId);

						}
					}
				}
			  }
			 else{
			 			errorCount++;
      					errorLink = StestUtilities.stringConcat(String.valueOf(errorCount),".",reqId.getReqId().toString()," - ",testCId.getCaseId().toString(),".");
			 			hasError = true;
			 			errorsList.add(errorLink);
	             }
		   }
	 	 }

 		// Links saved earlier stay in the session even when other pairs failed. The caller gets
 		// successful=false plus the list of messages.
 		if(hasError){
 			String[] messageArr = new String[errorsList.size()];
 			statusVO.setMessageArr(errorsList.toArray(messageArr));
 	 		LOGGER.debug("statusVO.getMessageArr::"+statusVO.getMessageArr());
 			statusVO.setSuccessful(false);
 		}
 		else
 			statusVO.setSuccessful(true);

		// This runs only when no exception was thrown, since it sits outside a finally block.
		StestLogger.endMethodInstrument(this.getClass().getName(), "handleLinkReqTcaseCoverage");

		return statusVO;

		}
		catch(Throwable th) {
				throw new StestSystemException(th);
		}
		
	}
	
}
