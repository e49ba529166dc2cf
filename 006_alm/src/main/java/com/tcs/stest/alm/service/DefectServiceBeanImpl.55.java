package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.ReleaseHierarchyFactory;
import com.tcs.stest.alm.entity.SlaEscalationLevels;
import com.tcs.stest.alm.entity.SlaEscalationLevelsFactory;
import com.tcs.stest.alm.entity.SlaRule;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectLinkageFactory;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.SLAMailBatch;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * This method will return release hierarchies for project
	 * 
	 * @param projectId
	 * @return
	 */
	@Override
	protected List handleGetReleaseHierarchyLevels(Session session,
			Long projectId) throws com.tcs.stest.base.util.StestException {


		StestLogger.startMethodInstrument("DefectServiceBeanImpl",
				"handleGetReleaseHierarchyLevels");
		try {

			List releaseHierarchy = ReleaseHierarchyFactory
					.getReleaseHierarchyForProject(session, projectId);

			return releaseHierarchy;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		} finally {

			StestLogger.endMethodInstrument("DefectServiceBeanImpl",
					"handleGetReleaseHierarchyLevels");
		}
	}

	/**
	 * This method will process request for SLA escalation and if needed it will
	 * create Quartz Scheduler to send mail to appropriate user after the given
	 * time.This Scheduler will be provided with all the meta data required to
	 * find out after sending mail which level should be dealt
	 * 
	 * @param defect
	 * @param session
	 * @param projectId
	 * @throws Exception
	 */
	private void processForSLAEscalation(final Session session,
			final TenantVO tenantVO, final Defect defect, final Long projectId)
			throws Exception {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"processForSLAEscalation");
		try {
			// Scheduler lookup is by tenant schema name.
			String scheduleName = tenantVO.getSchema();
			String defectId = defect.getDefectId();
			Long defectPk = defect.getId();
			DomainValues status = defect.getStatus();
			DomainValues priority = defect.getPriority();
			DomainValues severity = defect.getSeverity();

			// Status, priority and severity are dereferenced here and below, so all three must be
			// set on the defect.
			LOGGER.debug("Status: " + status.getDomainValue() + "("
					+ status.getId() + ")");
			LOGGER.debug("Priortiy: " + priority.getDomainValue() + "("
					+ priority.getId() + ")");
			LOGGER.debug("Severity: " + severity.getDomainValue() + "("
					+ severity.getId() + ")");

			DomainValues entityType = DomainValuesFactory.findByDomainId(
					session, "ENTITY_TYPE_DEFECT");
			SlaRule slaRule = SlaRuleFactory.findByDomainValues(session,
					status.getId(), priority.getId(), severity.getId(),
					entityType.getId());
			Scheduler quartzScheduler = null;
			StdSchedulerFactory sf = new StdSchedulerFactory();
			// Each tenant has its own Quartz scheduler, named by its schema. It must already be
			// started under that name elsewhere.
			quartzScheduler = sf.getScheduler(scheduleName);
			if (quartzScheduler == null) {

				throw new IllegalArgumentException(
						"Quartz scheduler is not started.");

			}

			JobDetail job = quartzScheduler.getJobDetail(JobKey.jobKey(
					ALMApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX
							+ defectPk,
					"SLA_JOB_GROUP"));
			// Returns true when the SLA has to be restarted from level one under the current
			// metadata. Returns false when the existing job, paused state or crossed level is
			// still valid; in that case the defect and scheduler are left as that check set them.
			boolean needToProcess = checkForSLAEscalation(session, tenantVO,
					defect, slaRule, job, projectId);
			if (!needToProcess) {
				// return and wait for another database write for updating
				// defect details
				LOGGER.debug("No Need to Process for SLA...");
				return;
			} else {
				LOGGER.debug("Need to Process for SLA...");
				LOGGER.debug("Processing for defectPk : " + defectPk
						+ "  :@defectId : " + defectId + " :@pojectPk : "
						+ projectId);
			}
			// Any pending job for this defect is removed before level one is scheduled, because
			// the job key is fixed per defect and scheduling a duplicate key fails.
			if (job != null) {
				LOGGER.debug("*************Job already exists. Deleting it***********");
				quartzScheduler
						.deleteJob(JobKey.jobKey(
								ALMApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX
										+ defectPk,
								"SLA_JOB_GROUP"));
			}
			// reset the prev sla level
			LOGGER.debug("*************Resetting prev sla level of defect************");
			// Escalation progress is cleared even when no rule applies now. The defect then
			// carries no level from the previous metadata.
			defect.setCrossedSlaEscLevel(null);
			defect.setSlaRemainingTime(null);
			defect.setNextSlaEscLevel(null);
			if (slaRule != null) {
				LOGGER.debug("*******slaRule present " + slaRule.getRuleId()
						+ "*********");
				LOGGER.debug("***************Creating New Schedule for new Defect metatdata********");
				final SlaEscalationLevels slaEscLevelOne = SlaEscalationLevelsFactory
						.findFirstLevelBySlaRule(session, slaRule.getId());
				// A rule without levels schedules nothing. The defect keeps the cleared level
				// fields.
				if (slaEscLevelOne == null) {
					LOGGER.debug("***************No levels exist for rule"
							+ slaRule.getRuleId() + ". Exiting********");
					return;
				}
				defect.setNextSlaEscLevel(slaEscLevelOne);
				long levelOneEscTime = slaEscLevelOne.getEscalationTime();
				// The level-one escalation time is converted to an absolute start by the project
				// calendar, so only working time is counted.
				long startTime = SlaEscalationServiceBeanImpl
						.calcSLATriggerTimeBasedOnCalendar(session, tenantVO,
								projectId, levelOneEscTime);

				Date timeToTrigger = new Date(startTime);
				LOGGER.debug("timeToTrigger: " + timeToTrigger);
				// requestRecovery asks Quartz to run the job again if the scheduler stops while
				// the job is executing.
				JobDetail jd = JobBuilder.newJob(SLAMailBatch.class)
						.withIdentity(
								ALMApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX
										+ defectPk,
								"SLA_JOB_GROUP")
						.requestRecovery().build();
				// The trigger uses its own prefix but the same group and the defect key.
				// checkForSLAEscalation looks it up by this key to read its state.
				SimpleTrigger st = (SimpleTrigger) TriggerBuilder.newTrigger()
						.withIdentity(
								ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX
										+ defectPk,
								"SLA_JOB_GROUP")
						.startAt(timeToTrigger).forJob(jd).build();

				// Entries are added after build but before scheduleJob, so they are stored with
				// the job. SLAMailBatch and later checks read these keys by name.
				jd.getJobDataMap().put("entityId", defectId);
				jd.getJobDataMap().put("projectId", projectId);
				jd.getJobDataMap().put("slaRuleId", slaRule.getRuleId());
				jd.getJobDataMap().put("slaRulePk", slaRule.getId());
				jd.getJobDataMap().put("tenantVO", tenantVO);
				quartzScheduler.scheduleJob(jd, st);
				LOGGER.debug("SLA Escalation MailScheduler Started "
						+ " for defectId : " + defectId + "  :@defectPk : "
						+ defectPk + "  :@projectPk : " + projectId);
			} else {
				LOGGER.debug("No SLA Defined");
			}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"processForSLAEscalation");
		}

	}

	/**
	 * This method will find out whether the existing scheduler is created based
	 * on prev metadata(for which sla is calc.i.e Status+Priority+Severity).If
	 * there is change in one of the metadata then scheduler should be
	 * rescheduled based on new metadata
	 * 
	 * @param session
	 * @param tenantVO
	 * @param defect
	 * @param slaRule
	 * @param job
	 * @param projectId
	 * @return
	 */
	private boolean checkForSLAEscalation(final Session session,
			final TenantVO tenantVO, final Defect defect,
			final SlaRule slaRule, final JobDetail job, final Long projectId) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"checkForSLAEscalation");
		try {
			String scheduleName = tenantVO.getSchema();
			SlaEscalationLevels crossedLevel = defect.getCrossedSlaEscLevel();
			LOGGER.debug("Checking for defectId : " + defect.getDefectId()
					+ "....:@defectPk : " + defect.getId() + "...........");
			String prevSlaRuleId = null;
			Long prevSlaRulePk = null;
			// Previous rule details exist only while a job is pending. After the last level fires,
			// only the defect's crossed level remains.
			if (job != null) {
				prevSlaRuleId = job.getJobDataMap().getString("slaRuleId");
				prevSlaRulePk = job.getJobDataMap().getLong("slaRulePk");
			}
			LOGGER.debug(":@prevSlaRuleId : " + prevSlaRuleId
					+ "   :@prevSlaRulePk : " + prevSlaRulePk);
			if (slaRule != null) {
				if (job != null) {
					LOGGER.debug("prevSlaRuleId: " + prevSlaRuleId);
					LOGGER.debug("currentSlaRuleId: " + slaRule.getRuleId());
					// Same rule as the pending job: keep the schedule. The only work is to resume
					// a trigger that a wait status paused earlier. prevSlaRuleId comes from the
					// job's data map, which this class always fills.
					if (prevSlaRuleId.equals(slaRule.getRuleId())) {
						Scheduler quartzScheduler = null;
						StdSchedulerFactory sf = new StdSchedulerFactory();
						quartzScheduler = sf.getScheduler(scheduleName);
						if (quartzScheduler == null) {

							throw new IllegalArgumentException(
									"Quartz scheduler is not started.");

						}

						quartzScheduler
								.getTrigger(TriggerKey
										.triggerKey(
												ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX
														+ defect.getId(),
												"SLA_JOB_GROUP"));

						Trigger.TriggerState triggerStatus = quartzScheduler
								.getTriggerState(TriggerKey
										.triggerKey(
												ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX
														+ defect.getId(),
												"SLA_JOB_GROUP"));
						LOGGER.debug("triggerStatus::" + triggerStatus);

						// Only a paused trigger with stored remaining time is rebuilt. A running
						// trigger is left untouched.
						if (Trigger.TriggerState.PAUSED == triggerStatus
								&& defect.getSlaRemainingTime() != null) {

							quartzScheduler
									.deleteJob(JobKey
											.jobKey(
													ALMApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX
															+ defect.getId(),
													"SLA_JOB_GROUP"));

							JobDetail jd = JobBuilder.newJob(SLAMailBatch.class)
									.withIdentity(
											ALMApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX
													+ defect.getId(),
											"SLA_JOB_GROUP")
									.requestRecovery().build();
							long newStartTime = SlaEscalationServiceBeanImpl
									.calcSLATriggerTimeBasedOnCalendar(session,
											tenantVO, projectId,
											defect.getSlaRemainingTime());
							Date newTimeToTrigger = new Date(newStartTime);
							LOGGER.debug(":@newTimeToTrigger : "
									+ newTimeToTrigger);

							SimpleTrigger st = (SimpleTrigger) TriggerBuilder.newTrigger()
									.withIdentity(
											ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX
													+ defect.getId(),
											"SLA_JOB_GROUP")
									.startAt(newTimeToTrigger).forJob(jd)
									.build();

							jd.getJobDataMap().put("entityId",
									defect.getDefectId());
							jd.getJobDataMap().put("projectId",
									defect.getProject().getId());
							jd.getJobDataMap().put("slaRuleId", prevSlaRuleId);
							jd.getJobDataMap().put("slaRulePk", prevSlaRulePk);
							jd.getJobDataMap().put("tenantVO", tenantVO);

							quartzScheduler.scheduleJob(jd, st);
							LOGGER.debug("CaseA:wait status hasnt reached .But SLA is paused.Resuming it");
							// Remaining time is consumed once the new trigger is scheduled.
							defect.setSlaRemainingTime(null);

						}
						return false;
					}

				} else if (crossedLevel != null
						&& slaRule.equals(crossedLevel.getSlaRule())) {
					LOGGER.debug("*******Prev Level's Rule = New Rule*********");
					return false;
				}
			} else if (crossedLevel == null && job == null) {
				LOGGER.debug("*******No Rule for both prev and current metadata*********");
				return false;
			}

			// Reached only when the checks above found nothing to keep. This condition is true
			// only when there is neither a pending job nor a crossed level: the defect has never
			// been tracked under any rule, so a fresh schedule is needed.
			if (job == null && (crossedLevel == null || job != null)) {
				return true;
			} else {
				// if slaRule is null and its not the case where
				// crossedLevel wud be null for defect when its severity
				// ,priority or status changes but job wud be present. or
				// its not the case where both defect and sla met dont
				// have any relation. then Metadata has changed
				LOGGER.debug("Metadata has changed it can be 1.(status) or 2.(priority or severity )");

				Long previousSlaRulePk = null;
				SlaRule previousSLA = null;
				// The previous rule comes from the pending job if there is one, otherwise from the
				// last crossed level. throwErrorIfNull then stops processing when neither gives a
				// rule.
				if (job != null) {
					previousSlaRulePk = job.getJobDataMap().getLong("slaRulePk");
					previousSLA = SlaRuleFactory.findByPrimaryKey(session,
							previousSlaRulePk);
				} else if (crossedLevel != null && job == null) {
					previousSLA = crossedLevel.getSlaRule();
				}

				ReqAndTestCaseServiceUtilities.throwErrorIfNull(previousSLA,
						"previousSLA");

				Collection severityCollection = previousSLA.getSeverity();
				Collection priorityCollection = previousSLA.getPriority();

				Collection targetStatusCollection = previousSLA
						.getTargetStatus();
				Collection waitStatusCollection = previousSLA.getWaitStatus();

				boolean isSeverityFound = false;
				boolean isPriorityFound = false;

				// if starttime is prev sla and if status of the defect is not
				// the start time of the sla then severity cant have changed
				// it has to be in prev one if its the case where two slas hav
				// same metadata but both have differnet start state
				// but defect was in different status and it was passed to the
				// start state, and now its status was changed to one of the new
				// sla's start state then severity cant be changed
				if (severityCollection != null && !severityCollection.isEmpty()) {
					Iterator itr = severityCollection.iterator();

					DomainValues severityInSLA = null;
					while (itr.hasNext()) {
						severityInSLA = (DomainValues) itr.next();
						// Compares references, not values. A match relies on the defect's severity
						// and the rule's entry being the same loaded DomainValues instance, as
						// Hibernate gives within one session.
						if (severityInSLA == defect.getSeverity()) {
							isSeverityFound = true;
							break;
						}

					}
					if (!isSeverityFound) {
						// severity is in the previous sla but as it is not
						// in sla defined severity list ,the time would have
						// increased and capability to track has stopped.thus
						// this level of escalation would be invalided
						LOGGER.debug("CaseB:Metadata changed is severity and its not in sla defined severityList.");

						return true;
					}
				}

				// if start status is srtatus of defect then priority would
				// be in previous sla but if the status is in wait or target
				// status then defect time is stopped
				if (priorityCollection != null && !priorityCollection.isEmpty()) {
					Iterator itr = priorityCollection.iterator();

					DomainValues priorityInSLA = null;
					while (itr.hasNext()) {
						priorityInSLA = (DomainValues) itr.next();
						// Compares references, as the severity loop does. A priority that is equal
						// but loaded as a separate instance counts as not found and forces a
						// reschedule.
						if (priorityInSLA == defect.getPriority()) {
							isPriorityFound = true;
							break;
						}

					}
					if (!isPriorityFound) {
						// Priority is in the previous sla but as it is not
						// in sla defined priority list ,the time would have
						// increased and capability to track has stopped.thus
						// this level of escalation would be invalided
						LOGGER.debug("CaseC:Meta changed is Priority and its not in sla defined priorityList.");
						return true;
					}
				}

				// if start status of defect is the target status of the SLA
				// then even if severity or priority changes defect , as the
				// status has
				// reached the target satus then all the time has stopped.
				// It means priority or severity or status can change but as
				// the defect has reached a state it shdnt be reversed(like
				// from closed to
				// open) and thus sla are valid as sla are measured till the
				// defects
				// are states for which they are kept
				boolean isTargetStatusReached = false;
				if (targetStatusCollection != null
						&& !targetStatusCollection.isEmpty()) {
					Iterator itr = targetStatusCollection.iterator();
					DomainValues targetStatus = null;
					while (itr.hasNext()) {
						targetStatus = (DomainValues) itr.next();
						// Reaching any target status returns true. The caller then drops the old
						// job and recomputes from the rule matching the current metadata, if there
						// is one.
						if (targetStatus == defect.getStatus()) {
							isTargetStatusReached = true;
							LOGGER.debug("CaseD:Metadata changed is Status and status has reached the target status");
							return true;
						}
					}
					if (!isTargetStatusReached) {
						LOGGER.debug("CaseE:Metadata changed is Status and status has'nt reached the target status .So SLA is still valid one check for wait status");
						// All levels are spent (no job) and severity and priority still fit the
						// old rule. Restarting from level one would escalate the defect again, so
						// the SLA is kept.
						if (crossedLevel != null && job == null
								&& isPriorityFound && isSeverityFound) {
							LOGGER.debug("CaseM:Defect has crossed all levels .i.e job is null and severity , priority not changed and status is not in target status list .So sla is still valid");
							return false;
						}
					}

				}

				boolean isWaitStatusReached = false;
				// Wait handling needs a pending job, because pausing and resuming act on its
				// trigger.
				if (waitStatusCollection != null
						&& !waitStatusCollection.isEmpty() && job != null) {
					Iterator itr = waitStatusCollection.iterator();

					Scheduler quartzScheduler = null;
					StdSchedulerFactory sf = new StdSchedulerFactory();
					quartzScheduler = sf.getScheduler(scheduleName);
					if (quartzScheduler == null) {

						throw new IllegalArgumentException(
								"Quartz scheduler is not started.");

					}
					Trigger slatrigger = quartzScheduler.getTrigger(TriggerKey
							.triggerKey(
									ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX
											+ defect.getId(),
									"SLA_JOB_GROUP"));

					Trigger.TriggerState triggerStatus = quartzScheduler
							.getTriggerState(TriggerKey
									.triggerKey(
											ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX
													+ defect.getId(),
											"SLA_JOB_GROUP"));

					DomainValues waitStatus = null;
					while (itr.hasNext()) {
						waitStatus = (DomainValues) itr.next();
						if (waitStatus == defect.getStatus()) {
							isWaitStatusReached = true;
							break;
						}
					}
					// Entering a wait status stops the SLA clock without discarding the level in
					// progress.
					if (isWaitStatusReached) {

						// when defect reaches the wait level then
						// corresponding schedule and job are to stopped
						if (triggerStatus == Trigger.TriggerState.NORMAL) {

							slatrigger = quartzScheduler
									.getTrigger(TriggerKey
											.triggerKey(
													ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX
															+ defect.getId(),
													"SLA_JOB_GROUP"));

							// The trigger is NORMAL here, so a next fire time is expected. The
							// remaining time is measured in working time, so the calendar is
							// applied again when the SLA resumes. For example, 3 working hours
							// left stays 3 working hours, however long the defect waits.
							Date nextTriggerDate = slatrigger.getNextFireTime();
							long currentTime = System.currentTimeMillis();
							Long timeRemaining = SlaEscalationServiceBeanImpl
									.workingTimeBetween(session, tenantVO,
											projectId, currentTime,
											nextTriggerDate.getTime());
							defect.setSlaRemainingTime(timeRemaining);
							// Pausing keeps the job and trigger under the same keys. A later call
							// can then find the PAUSED state and rebuild the trigger from
							// slaRemainingTime.
							quartzScheduler
									.pauseTrigger(TriggerKey
											.triggerKey(
													ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX
															+ defect.getId(),
													"SLA_JOB_GROUP"));
							LOGGER.debug("CaseF:wait status has reached .Now pause the SLA scheduler.");
							return false;

						}
						// A trigger that is already paused is not paused again, so the stored
						// remaining time is kept.
						LOGGER.debug("CaseG:wait status has reached .But SLA is already paused");
						return false;

					} else {

						// if defectstatus is startstatus of sla
						// if defectstatus is startstatus of sla but targetstatus
						// is defined then SLA still valid
						// but if its not defined then if defectStatus is start
						// status of prev sla then its still valid if not it is
						// not
						// valid
						// this case comes when defect has changed status todo(new
						// stat) to
						// inprogress(start status) but there is no target status
						// defined
						boolean isStartStatus = false;
						// Reference comparison with the previous rule's start status.
						if (defect.getStatus() == previousSLA.getStatus()) {
							isStartStatus = true;
						}

						// Valid when a target status is defined, or when the defect is still in
						// the old rule's start status. Otherwise the defect has moved past the SLA
						// and must be rescheduled.
						if ((targetStatusCollection != null
								&& !targetStatusCollection.isEmpty()) || !isStartStatus) {

							if ((targetStatusCollection != null && !targetStatusCollection
									.isEmpty()) || isStartStatus) {

								// if defect (in start or target state) status
								// has'nt reached the wait status then if we find
								// that its in paused state then time should be
								// started as scheduler
								if (triggerStatus == Trigger.TriggerState.PAUSED
										&& defect.getSlaRemainingTime() != null) {

									// if defect is in start state thiscase comes
									// when defect was in wait status prev
									// but has passed t o the start status

									quartzScheduler
											.deleteJob(JobKey
													.jobKey(
															ALMApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX
																	+ defect.getId(),
															"SLA_JOB_GROUP"));
									JobDetail jd = JobBuilder.newJob(SLAMailBatch.class)
											.withIdentity(
													ALMApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX
															+ defect.getId(),
													"SLA_JOB_GROUP")
											.requestRecovery().build();
									long newStartTime = SlaEscalationServiceBeanImpl
											.calcSLATriggerTimeBasedOnCalendar(
													session, tenantVO,
													projectId,
													defect.getSlaRemainingTime());
									Date newTimeToTrigger = new Date(
											newStartTime);
									LOGGER.debug(":@newTimeToTrigger : "
											+ newTimeToTrigger);

									SimpleTrigger st = (SimpleTrigger) TriggerBuilder.newTrigger()
											.withIdentity(
													ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX
															+ defect.getId(),
													"SLA_JOB_GROUP")
											.startAt(newTimeToTrigger)
											.forJob(jd).build();

									jd.getJobDataMap().put("entityId",
											defect.getDefectId());
									jd.getJobDataMap().put("projectId",
											defect.getProject().getId());
									// The rule id and key are carried over from the old job, so
									// later levels are still read from the same rule.
									jd.getJobDataMap().put("slaRuleId",
											prevSlaRuleId);
									jd.getJobDataMap().put("slaRulePk",
											prevSlaRulePk);
									jd.getJobDataMap().put("tenantVO", tenantVO);

									quartzScheduler.scheduleJob(jd, st);
									LOGGER.debug("CaseH:wait status hasnt reached .But SLA is paused.Resuming it");
									// Cleared so that a later update, with the trigger back in
									// NORMAL state, does not resume a second time.
									defect.setSlaRemainingTime(null);

									return false;
								}
								LOGGER.debug("Casej:wait status hasnt reached .SLA is running status");
								return false;
							} else {
								// if defectstatus is not startstatus of SLA and
								// targetstatus is not defined ,and waitstatus
								// is not
								// reached then defect should have cross the
								// target satus
								// i.e if waitstatus defined then defect shd have
								// crossed
								// waitstatus ,target status. so Invalid SLA Case
								LOGGER.debug("CaseL:wait status hasnt reached . And target status is not defined.And start status is not defect status .So SLA is not valied anymore");
								// The defect left the start status and the rule has no target
								// status to measure against, so the old SLA no longer applies.
								return true;
							}

						} else {

							// if defectstatus is oldstartstatus of SLA and
							// targetstatus is not defined ,and waitstatus is not
							// reached
							// then its a valid case
							LOGGER.debug("Casek:wait status hasnt reached . And target status is not defined.And start status is defect status .So SLA is valid");
							// Still in the old rule's start status: the running schedule stays.
							return false;
						}

					}
				}
				// return true if previous SLA is invalid or
				// if previous SLA's data differ with current SLA Data
				return true;
			}

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"checkForSLAEscalation");
		}

	}

	/*
	 * This Method returns the SLA detail for Defect.
	 */
	private List handleGetSLADetailsForDefect(final Session session, final Long defectId)
			throws Exception {
		StestLogger.startMethodInstrument("DefectServiceBeanImpl",
				"handleGetSLADetailsForDefect");
		List slaValues = null;
		try {

			slaValues = DefectFactory.getSLADetailsForDefect(session, defectId);

		} catch (final Exception e) {
			LOGGER.printStackTrace(e);

			// The original exception is rethrown unwrapped, unlike the other methods here.
			throw e;
		}

		StestLogger.endMethodInstrument("DefectServiceBeanImpl",
				"handleGetSLADetailsForDefect");

		return slaValues;
	}

	/**
	 * This removes the link between a Step Run entity and a defect.
	 * 
	 * @param defectLinkIdCSV
	 */
	@Override
	protected void handleRemoveLinkDefectForStep(final Session session, final String defectLinkIdCSV,
			final Long testExecutionId) throws com.tcs.stest.base.util.StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleRemoveLinkDefectForStep");
		try {
			Long defectLinkId = null;
			// testExecutionId must not be null; it is dereferenced for logging and used to load
			// the step.
			LOGGER.debug("testExecutionId " + testExecutionId.toString());
			// Links are deleted before the run is touched, so the timestamp update records the
			// removal.
			DefectLinkageFactory.deleteDefect2StepExecution(session, defectLinkIdCSV, testExecutionId);
			final StepExecution stepEntity = StepExecutionFactory.findByPrimaryKey(session,
					testExecutionId);
			final TestRun runEntity = stepEntity.getTestRun();
			// The owning test run's last-updated time is bumped when a step's defect link is
			// removed.
			runEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			session.update(runEntity);
		} catch (final Throwable th) {

			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleRemoveLinkDefectForStep");
		}
	}

}
