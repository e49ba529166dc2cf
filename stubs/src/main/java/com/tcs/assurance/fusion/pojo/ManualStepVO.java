package com.tcs.assurance.fusion.pojo;

import java.util.ArrayList;

/**
 * Stand-in for a value object of the model-based test generation engine (not the real engine).
 */
public class ManualStepVO {

	private ArrayList<ManualStepVO> childSteps;
	private String description;
	private String expectedResult;
	private String parameter;

	public ArrayList<ManualStepVO> getChildSteps() {
		return childSteps;
	}

	public String getDescription() {
		return description;
	}

	public String getExpectedResult() {
		return expectedResult;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
}
