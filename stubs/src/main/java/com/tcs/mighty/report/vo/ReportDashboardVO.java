package com.tcs.mighty.report.vo;

import java.io.Serializable;

/**
 * Stand-in for the report engine's dashboard value object (not the real report engine).
 */
public class ReportDashboardVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long pathMapFk;
	private String displayName;

	public Long getId() {
		return id;
	}

	public Long getPathMapFk() {
		return pathMapFk;
	}

	public String getDisplayName() {
		return displayName;
	}
}
