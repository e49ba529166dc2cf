/*
 * Holds the application's error and message constants as public static final fields with no
 * methods, so nothing here changes at run time. Most String values are dotted message keys whose
 * leading segments name an area, such as alm.req, alm.backlog, alm.texec or doc.shared. The rest
 * are literal user-facing sentences, uppercase error-code tokens, or format patterns with a %s
 * slot. Every field is a compile-time constant, so Java copies its value into each class that
 * reads it, and a changed value reaches a caller only after that caller is recompiled. Several
 * code fields sit beside a _MSG field holding matching text, and they are paired only by name.
 */
package com.tcs.stest.alm.util;

/**
 * Defines constants that are used throughout application
 */
public class ErrorConstants {

	/**
	 * The compiler joins the two literals into one constant, "Session Expired. Please Login. ",
	 * trailing space included. Unlike most fields below, this is finished sentence text, not a
	 * dotted key.
	 */
	public static final String APP_SESSION_EXPIRY_MSG = "Session Expired. " + "Please Login. ";

	/**
	 * This is literal text rather than a key, so its wording lives only here. Any change needs
	 * recompiling every class that reads it, because the value is inlined.
	 */
	public static final String APP_SYSTEM_EXCEPTION = "System Error Occurred. Please contact Administrator.";

	/**
	 * Held as an int, so it compares with == against another int. Contrast
	 * APP_UNAUTHORIZED_ACCESS_RESPONSE_CODE, which stores "401" as a String and needs equals or
	 * parsing.
	 */
	public static final int APP_SESSION_EXPIRY_RESPONSE_CODE = 411;

	/**
	 * Adjacent to the session-expiry code: 410 here, 411 above. Keeping the two numbers distinct
	 * is what lets an int comparison tell a general failure from an expired session.
	 */
	public static final int APP_EXCEPTION_RESPONSE_CODE = 410;

	// Defect Constants

	/**
	 * Error for defect operations.
	 */
	public static final int ERROR_CODE_DEFECT = 601;

	/**
	 * Built from two literals that the compiler joins, the second with a leading space, into "No
	 * Defect master data found!! Please contact system administrator.". Like the session message,
	 * it is ready text, not a key.
	 */
	public static final String ERROR_MSG_DEFECT_NO_MASTER_DATA_FOUND = "No Defect master data found!!"
			+ " Please contact system administrator.";

	/**
	 * Delete flag constants for DB. Flag to check whether a child deleted
	 * entity.
	 */
	public static final String DELETE_FLAG_SET = "Y";

	/**
	 * Second of the two delete-flag values: DELETE_FLAG_SET holds "Y" and this field holds "N",
	 * both one-character Strings. A flag read as text is therefore tested with equals against one
	 * of them, not treated as a boolean.
	 */
	public static final String DELETE_FLAG_RESET = "N";

	// Common Errors Section

	public static final String ENTITY_REFRESH_DETAILS = "alm.shared.errors.refreshForLatestDetails";

	/**
	 * From here on, values are dotted keys such as
	 * alm.shared.errors.configVersionTaggedByAnotherUser. The string, not the Java field name,
	 * ties a field to its message text. A field can be renamed freely, but its value must match
	 * its message entry character for character.
	 */
	public static final String CONFIG_VERSION_TAGGED_BY_ANOTHER_USER = "alm.shared.errors.configVersionTaggedByAnotherUser";

	/**
	 * First of seven CANNOT_RECONFIGURE_ keys, all under alm.test.messages rather than an errors
	 * namespace. They differ only in the last segment, which names the object that cannot be
	 * reconfigured.
	 */
	public static final String CANNOT_RECONFIGURE_OBJ_REP = "alm.test.messages.cannotReconfigureObjRep";

	public static final String CANNOT_RECONFIGURE_PROJ_LIB = "alm.test.messages.cannotReconfigureProjLib";

	public static final String CANNOT_RECONFIGURE_REC_SCE = "alm.test.messages.cannotReconfigureRecSce";

	public static final String CANNOT_RECONFIGURE_RAFT_PARAM_REPO = "alm.test.messages.cannotReconfigureRaftParamRepo";

	public static final String CANNOT_RECONFIGURE_RAFT_CONSTANTS = "alm.test.messages.cannotReconfigureRaftConstants";

	public static final String CANNOT_RECONFIGURE_CONFIGURATION = "alm.test.messages.cannotReconfigureConfigurations";

	public static final String CANNOT_RECONFIGURE_TEST_DATA = "alm.test.messages.cannotReconfigureTestData";

	/**
	 * Together with C_MORE_START_START below, this covers both failing counts of start state:
	 * zero, or more than one. DEFECT_STATUS_NO_START_STATE and DEFECT_STATUS_MORE_START_STATE
	 * repeat the pair under alm.defect.errors.
	 */
	public static final String C_NO_START_STATE = "alm.shared.errors.noStartState";

	public static final String C_MORE_START_START = "alm.shared.errors.moreStartState";

	/**
	 * Shared key, named for a requirement or test-case bulk update that calls for an e-signature.
	 * Like its neighbours it lives under alm.shared.errors, not one module's namespace.
	 */
	public static final String REQTCASE_BULKUPDATE_ESIGN_REQUIRED = "alm.shared.errors.reqTcaseBulkUpdateEsignReqired";

	/**
	 * Single-entity form of a workflow conflict.
	 * BULK_WORKFLOW_ERROR_MSG_MULTIPLE_ITEMS_WORKFLOW_ACTION_DONE_BY_ANOTHER_USER, further down,
	 * carries the multi-item form under its own key.
	 */
	public static final String ENTITY_WORKFLOW_ACTION_DONE_BY_ANOTHER_USER = "alm.shared.errors.entityWorkflowActionDoneByAnotherUser";

	/**
	 * Shared counterpart of SET_WORKFLOW_ERROR_MSG_WORKFLOW_ALREADY_INITIATED, which uses a
	 * separate alm.req.errors key for the set-level case.
	 */
	public static final String ENTITY_WORKFLOW_ALREADY_INITIATED = "alm.shared.errors.entityWorkflowAlreadyInitiated";

	public static final String BULK_WORKFLOW_ERROR_MSG_MULTIPLE_ITEMS_WORKFLOW_ACTION_DONE_BY_ANOTHER_USER = "alm.shared.errors.multipleItemWorkflowActionDoneByAnotherUser";

	/**
	 * Folder-level conflict key, separate from the per-entity conflict keys around it.
	 */
	public static final String REQ_TCASE_ANOTHER_USER_ACTING_ON_FOLDER = "alm.shared.errors.reqTcaseAnotherUserActingOnFolder";

	/**
	 * Names a requirement set that is gone during a baseline tree comparison.
	 * REQ_COMPARE_REQUIREMENT_DELETED is the alm.req.errors key for a deleted requirement in a
	 * comparison.
	 */
	public static final String COMPARE_BL_TREE_REQUIREMENT_SET_DELETED = "alm.shared.errors.compareBLTreeReqSetDeleted";

	/**
	 * Two bulk-update failure keys sit together: this one for a failed up-to-date check, the next
	 * for an item locked by another user. Each precondition that stops an update therefore has its
	 * own message.
	 */
	public static final String REQTCASE_BULKUPDATE_ERROR_UPTODATE_CHECK_FAILED = "alm.shared.errors.reqTcaseBulkUpdateUptoDateCheckFailed";

	public static final String REQTCASE_BULKUPDATE_ERROR_LOCKED_BY_ANOTHER_USER = "alm.shared.errors.reqTcaseBulkUpdateLockedByAnotherUser";

	/**
	 * Points at alm.shared.errors.entityAnotherUserCreatedNewVersion.
	 * ENTITY_NEW_VERSION_CREATED_BY_ANOTHER_USER further down points at a different key under
	 * alm.req.errors, so choose by namespace, not by the similar field names.
	 */
	public static final String ENTITY_TEST_NEW_VERSION_CREATED_BY_ANOTHER_USER = "alm.shared.errors.entityAnotherUserCreatedNewVersion";

	/**
	 * Shared check-out conflict key. ENTITY_ID_ALREADY_CHECKED_OUT and
	 * TEST_RESOURCE_ALREADY_CHECKED_OUT hold separate keys for the requirement and test-resource
	 * cases.
	 */
	public static final String ENTITY_ALREADY_CHECKED_OUT = "alm.shared.errors.entityAlreadyCheckedOut";

	/**
	 * Clone rule key; its value names copying to the root as the refused target.
	 */
	public static final String CLONE_ENTITIES_CANNOT_COPY_TO_ROOT = "alm.shared.errors.cloneEntityCannotCopytoRoot";

	/**
	 * First of four keys for importing entities from another project. They cover a custom-field
	 * type mismatch, no bkeys, incomplete master data and RAFT tests, and all share the
	 * entityImport prefix in their last segment.
	 */
	public static final String ENTITY_IMPORT_FROM_PROJECT_CUSTOM_FIELD_TYPE_MISMATCH = "alm.shared.errors.entityImportCustomFieldTypeMisMatch";

	public static final String ENTITY_IMPORT_FROM_PROJECT_NO_BKEYS_AVAILABLE = "alm.shared.errors.entityImportNoBkeysAvailable";

	public static final String ENTITY_IMPORT_FROM_PROJECT_MASTER_DATA_CONFIGURATION_INCOMPLETE = "alm.shared.errors.entityImportIncompleteMasterDataConfpiguration";

	public static final String ENTITY_IMPORT_FROM_PROJECT_RAFT_TESTS_CANT_COPY = "alm.shared.errors.entityImportCannotImportRaftTest";

	/**
	 * Although grouped under the common section, this key belongs to the alm.test.messages
	 * namespace, as its value shows.
	 */
	public static final String C_NO_MAPPING_VALUE_IN_CSV = "alm.test.messages.noMappingValueInCsv";

	// START Release Planner Errors Section

	// Artifact Group Constants
	public static final String ARTIFACT_GROUP_ALREADY_EXISTS_IN_THIS_ACTIVITY = "alm.rplan.errors.artifactGroupNameExists";

	/**
	 * Release-planner delete refusal. The defect area keeps its own delete-permission keys,
	 * USER_DOES_NOT_HAVE_DELETE_DEFECT_PERMISSIONS and NOT_AUTHORIZED_TO_DELETE_DEFECTS, with
	 * different values.
	 */
	public static final String NOT_AUTHORIZE_TO_DELETE = "alm.rplan.errors.notAuthorizedToDeleteMsg";

	public static final String ACTIVITY_NOT_STARTED = "alm.rplan.errors.activityNotStarted";

	/**
	 * The name-exists keys for release, activity, gate, phase and milestone all end in NameExists
	 * under alm.rplan.errors. They differ only in the object named at the start of that segment.
	 */
	public static final String RELEASE_ALREADY_EXISTS_IN_THIS_PROJECT = "alm.rplan.errors.releaseNameExists";

	public static final String ACTIVITY_ALREADY_EXISTS_IN_THIS_PHASE = "alm.rplan.errors.activityNameExists";

	/**
	 * Baselined objects get separate update keys: this one for an activity,
	 * UPDATE_PHASE_BASE_LINE_ERROR_MSG for a phase and UPDATE_RELEASE_BASE_LINE_ERROR_MSG for a
	 * release.
	 */
	public static final String CANNOT_UPDATE_BASELINED_ACTIVITY = "alm.rplan.errors.cannotUpdateBaselinedActivity";

	/**
	 * Admin-level refusal key, kept apart from the create, read, update and delete refusals
	 * defined in other namespaces.
	 */
	public static final String ADMIN_ACTION_NOT_AUTHORIZED = "alm.rplan.errors.noAdminActionAuthorized";

	public static final String GATE_ALREADY_EXISTS_IN_THIS_PHASE = "alm.rplan.errors.gateNameExists";

	// Error Msgs for Sprint Management
	public static final String CLOSE_THE_ACTIVE_SPRINT_UNDER_THIS_SPRINT = "alm.rplan.errors.closeChildSprints";

	/**
	 * Sprint management key in alm.rplan.errors for tasks still open or in progress under the
	 * sprint. CLOSE_THE_ACTIVE_SPRINT_UNDER_THIS_SPRINT, whose key is closeChildSprints, covers
	 * child sprints.
	 */
	public static final String TASK_IN_OPEN_OR_PROGRESS_STATUS_UNDER_THIS_SPRINT = "alm.rplan.errors.followingTaskInOpenOrProgressStatus";

	public static final String STOP_SELECTED_SPRINT = "alm.rplan.errors.stopSelectedSprint";

	/**
	 * The started and stopped outcomes each have a key of their own, sprintStartedSucessfully and
	 * sprintStoppedSucessfully. Both sit in the same alm.rplan.errors namespace as the refusals
	 * beside them.
	 */
	public static final String SPRINT_STARTED_SUCESSFULLY = "alm.rplan.errors.sprintStartedSucessfully";

	public static final String SPRINT_STOPPED_SUCESSFULLY = "alm.rplan.errors.sprintStoppedSucessfully";

	/**
	 * Duplicate-link guard for a requirement already in an artifact group. A clash of artifact
	 * group names has its own key, ARTIFACT_GROUP_ALREADY_EXISTS_IN_THIS_ACTIVITY.
	 */
	public static final String REQUIREMENT_ALREADY_LINKED_IN_THIS_ARTIFACTGROUP = "alm.rplan.errors.alreadyRequirementLinkedInArtifactGroup";

