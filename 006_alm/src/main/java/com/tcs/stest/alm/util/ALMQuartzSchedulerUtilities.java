/*
 * Static helpers that register recurring Quartz jobs for adapter status checks, mail sending and
 * Solr indexing. Each method looks up its job by a fixed key in the DEFAULT group and creates it
 * only when absent. A new job gets the TenantVO in its job data map and a trigger that starts now
 * and repeats forever. The adapter and Solr methods also attach a MyJobListener matched to their
 * job key. Solr scheduling depends on a tenant configuration lookup and a filesystem check, and it
 * removes the job when the Solr home folder is missing.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.SharedService;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.MyJobListener;
import com.tcs.stest.base.util.QuartzMailBatch;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import java.io.File;

import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.matchers.KeyMatcher;

public class ALMQuartzSchedulerUtilities {

	 public static void scheduleAdapterStatusCheckJob(String scheduleName, TenantVO tenantVO,Scheduler quartzScheduler) throws SchedulerException, Exception {
		try {
			StestLogger.getLogger().debug(
					"AdapterStatusCheckScheduler");

			// The job is created only when no job with this key is stored and
			// ADAPTER_STATUS_CHECK_FLAG equals Y, ignoring case; an existing job keeps its trigger
			// and the tenant it was first given.
			if (quartzScheduler.getJobDetail(JobKey.jobKey("adapterStatusCheckJob", "DEFAULT")) == null
					&&(ALMApplicationProperties.ADAPTER_STATUS_CHECK_FLAG.equalsIgnoreCase("Y"))) {
				JobDetail jd = JobBuilder.newJob(QuartzAdapterStatusCheck.class)
						.withIdentity("adapterStatusCheckJob", "DEFAULT")
						.requestRecovery().build();
				jd.getJobDataMap().put("tenantVO", tenantVO);

				// Repeats every ADAPTER_STATUS_CHECK_TIME_INTERVAL_IN_MIN minutes with no end,
				// starting at once.
				SimpleTrigger st = TriggerBuilder.newTrigger()
						.withIdentity("adapterStatusCheckTrigger").startNow()
						.forJob(jd)
						.withSchedule(SimpleScheduleBuilder
								.simpleSchedule()
								.withIntervalInMinutes(ALMApplicationProperties.ADAPTER_STATUS_CHECK_TIME_INTERVAL_IN_MIN)
								.repeatForever())
						.build();

				quartzScheduler.scheduleJob(jd,st);
				StestLogger.getLogger().debug("New adapterStatusCheckJob Scheduled to QuartzScheduler.");
			} else {
				StestLogger.getLogger().debug(
						"adapterStatusCheckJob exists in QuartzScheduler or ADAPTER_STATUS_CHECK_FLAG is NO.");
			}

			// The listener is added on every call, including when the job already existed or the
			// flag is off.
			MyJobListener adapterStatusCheckJobListener = new MyJobListener();
			adapterStatusCheckJobListener.setListenerName("adapterStatusCheckJobListener");

			quartzScheduler.getListenerManager().addJobListener(adapterStatusCheckJobListener,
					KeyMatcher.keyEquals(JobKey.jobKey("adapterStatusCheckJob", "DEFAULT")));

			StestLogger.getLogger().debug(" adapterStatusCheckJob Started  ");

		}
		catch (SchedulerException e) {
			// scheduleName appears only in these log messages, and the exception is rethrown
			// unchanged.
			StestLogger.getLogger().debug(" adapterStatusCheckJob Failed : "+scheduleName);
			StestLogger.getLogger().printStackTrace(e);
			throw e;
		} catch (Exception e) {
			StestLogger.getLogger().debug(" adapterStatusCheckJob Failed :"+scheduleName );
			StestLogger.getLogger().printStackTrace(e);
			throw e;
		}
	}

	/**
	 * Schedules the job that sends the queued mails of the tenant, once a minute, where it is not
	 * already stored.
	 */
	public static void scheduleMailJob(String scheduleName, TenantVO tenantVO, Scheduler quartzScheduler) throws SchedulerException {
		// When mailJob already exists nothing changes, so a later call with another tenant does
		// not replace the stored tenantVO.
		if (quartzScheduler.getJobDetail(JobKey.jobKey("mailJob", "DEFAULT")) == null) {
			JobDetail jd = JobBuilder.newJob(QuartzMailBatch.class).withIdentity("mailJob", "DEFAULT").requestRecovery().build();
			jd.getJobDataMap().put("tenantVO", tenantVO);
			SimpleTrigger st = TriggerBuilder.newTrigger().withIdentity("mailTrigger").startNow()
					.forJob(jd)
					.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInMinutes(1).repeatForever())
					.build();
			quartzScheduler.scheduleJob(jd, st);
			StestLogger.getLogger().debug("New mailJob Scheduled to QuartzScheduler." + scheduleName);
		}
	}

	public static void scheduleSolrJob(String scheduleName, TenantVO tenantVO, Scheduler quartzScheduler) throws SchedulerException,Exception{

		try {
			// Delete existing Jobs with name "indexJob" from QuartzScheduler
			if (quartzScheduler.getJobDetail(JobKey.jobKey("indexJob", "DEFAULT")) != null) {
				// Runs on every call before solrJob is handled, whatever the Solr home check
				// finds.
				quartzScheduler.deleteJob(JobKey.jobKey("indexJob", "DEFAULT"));
				StestLogger.getLogger().debug("Existing \"indexJob\"(deprecated) deleted from QuartzScheduler.");
			}

			SharedService sharedService = ServiceLocator.instance().getSharedService();
			// The tenant.root.folder property is the base from which the Solr home path is built.
			String rootFolder = sharedService.getConfigProperty(tenantVO, "tenant.root.folder");

			// Check SolrHome exists or not
			if(isSolrHomePresent(rootFolder)){
				StestLogger.getLogger().debug("SolrHome Configuration Status: Success");
				// If SolrHome Exists then Check either SolrJob exists in QuartzScheduler or not
				if (quartzScheduler.getJobDetail(JobKey.jobKey("solrJob", "DEFAULT")) == null) {
					StestLogger.getLogger().debug("SolrJob does not exists in QuartzScheduler.");
					JobDetail jd = JobBuilder.newJob(QuartzIndexScheduler.class)
							.withIdentity("solrJob", "DEFAULT").requestRecovery().build();
					jd.getJobDataMap().put("tenantVO", tenantVO);
					// Fires every 3600000 ms, that is once an hour, with no end.
					SimpleTrigger st = TriggerBuilder.newTrigger().withIdentity("solrTrigger").startNow()
							.forJob(jd)
							.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(3600000L).repeatForever())
							.build();
					quartzScheduler.scheduleJob(jd, st);
					StestLogger.getLogger().debug("New SolrJob Scheduled to QuartzScheduler ." + scheduleName);
				} else {
					StestLogger.getLogger().debug("SolrJob exists in QuartzScheduler." + scheduleName);
				}
				// Registered only when the Solr home exists, whether or not the job was just
				// created.
				MyJobListener solrJobListener = new MyJobListener();
				solrJobListener.setListenerName("solrJobListener");
				StestLogger.getLogger().debug("solrJobListener set");
				quartzScheduler.getListenerManager().addJobListener(solrJobListener,KeyMatcher.keyEquals(JobKey.jobKey("solrJob", "DEFAULT")));
				StestLogger.getLogger().debug("solrJobListener added to quartz");
			} else {
				StestLogger.getLogger().debug("SolrHome Configuration Status : Failed.");
				// If Solr Home folder does not exists
				// then delete job from Scheduler, if exists
				if (quartzScheduler.getJobDetail(JobKey.jobKey("solrJob", "DEFAULT")) != null) {
					// Without a Solr home, hourly indexing stops until a later call finds the
					// folder and schedules the job again.
					quartzScheduler.deleteJob(JobKey.jobKey("solrJob", "DEFAULT"));
					StestLogger.getLogger().debug("Existing SolrJob Deleted from QuartzScheduler." + scheduleName);
				}
			}
			StestLogger.getLogger().debug(" SolrScheduler Started :" + scheduleName);
		} catch (SchedulerException e) {
			StestLogger.getLogger().debug(" SolrScheduler Failed : "+ scheduleName);
			StestLogger.getLogger().printStackTrace(e);
			throw e;
		} catch (Exception e) {
			StestLogger.getLogger().debug(" SolrScheduler Failed : " + scheduleName);
			StestLogger.getLogger().printStackTrace(e);
			throw e;
		}

	}

	/**
	 * Builds the path from the root folder and ApplicationProperties.SOLR_HOME through
	 * BaseUtilities.getAttachmentPath, and returns true when a file or directory exists there.
	 */
	private static boolean isSolrHomePresent(String rootFolder) {
		StestLogger.getLogger().debug("Solr Home :  "+ BaseUtilities.getAttachmentPath(rootFolder, ApplicationProperties.SOLR_HOME));
		// Appending an empty string turns the returned path into a String for the File
		// constructor, and yields the text null when the path is null.
		File file = new File(BaseUtilities.getAttachmentPath(rootFolder, ApplicationProperties.SOLR_HOME)+"");
		if (file.exists()) {
			return  true;
		}
		return false;
	}
}
