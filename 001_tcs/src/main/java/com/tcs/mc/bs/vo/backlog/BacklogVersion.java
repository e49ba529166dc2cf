/*
 * Adds a summary string to the version data inherited from RequirementVersionBase.
 */
package com.tcs.mc.bs.vo.backlog;

import com.tcs.mc.bs.vo.RequirementVersionBase;

/**
 * One version of a backlog item.
 */
public class BacklogVersion extends RequirementVersionBase {

	private String summary;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
