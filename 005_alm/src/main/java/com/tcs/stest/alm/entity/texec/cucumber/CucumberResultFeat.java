/*
 * Captures one feature of a TestRun's Cucumber result: name, keyword, description, source line and
 * status text. CucumberResultSce points to it, so it sits above scenarios in that result tree, and
 * identity comes from the id alone.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

/**
 * A feature in the Cucumber result of a test run.
 */
public abstract class CucumberResultFeat implements Serializable {

	private static final long serialVersionUID = -4307975491526197572L;

	private Long id;
	private TestRun testrun;
	private String name;
	private String keyword;
	private String description;
	/**
	 * Boxed Long, so a feature without a recorded line reads as null rather than zero.
	 */
	private Long line;
	/**
	 * Status is free text; no enum or check here limits its values.
	 */
	private String status;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TestRun getTestrun() {
		return this.testrun;
	}

	public void setTestrun(TestRun testrun) {
		this.testrun = testrun;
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

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof CucumberResultFeat)) {
			return false;
		}
		final CucumberResultFeat that = (CucumberResultFeat) object;
		// Equal only when both ids are set and match; names and statuses play no part.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
