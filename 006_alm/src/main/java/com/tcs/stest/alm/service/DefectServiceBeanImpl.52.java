package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.SlaEscalationLevelsFactory;
import com.tcs.stest.alm.entity.SlaRule;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.EntityLabelsVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.DomainValueVO;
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
	 * Logger for this class
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	@Override
	protected HashMap handleGetDefectDetailsByDefectId(final Session session, final TenantVO tenantVO, final DefectQueryVO defectQueryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDefectDetailsByDefectId");
		HashMap detailsMap = new HashMap();
		try {
			final UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			final String schema = tenantVO.getSchema();
			final Long projectId = defectQueryVO.getProjectId();
			Long defectPk = defectQueryVO.getId();
			String defectId = defectQueryVO.getDefectId();
			final Long userPk = defectQueryVO.getUserPK();
			defectQueryVO.getUserId();
			final boolean skipAuthorizeUserCheck = defectQueryVO.getSkipAuthorizeUserCheck();
			defectQueryVO.getIsDefectPopup();
			final boolean isDefectSinglePageView = defectQueryVO.getIsDefectSinglePageView();
			final boolean isContextMenu = defectQueryVO.getIsContextMenu();
			final boolean isBacklogModuleAvailable = defectQueryVO.getIsBacklogModuleAvailable();
			final boolean isTeamWorkspace = defectQueryVO.getIsTeamWorkspace();
			DefectDetailsVO defectDetailsVO = null;

			Defect defect = null;
			if (defectPk != null) {
				defect = DefectFactory.findByPrimaryKey(session, defectPk, userPk, null, true);
			} else {
				defect = DefectFactory.findByDefId(session, defectId, projectId, userPk, null, true);
			}

			if (defect == null) {
				throw new StestException("alm.defect.errors.inValidDefectMsg");
			} else if (defect.getDeleteFlag()) {
				throw new StestException("alm.defect.errors.defectDeletedPlsRefresh");
			}
			defectPk = defect.getId();
			defectId = defect.getDefectId();

			if (!skipAuthorizeUserCheck) {
				defectQueryVO.setDefectId(defectId);
				defectQueryVO.setInstancePermFetchedFlag(false);
				HashMap<String, String> errorMap = new HashMap<String, String>();
				boolean isAuthorized = this.authorizeUserByDefectManageablePermission(session, defectQueryVO, errorMap,
						defect);
				if (isAuthorized) {
					// User is authorized to manage the defect -> user can view
					// defect details
				} else {
					String errorMsg = errorMap.get(defectId);
					if (ALMApplicationProperties.UNTAGGED_DEFECT_MSG.equalsIgnoreCase(errorMsg)
							|| ALMApplicationProperties.MANAGE_DEFECT_MSG.equalsIgnoreCase(errorMsg)) {
						throw new StestException(String.format(
								ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_VIEW_DEFECT_DETAILS, defectId));
					}
				}
			}

			Object[] row =  (Object[]) DefectFactory.getDefectDetails(session, defectPk, userPk, projectId);

			int index = 0;
			defectPk = new Long(row[index++].toString());
			defectId = row[index++].toString();
			final String summary = row[index++].toString();
			final String description = row[index++].toString();
			final String comments = row[index] != null ? row[index].toString() : null;
			final Long reopenCount = row[++index] != null ? new Long(row[index].toString()) : null;
			final String draftFlag = row[++index] != null ? row[index].toString() : null;
			++index;
			final Timestamp fixedOn = (Timestamp) row[index++];
			String fixedOnString = null;
			if (fixedOn != null) {
				fixedOnString = DateTimeUtilities.formatDateForUser(userSettings, fixedOn);
			}
			final Timestamp verifiedOn = (Timestamp) row[index++];
			String verifiedOnString = null;
			if (verifiedOn != null) {
				verifiedOnString = DateTimeUtilities.formatDateForUser(userSettings, verifiedOn);
			}
			final Timestamp createdOn = (Timestamp) row[index++];
			String createdOnString = null;
			if (createdOn != null) {
				createdOnString = DateTimeUtilities.formatDateForUser(userSettings, createdOn);
			}
			final Timestamp lastUpdatedOn = (Timestamp) row[index++];
			String lastUpdatedOnString = null;
			if (lastUpdatedOn != null) {
				lastUpdatedOnString = DateTimeUtilities.formatDateForUser(userSettings, lastUpdatedOn);
			}
			final Timestamp lastCommentedOn = (Timestamp) row[index++];
			String lastCommentedOnString = null;
			if (lastCommentedOn != null) {
				lastCommentedOnString = DateTimeUtilities.formatDateForUser(userSettings, lastCommentedOn);
			}
			final String lastComment = row[index] != null ? row[index].toString() : null;
			final Long slaRemainingTime = row[++index] != null ? new Long(row[index].toString()) : null;
			final String routeFlag = row[++index] != null ? row[index].toString() : null;
			final Long statusId = row[++index] != null ? new Long(row[index].toString()) : null;
			final String statusDomainId = row[++index] != null ? row[index].toString() : null;
			final String statusDomainValue = row[++index] != null ? row[index].toString() : null;
			final String statusColorCode = row[++index] != null ? row[index].toString() : null;
			final String statusStateType = row[++index] != null ? row[index].toString() : null;
			++index;
			LOGGER.debug(statusStateType + " statusStateType");

			final String convertToDefectStoryFlag = row[index] != null ? row[index].toString() : null;
			index++;
			LOGGER.debug(convertToDefectStoryFlag + " -----------convertToDefectStoryFlag");
			final Long priorityId = row[index] != null ? new Long(row[index].toString()) : null;
			final String priorityDomainId = row[++index] != null ? row[index].toString() : null;
			final String priorityDomainValue = row[++index] != null ? row[index].toString() : null;
			final String priorityColorCode = row[++index] != null ? row[index].toString() : null;
			final Long severityId = row[++index] != null ? new Long(row[index].toString()) : null;
			final String severityDomainId = row[++index] != null ? row[index].toString() : null;
			final String severityDomainValue = row[++index] != null ? row[index].toString() : null;
			final String severityColorCode = row[++index] != null ? row[index].toString() : null;
			final Long teamId = row[++index] != null ? new Long(row[index].toString()) : null;
			final String teamName = row[++index] != null ? row[index].toString() : null;
			final Long createdByUserPk = row[++index] != null ? new Long(row[index].toString()) : null;
			final String createdByUserId = row[++index] != null ? row[index].toString() : null;
			final String createdByUserName = row[++index] != null ? row[index].toString() : null;
			final Long lastUpdatedByUserPk = row[++index] != null ? new Long(row[index].toString()) : null;
			final String lastUpdatedByUserId = row[++index] != null ? row[index].toString() : null;
			final String lastUpdatedByUserName = row[++index] != null ? row[index].toString() : null;
			final Long lastCommentedByUserPk = row[++index] != null ? new Long(row[index].toString()) : null;
			final String lastCommentedByUserId = row[++index] != null ? row[index].toString() : null;
			final String lastCommentedByUserName = row[++index] != null ? row[index].toString() : null;
			final Long fixedByUserPk = row[++index] != null ? new Long(row[index].toString()) : null;
			final String fixedByUserId = row[++index] != null ? row[index].toString() : null;
			final String fixedByUserName = row[++index] != null ? row[index].toString() : null;
			final Long verifiedByUserPk = row[++index] != null ? new Long(row[index].toString()) : null;
			final String verifiedByUserId = row[++index] != null ? row[index].toString() : null;
			final String verifiedByUserName = row[++index] != null ? row[index].toString() : null;
			final Long currentOwnerUserPk = row[++index] != null ? new Long(row[index].toString()) : null;
			final String currentOwnerUserId = row[++index] != null ? row[index].toString() : null;
			final String currentOwnerUserName = row[++index] != null ? row[index].toString() : null;
			final Long foundInBuildId = row[++index] != null ? new Long(row[index].toString()) : null;
			final String foundInBuild = row[++index] != null ? row[index].toString() : null;
			final String foundInBuildName = row[++index] != null ? row[index].toString() : null;
			final Long foundInPhaseId = row[++index] != null ? new Long(row[index].toString()) : null;
			final String foundInPhase = row[++index] != null ? row[index].toString() : null;
			final Long foundInReleaseId = row[++index] != null ? new Long(row[index].toString()) : null;
			final String foundInRelease = row[++index] != null ? row[index].toString() : null;
			final Long fixedInBuildId = row[++index] != null ? new Long(row[index].toString()) : null;
			final String fixedInBuild = row[++index] != null ? row[index].toString() : null;
			final String fixedInBuildName = row[++index] != null ? row[index].toString() : null;
			final Long fixedInPhaseId = row[++index] != null ? new Long(row[index].toString()) : null;
			final String fixedInPhase = row[++index] != null ? row[index].toString() : null;
			final Long fixedInReleaseId = row[++index] != null ? new Long(row[index].toString()) : null;
			final String fixedInRelease = row[++index] != null ? row[index].toString() : null;
			final Long targetReleaseId = row[++index] != null ? new Long(row[index].toString()) : null;
			final String targetRelease = row[++index] != null ? row[index].toString() : null;
			final Long transactionStepId = row[++index] != null ? new Long(row[index].toString()) : null;
			final String transactionStepName = row[++index] != null ? row[index].toString() : null;
			final String crossedSlaEscLevelName = row[++index] != null ? row[index].toString() : null;
			final String crossedSlaEscLevelColor = row[++index] != null ? row[index].toString() : null;
			final Integer crossedSlaEscLevel = row[++index] != null ? new Integer(row[index].toString()) : null;
			final String slaRuleId = row[++index] != null ? row[index].toString() : null;
			String nextSlaEscLevelName = row[++index] != null ? row[index].toString() : null;
			final Long businessKeyId = row[++index] != null ? new Long(row[index].toString()) : null;
			final boolean hasBookmarks = row[++index] != null ? new Boolean(row[index].toString()).booleanValue()
					: false;
			final boolean hasAttachments = row[++index] != null ? new Boolean(row[index].toString()).booleanValue()
					: false;
			++index;
			defectDetailsVO = new DefectDetailsVO();

			defectDetailsVO.setId(defectPk);
			defectDetailsVO.setDefectId(defectId);
			defectDetailsVO.setSummary(summary);
			defectDetailsVO.setDescription(description);
			defectDetailsVO.setComments(comments);
			defectDetailsVO.setReopenCount(reopenCount);
			defectDetailsVO.setDraftFlag(draftFlag);
			defectDetailsVO.setSaved(routeFlag == null);
			defectDetailsVO.setFixedBy(this.formAppUserVO(fixedByUserPk, fixedByUserId, fixedByUserName));
			defectDetailsVO.setFixedOnString(fixedOnString);
			defectDetailsVO.setVerifiedBy(this.formAppUserVO(verifiedByUserPk, verifiedByUserId, verifiedByUserName));
			defectDetailsVO.setVerifiedOnString(verifiedOnString);
			defectDetailsVO.setReportedBy(this.formAppUserVO(createdByUserPk, createdByUserId, createdByUserName));
			defectDetailsVO.setReportedOnString(createdOnString);
			defectDetailsVO.setReportedOn(createdOn);
			defectDetailsVO.setInitiator(userPk.equals(createdByUserPk));
			defectDetailsVO.setLastUpdatedBy(
					this.formAppUserVO(lastUpdatedByUserPk, lastUpdatedByUserId, lastUpdatedByUserName));
			defectDetailsVO.setLastUpdatedOnString(lastUpdatedOnString);
			defectDetailsVO.setLastUpdatedOn(lastUpdatedOn);
			defectDetailsVO.setLastUpdatedUser(userPk.equals(lastUpdatedByUserPk));
			defectDetailsVO.setLastComment(lastComment);
			defectDetailsVO.setLastCommentedBy(
					this.formAppUserVO(lastCommentedByUserPk, lastCommentedByUserId, lastCommentedByUserName));
			defectDetailsVO.setLastCommentedOnString(lastCommentedOnString);
			defectDetailsVO.setLastCommentedOn(lastCommentedOn);

			final DomainValueVO statusVO = new DomainValueVO();
			statusVO.setId(statusId);
			statusVO.setDomainId(statusDomainId);
			statusVO.setDomainValue(statusDomainValue);
			statusVO.setColorCode(statusColorCode);
			statusVO.setStateType(statusStateType);
			defectDetailsVO.setStatus(statusVO);

			final DomainValueVO priorityVO = new DomainValueVO();
			priorityVO.setId(priorityId);
			priorityVO.setDomainId(priorityDomainId);
			priorityVO.setDomainValue(priorityDomainValue);
			priorityVO.setColorCode(priorityColorCode);
			defectDetailsVO.setPriority(priorityVO);

			final DomainValueVO severityVO = new DomainValueVO();
			severityVO.setId(severityId);
			severityVO.setDomainId(severityDomainId);
			severityVO.setDomainValue(severityDomainValue);
			severityVO.setColorCode(severityColorCode);
			defectDetailsVO.setSeverity(severityVO);

			defectDetailsVO.setCurrentOwner(
					this.formAppUserVO(currentOwnerUserPk, currentOwnerUserId, currentOwnerUserName));
			defectDetailsVO.setFoundInBuildId(foundInBuildId);
			defectDetailsVO.setFoundInBuild(foundInBuild);
			defectDetailsVO.setFoundInBuildName(foundInBuildName);
			defectDetailsVO.setFoundInPhaseId(foundInPhaseId);
			defectDetailsVO.setFoundInPhase(foundInPhase);
			defectDetailsVO.setFoundInReleaseId(foundInReleaseId);
			defectDetailsVO.setFoundInRelease(foundInRelease);
			defectDetailsVO.setFixedInBuildId(fixedInBuildId);
			defectDetailsVO.setFixedInBuild(fixedInBuild);
			defectDetailsVO.setFixedInBuildName(fixedInBuildName);
			defectDetailsVO.setFixedInPhaseId(fixedInPhaseId);
			defectDetailsVO.setFixedInPhase(fixedInPhase);
			defectDetailsVO.setFixedInReleaseId(fixedInReleaseId);
			defectDetailsVO.setFixedInRelease(fixedInRelease);
			defectDetailsVO.setTargetReleaseId(targetReleaseId);
			defectDetailsVO.setTargetRelease(targetRelease);
			defectDetailsVO.setPendingStepId(transactionStepId);
			defectDetailsVO.setPendingStepName(transactionStepName);
			defectDetailsVO.setBookmarked(hasBookmarks);
			defectDetailsVO.setHasAttachment(hasAttachments);
			defectDetailsVO.setTeamId(teamId);
			defectDetailsVO.setTeamName(teamName);
			// fetch pending step entry time
			if (isDefectSinglePageView) {
				final String timeElapsed = this.getDefectPendingStepEntryTime(session,
						defectDetailsVO.getDefectId(), userSettings, null, false, projectId);
				if (timeElapsed != null) {
					defectDetailsVO.setPendingFor(timeElapsed);
				}
			}
			defectDetailsVO.setBusinessKeyId(businessKeyId);
			final boolean startWorkflow = businessKeyId == null;
			defectDetailsVO.setStartWorkflow(startWorkflow);
			boolean isFixedInBuild = true;
			if ("DEF_STATUS_FIXED".equalsIgnoreCase(statusDomainId) && fixedInBuildId == null) {
				isFixedInBuild = false;
			}
			defectDetailsVO.setFixedInBuildCheck(isFixedInBuild);

			boolean slaEscLevelsConfigured = false;
			if (!isContextMenu) {
				// updating sla vo with escalation level details
				defectDetailsVO.setSlaLevel(crossedSlaEscLevel);
				defectDetailsVO.setSlaName(crossedSlaEscLevelName);
				defectDetailsVO.setSlaColorCode(crossedSlaEscLevelColor);
				defectDetailsVO.setSlaRuleId(slaRuleId);
				if (slaRemainingTime != null && nextSlaEscLevelName != null) {
					nextSlaEscLevelName = nextSlaEscLevelName + " " + "(On Hold)";
				}
				defectDetailsVO.setNextSlaName(nextSlaEscLevelName);
				if (crossedSlaEscLevel != null) {
					slaEscLevelsConfigured = true;
				} else {
					final DomainValues entityType = DomainValuesFactory.findByDomainId(session,
							"ENTITY_TYPE_DEFECT");
					final List slaRuleList = SlaRuleFactory.getSlaRules(session, projectId, entityType.getId());
					if (slaRuleList != null && !slaRuleList.isEmpty()) {
						final Iterator slaRuleListItr = slaRuleList.iterator();
						while (slaRuleListItr.hasNext()) {
							final SlaRule slaRule = (SlaRule) slaRuleListItr.next();
							final List slaLevelsList = SlaEscalationLevelsFactory.getSlaLevelsByRuleId(session,
									slaRule.getId());
							if (slaLevelsList != null && !slaLevelsList.isEmpty()) {
								slaEscLevelsConfigured = true;
								break;
							}
						}
					}
				}
				// send the next SLA trigger time from the scheduler
				LOGGER.debug(":@slaEscLevelsConfigured : " + slaEscLevelsConfigured + "..slaRemainingTime.."
						+ slaRemainingTime);
				if (slaEscLevelsConfigured && slaRemainingTime == null) {
					final StdSchedulerFactory sf = new StdSchedulerFactory();
					final Scheduler quartzScheduler = sf.getScheduler(schema);
					if (quartzScheduler == null) {
						throw new IllegalArgumentException("Quartz scheduler is not started.");
					}
					final Trigger trigger = quartzScheduler
							.getTrigger(TriggerKey.triggerKey(
									ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX + defectPk, "SLA_JOB_GROUP"));
					if (trigger != null) {
						final Timestamp nextSLATriggerTime = new Timestamp(
								trigger.getNextFireTime().getTime());
						LOGGER.debug(":@nextSLATriggertime : " + nextSLATriggerTime);
						final String nextSLATriggerTimeString = DateTimeUtilities
								.formatDateTimeForUser(userSettings, nextSLATriggerTime);
						LOGGER.debug(":@nextSLATriggerTimeString : " + nextSLATriggerTimeString);
						defectDetailsVO.setNextSlaTriggerTime(nextSLATriggerTimeString);
					}

				}

				final SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
				final EntityLabelsVO entityLabelsVO = sharedService.fetchTaggedLabelsAndIds(session, defectPk,
						"ENTITY_TYPE_DEFECT");
				defectDetailsVO.setTaggedLabelsArr(entityLabelsVO.getTaggedLabelsArr());
			}

			LOGGER.debug("isBacklogModuleAvailable--------------" + isBacklogModuleAvailable);

			if (isBacklogModuleAvailable) {
				defectDetailsVO.setConvertToDefectStoryFlag("Y".equalsIgnoreCase(convertToDefectStoryFlag));
				LOGGER.debug("defectDetailsVO.getConvertToDefectStoryFlag()--------------"
						+ defectDetailsVO.getConvertToDefectStoryFlag());
				final Object[] obj = (Object[]) BacklogFactory.getDefectStoryIdByDefectPK(session, defectPk);
				if (obj != null && obj.length > 0) {
					final BigInteger defectStoryPk = (BigInteger) obj[0];
					final String defectStoryId = (String) obj[1];
					LOGGER.debug("defectStoryPk " + defectStoryPk);
					LOGGER.debug("defectStoryId " + defectStoryId);
					if (defectStoryId != null) {
						defectDetailsVO.setDefectStoryPk(defectStoryPk.toString());
						defectDetailsVO.setDefectStoryId(defectStoryId);
					}

				}
			}

			if (isDefectSinglePageView) {
				boolean multipleExec = false;
				final Collection runDetails = new ArrayList();
				final Collection execDetails = StepExecutionFactory.getRunDetailsWithoutStepForDefectId(session, defectPk,
						(isTeamWorkspace ? defectQueryVO.getTeamId() : null));
				HashMap<Long, String> stepDetailsMap = null;
				Iterator iter = null;
				if (execDetails != null && !execDetails.isEmpty()) {
					iter = execDetails.iterator();
					Object obj[] = null;
					final StringBuffer stepExecIds = new StringBuffer();
					while (iter.hasNext()) {
						obj = (Object[]) iter.next();
						final Long stepExecId = (Long) obj[0];
						final String execType = obj[5].toString();
						if (execType.equals("TCASE_TYPE_MANUAL")) {
							stepExecIds.append(stepExecId.toString());
							if (iter.hasNext()) {
								stepExecIds.append(",");
							}
						}
					}
					LOGGER.debug("stepExecIds: " + stepExecIds);
					stepDetailsMap = new HashMap<Long, String>();
					if (!(null == stepExecIds.toString()) && !stepExecIds.toString().isEmpty()) {
						final List stepDetails = StepExecutionFactory
								.getStepDetailsForStepExecIds(session, stepExecIds.toString());
						iter = stepDetails.iterator();
						while (iter.hasNext()) {
							obj = (Object[]) iter.next();
							final Long stepExecId = (Long) obj[0];
							final String stepName = obj[1].toString();
							LOGGER.debug("stepExecId: " + stepExecId);
							LOGGER.debug("stepName: " + stepName);
							stepDetailsMap.put(stepExecId, stepName);
						}
					}

					iter = execDetails.iterator();
					StringBuffer runDetail = null;
					String step = null;
					Integer stepNo = null;
					boolean first = true;
					while (iter.hasNext()) {
						obj = (Object[]) iter.next();
						final String execType = obj[5].toString();
						if (execType.equals("TCASE_TYPE_MANUAL")) {
							step = stepDetailsMap.get((Long) obj[0]);
							LOGGER.debug("step: " + step);
						} else {
							step = (String) obj[6];
							step = step.split("#@#")[0];
						}
						if (first) {
							defectDetailsVO.setStepExecID((Long) obj[0]);
							defectDetailsVO.setActivity((String) obj[1]);
							defectDetailsVO.setTestSet((String) obj[2]);
							defectDetailsVO.setTestRun((String) obj[3]);
							defectDetailsVO.setTestCase((String) obj[4]);
							defectDetailsVO.setTestStep(step);

							first = false;
						}

						runDetail = new StringBuffer();
						runDetail.append(obj[1]);// activity
						runDetail.append(" / " + obj[2]);// testset
						runDetail.append(" / " + obj[3]);// testrun
						runDetail.append(" / " + obj[4]);// testcase
						runDetail.append(" / " + step);// step name
						runDetails.add(runDetail.toString());
					}
					multipleExec = execDetails.size() > 1;
				}
				defectDetailsVO.setMultipleExec(multipleExec);
				defectDetailsVO.setRunDetails(runDetails);

			}
			if (defectDetailsVO.getStepExecID() == null) {
				final Long stepExecutionId = DefectFactory.getStepExecIdForDefect(session, defectPk);
				if (stepExecutionId != null)
					defectDetailsVO.setStepExecID(stepExecutionId);
			}

			defectQueryVO.setFetchDefectDetails(true);
			final DefectMasterDataVO defectMasterDataVO = this.handleGetDefectMasterData(session, tenantVO,
					defectQueryVO, defectDetailsVO);
			defectMasterDataVO.setSlaEscLevelsConfigured(slaEscLevelsConfigured);
			defectDetailsVO.setDefectMasterData(defectMasterDataVO);
			final boolean emailFlag = defectQueryVO.getIsDefectEmailFlag();
			if (emailFlag) {
				LOGGER.debug("emailFlag" + defectQueryVO.getIsDefectEmailFlag());
				final AttachmentVO attachmentVO = new AttachmentVO();
				attachmentVO.setEntityId(defectPk);
				attachmentVO.setEmailFlag(defectQueryVO.getIsDefectEmailFlag());
				attachmentVO.setImportObjectFlag("N");
				attachmentVO.setEntityType("Defect");
				final AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
				List attachmentDetails = (List) attachmentService.handleGetAttachments(session, tenantVO,
						attachmentVO);
				attachmentVO.setImageFlag("Y");
				List screenshotDetails = (List) attachmentService.handleGetAttachments(session, tenantVO,
						attachmentVO);
				defectDetailsVO.setAttachments(attachmentDetails);
				defectDetailsVO.setScreenshots(screenshotDetails);
				LOGGER.debug("defectDetailsVO attachmentDetails" + defectDetailsVO.getAttachments());
				LOGGER.debug("defectDetailsVO screenshotDetails" + defectDetailsVO.getScreenshots());
			}
			final Timestamp time = new Timestamp(System.currentTimeMillis());
			defectDetailsVO.setLastReadOn(time);

			detailsMap.put("defectDetails", defectDetailsVO);

			return detailsMap;
		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetDefectDetailsByDefectId");
		}
	}

}
