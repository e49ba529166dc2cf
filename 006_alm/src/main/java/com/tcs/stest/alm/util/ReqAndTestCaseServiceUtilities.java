/*
 * Static helpers shared by the requirement, test case and document services, centred on deciding
 * what a user may do with an entity. getAuthorizedActions and validateCheckOutAndRestore both
 * resolve folder RBAC permissions first through handleFindRbacPermissions. For version-controlled
 * entities they then call getEntityActionsWhenLockNotWithUser, which looks up any pending workflow
 * transaction, fetches workflow details and combines them with RBAC into string action codes. That
 * helper also stores the workflow details on the query VO, and getAuthorizedActions reads them
 * back afterwards. Checkout validation then re-reads the lock row from the database and maps
 * PostgreSQL's lock_not_available state to its own error code. The other helpers cover argument
 * checks, version and baseline numbering, folder copying, path map creation, error map counting
 * and workspace profile flags.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentPathMap;
import com.tcs.stest.alm.entity.document.DocumentPathMapImpl;
import com.tcs.stest.alm.entity.req.BLRequirementPathMap;
import com.tcs.stest.alm.entity.req.BLRequirementPathMapImpl;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.BLTestCasePathMap;
import com.tcs.stest.alm.entity.tcase.BLTestCasePathMapImpl;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.service.RequirementServiceBeanImpl;
import com.tcs.stest.alm.service.SharedServiceBeanImpl;
import com.tcs.stest.alm.util.workflow.BulkWorkflowResultVO;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.WorkflowServiceDelegate;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityWorkflowDetailsQueryVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.hibernate.Session;
import org.postgresql.util.PSQLException;
import org.postgresql.util.ServerErrorMessage;

/**
 * Holds only static members and no instance state; every method works on the Hibernate Session or
 * on the arguments it is given.
 */
public class ReqAndTestCaseServiceUtilities {

    /**
     * Shared logger; its debug output traces permission decisions, lock checks and file copies.
     */
    private static final StestLogger LOGGER = StestLogger
            .getLogger(ReqAndTestCaseServiceUtilities.class.getName());

    /**
     * Looks the user up by login id and throws IllegalStateException instead of returning null, so
     * callers can dereference the result directly; getSystemUser relies on this with the id "0".
     */
    public static AppUser getAppUser(Session session, String userId) {

        AppUser appUser = AppUserFactory.findByUserId(session, userId);
        if (appUser == null) {
            throw new IllegalStateException("No AppUser found for userId: "
                    + userId);
        }
        return appUser;

    }

    /**
     * Same contract as getAppUser, but only the primary key is returned; a missing user is an
     * IllegalStateException, never null.
     */
    public static Long getAppUserPK(Session session, String userId) {

        Long id = AppUserFactory.findPkByUserId(session, userId);
        if (id == null) {
            throw new IllegalStateException("No AppUser PK found for userId: "
                    + userId);
        }
        return id;

    }

    /**
     * Java picks among these overloads by the argument's static type, so a String held in an
     * Object variable is checked only for null, not for blank content.
     */
    public static void throwErrorIfNull(Object obj, String objName) {
        if (obj == null) {
            throw new IllegalArgumentException("'" + objName
                    + "' must not be null");
        }
    }

    /**
     * Blank values count as missing: "   " trims to "" and is rejected just like null.
     */
    public static void throwErrorIfNull(String obj, String objName) {
        if (obj == null || "".equals(obj.trim())) {
            throw new IllegalArgumentException("'" + objName
                    + "' must not be null or empty");
        }
    }

    /**
     * An empty array is rejected as well as null, with the same message; e.g. new Long[0] throws.
     */
    public static void throwErrorIfNull(Object[] obj, String objName) {
        if (obj == null || obj.length == 0) {
            throw new IllegalArgumentException("'" + objName
                    + "' must not be null");
        }
    }

    /**
     * A null or empty collection is rejected, with the same message as the other overloads.
     */
    public static void throwErrorIfNull(Collection obj, String objName) {
        if (obj == null || obj.isEmpty()) {
            throw new IllegalArgumentException("'" + objName
                    + "' must not be null");
        }
    }

    /**
     * Thin wrapper that returns the raw row from WorkflowEntityFactory.findTransaction for the
     * entity type in the project; the layout of that array is defined by the factory.
     */
    public static Object[] getActiveWorkflowForThisEntity(Session session,
            String entityType, Long projectId) {

        Object[] txnDetails = WorkflowEntityFactory.findTransaction(session,
                projectId, entityType);

        return txnDetails;
    }

    /**
     * Packs the arguments into an EntityWorkflowDetailsQueryVO and delegates to
     * WorkflowServiceDelegate. Null businessKeyId and reqTypeId are passed through as they are.
     * getEntityActionsWhenLockNotWithUser passes the RBAC admin flag as processOwner, while
     * getAuthorizedActions passes false and no requirement type.
     */
    public static EntityWorkflowDetailsVO getWorkflowDetails(Session session,
            TenantVO tenantVO,  String entityId, String entityType,
            String inboxItemType, Long businessKeyId, String userId,
            Long roleIds[], Long projectId, boolean processOwner, Long reqTypeId) {

        EntityWorkflowDetailsQueryVO queryVO = new EntityWorkflowDetailsQueryVO();
        queryVO.setEntityId(entityId);
        queryVO.setEntityType(entityType);
        queryVO.setInboxItemType(inboxItemType);
        queryVO.setBusinessKeyId(businessKeyId);
        queryVO.setProjectId(projectId);
        queryVO.setUserId(userId);
        queryVO.setRoleIds(roleIds);
        queryVO.setReqTypeId(reqTypeId);
        LOGGER.debug("processOwner entityAdmin: " + processOwner);

        queryVO.setProcessOwner(processOwner);

        // The result may be null; getEntityActionsWhenLockNotWithUser treats null as no inbox item
        // and no user actions.
        EntityWorkflowDetailsVO workflowDetails = WorkflowServiceDelegate
                .getEntityWorkflowDetails(session, tenantVO,queryVO);

        return workflowDetails;
    }

