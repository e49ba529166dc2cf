/*
 * Holds the base platform's fixed settings and texts as public constants. These cover server
 * address parts, mail, directory and licence settings, folder paths, id prefixes, labels, export
 * widths, adapter download names, messages and mail templates. Most are compile-time constants
 * that Java copies into the classes using them, so a change needs those classes recompiled. The
 * server URLs, the Long values, the list and the maps are built when the class loads instead. Two
 * static blocks fill the attachment folder maps and the user colour map once, in order of
 * appearance.
 */
package com.tcs.stest.base.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Settings and texts of the base platform. Paths starting with "/" are relative to the tenant
 * root folder (config property tenant.root.folder, see StestUtilities.getAttachmentPath).
 */
public class ApplicationProperties {

	// server, mail and directory settings
	public static final String APPLICATION_SERVER_URL = "http://localhost:" + (8080 + Integer.getInteger("jboss.socket.binding.port-offset", 0));
	public static final String APPLICATION_CONTEXT_PATH = "/alm";
	/**
	 * APPLICATION_SERVER_URL above takes port 8080 plus the integer port-offset system property.
	 * That property is read once at class load and counts as 0 when it is missing or not a number.
	 * An offset of 100 gives port 8180, and this value then ends in :8180/alm.
	 */
	public static final String DEVPLUS_SERVER_URL = APPLICATION_SERVER_URL + APPLICATION_CONTEXT_PATH;
	public static final String MAIL_HOST = "localhost";
	public static final String MAIL_PORT = "25";
	public static final boolean IS_SMTP_AUTHENTICATION_ENABLED = false;
	public static final String SMTP_AUTH_FROM_USER_MAIL_ID = "";
	public static final String SMTP_AUTH_FROM_USER_PASSWD = "";
	/** extra mail session properties, each "key,value" */
	public static final List<String> smtpHeadersList = new ArrayList<String>();
	public static final String DEFAULT_FROM_USER_NAME = "Administrator";
	public static final String DEFAULT_FROM_USER_MAIL = "admin@localhost";
	/**
	 * The system user id is the string 0, not a number, so it is compared with equals against
	 * other string ids.
	 */
	public static final String SYSTEM_USER_ID = "0";
	public static final String SYSTEM_USER_MAIL_ID = "admin@localhost";
	public static final int NO_MAILS_PER_BATCH = 50;
	/**
	 * These two limits are ints. Several other numeric settings here are strings that readers must
	 * parse, such as MAIL_PORT, the day count for licence mails and the stack trace row limit.
	 */
	public static final int NO_RECIPIENTS_PER_MAIL = 50;
	public static final String LDAP_CONTEXT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";
	/**
	 * simple is the JNDI authentication type that binds with a user name and password, used with
	 * the standard LDAP context factory class named above.
	 */
	public static final String LDAP_AUTHENTICATION_TYPE = "simple";
	/**
	 * Flags here are the strings Y and N rather than booleans, so they are tested by string
	 * comparison.
	 */
	public static final String SERVER_IS_IN_CLOUD_INSTANCE = "N";
	public static final String PUSH_NOTIFICATION_ENABLED = "N";
	public static final String PUSH_NOTIFICATION_REST_SERVICE_URL = "";
	public static final String PUSH_NOTIFICATION_PROXY_USER_NAME = "";
	public static final String PUSH_NOTIFICATION_PROXY_USER_PWD = "";
	/** no licence server is configured: the MAC address check finds none */
	public static final String LICENSE_MASTER_SERVER = "";
	public static final String LICENSE_GET_MAC_ADDRESS = "/licm/macAddress";
	public static final String SEND_LICENSE_EXPIRY_MAIL_FLAG = "Y";
	public static final String SEND_LICENSE_EXPIRY_MAIL_DAYS_LEFT = "30";
	/**
	 * new Long creates a separate object, so comparing these ids with == against another Long 1 is
	 * false; use equals.
	 */
	public static final Long LICENSE_EXPIRY_MAILING_OPTION_ID = new Long(1);
	public static final String SEND_LICENSE_EXPIRY_MAIL_SUPPORT_TEAM_MAIL = "admin";
	public static final Long PWD_POLICY_PK = new Long(1);
	public static final String PARTIAL_EXCEPTION_STACK_TRACE_MAX_ROWS = "20";
	/**
	 * 10 * 1024 * 1024 is folded at compile time to 10485760.
	 */
	public static final int MAX_STRING_BUFFER_DATA_SIZE = 10 * 1024 * 1024;
	public static final String DATE_FORMAT = "DD/MM/YYYY";
	/**
	 * A SimpleDateFormat pattern for day, month, four-digit year and 24-hour time, so 5 March 2024
	 * at 2:30 pm reads 05/03/2024 14:30.
	 */
	public static final String DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm";
	public static final String DEFAULT_HOME_PAGE = "Dashboard";
	public static final String SLA_MAIL_JOB_KEY_PREFIX = "slaMailJob_";
	/**
	 * The job and trigger prefixes take the same suffix, so a suffix 42 gives slaMailJob_42 and
	 * slaTrigger_42.
	 */
	public static final String SLA_TRIGGER_KEY_PREFIX = "slaTrigger_";
	public static final String DOMAIN_VALUES_CATEGORY_AUTOTYPE_ID = "AUTO-TYPE";
	public static final String DOMAIN_VALUES_CATEGORY_GENERIC_AUTOTYPE_ID = "GENERIC-AUTO-TYPE";

