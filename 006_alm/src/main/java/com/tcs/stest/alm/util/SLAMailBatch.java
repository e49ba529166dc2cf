/*
 * Quartz job that runs one scheduled SLA mail rule. It reads the tenant, entity id, project id and
 * rule key from the job's data map. It then hands them to the SLA escalation service obtained
 * through the service locator.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class SLAMailBatch implements Job {
	
	/**
	 * This method would be triggered by Quartz Scheduler Service and this would be the
	 * entry point for running the mail SLA Rules
	 */
	public void execute(JobExecutionContext context) throws JobExecutionException {
		StestLogger.getLogger().debug("Executing Quartz Mail Job for SLA: "+context.getJobDetail().getKey().getName());
		try{
			JobDataMap dataMap = context.getJobDetail().getJobDataMap();
			String entityId = dataMap.getString("entityId");
			Long projectId = dataMap.getLong("projectId");
			Long slaRulePk = dataMap.getLong("slaRulePk");
			// The tenant is stored as an object in the data map, so the cast fails if a different
			// type was put under this key.
			TenantVO tenantVO = (TenantVO) dataMap.get("tenantVO");
			ServiceLocator.instance().getSlaEscalationService().executeSLAMailSchedule(tenantVO, entityId, projectId, slaRulePk);
		}catch(Exception ex){
			StestLogger.getLogger().printStackTrace(ex);
			StestLogger.getLogger().debug("Exception Quartz Mail Job for SLA");	
		}
	}
}