    /**
     * Computes the action codes the current user may perform on an entity and returns them on the
     * RBAC PermissionVO. The decision has three outer cases: an unversioned draft, a versioned
     * entity not locked by this user (delegated to getEntityActionsWhenLockNotWithUser), and a
     * versioned entity locked by this user. Workflow details are attached to the VO only in the
     * cases noted below. Example: a versioned entity locked by the current user under a strict
     * workflow yields ["R", "CI"].
     */
    public static PermissionVO getAuthorizedActions(Session session, TenantVO tenantVO,
            ReqAndTestCasePermissionsQueryVO permissionsQueryVO) {

        // The start call is paired with the end call in the finally block, so the timing is closed
        // even when a branch below throws.
        StestLogger.startMethodInstrument(
                ReqAndTestCaseServiceUtilities.class.getName(),
                "getAuthorizedActions");

        // A null VO fails fast with IllegalArgumentException; every getter below assumes it is
        // present.
        throwErrorIfNull(permissionsQueryVO, "permissionsQueryVO");

        List<String> authorizedActions = new ArrayList<String>();
        PermissionVO permissionVO = null;

        try {
            String versionNo = permissionsQueryVO.getVersionNo();
            Long versionId = permissionsQueryVO.getVersionId();
            Long uncommittedVersionId = permissionsQueryVO
                    .getUncommittedVersionId();
            String locked = permissionsQueryVO.getLocked();
            AppUser lockedBy = permissionsQueryVO.getLockedBy();
            AppUser createdBy = permissionsQueryVO.getWorkingVersionCreatedBy();
            AppUser appUser = permissionsQueryVO.getAppUser();

            // lockedBy can be null on an unlocked entity, so its PK is guarded. createdBy and
            // appUser are dereferenced directly and must be set on the VO.
            Long lockedByUserPK = lockedBy != null ? lockedBy.getId() : null;
            Long createdByUserPK = createdBy.getId();
            Long userPK = appUser.getId();

            // RBAC is resolved before any branch because this VO is the object returned, and it
            // supplies isRead in the linked-requirement branch.
            permissionVO = handleFindRbacPermissions(session, permissionsQueryVO);

            // workflowStrict selects "CI" rather than "CISC" for the creator and the lock holder,
            // and the helper uses it to suppress "CS".
            boolean workflowStrict = permissionsQueryVO.getWorkflowStrict();

            String inboxItemType = permissionsQueryVO.getInboxItemType();
            // Used below to withhold per-entity workflow details when one workflow reviews several
            // items.
            boolean multipleItemReview = isMultipleItemReview(inboxItemType);

            // Check if the entity is under version control (ie, version number
            // is not null)
            if (versionNo == null || "".equals(versionNo.trim())) {
                // Not under version control. If it is created by some other
                // user, the current user may only read it when it is a linked
                // requirement.
                LOGGER.debug("Not under version control");

                // A non-creator of an unversioned draft gets an exception unless the entity is a
                // linked requirement. In that case only "R" is granted, and only if RBAC allows
                // read; no check-in code is offered.
                if (!userPK.equals(createdByUserPK)) {
                    if (!permissionsQueryVO.isLinkedReq()) {

                        throw new StestSystemException(
                                "This entity is created by another user. You cannot view it until it has been checked in to the version control system");
                    } else {
                        if (permissionVO.isRead()) {
                            authorizedActions.add("R");
                        }

                    }
                } else { // Created by the logged in user

                    // The creator of a draft can always read it and check it in: the code is "CI"
                    // under a strict workflow and "CISC" otherwise.
                    authorizedActions.add("R");

                    if (workflowStrict) {
                        authorizedActions.add("CI");
                    } else {
                        authorizedActions.add("CISC");
                    }
                }

            } else { // Under version control

                // Check whether locked by this user or not
                if (!"Y".equals(locked) || !userPK.equals(lockedByUserPK)) {

                    // Either the entity is unlocked or someone else holds the lock, and both cases
                    // use the same rule set. The helper also stores the fetched workflow details
                    // on permissionsQueryVO, which the else branch below reads back, so it must
                    // run first.
                    authorizedActions
                            .addAll(getEntityActionsWhenLockNotWithUser(session,
                                    tenantVO,permissionsQueryVO, permissionVO));
                    // workflow details are passed on only for single item
                    // review without a pending draft (WID)
                    if (multipleItemReview
                            || authorizedActions.contains("WID")) {
                        // Details are cleared when several items share one review or when "WID"
                        // was granted, which the helper does only when no workflow is pending.
                        permissionVO.setWorkflowDetails(null);
                    } else { 
                        // Reuses the details the helper stored on the query VO instead of asking
                        // the workflow service a second time.
                        EntityWorkflowDetailsVO workflowActions = permissionsQueryVO
                                .getWorkflowDetails();
                        permissionVO.setWorkflowDetails(workflowActions);
                    }

                } else { // Entity is locked && it is locked by this user
                    LOGGER.debug("locked by current user");

                    // If the requirement/testcase *is* locked, then it should
                    // be the latest uncommitted version
                    if (!uncommittedVersionId.equals(versionId)) {
                        // A lock held by this user means the requested version must be the
                        // uncommitted one; any other version is a system error.
                        // uncommittedVersionId must therefore be non-null here.
                        throw new StestSystemException(
                                "Trying to retrieve working version details instead of uncommittted version details");
                    }

                    // The lock holder gets the same codes as a draft creator: "R" plus "CI" or
                    // "CISC".
                    authorizedActions.add("R");
                    if (workflowStrict) {
                        authorizedActions.add("CI");
                    } else {
                        authorizedActions.add("CISC");
                    }

                    // isWorkflowInProgress returns false for a null key without running a query.
                    Long businessKeyId = permissionsQueryVO.getBusinessKeyId();
                    boolean workflowInProgress = isWorkflowInProgress(session,
                            businessKeyId);
                    LOGGER.debug("workflowInProgress? " + workflowInProgress);

                    // Workflow details are fetched when there is no business
                    // key or when a single item workflow is in progress
                    if (businessKeyId == null
                            || workflowInProgress && !multipleItemReview) {

                        // Because && binds tighter than ||, details are fetched when there is no
                        // business key at all, or when a workflow is pending on a single-item
                        // type. For example, a pending folder review that has a key gets none.
                        String entityId = permissionsQueryVO.getEntityId();
                        String workflowEntityType = permissionsQueryVO
                                .getWorkflowEntityType();
                        String userId = appUser.getUserId();
                        // Role ids arrive as a CSV string on the VO and go through
                        // StestUtilities.convertToLong before reaching the workflow query.
                        Long roleIds[] = StestUtilities
                                .convertToLong(permissionsQueryVO.getRoleIdCsv());
                        Long projectId = permissionsQueryVO.getProjectId();
                        EntityWorkflowDetailsVO workflowActions = getWorkflowDetails(
                                session,
                                tenantVO,
                                entityId,
                                workflowEntityType,
                                inboxItemType,
                                businessKeyId,
                                userId, roleIds, projectId, false, null);

                        permissionVO.setWorkflowDetails(workflowActions);
                    }
                }
            }

            // Logs the final decision with user, roles, groups, project, path and path map id;
            // this is the main trace for finding out why an action is missing.
            LOGGER.debug(new StringBuilder()
                    .append("Authorized actions for user ")
                    .append(appUser.getName()).append(" (userId:")
                    .append(appUser.getUserId()).append("; roles:")
                    .append(permissionsQueryVO.getRoleIdCsv())
                    .append("; groups:")
                    .append(permissionsQueryVO.getGroupIdCsv())
                    .append(") FOR Node(Project:")
                    .append(permissionsQueryVO.getProjectId()).append("; Path:")
                    .append(permissionsQueryVO.getPath()).append("; ")
                    .append("PathMapId:")
                    .append(permissionsQueryVO.getPathMapId()).append(") ARE ")
                    .append(authorizedActions).toString());

        } finally {
            StestLogger.endMethodInstrument(
                    ReqAndTestCaseServiceUtilities.class.getName(),
                    "getAuthorizedActions");
        }

        // Reached only when no exception was thrown; the list built above becomes the VO's
        // authorized actions.
        permissionVO.setAuthorizedActions(authorizedActions);
        return permissionVO;
    }