	// folders under the tenant root folder
	public static final String DOMAIN_TEMP_LOCATION = "/temp";
	public static final String SOLR_HOME = "/solr";
	/**
	 * Several of these folders reappear as values in entityToAttachmentPathMap below, where
	 * others, such as the requirement folders, are written only as literals.
	 */
	public static final String PHOTO_ATTACHMENT_UPLOAD_PATH = "/attachments/photo";
	public static final String ATTACHMENT_UPLOAD_PATH_DEFECT = "/attachments/defect";
	public static final String ATTACHMENT_UPLOAD_PATH_TESTCASE = "/attachments/testcase";
	public static final String TESTCASE_DOC_ATTACHMENT_LOCATION = "/attachments/testcase_document";
	public static final String ATTACHMENT_UPLOAD_PATH_TASK = "/attachments/task";
	public static final String ATTACHMENT_UPLOAD_PATH_BACKLOG = "/attachments/backlog";
	public static final String ATTACHMENT_UPLOAD_PATH_PORTFOLIO_BACKLOG = "/attachments/portfolio_backlog";
	public static final String ATTACHMENT_UPLOAD_PATH_ACCEPTANCE_TEST = "/attachments/acceptance_test";
	public static final String ATTACHMENT_UPLOAD_PATH_DEPENDENCY = "/attachments/dependency";
	public static final String ATTACHMENT_UPLOAD_PATH_ISSUE = "/attachments/issue";
	public static final String ATTACHMENT_UPLOAD_PATH_RELEASEPLAN = "/attachments/release";
	public static final String ATTACHMENT_UPLOAD_PATH_SPRINT_TO_RETROSPECTIVE = "/attachments/sprint_retrospective";
	// under the backup folder of a workspace
	public static final String WORKSPACE_BACKUP_PATH = "/workspace";
	public static final String WORKSPACE_SOURCE_CODE_BACKUP_PATH = "/sourcecode";
	// adapter downloads: GLOBAL_CONFIG_PATH + ATTACHMENT_UPLOAD_PATH_ADAPTERS + zip file name
	public static final String GLOBAL_CONFIG_PATH = "/var/lib/alm/global";
	/**
	 * Leading and trailing slashes let the parts join with no added separator. GLOBAL_CONFIG_PATH,
	 * this folder and a zip name such as junit-adapter.zip end in /adapters/junit-adapter.zip.
	 * GLOBAL_CONFIG_PATH is absolute, unlike the tenant-relative folders above.
	 */
	public static final String ATTACHMENT_UPLOAD_PATH_ADAPTERS = "/adapters/";

	/** attachment entity type -> folder of its attachments */
	public static final HashMap entityToAttachmentPathMap = new HashMap();
	/** attachment entity type -> folder its deleted attachments are moved to */
	public static final HashMap entityToDeletedAttachmentPathMap = new HashMap();

