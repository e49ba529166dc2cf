package com.tcs.mighty.report.service;

import java.util.ArrayList;
import java.util.List;

import com.tcs.mighty.report.vo.ReportDataVO;
import com.tcs.mighty.report.vo.ReportGroupVO;
import com.tcs.mighty.report.vo.TenantVO;

/**
 * Stand-in for the report engine's configuration service (not the real report engine). No report
 * engine is installed, so no tenant has dashboards or dashboards to import, and every report group
 * is a top-level group.
 */
public class ReportConfigurationService {

	public ReportGroupVO getGroup(TenantVO tenantVO, Long groupId) {
		ReportGroupVO groupVO = new ReportGroupVO();
		groupVO.setId(groupId);
		return groupVO;
	}

	public List getAllDashboards(TenantVO tenantVO, String clientId) {
		return new ArrayList();
	}

	public ReportDataVO getDashBoardList(TenantVO tenantVO, String projectId, Long userId, String roleIdCsv, String groupIdCsv) {
		ReportDataVO dataVO = new ReportDataVO();
		dataVO.setDashboardList(new ArrayList());
		dataVO.setIsImportDashboard("0");
		return dataVO;
	}

	public void updateImportDashboard(TenantVO tenantVO, String oldProductDomainId, String updatedProductDomainId, String importFlag) {
		// no report engine: there are no dashboards whose import flag could change
	}
}