    /**
     * Builds action codes for a versioned entity whose lock the current user does not hold. With a
     * pending workflow, a user with someone else's inbox item gets "R" and "CO" ("CS" too if not
     * strict); others fall back to discussion roles or RBAC read. With none, RBAC read gates
     * everything, update or the right to start a workflow adds "CO", and a business key adds
     * "WID". It also stores the fetched workflow details on permissionsQueryVO.
     */
    private static List<String> getEntityActionsWhenLockNotWithUser(
            Session session, TenantVO tenantVO,
            ReqAndTestCasePermissionsQueryVO permissionsQueryVO,
            PermissionVO rbacPermissionVO) {

        List<String> authorizedActions = new ArrayList<String>();

        Long businessKeyId = permissionsQueryVO.getBusinessKeyId();
        // first compute workflowTxnId from businessKeyId.
        Long currentWorkflowTxnId = null;
        // Without a business key there can be no pending transaction, so the lookup is skipped and
        // the workflow counts as not in progress.
        if (businessKeyId != null) {
            currentWorkflowTxnId = WorkflowTransactionFactory
                    .getPendingWorkflowTxnId(session, businessKeyId);
        }

        // The pending transaction id is also needed below for the requirement folder discussion
        // lookup.
        boolean workflowInProgress = currentWorkflowTxnId != null;
        LOGGER.debug("workflowInProgress? " + workflowInProgress);

        String entityId = permissionsQueryVO.getEntityId();

        String workflowEntityType = permissionsQueryVO.getWorkflowEntityType();
        String inboxItemType = permissionsQueryVO.getInboxItemType();

        AppUser appUser = permissionsQueryVO.getAppUser();
        String userId = appUser.getUserId();
        Long roleIds[] = StestUtilities.convertToLong(permissionsQueryVO
                .getRoleIdCsv());
        Long projectId = permissionsQueryVO.getProjectId();

        // The RBAC admin flag is forwarded as processOwner; a null permission VO counts as
        // non-admin here.
        boolean entityAdmin = false;
        if (rbacPermissionVO != null) {
            entityAdmin = rbacPermissionVO.isAdmin();
        }

        Long reqTypeId = permissionsQueryVO.getReqTypeId();
        LOGGER.debug("entityAdmin? " + entityAdmin);

        // The business key is sent only while a transaction is pending; otherwise null is passed
        // even if the entity has a key.
        EntityWorkflowDetailsVO workflowActions = getWorkflowDetails(session,
                tenantVO,
                entityId, workflowEntityType, inboxItemType,
                workflowInProgress ? businessKeyId : null,
                // the business key is passed only while a workflow is in
                // progress
                userId, roleIds, projectId, entityAdmin, reqTypeId);

        // Side effect: getAuthorizedActions reads these details back from the query VO afterwards.
        permissionsQueryVO.setWorkflowDetails(workflowActions);

        Long inboxWorkflowTxnId = null;
        List userActions = null;
        if (workflowActions != null) {
            LOGGER.debug("workflowActions.isMyOwnedItem()? "
                    + workflowActions.isMyOwnedItem());
            // For an item the user owns, the transaction id stays null, so the inbox branch below
            // is not taken.
            if (!workflowActions.isMyOwnedItem()) {
                inboxWorkflowTxnId = workflowActions.getWorkflowTxnId();
            }
            LOGGER.debug("inboxWorkflowTxnId? " + inboxWorkflowTxnId);
            // The user actions matter only when no workflow is pending, where a non-empty list
            // allows checkout without RBAC update.
            userActions = workflowActions.getUserActions();
        }

        boolean workflowStrict = permissionsQueryVO.getWorkflowStrict();

        // first check for a workflow in progress
        if (workflowInProgress) { // workflow in progress
            // A transaction id for someone else's inbox item grants read and checkout regardless
            // of RBAC.
            if (inboxWorkflowTxnId != null) {
                authorizedActions.add("R");
                authorizedActions.add("CO");
                if (!workflowStrict) {
                    authorizedActions.add("CS");
                }

            } else {
                boolean hasAuthorPermissions = false;
                boolean isParticipant = false;

                // Only requirement folder reviews consult discussion roles. A host or author gets
                // the same codes as the inbox case, and a plain participant is remembered for the
                // read check below.
                if ("WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER"
                        .equals(inboxItemType)) {
                    // A service bean is created per call only to reach getDiscussionUserDetails
                    // for the pending transaction and this user.
                    RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
                    RequirementServiceBeanImpl.WorkflowDiscussionUserDetails discUserDetails = reqService
                            .getDiscussionUserDetails(session,
                                    currentWorkflowTxnId, userId);

                    if (discUserDetails != null) {
                        if (discUserDetails.isHost()
                                || discUserDetails.isAuthor()) {
                            hasAuthorPermissions = true;
                        }

                        isParticipant = discUserDetails.isParticipant();
                    }

                    if (hasAuthorPermissions) {
                        authorizedActions.add("R");
                        authorizedActions.add("CO");
                        if (!workflowStrict) {
                            authorizedActions.add("CS");
                        }
                    }
                }

                LOGGER.debug("hasAuthorpermissions: " + hasAuthorPermissions);
                LOGGER.debug("isParticipant: " + isParticipant);

                // Everyone else falls back to RBAC read, widened to discussion participants; e.g.
                // a participant without RBAC read still gets ["R"].
                if (!hasAuthorPermissions) {
                    boolean rbacReadAllowed = rbacPermissionVO.isRead()
                            || isParticipant;

                    if (rbacReadAllowed) {
                        authorizedActions.add("R");
                    }
                }
            }
        } else {

            // users who may initiate the workflow can check out even without
            // the RBAC update permission
            boolean authorizedToInitiate = userActions != null
                    && !userActions.isEmpty();

            // With no pending workflow, RBAC read gates every code: without it the returned list
            // stays empty.
            boolean rbacReadAllowed = rbacPermissionVO.isRead();
            boolean rbacUpdateAllowed = rbacPermissionVO.isUpdate();

            if (rbacReadAllowed) { // READ
                authorizedActions.add("R");

                // Checkout needs RBAC update or the ability to start a workflow; e.g. read-only
                // RBAC plus initiating actions still yields "R", "CO" and, when not strict, "CS".
                if (rbacUpdateAllowed || authorizedToInitiate) { // CO
                    authorizedActions.add("CO");
                    if (!workflowStrict) {
                        authorizedActions.add("CS");
                    }
                }

                // WID is offered when a business key exists
                if (businessKeyId != null) {

                    authorizedActions.add("WID");
                }
            }
        }
        return authorizedActions;
    }

    /**
     * Resolves folder-tree RBAC for the node given by path map id and path. The lookup is scoped
     * to the project, the user's PK and the role and group CSVs, so getAppUser() must be non-null.
     */
    private static PermissionVO handleFindRbacPermissions(Session session,
            ReqAndTestCasePermissionsQueryVO permissionsQueryVO) {
        Long pathMapId = permissionsQueryVO.getPathMapId();
        String path = permissionsQueryVO.getPath();
        Long projectId = permissionsQueryVO.getProjectId();
        String roleIdCsv = permissionsQueryVO.getRoleIdCsv();
        String groupIdCsv = permissionsQueryVO.getGroupIdCsv();

        ALMQueryVO queryVO = new ALMQueryVO();

        queryVO.setProjectId(projectId);
        queryVO.setUserPK(permissionsQueryVO.getAppUser().getId() );
        queryVO.setRoleIdCsv(roleIdCsv);
        queryVO.setGroupIdCsv(groupIdCsv);

        // The entity type selects which folder tree RbacFolderTreeHandler evaluates.
        String entityType = permissionsQueryVO.getEntityType();

        PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(
                session, entityType, pathMapId, path, queryVO);

        return permissionVO;
    }

