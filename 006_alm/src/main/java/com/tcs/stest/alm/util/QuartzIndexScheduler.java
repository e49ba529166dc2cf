/*
 * Quartz job that builds or updates the search index for the tenant stored under "tenantVO" in the
 * job data map. The job listener named solrJobListener carries an index-running flag that works as
 * a guard, so overlapping triggers are skipped with an error log. The tenant's root folder comes
 * from the tenant.root.folder config property and decides the mode: FULL when the index folder
 * under the Solr home is absent, UPDATE otherwise.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.SharedService;
import com.tcs.stest.base.util.MyJobListener;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import java.io.File;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class QuartzIndexScheduler implements Job {

	public QuartzIndexScheduler() {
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
			.getListenerManager().getJobListener("solrJobListener");

			StestLogger.getLogger().debug("Is indexrunning : "+myJobListener.getIsIndexRunning());
				
			JobDataMap dataMap = jobExecutionContext.getJobDetail()
				.getJobDataMap();
			TenantVO tenantVO =  (TenantVO) dataMap.get("tenantVO"); 
			SharedService sharedService = ServiceLocator.instance().getSharedService();		
			// The root folder is read before the guard check, so even a skipped run queries the
			// config property.
			String rootFolder = sharedService.getConfigProperty(tenantVO, "tenant.root.folder");
			if(!myJobListener.getIsIndexRunning()){ 				
    			myJobListener.setIsIndexRunning(true);
				abruptReturn = false;

	    		if(!isIndexFolderPresent(rootFolder)){
	    			ServiceLocator.instance()
	    			.getCoreEntitySearcher().generateIndex(tenantVO,"FULL" );
	    			StestLogger.getLogger().debug("FULL Index Generation Done");
	    		}else{
	    			ServiceLocator.instance()
	    			.getCoreEntitySearcher().generateIndex(tenantVO,"UPDATE" );
	    			StestLogger.getLogger().debug("Index updated");
	    		}    			
    		}else{
				StestLogger.getLogger().error("Index already running.. Solr Trigger to generate Index Skipped");
				abruptReturn = true;
			}
		} catch (Exception ex) {
			StestLogger.getLogger().printStackTrace(ex);
		} finally {
			// Cleared only by the run that set it, so a skipped run cannot release the flag held
			// by the run in progress.
			if(!abruptReturn && null != myJobListener)
				myJobListener.setIsIndexRunning(false);
			
			StestLogger.endMethodInstrument(this.getClass().getName(), METHOD_NAME); 
		}
	}
	
	/**
	 * Builds the attachment path for rootFolder and SOLR_HOME, appends /data/index, and reports
	 * whether that path exists; a file or a folder there both count.
	 */
	private static boolean isIndexFolderPresent(String rootFolder) {
				
		StestLogger.getLogger().debug("Solr Home :  "+StestUtilities
		.getAttachmentPath(rootFolder, ALMApplicationProperties.SOLR_HOME));
		
		File file = new File(StestUtilities
		.getAttachmentPath(rootFolder, ALMApplicationProperties.SOLR_HOME)+
		"/data/index");
		
		if (file.exists())
			return true;
		else
			return false;
	}

}
