package com.tcs.stest.alm.util;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DomainVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * Brings domains up on this server: data source bound, Quartz scheduler started, start events raised.
 */
public class DomainStartupUtilities {

	private static final StestLogger LOGGER = StestLogger.getLogger(DomainStartupUtilities.class.getName());

	/** Seconds to wait for the domain beans at deployment and for a data source deployed by file. */
	private static final int WAIT_SECONDS = 180;

	/**
	 * Starts the domains one after another in a thread of its own, outside the caller's transaction
	 * and after the deployment that a new data source file waits for; null stands for every active domain.
	 */
	public static Thread startDomains(final Collection domainVOs) {
		// Runs apart from the caller, so the caller's transaction and the server's deployment go
		// on while domains start; the data source file written for a domain is only bound once
		// that deployment proceeds.
		Thread thread = new Thread("domain-start") {
			public void run() {
				try {
					Collection domains = domainVOs;
					// Polls once a second for the active domains, because the domain beans may not
					// be deployed yet; the lookup error is rethrown after WAIT_SECONDS (180)
					// failed tries.
					for (int second = 0; domains == null; second++) {
						try {
							domains = com.tcs.stest.base.ServiceLocator.instance().getSetupService()
									.getAllActiveDomains(BaseUtilities.getGlobalTenantVO(), null);
						} catch (Exception e) {
							if (second >= WAIT_SECONDS) {
								throw e;
							}
							Thread.sleep(1000);
						}
					}
					for (Iterator it = domains.iterator(); it.hasNext();) {
						DomainVO domainVO = (DomainVO) it.next();
						try {
							startDomain(domainVO);
						} catch (InterruptedException e) {
							throw e;
						} catch (Throwable th) {
							LOGGER.error("Domain " + domainVO.getTenantId() + ": not started: " + th, th);
						}
					}
				} catch (InterruptedException e) {
					LOGGER.info("Domain start stopped");
				} catch (Throwable th) {
					LOGGER.error("No domain started: " + th, th);
				}
			}
		};
		// Daemon, so a start that is still waiting never keeps the JVM alive at shutdown.
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/** Binds the domain's data source where it is not bound, starts its scheduler and raises the start events. */
	public static void startDomain(DomainVO domainVO) throws Exception {
		TenantVO tenantVO = new TenantVO();
		tenantVO.setId(domainVO.getId());
		tenantVO.setTenantId(domainVO.getTenantId());
		// The schema is the tenant id, and the scheduler takes the schema as its name.
		// scheduleProjectBackup and shutdownSchedulersOnAppServers look the scheduler up by these
		// same names.
		tenantVO.setSchema(domainVO.getTenantId());
		tenantVO.setName(domainVO.getName());
		tenantVO.setTenantCode(domainVO.getDomainCode());
		tenantVO.setGlobal("global".equals(domainVO.getTenantId()));
		String schedulerName = tenantVO.getSchema();
		String dataSource = bindDataSource(domainVO);
		Scheduler scheduler = new StdSchedulerFactory().getScheduler(schedulerName);
		// A running scheduler of this name is reused. A Quartz scheduler that was shut down cannot
		// be started again, so a new one is built in its place.
		if (scheduler == null || scheduler.isShutdown()) {
			Properties properties = new Properties();
			properties.setProperty("org.quartz.scheduler.instanceName", schedulerName);
			properties.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
			properties.setProperty("org.quartz.threadPool.threadCount", "5");
			// Jobs are held in memory only, so they are lost when the scheduler shuts down and
			// must be scheduled again on each start.
			properties.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
			scheduler = new StdSchedulerFactory(properties).getScheduler();
		}
		scheduler.start();
		Map quartzSchedulerMap = new HashMap();
		quartzSchedulerMap.put(schedulerName, scheduler);
		HashMap scheduleTenantMap = new HashMap();
		scheduleTenantMap.put(schedulerName, tenantVO);
		HandlerOutput initialData = new HandlerOutput();
		initialData.putData("quartzSchedulerMap", quartzSchedulerMap);
		initialData.putData("scheduleTenantMap", scheduleTenantMap);
		initialData.putData("tenantVO", tenantVO);
		EventInput eventInput = new EventInput();
		eventInput.addHandlerOutput("initial-data", initialData);
		try {
			EventProcessorFactory.getEventProcessor("startAllDomainSchedulers", eventInput).invokeBeforeMethod();
			EventProcessorFactory.getEventProcessor("loadAnalyticsHibenateConf", eventInput).invokeBeforeMethod();
		} catch (Throwable th) {
			// Any failure of the start events is turned into an exception that the caller's loop
			// logs for this domain.
			throw new StestException(th.toString(), th);
		}
		LOGGER.info("Domain " + domainVO.getTenantId() + ": data source " + dataSource + " bound, scheduler "
				+ scheduler.getSchedulerName() + " started, jobs scheduled: " + scheduler.getJobKeys(GroupMatcher.anyJobGroup()));
	}

	/** Shuts down the schedulers of every domain on this server once the start thread has ended. */
	public static void stopDomains(Thread startThread) {
		try {
			if (startThread != null) {
				// Joined before listing the schedulers, so no domain can start and add a scheduler
				// after the shutdown loop has run.
				startThread.interrupt();
				startThread.join();
			}
			// Copied first, so shutting a scheduler down does not change the collection being
			// iterated.
			for (Iterator it = new ArrayList(new StdSchedulerFactory().getAllSchedulers()).iterator(); it.hasNext();) {
				String schedulerName = ((Scheduler) it.next()).getSchedulerName();
				// A null server list shuts down the scheduler on this server only.
				StestUtilities.shutdownSchedulersOnAppServers(schedulerName, null);
				LOGGER.info("Domain " + schedulerName + ": scheduler stopped");
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
	}

	/**
	 * Returns the JNDI name of the domain's data source once it is bound: by the server's configuration,
	 * or else by the data source file of the domain, which is written here where it is missing.
	 */
	private static String bindDataSource(DomainVO domainVO) throws Exception {
		String name = StestUtilities.JNDI_PREFIX + domainVO.getTenantId();
		// Tried once a second. A data source deployed by file is bound only after the server
		// deploys it, so the wait is up to WAIT_SECONDS before giving up.
		for (int second = 0;; second++) {
			try {
				new InitialContext().lookup(name);
				return name;
			} catch (NamingException e) {
				// The file is written only on the first miss, and only when none exists. A data
				// source bound by the server configuration, or a file already waiting to deploy,
				// is left as it is.
				if (second == 0 && !StestUtilities.dataSourceFile(domainVO.getTenantId()).isFile()) {
					StestUtilities.addDataSource(domainVO);
				}
				if (second >= WAIT_SECONDS) {
					throw new StestException("The data source " + name + " was not bound within " + WAIT_SECONDS + " s.");
				}
				Thread.sleep(1000);
			}
		}
	}
}