	public static final String PHASE_ALREADY_EXISTS_IN_THIS_PROJECT = "alm.rplan.errors.phaseNameExists";

	public static final String MILESTONE_ALREADY_EXISTS_IN_THIS_RELEASE = "alm.rplan.errors.milestoneNameExists";

	// END Release Planner Errors Section

	// START Task Errors Section

	public static final String PHASE_ACTIVITY_COMPLETED = "alm.task.errors.phaseActivityCompleted";

	/**
	 * Task keys use alm.task.errors. CANNOT_LOG_WORK and LOG_TASK_TO_CLOSE_THE_TASK cover the two
	 * sides of work logging: being blocked from logging, and needing a log before closing.
	 */
	public static final String CANNOT_LOG_WORK = "alm.task.errors.cantlogWork";

	/**
	 * Sprint counterpart of PHASE_ACTIVITY_COMPLETED. Both report a completed parent, one for a
	 * phase activity and one for a sprint.
	 */
	public static final String SPRINT_ACTIVITY_COMPLETED = "alm.task.errors.sprintActivityCompleted";

	public static final String TASK_CANNOT_BE_CREATED = "alm.task.errors.taskCannotbeCreated";

	/**
	 * Missing master values for a task: status here and type on the next field, each with its own
	 * key ending in NotFound.
	 */
	public static final String TASK_STATUS_NOT_PRESENT = "alm.task.errors.taskStatusNotFound";

	public static final String TASK_TYPE_NOT_PRESENT = "alm.task.errors.taskTypeNotFound";

	// Release Planner
	public static final String ACTIVITY_DELETED = "alm.rplan.errors.activityDeleted";

	/**
	 * Deleted-object keys for the release planner follow one pattern,
	 * alm.rplan.errors.<object>Deleted. It covers activity, release, phase, phase activity,
	 * sprint, test suite and artifact group. Test set and build use alm.rplan.messages instead.
	 */
	public static final String RELEASE_DELETED = "alm.rplan.errors.releaseDeleted";

	public static final String PHASE_DELETED = "alm.rplan.errors.phaseDeleted";

	/**
	 * Ends in the same phaseActivityCompleted segment as PHASE_ACTIVITY_COMPLETED but sits in
	 * alm.backlog.errors, not alm.task.errors, so the two fields resolve to different entries.
	 */
	public static final String PHASE_ACTIVITY_TEST_COMPLETED = "alm.backlog.errors.phaseActivityCompleted";

	// Task Management
	public static final String PHASE_ACTIVITY_DELETED = "alm.rplan.errors.phaseActivityDeleted";

	public static final String SPRINT_DELETED = "alm.rplan.errors.sprintDeleted";

	/**
	 * Uses the sprintEnded key for refusing task creation in a finished sprint, separate from the
	 * general TASK_CANNOT_BE_CREATED key.
	 */
	public static final String SPRINT_COMPLETED_TASK_CANNOT_BE_CREATED_ERROR_MSG = "alm.task.errors.sprintEnded";

	public static final String TEST_SUITE_DELETED = "alm.rplan.errors.testSuiteDeleted";

	public static final String ARTIFACT_GROUP_DELETED = "alm.rplan.errors.artifactGroupDeleted";

	// Task start date and end date error msgs
	public static final String START_DATE_AND_END_DATE_MUST_BE_BETWEEN_ARTIFACTS_START_DATE_AND_END_DATE = "alm.task.errors.startDateEndDateError";

	/**
	 * Date-order key under alm.rplan.errors, though it sits among the task date messages. Its
	 * value names a planned start later than the planned end.
	 */
	public static final String PLANNED_START_DATE_GREATER_THAN_END_DATE_ERR_MSG = "alm.rplan.errors.plannedStartDateGreaterThanPlannedEndDate";

	public static final String ACTUAL_START_DATE_MUST_BE_BETWEEN_PARENT_START_DATE_AND_END_DATE = "alm.rplan.errors.plannedStartDateGreaterThanPlannedEndDate";

	/**
	 * Task state-transition refusals each map to a separate alm.task.errors key: updating a closed
	 * task, closing a cancelled or deferred one, and closing while a task it depends on is not
	 * closed.
	 */
	public static final String UPDATE_TASK_CLOSED_STATE_ERROR_MSG = "alm.task.errors.updateClosedTaskErr";

	public static final String CLOSING_CANCELLED_OR_OBSOLETE_ERROR_MSG = "alm.task.errors.closingCancelOrDeffered";

	public static final String TASK_CLOSE_ERROR_DEPENDS_ON_TASK_NOT_CLOSED_MSG = "alm.task.errors.cannotCloseTask";

	public static final String UPDATE_PHASE_BASE_LINE_ERROR_MSG = "alm.rplan.errors.updateBaseLinedPhase";

	public static final String LOG_TASK_TO_CLOSE_THE_TASK = "alm.task.errors.logWorkToCloseTask";

	/**
	 * SDLC keys come in phase and sub-phase pairs, cannotDelete for deleting and cannotUnlink for
	 * unlinking. The task-type case has only an unlink key.
	 */
	public static final String SDLC_DELETE_ERROR_DEPENDS_ON_PHASE_PRESENT_MSG = "alm.rplan.errors.cannotDeleteSdlcPhase";

	public static final String SDLC_SUB_PHASE_DELETE_ERROR_DEPENDS_ON_ACTIVITY_PRESENT_MSG = "alm.rplan.errors.cannotDeleteSdlcSubPhase";

	public static final String SDLC_PHASE_UNLINK_ERROR_DEPENDS_ON_PHASE_PRESENT_MSG = "alm.rplan.errors.cannotUnlinkSdlcPhase";

	public static final String SDLC_SUB_PHASE_UNLINK_ERROR_DEPENDS_ON_ACTIVITY_PRESENT_MSG = "alm.rplan.errors.cannotUnlinkSdlcSubPhase";

	public static final String SDLC_TASK_UNLINK_ERROR_DEPENDS_ON_TASKS_PRESENT_MSG = "alm.rplan.errors.cannotUnlinkTaskType";

	/**
	 * Key for a test set with no mapped test cases. SET_TO_CASE_MAP_NOT_LINKED_ERROR_CODE further
	 * down holds the plain token "SET_TO_CASE_MAP_NOT_LINKED", named for the same condition, so
	 * one field gives the message and the other a code.
	 */
	public static final String SET_TO_CASE_MAP_NOT_LINKED = "alm.rplan.messages.CannotRunTestNotMapped";

	public static final String TEST_SET_DELETED = "alm.rplan.messages.testSetDeleted";

	/**
	 * Test set duplicates are scoped two ways with two keys: within a test suite here
	 * (testSetAlreadyExists), and within an activity in TEST_SET_ALREADY_EXISTS_IN_THIS_ACTIVITY
	 * (testSetAlreadyExistsInAct).
	 */
	public static final String TEST_SET_ALREADY_EXISTS_IN_THIS_TSUITES = "alm.rplan.messages.testSetAlreadyExists";

	public static final String TEST_SESSION_ALREADY_EXISTS_IN_THIS_ACTIVITY = "alm.rplan.messages.testSessionAlreadyExists";

	/**
	 * Read-side authorization key, scoped to the test-set library.
	 */
	public static final String USER_NOT_AUTHORIZED_TO_VIEW_TEST_SET_LIBRARY = "alm.rplan.messages.notAuthorizedToViewTsetLib";

	public static final String TEST_SET_ALREADY_EXISTS_IN_THIS_ACTIVITY = "alm.rplan.messages.testSetAlreadyExistsInAct";

	public static final String BUILD_DELETED = "alm.rplan.messages.buildDeleted";

	/**
	 * Key form of the duplicate-test-suite refusal. RPLAN_DUPLICATE_TEST_SUITE_MSG further down
	 * carries a literal English sentence for a similarly named case, with its own code token.
	 */
	public static final String ATTEMPTED_TO_CREATE_DUPLICATE_TEST_SUIT = "alm.rplan.messages.createDuplicateTestSuite";

	/**
	 * Delete refusal under alm.rplan.messages. The create, read and update refusals below point
	 * into alm.req.errors, so the four action keys do not share one namespace.
	 */
	public static final String DELETE_ACTION_NOT_AUTHORIZED = "alm.rplan.messages.deleteActionNotAuthorized";

	/**
	 * Bulk-upload duplicate check for test set names. BULK_UPLOAD_SAME_FOLDER_NAME_NOT_ALLOWED and
	 * BULK_UPLOAD_SAME_TEXT_ITEM_NAME_NOT_ALLOWED do the same for folders and text items in the
	 * requirement area.
	 */
	public static final String BULK_UPLOAD_SAME_TESTSET_NAME_NOT_ALLOWED = "alm.rplan.messages.bulkUploadSameTSetNotAllowed";

	public static final String UPDATE_CLOSED_TEST_SET_ERROR_MSG = "alm.rplan.messages.updateClosedTSet";

	public static final String DEFECT_ALREADY_PLANNED_ERROR_MSG = "alm.rplan.messages.defectAlreadyPlanned";

	/**
	 * Task confirmation and notice keys from here to NO_WORKLOG_PRESENT sit in alm.task.messages.
	 * The exception is USER_NOT_AUTHORIZED_TO_ASSIGN_TEST_SET, whose value uses alm.task.errors.
	 */
	public static final String TASK_SUCCESS_MESSAGE = "alm.task.messages.taskCreated";

	public static final String TASK_MESSAGE_WITH_NASIGNEDOFF = "alm.task.messages.taskNASignedOff";

	public static final String USER_NOT_AUTHORIZED_TO_ASSIGN_TEST_SET = "alm.task.errors.tsetAuth";

	public static final String TASK_MESSAGE_WITH_DELETED_LINK = "alm.task.messages.deletedlink";

	public static final String TASK_DELETED_REQ = "alm.task.messages.deletedreq";

	public static final String NO_ARTIFACT_PRESENT = "alm.task.messages.noArtifactPresent";

	public static final String NO_WORKLOG_PRESENT = "alm.task.messages.noWorklogPresent";

	public static final String TASK_DELETE_ERROR_TASK_DOESNOT_EXISTS_MSG = "alm.task.errors.noTaskPresent";

	/**
	 * Stale-data key for tasks. ERR_ENTITY_STALE_DATA_DETECTED instead holds the plain code
	 * ERR_REQ_TC_002, named for stale entity data.
	 */
	public static final String STALE_DATA_CHECK_TASK_RELEASE = "alm.task.errors.taskStaleData";

	public static final String REASSIGN_NO_TASK_MSG = "alm.task.errors.noReassignTask";

	public static final String TASK_CLAIM_ERROR_USER_CANNOT_CLAIM_MSG = "alm.task.errors.cantClaimTask";

	/**
	 * Bulk-upload configuration check, kept under alm.task.errors, for an invalid header row
	 * number.
	 */
	public static final String BULK_UPLOAD_CONFIG_HEADER_ROW_NO_INVALID = "alm.task.errors.bulkUpdateHeader";

	// START Defect Errors Section

	public static final String DEFECT_STATUS_NO_START_STATE = "alm.defect.errors.noStartStateForStatus";

	/**
	 * Defect workflow checks each hold their own alm.defect.errors key: no start state for a
	 * status (previous field), more than one start state here, and more than one workflow path
	 * next.
	 */
	public static final String DEFECT_STATUS_MORE_START_STATE = "alm.defect.errors.moreStartStateForStatus";

	public static final String DEFECT_MORE_WORKFLOW_PATH = "alm.defect.errors.moreWorkflowPath";

	/**
	 * Master-data keys exist per area: defect here, plus MASTER_DATA_NOT_CONFIGURED_REQ,
	 * MASTER_DATA_NOT_CONFIGURED_TEST and MASTER_DATA_NOT_CONFIGURED_PORTFOLIO_BACKLOG elsewhere.
	 * ERROR_MSG_DEFECT_NO_MASTER_DATA_FOUND is the literal-text variant for defects.
	 */
	public static final String MASTER_DATA_NOT_CONFIGURED_DEFECT = "alm.defect.errors.masterDataNotConfigured";

	public static final String C_UNABLE_RENAME_FOLDER = "alm.defect.errors.unableRenameFolder";

	/**
	 * Three deleted-defect keys differ: defectDeleted here, noRefreshDefectDelete under
	 * alm.defect.messages on the next field, and defectDeletedPlsRefresh for
	 * DEFECT_ANOTHER_USER_DELETED_DEFECT_ITEM. The chosen field decides which wording appears.
	 */
	public static final String DEFECT_DELETED = "alm.defect.errors.defectDeleted";

	public static final String DEFECT_NO_DELETE = "alm.defect.messages.noRefreshDefectDelete";

	public static final String USER_DOES_NOT_HAVE_DELETE_DEFECT_PERMISSIONS = "alm.defect.errors.notAuthorizedToDelete";

	/**
	 * Blocks deleting a defect while its workflow is in progress.
	 * WORKFLOW_IN_PROGRESS_CAN_NOT_DELETE_FOLDER and WORKFLOW_IN_PROGRESS_CAN_NOT_DELETE_NODE are
	 * the requirement-area forms.
	 */
	public static final String WORKFLOW_IN_PROGESS_CANNOT_DELETE_DEFECT = "alm.defect.errors.workflowInProgressCanNotDeleteDefect";

	public static final String NOT_AUTHORIZED_TO_DELETE_DEFECTS = "alm.defect.errors.notAuthorizedToDeleteDefects";

