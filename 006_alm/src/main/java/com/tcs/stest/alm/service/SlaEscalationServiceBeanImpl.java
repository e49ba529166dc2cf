/*
 * Manages SLA escalation for defects: rules that match defects by start status, priority and
 * severity, their numbered escalation levels with mail settings, and the per-defect Quartz jobs
 * that fire when a level's working-time limit passes. Rule and level edits check uniqueness and
 * escalation-time order, soft-delete with a 'Y' delete flag, and remove jobs in group
 * SLA_JOB_GROUP whose data carries the rule's ruleId. When a job fires, the defect's crossed and
 * next level fields advance, notifications, mail and history are written, and the next job is
 * scheduled. Static calendar helpers turn working time into wall-clock trigger times and back,
 * skipping weekends and holidays.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectCalendar;
import com.tcs.stest.alm.entity.ProjectCalendarFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.ProjectHolidays;
import com.tcs.stest.alm.entity.ProjectHolidaysFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.SlaEscalationLevels;
import com.tcs.stest.alm.entity.SlaEscalationLevelsFactory;
import com.tcs.stest.alm.entity.SlaEscalationLevelsImpl;
import com.tcs.stest.alm.entity.SlaHistory;
import com.tcs.stest.alm.entity.SlaHistoryImpl;
import com.tcs.stest.alm.entity.SlaRule;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.SlaRuleImpl;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.task.Notification;
import com.tcs.stest.alm.entity.task.NotificationImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.SLAMailBatch;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.SlaEscalationVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsFactory;
import com.tcs.stest.base.entity.workflow.MailingOptionsImpl;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.InboxVO;
import com.tcs.stest.base.vo.SearchParamsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;

import org.hibernate.Session;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * Every handler works on the Hibernate Session passed in and only saves, updates or flushes
 * through it; none opens, commits or closes a session or transaction, so a failure after an
 * earlier flush leaves any rollback to the caller's transaction.
 */
