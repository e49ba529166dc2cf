package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import flexjson.JSONSerializer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;

/**
 * Session bean whose shown part decides whether a test case passes the filters of a test case
 * query.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
     * This method applies the query's filters to a test case and tells whether
     * it is to be added to the result.
     */
    private Boolean applyFilter(TestCaseQueryVO query, TestCaseDetailsCrudVO detailsVO, UserSettings userSettings)
            throws Exception {
        // Each filter kind has an "active" flag, set when a filter of that kind applies to this
        // case's type, and an "add" flag, set when the case matched it. The final checks below
        // combine both.
        boolean addNameFlag = false;
        boolean activeName = false;
        boolean addCaseIdFlag = false;
        boolean activeCaseId = false;
        boolean activeStatus = false;
        boolean addStatusFlag = false;
        boolean activeAutoType = false;
        boolean addAutoTypeFlag = false;
        boolean activeRunMode = false;
        boolean addRunModeFlag = false;
        boolean activePriority = false;
        boolean addPriorityFlag = false;
        boolean addLabelFlag = false;
        boolean activeLabel = false;
        boolean activeKey = false;
        boolean addKeyFlag = false;
        // These two flags chain custom field ("key") filters. The first one sees true, and each
        // later one sees the result of the one before.
        boolean previousAddFlag = true;
        boolean firstTime = true;
        String testTypeIdFilter;
        String oldKey;
        String[] statusArray = null;
        String[] priorityArray = null;
        String[] caseTypeArray = null;
        String[] autoTypeArray = null;
        String value = "";
        String comparision = "";
        Calendar filter_date;
        Calendar vo_date;
        Map relatedMap = new HashMap();
        Iterator itr = query.getFilterMap().keySet().iterator();
        String[] labelsArray = null;
        try {

            LOGGER.debug("Inside applyFilter");

            while (itr.hasNext()) {
                oldKey = (String) itr.next();
                LOGGER.debug(" @oldKey test" + oldKey);

                // the second and third "_"-separated parts of a filter key are the test type id and the field
                String[] testTypeIdFilterArr = oldKey.split("_");

                // A key needs at least three "_"-separated parts. A shorter key throws here, and
                // the error is rethrown as StestSystemException.
                testTypeIdFilter = testTypeIdFilterArr[1];
                String key = testTypeIdFilterArr[2];

                LOGGER.debug(testTypeIdFilter);
                // Only filters for the related item whose type id equals this case's type id,
                // ignoring case, are applied. All other keys are skipped.
                if (oldKey.contains(ALMApplicationProperties.REQ_IMPANA_RELATED_ITEM)
                        && detailsVO.getType().getId().toString().equalsIgnoreCase(testTypeIdFilter)) {

                    // The branches test the whole key in this order, so a key containing "name"
                    // never reaches a later branch. Only keys matching none of the earlier words
                    // fall through to the "key" branch.
                    if (oldKey.contains("name")) {
                        activeName = true;
                        relatedMap = (HashMap) query.getFilterMap().get(oldKey);
                        value = (String) relatedMap.get("value");
                        // This is a case-insensitive substring match, so an empty filter value
                        // matches every name.
                        if (detailsVO.getName().toLowerCase().contains(value.toLowerCase())) {
                            addNameFlag = true;
                        }

                    } else if (oldKey.contains("caseId")) {
                        activeCaseId = true;
                        relatedMap = (HashMap) query.getFilterMap().get(oldKey);
                        value = (String) relatedMap.get("value");
                        if (detailsVO.getCaseId().toLowerCase().contains(value.toLowerCase())) {
                            addCaseIdFlag = true;
                        }

                    } else if (oldKey.contains("status")) {
                        activeStatus = true;
                        relatedMap = (HashMap) query.getFilterMap().get(oldKey);
                        statusArray = (String[]) (String[]) relatedMap.get("value");
                        LOGGER.debug("Actual Status" + detailsVO.getStatus().getDomainValue());
                        for (int j = 0; j < statusArray.length; j++) {
                            // Ids match by substring, so a filter value "1" also matches ids 12 or
                            // 21. The same holds for the case type, priority and script type
                            // lists.
                            if (detailsVO.getStatus().getId().toString().contains(statusArray[j])) {
                                LOGGER.debug("Status id found :" + statusArray[j]);
                                addStatusFlag = true;
                                break;
                            }
                        }

                    } else if (oldKey.contains("caseType")) {
                        // A case type filter is tracked with the run mode flags.
                        activeRunMode = true;
                        relatedMap = (HashMap) query.getFilterMap().get(oldKey);
                        caseTypeArray = (String[]) (String[]) relatedMap.get("value");
                        LOGGER.debug("Actual Run Mode: " + detailsVO.getCaseType().getDomainValue());
                        for (int j = 0; j < caseTypeArray.length; j++) {
                            if (detailsVO.getCaseType().getId().toString().contains(caseTypeArray[j])) {
                                LOGGER.debug("Status id found :" + caseTypeArray[j]);
                                addRunModeFlag = true;
                                break;
                            }
                        }

                    } else if (oldKey.contains("Priority")) {
                        activePriority = true;
                        relatedMap = (HashMap) query.getFilterMap().get(oldKey);
                        priorityArray = (String[]) (String[]) relatedMap.get("value");
                        LOGGER.debug("Actual Priority" + detailsVO.getCasePriority().getId());
                        for (int j = 0; j < priorityArray.length; j++) {
                            if (detailsVO.getCasePriority().getId().toString().contains(priorityArray[j])) {
                                addPriorityFlag = true;
                                break;
                            }
                        }

                    } else if (oldKey.contains("autoScriptType")) {
                        activeAutoType = true;
                        relatedMap = (HashMap) query.getFilterMap().get(oldKey);
                        autoTypeArray = (String[]) (String[]) relatedMap.get("value");
                        LOGGER.debug("Actual automatic type" + detailsVO.getAutoScriptType().getId());

                        // When the case has no script type id, the filter stays active without a
                        // match, so the case is rejected.
                        if (detailsVO.getAutoScriptType().getId() != null) {
                            for (int j = 0; j < autoTypeArray.length; j++) {
                                if (detailsVO.getAutoScriptType().getId().toString().contains(autoTypeArray[j])) {
                                    addAutoTypeFlag = true;
                                    break;
                                }
                            }
                        }
                    } else if (oldKey.contains("label")) {
                        activeLabel = true;
                        relatedMap = (HashMap) query.getFilterMap().get(oldKey);
                        value = (String) relatedMap.get("value");
                        LOGGER.debug("@Label value1:" + value);
                        String labelCsv = detailsVO.getTaggedLabelsCsv();
                        LOGGER.debug(":@ActualLabels : " + labelCsv);
                        // Labels are stored as one string separated by ", ". A null or empty
                        // string gives no labels.
                        labelsArray = (labelCsv != null && !labelCsv.isEmpty()) ? labelCsv.split(", ") : null;
                        LOGGER.debug("@Label labelsArray:" + labelsArray);
                        if (labelsArray != null && labelsArray.length > 0) {
                            for (int j = 0; j < labelsArray.length; j++) {
                                LOGGER.debug("@Label labelsArray item:" + labelsArray[j]);

                                if (labelsArray[j].toLowerCase().contains(value.toLowerCase())) {

                                    addLabelFlag = true;
                                    break;
                                }
                            }
                        } else {
                            // A case with no labels passes only an empty label filter. An empty
                            // filter also matches any case that has labels.
                            if (value.isEmpty()) {
                                addLabelFlag = true;
                            }
                        }
                    } else if (oldKey.contains("key")) {

                        // Before this filter is tested, previousAddFlag takes the outcome of the
                        // custom field filter handled before it.
                        if (firstTime) {
                            firstTime = false;
                            previousAddFlag = true;
                        } else {
                            previousAddFlag = addKeyFlag;
                        }
                        addKeyFlag = false;
                        LOGGER.debug(addKeyFlag + " " + previousAddFlag);
                        LOGGER.debug("key:" + key.substring(0, 1).toUpperCase() + key.substring(1));
                        LOGGER.debug("Oldkey:" + oldKey);
                        activeKey = true;
                        addKeyFlag = false;
                        LOGGER.debug("detailsVO.getCustomFieldDataVOMap().get(key.substring(0, 1).toUpperCase() + key.substring(1)): "
                                        + detailsVO.getEntityCustomFieldVO().getCustomFieldDataVOMap().get(
                                                key.substring(0, 1).toUpperCase() + key.substring(1)));

                        // The custom field map is keyed by the field part with its first letter
                        // upper-cased, so "owner" looks up "Owner". An empty field part throws
                        // here.
                        CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) detailsVO.getEntityCustomFieldVO()
                                .getCustomFieldDataVOMap().get(key.substring(0, 1).toUpperCase() + key.substring(1));

                        LOGGER.debug("customFieldDataVO: "
                                + (new JSONSerializer()).deepSerialize("CustomFieldDataVO", customFieldDataVO));
                        LOGGER.debug("customFieldDataVO.getDomainValue():"
                                + (customFieldDataVO != null ? customFieldDataVO.getDomainValue() : null));

                        if (customFieldDataVO == null) {
                            LOGGER.debug("custom field vo is null");
                        }

                        // When the case lacks this custom field, addKeyFlag stays false while
                        // activeKey is true, so the case is rejected.
                        if (customFieldDataVO != null) {
                            relatedMap = (HashMap) query.getFilterMap().get(oldKey);
                            String filterType = (String) relatedMap.get("type");
                            LOGGER.debug("contains filter type date:" + filterType.contains("date"));
                            LOGGER.debug("filterType: " + filterType);

                            if (filterType.contains("list")) {
                                String[] keyArr = (String[]) relatedMap.get("value");
                                LOGGER.debug("relatedMap: " + relatedMap);
                                LOGGER.debug("keyArr.length: " + keyArr.length);
                                for (int k = 0; k < keyArr.length; k++) {
                                    LOGGER.debug("customFieldDataVO.getDomainId(): " + keyArr[k]);
                                    if (customFieldDataVO.getDomainId() != null
                                            && customFieldDataVO.getDomainId().contains(keyArr[k])) {
                                        LOGGER.debug("domain id " + customFieldDataVO.getDomainId()
                                                + "KeyArr[k] " + keyArr[k]);
                                        addKeyFlag = true;
                                        // A list match counts only if every earlier custom field
                                        // filter also matched, which makes custom field filters an
                                        // AND.
                                        addKeyFlag = previousAddFlag;
                                        previousAddFlag = addKeyFlag;
                                        LOGGER.debug("AF " + addKeyFlag + " PAF " + previousAddFlag);
                                        break;
                                    }
                                }
                            } else if (filterType.contains("string")) {
                                value = (String) relatedMap.get("value");
                                if ((customFieldDataVO.getDomainValue() != null)
                                        && customFieldDataVO.getDomainValue().toLowerCase().contains(value.toLowerCase())) {
                                    addKeyFlag = true;
                                    // The same AND chaining as for list filters applies here.
                                    addKeyFlag = previousAddFlag;
                                    previousAddFlag = addKeyFlag;
                                    LOGGER.debug("addflag " + addKeyFlag + " previous add flag " + previousAddFlag);
                                }
                            } else if (filterType.contains("date")) {
                                // When the field has no value, a date filter leaves addKeyFlag
                                // false.
                                if (customFieldDataVO.getDomainValue() != null) {
                                    value = (String) relatedMap.get("value");
                                    comparision = (String) relatedMap.get("comparison");

                                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                    // The filter value must be in dd/MM/yyyy form, or the
                                    // ParseException is rethrown as StestSystemException.
                                    Date filterDate = dateFormat.parse(value);

                                    LOGGER.debug("FILTER DATE  : " + filterDate.toString() + " value : " + value);
                                    LOGGER.debug("DOMAIN VALUE DATE : " + customFieldDataVO.getDomainValue());

                                    String voDateStr = DateTimeUtilities.formatAsServerDate(userSettings,
                                            customFieldDataVO.getDomainValue());
                                    LOGGER.debug("VODATE STR " + voDateStr);

                                    // The stored value, formatted with the user's settings, must
                                    // also parse as dd/MM/yyyy. Both dates are then midnight in
                                    // the default zone, so they compare by whole days.
                                    Date voDate = dateFormat.parse(voDateStr);
                                    LOGGER.debug("VO DATE  : " + voDate.toString());

                                    filter_date = Calendar.getInstance();
                                    vo_date = Calendar.getInstance();

                                    filter_date.setTime(filterDate);
                                    vo_date.setTime(voDate);

                                    LOGGER.debug("calendar FILTER_DATE IN MILLIS : " + filter_date.getTimeInMillis()
                                            + " vo_date" + vo_date.getTimeInMillis());
                                    LOGGER.debug(" comparision: " + comparision);
                                    // "eq" needs the same day, "gt" a later day and "lt" an
                                    // earlier one. With any other comparison, addKeyFlag stays
                                    // false.
                                    if (comparision.equalsIgnoreCase("eq")) {
                                        addKeyFlag = (filter_date.equals(vo_date) ? true : false);
                                        LOGGER.debug("EQ" + addKeyFlag);
                                    } else if (comparision.equalsIgnoreCase("gt")) {
                                        addKeyFlag = (vo_date.after(filter_date) ? true : false);
                                        LOGGER.debug("GT" + addKeyFlag);
                                    } else if (comparision.equalsIgnoreCase("lt")) {
                                        addKeyFlag = (vo_date.before(filter_date) ? true : false);
                                        LOGGER.debug("LT" + addKeyFlag);
                                    }

                                }
                            }

                        }
                    }

                }
            }
            // matchToQuery is set when any filter matched, even if the case is rejected below.
            // With no applicable filters it is false.
            if (addNameFlag || addCaseIdFlag || addStatusFlag || addPriorityFlag || addKeyFlag
                    || addRunModeFlag || addAutoTypeFlag || addLabelFlag) {
                detailsVO.setMatchToQuery(true);
            } else {
                detailsVO.setMatchToQuery(false);
            }
            // The case is kept only if every active filter matched. When no filter applied to this
            // type, every kind is inactive and the case is kept.
            if ((addNameFlag || !activeName) && (addCaseIdFlag || !activeCaseId)
                    && (addStatusFlag || !activeStatus) && (addPriorityFlag || !activePriority)
                    && (addKeyFlag || !activeKey) && (addRunModeFlag || !activeRunMode)
                    && (addAutoTypeFlag || !activeAutoType) && (addLabelFlag || !activeLabel)) {
                LOGGER.debug("ADD THIS VO");
                return true;
            } else {
                LOGGER.debug("DO NOT ADD THIS VO");
                return false;
            }
        } catch (Exception e) {
            // Every failure, including missing values and bad casts, reaches the caller as
            // StestSystemException.
            throw new StestSystemException(e);
        }

    }
}
