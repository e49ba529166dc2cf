package com.tcs.assurance.fusion.pojo;

import java.util.ArrayList;

/**
 * Stand-in for a value object of the model-based test generation engine (not the real engine).
 */
public class TestCaseVO {

	private ArrayList<TestDataVO> manualTestData;
	private ArrayList<ManualStepVO> manualSteps;
	private ArrayList<AutomationStepVO> automationSteps;

	public ArrayList<TestDataVO> getManualTestData() {
		return manualTestData;
	}

	public ArrayList<ManualStepVO> getManualSteps() {
		return manualSteps;
	}

	public ArrayList<AutomationStepVO> getAutomationSteps() {
		return automationSteps;
	}
}
