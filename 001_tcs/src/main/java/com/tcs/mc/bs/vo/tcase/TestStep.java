/*
 * Pairs a step number with a map of Field values keyed by String. The map is stored and returned
 * by reference.
 */
package com.tcs.mc.bs.vo.tcase;

import com.tcs.mc.bs.vo.Field;
import java.util.Map;

/**
 * One step of a test.
 */
public class TestStep {

	/**
	 * stepNo is a primitive int, so an unset step number reads as 0 rather than null. Nothing
	 * checks that numbers are positive or unique.
	 */
	private int stepNo;
	private Map<String, Field> fieldValues;

	public int getStepNo() {
		return stepNo;
	}

	public void setStepNo(int stepNo) {
		this.stepNo = stepNo;
	}

	public Map<String, Field> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String, Field> fieldValues) {
		this.fieldValues = fieldValues;
	}
}
