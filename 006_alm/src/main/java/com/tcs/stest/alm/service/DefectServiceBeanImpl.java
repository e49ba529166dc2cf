package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.ReleaseHierarchy;
import com.tcs.stest.alm.entity.ReleaseHierarchyFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.datetime.InvalidDateTimeInstantException;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean that rewrites the UI field names in an ALMQueryVO into the SQL column aliases used
 * by defect queries, and turns filter values into arrays or day-bounded timestamps.
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean 
{
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());
	/**
	 * Keyed by audit field label, all starting at -1.
	 */
	public static final Map auditStandardFieldsTimeMap = new HashMap();
	public static final Map masterSortMap = new HashMap();
	public static final Map masterFilterMap = new HashMap();
	public static final Map masterCustomReverseMap = new HashMap();
	/**
	 * Filter columns whose "date" filters are widened to whole days in the user's time zone;
	 * filled by populateFilterMap.
	 */
	public static final List<String> filterTimestampFields = new ArrayList<String>();
	
	 /**
	  * Per-instance map from column name to a number, every entry starting at -1.
	  */
	 public HashMap<String, Integer> colNameAndNoMap = new HashMap<String, Integer>();
	
	
	static{
		// populateFilterMap also fills filterTimestampFields, so both are ready before any
		// instance exists.
		populateSortMap();
		populateFilterMap();
		populateAuditMap();
	}
	
	
	
	private static void populateAuditMap() {

		auditStandardFieldsTimeMap.put("Fixed On", -1);
		auditStandardFieldsTimeMap.put("Verified On", -1);
		
	}
/**
 * Registers the fixed defect columns plus key1..key100 and runDetails, each at -1.
 */
