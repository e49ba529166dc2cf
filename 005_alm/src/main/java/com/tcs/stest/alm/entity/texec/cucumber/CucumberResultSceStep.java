/*
 * Captures one step result with name, keyword, source line, status, duration and error text,
 * attached to a CucumberResultScenarioOccurrence. The link field is named
 * cucumberresultscenariosummary although its type is the occurrence class, so the accessors use
 * the summary spelling. Equality and hashing use the id only.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

import java.io.Serializable;

/**
 * A step of a scenario occurrence in a Cucumber result.
 */
public abstract class CucumberResultSceStep implements Serializable {

	private static final long serialVersionUID = -3322014030346261677L;

	private Long id;
	private CucumberResultScenarioOccurrence cucumberresultscenariosummary;
	private String name;
	private String keyword;
	private Long line;
	private String status;
	/**
	 * Boxed Long, null when no duration was recorded; this class does not fix its unit.
	 */
	private Long duration;
	/**
	 * Error text is kept as a single String, and the setter accepts null, so a step can carry no
	 * error at all.
	 */
	private String error;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public CucumberResultScenarioOccurrence getCucumberresultscenariosummary() {
		return this.cucumberresultscenariosummary;
	}

	public void setCucumberresultscenariosummary(CucumberResultScenarioOccurrence cucumberresultscenariosummary) {
		this.cucumberresultscenariosummary = cucumberresultscenariosummary;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKeyword() {
		return this.keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Long getLine() {
		return this.line;
	}

	public void setLine(Long line) {
		this.line = line;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getDuration() {
		return this.duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getError() {
		return this.error;
	}

	public void setError(String error) {
		this.error = error;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof CucumberResultSceStep)) {
			return false;
		}
		final CucumberResultSceStep that = (CucumberResultSceStep) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Returns 0 while id is null, matching equals, which treats id-less steps as distinct.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
