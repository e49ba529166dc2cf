/*
 * Pairs a name with a map of Field values keyed by String. The map passed to setFieldValues is the
 * same object getFieldValues returns, and both fields are null until set.
 */
package com.tcs.mc.bs.vo.rplan;

import com.tcs.mc.bs.vo.Field;
import java.util.Map;

/**
 * A phase or sprint of a release.
 */
public class Phase {

	private String name;
	private Map<String, Field> fieldValues;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<String, Field> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String, Field> fieldValues) {
		this.fieldValues = fieldValues;
	}
}
