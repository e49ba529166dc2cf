package com.tcs.mighty.report.vo;

import java.io.Serializable;

/**
 * Stand-in for the report engine's report group value object (not the real report engine).
 */
public class ReportGroupVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private ReportGroupVO parentGroup;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ReportGroupVO getParentGroup() {
		return parentGroup;
	}
}