	static {
		// One table of sixteen entity type and folder pairs fills both maps, so they start with
		// the same keys. This block must follow the map declarations, since static initializers
		// run in source order and the maps would still be null before them.
		String[][] paths = { { "Defect", ATTACHMENT_UPLOAD_PATH_DEFECT },
				{ "Requirement", "/attachments/requirement" },
				{ "Requirement_Doc", "/attachments/requirement_document" },
				{ "TestCase", ATTACHMENT_UPLOAD_PATH_TESTCASE },
				{ "TestStep", "/attachments/teststep" },
				{ "TestRun", "/attachments/testrun" },
				{ "User", "/attachments/user" },
				{ "Task", ATTACHMENT_UPLOAD_PATH_TASK },
				{ "BLOG-ENTITY-TYPE-", ATTACHMENT_UPLOAD_PATH_BACKLOG },
				{ "PORTFOLIO-BLOG-ENTITY-TYPE-", ATTACHMENT_UPLOAD_PATH_PORTFOLIO_BACKLOG },
				{ "AcceptanceTest", ATTACHMENT_UPLOAD_PATH_ACCEPTANCE_TEST },
				{ "Dependency", ATTACHMENT_UPLOAD_PATH_DEPENDENCY },
				{ "Issue", ATTACHMENT_UPLOAD_PATH_ISSUE },
				{ "Release", ATTACHMENT_UPLOAD_PATH_RELEASEPLAN },
				{ "SprintRetrospective", ATTACHMENT_UPLOAD_PATH_SPRINT_TO_RETROSPECTIVE },
				{ "Document", "/attachments/document" } };
		// Each deleted-attachment folder is the normal one under /deleted, so Defect maps to
		// /attachments/defect and /deleted/attachments/defect.
		for (int i = 0; i < paths.length; i++) {
			entityToAttachmentPathMap.put(paths[i][0], paths[i][1]);
			entityToDeletedAttachmentPathMap.put(paths[i][0], "/deleted" + paths[i][1]);
		}
	}

	/** key "UserColor" + (first letter % 10) -> text colour of a user's initials */
	public static final HashMap userProfileTextColorMap = new HashMap();

	static {
		// Ten colours, one for each remainder of a division by 10.
		String[] colors = { "#1f77b4", "#ff7f0e", "#2ca02c", "#d62728", "#9467bd", "#8c564b", "#e377c2",
				"#7f7f7f", "#bcbd22", "#17becf" };
		// The keys run UserColor0 to UserColor9, so a lookup with any other number finds nothing
		// and gives null.
		for (int i = 0; i < colors.length; i++) {
			userProfileTextColorMap.put("UserColor" + i, colors[i]);
		}
	}

	// prefixes of business ids
	public static final String PROJECT_ID_PREFIX = "PRJ";
	public static final String DEFECT_ID_PREFIX = "Defect_";
	public static final String TEST_CASE_CASEID_PREFIX = "TC";
	public static final String DOCUMENT_ID_PREFIX = "DOC";
	/**
	 * Prefixes are joined to the rest of an id as they stand. The backlog and portfolio prefixes
	 * end in an underscore, while the project, test case and document prefixes do not, so 12 gives
	 * US_12 but TC12.
	 */
	public static final String BACKLOG_US_ID_PREFIX = "US_";
	public static final String BACKLOG_DS_ID_PREFIX = "DS_";
	public static final String BACKLOG_FE_ID_PREFIX = "FE_";
	public static final String BACKLOG_CR_ID_PREFIX = "CR_";
	public static final String PORTFOLIO_BLOG_EP_ID_PREFIX = "EP_";
	public static final String PORTFOLIO_BLOG_CP_ID_PREFIX = "CP_";
	public static final String PORTFOLIO_BLOG_ST_ID_PREFIX = "ST_";
	/**
	 * The baseline prefix ends in a colon and a space, so a baseline named R1 gives Baseline: R1.
	 */
	public static final String ENTITY_BASELINE_TAG_PREFIX = "Baseline: ";

