package com.tcs.assurance.fusion.pojo;

/**
 * Stand-in for a value object of the model-based test generation engine (not the real engine).
 */
public class TestScenarioVO {

	private String name;
	private String description;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
