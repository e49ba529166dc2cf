/*
 * String keys naming a test's attributes, shared so callers use one spelling for each;
 * PRE_REQUISITES and POST_CONDITIONS carry the same values as in TestStepAttribute.
 */
package com.tcs.mc.bs.vo.tcase;

public class TestAttribute {
	
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String PRE_REQUISITES = "preRequisites";
	public static final String POST_CONDITIONS = "postConditions";
	public static final String RUN_MODE = "runMode";
	public static final String STATUS = "status";
	public static final String TEST_TYPE = "testType";
	public static final String AUTOMATION_ENGINE = "automationEngine";
	public static final String PRIORITY = "priority";
}
