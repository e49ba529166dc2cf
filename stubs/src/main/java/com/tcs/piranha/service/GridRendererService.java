package com.tcs.piranha.service;

import com.tcs.piranha.vo.TenantVO;

/**
 * Stand-in for the analytics engine's grid renderer service (not the real analytics engine). The
 * engine keeps no data of its own here, so a tenant has no persistence configuration to load.
 */
public class GridRendererService {

	public void loadHibernateConfiguration(TenantVO tenantVO) {
	}
}
