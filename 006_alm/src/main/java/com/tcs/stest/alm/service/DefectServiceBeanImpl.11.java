package com.tcs.stest.alm.service;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Session bean implementation; the shown method maps defect query rows into value objects for the
 * defect list view.
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

    /**
     * Turns raw query result rows into defect detail objects, including dates, domain values, user
     * references and SLA information. The primary key of every defect is added to defectPkList.
     */
    private DefectListVO getDefectDetailsVOList(List defectList, DefectQueryVO defectQueryVO,
            CustomFieldsQueryManager customFieldsQueryManager, TenantVO tenantVO, ArrayList<Long> defectPkList,
            boolean isSLAConfigured) throws StestException, Exception {
        Iterator iterator = null;
        int size = 0;
        DefectListVO defectListVO = null;
        DefectDetailsVO defectDetailVO = null;
        ArrayList<DefectDetailsVO> defectDetailsVOList = null;
        Object[] row = null;
        int index = 0;
        Long defectPk = null;
        String defectId = null;
        String summary = null;
        String description = null;
        String comments = null;
        Long reopenCount = null;
        String draftFlag = null;
        Long statusId = null;
        String statusDomainId = null;
        String statusDomainValue = null;
        String statusColorCode = null;
        String statusStateType = null;
        DomainValueVO statusVO = null;
        Long severityId = null;
        String severityDomainId = null;
        String severityDomainValue = null;
        String severityColorCode = null;
        DomainValueVO severityVO = null;
        Long priorityId = null;
        String priorityDomainId = null;
        String priorityDomainValue = null;
        String priorityColorCode = null;
        DomainValueVO priorityVO = null;
        Map customFieldDataVOMap = null;
        Timestamp createdOn = null;
        String createdOnString = null;
        String lastComment = null;
        Timestamp lastUpdatedOn = null;
        String lastUpdatedOnString = null;
        Timestamp fixedOn = null;
        Timestamp verifiedOn = null;
        Timestamp lastCommentedOn = null;
        Integer crossedSlaEscLevel = null;
        String crossedSlaEscLevelName = null;
        String crossedSlaEscLevelColor = null;
        String nextSlaEscLevelName = null;
        String fixedOnString = null;
        String verifiedOnString = null;
        String lastCommentedOnString = null;
        String slaRemainingTime = null;
        Long createdByUserPk = null;
        String createdByUserId = null;
        String createdByUserName = null;
        Long lastUpdatedByUserPk = null;
        String lastUpdatedByUserId = null;
        String lastUpdatedByUserName = null;
        Long lastCommentedByUserPk = null;
        String lastCommentedByUserId = null;
        String lastCommentedByUserName = null;
        Long currentOwnerUserPk = null;
        String currentOwnerUserId = null;
        String currentOwnerUserName = null;
        Long fixedByUserPk = null;
        String fixedByUserId = null;
        String fixedByUserName = null;
        Long verifiedByUserPk = null;
        String verifiedByUserId = null;
        String verifiedByUserName = null;
        Long foundInBuildId = null;
        String foundInBuild = null;
        String foundInBuildName = null;
        Long foundInPhaseId = null;
        String foundInPhase = null;
        Long foundInReleaseId = null;
        String foundInRelease = null;
        Long targetReleaseId = null;
        String targetRelease = null;
        Long fixedInBuildId = null;
        String fixedInBuild = null;
        String fixedInBuildName = null;
        Long fixedInPhaseId = null;
        String fixedInPhase = null;
        Long fixedInReleaseId = null;
        String fixedInRelease = null;
        String slaRuleId = null;
        Long teamId = null;
        String teamName = null;
        Long directLinkId = null;
        String convertToDefectStoryFlag = null;
        String defStoryId = null;
        Long transactionStepId = null;
        String transactionStepName = null;
        String timeElapsed = null;
        String pendingForCalendarValue = null;
        Long defectTestReqCount = null;
        Long defectStepExeCount = null;
        Long defectToDefectCount = null;

        if (defectList == null) {
            throw new IllegalStateException("defectList should not be null");
        }
        // An empty list returns null rather than an empty DefectListVO, so callers must handle a
        // null result; defectPkList is left untouched in that case.
        if (defectList.isEmpty()) {
            return defectListVO;
        }
        // Timestamps are formatted with the tenant user's date and time settings; the SLA
        // scheduler is also looked up by the tenant schema name.
        UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        String schema = tenantVO.getSchema();
        iterator = defectList.iterator();
        size = defectList.size();
        // Pre-sized to the row count, since exactly one detail object is added per row.
        defectDetailsVOList = new ArrayList<DefectDetailsVO>(size);
        defectListVO = new DefectListVO();
        while (iterator.hasNext()) {
            // Every per-row variable is reset so a value from the previous row can never leak into
            // a defect whose column is null.
            index = 0;
            defectPk = null;
            defectId = null;
            summary = null;
            description = null;
            comments = null;
            reopenCount = null;
            draftFlag = null;
            statusId = null;
            statusDomainId = null;
            statusDomainValue = null;
            statusColorCode = null;
            statusStateType = null;
            statusVO = null;
            severityId = null;
            severityDomainId = null;
            severityDomainValue = null;
            severityColorCode = null;
            severityVO = null;
            priorityId = null;
            priorityDomainId = null;
            priorityDomainValue = null;
            priorityColorCode = null;
            priorityVO = null;
            customFieldDataVOMap = null;
            createdOn = null;
            createdOnString = null;
            lastComment = null;
            lastUpdatedOn = null;
            lastUpdatedOnString = null;
            fixedOn = null;
            verifiedOn = null;
            lastCommentedOn = null;
            fixedOnString = null;
            verifiedOnString = null;
            lastCommentedOnString = null;
            slaRemainingTime = null;
            createdByUserPk = null;
            createdByUserId = null;
            createdByUserName = null;
            lastUpdatedByUserPk = null;
            lastUpdatedByUserId = null;
            lastUpdatedByUserName = null;
            lastCommentedByUserPk = null;
            lastCommentedByUserId = null;
            lastCommentedByUserName = null;
            currentOwnerUserPk = null;
            currentOwnerUserId = null;
            currentOwnerUserName = null;
            fixedByUserPk = null;
            fixedByUserId = null;
            fixedByUserName = null;
            verifiedByUserPk = null;
            verifiedByUserId = null;
            verifiedByUserName = null;
            foundInBuildId = null;
            foundInBuild = null;
            foundInBuildName = null;
            foundInPhaseId = null;
            foundInPhase = null;
            foundInReleaseId = null;
            foundInRelease = null;
            targetReleaseId = null;
            targetRelease = null;
            fixedInBuildId = null;
            fixedInBuild = null;
            fixedInBuildName = null;
            fixedInPhaseId = null;
            fixedInPhase = null;
            fixedInReleaseId = null;
            fixedInRelease = null;
            transactionStepId = null;
            transactionStepName = null;
            crossedSlaEscLevel = null;
            crossedSlaEscLevelName = null;
            crossedSlaEscLevelColor = null;
            nextSlaEscLevelName = null;
            slaRuleId = null;
            teamId = null;
            teamName = null;
            directLinkId = null;
            defectTestReqCount = null;
            defectStepExeCount = null;
            defectToDefectCount = null;
            defStoryId = null;
            timeElapsed = null;
            pendingForCalendarValue = null;
            // Each row is a positional Object[]; the read order below must match the column order
            // of the select that built defectList exactly, since every field is taken by index,
            // not by name.
            row = (Object[]) iterator.next();
            // The first three columns are dereferenced without a null check, so a null defect key,
            // id or summary throws NullPointerException and aborts the whole list.
            defectPk = new Long(row[index++].toString());
            defectId = row[index++].toString();
            summary = row[index++].toString();
            createdOn = (Timestamp) row[index++];
            // Date columns may be null; the formatted string then stays null as well.
            if (createdOn != null) {
                createdOnString = DateTimeUtilities.formatDateForUser(userSettings, createdOn);
            }
            lastUpdatedOn = (Timestamp) row[index++];
            if (lastUpdatedOn != null) {
                lastUpdatedOnString = DateTimeUtilities.formatDateForUser(userSettings, lastUpdatedOn);
            }
            // From here most reads use the pre-increment form row[++index]: the first read of a
            // run uses row[index] and each later one advances first, so index always points at the
            // column just read.
            lastComment = (row[index] != null) ? (row[index].toString()) : null;
            description = (row[++index] != null) ? (row[index].toString()) : null;
            comments = (row[++index] != null) ? (row[index].toString()) : null;
            reopenCount = (row[++index] != null) ? new Long(row[index].toString()) : null;
            draftFlag = (row[++index] != null) ? (row[index].toString()) : null;
            // Skips one column without reading it; removing this shifts every later field by one
            // position.
            index++;
            lastCommentedOn = (Timestamp) row[index++];
            if (lastCommentedOn != null) {
                lastCommentedOnString = DateTimeUtilities.formatDateForUser(userSettings, lastCommentedOn);
            }
            fixedOn = (Timestamp) row[index++];
            if (fixedOn != null) {
                fixedOnString = DateTimeUtilities.formatDateForUser(userSettings, fixedOn);
            }
            verifiedOn = (Timestamp) row[index++];
            if (verifiedOn != null) {
                verifiedOnString = DateTimeUtilities.formatDateForUser(userSettings, verifiedOn);
            }
            // A non-null remaining time is read below as the SLA being on hold; it is also what
            // skips the scheduler lookup.
            slaRemainingTime = (row[index] != null) ? (row[index].toString()) : null;
            index++;
            // Custom field values sit between the fixed columns; the manager reads them starting
            // at index, and index is then advanced by the declared column count. For example, with
            // the custom block starting at 16 and 4 custom columns, the status id is read from
            // column 20.
            customFieldDataVOMap = customFieldsQueryManager.getCustomResultMap(row, index);
            // Getting this count wrong shifts every later column and typically surfaces as a
            // NumberFormatException or a wrong field value rather than an obvious error.
            index += defectQueryVO.getCustomFieldQuery().getNoOfColumns().intValue();
            statusId = (row[index] != null) ? new Long(row[index].toString()) : null;
            statusDomainId = (row[++index] != null) ? (row[index].toString()) : null;
            statusDomainValue = (row[++index] != null) ? (row[index].toString()) : null;
            statusColorCode = (row[++index] != null) ? (row[index].toString()) : null;
            statusStateType = (row[++index] != null) ? (row[index].toString()) : null;
            convertToDefectStoryFlag = (row[++index] != null) ? (row[index].toString()) : null;
            severityId = (row[++index] != null) ? new Long(row[index].toString()) : null;
            severityDomainId = (row[++index] != null) ? (row[index].toString()) : null;
            severityDomainValue = (row[++index] != null) ? (row[index].toString()) : null;
            severityColorCode = (row[++index] != null) ? (row[index].toString()) : null;
            priorityId = (row[++index] != null) ? new Long(row[index].toString()) : null;
            priorityDomainId = (row[++index] != null) ? (row[index].toString()) : null;
            priorityDomainValue = (row[++index] != null) ? (row[index].toString()) : null;
            priorityColorCode = (row[++index] != null) ? (row[index].toString()) : null;
            createdByUserPk = (row[++index] != null) ? new Long(row[index].toString()) : null;
            createdByUserId = (row[++index] != null) ? (row[index].toString()) : null;
            createdByUserName = (row[++index] != null) ? (row[index].toString()) : null;
            lastUpdatedByUserPk = (row[++index] != null) ? new Long(row[index].toString()) : null;
            lastUpdatedByUserId = (row[++index] != null) ? (row[index].toString()) : null;
            lastUpdatedByUserName = (row[++index] != null) ? (row[index].toString()) : null;
            lastCommentedByUserPk = (row[++index] != null) ? new Long(row[index].toString()) : null;
            lastCommentedByUserId = (row[++index] != null) ? (row[index].toString()) : null;
            lastCommentedByUserName = (row[++index] != null) ? (row[index].toString()) : null;
            currentOwnerUserPk = (row[++index] != null) ? new Long(row[index].toString()) : null;
            currentOwnerUserId = (row[++index] != null) ? (row[index].toString()) : null;
            currentOwnerUserName = (row[++index] != null) ? (row[index].toString()) : null;
            fixedByUserPk = (row[++index] != null) ? new Long(row[index].toString()) : null;
            fixedByUserId = (row[++index] != null) ? (row[index].toString()) : null;
            fixedByUserName = (row[++index] != null) ? (row[index].toString()) : null;
            verifiedByUserPk = (row[++index] != null) ? new Long(row[index].toString()) : null;
            verifiedByUserId = (row[++index] != null) ? (row[index].toString()) : null;
            verifiedByUserName = (row[++index] != null) ? (row[index].toString()) : null;
            foundInBuildId = (row[++index] != null) ? new Long(row[index].toString()) : null;
            foundInBuild = (row[++index] != null) ? (row[index].toString()) : null;
            foundInBuildName = (row[++index] != null) ? (row[index].toString()) : null;
            foundInPhaseId = (row[++index] != null) ? new Long(row[index].toString()) : null;
            foundInPhase = (row[++index] != null) ? (row[index].toString()) : null;
            foundInReleaseId = (row[++index] != null) ? new Long(row[index].toString()) : null;
            foundInRelease = (row[++index] != null) ? (row[index].toString()) : null;
            fixedInBuildId = (row[++index] != null) ? new Long(row[index].toString()) : null;
            fixedInBuild = (row[++index] != null) ? (row[index].toString()) : null;
            fixedInBuildName = (row[++index] != null) ? (row[index].toString()) : null;
            fixedInPhaseId = (row[++index] != null) ? new Long(row[index].toString()) : null;
            fixedInPhase = (row[++index] != null) ? (row[index].toString()) : null;
            fixedInReleaseId = (row[++index] != null) ? new Long(row[index].toString()) : null;
            fixedInRelease = (row[++index] != null) ? (row[index].toString()) : null;
            targetReleaseId = (row[++index] != null) ? new Long(row[index].toString()) : null;
            targetRelease = (row[++index] != null) ? (row[index].toString()) : null;
            transactionStepId = (row[++index] != null) ? new Long(row[index].toString()) : null;
            transactionStepName = (row[++index] != null) ? (row[index].toString()) : null;
            crossedSlaEscLevel = (row[++index] != null) ? new Integer(row[index].toString()) : null;
            crossedSlaEscLevelName = (row[++index] != null) ? (row[index].toString()) : null;
            crossedSlaEscLevelColor = (row[++index] != null) ? (row[index].toString()) : null;
            nextSlaEscLevelName = (row[++index] != null) ? (row[index].toString()) : null;
            slaRuleId = (row[++index] != null) ? (row[index].toString()) : null;
            teamId = (row[++index] != null) ? new Long(row[index].toString()) : null;
            teamName = (row[++index] != null) ? (row[index].toString()) : null;
            // Moves past teamName, so the next reads start at a fresh column and use row[index]
            // again.
            index++;
            // The direct link column is present only when the query is for a test without a
            // baseline case, or for a requirement without a baseline requirement; this condition
            // must stay identical to the one that added the column to the select, or the counts
            // and later fields are read from the wrong positions.
            if (((defectQueryVO.getTestPk() != null) && (defectQueryVO.getBlCasePK() == null))
                    || ((defectQueryVO.getReqPk() != null) && (defectQueryVO.getBlRequirementId() == null))) {
                directLinkId = (row[index] != null) ? new Long(row[index].toString()) : null;
                index++;
            }
            // Restarts the pre-increment run; index already points at the first count column,
            // whether or not the direct link column was consumed.
            defectTestReqCount = (row[index] != null) ? new Long(row[index].toString()) : null;
            defectStepExeCount = (row[++index] != null) ? new Long(row[index].toString()) : null;
            defectToDefectCount = (row[++index] != null) ? new Long(row[index].toString()) : null;
            defStoryId = (row[++index] != null) ? (row[index].toString()) : null;
            timeElapsed = (row[++index] != null) ? (row[index].toString()) : null;
            pendingForCalendarValue = (row[++index] != null) ? (row[index].toString()) : null;
            defectDetailVO = new DefectDetailsVO();
            defectDetailVO.setId(defectPk);
            defectDetailVO.setDefectId(defectId);
            defectDetailVO.setSummary(summary);
            defectDetailVO.setDescription(description);
            defectDetailVO.setComments(comments);
            defectDetailVO.setReopenCount(reopenCount);
            defectDetailVO.setDraftFlag(draftFlag);
            defectDetailVO.setCustomFieldDataVOMap(customFieldDataVOMap);
            statusVO = new DomainValueVO();
            statusVO.setId(statusId);
            statusVO.setDomainId(statusDomainId);
            statusVO.setDomainValue(statusDomainValue);
            statusVO.setColorCode(statusColorCode);
            statusVO.setStateType(statusStateType);
            defectDetailVO.setStatus(statusVO);
            // Only a value of "Y", in any case, counts as true; null or any other value gives
            // false.
            defectDetailVO.setConvertToDefectStoryFlag("Y".equalsIgnoreCase(convertToDefectStoryFlag) ? true : false);
            severityVO = new DomainValueVO();
            severityVO.setId(severityId);
            severityVO.setDomainId(severityDomainId);
            severityVO.setDomainValue(severityDomainValue);
            severityVO.setColorCode(severityColorCode);
            defectDetailVO.setSeverity(severityVO);
            priorityVO = new DomainValueVO();
            priorityVO.setId(priorityId);
            priorityVO.setDomainId(priorityDomainId);
            priorityVO.setDomainValue(priorityDomainValue);
            priorityVO.setColorCode(priorityColorCode);
            defectDetailVO.setPriority(priorityVO);
            // Each user reference is built from its key, id and name columns, whichever of them
            // are null.
            defectDetailVO.setReportedBy(formAppUserVO(createdByUserPk, createdByUserId, createdByUserName));
            defectDetailVO.setReportedOnString(createdOnString);
            defectDetailVO.setReportedOn(createdOn);
            defectDetailVO.setLastUpdatedBy(formAppUserVO(lastUpdatedByUserPk, lastUpdatedByUserId, lastUpdatedByUserName));
            defectDetailVO.setLastUpdatedOnString(lastUpdatedOnString);
            defectDetailVO.setLastUpdatedOn(lastUpdatedOn);
            defectDetailVO.setLastComment(lastComment);
            defectDetailVO.setLastCommentedBy(formAppUserVO(lastCommentedByUserPk, lastCommentedByUserId, lastCommentedByUserName));
            defectDetailVO.setLastCommentedOnString(lastCommentedOnString);
            defectDetailVO.setLastCommentedOn(lastCommentedOn);
            defectDetailVO.setCurrentOwner(formAppUserVO(currentOwnerUserPk, currentOwnerUserId, currentOwnerUserName));
            defectDetailVO.setFixedBy(formAppUserVO(fixedByUserPk, fixedByUserId, fixedByUserName));
            defectDetailVO.setFixedOnString(fixedOnString);
            defectDetailVO.setVerifiedBy(formAppUserVO(verifiedByUserPk, verifiedByUserId, verifiedByUserName));
            defectDetailVO.setVerifiedOnString(verifiedOnString);
            defectDetailVO.setFoundInBuildId(foundInBuildId);
            defectDetailVO.setFoundInBuild(foundInBuild);
            defectDetailVO.setFoundInBuildName(foundInBuildName);
            defectDetailVO.setFoundInPhaseId(foundInPhaseId);
            defectDetailVO.setFoundInPhase(foundInPhase);
            defectDetailVO.setFoundInReleaseId(foundInReleaseId);
            defectDetailVO.setFoundInRelease(foundInRelease);
            defectDetailVO.setFixedInBuildId(fixedInBuildId);
            defectDetailVO.setFixedInBuild(fixedInBuild);
            defectDetailVO.setFixedInBuildName(fixedInBuildName);
            defectDetailVO.setFixedInPhaseId(fixedInPhaseId);
            defectDetailVO.setFixedInPhase(fixedInPhase);
            defectDetailVO.setFixedInReleaseId(fixedInReleaseId);
            defectDetailVO.setFixedInRelease(fixedInRelease);
            defectDetailVO.setTargetReleaseId(targetReleaseId);
            defectDetailVO.setTargetRelease(targetRelease);
            defectDetailVO.setPendingStepId(transactionStepId);
            defectDetailVO.setPendingStepName(transactionStepName);
            // These setters are called only with non-null values, so any default the detail object
            // holds is kept when the column is null.
            if (timeElapsed != null) {
                defectDetailVO.setPendingFor(timeElapsed);
            }
            if (pendingForCalendarValue != null) {
                defectDetailVO.setPendingForCalendar(pendingForCalendarValue);
            }
            if (defStoryId != null) {
                defectDetailVO.setDefectStoryId(defStoryId);
            }
            // SLA fields are copied only when SLA is configured; otherwise the SLA columns are
            // still read so the positions stay aligned, but are discarded.
            if (isSLAConfigured) {
                defectDetailVO.setSlaLevel(crossedSlaEscLevel);
                defectDetailVO.setSlaName(crossedSlaEscLevelName);
                defectDetailVO.setSlaColorCode(crossedSlaEscLevelColor);
                defectDetailVO.setSlaRuleId(slaRuleId);
                // When the SLA is on hold, the next level name gets the suffix, e.g. "Level 2"
                // becomes "Level 2 (On Hold)".
                if (slaRemainingTime != null && nextSlaEscLevelName != null) {
                    nextSlaEscLevelName = nextSlaEscLevelName + " " + "(On Hold)";
                }
                defectDetailVO.setNextSlaName(nextSlaEscLevelName);
                // For a running SLA the next escalation time comes from the tenant's Quartz
                // scheduler, not from the query.
                if (slaRemainingTime == null) {
                    StdSchedulerFactory sf = new StdSchedulerFactory();
                    Scheduler quartzScheduler = sf.getScheduler(schema);
                    // A missing scheduler for the schema throws and fails the whole list, not only
                    // this defect.
                    if (quartzScheduler == null) {
                        throw new IllegalArgumentException("Quartz scheduler is not started.");
                    }
                    // Trigger names are the SLA prefix followed by the defect key, in the fixed
                    // group "SLA_JOB_GROUP"; a defect with no scheduled trigger gets no next
                    // trigger time.
                    Trigger trigger = quartzScheduler.getTrigger(TriggerKey.triggerKey(ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX + defectPk, "SLA_JOB_GROUP"));
                    if (trigger != null) {
                        // getNextFireTime may return null for a trigger that will not fire again,
                        // which would throw here.
                        Timestamp nextSLATriggerTime = new Timestamp(trigger.getNextFireTime().getTime());
                        LOGGER.debug(":@nextSLATriggertime : " + nextSLATriggerTime);
                        String nextSLATriggerTimeString = DateTimeUtilities.formatDateTimeForUser(userSettings, nextSLATriggerTime);
                        LOGGER.debug(":@nextSLATriggerTimeString : " + nextSLATriggerTimeString);
                        defectDetailVO.setNextSlaTriggerTime(nextSLATriggerTimeString);
                    }
                }
            }
            defectDetailVO.setTeamId(teamId);
            defectDetailVO.setTeamName(teamName);
            LOGGER.debug(":@directLinkId : " + directLinkId);
            // Only a defect with a direct link row is marked as linked directly; others keep the
            // object's defaults.
            if (directLinkId != null) {
                defectDetailVO.setLinkageId(directLinkId);
                defectDetailVO.setLinkedDirectly(true);
            }
            defectDetailVO.setDefectTestReqCount(defectTestReqCount);
            defectDetailVO.setDefectStepExeCount(defectStepExeCount);
            defectDetailVO.setDefectToDefectCount(defectToDefectCount);
            // Keys are appended in row order to the caller's list, in step with the detail list,
            // so both lists line up by position.
            defectPkList.add(defectPk);
            defectDetailsVOList.add(defectDetailVO);
        }
        // The list is set once after the loop; an exception on any row discards all rows built so
        // far.
        defectListVO.setDefectList(defectDetailsVOList);
        LOGGER.debug("defectDetailsVOList size " + defectDetailsVOList.size());
        return defectListVO;
    }

}