	/**
	 * Concurrent-change keys for defects: modified, routed and claimed by another user each get a
	 * separate value, so the message can say which action collided.
	 */
	public static final String DEFECT_MODIFIED_BY_ANOTHER_USER = "alm.defect.errors.defectModifiedByAnotherUser";

	public static final String DEFECT_ROUTE_ACTION_DONE_BY_ANOTHER_USER = "alm.defect.errors.routeActionDoneByAnotherUser";

	public static final String USER_NOT_AUTHORIZED_TO_VIEW_DEFECT_DETAILS = "alm.defect.errors.userNotAuthorizedToView";

	public static final String DEFECT_CLAIM_ACTION_DONE_BY_ANOTHER_USER = "alm.defect.errors.claimActionDoneByAnotherUser";

	/**
	 * Two read-refusal keys exist for defects, userNotAuthorizedToView and notAuthorizedToRead,
	 * with different values.
	 */
	public static final String DEFECT_READ_PERMISSION_NOT_AUTHORIZED = "alm.defect.errors.notAuthorizedToRead";

	/**
	 * Two workflow-not-active keys coexist under alm.defect.errors: entityWorkflowNotActive here,
	 * and workflowNotActive on WORKFLOW_NOT_ACTIVE.
	 */
	public static final String ENTITY_WORKFLOW_NOT_ACTIVE = "alm.defect.errors.entityWorkflowNotActive";

	public static final String STEP_ID_NOT_NUMBER = "alm.defect.errors.stepIdNotNumber";

	public static final String TARGET_USER_IS_NOT_AUTHORIZED_TO_ACT_ON_DEFECT = "alm.defect.errors.targetUserNotAuthorizedToActOnDefect";

	public static final String INVALID_DEFECT_ID_MSG = "alm.defect.errors.inValidDefectMsg";

	public static final String DEFECT_ANOTHER_USER_DELETED_DEFECT_ITEM = "alm.defect.errors.defectDeletedPlsRefresh";

	public static final String INCOMPLETE_SLA_CONFIGURATION = "alm.defect.errors.incompleteSLAConfiguration";

	public static final String WORKFLOW_NOT_ACTIVE = "alm.defect.errors.workflowNotActive";

	public static final String DEFECT_NOT_FOUND = "alm.defect.errors.defectNotFound";

	/**
	 * Although listed with the defect errors, this key sits under alm.shared.messages.
	 */
	public static final String NO_USERS_IN_TXN_STEP_ROLES = "alm.shared.messages.noUsersInTransactionStepRoles";

	// Plain message text rather than a message key
	public static final String ESIGNATURE_REQVERSION_DOESNOT_MATCH = "eSignature is invalid.";

	// Backlog errors for Agile Management Portal

	public static final String BACKLOG_DELETED = "alm.backlog.errors.backlogDeleted";

	/**
	 * Backlog keys from here use alm.backlog.errors. This one covers another user updating the
	 * same backlog at the same time.
	 */
	public static final String BACKLOG_ANOTHER_USER_UPDATING_BACKLOG = "alm.backlog.errors.anotherUserUpdatingBacklog";

	/**
	 * Team-tagging conflicts come in a child and parent pair: a child backlog tagged to another
	 * team here, and a parent backlog on the next field.
	 */
	public static final String BACKLOG_CHILD_BACKLOG_TAGGED_TO_ANOTHER_TEAM = "alm.backlog.errors.childBlogTaggedToAnotherTeam";

	public static final String BACKLOG_PARENT_BACKLOG_TAGGED_IN_ANOTHER_TEAM = "alm.backlog.errors.parentBlogTaggedToAnotherTeam";

	/**
	 * Feature planning conflicts have two keys: this one for a different enterprise release, and
	 * FEATURE_PLANNED_IN_DIFFERENT_RELEASE for a different release.
	 */
	public static final String BACKLOG_PLANNED_IN_DIFFERENT_ENTERPRISE_RELEASE = "alm.backlog.errors.featurePlannedInDifferentEnterpriseRelease";

	public static final String FEATURE_PLANNED_IN_DIFFERENT_RELEASE = "alm.backlog.errors.featurePlannedInDifferentRelease";

	/**
	 * Each reason a backlog's tagged workspace cannot change has its own key: a child backlog is
	 * tagged (this one), or the backlog is planned in a release (next).
	 */
	public static final String BACKLOG_CANNOT_CHANGE_TAGGED_WORKSPACE_AS_CHILD_BACKLOG_TAGGED = "alm.backlog.errors.cannotChangeTaggedWorkspaceAsChildBlogTagged";
	public static final String BACKLOG_CANNOT_CHANGE_TAGGED_WORKSPACE_AS_PLANNED_IN_RELEASE = "alm.backlog.errors.cannotChangeTaggedWorkspaceAsPlanndInRelease";

	/**
	 * Artifact tagging has one key for a single other team and one for two or more child teams.
	 * BACKLOG_ARTIFACT_TAGGED_TO_ANOTHER_PROGRAM adds the program-level case.
	 */
	public static final String BACKLOG_ARTIFACT_TAGGED_TO_ANOTHER_TEAM = "alm.backlog.errors.artifactsTaggedToAnotherTeam";

	public static final String BACKLOG_ARTIFACT_TAGGED_TO_TWO_OR_MORE_CHILD_TEAM = "alm.backlog.errors.artifactsTaggedToTwoOrMoreChildTeams";

	/**
	 * Planning conflicts along the hierarchy have four distinct keys: child planned in another
	 * release, child planned in a product release, parent planned in another release, and the
	 * backlog itself planned elsewhere.
	 */
	public static final String BACKLOG_CHILD_BACKLOG_PLANNED_IN_ANOTHER_RELEASE = "alm.backlog.errors.childBlogPlannedInAnotherRelease";

	public static final String BACKLOG_CHILD_BACKLOG_PLANNED_IN_PRODUCT_RELEASE = "alm.backlog.errors.childBlogPlannedInProdRelease";

	public static final String BACKLOG_PARENT_BACKLOG_PLANNED_IN_ANOTHER_RELEASE = "alm.backlog.errors.parentBlogPlannedInAnotherRelease";

	public static final String BACKLOG_PLANNED_IN_ANOTHER_RELEASE = "alm.backlog.errors.backlogPlannedInAnothherRelease";

	public static final String BACKLOG_RELEASE_NO_LONGER_EXISTS = "alm.backlog.errors.releaseNoLongerExists";

	/**
	 * Estimate precondition; the key's value names a story that cannot be planned in a release
	 * without an estimate.
	 */
	public static final String BACKLOG_CANNOT_BE_PLANNED_IN_RELEASE_WITHOUT_ESTIMATE = "alm.backlog.errors.storyCannotBePlannedInRelWithoutEstimate";

	/**
	 * Membership checks, each failure with its own key: the release and the sprint must belong to
	 * the backlog team, and an enterprise release to the backlog's tagged workspace.
	 */
	public static final String BACKLOG_RELEASE_DOES_NOT_BELONG_TO_BACKLOG_TEAM = "alm.backlog.errors.releaseDoesntBelongToBacklogTeam";

	public static final String ENTERPRISE_RELEASE_DOES_NOT_BELONG_TO_BACKLOG_TAGGED_WORKSPACE = "alm.backlog.errors.enterpriseReleaseDoesntBelongToBacklogTaggedWorkspace";

	public static final String BACKLOG_SPRINT_DOES_NOT_BELONG_TO_BACKLOG_TEAM = "alm.backlog.errors.sprintDoesntBelongToBacklogTeam";

	// Dependency related error msgs

	public static final String BACKLOG_CANNOT_BE_NULL = "alm.backlog.errors.backlogCannotBeNull";

	/**
	 * Dependency keys start here. This one names a backlog team that is not part of the backlog's
	 * release.
	 */
	public static final String BACKLOG_TEAM_IS_NOT_PART_OF_BACKLOG_RELEASE = "alm.backlog.errors.blogTeamNotPartOfRelease";

	/**
	 * Six dependency authorization keys follow, one per action: accept or decline, update, create,
	 * delete, link and unlink. Each value ends in NotAuthorized.
	 */
	public static final String DEPENDENCY_ACCEPT_OR_DECLINE_ACTION_NOT_AUTHORIZED = "alm.backlog.errors.dependencyAcceptOrDeclineNotAuthorized";

	public static final String DEPENDENCY_UPDATE_ACTION_NOT_AUTHORIZED = "alm.backlog.errors.dependencyUpdateNotAuthorized";

	public static final String DEPENDENCY_CREATE_ACTION_NOT_AUTHORIZED = "alm.backlog.errors.dependencyCreateNotAuthorized";

	public static final String DEPENDENCY_DELETE_ACTION_NOT_AUTHORIZED = "alm.backlog.errors.dependencyDeleteNotAuthorized";

	/**
	 * Dependency-scoped non-baselined check under alm.backlog.errors.
	 * NON_BASELINED_BACKLOGS_EXIST_MSG is the release-planner form under alm.rplan.errors.
	 */
	public static final String NON_BASELINED_BACKLOGS_EXIST_IN_DEPENDENCY_MSG = "alm.backlog.errors.nonbaselinedBacklogsExistsInDependency";

	public static final String DEPENDENCY_LINK_ACTION_NOT_AUTHORIZED = "alm.backlog.errors.dependencyToBacklogLinkNotAuthorized";

	public static final String DEPENDENCY_UNLINK_ACTION_NOT_AUTHORIZED = "alm.backlog.errors.backlogUnlinkFromDependencyNotAuthorized";

	// Error messages while creating a blog type or editing a blog type.

	public static final String BACKLOG_MSG_DUPLICATE_BLOG_TYPE_NAME = "alm.backlog.errors.duplicateBlogTypeName";

	/**
	 * Backlog type uniqueness is checked on three values: name, display name and plural display
	 * name. Each duplicate has its own key.
	 */
	public static final String BACKLOG_MSG_DUPLICATE_BLOG_TYPE_DISPLAY_NAME = "alm.backlog.errors.duplicateBlogTypeDisplayName";

	public static final String BACKLOG_MSG_DUPLICATE_BLOG_TYPE_DISPLAY_NAME_PLURAL = "alm.backlog.errors.duplicateBlogTypeDisplayNamePlural";

	public static final String BACKLOG_MSG_CHILD_BLOG_TYPE_ALREADY_EXISTS = "alm.backlog.errors.childBlogTypeAleardyExists";

	public static final String DEFECT_STORIES_OF_OTHER_TEAM_CANNOT_BE_LINKED = "alm.backlog.errors.defectStoriesOfOtherTeamCannotBeLinked";

	/**
	 * Dimension updates refused when master data is missing: estimate and time criticality here
	 * for backlog types. Business value, risk score and time criticality follow further down for
	 * portfolio types.
	 */
	public static final String BACKLOG_MSG_ESTIMATE_DETAILS_CANNOT_BE_UPDATED_FOR_BLOG_TYPE = "alm.backlog.errors.estimateDetailsCannotBeUpdatedForBacklogType";

	public static final String BACKLOG_MSG_TIME_CRITICALITY_DETAILS_CANNOT_BE_UPDATED_FOR_BLOG_TYPE = "alm.backlog.errors.timeCriticalityDetailsCannotBeUpdatedForBacklogType";

	/**
	 * Acceptance-test keys mirror the task ones, with alm.backlog.errors values instead of
	 * alm.task.errors. They cover updating a closed item, closing a cancelled or deferred item,
	 * and dates outside the artifact's range.
	 */
	public static final String UPDATE_ACCEPTANCE_TEST_CLOSED_STATE_ERROR_MSG = "alm.backlog.errors.updateClosedAcceptanceTestError";

	public static final String CLOSING_CANCELLED_OR_OBSOLETE_ACCEPTANCE_TEST_ERROR_MSG = "alm.backlog.errors.closingCancelledOrDefferedAcceptanceTest";

	public static final String ACC_TEST_START_DATE_AND_END_DATE_MUST_BE_BETWEEN_ARTIFACTS_START_DATE_AND_END_DATE = "alm.backlog.errors.acceptanceTestStartDateEndDateError";

	public static final String ACC_TEST_NOT_PASSED_CANNOT_BE_MOVE_TO_DONE = "alm.backlog.errors.accpTestNotPassedCannotBeMovedToDone";

	/**
	 * Plain English text, not a dotted key, among the backlog keys. BACKLOG_ALREADY_LINKED is the
	 * key-based value in the same area.
	 */
	public static final String FEATURE_ALREADY_LINKED = "Feature already linked";

	/**
	 * Dependency status-condition checks, each with its own key: an empty condition, a status that
	 * does not exist, and a mismatch.
	 */
	public static final String STATUS_CONDITION_SHOULD_NOT_BE_EMPTY = "alm.backlog.errors.statusCondiitonShouldnotBeEmpty";

	public static final String NO_SUCH_STATUS_EXISTS = "alm.backlog.errors.noSuchStatusExist";

	public static final String DEPENDENCY_STATUSCONDITION_MISMATCH = "alm.backlog.errors.dependencyStatusConditonMisMatch";

	/**
	 * Dependency direction checks: the same dependency already existing, and the reverse
	 * dependency existing, are separate keys.
	 */
	public static final String BACKLOG_DEPENDENCY_ALREADY_EXISTS = "alm.backlog.errors.backlogDependencyAlreadyExists";

	public static final String REVERSE_DEPENDENCY_EXISTS_FOR_BACKLOG = "alm.backlog.errors.reverseDependencyExistsForBacklog";

