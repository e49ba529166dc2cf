/*
 * Quartz job that asks the automation service to delete unregistered adapters for the tenant
 * stored under "tenantVO" in the job data map. A running flag on the scheduler's job listener
 * named adapterStatusCheckJobListener keeps runs from overlapping: a run that finds the flag set
 * logs an error and does nothing else.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.base.util.MyJobListener;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class QuartzAdapterStatusCheck implements Job {

	public QuartzAdapterStatusCheck() {
		// Do Nothing
	}

	@Override
	public void execute(JobExecutionContext jobExecutionContext)
			throws JobExecutionException {

		final String METHOD_NAME = "execute";
		StestLogger.startMethodInstrument(this.getClass().getName(), METHOD_NAME);

		boolean abruptReturn = false;
		MyJobListener myJobListener = null;
		try {
			StestLogger.getLogger().debug("start execute() ");
			
			myJobListener = (MyJobListener) jobExecutionContext.getScheduler()
			.getListenerManager().getJobListener("adapterStatusCheckJobListener");

			StestLogger.getLogger().debug("Is isAdapterStatusCheckRunning : "+myJobListener.isAdapterStatusCheckRunning());
			
			if(!myJobListener.isAdapterStatusCheckRunning()){ 
				myJobListener.setAdapterStatusCheckRunning(true);

				abruptReturn = false;
				JobDataMap dataMap = jobExecutionContext.getJobDetail()
						.getJobDataMap();
				TenantVO tenantVO =  (TenantVO) dataMap.get("tenantVO"); 
				
				// Sending tenantVO to delete not registered adapters
				ServiceLocator.instance().getAutomationService().deleteUnregisteredAdapters(tenantVO);
				
				StestLogger.getLogger().debug("Adapter status check completed");
			}else{
				StestLogger.getLogger().error("Adapter status check is  already running..  Trigger to check status Skipped");
				abruptReturn = true;
			}				
		} catch (Exception ex) {
			StestLogger.getLogger().printStackTrace(ex);
		} finally {
			// Only the run that set the flag clears it. A skipped run leaves the flag alone, so
			// the run in progress keeps its guard. Exceptions are logged and not rethrown to
			// Quartz.
			if(!abruptReturn && null != myJobListener)
				myJobListener.setAdapterStatusCheckRunning(false);
			
			StestLogger.endMethodInstrument(this.getClass().getName(), METHOD_NAME); 
		}

	}

}
