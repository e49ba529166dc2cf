/*
 * Holds one filter's field name and type, the chosen condition with its values, and the lists of
 * conditions and values on offer. It only stores and returns what callers put in.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A filter option of a list: field name, type, chosen condition and values, and the offered conditions and values.
 */
public class FilterOptionVO implements Serializable {

	/**
	 * The serial version is declared by hand as 1, so changes to the fields do not change it
	 * automatically.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String condition;
	private Collection<String> values;
	/**
	 * Each condition and value option is an Object array whose element order is not fixed here, so
	 * the code that fills it and the code that reads it must agree on that order.
	 */
	private ArrayList<Object[]> conditions;
	private ArrayList<String> lovConditions;
	private ArrayList<Object[]> valueOptions;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public Collection<String> getValues() {
		return values;
	}

	public void setValues(Collection<String> values) {
		this.values = values;
	}

	public ArrayList<Object[]> getConditions() {
		return conditions;
	}

	public void setConditions(ArrayList<Object[]> conditions) {
		this.conditions = conditions;
	}

	public ArrayList<String> getLovConditions() {
		return lovConditions;
	}

	public void setLovConditions(ArrayList<String> lovConditions) {
		this.lovConditions = lovConditions;
	}

	public ArrayList<Object[]> getValueOptions() {
		return valueOptions;
	}

	public void setValueOptions(ArrayList<Object[]> valueOptions) {
		this.valueOptions = valueOptions;
	}
}