	// labels
	public static final String ENTITY_TYPE_LABEL_REQUIREMENT = "Requirement";
	public static final String ENTITY_TYPE_LABEL_REQUIREMENT_FOLDER = "Requirement Folder";
	public static final String ENTITY_TYPE_LABEL_TEST_CASE = "Test Case";
	public static final String ENTITY_TYPE_LABEL_TEST_CASE_FOLDER = "Test Case Folder";
	public static final String ENTITY_TYPE_LABEL_TESTS = "Test Cases";
	public static final String ENTITY_TYPE_LABEL_TEST_EXECUTION = "Test Execution";
	public static final String ENTITY_TYPE_LABEL_TEST_SET = "Test Set";
	public static final String ENTITY_TYPE_LABEL_RELEASE = "Release";
	public static final String ENTITY_TYPE_LABEL_ACTIVITY = "Activity";
	/**
	 * O reads Closed and RE reads Reassigned, so the letters that end these names are not always
	 * the label's initial.
	 */
	public static final String WORKFLOW_STATUS_LABEL_C = "Completed";
	public static final String WORKFLOW_STATUS_LABEL_P = "Pending";
	public static final String WORKFLOW_STATUS_LABEL_R = "Released";
	public static final String WORKFLOW_STATUS_LABEL_O = "Closed";
	public static final String WORKFLOW_STATUS_LABEL_D = "Delegated";
	public static final String WORKFLOW_STATUS_LABEL_RE = "Reassigned";
	public static final String WORKFLOW_DECISION_LOGIC_DEFAULT_BUTTON_NAME = "Submit";
	/** String.format: user name, user id */
	public static final String APP_USER_FORMATTED_NAME_AND_USERID = "%s (%s)";
	/** String.format: the id of the review */
	public static final String WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_NAME = "Review %s";
	/** String.format: number of items, their label */
	public static final String WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_SUMMARY = "%d %s for review";
	/** String.format: the label of the set's items */
	public static final String WORKFLOW_INBOX_ITEM_TYPE_REQ_SET_ITEM_SUMMARY = "%s set for review";
	public static final String FINAL_STEP_AUTO_CLOSE_COMMENTS = "Closed automatically at the final step.";
	public static final String LDAP_USER_VALUE = "LDAP User";
	public static final String CODE_REPO_USER_ID = "Code Repository User Id";
	public static final int EXPORT_USERS_XL_MAIN_HEADER_ROW_NO = 2;
	public static final int EXPORT_USERS_XL_MAIN_HEADER_COL_NO = 0;
	/**
	 * Export column widths by field kind. Each multiple-select kind is 10 wider than its
	 * single-select kind, 40 against 30 for both plain and user selects.
	 */
	public static final int EXPORT_WIDTH_TEXT = 50;
	public static final int EXPORT_WIDTH_TEXTAREA = 80;
	public static final int EXPORT_WIDTH_DATE = 20;
	public static final int EXPORT_WIDTH_SELECT = 30;
	public static final int EXPORT_WIDTH_MULTISELECT = 40;
	public static final int EXPORT_WIDTH_USERSELECT = 30;
	public static final int EXPORT_WIDTH_USERMULTISELECT = 40;

	// adapter downloads: label shown for an adapter -> its zip file
	public static final String LABEL_NAME_TCS_MASTERCRAFT_BUILD = "Build Adapter";
	/**
	 * Every label constant in this group pairs with the zip name constant that has the same name
	 * ending. There are seventeen of each, so a new adapter needs both.
	 */
	public static final String LABEL_NAME_TCS_MASTERCRAFT_CUCUMBER = "Cucumber Adapter";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_DEPLOY = "Deploy Adapter";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_ECLIPSE_PLUGIN = "Eclipse Plugin";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_ENVIRONMENT = "Environment Adapter";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_HP_QTP = "QTP Adapter";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_HUDSON_BUILD_CREATION_PLUGIN = "Hudson Build Creation Plugin";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_HUDSON_TEST_SUITE_EXECUTION_PLUGIN = "Hudson Test Suite Execution Plugin";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_IBM_RFT = "RFT Adapter";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_JMETER = "JMeter Adapter";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_JUNIT = "JUnit Adapter";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_LR = "LoadRunner Adapter";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_RAFT_QTP = "RAFT QTP Adapter";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_RAFT_RFT = "RAFT RFT Adapter";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_RAFT_SELENIUM = "RAFT Selenium Adapter";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_SOAPUI = "SoapUI Adapter";
	public static final String LABEL_NAME_TCS_MASTERCRAFT_SUBVERSION_ADAPTER = "Subversion Adapter";
	/**
	 * Zip names are bare file names, lower case with hyphens, appended after
	 * ATTACHMENT_UPLOAD_PATH_ADAPTERS.
	 */
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_BUILD = "build-adapter.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_CUCUMBER = "cucumber-adapter.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_DEPLOY = "deploy-adapter.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_ECLIPSE_PLUGIN = "eclipse-plugin.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_ENVIRONMENT = "environment-adapter.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_HP_QTP = "qtp-adapter.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_HUDSON_BUILD_CREATION_PLUGIN = "hudson-build-creation-plugin.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_HUDSON_TEST_SUITE_EXECUTION_PLUGIN = "hudson-test-suite-execution-plugin.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_IBM_RFT = "rft-adapter.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_JMETER = "jmeter-adapter.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_JUNIT = "junit-adapter.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_LR = "loadrunner-adapter.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_RAFT_QTP = "raft-qtp-adapter.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_RAFT_RFT = "raft-rft-adapter.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_RAFT_SELENIUM = "raft-selenium-adapter.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_SOAPUI = "soapui-adapter.zip";
	public static final String ZIP_FILE_NAME_TCS_MASTERCRAFT_SUBVERSION_ADAPTER = "subversion-adapter.zip";

