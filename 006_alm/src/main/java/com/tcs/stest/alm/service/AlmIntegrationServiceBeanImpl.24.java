package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

@SuppressWarnings("all")
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Prepares the given test run for automatic execution (attaching the automation engine
	 * of its adapter when not running in the cloud) and invokes the execution.
	 */
	@Override
	protected List handlePrepareForAutomaticExecution(Session session, TenantVO tenantVO, TestRunVO testRunVO, Long connectionId, String projectName) throws Exception{
		LOGGER.startMethodInstrument(super.getClass().getName(), "handlePrepareForAutomaticExecution");
		List scriptVOList = null;
		try {
			// Every public handler rejects a null connection id first. It then resolves user,
			// project, roles and team from the connection before touching any test data.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			validateConnectionAndProjectAndTeam(session, connectionId, projectName, testRunVO.getTeamName());
			TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
			String isCloud = ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE;
			// The adapter lookup and automation engine are attached only when the cloud flag is
			// not "Y" (case-insensitive). In the cloud the run goes to execution with no engine
			// set here. The flag must be non-null, or equalsIgnoreCase throws.
			if(!isCloud.equalsIgnoreCase("Y")) {
				// The adapter field on the run is parsed as a Long primary key. A non-numeric
				// value throws NumberFormatException before any execution starts.
				TestAdapter testAdapter = TestAdapterFactory.findByPrimaryKey(session, new Long(testRunVO.getAdapter()));
				String testAdapterIP = testAdapter.getIp();
				String testAdapterName = testAdapter.getName();

				AutomationEngine automationEngine = testExecService.getAutomationEngine(testAdapterIP, testAdapterName);
				testRunVO.setAutomationEngine(automationEngine);
			}
			// Execution is invoked whatever the cloud setting, so the list returned depends only
			// on the execution service.
			scriptVOList = testExecService.handleInvokeAutomaticExecution(session, tenantVO, testRunVO);
		} catch (Exception ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handlePrepareForAutomaticExecution " + ex);
			throw ex;
		}finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handlePrepareForAutomaticExecution");
		}
		return scriptVOList;
	}

	/**
	 * Having "CISC" (check-in with status change) also counts as check-in permission, so either
	 * action code enables check-in.
	 */
	private boolean isCheckInEnabled(List<String> authorizedActions) {
		return (authorizedActions.contains("CI") || isCheckInWithStatusChangeEnabled(authorizedActions));
	}

	private boolean isCheckInWithStatusChangeEnabled(List<String> authorizedActions) {
		return (authorizedActions.contains("CISC"));
	}

	private boolean isCheckOutEnabled(List<String> authorizedActions) {
		return (authorizedActions.contains("CO"));
	}

	private boolean isCheckOutAsNewVersionEnabled(List<String> authorizedActions) {
		return (authorizedActions.contains("CONV"));
	}

	/**
	 * Coverage is editable for admins or for anyone holding any check-in or check-out action code.
	 */
	private boolean isEditableForCoverage(PermissionVO permissionVO) {
		return (permissionVO.isAdmin() || isCheckInEnabled(permissionVO.getAuthorizedActions()) || isCheckOutEnabled(permissionVO.getAuthorizedActions()) || isCheckOutAsNewVersionEnabled(permissionVO.getAuthorizedActions()));
	}

	private MasterDataQueryVO getMasterDataQueryVO(ALMQueryVO queryVO) throws Exception {
		String userId = queryVO.getUserId();
		Long userPk = queryVO.getUserPK();
		Long projectId = queryVO.getProjectId();
		String roleIdCsv = queryVO.getRoleIdCsv();
		String groupIdCsv = queryVO.getGroupIdCsv();
		MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
		masterDataQueryVO.setUserId(userId);
		masterDataQueryVO.setUserPk(userPk);
		masterDataQueryVO.setProjectId(projectId);
		masterDataQueryVO.setRoleIdCsv(roleIdCsv);
		masterDataQueryVO.setGroupIdCsv(groupIdCsv);
		Long[] roleIds = null;
		// A null or blank role CSV leaves roleIds null rather than an empty array. Otherwise each
		// comma-separated entry is converted to a Long, so "3,7" gives {3, 7}.
		if( !(roleIdCsv == null || "".equals(roleIdCsv.trim()) ) ) {
			String[] roleIdsAsString = roleIdCsv.split(",");
			roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
		}
		masterDataQueryVO.setRoleIds(roleIds);

		return masterDataQueryVO;
	}

	@Override
	protected ALMStatusVO handleCheckInTest(Session session, TenantVO tenantVO, TestCaseCrudVO testCaseCrudVO, String workspaceName, Long connectionId, String teamName ) throws Exception{
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleCheckInTest");
		ALMStatusVO statusVO = null;
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), workspaceName, teamName);
			String caseId = testCaseCrudVO.getTestCaseDetails().getCaseId();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			// validate test presence for userId and projectId and also fetch it
			TestCase testCase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
			// Now fetch the working and uncommitted versions
			TestCaseVersion workingVersion = testCase.getWorkingVersion();
			TestCaseVersion uncommittedVersion = testCase.getUncommittedVersion();
			String workingVersionNo = workingVersion.getVersionNo();
			// Check-in targets the uncommitted version when one exists and falls back to the
			// working version otherwise. The same id feeds both setVersionId and the
			// single-element versionIdsArray, so the two must stay in step.
			Long versionId = null;
			if(uncommittedVersion != null) {
				versionId = uncommittedVersion.getId();
			}else {
				versionId = workingVersion.getId();
			}
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			TestCaseDetailsCrudVO detailsCrudVO = testCaseCrudVO.getTestCaseDetails();
			// set userId and projectId in testCaseCrudVO
			testCaseCrudVO.setUserId(queryVO.getUserId());
			testCaseCrudVO.setProjectId(queryVO.getProjectId());
			Long[] roleIds = null;
			// Same role parsing as getMasterDataQueryVO: a null or blank CSV gives null roleIds.
			if( !(roleIdCsv == null || "".equals(roleIdCsv.trim()) ) ) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}
			testCaseCrudVO.setRoleIds(roleIds);
			testCaseCrudVO.setRoleIdCsv(roleIdCsv);
			testCaseCrudVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			// E-signature is always marked as not yet validated for check-ins made through this
			// integration.
			testCaseCrudVO.setESignValidated(false);
			// Check in only set the version id in detailsCrudVO
			detailsCrudVO.setVersionId(versionId);
			String versionIdsArray[] = { versionId.toString() };
			detailsCrudVO.setVersionIdsArray(versionIdsArray);

			// updateCallStep flag should be false in the VO when the status of the test is not Baseline.
			String caseIdsArray[] = {caseId};
			testCaseCrudVO.getTestCaseDetails().setCaseIdsArray(caseIdsArray);
			// Only a version whose status state type is "B" keeps the incoming updateCallStep
			// flag; any other state forces it to false. The version is re-read by primary key
			// here, so this check sees the stored status of the version being checked in, not the
			// TestCase object's cached one.
			if(! TestCaseVersionFactory.findByPrimaryKey(session, versionId).getStatus().getStateType().equals("B")){
				LOGGER.debug("@Status is not baseline ");
				testCaseCrudVO.setUpdateCallStep(false);
			}
			statusVO = testCaseService.handleCheckInTestCase(session, tenantVO, testCaseCrudVO);
		} catch (Exception ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handleCheckInTest " + ex);
			throw ex;
		}finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleCheckInTest");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleCheckOutTest(Session session, TenantVO tenantVO, String caseId, String workspaceName, Long connectionId, String teamName) throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleCheckOutTest");
		ALMStatusVO statusVO = null;
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), workspaceName, teamName);
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			// validate test presence for userId and projectId and also fetch it
			TestCase testCase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
			TestCaseVersion workingVersion = testCase.getWorkingVersion();
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			CheckOutParamsVO checkOutParams = new CheckOutParamsVO();
			checkOutParams.setProjectId(queryVO.getProjectId ());
			checkOutParams.setUserId(queryVO.getUserId());
			checkOutParams.setRoleIdCsv(queryVO.getRoleIdCsv());
			checkOutParams.setGroupIdCsv(queryVO.getGroupIdCsv());
			// Check-out always targets the working version, never an uncommitted one, and passes
			// it both as the single id and as a one-element array.
			checkOutParams.setVersionId(workingVersion.getId());
			String versionIdsArray[] = { workingVersion.getId().toString() };
			checkOutParams.setVersionIdsArray(versionIdsArray);
			statusVO = testCaseService.handleCheckOutTestCase(session, tenantVO, checkOutParams);
		} catch (Exception ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handleCheckOutTest " + ex);
			throw ex;
		}finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleCheckOutTest");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleDeleteTest(Session session, TenantVO tenantVO, String caseId, String workspaceName, Long connectionId, String selectedTeam) throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleDeleteTest");
		ALMStatusVO statusVO = null;
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), workspaceName, selectedTeam);
			String key = "TC";
			Long projectId = queryVO.getProjectId();
			String versionNo = "/";
			String transactionNo = "%";
			// Builds a pattern of the form "TC" + projectId + "/" + "%". For project 42 that gives
			// "TC42/%".
			String testId = StestUtilities.stringConcat(key,projectId.toString(), versionNo,transactionNo);
			Long teamId = queryVO.getTeamId();
            Boolean teamWorkspace=queryVO.getIsTeamWorkspace();
            Long projectTeamId = queryVO.getProjectTeamId();
            LOGGER.debug("teamId >>> : "+teamId + "projectTeamId >>> : "+projectTeamId +"teamWorkspace >>>> : "+teamWorkspace );
			// The lookup is limited to the project and team resolved from the connection, so a
			// case in another project or team is reported as not found.
			TestCase testCase = TestCaseFactory.findTestCaseInProjectAndInTeam(session, caseId, queryVO);

			// A missing test and a soft-deleted one (delete flag "Y") give the same not-found
			// error, so a caller cannot tell them apart.
			if (testCase == null || testCase.getDeleteFlag().equals("Y")) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_NOT_FOUND, caseId));
			}
			else {
				TestCaseVersion workingVersion = testCase.getWorkingVersion();
				String workingVersionNo = workingVersion.getVersionNo();
				// A working version with a null or blank version number counts as a draft. Only
				// drafts are limited to their creator; versioned tests skip the creator check and
				// go straight to deletion.
				boolean isDraft = (null == workingVersionNo || "".equals(workingVersionNo.trim()) );
				if (isDraft) {
					// We can delete only if the user deleting is same as creator of test case
					if(!testCase.getCreatedBy().getUserId().equals(queryVO.getUserId())) { // Test case created by someone other than this user. Hence cannot delete
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_DRAFTED_BY_OTHER_USER, caseId));
					}
				}
			}
			// Deletion is expressed as a one-element case id list scoped to the caller's project,
			// roles, groups and team.
			TestCaseQueryVO caseQueryVO = new TestCaseQueryVO();
			String caseIdsArray[] = new String[1];
			caseIdsArray[0] = caseId;
			caseQueryVO.setCaseIdsArray(caseIdsArray);
			caseQueryVO.setProjectId(queryVO.getProjectId());
			caseQueryVO.setUserId(queryVO.getUserId());
			caseQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			caseQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			caseQueryVO.setTeamId(teamId);
			caseQueryVO.setIsTeamWorkspace(teamWorkspace);
			caseQueryVO.setProjectTeamId(projectTeamId);

			// Both team-workspace setters get the same value so either accessor on the query VO
			// reports it.
			caseQueryVO.setTeamWorkspace(teamWorkspace);
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			statusVO = testCaseService.handleDeleteTestCase(session, tenantVO, caseQueryVO);
		} catch (Exception ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handleDeleteTest " + ex);
			throw ex;
		}finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleDeleteTest");
		}
		return statusVO;
	}

}
