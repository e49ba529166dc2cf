/*
 * Schedules one Quartz job per tenant when the domain schedulers start. Both methods read two maps
 * from the "initial-data" group of the event input, one from name to Scheduler and one from name
 * to TenantVO. They walk the tenant map's keys, skip the name "global", and hand each remaining
 * name, its TenantVO and the Scheduler stored under the same name to an
 * ALMQuartzSchedulerUtilities method. Exceptions are logged and swallowed, so callers get an empty
 * HandlerOutput unless a Throwable that is not an Exception escapes.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.util.ALMQuartzSchedulerUtilities;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;

public class StartAllDomainSchedulersEventController {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(StartAllDomainSchedulersEventController.class
			.getName());
	
	public static HandlerOutput onStartAdapterStatusCheckScheduler(final EventInput ei) throws StestException, Throwable{
		StestLogger.startMethodInstrument("StartAllDomainSchedulersEventController", "onStartAdapterStatusCheckScheduler");
		HandlerOutput handlerOutput = new HandlerOutput();
		try {
			LOGGER.debug("StartAllDomainSchedulersEventController - onStartAdapterStatusCheckScheduler");
			// The casts are unchecked; if scheduleTenantMap is absent, keySet() below throws a
			// NullPointerException, which the outer catch logs, and no job is scheduled.
			Map<String, Scheduler> quartzSchedulerMap = (Map<String, Scheduler>)ei.getInputData("initial-data", "quartzSchedulerMap");
			Map<String, TenantVO> scheduleTenantMap = (HashMap<String,TenantVO>)ei.getInputData("initial-data", "scheduleTenantMap");
			Set<String> schedulerNameSet = scheduleTenantMap.keySet();
			Iterator iter = schedulerNameSet.iterator();
			String schedulerName = null;
			// Each tenant is scheduled in turn; a failure for one tenant is logged and the loop
			// goes on with the next, so later tenants are still scheduled.
			while (iter.hasNext()) {
				schedulerName =(String)iter.next();
				// The comparison ignores case, so "Global" and "GLOBAL" are skipped too.
				if(!"global".equalsIgnoreCase(schedulerName)){
					// Null when quartzSchedulerMap has no entry for this name; it is passed on as
					// is.
					Scheduler quartzScheduler = quartzSchedulerMap.get(schedulerName);
					try {
						ALMQuartzSchedulerUtilities.scheduleAdapterStatusCheckJob(schedulerName, scheduleTenantMap.get(schedulerName), quartzScheduler);
					}
					catch(SchedulerException e){
						StestLogger.getLogger().debug(" adapterStatusCheckJob Failed  ");
						StestLogger.getLogger().printStackTrace(e);
					}
					catch(Exception e){
						StestLogger.getLogger().debug(" adapterStatusCheckJob Scheduler Failed  ");
						StestLogger.getLogger().printStackTrace(e);
					}
				}
				
			}
		}

		catch(Exception e){
			StestLogger.getLogger().debug(" adapterStatusCheckJob Scheduler Failed  ");
			StestLogger.getLogger().printStackTrace(e);
		}

		
	

		catch(Throwable th){
			LOGGER.debug("exception occured in onStartAdapterStatusCheckScheduler");
			LOGGER.printStackTrace(th);
			throw th;
		}
		finally{
			StestLogger.endMethodInstrument("StartAllDomainSchedulersEventController", "onStartAdapterStatusCheckScheduler");
		}
		return handlerOutput;
	}
	
	/**
	 * Same flow as onStartAdapterStatusCheckScheduler but schedules the Solr job, with a single
	 * catch per tenant so one tenant's failure does not stop the rest.
	 */
	public static HandlerOutput onStartSolrScheduler(final EventInput ei) throws StestException, Throwable{
		StestLogger.startMethodInstrument("StartAllDomainSchedulersEventController", "onStartSolrScheduler");
		HandlerOutput handlerOutput = new HandlerOutput();
		try {
			LOGGER.debug("StartAllDomainSchedulersEventController - onStartSolrScheduler");
			Map<String, Scheduler> quartzSchedulerMap = (Map<String, Scheduler>)ei.getInputData("initial-data", "quartzSchedulerMap");
			Map<String, TenantVO> scheduleTenantMap = (HashMap<String,TenantVO>)ei.getInputData("initial-data", "scheduleTenantMap");
			Set<String> schedulerNameSet = scheduleTenantMap.keySet();
			Iterator iter = schedulerNameSet.iterator();
			String schedulerName = null;
			while (iter.hasNext()) {
				schedulerName =(String)iter.next();
				if(!"global".equalsIgnoreCase(schedulerName)){
					Scheduler quartzScheduler = quartzSchedulerMap.get(schedulerName);
					try {
						ALMQuartzSchedulerUtilities.scheduleSolrJob(schedulerName, scheduleTenantMap.get(schedulerName), quartzScheduler);
					}
					catch(Exception e){
						StestLogger.getLogger().debug(" SolrScheduler Failed  ");
						StestLogger.getLogger().printStackTrace(e);
					}
				}
				
			}
		}

		catch(Exception e){
			StestLogger.getLogger().debug(" SolrScheduler Failed  " );
			StestLogger.getLogger().printStackTrace(e);
		}

		
	

		catch(Throwable th){
			LOGGER.debug("exception occured in StartAllDomainSchedulersEventController");
			LOGGER.printStackTrace(th);
			throw th;
		}
		finally{
			StestLogger.endMethodInstrument("StartAllDomainSchedulersEventController", "onStartSolrScheduler");
		}
		return handlerOutput;
	}

	

}
