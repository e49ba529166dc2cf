package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleUpdateBuild(Session session, TenantVO tenantVO, BuildVO buildVO)
            throws Exception {
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleUpdateBuild");
        LOGGER.debug("AlmIntegrationServiceBeanImpl->handleUpdateBuild");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {
            // checking whether api access is via backlog module 
            boolean fromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session,
                buildVO.getReleaseVO().getProjectVO().getId());
            String releaseLevelTwo;
            // This label is used only in the baseline error message, so the wording matches the
            // project type.
            if (fromBacklogModule) {
                releaseLevelTwo = "Sprint";
            } else {
                releaseLevelTwo = "Phase";
            }
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            String domainId = null;
            // connectionId has to be valid
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(buildVO.getConnectionId(),
                "Connection Id");
            // validate connection and project data
            ALMQueryVO queryVO = validateConnectionAndProject(session,
                Long.valueOf(buildVO.getConnectionId()), buildVO.getReleaseVO().getProjectVO()
                    .getName());
            // get releaseId using its name, iteration and phase
            buildVO = getReleaseIdByName(session, buildVO, queryVO);
            // getReleaseIdByName is expected to have filled in both the release id and the phase
            // id. Both lookups below depend on them.
            Phase phase = PhaseFactory.findByPrimaryKey(session, buildVO.getPhaseVO().getId());
            Release release = ReleaseFactory.findByPrimaryKey(session, buildVO.getReleaseVO().getId());
            // if phase is in baseline state then throw error
            if ("B".equals(phase.getStatus().getStateType())) {
                // Only state type "B" (baseline) blocks the update. The label is passed twice, so
                // the message template is expected to hold three placeholders: level label, phase
                // name, level label.
                throw new Exception(String.format(
                    ALMApplicationProperties.API_ERROR_MSG_REL_BASELINE_STATE, releaseLevelTwo, phase.getName(), 
                    releaseLevelTwo));
            }
            //authorise action for release
            Long pathMapId = release.getPathMap().getId();
            String path = release.getPathMap().getPath();
            // Updating a build requires admin rights on the parent release's folder, not on the
            // build itself.
            RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, "ENTITY_TYPE_RELEASE",
                pathMapId, path, queryVO);
            // name has to be valid
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(buildVO.getCurrentName(),
                "Build");
            // get buildId using its name
            Long buildId = BuildFactory.getBuildIdByNameAndPhaseId(session, buildVO.getCurrentName(),
                null, buildVO.getPhaseVO().getId());
            // The build must exist within the resolved phase. Names are looked up per phase, so
            // the same build name in another phase does not match.
            throwErrorIfNull(buildId, "Build", buildVO.getCurrentName());
            // check if build is in inactive state
            Build build = BuildFactory.findByPrimaryKey(session, buildId);
            // A build that is inactive cannot be updated, even though it was found by name.
            if ("RPLAN-STATUS-BUILD-INACTIVE".equals(build.getStatus().getDomainId())) {
                throw new Exception(String.format(
                        ALMApplicationProperties.API_ERROR_MSG_BUILD_INACTIVE_STATE, build.getName()));
            }
            buildVO.setId(buildId);
            //convert buildDate to server timezone
            Date buildDate = DateTimeUtilities.getStartOfDayOnServer(userSettings,
                buildVO.getBuildDateStr());
            // The build date is stored as the start of that day in server time, converted from the
            // user's date/time settings.
            buildVO.setTestStartDt(new Timestamp(buildDate.getTime()));
            // convert status name to domainId
            String statusDomainValue = buildVO.getStatusDV();
            // If no status is given, domainId stays null and is passed on as null to the release
            // service.
            if (statusDomainValue != null) {
                DomainValues domainValues = DomainValuesFactory.loadEntityByDomainValueAndProjectId(
                        session, "RPLAN-STATUS-BUILD", statusDomainValue,
                        queryVO.getProjectId());
                // an error is raised if status name is not a valid domainValue
                throwErrorIfNull(domainValues, "Status", statusDomainValue);
                // The status name is resolved against this project's "RPLAN-STATUS-BUILD" values.
                // An unknown name fails before any update is made.
                domainId = domainValues.getDomainId();
            }
            ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
            releaseServiceBeanImpl.handleUpdateBuild(session, domainId, buildVO, queryVO);
            statusVO.setSuccessful(true);
            statusVO.setMessage(String.format(
                    ALMApplicationProperties.API_ERROR_MSG_BUILD_UPDATE_SUCCESS_MSG, buildVO.getName()));
        } catch (Exception ex) {
            LOGGER.printStackTrace(ex);
            statusVO.setSuccessful(false);
            statusVO.setMessage(String.format(
                    ALMApplicationProperties.API_ERROR_MSG_BUILD_UPDATE_FAILURE_MSG, buildVO.getName()));
            // The status object is filled in and then discarded by the rethrow. Callers only ever
            // get the exception, never a failed ALMStatusVO.
            throw ex;
        } finally {
            StestLogger.endMethodInstrument(super.getClass().getName(), "handleUpdateBuild");
        }
        return statusVO;
    }

    @Override
    protected Collection handleRetrieveBuilds(Session session, TenantVO tenantVO,
            String connectionId, String projectName, String releaseName, String releaseIterationName)
            throws Exception {
        StestLogger.startMethodInstrument(getClass().getName(), "handleRetrieveBuilds");
        Collection buildsList = null;
        try {
            LOGGER.debug("ALMIntegrationServiceBeanImpl->handleRetrieveBuilds ");
            // connectionId has to be valid
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
            // validate connection and project data
            ALMQueryVO queryVO = validateConnectionAndProject(session, Long.valueOf(connectionId),
                projectName);
            BuildVO buildVO = new BuildVO();
            ReleaseVO releaseVO = new ReleaseVO();
            // set releaseName and iteration details to get releaseId
            releaseVO.setName(releaseName);
            releaseVO.setIterationPhase(releaseIterationName);
            buildVO.setReleaseVO(releaseVO);
            // get releaseId using its name, iteration and phase
            buildVO = getReleaseIdByName(session, buildVO, queryVO);
            Release release = ReleaseFactory.findByPrimaryKey(session, buildVO.getReleaseVO().getId());
            //authorise action for release
            Long pathMapId = release.getPathMap().getId();
            String path = release.getPathMap().getPath();
            // Even listing builds requires admin rights on the release folder, not just read
            // rights.
            RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, "ENTITY_TYPE_RELEASE",
                pathMapId, path, queryVO);
            ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
            buildsList = releaseServiceBeanImpl.handleGetBuildsForManageBuilds(session, tenantVO, 
                    buildVO.getReleaseVO().getId(), queryVO.getUserPK(), null, queryVO);
        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleRetrieveBuilds " + e);
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            StestLogger.endMethodInstrument(super.getClass().getName(), "handleRetrieveBuilds");
        }
        return buildsList;
    }

    @Override
    protected Collection handleRetrieveTSuiteTests(Session session, TenantVO tenantVO,
            ReleaseVO releaseVO, Long connectionId) throws Exception {
        StestLogger.startMethodInstrument(getClass().getName(), "handleRetrieveTSuiteTests");
        final String ACTIVITY_LABEL = "Activity";
        final String TEST_SUITE_LABEL = "Test Suite";
        Collection tSuiteTestList = null;
        try {
            LOGGER.debug("ALMIntegrationServiceBeanImpl->handleRetrieveTSuiteTests ");
            // connectionId has to be valid
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
            // validate connection, project data and valid team
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId.longValue(),
                releaseVO.getProjectName(), releaseVO.getTeamName());
            queryVO.setQueryType(releaseVO.getQueryType());
            // Clearing paging means the whole test case list of the suite is returned in one call.
            queryVO.setStartIndex(null);
            queryVO.setPageSize(null);
            Long projectId = queryVO.getProjectId();
            String profileTypeDomainId = queryVO.getProfileDomainId();
            LOGGER.debug("pro Id:" + projectId);

            String testSuiteEntityLabel = "Test Suite";

            // checking whether api access is via backlog module
            LOGGER.debug("inside if");
            boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session,
                projectId);
            LOGGER.debug("isFromBacklogModule:" + isFromBacklogModule);
            // The scrum manager profile is rejected before the module check runs. That profile
            // therefore gets the "not applicable" message rather than a module-disabled error.
            if ("SCRUM_MANAGER_PROFILE".equals(profileTypeDomainId)) {
                throw new StestException(
                        String.format(ALMApplicationProperties.API_ERROR_MSG_ENTITIES_ARE_NOT_APPLICABLE_IN_THE_WORKSPACE,
                                testSuiteEntityLabel, releaseVO.getProjectName()));
            } else {
                // test execution module has to be enabled for the workspace
                validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_TESTS", "Test Execution",
                    releaseVO.getProjectName());
            }

            String activityName = ACTIVITY_LABEL;
            String suiteName = TEST_SUITE_LABEL;
            // Only the agile profile changes these labels. They are used in the not-found errors,
            // so the caller sees wording that matches the workspace type.
            if ("AGILE_ALM_PROFILE".equals(profileTypeDomainId)) {
                activityName = "Test Suites/Test Sessions";
                suiteName = "Test Suite/Test Session";
            }

            BuildVO buildVO = new BuildVO();
            buildVO.setReleaseVO(releaseVO);
            // get releaseId using its name
            buildVO = getReleaseIdByName(session, buildVO, queryVO);
            Long releaseId = buildVO.getReleaseVO().getId();
            // get activityId using its name
            Long activityId = ActivityFactory.getActivityIdByPhaseAndActivityName(session, releaseId,
                releaseVO.getActivityName());
            // if activityName isn't valid, then exception is thrown
            throwErrorIfNull(activityId, activityName, releaseVO.getActivityName());
            // get testSet using its name, activityId reference
            TestSet testSet = TestSetFactory.loadEntityByDetails(session, activityId,
                releaseVO.getTestSuiteName());
            // if name isn't valid, then exception is thrown
            throwErrorIfNull(testSet, suiteName, releaseVO.getTestSuiteName());
            // The match is case-insensitive, but a null query type throws NullPointerException
            // here. This branch checks folder-level read access on the test set. Every other query
            // type is gated by the global 'Test Run' read permission instead.
            if (releaseVO.getQueryType().equalsIgnoreCase("TestCaseList")) {
                // authorise action
                String pathMap = testSet.getPathMap().getPath();
                Long pathMapId = testSet.getPathMap().getId();
                RbacFolderTreeHandler.authorizeReadAction(session, "ENTITY_TYPE_TESTSET",
                    pathMapId, pathMap, queryVO);
                ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
                TestSetVO testSetVO = releaseServiceBeanImpl.handleGetTestCaseListForTestSet(session,
                    tenantVO, testSet.getId(), queryVO);
                tSuiteTestList = testSetVO.getTestCases();
            } else {
                com.tcs.stest.base.service.AuthorizationServiceBeanImpl bAuthorizationServiceBeanImpl = new com.tcs.stest.base.service.AuthorizationServiceBeanImpl();
                List globalPermissionForTestRun = (List) bAuthorizationServiceBeanImpl
                        .handleGetGlobalPermissionForObjects(session, queryVO, "'Test Run'");
                // Only the first row returned is read, and its third column is taken as the read
                // flag for 'Test Run'. An empty result or a shorter row throws here. Any value
                // other than "true" (case ignored) counts as denied.
                Boolean tRunRead = new Boolean(((List) globalPermissionForTestRun.get(0)).get(2).toString());
                if (!tRunRead) {
                    LOGGER.debug("User is not authorised to view the details");
                    throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_EXECUTION_AUTHORISATION);
                }
                TestExecutionServiceBeanImpl testExecutionServiceBeanImpl = new TestExecutionServiceBeanImpl();

                TestSetVO testSetVO = testExecutionServiceBeanImpl.handleGetTestCaseListForTestSet(session,
                    tenantVO, testSet.getId(), queryVO);
                tSuiteTestList = testSetVO.getTestCases();
            }

        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleRetrieveTSuiteTests " + e);
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            StestLogger.endMethodInstrument(super.getClass().getName(), "handleRetrieveTSuiteTests");
        }
        return tSuiteTestList;
    }

}
