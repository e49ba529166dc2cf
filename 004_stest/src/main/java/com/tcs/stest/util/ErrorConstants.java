/*
 * Collects the error codes and user-facing messages the application raises, as public static final
 * fields with no behaviour of their own. Many failures come as a pair: a ..._CODE string that
 * identifies the case and a ..._MSG text shown to the user. The pairs are grouped by area:
 * session, defects, entity locking, Selenium runs, security setup and authorization, stored
 * procedures, adapters and test runs. Every field is a String or int constant set from a literal,
 * so Java copies its value into each class that reads it at compile time. A changed value
 * therefore only reaches callers once they are recompiled as well.
 */
package com.tcs.stest.util;

public class ErrorConstants {
  /**
   * The message ends with a space, so text appended straight after it stays separated.
   */
  public static final String APP_SESSION_EXPIRY_MSG = "Session Expired. Please Login. ";
  public static final String APP_SYSTEM_EXCEPTION = "System Error Occurred. Please contact Administrator.";
  /**
   * These two codes are ints, while the unauthorized-access response code further down is a
   * String, so comparing them needs a conversion.
   */
  public static final int APP_SESSION_EXPIRY_RESPONSE_CODE = 411;
  public static final int APP_EXCEPTION_RESPONSE_CODE = 410;
  
  public static final int ERROR_CODE_DEFECT = 601;
  public static final String ERROR_MSG_DEFECT_NO_MASTER_DATA_FOUND = "No Defect master data found!! Please contact system administrator.";
  /**
   * The delete flag is a single character, "Y" when set and "N" when reset, so code that reads the
   * flag must compare against these exact uppercase strings.
   */
  public static final String DELETE_FLAG_SET = "Y";
  public static final String DELETE_FLAG_RESET = "N";
  
  public static final String TM_MANAGE_USER_ERROR = "Error Occurred. Please Contact System Administrator.";
  /**
   * The entity check-out and consistency codes share the ERR_REQ_TC_ prefix with
   * ERR_AUTHORIZATION_FAILED further down, which takes 100 rather than the next number in this
   * run.
   */
  public static final String ERR_ENTITY_CONCURRENT_CHECKOUT_IN_PROGRESS = "ERR_REQ_TC_001";
  public static final String ERR_ENTITY_STALE_DATA_DETECTED = "ERR_REQ_TC_002";
  public static final String ERR_ENTITY_ILLEGAL_OPERATION_ATTEMPTED = "ERR_REQ_TC_003";
  
  public static final String ERR_APP_METH_INVALID_INPUT = "ERR_APP_001";
  
  public static final String ADAPTER_SYSTEM_EXCEPTION = "ERR_ADPTR_001";
  
  public static final String TM_SELENIUM_SERVER_DOWN_CODE = "TM_120";
  public static final String TM_SELENIUM_SERVER_DOWN_MSG = "Selenium Server is down or not responding properly. Please contact the System Administrator.";
  
  /**
   * This field holds descriptive text, not a code; the code and user message for a failed browser
   * launch are the next two fields.
   */
  public static final String SELENIUM_BROWSER_OPEN_ERROR = "Failed to start new browser session: Error while launching browser";
  public static final String SELENIUM_BROWSER_OPEN_FAILED = "BR_FAIL_122";
  public static final String SELENIUM_BROWSER_OPEN_FAILED_MSG = "Error while launching browser. Please enter a valid URL.";
  
  public static final String TM_SELENIUM_SCRIPT_INVALID_CODE = "TM_121";
  public static final String TM_SELENIUM_SCRIPT_INVALID_MSG = "The Selenium Script is invalid. Please create / upload the valid script.";
  
  public static final String TPLAN_DUPLICATE_TEST_SUIT_MSG = "Test cycle already contains the test suit. Cannot create duplicate test suit.";
  
  public static final String BULK_UPLOAD_INVALID_EXCEL_MSG = "Please upload a valid excel.";

  public static final String DELEGATE_REASSIGN_ERROR = "DR_ERR";

