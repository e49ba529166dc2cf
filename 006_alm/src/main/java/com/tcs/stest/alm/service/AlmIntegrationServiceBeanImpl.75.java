package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMapping;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.tcase.TestConfigurationVersionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean for the external integration calls that change or read test data: adding and
 * removing backlog coverage on a test case, and listing the automatic tests of a test suite. Each
 * handler logs any exception and rethrows it unchanged, so callers see the original message.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean{
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleAddBacklogCoverage(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String caseId, String[] blogIds, String teamName) throws Exception {
		StestLogger.startMethodInstrument(getClass().getName(), "handleAddBacklogCoverage");
		ALMStatusVO statusVO = new ALMStatusVO();
		Boolean isEditable = false;
		try {

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			String profileTypeDomainId = queryVO.getProfileDomainId();
			Long teamId = queryVO.getTeamId();
			Long projectTeamId = queryVO.getProjectTeamId();
			Boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			LOGGER.debug("teamId >>> : "+teamId+"projectTeamId >>> : "+projectTeamId+"teamWorkspace >>>> : "+isTeamWorkspace);

			boolean isAgileWorkspace = ReqAndTestCaseServiceUtilities.isAgileModule(session, projectId);

			MasterDataQueryVO masterDataQueryVO = getMasterDataQueryVO(queryVO);
			TestCase tcase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
			// The test counts as a team test when its owning team differs from the project team.
			// This flag widens the backlog lookup below.
			boolean isTeamTest = tcase !=null?(tcase.getTeam().getId()!=queryVO.getProjectTeamId()?true:false):false;
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			Long tcaseVersionId = null;
			String errorMsg = "";
			Integer latestVersionNumber = 0;
			latestVersionNumber = tcase.getWorkingVersion().getVersionNo();
			TestCaseVersion testCaseVersion = null;

			// use the uncommitted version when the current user holds the lock
			if (tcase.getUncommittedVersion() != null && (tcase.getLockedBy().getId() == userPk)) {
				testCaseVersion = tcase.getUncommittedVersion();
				tcaseVersionId = testCaseVersion.getId();
			} else {
				testCaseVersion = tcase.getWorkingVersion();
				tcaseVersionId = testCaseVersion.getId();
			}
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();

			PermissionVO permissionVO = testCaseService.authorizeUser(session, tenantVO, tcase, testCaseVersion, appUser, projectId,false,masterDataQueryVO);
			List<String> authorizedActions = permissionVO.getAuthorizedActions();
			// Read permission is checked first so that a user who cannot see the test gets the
			// read error and not the update error.
			if (!authorizedActions.contains("R")) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_READ_TEST, caseId));
			} 

			isEditable = isEditableForCoverage(permissionVO);
			if (!isEditable) {
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_TEST);
			} 

			// IDs are trimmed, so input such as "B1, B2" matches the stored IDs. A null entry in
			// blogIds would fail here with an exception.
			ArrayList<String> blogList = new ArrayList<String>();
			for (int i = 0; i < blogIds.length; i++) {
				blogList.add(blogIds[i].trim());
			}
			ArrayList<String> nonExistenceBlogIdsList = new ArrayList<String>();
			ArrayList<String> draftedBlogList = new ArrayList<String>();
			ArrayList<String> nonFeatureOrStoryBlogList = new ArrayList<String>();
			ArrayList<String> nonFeatureBlogList = new ArrayList<String>();
			ArrayList<String> duplicateBlogTcMapList = new ArrayList<String>();
			String errorMessage ="";
			int length = blogList.size();
			Backlog backlog =null;
			for(int i=0;i<length;i++) {
				LOGGER.debug("blogList.get(i)"+blogList.get(i));
				// The backlog lookup is scoped by project and, for a test owned by another team,
				// by that test's team. This keeps a test linked only to backlogs it can see.
				backlog = BacklogFactory.findByBlogIdAndProjectIdAndTeamId(session,blogList.get(i),queryVO,isTeamTest,tcase.getTeam().getId());
				// A null result and a soft-deleted backlog are reported the same way, as not
				// existing.
				if (backlog == null ||"Y".equals(backlog.getDeleteFlag()) ) {
					nonExistenceBlogIdsList.add(blogList.get(i));
				
				}
				else {
					String isDraft = backlog.getDraftFlag();
					// Drafted backlogs are collected as errors but are still type-checked and
					// duplicate-checked. One ID can therefore appear in more than one error list.
					if(isDraft.equals("Y")) {
						draftedBlogList.add(blogList.get(i));
					}
					// Agile projects accept Stories and Features. Other projects accept Features
					// only.
					if(isAgileWorkspace){

						if(!backlog.getBacklogType().getName().equals("Story")&&!backlog.getBacklogType().getName().equals("Feature")) {
							nonFeatureOrStoryBlogList.add(blogList.get(i));
						}
					} else{
						if(!backlog.getBacklogType().getName().equals("Feature")) {
							nonFeatureBlogList.add(blogList.get(i));
						}
					}
					
					BlogTcaseMapping duplicateBlogTcMap = null;
					duplicateBlogTcMap = BlogTcaseMappingFactory.findByBlogAndTestCase(session, backlog, tcase);
					// A backlog that is already linked to this test is rejected here rather than
					// linked twice.
					if(duplicateBlogTcMap !=null && !"".equals(duplicateBlogTcMap) ) {

						LOGGER.debug("duplicateBlogTcMap >>> : "+duplicateBlogTcMap);
						duplicateBlogTcMapList.add(blogList.get(i));
					}
				}
			}
			// Every requested backlog is checked before anything is linked. If any backlog fails a
			// check, the whole request is rejected and no link is made.
			if((nonExistenceBlogIdsList!=null && nonExistenceBlogIdsList.size()>0)||(draftedBlogList!=null && draftedBlogList.size()>0)||(nonFeatureOrStoryBlogList!=null &&nonFeatureOrStoryBlogList.size()>0)||(nonFeatureBlogList!=null &&nonFeatureBlogList.size()>0)||(duplicateBlogTcMapList!=null && duplicateBlogTcMapList.size()>0)) {

				if(nonExistenceBlogIdsList!=null && nonExistenceBlogIdsList.size()>0) {
					// Each failure category appends its own message, so one call can report
					// not-found, drafted, wrong-type and already-linked backlogs together.
					errorMessage = errorMessage+String.format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_NOT_EXISTS,StestUtilities.convertToCSV(nonExistenceBlogIdsList.toArray()));
				}
				if(draftedBlogList!=null && draftedBlogList.size()>0) {
					errorMessage = errorMessage+String.format(ALMApplicationProperties.API_CANNOT_ADD_DRAFTED_BACKLOG,StestUtilities.convertToCSV(draftedBlogList.toArray()));
				}
				if(nonFeatureOrStoryBlogList!=null && nonFeatureOrStoryBlogList.size()>0) {
					
					errorMessage = errorMessage+String.format("Only Features and Stories can be linked",StestUtilities.convertToCSV(nonFeatureOrStoryBlogList.toArray()));
				}
				if(nonFeatureBlogList!=null && nonFeatureBlogList.size()>0) {
					errorMessage = errorMessage+String.format("Only Features can be linked",StestUtilities.convertToCSV(nonFeatureBlogList.toArray()));
				}

				if(duplicateBlogTcMapList!=null && duplicateBlogTcMapList.size()>0) {
					errorMessage = errorMessage+String.format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_ALREADY_LINKED,StestUtilities.convertToCSV(duplicateBlogTcMapList.toArray()),caseId);
				}

			}

			LOGGER.debug("errorMessage>>>>"+errorMessage);
			// An empty message means every backlog passed all checks. Only then is the linking
			// delegated.
			if(errorMessage!=null && !"".equals(errorMessage)) {
				throw new Exception(errorMessage);
			}
			// Linking uses the trimmed list, so it uses the same IDs that were validated.
			statusVO = testCaseService.handleLinkbacklog(session, queryVO.getProjectId(), queryVO.getUserId(), blogList, caseId);

		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddBacklogCoverage " + e);
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument(getClass().getName(), "handleAddBacklogCoverage");
		return statusVO;
	}


	@Override
	protected ALMStatusVO handleDeleteBacklogCoverage(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String caseId, String[] blogIds, String teamName) throws Exception {
		StestLogger.startMethodInstrument(getClass().getName(), "handleDeleteBacklogCoverage");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName, teamName);
 
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			String profileTypeDomainId = queryVO.getProfileDomainId();
			Long teamId = queryVO.getTeamId();
			Long projectTeamId = queryVO.getProjectTeamId();
			Boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			LOGGER.debug("teamId >>> : "+teamId+"projectTeamId >>> : "+projectTeamId+"teamWorkspace >>>> : "+isTeamWorkspace);

			Boolean isEditable = false;

			boolean isAgileWorkspace = ReqAndTestCaseServiceUtilities.isAgileModule(session, projectId);

			MasterDataQueryVO masterDataQueryVO = getMasterDataQueryVO(queryVO);
			TestCase tcase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
			boolean isTeamTest = tcase !=null?(tcase.getTeam().getId()!=queryVO.getProjectTeamId()?true:false):false;
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			Long tcaseVersionId = null;
			Integer latestVersionNumber = 0;
			latestVersionNumber = tcase.getWorkingVersion().getVersionNo();
			TestCaseVersion testCaseVersion = null;

			// use the uncommitted version when the current user holds the lock
			if (tcase.getUncommittedVersion() != null && (tcase.getLockedBy().getId() == userPk)) {
				testCaseVersion = tcase.getUncommittedVersion();
				tcaseVersionId = testCaseVersion.getId();
			} else {
				testCaseVersion = tcase.getWorkingVersion();
				tcaseVersionId = testCaseVersion.getId();
			}
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();

			PermissionVO permissionVO = testCaseService.authorizeUser(session, tenantVO, tcase, testCaseVersion, appUser, projectId, false, masterDataQueryVO);
			List<String> authorizedActions = permissionVO.getAuthorizedActions();
			if (!authorizedActions.contains("R")) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_READ_TEST, caseId));
			} 

			isEditable = isEditableForCoverage(permissionVO);
			if (!isEditable) {
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_TEST);
			}
			//store the backlogids in an arraylist
			ArrayList<String> blogList = new ArrayList<String>();
			for (int i = 0; i < blogIds.length; i++) {
				blogList.add(blogIds[i].trim());
			}

			//check for backlogs existence
			ArrayList<String> nonExistenceBlogIdsList = new ArrayList<String>();
			ArrayList<String> nonLinkedBacklogs = new ArrayList<String>();
			String errorMessage ="";
			int length = blogList.size();
			Backlog backlog =null;
			for (int i = 0; i < length; i++) {
				LOGGER.debug("blogList.get(i)"+blogList.get(i));
				backlog = BacklogFactory.findByBlogIdAndProjectIdAndTeamId(session,blogList.get(i),queryVO,isTeamTest,tcase.getTeam().getId());
				if (backlog == null || "Y".equals(backlog.getDeleteFlag()) ) {
					nonExistenceBlogIdsList.add(blogList.get(i));
				}else {
					BlogTcaseMapping blogTcMap = null;
					blogTcMap = BlogTcaseMappingFactory.findByBlogAndTestCase(session, backlog, tcase);
					if (blogTcMap == null || "".equals(blogTcMap)) {
						nonLinkedBacklogs.add(blogList.get(i));
					}
				}
			}
			// Unknown backlogs are reported before unlinked ones and stop the call on their own.
			// When both problems occur, only the not-exist message is returned.
			if(nonExistenceBlogIdsList!=null && nonExistenceBlogIdsList.size()>0) {
				errorMessage = errorMessage+String.format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_NOT_EXISTS,StestUtilities.convertToCSV(nonExistenceBlogIdsList.toArray()));
				throw new Exception(errorMessage);
			}
			// Removal is all-or-nothing: a single backlog that is not linked rejects the whole
			// request before anything is unlinked.
			if(nonLinkedBacklogs!=null && nonLinkedBacklogs.size()>0) {
				errorMessage = errorMessage +String.format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_LINK_NOT_FOUND,StestUtilities.convertToCSV(nonLinkedBacklogs.toArray()),caseId);
				throw new Exception(errorMessage);
			}

			LOGGER.debug("errorMessage>>>>"+errorMessage);

			statusVO = testCaseService.handleRemoveBacklogLinkage(session, blogList, caseId,queryVO.getProjectId(),queryVO.getUserId());
			return statusVO;
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteBacklogCoverage " + e);
			LOGGER.printStackTrace(e);
			throw e;
		}

	}


	/**
	 * Returns a map with "testCaseList", holding the non-deleted cases of the resolved suite whose
	 * automation type matches the run's type. For RAFT types it can also hold "Configuration", the
	 * first matching test configuration.
	 */
	@Override
	protected Map handleGetAutomaticTestForTestSuite(Session session, TenantVO tenantVO, TestRunVO testRunVO,
			Long connectionId, String scope) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetAutomaticTestForTestSuite");
		Map result = new HashMap();
		try{
			tenantVO.getUserDateTimeSettings();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, testRunVO.getProjectName(), testRunVO.getTeamName());
			Long userId = queryVO.getUserPK();
			String userIdentifier = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			String profileTypeDomainId = queryVO.getProfileDomainId();

			Long teamId = queryVO.getTeamId();
			String teamName = queryVO.getTeamName();

			Boolean teamWorkspace = queryVO.isTeamWorkspace();

			// The caller's profile must allow automatic tests before the suite is resolved.
			validateProfileEntityType(profileTypeDomainId, "PROFILE_AUTOMATIC_TESTS", "Automatic Test", testRunVO.getProjectName());

			String activityName = "Activity";
			String suiteName = "Test Suite";
			// Agile profiles use different entity labels, and these labels only change the wording
			// of the error messages below.
			if ("AGILE_ALM_PROFILE".equals(profileTypeDomainId)) {
				activityName = "Test Suites/Test Sessions";
				suiteName = "Test Suite/Test Session";
			}
			Long testSuiteId = null;
			// The suite is resolved from the full release, iteration, activity and suite name path
			// within the project. A null result means no matching suite exists.
			testSuiteId = ReleaseFactory.getTestSetIdByAllReleaseParamsAndProjectId(session, 
					testRunVO.getReleaseName(),testRunVO.getReleaseIterationName(), testRunVO.getActivityName(), testRunVO.getTestSetName(), projectId);
			if (testSuiteId == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_VALIDATE_TESTSUITE_ERROR_MSG, suiteName, 
						testRunVO.getTestSetName(), activityName , testRunVO.getActivityName(), testRunVO.getReleaseIterationName(), testRunVO.getReleaseName()));
			}
			TestSet testSetEntity = TestSetFactory.findByPrimaryKey(session, testSuiteId);
			ALMQueryVO qvo = new ALMQueryVO();
			qvo.setQueryType("TestCaseList");
			qvo.setProjectId(projectId);

			// in a team workspace the test suite must belong to the caller's team
			LOGGER.debug("teamWorkspace =:"+teamWorkspace+"team id:"+testSetEntity.getTeam().getId());
			// Only a team workspace enforces suite ownership. Outside a team workspace any suite
			// in the project is accepted.
			if (teamWorkspace && (testSetEntity.getTeam().getId()!=teamId)) {
				throw new Exception(String.format(ALMApplicationProperties.API_VALIDATE_TESTSUITE_FOR_TEAM_ERROR_MSG, suiteName, 
						testRunVO.getTestSetName(), activityName , testRunVO.getActivityName(), testRunVO.getReleaseIterationName(), testRunVO.getReleaseName(),teamName));
			}
			qvo.setUserId(userIdentifier);
			qvo.setTestSession(false);
			qvo.setRoleIdCsv(roleIdCsv);
			qvo.setGroupIdCsv(groupIdCsv);
			
			qvo.setTeamWorkspace(teamWorkspace);
			// The case list is filtered by the suite's own team, not by the caller's team, so
			// non-team workspaces still list the suite's cases.
			qvo.setTeamId(testSetEntity.getTeam().getId());

			TestExecutionServiceBeanImpl testExecutionServiceBeanImpl = new TestExecutionServiceBeanImpl();
			TestSetVO tsvo = testExecutionServiceBeanImpl.handleGetTestCaseListForTestSet(session, tenantVO,testSuiteId,qvo);
			Collection testCaseList1 = tsvo.getTestCases();
			Collection testCaseList = new ArrayList();
			Iterator testCaseListItr = testCaseList1.iterator();
			TestCaseVO caseVO = null;
			while (testCaseListItr.hasNext()) {
				caseVO = (TestCaseVO) testCaseListItr.next();
				LOGGER.debug("case case id:"+caseVO.getCaseId());
				// A case is kept only if it is not soft-deleted, has an automation type, and that
				// type's domain ID equals the requested type. This comparison assumes the run's
				// automation type is non-null.
				if(!"Y".equals(caseVO.getDeleteFlag())){
					if(caseVO.getAutoType()!=null){
						if(testRunVO.getAutomationType().equals(caseVO.getAutoType().getDomainId())){
							LOGGER.debug("case auto type:"+caseVO.getAutoType().getDomainId());
							testCaseList.add(caseVO);
						}
					}
				}
				LOGGER.debug("testcaselist size:"+testCaseList.size());
			}
			result.put("testCaseList", testCaseList);
			// fetch the active test configuration for RAFT automation types
			if(testRunVO.getAutomationType()!=null){
				// Only automation type IDs containing "AUTO-TYPE-RAFT-" carry a test
				// configuration.
				if(testRunVO.getAutomationType().indexOf("AUTO-TYPE-RAFT-")!=-1){
					List testConfigList = TestConfigurationFactory.getAllTestConfigByAutomationTypeAndConfigIdAndTeamIdAndScope(session, projectId, teamId, testRunVO.getAutomationType(), testRunVO.getTestConfigurationId(),scope);
					if( testConfigList !=null && !testConfigList.isEmpty()){
						String configurationId = null;
						String revisionNumber = null;
						String configName = null;
						Object[] row = null;
						// Only the first row is used, because the loop breaks after one iteration.
						// Any later matching configurations are ignored.
						for(Iterator itr =testConfigList.iterator();itr.hasNext();){
							// row[1] is the name, row[2] the revision number
							row = (Object[])(Object[])itr.next();
							configName = (String)row[1];
							revisionNumber = (String)row[2];
							TestConfigurationVersionVO testConfigVersionVO = new TestConfigurationVersionVO();
							testConfigVersionVO.setName(configName);
							testConfigVersionVO.setRevisionNo(revisionNumber);
							LOGGER.debug("testconfig name:"+testConfigVersionVO.getName()+">>"+testConfigVersionVO.getRevisionNo()+">>"+testRunVO.getTestConfigurationId());
							result.put("Configuration", testConfigVersionVO);
							break;
						}
					}
				}
			}
			LOGGER.debug("result map size:"+result.size());
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetAutomaticTestForTestSuite " + e);
			LOGGER.printStackTrace(e);
			throw e;
		}
		return result;
	}

}
