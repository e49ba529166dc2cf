/*
 * Serializable bean for one executed scenario step: keyword, name, line, status, duration and
 * error text.
 */
package com.tcs.stest.alm.vo.texec.cucumber;

import java.io.Serializable;

/**
 * One step of a cucumber scenario result.
 */
public class CucumberScenarioStepsVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String keyword;
	private String name;
	/**
	 * A boxed Long, so null means no line was given.
	 */
	private Long line;
	private String status;
	/**
	 * Duration is a Long, and this class fixes no unit for it.
	 */
	private Long duration;
	/**
	 * The error text may stay null; nothing here ties it to the status.
	 */
	private String error;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getLine() {
		return line;
	}

	public void setLine(Long line) {
		this.line = line;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
