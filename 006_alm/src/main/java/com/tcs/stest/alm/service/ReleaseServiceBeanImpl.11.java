package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.StepToUserMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.NotificationFactory;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.StepToUserMapVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session-bean implementation of the release-plan service operations. The method here links test
 * case versions to a test suite, applies tester assignments at case and step level, and reports
 * partial failures as text rather than by throwing.
 */
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements
        SessionBean {
    /**
     * Shared by all bean instances. It is used only for debug tracing of inputs and intermediate
     * lists.
     */
    private static final StestLogger LOGGER = StestLogger
            .getLogger(ReleaseServiceBeanImpl.class.getName());



    /**
     * @see com.tcs.stest.alm.service.ReleaseServiceBean#handleMapAllTestCasesToTestSet(org.hibernate.Session,
     * com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.tcase.TestCaseVO, java.lang.Long,
     * com.tcs.stest.alm.vo.ALMQueryVO)
     */
    @Override
    protected String handleMapAllTestCasesToTestSet(final Session session,
            final TenantVO tenantVO, final TestCaseVO tcVO,
            final Long testSetId, final ALMQueryVO qvo)
            throws StestException {

        // Links the selected test case versions to the test suite `testSetId` and updates tester
        // assignments. Cases that are already linked, or whose pre-conditions are not met, are
        // skipped rather than failing the call. The returned string numbers each such problem, and
        // it stays empty when there is nothing to report. Any other failure is thrown, and user-id
        // validation failures surface as `StestSystemException`.
        Long createdId = null;
        String path = null;
        Long pathMapId = null;
        String entityType = null;
        String entityTypeLabel = null;
        // This accumulates numbered messages. `errorSLNo` advances only when a numbered prefix is
        // written, so numbering appears only if pre-condition errors exist.
        String errorString = "";
        ArrayList<String> preConditionsErrorsList = new ArrayList<String>();
        int errorSLNo = 1;

        LOGGER.debug("ReleaseServiceBeanImpl->handleMapAllTestCasesToTestSet");
        LOGGER.debug("testSetId: " + testSetId);
        LOGGER.debug("testCaseId: " + tcVO.getCaseId());
        LOGGER.debug("testCaseSequenceNos: " + tcVO.getSequenceId());
        LOGGER.debug("tcVO.getAssignedToMap() " + tcVO.getAssignedToMap());
        LOGGER.debug("tcVO.getStepAssignedToMap() "
                + tcVO.getStepAssignedToMap());
        LOGGER.debug("tcVO.getTestCaseBaseLineMap(): "
                + tcVO.getTestCaseBaseLineMap());

        // the test suite may have been deleted while the test cases were being mapped
        if (TestSetFactory.findByTestSuiteId(session, testSetId).longValue() == 0L) {
            String msg = "alm.rplan.messages.testSetDeleted";
            msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
            ReqAndTestCaseServiceUtilities.throwStestException(msg,
                    "TEST_SET_DELETED");
        }

        TestSet TestSetEntity = TestSetFactory.findByPrimaryKey(session,
                testSetId);
        PathMap pathMap = TestSetEntity.getPathMap();
        path = pathMap.getPath();

        pathMapId = pathMap.getId();
        AppUser creator = AppUserFactory
                .findByUserId(session, qvo.getUserId());
        // `qvo` is changed in place with the creator's primary key before it is handed to the
        // authorization check below.
        qvo.setUserPK(creator.getId());

        entityType = "ENTITY_TYPE_TESTSET";
        entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SET;

        try {

            // Authorization runs against the suite's folder path. On failure, the catch block at
            // the end rethrows with a message labelled with the entity type.
            RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO,
                    entityType, pathMapId, path, qvo);

            List tsetToTcaseList = null;
            List tsetToTcaseList_caseId = new ArrayList();
            List tsetToTcaseList_verId = new ArrayList();
            Map<String, String> assignedToMap = null;
            Map<String, String> newAssignedToMap = new HashMap<String, String>();
            Map<String, Map<String, String>> stepAssignedToMap = new HashMap<String, Map<String, String>>();
            List<StepToUserMapVO> userListForInsert = new ArrayList<StepToUserMapVO>();
            List<StepToUserMapVO> userListForDelete = new ArrayList<StepToUserMapVO>();
            List mapIdListForFlagN = new ArrayList();
            List mapIdListForFlagY = new ArrayList();
            boolean bulkAssignTesters = false;
            boolean testSuiteAssignTesters = false;

            List releaseDetailsList = null;

            String notificationText = "";

            if (tcVO.getBulkAssignTesters()) {
                bulkAssignTesters = tcVO.getBulkAssignTesters();
            }

            if (tcVO.getTestSuiteAssignTesters()) {
                testSuiteAssignTesters = tcVO.getTestSuiteAssignTesters();
            }

            LOGGER.debug("bulkAssignTesters----->" + bulkAssignTesters);
            LOGGER.debug("testSuiteAssignTesters----->" + testSuiteAssignTesters);

            // Linking only happens when case ids were supplied. Assignment handling further down
            // runs either way.
            if (tcVO.getCaseId() != null && !tcVO.getCaseId().equals("")) {

                tsetToTcaseList = SetToCaseMapFactory
                        .findExistingSetToCaseMap(session, testSetId,
                                tcVO.getCaseId());

                if (tsetToTcaseList != null && !tsetToTcaseList.isEmpty()) {

                    // Each row is `[caseId, versionId]` of a case already linked to this suite.
                    // The two lists stay index-aligned.
                    Iterator itr = tsetToTcaseList.iterator();
                    Object obj[] = null;
                    while (itr.hasNext()) {
                        obj = (Object[]) itr.next();
                        tsetToTcaseList_caseId.add(obj[0]);
                        tsetToTcaseList_verId.add(obj[1]);
                    }
                }

                LOGGER.debug("tsetToTcaseList_caseId"
                        + tsetToTcaseList_caseId);
                LOGGER.debug("tsetToTcaseList_verId" + tsetToTcaseList_verId);

                // `NORUN` is the initial status of every new suite-to-case link. `lastRunStatus`
                // has no null guard, so that domain value must exist.
                DomainValues setToCaseMapStatus = DomainValuesFactory
                        .findByDomainId(session, "TC_CON_STATUS_NORUN");
                if (setToCaseMapStatus == null) {
                    throw new IllegalStateException(
                            "No setToCaseMapStatus status found for domainId: "
                                    + "TC_CON_STATUS_NORUN");
                }
                DomainValues lastRunStatus = DomainValuesFactory
                        .findByDomainId(session, "LRUN_STATUS_NO_RUN");
                Long setToCaseMapStatusid = setToCaseMapStatus.getId();
                Long lastRunStatusid = lastRunStatus.getId();
                Long startSeq = tcVO.getStartSeqNo();
                Long nextPageSeq = tcVO.getNextPageSeqNo();
                List testCaseIdList = new ArrayList();
                String newTestCase = "";
                String newTestCase_seq = "";
                String finalTestCase = "";
                // `caseId` carries version ids and `sequenceId` carries case ids, both as
                // comma-separated values. They are matched against the version-id and case-id
                // lists respectively.
                String[] caseIdArr = tcVO.getCaseId().split(",");
                String[] seqIdArr = tcVO.getSequenceId().split(",");
                Collection<Long> finalBlTestCaseIds = null;
                List testCaseBaseLineIds = null;
                Map<String, String> versionBaseLineMap = new HashMap<String, String>();
                Map<String, String> versionDataRowMap = new HashMap<String, String>();
                // test case version id -> test configuration version id
                Map<String, Long> versionConfigMap = new HashMap<String, Long>();
                List newTestCaseVersionsList = new ArrayList();
                ArrayList newTestCase_CaseIdsList = new ArrayList();

                // For each case id that is already linked, the next-page sequence is pulled back
                // by one. For example, with `nextPageSeq` 20 and 2 repeats, it becomes 18. New ids
                // are collected as `",a,b"` with a leading comma.
                for (int i = 0; i < seqIdArr.length; i++) {
                    LOGGER.debug("seqIdArr.length" + seqIdArr.length);
                    int count = 0;
                    for (int j = 0; j < tsetToTcaseList_caseId.size(); j++) {
                        if (seqIdArr[i].equalsIgnoreCase(tsetToTcaseList_caseId
                                .get(j).toString())) {
                            count++;
                        }
                    }

                    if (count == 0) {
                        newTestCase_seq = newTestCase_seq + ',' + seqIdArr[i];
                    } else {
                        nextPageSeq = nextPageSeq - 1L;
                    }
                }
                LOGGER.debug("nextPageSeq :" + nextPageSeq);
                LOGGER.debug("startSeq :" + startSeq);
                LOGGER.debug("newTestCase_seq.." + newTestCase_seq);
                // Because the string starts with a comma, index 0 of the split is an empty string.
                // That empty entry also goes into `testCaseIdList` at index 0, matching the empty
                // slot at index 0 of `finalTestCaseVersionIds`.
                String[] newTestCaseIds_seq = newTestCase_seq.split(",");
                LOGGER.debug("newTestCaseIds_seq.." + newTestCaseIds_seq);
                for (int i = 0; i < newTestCaseIds_seq.length; i++) {
                    LOGGER.debug("@newTestCaseIds_seq: "
                            + newTestCaseIds_seq[i]);
                    String caseId = newTestCaseIds_seq[i];
                    if (testCaseIdList != null) {
                        testCaseIdList.add(caseId);
                    }
                }




                // Version ids that are not already linked are kept, for example `",12,15"`. The
                // split gives `["", "12", "15"]`, so the loop at 230 starts at 1. If nothing is
                // new, the split is `[""]` and the loop does nothing.
                for (int i = 0; i < caseIdArr.length; i++) {
                    int count = 0;
                    for (int j = 0; j < tsetToTcaseList_verId.size(); j++) {
                        if (caseIdArr[i].equalsIgnoreCase(tsetToTcaseList_verId
                                .get(j).toString())) {
                            count++;
                        }
                    }

                    if (count == 0) {
                        newTestCase = newTestCase + ',' + caseIdArr[i];
                    }
                }
                LOGGER.debug("newTestCase.." + newTestCase);
                String[] newTestCaseVersionIds = newTestCase.split(",");
                LOGGER.debug("newTestCaseVersionIds" + newTestCaseVersionIds);
                if (newTestCaseVersionIds.length != 0) {
                    for (int i = 1; i < newTestCaseVersionIds.length; i++) {

                        TestCaseVersion testCaseVersion = TestCaseVersionFactory
                                .findByPrimaryKey(session, new Long(
                                        newTestCaseVersionIds[i]));
                        // A version is kept only when its test case matches none of the
                        // already-linked cases. When `count_new` equals the list size, no match
                        // was found. This stops a second version of a linked case from being
                        // added.
                        if (tsetToTcaseList_caseId.size() != 0) {
                            int count_new = 0;
                            for (int j = 0; j < tsetToTcaseList_caseId.size(); j++) {
                                if (testCaseVersion
                                        .getTestCase()
                                        .getCaseId()
                                        .equalsIgnoreCase(
                                                tsetToTcaseList_caseId.get(j)
                                                .toString())) {
                                    LOGGER.debug("same tc..");
                                } else {
                                    count_new++;
                                }
                            }
                            if (count_new == tsetToTcaseList_caseId.size()) {
                                newTestCaseVersionsList.add(testCaseVersion);
                                newTestCase_CaseIdsList.add(testCaseVersion
                                        .getTestCase().getCaseId());
                            }
                        } else {
                            newTestCaseVersionsList.add(testCaseVersion);
                            newTestCase_CaseIdsList.add(testCaseVersion
                                    .getTestCase().getCaseId());
                        }
                    }
                    LOGGER.debug("Pre-Conditions Checking Start.");
                    Iterator itr = newTestCaseVersionsList.iterator();
                    List preConditionsList = new ArrayList();
                    ArrayList<String> caseIdsList = new ArrayList<String>();
                    ArrayList<String> preconditions = new ArrayList<String>();
                    boolean preConditionMissing = false;
                    ArrayList<String> casesMissingPreConditions = new ArrayList<String>();
                    // These are the case ids already mapped to the suite. They count as satisfied
                    // pre-conditions for the cases being added.
                    ArrayList<String> currentTCMappedCaseIds = new ArrayList<String>(
                            SetToCaseMapFactory
                            .getTCaseCaseIdsForTestSetBySetId(
                                    session, testSetId));
                    // for pre-condition cycle check
                    ArrayList<String> casePreConditionsMap = new ArrayList<String>();
                    ArrayList<String> errorStrings = new ArrayList<String>();
                    Long baselineTestId = null;
                    String tsAutoType = null;
                    // The suite's automation type is known only when the suite has a configuration
                    // version. Otherwise the suite configuration is never applied below.
                    if (TestSetEntity.getTestConfigurationVersion() != null) {
                        tsAutoType = TestSetEntity
                                .getTestConfigurationVersion()
                                .getTestConfiguration().getAutoType()
                                .getDomainId();
                    }
                    LOGGER.debug("tsAutoType" + tsAutoType);
                    while (itr.hasNext()) {
                        preConditionsList = new ArrayList();
                        caseIdsList = new ArrayList<String>();
                        TestCaseVersion newTCaseVersion = (TestCaseVersion) itr
                                .next();
                        preConditionMissing = false;
                        caseIdsList.add(newTCaseVersion.getTestCase()
                                .getCaseId());
                        preConditionsList.add(newTCaseVersion.getTestCase()
                                .getCaseId());

                        baselineTestId = null;

                        // check if Baseline selected for this testcaseversion
                        if (tcVO.getTestCaseBaseLineMap().containsKey(
                                newTCaseVersion.getId().toString())
                                && !"".equals(tcVO.getTestCaseBaseLineMap().get(
                                        newTCaseVersion.getId().toString()))) {
                            baselineTestId = Long.valueOf((String) tcVO
                                    .getTestCaseBaseLineMap().get(
                                            newTCaseVersion.getId().toString()));
                        }

                        // All new case ids in the batch are passed, so a pre-condition that is
                        // itself being added in this call counts as present. Messages are appended
                        // to `errorStrings`.
                        preConditionMissing = checkIfPreConditionsMissing(
                                session, newTCaseVersion.getTestCase()
                                .getCaseId(), currentTCMappedCaseIds,
                                newTestCase_CaseIdsList, casePreConditionsMap,
                                errorStrings, casesMissingPreConditions,
                                baselineTestId, false, qvo.getProjectId());
                        if (!preConditionMissing) {
                            // Accepted version ids build up as `",id1,id2"`, following the same
                            // leading-comma convention as above.
                            finalTestCase = finalTestCase + ','
                                    + newTCaseVersion.getId();
                            if (newTCaseVersion.getAutoScriptType() == null) {
                                // do nothing
                            } else {
                                String automationType = newTCaseVersion
                                        .getAutoScriptType().getDomainId();
                                // Only RAFT (prefix match) and QTP versions get the suite
                                // configuration. Only RAFT versions also record a data row number.
                                if (automationType.indexOf(
                                        "AUTO-TYPE-RAFT-") != -1
                                        || automationType
                                        .equals("AUTO-TYPE-QTP")) {
                                    if (automationType
                                            .indexOf("AUTO-TYPE-RAFT-") != -1) {
                                        versionDataRowMap.put(newTCaseVersion
                                                .getId().toString(),
                                                newTCaseVersion.getDataRowNo());
                                    }
                                    // insert config value if tcv raft and test
                                    // set are same
                                    if (tsAutoType != null
                                            && automationType
                                            .equals(tsAutoType)) {
                                        versionConfigMap
                                                .put(newTCaseVersion
                                                        .getId()
                                                        .toString(),
                                                        TestSetEntity
                                                        .getTestConfigurationVersion()
                                                        .getId());
                                    }
                                    // insert config value if tcv is
                                    // of type raft and the config's
                                    // scope flag is not "P"
                                    if ((automationType
                                            .indexOf("AUTO-TYPE-RAFT-") != -1)
                                            && newTCaseVersion
                                            .getTestConfigurationVersion() != null
                                            && !"P"
                                            .equals(newTCaseVersion
                                                    .getTestConfigurationVersion()
                                                    .getTestConfiguration()
                                                    .getScopeFlag())) {
                                        versionConfigMap
                                                .put(newTCaseVersion
                                                        .getId()
                                                        .toString(),
                                                        newTCaseVersion
                                                        .getTestConfigurationVersion()
                                                        .getId());
                                    }
                                } else if ((automationType
                                        .equals("AUTO-TYPE-JUNIT") || automationType
                                        .equals("AUTO-TYPE-SOAPUI"))
                                        && newTCaseVersion
                                        .getTestConfigurationVersion() != null) {
                                    versionConfigMap.put(newTCaseVersion
                                            .getId().toString(),
                                            newTCaseVersion
                                            .getTestConfigurationVersion()
                                            .getId());
                                }
                            }
                            LOGGER.debug("newTestCaseIds_seq in if part of pre condition"
                                    + newTestCaseIds_seq.length);
                        } else {

                            LOGGER.debug("Pre-Conditions missing to Test '"
                                    + newTCaseVersion.getTestCase().getCaseId());
                            LOGGER.debug("newTestCaseIds_seq in else part of pre condition"
                                    + newTestCaseIds_seq.length);
                            // The rejected case is dropped from `testCaseIdList` so that list
                            // stays in step with `finalTestCase`. Only the first matching entry is
                            // removed.
                            if (testCaseIdList != null
                                    && !testCaseIdList.isEmpty()) {
                                for (int l = 0; l < testCaseIdList.size(); l++) {
                                    if (newTCaseVersion.getTestCase().getCaseId()
                                            .equals(testCaseIdList.get(l))) {
                                        testCaseIdList.remove(l);
                                        LOGGER.debug("@Pre-Conditions missing"
                                                + testCaseIdList.size());
                                        break;
                                    }
                                }

                            }
                        }

                    }
                    // Pre-condition messages are collected here and rendered at the end, after any
                    // assignment errors.
                    preConditionsErrorsList.addAll(errorStrings);
                    LOGGER.debug("Pre-Conditions Checking End.");

                }

                LOGGER.debug("finalTestCase" + finalTestCase);
                String[] finalTestCaseVersionIds = finalTestCase.split(",");
                LOGGER.debug("finalTestCaseVersionIds" + finalTestCaseVersionIds
                        + " " + finalTestCaseVersionIds.length);
                finalBlTestCaseIds = new ArrayList<Long>();
                Long signOffStartState = null;

                // The first state of type `"S"` in the sign-off workflow becomes the initial
                // sign-off state of each new link. If there is none, it stays null.
                List signOffStatusList = DomainValuesFactory
                        .loadAllValuesBasedOnStateType(session,
                                "SIGN-OFF-STATUS",
                                tcVO.getProjectId(), "S");
                if (signOffStatusList != null && signOffStatusList.size() != 0) {
                    Object[] objectSignOff = (Object[]) signOffStatusList.get(0); // first entry
                    signOffStartState = new Long(objectSignOff[0].toString());
                }

                // This starts at index 1 to skip the empty entry produced by the leading comma.
                for (int i = 1; i < finalTestCaseVersionIds.length; i++) {
                    LOGGER.debug("finalTestCaseVersionIds[" + i + "]: "
                            + finalTestCaseVersionIds[i]);
                    if (tcVO.getTestCaseBaseLineMap().containsKey(
                            finalTestCaseVersionIds[i])) {
                        LOGGER.debug("tcVO.getTestCaseBaseLineMap().containsKey(finalTestCaseVersionIds[i]): "
                                + tcVO.getTestCaseBaseLineMap().containsKey(
                                        finalTestCaseVersionIds[i]));
                        if (!"".equals(tcVO.getTestCaseBaseLineMap().get(
                                finalTestCaseVersionIds[i]))) {
                            finalBlTestCaseIds.add(Long.valueOf((String) tcVO
                                    .getTestCaseBaseLineMap().get(
                                            finalTestCaseVersionIds[i])));
                        }
                        LOGGER.debug("finalBlTestCaseIds: "
                                + finalBlTestCaseIds);
                    }
                }

                if (finalBlTestCaseIds.size() != 0) {
                    testCaseBaseLineIds = BLTestCaseFactory
                            .findTestCaseVersionAndBaselineId(session,
                                    finalBlTestCaseIds);
                }

                // Rows are `[testCaseVersionId, baselineId]` and are keyed by version id as a
                // string to match the other per-version maps.
                if (testCaseBaseLineIds != null) {
                    Iterator itr = testCaseBaseLineIds.iterator();
                    while (itr.hasNext()) {
                        Object[] obj = (Object[]) itr.next();
                        versionBaseLineMap.put(obj[0].toString(), obj[1]
                                .toString());
                    }

                    LOGGER.debug("testCaseVersionTestCaseBaseLineMap: "
                            + versionBaseLineMap);
                }

                // if NP inserted in between some other test cases are already present,
                // update their sequence no
                SetToCaseMapFactory.reorderSequenceOfExistingTC(session,
                        testSetId, startSeq, nextPageSeq, new Long(
                                finalTestCaseVersionIds.length - 1), false);

                Timestamp linked_on = new Timestamp(System.currentTimeMillis());
                Long linked_by = creator.getId();

                if (finalTestCaseVersionIds.length != 0) {
                    SetToCaseMapFactory.mapTestCasesToTestSet(session,
                            finalTestCaseVersionIds, testCaseIdList, startSeq,
                            testSetId, setToCaseMapStatusid, lastRunStatusid,
                            linked_on, versionBaseLineMap, signOffStartState,
                            linked_by, versionDataRowMap, versionConfigMap, false);
                }

                // Flushed so that the count and id queries in the suite-wide assignment below see
                // the newly inserted links.
                session.flush();
            }

            assignedToMap = tcVO.getAssignedToMap();

            String assignedTo = null;
            // In suite-wide mode, the caller's map is replaced. Every link in the suite gets the
            // tester list stored under key `"0"`.
            if (testSuiteAssignTesters) {
                Map<String, String> assignedToMapforSuite = tcVO
                        .getAssignedToMap();
                int count = SetToCaseMapFactory.getTotalCountOfTestCasesForSet(
                        session, testSetId);
                List setTocaseMaps = SetToCaseMapFactory
                        .findStcmIdsForAssignTesters(session, testSetId);

                assignedToMap = new HashMap<String, String>();
                LOGGER.debug(setTocaseMaps.size() + "setTocaseMaps.size()");
                // When nothing is linked, or some links cannot take testers, a message is added.
                // These messages get a number and newline only when pre-condition errors also
                // exist.
                if (count == 0) {
                    if (preConditionsErrorsList.size() > 0) {
                        errorString = errorString + errorSLNo++ + "." + " ";
                    }

                    errorString = errorString
                            + ALMApplicationProperties.NO_TESTS_IN_TEST_SUITE;

                    if (preConditionsErrorsList.size() > 0) {
                        errorString = errorString
                                + ALMApplicationProperties.MAP_TESTS_NEWLINE;
                    }
                } else if (setTocaseMaps.size() < count) {
                    if (preConditionsErrorsList.size() > 0) {
                        errorString = errorString + errorSLNo++ + "." + " ";
                    }
                    errorString = errorString
                            + ALMApplicationProperties.NO_TESTERS_FOR_MULTI_ENTITY_TEST_CASE;
                    if (preConditionsErrorsList.size() > 0) {
                        errorString = errorString
                                + ALMApplicationProperties.MAP_TESTS_NEWLINE;
                    }
                }

                for (int k = 0; k < setTocaseMaps.size(); k++) {

                    LOGGER.debug(setTocaseMaps.get(k).getClass());
                    Long stcm = (Long) setTocaseMaps.get(k);
                    LOGGER.debug(stcm + "STCM ID");
                    LOGGER.debug(assignedToMapforSuite.get("0")
                            + "assigned Ids for test suite assign");
                    assignedToMap.put(stcm.toString(),
                            assignedToMapforSuite.get("0"));

                }
            }

            // When some requested cases were already linked, this branch only reports them and
            // validates user ids. No insert, delete or flag lists are built here.
            if (tsetToTcaseList != null && !tsetToTcaseList.isEmpty()) {
                if (preConditionsErrorsList.size() > 0) {
                    errorString = errorString + errorSLNo++ + "." + " ";
                }
                errorString = errorString + "Test Case(s) "
                        + tsetToTcaseList_caseId + " has already been linked.";

                if (preConditionsErrorsList.size() > 0) {
                    errorString = errorString
                            + ALMApplicationProperties.MAP_TESTS_NEWLINE;
                }

                LOGGER.debug("####errorString" + errorString);

                if (assignedToMap != null) {
                    Iterator iterator = assignedToMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String caseId = (String) entry.getKey();
                        LOGGER.debug("####caseId: " + caseId);
                        // A null value keeps the `assignedTo` from the previous entry.
                        if (entry.getValue() != null) {
                            assignedTo = (String) entry.getValue().toString();
                        }
                        for (int k = 0; k < tsetToTcaseList_verId.size(); k++) {
                            if (!caseId
                                    .equalsIgnoreCase(tsetToTcaseList_caseId
                                            .get(k).toString())) {
                                newAssignedToMap.put(caseId, assignedTo);
                                // For preventing invalid user id to be inserted
                                if (assignedTo != null
                                        && !"".equals(assignedTo)) {
                                    // Every id in the CSV must resolve to an existing user.
                                    // Otherwise the whole call fails and is wrapped as
                                    // `StestSystemException`.
                                    String[] str = assignedTo.split(",");
                                    Long[] strLong = new Long[str.length];
                                    strLong = ReqAndTestCaseServiceUtilities
                                            .convertStringArrayToLongArray(str);
                                    int count = AppUserFactory
                                            .validateUsersInCsv(session,
                                                    strLong);
                                    if (str.length != count) {
                                        throw new IllegalArgumentException(
                                                "User Validation failed!");
                                    }
                                }
                            } else {
                                LOGGER.debug("duplicate entry with versionid, assignedTo: "
                                        + assignedTo);
                            }
                        }
                    }
                }
            } else {

                LOGGER.debug("no repeated TestCases.");

                // New TC's to assign
                if (assignedToMap != null) {
                    Iterator iterator = assignedToMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String stcmId = (String) entry.getKey();
                        LOGGER.debug("####stcmId: " + stcmId);
                        assignedTo = (String) entry.getValue().toString();
                        LOGGER.debug("####assignedTo: " + assignedTo);

                        List userIdToInsert = null;
                        List userIdToDelete = null;
                        // An empty value means "no testers". Nothing is inserted, but deletions
                        // and the N flag still apply unless bulk mode is on.
                        if (!assignedTo.equalsIgnoreCase("")) {

                            String[] str = assignedTo.split(",");
                            newAssignedToMap.put(stcmId, assignedTo);
                            // For preventing invalid user id to be inserted
                            Long[] strLong = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(str);
                            int count = AppUserFactory
                                    .validateUsersInCsv(session, strLong);
                            LOGGER.debug(str.length + "Str.LENGTH" + " "
                                    + count + " COUNT");
                            if (str.length != count) {
                                throw new IllegalArgumentException(
                                        "User Validation failed!");
                            }
                            userIdToInsert = (ArrayList) StepToUserMapFactory
                                    .findUsersToBeInserted(session, null,
                                            new Long(stcmId), assignedTo);
                        }
                        // Bulk assignment only adds testers, so existing assignees are left in
                        // place.
                        if (!bulkAssignTesters) {
                            userIdToDelete = (ArrayList) StepToUserMapFactory
                                    .findUsersToBeDeleted(session, null,
                                            new Long(stcmId), assignedTo);
                        }

                        if (userIdToInsert != null
                                && userIdToInsert.size() != 0) {
                            userListForInsert = getStepToUserVOFromList(new Long(
                                    stcmId), null, userIdToInsert,
                                    userListForInsert);
                        }

                        if (userIdToDelete != null
                                && userIdToDelete.size() != 0) {
                            userListForDelete = getStepToUserVOFromList(new Long(
                                    stcmId), null, userIdToDelete,
                                    userListForDelete);
                        }

                        // flag to be put as NO
                        if (assignedTo.equalsIgnoreCase("")) {
                            if (!bulkAssignTesters) {
                                // The `contains` checks keep each map id at most once in the flag
                                // CSVs.
                                if (!mapIdListForFlagN.contains(stcmId)) {
                                    mapIdListForFlagN.add(stcmId);
                                }



                            }
                            // flag to be put as YES
                        } else if (userIdToInsert != null
                                && userIdToInsert.size() != 0) {
                            if (!mapIdListForFlagY.contains(stcmId)) {
                                mapIdListForFlagY.add(stcmId);
                            }
                        }
                    }
                }
            }

            // ------- for step and assignedto executor-------
            if (tcVO.getStepAssignedToMap() != null) {

                stepAssignedToMap = tcVO.getStepAssignedToMap();

                Iterator iterator = stepAssignedToMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String mapId = (String) entry.getKey();
                    LOGGER.debug("####mapId: " + mapId);
                    Map<String, String> stepAssignedToMapInner = (Map<String, String>) entry
                            .getValue();
                    LOGGER.debug("####stepId,assignedTo: "
                            + stepAssignedToMapInner);
                    Iterator itr = stepAssignedToMapInner.entrySet().iterator();
                    while (itr.hasNext()) {
                        Map.Entry entry1 = (Map.Entry) itr.next();
                        String stepId = (String) entry1.getKey();
                        LOGGER.debug("####stepId: " + stepId);
                        String stepAssignedTo = (String) entry1.getValue()
                                .toString();
                        LOGGER.debug("####stepassignedTo: " + stepAssignedTo
                                + "stepAssignedTo != 0 " + stepAssignedTo
                                .equalsIgnoreCase(""));

                        List userIdToInsert = null;
                        List userIdToDelete = null;
                        if (!stepAssignedTo.equalsIgnoreCase("")) {
                            String[] strAssignedTo = stepAssignedTo.split(",");
                            Long[] strLong = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(strAssignedTo);
                            int count = AppUserFactory
                                    .validateUsersInCsv(session, strLong);
                            LOGGER.debug(strAssignedTo.length
                                    + "strAssignedTo.LENGTH" + " " + count
                                    + " COUNT");
                            if (strAssignedTo.length != count) {
                                throw new IllegalArgumentException(
                                        "User Validation failed!");
                            }

                            userIdToInsert = (ArrayList) StepToUserMapFactory
                                    .findUsersToBeInserted(session, new Long(
                                            stepId), new Long(mapId),
                                            stepAssignedTo);
                        }
                        userIdToDelete = (ArrayList) StepToUserMapFactory
                                .findUsersToBeDeleted(session, new Long(stepId),
                                        new Long(mapId), stepAssignedTo);

                        if (userIdToInsert != null
                                && userIdToInsert.size() != 0) {
                            userListForInsert = getStepToUserVOFromList(new Long(
                                    mapId), new Long(stepId), userIdToInsert,
                                    userListForInsert);
                        }

                        if (userIdToDelete != null
                                && userIdToDelete.size() != 0) {
                            userListForDelete = getStepToUserVOFromList(new Long(
                                    mapId), new Long(stepId), userIdToDelete,
                                    userListForDelete);
                        }

                        // An emptied step sets the link's flag to N, even if another step of the
                        // same link sets it to Y.
                        if (stepAssignedTo.equalsIgnoreCase("")) {
                            // flag to be put as NO
                            if (!mapIdListForFlagN.contains(mapId)) {
                                mapIdListForFlagN.add(mapId);
                            }
                        } else {
                            // flag to be put as YES
                            if (userIdToInsert != null
                                    && userIdToInsert.size() != 0) {
                                if (!mapIdListForFlagY.contains(mapId)) {
                                    mapIdListForFlagY.add(mapId);
                                }
                            }
                        }
                    }
                }

            }
            // ------- for step and assignedto executor-------

            if (tcVO.getDataRowNoMap() != null) {
                Map dataRowNumMap = tcVO.getDataRowNoMap();
                if (dataRowNumMap.size() != 0) {
                }
                SetToCaseMapFactory.insertDataRowNo(session, dataRowNumMap);
            }

            if (tcVO.getConfigMap() != null) {
                Map configurationMap = tcVO.getConfigMap();
                if (configurationMap.size() != 0) {
                }
                SetToCaseMapFactory.insertConfiguration(session, configurationMap);
            }

            LOGGER.debug(userListForInsert.size() + "userListForInsert.size()"
                    + " ");
            // Users are inserted before notifying, and notifications are built from the suite's
            // release details.
            if (userListForInsert.size() != 0) {
                SetToCaseMapFactory.addAssignedUsers(session, userListForInsert);

                // notify the newly assigned users
                releaseDetailsList = NotificationFactory.getReleaseActivityTestSuitNamesByTestSuitId(
                                session, testSetId);
                notificationText = getTextForNotification(session,
                        releaseDetailsList, null);
                addNotification(session, userListForInsert, notificationText,
                        releaseDetailsList, qvo.getProjectId());
            }

            LOGGER.debug(userListForDelete.size() + "userListForDelete.size()"
                    + " ");
            // Removed assignees have their notifications deleted along with the assignments.
            if (userListForDelete.size() != 0) {
                SetToCaseMapFactory
                        .removeAssignedUsers(session, userListForDelete);

                deleteNotification(session, userListForDelete);
            }

            // The N flags are written before the Y flags. A map id in both lists therefore ends up
            // Y.
            if (mapIdListForFlagN.size() != 0) {

                String noFlagCsv = listToCsv(mapIdListForFlagN);
                LOGGER.debug("SET N for assigned to flag " + noFlagCsv);
                SetToCaseMapFactory.updateAssignedTesterFlagN(session, noFlagCsv);
            }

            if (mapIdListForFlagY.size() != 0) {
                String yesFlagCsv = listToCsv(mapIdListForFlagY);
                LOGGER.debug("SET Y for assigned to flag " + yesFlagCsv);
                SetToCaseMapFactory.updateAssignedTesterFlagY(session, yesFlagCsv);
            }

            // Flushed before the suite is reloaded and stamped as modified.
            session.flush();

            // Pre-condition errors come last, under one numbered heading, each as a tab-indented
            // sub-item numbered from 1.
            if (preConditionsErrorsList.size() > 0) {
                errorString = errorString + errorSLNo++ + "." + " ";
                errorString = errorString
                        + ALMApplicationProperties.MAP_TESTS_TESTSUITE_MISSING_PRECONDITIONS_ERROR_PREFIX;
                errorString = errorString
                        + ALMApplicationProperties.MAP_TESTS_NEWLINE;
                Iterator preConErrItr = preConditionsErrorsList.iterator();
                int errorPreConditionSLNo = 1;
                while (preConErrItr.hasNext()) {
                    errorString = errorString
                            + ALMApplicationProperties.MAP_TESTS_HORIZONTALTAB;
                    errorString = errorString + errorPreConditionSLNo++ + "."
                            + " ";
                    errorString = errorString + preConErrItr.next().toString();
                    errorString = errorString
                            + ALMApplicationProperties.MAP_TESTS_NEWLINE;
                }
            }

            // The suite is reloaded after the flushes and stamped with the creator and the current
            // time.
            TestSet tSet = TestSetFactory.findByPrimaryKey(session, testSetId);

            tSet.setLastModifiedBy(creator);
            tSet.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));

            session.save(tSet);
        } catch (AuthorizationFailedException ex) {

            HashMap<String, String> labelMap = new HashMap<String, String>();

            labelMap.put("entityName", entityTypeLabel);
            String msg = "alm.req.errors.userNotAuthorizedToUpdateNode";
            msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
            // The original exception is kept as the cause. Only the message is replaced with the
            // labelled text.
            throw new AuthorizationFailedException(msg, ex);
        } catch (StestException se) {
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleMapAllTestCasesToTestSet");
            throw se;
        } catch (Throwable th) {
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleMapAllTestCasesToTestSet");
            throw new StestSystemException(th);
        } finally {
            LOGGER.debug("ReleaseServiceBeanImpl->handleMapAllTestCasesToTestSet");
        }
        // An empty string means every requested case was linked without issue.
        return errorString;

    }



}
