package com.tcs.mc.alm.licm;

/**
 * Stand-in for the licence manager's service locator (not the real licence manager): it hands out
 * a licence service that always refuses.
 */
public class ServiceLocator {

	private static final ServiceLocator INSTANCE = new ServiceLocator();

	private final LicenseService licenseService = new LicenseService();

	public static ServiceLocator instance() {
		return INSTANCE;
	}

	public LicenseService getLicenseService() {
		return licenseService;
	}
}