public class SlaEscalationServiceBeanImpl extends
        SlaEscalationServiceBean implements
        SessionBean {

    /**
     * One static logger serves both the instance handlers and the static calendar helpers, which
     * run without a bean instance.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(SlaEscalationServiceBeanImpl.class.getName());

    /**
     * Builds one MailingOptionsVO per level of the rule given by slaEscVO.getRulePk(), each
     * carrying a nested SlaEscalationVO with the level's pk, number, name, colour and HH:MM time.
     * Users and roles are given twice, as readable names and as the stored pk CSV, so a client can
     * show one form and send back the other. Levels come back in whatever order the factory
     * produced them, wrapped in the slaLevelsList of a fresh VO.
     */
    @Override
    protected MailingOptionsVO handleFetechSlaLevels(Session session,
            SlaEscalationVO slaEscVO) {
        LOGGER.debug("SlaEscalationServiceBeanImpl->handleFetechSlaLevels");
        StestLogger.startMethodInstrument("SlaEscalationServiceBeanImpl",
                "handleFetechSlaLevels");
        MailingOptionsVO mailingOptionsVOs = new MailingOptionsVO();

        try {

            // The rule pk comes straight from the request VO; a rule with no levels, or a null
            // result, yields an empty collection rather than null.
            List<SlaEscalationLevels> slaLevelsList = com.tcs.stest.alm.entity.SlaEscalationLevelsFactory.getSlaLevelsByRuleId(session, slaEscVO.getRulePk());
            Collection<MailingOptionsVO> slaLevel = new ArrayList<MailingOptionsVO>();
            if ((slaLevelsList != null) && !(slaLevelsList.isEmpty())) {

                // Iterate the list and create MailingOptionsVO
                for (final Iterator<SlaEscalationLevels> slaLevelsListItr = slaLevelsList.iterator(); slaLevelsListItr.hasNext();) {

                    SlaEscalationLevels slaEScLevels = slaLevelsListItr.next();

                    // A fresh pair of VOs per level; the level VO is attached to the mailing VO
                    // below, so each list entry carries both halves.
                    SlaEscalationVO slaEscalationVO = new SlaEscalationVO();
                    MailingOptionsVO mailingOptionsVO = new MailingOptionsVO();
                    // set SlaEscalationVO from SlaEscalationLevels
                    slaEscalationVO.setLevelPk(slaEScLevels.getId());
                    slaEscalationVO.setLevel(slaEScLevels.getLevel());
                    slaEscalationVO.setName(slaEScLevels.getName());
                    // Stored milliseconds become HH:MM, for example 5400000 becomes "01:30"; any
                    // seconds are dropped.
                    slaEscalationVO.setEscalationTimeStr(getEscalationTime(slaEScLevels.getEscalationTime()));
                    slaEscalationVO.setColorCode(slaEScLevels.getColorCode());

                    // set MailingOptionsVO from MailingOptions
                    mailingOptionsVO.setSubject(slaEScLevels.getMailingOptions().getSubject());
                    // Every level is expected to have mailing options; a level without them throws
                    // a NullPointerException on these calls, which the catch block rethrows
                    // wrapped in StestSystemException.
                    mailingOptionsVO.setMsgBody(slaEScLevels.getMailingOptions().getMsgBody());
                    mailingOptionsVO.setSalutation(slaEScLevels.getMailingOptions().getSalutation());
                    mailingOptionsVO.setSignature(slaEScLevels.getMailingOptions().getSignature());
                    // convert the stored user pks to display names
                    mailingOptionsVO.setToUsersCSV(this.getUserNameCsvByUserPkCsv(session, slaEScLevels.getMailingOptions().getToUsersCSV(), "userNameandID"));

                    // The raw pk CSV is kept beside the display string so the client can resubmit
                    // the same pks without having to reverse the name format.
                    mailingOptionsVO.setToUsersPkCSV(slaEScLevels.getMailingOptions().getToUsersCSV());
                    // The "userNameandID" format yields entries such as "Name(userId)" in query
                    // order, and null when the stored CSV is blank.
                    mailingOptionsVO.setCcUsersCSV(this.getUserNameCsvByUserPkCsv(session, slaEScLevels.getMailingOptions().getCcUsersCSV(), "userNameandID"));
                    mailingOptionsVO.setCcUsersPkCSV(slaEScLevels.getMailingOptions().getCcUsersCSV());
                    // convert the stored role ids to role names
                    mailingOptionsVO.setToRolesCSV(this.getRoleNameCsvByRoleId(session, slaEScLevels.getMailingOptions().getToRolesCSV()));

                    mailingOptionsVO.setToRolesPkCSV(slaEScLevels.getMailingOptions().getToRolesCSV());
                    // Role ids resolve one at a time in CSV order; a non-numeric id fails the
                    // whole fetch as a system exception.
                    mailingOptionsVO.setCcRolesCSV(this.getRoleNameCsvByRoleId(session, slaEScLevels.getMailingOptions().getCcRolesCSV()));
                    mailingOptionsVO.setCcRolesPkCSV(slaEScLevels.getMailingOptions().getCcRolesCSV());

                    mailingOptionsVO.setSlaEscalationVO(slaEscalationVO);
                    slaLevel.add(mailingOptionsVO);

                }
            }
            // Set even when no level exists, so callers always get a collection, possibly empty,
            // never null.
            mailingOptionsVOs.setSlaLevelsList(slaLevel);

        } catch (Throwable th) {
            // Catching Throwable turns every failure, even an Error, into the unchecked
            // StestSystemException after logging; the finally block ends the instrumentation on
            // both paths.
            LOGGER.debug("Error in SlaEscalationServiceBeanImpl->handleFetechSlaLevels "
                    + th);
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument("SlaEscalationServiceBeanImpl",
                    "handleFetechSlaLevels");

        }

        return mailingOptionsVOs;
    }

    // to get the userPK comma separated values from userId comma
    // separated values
    protected String getUserPkCsvByUserIdCsv(Session session, String csv) {

        // Maps a CSV of login ids to a CSV of user pks in the same order, for example "u1,u2" to
        // "12,34". Null or blank input returns null. Entries are neither trimmed nor skipped when
        // empty, so "u1, u2" looks up " u2" with its leading space; if findByUserId returns null
        // for an entry, getId throws a NullPointerException.
        String userPkCSV = null;
        if ((csv != null) && (csv.trim().length() != 0)) {
            String[] idArray = csv.split(",");
            userPkCSV = "";
            for (int i = 0; i < idArray.length; i++) {
                AppUser appUser = AppUserFactory.findByUserId(session, idArray[i]);
                userPkCSV += appUser.getId();
                // The separator goes between entries only, never after the last, so a single id
                // produces no comma.
                if (i != (idArray.length - 1)) {
                    userPkCSV += ",";
                }
            }
        }

        return userPkCSV;
    }

    // to get the userName/UserId comma separated values based on UserPK comma separated values
    protected String getUserNameCsvByUserPkCsv(Session session, String csv, String type) {

        // Turns a CSV of user pks into readable text by loading all users in one query. Type
        // "userNameandID" yields "Name(userId)" entries, type "userName" yields bare login ids,
        // and any other type yields null. Order follows the query result rather than the input
        // CSV. Null or blank input, no matching users, or only null users all return null rather
        // than an empty string.
        String requiredFormat = null;
        if ((csv != null) && (csv.trim().length() != 0)) {

            Collection toUsersList = AppUserFactory.getUsersByUserPkCSV(session, csv);
            if ((toUsersList != null) && !(toUsersList.isEmpty())) {

                for (final Iterator toUserListItr = toUsersList.iterator(); toUserListItr.hasNext();) {

                    AppUser appUser = (AppUser) toUserListItr.next();
                    if (appUser != null) {
                        if ("userNameandID".equals(type)) {
                            // requiredFormat stays null until the first user is written, which is
                            // how the first entry avoids a leading comma: two users give
                            // "Ann(a1),Bo(b2)".
                            if (requiredFormat == null) {
                                requiredFormat = appUser.getName() + "(" + appUser.getUserId() + ")";
                            } else {
                                requiredFormat = requiredFormat + "," + appUser.getName() + "(" + appUser.getUserId() + ")";
                            }
                        } else if ("userName".equals(type)) {
                            // This branch emits getUserId, the login id, which saveSLANotification
                            // later resolves back to users with findByUserId.
                            if (requiredFormat == null) {
                                requiredFormat = appUser.getUserId();
                            } else {
                                requiredFormat = requiredFormat + "," + appUser.getUserId();

                            }
                        }

                    }
                }
            }
        }

        return requiredFormat;
    }

    // Get the Role comma separated Names from their roleIds
    protected String getRoleNameCsvByRoleId(Session session, String csv) {

        // Converts a CSV of role pks into a CSV of role names in input order. Null or blank input
        // returns null. Each entry must parse as a Long: an empty or padded entry, such as the
        // first one of ",3", throws NumberFormatException, while a trailing comma is harmless
        // because String.split drops trailing empty strings. If findByPrimaryKey returns null for
        // an id, getName throws.
        String roleNameCSV = null;
        if ((csv != null) && (csv.trim().length() != 0)) {
            String[] idArray = csv.split(",");
            // Starts as an empty String so names can be appended; null is returned only for null
            // or blank input.
            roleNameCSV = "";
            for (int i = 0; i < idArray.length; i++) {
                Role role = RoleFactory.findByPrimaryKey(session, new Long(idArray[i]));
                roleNameCSV += role.getName();
                if (i != (idArray.length - 1)) {
                    roleNameCSV += ",";
                }
            }
        }

        return roleNameCSV;
    }

    // Converts milliseconds to String format HH:MM
    protected String getEscalationTime(Long escalationTime) {

        // convert to second
        long time = escalationTime / 1000;
        // Formats a duration in milliseconds as HH:MM; the argument must not be null, since
        // unboxing a null Long throws. Integer division truncates, so 5400000 gives "01:30" and
        // 59999 gives "00:00". Hours are not capped at two digits: 360000000 ms gives "100:00".
        String seconds = Integer.toString((int) (time % 60));
        String minutes = Integer.toString((int) ((time % 3600) / 60));
        String hours = Integer.toString((int) (time / 3600));
        // Each part reaches two characters on the first pass, since a one-digit value gains
        // exactly one zero, so the second pass changes nothing; longer values are left as they
        // are.
        for (int i = 0; i < 2; i++) {
            if (seconds.length() < 2) {
                seconds = "0" + seconds;
            }
            if (minutes.length() < 2) {
                minutes = "0" + minutes;
            }
            if (hours.length() < 2) {
                hours = "0" + hours;
            }
        }
        return hours + ":" + minutes;
    }

    /**
     * Adds a level to a rule after four checks, in this order: the level number is free in the
     * rule, the name is free in the rule, no lower level has a later escalation time, and no
     * higher level has an earlier one. A failed check throws a StestException carrying a user
     * message, and nothing is saved. Only then is the mailing options row written, followed by the
     * level that references it and the rule.
     */
    @Override
    protected ALMStatusVO handleSaveSlaLevels(Session session,
            MailingOptionsVO mailingOptionsVO) throws StestException {

        LOGGER.debug("SlaEscalationServiceBeanImpl->handleSaveSlaLevels");
        StestLogger.startMethodInstrument("SlaEscalationServiceBeanImpl",
                "handleSaveSlaLevels");
        // Returned only on success; every failure leaves the method by exception, so the caller
        // never sees an unsuccessful status from here.
        ALMStatusVO statusVO = new ALMStatusVO();

        try {

            MailingOptions mailingOptions = new MailingOptionsImpl();

            // The rule pk and level number both come from the nested SlaEscalationVO; a null
            // nested VO throws NullPointerException and is reported as a system error.
            SlaEscalationLevels slaEscalationLevel = com.tcs.stest.alm.entity.SlaEscalationLevelsFactory.findBySlaRuleAndLevel(session, mailingOptionsVO.getSlaEscalationVO().getRulePk(), mailingOptionsVO.getSlaEscalationVO().getLevel());
            if (slaEscalationLevel != null) {
                throw new StestException(ALMApplicationProperties.SLA_LEVEL_ALREADY_EXISTS_MSG);
            }

            // Names are unique per rule as well, checked against the same rule pk.
            SlaEscalationLevels slaEscalationLevelName = com.tcs.stest.alm.entity.SlaEscalationLevelsFactory.findBySlaLevelNameAndRule(session, mailingOptionsVO.getSlaEscalationVO().getRulePk(), mailingOptionsVO.getSlaEscalationVO().getName());
            if (slaEscalationLevelName != null) {
                throw new StestException(ALMApplicationProperties.SLA_LEVEL_NAME_ALREADY_EXISTS_MSG);
            }

            String errorMessage = "";
            // For a new level the same number is passed both as the level being checked and as the
            // level to leave out, since no stored row with that number exists yet.
            String lowerLevelErrorMessage = this.getLowerLevelsFromCurrentLevel(session, mailingOptionsVO, mailingOptionsVO.getSlaEscalationVO().getLevel());
            if (!lowerLevelErrorMessage.isEmpty()) {
                // The message is the generic check text followed by the list of offending levels,
                // with $LevelName filled with the new level's name.
                errorMessage = ALMApplicationProperties.SLA_LEVEL_ESCALATIONTIME_CHECK + lowerLevelErrorMessage;
                errorMessage = errorMessage.replace("$LevelName", mailingOptionsVO.getSlaEscalationVO().getName());
                throw new StestException(errorMessage);
            }

            // Runs only after the lower-level check passed, so one message never names offenders
            // on both sides.
            String higherLevelErrorMessage = this.getHigherLevelsFromCurrentLevel(session, mailingOptionsVO, mailingOptionsVO.getSlaEscalationVO().getLevel());
            if (!higherLevelErrorMessage.isEmpty()) {
                errorMessage = ALMApplicationProperties.SLA_LEVEL_ESCALATIONTIME_CHECK + higherLevelErrorMessage;
                errorMessage = errorMessage.replace("$LevelName", mailingOptionsVO.getSlaEscalationVO().getName());
                throw new StestException(errorMessage);
            }

            // New levels always send mail, and the signature comes from GENERAL_SIGNATURE, so a
            // signature sent in the VO is ignored.
            mailingOptions.setSendMails("Y");
            // The user and role CSVs are stored exactly as given; handleFetechSlaLevels and
            // convertMailingOptionsEntityToVO read them back as pk CSVs.
            mailingOptions.setToUsersCSV(mailingOptionsVO.getToUsersCSV());
            mailingOptions.setCcUsersCSV(mailingOptionsVO.getCcUsersCSV());
            mailingOptions.setToRolesCSV(mailingOptionsVO.getToRolesCSV());
            mailingOptions.setCcRolesCSV(mailingOptionsVO.getCcRolesCSV());
            mailingOptions.setSubject(mailingOptionsVO.getSubject());
            mailingOptions.setSalutation(mailingOptionsVO.getSalutation());
            mailingOptions.setMsgBody(mailingOptionsVO.getMsgBody());
            mailingOptions.setSignature(ALMApplicationProperties.GENERAL_SIGNATURE);
            // Flushing writes the mailing options insert before the level row that refers to it is
            // saved.
            session.save(mailingOptions);
            session.flush();

            // The level is linked to its options here and to its rule below, so both must be ready
            // before this save.
            SlaEscalationLevels slaEscalationLevels = new SlaEscalationLevelsImpl();
            slaEscalationLevels.setLevel(mailingOptionsVO.getSlaEscalationVO().getLevel());
            slaEscalationLevels.setName(mailingOptionsVO.getSlaEscalationVO().getName());
            slaEscalationLevels.setColorCode(mailingOptionsVO.getSlaEscalationVO().getColorCode());
            slaEscalationLevels.setEscalationTime(mailingOptionsVO.getSlaEscalationVO().getEscalationTime());
            slaEscalationLevels.setMailingOptions(mailingOptions);

            SlaRule slaRule = SlaRuleFactory.findByPrimaryKey(session, mailingOptionsVO.getSlaEscalationVO().getRulePk());
            slaEscalationLevels.setSlaRule(slaRule);

            // 'N' marks an active level; deletion sets 'Y' and keeps the row.
            slaEscalationLevels.setDeleteFlag("N".charAt(0));
            session.save(slaEscalationLevels);
            session.flush();

            statusVO.setSuccessful(true);
            statusVO.setMessage("Level Saved SuccessFully");
        } catch (StestException e) {
            // Validation StestExceptions pass through unchanged so the caller can show their
            // message; anything else is wrapped as a system exception.
            LOGGER.debug("Error in SlaEscalationServiceBeanImpl->handleSaveSlaLevels "
                    + e);
            LOGGER.printStackTrace(e);
            throw e;
        } catch (Throwable th) {
            LOGGER.debug("Error in SlaEscalationServiceBeanImpl->handleSaveSlaLevels "
                    + th);
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument("SlaEscalationServiceBeanImpl",
                    "handleSaveSlaLevels");
        }

        return statusVO;
    }

    /**
     * Soft-deletes one level unless a pending escalation would target it. If a previous level
     * exists and any defect has it as its crossed level, that defect's job will cross this level
     * next, so deletion is refused. For a first level the tenant's Quartz jobs are scanned
     * instead, and a job for the same rule whose defect has not yet crossed this level also
     * refuses deletion. Otherwise defects that crossed this level lose that reference and the
     * level gets delete flag 'Y'.
     */
    @Override
    protected ALMStatusVO handleDeleteSlaLevel(Session session, TenantVO tenantVO, Long slaRuleLevelPK, Long projectId) throws StestException {
        LOGGER.debug("SlaEscalationServiceBeanImpl->handleDeleteSlaLevel");
        StestLogger.startMethodInstrument("SlaEscalationServiceBeanImpl",
                "handleDeleteSlaLevel");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {
            SlaEscalationLevels slaEscLevels = SlaEscalationLevelsFactory.findByPrimaryKey(session, slaRuleLevelPK);
            // The previous level is looked up from this level's rule pk and number; a null result
            // is taken to mean this is the rule's first level.
            SlaEscalationLevels previousLevel = SlaEscalationLevelsFactory.findPrevLevelBySlaRuleAndCurrentLevel(session, slaEscLevels.getSlaRule().getId(),
                    slaEscLevels.getLevel());

            // Reused in both branches for defect lists of different levels, so its contents depend
            // on the branch taken.
            List levelCrossedDefectList = null;
            if (previousLevel != null) {

                LOGGER.debug("Previous level available...");
                levelCrossedDefectList = com.tcs.stest.alm.entity.defect.DefectFactory.getDefectListByCrossedSlaLevelId(session, previousLevel.getId());

                // A non-empty list means some defect last crossed the previous level, so its next
                // trigger aims at this one.
                if (levelCrossedDefectList != null && !levelCrossedDefectList.isEmpty()) {
                    // previous level passed...
                    LOGGER.debug("Previous level crossed.so the next level is current level.Job already scheduled..Not allowed to delete the level");
                    throw new StestException(
                            ALMApplicationProperties.SLA_LEVEL_DONT_DELETE_MSG);

                } else {
                    LOGGER.debug("Current SLA level crossed and  completed (or) Only previous level is scheduled...So.There is no problem in deleting current level.");
                    levelCrossedDefectList = DefectFactory.getDefectListByCrossedSlaLevelId(session, slaEscLevels.getId());

                    // A List never equals the empty String, so this condition only rules out null;
                    // an empty list simply loops zero times.
                    if (levelCrossedDefectList != null && !"".equals(levelCrossedDefectList)) {
                        for (final Iterator defectListItr = levelCrossedDefectList.iterator(); defectListItr.hasNext();) {
                            Defect defect = (Defect) defectListItr.next();

                            defect.getDefectId();
                            // With its crossed level cleared, a defect's next run of
                            // handleExecuteSLAMailSchedule starts again from the rule's first
                            // level.
                            defect.setCrossedSlaEscLevel(null);
                            session.update(defect);
                            LOGGER.debug("CrossedSlaEscLevel set to null");
                        }
                    }

                    // set delete flag to yes

                    slaEscLevels.setDeleteFlag("Y".charAt(0));
                    session.update(slaEscLevels);
                    statusVO.setMessage("Levels Deleted Successfully");
                    statusVO.setSuccessful(true);
                    LOGGER.debug("Delete Flag set ");

                }

            } else {
                // No  previous level...No first Level crossed.
                LOGGER.debug("No previous level available ...Check whether job is there or not");

                // The scheduler name is the tenant's schema, so each tenant's jobs live in their
                // own Quartz scheduler; the same lookup recurs in the rule and execution handlers.
                String scheduleName = tenantVO.getSchema();

                // getScheduler with a name looks up an already-created scheduler rather than
                // configuring a new one.
                StdSchedulerFactory sf = new StdSchedulerFactory();
                Scheduler scheduler = sf.getScheduler(scheduleName);

                // Each job in SLA_JOB_GROUP stands for one defect's pending escalation;
                // handleExecuteSLAMailSchedule stores the rule's ruleId string under slaRuleId and
                // the defect id under entityId.
                for (JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals("SLA_JOB_GROUP"))) {
                    JobDetail job = scheduler.getJobDetail(jobKey);
                    Object slaRuleId = job.getJobDataMap().get("slaRuleId");
                    Object defectId = job.getJobDataMap().get("entityId");
                    // The job's entityId is turned into a String with + "", so a missing entry
                    // becomes the text "null".
                    Defect levelCrossedDefect = DefectFactory.getCrossedSlaDefect(session, slaEscLevels.getId(), defectId + "", projectId);
                    LOGGER.debug("levelCrossedDefect-->" + levelCrossedDefect);

                    // check the crossed defect exists or not

                    if (slaEscLevels.getSlaRule().getRuleId().equals(slaRuleId) && levelCrossedDefect == null) {
                        // same rule job is available

                        LOGGER.debug("Jobs already scheduled...Deletion is not allowed..");
                        // Reached when a job for this rule exists and its defect has not crossed
                        // this first level, meaning the level is still awaited.
                        throw new StestException(
                                ALMApplicationProperties.SLA_LEVEL_DONT_DELETE_MSG);

                    }

                }
                // Reached only when no job awaits this level; the cleanup below is the same as in
                // the previous-level branch.
                LOGGER.debug("No job is available for this Rule and Level...Next Step is deletion..");

                levelCrossedDefectList = DefectFactory.getDefectListByCrossedSlaLevelId(session, slaEscLevels.getId());
                if (levelCrossedDefectList != null && !"".equals(levelCrossedDefectList)) {
                    for (final Iterator defectListItr = levelCrossedDefectList.iterator(); defectListItr.hasNext();) {
                        Defect defect = (Defect) defectListItr.next();

                        defect.getDefectId();

                        defect.setCrossedSlaEscLevel(null);
                        session.update(defect);
                        LOGGER.debug("CrossedSlaEscLevel set to null");
                    }
                }

                // set delete flag to yes

                slaEscLevels.setDeleteFlag("Y".charAt(0));
                session.update(slaEscLevels);
                statusVO.setMessage("Levels Deleted Successfully");
                statusVO.setSuccessful(true);
                LOGGER.debug("Delete Flag set ");

            }

        } catch (StestException e) {
            LOGGER.debug("Error in SlaEscalationServiceBeanImpl->handleSaveSlaLevels "
                    + e);
            LOGGER.printStackTrace(e);
            throw e;
        } catch (Throwable th) {
            statusVO.setSuccessful(false);
            statusVO.setMessage("Levels Deletion Failed");
            LOGGER.debug("Error in SlaEscalationServiceBeanImpl->handleDeleteSlaLevel "
                    + th);
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument("SlaEscalationServiceBeanImpl",
                    "handleDeleteSlaLevel");
        }

        return statusVO;
    }

    /**
     * Deletes a rule without any refusal check. First every Quartz job in SLA_JOB_GROUP whose
     * slaRuleId equals the rule's ruleId is removed, so no escalation fires for it afterwards.
     * Then each level is soft-deleted after defects that refer to it as crossed or next level are
     * detached, and finally the rule itself gets delete flag 'Y'.
     */
    @Override
    protected ALMStatusVO handleDeleteSlaRule(Session session, TenantVO tenantVO, Long slaRulePK) throws StestException {
        LOGGER.debug("SlaEscalationServiceBeanImpl->handleDeleteSlaRule");
        StestLogger.startMethodInstrument("SlaEscalationServiceBeanImpl",
                "handleDeleteSlaRule");
        ALMStatusVO statusVO = new ALMStatusVO();

        try {

            // Loaded before the job scan because jobs are matched by the rule's readable ruleId,
            // not by its pk.
            SlaRule slaRule = SlaRuleFactory.findByPrimaryKey(session, slaRulePK);

            // Delete Job
            String scheduleName = tenantVO.getSchema();

            StdSchedulerFactory sf = new StdSchedulerFactory();
            Scheduler scheduler = sf.getScheduler(scheduleName);

            for (JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals("SLA_JOB_GROUP"))) {
                JobDetail job = scheduler.getJobDetail(jobKey);
                Object slaRuleId = job.getJobDataMap().get("slaRuleId");

                // The null check makes an unknown pk match no job; equals compares the rule's
                // ruleId String with the stored object.
                if (slaRule != null && slaRule.getRuleId().equals(slaRuleId)) {
                    // same rule job is available

                    LOGGER.debug("Job is there...Deleting the Job...");
                    // deleteJob returns false when the job no longer exists; that is only logged
                    // and the loop goes on.
                    Boolean isDeleted = scheduler.deleteJob(jobKey);
                    if (isDeleted) {
                        LOGGER.debug("Job deleted...");

                    } else {
                        LOGGER.debug("Unable to delete the job...");
                    }

                }
            }
            //Delete  all the Levels

            List slaLevelList = SlaEscalationLevelsFactory.getSlaLevelsByRuleId(session, slaRulePK);
            if ((slaLevelList != null) && !(slaLevelList.isEmpty())) {
                // Iterate the list and delete the levels
                for (final Iterator slaLevelListItr = slaLevelList.iterator(); slaLevelListItr.hasNext();) {

                    // Each level is handled on its own, so a defect referring to two levels of the
                    // rule is updated once per level.
                    SlaEscalationLevels slaEScLevels = (SlaEscalationLevels) slaLevelListItr.next();

                    //set cross level defect to null
                    List defectList = DefectFactory.getDefectListByCrossedOrNextSlaLevelId(session, slaEScLevels.getId());

                    // Both references are cleared so no defect keeps pointing at a deleted level,
                    // whether it already crossed it or was waiting for it.
                    if (defectList != null && !defectList.isEmpty()) {
                        for (final Iterator defectListItr = defectList.iterator(); defectListItr.hasNext();) {
                            Defect defect = (Defect) defectListItr.next();
                            defect.getDefectId();

                            defect.setCrossedSlaEscLevel(null);
                            defect.setNextSlaEscLevel(null);
                            session.update(defect);
                            LOGGER.debug("CrossedSlaEscLevel set to null");
                        }
                    }
                    // set delete flag to yes

                    slaEScLevels.setDeleteFlag("Y".charAt(0));
                    session.update(slaEScLevels);
                    LOGGER.debug("Delete Flag set in :levels");

                }
            }

            if (slaRule != null) {
                slaRule.setDeleteFlag("Y".charAt(0));
            }
            session.update(slaRule);
            LOGGER.debug("Delete Flag set in :Rule");
            statusVO.setMessage("Rule Deleted Successfully");
            statusVO.setSuccessful(true);

        } catch (StestException e) {
            LOGGER.debug("Error in SlaEscalationServiceBeanImpl->handleSaveSlaLevels "
                    + e);
            LOGGER.printStackTrace(e);
            throw e;
        } catch (Throwable th) {
            statusVO.setSuccessful(false);
            statusVO.setMessage("Rule Deletion Failed");
            LOGGER.debug("Error in SlaEscalationServiceBeanImpl->handleDeleteSlaRule "
                    + th);
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument("SlaEscalationServiceBeanImpl",
                    "handleDeleteSlaRule");

        }

        return statusVO;
    }

    /**
     * Lists the project's defect rules as VOs. Each rule's severity, priority, target status and
     * wait status collections become CSVs of domain value pks, the status becomes its pk, the
     * 'Y'/'N' escalation flag becomes a boolean, and the repeat interval in milliseconds becomes
     * HH:MM. Empty collections and a null interval leave the matching VO fields null. The list is
     * returned inside slaRuleList of a new VO.
     */
    @Override
    protected SlaEscalationVO handleFetchSlaRules(Session session, Long projectId) {
        LOGGER.debug("SlaEscalationServiceBeanImpl->handleGetDomainValuesForSlaEscalation");
        StestLogger.startMethodInstrument("SlaEscalationServiceBeanImpl",
                "handleGetDomainValuesForSlaEscalation");
        SlaEscalationVO slaEscalationVos = new SlaEscalationVO();

        try {
            // Only rules of the ENTITY_TYPE_DEFECT entity type are fetched; if findByDomainId
            // returns null, getId throws and becomes a system exception.
            DomainValues entityType = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DEFECT");
            List slaRuleList = SlaRuleFactory.getSlaRules(session, projectId, entityType.getId());

            Collection<SlaEscalationVO> slaRules = new ArrayList<SlaEscalationVO>();
            if ((slaRuleList != null) && !(slaRuleList.isEmpty())) {

                LOGGER.debug("slaRuleList::" + slaRuleList);

                // Iterate the list and create slaEscalationVO
                for (final Iterator slaRuleListItr = slaRuleList.iterator(); slaRuleListItr.hasNext();) {

                    // One VO per rule; optional fields are set only when the rule has values for
                    // them.
                    SlaEscalationVO slaEscalationVO = new SlaEscalationVO();
                    SlaRule slaRule = (SlaRule) slaRuleListItr.next();

                    LOGGER.debug(slaRule.getPriority());

                    Collection severityCollection = slaRule.getSeverity();
                    String severityPkCSV = null;

                    Collection priorityCollection = slaRule.getPriority();
                    String priorityPkCSV = null;

                    Collection targetStatusCollection = slaRule.getTargetStatus();
                    String targetStatusPkCSV = null;

                    Collection waitStatusCollection = slaRule.getWaitStatus();
                    String waitStatusPkCSV = null;

                    // Pk order in each CSV follows the iteration order of the collection the
                    // entity returns, with no comma before the first pk, for example "3,5".
                    if (severityCollection != null && !severityCollection.isEmpty()) {

                        for (final Iterator itr = severityCollection.iterator(); itr.hasNext();) {
                            DomainValues status = (DomainValues) itr.next();
                            if (severityPkCSV == null) {
                                severityPkCSV = status.getId().toString();
                            } else {
                                severityPkCSV = severityPkCSV + "," + status.getId().toString();
                            }
                        }
                        if (severityPkCSV != null) {
                            slaEscalationVO.setSeverity(severityPkCSV);
                        }
                    }

                    if (priorityCollection != null && !priorityCollection.isEmpty()) {
                        for (final Iterator itr = priorityCollection.iterator(); itr.hasNext();) {
                            DomainValues priority = (DomainValues) itr.next();
                            if (priorityPkCSV == null) {
                                priorityPkCSV = priority.getId().toString();
                            } else {
                                priorityPkCSV = priorityPkCSV + "," + priority.getId().toString();
                            }
                        }
                        if (priorityPkCSV != null) {
                            slaEscalationVO.setPriority(priorityPkCSV);
                        }
                    }
                    if (targetStatusCollection != null && !targetStatusCollection.isEmpty()) {
                        for (final Iterator itr = targetStatusCollection.iterator(); itr.hasNext();) {
                            DomainValues targetStatus = (DomainValues) itr.next();
                            if (targetStatusPkCSV == null) {
                                targetStatusPkCSV = targetStatus.getId().toString();
                            } else {
                                targetStatusPkCSV = targetStatusPkCSV + "," + targetStatus.getId().toString();
                            }

                        }
                        if (targetStatusPkCSV != null) {
                            slaEscalationVO.setTargetStatus(targetStatusPkCSV);
                        }
                    }

                    if (waitStatusCollection != null && !waitStatusCollection.isEmpty()) {
                        for (final Iterator itr = waitStatusCollection.iterator(); itr.hasNext();) {
                            DomainValues status = (DomainValues) itr.next();
                            if (waitStatusPkCSV == null) {
                                waitStatusPkCSV = status.getId().toString();
                            } else {
                                waitStatusPkCSV = waitStatusPkCSV + "," + status.getId().toString();
                            }

                        }
                        if (waitStatusPkCSV != null) {
                            slaEscalationVO.setWaitStatus(waitStatusPkCSV);
                        }

                    }

                    LOGGER.debug(slaRule.getSeverity());
                    LOGGER.debug(slaRule.getTargetStatus());
                    // Both identifiers are filled: ruleId is the readable one, and id is the pk
                    // whose presence makes handleSaveSlaRules update instead of create.
                    slaEscalationVO.setRuleId(slaRule.getRuleId());
                    slaEscalationVO.setId(slaRule.getId());
                    slaEscalationVO.setStatus(slaRule.getStatus().getId());

                    LOGGER.debug("EscalateToPrevLevelUsers " + slaRule.getEscalateToPrevLevelUsers());

                    // Any value other than the character 'Y', including null, becomes false.
                    boolean escalateToPrevLevelUsers = (slaRule.getEscalateToPrevLevelUsers() != null && slaRule.getEscalateToPrevLevelUsers().toString().equals("Y")) ? true : false;
                    slaEscalationVO.setEscalateToPrevLevelUsers(escalateToPrevLevelUsers);
                    LOGGER.debug("LastLevelRepeatInterval " + slaRule.getLastLevelRepeatInterval());

                    // Same conversion as getEscalationTime: 7200000 ms gives "02:00". A null
                    // interval leaves the field null, meaning the rule does not repeat after its
                    // last level.
                    if (slaRule.getLastLevelRepeatInterval() != null) {
                        long repeatInterval = slaRule.getLastLevelRepeatInterval().longValue();

                        // convert to second
                        long time = repeatInterval / 1000;
                        String seconds = Integer.toString((int) (time % 60));
                        String minutes = Integer.toString((int) ((time % 3600) / 60));
                        String hours = Integer.toString((int) (time / 3600));

                        LOGGER.debug("Before loop");
                        LOGGER.debug("seconds: " + seconds);
                        LOGGER.debug("hours: " + hours);
                        LOGGER.debug("minutes: " + minutes);
                        for (int i = 0; i < 2; i++) {
                            if (seconds.length() < 2) {
                                seconds = "0" + seconds;
                            }
                            if (minutes.length() < 2) {
                                minutes = "0" + minutes;
                            }
                            if (hours.length() < 2) {
                                hours = "0" + hours;
                            }
                        }
                        LOGGER.debug("After loop");
                        LOGGER.debug("seconds: " + seconds);
                        LOGGER.debug("hours: " + hours);
                        LOGGER.debug("minutes: " + minutes);
                        slaEscalationVO.setLastLevelRepeatInterval(hours + ":" + minutes);
                        LOGGER.debug("LastLevelRepeatInterval: " + slaEscalationVO.getLastLevelRepeatInterval());
                    }

                    slaRules.add(slaEscalationVO);

                }

            }
            slaEscalationVos.setSlaRuleList(slaRules);
        } catch (Throwable th) {
            LOGGER.debug("Error in SlaEscalationServiceBeanImpl->handleGetDomainValuesForSlaEscalation "
                    + th);
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument("SlaEscalationServiceBeanImpl",
                    "handleGetDomainValuesForSlaEscalation");

        }
        return slaEscalationVos;
    }

    /**
     * Saves each rule VO in the list: a null id creates a rule, any other id updates that rule.
     * Creation generates a ruleId, sets status, entity type and delete flag 'N', fills the
     * optional domain value sets, checks that no other rule shares the start status with any
     * priority and severity pair, then saves and flushes. Update requires severity and priority,
     * repeats the check while ignoring the rule itself, deletes the rule's Quartz jobs and
     * detaches defects from its levels. Rules are handled in list order, so earlier ones stay in
     * the session when a later one fails.
     */
    @Override
    protected ALMStatusVO handleSaveSlaRules(Session session, TenantVO tenantVO, SlaEscalationVO slaEscalationVO) throws StestException {

        LOGGER.debug("SlaEscalationServiceBeanImpl->handleGetDomainValuesForSlaEscalation");
        StestLogger.startMethodInstrument("SlaEscalationServiceBeanImpl",
                "handleGetDomainValuesForSlaEscalation");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {

            // A null or empty list does nothing, and success is still reported.
            List slaEscVOList = (List) slaEscalationVO.getSlaRuleList();
            if ((slaEscVOList != null) && !(slaEscVOList.isEmpty())) {

                // Iterate the list and save the Rules
                for (final Iterator slaEscVOListItr = slaEscVOList.iterator(); slaEscVOListItr.hasNext();) {

                    SlaEscalationVO slaEscVO = (SlaEscalationVO) slaEscVOListItr.next();

                    Long slaRulePK = slaEscVO.getId();
                    // The pk decides the path: a VO without one is always treated as a new rule.
                    if (slaRulePK == null) {
                        //Save/Insert/Create New rules(properties)
                        DomainValues entityType = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DEFECT");

                        LOGGER.debug("Saving Sla Rule...");
                        SlaRule slaRule = new SlaRuleImpl();
                        // ruleId is the readable identifier from the factory, distinct from the
                        // pk; Quartz job data stores this string, which is how jobs are matched to
                        // rules.
                        String ruleId = SlaRuleFactory.getSlaRuleId(session);
                        slaRule.setRuleId(ruleId);
                        DomainValues status = DomainValuesFactory.findByPrimaryKey(session, slaEscVO.getStatus());
                        slaRule.setStatus(status);
                        slaRule.setEntityType(entityType);
                        slaRule.setDeleteFlag("N".charAt(0));

                        List targetStatusList = new ArrayList();
                        List targetStatusPkList = new ArrayList();
                        // Only target status entries are filtered for blanks, so "3,,5" gives pks
                        // 3 and 5; in the severity, priority and wait status CSVs an empty entry
                        // makes new Long throw NumberFormatException.
                        if (slaEscVO.getTargetStatus() != null && !"".equals(slaEscVO.getTargetStatus().trim())) {
                            String targetStatusCsv = slaEscVO.getTargetStatus();
                            String[] targetStatusArray = targetStatusCsv.split(",");

                            for (int i = 0; i < targetStatusArray.length; i++) {
                                if (targetStatusArray[i] != null && !"".equals(targetStatusArray[i].trim())) {
                                    Long id = new Long(targetStatusArray[i].toString());
                                    targetStatusPkList.add(id);
                                }
                            }
                            targetStatusList = DomainValuesFactory.findDomainValuesByDomainValuesId(session, targetStatusPkList);
                            // An empty lookup result leaves the set unassigned rather than
                            // assigning an empty set.
                            if (targetStatusList.size() > 0) {
                                slaRule.setTargetStatus(new HashSet(targetStatusList));
                            }
                        }
                        List severityEntityList = new ArrayList();
                        // Not Mandatory
                        List severityPkList = new ArrayList();
                        if (slaEscVO.getSeverity() != null && !"".equals(slaEscVO.getSeverity().trim())) {
                            List<Long> severityIdList = new ArrayList<Long>();
                            String severityCsv = slaEscVO.getSeverity();
                            String[] severityArray = severityCsv.split(",");

                            for (int i = 0; i < severityArray.length; i++) {
                                Long id = new Long(severityArray[i].toString());
                                severityPkList.add(id);
                            }

                            severityEntityList = DomainValuesFactory.findDomainValuesByDomainValuesId(session, severityPkList);
                            if (severityEntityList.size() > 0) {
                                slaRule.setSeverity(new HashSet(severityEntityList));
                            }
                        }

                        List priorityEntityList = new ArrayList();
                        // Not Mandatory
                        List priorityPkList = new ArrayList();
                        if (slaEscVO.getPriority() != null && !"".equals(slaEscVO.getPriority().trim())) {
                            String priorityCsv = slaEscVO.getPriority();
                            String[] priorityArray = priorityCsv.split(",");

                            for (int i = 0; i < priorityArray.length; i++) {
                                Long id = new Long(priorityArray[i].toString());
                                priorityPkList.add(id);
                            }
                            priorityEntityList = DomainValuesFactory.findDomainValuesByDomainValuesId(session, priorityPkList);
                            if (priorityEntityList.size() > 0) {
                                slaRule.setPriority(new HashSet(priorityEntityList));
                            }
                        }

                        List waitStatusEntityList = new ArrayList();
                        // Not Mandatory
                        List waitStatusPkList = new ArrayList();
                        if (slaEscVO.getWaitStatus() != null && !"".equals(slaEscVO.getWaitStatus().trim())) {
                            String waitStatusCsv = slaEscVO.getWaitStatus();
                            String[] waitStatusArray = waitStatusCsv.split(",");

                            for (int i = 0; i < waitStatusArray.length; i++) {
                                Long id = new Long(waitStatusArray[i].toString());
                                waitStatusPkList.add(id);
                            }
                            waitStatusEntityList = DomainValuesFactory.findDomainValuesByDomainValuesId(session, waitStatusPkList);
                            if (waitStatusEntityList.size() > 0) {
                                slaRule.setWaitStatus(new HashSet(waitStatusEntityList));
                            }
                        }

                        // Validation
                        for (Iterator priorityItr = priorityPkList.iterator(); priorityItr.hasNext();) {
                            // Every priority and severity pair is checked against existing rules
                            // with the same start status and entity type: priorities [1, 2] with
                            // severity [7] mean the lookups (1, 7) and (2, 7). The first match
                            // throws, with the status, priority and severity names and the other
                            // rule's ruleId filled into the message. On creation, an empty
                            // priority or severity list forms no pair, so nothing is checked.
                            Long priorityPk = (Long) priorityItr.next();

                            for (Iterator severityItr = severityPkList.iterator(); severityItr.hasNext();) {

                                Long severityPk = (Long) severityItr.next();
                                SlaRule oldSlaRule = SlaRuleFactory.findByDomainValues(session, status.getId(), priorityPk, severityPk, entityType.getId());
                                if (oldSlaRule != null) {

                                    DomainValues oldPriority = DomainValuesFactory.findByPrimaryKey(session, priorityPk);
                                    DomainValues oldSeverity = DomainValuesFactory.findByPrimaryKey(session, severityPk);

                                    //formating error message
                                    String errormsg = ALMApplicationProperties.SLA_COMBINATION_EXIST;
                                    errormsg = errormsg.replace("$startStatus", status.getDomainValue());
                                    errormsg = errormsg.replace("$priority", oldPriority.getDomainValue());
                                    errormsg = errormsg.replace("$severity", oldSeverity.getDomainValue());

                                    errormsg = errormsg.replace("$slaRuleID", oldSlaRule.getRuleId());

                                    throw new StestException(errormsg);

                                }
                            }
                        }

                        // The VO's boolean is stored as the character 'Y' or 'N', the form
                        // handleFetchSlaRules reads back.
                        Character escToPrevLevUser = 'N';
                        if (slaEscVO.getEscalateToPrevLevelUsers()) {
                            escToPrevLevUser = 'Y';
                        }
                        LOGGER.debug("Saving Sla Rule... escToPrevLevUser " + escToPrevLevUser);

                        slaRule.setEscalateToPrevLevelUsers(escToPrevLevUser);
                        // "HH:MM" becomes milliseconds: "01:30" gives (1 × 3600 + 30 × 60) × 1000
                        // = 5400000. A value without a colon throws
                        // ArrayIndexOutOfBoundsException, and any third part is ignored.
                        if (slaEscVO.getLastLevelRepeatInterval() != null && !"".equals(slaEscVO.getLastLevelRepeatInterval().trim())) {
                            String lastLevelRepeatIntervalStr[] = slaEscVO.getLastLevelRepeatInterval().split(":");
                            Long lastLevelRepeatInterval = ((new Long(lastLevelRepeatIntervalStr[0]).longValue() * 3600) + (new Long(lastLevelRepeatIntervalStr[1]).longValue() * 60)) * 1000;
                            LOGGER.debug("Saving Sla Rule... lastLevelRepeatInterval " + lastLevelRepeatInterval);
                            slaRule.setLastLevelRepeatInterval(lastLevelRepeatInterval);
                        }

                        // The flush issues the insert at once, so the generated pk is available
                        // for the log line and for levels defined next.
                        session.save(slaRule);
                        session.flush();
                        LOGGER.debug("slaRule::" + slaRule.getId());

                        // Only the create path sets this message, asking the user to define
                        // levels; the update path leaves the message empty.
                        statusVO.setMessage(ALMApplicationProperties.DEFINE_SLA_LEVEL_FOR_RULE);

                    } else {
                        // update existing Rule based on slaRulePK(primary key)
                        DomainValues entityType = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DEFECT");
                        // The stored rule is reloaded and changed in place; its ruleId and entity
                        // type are kept.
                        SlaRule slaRule = SlaRuleFactory.findByPrimaryKey(session, slaRulePK);

                        LOGGER.debug("Updating Sla Rule...");
                        DomainValues status = DomainValuesFactory.findByPrimaryKey(session, slaEscVO.getStatus());
                        // The start status is replaced outright, while each domain value set below
                        // is replaced only when its CSV resolves to at least one value.
                        if (slaRule != null) {
                            slaRule.setStatus(status);
                        }
                        LOGGER.debug("target status --" + slaEscVO.getTargetStatus());

                        List targetStatusList = new ArrayList();
                        List targetStatusPkList = new ArrayList();
                        if (slaEscVO.getTargetStatus() != null && !"".equals(slaEscVO.getTargetStatus().trim())) {
                            String targetStatusCsv[] = slaEscVO.getTargetStatus().split(",");
                            for (int i = 0; i < targetStatusCsv.length; i++) {
                                if (targetStatusCsv[i] != null && !"".equals(targetStatusCsv[i].trim())) {
                                    Long targetPK = new Long(targetStatusCsv[i]);
                                    targetStatusPkList.add(targetPK);
                                }
                            }

                            targetStatusList = DomainValuesFactory.findDomainValuesByDomainValuesId(session, targetStatusPkList);
                            if (targetStatusList.size() > 0) {
                                slaRule.setTargetStatus(new HashSet(targetStatusList));
                            }
                        }

                        //Mandatory severity 
                        List severityList = new ArrayList();
                        List severityPkList = new ArrayList();
                        // Unlike creation, an update requires both severity and priority, so the
                        // pair check below always has at least one pair to test.
                        if (slaEscVO.getSeverity() == null || "".equals(slaEscVO.getSeverity().trim())) {
                            throw new StestException("Severity cannot be null");
                        }
                        String severityCsv[] = slaEscVO.getSeverity().split(",");
                        for (int i = 0; i < severityCsv.length; i++) {
                            Long severityPK = new Long(severityCsv[i]);
                            severityPkList.add(severityPK);
                        }
                        severityList = DomainValuesFactory.findDomainValuesByDomainValuesId(session, severityPkList);
                        if (severityList.size() > 0) {
                            if (slaRule != null) {
                                slaRule.setSeverity(new HashSet(severityList));
                            }
                        }

                        //Mandatory  priority
                        List priorityList = new ArrayList();
                        List priorityPkList = new ArrayList();
                        if (slaEscVO.getPriority() == null || "".equals(slaEscVO.getPriority().trim())) {
                            throw new StestException("Priority cannot be null");
                        }
                        String priorityCsv[] = slaEscVO.getPriority().split(",");
                        for (int i = 0; i < priorityCsv.length; i++) {
                            Long priorityPK = new Long(priorityCsv[i]);
                            priorityPkList.add(priorityPK);
                        }

                        priorityList = DomainValuesFactory.findDomainValuesByDomainValuesId(session, priorityPkList);
                        if (priorityList.size() > 0) {
                            slaRule.setPriority(new HashSet(priorityList));
                        }

                        List waitStatusEntityList = new ArrayList();
                        // Not Mandatory
                        List waitStatusPkList = new ArrayList();

                        if (slaEscVO.getWaitStatus() != null && !"".equals(slaEscVO.getWaitStatus().trim())) {
                            String waitStatusCsv = slaEscVO.getWaitStatus();
                            String[] waitStatusArray = waitStatusCsv.split(",");

                            for (int i = 0; i < waitStatusArray.length; i++) {
                                Long id = new Long(waitStatusArray[i].toString());
                                waitStatusPkList.add(id);
                            }
                            waitStatusEntityList = DomainValuesFactory.findDomainValuesByDomainValuesId(session, waitStatusPkList);
                            if (waitStatusEntityList.size() > 0) {
                                if (slaRule != null) {
                                    slaRule.setWaitStatus(new HashSet(waitStatusEntityList));
                                }
                            }
                        }

                        // Validation
                        for (Iterator priorityItr = priorityPkList.iterator(); priorityItr.hasNext();) {
                            Long priorityPk = (Long) priorityItr.next();

                            for (Iterator severityItr = severityPkList.iterator(); severityItr.hasNext();) {

                                Long severityPk = (Long) severityItr.next();
                                SlaRule oldSlaRule = SlaRuleFactory.findByDomainValues(session, status.getId(), priorityPk, severityPk, entityType.getId());
                                // A match whose pk equals the rule being updated is the rule
                                // itself, so re-saving unchanged values reports no conflict.
                                if (oldSlaRule != null && !slaRulePK.equals(oldSlaRule.getId())) {

                                    DomainValues oldPriority = DomainValuesFactory.findByPrimaryKey(session, priorityPk);
                                    DomainValues oldSeverity = DomainValuesFactory.findByPrimaryKey(session, severityPk);

                                    //formating error message
                                    String errormsg = ALMApplicationProperties.SLA_COMBINATION_EXIST;
                                    errormsg = errormsg.replace("$startStatus", status.getDomainValue());
                                    errormsg = errormsg.replace("$priority", oldPriority.getDomainValue());
                                    errormsg = errormsg.replace("$severity", oldSeverity.getDomainValue());

                                    errormsg = errormsg.replace("$slaRuleID", oldSlaRule.getRuleId());

                                    throw new StestException(errormsg);

                                }
                            }
                        }

                        Character escToPrevLevUser = 'N';
                        if (slaEscVO.getEscalateToPrevLevelUsers()) {
                            escToPrevLevUser = 'Y';
                        }
                        LOGGER.debug("Saving Sla Rule... escToPrevLevUser " + escToPrevLevUser);

                        if (slaRule != null) {
                            slaRule.setEscalateToPrevLevelUsers(escToPrevLevUser);
                        }

                        // Delete Job
                        String scheduleName = tenantVO.getSchema();

                        // Jobs are removed on every update, even when only the mail flag or repeat
                        // interval changed.
                        StdSchedulerFactory sf = new StdSchedulerFactory();
                        Scheduler scheduler = sf.getScheduler(scheduleName);

                        // Here the stored slaRuleId goes through String.valueOf before comparing,
                        // so only its text form matters.
                        for (JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals("SLA_JOB_GROUP"))) {
                            JobDetail job = scheduler.getJobDetail(jobKey);
                            Object slaRuleId = job.getJobDataMap().get("slaRuleId");

                            if (slaRule != null && slaRule.getRuleId().equals(String.valueOf(slaRuleId))) {
                                // same rule job is available

                                LOGGER.debug("Job is there...Deleting the Job...");
                                Boolean isDeleted = scheduler.deleteJob(jobKey);
                                if (isDeleted) {
                                    LOGGER.debug("Job deleted...");

                                } else {
                                    LOGGER.debug("Unable to delete the job...");
                                }

                            }
                        }
                        // clear the crossed and next SLA levels of the defects under this rule

                        List slaEscLevelList = SlaEscalationLevelsFactory.getSlaLevelsByRuleId(session, slaEscVO.getId());
                        // After this loop no defect keeps a crossed or next level of this rule,
                        // and the jobs deleted above are not recreated here, so those defects
                        // escalate again only once a new job is scheduled for them.
                        if ((slaEscLevelList != null) && !(slaEscLevelList.isEmpty())) {

                            for (final Iterator slaEscLevelListItr = slaEscLevelList.iterator(); slaEscLevelListItr.hasNext();) {

                                SlaEscalationLevels slaEscLevels = (SlaEscalationLevels) slaEscLevelListItr.next();

                                //set crossed level defect to null
                                List levelCrossedDefectList = DefectFactory.getDefectListByCrossedOrNextSlaLevelId(session, slaEscLevels.getId());
                                // As in level deletion, comparing a List with "" only rules out
                                // null.
                                if (levelCrossedDefectList != null && !"".equals(levelCrossedDefectList)) {
                                    for (final Iterator defectListItr = levelCrossedDefectList.iterator(); defectListItr.hasNext();) {
                                        Defect defect = (Defect) defectListItr.next();

                                        defect.getDefectId();

                                        defect.setCrossedSlaEscLevel(null);
                                        defect.setNextSlaEscLevel(null);
                                        session.update(defect);
                                        LOGGER.debug("CrossedSlaEscLevel set to null");
                                    }
                                }

                            }
                        }

                        LOGGER.debug("slaEscVO.getLastLevelRepeatInterval() " + slaEscVO.getLastLevelRepeatInterval());
                        // Three cases: null keeps the stored interval, blank clears it so the last
                        // level is not repeated, and "HH:MM" is converted as in the create path.
                        if (slaEscVO.getLastLevelRepeatInterval() != null) {

                            if (!"".equals(slaEscVO.getLastLevelRepeatInterval().trim())) {
                                String lastLevelRepeatIntervalStr[] = slaEscVO.getLastLevelRepeatInterval().split(":");
                                Long lastLevelRepeatInterval = ((new Long(lastLevelRepeatIntervalStr[0]).longValue() * 3600) + (new Long(lastLevelRepeatIntervalStr[1]).longValue() * 60)) * 1000;
                                LOGGER.debug("Saving Sla Rule... lastLevelRepeatInterval " + lastLevelRepeatInterval);
                                slaRule.setLastLevelRepeatInterval(lastLevelRepeatInterval);
                            } else {
                                slaRule.setLastLevelRepeatInterval(null);
                            }

                        }

                        // No flush follows, so the update reaches the database when the session is
                        // next flushed or committed.
                        session.saveOrUpdate(slaRule);
                    }
                }

            }
            // Success is reported for the whole list; a failure on any rule throws instead.
            statusVO.setSuccessful(true);
        } catch (StestException e) {
            LOGGER.debug("Error in SlaEscalationServiceBeanImpl->handleGetDomainValuesForSlaEscalation "
                    + e);
            LOGGER.printStackTrace(e);
            throw e;
        } catch (Throwable th) {
            statusVO.setSuccessful(false);
            LOGGER.debug("Error in SlaEscalationServiceBeanImpl->handleGetDomainValuesForSlaEscalation "
                    + th);
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument("SlaEscalationServiceBeanImpl",
                    "handleGetDomainValuesForSlaEscalation");

        }
        LOGGER.debug("message " + statusVO.getMessage());
        return statusVO;
    }

    /**
     * Returns the project's defect statuses, severities and priorities as a map keyed
     * Defect_Status, Defect_Severity and Defect_Priority. Each value is a list of two-element
     * lists built from the rows returned for categories DEF_STATUS, DEF_SEVERITY and DEF_PRIORITY.
     * A category with no rows is left out of the map rather than mapped to an empty list.
     */
    @Override
    protected Map handleGetDomainValuesForSlaEscalation(Session session,
            Long projectId) {
        LOGGER.debug("SlaEscalationServiceBeanImpl->handleGetDomainValuesForSlaEscalation");
        StestLogger.startMethodInstrument("SlaEscalationServiceBeanImpl",
                "handleGetDomainValuesForSlaEscalation");
        Map<String, List<List<Object>>> domainValuesMap = new HashMap<String, List<List<Object>>>();

        try {
            List statusList = DomainValuesFactory.findAllDomainIdsAndValuesByCategoryIdAndProjectId(session,
                    "DEF_STATUS", projectId);

            // Extract Domain Ids and Values based on projectID
            if ((statusList != null) && !(statusList.isEmpty())) {
                // status list
                ArrayList<List<Object>> statusReturnList = new ArrayList<List<Object>>();
                for (final Iterator statusListIterator = statusList.iterator(); statusListIterator.hasNext();) {
                    // Assigning the domain id and value array to statusReturnList

                    Object[] domainValueDetails = (Object[]) statusListIterator.next();
                    // Only the first two columns of each row are copied, in order; each row must
                    // be an Object array, otherwise the cast throws.
                    ArrayList<Object> statusArray = new ArrayList<Object>();

                    // Adding into statusArray

                    statusArray.add(domainValueDetails[0]);
                    statusArray.add(domainValueDetails[1]);

                    //Adding to statusReturnList
                    statusReturnList.add(statusArray);
                }
                // The key is added only after the loop, so a category either appears complete or
                // not at all.
                domainValuesMap.put("Defect_Status", statusReturnList);
            }
            // Extract Domain Ids and Values based on projectID
            List severityList = DomainValuesFactory.findAllDomainIdsAndValuesByCategoryIdAndProjectId(session,
                    "DEF_SEVERITY", projectId);
            if ((severityList != null) && !(severityList.isEmpty())) {
                // severity list
                ArrayList<List<Object>> severityReturnList = new ArrayList<List<Object>>();
                for (final Iterator severityListIterator = severityList.iterator(); severityListIterator.hasNext();) {

                    Object[] domainValueDetails = (Object[]) severityListIterator.next();

                    ArrayList<Object> severityArray = new ArrayList<Object>();

                    // Assigning the domain value array to severity return list

                    severityArray.add(domainValueDetails[0]);
                    severityArray.add(domainValueDetails[1]);

                    //Adding to severity list
                    severityReturnList.add(severityArray);

                }
                domainValuesMap.put("Defect_Severity", severityReturnList);

            }
            // Extract Domain Ids and Values based on projectID
            List priorityList = DomainValuesFactory.findAllDomainIdsAndValuesByCategoryIdAndProjectId(session,
                    "DEF_PRIORITY", projectId);
            if ((priorityList != null) && !(priorityList.isEmpty())) {
                // priority list
                ArrayList<List<Object>> priorityReturnList = new ArrayList<List<Object>>();

                for (final Iterator priorityListIterator = priorityList.iterator(); priorityListIterator.hasNext();) {

                    Object[] domainValueDetails = (Object[]) priorityListIterator.next();
                    ArrayList<Object> priorityArray = new ArrayList<Object>();

                    //Assigning the domain id and value to priority array
                    priorityArray.add(domainValueDetails[0]);
                    priorityArray.add(domainValueDetails[1]);
                    //Adding to priority list
                    priorityReturnList.add(priorityArray);
                }
                domainValuesMap.put("Defect_Priority", priorityReturnList);

            }

        } catch (Throwable th) {
            LOGGER.debug("Error in SlaEscalationServiceBeanImpl->handleGetDomainValuesForSlaEscalation "
                    + th);
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument("SlaEscalationServiceBeanImpl",
                    "handleGetDomainValuesForSlaEscalation");

        }
        // return the map
        return domainValuesMap;
    }

    /**
     * Updates an existing level found by levelPk, throwing when none exists. The number and name
     * uniqueness checks run only when the value actually changes, so re-saving a level unchanged
     * does not collide with itself. The order checks pass the stored level number as the level to
     * leave out, so the level is not compared with its own old time. The mailing options are
     * rewritten in place, without touching the send flag, and the level fields follow.
     */
    @Override
    protected ALMStatusVO handleUpdateSlalevels(Session session,
            MailingOptionsVO mailingOptionsVO) throws StestException {
        LOGGER.debug("SlaEscalationServiceBeanImpl->handleUpdateSlalevels");
        StestLogger.startMethodInstrument("SlaEscalationServiceBeanImpl",
                "handleUpdateSlalevels");
        ALMStatusVO statusVO = new ALMStatusVO();

        try {
            // The level is found by pk alone; the rule pk in the VO is not used for this lookup.
            SlaEscalationLevels slaEscLevel = SlaEscalationLevelsFactory.findByPrimaryKey(session, mailingOptionsVO.getSlaEscalationVO().getLevelPk());
            if (slaEscLevel == null) {
                throw new StestException("Unable to update... No Levels Found... ");
            }
            // The options are reloaded by the id the level already references, so the same row is
            // updated instead of a new one being created.
            MailingOptions mailingOptions = MailingOptionsFactory.findByPrimaryKey(session, slaEscLevel.getMailingOptions().getId());

            // validate if updated level and name already exists

            if (mailingOptionsVO.getSlaEscalationVO().getLevel() != null && !"".equals(mailingOptionsVO.getSlaEscalationVO().getLevel())
                    && !slaEscLevel.getLevel().equals(mailingOptionsVO.getSlaEscalationVO().getLevel())) {
                // Reached when the requested number is not null and differs from the stored one;
                // the comparison with the empty String above never matches a number, so it never
                // skips the check.
                SlaEscalationLevels slaEscalationLevel = com.tcs.stest.alm.entity.SlaEscalationLevelsFactory.findBySlaRuleAndLevel(session, slaEscLevel.getSlaRule().getId(), mailingOptionsVO.getSlaEscalationVO().getLevel());
                if (slaEscalationLevel != null) {
                    throw new StestException(ALMApplicationProperties.SLA_LEVEL_ALREADY_EXISTS_MSG);
                }
            }
            if (mailingOptionsVO.getSlaEscalationVO().getName() != null && !"".equals(mailingOptionsVO.getSlaEscalationVO().getName())
                    && !slaEscLevel.getName().equals(mailingOptionsVO.getSlaEscalationVO().getName())) {
                SlaEscalationLevels slaEscalationLevelName = com.tcs.stest.alm.entity.SlaEscalationLevelsFactory.findBySlaLevelNameAndRule(session, slaEscLevel.getSlaRule().getId(), mailingOptionsVO.getSlaEscalationVO().getName());
                if (slaEscalationLevelName != null) {
                    throw new StestException(ALMApplicationProperties.SLA_LEVEL_NAME_ALREADY_EXISTS_MSG);
                }

            }

            String errorMessage = "";

            // The rule pk is taken from the stored level and written into the caller's VO, so the
            // order checks use the level's real rule whatever the client sent.
            mailingOptionsVO.getSlaEscalationVO().setRulePk(slaEscLevel.getSlaRule().getId());
            // get lower levels which is  greater than current escalation time
            String lowerLevelErrorMessage = this.getLowerLevelsFromCurrentLevel(session, mailingOptionsVO, slaEscLevel.getLevel());

            //get higher levels which is less than current escalation time

            String higherLevelErrorMessage = this.getHigherLevelsFromCurrentLevel(session, mailingOptionsVO, slaEscLevel.getLevel());

            // check the lower level(fetched above) error message and  create return the message if lower level excluding current level(removed) escalation time is greater than current level

            if (!lowerLevelErrorMessage.isEmpty()) {
                errorMessage = ALMApplicationProperties.SLA_LEVEL_ESCALATIONTIME_CHECK + lowerLevelErrorMessage;
                errorMessage = errorMessage.replace("$LevelName", mailingOptionsVO.getSlaEscalationVO().getName());

                throw new StestException(errorMessage);
            }

            // check the higher level(fetched from top) error message and  create return the message if higher level excluding current level(removed) escalation time is lower than current level

            if (!higherLevelErrorMessage.isEmpty()) {
                errorMessage = ALMApplicationProperties.SLA_LEVEL_ESCALATIONTIME_CHECK + higherLevelErrorMessage;
                errorMessage = errorMessage.replace("$LevelName", mailingOptionsVO.getSlaEscalationVO().getName());
                throw new StestException(errorMessage);
            }

            // The existing send flag is kept; only recipients, texts and the signature are
            // replaced.
            mailingOptions.setToUsersCSV(mailingOptionsVO.getToUsersCSV());
            mailingOptions.setCcUsersCSV(mailingOptionsVO.getCcUsersCSV());
            mailingOptions.setToRolesCSV(mailingOptionsVO.getToRolesCSV());
            mailingOptions.setCcRolesCSV(mailingOptionsVO.getCcRolesCSV());
            mailingOptions.setSubject(mailingOptionsVO.getSubject());
            mailingOptions.setSalutation(mailingOptionsVO.getSalutation());
            mailingOptions.setMsgBody(mailingOptionsVO.getMsgBody());
            mailingOptions.setSignature(ALMApplicationProperties.GENERAL_SIGNATURE);
            session.update(mailingOptions);

            // Defects reference the level row, not its number, so renumbering carries their
            // crossed and next references along with the row.
            slaEscLevel.setLevel(mailingOptionsVO.getSlaEscalationVO().getLevel());
            slaEscLevel.setName(mailingOptionsVO.getSlaEscalationVO().getName());
            slaEscLevel.setColorCode(mailingOptionsVO.getSlaEscalationVO().getColorCode());
            slaEscLevel.setEscalationTime(mailingOptionsVO.getSlaEscalationVO().getEscalationTime());
            slaEscLevel.setMailingOptions(mailingOptions);

            session.update(slaEscLevel);

            statusVO.setSuccessful(true);
            LOGGER.debug("Updated SucessFully");
            statusVO.setMessage("Level Updated SuccessFully");
        } catch (StestException e) {
            LOGGER.debug("Error in SlaEscalationServiceBeanImpl->handleUpdateSlalevels "
                    + e);
            LOGGER.printStackTrace(e);
            throw e;
        } catch (Throwable th) {
            LOGGER.debug("Error in SlaEscalationServiceBeanImpl->handleUpdateSlalevels "
                    + th);
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument("SlaEscalationServiceBeanImpl",
                    "handleUpdateSlalevels");

        }

        // return the statusVO..Indicates  level updated successfully...
        return statusVO;
    }

    /**
     * Runs one escalation step for one defect, taking the values that the jobs it schedules carry
     * in their data map. It picks the level being crossed, the first level if none was crossed yet
     * or else the one after the crossed level, and records it on the defect. Recipients are
     * gathered and filtered, notifications saved, mail queued and a history row written. Finally
     * it schedules the defect's next job, either for the next level or, after the last level, as a
     * repeating trigger when the rule has a repeat interval.
     */
    @Override
    protected ALMStatusVO handleExecuteSLAMailSchedule(Session session, TenantVO tenantVO, String entityId, Long projectId, Long slaRulePk) {
        StestLogger.startMethodInstrument(getClass().getName(), "handleExecuteSLAMailSchedule");
        try {
            ALMStatusVO statusVO = new ALMStatusVO();
            // The defect is looked up by its readable defect id within the project, not by pk.
            Defect defect = DefectFactory.findByDefId(session, entityId, projectId);
            // A missing or deleted defect returns an unsuccessful status without an exception and
            // without scheduling, which ends the chain of jobs for it.
            if (defect == null || defect.getDeleteFlag()) {
                statusVO.setSuccessful(false);
                return statusVO;
            }
            // The defect pk names both the job and the trigger, so each defect has at most one SLA
            // job.
            Long entityPk = defect.getId();

            SlaRule slaRule = SlaRuleFactory.findByPrimaryKey(session, slaRulePk);
            if (slaRule == null) {
                // Thrown inside the try, so it reaches the caller wrapped in StestSystemException.
                throw new IllegalStateException("Some SLA Level for rule has been scheduled but rule no longer exists");
            }

            SlaEscalationLevels prevSlaEscLevel = defect.getCrossedSlaEscLevel();
            SlaEscalationLevels currentSlaEscLevel = null;
            if (prevSlaEscLevel == null) {
                LOGGER.debug("prevSlaLevel -> null");
                currentSlaEscLevel = SlaEscalationLevelsFactory.findFirstLevelBySlaRule(session, slaRule.getId());
            } else {
                LOGGER.debug("prevSlaLevel -> " + prevSlaEscLevel.getLevel());
                currentSlaEscLevel = SlaEscalationLevelsFactory.findNextLevelBySlaRuleAndCurrentLevel(session, slaRule.getId(), prevSlaEscLevel.getLevel());
            }

            // Example: with level 2 crossed and a level 3 defined, level 3 becomes the crossed
            // level and the next-level reference is cleared until the rescheduling below sets it
            // again.
            if (currentSlaEscLevel != null) {
                defect.setCrossedSlaEscLevel(currentSlaEscLevel);
                defect.setNextSlaEscLevel(null);
                session.save(defect);
                session.flush();
            } else if (slaRule.getLastLevelRepeatInterval() == null) {
                throw new IllegalStateException("SLA Level has been scheduled and crossed but level no longer exists");
            } else {
                // Past the last level with a repeat interval, the last crossed level is mailed
                // again. If no level was ever crossed on this path either, currentSlaEscLevel
                // stays null and getLevel throws.
                currentSlaEscLevel = prevSlaEscLevel;
            }

            int currentSlaLevel = currentSlaEscLevel.getLevel();
            LOGGER.debug("currentSlaLevel -> " + currentSlaLevel);

            MailingOptions mailingOptions = currentSlaEscLevel.getMailingOptions();

            DefectServiceBeanImpl defservice = new DefectServiceBeanImpl();
            SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();

            //Building Map for template replacements..
            Map attMap = defservice.getAttMapForMail(session, projectId, entityId, null);

            // The map from the defect service is extended with level-specific entries; keys keep
            // their leading $, matching the tokens formTemplateMessage finds in subjects and
            // bodies.
            attMap.put("$Level", String.valueOf(currentSlaLevel));
            attMap.put("$LevelName", currentSlaEscLevel.getName());
            Collection targetStatusCollection = slaRule.getTargetStatus();
            String targetStatusCSV = null;
            if (targetStatusCollection != null && !targetStatusCollection.isEmpty()) {
                for (final Iterator itr = targetStatusCollection.iterator(); itr.hasNext();) {
                    DomainValues targetStatus = (DomainValues) itr.next();
                    if (targetStatusCSV == null) {
                        targetStatusCSV = targetStatus.getDomainValue();
                    } else {
                        targetStatusCSV = targetStatusCSV + "," + targetStatus.getDomainValue();
                    }
                }
            }

            if (targetStatusCSV == null) {
                // A rule without target statuses shows " -" instead of an empty value.
                targetStatusCSV = " -";
            }

            attMap.put("$TargetStatus", targetStatusCSV);

            String ownerStr = "";
            HashSet<String> currentOwnerSet = new HashSet<String>();
            // A defect with one owner shows "Name (userId)" and puts that id in currentOwnerSet.
            // Without an owner, the roles of its current workflow step stand in: their names
            // become the owner text, and all project users of those roles fill the set. With
            // neither owner nor step, the owner text stays empty and the set stays empty.
            if (defect.getCurrentOwner() != null) {
                ownerStr = defect.getCurrentOwner().getName() + " (" + defect.getCurrentOwner().getUserId() + ")";
                LOGGER.debug("Current Owner String: " + ownerStr);
                currentOwnerSet.add(defect.getCurrentOwner().getUserId());
                LOGGER.debug(":@CC Current Owner User Ids: " + currentOwnerSet);
            } else {
                String roleNamesCSV = "";
                String roleIdsCSV = "";
                TransactionStep transactionStep = defect.getTransactionStep();
                if (transactionStep != null) {
                    Collection roles = defect.getTransactionStep().getRole();

                    Role role;
                    int count = 0;
                    for (Iterator iterator = roles.iterator(); iterator.hasNext();) {
                        role = (Role) iterator.next();
                        if (role != null) {
                            // count tracks non-null roles only, so a comma precedes every name
                            // after the first one written.
                            roleNamesCSV += ((count > 0) ? ("," + role.getName()) : role.getName());
                            roleIdsCSV += ((count > 0) ? ("," + role.getId()) : role.getId());
                            count++;
                        }
                    }
                    ownerStr = roleNamesCSV;
                    LOGGER.debug("Current Owner Roles String: " + ownerStr);

                    // users of the owner roles are put in CC
                    Collection appUserList = AppUserFactory.getUsersByRoleCSV(session, roleIdsCSV, projectId);
                    // Users found through the owner roles are collected as login ids; the same ids
                    // are filtered and copied further down.
                    if (appUserList != null) {
                        AppUser user;
                        for (Iterator iterator = appUserList.iterator(); iterator.hasNext();) {
                            user = (AppUser) iterator.next();
                            currentOwnerSet.add(user.getUserId());
                        }
                    }

                    LOGGER.debug(":@CC Current Owner User Ids: " + currentOwnerSet);

                }
            }

            LOGGER.debug(":@1currentOwnerSet : " + currentOwnerSet);
            attMap.put("$Owner", ownerStr);

            // Hours and minutes of the level's cumulative escalation time: 5400000 ms gives "1
            // hour(s)30 minute(s)", with no space between the parts; 45 minutes gives "45
            // minute(s)", and anything under a minute gives an empty string.
            long time = currentSlaEscLevel.getEscalationTime() / 1000;
            int minutes = (int) ((time % 3600) / 60);
            int hours = (int) (time / 3600);
            LOGGER.debug("hours: " + hours);
            LOGGER.debug("minutes: " + minutes);

            String timeStr = "";
            if (hours > 0) {
                timeStr += hours + " hour(s)";
            }
            if (minutes > 0) {
                timeStr += minutes + " minute(s)";
            }
            attMap.put("$Time", timeStr);

            //Project name for the mail template
            attMap.put("$projectName", defect.getProject().getName());

            // The converted VO wraps salutation and body in the mail template prefix and suffix
            // and carries login ids instead of user pks; role CSVs stay as role pks.
            MailingOptionsVO mailingOptionsVO = convertMailingOptionsEntityToVO(session, mailingOptions);

            mailingOptionsVO.setProjectId(projectId);

            LOGGER.debug("CC Users before appending current owner: " + mailingOptionsVO.getCcUsersCSV());
            mailingOptionsVO.setCcUsersCSV(mailingOptionsVO.getCcUsersCSV());

            LOGGER.debug("prevSlaEscLevel: " + prevSlaEscLevel + " slaRule.getEscalateToPrevLevelUsers() " + slaRule.getEscalateToPrevLevelUsers());

            // Only when a level was crossed before this run and the rule's flag is 'Y' are earlier
            // levels' recipients copied: their To and CC users join the CC users as login ids, and
            // their To and CC roles join the CC roles as role pks. The CSVs are concatenated
            // without removing repeats; saveSLANotification later collects users into a set.
            if (prevSlaEscLevel != null
                    && slaRule.getEscalateToPrevLevelUsers() != null
                    && slaRule.getEscalateToPrevLevelUsers().toString().equals("Y")) {
                List prevLevelUsersAndRolesList = SlaEscalationLevelsFactory.findPrevLevelUsersAndRoles(session, slaRule.getId(), currentSlaEscLevel.getLevel());
                if (prevLevelUsersAndRolesList != null && !prevLevelUsersAndRolesList.isEmpty()) {
                    // Append the recipients of the previous levels to CC
                    for (final Iterator prevLevUsersItr = prevLevelUsersAndRolesList.iterator(); prevLevUsersItr.hasNext();) {
                        Object[] prevLevUsersValues = (Object[]) prevLevUsersItr.next();
                        LOGGER.debug("prev level  " + prevLevUsersValues[0].toString());
                        // Per the variable names, columns 1 to 4 of each row hold the previous
                        // level's To users, To roles, CC users and CC roles; column 0 is only
                        // logged.
                        String toUsersCSV = prevLevUsersValues[1] != null ? prevLevUsersValues[1].toString() : null;
                        String toRolesCSV = prevLevUsersValues[2] != null ? prevLevUsersValues[2].toString() : null;
                        String ccUsersCSV = prevLevUsersValues[3] != null ? prevLevUsersValues[3].toString() : null;
                        String ccRolesCSV = prevLevUsersValues[4] != null ? prevLevUsersValues[4].toString() : null;

                        LOGGER.debug("prev level toUsersCSV " + toUsersCSV + " toRolesCSV " + toRolesCSV + " ccUsersCSV " + ccUsersCSV + " ccRolesCSV " + ccRolesCSV);
                        LOGGER.debug("current level mailingOptionsVO toUsersCSV " + mailingOptionsVO.getToUsersCSV() + " toRolesCSV " + mailingOptionsVO.getToRolesCSV() + " ccUsersCSV " + mailingOptionsVO.getCcUsersCSV() + " ccRolesCSV " + mailingOptionsVO.getCcRolesCSV());

                        if (toUsersCSV != null) {
                            Collection toUserList = AppUserFactory.getUsersByUserPkCSV(session, toUsersCSV);
                            String toUserIdCSV = "";
                            if (toUserList != null) {
                                for (final Iterator iterator = toUserList.iterator(); iterator.hasNext();) {
                                    AppUser user = (AppUser) iterator.next();
                                    toUserIdCSV += ((!toUserIdCSV.equals("")) ? ("," + user.getUserId()) : user.getUserId());
                                }
                            }
                            LOGGER.debug("toUserIdCSV " + toUserIdCSV);
                            String mailingCcUsersCSV = mailingOptionsVO.getCcUsersCSV();
                            LOGGER.debug("mailingCcUsersCSV before appending prev level toUsersCSV " + mailingCcUsersCSV);
                            // An empty existing CC list is replaced rather than appended to,
                            // avoiding a leading comma: "u0" with "u1,u2" gives "u0,u1,u2", while
                            // "" gives "u1,u2". An empty toUserIdCSV can leave an empty entry such
                            // as "u0,,b", which saveSLANotification skips.
                            mailingCcUsersCSV = mailingCcUsersCSV != null && !mailingCcUsersCSV.trim().equals("") ? mailingCcUsersCSV + "," + toUserIdCSV : toUserIdCSV;
                            LOGGER.debug("mailingCcUsersCSV after appending prev level toUsersCSV " + mailingCcUsersCSV);

                            mailingOptionsVO.setCcUsersCSV(mailingCcUsersCSV);
                        }
                        if (ccUsersCSV != null) {
                            Collection toUserList = AppUserFactory.getUsersByUserPkCSV(session, ccUsersCSV);
                            String ccUserIdCSV = "";
                            if (toUserList != null) {
                                for (final Iterator iterator = toUserList.iterator(); iterator.hasNext();) {
                                    AppUser ccUser = (AppUser) iterator.next();
                                    ccUserIdCSV += ((!ccUserIdCSV.equals("")) ? ("," + ccUser.getUserId()) : ccUser.getUserId());
                                }
                            }
                            LOGGER.debug("ccUserIdCSV " + ccUserIdCSV);
                            String mailingCcUsersCSV = mailingOptionsVO.getCcUsersCSV();
                            LOGGER.debug("mailingCcUsersCSV before appending prev level ccUsersCSV " + mailingCcUsersCSV);
                            mailingCcUsersCSV = mailingCcUsersCSV != null && !mailingCcUsersCSV.trim().equals("") ? mailingCcUsersCSV + "," + ccUserIdCSV : ccUserIdCSV;
                            LOGGER.debug("mailingCcUsersCSV after appending prev level ccUsersCSV " + mailingCcUsersCSV);

                            mailingOptionsVO.setCcUsersCSV(mailingCcUsersCSV);
                        }

                        if (toRolesCSV != null) {
                            String mailingCcRolesCSV = mailingOptionsVO.getCcRolesCSV();
                            LOGGER.debug("mailingCcUsersCSV before appending prev level toRolesCSV " + mailingCcRolesCSV);
                            mailingCcRolesCSV = mailingCcRolesCSV != null && !mailingCcRolesCSV.trim().equals("") ? mailingCcRolesCSV + "," + toRolesCSV : toRolesCSV;
                            LOGGER.debug("mailingCcUsersCSV after appending prev level toRolesCSV " + mailingCcRolesCSV);

                            mailingOptionsVO.setCcRolesCSV(mailingCcRolesCSV);
                        }
                        if (ccRolesCSV != null) {
                            String mailingCcRolesCSV = mailingOptionsVO.getCcRolesCSV();
                            LOGGER.debug("mailingCcUsersCSV before appending prev level ccRolesCSV " + mailingCcRolesCSV);
                            mailingCcRolesCSV = mailingCcRolesCSV != null && !mailingCcRolesCSV.trim().equals("") ? mailingCcRolesCSV + "," + ccRolesCSV : ccRolesCSV;
                            LOGGER.debug("mailingCcUsersCSV after appending prev level ccRolesCSV " + mailingCcRolesCSV);

                            mailingOptionsVO.setCcRolesCSV(mailingCcRolesCSV);
                        }
                        LOGGER.debug("current level mailingOptionsVO after appending prev level users ccUsersCSV " + mailingOptionsVO.getCcUsersCSV() + " ccRolesCSV " + mailingOptionsVO.getCcRolesCSV());

                    }

                }
            }

            // The role pks of the To and CC lists are joined into one CSV so their users can be
            // fetched in one query for filtering.
            String allRolesCsv = null;
            //To Roles
            if (mailingOptionsVO.getToRolesCSV() != null && !mailingOptionsVO.getToRolesCSV().trim().isEmpty()) {
                allRolesCsv = mailingOptionsVO.getToRolesCSV();
            }
            //CC Roles
            if (mailingOptionsVO.getCcRolesCSV() != null && !mailingOptionsVO.getCcRolesCSV().trim().isEmpty()) {
                allRolesCsv = (allRolesCsv != null ? (allRolesCsv + "," + mailingOptionsVO.getCcRolesCSV()) : mailingOptionsVO.getCcRolesCSV());
            }
            // LinkedHashSet keeps the first-seen order of login ids and drops repeats, so each
            // user is filtered once.
            LinkedHashSet<String> usersSet = new LinkedHashSet<String>();
            Collection users = null;
            if (allRolesCsv != null) {
                users = AppUserFactory.getUsersByRoleCSV(session, allRolesCsv, projectId);
            }
            AppUser user;
            if (users != null) {
                for (final Iterator iterator = users.iterator(); iterator.hasNext();) {
                    user = (AppUser) iterator.next();
                    usersSet.add(user.getUserId());
                }
            }
            //Users of the owner roles (if the owner is not a single user).
            if (defect.getCurrentOwner() == null) {
                // Users of the owner roles are filtered too; a single named owner is not, and is
                // always copied.
                usersSet.addAll(currentOwnerSet);
            }

            /** For Mail Filtering ***/
            HashMap groupFilterDetails[] = new HashMap[3];
            // An array of three null entries is handed to every workflow filter call below.
            WorkflowServiceBeanImpl workflowService = new WorkflowServiceBeanImpl();
            SearchParamsVO searchParamsVO = workflowService.createSearchParamVO(session, projectId, defect.getDefectId(), "ENTITY_TYPE_DEFECT");
            ArrayList<InboxVO> searchResults = null;
            String userId = null;
            HashSet<String> mailNotGettingUsers = new HashSet<String>();
            // For each candidate the defect is searched in that user's inbox with the workflow
            // filters; an empty result adds the user to mailNotGettingUsers. saveSLANotification
            // consults this set when it expands roles into users, and the set also travels on the
            // VO to mail queuing.
            for (final Iterator<String> usersSetIterator = usersSet.iterator(); usersSetIterator.hasNext();) {
                userId = usersSetIterator.next();
                searchParamsVO.setUserId(userId);
                searchResults = new ArrayList<InboxVO>();
                workflowService.getCustomFieldsAndFilterForEntityType(session, searchResults, searchParamsVO, "ENTITY_TYPE_DEFECT", searchParamsVO.getEntityTypeDomainValue(), usersSet, groupFilterDetails, false);

                LOGGER.debug(":@searchResults size : " + searchResults.size());
                if (!searchResults.isEmpty()) {
                    LOGGER.debug(":@" + userId + "_gets_mail_and_notification....");
                } else {
                    LOGGER.debug(":@" + userId + "_doesn't_get_mail_and_notification....");
                    mailNotGettingUsers.add(userId);
                }
            }
            // Only users who reached the candidate set through roles or role ownership can appear
            // here; explicitly listed users are never tested.
            mailingOptionsVO.setSkipUsersFromMail(mailNotGettingUsers);
            /** For Mail Filtering ***/
            LOGGER.debug(":@mailNotGettingUsers : " + mailNotGettingUsers + "    :@usersSet : " + usersSet);
            String ccCurrentOwnerStr = null;
            // A single owner is copied regardless of filtering; for role owners only those who
            // passed the filter stay in the CC list.
            if (defect.getCurrentOwner() != null) {
                ccCurrentOwnerStr = StestUtilities.convertToCSV(currentOwnerSet);
            } else {
                LOGGER.debug(":@2currentOwnerSet : " + currentOwnerSet);
                currentOwnerSet.removeAll(mailNotGettingUsers);
                LOGGER.debug(":@3currentOwnerSet : " + currentOwnerSet);
                ccCurrentOwnerStr = StestUtilities.convertToCSV(currentOwnerSet);
            }
            LOGGER.debug(":@ccCurrentOwnerStr : " + ccCurrentOwnerStr);
            // The priority CC users are notified even when the configured lists do not name them.
            mailingOptionsVO.setPriorityCCUserCsv(ccCurrentOwnerStr);//saveSLANotification(..) uses the same functionality for getting the CC User Ids.
            // Notifications are saved before the suffix is added to the body; their text comes
            // from SLA_NOTIFICATION_MSG_BODY, not from the mail body.
            saveSLANotification(session, mailingOptionsVO, projectId, attMap);
            String additionalMessage = ALMApplicationProperties.SLA_MAIL_TEMPLATE_MSG_BODY_SUFFIX;
            additionalMessage = additionalMessage.replace("$projectName", defect.getProject().getName());
            LOGGER.debug("additionalMessage!@#$--" + additionalMessage);

            // Only the queued mail gets the suffix, with the project name filled in.
            mailingOptionsVO.setMsgBody(mailingOptionsVO.getMsgBody() + additionalMessage);
            // Mail is queued with the same attMap as the notifications, so both use the same token
            // values.
            sharedService.handleSaveInMailBatchjobqueue(session, attMap, mailingOptionsVO);
            LOGGER.debug("mail queued for sla level" + currentSlaLevel);

            // Written after the crossed level was updated, so the history records the level just
            // reached; in the repeat case the crossed level is unchanged and the same level is
            // recorded again.
            saveInSlaHistory(session, defect);

            // Scheduling happens only after mail and history, so a failure in those steps leaves
            // no new job.
            String scheduleName = tenantVO.getSchema();
            StdSchedulerFactory sf = new StdSchedulerFactory();
            Scheduler quartzScheduler = sf.getScheduler(scheduleName);

            //Start ReSchedule - Get next level

            int totalNoOfLevels = SlaEscalationLevelsFactory.findMaxLevelForSlaRule(session, slaRule.getId());
            LOGGER.debug("totalNoOfLevels defined: " + totalNoOfLevels);

            // A next level must exist and not be above the highest level number of the rule for
            // another single-firing job to be scheduled.
            SlaEscalationLevels nextSlaEscLevel = SlaEscalationLevelsFactory.findNextLevelBySlaRuleAndCurrentLevel(session, slaRule.getId(), currentSlaLevel);
            if (nextSlaEscLevel != null && nextSlaEscLevel.getLevel() <= totalNoOfLevels) {
                int nextSlaLevel = nextSlaEscLevel.getLevel();

                LOGGER.debug("Re-scheduling for sla level" + nextSlaLevel);

                //Schedule the Job and trigger for this entity
                JobDetail job = quartzScheduler.getJobDetail(JobKey.jobKey(ALMApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX + entityPk, "SLA_JOB_GROUP"));

                // An existing job under the same key is deleted first, because Quartz refuses to
                // store a second job under a key already in use.
                if (job != null) {
                    LOGGER.debug("*************Job already exists. Deleting it***********");
                    quartzScheduler.deleteJob(JobKey.jobKey(ALMApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX + entityPk,
                            "SLA_JOB_GROUP"));
                }

                // The job key is the configured prefix plus the defect pk; requestRecovery asks
                // Quartz to run the job again if the scheduler stops while it is executing.
                JobDetail jd = JobBuilder.newJob(SLAMailBatch.class).withIdentity(ALMApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX + entityPk, "SLA_JOB_GROUP").requestRecovery().build();

                //Schedule the trigger after the time left until the next level

                long newStartTime = calcSLATriggerTimeBasedOnCalendar(session, tenantVO, projectId, (nextSlaEscLevel.getEscalationTime() - currentSlaEscLevel.getEscalationTime()));
                // Escalation times are cumulative, so the delay is their difference: level 2 at 4
                // hours and level 3 at 6 hours give 2 hours of working time, which the calendar
                // helper turns into a wall-clock instant.
                Date newTimeToTrigger = new Date(newStartTime);
                LOGGER.debug("newTimeToTrigger: " + newTimeToTrigger);
                // The trigger has no repeat schedule, so it fires once at that instant.
                SimpleTrigger st = (SimpleTrigger) TriggerBuilder.newTrigger().withIdentity(ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX + entityPk, "SLA_JOB_GROUP").startAt(newTimeToTrigger).forJob(jd).build();

                //Set the JobDataMap
                jd.getJobDataMap().put("entityId", entityId);
                // The data map is filled before scheduleJob stores the job, so the next run
                // receives the same defect, project, rule and tenant.
                jd.getJobDataMap().put("projectId", projectId);
                jd.getJobDataMap().put("slaRuleId", slaRule.getRuleId());
                jd.getJobDataMap().put("slaRulePk", slaRule.getId());
                jd.getJobDataMap().put("tenantVO", tenantVO);

                // Job and trigger are stored together, so the job never exists without its
                // trigger.
                quartzScheduler.scheduleJob(jd, st);

                // The next-level reference records which level the scheduled job will cross;
                // handleDeleteSlaRule and rule updates clear it together with the job.
                defect.setNextSlaEscLevel(nextSlaEscLevel);
                session.save(defect);
                session.flush();
            } else {
                LOGGER.debug("All Levels Completed");
                LOGGER.debug("slaRule.getLastLevelRepeatInterval()  " + slaRule.getLastLevelRepeatInterval());
                // With no further level and no repeat interval, no job is scheduled and the
                // defect's escalation ends here.
                if (slaRule.getLastLevelRepeatInterval() != null) {
                    JobDetail job = quartzScheduler.getJobDetail(JobKey.jobKey(ALMApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX + entityPk, "SLA_JOB_GROUP"));

                    if (job != null) {
                        LOGGER.debug("*************Job already exists. Deleting it***********");
                        quartzScheduler.deleteJob(JobKey.jobKey(ALMApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX + entityPk,
                                "SLA_JOB_GROUP"));
                    }

                    //Schedule the Job and trigger for this entity
                    JobDetail jd = JobBuilder.newJob(SLAMailBatch.class).withIdentity(ALMApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX + entityPk, "SLA_JOB_GROUP").requestRecovery().build();

                    //Schedule the trigger after the last level repeat interval
                    long newStartTime = calcSLATriggerTimeBasedOnCalendar(session, tenantVO, projectId, slaRule.getLastLevelRepeatInterval());
                    // Only the first firing is placed on the working calendar; after that the
                    // trigger repeats forever every interval of plain elapsed milliseconds, until
                    // a rule update or deletion removes the job.
                    Date newTimeToTrigger = new Date(newStartTime);
                    LOGGER.debug("creating triggers with repeat time  " + slaRule.getLastLevelRepeatInterval() + " newTimeToTrigger " + newTimeToTrigger);

                    // create triggers and job
                    SimpleTrigger st = TriggerBuilder.newTrigger().withIdentity(ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX + entityPk, "SLA_JOB_GROUP").startAt(newTimeToTrigger).forJob(jd).withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds((int) slaRule.getLastLevelRepeatInterval().longValue()).repeatForever()).build();

                    //Set the JobDataMap
                    jd.getJobDataMap().put("entityId", entityId);
                    jd.getJobDataMap().put("projectId", projectId);
                    jd.getJobDataMap().put("slaRuleId", slaRule.getRuleId());
                    jd.getJobDataMap().put("slaRulePk", slaRule.getId());
                    jd.getJobDataMap().put("tenantVO", tenantVO);

                    quartzScheduler.scheduleJob(jd, st);
                    LOGGER.debug("SLA_JOB Scheduled");
                }
            }
            //End ReSchedule - Get next level

            statusVO.setSuccessful(true);
            return statusVO;
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(getClass().getName(), "handleExecuteSLAMailSchedule");
        }
    }

    /**
     * Writes one history row per escalation with the defect, its crossed level at this moment, the
     * current time and the owner: the owning user, or else the comma-separated role names of the
     * current workflow step. With neither owner nor step both owner fields stay unset. The row is
     * flushed at once.
     */
    private void saveInSlaHistory(Session session, Defect defect) {
        StestLogger.startMethodInstrument(getClass().getName(), "saveInSlaHistory");
        SlaHistory slaHistory = new SlaHistoryImpl();
        slaHistory.setDefect(defect);
        slaHistory.setCrossedSlaEscLevel(defect.getCrossedSlaEscLevel());
        // The time is taken when the row is written, not when the trigger was scheduled to fire.
        slaHistory.setCrossedTime(new Timestamp(System.currentTimeMillis()));
        if (defect.getCurrentOwner() != null) {
            LOGGER.debug("Current Owner: " + defect.getCurrentOwner().getName());
            slaHistory.setDefectOwner(defect.getCurrentOwner());
        } else {
            String roleNamesCSV = "";

            TransactionStep transactionStep = defect.getTransactionStep();
            if (transactionStep != null) {
                Collection roles = defect.getTransactionStep().getRole();

                Role role;
                int count = 0;
                for (Iterator iterator = roles.iterator(); iterator.hasNext();) {
                    role = (Role) iterator.next();
                    if (role != null) {
                        roleNamesCSV += ((count > 0) ? ("," + role.getName()) : role.getName());
                        count++;
                    }
                }

                LOGGER.debug("Current Owner Roles: " + roleNamesCSV);
                slaHistory.setDefectOwnerRoles(roleNamesCSV);
            }
        }

        // Flushing here writes the row before scheduling starts in the caller.
        session.save(slaHistory);
        session.flush();
        StestLogger.endMethodInstrument(getClass().getName(), "saveInSlaHistory");
    }

    /**
     * Creates one notification per recipient. Recipients are collected into a set from the users
     * of the To and CC roles, minus filtered users, then the priority CC users, To users and CC
     * users looked up by login id. Each notification gets the subject and the SLA notification
     * text with $ tokens filled from attMap, plus the project, the SLA notification type, the
     * current time and a sender looked up once before the loop.
     */
    private void saveSLANotification(Session session, MailingOptionsVO mailingOptionsVO, Long projectId, Map attMap) {
        HashSet<Role> roles = new HashSet<Role>();
        HashSet<AppUser> users = new HashSet<AppUser>();

        // to roles
        if ((mailingOptionsVO.getToRolesCSV() != null) && (!mailingOptionsVO.getToRolesCSV().isEmpty())) {
            // Role entries must be numeric pks; a non-numeric entry throws NumberFormatException.
            String[] roleIds = mailingOptionsVO.getToRolesCSV().split(",");
            if ((roleIds != null) && (roleIds.length > 0)) {
                for (int x = 0; x < roleIds.length; x++) {
                    Role toRoles = RoleFactory.findByPrimaryKey(session, new Long(roleIds[x]));
                    roles.add(toRoles);
                }
            }
        }
        // cc roles
        if ((mailingOptionsVO.getCcRolesCSV() != null) && (!mailingOptionsVO.getCcRolesCSV().isEmpty())) {
            String[] roleIds = mailingOptionsVO.getCcRolesCSV().split(",");
            if (roleIds != null && roleIds.length > 0) {
                for (int x = 0; x < roleIds.length; x++) {
                    Role ccRoles = RoleFactory.findByPrimaryKey(session, new Long(roleIds[x]));
                    roles.add(ccRoles);
                }
            }
        }
        // Roles are expanded through each role's own users, not filtered by project as in the
        // candidate query of the caller.
        if (roles != null && !roles.isEmpty()) {
            /** For Mail Filtering ***/
            Role role;
            HashSet<String> skipUsersFromMail = mailingOptionsVO.getSkipUsersFromMail();
            for (Iterator roleIterator = roles.iterator(); roleIterator.hasNext();) {
                role = (Role) roleIterator.next();
                Collection appUserList = role.getAppuser();
                if (appUserList != null && !appUserList.isEmpty()) {
                    AppUser role2user;
                    for (Iterator role2appIterator = appUserList.iterator(); role2appIterator.hasNext();) {
                        role2user = (AppUser) role2appIterator.next();
                        // The skip set only trims users reached through roles; explicitly listed
                        // To, CC and priority users are always added.
                        if (users != null && (skipUsersFromMail == null || !skipUsersFromMail.contains(role2user.getUserId()))) {
                            users.add(role2user);
                        }
                        /** For Mail Filtering ***/
                    }
                }
            }
        }

        // cc priority users
        LOGGER.debug(":@mailingOptionsVO.getPriorityCCUserCsv() : " + mailingOptionsVO.getPriorityCCUserCsv());
        if ((mailingOptionsVO.getPriorityCCUserCsv() != null) && (!mailingOptionsVO.getPriorityCCUserCsv().trim().isEmpty())) {
            // The CSV is trimmed as a whole and blank entries are skipped; an id for which
            // findByUserId returns null is left out.
            String[] userIds = mailingOptionsVO.getPriorityCCUserCsv().trim().split(",");
            if (userIds != null && userIds.length > 0) {
                for (int x = 0; x < userIds.length; x++) {
                    if (userIds[x] != null && !userIds[x].trim().isEmpty()) {
                        AppUser ccPriorityAppUser = AppUserFactory.findByUserId(session, userIds[x]);
                        if (ccPriorityAppUser != null && users != null) {
                            users.add(ccPriorityAppUser);
                        }
                    }
                }
            }
        }

        // to users
        LOGGER.debug("mailingOptionsVO.getToUsersCSV()::" + mailingOptionsVO.getToUsersCSV());
        if ((mailingOptionsVO.getToUsersCSV() != null) && (!mailingOptionsVO.getToUsersCSV().isEmpty())) {
            String[] userIds = mailingOptionsVO.getToUsersCSV().split(",");
            if (userIds != null && userIds.length > 0) {
                for (int x = 0; x < userIds.length; x++) {
                    // At this point To users hold login ids, converted from pks by
                    // convertMailingOptionsEntityToVO, so they are resolved with findByUserId.
                    AppUser toAppUser = AppUserFactory.findByUserId(session, userIds[x]);
                    StestUtilities.throwErrorIfNull(users, "users");
                    users.add(toAppUser);
                }
            }
        }

        // cc users
        LOGGER.debug("mailingOptionsVO.getCcUsersCSV()::" + mailingOptionsVO.getCcUsersCSV());
        if ((mailingOptionsVO.getCcUsersCSV() != null) && (!mailingOptionsVO.getCcUsersCSV().isEmpty())) {
            String[] userIds = mailingOptionsVO.getCcUsersCSV().split(",");
            if (userIds != null && userIds.length > 0) {
                for (int x = 0; x < userIds.length; x++) {
                    LOGGER.debug("userIds->" + userIds[x]);
                    // Empty entries can come from concatenated CC lists, for example "u0,,b", and
                    // are skipped.
                    if (!userIds[x].equals("")) {
                        AppUser ccAppUser = AppUserFactory.findByUserId(session, userIds[x]);
                        StestUtilities.throwErrorIfNull(users, "users");
                        users.add(ccAppUser);
                    }
                }
            }
        }
        //to show the cc users
        LOGGER.debug("CC users -->" + users.size());
        LOGGER.debug("total users -->" + users.size());

        // The sender, project and notification type are resolved once and shared by all
        // notifications.
        AppUser sentBy = AppUserFactory.findByUserId(session, "0");
        Project project = ProjectFactory.findByPrimaryKey(session, projectId);
        DomainValues type = DomainValuesFactory.findByDomainId(session, "NOTIFI-TYPE-SLA");

        if (users != null && !users.isEmpty()) {
            for (final Iterator userIterator = users.iterator(); userIterator.hasNext();) {
                AppUser sentTo = (AppUser) userIterator.next();
                LOGGER.debug("sentTo -->" + sentTo);
                Notification notification = new NotificationImpl();
                String subject = mailingOptionsVO.getSubject();
                if (subject != null && !"".equalsIgnoreCase(subject.trim())) {
                    // Templating runs only when the text contains a $; tokens missing from attMap
                    // become empty strings.
                    if (subject.contains("$")) {
                        subject = formTemplateMessage(subject, attMap, "[$][a-zA-Z0-9]+");
                    }
                }
                // The notification text is the fixed SLA body, not the level's configured message
                // body.
                String message = ALMApplicationProperties.SLA_NOTIFICATION_MSG_BODY;
                if (message != null && !"".equalsIgnoreCase(message.trim())) {
                    if (message.contains("$")) {
                        message = formTemplateMessage(message, attMap, "[$][a-zA-Z0-9]+");
                    }
                }
                notification.setText(message);
                notification.setDeleteFlag("N");
                notification.setSentOn(new java.sql.Timestamp(new Date().getTime()));
                notification.setSentTo(sentTo);
                notification.setSentBy(sentBy);
                notification.setProject(project);
                notification.setSubject(subject);
                notification.setType(type);
                // Each notification is flushed as soon as it is saved.
                session.save(notification);
                session.flush();
                LOGGER.debug("SLA Notification saved..");
            }
        }

    }

    /**
     * Prepares stored mailing options for sending: salutation and body are wrapped in the mail
     * template prefix and suffix, user pk CSVs become login-id CSVs, and role CSVs stay as role
     * pks. Subject and signature are copied unchanged; the send flag and ids are not copied.
     */
    private MailingOptionsVO convertMailingOptionsEntityToVO(Session session, MailingOptions mailingOptions) {
        MailingOptionsVO mailingOptionsVO = new MailingOptionsVO();

        //Wrap the mail text with the template prefix and suffix.
        mailingOptionsVO.setSalutation(ALMApplicationProperties.MAIL_TEMPLATE_PREFIX + mailingOptions.getSalutation() + ALMApplicationProperties.MAIL_TEMPLATE_SUFFIX);

        mailingOptionsVO.setSubject(mailingOptions.getSubject());
        // The body additionally starts with "<BR/>" so it begins on a new line after the
        // salutation in HTML mail.
        mailingOptionsVO.setMsgBody("<BR/>" + ALMApplicationProperties.MAIL_TEMPLATE_PREFIX + mailingOptions.getMsgBody() + ALMApplicationProperties.MAIL_TEMPLATE_SUFFIX);
        mailingOptionsVO.setSignature(mailingOptions.getSignature());

        //Convert the user pk CSV fields to user ids.

        mailingOptionsVO.setToUsersCSV(getUserNameCsvByUserPkCsv(session, mailingOptions.getToUsersCSV(), "userName"));
        mailingOptionsVO.setToRolesCSV(mailingOptions.getToRolesCSV());
        mailingOptionsVO.setCcUsersCSV(getUserNameCsvByUserPkCsv(session, mailingOptions.getCcUsersCSV(), "userName"));
        mailingOptionsVO.setCcRolesCSV(mailingOptions.getCcRolesCSV());

        return mailingOptionsVO;
    }

    /**
     * Replaces every $token in message with its value from hashValues, or with an empty string
     * when the key is missing. The lookahead stops a shorter token from matching inside a longer
     * one: with $Level as "2" and $LevelName as "Gold", "L $Level $LevelName" becomes "L 2 Gold".
     * Values pass through quoteReplacement, so a $ or backslash in them is inserted literally.
     */
    private String formTemplateMessage(String message, Map hashValues, String regex) {

        //Replace templates
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(message);

        // The matcher scans the original text even though message is reassigned, so a token that
        // appears twice is found twice; the second replacement finds nothing left to change.
        while (m.find()) {
            String pattern = m.group() != null ? m.group().trim() : m.group();
            String value = (String) hashValues.get(pattern);

            // Prefixing the token with a backslash in the replacement pattern makes its $ a
            // literal dollar; the rest of the token is letters and digits by the regex, so it
            // needs no escaping.
            if (value == null) {
                value = "";
            }

            //Escape the \ before $
            message = message.replaceAll("\\" + pattern + "(?![a-zA-Z0-9])", Matcher.quoteReplacement(value));
        }
        return message;
    }

    /**
     * Returns an empty string when nothing is reported, or else the lower-levels check text with
     * $LevelsName filled by the offending level names, for example "L1, L2". Which levels count as
     * offending is decided by getLowerLevelsByEscaltionTime from the rule pk, the new escalation
     * time, the new level number and previousLevel, the number to leave out.
     */
    private String getLowerLevelsFromCurrentLevel(Session session,
            MailingOptionsVO mailingOptionsVO, int previousLevel) {
        String lowerLevelErrorMessage = "";
        // get lower levels which is  greater than current escalation time

        List slaEscLowerLevelList = com.tcs.stest.alm.entity.SlaEscalationLevelsFactory.getLowerLevelsByEscaltionTime(session, mailingOptionsVO.getSlaEscalationVO().getRulePk(),
                mailingOptionsVO.getSlaEscalationVO().getEscalationTime(), mailingOptionsVO.getSlaEscalationVO().getLevel(), previousLevel);

        // create the message if a lower level excluding current level(removed) has an escalation time greater than current level

        if (slaEscLowerLevelList != null && !slaEscLowerLevelList.isEmpty()) {
            String levelsName = "";
            for (final Iterator listIterator = slaEscLowerLevelList.iterator(); listIterator.hasNext();) {
                SlaEscalationLevels slaEscLevels = (SlaEscalationLevels) listIterator.next();
                levelsName += slaEscLevels.getName();

                // The separator ", " goes between names only, never after the last.
                if (listIterator.hasNext()) {
                    levelsName += ", ";
                }
            }
            lowerLevelErrorMessage = ALMApplicationProperties.SLA_LEVEl_ESCALATIONTIME_LOWER_LEVELS_CHECK;
            lowerLevelErrorMessage = lowerLevelErrorMessage.replace("$LevelsName", levelsName);

        }

        return lowerLevelErrorMessage;
    }

    /**
     * Counterpart of getLowerLevelsFromCurrentLevel for the higher levels, returning an empty
     * string when none is reported and the higher-levels check text with the names filled in
     * otherwise.
     */
    private String getHigherLevelsFromCurrentLevel(Session session,
            MailingOptionsVO mailingOptionsVO, Integer previousLevel) {
        String higherLevelErrorMessage = "";
        // get higher level which is less than current escalation time

        List slaEscHigherLevelList = com.tcs.stest.alm.entity.SlaEscalationLevelsFactory.getHigherLevelsByEscaltionTime(session,
                mailingOptionsVO.getSlaEscalationVO().getRulePk(), mailingOptionsVO.getSlaEscalationVO().getEscalationTime(), mailingOptionsVO.getSlaEscalationVO().getLevel(), previousLevel);

        if (slaEscHigherLevelList != null && !slaEscHigherLevelList.isEmpty()) {
            String levelsName = "";
            for (final Iterator listIterator = slaEscHigherLevelList.iterator(); listIterator.hasNext();) {
                SlaEscalationLevels slaEscLevels = (SlaEscalationLevels) listIterator.next();
                levelsName += slaEscLevels.getName();

                if (listIterator.hasNext()) {
                    levelsName += ", ";
                }
            }
            higherLevelErrorMessage = ALMApplicationProperties.SLA_LEVEl_ESCALATIONTIME_HIGHER_LEVELS_CHECK;
            higherLevelErrorMessage = higherLevelErrorMessage.replace("$LevelsName", levelsName);

        }

        return higherLevelErrorMessage;
    }

    /**
     * Computes a trigger time from now by splitting escTime into full working days and a
     * remainder, then pushing the day count past weekends and holidays. Day boundaries use the
     * project calendar's start and end hours on today's date. Example with an 8-hour day, escTime
     * 4 hours and 2 hours left today: no full day fits and the remainder exceeds today's time, so
     * balanceTime is 2 hours and plusDays 1, giving tomorrow's start plus 2 hours.
     */
    public static long calcSLATriggerTimeBasedOnCalendar_old(Session session, TenantVO tenantVO, Long projectId, long escTime) {
        try {
            //Retrieve the user date time settings for timezone conversion
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            String toTZ = DateTimeUtilities.getTimeZoneId(userSettings);
            DateTimeUtilities.getDateTimeFormat(userSettings);
            DateTimeZone.forID(toTZ);

            DateTime currentDate = DateTime.now();

            //Get the calendar for this project
            ProjectCalendar projectCalendar = ProjectCalendarFactory.getProjectCalendarByProjectId(session, projectId);

            Date calStartTime = projectCalendar.getStartTime();
            Date calEndTime = projectCalendar.getEndTime();

            DateTime startOfDay = new DateTime(currentDate.getYear(), currentDate.getMonthOfYear(), currentDate.getDayOfMonth(), calStartTime.getHours(), calStartTime.getMinutes());
            DateTime endOfDay = new DateTime(currentDate.getYear(), currentDate.getMonthOfYear(), currentDate.getDayOfMonth(), calEndTime.getHours(), calEndTime.getMinutes());

            LOGGER.debug("startOfDay: " + startOfDay);
            LOGGER.debug("endOfDay: " + endOfDay);

            //Get the current day times - difference between end of day and current time
            PeriodType periodType = DateTimeUtilities.getPeriodType();

            Period period = new Period(currentDate, endOfDay, periodType);
            LOGGER.debug("remainingTimeToday : " + period.getHours() + " hours " + period.getMinutes() + " minutes");

            // The period's hours, minutes and seconds become milliseconds; its days are not
            // included.
            long remainingTimeToday = (period.getHours() * 60 * 60 + period.getMinutes() * 60 + period.getSeconds()) * 1000;

            int plusDays = 0;
            int balanceTime = 0;

            long timeToTrigger = 0; //in milliseconds

            // The working day length in milliseconds: 8 hours gives 28800000.
            int workingHours = projectCalendar.getNoOfHrs().intValue() * 60 * 60 * 1000; //msec
            //Check if this time crosses the next working day too
            int noOfDaysInEsc = (int) escTime / workingHours;
            LOGGER.debug("No of full working days till escalation: " + noOfDaysInEsc);

            if (noOfDaysInEsc == 0) {
                if (escTime <= remainingTimeToday) {
                    //case 1: Escalates the same day
                    LOGGER.debug("Case 1");
                    // Case 1 triggers at the current time plus escTime; the calendar adjustment
                    // below replaces this value only when both plusDays and balanceTime are
                    // positive.
                    timeToTrigger = System.currentTimeMillis() + escTime;
                } else {
                    if (remainingTimeToday > 0) {
                        //case 2: Escalates next day but this day is spent too
                        LOGGER.debug("Case 2");
                        balanceTime = (int) (escTime - remainingTimeToday);
                    } else {
                        //case 3: Todays work hours are (nearly) over
                        LOGGER.debug("Case 3");
                        balanceTime = (int) escTime;
                    }
                    plusDays = 1;
                }
            } else {
                if ((escTime - (noOfDaysInEsc * workingHours)) <= remainingTimeToday) {
                    //case 4: the remainder fits into today's work hours
                    LOGGER.debug("Case 4");
                    balanceTime = (int) (escTime - remainingTimeToday);
                    plusDays = noOfDaysInEsc;
                } else {
                    //case 5: Escalates atleast on next-to-next day
                    if (remainingTimeToday > 0) {
                        LOGGER.debug("Case 5");
                        balanceTime = (int) (escTime - remainingTimeToday - (noOfDaysInEsc * workingHours));
                    } else {
                        //case 6: Todays work hours are (nearly) over
                        LOGGER.debug("Case 6");
                        balanceTime = (int) (escTime - (noOfDaysInEsc * workingHours));
                    }
                    plusDays = noOfDaysInEsc + 1;
                }
            }

            //Exclude weekends & holidays

            //Fetch all the days which are set as weekends
            ArrayList weekends = new ArrayList();

            // Weekend entries are stored as day names, collected here for comparison with each
            // candidate day.
            List projectWeekends = ProjectHolidaysFactory.getProjectWeekendsByCalendarId(session, projectCalendar.getId());
            for (final Iterator itrProjWeekend = projectWeekends.iterator(); itrProjWeekend.hasNext();) {
                ProjectHolidays savedWeekend = (ProjectHolidays) itrProjWeekend.next();
                String weekendName = savedWeekend.getHolidayDay();
                weekends.add(weekendName);
            }

            //Fetch all the holidays

            ArrayList holidays = new ArrayList();
            List savedHolidays = ProjectHolidaysFactory.getProjectHolidaysByCalendarId(session, projectCalendar.getId());

            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");

            for (final Iterator iterator = savedHolidays.iterator(); iterator.hasNext();) {
                ProjectHolidays savedHoliday = (ProjectHolidays) iterator.next();

                // Holidays are turned into yyyy-MM-dd strings in the user's time zone so they can
                // be compared as text.
                String dateStr = DateTimeUtilities.convertToUserDate(toTZ, "yyyy-MM-dd", savedHoliday.getHolidayDate());
                holidays.add(dateStr);
            }

            // plusDays grows inside the loop, so each weekend or holiday extends the range
            // checked; day names come from getAsText(null), the default locale's full name, and
            // must match the stored text.
            for (int i = 1; i <= plusDays; i++) {
                DateTime nextDay = startOfDay.plusDays(i);
                LOGGER.debug(nextDay.dayOfWeek().getAsText(null));

                if (weekends.contains(nextDay.dayOfWeek().getAsText(null))) {
                    LOGGER.debug("weekend: " + nextDay.dayOfWeek().getAsText(null));
                    plusDays++;
                } else if (holidays.contains(ft.format(nextDay.toDate()))) {
                    LOGGER.debug("holiday: " + nextDay.toDate());
                    plusDays++;
                }
            }

            LOGGER.debug("plusDays: " + plusDays);
            LOGGER.debug("balanceTime: " + (balanceTime / 60000 / 60) + " hours " + (balanceTime / 60000 % 60) + " minutes");
            // When plusDays or balanceTime is not positive, the case-1 value, or 0 if no case set
            // one, is returned unchanged.
            if (plusDays > 0 && balanceTime > 0) {
                DateTime timeToEscalate = startOfDay.plusDays(plusDays).plusMillis(balanceTime);
                timeToTrigger = timeToEscalate.getMillis();
            }
            LOGGER.debug("timeToTrigger: " + new Date(timeToTrigger));
            return timeToTrigger;
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
    }

    /**
     * Estimates working time from fromTime to toTime from the calendar's end hour on the start
     * date and its start hour on the end date, combined with the day count of the period on the
     * start day.
     */
    public static long workingTimeBetween_old(Session session, Long projectId, final long fromTime, final long toTime) {
        DateTime startDate = new DateTime(fromTime);
        DateTime endDate = new DateTime(toTime);

        //Get the calendar for this project
        ProjectCalendar projectCalendar = ProjectCalendarFactory.getProjectCalendarByProjectId(session, projectId);

        Date calStartTime = projectCalendar.getStartTime();
        Date calEndTime = projectCalendar.getEndTime();

        DateTime endOfStartDay = new DateTime(startDate.getYear(), startDate.getMonthOfYear(), startDate.getDayOfMonth(), calEndTime.getHours(), calEndTime.getMinutes());

        DateTime startOfEndDay = new DateTime(endDate.getYear(), endDate.getMonthOfYear(), endDate.getDayOfMonth(), calStartTime.getHours(), calStartTime.getMinutes());

        LOGGER.debug("endOfStartDay: " + endOfStartDay);
        LOGGER.debug("startOfEndDay: " + startOfEndDay);
        //Get the start day times - difference between end of the start day and the start time
        PeriodType periodType = DateTimeUtilities.getPeriodType();

        Period period = new Period(startDate, endOfStartDay, periodType);
        LOGGER.debug("remainingTime in Start Day : " + period.getHours() + " hours " + period.getMinutes() + " minutes");

        long remainingTimeinStartDay = (period.getHours() * 60 * 60 + period.getMinutes() * 60 + period.getSeconds()) * 1000;
        // A start after that day's end would give a negative remainder, so it counts as no time on
        // the start day.
        remainingTimeinStartDay = remainingTimeinStartDay < 0 ? 0 : remainingTimeinStartDay;

        Period period2 = new Period(startOfEndDay, endDate, periodType);
        LOGGER.debug("remainingTime in End Day : " + period2.getHours() + " hours " + period2.getMinutes() + " minutes");

        long remainingTimeinEndDay = (period2.getHours() * 60 * 60 + period2.getMinutes() * 60 + period2.getSeconds()) * 1000;

        new Period(startDate, endDate, periodType);

        int workingHours = projectCalendar.getNoOfHrs().intValue() * 60 * 60 * 1000; //msec
        LOGGER.debug("No of days between : " + period.getDays() + " days");

        long workingTime = 0;
        if (period.getDays() > 0) {
            workingTime = period.getDays() * workingHours * 60 * 60 + remainingTimeinEndDay + remainingTimeinStartDay;
        } else {
            workingTime = period.getDays() * workingHours * 60 * 60 + remainingTimeinEndDay;
        }
        return workingTime;

    }

    public static long calcSLATriggerTimeBasedOnCalendar_old2(Session session, TenantVO tenantVO, Long projectId, long escTime) {

        //Get the calendar for this project
        ProjectCalendar projectCalendar = ProjectCalendarFactory.getProjectCalendarByProjectId(session, projectId);

        Date calStartTime = projectCalendar.getStartTime();
        Date calEndTime = projectCalendar.getEndTime();

        Calendar startOfDay = Calendar.getInstance();
        startOfDay.set(1, 2, 5, calStartTime.getHours(), 0);

        Calendar endOfDay = Calendar.getInstance();
        endOfDay.set(1, 2, 5, calEndTime.getHours(), 0);

        Calendar today = Calendar.getInstance();

        today.add(Calendar.MINUTE, (int) escTime / 3600);
        if (today.compareTo(endOfDay) > 0) {

        }

        return 45;
    }

    /*
     Given the project calendar configuration and escalation time config in DB and current time (inclusive of timezone)
     this method returns the time at which next escalation job should run.
     A defect raised before the start of the working day is counted from the start of that day.
     */
    public static long calcSLATriggerTimeBasedOnCalendar(Session session, TenantVO tenantVO, Long projectId, long escTime) {
        // Walks forward from now through working days: a time before the day's start moves to the
        // start, a time after its end moves to the next working day's start, and each day's
        // remaining working time is subtracted from escTime until the rest fits. Example with
        // 09:00 to 17:00, Monday 15:00 and 4 hours: Monday gives 2 hours, the other 2 move to
        // Tuesday 09:00, and the trigger is Tuesday 11:00. A holiday on Tuesday makes it Wednesday
        // 11:00.
        try {
            StestLogger.startMethodInstrument("SlaEscalationServiceBeanImpl", "calcSLATriggerTimeBasedOnCalendar");

            // All day boundaries are computed in the time zone named by the default.user.time.zone
            // property, not in the JVM's zone.
            String defaultUserTimeZoneId = StestUtilities.getPropertyValue(session, "default.user.time.zone");
            //Get the calendar for this project
            ProjectCalendar projectCalendar = ProjectCalendarFactory.getProjectCalendarByProjectId(session, projectId);
            Date calStartTime = projectCalendar.getStartTime();
            Date calEndTime = projectCalendar.getEndTime();
            // The calendar's start and end times are shifted into that zone before their hours and
            // minutes are read.
            calStartTime = DateTimeUtilities.convertServerTimeToUserTime(calStartTime, defaultUserTimeZoneId);
            calEndTime = DateTimeUtilities.convertServerTimeToUserTime(calEndTime, defaultUserTimeZoneId);
            final Calendar startOfDay = Calendar.getInstance(TimeZone.getTimeZone(defaultUserTimeZoneId));
            long timeRemainingForDayInMillis = 0;
            long remainingEscTimeInMillis = 0;
            // Only the time of day is set, so startOfDay and endOfDay fall on the current date in
            // that zone.
            startOfDay.set(Calendar.HOUR_OF_DAY, calStartTime.getHours());
            startOfDay.set(Calendar.MINUTE, calStartTime.getMinutes());
            startOfDay.set(Calendar.SECOND, 0);
            startOfDay.set(Calendar.MILLISECOND, 0);
            final Calendar endOfDay = Calendar.getInstance(TimeZone.getTimeZone(defaultUserTimeZoneId));
            endOfDay.set(Calendar.HOUR_OF_DAY, calEndTime.getHours());
            endOfDay.set(Calendar.MINUTE, calEndTime.getMinutes());
            endOfDay.set(Calendar.SECOND, 0);
            endOfDay.set(Calendar.MILLISECOND, 0);
            Calendar today = Calendar.getInstance(TimeZone.getTimeZone(defaultUserTimeZoneId));
            Calendar scheduleDayToTrigger = Calendar.getInstance(TimeZone.getTimeZone(defaultUserTimeZoneId));
            final Calendar currentDay = Calendar.getInstance(TimeZone.getTimeZone(defaultUserTimeZoneId));
            long userescTime = escTime;
            // A start later than the end marks a night shift such as 22:00 to 06:00: before
            // today's 06:00 the shift began yesterday, so start and currentDay move back a day;
            // otherwise the shift ends tomorrow.
            if (startOfDay.after(endOfDay)) {
                LOGGER.debug("  startofDay  is  grater that endOfDay  (Night Shift) ");
                //Night Shift
                if (today.before(endOfDay)) {
                    //Defect is Changed Before End of Day.
                    startOfDay.add(Calendar.DAY_OF_MONTH, -1);
                    currentDay.add(Calendar.DAY_OF_MONTH, -1);

                } else {
                    //Defect is changed After End of Day
                    endOfDay.add(Calendar.DAY_OF_MONTH, 1);

                }
            }
            //  Calc Next Day
            //Starting from the previous day, so a holiday today moves to the next working day
            currentDay.add(Calendar.DAY_OF_MONTH, -1);
            // calcTotalNoOfDays from yesterday returns 1 when today is a working day, else one
            // plus the days to skip: on a Saturday with Saturday and Sunday as weekends it returns
            // 3, so the window moves 2 days to Monday.
            int totalDays = calcTotalNoOfDays(session, tenantVO, projectId, currentDay, 1);
            if (totalDays != 1) {

                //Current Date is holiday, move to the next working Date
                startOfDay.add(Calendar.DAY_OF_MONTH, totalDays - 1);
                endOfDay.add(Calendar.DAY_OF_MONTH, totalDays - 1);
                // From here today and scheduleDayToTrigger can be the very Calendar object
                // startOfDay, so moving startOfDay also moves them; the loop below relies on this.
                today = startOfDay;
                scheduleDayToTrigger = startOfDay;
                LOGGER.debug("  Current Date is holiday next working Date is   " + today);
            }
            LOGGER.debug("  today  " + today);
            LOGGER.debug("  startOfDay  " + startOfDay);
            LOGGER.debug("  endOfDay  " + endOfDay);

            //Defect created before the  Start of Working day.
            if (startOfDay.after(today)) {
                // The walk then starts at the beginning of the working day, so time before it is
                // not counted.
                LOGGER.debug("   Defect is raised before start of the Day ");
                today = startOfDay;
                scheduleDayToTrigger = startOfDay;
            }

            // Each pass either breaks or sets today to startOfDay, which keeps the condition true,
            // so the loop ends only at the break once the rest of escTime fits into a day. An
            // escTime of zero or less breaks on the first pass at the current position.
            while (!startOfDay.after(today)) {
                if (today.before(endOfDay)) {
                    // Example: at 15:00 with a 17:00 end, 2 hours remain; with 4 hours to go, the
                    // other 2 hours carry to the next working day.
                    timeRemainingForDayInMillis = (endOfDay.getTimeInMillis() - today.getTimeInMillis());
                    LOGGER.debug("timeRemainingForDayInMillis " + timeRemainingForDayInMillis);
                    remainingEscTimeInMillis = userescTime - timeRemainingForDayInMillis;
                    LOGGER.debug("remainingEscTimeInMillis " + remainingEscTimeInMillis);
                    if (remainingEscTimeInMillis > 0) {
                        //Goto Next Day
                        totalDays = calcTotalNoOfDays(session, tenantVO, projectId, startOfDay, 1);
                        // The step is counted from the current start, so it can cross a weekend:
                        // from a Friday with Saturday and Sunday off it is 3 days, landing on
                        // Monday.
                        startOfDay.add(Calendar.DAY_OF_MONTH, totalDays);
                        endOfDay.add(Calendar.DAY_OF_MONTH, totalDays);
                        today = startOfDay;
                        scheduleDayToTrigger = startOfDay;
                        userescTime = remainingEscTimeInMillis;
                    } else {
                        //raise SLA Exception on current today.
                        int hours = (int) (userescTime / (60 * 60 * 1000));
                        // The rest splits into whole hours and leftover milliseconds: 5400000
                        // gives 1 hour and 1800000 ms, both added to the trigger instant.
                        int rmilsecond = (int) userescTime % (60 * 60 * 1000);
                        LOGGER.debug(" Remaing hours " + hours + " milseconds" + rmilsecond);
                        scheduleDayToTrigger.add(Calendar.HOUR_OF_DAY, hours);
                        scheduleDayToTrigger.add(Calendar.MILLISECOND, rmilsecond);

                        break;
                    }
                } else {
                    //Defect is raised after working Timings is over
                    LOGGER.debug(" Defect is  raised after working Timings  over ");
                    // Reached when the current position is at or after the day's end; the next
                    // working day's start becomes the new position without consuming escTime.
                    totalDays = calcTotalNoOfDays(session, tenantVO, projectId, startOfDay, 1);
                    startOfDay.add(Calendar.DAY_OF_MONTH, totalDays);
                    endOfDay.add(Calendar.DAY_OF_MONTH, totalDays);
                    today = startOfDay;
                    scheduleDayToTrigger = startOfDay;
                }

            }
            LOGGER.debug(" scheduleDayToTrigger in Mileseconds " + scheduleDayToTrigger.getTimeInMillis());
            // The result is an absolute instant in epoch milliseconds, ready for a Quartz startAt
            // date.
            return scheduleDayToTrigger.getTimeInMillis();
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument("SlaEscalationServiceBeanImpl", "calcSLATriggerTimeBasedOnCalendar");
        }
    }

    /*
     Gets discounted working time between given fromTime and toTime. 
     Discounting time means calendar holidays, weekends, and before start of the day and after end of the day are subtracted from total time between from time and To time.
     This time is used for  Defect status crossed (old status) SLA Record when status Changes.
     */
    public static long workingTimeBetween(Session session, TenantVO tenantVO, Long projectId, final long fromTime, final long toTime) {
        // Measures working time between two instants with the same walk as
        // calcSLATriggerTimeBasedOnCalendar: the start moves into working hours, each full day
        // adds its remaining time, and the last day adds the time up to toTime. Example with 09:00
        // to 17:00: Monday 16:00 to Tuesday 10:00 gives 1 hour plus 1 hour, 7200000 ms. When
        // toTime lies before the adjusted start the loop does not run and the result is 0.
        StestLogger.startMethodInstrument("SlaEscalationServiceBeanImpl", "workingTimeBetween");
        try {
            //Get the calendar for this project
            ProjectCalendar projectCalendar = ProjectCalendarFactory.getProjectCalendarByProjectId(session, projectId);
            Date calStartTime = projectCalendar.getStartTime();
            Date calEndTime = projectCalendar.getEndTime();
            String defaultUserTimeZoneId = StestUtilities.getPropertyValue(session, "default.user.time.zone");
            calStartTime = DateTimeUtilities.convertServerTimeToUserTime(calStartTime, defaultUserTimeZoneId);
            calEndTime = DateTimeUtilities.convertServerTimeToUserTime(calEndTime, defaultUserTimeZoneId);

            final Calendar fromDay = Calendar.getInstance(TimeZone.getTimeZone(defaultUserTimeZoneId));
            fromDay.setTimeInMillis(fromTime);
            final Calendar startOfDay = Calendar.getInstance(TimeZone.getTimeZone(defaultUserTimeZoneId));
            long timeRemainingForDayInMillis = 0;
            // Start and end of day take the date of fromTime in the user zone, not the current
            // date.
            startOfDay.set(Calendar.YEAR, fromDay.get(Calendar.YEAR));
            startOfDay.set(Calendar.MONTH, fromDay.get(Calendar.MONTH));
            startOfDay.set(Calendar.DAY_OF_MONTH, fromDay.get(Calendar.DAY_OF_MONTH));
            startOfDay.set(Calendar.HOUR_OF_DAY, calStartTime.getHours());
            startOfDay.set(Calendar.MINUTE, calStartTime.getMinutes());
            startOfDay.set(Calendar.SECOND, 0);
            startOfDay.set(Calendar.MILLISECOND, 0);
            final Calendar endOfDay = Calendar.getInstance(TimeZone.getTimeZone(defaultUserTimeZoneId));
            endOfDay.set(Calendar.YEAR, fromDay.get(Calendar.YEAR));
            endOfDay.set(Calendar.MONTH, fromDay.get(Calendar.MONTH));
            endOfDay.set(Calendar.DAY_OF_MONTH, fromDay.get(Calendar.DAY_OF_MONTH));
            endOfDay.set(Calendar.HOUR_OF_DAY, calEndTime.getHours());
            endOfDay.set(Calendar.MINUTE, calEndTime.getMinutes());
            endOfDay.set(Calendar.SECOND, 0);
            endOfDay.set(Calendar.MILLISECOND, 0);
            // today begins as the very fromDay object and later becomes startOfDay itself, so
            // moving startOfDay moves today too.
            Calendar today = fromDay;
            final Calendar scheduleDayToTrigger = Calendar.getInstance(TimeZone.getTimeZone(defaultUserTimeZoneId));
            scheduleDayToTrigger.setTimeInMillis(toTime);
            // currentDay is set to fromTime. The holiday check below therefore looks at the day
            // before the start.
            final Calendar currentDay = Calendar.getInstance(TimeZone.getTimeZone(defaultUserTimeZoneId));
            currentDay.setTimeInMillis(fromTime);

            if (startOfDay.after(endOfDay)) {
                LOGGER.debug("  startofDay  is  grater that endOfDay  (Night Shift)  ");
                //Night Shift
                if (today.before(endOfDay)) {
                    //Defect is Changed  Before End of Day.
                    startOfDay.add(Calendar.DAY_OF_MONTH, -1);
                    currentDay.add(Calendar.DAY_OF_MONTH, -1);

                } else {
                    //Defect is changed  After End of Day
                    endOfDay.add(Calendar.DAY_OF_MONTH, 1);

                }
            }
            //  Calc Next Day
            int totalDays = 0;
            //starting from the previous day, so calcTotalNoOfDays returns the next working day
            currentDay.add(Calendar.DAY_OF_MONTH, -1);
            // Counting from the day before fromTime gives 1 for a working day and more when the
            // start day must be skipped.
            totalDays = calcTotalNoOfDays(session, tenantVO, projectId, currentDay, 1);
            if (totalDays != 1) {
                //Current Date is holiday, move to the next working Date
                startOfDay.add(Calendar.DAY_OF_MONTH, totalDays - 1);
                endOfDay.add(Calendar.DAY_OF_MONTH, totalDays - 1);
                today = startOfDay;
                LOGGER.debug("  Current Date is holiday next working Date is   " + today);
            }
            if (startOfDay.after(today)) {
                LOGGER.debug("   Defect  status is changed  before start of the Day ");
                today = startOfDay;

            }
            // Not after means at or after the end of the working day, so an instant exactly at the
            // end starts counting from the next working day.
            if (!endOfDay.after(today)) {
                LOGGER.debug("   Defect status is changed  after the End of the Day ");
                totalDays = calcTotalNoOfDays(session, tenantVO, projectId, startOfDay, 1);
                startOfDay.add(Calendar.DAY_OF_MONTH, totalDays);
                endOfDay.add(Calendar.DAY_OF_MONTH, totalDays);
                today = startOfDay;
            }
            // Sums milliseconds of working time only; weekends, holidays and hours outside the
            // calendar add nothing.
            long totalWorkingTime = 0;
            LOGGER.debug("  today     " + today);
            LOGGER.debug("  startOfDay     " + startOfDay);
            LOGGER.debug("  endOfDay      " + endOfDay);
            // The walk stops once the position reaches toTime, so a start at or after toTime adds
            // nothing.
            while (today.before(scheduleDayToTrigger)) {

                // A day whose end is before toTime contributes all its remaining time; otherwise
                // only the time up to toTime counts and the walk stops.
                if (endOfDay.before(scheduleDayToTrigger)) {
                    timeRemainingForDayInMillis = (endOfDay.getTimeInMillis() - today.getTimeInMillis());
                    LOGGER.debug("   Remaining Time for ToDay " + timeRemainingForDayInMillis);
                    totalWorkingTime += timeRemainingForDayInMillis;
                    LOGGER.debug("   totalWorkingTime   " + timeRemainingForDayInMillis);
                    //Goto Next Day
                    totalDays = calcTotalNoOfDays(session, tenantVO, projectId, startOfDay, 1);
                    startOfDay.add(Calendar.DAY_OF_MONTH, totalDays);
                    endOfDay.add(Calendar.DAY_OF_MONTH, totalDays);
                    today = startOfDay;
                    LOGGER.debug("   next working Day Start Time   " + today);

                } else {
                    //the end time falls within the current working day
                    timeRemainingForDayInMillis = (scheduleDayToTrigger.getTimeInMillis() - today.getTimeInMillis());
                    LOGGER.debug("  Remaining Time for ToDay in else     " + timeRemainingForDayInMillis);
                    totalWorkingTime += timeRemainingForDayInMillis;
                    break;
                }
            }

            LOGGER.debug(" totalWorkingTime   " + totalWorkingTime);

            return totalWorkingTime;
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument("SlaEscalationServiceBeanImpl", "workingTimeBetween");
        }
    }

    /*
     gets total no of days from a given date ,taking care of  project calendar  against  calendar holidays and weekends .  
     i.e., if nextworkingday is  holiday/weekend, is added to date.so holiday/weekends are not included in net working time.
     */
    public static int calcTotalNoOfDays(Session session, TenantVO tenantVO, Long projectId, Calendar startDate, int numberOfWorkingDays) {
        // Returns how many calendar days after startDate reach the numberOfWorkingDays-th working
        // day, skipping weekends and holidays; startDate's own day is not checked. From a Friday
        // with Saturday and Sunday as weekends and one working day, Saturday and Sunday each add
        // one and Monday counts, so 3 is returned. Weekends match by day name, holidays by
        // yyyy-MM-dd text.
        try {
            //Get the calendar for this project
            ProjectCalendar projectCalendar = ProjectCalendarFactory.getProjectCalendarByProjectId(session, projectId);
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            DateTimeUtilities.getTimeZoneId(userSettings);
            //Exclude weekends & holidays
            //Fetch all the days which are set as weekends
            ArrayList weekends = new ArrayList();

            List projectWeekends = ProjectHolidaysFactory.getProjectWeekendsByCalendarId(session, projectCalendar.getId());
            for (final Iterator itrProjWeekend = projectWeekends.iterator(); itrProjWeekend.hasNext();) {
                ProjectHolidays savedWeekend = (ProjectHolidays) itrProjWeekend.next();
                String weekendName = savedWeekend.getHolidayDay();
                weekends.add(weekendName);
            }
            //Fetch all the holidays
            ArrayList holidays = new ArrayList();
            List savedHolidays = ProjectHolidaysFactory.getProjectHolidaysByCalendarId(session, projectCalendar.getId());
            String format = "yyyy-MM-dd";
            SimpleDateFormat ft = new SimpleDateFormat(format);
            // Holiday dates are formatted in the JVM's default zone, the same zone used to format
            // each candidate day below.
            for (final Iterator iterator = savedHolidays.iterator(); iterator.hasNext();) {
                ProjectHolidays savedHoliday = (ProjectHolidays) iterator.next();
                DateTimeFormat.forPattern(format);
                SimpleDateFormat formatter = new SimpleDateFormat(format);
                String dateStr = formatter.format(savedHoliday.getHolidayDate());
                holidays.add(dateStr);
            }
            // Calendar months start at 0 and Joda months at 1, hence the + 1; the Joda date is
            // built in the JVM's default zone from the fields of startDate.
            DateTime today = new DateTime(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1, startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
            // plusDays starts at the number of working days wanted and grows by one for each
            // skipped day.
            int plusDays = numberOfWorkingDays;
            int i = 1;
            while (i <= numberOfWorkingDays) {
                DateTime nextDay = today.plusDays(i);
                LOGGER.debug(nextDay.dayOfWeek().getAsText(null));
                // getAsText(null) gives the default locale's full day name, which must equal the
                // stored weekend text exactly.
                if (weekends.contains(nextDay.dayOfWeek().getAsText(null))) {
                    LOGGER.debug("weekend: " + nextDay.dayOfWeek().getAsText(null));
                    plusDays++;
                } else if (holidays.contains(ft.format(nextDay.toDate()))) {
                    LOGGER.debug("holiday: " + nextDay.toDate());
                    plusDays++;
                } else {
                    //only working days count towards numberOfWorkingDays
                    i++;
                }
                // today advances on every pass, working day or not, so consecutive days are
                // examined in turn.
                today = nextDay;
            }
            LOGGER.debug(" Total plusDays: " + plusDays);
            return plusDays;
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
    }

    /*
     Converts the timestamps to millis and gets the working time between them
     */
    public static long workingTimeBetween(Session session, TenantVO tenantVO, Long projectId, Timestamp fromDate, Timestamp toDate) {
        // Copies each Timestamp through a default-zone Calendar: the start is cut to whole seconds
        // and the end set to 999 ms, so the last second counts in full. 10:00:00.500 becomes
        // 10:00:00.000 and 11:00:00.100 becomes 11:00:00.999.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(fromDate.getTime()));
        cal.set(Calendar.HOUR_OF_DAY, fromDate.getHours());
        cal.set(Calendar.MINUTE, fromDate.getMinutes());
        cal.set(Calendar.SECOND, fromDate.getSeconds());
        cal.set(Calendar.MILLISECOND, 0);

        LOGGER.debug("fromDate: " + cal.getTime());
        long fromTime = cal.getTime().getTime();
        LOGGER.debug("fromTime: " + fromTime);

        cal.setTime(new Date(toDate.getTime()));
        cal.set(Calendar.HOUR_OF_DAY, toDate.getHours());
        cal.set(Calendar.MINUTE, toDate.getMinutes());
        cal.set(Calendar.SECOND, toDate.getSeconds());
        cal.set(Calendar.MILLISECOND, 999);

        LOGGER.debug("toDate: " + cal.getTime());
        long toTime = cal.getTime().getTime();
        LOGGER.debug("toTime: " + toTime);

        return workingTimeBetween(session, tenantVO, projectId, fromTime, toTime);
    }

    /*
     Gets the calculated discounted working hours between 2 times
     */
    public static double getCalendarWorkingHoursBetween(Session session, TenantVO tenantVO, Long projectId, Timestamp fromDate, Timestamp toDate) {
        // Working time comes from the Timestamp overload, so the same second rounding applies.
        final long workingTimeInMillis = workingTimeBetween(session, tenantVO, projectId, fromDate, toDate);
        LOGGER.debug("workingTimeInMillis: " + workingTimeInMillis);

        // Milliseconds become fractional hours: 5400000 gives 1.5.
        double workingHours = workingTimeInMillis / (1000.0 * 60 * 60);
        LOGGER.debug("workingHours: " + workingHours);
        return workingHours;
    }
}