	// messages
	public static final String INTERNAL_SERVER_ERROR_MSG = "alm.shared.errors.internalServerError";
	/**
	 * INTERNAL_SERVER_ERROR_MSG above is a dotted key, while these are finished English sentences.
	 */
	public static final String DIRECT_LINK_ERROR_MESSAGE = "The link is invalid or you are not allowed to open it.";
	public static final String C_ATTACHMENT_NO_UPLOAD_PATH = "No upload folder is configured for attachments.";
	public static final String RESET_CODE_QUESTION_NOT_CONFIGURED = "No secret question is configured for this user.";
	public static final String DRIVE_NOT_EXIST_MSG = "The backup drive does not exist.";
	public static final String DB_BACKUP_ERROR_MSG = "database backup failed.";
	/** String.format: value, field label, allowed values */
	public static final String BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE = "'%s' is not a valid value of %s. Allowed values: %s";
	/** String.format: the custom field key */
	public static final String DEFECT_ALREADY_ACTIVE_MSG = "Field %s is already active.";
	public static final String ENTITY_WORKFLOW_NOT_ACTIVE = "No active workflow is defined for this item.";
	/**
	 * The four already-done messages differ by action and item: one is generic and three are for a
	 * defect claim, route and release.
	 */
	public static final String ENTITY_WORKFLOW_ACTION_DONE_BY_ANOTHER_USER = "This workflow action was already done by another user.";
	public static final String DEFECT_CLAIM_ACTION_DONE_BY_ANOTHER_USER = "This defect was already claimed by another user.";
	public static final String DEFECT_ROUTE_ACTION_DONE_BY_ANOTHER_USER = "This defect was already routed by another user.";
	public static final String DEFECT_RELEASE_ACTION_DONE_BY_ANOTHER_USER = "This defect was already released by another user.";
	public static final String WORKFLOW_ERROR_MSG_DECISION_LOGIC_NOT_APPLICABLE_FOR_MULTIPLE_ITEMS = "Decision logic does not apply when several items are reviewed together.";