	public static final String DEPENDENCIES_CANNOT_BE_UPDATED_FOR_PLANNED_BACKLOGS = "alm.backlog.errors.dependenciesCannotBeUpdatedForPlannedBlog";

	/**
	 * Program and value-stream planning rules follow. Each value is a distinct alm.backlog.errors
	 * key, so swapping one field for another changes the message shown.
	 */
	public static final String CANNOT_CHANGE_PROGRAM_AS_CHILD_STORIES_EXISTS_AT_PROGRAM_LEVEL = "alm.backlog.errors.childBlogTaggedToAnotherProgram";

	public static final String CANNOT_PLAN_IN_ENTERPRISE_RELEASE_AS_CHILD_STORIES_PLANNED = "alm.backlog.errors.cannotPlanToERAschildStoriesPlanned";

	public static final String PARENT_CAPABILITY_PLANNED_TO_DIFFERENT_ENTERPRSISE_REELASE = "alm.backlog.errors.parentCapabilityPlannedToDifferentEnterpriseRelease";

	public static final String CHILD_FEATURE_TAGGED_TO_PROGRAM_OF_ANOTHER_VALUESTREAM = "alm.backlog.errors.childFeatureTaggedToProgramOfAnotherValueStream";

	public static final String CANNOT_PLAN_INTO_ENTERPRISE_RELEASE_OF_DIFFERENT_VALUE_STREAM = "alm.backlog.errors.cannotPlanIntoEnterpriseReleaseOfDifferentValueStream";

	public static final String BACKLOG_CHILD_PORTFOLIO_BACKLOG_PLANNED_IN_ANOTHER_RELEASE = "alm.backlog.errors.childPortfolioBlogPlannedInAnotherRelease";

	public static final String CANNOT_BE_PLANNED_IN_INDEPENDENT_RELEASE = "alm.backlog.errors.cannotPlaninIndependentReleaseAsPortfolioParentFeatureExits";

	public static final String BACKLOG_CANNOT_BE_PLANNED_AS_VALUESTREAMS_DIFFER = "alm.backlog.errors.cannotPlanAsValueStreamAreDifferent";

	/**
	 * Planning refusals for dependent and independent releases use separate keys.
	 * CANNOT_BE_PLANNED_IN_INDEPENDENT_RELEASE above holds a third, portfolio-related key.
	 */
	public static final String BACKLOG_CANNOT_BE_PLANNED_IN_DEPENDENT_RELEASE = "alm.backlog.errors.cannotPlanInDependentRelease";

	public static final String BACKLOG_CANNOT_BE_PLANNED_IN_INDEPENDENT_RELEASE = "alm.backlog.errors.cannotPlanInIndependentRelease";

	public static final String BACKLOG_CANNOT_BE_UNPLANNED_AS_ITS_CHILD_STORIES_PLANNED = "alm.backlog.errors.cannotUnplanBacklogAsChildStoriesPlannedInOldRelease";

	/**
	 * Singular and plural forms of the same test-case tagging conflict have separate keys, ending
	 * in AnotherChildTeam and OtherChildTeams.
	 */
	public static final String BACKLOG_LINKED_TEST_CASES_TAGGED_TO_ANOTHER_CHILD_TEAM = "alm.backlog.errors.backlogLinkedTcasesTaggeToAnotherChildTeam";
	public static final String BACKLOG_LINKED_TEST_CASES_TAGGED_TO_OTHER_CHILD_TEAMS = "alm.backlog.errors.backlogLinkedTcasesTaggeToOtherChildTeams";

	public static final String BACKLOG_ARTIFACT_TAGGED_TO_ANOTHER_PROGRAM = "alm.backlog.errors.artifactsTaggedToAnotherPorgram";
	public static final String BACKLOG_LINKED_TEST_CASES_TAGGED_TO_ANOTHER_PROGRAM = "alm.backlog.errors.backlogLinkedTcasesTaggeToAnotherProgram";

	public static final String CANNOT_UPDATE_PARENT_PORTFOLIO_BACKLOG_AS_VALUESTREAM_DIFFERS = "alm.backlog.errors.valuestreamsOfParentAndChildBacklogsDiffer";

	public static final String BACKLOG_SUBMITTED_ALREADY = "alm.backlog.errors.backlogSubmittedAlready";
	/**
	 * Refusal for planning in a baselined release. The release planner's own baseline errors live
	 * under alm.rplan.errors.
	 */
	public static final String BACKLOG_CANNOT_BE_PLANNED_IN_BASELINED_RELEASE = "alm.backlog.errors.backlogCannotBePlannedInBaselinedRelease";

	public static final String DEPENDENCY_DELETED = "alm.backlog.errors.dependencyDeleted";

	/**
	 * Null-backlog check with key backlogIsNull. BACKLOG_CANNOT_BE_NULL uses backlogCannotBeNull,
	 * a different value.
	 */
	public static final String BACKLOG_NULL = "alm.backlog.errors.backlogIsNull";

	/**
	 * Go by the values here rather than the NOT_NULL names. The keys ask for a backlog with no
	 * parent, report a backlog that already exists, and report a story already linked.
	 */
	public static final String PARENT_BACKLOG_NOT_NULL = "alm.backlog.errors.ChooseBacklogHavingNoParentBacklog";

	public static final String BACKLOG_NOT_NULL = "alm.backlog.errors.BacklogAlreadyExist";

	public static final String STORY_NOT_NULL = "alm.backlog.errors.StoryLinkedAlready";

	public static final String SOURCE_BACKLOG_ID_EXIST = "alm.backlog.errors.SourceBacklogAlreadyExist";

	/**
	 * Source-link checks in two directions: a child story of the source feature here, and a parent
	 * feature of the source story next.
	 */
	public static final String SOURCE_STORY_NULL_SOURCE_FEATURE_NOT_NULL = "alm.backlog.errors.ChildStoryOfSouceFeature";

	public static final String SOURCE_FEATURE_NULL_SOURCE_STORY_NOT_NULL = "alm.backlog.errors.ParentFeatureOfSouceStory";

	/**
	 * Portfolio counterpart of BACKLOG_CANNOT_CHANGE_TAGGED_WORKSPACE_AS_CHILD_BACKLOG_TAGGED; its
	 * key speaks of a tagged program rather than a workspace.
	 */
	public static final String PORTFOLIO_BACKLOG_CANNOT_CHANGE_TAGGED_WORKSPACE_AS_CHILD_BACKLOG_TAGGED = "alm.backlog.errors.cannotChangeTaggedProgramAsChildBlogTagged";

	public static final String BACKLOG_ALREADY_LINKED = "alm.backlog.errors.backlogAlreadyLinked";

	public static final String DEFECT_STORY_ALREADY_PRESENT = "alm.backlog.errors.defectStoryAlreadyPresent";

	/**
	 * Plain token whose text equals the name of the DEFECT_STORY_ALREADY_PRESENT field above. That
	 * field gives the message key and this one a code.
	 */
	public static final String DEFECT_STORY_ALREADY_PRESENT_ERROR_CODE = "DEFECT_STORY_ALREADY_PRESENT";

	/**
	 * int code next to ERROR_CODE_DEFECT, 602 against 601. With 410, 411, 651, 652 and 700, no two
	 * int codes in this class share a value.
	 */
	public static final int ERROR_CODE_REQTYPEREL = 602;
	
	/**
	 * Folder-name duplicate in a requirement bulk upload.
	 * TEST_BULK_UPLOAD_SAME_FOLDER_NAME_NOT_ALLOWED is the test-library form.
	 */
	public static final String BULK_UPLOAD_SAME_FOLDER_NAME_NOT_ALLOWED = "alm.req.errors.sameFolderNameExists";

	public static final String BULK_UPLOAD_REQUIREMENT_LINKED_TO_ITSELF = "alm.req.errors.cannotLinkChildReqtoitself";

	/**
	 * Deleted-item key for requirements. REQUIREMENT_DELETED and REQUIREMENT_NO_DELETE under
	 * alm.req.messages cover other delete outcomes.
	 */
	public static final String REQ_ANOTHER_USER_DELETED_REQURIEMENT_ITEM = "alm.req.errors.deletedItem";

	public static final String REQ_CONSTRAINED_STATUS_VALUE_GIVEN = "alm.req.errors.reqConstrainedStatusValue";

	/**
	 * Set boundaries for workflow items: adding from another set and moving to another set are
	 * separate keys.
	 */
	public static final String WORKFLOW_ERROR_MSG_CANNOT_ADD_ITEMS_FROM_DIFFERENT_SET = "alm.req.errors.cantAddItemsFromDiffSet";

	public static final String WORKFLOW_ERROR_MSG_CANNOT_MOVE_ITEMS_TO_DIFFERENT_SET = "alm.req.errors.cantMoveItemsFromDiffSet";

	public static final String MASTER_DATA_NOT_CONFIGURED_REQ = "alm.req.errors.masterDataNotConfigured";

	/**
	 * Name uniqueness inside a requirement: acceptance criteria, link items and text items each
	 * have a duplicate key.
	 */
	public static final String ACCEPTANCE_CRITERIA_SAME_CRITERIA_NAME_NOT_ALLOWED = "alm.req.errors.sameCriteriaNameNotAllowed";

	public static final String REQ_LINK_SAME_LINK_ITEM_NAME_NOT_ALLOWED = "alm.req.errors.sameLinkItemNameNotAllowed";

	public static final String BULK_UPLOAD_SAME_TEXT_ITEM_NAME_NOT_ALLOWED = "alm.req.errors.textItemAlreadyExists";

	public static final String CONVERT_TO_DEFECT_STORY_DELETE_NOT_ALLOWED = "alm.req.errors.convertToDefectStoryDeleteNotAllowed";

	/**
	 * Child-requirement refusal. CANNOT_BE_ADDED_AS_CHILD_REQUIREMENT_BETWEEN_TEAMS holds the
	 * cross-team copy-and-paste form.
	 */
	public static final String CANNOT_BE_ADDED_AS_CHILD_REQUIREMENT = "alm.req.errors.cannotBeAddedAsChildRequirement";

	public static final String ENTITY_NEW_VERSION_CREATED_BY_ANOTHER_USER = "alm.req.errors.entityNewVersionCreatedByAnotherUser";

	/**
	 * Requirement workflow keys, each separate: a version already in a set workflow, another user
	 * acting on the set workflow, an open discussion on the route, and a set workflow already
	 * started.
	 */
	public static final String WORKFLOW_ERROR_MSG_REQ_VERSION_HAS_SET_WORKFLOW = "alm.req.errors.workflowErrorMsgReqVersionHasSetWorkflow";

	public static final String SET_WORKFLOW_ERROR_MSG_WORKFLOW_ACTION_DONE_BY_ANOTHER_USER = "alm.req.errors.setWorkflowActionDoneByAnotherUser";

	public static final String WORKFLOW_ERROR_MSG_DISCUSSION_OPEN_ON_ROUTE = "alm.req.errors.workflowDiscussionOpenOnRoute";

	public static final String SET_WORKFLOW_ERROR_MSG_WORKFLOW_ALREADY_INITIATED = "alm.req.errors.setWorkflowAalreadyInitiated";

	/**
	 * Deletion checks for duplicated requirement traceability, one for a requirement and one for a
	 * feature.
	 */
	public static final String REQ_DEL_DUPLICATE_REQ_TRACEABILITY = "alm.req.errors.reqDelDuplicateReqTraceability";

	public static final String FEATURE_DEL_DUPLICATE_REQ_TRACEABILITY = "alm.req.errors.featureDelDuplicateReqTraceability";

	/**
	 * Nothing-to-export keys exist per area. Requirements and coverage use alm.req.errors,
	 * datasets and test cases use alm.test.errors, and tasks and defects use their own namespaces.
	 */
	public static final String EXPORT_REQUIREMENTS_NOTHING_TO_EXPORT = "alm.req.errors.exportReqNothingToExport";

	public static final String REQ_MSG_ANOTHER_PARENY_TYPE_EXISTS_FOR_CHILD_TYPE = "alm.req.errors.reqMsgAnotherParentTypeExistsForChildType";

	public static final String USER_NOT_AUTHORIZED_TO_RENAME_NODE = "alm.req.errors.userNotAuthorizedToRenameNode";

	/**
	 * Strict-template keys: an action blocked now, a requirement that does not comply, a mandatory
	 * text item missing, and at least one item required. Their values share the template wording.
	 */
	public static final String TEMPLATE_STRICT_CANNOT_PERFORM_ACTION_NOW = "alm.req.errors.templateStrictCannotPerformActionNow";

	public static final String REQ_ANOTHER_USER_UPDATING_REQURIEMENT = "alm.req.errors.reqAnotherUserUpdatedRequirement";

	/**
	 * Text-item rules for templates: changes while template requirements exist, and a mandatory
	 * item that cannot be deleted.
	 */
	public static final String REQ_MSG_TEXT_ITEM_CRUD_TO_TEMPLATE_REQUIREMENT_EXISTS = "alm.req.errors.reqMsgTextItemCrudToTemplateRequirementExists";

	public static final String REQ_MSG_TEXT_ITEM_MANDATORY_CANNOT_DELETE = "alm.req.errors.reqMsgTextItemMandatoryCannotDelete";

	public static final String REQ_MSG_MINIMUM_ONE_ITEM_REQUIRED_FOR_STRICT_TEMPLATE = "alm.req.errors.reqMsgMinimumOneItemRequiredForStrictTemplate";