private void populateColNameAndNoMap(){
		
		colNameAndNoMap.put("defectId", -1);
		colNameAndNoMap.put("summary", -1);
		colNameAndNoMap.put("fixedOn", -1);
		colNameAndNoMap.put("verifiedOn", -1);
		colNameAndNoMap.put("reportedOn", -1);
		colNameAndNoMap.put("priority", -1);
		colNameAndNoMap.put("severity",-1);
		colNameAndNoMap.put("status",-1);
		colNameAndNoMap.put("label",-1);
		colNameAndNoMap.put("fixedBy",-1);
		colNameAndNoMap.put("verifiedBy",-1);
		colNameAndNoMap.put("reportedBy",-1);
		colNameAndNoMap.put("foundInBuild",-1);
		colNameAndNoMap.put("fixedInBuild",-1);	
		colNameAndNoMap.put("currentOwner",-1);
		colNameAndNoMap.put("pendingStep",-1);
		colNameAndNoMap.put("pendingFor",-1);
		colNameAndNoMap.put("nextSlaEscalationLevel",-1);
		colNameAndNoMap.put("nextSlaEscalationTime",-1);
		colNameAndNoMap.put("draftFlag",-1);
		colNameAndNoMap.put("lastUpdatedOn",-1);
		colNameAndNoMap.put("lastUpdatedBy",-1);
		colNameAndNoMap.put("reopenCount",-1);
		colNameAndNoMap.put("description",-1);
		colNameAndNoMap.put("comments",-1);
		colNameAndNoMap.put("lastComment",-1);
		colNameAndNoMap.put("activity",-1);
		colNameAndNoMap.put("testSet",-1);
		colNameAndNoMap.put("testRun",-1);		
		colNameAndNoMap.put("testCase",-1);
		colNameAndNoMap.put("testStep",-1);
		colNameAndNoMap.put("testStepNo",-1);
		colNameAndNoMap.put("defectStoryId",-1);
		colNameAndNoMap.put("key1",-1);
		colNameAndNoMap.put("key2",-1);
		colNameAndNoMap.put("key3",-1);
		colNameAndNoMap.put("key4",-1);
		colNameAndNoMap.put("key5",-1);
		colNameAndNoMap.put("key6",-1);
		colNameAndNoMap.put("key7",-1);
		colNameAndNoMap.put("key8",-1);
		colNameAndNoMap.put("key9",-1);
		colNameAndNoMap.put("key10",-1);
		colNameAndNoMap.put("key11",-1);
		colNameAndNoMap.put("key12",-1);
		colNameAndNoMap.put("key13",-1);
		colNameAndNoMap.put("key14",-1);
		colNameAndNoMap.put("key15",-1);
		colNameAndNoMap.put("key16",-1);
		colNameAndNoMap.put("key17",-1);
		colNameAndNoMap.put("key18",-1);
		colNameAndNoMap.put("key19",-1);
		colNameAndNoMap.put("key20",-1);
		colNameAndNoMap.put("key21",-1);
		colNameAndNoMap.put("key22",-1);
		colNameAndNoMap.put("key23",-1);
		colNameAndNoMap.put("key24",-1);
		colNameAndNoMap.put("key25",-1);
		colNameAndNoMap.put("key26",-1);
		colNameAndNoMap.put("key27",-1);
		colNameAndNoMap.put("key28",-1);
		colNameAndNoMap.put("key29",-1);
		colNameAndNoMap.put("key30",-1);
		colNameAndNoMap.put("key31",-1);
		colNameAndNoMap.put("key32",-1);
		colNameAndNoMap.put("key33",-1);
		colNameAndNoMap.put("key34",-1);
		colNameAndNoMap.put("key35",-1);
		colNameAndNoMap.put("key36",-1);
		colNameAndNoMap.put("key37",-1);
		colNameAndNoMap.put("key38",-1);
		colNameAndNoMap.put("key39",-1);
		colNameAndNoMap.put("key40",-1);
		colNameAndNoMap.put("key41",-1);
		colNameAndNoMap.put("key42",-1);
		colNameAndNoMap.put("key43",-1);
		colNameAndNoMap.put("key44",-1);
		colNameAndNoMap.put("key45",-1);
		colNameAndNoMap.put("key46",-1);
		colNameAndNoMap.put("key47",-1);
		colNameAndNoMap.put("key48",-1);
		colNameAndNoMap.put("key49",-1);
		colNameAndNoMap.put("key50",-1);
		colNameAndNoMap.put("key51",-1);
		colNameAndNoMap.put("key52",-1);
		colNameAndNoMap.put("key53",-1);
		colNameAndNoMap.put("key54",-1);
		colNameAndNoMap.put("key55",-1);
		colNameAndNoMap.put("key56",-1);
		colNameAndNoMap.put("key57",-1);
		colNameAndNoMap.put("key58",-1);
		colNameAndNoMap.put("key59",-1);
		colNameAndNoMap.put("key60",-1);
		colNameAndNoMap.put("key61",-1);
		colNameAndNoMap.put("key62",-1);
		colNameAndNoMap.put("key63",-1);
		colNameAndNoMap.put("key64",-1);
		colNameAndNoMap.put("key65",-1);
		colNameAndNoMap.put("key66",-1);
		colNameAndNoMap.put("key67",-1);
		colNameAndNoMap.put("key68",-1);
		colNameAndNoMap.put("key69",-1);
		colNameAndNoMap.put("key70",-1);
		colNameAndNoMap.put("key71",-1);
		colNameAndNoMap.put("key72",-1);
		colNameAndNoMap.put("key73",-1);
		colNameAndNoMap.put("key74",-1);
		colNameAndNoMap.put("key75",-1);
		colNameAndNoMap.put("key76",-1);
		colNameAndNoMap.put("key77",-1);
		colNameAndNoMap.put("key78",-1);
		colNameAndNoMap.put("key79",-1);
		colNameAndNoMap.put("key80",-1);
		colNameAndNoMap.put("key81",-1);
		colNameAndNoMap.put("key82",-1);
		colNameAndNoMap.put("key83",-1);
		colNameAndNoMap.put("key84",-1);
		colNameAndNoMap.put("key85",-1);
		colNameAndNoMap.put("key86",-1);
		colNameAndNoMap.put("key87",-1);
		colNameAndNoMap.put("key88",-1);
		colNameAndNoMap.put("key89",-1);
		colNameAndNoMap.put("key90",-1);
		colNameAndNoMap.put("key91",-1);
		colNameAndNoMap.put("key92",-1);
		colNameAndNoMap.put("key93",-1);
		colNameAndNoMap.put("key94",-1);
		colNameAndNoMap.put("key95",-1);
		colNameAndNoMap.put("key96",-1);
		colNameAndNoMap.put("key97",-1);
		colNameAndNoMap.put("key98",-1);
		colNameAndNoMap.put("key99",-1);
		colNameAndNoMap.put("key100",-1);	
		colNameAndNoMap.put("runDetails",-1);
	}
	/**
	 * Sort keys map to the column or joined alias placed in ORDER BY; key1..key100 map to
	 * csf.key1..csf.key100. Release hierarchy keys are added later by getTransformedSortBy.
	 */
	private static void populateSortMap() {
		
		masterSortMap.put("lastUpdatedOn", "defect.last_updated_on");
		masterSortMap.put("defectId", "defect.id");
		masterSortMap.put("summary", "defect.summary");
		masterSortMap.put("fixedOn", "defect.fixed_on");
		masterSortMap.put("verifiedOn", "defect.verified_on");
		masterSortMap.put("reportedOn", "defect.created_on");
		masterSortMap.put("priorityValue", "priorityDV.domain_value");
		masterSortMap.put("severityValue", "severityDV.domain_value");
		masterSortMap.put("statusValue", "statusDV.domain_value");
		masterSortMap.put("description", "defect.description");
		masterSortMap.put("fixedByUserId", "fixedBy.name");
		masterSortMap.put("verifiedByUserId", "verifiedBy.name");
		masterSortMap.put("foundInBuild", "foundInBuild.build_id");
		masterSortMap.put("fixedInBuild", "fixedInBuild.build_id");
		masterSortMap.put("foundInRelease", "foundInRelease.name");
		masterSortMap.put("fixedInRelease", "fixedInRelease.name");
		masterSortMap.put("foundInPhase", "foundInPhase.name");
		masterSortMap.put("fixedInPhase", "fixedInPhase.name");
		masterSortMap.put("reportedByUserId", "createdBy.name");
		masterSortMap.put("reopenCount", "defect.reopen_count");
		masterSortMap.put("targetRelease", "targetRelease.id");
		masterSortMap.put("teamName","team.name");
		masterSortMap.put("currentOwnerId","currentOwner.name");
		masterSortMap.put("pendingStepName", "transactionStep.name");
		masterSortMap.put("draftFlag", "defect.draft_flag");
		masterSortMap.put("lastUpdatedByUserId", "lastUpdatedBy.name");		
		for (int i=1;i<=100;i++){
			masterSortMap.put("key"+i, "csf.key"+i);
		}

	}
	
	/**
	 * Filter keys map to the column or foreign key compared in WHERE. Several differ from the sort
	 * map because filters match on ids and sorts on names.
	 */
	private static void populateFilterMap() {
		
		masterFilterMap.put("defectId", "defect.defect_id");
		masterFilterMap.put("summary", "defect.summary");
		masterFilterMap.put("description", "defect.description");
		masterFilterMap.put("fixedOn", "defect.fixed_on");
		masterFilterMap.put("verifiedOn", "defect.verified_on");
		masterFilterMap.put("reportedOn", "defect.created_on");
		masterFilterMap.put("pendingStepName","defect.transaction_step_fk");
		masterFilterMap.put("lastUpdatedByUserId","defect.last_updated_by_fk");
		masterFilterMap.put("lastUpdatedOn","defect.last_updated_on");
		masterFilterMap.put("reportedByUserId","defect.created_by_fk");
		masterFilterMap.put("verifiedByUserId","defect.verified_by_fk");		
		masterFilterMap.put("teamName","defect.team_fk");
		masterFilterMap.put("priorityValue", "defect.priority_fk");
		masterFilterMap.put("severityValue","defect.severity_fk");
		masterFilterMap.put("statusValue", "defect.status_fk");
		masterFilterMap.put("defectStoryId","blog.backlog_id");
		masterFilterMap.put("foundInBuild", "defect.found_in_build_fk");
		masterFilterMap.put("fixedInBuild","defect.fixed_in_build_fk");
		masterFilterMap.put("foundInRelease","foundInRelease.id");
		masterFilterMap.put("fixedInRelease","fixedInRelease.id");
		masterFilterMap.put("foundInPhase","defect.found_in_phase_fk");
		masterFilterMap.put("fixedInPhase", "fixedInPhase.id");
		masterFilterMap.put("label", "tag.label");
		masterFilterMap.put("currentOwnerId","defect.current_owner_fk");
		masterFilterMap.put("fixedByUserId","defect.fixed_by_fk");
		for (int i=1;i<=100;i++){
			masterFilterMap.put("key"+i, "csf.key"+i);
		}
		
		filterTimestampFields.add("defect.fixed_on");
		filterTimestampFields.add("defect.verified_on");
		filterTimestampFields.add("defect.created_on");
		filterTimestampFields.add("defect.last_updated_on");
	}


	
    
	/**
	 * Works in place on query. A non-empty filterMap wins, and filterMapsList is then left
	 * untouched. A blank or null sortBy becomes null.
	 */
	public void transformQuery(Session session, ALMQueryVO query,Map customFieldConfigVOMap, Long projectId, UserSettings userSettings)throws InvalidDateTimeInstantException {
		if(query != null){
			Map filterBy = query.getFilterMap();
			ArrayList<Map> filterMapsList = query.getFilterMapsList();
			LOGGER.debug(">>> filterBy @#$"+ filterBy);
			
			if(filterBy != null && !filterBy.isEmpty()){
				filterBy = (filterBy==null)?null:getTransformedFilterBy(session,filterBy, customFieldConfigVOMap, query.getUserPK(), projectId,userSettings);
				query.setFilterMap(filterBy);
				LOGGER.debug(">>> if query.getFilterMap() "+ query.getFilterMap());
			} 
			else if(filterMapsList != null) {
				ArrayList<Map> transformedFilterMapsList = new ArrayList<Map>();
							
				// A null entry stays null in the result so the list keeps its positions.
				for(Iterator itr=filterMapsList.iterator();itr.hasNext();){
					Map filterMap = (Map)itr.next();
					filterMap = (filterMap==null)?null:getTransformedFilterBy(session,filterMap, customFieldConfigVOMap, query.getUserPK(), projectId,userSettings);
					transformedFilterMapsList.add(filterMap);
					
					
				}
				query.setFilterMapsList(transformedFilterMapsList);
				LOGGER.debug(">>>query.getFilterMap()"+ query.getFilterMap());
				LOGGER.debug(">>>query.getFilterMapsList()"+ query.getFilterMapsList());
			}
			String sortBy = query.getSortBy();
			// Only trimmed emptiness is tested; an unknown non-blank key still goes through
			// getTransformedSortBy.
			sortBy = (sortBy!=null && !"".equals(sortBy.trim()))?getTransformedSortBy(session,sortBy, query.getDirection(), customFieldConfigVOMap, projectId) : null;
			query.setSortBy(sortBy);
		}
	}


	/**
	 * Builds a new map keyed by column alias. The inner maps are changed in place, so the caller's
	 * filterBy entries change too. Entries whose "value" is null are left out.
	 */
	@SuppressWarnings("unchecked")
	private Map getTransformedFilterBy(Session session,Map filterBy, Map customFieldConfigVOMap, Long userPk, Long projectId,UserSettings userSettings) throws InvalidDateTimeInstantException {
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
		while(itr.hasNext()){
			oldKey = (String)itr.next();
			LOGGER.debug(" oldKey " +oldKey);
			if(projectId!=null){
				// Map the project's release hierarchy levels to their filter columns; the last level uses the phase aliases
				Integer maxSeq = ReleaseHierarchyFactory.getLastLevelSequenceInReleaseHierarchy(session, projectId);
				List releaseHierarchy = ReleaseHierarchyFactory.getReleaseHierarchyForProject(session, projectId);
				if(!releaseHierarchy.isEmpty()){
					Iterator it = releaseHierarchy.iterator();
					while(it.hasNext()){
						ReleaseHierarchy object = (ReleaseHierarchy)it.next();
						if(maxSeq==object.getSequence()){
							masterFilterMap.put("foundIn"+object.getName(), "fp.id");
							masterFilterMap.put("fixedIn"+object.getName(), "fip.id");
						}else{
							masterFilterMap.put("foundIn"+object.getName(), "fr.id");
							masterFilterMap.put("fixedIn"+object.getName(), "fir.id");
						}
					}
				}
			}
			// A key missing from masterFilterMap gives null, and the entry is then stored under a
			// null key.
			newKey = (String)masterFilterMap.get(oldKey);
			innerMap = (Map)filterBy.get(oldKey);
			// Every inner map must be non-null, since "type" is read from it without a check.
			filterType = (String)innerMap.get("type");
			filterValueStr = (String)innerMap.get("value");
			
			if(customFieldConfigVOMap!=null){
				// Custom field config is keyed by the name with its first letter upper-cased, e.g.
				// "key5" becomes "Key5". An empty key would fail in substring.
				customKey = oldKey.substring(0,1).toUpperCase()+oldKey.substring(1);
				customFieldDataVO = (CustomFieldDataVO)customFieldConfigVOMap.get(customKey);
				if(customFieldDataVO!= null && ("MultiSelect".equals(customFieldDataVO.getFieldType()) || "UserMultiSelect".equals(customFieldDataVO.getFieldType()))){
					// The "multi" key only marks the field as multi-valued; its value is empty.
					innerMap.put("multi", "");
				}
			}
			
			if(filterValueStr!=null){
				if("list".equals(filterType)){
					// Values are joined with "~!@", e.g. "High~!@Low" gives ["High","Low"].
					// "isNotNull" does not contain "isNull", so the next test tells the two
					// markers apart.
					if (filterValueStr.indexOf("isNotNull")==-1) {
						filterValueArr = filterValueStr.split("~!@");	
					}else if(filterValueStr.indexOf("isNull")!=-1){
						filterValueArr = new String[2];
						filterValueArr[0] = "isNotNull";
						filterValueArr[1] = "isNull";
					}else{
						filterValueArr = new String[1];
						filterValueArr[0] = "isNotNull";
					}
					innerMap.put("value", filterValueArr);
					transformedFilterBy.put(newKey, innerMap);
				}else{
					LOGGER.debug("date filter here inside else");
					// Non-list, non-date filters pass through with their string value.
					if("date".equals(filterType)){
						if(filterTimestampFields.contains(newKey)){
							String filterComparison = (String)innerMap.get("comparison");
							// "lt" compares against the start of the given day and "gt" against
							// its end, so the chosen day itself is excluded either way.
							if("lt".equalsIgnoreCase(filterComparison)){
								filterValueStr = DateTimeUtilities.formatSQLTimestampForStartOfDayOnServer(userSettings,filterValueStr);
								innerMap.put("value", filterValueStr);
							}else if("gt".equalsIgnoreCase(filterComparison)){
								filterValueStr = DateTimeUtilities.formatSQLTimestampForEndOfDayOnServer(userSettings,filterValueStr);
								innerMap.put("value", filterValueStr);
							}else if("between".equalsIgnoreCase(filterComparison)){
								// "between" needs two parts split on "~!@"; the range runs from
								// the start of the first day to the end of the second.
								filterValueArr = filterValueStr.split("~!@");
								filterValueArr[0] = DateTimeUtilities.formatSQLTimestampForStartOfDayOnServer(userSettings,filterValueArr[0]);
								filterValueArr[1] = DateTimeUtilities.formatSQLTimestampForEndOfDayOnServer(userSettings,filterValueArr[1]);
								innerMap.put("value", filterValueArr);
							}else{
								// Any other comparison is treated as equality on the whole day, a
								// start/end pair for that one date.
								LOGGER.debug("HerE in Date Filter");
								String startTime = DateTimeUtilities.formatSQLTimestampForStartOfDayOnServer(userSettings,filterValueStr);
								String endTime = DateTimeUtilities.formatSQLTimestampForEndOfDayOnServer(userSettings,filterValueStr);
								filterValueArr = new String[] {startTime, endTime};
								innerMap.put("value", filterValueArr);
							}
						}else if(DefectFactory.masterCustomReverseMap.containsKey(newKey)){
							String filterComparison = (String)innerMap.get("comparison");
							if("between".equalsIgnoreCase(filterComparison)){
								filterValueArr = filterValueStr.split("~!@");
								innerMap.put("value", filterValueArr);
							}
						}
					}
					transformedFilterBy.put(newKey, innerMap);
				}
			}
		}
		LOGGER.debug("transformedFilterBy: "+ transformedFilterBy);

		return transformedFilterBy;
	}

	/**
	 * Returns "<column> <direction>", e.g. key3 with "DESC" gives "csf.key3 DESC".
	 */
	private String getTransformedSortBy(Session session,String sortBy,String direction ,Map customFieldConfigVOMap, Long projectId){
		if(projectId!=null){
			// Like the filter mapping, these entries persist in the static masterSortMap. The last
			// hierarchy level sorts by fr/fir names and the other levels by pr/pir.
			Integer maxSeq = ReleaseHierarchyFactory.getLastLevelSequenceInReleaseHierarchy(session, projectId);
			List releaseHierarchy = ReleaseHierarchyFactory.getReleaseHierarchyForProject(session, projectId);
			if(!releaseHierarchy.isEmpty()){
				Iterator it = releaseHierarchy.iterator();
				while(it.hasNext()){
					ReleaseHierarchy object = (ReleaseHierarchy)it.next();
					if(maxSeq==object.getSequence()){
						masterSortMap.put("foundIn"+object.getName(), "fr.name");
						masterSortMap.put("fixedIn"+object.getName(), "fir.name");
					}else{
						masterSortMap.put("foundIn"+object.getName(), "pr.name");
						masterSortMap.put("fixedIn"+object.getName(), "pir.name");
					}
				}
			}
		}
		// Read before the capitalisation below, so lookup uses the key as given.
		String sortByClause=(String) masterSortMap.get(sortBy);
		LOGGER.debug("sortBy: "+ sortBy);
		CustomFieldDataVO customFieldDataVO=null;
		if(customFieldConfigVOMap!=null){
			// Capitalised only to match the custom field config keys.
			sortBy=sortBy.substring(0,1).toUpperCase()+sortBy.substring(1);
			customFieldDataVO=(CustomFieldDataVO)customFieldConfigVOMap.get(sortBy);
			if(customFieldDataVO!=null && "Date".equals(customFieldDataVO.getFieldType())){
				// Date custom fields hold text, so they are parsed with the application date
				// format to sort chronologically rather than alphabetically.
				sortByClause=" to_date("+sortByClause+",'"+ALMApplicationProperties.DATE_FORMAT+"') ";
			}
		}
		// Anything other than asc or desc (in any case) becomes empty, so only those two words
		// reach the SQL and the database default order applies otherwise.
		String sortDirection = (direction != null) ? direction.trim() : "";
		if(!"asc".equalsIgnoreCase(sortDirection) && !"desc".equalsIgnoreCase(sortDirection)){
			sortDirection = "";
		}
		// An unmapped key gives "null " here.
		sortByClause = sortByClause + " " + sortDirection;
		LOGGER.debug("sortByClause: "+ sortByClause);
		return sortByClause;
	}


}