  public static final String TEST_EXECUTION_TEST_ERROR = "TEST_ERR";
  public static final String TEST_EXECUTION_TEST_ERROR_MSG = "Please note that you cannot run Deleted/NA/Already Signed Off Tests.";

  /**
   * The security setup codes run from SECURITY_SETUP_001 to 011 in declaration order, each
   * ..._CODE followed by its ..._MSG.
   */
  public static final String SE_SECURED_OBJ_INVALID_ARGUMENT_CODE = "SECURITY_SETUP_001";
  public static final String SE_SECURED_OBJ_INVALID_ARGUMENT_MSG = "Invalid Argument(s)";
  public static final String SE_SECURED_OBJ_ALREADY_EXISTS_CODE = "SECURITY_SETUP_002";
  public static final String SE_SECURED_OBJ_ALREADY_EXISTS_MSG = "Secured Object already exists.";
  
  public static final String USER_DOESNOT_EXIST_CODE = "SECURITY_SETUP_002";
  public static final String USER_DOESNOT_EXIST_MSG = "SUser entered doesnt exist.";
  
  public static final String SE_SECURED_OBJ_DOESNTEXIST_CODE = "SECURITY_SETUP_003";
  public static final String SE_SECURED_OBJ_DOESNTEXIST_MSG = "Secured Object with the given ObjectName doesn't exist.";
  
  public static final String SE_SECURED_INS_INVALID_ARGUMENT_CODE = "SECURITY_SETUP_004";
  public static final String SE_SECURED_INS_INVALID_ARGUMENT_MSG = "Invalid Argument(s)";
  public static final String SE_SECURED_INS_ALREADY_EXISTS_CODE = "SECURITY_SETUP_005";
  public static final String SE_SECURED_INS_ALREADY_EXISTS_MSG = "Secured Instance with the given Instance Id already exists.";
  
  public static final String SE_SECURED_INS_OBJECT_DOESNTEXIST_CODE = "SECURITY_SETUP_006";
  public static final String SE_SECURED_INS_OBJECT_DOESNTEXIST_MSG = "Secured object doesn't exist.";
  public static final String SE_SECURED_INS_DOESNTEXIST_CODE = "SECURITY_SETUP_007";
  public static final String SE_SECURED_INS_DOESNTEXIST_MSG = "Secured instance with the given Instance Id doesn't exist.";
  
  public static final String SE_SECURED_OBJLIST_DOESNTEXIST_CODE = "SECURITY_SETUP_008";
  /**
   * This message and the next start with a space, as do the two constraint-violation messages
   * below, so they stay readable when appended to preceding text.
   */
  public static final String SE_SECURED_OBJLIST_DOESNTEXIST_MSG = " Secured Object List is empty";
  
  public static final String SE_SECURED_INSLIST_DOESNTEXIST_CODE = "SECURITY_SETUP_009";
  public static final String SE_SECURED_INSLIST_DOESNTEXIST_MSG = " Secured Instance List is empty";
  
  public static final String SE_OBJCONSTRAINT_VIOLATION_ERROR_CODE = "SECURITY_SETUP_010";
  public static final String SE_OBJCONSTRAINT_VIOLATION_ERROR_MSG = " Couldn't delete the requested object as it violates the foreign key constraint ";
  
  public static final String SE_INSCONSTRAINT_VIOLATION_ERROR_CODE = "SECURITY_SETUP_011";
  public static final String SE_INSCONSTRAINT_VIOLATION_ERROR_MSG = " Couldn't delete the requested instance as it violates the foreign key constraint ";
  
  public static final String AUTH_SYSTEM_ERR_CODE = "SECURITY_AUTH_001";
  public static final String AUTH_SYSTEM_ERR_MSG = "Security Engine System Error has occured. Contact System Administrator";
  
  public static final String AUTH_OBJ_PERM_INVALID_CODE = "SECURITY_AUTH_002";
  /**
   * The text starts with a space and has no subject, so on its own it reads as a fragment;
   * whatever is placed in front of it supplies the subject.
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
   * Numbered 022, this code is out of sequence with the SECURITY_AUTH_001 to 012 run declared
   * around it.
   */
  public static final String AUTH_INSTANCE_ROLETYPE_PERM_EXISTS_CODE = "SECURITY_AUTH_022";
  public static final String AUTH_INSTANCE_ROLETYPE_PERM_EXISTS_MSG = "Instance Permission already exists.";
  
