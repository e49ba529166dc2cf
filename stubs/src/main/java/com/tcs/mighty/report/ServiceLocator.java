package com.tcs.mighty.report;

import com.tcs.mighty.report.service.ReportConfigurationService;
import com.tcs.mighty.report.service.ReportGenerationService;

/**
 * Stand-in for the report engine's service locator (not the real report engine).
 */
public class ServiceLocator {

	private static final ServiceLocator INSTANCE = new ServiceLocator();

	private final ReportConfigurationService reportConfigurationService = new ReportConfigurationService();

	public static ServiceLocator instance() {
		return INSTANCE;
	}

	public ReportConfigurationService getReportConfigurationService() {
		return reportConfigurationService;
	}

	public ReportGenerationService getReportGenerationService() {
		return new ReportGenerationService();
	}
}
