package com.tcs.stest.alm.vo.texec;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;

/**
 * Value Object Class for Scenario Status Details with all its information needed to be saved/updated/retrieve. <br>
 * All instance variables, constructor and its related methods, getter and setter methods are part of this <br>
 * Java Bean Class.
 */
public class ScenarioStatusVO implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long	serialVersionUID	= -6451864153841148670L;

	// Represent the failure condForScenario in DomainValueVO
	private DomainValueVO		failureConditionForScenario;

	// Execution status of a scenarioStep
	private String				executionStatus;

	// To set test Step ID for a scenario step
	private Long                testStepId;

	private String              fileName;

	/**
	 * testStepId and fileName are not set here and start as null.
	 */
	public ScenarioStatusVO() {
		this.failureConditionForScenario = null;
		this.executionStatus = null;

	}

	public ScenarioStatusVO(DomainValueVO failureConditionForScenario, String executionStatus) {
		this.failureConditionForScenario = failureConditionForScenario;
		this.executionStatus = executionStatus;
	}

	/**
	 * Copy Constructor for given VO
	 */
	public ScenarioStatusVO(ScenarioStatusVO otherBean) {
		// Only the failure condition and execution status are carried over, so testStepId and
		// fileName start as null. Throws NullPointerException when otherBean is null.
		this(otherBean.getFailureConditionForScenario(), otherBean.getExecutionStatus());
	}

	/**
	 * Copy method for given VO
	 */
	public void copy(ScenarioStatusVO otherBean) {
		// A null otherBean changes nothing. testStepId and fileName are not copied and keep this
		// object's values.
		if (otherBean != null) {

			// The same DomainValueVO instance is shared with otherBean.
			this.setFailureConditionForScenario(otherBean.getFailureConditionForScenario());

			this.setExecutionStatus(otherBean.getExecutionStatus());

		}
	}

	/**
	 * @return the failureConditionForScenario
	 */
	public DomainValueVO getFailureConditionForScenario() {
		return failureConditionForScenario;
	}

	/**
	 * @param failureConditionForScenario
	 *            the failureConditionForScenario to set
	 */
	public void setFailureConditionForScenario(DomainValueVO failureConditionForScenario) {
		this.failureConditionForScenario = failureConditionForScenario;
	}

	/**
	 * @return the executionStatus
	 */
	public String getExecutionStatus() {
		return executionStatus;
	}

	/**
	 * @param executionStatus
	 *            the executionStatus to set
	 */
	public void setExecutionStatus(String executionStatus) {
		this.executionStatus = executionStatus;
	}

	public Long getTestStepId()
	{
		return testStepId;
	}

	public void setTestStepId(Long testStepId)
	{
		this.testStepId = testStepId;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

}
