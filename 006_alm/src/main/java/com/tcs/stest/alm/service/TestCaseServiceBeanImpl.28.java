package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.tcase.SeleniumStepFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ReqAndTestCasePermissionsQueryVO;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean{

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    private ALMStatusVO validateCheckOutAndRestore(Session session, TenantVO tenantVO,
            CheckOutParamsVO params) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "validateCheckOutAndRestore");
        ALMStatusVO statusVO = null;
        try {
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");
            Long projectId = params.getProjectId();
            Long testCaseVersionId = params.getVersionId();
            String userId = params.getUserId();
            String roleIdCsv = params.getRoleIdCsv();
            String groupIdCsv = params.getGroupIdCsv();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
            TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
            TestCase testCase = testCaseVersion.getTestCase();
            String caseId = testCase.getCaseId();
            TestCaseVersion workingVersion = testCase.getWorkingVersion();
            Long workingVersionId = workingVersion.getId();
            DomainValues status = workingVersion.getStatus();
            AppUser workingVersionCreatedBy = workingVersion.getLastUpdatedBy();
            String locked = testCase.getLocked();
            testCase.getCreatedBy();
            AppUser lockedBy = testCase.getLockedBy();
            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
            PathMap pathMap = testCase.getPathMap();
            String rbacEntityType = "ENTITY_TYPE_TESTCASE";
            ReqAndTestCasePermissionsQueryVO queryVO = new ReqAndTestCasePermissionsQueryVO();
            queryVO.setEntityId(caseId);
            queryVO.setEntityType(rbacEntityType);
            queryVO.setEntityTypeLabel(ReqAndTestCaseServiceUtilities.getTestCaseDisplayName());
            queryVO.setVersionId(testCaseVersionId);
            queryVO.setVersionNo(testCaseVersion.getVersionNo());
            queryVO.setWorkingVersionId(workingVersionId);
            queryVO.setWorkingVersionNo(workingVersion.getVersionNo());
            queryVO.setLocked(locked);
            queryVO.setLockedBy(lockedBy);
            queryVO.setAppUser(appUser);
            queryVO.setStatus(status);
            queryVO.setProjectId(projectId);
            queryVO.setWorkingVersionCreatedBy(workingVersionCreatedBy);
            queryVO.setRoleIdCsv(roleIdCsv);
            queryVO.setGroupIdCsv(groupIdCsv);
            queryVO.setPathMapId(pathMap.getId());
            queryVO.setPath(pathMap.getPath());
            
            //find the business key details if any
            Object[] bkeyDetails = TestCaseVersionFactory.findBusinessKeyDetails(session, workingVersionId);
            if(bkeyDetails!=null && bkeyDetails.length>0){
                Long businessKeyId = new Long(bkeyDetails[0].toString());
                queryVO.setBusinessKeyId(businessKeyId);
                String inboxItemType = bkeyDetails[1].toString();
                queryVO.setInboxItemType(inboxItemType);
            }else{
                String inboxItemType = "WORKFLOW_ITEM_TYPE_TESTCASE";
                queryVO.setInboxItemType(inboxItemType);
            }
            
            String workflowEntityType = "ENTITY_TYPE_TESTCASE";
            queryVO.setWorkflowEntityType(workflowEntityType);
            Boolean workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session, projectId);
            queryVO.setWorkflowStrict(workflowStrict);
            statusVO = ReqAndTestCaseServiceUtilities.validateCheckOutAndRestore(session, tenantVO,
                            queryVO);
            LOGGER.debug("validateCheckOutAndRestore success? " + statusVO.isSuccessful());
        } catch (StestException ex) {
            throw ex;
        } catch (Throwable th) {
            throw new StestSystemException(th);
        }finally{
            StestLogger.endMethodInstrument(this.getClass().getName(), "validateCheckOutAndRestore");
        }
        return statusVO;
    }
    
    @Override
    protected ALMStatusVO handleCheckInTestCase(Session session, TenantVO tenantVO,
            TestCaseCrudVO testCaseCrudVO) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleCheckInTestCase");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {

            TestCaseDetailsCrudVO detailsCrudVO = testCaseCrudVO.getTestCaseDetails();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(detailsCrudVO, "caseDetailsCrudVO");

            String[] caseIdsArray = detailsCrudVO.getCaseIdsArray();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(caseIdsArray, "caseIdsArray");

            String userId = testCaseCrudVO.getUserId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

            Long projectId = testCaseCrudVO.getProjectId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");

            String comments = detailsCrudVO.getComments();

            String[] versionIdsArray = detailsCrudVO.getVersionIdsArray();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(versionIdsArray, "versionIdsArray");

            
			if (caseIdsArray != null) {
				for (int i = 0; i < caseIdsArray.length; i++) {
					if (!caseIdsArray[i].trim().equals("")) {
						String caseId = caseIdsArray[i];
						TestCase testCase = TestCaseFactory.findByCaseId(session,
								caseId, projectId);
						if (testCase == null) {
							throw new IllegalStateException(
									"No test case found for caseId: " + caseId);
						}
						Long testCaseVersionId = Long.parseLong(versionIdsArray[i]);

						TestCaseVersion workingVersion = testCase.getWorkingVersion();

						TestCaseVersion uncommittedVersion = testCase
								.getUncommittedVersion();

						String oldStatusCol = workingVersion.getStatus().getDomainValue();

						String workingVersionNo = workingVersion.getVersionNo();

						String locked = testCase.getLocked();
						AppUser workingVersionCreatedBy = workingVersion
								.getCreatedBy();
						Long[] roleIds = testCaseCrudVO.getRoleIds();
						AppUser appUser = ReqAndTestCaseServiceUtilities
								.getAppUser(session, userId);
						Long userPK = appUser.getId();
						boolean addNew = ((workingVersionNo == null) || ("".equals(workingVersionNo
								.trim())));

						if (!addNew && "N".equals(locked)) {
							String msg = "alm.shared.errors.refreshForLatestDetails";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
							ReqAndTestCaseServiceUtilities.throwStestException(msg,
									"ERR_REQ_TC_002");
						} else if (uncommittedVersion != null
								&& !uncommittedVersion.getId().equals(
										testCaseVersionId)) {
							LOGGER.debug("uncommittedVersion.getId( "
									+ uncommittedVersion.getId()
									+ "testCaseVersionId " + testCaseVersionId);
							DomainValues workingVersionStatus = workingVersion
									.getStatus();
							HashMap<String, String> labelMap = new HashMap<String, String>();
							labelMap.put("workingVersionNo", workingVersionNo);
							labelMap.put("workingVersionStatus",
									workingVersionStatus.getDomainValue());
							labelMap.put("createdBy", workingVersionCreatedBy.getName()
									+ " (" + workingVersionCreatedBy.getUserId() + ")");

							String msg = "alm.shared.errors.entityAnotherUserCreatedNewVersion";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg,
									labelMap);
							ReqAndTestCaseServiceUtilities.throwStestException(msg,
									"ERR_REQ_TC_002");
						} else if (!addNew) {
							AppUser lockedByUser = testCase.getLockedBy();

							if (!userPK.equals(lockedByUser.getId())) {
								throw new IllegalStateException(
										"Attempted to check in test ("
												+ caseId
												+ ") locked by another user ("
												+ workingVersionCreatedBy
														.getUserId() + ")");
							}
						} else if (addNew) {

							if (!userPK
									.equals(workingVersionCreatedBy.getId())) {
								throw new IllegalStateException(
										"Attempted to add test (" + caseId
												+ ") created by another user ("
												+ workingVersionCreatedBy
														.getUserId() + ") to "
												+ "version control.");
							}
						}

						TestCaseVersion versionToCommit = addNew ? workingVersion
								: testCase.getUncommittedVersion();
						LOGGER.debug("versionToCommit " + versionToCommit);
						String executableFlag = "N";
						DomainValues caseTypeDV = versionToCommit.getCaseType();
						DomainValues scriptType = versionToCommit
								.getAutoScriptType();
						DomainValues testType = testCase.getType();
						TestExecutionServiceBeanImpl testExecutionService = new TestExecutionServiceBeanImpl();
						versionToCommit.getScriptLocation();

						Integer stepCount = null;
						Integer linkedStepCount = null;
						Integer nonLinkedStepCount = null;
						Integer emptyParentStepCount = null;

						if (testType.getDomainId().equals(
								"TEST_CASE")
								&& caseTypeDV
										.getDomainId()
										.equals("TCASE_TYPE_AUTO")) {
							LOGGER.debug("id:" + scriptType.getId());

							if (scriptType
									.getDomainId()
									.equals("AUTO-TYPE-SELENIUM")) {
								Boolean isParamMisMatch = SeleniumStepFactory
										.checkParamMisMatch(session,
												versionToCommit.getId());
								if (isParamMisMatch) {
									LOGGER.debug("Parameter mis match");
									String msg = "alm.test.errors.parameterMisMatch";
									msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
									ReqAndTestCaseServiceUtilities.throwStestException(msg,
											"System Error Occurred. Please contact Administrator.");
								}

							}
							if (scriptType.getDomainId().equals(
									"AUTO-TYPE-CUCUMBER")) {
							}
						}

						session.flush();

						if (caseTypeDV.getDomainId().equals(
								"TCASE_TYPE_MANUAL")) {
							int manualStepCount = testExecutionService
									.getTotalTestStepCount(session,
											versionToCommit.getId());
							versionToCommit.setManualStepCount(manualStepCount);
							versionToCommit.setAutoStepCount(0);
						} else {
							int manualStepCount = testExecutionService
									.getManualAutoTestStepCount(session,versionToCommit.getId(),"TCASE_TYPE_MANUAL");

							int autoStepCount = testExecutionService
									.getManualAutoTestStepCount(session,
											versionToCommit.getId(),
											"TCASE_TYPE_AUTO");
							versionToCommit
									.setManualStepCount(manualStepCount);
							versionToCommit.setAutoStepCount(autoStepCount);
						}

						executableFlag = TestCaseFactory
								.setexecutableFlagForTestCases(session,
										versionToCommit.getId());
						LOGGER.debug("executable_flag after query call in service bean impl is "
								+ executableFlag);

						LOGGER.debug("versionToCommit.getId()" + versionToCommit.getId());

						boolean workflowStrict = ProjectFactory
								.getTcaseWorkflowStrictByProjectId(session,
										projectId);
						LOGGER.debug("addNew " + addNew);
						if (!addNew) {

							DomainValues statusDV = null;
							Long status = null;
							String[] selectedStatusIdArray = testCaseCrudVO
									.getSelectedStatusIdArray();
							LOGGER.debug("@@@@@@@@@@@@ ####### selectedStatusIdArray: "
									+ selectedStatusIdArray);
							if (selectedStatusIdArray != null) {

								status = Long
										.parseLong(selectedStatusIdArray[i]);

							}
							Long currentStatus = null;
							LOGGER.debug("status  @" + status);
							if (status != null) {
								statusDV = DomainValuesFactory
										.findByPrimaryKey(session, status);

								LOGGER.debug("working version "
										+ workingVersion);
								LOGGER.debug("working version status "
										+ workingVersion.getStatus());
								LOGGER.debug("working version status id "
										+ workingVersion.getStatus()
												.getDomainValue());
								currentStatus = workingVersion.getStatus()
										.getId();
								LOGGER.debug("working status value "
										+ currentStatus);
								workingVersion.getStatus().getDomainValue();
								
								LOGGER.debug("currentStatusValue>>"
										+ currentStatus);
								LOGGER.debug("newStatusValue>>" + status);

								if (currentStatus.compareTo(status) != 0) {
									LOGGER.debug("inside if for triggering notification ");
									LOGGER.debug("currentStatusValue>>"
											+ currentStatus);
									String applicationURL = ApplicationProperties.APPLICATION_SERVER_URL
											+ ApplicationProperties.APPLICATION_CONTEXT_PATH;
									String domainId = tenantVO.getTenantCode()
											+ ".domain/";

									Map attMap = getAttMapForMail(session,
											projectId, workingVersion);
									attMap.put("$fromStatusId",
											workingVersion.getStatus().getId());
									attMap.put("$fromStatus",
											workingVersion.getStatus()
													.getDomainValue());
									attMap.put("$toStatusId", status);
									attMap.put("$toStatus",
											statusDV.getDomainValue());
									attMap.put(
											"$entityName",
											"Test");
									attMap.put("$entityType",
											"TEST_CASE");
									attMap.put("$actionUserId",
											workingVersion.getCreatedBy()
													.getId());
									attMap.put("$tcaseId",
											workingVersion.getId());
									attMap.put("$projectId", projectId);
									attMap.put(
											"$URL",
											applicationURL
													+ "/ShowArtifact/"
													+ domainId
													+ projectId
													+ "/"
													+ workingVersion
															.getTestCase()
															.getCaseId());
									LOGGER.debug("attMap>>" + attMap);
									LOGGER.debug("Size" + attMap.size());
									LOGGER.error("TN :: old status "
											+ workingVersion.getStatus().getId()
											+ " and new is " + status + "   ::  " +
											"TEST_CASE" + " " + " ::  " + projectId +
											 "  ::  " + workingVersion.getId());
									NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
									notificationService
											.handleTriggerNotification(session,
													attMap, tenantVO);

								}

							}

						}
						updateStatusOnCheckIn(session, versionToCommit, projectId, workflowStrict, roleIds,
								addNew, workingVersionNo, testCaseVersionId, tenantVO);

						versionToCommit.setExecutableFlag(executableFlag);
						versionToCommit.setLastUpdatedBy(appUser);
						versionToCommit.setLastUpdatedOn(new Timestamp(System
								.currentTimeMillis()));
						versionToCommit.setComments(comments);

						session.update(versionToCommit);

						testCase.setWorkingVersion(versionToCommit);
						testCase.setUncommittedVersion(null);
						DomainValues status = versionToCommit.getStatus();
						String stateType = null;
						if (status != null) {
							stateType = status.getStateType();
						}
						boolean isApproved = "B"
								.equals(stateType);

						Timestamp currentTime = new Timestamp(System
								.currentTimeMillis());

						if (isApproved) {
							testCase.setActiveVersion(versionToCommit);
							testCase.setLastPublishedOn(currentTime);
						}

						testCase.setLocked("N");
						testCase.setLastUpdatedBy(appUser);
						testCase.setLastUpdatedOn(currentTime);

						session.update(testCase);

						boolean eSignRequired = status.getFlag1() != null
								&& "Y".equals(status.getFlag1().toString());

						AppUserVO appUserVO = testCaseCrudVO.getSignedUserVO();

						if (eSignRequired && (appUserVO == null)) {
							String statusDomVal = status.getDomainValue();

							HashMap<String, String> labelMap = new HashMap<String, String>();
							labelMap.put("statDomVal", statusDomVal);

							String msg = "alm.shared.errors.reqTcaseBulkUpdateEsignReqired";

							msg = BaseUtilities
									.getJSONMsgWithLabelParams(msg, labelMap);
							throw new StestException(msg);
						}

						if (eSignRequired) {
							boolean iseSignValidated = testCaseCrudVO
									.getESignValidated() != null ? testCaseCrudVO
									.getESignValidated().booleanValue()
									: false;
							processEsignForTcase(session, projectId,
									userId, userPK, versionToCommit, appUser,
									appUserVO, iseSignValidated);
						}
						LOGGER.debug("eSignRequired  " + eSignRequired);
						
						//Update the test cases that call the checked-in test case
						
						boolean updateCallStep = testCaseCrudVO.getUpdateCallStep();
						LOGGER.debug(":@updateCallStep : " + updateCallStep);
						if (updateCallStep) {
							Map errorMap = bulkUpdateCallStep(session,
									tenantVO, testCase.getCaseId(),
									testCase.getId(),
									versionToCommit.getId(),
									versionToCommit.getVersionNo(), projectId,
									appUser, testCaseCrudVO.getRoleIdCsv(),
									testCaseCrudVO.getGroupIdCsv());
							statusVO.setErrorMap(errorMap);
						}
						LOGGER.debug("old Status manual>> "+oldStatusCol);
						LOGGER.debug("new Status manual>> "+status.getDomainValue());
						if(testCaseCrudVO.getBulkFlag()==null)
							testCaseCrudVO.setBulkFlag("N");  
						if(testCaseCrudVO.getImportFlag()==null)
							testCaseCrudVO.setImportFlag("N");
						
						String type = testCase.getType().getDomainValue();
						
						String testCaseType = null;

			     		if(type.equals("Test Case - Multi Entity"))
			     		{
			     			testCaseType = "multi entity test case";
			     		}
			     		else
			     		{
			     			testCaseType = type.toLowerCase();
			     		}

						LOGGER.debug("testCaseCrudVO.getBulkFlag()>> "+testCaseCrudVO.getBulkFlag()+"\n testCaseCrudVO.getImportFlag()>> "+testCaseCrudVO.getImportFlag());
						if(status != null)
						{
						 if(!(testCaseCrudVO.getBulkFlag().equals("Y") || (testCaseCrudVO.getImportFlag().equals("Y")) || oldStatusCol.equals(status.getDomainValue())))
						    {
							DocumentServiceBeanImpl documentService = new DocumentServiceBeanImpl();
								  documentService.changeStatusActivityForCollaboration(session,
										testCase.getCaseId(), userId, oldStatusCol, status.getDomainValue(),
										projectId, testCase.getTeam().getId(),"TC_ACT_STATUS",testCaseType);
							
						    } 
						}

        TestCaseVersion tcaseVer = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
        String jobId= tcaseVer.getJobId();
		LOGGER.debug("JobId : "+jobId); 
    	if(jobId==null){
        //Activity on test case create
			ActivityDetailVO activityDetailVO = new ActivityDetailVO();
			ActivityVO activityVO = new ActivityVO();
			activityVO.setCode("TC_ACT_CREATE");
			activityDetailVO.setEntityId(testCase.getCaseId());
			
			if(type.equals("Test Case - Multi Entity"))
			{
				testCaseType = "multi entity test case";
			}
			else
			{
				testCaseType = type.toLowerCase();
			}
			activityDetailVO.setKey1(testCaseType);

			activityDetailVO.setActivityVO(activityVO);
			activityDetailVO.setTeamId(testCase.getTeam().getId());
			
			LOGGER.debug("UserId : "+testCaseCrudVO.getUserId()+"\n Project Id: "+testCaseCrudVO.getProjectId()+"\n TestCase Id: "+activityDetailVO.getEntityId()+"\n Version No"+versionToCommit.getVersionNo());
			
			/*The create activity is saved only for the first version of a test case*/
			if(versionToCommit.getVersionNo().equals("0.1")){
				com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
				collaborationService.handleSaveActivity(session, activityDetailVO, projectId, userId);
			}	
    	}
    	statusVO.setSuccessful(true);
        statusVO.setVersionId(versionToCommit.getId());

					}
				}
			}
        } catch (StestException ex) {
            throw ex;
        } catch (Throwable th) {
            throw new StestSystemException(th);
        }finally{
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleCheckInTestCase");
        }
        return statusVO;
    }
}
