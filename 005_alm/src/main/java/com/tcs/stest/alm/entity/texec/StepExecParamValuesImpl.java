package com.tcs.stest.alm.entity.texec;

/**
 * StepExecParamValues.
 * 
 */
public class StepExecParamValuesImpl extends StepExecParamValues {

	/**
	 * The serialVersionUID.
	 */
	private static final long serialVersionUID = -2324353368414197885L;

}
