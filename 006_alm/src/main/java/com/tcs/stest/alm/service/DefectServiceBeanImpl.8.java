package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.SlaEscalationLevelsFactory;
import com.tcs.stest.alm.entity.SlaRule;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcase;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.EntityLabelsVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	/**
	 * The Logger to log
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * Forms the defect details VO object from the defect's details row.
	 * @param session
	 * @param defectPk
	 * @param userPk
	 * @param projectId
	 * @param populateVO
	 * @param isFromBacklogModule
	 * @param userSettings
	 * @param tenantVO
	 * @return the populated defect details
	 * @throws Exception
	 */
	DefectDetailsVO formDefectDetailsVOFromObjectForUpdate(Session session, Long defectPk, Long userPk, Long projectId,
			DefectPopulateVO populateVO, boolean isFromBacklogModule, UserSettings userSettings, TenantVO tenantVO)
			throws Exception {
		try {

			LOGGER.debug("Inside formDefectDetailsVOFromObjectForUpdate... ");
			boolean isContextMenu = populateVO.getIsContextMenu();
			DefectDetailsVO defectDetailVO = new DefectDetailsVO();
			Object[] row = null;

			// Every field below is read by fixed position from this row, so the query's column
			// order is a contract: inserting or reordering a column shifts every index after it.
			// The row must be non-null.
			row = (Object[]) DefectFactory.getDefectDetails(session, defectPk, userPk, projectId);
			defectDetailVO.setId(defectPk);
			defectDetailVO.setDefectId(row[0].toString());
			defectDetailVO.setSummary(row[1].toString());
			if (row[2] != null) {
				defectDetailVO.setDescription(row[2].toString());
			}
			if (row[3] != null) {
				defectDetailVO.setComments(row[3].toString());
			}
			if (row[4] != null) {
				defectDetailVO.setReopenCount(new Long(row[4].toString()));
			}
			// Column 5 must be non-null. Only the exact value "Y" shows as "Yes"; anything else,
			// including "y", shows as "No".
			defectDetailVO.setDraftFlag(row[5].toString().equals("Y") ? "Yes" : "No");
			if (row[6] != null) {
				defectDetailVO.setPendingStepId(new Long(row[6].toString()));
				defectDetailVO.setPendingStepName((String) row[7]);
			} else {
				defectDetailVO.setPendingStepId(null);
				defectDetailVO.setPendingStepName(null);
			}
			defectDetailVO.setCurrentOwner(formAppUserVOFromEntity((String) row[8], (String) row[9]));
			String dateTimeStr = null;
			defectDetailVO.setFixedBy(formAppUserVOFromEntity((String) row[10], (String) row[11]));
			if (row[12] != null) {
				Timestamp fixedOnTimestamp = (Timestamp) row[12];
				dateTimeStr = DateTimeUtilities.formatDateTimeForUser(userSettings, fixedOnTimestamp);
				defectDetailVO.setFixedOnString(dateTimeStr);
			}
			defectDetailVO.setVerifiedBy(formAppUserVOFromEntity((String) row[13], (String) row[14]));
			if (row[15] != null) {
				Timestamp verifiedOnTimestamp = (Timestamp) row[15];
				dateTimeStr = DateTimeUtilities.formatDateTimeForUser(userSettings, verifiedOnTimestamp);
				defectDetailVO.setVerifiedOnString(dateTimeStr);
			}
			defectDetailVO.setReportedBy(formAppUserVOFromEntity((String) row[16], (String) row[17]));
			defectDetailVO.setReportedOnString(DateTimeUtilities.formatDateTimeForUser(userSettings,
					(Timestamp) row[18]));
			defectDetailVO.setLastUpdatedBy(formAppUserVOFromEntity((String) row[19], (String) row[20]));
			defectDetailVO.setLastUpdatedOn((Timestamp) row[21]);
			defectDetailVO.setLastUpdatedOnString(DateTimeUtilities.formatDateTimeForUser(userSettings,
					(Timestamp) row[21]));
			defectDetailVO.setLastCommentedBy(formAppUserVOFromEntity((String) row[22], (String) row[23]));
			defectDetailVO.setLastCommentedOn((Timestamp) row[24]);
			if (row[24] != null) {
				defectDetailVO.setLastCommentedOnString(DateTimeUtilities.formatDateTimeForUser(userSettings,
						(Timestamp) row[24]));
			}
			defectDetailVO.setLastComment((String) row[25]);
			if (row[26] != null) {
				defectDetailVO.setFoundInBuildId(new Long(row[26].toString()));
				defectDetailVO.setFoundInBuild((String) row[27]);
			} else {
				defectDetailVO.setFoundInBuildId(null);
				defectDetailVO.setFoundInBuild(null);
			}
			ArrayList releaseList = new ArrayList();
			Release release = null;
			// populate found-in details
			Long foundInPhaseId = null;
			Long fixedInPhaseId = null;
			if (row[28] != null) {
				foundInPhaseId = new Long(row[28].toString());
				defectDetailVO.setFoundInPhaseId(foundInPhaseId);
				defectDetailVO.setFoundInPhase((String) row[29]);
				//getting release name/id for the phaseId
				release = PhaseFactory.getReleaseByPhaseId(session, foundInPhaseId);
				defectDetailVO.setFoundInReleaseId(release.getId());
				defectDetailVO.setFoundInRelease(release.getName());
			}
			// populate fixed-in build details
			if (row[31] != null) {
				defectDetailVO.setFixedInBuildId(new Long(row[31].toString()));
				defectDetailVO.setFixedInBuild((String) row[32]);
			} else {
				defectDetailVO.setFixedInBuildId(null);
				defectDetailVO.setFixedInBuild(null);
			}
			releaseList = new ArrayList();
			release = null;
			// populate fixed-in phase details
			if (row[30] != null && row[33] != null) {
				fixedInPhaseId = new Long(row[33].toString());
				defectDetailVO.setFixedInPhaseId(fixedInPhaseId);
				defectDetailVO.setFixedInPhase((String) row[30]);
				//getting release name/id for the phaseId
				release = PhaseFactory.getReleaseByPhaseId(session, fixedInPhaseId);
				defectDetailVO.setFixedInReleaseId(release.getId());
				defectDetailVO.setFixedInRelease(release.getName());
			}
			// populate target release details
			if (row[36] != null) {
				defectDetailVO.setTargetReleaseId(new Long(row[36].toString()));
				defectDetailVO.setTargetRelease((String) row[37]);
				LOGGER.debug(" defect.getTargetRelease().getId() is " + row[36]);
			} else {
				defectDetailVO.setTargetReleaseId(null);
				defectDetailVO.setTargetRelease(null);
			}
			defectDetailVO.setStatus(formDomainValueVOFromEntity(new Long(row[38].toString()), (String) row[39],
					(String) row[40], (String) row[41], (String) row[42]));
			defectDetailVO.setPriority(formDomainValueVOFromEntity(new Long(row[43].toString()), (String) row[44],
					(String) row[45], (String) row[46], (String) row[47]));
			defectDetailVO.setSeverity(formDomainValueVOFromEntity(new Long(row[48].toString()), (String) row[49],
					(String) row[50], (String) row[51], (String) row[52]));

			// Context-menu requests skip the expensive parts: run details, linked items, SLA,
			// bookmark, attachment and labels. Those fields stay unset on the returned object.
			if (!isContextMenu) {
				if (!populateVO.getIsDefectPopup()) {
					boolean multipleExec = false;
					Collection runDetails = new ArrayList();
					Collection execDetails = StepExecutionFactory.getRunDetailsWithoutStepForDefectId(session, defectPk, null);
					if (execDetails != null && !execDetails.isEmpty()) {
						// collect the step execution ids of manual executions
						Iterator iter1 = execDetails.iterator();
						Object[] obj = null;
						StringBuffer stepExecIds = new StringBuffer();
						while (iter1.hasNext()) {
							obj = (Object[]) iter1.next();
							Long stepExecId = (Long) obj[0];
							String execType = obj[5].toString();
							// Only manual executions have their own step rows, so only their ids
							// go into the comma-separated list used to look up step names.
							if (execType.equals("TCASE_TYPE_MANUAL")) {
								stepExecIds.append(stepExecId.toString());
								if (iter1.hasNext()) {
									stepExecIds.append(",");
								}
							}
						}
						LOGGER.debug("stepExecIds: " + stepExecIds);
						HashMap<Long, String> stepDetailsMap = new HashMap<Long, String>();
						// If there are no manual executions, the step-name query is skipped and
						// the map stays empty.
						if (stepExecIds.toString() != null && !stepExecIds.toString().isEmpty()) {
							List stepDetails = StepExecutionFactory.getStepDetailsForStepExecIds(session,
									stepExecIds.toString());
							Iterator iter2 = stepDetails.iterator();
							while (iter2.hasNext()) {
								obj = (Object[]) iter2.next();
								Long stepExecId = (Long) obj[0];
								String stepName = obj[1].toString();

								LOGGER.debug("stepExecId: " + stepExecId);
								LOGGER.debug("stepName: " + stepName);
								stepDetailsMap.put(stepExecId, stepName);

							}
						}
						Iterator iter = execDetails.iterator();
						StringBuffer str = null;
						String step = null;
						Integer stepNo = null;
						boolean first = true;
						while (iter.hasNext()) {
							obj = (Object[]) iter.next();
							// manual steps take their name from the step details, others from the attribute
							String execType = obj[5].toString();
							// Manual executions take their step name from the map keyed by step
							// execution id. Other types keep the name in column 6, before the
							// first "#@#". For example, "Login#@#extra" gives "Login".
							if (execType.equals("TCASE_TYPE_MANUAL")) {
								step = (String) stepDetailsMap.get((Long) obj[0]);
								LOGGER.debug("step: " + step);
							} else {
								step = (String) obj[6];
								step = step.split("#@#")[0];
							}
							// Only the first execution row fills the single-value fields. Every
							// row, including the first, still adds a line to runDetails.
							if (first) {
								defectDetailVO.setStepExecID((Long) obj[0]);
								defectDetailVO.setActivity((String) obj[1]);
								defectDetailVO.setTestSet((String) obj[2]);
								defectDetailVO.setTestRun((String) obj[3]);
								defectDetailVO.setTestCase((String) obj[4]);
								defectDetailVO.setTestStep(step);
								first = false;
							}
							// Each line has the form "activity / testset / run / testcase / step",
							// for example "A1 / TS1 / R1 / TC1 / Login".
							str = new StringBuffer();
							str.append(obj[1]);// activity
							str.append(" / " + obj[2]);// testset
							str.append(" / " + obj[3]);// run
							str.append(" / " + obj[4]);// testcase
							str.append(" / " + step);// step
							runDetails.add(str.toString());
						}
						// True only when the defect was raised from more than one execution row.
						multipleExec = (execDetails.size() > 1) ? true : false;
					}
					defectDetailVO.setMultipleExec(multipleExec);
					defectDetailVO.setRunDetails(runDetails);
				} else {
					// The popup needs only the step execution id, so the full run-detail query is
					// avoided.
					Long stepExecutionId = DefectFactory.getStepExecIdForDefect(session, defectPk);
					defectDetailVO.setStepExecID(stepExecutionId);
				}

				if (!populateVO.getIsDefectPopup()) {
					Collection linkedReqTcaseList = DefectToReqTcaseFactory.findByDefId(session, defectPk);
					if (linkedReqTcaseList != null && !linkedReqTcaseList.isEmpty()) {
						Collection linkDetails = new ArrayList();
						Iterator iter = linkedReqTcaseList.iterator();
						DefectToReqTcase linkedReqTcase = null;
						String reqId = null;
						String tcaseId = null;
						while (iter.hasNext()) {
							linkedReqTcase = (DefectToReqTcase) iter.next();
							reqId = (linkedReqTcase.getRequirement() != null) ? linkedReqTcase.getRequirement().getReqId()
									: null;
							tcaseId = (linkedReqTcase.getTestcase() != null) ? linkedReqTcase.getTestcase().getCaseId()
									: null;
							LOGGER.debug("reqId>>" + reqId + " <<<TcaseId >>>> " + tcaseId);
							if ((reqId != null) && (!"".equals(reqId.trim()))) {
								Requirement req = linkedReqTcase.getRequirement();
								String reqVersionNo = ((req.getWorkingVersion().getVersionNo() != null) && ((!"".equals(req
										.getWorkingVersion().getVersionNo().trim())))) ? req.getWorkingVersion()
										.getVersionNo() : null;
								LOGGER.debug("req.getDeleteFlag() " + req.getDeleteFlag() + "  reqVersionNo "
										+ reqVersionNo + "  req.getCreatedBy().getId() " + req.getCreatedBy().getId()
										+ " userPk " + userPk);
								// A linked requirement is shown only if it is not deleted, and it
								// either has a non-blank working version number or is an
								// unversioned draft created by the current user. When several
								// qualify, reqId ends up holding the last one.
								if ((!req.getDeleteFlag().equals("Y"))
										&& (reqVersionNo != null || (reqVersionNo == null && req.getCreatedBy().getId()
												.equals(userPk)))) {
									LOGGER.debug("link details reqId>> " + reqId);
									defectDetailVO.setReqId(reqId);
									linkDetails.add(reqId.toString());
								}
							}
							if ((tcaseId != null) && (!"".equals(tcaseId.trim()))) {
								TestCase tcase = linkedReqTcase.getTestcase();
								String tcaseVersionNo = ((tcase.getWorkingVersion().getVersionNo() != null) && ((!"".equals(tcase
										.getWorkingVersion().getVersionNo().trim())))) ? tcase.getWorkingVersion()
										.getVersionNo() : null;
								LOGGER.debug("getDeleteFlag() " + tcase.getDeleteFlag() + "  tcaseVersionNo "
										+ tcaseVersionNo + "  tcase.getCreatedBy().getId() "
										+ tcase.getCreatedBy().getId());
								// The same visibility rule applies to test cases. Setting the test
								// case here replaces any value taken from the first execution row
								// above.
								if ((!tcase.getDeleteFlag().equals("Y"))
										&& (tcaseVersionNo != null || (tcaseVersionNo == null && tcase.getCreatedBy()
												.getId().equals(userPk)))) {
									defectDetailVO.setTestCase(tcaseId);
									linkDetails.add(tcaseId.toString());
								}
							}
						}
						defectDetailVO.setLinkDetails(linkDetails);
					}
				}

				// SLA details
				defectDetailVO.setSlaName((String) row[53]);
				defectDetailVO.setSlaColorCode((String) row[54]);
				if (row[55] != null) {
					defectDetailVO.setSlaLevel(new Integer(row[55].toString()));
				}

				defectDetailVO.setSlaRuleId((String) row[56]);

				// Handling next level SLA logic
				Long slaRemainingTime = (row[62]) != null ? new Long(row[62].toString()) : null;
				String nextSlaName = (String) row[61];

				// A remaining time on column 62 means the SLA clock is paused, so the next level
				// is shown as "(On Hold)".
				if (slaRemainingTime != null && nextSlaName != null) {
					nextSlaName = nextSlaName + "(On Hold)";
				}
				LOGGER.debug("nextSlaName::   " + nextSlaName);

				defectDetailVO.setNextSlaName(nextSlaName);

				// Getting next SLA trigger time (time at which next SLA level
				// would get triggered) from Quartz Scheduler
				String defectIdPK = row[63].toString();
				String scheduleName = tenantVO.getSchema();
				String nextSLATriggerTimeStr = "";
				// The scheduler is queried only when the SLA is not on hold. The scheduler is
				// named after the tenant schema, and the trigger key is the configured prefix plus
				// the defect pk, in group "SLA_JOB_GROUP". When there is no trigger, or the SLA is
				// paused, the time stays an empty string rather than null.
				if (slaRemainingTime == null) {
					StdSchedulerFactory sf = new StdSchedulerFactory();
					Scheduler quartzScheduler = sf.getScheduler(scheduleName);
					Trigger trigger = quartzScheduler.getTrigger(TriggerKey.triggerKey(
							ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX + defectIdPK,
							"SLA_JOB_GROUP"));
					if (trigger != null) {
						// A trigger found here is expected to still have a next fire time, because
						// it is read without a null check.
						Timestamp nextSLATriggerTime = new Timestamp(trigger.getNextFireTime().getTime());
						LOGGER.debug(" nextSLATriggertime " + nextSLATriggerTime);
						nextSLATriggerTimeStr = DateTimeUtilities.formatDateTimeForUser(userSettings, nextSLATriggerTime);
						LOGGER.debug("nextSLATriggerTimeStr " + nextSLATriggerTimeStr);
					}
				}
				defectDetailVO.setNextSlaTriggerTime(nextSLATriggerTimeStr);

				// The lookup by "ENTITY_TYPE_DEFECT" must return a row, because its id is used
				// with no null check.
				DomainValues entityType = com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainId(session,
						"ENTITY_TYPE_DEFECT");
				List slaRuleList = SlaRuleFactory.getSlaRules(session, projectId, entityType.getId());
				if (slaRuleList != null && !slaRuleList.isEmpty()) {
					Iterator slaRuleListItr = slaRuleList.iterator();
					while (slaRuleListItr.hasNext()) {
						SlaRule slaRule = (SlaRule) slaRuleListItr.next();

						List slaLevelsList = SlaEscalationLevelsFactory.getSlaLevelsByRuleId(session, slaRule.getId());
						if (slaLevelsList != null && !slaLevelsList.isEmpty()) {

						}
					}
				}

				LOGGER.debug("slaName:" + row[53] + " slaColorCode: " + row[54]);

				// Bookmark and attachment columns are cast directly to Boolean, so the query must
				// return boolean values for them.
				defectDetailVO.setBookmarked((Boolean) row[58]);
				defectDetailVO.setHasAttachment((Boolean) row[59]);

				SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
				// Labels are fetched through a new shared-service instance that uses this caller's
				// Hibernate session.
				EntityLabelsVO entityLabelsVO = sharedService.fetchTaggedLabelsAndIds(session,defectPk, "ENTITY_TYPE_DEFECT");
				defectDetailVO.setTaggedLabelsArr(entityLabelsVO.getTaggedLabelsArr());
			}
			// Getting defect story id for fetching defect story details.
			if (isFromBacklogModule) {
				// The flag is true only when column 57 is exactly "Y". A null value gives false.
				defectDetailVO.setConvertToDefectStoryFlag("Y".equals((row[57] != null) ? row[57]
						.toString() : null));
				LOGGER.debug("setConvertToDefectStoryFlag>>" + defectDetailVO.getConvertToDefectStoryFlag());

				if (!isContextMenu) {

					Object[] obj = BacklogFactory.getDefectStoryIdByDefectPK(session, defectPk);
					// The defect story is filled in only when a story id exists. Its pk is read as
					// BigInteger, as the native query returns it.
					if (obj != null && obj.length > 0) {
						BigInteger defectStoryPk = (BigInteger) obj[0];
						String defectStoryId = (String) obj[1];
						LOGGER.debug("defectStoryPk " + defectStoryPk);
						LOGGER.debug("defectStoryId " + defectStoryId);
						if (defectStoryId != null) {
							defectDetailVO.setDefectStoryPk(defectStoryPk.toString());
							defectDetailVO.setDefectStoryId(defectStoryId);
						}
					}
				}
			}
			// The business key is set for every request type, including context-menu requests.
			defectDetailVO.setBusinessKeyId((row[60]) != null ? new Long(row[60].toString()) : null);
			return defectDetailVO;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
	}
}