	/**
	 * Document-import duplicate and not-found cases each have two keys, one of them ending in
	 * Noreqname.
	 */
	public static final String REQ_DOCIMPORT_DUPLICATEREQ_ERROR_MSG = "alm.req.errors.reqDocimportDuplicatereqErrorMsg";

	public static final String REQ_DOCIMPORT_REQ_NOTFOUND_ERROR_MSG = "alm.req.errors.reqDocimportReqNotfoundErrorMsg";

	public static final String REQ_DOCIMPORT_REQ_NOTFOUND_ERROR_MSG_NOREQNAME = "alm.req.errors.reqDocimportReqNotfoundErrorMsgNoreqname";

	public static final String REQ_DOCIMPORT_DUPLICATE_FOLDER_NAME_ERROR_MSG = "alm.req.errors.reqDocimportDuplicateFolderNameErroMsg";

	public static final String REQUIREMENT_NOT_COMPLY_TEMPLATE_CANNOT_PERFORM_ACTION = "alm.req.errors.reqNotComplyTemplateCannotPerformAction";

	public static final String MANDATORY_TEXT_ITEM_NOT_FOUND_CANNOT_PERFORM_ACTION = "alm.req.errors.mandatoryTextItemNotFoundCannotPerformAction";

	public static final String ENTITY_ID_ALREADY_CHECKED_OUT = "alm.req.errors.entityIdAlreadyCheckedOut";

	public static final String BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_INVALID = "alm.req.errors.ulkUploadValidationErrorMsgInvalid";

	public static final String REQ_COMPARE_REQUIREMENT_DELETED = "alm.req.errors.reqCompareRequirementDeleted";

	/**
	 * Link keys for stale or conflicting state: another user changing the type mapping here, then
	 * stale data for an existing requirement and for an update to current further down.
	 */
	public static final String REQ_LINK_ANOTHER_USER_UPDATED_REQ_TYPE_MAPPING = "alm.req.errors.reqlinkAnotherUserUpdatedReqTypeMapping";

	public static final String EXPORT_COVERAGE_NOTHING_TO_EXPORT = "alm.req.errors.exportCoverageNothingToExport";

	public static final String REQ_DOCIMPORT_DUPLICATEREQ_ERROR_MSG_NOREQNAME = "alm.req.errors.reqDocimportDuplicatereqErrorMsgNoreqname";

	/**
	 * Structural link checks: wrong requirement type, no link defined between the two types, a
	 * requirement as its own parent or its own child, and parent and child given at once.
	 */
	public static final String REQ_LINK_EXISTING_REQ_WRONG_TYPE = "alm.req.errors.reqLinkExistingReqWrongType";

	public static final String REQ_LINK_DOES_NOT_EXIST_BETWEEN_THE_TWO_TYPES = "alm.req.errors.reqLinkDoesNotExistBetweenTwoTypes";

	public static final String REQ_LINK_REQ_PARENT_TO_ITSELF = "alm.req.errors.reqLinkReqParentToItself";

	public static final String REQ_LINK_REQ_CHILD_OF_ITSELF = "alm.req.errors.reqLinkReqChildofitself";

	public static final String REQ_LINK_PARENT_CHILD_SPECIFIED_SIMULTANEOUSLY = "alm.req.errors.reqLinkParentChildSpecifiedSimultaneously";

	public static final String REQ_LINK_EXISTING_REQ_STALE_DATA = "alm.req.errors.reqLinkExistingReqStaleData";

	public static final String REQ_LINK_UPDATE_TO_CURRENT_STALE_DATA = "alm.req.errors.reqLinkUpdateToCurrentStaleData";

	public static final String REQ_MSG_TEMPLATE_STRICT_REQUIREMENT_EXISTS = "alm.req.errors.reqMsgTemplateStrictRequirementExists";

	public static final String RETRICTED_MODEL_FILE_UPLOAD_ERROR_MSG = "alm.req.errors.restrictedModelFileTypeForUploadErrorMsg";

	/**
	 * Refusals to delete while a workflow is in progress are split by target, folder and node. The
	 * defect form is WORKFLOW_IN_PROGESS_CANNOT_DELETE_DEFECT.
	 */
	public static final String WORKFLOW_IN_PROGRESS_CAN_NOT_DELETE_FOLDER = "alm.req.errors.workflowInProgressCanNotDeleteFolder";

	public static final String WORKFLOW_IN_PROGRESS_CAN_NOT_DELETE_NODE = "alm.req.errors.workflowInProgressCanNotDeleteNode";

	/**
	 * Create refusal under alm.req.errors. It belongs with UPDATE_ACTION_NOT_AUTHORIZED,
	 * READ_ACTION_NOT_AUTHORIZED and the release-planner DELETE_ACTION_NOT_AUTHORIZED.
	 */
	public static final String CREATE_ACTION_NOT_AUTHORIZED = "alm.req.errors.createActionNotAuthorized";

	public static final String USER_NOT_AUTHORIZED_TO_UPDATE_NODE_WHEN_REQ_SET_WORKFLOW_IS_PENDING = "alm.req.errors.userNotAuthorizedToUpdateNodeWhenReqSetWorkflowIsPending";

	public static final String CANNOT_BE_ADDED_AS_CHILD_REQUIREMENT_BETWEEN_TEAMS = "alm.req.errors.cannotCopyPasteChildreqBetweenTeams";

	/**
	 * Keys outside the alm and doc namespaces: this one under sourcecode.issues.alert, and the
	 * next three under cportal.request.message.
	 */
	public static final String TARGET_RESOLUTION_DATE_VALIDATION = "sourcecode.issues.alert.TargetResolutionDateValidation";

	public static final String BASELINE_STATE_VALIDATION = "cportal.request.message.baseLineStateValidation";

	public static final String END_STATE_VALIDATION = "cportal.request.message.endStateValidation";

	public static final String REQUEST_WORKFLOW_VALIDATION = "cportal.request.message.workflowValidation";

	/**
	 * Requirement delete messages follow the defect and test pattern: deleted, delete without
	 * refresh, and a folder linked to a single item.
	 */
	public static final String REQUIREMENT_DELETED = "alm.req.messages.reqDeleted";

	public static final String REQUIREMENT_NO_DELETE = "alm.req.messages.noRefreshReqDelete";

	public static final String FOLDER_SINGLE_REQUIREMENT_NO_DELETE = "alm.req.messages.singleReqlinkedFolderDelete";

	/**
	 * Literal text, not a key. Its wording resembles APP_SYSTEM_EXCEPTION, but the two strings
	 * differ, so an equals test between them is false.
	 */
	public static final String TM_MANAGE_USER_ERROR = "Error Occurred. Please Contact System Administrator.";

	// error codes from db
	public static final String ERR_ENTITY_CONCURRENT_CHECKOUT_IN_PROGRESS = "ERR_REQ_TC_001";

	/**
	 * Database code family ERR_REQ_TC_: 001 for concurrent checkout, 002 for stale data, 003 for
	 * an illegal operation, with ERR_AUTHORIZATION_FAILED at 100. These are plain tokens, not
	 * message keys.
	 */
	public static final String ERR_ENTITY_STALE_DATA_DETECTED = "ERR_REQ_TC_002";

	public static final String ERR_ENTITY_ILLEGAL_OPERATION_ATTEMPTED = "ERR_REQ_TC_003";

	/**
	 * Key-based server error text under alm.shared.errors, as opposed to the literal sentences in
	 * APP_SYSTEM_EXCEPTION and TM_MANAGE_USER_ERROR.
	 */
	public static final String INTERNAL_SERVER_ERROR_MSG = "alm.shared.errors.internalServerError";

	/**
	 * Load-test script checks in alm.test.messages: an invalid JMX file, then LRS and USR keys for
	 * missing items, a parse failure, and folder hierarchies that do not match.
	 */
	public static final String INVALID_JMX_ERROR_MSG = "alm.test.messages.invalidJmx";

	public static final String LRS_NOT_PRESENT_ERROR_MSG = "alm.test.messages.lrsNotPresent";

	public static final String LRS_PARSING_ERROR_MSG = "alm.test.messages.testlrsParsingFailed";

	public static final String USR_FOLDER_NOT_FOUND_ERROR_MSG = "alm.test.messages.testLrUsrFolderNotFound";

	public static final String USR_AND_LRS_HIERARCHY_NOT_MATCHED_ERROR_MSG = "alm.test.messages.testLrsAndUsrFolderHierarchyNotMatched";

	public static final String USR_NOT_PRESENT_ERROR_MSG = "alm.test.messages.testUsrNotPresent";

	// Error codes for Test Resource
	public static final String TEST_RESOURCE_NOT_EXIST = "alm.test.errors.resourceDoesNotExist";

	/**
	 * Test-resource check-in and check-out states, each with its own alm.test.errors key: already
	 * checked in, already checked out, and a drafted resource that cannot be checked in.
	 */
	public static final String TEST_RESOURCE_ALREADY_CHECKED_IN = "alm.test.errors.resourceAlreadyCheckedIn";

	/**
	 * Path check kept in alm.shared.errors, though placed among the test-resource codes.
	 */
	public static final String FOLDER_PATH_IS_INVALID = "alm.shared.errors.invalidFolderPath";

	public static final String TEST_RESOURCE_ALREADY_CHECKED_OUT = "alm.test.errors.resourceAlreadyCheckedOut";

	public static final String TEST_RESOURCE_DRAFTED_CANNOT_CHECKED_IN = "alm.test.errors.resourceDraftedCannotCheckedIn";

	public static final String USER_CANNOT_PERFORM_ACTION = "alm.test.errors.userCannotPerformAction";

	public static final String TEST_RESOURCE_NEW_VERSION_CREATED = "alm.test.errors.testResourceNewVersionCreated";

	public static final String TEST_BULK_UPLOAD_SAME_FOLDER_NAME_NOT_ALLOWED = "alm.test.errors.folderNameExists";

	public static final String FILE_ALREADY_EXIST = "alm.test.errors.fileAlreadyExist";

	public static final String NO_TEST_STEPS_FOUND = "alm.test.errors.noTestStepsFound";

	/**
	 * Third none-or-more pair for a required single state, here the baseline state.
	 * C_NO_START_STATE and DEFECT_STATUS_NO_START_STATE pair the same way for start states.
	 */
	public static final String C_NO_BASELINE_STATE = "alm.test.errors.noBaselineState";

	public static final String C_MORE_BASELINE_STATE = "alm.test.errors.moreBaselineState";

	public static final String MASTER_DATA_NOT_CONFIGURED_TEST = "alm.test.errors.masterDataNotConfiguredTest";

	public static final String USER_NOT_AUTHORIZED_TO_DELETE_NODE = "alm.test.errors.notAuthorizedToDeleteNode";

	public static final String MODEL_NOT_FOUND_ERROR_MSG = "alm.test.errors.modelNotFound";

	public static final String NO_TESTS_FOUND = "alm.test.errors.noTestsFound";

	/**
	 * Copy rules between test kinds: an automatic test case cannot be copied, and a manual one
	 * cannot take an automation profile.
	 */
	public static final String CANNOT_COPY_AUTOMATIC_TESTCASE = "alm.test.errors.cannotCopyAutomaticTest";

	public static final String MANUAL_TESTCASE_CANNOT_COPY_AUTOMATION_PROFILE = "alm.test.errors.cannotCopyManualTcaseToAutomaticProfile";

	/**
	 * Selenium script key, with AUTO_TEST_CASE_IMPORT_INVALID_SELENIUM_SCRIPT for the import path.
	 * TM_SELENIUM_SCRIPT_INVALID_CODE and its _MSG field are the code-and-literal form.
	 */
	public static final String INVALID_SELENIM_SCRIPT = "alm.test.errors.invalidSeleniumScript";

	public static final String AUTO_TEST_CASE_IMPORT_INVALID_SELENIUM_SCRIPT = "alm.test.errors.autoTcaseImportInvalidSeleniumScript";

	// export dataset
	public static final String EXPORT_DATASETS_NOTHING_TO_EXPORT = "alm.test.errors.noDataSetToExport";

	// import test sets
	public static final String NO_TEST_SETS_AVAILABLE_FOR_IMPORT = "alm.test.errors.noTestSetToImport";

	/**
	 * Parameter and cucumber checks for tests: a parameter mismatch, a missing step definition,
	 * and a missing acceptance test.
	 */
	public static final String PARAMETER_MIS_MATCH_ERROR_MSG = "alm.test.errors.parameterMisMatch";

	public static final String CUCUMBER_STEP_DEFINATION_MISSING_ERROR_MSG = "alm.test.errors.cucumberStepDefMissingError";

	public static final String CUCUMBER_ACCEPTANCE_TEST_MISSING_ERROR_MSG = "alm.test.errors.cucumberAcceptanceTestMissingError";

	// export testcases
	public static final String EXPORT_TEST_CASES_NOTHING_TO_EXPORT = "alm.test.errors.noTestCaseToExport";

	public static final String PARAM_NAME_EXISTS_ALREADY_FOR_TEST_CASE = "alm.test.errors.paramNameAlreadyExistForTcase";

	public static final String SCRIPT_NOT_UPLOADED_FOR_THIS_VERSION = "alm.test.errors.scriptNotUploadedForThisVersion";

	// Test Library
	public static final String TEST_DELETED = "alm.test.messages.testDeleted";

	/**
	 * Test-library delete messages mirror the requirement ones: deleted, delete without refresh,
	 * and a folder linked to a single case.
	 */
	public static final String TEST_NO_DELETE = "alm.test.messages.noRefreshTestDelete";

