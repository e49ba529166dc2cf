package com.tcs.workflow.util;

/**
 * Constants of the workflow engine.
 */
public class Constants {

	/** step number of the first step of every workflow transaction */
	public static final Integer FIRST_STEP_NUMBER = new Integer(1);
}
