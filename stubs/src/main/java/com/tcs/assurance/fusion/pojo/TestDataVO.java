package com.tcs.assurance.fusion.pojo;

import java.util.HashMap;

/**
 * Stand-in for a value object of the model-based test generation engine (not the real engine).
 */
public class TestDataVO {

	private String name;
	private HashMap<String, String> paramValuesMap;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public HashMap<String, String> getParamValuesMap() {
		return paramValuesMap;
	}
}