    /**
     * Checks that the caller may check out the entity and that nobody holds its lock, then returns
     * a successful status; otherwise it throws. The checks run in order: required fields, RBAC, a
     * match with the working version, draft state, checkout permission through the shared rule
     * set, the lock flag on the VO, and a fresh lock read from the database. StestException passes
     * through unchanged; any other Throwable, including IllegalStateException, is wrapped in
     * StestSystemException.
     */
    public static ALMStatusVO validateCheckOutAndRestore(Session session, TenantVO tenantVO,
            ReqAndTestCasePermissionsQueryVO permissionsQueryVO)
            throws StestException {

        StestLogger.startMethodInstrument(
                ReqAndTestCaseServiceUtilities.class.getName(),
                "validateCheckOutAndRestore");

        ALMStatusVO statusVO = new ALMStatusVO();

        try {
            throwErrorIfNull(permissionsQueryVO, "permissionsQueryVO");

            String entityId = permissionsQueryVO.getEntityId();
            String entityType = permissionsQueryVO.getEntityType();
            Long versionId = permissionsQueryVO.getVersionId();
            Long workingVersionId = permissionsQueryVO.getWorkingVersionId();
            DomainValues status = permissionsQueryVO.getStatus();
            Long projectId = permissionsQueryVO.getProjectId();
            AppUser appUser = permissionsQueryVO.getAppUser();
            AppUser createdBy = permissionsQueryVO.getWorkingVersionCreatedBy();

            // IllegalArgumentException from these checks ends up wrapped in StestSystemException
            // by the catch below. workingVersionId and createdBy must also be set, since they are
            // dereferenced without a check.
            throwErrorIfNull(entityId, "entityId");
            throwErrorIfNull(entityType, "entityType");
            throwErrorIfNull(versionId, "versionId");
            throwErrorIfNull(status, "status");
            throwErrorIfNull(projectId, "projectId");
            throwErrorIfNull(appUser, "appUser");

            String entityTypeLabel = permissionsQueryVO.getEntityTypeLabel();

            PermissionVO rbacPermissionVO = handleFindRbacPermissions(session,
                    permissionsQueryVO);

            String versionNo = permissionsQueryVO.getVersionNo();

            Long userPK = appUser.getId();

            LOGGER.debug("workingVersionId" + workingVersionId + "; versionId:"
                    + versionId);

            // specified versionId must be same as workingVersionId? If not
            // alert user
            if (!workingVersionId.equals(versionId)) {
                // A newer working version exists, so checking out the requested one is refused
                // with ERR_REQ_TC_002. The "userId" label shows the creator's name and adds the
                // login in parentheses unless it is "0", the id getSystemUser looks up; e.g. name
                // N with login u7 gives "N (u7)".
                HashMap<String, String> labelMap = new HashMap<String, String>();
                labelMap.put("workingVersionNo",
                        permissionsQueryVO.getWorkingVersionNo());
                labelMap.put("workingVersionStatus", status.getDomainValue());
                labelMap.put(
                        "userId",
                        createdBy.getName()
                                + ("0".equals(createdBy.getUserId()) ? ""
                                        : " (" + createdBy.getUserId() + ")"));

                String msg = "alm.req.errors.entityNewVersionCreatedByAnotherUser";
                // The message key and the label map are combined by BaseUtilities into a JSON
                // message string.
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                throwStestException(msg, "ERR_REQ_TC_002");

            } else if (versionNo == null || "".equals(versionNo)) { // Not
                                                                    // under VC
                if (!userPK.equals(createdBy.getId())) {
                    // The entity label fills the first %s and the draft's versionId the second.
                    String msg = "Attempted to checkout %s draft version %s created by another user.";
                    msg = String.format(msg, entityTypeLabel, versionId);

                    // Only the creator can see an uncommitted version, so
                    // this is a system error
                    throw new IllegalStateException(msg);

                } else {
                    // The creator is told that drafts cannot be checked out, with error code
                    // ERR_REQ_TC_003.
                    String msg = ALMApplicationProperties.CANNOT_CHECKOUT_DRAFT_ENTITY;
                    msg = String.format(msg, entityTypeLabel);
                    throwStestException(msg, "ERR_REQ_TC_003");
                }
            } else { // VC enabled

                // Reuses the rule set of getAuthorizedActions, so both agree on whether "CO" is
                // offered; it also stores workflow details on permissionsQueryVO.
                List<String> authorizedActions = getEntityActionsWhenLockNotWithUser(
                        session, tenantVO,
                        permissionsQueryVO, rbacPermissionVO);

                // if authorized actions does not have CO or CONV, then not
                // permitted for checkout
                if (!authorizedActions.contains("CO")
                        && !authorizedActions.contains("CONV")) {
                    String msg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_CHECKOUT;
                    msg = String.format(msg, entityTypeLabel);
                    // Refusal carries the code ERR_REQ_TC_100 and the entity label in its message.
                    throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");

                }
            }

            // Check whether someone has already checked out the entity
            String locked = permissionsQueryVO.getLocked();

            // A set lock flag on the VO is rejected at once with the holder's name and login; a
            // clear flag is confirmed against the database below.
            if ("Y".equals(locked)) {
                LOGGER.debug(entityTypeLabel
                        + " lock detected while checking out");

                AppUser lockedBy = permissionsQueryVO.getLockedBy();

                HashMap<String, String> labelMap = new HashMap<String, String>();
                labelMap.put("entityTypeLabel", entityTypeLabel);
                labelMap.put("lockedBy", lockedBy.getName());
                labelMap.put("userId", lockedBy.getUserId());

                String msg = "alm.shared.errors.entityAlreadyCheckedOut";
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                throwStestException(msg, "ERR_REQ_TC_002");
            } else {

                // re-read the lock state from the database
                Object[] lockResults = getEntityForLock(session, entityId,
                        entityType, entityTypeLabel, projectId);

                // first element is the lock flag, second the lockedBy user PK
                locked = (String) lockResults[0];
                // getEntityForLock may already have thrown ERR_REQ_TC_001 for a concurrent
                // checkout. Otherwise element 0 is the flag and element 1 the holder's PK, both
                // cast directly.
                Long lockedByPK = (Long) lockResults[1];

                LOGGER.debug("Got lock:" + locked + ";lockedByPK:" + lockedByPK);

                if ("Y".equals(locked)) {
                    LOGGER.debug(entityTypeLabel
                            + " lock detected while checking out");

                    // The holder is loaded by primary key through the ALM module's AppUserFactory,
                    // unlike getAppUser, which searches by login id.
                    AppUser lockedBy = com.tcs.stest.alm.entity.AppUserFactory
                            .findByPrimaryKey(session, lockedByPK);

                    HashMap<String, String> labelMap = new HashMap<String, String>();
                    labelMap.put("entityTypeLabel", entityTypeLabel);
                    labelMap.put("lockedBy", lockedBy.getName());
                    labelMap.put("userId", lockedBy.getUserId());

                    String msg = "alm.shared.errors.entityAlreadyCheckedOut";
                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                    throwStestException(msg, "ERR_REQ_TC_002");

                }
            }

            // Success is set only after every check passed, and entityId is echoed back to the
            // caller.
            statusVO.setSuccessful(true);
            statusVO.setEntityId(entityId);

            LOGGER.debug("validateCheckOutAndRestore success? "
                    + statusVO.isSuccessful());
        } catch (StestException ex) {
            // StestException is rethrown unchanged so its error code reaches the caller;
            // everything else becomes a StestSystemException.
            throw ex;
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(
                    ReqAndTestCaseServiceUtilities.class.getName(),
                    "validateCheckOutAndRestore");
        }
        return statusVO;
    }

    /**
     * Reads the lock flag and lock holder for a requirement, test case or document through the
     * matching factory; for any other entity type it returns null. A PostgreSQL error with
     * SQLSTATE 55P03 (lock_not_available) becomes a StestException coded ERR_REQ_TC_001 with a
     * concurrent-checkout message, and other database errors become StestSystemException.
     */
    private static Object[] getEntityForLock(Session session, String entityId,
            String entityType, String entityTypeLabel, Long projectId)
            throws StestException {
        Object[] lockResults = null;
        // postgres errors are caught to report concurrent checkouts

        try {
            if ("ENTITY_TYPE_REQUIREMENT".equals(entityType)) {
                lockResults = RequirementFactory.getRequirementForLock(session,
                        entityId, projectId);
            } else if ("ENTITY_TYPE_TESTCASE".equals(entityType)) {
                lockResults = TestCaseFactory.getTestCaseForLock(session,
                        entityId, projectId);
            } else if ("ENTITY_TYPE_DOCUMENT".equals(entityType)) {
                lockResults = DocumentFactory.getDocumentForLock(session,
                        entityId, projectId);
            }

            return lockResults;

        } catch (PSQLException ex) {
            // This catch has to stay before the SQLException one because PSQLException is its
            // subclass. Without a server error message there is no SQLSTATE to inspect, so the
            // error is treated as a system error.
            LOGGER.error("PSQLException " + ex.getMessage());

            ServerErrorMessage errorMsg = ex.getServerErrorMessage();

            LOGGER.error("PSQLException " + ex.getClass() + " errorMsg:"
                    + errorMsg);

            if (errorMsg != null) {
                String sqlState = errorMsg.getSQLState();

                LOGGER.error("psql error while getting lock on "
                        + entityTypeLabel + ". sqlState:" + sqlState);

                if ("55P03".equals(sqlState)) { // lock_not_available
                    String msg = String.format(
                            ALMApplicationProperties.ENTITY_CONCURRENT_CHECKOUT_IN_PROGRESS,
                            entityTypeLabel);
                    // The PSQLException is kept as the cause, so the database detail stays
                    // available.
                    StestException st = new StestException(msg, ex);
                    st.setErrorCode("ERR_REQ_TC_001");

                    throw st;
                } else {
                    throw new StestSystemException(ex);
                }

            } else {
                throw new StestSystemException(ex);
            }
        } catch (SQLException sqelEx) {
            throw new StestSystemException(sqelEx);
        }
    }