	public static final String FOLDER_SINGLE_TEST_NO_DELETE = "alm.test.messages.singleCaselinkedFolderDelete";

	/**
	 * Test-execution keys switch to the alm.texec namespace from here.
	 */
	public static final String TEST_RUN_STATUS_UPDATE_NOT_POSSIBLE = "alm.texec.messages.statusUpdateNotPossible";

	// MTE testrun
	public static final String TEST_RUN_MORE_THAN_ONE_BLOCKED_NOT_POSSIBLE = "alm.texec.messages.oneStepCannotBlock";

	/**
	 * Multi-execution status limits. Each has a partner in the STE section below: configured
	 * status, NA status, and NA or custom status.
	 */
	public static final String TEST_RUN_METC_ALL_CONFIGURED_STATUS_NOT_POSSIBLE = "alm.texec.messages.multiCannotConfigure";

	public static final String TEST_RUN_METC_ALL_NA_STATUS_NOT_POSSIBLE = "alm.texec.messages.multiNA";

	public static final String TEST_RUN_METC_ALL_NA_OR_CUSTOM_STATUS_NOT_POSSIBLE = "alm.texec.messages.multiNAOrConfigure";

	// STE test run
	public static final String TEST_RUN_CONFIGURED_STATUS_NOT_POSSIBLE = "alm.texec.messages.noConfigureStatus";

	public static final String TEST_RUN_NA_STATUS_NOT_POSSIBLE = "alm.texec.messages.noNAStatus";

	public static final String TEST_RUN_NA_OR_CUSTOM_STATUS_NOT_POSSIBLE = "alm.texec.messages.noNAOrConfigureStatus";

	public static final String STEP_NOT_ASSIGNED_TO_ROLE = "alm.texec.errors.stepNotAssignedToRole";
	
	/**
	 * Back in alm.test.errors: a cucumber feature not found at run time, then nothing to analyze,
	 * with separate keys for items and for tests.
	 */
	public static final String CUCUMBER_TEXEC_RUN_FEATURE_NOT_FOUND_ERROR_MSG = "alm.test.errors.cucumberTexecRunFeatureNotFoundError";

	public static final String NO_ITEMS_ARE_THERE_TO_ANALYZE_ERR_MSG = "alm.test.errors.noItemsToAnalyze";

	public static final String NO_TESTS_ARE_THERE_TO_ANALYZE_ERR_MSG = "alm.test.errors.noTestToAnalyze";
	
	
	/*
	 * error message while updating the bulk upload duplicate check status for
	 * requirement items
	 */
	public static final String BULK_UPLOAD_VALIDATION_MSG_DUPLICATED = "alm.shared.errors.bulkUploadDuplicatedErrorMsg";

	/**
	 * Bulk-upload validation keys in alm.shared.errors: duplicated items (previous field), a
	 * non-testable requirement here, and an invalid test case next.
	 */
	public static final String BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_NON_TESTABLE = "alm.shared.errors.bulkUploadReqNonTestableErrorMsg";

	public static final String BULK_UPLOAD_VALIDATION_MSG_TEST_CASE_INVALID = "alm.shared.errors.bulkUploadTcaseInvaldErrorMsg";

	/**
	 * Duplicate-name keys for test data: dataset, a second dataset variant whose key ends in 1,
	 * parameter, RAFT parameter and RAFT constant.
	 */
	public static final String DATASET_DUPLICATE_NAME_ERROR_MSG = "alm.test.errors.dataSetDuplicateName";

	public static final String DATASET_UPDTAE_AUTHORIZATION_ERROR_MSG = "alm.test.errors.dataSetNotAuthorizedToUpdate";

	public static final String DATASET_DUPLICATE_NAME_ERROR_MSG1 = "alm.test.errors.dataSetDuplicateName1";

	public static final String PARAM_DUPLICATE_NAME_ERROR_MSG = "alm.test.errors.paramDuplicateName";

	public static final String RAFT_PARAM_DUPLICATE_NAME_ERROR_MSG = "alm.test.errors.raftParamDuplicateName";

	public static final String RAFT_CONST_DUPLICATE_NAME_ERROR_MSG = "alm.test.errors.raftConstDuplicateName";

	/**
	 * Method with invalid input, eg., null, empty for parameters in
	 * application.
	 */
	public static final String ERR_APP_METH_INVALID_INPUT = "ERR_APP_001";

	/**
	 * Plain token beside ERR_APP_001, using the ERR_ADPTR_ prefix. The adapter login checks that
	 * follow use alm.texec.messages keys instead.
	 */
	public static final String ADAPTER_SYSTEM_EXCEPTION = "ERR_ADPTR_001";

	/**
	 * Null-input checks for adapter login: login id, password and adapter name each have a provide
	 * key of their own.
	 */
	public static final String ADAPTER_ATTEMPTED_TO_LOGIN_WITH_NULL_USERID = "alm.texec.messages.provideLoginId";

	public static final String ADAPTER_ATTEMPTED_TO_LOGIN_WITH_NULL_PWD = "alm.texec.messages.providePassword";

	public static final String ADAPTER_ATTEMPTED_TO_LOGIN_WITH_NULL_ADAPTERNAME = "alm.texec.messages.provideAdapterName";

	/**
	 * The invalid user id and invalid password fields hold the same key, provideLoginIdOrPassword.
	 * Both cases show the same text, and the message does not reveal which value was wrong.
	 */
	public static final String ADAPTER_ATTEMPTED_TO_LOGIN_WITH_INVALID_USERID = "alm.texec.messages.provideLoginIdOrPassword";

	public static final String ADAPTER_ATTEMPTED_TO_LOGIN_WITH_INVALID_PWD = "alm.texec.messages.provideLoginIdOrPassword";

	/**
	 * Code and message pair: TM_120 here, with the literal sentence on the next field. The two are
	 * paired only by name.
	 */
	public static final String TM_SELENIUM_SERVER_DOWN_CODE = "TM_120";

	public static final String TM_SELENIUM_SERVER_DOWN_MSG = "Selenium Server is down or not responding properly. Please contact the System Administrator.";

	/**
	 * Literal sentence that differs from SELENIUM_BROWSER_OPEN_FAILED_MSG, which is the text
	 * paired with the BR_FAIL_122 code below.
	 */
	public static final String SELENIUM_BROWSER_OPEN_ERROR = "Failed to start new browser session: Error while launching browser";

	public static final String SELENIUM_BROWSER_OPEN_FAILED = "BR_FAIL_122";

	public static final String SELENIUM_BROWSER_OPEN_FAILED_MSG = "Error while launching browser. Please enter a valid URL.";

	/**
	 * Code and literal text for an invalid Selenium script: TM_121 here, paired by name with the
	 * sentence that follows.
	 */
	public static final String TM_SELENIUM_SCRIPT_INVALID_CODE = "TM_121";

	public static final String TM_SELENIUM_SCRIPT_INVALID_MSG = "The Selenium Script is invalid. Please create / upload the valid script.";

	/**
	 * Literal sentence whose token is RPLAN_DUPLICATE_TEST_SUITE_MSG_CODE; that token's value is
	 * this field's name.
	 */
	public static final String RPLAN_DUPLICATE_TEST_SUITE_MSG = "Activity already contains the test suite. Cannot create duplicate test suite.";

	public static final String RPLAN_DUPLICATE_TEST_SUITE_MSG_CODE = "RPLAN_DUPLICATE_TEST_SUITE_MSG";

	// Excel Upload for test lab
	public static final String BULK_UPLOAD_INVALID_EXCEL_MSG = "Please upload a valid excel.";

	// delegate and reassignment error msg..
	public static final String DELEGATE_REASSIGN_ERROR = "DR_ERR";

	// when user doesn't have executable tests in the assigned tests.
	public static final String TEST_EXECUTION_TEST_ERROR = "TEST_ERR";

	/**
	 * Literal text, paired by name with the TEST_ERR code just above.
	 */
	public static final String TEST_EXECUTION_TEST_ERROR_MSG = "Please note that you cannot run Deleted/NA/Already Signed Off Tests.";

	// Security engine messages
	// Get Secured Object / Get All Secured Object Instances
	public static final String SE_SECURED_OBJ_INVALID_ARGUMENT_CODE = "SECURITY_SETUP_001";
	/**
	 * Security-engine entries from here come as _CODE and _MSG fields. Each code carries a
	 * SECURITY_SETUP_ number, and each message is literal English, not a key.
	 */
	public static final String SE_SECURED_OBJ_INVALID_ARGUMENT_MSG = "Invalid Argument(s)";

	// Create Secured Object
	public static final String SE_SECURED_OBJ_ALREADY_EXISTS_CODE = "SECURITY_SETUP_002";
	public static final String SE_SECURED_OBJ_ALREADY_EXISTS_MSG = "Secured Object already exists.";

	public static final String USER_DOESNOT_EXIST_CODE = "SECURITY_SETUP_002";
	public static final String USER_DOESNOT_EXIST_MSG = "SUser entered doesnt exist.";

	public static final String SE_SECURED_OBJ_DOESNTEXIST_CODE = "SECURITY_SETUP_003";
	public static final String SE_SECURED_OBJ_DOESNTEXIST_MSG = "Secured Object with the given ObjectName doesn't exist.";

	public static final String SE_SECURED_INS_INVALID_ARGUMENT_CODE = "SECURITY_SETUP_004";
	/**
	 * Same wording as SE_SECURED_OBJ_INVALID_ARGUMENT_MSG, "Invalid Argument(s)", but with code
	 * 004 instead of 001. Only the code tells the instance case from the object case.
	 */
	public static final String SE_SECURED_INS_INVALID_ARGUMENT_MSG = "Invalid Argument(s)";

	public static final String SE_SECURED_INS_ALREADY_EXISTS_CODE = "SECURITY_SETUP_005";
	public static final String SE_SECURED_INS_ALREADY_EXISTS_MSG = "Secured Instance with the given Instance Id already exists.";

	public static final String SE_SECURED_INS_OBJECT_DOESNTEXIST_CODE = "SECURITY_SETUP_006";
	public static final String SE_SECURED_INS_OBJECT_DOESNTEXIST_MSG = "Secured object doesn't exist.";

	public static final String SE_SECURED_INS_DOESNTEXIST_CODE = "SECURITY_SETUP_007";
	public static final String SE_SECURED_INS_DOESNTEXIST_MSG = "Secured instance with the given Instance Id doesn't exist.";

	public static final String SE_SECURED_OBJLIST_DOESNTEXIST_CODE = "SECURITY_SETUP_008";
	/**
	 * Begins with a space, as does its instance counterpart, so concatenation supplies the gap:
	 * "Error:" plus this gives "Error: Secured Object List is empty".
	 */
	public static final String SE_SECURED_OBJLIST_DOESNTEXIST_MSG = " Secured Object List is empty";

	public static final String SE_SECURED_INSLIST_DOESNTEXIST_CODE = "SECURITY_SETUP_009";
	public static final String SE_SECURED_INSLIST_DOESNTEXIST_MSG = " Secured Instance List is empty";

	public static final String SE_OBJCONSTRAINT_VIOLATION_ERROR_CODE = "SECURITY_SETUP_010";
	/**
	 * Both foreign-key messages start and end with a space, so text can be appended directly. For
	 * example, this message plus "42" ends in "constraint 42".
	 */
	public static final String SE_OBJCONSTRAINT_VIOLATION_ERROR_MSG = " Couldn't delete the requested object as it violates the foreign key constraint ";

	public static final String SE_INSCONSTRAINT_VIOLATION_ERROR_CODE = "SECURITY_SETUP_011";
	public static final String SE_INSCONSTRAINT_VIOLATION_ERROR_MSG = " Couldn't delete the requested instance as it violates the foreign key constraint ";

	// Authorization engine messages
	public static final String AUTH_SYSTEM_ERR_CODE = "SECURITY_AUTH_001";
	/**
	 * Authorization-engine codes use the SECURITY_AUTH_ prefix and run from 001 to 012, with
	 * AUTH_INSTANCE_ROLETYPE_PERM_EXISTS_CODE at 022.
	 */
	public static final String AUTH_SYSTEM_ERR_MSG = "Security Engine System Error has occured. Contact System Administrator";

	public static final String AUTH_OBJ_PERM_INVALID_CODE = "SECURITY_AUTH_002";
	/**
	 * A fragment starting with a space, which reads as a sentence once a name is put in front:
	 * "objectName" plus this gives "objectName must not be null. Invalid Arguments.".
	 */
	public static final String AUTH_OBJ_PERM_INVALID_MSG = " must not be null. Invalid Arguments.";

	public static final String AUTH_OBJ_PERM_EXISTS_CODE = "SECURITY_AUTH_003";
	public static final String AUTH_OBJ_PERM_EXISTS_MSG = "Object Permission already exists.";

	public static final String AUTH_OBJ_PERM_NOT_EXISTS_CODE = "SECURITY_AUTH_004";
	public static final String AUTH_OBJ_PERM_NOT_EXISTS_MSG = "Object Permission does not exists.";

	public static final String AUTH_OBJ_PERM_ACTIVE_CODE = "SECURITY_AUTH_005";
	public static final String AUTH_OBJ_PERM_ACTIVE_MSG = "An Object Permission for this Role is already active. ";

	public static final String AUTH_INVALID_ROLE_USER_CODE = "SECURITY_AUTH_006";
	public static final String AUTH_INVALID_ROLE_USER_MSG = "Instance Permission cannot be added for both Role and User at the same time.";