  public static final String AUTH_INSTANCE_PERM_NOT_EXISTS_CODE = "SECURITY_AUTH_009";
  public static final String AUTH_INSTANCE_PERM_NOT_EXISTS_MSG = "Instance Permission does not exists.";
  public static final String AUTH_INSTANCE_PERM_ACTIVE_CODE = "SECURITY_AUTH_010";
  public static final String AUTH_INSTANCE_PERM_ACTIVE_MSG = "An Instance Permission for this Role/User is already active. ";
  
  public static final String AUTH_OPERATION_INVALID_CODE = "SECURITY_AUTH_011";
  /**
   * The message itself names the operations CREATE, READ, UPDATE, DELETE and ADMIN; nothing in
   * this class checks an operation against that list.
   */
  public static final String AUTH_OPERATION_INVALID_MSG = " Invalid Operation. Use CREATE/READ/UPDATE/DELETE/ADMIN";
  
  public static final String NO_OBJECT_ADMIN_ACCESS_CODE = "SECURITY_AUTH_012";
  public static final String NO_OBJECT_ADMIN_ACCESS_MSG = "Creator does not have Admin access on the Object. Cannot Create/Update the Instance Permission";

  /**
   * These four numbered codes have no message texts of their own here.
   */
  public static final String APP_PSQL_PROC_ERR_CODE_001 = "ST_PROC_ERR_001";
  public static final String APP_PSQL_PROC_ERR_CODE_002 = "ST_PROC_ERR_002";
  public static final String APP_PSQL_PROC_ERR_CODE_003 = "ST_PROC_ERR_003";
  public static final String APP_PSQL_PROC_ERR_CODE_004 = "ST_PROC_ERR_004";
  public static final String ERR_AUTHORIZATION_FAILED = "ERR_REQ_TC_100";
  
  public static final String TEST_ADAPTER_LOCK = "ERR_TAL100";
  public static final String TEST_ADAPTER_BUSY = "ERR_ADAPTER_BUSY_001";
  
  public static final String ADAPTER_NOT_EXISTS = "ERR_ADAPTER_NOT_EXISTS_001";
  
  /**
   * This is a message text with no matching code constant.
   */
  public static final String DOCUMENT_DELETE_FOLDER_HAS_LOCKED_DOC = "You can not delete Document Folder";
      
  public static final String MANAGE_TEAM_CANNOT_DELETE_DATABASE_EXCEPTION_CONSTANT = "CANNOT_DELETE_TEAM_LINKED_TO_BACKLOGS";
 
  /**
   * The numeric test-run codes 651 and 652 each have a String counterpart below whose value is
   * exactly its own constant name.
   */
  public static final int ERROR_TEST_RUN_PRECONDITION_MISSING = 651;
  public static final int ERROR_TEST_RUN_PRECONDITION_NOT_MET = 652;
  public static final String ERROR_TEST_RUN_PRECONDITION_MISSING_ERROR_CODE = "ERROR_TEST_RUN_PRECONDITION_MISSING_ERROR_CODE";
  
  public static final String ERROR_TEST_RUN_PRECONDITION_NOT_MET_ERROR_CODE = "ERROR_TEST_RUN_PRECONDITION_NOT_MET_ERROR_CODE";
  public static final String SET_TO_CASE_MAP_NOT_LINKED_ERROR_CODE = "SET_TO_CASE_MAP_NOT_LINKED";
  /**
   * This response code is the String "401", not an int like the other response codes here, so it
   * equals an int status only after parsing or formatting.
   */
  public static final String APP_UNAUTHORIZED_ACCESS_RESPONSE_CODE = "401";
  
  /**
   * At 700 this int lies outside the 4xx numbers used by the session and exception response codes
   * at the top of the class.
   */
  public static final int PERM_UNAUTHORIZED_ACCESS_RESPONSE_CODE = 700;
}
