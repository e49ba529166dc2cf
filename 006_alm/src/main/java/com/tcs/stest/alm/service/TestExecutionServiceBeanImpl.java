package com.tcs.stest.alm.service;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.datetime.InvalidDateTimeInstantException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestExecutionServiceBeanImpl.class.getName());

	public static final Map masterSortMapForTestCaseList = new HashMap();
	public static final Map masterSortMapForTestRunList = new HashMap();
	public static final Map masterFilterMapForTestCaseList = new HashMap();
	public static final Map masterFilterMapForTestRunList = new HashMap();
	public static final List<java.lang.String> filterTimestampFields = new ArrayList<java.lang.String>();
	public static final Map masterFilterMapForStepExecutionList = new HashMap();
	public static final Map masterSortMapForStepExecutionList = new HashMap();

	static{
		populateSortMapForTestCaseList();
		populateSortMapForTestRunList();
		populateFilterMapForTestCaseList();
		populateFilterMapForTestRunList();
		populateFilterMapForStepExecutionList();
		populateSortMapForStepExecutionList();
	}

	public static void populateSortMapForTestCaseList(){
		masterSortMapForTestCaseList.put("testCaseId", "tcase.id");
		masterSortMapForTestCaseList.put("testCaseName", "tver.name");
		masterSortMapForTestCaseList.put("testCaseType", "case_type.domain_value");
		masterSortMapForTestCaseList.put("status", "smap_status.domain_id");
		masterSortMapForTestCaseList.put("versionNo", "tver.version_no");
		masterSortMapForTestCaseList.put("tag", "tver.tag");
		masterSortMapForTestCaseList.put("priority", "cp.id");
		// Sort expression for the last run date; the value is taken exactly as the test-case sort
		// clause for this key and goes into the ORDER BY unchanged.
		masterSortMapForTestCaseList.put("lastRunDate", "to_char(max(trun.last_updated_on)");
		masterSortMapForTestCaseList.put("testCaseBaseline", "tcbl.id");
		masterSortMapForTestCaseList.put("signOffDomainValue", "dValSignOff.id");
		masterSortMapForTestCaseList.put("automationTypeDV", "auto_type.domain_value");
		masterSortMapForTestCaseList.put("lastRunStatusVal", "last_run_status.id");
		masterSortMapForTestCaseList.put("statusDV", "smap_status.id");
		for(int i = 1; i <= 100; i++){
			masterSortMapForTestCaseList.put("key"+i, "csf.key"+i);
			// The "Rkey" filter entries are put into the test-case filter map here as well as in
			// populateFilterMapForTestCaseList; both puts map each key to the same value, so the
			// order of the static calls makes no difference.
			masterFilterMapForTestCaseList.put("Rkey"+i, "rc.key"+i);
		}
		masterSortMapForTestCaseList.put("testCaseEntityTypeDomainValue", "test_case_entity_type.id");
		masterSortMapForTestCaseList.put("configName", "tcv.name");
		masterSortMapForTestCaseList.put("configVersionNo", "tcv.version_no");
		masterSortMapForTestCaseList.put("configTestConfigId", "tc.config_id");
		masterSortMapForTestCaseList.put("priorityDomainValue", "case_priority.id");
	}
	
	public static void populateSortMapForTestRunList(){
		masterSortMapForTestRunList.put("runName","r.createdOn");
		masterSortMapForTestRunList.put("executionType", "et.id");
		masterSortMapForTestRunList.put("status", "status.domainValue");
		masterSortMapForTestRunList.put("execStartDate", "r.startDate");
		masterSortMapForTestRunList.put("execEndDate", "r.endDate");
		masterSortMapForTestRunList.put("testedBy", "ct.name");
		masterSortMapForTestRunList.put("id", "r.id");
		masterSortMapForTestRunList.put("runType", "r.runType.id");
		masterSortMapForTestRunList.put("lastModifiedBy", "lm.name");
		for(int i = 1; i <= 100; i++){
			masterSortMapForTestRunList.put("key"+i, "csf.key"+i);
		}
		masterSortMapForTestRunList.put("configurationVersionName", "tcv.name");
		masterSortMapForTestRunList.put("configurationVersionNo", "r.testConfigurationVersion.versionNo");
		masterSortMapForTestRunList.put("configurationId", "r.testConfigurationVersion.testConfiguration.configId");
	}
	

	public static void populateFilterMapForTestRunList(){
		masterFilterMapForTestRunList.put("runName", "r.testRunId");
		masterFilterMapForTestRunList.put("executionType", "et.id");
		masterFilterMapForTestRunList.put("statusDV", "status.id");
		masterFilterMapForTestRunList.put("execStartDate", "r.startDate");
		masterFilterMapForTestRunList.put("execEndDate", "r.endDate");
		masterFilterMapForTestRunList.put("testedBy", "ct.userId");
		masterFilterMapForTestRunList.put("id", "r.id");
		masterFilterMapForTestRunList.put("runType", "r.runType.id");		
		masterFilterMapForTestRunList.put("buildName", "r.build.buildId");
		masterFilterMapForTestRunList.put("lastModifiedBy", "lm.userId");
		masterFilterMapForTestRunList.put("runTimeExtension", "rtc.name");
		masterFilterMapForTestRunList.put("configurationVersionName", "r.testConfigurationVersion.name");
		masterFilterMapForTestRunList.put("configurationVersionNo", "r.testConfigurationVersion.versionNo");
		masterFilterMapForTestRunList.put("configurationId", "r.testConfigurationVersion.testConfiguration.configId");
		for(int i = 1; i <= 100; i++){
			masterFilterMapForTestRunList.put("key"+i, "csf.key"+i);
		}
		// filterTimestampFields is one list shared by all query types; getTransformedFilterBy
		// applies day-boundary date handling only to columns listed here, so a new timestamp
		// filter column must be added or its dates are passed through as typed.
		filterTimestampFields.add("r.startDate");
		filterTimestampFields.add("r.endDate");
	}
	
	public static void populateFilterMapForTestCaseList(){
		masterFilterMapForTestCaseList.put("testCaseId", "tcase.case_id");
		masterFilterMapForTestCaseList.put("testCaseName", "tver.name");
		masterFilterMapForTestCaseList.put("testCaseType", "case_type.id");
		masterFilterMapForTestCaseList.put("status", "smap_status.id");
		masterFilterMapForTestCaseList.put("versionNo", "tver.version_no");
		masterFilterMapForTestCaseList.put("tag", "tver.tag");
		masterFilterMapForTestCaseList.put("priority", "cp.id");
		masterFilterMapForTestCaseList.put("testCaseBaseline", "tcbl.id");
		masterFilterMapForTestCaseList.put("signOffDomainValue", "dValSignOff.id");
		masterFilterMapForTestCaseList.put("automationTypeDV", "auto_type.id");
		masterFilterMapForTestCaseList.put("lastRunStatusVal", "last_run_status.id");
		masterFilterMapForTestCaseList.put("testedBy", "last_run_det.tested_by_id");
		masterFilterMapForTestCaseList.put("testLabels", "lbl.label");
		masterFilterMapForTestCaseList.put("lastRunDate", "last_run_det.last_run_time");
		masterFilterMapForTestCaseList.put("teamId", "tcase.team_fk");
		masterFilterMapForTestCaseList.put("statusDV", "smap_status.id");
		for(int i = 1; i <= 100; i++){
			masterFilterMapForTestCaseList.put("key"+i, "csf.key"+i);
			masterFilterMapForTestCaseList.put("Rkey"+i, "rc.key"+i);
		}
		masterFilterMapForTestCaseList.put("testCaseEntityTypeDomainValue", "test_case_entity_type.id");
		filterTimestampFields.add("last_run_det.last_run_time");
		
		masterFilterMapForTestCaseList.put("configName", "tcv.name");
		masterFilterMapForTestCaseList.put("configVersionNo", "tcv.version_no");
		masterFilterMapForTestCaseList.put("configTestConfigId", "tc.config_id"); //use alias of related config
		masterFilterMapForTestCaseList.put("priorityDomainValue", "case_priority.id");
		masterFilterMapForTestCaseList.put("createdOn", "tcase.created_on");
		masterFilterMapForTestCaseList.put("createdBy", "tcaseCreatedBy.name");
		masterFilterMapForTestCaseList.put("configId", "tcv.name");
	}
	
	public static void populateFilterMapForStepExecutionList(){
		masterFilterMapForStepExecutionList.put("desc",				"t.description");
		masterFilterMapForStepExecutionList.put("expResult",		"t.expected_result");
		masterFilterMapForStepExecutionList.put("actResult",		"s.actual_result");
		masterFilterMapForStepExecutionList.put("desc_s",			"t.description");
		masterFilterMapForStepExecutionList.put("desc_step",		"sTestStep.description");
		masterFilterMapForStepExecutionList.put("expResult_s",		"t.expected_result");
		masterFilterMapForStepExecutionList.put("expResult_step",	"sTestStep.expected_result");
		masterFilterMapForStepExecutionList.put("executedBy",		"s.userid");
		masterFilterMapForStepExecutionList.put("statusDV",			"s.status_fk");
		masterFilterMapForStepExecutionList.put("executedOn",		"s.executed_on");
		
		filterTimestampFields.add("s.executed_on");
	}
	
	public static void populateSortMapForStepExecutionList(){
		masterSortMapForStepExecutionList.put("stepNo","sTestStep.stepNo");
		masterSortMapForStepExecutionList.put("id","s.id");
	}
	
	

	/**
	 * Rewrites the client's field names in the filter and sort of the query into database column
	 * expressions for its query type. A null query is ignored. An unknown query type keeps empty
	 * master maps, so every filter key maps to null and no sort clause is found.
	 */
	public void transformQuery(ALMQueryVO query, Map customFieldConfigVOMap, UserSettings userSettings) throws InvalidDateTimeInstantException{
		if(query != null){
			Map filterBy = query.getFilterMap();
			Map masterFilterMap = new HashMap();
			Map masterSortMap = new HashMap();
			if (query.getQueryType().equalsIgnoreCase(
					"TestCaseList")){
				masterFilterMap = masterFilterMapForTestCaseList;
				masterSortMap = masterSortMapForTestCaseList;
			} else if (query.getQueryType().equalsIgnoreCase(
					"TestRunList")){
				masterFilterMap = masterFilterMapForTestRunList;
				masterSortMap = masterSortMapForTestRunList;
			} else if (query.getQueryType().equalsIgnoreCase(
					"StepExecutionList")){
				masterFilterMap = masterFilterMapForStepExecutionList;
				masterSortMap = masterSortMapForStepExecutionList;
			}
			
			// Each map in this list is one alternative (OR) group of filters
			ArrayList<Map> filterMapsList = query.getFilterMapsList();
			
			
			String sortBy = query.getSortBy();
			// A non-empty single filter map takes precedence: when it is present, filterMapsList
			// is left unchanged. A null entry in filterMapsList stays null in the transformed
			// list, so the number and order of OR groups is kept.
			if(filterBy !=null && !filterBy.isEmpty()){  
				filterBy = (filterBy==null)?null:getTransformedFilterBy(filterBy,masterFilterMap,customFieldConfigVOMap,query.getUserPK(),userSettings);
				query.setFilterMap(filterBy);
			} else if(filterMapsList != null){
				LOGGER.debug(" transformQuery OR part start");
				ArrayList<Map> transformedFilterMapsList = new ArrayList<Map>();
				Map filterMap;
				Iterator itr = filterMapsList.iterator();
				while(itr.hasNext()){
					filterMap = (Map) itr.next();
					filterMap = (filterMap==null)?null:getTransformedFilterBy(filterMap,masterFilterMap,customFieldConfigVOMap,query.getUserPK(),userSettings);
					transformedFilterMapsList.add(filterMap);
				}
				query.setFilterMapsList(transformedFilterMapsList);
				LOGGER.debug(" transformQuery OR part end");
			}
			LOGGER.debug("sortBy@@@@@@"+sortBy);
			// A blank or whitespace-only sortBy clears the sort; otherwise the mapped clause is
			// stored, which is null for a key the master sort map lacks.
			sortBy = (sortBy==null || "".equals(sortBy.trim()))?null:getTransformedSortBy(sortBy,query,masterSortMap,customFieldConfigVOMap);
			query.setSortBy(sortBy);
		}
	}

	/**
	 * Builds a new map keyed by column expression from a map keyed by client field. Each value is
	 * an inner map holding "type", "value" and, optionally, "comparison". The inner maps are
	 * changed in place and reused, not copied. An entry whose "value" is null is dropped. A key
	 * missing from masterFilterMap is stored under a null key, so several unknown keys overwrite
	 * one another. A null inner map causes a NullPointerException.
	 */
	public Map getTransformedFilterBy(Map filterBy, Map masterFilterMap, Map customFieldConfigVOMap, java.lang.Long userPk,UserSettings userSettings) throws InvalidDateTimeInstantException{
		LOGGER.debug(">>> IN getTransformedFilterBy");
		Iterator itr = filterBy.keySet().iterator();
		String oldKey = null;
		String newKey = null;
		Map transformedFilterBy = new HashMap();
		String[] filterValueArr = null;
		Map innerMap = null;
		String filterType = null;
		String filterValueStr = null;
		CustomFieldDataVO customFieldDataVO = null;
		String customKey = null;

		while (itr.hasNext()) {
			oldKey = (String) itr.next();
			LOGGER.debug(" oldKey " + oldKey);
			newKey = (String) masterFilterMap.get(oldKey);
			LOGGER.debug(" newKey " + newKey);
			innerMap = (Map) filterBy.get(oldKey);
			LOGGER.debug(" innerMap " + innerMap);
			filterType = (String) innerMap.get("type");
			filterValueStr = (String) innerMap.get("value");
			LOGGER.debug(" filterValueStr " + filterValueStr);
			
			//Add a parameter multi for multiSelect only
			if(customFieldConfigVOMap != null) { 
				// Custom field configs are keyed with a capitalised first letter, e.g. "key5" is
				// looked up as "Key5". An empty key throws here.
				customKey = oldKey.substring(0, 1).toUpperCase()
						+ oldKey.substring(1);
				customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
						.get(customKey);
				if (customFieldDataVO != null
						&& ("MultiSelect"
								.equals(customFieldDataVO.getFieldType()) ||
						    "UserMultiSelect"
								.equals(customFieldDataVO.getFieldType()))) {
					// Marks multi-select and user-multi-select custom fields so the query builder
					// can tell them apart; only the presence of "multi" matters.
					innerMap.put("multi", new String(""));
				}
			}
			
			if (filterValueStr != null) {
				
				if("list".equals(filterType)){
					// List values arrive as one string joined by "~!@"; e.g. "a~!@b" becomes
					// ["a","b"].
					filterValueArr =  filterValueStr.split("~!@");
					innerMap.put("value", filterValueArr);
					transformedFilterBy.put(newKey, innerMap);
					continue;
				} else if ("date".equals(filterType)	&& filterTimestampFields.contains(newKey)) {
					String filterComparison = (String) innerMap.get("comparison");
					// "lt" compares against the start of the given day and "gt" against the end of
					// it, so the chosen day itself is excluded in both cases. Both use the user's
					// settings to convert to server time.
					if ( "lt".equalsIgnoreCase(filterComparison))	{
						filterValueStr =  DateTimeUtilities.formatSQLTimestampForStartOfDayOnServer(userSettings, filterValueStr);
						innerMap.put("value", filterValueStr);
					} else if ("gt".equalsIgnoreCase(filterComparison)) {
						filterValueStr =  DateTimeUtilities.formatSQLTimestampForEndOfDayOnServer(userSettings, filterValueStr);
						innerMap.put("value", filterValueStr);
					} else if ("between".equalsIgnoreCase(filterComparison)) {
						// "between" needs at least two parts joined by "~!@": the first becomes
						// start of day and the second end of day. With fewer parts an
						// ArrayIndexOutOfBoundsException is thrown, and any extra parts are left
						// unconverted.
						filterValueArr =  filterValueStr.split("~!@");
						filterValueArr[0] = DateTimeUtilities.formatSQLTimestampForStartOfDayOnServer(userSettings,	filterValueArr[0]);
						filterValueArr[1] = DateTimeUtilities.formatSQLTimestampForEndOfDayOnServer(userSettings, filterValueArr[1]);
						innerMap.put("value", filterValueArr);

					} else {
						//Generating two parameters with 1 value
						String startTime = DateTimeUtilities.formatSQLTimestampForStartOfDayOnServer(userSettings, filterValueStr);
						String endTime = DateTimeUtilities.formatSQLTimestampForEndOfDayOnServer(userSettings, filterValueStr);
						filterValueArr = new String[]{startTime,endTime};
						innerMap.put("value", filterValueArr);
					}
					 
				}
				transformedFilterBy.put(newKey, innerMap);
			}

		}
		LOGGER.debug("transformedFilterBy: " + transformedFilterBy);
		return transformedFilterBy;
	}
	
	/**
	 * Returns the sort column expression for sortBy, or null if it is not mapped. As a side effect
	 * it sets the query direction, which defaults to "desc" when blank.
	 */
	public String getTransformedSortBy(String sortBy,ALMQueryVO query, Map masterSortMap, Map customFieldConfigVOMap){
		String direction = query.getDirection();
		String sortByClause = null;
		
		sortByClause = (String)masterSortMap.get(sortBy);
		direction = (direction==null || "".equals(direction.trim()))?"desc":direction;
		
//		Custom fields formatting starts
		if (customFieldConfigVOMap != null){
			// Capitalised to match the keys in customFieldConfigVOMap, the same as for filters.
			sortBy = sortBy.substring(0,1).toUpperCase() + sortBy.substring(1);
			CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)customFieldConfigVOMap.get(sortBy);
			if(customFieldDataVO!= null){
				if("Date".equals(customFieldDataVO.getFieldType())){
					// Date custom fields are stored as text, so they are wrapped in to_date using
					// the application date format to sort by date order rather than by string. An
					// unmapped key yields "to_date(null,...)".
					sortByClause = " to_date("+sortByClause+",'"+ALMApplicationProperties.DATE_FORMAT + "') ";
				}
			}
		}
//		Custom fields formatting ends
		query.setDirection(direction);
		LOGGER.debug("sortByClause: "+sortByClause);
		return sortByClause;
	}
	
	public static final String TC_DB_COL_ALIAS_TEST_LABEL= "lbl.label";
}
