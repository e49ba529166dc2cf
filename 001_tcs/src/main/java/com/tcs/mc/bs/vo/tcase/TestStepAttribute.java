/*
 * String keys naming the attributes of a test step, among them its group, name, description,
 * expected result, role, object, action, jump target, data row and execute setting.
 */
package com.tcs.mc.bs.vo.tcase;

public class TestStepAttribute {

	public static final String STEP_GROUP = "stepGroup";
	public static final String CALL_CASE_ID = "callCaseId";
	public static final String STEP_NAME = "stepName";
	public static final String STEP_DESCRIPTION = "stepDescription";
	public static final String EXPECTED_RESULT = "expectedResult";
	/**
	 * The constant's name is spelled as it stands, but its value is "parameters"; refer to it by
	 * the name PARAMETRS.
	 */
	public static final String PARAMETRS = "parameters";
	public static final String ROLE = "role";
	public static final String ON_FAILURE = "onFailure";
	public static final String PRE_REQUISITES = "preRequisites";
	public static final String POST_CONDITIONS = "postConditions";
	public static final String PARENT_STEP_NO = "parentStepNo";
	public static final String OBJECT = "object";
	public static final String ACTION = "action";
	public static final String GOTO_STEP_NO = "gotoStepNo";
	public static final String VALUES = "values";
	public static final String DATA = "data";
	public static final String DATA_ROW_NO = "dataRowNo";
	public static final String EXECUTE = "execute";
}
