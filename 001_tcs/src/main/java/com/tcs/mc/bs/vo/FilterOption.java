/*
 * Holder for one filter: the name and type of the field, the chosen condition and values, and the
 * lists of conditions and values that can be chosen from. The only constructor takes all six
 * parts, so no instance can be built empty.
 */
package com.tcs.mc.bs.vo;

import java.util.Collection;

/**
 * One filter on a list: the field, its condition and values, and the choices the server offers.
 */
public class FilterOption {

	private String name;
	private Collection<String> values;
	private String type;
	/**
	 * condition holds a single choice, while values can hold many.
	 */
	private String condition;
	private Collection<String> conditions;
	private Collection<String> valueOptions;

	/**
	 * All four collections are stored by reference and may be null. Nothing here checks condition
	 * against conditions or values against valueOptions.
	 */
	public FilterOption(String name, Collection<String> values, String type, String condition, Collection<String> conditions, Collection<String> valueOptions) {
		this.name = name;
		this.values = values;
		this.type = type;
		this.condition = condition;
		this.conditions = conditions;
		this.valueOptions = valueOptions;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Collection<String> getValues() {
		return values;
	}

	public void setValues(Collection<String> values) {
		this.values = values;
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

	public Collection<String> getConditions() {
		return conditions;
	}

	public void setConditions(Collection<String> conditions) {
		this.conditions = conditions;
	}

	public Collection<String> getValueOptions() {
		return valueOptions;
	}

	public void setValueOptions(Collection<String> valueOptions) {
		this.valueOptions = valueOptions;
	}
}