    /**
     * Maps an entity type constant to its display label, mostly from ALMApplicationProperties.
     * Phase, Sprint and Artifact group use fixed literals, and "Document" or "Document Folder" are
     * returned unchanged. Any other value, including null, throws IllegalArgumentException.
     */
    public static String getEntityTypeLabel(String entityType) {
        String entityTypeLabel = null;
        if ("ENTITY_TYPE_REQUIREMENT".equals(entityType)) {
            entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT;
        } else if ("ENTITY_TYPE_BACKLOG".equals(entityType)) {
            entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG;
        } else if ("ENTITY_TYPE_TESTCASE".equals(entityType)) {
            entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
        } else if ("ENTITY_TYPE_TESTCASE_FOLDER".equals(entityType)) {
            entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE_FOLDER;
        } else if ("ENTITY_TYPE_REQUIREMENT_FOLDER".equals(entityType)) {
            entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_FOLDER;
        } else if ("ENTITY_TYPE_RELEASE".equals(entityType)) {
            entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE;
        } else if ("ENTITY_TYPE_PHASE".equals(entityType)) {
            entityTypeLabel = "Phase";
        } else if ("ENTITY_TYPE_SPRINT".equals(entityType)) {
            entityTypeLabel = "Sprint";
        } else if ("ENTITY_TYPE_ACTIVITY".equals(entityType)) {
            entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY;
        } else if ("ENTITY_TYPE_TESTSET".equals(entityType)) {
            entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SET;
        } else if ("ENTITY_TYPE_ARTIFACTGROUP".equals(entityType)) {
            entityTypeLabel = "Artifact group";
        } else if ("Document".equals(entityType)
                || "Document Folder".equals(entityType)) {
            entityTypeLabel = entityType;
        } else {
            throw new IllegalArgumentException(
                    "'entityType' must be either 'ENTITY_TYPE_REQUIREMENT' or 'ENTITY_TYPE_BACKLOG' or "
                            + "'ENTITY_TYPE_TESTCASE' or 'ENTITY_TYPE_TESTCASE_FOLDER' or 'ENTITY_TYPE_REQUIREMENT_FOLDER' or "
                            + "'ENTITY_TYPE_RELEASE' or 'ENTITY_TYPE_PHASE' or 'ENTITY_TYPE_SPRINT' or "
                            + "'ENTITY_TYPE_ACTIVITY' or 'ENTITY_TYPE_TESTSET' or 'ENTITY_TYPE_ARTIFACTGROUP' or "
                            + "'Document' or 'Document Folder");
        }
        return entityTypeLabel;

    }

    /**
     * Same label constant that getEntityTypeLabel returns for ENTITY_TYPE_TESTCASE.
     */
    public static String getTestCaseDisplayName() {
        return ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
    }

    /**
     * Document label constant, unlike getEntityTypeLabel, which returns the type string "Document"
     * itself.
     */
    public static String getDocumentDisplayName() {
        return ALMApplicationProperties.ENTITY_TYPE_LABEL_DOCUMENT;
    }

    /**
     * Always throws, so statements after a call in the same branch are never reached.
     */
    public static void throwStestException(String message, String errorCode)
            throws StestException {
        StestException st = new StestException(message);
        st.setErrorCode(errorCode);
        throw st;
    }

    // A new baseline tag no must be a number = last baseline tag no + 1
    // returns the next baseline tag no from the given string representation of
    // the greatest no; if greatestBaselineTagNoStr is null or "", "0.0" is
    // taken as the greatest no
    public static String getNextBaselineTagNo(String greatestBaselineTagNoStr) {

        // Blank input starts the sequence: null becomes "0.0", which parses to 0.0 and yields
        // "1.0", while "3.0" yields "4.0". The value is parsed as a float, so precision is that of
        // float.
        greatestBaselineTagNoStr = greatestBaselineTagNoStr == null
                || "".equals(greatestBaselineTagNoStr) ? "0.0"
                : greatestBaselineTagNoStr;

        float nextBaselineTagNo = -1;
        try {
            nextBaselineTagNo = Float.parseFloat(greatestBaselineTagNoStr) + 1;
        } catch (NumberFormatException nf) {
            throw new IllegalStateException(
                    "Invalid number found for baseline tag no: "
                            + greatestBaselineTagNoStr);
        }
        // For values below 10^7, Float.toString always prints a decimal point, giving results like
        // "4.0".
        return Float.toString(nextBaselineTagNo);
    }

    /**
     * A null or non-numeric string, e.g. "12a", becomes IllegalArgumentException naming the
     * argument.
     */
    public static Long parseLongArgument(String numStr, String objName) {

        Long number = null;
        try {
            number = new Long(numStr);
        } catch (NumberFormatException nf) {
            throw new IllegalArgumentException("'" + objName
                    + "' must be a valid integer number");
        }
        return number;
    }

    /**
     * Copies only the regular files directly inside inputPath into outputPath, creating the target
     * folder if needed; sub folders are skipped. No target file may exist yet: createNewFile
     * returning false aborts with IllegalStateException, and files copied before that stay in
     * place.
     */
    public static void copyModelFolder(String inputPath, String outputPath)
            throws IOException, StestException {

        StestUtilities.checkIfValidPath(inputPath);
        File srcFolder = new File(inputPath);

        if (!srcFolder.exists()) {
            throw new IllegalStateException(
                    "Source Folder does not exist: " + inputPath);
        }

        StestUtilities.checkIfValidPath(outputPath);
        File targetFolder = new File(outputPath);
        boolean created = targetFolder.exists();

        if (!created) {
            LOGGER.debug("creating new attachment folder " + outputPath);
            created = targetFolder.mkdirs();
            if (!created) {
                throw new IllegalStateException(
                        "Could not create folder: " + outputPath);
            }
        } else {
            LOGGER.debug("target folder already exists: " + outputPath);
        }
        // list() gives bare names, so full paths are rebuilt by joining with "//"; the "//pdf"
        // test below depends on that doubled separator.
        String[] files = srcFolder.list();
        int length = files.length;

        String srcFilePath = null;
        String targetFilePath = null;
        File srcFile = null;
        File targetFile = null;
        for (int i = 0; i < length; i++) {
            srcFilePath = inputPath + "//" + files[i];
            String ext = FilenameUtils.getExtension(srcFilePath);
            StestUtilities.checkIfValidPath(srcFilePath);
            // A child named "pdf" with no extension, under the document attachment upload path, is
            // the preview folder and is not copied; e.g. <upload path>//pdf is skipped while
            // <upload path>//pdf.txt is copied.
            if (srcFilePath.contains("//pdf") && ext.isEmpty() && srcFilePath
                    .contains(ALMApplicationProperties.DOCUMENT_ATTACHMENT_UPLOAD_PATH)) {
                LOGGER.debug(
                        "Excluding the PDF folder created by 'Preview' while downloading the documents at folder level in 'DocumentsModule'");
            } else {
                srcFile = new File(srcFilePath);
                // sub folders are skipped
                if (srcFile.isDirectory()) {
                    continue;
                }
                if (!srcFile.exists()) {
                    throw new IllegalStateException(
                            "Source File does not exist: " + srcFilePath);
                }

                targetFilePath = targetFolder.getPath() + "//"
                        + srcFile.getName();
                LOGGER.debug("targetFilePath: " + targetFilePath);
                LOGGER.debug("getPath: " + targetFolder.getPath());
                targetFile = new File(targetFilePath);
                // createNewFile fails for an existing target, so copying into a populated folder
                // stops at the first duplicate name.
                created = targetFile.createNewFile();
                if (!created) {
                    throw new IllegalStateException(
                            "Could not create file: " + targetFilePath);
                }
                LOGGER.debug("created: " + targetFile);
                copyFile(srcFile, targetFile);
            }
        } // end for

    } // end copyModelFolder