	// mail texts; $Name style tokens are replaced from the mail's attribute map
	public static final String MAIL_TEMPLATE_PREFIX = "<div style=\"font-family:Arial,sans-serif;font-size:10pt\">";
	/**
	 * The prefix opens a div that this suffix closes, so a mail body goes between them as prefix,
	 * body, suffix. Using one without the other leaves the markup unbalanced.
	 */
	public static final String MAIL_TEMPLATE_SUFFIX = "</div>";
	/**
	 * Two line breaks leave a blank line before the link, and its $URL token must be filled like
	 * the body's tokens.
	 */
	public static final String WORK_FLOW_BODYMSG_SUFFIX = "\n\nOpen the item: $URL";
	public static final String GENERAL_SIGNATURE = "Regards,\nAdministrator";
	public static final String NOTIFICATION_MAIL_SALUTATION = "Hello,";
	/**
	 * Subject and body share the $Name token, and the bodies also use $SPN and $URL. With $Name
	 * set to R-5, this subject reads Requirements sent for review: R-5.
	 */
	public static final String MAIL_REQUIREMENT_BULK_WORKFLOW_SUBJECT = "Requirements sent for review: $Name";
	public static final String MAIL_REQUIREMENT_BULK_WORKFLOW_MSGBODY = "Requirements of review $Name in workspace $SPN await your action.\n\nOpen them: $URL";
	/**
	 * The requirement set texts use $SetName, not $Name, so their attribute map needs that key for
	 * these two lines.
	 */
	public static final String MAIL_REQUIREMENT_SET_DOCUMENT_BULK_WORKFLOW_SUBJECT = "Requirement set sent for review: $SetName";
	public static final String MAIL_REQUIREMENT_SET_DOCUMENT_BULK_WORKFLOW_MSGBODY = "Requirement set $SetName in workspace $SPN awaits your action.\n\nOpen it: $URL";
	/**
	 * The test case and test execution pairs follow the requirement pattern with the same three
	 * tokens.
	 */
	public static final String MAIL_TEST_BULK_WORKFLOW_SUBJECT = "Test cases sent for review: $Name";
	public static final String MAIL_TEST_BULK_WORKFLOW_MSGBODY = "Test cases of review $Name in workspace $SPN await your action.\n\nOpen them: $URL";
	public static final String MAIL_TEXEC_BULK_WORKFLOW_SUBJECT = "Test executions sent for review: $Name";
	public static final String MAIL_TEXEC_BULK_WORKFLOW_MSGBODY = "Test executions of review $Name in workspace $SPN await your action.\n\nOpen them: $URL";
	public static final String MAIL_PWD_RESET_SUBJECT = "Your password was reset";
	public static final String MAIL_PWD_RESET_SALUTATION = "Hello,";
	public static final String MAIL_PWD_RESET_MSG_BODY = "Your password was reset. Sign in with the new password and change it.";
	/**
	 * Equal to GENERAL_SIGNATURE, a constant expression, so classes using this name hold the
	 * signature text itself and pick up a change only when recompiled.
	 */
	public static final String MAIL_PWD_RESET_SIGNATURE = GENERAL_SIGNATURE;
	public static final String BACKUP_FAILURE_MAIL_SUBJECT = "Backup failed";
	public static final String BACKUP_FAILURE_MAIL_SALUTATION = "Hello,";
	public static final String BACKUP_FAILURE_MAIL_BODY = "The scheduled backup failed. See the server log for the cause.";
	public static final String NOTIFY_SYSTEM_USER_SUBJECT = "Message from domain $domainCode";
	public static final String NOTIFY_SYSTEM_USER_SALUTATION = "Hello,";
	/**
	 * The message needs eight values: user, domainCode, workspaceName, teamName, appVersion,
	 * osName, browserName and appURL. It shares domainCode with the subject.
	 */
	public static final String NOTIFY_SYSTEM_USER_MESSAGE = "User $user of domain $domainCode (workspace $workspaceName, team $teamName) asks for help.\nVersion $appVersion, $osName, $browserName.\n$appURL";
	public static final String SEND_LICENSE_EXPIRY_MAIL_SUBJECT = "Licence of $companyName expires in $daysToExpire days";
	public static final String SEND_LICENSE_EXPIRY_MAIL_SALUTATION = "Hello,";
	public static final String SEND_LICENSE_EXPIRY_MAIL_SIGNATURE = GENERAL_SIGNATURE;
	/**
	 * The three licence mail bodies differ by reader, system admin, project admin and product
	 * team, and each needs companyName and daysToExpire.
	 */
	public static final String SEND_LICENSE_EXPIRY_MAIL_SYSTEM_ADMIN_MSG_BODY = "The licence of $companyName expires in $daysToExpire days. Renew it to keep using the application.";
	public static final String SEND_LICENSE_EXPIRY_MAIL_PROJECT_ADMIN_MSG_BODY = "The licence of $companyName expires in $daysToExpire days. Ask your system administrator to renew it.";
	public static final String SEND_LICENSE_EXPIRY_MAIL_PRODUCT_TEAM_MSG_BODY = "The licence of $companyName expires in $daysToExpire days.";
	public static final String LICENSE_EXPIRY_NOTIFICATION_SYSTEM_ADMIN_MSG_BODY = "The licence expires in $daysToExpire days.";
	/**
	 * Unlike the mail bodies, the two notification texts need only daysToExpire.
	 */
	public static final String LICENSE_EXPIRY_NOTIFICATION_PROJECT_ADMIN_MSG_BODY = "The licence expires in $daysToExpire days. Ask your system administrator to renew it.";
}
