package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * @param session
	 * @param customFieldConfigVOMap
	 * @param list(the
	 *            object array consisting of the defect fields)
	 * @param userPk
	 * @param isLinkedDefectList
	 * @return the ArrayList of DefectDetailsVO(each defect object in the defect
	 *         list)
	 * @throws Exception
	 */
	ArrayList formDefectListByObject(Session session,
			Map customFieldConfigVOMap, Collection list, Long userPk,
			boolean isLinkedDefectList, ALMQueryVO queryVO,
			UserSettings userSettings, String schema) throws Exception {
		LOGGER.startMethodInstrument("DefectServiceBeanImpl",
				"formDefectListByObject");
		ArrayList defectList = new ArrayList();
		// Map of phase id to release, passed on to formDefectDetailsVOByObject
		// for each row.
		HashMap<Long, DomainValueVO> phaseIdToReleaseMap = new HashMap<Long, DomainValueVO>();
		ArrayList<Long> defectIdList = new ArrayList<Long>();
		if (list != null) {
			Iterator iter = list.iterator();
			Defect defect = null;
			DefectDetailsVO defectDetailVO = null;
			while (iter.hasNext()) {
				// Each row is an Object array whose first 61 columns (0 to 60) are read by
				// formDefectDetailsVOByObject.
				Object[] row = (Object[]) (Object[]) iter.next();
				defectDetailVO = formDefectDetailsVOByObject(session, row,
						userPk, isLinkedDefectList, queryVO,
						phaseIdToReleaseMap, userSettings, schema);

				defectIdList.add(defectDetailVO.getId());
				// Custom Fields data Related
				/**
				 * The row array has 0 index to 60 as specified in the method
				 * formDefectDetailsVOByObject. So the custom fields start
				 * from index 61.
				 */
				int startIndex = 61;
				int customFiledsCount = 0;
				if (customFieldConfigVOMap != null
						&& !customFieldConfigVOMap.isEmpty()) {
					LOGGER
							.debug("DefectList Config map Keys>>"
									+ customFieldConfigVOMap.keySet());
					customFiledsCount = customFieldConfigVOMap.keySet()
							.toArray().length;
					defectDetailVO
							.setCustomFieldDataVOMap(getCustomFieldsMapForDefectGrid(
									session, customFieldConfigVOMap, row,
									startIndex, userSettings));
					// Advance past the custom field columns so later reads land after them; this
					// relies on the row having exactly one column per key in
					// customFieldConfigVOMap, in key order.
					startIndex = startIndex + customFiledsCount;
				} else
					defectDetailVO.setCustomFieldDataVOMap(new HashMap());

				LOGGER.debug(":@startIndex : " + startIndex);
				// Linked-defect rows have one extra column after the custom fields; e.g. with 3
				// custom fields the linkage id is read from index 64, so it must be read only
				// after startIndex has been advanced.
				if (queryVO.getTestCaseId() != null
						|| queryVO.getReqId() != null)
				{
					// the linkage id follows the custom field columns
					if (row[startIndex] != null) {
						defectDetailVO.setLinkageId(new Long(row[startIndex]
								.toString()));
						defectDetailVO.setLinkedDirectly(true);
					}
				}

				defectList.add(defectDetailVO);

			}

			LOGGER.debug("defectId List" + defectIdList
					+ " queryVO.getProjectId() " + queryVO.getProjectId());
			// Extra details are fetched in one query for all collected ids rather than per row;
			// each result row is [id, entry time, bookmark flag, attachment flag, story id].
			Collection defectAddnDetails = DefectFactory
					.getDetailsByDefectIds(session, queryVO.getProjectId(),
							userPk, defectIdList);
			Iterator defectAddnDetailsIter = defectAddnDetails.iterator();

			// Hashmap shall have the IDS as the keys and the attribute value
			// which is to be obtained as the value
			Map<Long, Boolean> attachmentsMap = new HashMap<Long, Boolean>();
			Map<Long, Boolean> bookMarksMap = new HashMap<Long, Boolean>();
			Map<Long, Timestamp> entryTimeMap = new HashMap<Long, Timestamp>();
			Map<Long, String> defectStoryMap = new HashMap<Long, String>();

			Object[] addnDetailsObj = null;
			Boolean hasAttachment = false;
			Boolean hasBookMark = false;
			Long defectPk = null;
			String defectStoryId = null;
			Timestamp entryTime = null;

			while (defectAddnDetailsIter.hasNext()) {
				addnDetailsObj = (Object[]) (Object[]) defectAddnDetailsIter
						.next();
				defectPk = new Long(addnDetailsObj[0].toString());
				entryTime = (Timestamp) addnDetailsObj[1];
				hasBookMark = (Boolean) addnDetailsObj[2];
				hasAttachment = (Boolean) addnDetailsObj[3];
				defectStoryId = addnDetailsObj[4] != null ? addnDetailsObj[4]
						.toString() : null;

				attachmentsMap.put(defectPk, hasAttachment);
				bookMarksMap.put(defectPk, hasBookMark);
				entryTimeMap.put(defectPk, entryTime);
				LOGGER.debug("before defectpk put");
				defectStoryMap.put(defectPk, defectStoryId);

			}

			Map<Long, List> labelsMap = new HashMap<Long, List>();
			Collection defectLabels = EntityFactory.findByEntityIdListAndType(
					session, defectIdList, "ENTITY_TYPE_DEFECT",
					queryVO.getProjectId());
			Iterator defectLabelsIter = defectLabels.iterator();
			List<String> labelsList = null;
			String labelName = null;

			while (defectLabelsIter.hasNext()) {
				addnDetailsObj = (Object[]) (Object[]) defectLabelsIter.next();
				defectPk = new Long(addnDetailsObj[0].toString());
				labelName = (String) addnDetailsObj[1];
				// Labels arrive one per row, so several rows with the same defect id are gathered
				// into one list for that defect.
				if (labelsMap.containsKey(defectPk)) {
					labelsList = labelsMap.get(defectPk);
				} else {
					labelsList = new ArrayList<String>();
				}
				labelsList.add(labelName);
				labelsMap.put(defectPk, labelsList);

			}

			Iterator defectListIter = defectList.iterator();
			String timeElapsed = null;
			String[] labelsArr = null;
			int labelListSize = 0;

			while (defectListIter.hasNext()) {
				defectDetailVO = (DefectDetailsVO) defectListIter.next();
				defectPk = new Long(defectDetailVO.getId().longValue());
				// Every defect in defectList is expected to have a row in the extra details; a
				// missing id gives null here and the unboxing below throws.
				hasAttachment = attachmentsMap.get(defectPk);
				hasBookMark = bookMarksMap.get(defectPk);
				entryTime = entryTimeMap.get(defectPk);

				defectStoryId = defectStoryMap.get(defectPk);
				defectDetailVO
						.setHasAttachment(hasAttachment.booleanValue() ? hasAttachment
								.booleanValue() : false);
				defectDetailVO
						.setBookmarked(hasBookMark.booleanValue() ? hasBookMark
								.booleanValue() : false);
				defectDetailVO.setDefectStoryId(defectStoryId);
				LOGGER.debug("defectStoryID"
						+ defectDetailVO.getDefectStoryId());
				LOGGER.debug("entryTime " + entryTime);

				// Passing true as isEntryTimePresent means a null entry time is not looked up
				// again and pendingFor stays null.
				timeElapsed = getDefectPendingStepEntryTime(session,
						defectDetailVO.getDefectId(), userSettings, entryTime,
						true, queryVO.getProjectId());
				defectDetailVO.setPendingFor(timeElapsed);
				labelsList = labelsMap.get(defectPk);
				if (labelsList != null) {
					labelListSize = labelsList.size();
					labelsArr = new String[labelListSize];
					labelsArr = labelsList.toArray(labelsArr);
					LOGGER.debug("labelsArr " + labelsArr);
				} else {
					labelsArr = null;
				}
				defectDetailVO.setTaggedLabelsArr(labelsArr);
			}

		}
		LOGGER.endMethodInstrument("DefectServiceBeanImpl",
				"formDefectListbyObject");
		return defectList;
	}

	/**
	 * Builds a readable "pending for" text from the step entry time to now in the user's time
	 * zone, such as "2 days 3 hours " or "45 minutes "; returns null when no entry time is known.
	 */
	private String getDefectPendingStepEntryTime(Session session,
			String defectId, UserSettings userSettings, Timestamp entryTime,
			boolean isEntryTimePresent, Long projectId) throws ParseException {
		String timeElapsed = "";
		String entryTimeStr = null;
		// The pending step entry time is queried only when none was given and the caller has not
		// already supplied entry times; a failed lookup is logged and leaves the result null.
		if (entryTime == null && !isEntryTimePresent) {
			try {

				entryTime = DefectFactory.getDefectPendingStepEntryTime(session,
						defectId, projectId);
			} catch (Exception e) {
				LOGGER.printStackTrace(e);
			}
		}
		if (entryTime != null) {
			String toTZ = DateTimeUtilities.getTimeZoneId(userSettings);
			String userTimeFormat = DateTimeUtilities
					.getDateTimeFormat(userSettings);
			PeriodType periodType = DateTimeUtilities.getPeriodType();
			/* user time zone[timezone id and timezone format] */
			DateTimeZone toZone = DateTimeZone.forID(toTZ);
			/* get current time in user time zone */
			DateTime currentDate = DateTime.now(toZone);
			/* convert timestamp to users time zone in string format */
			entryTimeStr = DateTimeUtilities.convertToUserDate(toTZ,
					userTimeFormat, entryTime);
			/* again convert the users time zone string date to datetime rep */
			DateTime entryDateTime = DateTimeUtilities
					.convertStringToDateTimeFormat(userTimeFormat, toZone,
							entryTimeStr);
			Period diffdate = DateTimeUtilities.getPeriodBetweenTwoDates(
					entryDateTime, currentDate, periodType);
			long diff_in_secs = diffdate.getSeconds();
			long diff_in_mins = diffdate.getMinutes();
			long diff_in_hours = diffdate.getHours();
			long diff_in_days = diffdate.getDays();
			String secStr = " seconds ";
			String minStr = " minutes ";
			String hourStr = " hours ";
			String dayStr = " days ";
			// Singular words are used only for a count of exactly 1.
			if (diff_in_secs == 1)
				secStr = " second ";
			if (diff_in_mins == 1)
				minStr = " minute ";
			if (diff_in_hours == 1)
				hourStr = " hour ";
			if (diff_in_days == 1)
				dayStr = " day ";

			// Under a day the text shows hours and minutes, otherwise days and hours; seconds are
			// computed but never shown, so under one minute gives "0 minutes ".
			if (diff_in_days == 0) {
				if (diff_in_hours == 0)
					timeElapsed = (diff_in_mins) + minStr;
				else {
					timeElapsed = (diff_in_hours) + hourStr;
					if (diff_in_mins != 0)
						timeElapsed = timeElapsed + (diff_in_mins) + minStr;
				}
			} else {

				timeElapsed = (diff_in_days) + dayStr;
				if (diff_in_hours != 0)
					timeElapsed = timeElapsed + (diff_in_hours) + hourStr;
			}
			return timeElapsed;
		} else {
			return null;
		}
	}

	/**
	 * Get Map with the custom field name(Key) and Field Value(Value) read
	 * from the given CustomFields instance.
	 */
	public Map getCustomFieldsMapForDefectGrid(Session session,
			Map customFieldConfigVOMap,
			CustomFields customFieldsInstance, UserSettings userSettings)
			throws Exception {
		LOGGER.startMethodInstrument(getClass().getName(),
				"getCustomFieldsMapForDefectGrid");
		Map customFieldDataMap = new HashMap();
		Class customFieldsClass = Class
				.forName("com.tcs.stest.base.entity.CustomFields");
		String methodToInvoke = null;
		Method meth = null;
		Object[] obj = customFieldConfigVOMap.keySet().toArray();
		String key = null;
		String columnValue = null;

		for (int i = 0; i < obj.length; i++) {

			key = (String) obj[i];
			LOGGER.debug("key: " + key);
			if (customFieldsInstance != null) {
				methodToInvoke = "get" + key;
				meth = customFieldsClass.getMethod(methodToInvoke);
				columnValue = (String) meth.invoke(customFieldsInstance);
				com.tcs.stest.base.vo.CustomFieldDataVO customFieldDataVO = (com.tcs.stest.base.vo.CustomFieldDataVO) customFieldConfigVOMap
						.get(key);
				LOGGER.debug("columnValue: " + columnValue);
				LOGGER.debug("customFieldDataVO.getFieldType(): "
						+ customFieldDataVO.getFieldType());

				// Only non-blank values of fields typed "Date" are reformatted, and these require
				// userSettings to be present.
				if (columnValue != null
						&& !"".equals(columnValue.trim())
						&& "Date"
								.equals(customFieldDataVO.getFieldType())) {
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(
							userSettings, "userSettings");

					columnValue = DateTimeUtilities.formatAsUserDate(
							userSettings, columnValue);
				}

				// The "clone" key keeps the raw or date-formatted value, while the plain key gets
				// the display value set by getCustomFieldsValueForDefectGrid.
				customFieldDataMap.put("clone" + key, columnValue);
				getCustomFieldsValueForDefectGrid(session, key, columnValue,
						customFieldConfigVOMap, customFieldDataMap);
			} else {
				customFieldDataMap.put("clone" + key, null);
				customFieldDataMap.put(key, null);
			}
		}
		LOGGER.debug("DefectList Config map size>>" + customFieldConfigVOMap.size());
		LOGGER.debug("DefectList Data map size>>" + customFieldDataMap.size());
		LOGGER.debug("DefectList Data map Keys>>" + customFieldDataMap.keySet());
		LOGGER.endMethodInstrument(getClass().getName(),
				"getCustomFieldsMapForDefectGrid");
		return customFieldDataMap;
	}

	/*
	 * Get Map with the custom field name(Key) and Field Value, reading the
	 * values from the row columns starting at customFieldStartIndex
	 */
	public Map getCustomFieldsMapForDefectGrid(Session session, 
			Map customFieldConfigVOMap, Object[] row,
			int customFieldStartIndex, UserSettings userSettings)
			throws Exception {
		Map customFieldDataMap = new HashMap();
		Object[] obj = customFieldConfigVOMap.keySet().toArray();
		String key = null;
		String columnValue = null;
		CustomFieldDataVO customFieldDataVO;
		int startIndex = customFieldStartIndex;
		LOGGER.debug("getCustomFieldsMapForDefectGrid customFiledCount "
				+ obj.length);
		int customFiledsCount = obj.length;
		for (int i = 0; i < customFiledsCount; i++) {

			key = (String) obj[i];
			// Column i of the row is taken to belong to the i-th key of the map's key set, so the
			// query must select custom columns in the same iteration order as this map.
			columnValue = (String) row[startIndex + i];
			if (columnValue != null) {
				customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
						.get(key);

				if (columnValue != null
						&& !"".equals(columnValue.trim())
						&& "Date"
								.equals(customFieldDataVO.getFieldType())) {
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(
							userSettings, "userSettings");

					columnValue = DateTimeUtilities.formatAsUserDate(
							userSettings, columnValue);
				}

				customFieldDataMap.put("clone" + key, columnValue);
				getCustomFieldsValueForDefectGrid(session, key, columnValue,
						customFieldConfigVOMap, customFieldDataMap);

			} else {
				customFieldDataMap.put("clone" + key, null);
				customFieldDataMap.put(key, null);
			}

		}

		LOGGER.debug("DefectList Config map size>>" + customFieldConfigVOMap.size());
		LOGGER.debug("DefectList Data map size>>" + customFieldDataMap.size());
		LOGGER.debug("DefectList Data map Keys>>" + customFieldDataMap.keySet());
		return customFieldDataMap;
	}

	/*
	 * This method fetches and changes the combobox type values for Domain and
	 * User type fields
	 */
	private void getCustomFieldsValueForDefectGrid(Session session, 
			String columnName, String columnValue,
			Map customFieldConfigVOMap, Map customFieldDataMap)
			throws Exception {
		LOGGER.debug(columnName + ">>" + columnValue);
		com.tcs.stest.base.vo.CustomFieldDataVO customFieldDataVO = (com.tcs.stest.base.vo.CustomFieldDataVO) customFieldConfigVOMap
				.get(columnName);
		if (customFieldDataVO.isDomainValComboType()
				|| customFieldDataVO.isUserComboType()) {
			// Blank input is turned into null so that no id lookup is tried on it.
			if (columnValue == null || columnValue.trim().length() == 0) {
				columnValue = null;
			} else {
				try {
					if (customFieldDataVO.isDomainValComboType())
						columnValue = getValueForIdArray(session, columnValue);
					else
						columnValue = getValueForAppUserIdArray(session, columnValue);
				} catch (NumberFormatException n) {
					LOGGER.debug("Exception" + n.getMessage());
					columnValue = null;
				}

			}
		}

		customFieldDataMap.put(columnName, columnValue);

	}

}
