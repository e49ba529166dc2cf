package com.tcs.piranha.service.persistence;

import com.tcs.piranha.vo.TenantVO;

/**
 * Stand-in for the analytics engine's data view service (not the real analytics engine). The
 * engine keeps no data of its own here, so a tenant has no persistence configuration to load.
 */
public class DataViewService {

	public void loadHibernateConfiguration(TenantVO tenantVO) {
	}
}
