package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.BaselineFactory;
import com.tcs.stest.alm.entity.ReleaseHierarchyFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Service bean whose handlers link existing test cases to a test suite and requirements to a
 * release. Each handler validates the connection, project and profile first, then checks RBAC on
 * the target folder, and only then checks each item.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    /**
     * This Method maps the existing test cases to a test suite
     * 
     * @param tenantVO - tenant information
     * @param releaseVO - release, activity and test suite the test cases are linked to
     * @param testCaseList - test cases to link
     * @param connectionId - id of the connection
     * @return - status of the linking.
     */

    @Override
    protected ALMStatusVO handleLinkTestToTestSuite(Session session, TenantVO tenantVO, ReleaseVO releaseVO, List testCaseList, Long connectionId) throws Exception {
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleLinkTestToTestSuite");
        ALMStatusVO statusVO = new ALMStatusVO();
        TestCaseVO tcVO = null;
        String formatMsg = null;
        Map<String, String> testCaseBaseLineMap = new HashMap<String, String>();
        try {
            LOGGER.debug("ALMIntegrationServiceBeanImpl->handleLinkTestToTestSuite ");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
            ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, releaseVO.getProjectName());
            String profileTypeDomainId = queryVO.getProfileDomainId();
            validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_TESTS", "Linking Tests To Suite", releaseVO.getProjectName());
            // Agile ALM profiles have a fixed activity, so the caller's activity name is
            // overwritten. Other profiles must supply an activity name.
            if ("AGILE_ALM_PROFILE".equals(profileTypeDomainId)) {
                releaseVO.setActivityName("Test Suites");
            } else {
                throwErrorIfObjectNull(releaseVO.getActivityName(), "Activity Name");
            }
            BuildVO buildVO = new BuildVO();
            buildVO.setReleaseVO(releaseVO);
            buildVO = getReleaseIdByName(session, buildVO, queryVO);
            Long releaseId = buildVO.getReleaseVO().getId();

            tcVO = new TestCaseVO();
            Long activityId = ActivityFactory.getActivityIdByPhaseAndActivityName(session, releaseId, releaseVO.getActivityName());
            throwErrorIfNull(activityId, "Activity", releaseVO.getActivityName());

            TestSet testSet = TestSetFactory.loadEntityByDetails(session, activityId, releaseVO.getTestSuiteName());
            throwErrorIfNull(testSet, "Test Suite", releaseVO.getTestSuiteName());

            String pathMap = testSet.getPathMap().getPath();
            Long pathMapId = testSet.getPathMap().getId();

            //Rbac Authorization to check the logged in user has access on the particular Test Suite
            RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, "ENTITY_TYPE_TESTSET", pathMapId, pathMap, queryVO);


            ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseList, "Test Case List");
            Iterator itr = testCaseList.iterator();
            String testCaseVersionIdsCSV = "";
            String testCaseIdsCSV = "";
            String finalErrorMsg = "";
            String errorMsg = "";
            // errorNo numbers every entry in the final message, both errors and the closing
            // success line. For example, two rejected cases followed by the success summary read
            // "1.…2.…3.…".
            Integer errorNo = 0;
            Boolean firstCount = true;
            while (itr.hasNext()) {
                errorMsg = "";
                TestCaseVO testCaseVO = (TestCaseVO) itr.next();
                TestCase testCase = TestCaseFactory.findByCaseId(session, testCaseVO.getCaseId(), queryVO.getProjectId());
                if (testCase != null) {
                    // Checks run in this order, and a case stops at the first one that matches: no
                    // active version, not executable, already in the suite. The message text
                    // depends on the case type and on whether the active version is manual.
                    if(testCase.getActiveVersion() == null) {
                        formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_HAS_NO_BASELINE_VERSION, testCase.getCaseId());
                        errorMsg = errorMsg + (++errorNo) + "." + formatMsg;
                    } else if ("N".equals(testCase.getActiveVersion().getExecutableFlag())) {
                        if ("TCASE_TYPE_MANUAL".equals(testCase.getActiveVersion().getCaseType().getDomainId())) {
                            if ("TEST_CASE".equals(testCase.getType().getDomainId())) {
                                formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_HAS_NO_STEPS, testCase.getCaseId());
                                errorMsg = errorMsg + (++errorNo) + "." + formatMsg;
                            } else if ("MULTI_ENTITY_TEST_CASE".equals(testCase.getType().getDomainId())) {
                                formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_HAS_NO_STEPS_OR_NO_CHILD_STEPS_OR_LINKED_TEST_ASSOCIATED, testCase.getCaseId());
                                errorMsg = errorMsg + (++errorNo) + "." + formatMsg;
                            } else {
                                formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_HAS_NO_STEPS_OR_LINKED_TEST_ASSOCIATED, testCase.getCaseId());
                                errorMsg = errorMsg + (++errorNo) + "." + formatMsg;
                            }
                        } else {
                            if ("TEST_CASE".equals(testCase.getType().getDomainId())) {
                                formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_HAS_NO_STEPS, testCase.getCaseId());
                                errorMsg = errorMsg + (++errorNo) + "." + formatMsg;
                            } else {
                                formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_HAS_NO_AUTOMATIC_STEPS_OR_AUTOMATATIC_STEPS, testCase.getCaseId());
                                errorMsg = errorMsg + (++errorNo) + "." + formatMsg;
                            }
                        }
                    } else {
                        // Duplicates are detected by active version id. A case whose suite mapping
                        // uses a different version is not reported as already added here.
                        List tsetToTcaseList = SetToCaseMapFactory.findExistingSetToCaseMap(session, testSet.getId(), testCase.getActiveVersion().getId().toString());
                        if (tsetToTcaseList.size() > 0) {
                            formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_ALREADY_ADDED_TO_TEST_SUITE, testCase.getCaseId());
                            errorMsg = errorMsg + (++errorNo) + "." + formatMsg;
                        }
                    }
                } else {
                    formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_DOES_NOT_EXITS_IN_THE_PROJECT, testCaseVO.getCaseId());
                    errorMsg = errorMsg + (++errorNo) + "." + formatMsg;
                }
                // An empty errorMsg means this case passed every check. The separator is added
                // before each id except the first, so the CSV has no leading or trailing comma.
                if ("".equals(errorMsg)) {
                    if (!firstCount) {
                        testCaseVersionIdsCSV = testCaseVersionIdsCSV + ",";
                        testCaseIdsCSV = testCaseIdsCSV + ",";
                    }
                    if (firstCount) {
                        firstCount = false;
                    }
                    if (testCase != null && testCase.getActiveVersion().getId() != null) {
                        testCaseVersionIdsCSV = testCaseVersionIdsCSV + testCase.getActiveVersion().getId().toString();
                    }
                    testCaseIdsCSV = testCaseIdsCSV + testCase.getCaseId();

                    List testCaseBaseLines = testCaseVO.getTestCaseBaseLines();
                    if(testCaseBaseLines != null) {
                        // Only the first baseline in the supplied list is used, and the rest are
                        // ignored. A list that is non-null but empty fails here and aborts the
                        // whole call, cases already accepted included.
                        BaseLineVO baseLineVO = (BaseLineVO) testCaseBaseLines.get(0);
                        if(baseLineVO.getBaselineId() != null) {
                            Long baseLineId = BLTestCaseFactory.findBLCasePKByCaseIdAndBaselineId(session, baseLineVO.getBaselineId(), testCaseVO.getCaseId(), 
                                    queryVO.getProjectId());

                            // An unknown baseline throws and ends the whole request, unlike
                            // per-case problems, which are only collected into the message.
                            throwErrorIfNull(baseLineId, "Baseline", baseLineVO.getBaselineId());
                            testCaseBaseLineMap.put(testCase.getActiveVersion().getId().toString(), baseLineId.toString());
                        }
                    }
                } else {
                    finalErrorMsg = finalErrorMsg + errorMsg;
                }

            }
            // The mapping call is skipped when no case passed, so nothing is written and only the
            // error message is returned.
            if (!"".equals(testCaseVersionIdsCSV)) {
                Integer maxSequence = SetToCaseMapFactory.getMaxSequenceByTestSet(session, testSet.getId());
                if(maxSequence == null)
                    maxSequence = 0;
                // New mappings are numbered after the highest sequence already in the suite. With
                // max 7 and three accepted cases, startSeqNo is 8 and nextPageSeqNo is 3 + 8 = 11.
                // A suite with no mappings yet starts at 1.
                Long startSeqNo = (Long.parseLong(String.valueOf(maxSequence))) + 1;
                tcVO.setStartSeqNo(startSeqNo);
                // The count comes from splitting the version-id CSV, so it only matches the number
                // of accepted cases while every accepted case adds one version id to it.
                String testCaseVersionArr[] = testCaseVersionIdsCSV.split(",");
                Long nextPageSeqNo = testCaseVersionArr.length + startSeqNo;
                tcVO.setNextPageSeqNo(nextPageSeqNo);
                tcVO.setProjectId(queryVO.getProjectId());
                // The CSV of case ids goes into the sequence-id field and the CSV of version ids
                // goes into the case-id field. The downstream mapping call reads them that way, so
                // the two must stay in the same order.
                tcVO.setSequenceId(testCaseIdsCSV); //Saving Test Case  caseId 
                tcVO.setCaseId(testCaseVersionIdsCSV);
                tcVO.setTestCaseBaseLineMap(testCaseBaseLineMap);
                ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
                releaseServiceBeanImpl.handleMapAllTestCasesToTestSet(session, tenantVO, tcVO, testSet.getId(), queryVO);
            }
            statusVO.setSuccessful(true);
            // Only the message changes with the outcome. Successful stays true in every branch,
            // including when nothing was linked. An empty input list leaves the message unset.
            if (!"".equals(finalErrorMsg) && !"".equals(testCaseIdsCSV)) {
                finalErrorMsg = finalErrorMsg + (++errorNo) + "." + String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASES_LINKED_TO_THE_TEST_SUITE, testCaseIdsCSV,
                        testSet.getName());
                statusVO.setMessage(finalErrorMsg);
            } else if ("".equals(finalErrorMsg) && !"".equals(testCaseIdsCSV)) {
                finalErrorMsg = (++errorNo) + "." + String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASES_LINKED_TO_THE_TEST_SUITE, testCaseIdsCSV,
                        testSet.getName());
                statusVO.setMessage(finalErrorMsg);
            } else if (!"".equals(finalErrorMsg) && "".equals(testCaseIdsCSV)) {
                statusVO.setMessage(finalErrorMsg);
            }
        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleLinkTestToTestSuite " + e);
            LOGGER.printStackTrace(e);
            if(statusVO != null) {
                // The status is marked successful here, but the exception is rethrown, so callers
                // see the exception and not this status object.
                statusVO.setSuccessful(true);
                statusVO.setMessage("Fail to link the Test case");
            }
            throw e;
        } finally {
            StestLogger.endMethodInstrument(super.getClass().getName(), "handleLinkTestToTestSuite");
        }
        return statusVO;
    }

    /**
     * Linking the requirements to release
     */
    @Override
    protected ALMStatusVO handlePlanRequirementsToRelease(Session session, TenantVO tenantVO, ReleaseVO releaseVO, List reqList, Long connectionId) throws Exception {

        StestLogger.startMethodInstrument(this.getClass().getName(), "handleLinkRequirementsToRelease");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {
            LOGGER.debug("ALMIntegrationServiceBeanImpl->handleLinkRequirementsToRelease ");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
            ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, releaseVO.getProjectName());

            String profileTypeDomainId = queryVO.getProfileDomainId();
            validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_REQUIREMENTS", "Plan Requirements to Release/ Release Iteration", releaseVO.getProjectName());

            ReqAndTestCaseServiceUtilities.throwErrorIfNull(releaseVO.getName(), "Release");

            BuildVO buildVO = new BuildVO();
            // With no iteration phase given, the name is looked up as a top-level release. The
            // error label is the project's level-1 hierarchy name. With an iteration phase, the
            // name is resolved through getReleaseIdByName.
            if (releaseVO.getIterationPhase() == null) {
                Long releaseId = ReleaseFactory.getParentReleaseIdByNameAndProjectId(session, releaseVO.getName(), queryVO.getProjectId());
                String releaseHierarchyName = ReleaseHierarchyFactory.getReleaseHierarchyNameBySequence(session, 1L, queryVO.getProjectId());
                throwErrorIfNull(releaseId, releaseHierarchyName, releaseVO.getName());
                releaseVO.setId(releaseId);
                buildVO.setReleaseVO(releaseVO);
            }  else {
                buildVO.setReleaseVO(releaseVO);
                buildVO = getReleaseIdByName(session, buildVO, queryVO);
            }


            Release release = ReleaseFactory.findByPrimaryKey(session, buildVO.getReleaseVO().getId());
            // Requirements cannot be planned into a release whose state type is B. This check
            // throws before authorization and before any requirement is looked at.
            if ("B".equals(release.getStatus().getStateType())) // Release state should not be baseline.
            {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REL_BASELINE_STATE, release.getReleaseHierarchy().getName(), release.getName(),
                        release.getReleaseHierarchy().getName()));
            }
            String pathMap = release.getPathMap().getPath();
            Long pathMapId = release.getPathMap().getId();

            //Rbac Authorization to check the logged in user has access on the particular Release
            RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, "ENTITY_TYPE_RELEASE", pathMapId, pathMap, queryVO);

            //Calling the function to link the requirements to Release/Release Iteration
            statusVO = linkingRequirementsToRelease(session, tenantVO, reqList, queryVO, buildVO, releaseVO.getName());
        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleLinkRequirementsToRelease "+e);
            LOGGER.printStackTrace(e);
            if(statusVO != null) {
                statusVO.setSuccessful(true);
                statusVO.setMessage("Fail to link the Requirement");
            }
            throw e;
        }  finally {
            StestLogger.endMethodInstrument(super.getClass().getName(), "handleLinkRequirementsToRelease");
        }
        return statusVO;
    }

    /**
     * Checks each requirement on its own and links those that pass in one save call. A single bad
     * requirement never stops the others. It adds a numbered entry to the message instead, so the
     * status is partial success plus a list of problems.
     */
    @SuppressWarnings("unchecked")
    private ALMStatusVO linkingRequirementsToRelease(Session session, TenantVO tenantVO, List reqList, ALMQueryVO queryVO, BuildVO buildVO, String entityName) throws Exception {
        List req2releaseList = null;
        Requirement requirement = null;
        ALMStatusVO statusVO = new ALMStatusVO();
        String requirementVersionIdsCSV = "";
        String linkedReqIdsCSV = null;
        String errorMsg = null;
        String finalErrorMsg = "";
        String formatMsg = "";
        linkedReqIdsCSV = "";
        Integer errorNo = 0;
        List reqBaseLineList = null;
        Map<String, String> reqBaseLineMap = new HashMap<String, String>();
        try {
            if (reqList != null) {
                Iterator itr = reqList.iterator();
                while (itr.hasNext()) {

                    errorMsg = "";
                    RequirementVO req = (RequirementVO) itr.next();
                    LOGGER.debug("Requirement Id "+req.getReqId());
                    reqBaseLineList = req.getBaseLineVOList();
                    requirement = RequirementFactory.findByReqIdAndProjectId(session, req.getReqId(), queryVO.getProjectId());
                    if (requirement != null) {
                        // A requirement is rejected if it is deleted, has no active version,
                        // already has its active version linked to this release, or has a type
                        // that is not testable. These are checked in that order and only the first
                        // that applies is reported.
                        if (requirement.getDeleteFlag().equals("Y")) {
                            formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_DELETED, requirement.getReqId());
                            errorMsg = errorMsg + (++errorNo) + "." + formatMsg;
                        } else if (requirement.getActiveVersion() == null) {
                            formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_HAS_NO_BASELINE_VERSION, requirement.getReqId());
                            errorMsg = errorMsg + (++errorNo) + "." + formatMsg;
                        } else {
                            // The duplicate check is done per active version, so a release that
                            // holds an older version of the same requirement still gets the
                            // current one.
                            req2releaseList = BuildToReqMapFactory.findByReleaseIdAndReqVerId(session, buildVO.getReleaseVO().getId(), requirement.getActiveVersion().getId(), true);
                            if (req2releaseList != null && req2releaseList.size() > 0) {
                                formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_HAS_ALREADY_LINKED, requirement.getReqId());
                                errorMsg = errorMsg + (++errorNo) + "." + formatMsg;
                            } else if(!requirement.getRequirementType().getTestable()) {
                                formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_NOT_TESTABLE_REQUIREMENT, requirement.getReqId());
                                errorMsg = errorMsg + (++errorNo) + "." + formatMsg;
                            }
                        }
                        if ("".equals(errorMsg)) {
                            if (!"".equals(requirementVersionIdsCSV)) {
                                requirementVersionIdsCSV = requirementVersionIdsCSV + ",";
                                linkedReqIdsCSV = linkedReqIdsCSV + ",";
                            }
                            requirementVersionIdsCSV = requirementVersionIdsCSV + requirement.getActiveVersion().getId().toString();
                            linkedReqIdsCSV = linkedReqIdsCSV + requirement.getReqId();

                            if(reqBaseLineList != null) {
                                BaseLineVO baseLineVO = (BaseLineVO) reqBaseLineList.get(0);
                                // Only the first baseline in each requirement's list is used.
                                // Unlike the test case path, there is no null check on its id
                                // before the lookup. An unknown baseline throws and aborts the
                                // whole request.
                                Long baselineId = BaselineFactory.findByBaseLinedIdForReq(session, baseLineVO.getBaselineId(), queryVO.getProjectId());
                                throwErrorIfNull(baselineId, "Baseline", baseLineVO.getBaselineId());
                                reqBaseLineMap.put(requirement.getActiveVersion().getId().toString(), baselineId.toString());
                            }
                        } else {
                            finalErrorMsg = finalErrorMsg + errorMsg;
                        }
                    } else {
                        // A requirement not found in the project is added to the message directly
                        // and never reaches the per-item errorMsg.
                        formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DOES_NOT_EXITS_IN_THE_PROJECT, req.getReqId());
                        finalErrorMsg = finalErrorMsg + (++errorNo) + "." + formatMsg;
                    }
                }
                if (!"".equals(requirementVersionIdsCSV)) {
                    buildVO.setNewRequirementsCSV(requirementVersionIdsCSV);
                    buildVO.setRequirementBaselineMap(reqBaseLineMap);
                    buildVO.setQueryVO(queryVO);

                    ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
                    releaseServiceBeanImpl.handleSaveRequirements(session, tenantVO, buildVO);
                }
            }
            // The message has three forms: errors only, linked ids only, or errors followed by a
            // numbered success line. A null or empty request list leaves the message unset but
            // does not throw.
            if (!"".equals(finalErrorMsg) && "".equals(linkedReqIdsCSV)) {
                statusVO.setSuccessful(true);
                statusVO.setMessage(finalErrorMsg);
            } else if ("".equals(finalErrorMsg) && !"".equals(linkedReqIdsCSV)) {
                statusVO.setSuccessful(true);
                statusVO.setMessage("Requirement(s) " + linkedReqIdsCSV + " linked to the '" + entityName + "'");
            } else if (!"".equals(finalErrorMsg) && !"".equals(linkedReqIdsCSV)) {
                statusVO.setSuccessful(true);
                statusVO.setMessage(finalErrorMsg + (++errorNo) + "." + "Requirement(s) " + linkedReqIdsCSV + " linked to the '" + entityName + "'");
            }
        } catch (Exception e) {
            statusVO.setSuccessful(true);
            statusVO.setMessage("Fail to link the Requirement");
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            StestLogger.endMethodInstrument(super.getClass().getName(), "linkingRequirementsToRelease");
        }
        return statusVO;
    }    
}
