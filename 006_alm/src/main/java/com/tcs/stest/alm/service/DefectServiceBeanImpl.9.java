package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.joda.time.DateTime;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Session bean implementation that turns defect query rows into value objects and builds the
 * defect list returned for a project query.
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * Maps one positional result row into a DefectDetailsVO, so every index used here must match
	 * the column order of the query that produced the row. phaseIdToReleaseMap is read and written
	 * as a cache across rows, so callers should pass the same map for a whole list.
	 */
	DefectDetailsVO formDefectDetailsVOByObject(Session session, Object[] row, Long userPk, boolean isLinkedDefectList, ALMQueryVO queryVO, HashMap<Long, DomainValueVO> phaseIdToReleaseMap,
			UserSettings userSettings, String scheduleName) throws Exception
	{
		try
		{
			DefectDetailsVO defectDetailVO = new DefectDetailsVO();

			Release release = null;
			Long foundInPhaseId = null;
			Long fixedInPhaseId = null;

			LOGGER.debug("In formDefectDetailsVOByObject defectId " + row[1].toString());
			String defectIdPK = row[0].toString();

			defectDetailVO.setId(new Long(defectIdPK));
			defectDetailVO.setDefectId((row[1]).toString());
			defectDetailVO.setSummary((row[2]).toString());
			defectDetailVO.setFixedBy(formAppUserVOFromEntity((String) row[3], (String) row[4]));
			if (row[5] != null)
			{
				String fixedOnStr = null;
				Timestamp fixedOn = (Timestamp) row[5];
				DateTime dateTime = new DateTime(fixedOn);
				fixedOnStr = DateTimeUtilities.formatDateTimeForUser(userSettings, fixedOn);
				defectDetailVO.setFixedOnString(fixedOnStr);
			}
			defectDetailVO.setVerifiedBy(formAppUserVOFromEntity((String) row[6], (String) row[7]));
			if (row[8] != null)
			{
				String verifiedOnStr = null;
				Timestamp verifiedOn = (Timestamp) row[8];
				DateTime dateTime = new DateTime(verifiedOn);

				verifiedOnStr = DateTimeUtilities.formatDateTimeForUser(userSettings, verifiedOn);
				defectDetailVO.setVerifiedOnString(verifiedOnStr);
			}
			defectDetailVO.setReportedBy(formAppUserVOFromEntity((String) row[9], (String) row[10]));
			defectDetailVO.setReportedOnString(DateTimeUtilities.formatDateTimeForUser(userSettings, (Timestamp) row[11]));

			defectDetailVO.setLastUpdatedBy(formAppUserVOFromEntity((String) row[12], (String) row[13]));

			// Setting and Formatting LastUpdated On As String
			defectDetailVO.setLastUpdatedOn((Timestamp) row[14]);

			defectDetailVO.setLastUpdatedOnString(DateTimeUtilities.formatDateTimeForUser(userSettings, (Timestamp) row[14]));

			// Setting and Formatting LastCommentedOn as String
			defectDetailVO.setLastCommentedBy(formAppUserVOFromEntity((String) row[15], (String) row[16]));

			defectDetailVO.setLastCommentedOn((Timestamp) row[17]);

			if ((Timestamp) row[17] != null)
				defectDetailVO.setLastCommentedOnString(DateTimeUtilities.formatDateTimeForUser(userSettings, (Timestamp) row[17]));

			defectDetailVO.setLastComment((String) row[18]);
			defectDetailVO.setFoundInBuildId((Long) row[42]);
			defectDetailVO.setFoundInBuild((String) row[43]);
			defectDetailVO.setFixedInBuildId((Long) row[44]);
			defectDetailVO.setFixedInBuild((String) row[45]);
			DomainValueVO releaseDvVO = null;
			if (row[46] != null)
			{
				foundInPhaseId = (Long) row[46];
				defectDetailVO.setFoundInPhaseId(foundInPhaseId);
				defectDetailVO.setFoundInPhase((String) row[47]);
				if (phaseIdToReleaseMap.containsKey(foundInPhaseId))
				{
					releaseDvVO = phaseIdToReleaseMap.get(foundInPhaseId);
				}
				else
				{
					// On a cache miss this does a database lookup per phase id, and the result is
					// stored so later rows with the same phase skip the query. A null release here
					// would throw and fail the whole row.
					release = PhaseFactory.getReleaseByPhaseId(session, foundInPhaseId);
					releaseDvVO = formDomainValueVOFromEntity(release.getId(), release.getName());
					phaseIdToReleaseMap.put(foundInPhaseId, releaseDvVO);
				}
				// The release id is stored as a String in the value object, so it is parsed back
				// to Long. An empty id yields a null release id, not an error.
				defectDetailVO.setFoundInReleaseId(releaseDvVO.getDomainId() != null ? new Long(releaseDvVO.getDomainId()) : null);
				defectDetailVO.setFoundInRelease(releaseDvVO.getDomainValue());
			}
			releaseDvVO = null;
			release = null;
			// Fixed-in phase and release are filled only when a fixed-in build id (row[44]) is
			// present as well as the phase id, so a phase without a build leaves them unset.
			if (row[44] != null && row[48] != null)
			{
				fixedInPhaseId = (Long) row[48];
				defectDetailVO.setFixedInPhaseId(fixedInPhaseId);
				defectDetailVO.setFixedInPhase((String) row[49]);
				if (phaseIdToReleaseMap.containsKey(fixedInPhaseId))
					releaseDvVO = phaseIdToReleaseMap.get(fixedInPhaseId);
				else
				{
					release = PhaseFactory.getReleaseByPhaseId(session, fixedInPhaseId);
					releaseDvVO = formDomainValueVOFromEntity(release.getId(), release.getName());
					phaseIdToReleaseMap.put(fixedInPhaseId, releaseDvVO);
				}
				defectDetailVO.setFixedInReleaseId(releaseDvVO.getDomainId() != null ? new Long(releaseDvVO.getDomainId()) : null);
				defectDetailVO.setFixedInRelease(releaseDvVO.getDomainValue());
			}
			
			defectDetailVO.setSeverity(formDomainValueVOFromEntity((Long) row[19], (String) row[20], (String) row[21], (String) row[22], (String) row[23]));
			defectDetailVO.setPriority(formDomainValueVOFromEntity((Long) row[24], (String) row[25], (String) row[26], (String) row[27], (String) row[28]));
			defectDetailVO.setStatus(formDomainValueVOFromEntity((Long) row[29], (String) row[30], (String) row[31], (String) row[32], (String) row[33]));

			boolean multipleExec = false;
			Collection runDetails = new ArrayList();
			Collection execDetails = new ArrayList();
			// Both collections are created just above, so execDetails is never null and has size
			// 0, and multipleExec is always false here.
			multipleExec = (execDetails == null || execDetails.size() > 1) ? true : false;
			defectDetailVO.setMultipleExec(multipleExec);
			defectDetailVO.setRunDetails(runDetails);

			defectDetailVO.setDescription((String) row[34]);
			defectDetailVO.setComments((String) row[35]);
			defectDetailVO.setReopenCount((Long) row[36]);
			defectDetailVO.setCurrentOwner(formAppUserVOFromEntity((String) row[37], (String) row[38]));
			LOGGER.debug("DefId>>" + row[1]);
			LOGGER.debug("DraftFlag>>" + row[39]);
			// row[39] must not be null, since toString() is called on it. Only the exact value "Y"
			// maps to "Yes"; anything else, including "y", becomes "No".
			defectDetailVO.setDraftFlag(row[39].toString().equals("Y") ? "Yes" : "No");
			LOGGER.debug("DraftModifiedFlag>>" + defectDetailVO.getDraftFlag());
			defectDetailVO.setPendingStepId((Long) row[40]);
			defectDetailVO.setPendingStepName((String) row[41]);
			defectDetailVO.setSlaColorCode((String) row[50]);
			defectDetailVO.setSlaName((String) row[51]);
			defectDetailVO.setSlaLevel((Integer) row[52]);
			defectDetailVO.setSlaRuleId((String) row[53]);
			LOGGER.debug("setConvertToDefectStoryFlag " + row[58]);
			// Null-tolerant check: a missing row[58] gives false instead of throwing.
			defectDetailVO.setConvertToDefectStoryFlag("Y".equals(row[58] != null ? row[58].toString() : null));
			LOGGER.debug("setConvertToDefectStoryFlag>>" + defectDetailVO.getConvertToDefectStoryFlag());
			// row[60] is parsed through its string form, so it works whether the driver returns
			// Integer, Long or BigDecimal without a fraction. A fractional value would throw
			// NumberFormatException.
			Long slaRemainingTime = (row[60] != null ? new Long(row[60].toString()) : null);
			String nextSlaName = (String) row[59];
			LOGGER.debug("nextSlaName %%%  " + nextSlaName);
			// The "(On Hold)" suffix is added only when both a remaining time and a next SLA name
			// exist. For example, "Level2" with a remaining time becomes "Level2(On Hold)".
			if (slaRemainingTime == null || nextSlaName == null)
			{
				// NOP
			}
			else
				nextSlaName = nextSlaName + "(On Hold)";
			defectDetailVO.setNextSlaName(nextSlaName);
			LOGGER.debug("setNextSlaName>>" + defectDetailVO.getNextSlaName());
 
			// Without a stored remaining time, take the next SLA time from the scheduled Quartz trigger
			if (slaRemainingTime == null)
			{
				// The scheduler is looked up by name from the factory. If no scheduler is
				// registered under scheduleName, getScheduler may return null and getTrigger would
				// throw.
				StdSchedulerFactory sf = new StdSchedulerFactory();

				Scheduler quartzScheduler = sf.getScheduler(scheduleName);

				// Trigger key is the configured prefix plus the defect primary key, in group
				// "SLA_JOB_GROUP". The scheduling side must use the same key for the lookup to
				// find it.
				Trigger trigger = quartzScheduler.getTrigger(TriggerKey.triggerKey((ALMApplicationProperties.SLA_TRIGGER_KEY_PREFIX + defectIdPK), "SLA_JOB_GROUP"));
				if (trigger != null)
				{
					// getNextFireTime() can be null for a trigger that will not fire again, which
					// would throw here.
					Timestamp nextSLATriggerTime = new Timestamp(trigger.getNextFireTime().getTime());
					LOGGER.debug(" nextSLATriggertime " + nextSLATriggerTime);
					String nextSLATriggerTimeStr = DateTimeUtilities.formatDateTimeForUser(userSettings, nextSLATriggerTime);
					LOGGER.debug("nextSLATriggerTimeStr " + nextSLATriggerTimeStr);
					defectDetailVO.setNextSlaTriggerTime(nextSLATriggerTimeStr);
				}
			}
			return defectDetailVO;
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}

	}

	AppUserVO formVOFromEntity(AppUser user)
	{
		AppUserVO userVO = new AppUserVO();

		if (user != null)
		{
			userVO.setUserId(user.getUserId());
			userVO.setName(user.getName());
			userVO.setUserStr(user.getName() + "(" + user.getUserId() + ")");
		}
		return userVO;
	}

	/**
	 * Maps a DomainValues entity to its value object. A null entity yields an empty VO rather than
	 * null.
	 */
	DomainValueVO formVOFromEntity(DomainValues domainValue)
	{
		DomainValueVO domainValueVO = new DomainValueVO();

		if (domainValue != null)
		{
			domainValueVO.setDomainValue(domainValue.getDomainValue());
			domainValueVO.setDomainId(domainValue.getId().toString());
			domainValueVO.setDomainIdStr(domainValue.getDomainId());
			domainValueVO.setColorCode(domainValue.getColorCode());
			domainValueVO.setStateType(domainValue.getStateType());
			domainValueVO.setId(domainValue.getId());
			domainValueVO.setEsignatureFlag(domainValue.getFlag1());
			domainValueVO.setEsignatureText(domainValue.getText1());
		}
		return domainValueVO;
	}

	/**
	 * Returns null when userId is null, unlike formAppUserVOFromEntity, which always returns an
	 * object.
	 */
	private AppUserVO formAppUserVO(Long userPk, String userId, String name)
	{
		AppUserVO appUserVO = null;

		if (userId != null)
		{
			appUserVO = new AppUserVO();
			appUserVO.setId(userPk);
			appUserVO.setUserId(userId);
			appUserVO.setName(name);
			appUserVO.setUserStr(name + " (" + userId + ")");

		}
		return appUserVO;
	}

	/**
	 * Always returns a non-null VO. When userId is null the VO stays empty, so callers can read it
	 * without null checks.
	 */
	private AppUserVO formAppUserVOFromEntity(String userId, String name)
	{

		AppUserVO userVO = new AppUserVO();

		if (userId != null)
		{
			userVO.setUserId(userId);
			userVO.setName(name);
			userVO.setUserStr(name + "(" + userId + ")");
		}
		return userVO;
	}

	/**
	 * Fields are filled only when both id and domainValue are non-null. Otherwise an empty VO is
	 * returned, and callers get no null.
	 */
	private DomainValueVO formDomainValueVOFromEntity(Long id, String domainId, String domainValue, String colorCode, String stateType)
	{

		DomainValueVO domainValueVO = new DomainValueVO();

		LOGGER.debug("formDomainValueVOFromEntity>>" + id + "domainId " + domainId + "domainValue " + domainValue + "colorCode " + colorCode + "  stateType" + stateType);
		if (domainValue != null && id != null)
		{
			domainValueVO.setDomainValue(domainValue);
			domainValueVO.setDomainId(id.toString());
			domainValueVO.setDomainIdStr(domainId);
			domainValueVO.setColorCode(colorCode);
			domainValueVO.setStateType(stateType);
		}

		return domainValueVO;
	}

	private DomainValueVO formDomainValueVOFromEntity(Long id, String name)
	{
		DomainValueVO domainValueVO = new DomainValueVO();
		LOGGER.debug("formDomainValueVOFromEntity: id: " + id + " ;name: " + name);
		if (id != null)
		{
			domainValueVO.setDomainId(id.toString());
			domainValueVO.setDomainValue(name);
		}
		return domainValueVO;
	}
	
	/**
	 * Returns the defect list for a project query. The count query runs first, and the row query
	 * is skipped when the count is null or zero.
	 */
	protected DefectListVO handleGetDefectListForBLReq(Session session, TenantVO tenantVO, DefectQueryVO defectQueryVO) throws com.tcs.stest.base.util.StestException
	{
		StestLogger.startMethodInstrument("DefectServiceBeanImpl", "handleGetDefectListForBLReq");

		DefectListVO defectListVO = new DefectListVO();
		// Preset to an empty list so a zero count still returns a usable, non-null list.
		defectListVO.setDefectList(new ArrayList()); // Initialized defectList for
														// 0 records

		try
		{
			Long userPk = defectQueryVO.getUserPK();
			if (userPk == null)
			{
				throw new IllegalArgumentException("'userPk' must not be null.");
			}

			LOGGER.debug("ProjectId:" + defectQueryVO.getProjectId());
			// get Custom Fields of Defects , i.e. Custome Field Configs
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// Custom field configs are loaded before transformQuery, which uses them to rewrite
			// the query criteria, so this order must be kept.
			Map customFieldConfigVOMap = formKeyMapForCustomField(session, null, "Defect", defectQueryVO.getProjectId(), null, false, null, false, false, userSettings);
			transformQuery(session, defectQueryVO, customFieldConfigVOMap, defectQueryVO.getProjectId(), userSettings);
			LOGGER.debug("After Transform");
			Long totalCount = DefectFactory.getDefectsCountForProjectForBLReq(session, defectQueryVO.getProjectId(), defectQueryVO, defectQueryVO);
			if (totalCount != null && !new Long(0).equals(totalCount))
			{

				Collection list = DefectFactory.getDefectsForProjectForBLReq(session, defectQueryVO.getProjectId(), defectQueryVO, defectQueryVO);

				defectListVO.setDefectList(formDefectList(session, customFieldConfigVOMap, list, defectQueryVO.getUserPK(), userSettings, tenantVO));
				LOGGER.debug("Size>>>>>>>>" + defectListVO.getDefectList().size());
			}
			LOGGER.debug("TotalCount>>>>>>>>" + totalCount);
			// A null count is reported as 0 so callers never receive a null count.
			totalCount = totalCount == null ? new Long(0) : totalCount;
			defectListVO.setDefectCount(totalCount);
		}
		catch (com.tcs.stest.base.util.StestException e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
		catch (Throwable th)
		{
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally
		{
			// Runs on every exit path, so the start and end instrumentation calls always pair up.
			StestLogger.endMethodInstrument("DefectServiceBeanImpl", "handleGetDefectListForBLReq");
		}
		return defectListVO;
	}
}
