/*
 * Holds a name, a description and a map of String keys to String values.
 */
package com.tcs.mc.bs.vo.tcase;

import java.util.HashMap;

/**
 * A named set of parameter values of a test.
 */
public class ManualTestData {

	private String name;
	private String description;
	/**
	 * The field is typed as HashMap rather than Map, so callers must pass a HashMap. The setter
	 * keeps the caller's map itself, so later changes to it show through the getter.
	 */
	private HashMap<String, String> paramValuesMap;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public HashMap<String, String> getParamValuesMap() {
		return paramValuesMap;
	}

	public void setParamValuesMap(HashMap<String, String> paramValuesMap) {
		this.paramValuesMap = paramValuesMap;
	}
}
