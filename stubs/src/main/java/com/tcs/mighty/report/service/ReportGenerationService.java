package com.tcs.mighty.report.service;

import com.tcs.mighty.report.vo.TenantVO;

/**
 * Stand-in for the report engine's report generation service (not the real report engine). No
 * report engine is installed, so there is no configuration of a tenant to load.
 */
public class ReportGenerationService {

	public void loadHibernateConfiguration(TenantVO tenantVO) {
	}
}
