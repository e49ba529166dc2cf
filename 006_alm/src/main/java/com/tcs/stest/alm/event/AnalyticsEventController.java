/*
 * Handles the event that loads a tenant's Hibernate configuration into the analytics components.
 * Only the before phase does work: it converts the tenant once for the report engine and once for
 * the grid components, then loads the configuration into three services in turn. The on and after
 * phases return an empty HandlerOutput.
 */
package com.tcs.stest.alm.event;

import com.tcs.piranha.service.persistence.DataViewService;
import com.tcs.piranha.util.PersistenceObject;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.mighty.report.ServiceLocator;

public class AnalyticsEventController {
	private final static StestLogger LOGGER = StestLogger.getLogger(AnalyticsEventController.class.getName());
	
	/**
	 * This is the handler of Analytics component to load Hibernate Configuration for a tenant.
	 * 
	 * @param ei Event input parameter which contains Tenant
	 * @return HandlerOutput Handlers output
	 * @throws StestException
	 * @throws Throwable
	 */
	@SuppressWarnings("rawtypes")
	public static HandlerOutput beforeLoadAnalyticsHibenateConf(EventInput ei) throws StestException, Throwable {
		LOGGER.startMethodInstrument("AnalyticsEventController", "beforeLoadAnalyticsHibenateConf");
		HandlerOutput handlerOutput = new HandlerOutput();

		try{
			ei.getSession();
			// The tenant comes from the "initial-data" group of the event input. Any other type
			// stored there fails the cast.
			TenantVO tenantVO = (TenantVO)ei.getInputData("initial-data", "tenantVO");

			// The report generation service takes its own tenant VO type, so the tenant is
			// converted separately for it.
			ServiceLocator.instance().getReportGenerationService().loadHibernateConfiguration(StestUtilities.convertToReportEngineTenantVO(tenantVO));
		    
			//for the call of the loadHibernateConfiguration method of the grid renderer service
			com.tcs.piranha.vo.TenantVO piranhaTenantVO = StestUtilities.convertToPiranhaTenantVO(tenantVO);
	        com.tcs.piranha.ServiceLocator.instance().getGridRendererService().loadHibernateConfiguration(piranhaTenantVO);
		    
		    PersistenceObject persistenceObject = new PersistenceObject();        
		    DataViewService dataViewService = persistenceObject.getDataViewPersistenceObj();
		    dataViewService.loadHibernateConfiguration(piranhaTenantVO);
		    
		}catch(Throwable th){
			// Failures from any of the three loads are logged with their stack trace and rethrown
			// unchanged, so services after the failing one are not loaded.
			LOGGER.debug("exception occured in beforeLoadAnalyticsHibenateConf");
			LOGGER.printStackTrace(th);
			throw th;
		}finally{
			LOGGER.endMethodInstrument("AnalyticsEventController", "beforeLoadAnalyticsHibenateConf");
		}

		return handlerOutput;
	}
	
	/**
	 * No work is done in the on or after phase of this event.
	 */
	public static HandlerOutput onLoadAnalyticsHibenateConf(EventInput ei) throws StestException {
		HandlerOutput handlerOutput = new HandlerOutput();		
		return handlerOutput;
	}
	
	public static HandlerOutput afterLoadAnalyticsHibenateConf(EventInput ei) throws StestException {
		HandlerOutput handlerOutput = new HandlerOutput();
		return handlerOutput;
	}
	
}
