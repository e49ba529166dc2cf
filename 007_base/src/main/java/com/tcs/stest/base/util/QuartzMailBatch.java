/*
 * Runs the mail scheduler for one tenant as a Quartz job. The tenant comes from the job's data map
 * under "tenantVO", and StatefulJob keeps Quartz from running the same job detail concurrently.
 */
package com.tcs.stest.base.util;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.vo.TenantVO;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * 
 * This Quartz job calls mail scheduler method
 */
public class QuartzMailBatch implements StatefulJob {

	public void execute(JobExecutionContext context) throws JobExecutionException {
		StestLogger.getLogger().debug("Executing Quartz Mail Job : "+context.getJobDetail().getKey().getName());
		try {
			JobDataMap dataMap = context.getJobDetail().getJobDataMap();
			// If the key is missing, null is passed on to the scheduler.
			TenantVO tenantVO = (TenantVO) dataMap.get("tenantVO");
			ServiceLocator.instance().getWorkflowServiceBase().mailScheduler(tenantVO);
		} catch (Exception ex) {
			StestLogger.getLogger().printStackTrace(ex);
			StestLogger.getLogger().debug("Exception Quartz Mail Job");
		}

	}	

}
