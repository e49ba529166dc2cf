package com.tcs.mighty.report.vo;

import java.io.Serializable;
import java.util.Collection;

/**
 * Stand-in for the report engine's report data value object (not the real report engine).
 */
public class ReportDataVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Collection dashboardList;
	private String isImportDashboard;

	public Collection getDashboardList() {
		return dashboardList;
	}

	public void setDashboardList(Collection dashboardList) {
		this.dashboardList = dashboardList;
	}

	public String getIsImportDashboard() {
		return isImportDashboard;
	}

	public void setIsImportDashboard(String isImportDashboard) {
		this.isImportDashboard = isImportDashboard;
	}
}
