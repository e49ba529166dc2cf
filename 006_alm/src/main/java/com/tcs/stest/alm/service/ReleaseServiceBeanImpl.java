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

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements
		SessionBean {
	
	private static final StestLogger LOGGER = StestLogger
	.getLogger(ReleaseServiceBeanImpl.class.getName());
	
	/**
	 * These master maps translate UI column names into query column aliases for sorting and
	 * filtering. They are static, filled once and shared by every bean instance, so nothing should
	 * modify them per request.
	 */
	public static final Map masterSortMapForTestCoverage = new HashMap();
	public static final Map masterFilterMapForTestCoverage = new HashMap();

	public static final Map masterFilterMapForRequirements = new HashMap();
	public static final Map masterSortMapForRequirements = new HashMap();
	
	public static final Map masterFilterMapForManageBuilds = new HashMap();

	public static final Map masterSortMapForRelease = new HashMap();
	public static final Map masterFilterMapForRelease = new HashMap();
	public static final Map masterSortMapForPhase = new HashMap();
	public static final Map masterFilterMapForPhase = new HashMap();
	
	/**
	 * Maps gate filter names from the UI to gate column aliases. Both "userName" and
	 * "createdByValue" map to g.user_fk.
	 */
	public static final Map<String, String> GATE_NAME_TO_DB_COL_ALIAS_MAP = new HashMap<String, String>();

	public static final String TC_DB_COL_ALIAS_TEST_LABEL = "lbl.label";

	/**
	 * This holds the aliases whose filter values are treated as timestamps. Several populate
	 * methods append to it without checking, so "r.start_date" and "r.end_date" end up listed
	 * twice.
	 */
	public static final List<String> filterTimestampFields = new ArrayList<String>();

    // UI filter values constants for gates
    public static final String GATE_FILTER_COL_GATE_NAME = "gateName";
    public static final String GATE_FILTER_COL_GATE_CREATEDON = "createdOn";
    public static final String GATE_FILTER_COL_GATE_USER = "userName";
    public static final String GATE_FILTER_COL_GATE_CLOSUREDATE = "closureDate";
    public static final String GATE_FILTER_COL_GATE_TARGETDATE = "targetDate";
    public static final String GATE_FILTER_COL_GATE_DESCRIPTION = "decription";
    public static final String GATE_FILTER_COL_GATE_CREATEDBY = "createdByValue";
    public static final String GATE_FILTER_COL_GATE_STATUS = "statusValue";
    public static final String GATE_FILTER_COL_GATE_ROLE = "role";
    public static final String GATE_FILTER_COL_GATE_TYPE = "typeDomainValue";
    public static final String GATE_FILTER_COL_GATE_GROUP = "group";
    
    // DB Column aliases constants for gates
    public static final String GATE_DB_COL_ALIAS_GATE_NAME = "g.name";
    public static final String GATE_DB_COL_ALIAS_GATE_CREATEDON = "g.created_On";
    public static final String GATE_DB_COL_ALIAS_GATE_USER = "g.user_fk";
    public static final String GATE_DB_COL_ALIAS_GATE_CLOSUREDATE = "g.closure_date";
    public static final String GATE_DB_COL_ALIAS_GATE_TARGETDATE = "g.target_date";
    public static final String GATE_DB_COL_ALIAS_GATE_DESCRIPTION = "g.description";
    public static final String GATE_DB_COL_ALIAS_GATE_CREATEDBY = "g.user_fk";
    public static final String GATE_DB_COL_ALIAS_GATE_STATUS = "g.status_fk";
    public static final String GATE_DB_COL_ALIAS_GATE_ROLE = "g.role_fk";
    public static final String GATE_DB_COL_ALIAS_GATE_TYPE = "g.type_fk";
    public static final String GATE_DB_COL_ALIAS_GATE_GROUP = "g.group_fk";
    
    // Invoke these methods only once
    static{
        
        populateSortMapForTestCoverage ();
        populateFilterMapForTestCoverage();
        populateFilterMapForManageGates();
        
        populateSortMapForRelease();
        populateFilterMapForRelease();
        
        populateSortMapForPhase();
        populateFilterMapForPhase();
        populateFilterMapForRequirements();
        populateSorterMapForRequirements();
                       
    }
    
    public static void populateSortMapForTestCoverage (){
        masterSortMapForTestCoverage.put("id", "tc.id");
        // For sorting, testCaseId orders by the internal id, while the filter map matches
        // testCaseId against tc.caseId.
        masterSortMapForTestCoverage.put("testCaseId", "tc.id");
        masterSortMapForTestCoverage.put("tag", "tcv.tag");
        masterSortMapForTestCoverage.put("versionNo", "tcv.versionNo");
        masterSortMapForTestCoverage.put("testCaseName", "tcv.name");
        masterSortMapForTestCoverage.put("testCaseStatus", "st.id");
        masterSortMapForTestCoverage.put("testCaseType", "ct.id");
        masterSortMapForTestCoverage.put("testCasePriority", "cp.id");
        masterSortMapForTestCoverage.put("testCaseEntityDomainValue", "tct.id");
        masterSortMapForTestCoverage.put("assignedToId", "uId.userId");
        masterSortMapForTestCoverage.put("testCaseBaseline", "tcbl.id");
        masterSortMapForTestCoverage.put("signOffDomainValue", "signOff.id");
        masterSortMapForTestCoverage.put("automationType", "at.id");
        masterSortMapForTestCoverage.put("runStatus", "rstat.id");
        masterSortMapForTestCoverage.put("status", "dv.id");
        masterSortMapForTestCoverage.put("buildDate", "b.buildDate");
        // Build sorting shares this map, so "name" sorts by b.buildId, and "status" sorts by
        // dv.id.
        masterSortMapForTestCoverage.put("name", "b.buildId");
        masterSortMapForTestCoverage.put("configVersionId", "testconfvesion.name");
        masterSortMapForTestCoverage.put("configVersionNo", "testconfvesion.versionNo");
        masterSortMapForTestCoverage.put("configTestConfigId", "testconf.configId");
        masterSortMapForTestCoverage.put("automationTypeValue", "at.id");
        // Custom fields key1 to key100 map one-to-one onto csf.key1 to csf.key100. A custom field
        // beyond 100 has no mapping.
        for(int i=1;i<=100;i++) {
        	masterSortMapForTestCoverage.put("key"+i, "csf.key"+i);
        }
        
    }
    private static void populateFilterMapForRequirements(){
        masterFilterMapForRequirements.put("reqPriority", "reqPriorityDV.id");
        masterFilterMapForRequirements.put("reqId", "req.req_id");
        masterFilterMapForRequirements.put("name", "reqversion.name");
        masterFilterMapForRequirements.put("status", "reqStatusDV.id");
        for(int i=1;i<=100;i++) {
        	masterFilterMapForRequirements.put("key"+i, "csf.key"+i);
        }
    }
    private static void populateSorterMapForRequirements(){
        masterSortMapForRequirements.put("totalTasks", "ag2rmap.total_tasks");
        masterSortMapForRequirements.put("totalClosed", "ag2rmap.total_closed_tasks");
       
    }
    public static void populateFilterMapForTestCoverage (){
        masterFilterMapForTestCoverage.put("id", "tc.id");
        masterFilterMapForTestCoverage.put("testCaseId", "tc.caseId");
        masterFilterMapForTestCoverage.put("tag", "tcv.tag");
        masterFilterMapForTestCoverage.put("versionNo", "tcv.versionNo");
        masterFilterMapForTestCoverage.put("testCaseName", "tcv.name");
        masterFilterMapForTestCoverage.put("testCaseStatus", "st.id");
        masterFilterMapForTestCoverage.put("testCaseType", "ct.id");
        masterFilterMapForTestCoverage.put("testCasePriority", "cp.id");
        masterFilterMapForTestCoverage.put("assignedToId", "uId.userId");
        masterFilterMapForTestCoverage.put("testCaseBaseline", "tcbl.id");
        masterFilterMapForTestCoverage.put("runStatus", "rstat.id");
        masterFilterMapForTestCoverage.put("lastRunStatusVal", "lrstat.id");
        masterFilterMapForTestCoverage.put("testCaseEntityDomainValue", "tct.id");
        masterFilterMapForTestCoverage.put("signOffDomainValue", "signOff.id");
        masterFilterMapForTestCoverage.put("automationType", "at.id");
        masterFilterMapForTestCoverage.put("hasUpgradedVersion", "isUpdated");
        masterFilterMapForTestCoverage.put("testLabels", "lbl.label");
        masterFilterMapForTestCoverage.put("configVersionId", "testconfvesion.name");
        masterFilterMapForTestCoverage.put("configVersionNo", "testconfvesion.versionNo");
        // The trailing spaces here and in "tc.team.id " are part of the alias string handed on to
        // the query.
        masterFilterMapForTestCoverage.put("configTestConfigId", "testconf.configId ");
        masterFilterMapForTestCoverage.put("teamName", "tc.team.id ");
        masterFilterMapForTestCoverage.put("automationTypeValue", "at.id");
        for(int i=1;i<=100;i++) {
        	masterFilterMapForTestCoverage.put("key"+i, "csf.key"+i);
        }
        
        // The manage-builds filters are filled here, not in a method of their own, so they exist
        // only because this method runs in the static block.
        masterFilterMapForManageBuilds.put("status", "dv.id");
        masterFilterMapForManageBuilds.put("buildDate", "b.buildDate");
        masterFilterMapForManageBuilds.put("name", "b.buildId");
        masterFilterMapForManageBuilds.put("codeRepoUrl", "repositoryUrl");
        
        // Registers build and task date columns as timestamp filter fields.
        filterTimestampFields.add("b.buildDate");
        filterTimestampFields.add("tTask.plannedStartDate");
        filterTimestampFields.add("tTask.plannedEndDate");
        filterTimestampFields.add("tTask.createdOn");
        filterTimestampFields.add("tTask.lastUpdatedOn");
        filterTimestampFields.add("tTask.actualStartDate");
        filterTimestampFields.add("tTask.actualEndDate");


    }

    public static void populateFilterMapForManageGates (){
    	GATE_NAME_TO_DB_COL_ALIAS_MAP.put(GATE_FILTER_COL_GATE_NAME, GATE_DB_COL_ALIAS_GATE_NAME);
    	GATE_NAME_TO_DB_COL_ALIAS_MAP.put(GATE_FILTER_COL_GATE_CREATEDON, GATE_DB_COL_ALIAS_GATE_CREATEDON);
    	GATE_NAME_TO_DB_COL_ALIAS_MAP.put(GATE_FILTER_COL_GATE_USER, GATE_DB_COL_ALIAS_GATE_USER);
    	GATE_NAME_TO_DB_COL_ALIAS_MAP.put(GATE_FILTER_COL_GATE_CLOSUREDATE, GATE_DB_COL_ALIAS_GATE_CLOSUREDATE);
    	GATE_NAME_TO_DB_COL_ALIAS_MAP.put(GATE_FILTER_COL_GATE_TARGETDATE, GATE_DB_COL_ALIAS_GATE_TARGETDATE);
    	GATE_NAME_TO_DB_COL_ALIAS_MAP.put(GATE_FILTER_COL_GATE_DESCRIPTION, GATE_DB_COL_ALIAS_GATE_DESCRIPTION);
    	GATE_NAME_TO_DB_COL_ALIAS_MAP.put(GATE_FILTER_COL_GATE_CREATEDBY, GATE_DB_COL_ALIAS_GATE_CREATEDBY);
    	GATE_NAME_TO_DB_COL_ALIAS_MAP.put(GATE_FILTER_COL_GATE_STATUS, GATE_DB_COL_ALIAS_GATE_STATUS);
    	GATE_NAME_TO_DB_COL_ALIAS_MAP.put(GATE_FILTER_COL_GATE_TYPE, GATE_DB_COL_ALIAS_GATE_TYPE);
    	GATE_NAME_TO_DB_COL_ALIAS_MAP.put(GATE_FILTER_COL_GATE_ROLE, GATE_DB_COL_ALIAS_GATE_ROLE);
    	GATE_NAME_TO_DB_COL_ALIAS_MAP.put(GATE_FILTER_COL_GATE_GROUP, GATE_DB_COL_ALIAS_GATE_GROUP);
    }
    
    public static void populateSortMapForRelease (){
        masterSortMapForRelease.put("id", "r.id");
        masterSortMapForRelease.put("sequence", "r.sequence");
        masterSortMapForRelease.put("name", "r.name");
        masterSortMapForRelease.put("startDate", "r.start_date");
        masterSortMapForRelease.put("endDate", "r.end_date");
        masterSortMapForRelease.put("versionNo", "r.version_no");
        masterSortMapForRelease.put("releaseTypeName", "releaseType.id");
        masterSortMapForRelease.put("enterpriseRelName", "releaseEnterPriseRelease.name");
        masterSortMapForRelease.put("statusDomainValue", "releaseStatus.id");
        masterSortMapForRelease.put("teams", "rt2r.team_fk");
        for(int i=1;i<=100;i++) {
        	masterSortMapForRelease.put("key"+i, "csf.key"+i);
        }
    }

    public static void populateFilterMapForRelease (){
        masterFilterMapForRelease.put("name", "r.name"); // UI - name; DB - name
        masterFilterMapForRelease.put("startDate", "r.start_date");
        masterFilterMapForRelease.put("endDate", "r.end_date");
        masterFilterMapForRelease.put("versionNo", "r.version_no");
        masterFilterMapForRelease.put("valueStreamName", "valueStream.id");
        masterFilterMapForRelease.put("releaseTypeName", "releaseType.id");
        masterFilterMapForRelease.put("enterpriseRelName", "r.enterprise_release_fk");
        masterFilterMapForRelease.put("statusDomainValue", "releaseStatus.id");
        masterFilterMapForRelease.put("teams", "rt2r.team_fk"); // UI - teams; DB - team_fk
        for(int i=1;i<=100;i++) {
        	masterFilterMapForRelease.put("key"+i, "csf.key"+i);
        }
        filterTimestampFields.add("r.start_date");
        filterTimestampFields.add("r.end_date");
    }

    public static void populateSortMapForPhase (){
        masterSortMapForPhase.put("id", "p.id");
        masterSortMapForPhase.put("name", "p.name");
        masterSortMapForPhase.put("sequence", "p.sequence");
        masterSortMapForPhase.put("plannedStartDate", "p.planned_start_date");
        masterSortMapForPhase.put("plannedEndDate", "p.planned_end_date");
        masterSortMapForPhase.put("actualStartDateString", "p.actual_start_date");
        masterSortMapForPhase.put("actualEndDateString", "p.actual_end_date");
        masterSortMapForPhase.put("statusDomainValue", "phaseStatus.id");
        masterSortMapForPhase.put("teams", "rt2r.team_fk");
        masterSortMapForPhase.put("sdlcPhaseName", "pSdlcPhase.name");
        masterSortMapForPhase.put("startedByUserId", "pStartedUser.name");
        masterSortMapForPhase.put("endedByUserId", "pEndedUser.name");
        for(int i=1;i<=100;i++) {
        	masterSortMapForPhase.put("key"+i, "csf.key"+i);
        }
    }

    public static void populateFilterMapForPhase (){
        masterFilterMapForPhase.put("name", "p.name");
        masterFilterMapForPhase.put("plannedStartDate", "p.planned_start_date");
        masterFilterMapForPhase.put("plannedEndDate", "p.planned_end_date");
        masterFilterMapForPhase.put("actualStartDateString", "p.actual_start_date");
        masterFilterMapForPhase.put("actualEndDateString", "p.actual_end_date");
        masterFilterMapForPhase.put("statusDomainValue", "phaseStatus.id");
        masterFilterMapForPhase.put("teams", "rt2r.team_fk");
        // Phase filters compare foreign keys, while the matching sort entries order by the joined
        // names.
        masterFilterMapForPhase.put("sdlcPhaseName", "p.sdlc_phase_fk");
        masterFilterMapForPhase.put("startedByUserId", "p.started_by_fk");
        masterFilterMapForPhase.put("endedByUserId", "p.ended_by_fk");
        for(int i=1;i<=100;i++) {
        	masterFilterMapForPhase.put("key"+i, "csf.key"+i);
        }
        filterTimestampFields.add("r.start_date");
        filterTimestampFields.add("r.end_date");
        filterTimestampFields.add("p.planned_start_date");
        filterTimestampFields.add("p.planned_end_date");
        filterTimestampFields.add("p.actual_start_date");
        filterTimestampFields.add("p.actual_end_date");
    }
    
    /**
     * 
     * @param query
     * @param customFieldConfigVOMap 
     * @throws InvalidDateTimeInstantException 
     */
    
    @SuppressWarnings( { "unchecked" } )
    public void transformQuery(ALMQueryVO query,Map customFieldConfigVOMap,UserSettings userSettings) throws InvalidDateTimeInstantException {
        // A null query is left untouched. The test-coverage maps are always used here.
        if (query != null) {
            Map masterFilterMap = new HashMap();
            Map masterSortMap = new HashMap();
            
            
           masterFilterMap = masterFilterMapForTestCoverage;
           masterSortMap = masterSortMapForTestCoverage;

            StestLogger.startMethodInstrument(((Object)this).getClass().getName(), "transformQuery");

            Map filterBy = query.getFilterMap();
            ArrayList<Map> filterMapsList = query.getFilterMapsList();

    		// A non-empty single filter map takes precedence, and the OR list is ignored in that
    		// case. The list is transformed only when the single map is null or empty.
    		if (filterBy != null && !filterBy.isEmpty()) {
                filterBy = filterBy == null ? null
                        : getTransformedFilterBy(filterBy, masterFilterMap,customFieldConfigVOMap,userSettings);
                query.setFilterMap(filterBy);
            } else if (filterMapsList != null) {
    			LOGGER.debug(" transformQuery OR part start");
    			ArrayList<Map> transformedFilterMapsList = new ArrayList<Map>();
    			Iterator itr = filterMapsList.iterator();
    			while (itr.hasNext()) {
    				filterBy = (Map) itr.next();
    				// Null entries in the OR list are kept as nulls so that positions still line
    				// up with the original list.
    				filterBy = filterBy == null ? null
    						: getTransformedFilterBy(filterBy, masterFilterMap,customFieldConfigVOMap,userSettings);
    				transformedFilterMapsList.add(filterBy);
    			}
    			query.setFilterMapsList(transformedFilterMapsList);
    			LOGGER.debug(" transformQuery OR part end");
    		}

            String  sortBy = query.getSortBy();
            // A blank sort value clears sorting and skips the direction defaulting. Otherwise
            // sortBy is replaced by its column clause.
            sortBy = (sortBy == null || "".equals(sortBy.trim())) ? null
                    : getTransformedSortBy(sortBy, query, masterSortMap,customFieldConfigVOMap);
            query.setSortBy(sortBy);
            LOGGER.debug("query sortBy: " + sortBy);
            StestLogger.endMethodInstrument(((Object)this).getClass().getName(), "transformQuery");
        }

        return;
    }


    /**
     * 
     * @param query
     * @throws InvalidDateTimeInstantException 
     */
    
    @SuppressWarnings( { "unchecked" } )
    public void transformQueryForReleaseAndPhase(ALMQueryVO query,Map customFieldConfigVOMap, boolean fetchPhases,UserSettings userSettings) throws InvalidDateTimeInstantException {
        if (query != null) {
            Map masterFilterMap = new HashMap();
            Map masterSortMap = new HashMap();
            // Phase listing uses the phase maps and release listing uses the release maps. Apart
            // from that, the logic matches transformQuery.
            if(fetchPhases) {
                masterFilterMap = masterFilterMapForPhase;
                masterSortMap = masterSortMapForPhase;
            }else {
                masterFilterMap = masterFilterMapForRelease;
                masterSortMap = masterSortMapForRelease;
            }

            StestLogger.startMethodInstrument(((Object)this).getClass().getName(), "transformQuery");

            Map filterBy = query.getFilterMap();
            ArrayList<Map> filterMapsList = query.getFilterMapsList();
    		if (filterBy != null && !filterBy.isEmpty()) {
                filterBy = filterBy == null ? null
                        : getTransformedFilterBy(filterBy, masterFilterMap,customFieldConfigVOMap,userSettings);
                query.setFilterMap(filterBy);
            } else if (filterMapsList != null) {
    			LOGGER.debug(" transformQuery OR part start");
    			ArrayList<Map> transformedFilterMapsList = new ArrayList<Map>();
    			Iterator itr = filterMapsList.iterator();
    			while (itr.hasNext()) {
    				filterBy = (Map) itr.next();
    				filterBy = filterBy == null ? null
    						: getTransformedFilterBy(filterBy, masterFilterMap,customFieldConfigVOMap,userSettings);
    				transformedFilterMapsList.add(filterBy);
    			}
    			query.setFilterMapsList(transformedFilterMapsList);
    			LOGGER.debug(" transformQuery OR part end");
    		}
            String  sortBy = query.getSortBy();
            sortBy = (sortBy == null || "".equals(sortBy.trim())) ? null
                    : getTransformedSortBy(sortBy, query, masterSortMap,customFieldConfigVOMap);
            query.setSortBy(sortBy);
            LOGGER.debug("query sortBy: " + sortBy);
            StestLogger.endMethodInstrument(((Object)this).getClass().getName(), "transformQuery");
        }

        return;
    }
    
    
    /**
     * 
     * @param filterBy
     * @param customFieldConfigVOMap 
     * @throws InvalidDateTimeInstantException 
     * @return
     */
    
    @SuppressWarnings( { "unchecked" } )
    public Map getTransformedFilterBy(Map filterBy, Map masterFilterMap, Map customFieldConfigVOMap,UserSettings userSettings) throws InvalidDateTimeInstantException {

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
            // Keys that have no entry in the master map become a null key in the result. Two
            // unknown UI keys therefore collapse into one entry, and the last one wins.
            newKey = (String) masterFilterMap.get(oldKey);
            LOGGER.debug(" newKey " + newKey);
            innerMap = (Map) filterBy.get(oldKey);
            LOGGER.debug(" innerMap " + innerMap);
            // Every filter value must be a Map; a null inner map throws here. "type" and "value"
            // are read as Strings, so a value that was already split into an array would fail the
            // cast on a second pass.
            filterType = (String) innerMap.get("type");
            filterValueStr = (String) innerMap.get("value");
            LOGGER.debug(" filterValueStr " + filterValueStr);
 
            if(customFieldConfigVOMap != null) {
            	// Custom-field configs are keyed with the first letter capitalised, so a filter
            	// key "key5" is looked up as "Key5". An empty key would make substring(0, 1)
            	// throw.
            	customKey = oldKey.substring(0, 1).toUpperCase()+oldKey.substring(1);
                customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap.get(customKey);
            	// Multi-select and user-multi-select custom fields get a "multi" marker in the
            	// filter's inner map. This map is the same object the caller passed in, so the
            	// marker stays on the original filter too.
            	if(customFieldDataVO != null && ("MultiSelect".equals(customFieldDataVO.getFieldType()) || "UserMultiSelect".equals(customFieldDataVO.getFieldType()))) {
            		innerMap.put("multi", new String(""));
            	}
            }
            
            // A filter with no value is left out of the result entirely, so its column is not
            // filtered at all.
            if(filterValueStr == null) { /*do nothing*/ }
            else if ("list".equals(filterType)) {
                // List values arrive as one string joined by "~!@". For example, "10~!@12~!@15"
                // becomes {"10","12","15"}, and the string is replaced in place with that array.
                filterValueArr = filterValueStr.split("~!@");
                innerMap.put("value", filterValueArr);
                transformedFilterBy.put(newKey, innerMap);
            } else if("date".equals(filterType)) {
            	String filterComparison = (String) innerMap.get("comparison");
            if (null != filterComparison)
            {
                if("between".equalsIgnoreCase(filterComparison)) {
                    // A "between" value is expected as "start~!@end" and is split into two strings
                    // in the same way as a list.
                    filterValueArr = filterValueStr.split("~!@");
                    innerMap.put("value", filterValueArr);
                }else if("eq".equalsIgnoreCase(filterComparison)) {
                	 LOGGER.debug("HerE in Date Filter");
                	// An "eq" date becomes a two-element range covering the whole day in the
                	// user's settings, from start of day to end of day. A malformed date raises
                	// InvalidDateTimeInstantException and aborts the whole transform.
                	String startTime = DateTimeUtilities.formatSQLTimestampForStartOfDayOnServer(userSettings, filterValueStr);
                	String endTime = DateTimeUtilities.formatSQLTimestampForEndOfDayOnServer(userSettings, filterValueStr);
                	LOGGER.debug(startTime +"<---start date and end date -->"+endTime);
                    filterValueArr = new String[] {startTime,endTime}; 
                    innerMap.put("value", filterValueArr);
                }
                else {
                    // do nothing
                }
            }
            	transformedFilterBy.put(newKey, innerMap);	
            } else
                transformedFilterBy.put(newKey, innerMap);
        }
        LOGGER.debug("transformedFilterBy: " + transformedFilterBy);
        return transformedFilterBy;
    }


    public String getTransformedSortBy(String sortBy, ALMQueryVO query, Map masterSortMap,Map customFieldConfigVOMap) {
    	String direction = query.getDirection();
        // The sort key is looked up exactly as given. An unmapped key yields null, and the sort is
        // set to null.
        String sortByClause = (String) masterSortMap.get(sortBy);
        // A blank or missing direction defaults to "desc", and any value other than asc or desc,
        // in any case, is also forced to "desc". Only those two words ever reach the query.
        direction = (direction == null || "".equals(direction.trim())) ? "desc" : direction.trim(); 
        if (!"asc".equalsIgnoreCase(direction) && !"desc".equalsIgnoreCase(direction)) {
        	direction = "desc";
        }
        CustomFieldDataVO customFieldDataVO = null;
        if(customFieldConfigVOMap != null) {
        	// Uses the same capitalised lookup as the filters. The map lookup above was already
        	// done with the original sortBy, so renaming it here only affects the custom-field
        	// check.
        	sortBy = sortBy.substring(0, 1).toUpperCase()+sortBy.substring(1);
        	customFieldDataVO = (CustomFieldDataVO)customFieldConfigVOMap.get(sortBy);
            if(customFieldDataVO != null && "Date".equals(customFieldDataVO.getFieldType())) {
            	// Date custom fields are wrapped in to_date with the application date format so
            	// that they sort as dates rather than text. If sortBy had no mapping, this embeds
            	// the literal "null".
            	sortByClause=" to_date("+sortByClause+",'"+ALMApplicationProperties.DATE_FORMAT+"') ";
            }
        }
        query.setDirection(direction);
        LOGGER.debug("direction *****  " + direction);
        LOGGER.debug("sortByClause: " + sortByClause);
        return sortByClause;
    }
	}
