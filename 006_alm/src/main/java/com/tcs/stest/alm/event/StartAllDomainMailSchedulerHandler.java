package com.tcs.stest.alm.event;

import com.tcs.stest.alm.util.ALMQuartzSchedulerUtilities;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Map;

import org.quartz.Scheduler;

/**
 * Schedules the mail job of every tenant but global in the before phase; a failure is logged, so
 * the handlers after it still run. The on and after phases do nothing.
 */
public class StartAllDomainMailSchedulerHandler implements StestEventHandler {

	@Override
	public HandlerOutput before(EventInput ei) throws StestException, Throwable {
		Map<String, Scheduler> quartzSchedulerMap = (Map<String, Scheduler>) ei.getInputData("initial-data", "quartzSchedulerMap");
		Map<String, TenantVO> scheduleTenantMap = (Map<String, TenantVO>) ei.getInputData("initial-data", "scheduleTenantMap");
		// A null tenant map throws here, outside the per-tenant catch, so no tenant gets its job.
		for (Map.Entry<String, TenantVO> entry : scheduleTenantMap.entrySet()) {
			// The global tenant is skipped whatever the case of its key.
			if (!"global".equalsIgnoreCase(entry.getKey())) {
				try {
					// The scheduler is looked up under the same key as the tenant; a tenant with
					// no entry passes null.
					ALMQuartzSchedulerUtilities.scheduleMailJob(entry.getKey(), entry.getValue(), quartzSchedulerMap.get(entry.getKey()));
				} catch (Exception e) {
					StestLogger.getLogger().debug(" mailJob Scheduler Failed : " + entry.getKey());
					StestLogger.getLogger().printStackTrace(e);
				}
			}
		}
		return new HandlerOutput();
	}

	@Override
	public HandlerOutput on(EventInput ei) throws StestException, Throwable {
		return new HandlerOutput();
	}

	@Override
	public HandlerOutput after(EventInput ei) throws StestException, Throwable {
		return new HandlerOutput();
	}
}
