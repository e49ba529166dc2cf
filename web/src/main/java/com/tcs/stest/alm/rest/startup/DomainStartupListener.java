package com.tcs.stest.alm.rest.startup;

import com.tcs.stest.alm.util.DomainStartupUtilities;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts every active domain (data source, scheduler, start events) when the application is deployed
 * and stops the domain schedulers when it is undeployed.
 */
public class DomainStartupListener implements ServletContextListener {

	/**
	 * Holds the thread returned at startup so contextDestroyed can pass the same one to
	 * stopDomains.
	 */
	private Thread startThread;

	public void contextInitialized(ServletContextEvent event) {
		startThread = DomainStartupUtilities.startDomains(null);
	}

	public void contextDestroyed(ServletContextEvent event) {
		DomainStartupUtilities.stopDomains(startThread);
	}
}