	public static final String AUTH_INSTANCE_ROLE_PERM_EXISTS_CODE = "SECURITY_AUTH_007";
	public static final String AUTH_INSTANCE_ROLE_PERM_EXISTS_MSG = "Instance Permission for the Role already exists.";

	public static final String AUTH_INSTANCE_USER_PERM_EXISTS_CODE = "SECURITY_AUTH_008";
	public static final String AUTH_INSTANCE_USER_PERM_EXISTS_MSG = "Instance Permission for the User already exists.";

	/**
	 * Its code, 022, sits out of order between 008 above and 009 below, so the code numbers do not
	 * follow field order.
	 */
	public static final String AUTH_INSTANCE_ROLETYPE_PERM_EXISTS_CODE = "SECURITY_AUTH_022";
	public static final String AUTH_INSTANCE_ROLETYPE_PERM_EXISTS_MSG = "Instance Permission already exists.";

	public static final String AUTH_INSTANCE_PERM_NOT_EXISTS_CODE = "SECURITY_AUTH_009";
	public static final String AUTH_INSTANCE_PERM_NOT_EXISTS_MSG = "Instance Permission does not exists.";

	public static final String AUTH_INSTANCE_PERM_ACTIVE_CODE = "SECURITY_AUTH_010";
	public static final String AUTH_INSTANCE_PERM_ACTIVE_MSG = "An Instance Permission for this Role/User is already active. ";

	public static final String AUTH_OPERATION_INVALID_CODE = "SECURITY_AUTH_011";
	/**
	 * Literal text listing the accepted operation words CREATE, READ, UPDATE, DELETE and ADMIN.
	 * Adding another operation does not change this sentence unless it is edited by hand.
	 */
	public static final String AUTH_OPERATION_INVALID_MSG = " Invalid Operation. Use CREATE/READ/UPDATE/DELETE/ADMIN";

	public static final String NO_OBJECT_ADMIN_ACCESS_CODE = "SECURITY_AUTH_012";
	public static final String NO_OBJECT_ADMIN_ACCESS_MSG = "Creator does not have Admin access on the Object. Cannot Create/Update the Instance Permission";

	/**
	 * Shared create-node refusal. The requirement area keeps separate rename, update, rollback,
	 * convert and delete keys further down.
	 */
	public static final String USER_NOT_AUTHORIZED_TO_CREATE_NODE = "alm.shared.errors.userNotAuthorizedToCreateNode";

	public static final String EXPORT_TASKS_NOTHING_TO_EXPORT = "alm.task.errors.noTasksTOExport";
	public static final String EXPORT_DEFECTS_NOTHING_TO_EXPORT = "alm.defect.errors.noDefectsToExport";

	/**
	 * Team-removal refusals in the release planner differ by what is linked: artifact group, test
	 * suite, either of those two, a backlog, or sprint teams in a backlog.
	 */
	public static final String CANNOT_REMOVE_TEAMS_IN_ARTIFACTGROUP = "alm.rplan.errors.cannotRemoveTeamsLinkedInArtifactGroup";
	public static final String CANNOT_REMOVE_TEAMS_IN_TESTSUITE = "alm.rplan.errors.cannotRemoveTeamsLinkedInTestSuite";
	/**
	 * Baselined-content checks for a release: non-baselined backlogs here and non-baselined
	 * features next, each with its own key.
	 */
	public static final String NON_BASELINED_BACKLOGS_EXIST_MSG = "alm.rplan.errors.nonBaselinedBacklogExists";
	public static final String NON_BASELINED_FEATURES_EXIST_MSG = "alm.rplan.errors.nonBaselinedFeatureExists";
	public static final String SAME_FILE_NAME_EXISTS = "alm.rplan.errors.sameFileNameExists";

	public static final String UPDATE_RELEASE_BASE_LINE_ERROR_MSG = "alm.rplan.errors.updateBaselineMessage";

	/**
	 * Baselined releases refuse new sprints and new phases, with one key for each.
	 */
	public static final String CANNOT_CREATE_SPRINT_FOR_BASELINED_RELEASE = "alm.rplan.errors.cannotCreateSprintForBaselinedRelease";

	public static final String CANNOT_CREATE_PHASE_FOR_BASELINED_RELEASE = "alm.rplan.errors.cannotCreatePhaseForBaselinedRelease";

	public static final String CANNOT_REMOVE_TEAMS_IN_ARTIFACTGROUP_TESTSUITE = "alm.rplan.errors.cannotRemoveTeamsLinkedInArtifactGroupOrTestSuite";

	public static final String CANNOT_REMOVE_TEAMS_IN_BACKLOG = "alm.rplan.errors.cannotRemoveTeamsLinkedInBacklog";

	/**
	 * Program-level checks: releases not baselined, releases not archived, and phases not
	 * baselined.
	 */
	public static final String PROGRAM_RELEASES_ARE_NOT_BASELINED = "alm.rplan.errors.programReleasesAreNotBaselined";

	public static final String PROGRAM_RELEASES_ARE_NOT_ARCHIVED = "alm.rplan.errors.programReleasesAreNotArchived";

	public static final String PROGRAM_PHASES_ARE_NOT_BASELINED = "alm.rplan.errors.programPhasesAreNotBaselined";

	/**
	 * Name-clash keys that span workspaces, one for releases and one for phases.
	 */
	public static final String RELEASE_NAME_ALREADY_EXISTS_IN_SOME_WORKSPACES = "alm.rplan.errors.releaseNameExistsinSomeWorkspaces";
	public static final String PHASE_NAME_ALREADY_EXISTS_IN_SOME_WORKSPACES = "alm.rplan.errors.phaseNameExistsinSomeWorkspaces";

	public static final String NO_CONSTRAINT_PRESENT_IN_RELEASE = "alm.rplan.errors.noConstraintPresentInRelease";

	public static final String CANNOT_REMOVE_SPRINT_TEAMS_IN_BACKLOG = "alm.rplan.errors.cannotRemoveSprintTeamsInBacklog";

	public static final String USER_NOT_AUTHORIZED_TO_ARCHIVE_RELEASE = "alm.shared.errors.userNotAuthorizedToArchiveRelease";

	public static final String PORTFOLIO_FEATURES_PLANNED_IN_RELEASE = "alm.rplan.errors.cannotUpdateEnterpriseReleaseAsPortfolioFeaturesPlanned";

	/*
	 * Error msgs when trying to update other dimension details despite their
	 * master data not available.
	 */
	public static final String PORTFOLIO_BACKLOG_MSG_BUSINESS_VALUE_DETAILS_CANNOT_BE_UPDATED_FOR_BLOG_TYPE = "alm.portfolio.errors.businessValueDetailsCannotBeUpdatedForBacklogType";

	/**
	 * Portfolio keys use alm.portfolio.errors. The time-criticality key reuses the segment used
	 * for backlog types but under this namespace, so the two fields resolve to different entries.
	 */
	public static final String PORTFOLIO_BACKLOG_MSG_RISK_SCORE_DETAILS_CANNOT_BE_UPDATED_FOR_BLOG_TYPE = "alm.portfolio.errors.riskScoreDetailsCannotBeUpdatedForBacklogType";

	public static final String PORTFOLIO_BLOG_MSG_TIME_CRITICALITY_DETAILS_CANNOT_BE_UPDATED_FOR_BLOG_TYPE = "alm.portfolio.errors.timeCriticalityDetailsCannotBeUpdatedForBacklogType";

	/* Value Stream Related Errors */
	public static final String PORTFOLIO_MSG_DUPLICATE_VALUE_STREAM_NAME = "alm.portfolio.errors.duplicateValueStreamName";

	/**
	 * Refuses changing a value stream while child backlogs exist.
	 * VALUE_STREAM_CANNOT_BE_DELETED_DUE_TO_LINKED_BACKLOGS covers deletion instead.
	 */
	public static final String CANNOT_CHANGE_VALUE_STREAM_CHILD_BACKLOG_EXISTS = "alm.portfolio.errors.cannotChangeValueStreamSinceChildBlogExists";

	// PostgreSQL Stored Procedure Exception Codes
	public static final String APP_PSQL_PROC_ERR_CODE_001 = "ST_PROC_ERR_001";

	/**
	 * Stored-procedure codes run from ST_PROC_ERR_001 to 004, one field each, and each field's
	 * suffix matches its code's number.
	 */
	public static final String APP_PSQL_PROC_ERR_CODE_002 = "ST_PROC_ERR_002";

	public static final String APP_PSQL_PROC_ERR_CODE_003 = "ST_PROC_ERR_003";

	public static final String APP_PSQL_PROC_ERR_CODE_004 = "ST_PROC_ERR_004";

	/**
	 * Same ERR_REQ_TC_ family as the database codes above, numbered 100 rather than following 003.
	 */
	public static final String ERR_AUTHORIZATION_FAILED = "ERR_REQ_TC_100";

	/**
	 * Adapter state tokens for a lock, a busy adapter and a missing adapter. Keys with similar
	 * names appear in alm.texec.messages near the end of the class.
	 */
	public static final String TEST_ADAPTER_LOCK = "ERR_TAL100";

	public static final String TEST_ADAPTER_BUSY = "ERR_ADAPTER_BUSY_001";

	public static final String ADAPTER_NOT_EXISTS = "ERR_ADAPTER_NOT_EXISTS_001";

	// for published entities rule
	public static final String USER_NOT_AUTHORIZED_TO_UNPUBLISH = "alm.shared.errors.notAuthorizedToUnpublish";

	/**
	 * Published-entity permission keys under alm.shared.errors: unpublish (previous field),
	 * create, check out, and restore of test data or test configuration.
	 */
	public static final String USER_NOT_AUTHORIZED_TO_CREATE_ENTITY = "alm.shared.errors.notAuthorizedToCreateEntity";

	public static final String USER_NOT_AUTHORIZED_TO_CHECKOUT = "alm.shared.errors.notAuthorizedToCheckOut";

	public static final String USER_NOT_AUTHORIZED_TO_RESTORE_TEST_DATA = "alm.shared.errors.notAuthorizedToRestoreTestData";

	public static final String USER_NOT_AUTHORIZED_TO_RESTORE_TEST_CONFIGURATION = "alm.shared.errors.notAuthorizedToRestoreTestConfiguration";

	// Doc Management
	public static final String DOCUMENT_DELETE_FOLDER_HAS_LOCKED_DOC = "You can not delete Document Folder";

	// Manage Teams
	public static final String MANAGE_TEAM_CANNOT_DELETE_DATABASE_EXCEPTION_CONSTANT = "CANNOT_DELETE_TEAM_LINKED_TO_BACKLOGS";

	/**
	 * Update refusal under alm.req.errors, with the key updatePermission.
	 */
	public static final String UPDATE_ACTION_NOT_AUTHORIZED = "alm.req.errors.updatePermission";

	// Manage Folder Rule
	public static final String USER_NOT_AUTHORIZED_TO_UPDATE_FOLDER = "alm.req.errors.userNotAuthorizedToUpdate";

	// Update Node
	public static final String USER_NOT_AUTHORIZED_TO_UPDATE_NODE = "alm.req.errors.userNotAuthorizedToUpdateNode";

	// Rollback Node
	public static final String USER_NOT_AUTHORIZED_TO_ROLLBACK_NODE = "alm.req.errors.userNotAuthorizedToRollbackNode";

	// Delete Node
	public static final String REQ_DOCIMPORT_USER_NOT_AUTHORIZED_TO_DELETE_ITEM_ERROR_MSG = "alm.req.errors.reqDocimportUserNotAuthorizedToDeleteItem";

	/**
	 * Read refusal key, the read member of the create, read, update and delete refusal set.
	 */
	public static final String READ_ACTION_NOT_AUTHORIZED = "alm.req.errors.apErrorMsgUserReadActionNotAuthorized";

	// Convert Documents to Requirement
	public static final String USER_NOT_AUTHORIZED_TO_CONVERT_NODE = "alm.req.errors.userNotAuthorizedToConvertNode";

	/**
	 * Error codes for test run/alm test run
	 */
	public static final int ERROR_TEST_RUN_PRECONDITION_MISSING = 651;
	/**
	 * Precondition int codes: 651 for a missing precondition (previous field) and 652 here for one
	 * not met. The two String fields after them are text codes named for the same two cases.
	 */
	public static final int ERROR_TEST_RUN_PRECONDITION_NOT_MET = 652;
	/**
	 * This field and the next hold their own field names as their text, giving text codes to go
	 * with the int codes above.
	 */
	public static final String ERROR_TEST_RUN_PRECONDITION_MISSING_ERROR_CODE = "ERROR_TEST_RUN_PRECONDITION_MISSING_ERROR_CODE";
	public static final String ERROR_TEST_RUN_PRECONDITION_NOT_MET_ERROR_CODE = "ERROR_TEST_RUN_PRECONDITION_NOT_MET_ERROR_CODE";
	public static final String SET_TO_CASE_MAP_NOT_LINKED_ERROR_CODE = "SET_TO_CASE_MAP_NOT_LINKED";
	/**
	 * Token for an activity without a build. ACTIVITY_NOT_LINKED_TO_BUILD further down holds the
	 * alm.texec.messages key named for the same case.
	 */
	public static final String ACTIVITY_NOT_LINKED_TO_ANY_BUILD = "ACTIVITY_NOT_LINKED_TO_ANY_BUILD";

