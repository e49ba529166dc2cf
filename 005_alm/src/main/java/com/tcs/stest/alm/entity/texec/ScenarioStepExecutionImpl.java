package com.tcs.stest.alm.entity.texec;

/**
 * ScenarioStepExecution.
 * 
 */
public class ScenarioStepExecutionImpl extends ScenarioStepExecution {

	/**
	 * The serialVersionUID.
	 */
	private static final long serialVersionUID = 3481129587790546674L;
	
}
