package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.issue.IssueCommonFactory;
import com.tcs.stest.alm.entity.issue.IssueMapping;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.task.WorklogFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestListVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

    public static final Map ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();

    /**
     * Copies every attachment of the source acceptance test to the target. A new attachment row is
     * saved for each, then the whole folder on disk is copied, and nothing happens when the source
     * has no attachments.
     */
    private void copyAttachmentsForAcceptanceTest(Session session, AcceptanceTestVO acceptanceTestVO, Long sourceAcceptanceTestPk, Long targetAcceptanceTestPk)
            throws IOException, StestException {

        Collection attachments = AttachmentFactory.findAllAttachments(session, sourceAcceptanceTestPk);
        // create a folder on the perform master directory with the acceptance test ID and copy attachment will be done
        String masterDirLocn = null;
        File masterDir = null;
        String srcFolderPath = null;
        String newFolderPath = null;
        if (attachments != null && !attachments.isEmpty()) {

            // get the AppUser for the current user
            AppUser appUser = com.tcs.stest.alm.entity.AppUserFactory.findByUserId(session, acceptanceTestVO.getUserId());

            if (attachments.size() > 0) {
                Iterator attachIter = attachments.iterator();
                while (attachIter.hasNext()) {
                    Attachment oldAttachment = (Attachment) attachIter.next();
                    String oldAttachmentLocation = oldAttachment.getLocation();
                    // Locations are expected as "<entityPk>/<fileName>". Only the file name part
                    // is kept and prefixed with the target pk, so "12/spec.pdf" becomes
                    // "34/spec.pdf" when the target pk is 34. A location without a "/" fails at
                    // index 1.
                    String oldAttachmentLocationParts[] = oldAttachmentLocation.split("/");
                    LOGGER.debug("targetAcceptanceTestPk " + targetAcceptanceTestPk);
                    LOGGER.debug(" oldAttachmentLocationParts" + oldAttachmentLocationParts[0] + "  " + oldAttachmentLocationParts[1]);
                    // Store the new location in the attachments table
                    String location = targetAcceptanceTestPk + "/" + oldAttachmentLocationParts[1];
                    Attachment attachment = new AttachmentImpl();
                    attachment.setEntityId(targetAcceptanceTestPk);
                    attachment.setLocation(location);
                    attachment.setUploadedBy(appUser);
                    attachment.setUploadedOn(new Timestamp(System.currentTimeMillis()));
                    attachment.setImageFlag(oldAttachment.getImageFlag());
                    attachment.setVideoFlag(oldAttachment.getVideoFlag());
                    attachment.setResourceFlag(oldAttachment.getResourceFlag());
                    attachment.setDocFlag(oldAttachment.getDocFlag());

                    session.save(attachment);

                }

            }
            // The rows are saved before the upload folder is checked, so a missing folder throws
            // after the rows are already in the session and leaves them to the surrounding
            // transaction.
            masterDirLocn = com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session, ApplicationProperties.ATTACHMENT_UPLOAD_PATH_ACCEPTANCE_TEST);
            masterDir = new File(masterDirLocn);
            if (!masterDir.exists()) {
                throw new IllegalStateException("Attachment Upload Path does not exist: " + masterDirLocn);
            }
            // Source and target folders share the same master directory and differ only by the pk
            // appended to it.
            String sourceEntityDirPath = StestUtilities.stringConcat(masterDirLocn, "//");
            String targetEntityDirPath = StestUtilities.stringConcat(masterDirLocn, "//");
            srcFolderPath = sourceEntityDirPath + sourceAcceptanceTestPk;
            newFolderPath = targetEntityDirPath + targetAcceptanceTestPk;

            ReqAndTestCaseServiceUtilities.copyScriptFolder(srcFolderPath, newFolderPath);
        }
    }

    @Override
    protected ALMStatusVO handleDeleteAcceptanceTest(Session session, AcceptanceTestVO acceptanceTestVO, TenantVO tenantVO) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteAcceptanceTest");
        ALMStatusVO statusVO = new ALMStatusVO();
        String message = "";
        // The counters are decremented only while the total is non-zero, and each is never taken
        // below zero, so a backlog whose counts were already out of step is not pushed negative.
        String errorMsg = "";
        try {
            // Deleting the acceptance test
            Long acceptanceTestPk = acceptanceTestVO.getAcceptanceTestPK();

            AcceptanceTest acceptanceTest = AcceptanceTestFactory.findByPrimaryKey(session, acceptanceTestPk);
            if (acceptanceTest != null) {
                Backlog backlog = acceptanceTest.getBacklog();
                String statusDomainId = acceptanceTest.getStatus().getDomainId();
                LOGGER.debug("backlog Id " + backlog.getBacklogId());
                int totalAcceptanceTest = (backlog.getTotalAcceptanceTest() != null) ? backlog.getTotalAcceptanceTest() : 0;

                if (totalAcceptanceTest != 0) {
                    // Both PASS and DONE count as passed tests, so deleting a test in either
                    // status lowers the passed count by one.
                    if ("ACCEPTANCE_TEST_STATUS_PASS".equalsIgnoreCase(statusDomainId) || "ACCEPTANCE_TEST_STATUS_DONE".equalsIgnoreCase(statusDomainId)) {
                        int totalPassedTest = (backlog.getTotalPassedTest() != null) ? backlog.getTotalPassedTest() : 0;
                        if (totalPassedTest > 0) {
                            backlog.setTotalPassedTest(totalPassedTest - 1);
                        }
                    }
                    if ("ACCEPTANCE_TEST_STATUS_FAIL".equalsIgnoreCase(statusDomainId)) {
                        int totalFailedTest = (backlog.getTotalFailedTest() != null) ? backlog.getTotalFailedTest() : 0;
                        if (totalFailedTest > 0) {
                            backlog.setTotalFailedTest(totalFailedTest - 1);
                        }
                    }
                    backlog.setTotalAcceptanceTest(totalAcceptanceTest - 1);
                }
                // The backlog counters are flushed before any issue mappings, worklogs or the test
                // itself are removed, so the count change is written even though the later steps
                // run in the same session.
                session.update(backlog);
                session.flush();

                // negative effort differences to roll up through the backlog hierarchy
                double plannedEffortDiff = 0;
                double consumedEffortDiff = 0;
                double remainingEffortDiff = 0;
                Long backlogId = backlog.getId();
                if (acceptanceTest.getConsumedEffort() != null) {
                    consumedEffortDiff = -acceptanceTest.getConsumedEffort();

                }
                // Consumed effort is always subtracted, but planned and remaining effort are
                // subtracted only when the test is neither CANCELLED nor OBSOLETE; tests in those
                // states are taken to contribute nothing to those totals.
                if (!("ACCEPTANCE_TEST_STATUS_CANCELLED".equalsIgnoreCase(statusDomainId) || "ACCEPTANCE_TEST_STATUS_OBSOLETE".equalsIgnoreCase(statusDomainId))) {
                    if (acceptanceTest.getPlannedEffort() != null) {
                        plannedEffortDiff = -acceptanceTest.getPlannedEffort();
                    }
                    if (acceptanceTest.getRemainingEffort() != null) {
                        remainingEffortDiff = -acceptanceTest.getRemainingEffort();
                    }
                    LOGGER.debug("Deleting Acceptance Test ");
                    LOGGER.debug("plannedEffortDiff " + plannedEffortDiff);
                    LOGGER.debug("remainingEffortDiff " + remainingEffortDiff);
                }

                LOGGER.debug("com.tcs.stest.alm.util.Constants.ACCEPTANCE_TEST_ENTITY_TYPE_IN_ISSUE in logger TEST");
                LOGGER.debug("acceptanceTestPk in logger " + acceptanceTestPk);
                // Issue mappings and worklogs for the test are deleted before the test row itself,
                // so nothing is left referring to a removed acceptance test.
                Collection issuesToAcceptanceList = IssueCommonFactory.getAllIssuesOfEntityByEntityPkAndEntityName(session, "TEST", acceptanceTestPk);
                LOGGER.debug("issuesToAcceptanceList.size() in logger " + issuesToAcceptanceList.size());
                if (issuesToAcceptanceList.size() > 0) {
                    IssueMapping issueMapping = null;
                    Iterator issuesToAcceptanceListIter = issuesToAcceptanceList.iterator();
                    while (issuesToAcceptanceListIter.hasNext()) {
                        issueMapping = (IssueMapping) issuesToAcceptanceListIter.next();
                        session.delete(issueMapping);
                    }
                }

                // delete all the worklogs against this acceptance test
                WorklogFactory.deleteWorklogByAcceptanceTestPk(session, acceptanceTestPk);

                // roll up the effort to root node
                RequirementFactory.rollUpEffortsBacklogHierarchy(session, backlogId, plannedEffortDiff, consumedEffortDiff, remainingEffortDiff);
                session.delete(acceptanceTest);
                session.flush();

                message = ALMApplicationProperties.ACCEPTANCE_TEST_DELETED_SUCCESSFULLY_MSG;

                statusVO.setSuccessful(true);
                statusVO.setMessage(message);
            } else {
                // A primary key with no matching test is reported as an unsuccessful status with
                // no message, not as an exception.
                statusVO.setSuccessful(false);
            }
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteAcceptanceTest");
        }
        return statusVO;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tcs.stest.alm.service.BacklogServiceBean#handleFetchAcceptanceTests(org.hibernate.Session
     * , com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO)
     */
    @Override
    protected AcceptanceTestListVO handleFetchAcceptanceTests(Session session, TenantVO tenantVO, AcceptanceTestQueryVO acceptanceTestQueryVO) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleFetchAcceptanceTests");

        String nodeType = null;
        String nodeLevel = null;
        Long nodeId = null;
        boolean isViewAllPlannedTests = acceptanceTestQueryVO.getIsViewAllPlannedTests();

        boolean isFetchAccTestForTest = (acceptanceTestQueryVO.getIsFetchAccTestForTest() != null) ? acceptanceTestQueryVO.getIsFetchAccTestForTest().booleanValue() : false;
        boolean isFromSprintsViewTests = (acceptanceTestQueryVO.getIsFromSprintsViewTests() != null) ? acceptanceTestQueryVO.getIsFromSprintsViewTests().booleanValue() : false;

        boolean isDeleted = false;

        AcceptanceTestListVO acceptanceTestListVO = null;

        String entityTypeLabel = null;

        try {
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();

            String sprintName = "Sprint";

            Long pathMapId = null;
            String path = null;
            String entityType = null;

            List results = null;
            Object row[] = null;
            // The backlog-to-sprint lookup runs only for a single backlog; "view all planned
            // tests" and "fetch for test" skip it. A missing backlog or more than one row for the
            // key is treated as a system error.
            if (!isViewAllPlannedTests && !isFetchAccTestForTest) {
                Long backlogPk = acceptanceTestQueryVO.getBacklogPk();
                ReqAndTestCaseServiceUtilities.throwErrorIfNull(backlogPk, "backlogPk");
                results = BacklogFactory.getBacklogToSprintDetails(session, backlogPk);
                if (results == null || results.isEmpty()) {
                    throw new StestSystemException("Backlog hard deleted, which will not happen from screen.... ");
                } else if (results.size() != 1) {
                    throw new StestSystemException("More than one Backlog for a single primary key.... ");
                }
                row = (Object[]) results.get(0);
                Long sprintId = (row[2] != null) ? new Long(row[2].toString()) : null;

                if (sprintId != null) {

                    // Column 4 is the sprint's deleted flag. If it is null, unboxing the null into
                    // the boolean throws a NullPointerException, which the Throwable handler wraps
                    // as a system error.
                    isDeleted = (row[4] != null) ? new Boolean(row[4].toString()).booleanValue() : null;

                    if (isDeleted) {
                        throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, "Sprint", (row[3] != null) ? row[3].toString() : null));
                    }

                    // The backlog is marked as scheduled only when it has a sprint; for an
                    // unscheduled backlog path stays null and no permission check runs.
                    acceptanceTestQueryVO.setIsScheduledBacklog(true);

                    pathMapId = (row[5] != null) ? new Long(row[5].toString()) : null;
                    path = (row[6] != null) ? row[6].toString() : null;
                    entityType = "ENTITY_TYPE_SPRINT";

                }
            }
            // A sprint id coming from the sprints view overrides any path and path map id taken
            // from the backlog lookup above.
            if (isFromSprintsViewTests && (acceptanceTestQueryVO.getSprintId() != null)) {
                results = PhaseFactory.getPhaseDetails(session, acceptanceTestQueryVO.getSprintId());
                if (results == null || results.isEmpty()) {
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, "Sprint", ""));
                } else if (results.size() != 1) {
                    throw new StestSystemException("More than one Phase/Sprint for a single primary key.... ");
                }
                row = (Object[]) results.get(0);

                pathMapId = (row[0] != null) ? new Long(row[0].toString()) : null;
                path = (row[1] != null) ? row[1].toString() : null;

                // This uses the same deleted-flag rule as the backlog lookup, but here the flag is
                // in column 3 and the sprint name is in column 2.
                isDeleted = (row[3] != null) ? new Boolean(row[3].toString()).booleanValue() : null;

                if (isDeleted) {
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, "Sprint", (row[2] != null) ? row[2].toString() : null));
                }
                entityType = "ENTITY_TYPE_SPRINT";
            }

            LOGGER.debug(":@pathMapId : " + pathMapId + "   :@path : " + path + "   :@entityType : " + entityType);

            // Permissions are resolved only when a sprint path is known, and they set the admin
            // flag used by the later queries.
            if (path != null) {
                PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(session, entityType, pathMapId, path, acceptanceTestQueryVO);

                // set the admin flag
                acceptanceTestQueryVO.setIsAdmin(permissionVO.isAdmin());

            }

            // Manage custom fields
            CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
            customFieldQueryVO.setJoinColumnName("acptTest.customfields_fk");
            CustomFieldsQueryManager customFieldsQueryManager = new CustomFieldsQueryManager(session, customFieldQueryVO, "AcceptanceTest", acceptanceTestQueryVO.getProjectId(), userSettings, null);
            acceptanceTestQueryVO.setCustomFieldQuery(customFieldQueryVO);

            // The query must be transformed with the custom field configuration before either
            // fetch, because both the count query and the row query read the transformed query
            // object.
            transformQuery(session, acceptanceTestQueryVO, customFieldsQueryManager.getCustomFieldConfigVOMap(), userSettings, ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP);

            // The first call with the count flag set returns a single count value in its first
            // element; rows are fetched only when that count is above zero.
            List result = AcceptanceTestFactory.getAllAcceptanceTest(session, acceptanceTestQueryVO, true, false);
            Integer totalCount = null;
            if (result != null && !result.isEmpty()) {
                totalCount = new Integer(result.get(0).toString());
            }
            LOGGER.debug(":@totalCount : " + totalCount);
            // A missing count becomes 0, so the result always carries a total and its list is set
            // only when rows exist.
            totalCount = (totalCount != null) ? totalCount.intValue() : 0;

            acceptanceTestListVO = new AcceptanceTestListVO();
            if (totalCount.intValue() > 0) {

                result = AcceptanceTestFactory.getAllAcceptanceTest(session, acceptanceTestQueryVO, false, false);
                HashSet<Long> acceptanceTestPkSet = new HashSet<Long>();
                ArrayList<AcceptanceTestVO> acceptanceTestVOList = getAcceptanceTestVOList(result, acceptanceTestQueryVO, customFieldsQueryManager, userSettings, acceptanceTestPkSet);
                acceptanceTestListVO.setAcceptanceTests(acceptanceTestVOList);
            }
            acceptanceTestListVO.setTotalCount(totalCount);
        } catch (AuthorizationFailedException ex) {
            String msg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_VIEW_TASK_REGISTER;
            msg = String.format(msg, entityTypeLabel);
            throw new AuthorizationFailedException(msg, ex);
        } catch (StestException ex) {
            throw ex;
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchAcceptanceTests");
        }
        return acceptanceTestListVO;
    }

}
