package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.BookmarksVO;
import com.tcs.stest.alm.vo.EntityLabelsVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfoCategory;
import com.tcs.stest.base.entity.CustomFieldInfoCategoryFactory;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.CustomFieldCategoryDataVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    @Override
    protected TestCaseDetailsCrudVO handleGetBasicDetailsForTestCase(Session session,
            TenantVO tenantVO,
            Long testCaseVersionId,
            MasterDataQueryVO queryVO) {
        StestLogger.startMethodInstrument(getClass().getName(), "handleGetBasicDetailsForTestCase");
        TestCaseDetailsCrudVO detailsCrudVO = null;
        try {
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            boolean readOnly = queryVO.isReadOnly();

            Long projectId = queryVO.getProjectId();

            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");

            ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId,
                    "testCaseVersionId");
            LOGGER.debug("testCaseVersionId " + testCaseVersionId);
            TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,
                    testCaseVersionId);
            if (testCaseVersion == null) {
                throw new IllegalStateException("No testCaseVersion found for testCaseVersionId: "
                        + testCaseVersionId);
            }
            TestCase testCase = testCaseVersion.getTestCase();
            String caseId = testCase.getCaseId();
            Team team = testCase.getTeam();
            Long teamId = team.getId();
            DomainValues typeDV = testCase.getType();
            DomainValueVO typeDomainValueVO = getMinimalDetails(typeDV);
            DomainValues status = testCaseVersion.getStatus();
            TestCaseVersion workingVersion = testCase.getWorkingVersion();
            TestCaseVersion uncommittedVersion = testCase.getUncommittedVersion();
            Long workingVersionId = workingVersion.getId();
            Long uncommittedVersionId = (uncommittedVersion != null) ? uncommittedVersion.getId()
                    : null;

            // Authorize for READ actions.
            String userId = queryVO.getUserId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);

            LOGGER.debug("Getting lock status for user " + userId + " for test case " + caseId);

            boolean bypassAuthorization = readOnly || queryVO.isMinimumDetails();

            List<String> authorizedActions = null;
            LOGGER.debug("bypassAuthorization for test:" + bypassAuthorization);
            PermissionVO permissionVO = null;
            if (!bypassAuthorization) {

                // Check the lock status.
                String locked = testCase.getLocked();
                AppUser lockedBy = testCase.getLockedBy();
                Long lockedByUserPK = (lockedBy != null) ? lockedBy.getId()
                        : null;
                Long userPK = appUser.getId();
                if (!((testCaseVersionId.equals(workingVersionId)) || (testCaseVersionId
                        .equals(uncommittedVersionId)))
                        || (("Y".equals(locked)) && userPK
                                .equals(lockedByUserPK) && testCaseVersionId
                                .equals(workingVersionId))) {
                    bypassAuthorization = true;
                } else {
                    permissionVO = authorizeUser(session,
                            tenantVO,
                            testCase,
                            testCaseVersion,
                            appUser,
                            projectId,
                            readOnly,
                            queryVO);
                    authorizedActions = permissionVO.getAuthorizedActions();

                }
            }
            if (bypassAuthorization
                    || ((authorizedActions != null) && (!authorizedActions.isEmpty()))) {
                detailsCrudVO = new TestCaseDetailsCrudVO();
                // check the flag, if eMailFlag present then set the attachment
                // details
                LOGGER.debug("queryVO.isEmailFlag():" + queryVO.isEmailFlag());
                if (queryVO.isEmailFlag()) {

                    AttachmentVO attachmentVO = new AttachmentVO();
                    attachmentVO.setEntityId(testCaseVersionId);
                    attachmentVO.setEmailFlag(queryVO.isEmailFlag());
                    attachmentVO.setImportObjectFlag("N");
                    attachmentVO.setEntityType("TestCase");
                    AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();

                    // Setting attachments
                    List attachmentDetails = (List) attachmentService
                            .handleGetAttachments(session,
                                    tenantVO,
                                    attachmentVO);
                    detailsCrudVO.setAttachmentLocation(attachmentDetails);
                    LOGGER.debug("test design  attachment details"
                            + detailsCrudVO.getAttachmentLocation());

                    // Setting screen shots
                    attachmentVO.setImageFlag("Y");
                    List screenshotDetails = (List) attachmentService
                            .handleGetAttachments(session,
                                    tenantVO,
                                    attachmentVO);
                    detailsCrudVO.setScreenshotLocation(screenshotDetails);
                    LOGGER.debug("test design screenshotDetails "
                            + detailsCrudVO.getScreenshotLocation());

                }
                boolean workflowActiveForThisTestCase = false;

                detailsCrudVO.setWorkflowActive(workflowActiveForThisTestCase);
                detailsCrudVO.setWorkflowDetails((permissionVO != null) ? permissionVO
                        .getWorkflowDetails() : null);
                detailsCrudVO.setRbacPermission(permissionVO);
                detailsCrudVO.setCaseId(caseId);
                detailsCrudVO.setVersionId(testCaseVersionId);
                detailsCrudVO.setCasePk(testCase.getId());
                detailsCrudVO.setName(testCaseVersion.getName());
                detailsCrudVO.setPreRequisites(testCaseVersion.getPreRequisites());
                detailsCrudVO.setPostConditions(testCaseVersion.getPostCondition());
                detailsCrudVO.setDescription(testCaseVersion.getDescription());
                detailsCrudVO.setTeamId(teamId);

                detailsCrudVO.setComments(testCaseVersion.getComments());
                detailsCrudVO.setCreatedBy(testCaseVersion.getCreatedBy().getName());
                detailsCrudVO.setLastUpdatedOn(testCaseVersion.getLastUpdatedOn());

                detailsCrudVO.setLastUpdatedOnFormattedStr(DateTimeUtilities.formatDateTimeForUser(userSettings,
                        testCaseVersion.getLastUpdatedOn()));

                DomainValues domainValuesEntity = testCaseVersion.getCaseType();
                DomainValueVO domainValueVO = getMinimalDetails(domainValuesEntity);
                detailsCrudVO.setCaseType(domainValueVO);

                // baseline start
                String baselineIDs = null;
                String baselineIdStr = null;
                List baselineIds = null;

                baselineIds = BLTestCaseFactory.getBaselineIds(session, testCaseVersion.getId());

                if (baselineIds != null && !baselineIds.isEmpty()) {
                    LOGGER.debug("inside " + baselineIdStr);

                    String baselineToStr = baselineIds.toString();
                    int index = baselineToStr.indexOf('[');
                    int endIndex = baselineToStr.indexOf(']');
                    String baselineToStr1 = baselineToStr
                            .substring((index + 1), // +1 for character after
                                                    // open braces
                                    endIndex);
                    baselineIdStr = baselineToStr1;
                    LOGGER.debug("baselineIdstr " + baselineIdStr);
                }
                // baseline end

                AppUser testCaseCreatedBy = testCase.getCreatedBy();
                Timestamp testCaseCreatedOn = testCase.getCreatedOn();

                AppUser lastUpdatedBy = null;
                lastUpdatedBy = testCaseVersion.getLastUpdatedBy();

                AppUserVO testCaseCreatedByVO = new AppUserVO();
                testCaseCreatedByVO.setId(testCaseCreatedBy.getId());
                testCaseCreatedByVO.setName(testCaseCreatedBy.getName());
                testCaseCreatedByVO.setUserId(testCaseCreatedBy.getUserId());

                AppUserVO lastUpdatedByVO = new AppUserVO();
                lastUpdatedByVO.setName(lastUpdatedBy.getName());
                lastUpdatedByVO.setUserId(lastUpdatedBy.getUserId());

                // Now set the page data...
                detailsCrudVO.setType(typeDomainValueVO);
                detailsCrudVO.setTestCaseCreatedBy(testCaseCreatedByVO);
                detailsCrudVO.setLastUpdatedBy(lastUpdatedByVO);
                detailsCrudVO.setTestcaseCreatedOn(testCaseCreatedOn);
                detailsCrudVO.setTestcaseCreatedOnFormattedStr(DateTimeUtilities
                        .formatDateTimeForUser(userSettings,
                                testCaseCreatedOn));

                LOGGER.debug("detailsCrudVO.setTestcaseCreatedOnFormattedStr:"
                        + detailsCrudVO.getTestcaseCreatedOnFormattedStr());

                String defaultUserTimeZoneId = StestUtilities.getPropertyValue(session, "default.user.time.zone");
                LOGGER.debug("defaultUserTimeZoneId:" + defaultUserTimeZoneId);
                String createdOnWithtimeZone = detailsCrudVO.getTestcaseCreatedOnFormattedStr() + " "
                        + defaultUserTimeZoneId;
                LOGGER.debug("createdOnWithtimeZone:" + createdOnWithtimeZone);
                detailsCrudVO.setTestCaseCreatedOnWithTimeZone(createdOnWithtimeZone);

                detailsCrudVO.setBaselineIds(baselineIdStr);
                LOGGER.debug("baselineIdstr 3nds " + detailsCrudVO.getBaselineIds());

                domainValuesEntity = testCaseVersion.getCasePriority();
                domainValueVO = getMinimalDetails(domainValuesEntity);
                detailsCrudVO.setCasePriority(domainValueVO);

                domainValueVO = getMinimalDetails(status);
                Character eSignFlag = (status.getFlag1() != null) ? status.getFlag1() : null;
                LOGGER.debug(eSignFlag + " status Text1" + status.getText1());
                domainValueVO.setEsignatureFlag(eSignFlag);
                domainValueVO.setEsignatureText(status.getText1());
                detailsCrudVO.setStatus(domainValueVO);

                // auto script type
                DomainValues autoScriptType = testCaseVersion.getAutoScriptType();

                LOGGER.debug("Auto Script Type: " + autoScriptType);
                if (autoScriptType != null) {
                    LOGGER.debug("Auto Script Type: " + autoScriptType);

                    domainValueVO = getMinimalDetails(autoScriptType);
                    detailsCrudVO.setAutoScriptType(domainValueVO);

                }

                // Load Test Config details
                TestConfigurationVersion testConfigVersion = testCaseVersion
                        .getTestConfigurationVersion();
                TestConfigVO testConfigVO = null;
                if (testConfigVersion != null) {
                    testConfigVO = new TestConfigVO();
                    testConfigVO.setId(testConfigVersion.getId());
                    testConfigVO.setName(testConfigVersion.getName());
                    detailsCrudVO.setTestConfig(testConfigVO);
                }

                detailsCrudVO.setVersionNo(testCaseVersion.getVersionNo());
                detailsCrudVO.setWorkingVersionFlag(workingVersionId
                        .equals(testCaseVersionId));
                boolean uncommitted = testCaseVersionId
                        .equals(uncommittedVersionId);
                detailsCrudVO.setUncommittedVersionFlag(uncommitted);

                TestCaseVersion publishedVersion = testCase.getActiveVersion();
                if (publishedVersion != null) {
                    detailsCrudVO.setPublishedVersionFlag(testCaseVersionId
                            .equals(publishedVersion.getId()));
                }

                /*
                 * Bookmark lookup by user id and test case id
                 */

                Long bookmarkId = null;
                LOGGER.debug("user id " + appUser.getId());
                LOGGER.debug("tcase id " + caseId);
                // Checking Bookmark
                SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
                BookmarksVO bookmarksVO = sharedService.handleCheckBookmarkExists(session,
                        appUser.getId(),
                        testCase.getCaseId(),
                        projectId,
                        "ENTITY_TYPE_TESTCASE");

                if (bookmarksVO != null && bookmarksVO.getId() != null) {
                    bookmarkId = bookmarksVO.getId();
                }
                LOGGER.debug("bookmark id " + bookmarkId);

                if (bookmarkId == null) {
                    detailsCrudVO.setBookmarked(false);
                } else {
                    detailsCrudVO.setBookmarked(true);
                }

                String versionNo = testCaseVersion.getVersionNo();
                String isLocked = testCase.getLocked();
                String createdBy = testCase.getCreatedBy().getId().toString();
                String stateType = status.getStateType();
                LOGGER.debug("versionNo>>>" + versionNo);
                LOGGER.debug("isLocked>>>" + isLocked);
                LOGGER.debug("createdBy>>>" + createdBy);
                LOGGER.debug("stateType>>>" + stateType);
                LOGGER.debug("appUser Id>>>" + appUser.getId().toString());
                // Draft and lock status
                detailsCrudVO.setDraftedByMe(false);
                detailsCrudVO.setLockedByMe(false);
                detailsCrudVO.setLockedByOther(false);
                if (!readOnly && (testCaseVersionId.equals(workingVersionId)
                        || testCaseVersionId
                                .equals(uncommittedVersionId))) {
                    if (versionNo == null && createdBy.equals(appUser.getId().toString())) {
                        detailsCrudVO.setDraftedByMe(true);

                    }

                    if (versionNo != null && isLocked != null) {
                        if (isLocked.equals("Y")) {
                            String lockedBy = testCase.getLockedBy().getId().toString();
                            LOGGER.debug("lockedBy>>>" + lockedBy);
                            if (lockedBy.equals(appUser.getId().toString())) {
                                detailsCrudVO.setLockedByMe(true);
                                detailsCrudVO.setWorkingVersionFlag(false);
                            } else {
                                detailsCrudVO.setLockedByOther(true);
                                detailsCrudVO.setLockedByUserId(testCase
                                        .getLockedBy().getUserId());
                                LOGGER.debug("LockedByUserId>>>"
                                        + testCase.getLockedBy().getUserId());
                                detailsCrudVO
                                        .setLockedByUserName(testCase
                                                .getLockedBy().getName());
                                LOGGER.debug("LockedByUserName>>>"
                                        + testCase.getLockedBy().getName());
                                if (stateType.equals("B")) {
                                    detailsCrudVO.setBaselineState(true);
                                }
                            }
                        } else {
                            if (stateType.equals("B")) {
                                detailsCrudVO.setBaselineState(true);
                            }
                        }
                    }// end of--- if (versionNo != null && isLocked !=
                     // null)
                }
                else {
                    // if viewing BaseLines then do this.
                    if (stateType.equals("B")) {
                        detailsCrudVO.setBaselineState(true);
                    }
                }
                // get tagged labels for a test case

                EntityLabelsVO entityLabelsVO = null;
                if (queryVO.getBlCasePK() == null) {
                    entityLabelsVO = sharedService.fetchTaggedLabelsAndIds(session, testCase.getId(),
                            "ENTITY_TYPE_TESTCASE");
                } else {
                    LOGGER.debug("inside else of check in  handleGetBasicDetailsForTestCase "
                            + queryVO.getBlCasePK());
                    entityLabelsVO = sharedService.fetchTaggedLabelsAndIdsforBL(session, queryVO.getBlCasePK());
                }

                detailsCrudVO.setTaggedLabelsArr(entityLabelsVO.getTaggedLabelsArr());

                /*
                 * Get workflow strict status for the current project
                 */

                Boolean workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session, projectId);

                detailsCrudVO.setWorkflowStrict(workflowStrict);

            }
            if (queryVO.isMinimumDetails()) {
                List custLabelVals = CustomFieldsFactory.getCustomFieldLabelsAndVals(
                        session,
                        projectId,
                        "ENTITY_TYPE_TESTCASE",
                        testCaseVersionId);
                LOGGER.debug("custLabelVals " + custLabelVals);

                CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
                if (!(custLabelVals.isEmpty())) {
                    int size = custLabelVals.size();
                    Object[] row = null;
                    String keyName = null;
                    String label = null;
                    String value = null;
                    HashSet<String> keys = new HashSet<String>();

                    String domainValuesForMulti = null;
                    String[] domainIdsForMulti = null;
                    boolean added = false;

                    EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
                    Map<String, CustomFieldDataVO> dataMap =
                            new LinkedHashMap<String, CustomFieldDataVO>();
                    entityCustomFieldVO.setCustomFieldDataVOMap(dataMap);
                    if (detailsCrudVO != null) {
                        detailsCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
                    }

                    CustomFieldDataVO customFieldDataVO = null;
                    for (int i = 0; i < size; i++) {
                        row = (Object[]) (Object[]) custLabelVals.get(i);
                        label = row[0].toString();
                        keyName = row[3].toString();

                        added = keys.add(keyName);

                        if (added) {
                            customFieldDataVO = new CustomFieldDataVO();
                            // each field starts without values of the previous one
                            domainValuesForMulti = null;
                            domainIdsForMulti = null;
                            value = (row[5] != null) ? row[5].toString() : null;
                            value = (value == null) ? ((row[6] != null) ? row[6].toString() : null)
                                    : value;
                            customFieldDataVO.setDomainValue(value);
                            /*
                             * Set the field type with each custom field and resolve the display value for
                             * MultiSelect, UserSelect and UserMultiSelect custom fields by their type.
                             */
                            if (row[6] != null) {
                                customFieldDataVO.setTaskCustomValue(row[6].toString());
                            }
                            if (row[8] != null) {
                                customFieldDataVO.setTaskCustomType(row[8].toString());
                            }
                            if (row[6] == null && customFieldDataVO.getTaskCustomType()
                                    .equalsIgnoreCase("MultiSelect")) {
                                if (value != null) {
                                    domainIdsForMulti = value.split(",");
                                }
                                if (domainIdsForMulti != null) {
                                    for (int j = 0; j < domainIdsForMulti.length; j++) {
                                        if (domainValuesForMulti == null) {
                                            domainValuesForMulti = DomainValuesFactory
                                                    .getValueByPrimaryKey(session,
                                                            new Long(domainIdsForMulti[j]));
                                        } else {
                                            domainValuesForMulti = domainValuesForMulti
                                                    + ','
                                                    + DomainValuesFactory.getValueByPrimaryKey(session,
                                                            new Long(domainIdsForMulti[j]));
                                        }
                                    }
                                }
                                customFieldDataVO.setTaskCustomValue(domainValuesForMulti);
                                LOGGER.debug("domainValuesForMulti" + domainValuesForMulti);
                            }
                            if (row[6] == null
                                    && (customFieldDataVO.getTaskCustomType().equalsIgnoreCase(
                                            "UserSelect") || customFieldDataVO
                                            .getTaskCustomType()
                                            .equalsIgnoreCase(
                                                    "UserMultiSelect"))) {
                                if (value != null) {
                                    domainValuesForMulti = service.getValueForAppUserIdArray(session, value);
                                }
                                customFieldDataVO
                                        .setTaskCustomValue(domainValuesForMulti);
                                LOGGER.debug("domainValuesForMulti" + domainValuesForMulti);
                            }

                            /*
                             * Attach the custom field group data, if the field belongs to a group.
                             */

                            CustomFieldInfoCategory customFieldInfoCategory = null;
                            CustomFieldCategoryDataVO customFieldCategoryDataVO = null;
                            if (row[9] != null) {
                                LOGGER.debug("Group whole" + row[9].toString());
                                Long groupId = new Long(row[9].toString());
                                customFieldCategoryDataVO = new CustomFieldCategoryDataVO();
                                if (groupId != null) {
                                    customFieldInfoCategory = CustomFieldInfoCategoryFactory
                                            .findByPrimaryKey(session, groupId);
                                    LOGGER.debug("Group ID " + groupId);
                                    LOGGER.debug("Group Label " + customFieldInfoCategory.getLabel());
                                    LOGGER.debug("Group Display order "
                                            + customFieldInfoCategory.getDisplayOrder().toString());
                                    customFieldCategoryDataVO.setCustomFieldCategoryInfoDbId(groupId);
                                    customFieldCategoryDataVO.setLabel(customFieldInfoCategory.getLabel());
                                    customFieldCategoryDataVO.setDisplayOrder(customFieldInfoCategory
                                            .getDisplayOrder());
                                }
                                customFieldDataVO.setCustomFieldCategoryDataVO(customFieldCategoryDataVO);
                            }

                            customFieldDataVO.setFieldName(label);
                            dataMap.put(keyName, customFieldDataVO);
                        }
                    }
                    LOGGER.debug("dataMap " + dataMap);
                }

            }

        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(getClass().getName(), "handleGetBasicDetailsForTestCase");
        }
        return detailsCrudVO;
    }

    private DomainValueVO getMinimalDetails(DomainValues domainValuesEntity) {
        DomainValueVO domainValueVO = new DomainValueVO();
        domainValueVO.setDomainId(domainValuesEntity.getDomainId());
        domainValueVO.setDomainValue(domainValuesEntity.getDomainValue());
        domainValueVO.setDomainValuePK(domainValuesEntity.getId());
        return domainValueVO;
    }

}