    /**
     * Same as copyModelFolder except sub folders are not skipped; they are copied
     * recursively.
     */
    public static void copyFolder(String inputPath, String outputPath)
            throws IOException, StestException {

        StestUtilities.checkIfValidPath(inputPath);
        File srcFolder = new File(inputPath);

        if (!srcFolder.exists()) {
            throw new IllegalStateException(
                    "Source Folder does not exist: " + inputPath);
        }

        StestUtilities.checkIfValidPath(outputPath);
        File targetFolder = new File(outputPath);
        boolean created = targetFolder.exists();

        if (!created) {
            LOGGER.debug("creating new attachment folder " + outputPath);
            created = targetFolder.mkdirs();
            if (!created) {
                throw new IllegalStateException(
                        "Could not create folder: " + outputPath);
            }
        } else {
            LOGGER.debug("target folder already exists: " + outputPath);
        }
        String[] files = srcFolder.list();
        int length = files.length;

        String srcFilePath = null;
        String targetFilePath = null;
        File srcFile = null;
        File targetFile = null;
        for (int i = 0; i < length; i++) {
            srcFilePath = inputPath + "//" + files[i];
            StestUtilities.checkIfValidPath(srcFilePath);
            String ext = FilenameUtils.getExtension(srcFilePath);
            // the PDF preview folder is not copied
            if (srcFilePath.contains("//pdf") && ext.isEmpty() && srcFilePath
                    .contains(ALMApplicationProperties.DOCUMENT_ATTACHMENT_UPLOAD_PATH)) {
                LOGGER.debug(
                        "Excluding the PDF folder created by 'Preview' while downloading the documents at folder level in 'DocumentsModule'");
            } else {
                StestUtilities.checkIfValidPath(srcFilePath);
                srcFile = new File(srcFilePath);
                if (!srcFile.exists()) {
                    throw new IllegalStateException(
                            "Source File does not exist: " + srcFilePath);
                }
                targetFilePath = targetFolder.getPath() + "//"
                        + srcFile.getName();
                LOGGER.debug("targetFilePath: " + targetFilePath);
                LOGGER.debug("getPath: " + targetFolder.getPath());
                targetFile = new File(targetFilePath);
                // A directory recurses before createNewFile runs, so the recursive call creates it
                // as a folder rather than as an empty file.
                if (srcFile.isDirectory()) {
                    copyFolder(srcFilePath, targetFilePath);
                    continue;
                }
                created = targetFile.createNewFile();
                if (!created) {
                    throw new IllegalStateException(
                            "Could not create file: " + targetFilePath);
                }
                LOGGER.debug("created: " + targetFile);
                copyFile(srcFile, targetFile);
            }
        } // end for

    } // end copyFolder

