package com.tcs.piranha;

import com.tcs.piranha.service.GridRendererService;

/**
 * Stand-in for the analytics engine's service locator (not the real analytics engine).
 */
public class ServiceLocator {

	private static final ServiceLocator INSTANCE = new ServiceLocator();

	private final GridRendererService gridRendererService = new GridRendererService();

	public static ServiceLocator instance() {
		return INSTANCE;
	}

	public GridRendererService getGridRendererService() {
		return gridRendererService;
	}
}