	/* rrtp run tests preconditions */
	public static final String RUN_TESTS_PRECONDITIONS_FAILED_ONCONDITION_ERROR_PREFIX = "alm.texec.messages.cannotRunTestPreCondNotMet";
	/**
	 * Run-tests precondition keys in alm.texec.messages: one above for conditions not met, and
	 * this one for conditions not planned.
	 */
	public static final String RUN_TESTS_MISSING_PRECONDITIONS_TESTSUITE_ERROR = "alm.texec.messages.cannotRunTestPreCondNotPlan";

	/**
	 * Stored as the String "401", not an int, so compare it with equals or parse it with
	 * Integer.parseInt before an int comparison. For example, "401".equals(code) is true for the
	 * text code.
	 */
	public static final String APP_UNAUTHORIZED_ACCESS_RESPONSE_CODE = "401";

	/**
	 * Permission-denied int code 700, outside the 400 and 600 ranges used by the other int codes
	 * here.
	 */
	public static final int PERM_UNAUTHORIZED_ACCESS_RESPONSE_CODE = 700;

	// MTE TEST RUN CANNOT CONTINUE
	public static final String INVALID_CONTINUE_TEST_RUN_METC_MSG = "alm.texec.messages.cannotContinueStep";

	// BULK EXECUTE NA AND SIGN OFF ERROR TEMPLATE
	public static final String MARK_NA_FOR_DELETED_ALREADY_MARKED = "alm.texec.messages.cannotMarkNA";

	/**
	 * Bulk execution refusal keys in alm.texec.messages: marking NA (previous field), then
	 * invalidate, export and run, for items that are deleted, NA or signed off.
	 */
	public static final String MARK_INVALID_NA_DELETE_SIGNOFF_MSG = "alm.texec.messages.cannotInvalidate";

	public static final String EXPORT_TEMPLATE_NA_DELETE_SIGNOFF_MSG = "alm.texec.messages.cannotExport";

	public static final String INVALID_CONTINUE_TEST_RUN_MSG = "alm.texec.messages.cannotRun";

	public static final String INVALID_RUN_TEST_METC_MSG = "alm.texec.messages.NotAuthorizedToRunTest";

	// test execution test deleted error
	public static final String EXECUTION_TEST_DELETED = "alm.texec.errors.testDeleted";
	
	/**
	 * Key and token pair for a workflow in progress: the key here, and on the next field a token
	 * whose text is this field's name.
	 */
	public static final String CANNOT_DELETE_WORKFLOW_IN_PROGRESS = "alm.texec.messages.cannotDeleteWorkFlowInProgress";
	public static final String CANNOT_DELETE_WORKFLOW_IN_PROGRESS_ERROR_CODE = "CANNOT_DELETE_WORKFLOW_IN_PROGRESS";
	public static final String ACTIVITY_NOT_LINKED_TO_BUILD = "alm.texec.messages.activityNotLinkedToBuild";
	
	/**
	 * Adapter run-time keys: an RMI error, all adapters busy or disconnected, a missing adapter, a
	 * busy adapter during execution, and a concurrent execution already running.
	 */
	public static final String RMI_CONNECTION_ERROR = "alm.texec.errors.RMIerror";
	public static final String ALL_ADAPTER_WERE_BUSY = "alm.texec.messages.adapterBusy";
	public static final String ALL_ADAPTER_DISCONNECTED = "alm.texec.messages.adapterDisconnected";
	public static final String ADAPTER_DOES_NOT_EXISTS = "alm.texec.messages.chooseDiffAdapter";
	public static final String ADAPTER_BUSY_DURING_EXECUTION = "alm.texec.messages.rescheduleAdapter";
	public static final String ADAPTER_CONCURRENT_EXECUTION_IN_PROGRESS = "alm.texec.messages.chooseAnotherAdapter";
	
	/* Enterprise Release Related Error Msgs */
	public static final String 	ENTERPRISE_RELEASE_ALREADY_EXISTS = "Enterprise Release with name '%s' already exists.";
	
	//Test Configuration errors
	public static final String TEST_CONFIG_IS_DELETED_BY_SOME_OTHER_USER = "alm.shared.errors.testConfigDeletedByAnotherUser";
	/**
	 * Test configuration concurrency keys: deleted by another user (previous field), and another
	 * user acting on its test data here.
	 */
	public static final String TEST_CONFIG_ANOTHER_USER_ACTED_ON_TEST_DATA_ERROR_MSG = "alm.shared.errors.testConfigAnotherUserActedOnTestData";
	
	//test configuration Entity clone errors
	public static final String PRIVATE_TEST_DATA_CANNOT_BE_CLONED = "alm.shared.errors.cannotClonePrivateData";
	
	//test resource Entity clone errors
	public static final String PRIVATE_TEST_RESOURCE_CANNOT_BE_CLONED = "alm.shared.errors.cannotClonePrivateTestResource";
		
	/* Test Data related errors */
	public static final String TEST_DATA_IS_DELETED_BY_SOME_OTHER_USER = "alm.shared.errors.testDataDeletedByAnotherUser";
	/**
	 * Test-data concurrency keys under alm.shared.errors: another user acting on it here, a new
	 * version made by another user, and a sheet deleted.
	 */
	public static final String TEST_DATA_ANOTHER_USER_ACTED_ON_TEST_DATA_ERROR_MSG = "alm.shared.errors.testDataAnotherUserActedOnTestData";
	/**
	 * RAFT test-data key for no parameters found. NO_PARAMS_FOUND_IN_RAFT_TEST_DATA_TO_CLONE holds
	 * the separate key for the cloning case.
	 */
	public static final String NO_PARAMS_FOUND_IN_RAFT_TEST_DATA = "alm.shared.errors.noParamsInRAFTTestData";
	public static final String TEST_DATA_NEW_VERSION_CREATED_BY_ANOTHER_USER = "alm.shared.errors.testDataNewVersionCreatedByAnotherUser";
	public static final String NO_PARAMS_FOUND_IN_RAFT_TEST_DATA_TO_CLONE = "alm.shared.errors.noParamsInRAFTTestDataToClone";
	public static final String TEST_DATA_SHEET_IS_DELETED_BY_SOME_OTHER_USER = "alm.shared.errors.testDataSheetDeletedByAnotherUser";
	
	/* Run Configuration Related Errors */
	public static final String RUN_CONFIG_IS_DELETED_BY_SOME_OTHER_USER = "alm.shared.errors.runConfigDeletedByAnotherUser";
	
	//test resource Entity clone errors
	public static final String WORKSPACE_OR_PRIVATE_TEST_RESOURCE_CANNOT_BE_CLONED_TO_GLOBAL = "alm.shared.errors.cannotClonePrivateOrWorkspaceTestResourceToGlobal";

	/**
	 * Clone scope rules for test resources: workspace or private to global (previous field), and
	 * private to workspace here. Test data has the same pair below.
	 */
	public static final String PRIVATE_TEST_RESOURCE_CANNOT_BE_CLONED_TO_WORKSPACE = "alm.shared.errors.cannotClonePrivateTestResourceToWorkspace";

	//test data Entity clone errors
	public static final String WORKSPACE_OR_PRIVATE_TEST_DATA_CANNOT_BE_CLONED_TO_GLOBAL = "alm.shared.errors.cannotClonePrivateOrWorkspaceTestDataToGlobal";

	/**
	 * Private test data cannot be cloned to a workspace. With the field above, this mirrors the
	 * two test-resource clone rules.
	 */
	public static final String PRIVATE_TEST_DATA_CANNOT_BE_CLONED_TO_WORKSPACE = "alm.shared.errors.cannotClonePrivateTestDataToWorkspace";

	//Test Data clone error message
	public static final String TEST_DATA_LINKED_TO_CONFIGURATION = "alm.test.errors.testDataLinkedToConfiguration";

	//Dependencies Error
	public static final String DEPENDENCIES_DEPENDENT_DELETED_BY_ANOTHER_USER = "alm.test.errors.dependenciesDependentTcaseDeleted";
	
	/* Run Configuration Related Errors */
	public static final String RUN_CONFIG_ALREADY_EXISTS_MSG = "alm.test.errors.runTimeExtensionNameAlreadyExist";

	/* Auto Test Configuration Param Name Errors */
	public static final String AUTO_TEST_CONFIG_PARAM_NAME_ALREADY_EXISTS = "alm.test.errors.autoTestConfigParamNameAlreadyExist";

	/* Delete Automation Config Param Errors */
	public static final String AUTO_TEST_CONFIG_PARAM_LINKED = "alm.test.errors.autoTestConfigParamNameLinked";
	
	/**
	 * Test keys for missing last-run details, a missing action and missing steps.
	 */
	public static final String LAST_RUN_DETAILS_NOT_FOUND = "alm.test.errors.lastRunDetailsNotFound";
	public static final String ACTION_MISSING = "alm.test.errors.actionMissing";
	public static final String STEPS_MISSING = "alm.test.errors.stepsMissing";
	
	/**
	 * Format pattern, not a key. String.format(CANNOT_DELETE_ENTERPRISE_RELEASE, "ER1") yields
	 * "Enterprise Release 'ER1' is linked to Backlog(s).". Calling String.format with no argument
	 * throws MissingFormatArgumentException for the %s slot.
	 */
	public static final String CANNOT_DELETE_ENTERPRISE_RELEASE = "Enterprise Release '%s' is linked to Backlog(s).";
	
	/**
	 * Same single %s pattern for the portfolio case, so it needs exactly one argument.
	 */
	public static final String CANNOT_DELETE_ENTERPRISE_RELEASE_PORTFOLIO = "Enterprise Release '%s' is linked to Portfolio Backlog(s).";

	/**
	 * Third enterprise-release delete pattern, naming linked workspace releases.
	 * ENTERPRISE_RELEASE_ALREADY_EXISTS above takes the same single %s argument.
	 */
	public static final String CANNOT_DELETE_ENTERPRISE_RELEASE_RELEASE = "Enterprise Release '%s' is linked to Workspace Release(s).";
		
	/**
	 * Portfolio master-data key, one of the per-area master-data keys alongside those for defect,
	 * requirement and test.
	 */
	public static final String MASTER_DATA_NOT_CONFIGURED_PORTFOLIO_BACKLOG = "alm.portfolio.errors.masterDataNotConigured";
	
	/**
	 * Portfolio backlog delete refusals: one for children backlogs and one for linked children,
	 * with different keys.
	 */
	public static final String BACKLOGS_HAS_CHILDREN_BACKLOGS_DELETE_ERROR_MSG = "alm.portfolio.errors.PortfolioBlogHasChildrenDeleteErrorMsg";

	public static final String CANNOT_DELETE_PORTFOLIO_BACKLOG = "alm.portfolio.errors.PortfolioBlogHasLinkedChildren";
	
	/**
	 * Document keys switch to the doc.shared.errors namespace from here through the document
	 * entries.
	 */
	public static final String 	DOC_ATTCHMNET_VALIDATION= "doc.shared.errors.attachmentValidation";
	
	/**
	 * Document uniqueness is checked by name here and by title in
	 * DOCUMENT_CREATE_SAME_DOCUMENT_TITLE, with two keys.
	 */
	public static final String DOCUMENT_CREATE_SAME_DOCUMENT_NAME = "doc.shared.errors.documentAreadyExists";
	
	public static final String DOCUMENT_SAME_STATUS_CHANGE = "doc.shared.errors.docSameStatusChange";
	
	/**
	 * Lock-related document refusals: a locked document cannot be restored (here) or deleted
	 * (DOCUMENT_LOCKED_CANNOT_DELETE).
	 */
	public static final String DOCUMENT_LOCKED_CANNOT_BE_RESTORED = "doc.shared.errors.docLockedCannotBeRestored";
	
	public static final String DOCUMENT_RENAME_DELETED_FOLDER = "doc.shared.errors.renamedocdeletedfolder";
	
	public static final String DOCUMENT_FOLDER_NOT_FOUND_FOLDER_ID = "doc.shared.errors.noDocumentFolderFoundForFolderId";

	/**
	 * Name clashes for document connections and templates each have their own key.
	 */
	public static final String DOCUMENT_CONNECTION_EXISTS = "doc.shared.errors.docSameConnectionNameExists";

	public static final String DOCUMENT_TEMPLATE_EXISTS = "doc.shared.errors.docSameTemplateNameExists";
	
	public static final String DOCUMENT_LOCKED_CANNOT_DELETE = "doc.shared.errors.documentLockedCannotDelete";
	
	/**
	 * Path validation keys for document upload, wiki upload and breadcrumbs.
	 */
	public static final String DOCUMENT_UPLOAD_PATH_INVALID = "doc.shared.errors.docUploadPathInvalid";
	
	public static final String WIKI_UPLOAD_PATH_INVALID = "doc.shared.errors.wikiUploadPathInvalid";
	
	public static final String BREAD_CRUMB_PATH_INVALID = "doc.shared.errors.breadCrumPathInvalid";

	public static final String DOCUMENT_CREATE_SAME_DOCUMENT_TITLE = "doc.shared.errors.documentTitleAlreadyExists";

	// Deletion of Value Stream
	public static final String VALUE_STREAM_CANNOT_BE_DELETED_DUE_TO_LINKED_BACKLOGS = "alm.portfolio.errors.valueStreamCannotBeDeletedLinkedToBacklogs";
	/**
	 * Value-stream delete refusals split by link type: linked backlogs (previous field) and linked
	 * releases here.
	 */
	public static final String VALUE_STREAM_CANNOT_BE_DELETED_DUE_TO_LINKED_RELEASES = "alm.portfolio.errors.valueStreamCannotBeDeletedLinkedToReleases";

}