    /**
     * Copies with FileChannel.transferTo in a loop, because one call may move fewer bytes than
     * asked. Each call is capped at 64 MiB minus 32 KiB = 67,076,096 bytes, so a 150,000,000-byte
     * file needs at least three calls. FileOutputStream creates or truncates the output file.
     */
    public static void copyFile(File in, File out) throws IOException {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inputStream = new FileInputStream(in);
            outputStream = new FileOutputStream(out);
            inChannel = inputStream.getChannel();
            outChannel = outputStream.getChannel();

            final int maxCount = (64 * 1024 * 1024) - (32 * 1024);

            long size = inChannel.size();

            long position = 0L;

            // transfer in chunks of at most maxCount bytes
            while (position < size) {
                position += inChannel.transferTo(position, maxCount,
                        outChannel);
            }
        } catch (IOException e) {
            throw e;
        } finally {

            // Everything opened is closed whether or not the copy succeeded; the null checks cover
            // a failure before all four were opened.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Builds the child path by appending "/" and the id to the parent path, e.g. "/3/8" with id 15
     * gives "/3/8/15", then saves a new path map in the session.
     */
    public static PathMap createPathMap(Session session, String parentPath,
            Long id) {

        String path = parentPath + "/" + id;
        PathMap pathMap = new PathMapImpl();
        pathMap.setPath(path);
        session.save(pathMap);

        return pathMap;
    }

    /**
     * Same path rule as createPathMap, saved as a requirement baseline path map.
     */
    public static BLRequirementPathMap createBaselinePathMap(Session session,
            String parentPath, Long id) {

        String path = parentPath + "/" + id;
        BLRequirementPathMap pathMap = new BLRequirementPathMapImpl();
        pathMap.setPath(path);
        session.save(pathMap);

        return pathMap;
    }

    /**
     * Same path rule as createPathMap, saved as a test case baseline path map.
     */
    public static BLTestCasePathMap createTestCaseBaselinePathMap(
            Session session, String parentPath, Long id) {

        String path = parentPath + "/" + id;
        BLTestCasePathMap pathMap = new BLTestCasePathMapImpl();
        pathMap.setPath(path);
        session.save(pathMap);

        return pathMap;
    }

    // Creates the destination folder and copies the script folder into it,
    // including sub folders.
    public static void copyScriptFolder(String srcPath, String destinationPath)
            throws IOException, StestException {
        StestUtilities.checkIfValidPath(srcPath);
        File srcFolder = new File(srcPath);
        if (!srcFolder.exists()) {
            throw new IllegalStateException(
                    "Source Folder does not exist: " + srcPath);
        }

        StestUtilities.checkIfValidPath(destinationPath);
        File targetFolder = new File(destinationPath);
        boolean created;
        LOGGER.debug("creating new attachment folder " + destinationPath);
        // mkdirs returns false when the folder already exists, so unlike copyFolder the
        // destination must not exist beforehand; each recursive call creates its own sub folder
        // the same way.
        created = targetFolder.mkdirs();
        if (!created) {
            throw new IllegalStateException(
                    "Could not create folder: " + destinationPath);
        }

        String[] files = srcFolder.list();
        int length = files.length;
        LOGGER.debug("No.Of Files " + length);
        String srcFilePath = null;
        String targetFilePath = null;
        File srcFile = null;
        File targetFile = null;
        String srcFileName = null;
        for (int i = 0; i < length; i++) {
            srcFilePath = srcPath + "//" + files[i];
            StestUtilities.checkIfValidPath(srcFilePath);
            LOGGER.debug("srcFilePath: " + srcFilePath);
            srcFile = new File(srcFilePath);
            if (!srcFile.exists()) {
                throw new IllegalStateException(
                        "Source File does not exist: " + srcFilePath);
            }
            srcFileName = srcFile.getName();
            targetFilePath = targetFolder.getPath() + "//" + srcFileName;

            LOGGER.debug("targetFilePath: " + targetFilePath);
            LOGGER.debug("getPath: " + targetFolder.getPath());

            targetFile = new File(targetFilePath);
            // Regular files must not already exist at the target; directories recurse into a
            // same-named target sub folder.
            if (!srcFile.isDirectory()) {
                created = targetFile.createNewFile();
                if (!created) {
                    throw new IllegalStateException(
                            "Could not create file: " + targetFilePath);
                }
                LOGGER.debug("created: " + targetFile);
                copyFile(srcFile, targetFile);
            } else {
                copyScriptFolder(srcFilePath, targetFilePath);
            }
        }
    }

    /**
     * Builds a requirement type domain id, e.g. 12 gives "REQ-ENTITY-TYPE-12"; a null id gives the
     * suffix "null".
     */
    public static String getReqTypeDomainId(Long typeId) {
        return "REQ-ENTITY-TYPE-" + typeId;
    }

    /**
     * Deletes depth-first, removing children before their parent. The first failed delete returns
     * false at once, and whatever was already deleted stays gone. A plain file is deleted
     * directly.
     */
    public static Boolean deleteDirectory(File directory) {
        if (directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(directory,
                        children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return directory.delete();
    }

    /**
     * Groups messages under errorKey in a shared map, creating the list on first use, and raises
     * the map-wide "errorCount" by one per message. errorKey must not be "errorCount", because
     * that entry holds an Integer, not a list.
     */
    public static void appendToErrorMap(Map<String, Object> errorMap,
            String errorKey, BulkUpdateMessageVO bulkUpdateMessageVO) {
        List errorList = null;
        if (errorMap.get(errorKey) != null) {
            errorList = (List) errorMap.get(errorKey);
            errorList.add(bulkUpdateMessageVO);
        } else {
            errorList = new ArrayList();
            errorList.add(bulkUpdateMessageVO);
            errorMap.put(errorKey, errorList);
        }
        incrementErrorCountInErrorMapByValue(errorMap, 1);
    }

    public static void incrementErrorCountInErrorMapByValue(
            Map<String, Object> errorMap, int value) {

        // Zero or negative values leave the map untouched. The stored count is read through
        // toString, so an absent count plus 1 stores 1, and adding 3 after that stores 4.
        if (value > 0) {
            Object errorCountOb = errorMap
                    .get("errorCount");
            Integer errorCount = errorCountOb != null
                    ? new Integer(errorCountOb.toString()) : new Integer(0);

            errorCount = new Integer(errorCount.intValue() + value);
            errorMap.put("errorCount",
                    errorCount);
        }
    }

    /**
     * Check if current status pk is an end status or not.
     *
     * @param session
     *            - hibernate session
     * @param transactionId
     *            - Transaction pk; if null, the state type decides
     * @param statusPk
     *            - Status PK
     * @param stateType
     *            - "B":Baseline
     * @return true if the status is an end status of the transaction, or
     *         when there is no transaction and the state type is "B"; false
     *         otherwise
     */
    public static boolean isEndStatus(Session session, Long transactionId,
            Long statusPk, String stateType) {

        boolean isEndState = false;
        if (transactionId != null) {
            List<Object[]> endStates = DomainValuesFactory
                    .findAllEndStatusDomainValues(session, transactionId);
            if (endStates != null && !endStates.isEmpty()) {
                Long endStateId = null;
                // Stops at the first match; each row's first column is an end status PK, e.g. rows
                // [5] and [9] with statusPk 9 return true. statusPk must be non-null when a
                // transaction is given.
                for (int i = 0, size = endStates.size(); i
                        < size && !isEndState; i++) {
                    endStateId = new Long((endStates.get(i))[0].toString());
                    isEndState = statusPk.equals(endStateId);
                }
            }
        } else {
            isEndState = "B".equals(stateType);
        }
        return isEndState;
    }

    /**
     * Returns if workflow in progress or not
     *
     * @param session
     * @param businessKeyId
     * @return true if yes, else false
     */
    public static boolean isWorkflowInProgress(Session session,
            Long businessKeyId) {
        Long pendingWorkflowTxnId = null;
        // A null key short-circuits to false without a query.
        if (businessKeyId != null) {
            pendingWorkflowTxnId = WorkflowTransactionFactory
                    .getPendingWorkflowTxnId(session, businessKeyId);
        }

        boolean workflowInProgress = pendingWorkflowTxnId != null;
        return workflowInProgress;
    }

    /**
     * Returns workflow transaction id for the given business key. Null if no
     * pending workflow transaction exists for given business key info
     *
     * @param session
     * @param businessKeyId
     */
    public static Long getPendingWorkflowTxnId(Session session,
            Long businessKeyId) {
        // Unlike isWorkflowInProgress, this passes the key to the factory even when it is null.
        Long pendingWorkflowTxnId = WorkflowTransactionFactory
                .getPendingWorkflowTxnId(session, businessKeyId);

        return pendingWorkflowTxnId;
    }

    /**
     * Same path rule as createPathMap, saved as a document path map.
     */
    public static DocumentPathMap createPathMapForDocuments(Session session,
            String parentPath, Long id) {
        String path = parentPath + "/" + id;
        DocumentPathMap pathMap = new DocumentPathMapImpl();
        pathMap.setPath(path);
        session.save(pathMap);
        return pathMap;
    }

    /**
     * Authorize DV status change based on the statuses allowed for the roles
     * or the constrained status
     *
     * @param session
     * @param statusDV
     * @param domCatId
     * @param projectId
     * @param roleIds
     * @param workflowStrict
     * @param entityName
     * @throws StestException
     */
    public static void authorizeChangeStatus(Session session,
            DomainValues statusDV, String domCatId, Long projectId,
            Long roleIds[], Boolean workflowStrict, String entityName)
            throws StestException {
        LOGGER.debug("authorizeChangeStatus");

        Boolean authorizedStatus = false;
        List list = null;
        String statusName = statusDV.getDomainValue();
        Long statusPK = statusDV.getId();
        List rolesList = null;
        String roleCSV = "";
        // backlog status categories use a separate lookup
        if (domCatId.contains("BLOG-STATUS-")) {
            // Backlog status categories go through the feature lookup, all others through the
            // non-deleted category values for the given roles. Rows of both lists are read with
            // the status PK in the first column.
            list = DomainValuesFactory.findAllAuthorizedStatusForFeature(
                    session, domCatId, projectId, roleIds, false, null);

        } else {

            list = DomainValuesFactory
                    .loadAllNonDeletedValuesBasedOnCategoryForStatus(session,
                            domCatId, projectId, roleIds);
        }
        Iterator itr = list.iterator();
        LOGGER.debug("statusPK" + statusPK);
        // Scans until the requested status PK appears among the allowed rows.
        while ((itr.hasNext()) && (!authorizedStatus)) {
            Object statusId[] = (Object[]) itr.next();
            Long statusIdPK = Long.parseLong(statusId[0].toString());
            LOGGER.debug("STATUS PK" + statusIdPK + " STATUS ORIG " + statusPK);

            if (statusIdPK.equals(statusPK)) {
                authorizedStatus = true;
            }
        }
        // When workflowStrict is true the method throws whether or not the status matched, so no
        // status passes this method under a strict workflow.
        if (workflowStrict) {
            String msg = ALMApplicationProperties.REQ_CONSTRAINED_STATUS_VALUE_GIVEN;
            msg = String.format(msg, entityName);

            throw new StestException(msg);
        } else {
            // A non-strict change to an allowed status returns normally; otherwise the error
            // message lists the roles that may set the status.
            if (!authorizedStatus) {

                // Fetches the role names permitted for the status
                rolesList = DomainValuesFactory.findRoleNamesForStatusPK(
                        session, projectId, statusPK);

                // Converts the List of Role names to CSV
                if (rolesList.size() > 0) {
                    // Joins role names with commas, e.g. Tester and Lead give "Tester,Lead"; with
                    // no roles the CSV stays empty.
                    Iterator iter = rolesList.iterator();
                    while (iter.hasNext()) {
                        Object row = iter.next();
                        if (!"".equals(roleCSV)) {
                            roleCSV = roleCSV + ",";
                        }
                        roleCSV = roleCSV + row.toString();
                    }
                }

                String msg = ALMApplicationProperties.USER_ACTION_NOTPERMITTED_UNAUTHORIZED_STATUS;
                msg = String.format(msg, roleCSV, entityName, statusName);

                throw new StestException(msg);
            }
        }

    }

    /**
     * Check whether the passed item type is multiple items reviewed or single
     * item review
     *
     * @param itemType
     * @return true if multiple items are reviewed in one workflow, else false
     */
    public static boolean isMultipleItemReview(String itemType) {

        // Requirement folder, requirement list, test case list and test execution list item types
        // qualify; any other value, including null, counts as single-item review.
        boolean multipleItemReview = "WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER"
                .equals(itemType)
                || "WORKFLOW_ITEM_TYPE_REQUIREMENT_LIST".equals(itemType)
                || "WORKFLOW_ITEM_TYPE_TESTCASE_LIST".equals(itemType)
                || "WORKFLOW_ITEM_TYPE_TEXEC_LIST".equals(itemType);

        return multipleItemReview;
    }

    /**
     * Converting String to long numbers
     *
     * @param testCasesIdsArray
     */
    public static Long[] convertStringArrayToLongArray(String testCasesIdsArray[])
            throws StestException {

        // A null array fails here, outside the try. Inside it, any bad element, e.g. "7x" or null,
        // becomes a StestException with a generic message and no cause.
        int arrayLength = testCasesIdsArray.length;
        Long longArray[] = new Long[arrayLength];
        try {
            for (int i = 0; i < arrayLength; i++) {
                longArray[i] = new Long(testCasesIdsArray[i]);
            }
        } catch (Exception e) {
            String msg = "Exception Occured while converting string to long array";
            throw new StestException(msg);
        }
        return longArray;
    }

    /**
     * To get details about the requirements which passed the workflow
     *
     * @param rs
     *            Object type result set which returned information about the
     *            requirements
     */

    public static List<BulkWorkflowResultVO> getItemsSubmittedInWorkflow(
            ResultSet rs) throws SQLException {
        List<BulkWorkflowResultVO> processedItems = new ArrayList<BulkWorkflowResultVO>();
        BulkWorkflowResultVO resultVO = null;
        String entityId = null;
        Long prevWorkingVersionId = null;
        Long workingVersionId = null;
        // Columns are read by position: 1 entity id, 2 previous working version id, 3 working
        // version id. getObject is checked first because JDBC getLong returns 0 for SQL NULL,
        // which would hide a missing version. The result set is consumed here but not closed.
        while (rs.next()) {
            entityId = rs.getString(1);
            prevWorkingVersionId = rs.getObject(2) != null
                    ? new Long(rs.getLong(2)) : null;
            workingVersionId = rs.getObject(3) != null
                    ? new Long(rs.getLong(3)) : null;

            resultVO = new BulkWorkflowResultVO();
            resultVO.setEntityId(entityId);
            resultVO.setPrevWorkingVersionId(prevWorkingVersionId);
            resultVO.setWorkingVersionId(workingVersionId);

            processedItems.add(resultVO);
        }
        return processedItems;
    }


    /**
     * To get details about the items which passed the workflow; only the
     * entity id is read, as test case execution has no version
     *
     * @param rs
     *            Object type result set which returned information about the
     *            items
     */

    public static List<BulkWorkflowResultVO> getItemsSubmittedInWorkflowForExecution(
            ResultSet rs) throws SQLException {
        List<BulkWorkflowResultVO> processedItems = new ArrayList<BulkWorkflowResultVO>();
        BulkWorkflowResultVO resultVO = null;
        String entityId = null;
        Long prevWorkingVersionId = null;
        Long workingVersionId = null;
        // Only column 1 is read; the version fields of each result stay unset.
        while (rs.next()) {
            entityId = rs.getString(1);
            resultVO = new BulkWorkflowResultVO();
            resultVO.setEntityId(entityId);

            processedItems.add(resultVO);
        }
        return processedItems;
    }

    /**
     * Get the next version no for version or baseline operations
     *
     * @param addNew
     * @param isApproved
     * @param workingVersionNo
     * @throws Exception
     */
    public static String getNextVersionNo(boolean addNew, boolean isApproved,
            String workingVersionNo) throws Exception {

        // Updates need a current version number, while new entities may start without one.
        if (!addNew && workingVersionNo == null) {
            throw new IllegalArgumentException(
                    "workingVersionNo cannot be null for" + " update");
        }
        BigDecimal majorRevisionNo = new BigDecimal(0);
        BigDecimal minorRevisionNo = new BigDecimal(0);

        if (workingVersionNo != null) {
            // The number must have a major and a minor part separated by a dot, e.g. "2.3"; a
            // value without a dot fails when index 1 is read.
            String[] versionArr = workingVersionNo.split("\\.");
            majorRevisionNo = new BigDecimal(versionArr[0]);
            minorRevisionNo = new BigDecimal(versionArr[1]);
            LOGGER.debug("majorRevisionNo " + majorRevisionNo
                    + " minorRevisionNo " + minorRevisionNo);
        }

        String incrementer = "0.1";
        new BigDecimal(incrementer);

        String baselineStateIncrementer = "1.0";
        new BigDecimal(baselineStateIncrementer);

        // The minor part grows by one, not by 0.1, so "1.9" becomes "1.10". Approval instead gives
        // major + 1 with ".0", so "1.9" becomes "2.0".
        String nextVersionNoIfNotApproved = majorRevisionNo.toPlainString()
                + "." + minorRevisionNo.add(new BigDecimal(1)).toPlainString();

        String nextVersionNoIfApproved = majorRevisionNo.add(new BigDecimal(1))
                .toPlainString() + ".0";

        // New entities start at "1.0" if approved and "0.1" otherwise; updates use the two values
        // computed above.
        String nextVersionNo = addNew
                ? (isApproved ? baselineStateIncrementer : incrementer)
                : (isApproved ? nextVersionNoIfApproved
                        : nextVersionNoIfNotApproved);

        LOGGER.debug("getNextVersionNo addNew " + addNew + " isApproved "
                + isApproved + " workingVersionNo " + workingVersionNo
                + " nextVersionNo " + nextVersionNo);

        return nextVersionNo;
    }

    /**
     * Reads the project's profile module flags. The PROFILE_MODULE_BACKLOG entry must be present;
     * it is parsed case-insensitively, so only "true" counts.
     */
    public static boolean isFromBacklogModule(Session session, Long projectId) {
        Map profilesMap = SharedServiceBeanImpl.getProfileModulesMap(session,
                projectId);
        if ((new Boolean(
                profilesMap.get("PROFILE_MODULE_BACKLOG").toString()))
                        .booleanValue()) {
            return true;
        }
        return false;
    }

    /**
     * Same check as isFromBacklogModule, for the PROFILE_MODULE_FEATURE entry.
     */
    public static boolean isFromFeatureModule(Session session, Long projectId) {
        Map profilesMap = SharedServiceBeanImpl.getProfileModulesMap(session,
                projectId);
        if ((new Boolean(
                profilesMap.get("PROFILE_MODULE_FEATURE").toString()))
                        .booleanValue()) {
            return true;
        }
        return false;
    }

    /**
     * A workspace is agile when its project's profile domain id is AGILE_ALM_PROFILE; the project
     * must exist and have a profile.
     */
    public static boolean isAgileModule(Session session, Long projectId) {
        Project project = ProjectFactory.findByPrimaryKey(session, projectId);
        boolean isAgileWorkspace = "AGILE_ALM_PROFILE"
                .equals(project.getProfile().getDomainId());
        return isAgileWorkspace;
    }

    /**
     * Each inner array becomes one list element, so a 3×2 array gives a list of three Object[]
     * rows; nothing is flattened.
     */
    public static List convertArrayToList(Object obj[][]) {
        List listObj = new ArrayList();
        for (int i = 0; i < obj.length; i++) {
            listObj.add(obj[i]);
            LOGGER.debug(" listObj " + listObj.size());
        }
        return listObj;
    }

    /**
     * Resolves the user with login id "0", the same id whose login validateCheckOutAndRestore
     * leaves out of its message labels; throws if that user is missing.
     */
    public static AppUser getSystemUser(Session session) {
        return getAppUser(session, "0");
    }

}
