/*
 * Implements the issue operations of an EJB session bean on a Hibernate Session passed in by the
 * caller: paged listing with filters and sorting, raising a new issue, linking existing issues to
 * another entity, updating or resolving an issue, and loading the lookup data that issue forms
 * need. Listing first runs transformQuery, which uses static maps built once in the static block
 * to rewrite client column names in the query VO into SQL aliases. It then asks IssueCommonFactory
 * for a count and, only when that is positive, for the rows, which are read into VOs by column
 * position. Raising an issue for entity value "1", and linking issues, set the linked entity's
 * blocked flag and write IssueMapping rows keyed from a shared sequence; updating clears the flag
 * once an entity has no active issues left. masterSortMap is shared static state that
 * getTransformedSortBy extends on every call that has a project id.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.ReleaseHierarchy;
import com.tcs.stest.alm.entity.ReleaseHierarchyFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogImpl;
import com.tcs.stest.alm.entity.issue.Issue;
import com.tcs.stest.alm.entity.issue.IssueCommon;
import com.tcs.stest.alm.entity.issue.IssueCommonFactory;
import com.tcs.stest.alm.entity.issue.IssueCommonImpl;
import com.tcs.stest.alm.entity.issue.IssueMapping;
import com.tcs.stest.alm.entity.issue.IssueMappingFactory;
import com.tcs.stest.alm.entity.issue.IssueMappingImpl;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.issue.IssueCommonVO;
import com.tcs.stest.alm.vo.issue.IssueMappingVO;
import com.tcs.stest.alm.vo.issue.IssuesListVO;
import com.tcs.stest.alm.vo.issue.IssuesMasterDataVO;
import com.tcs.stest.alm.vo.issue.IssuesQueryVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.datetime.InvalidDateTimeInstantException;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.CustomFieldsVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Each handle method overrides a hook of IssueServiceBean and works only through the Session it is
 * given. None of them opens, commits or closes that session, so the caller decides what is flushed
 * and when. The helper beans used for attachments, custom fields and backlog history are created
 * with new and use the same session, so their writes are part of the same unit of work.
 */
public class IssueServiceBeanImpl extends IssueServiceBean implements SessionBean {

	private static final StestLogger logger = StestLogger.getLogger(IssueServiceBeanImpl.class.getName());
	/**
	 * Client-side column names. Callers send these as keys of filter maps and as sortBy values,
	 * and the static maps below translate them into SQL. They are map keys only and are not
	 * required to match any database column.
	 */
	public static final String ISSUE_FILTER_COL_ISSUE_ID = "issue_id";
	public static final String ISSUE_FILTER_COL_SUMMARY = "summary";
	public static final String ISSUE_FILTER_COL_STATUS = "status_fk";
	public static final String ISSUE_FILTER_COL_DESCRIPTION = "descrption";
	public static final String ISSUE_FILTER_COL_SEVERITY = "severity_fk";
	public static final String ISSUE_FILTER_COL_PRIORITY = "priority_fk";
	public static final String ISSUE_FILTER_COL_TYPE = "type_fk";
	public static final String ISSUE_FILTER_COL_RESOLUTION_COMMENTS = "resolution_comments";
	public static final String ISSUE_FILTER_COL_RESOLVED_ON = "actualResolutionDate";
	public static final String ISSUE_FILTER_COL_RESOLVED_BY = "resolved_by_fk";
	public static final String ISSUE_FILTER_COL_REPORTED_ON = "reported_on";
	public static final String ISSUE_FILTER_COL_REPORTED_BY = "reported_by_fk";
	public static final String ISSUE_FILTER_COL_ISSUE_OWNER = "ownerId";
	public static final String ISSUE_FILTER_COL_LAST_UPDATED_BY = "lastUpdatedById";
	public static final String ISSUE_FILTER_COL_LAST_UPDATED_ON = "lastUpdatedOn";
	public static final String ISSUE_FILTER_COL_TARGET_RESOLUTION_DATE = "targetResolutionDate";
	
	/**
	 * Qualified SQL column references. The prefixes i, resUser, repUser, issOwn and updatedUser
	 * are table aliases, so these strings only resolve inside a query that declares those aliases.
	 */
	public static final String ISSUE_DB_COL_ALIAS_ISSUE_ID = "i.issue_id";
	public static final String ISSUE_DB_COL_ALIAS_SUMMARY = "i.summary";
	public static final String ISSUE_DB_COL_ALIAS_STATUS = "i.status_fk";
	public static final String ISSUE_DB_COL_ALIAS_DESCRIPTION = "i.description";
	public static final String ISSUE_DB_COL_ALIAS_SEVERITY = "i.severity_fk";
	public static final String ISSUE_DB_COL_ALIAS_PRIORITY = "i.priority_fk";
	public static final String ISSUE_DB_COL_ALIAS_TYPE = "i.issue_type_fk";
	public static final String ISSUE_DB_COL_ALIAS_RESOLULTION_COMMENTS = "i.resolution_comments";
	public static final String ISSUE_DB_COL_ALIAS_RESOLVED_ON = "i.actual_resolution_date";
	public static final String ISSUE_DB_COL_ALIAS_RESOLVED_BY = "resUser.user_id";
	public static final String ISSUE_DB_COL_ALIAS_REPORTED_ON = "i.reported_on";
	public static final String ISSUE_DB_COL_ALIAS_REPORTED_BY = "repUser.user_id";
	public static final String ISSUE_DB_COL_ALIAS_OWNER = "issOwn.user_id";
	public static final String ISSUE_DB_COL_ALIAS_LAST_UPDATED_BY = "updatedUser.user_id";
	public static final String ISSUE_DB_COL_ALIAS_LAST_UPDATED_ON = "i.last_updated_on";
	public static final String ISSUE_DB_COL_ALIAS_TARGET_RESOLUTION_DATE = "i.target_resolution_date";
	
	/**
	 * Type marker stored as a value in ISSUE_DB_COL_ALIAS_TO_TYPE_MAP. It flags the status and the
	 * two user-id columns.
	 */
	public static final String ISSUE_DB_COL_TYPE_LONG = "long";
	
	/**
	 * Translates client filter names into the aliases used in WHERE clauses. It holds the 16 fixed
	 * issue columns plus key1..key100 mapped to csf.key1..csf.key100 for custom fields, 116
	 * entries in all. In this class it is read only by getTransformedFilterBy after the static
	 * block fills it.
	 */
	public static final Map ISSUE_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
	private static final Map ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();
	/**
	 * Reverse lookup from alias to client name. It covers 15 of the fixed columns and leaves out
	 * the owner alias and the custom-field keys, so a get on those returns null.
	 */
	public static final Map ISSUE_DB_COL_ALIAS_TO_NAME_MAP = new HashMap();
	/**
	 * Only three aliases have an entry. Every other alias returns null from get, and callers must
	 * treat that null as a non-long column.
	 */
	public static final Map ISSUE_DB_COL_ALIAS_TO_TYPE_MAP = new HashMap();
	
	
	/**
	 * getTransformedFilterBy calls contains on this list with the already translated alias, so its
	 * entries must be aliases such as i.reported_on and not client names such as reported_on.
	 */
	public static final List<String> filterTimestampFields = new ArrayList<String>();//this list is for list of filter fields which require transformation
																					// of client side date to server side date
	public static final Map masterSortMap = new HashMap();
	/**
	 * Holds the hundred custom-field filter keys key1..key100 mapped to csf.key1..csf.key100.
	 */
	public static final Map masterFilterMap = new HashMap();
	
	
	static{
		// Runs once when the class loads. The order of these calls does not matter, because each
		// populate method writes to different collections.
		populateNameToDbColAliasMap();
		populateNameToDbSortColAliasMap();
		populateDbColAliasToNameMap();
		populateColAliasTypeMap();
		populateFilterMap();
		populateSortMap();
	}
	
	/**
	 * Registers the four date aliases whose filter values need converting from the user's time
	 * zone to server-side day bounds, then fills the custom-field filter map.
	 */
	private static void populateFilterMap(){
		filterTimestampFields.add(ISSUE_DB_COL_ALIAS_RESOLVED_ON);
		filterTimestampFields.add(ISSUE_DB_COL_ALIAS_REPORTED_ON);
		filterTimestampFields.add(ISSUE_DB_COL_ALIAS_TARGET_RESOLUTION_DATE);
		filterTimestampFields.add(ISSUE_DB_COL_ALIAS_LAST_UPDATED_ON);
		// The bound is inclusive, so keys key1 through key100 are added, 100 entries.
		for(int i=1; i<=100; i++){
			masterFilterMap.put("key"+i, "csf.key"+i);
		}
	}
	/**
	 * Fills the ORDER BY map: the fixed columns first, then the 100 custom-field keys that sort on
	 * their csf columns.
	 */
	private static void populateSortMap(){
		
	       masterSortMap.put(ISSUE_FILTER_COL_REPORTED_ON, ISSUE_DB_COL_ALIAS_REPORTED_ON);
		   masterSortMap.put(ISSUE_FILTER_COL_RESOLVED_ON, ISSUE_DB_COL_ALIAS_RESOLVED_ON);
		   masterSortMap.put(ISSUE_FILTER_COL_TARGET_RESOLUTION_DATE, ISSUE_DB_COL_ALIAS_TARGET_RESOLUTION_DATE);
		   masterSortMap.put(ISSUE_FILTER_COL_LAST_UPDATED_ON, ISSUE_DB_COL_ALIAS_LAST_UPDATED_ON);
	
		   // Sorting by issue_id orders on i.id, while filtering on issue_id uses the i.issue_id
		   // column.
		   masterSortMap.put(ISSUE_FILTER_COL_ISSUE_ID, "i.id");
		   masterSortMap.put(ISSUE_FILTER_COL_SUMMARY, "i.summary");
		   // For these lookup columns the sort text names the joined domain-value aliases, so the
		   // listing query must join them under exactly these names.
		   masterSortMap.put(ISSUE_FILTER_COL_SEVERITY, "severityDV.domain_value");
		  
		   masterSortMap.put(ISSUE_FILTER_COL_PRIORITY, "priorityDV.domain_value");
		   masterSortMap.put(ISSUE_FILTER_COL_TYPE, "issueTypeDV.domain_value");
		   
		   masterSortMap.put(ISSUE_FILTER_COL_STATUS, "statusDV.domain_value");
		   masterSortMap.put(ISSUE_FILTER_COL_REPORTED_BY, ISSUE_DB_COL_ALIAS_REPORTED_BY);
		   masterSortMap.put(ISSUE_FILTER_COL_ISSUE_OWNER, ISSUE_DB_COL_ALIAS_OWNER);
		   masterSortMap.put(ISSUE_FILTER_COL_LAST_UPDATED_BY, ISSUE_DB_COL_ALIAS_LAST_UPDATED_BY);
		   masterSortMap.put(ISSUE_FILTER_COL_RESOLVED_BY, ISSUE_DB_COL_ALIAS_RESOLVED_BY);
		  
		  
		   // Same key range as the filter maps: key1..key100 inclusive.
		   for(int i=1; i<=100; i++){
			   masterSortMap.put("key"+i, "csf.key"+i);
		   } 
	}
	/**
	 * The 16 fixed entries cover every ISSUE_FILTER_COL constant, including the owner.
	 */
	private static void populateNameToDbColAliasMap(){
		
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_ISSUE_ID, ISSUE_DB_COL_ALIAS_ISSUE_ID);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_SUMMARY, ISSUE_DB_COL_ALIAS_SUMMARY);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_STATUS, ISSUE_DB_COL_ALIAS_STATUS);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_DESCRIPTION, ISSUE_DB_COL_ALIAS_DESCRIPTION);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_RESOLUTION_COMMENTS, ISSUE_DB_COL_ALIAS_RESOLULTION_COMMENTS);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_RESOLVED_ON, ISSUE_DB_COL_ALIAS_RESOLVED_ON);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_RESOLVED_BY, ISSUE_DB_COL_ALIAS_RESOLVED_BY);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_REPORTED_ON, ISSUE_DB_COL_ALIAS_REPORTED_ON);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_REPORTED_BY, ISSUE_DB_COL_ALIAS_REPORTED_BY);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_ISSUE_OWNER, ISSUE_DB_COL_ALIAS_OWNER);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_SEVERITY, ISSUE_DB_COL_ALIAS_SEVERITY);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_PRIORITY, ISSUE_DB_COL_ALIAS_PRIORITY);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_TYPE, ISSUE_DB_COL_ALIAS_TYPE);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_LAST_UPDATED_BY, ISSUE_DB_COL_ALIAS_LAST_UPDATED_BY);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_LAST_UPDATED_ON, ISSUE_DB_COL_ALIAS_LAST_UPDATED_ON);
		ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_TARGET_RESOLUTION_DATE, ISSUE_DB_COL_ALIAS_TARGET_RESOLUTION_DATE);
		// The bound i<101 gives the same 1..100 range as the inclusive loops elsewhere, so the
		// custom keys line up across all three maps.
		for(int i=1; i<101; i++){
			String value = "csf.key" + i;
			String key = "key" + i;
			ISSUE_NAME_TO_DB_COL_ALIAS_MAP.put(key, value);
		}
		
	}
	/**
	 * Same 16 fixed entries as ISSUE_NAME_TO_DB_COL_ALIAS_MAP, with no custom-field keys.
	 */
	private static void populateNameToDbSortColAliasMap(){
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_ISSUE_ID, ISSUE_DB_COL_ALIAS_ISSUE_ID);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_SUMMARY, ISSUE_DB_COL_ALIAS_SUMMARY);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_STATUS, ISSUE_DB_COL_ALIAS_STATUS);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_DESCRIPTION, ISSUE_DB_COL_ALIAS_DESCRIPTION);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_RESOLUTION_COMMENTS, ISSUE_DB_COL_ALIAS_RESOLULTION_COMMENTS);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_RESOLVED_ON, ISSUE_DB_COL_ALIAS_RESOLVED_ON);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_RESOLVED_BY, ISSUE_DB_COL_ALIAS_RESOLVED_BY);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_REPORTED_ON, ISSUE_DB_COL_ALIAS_REPORTED_ON);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_REPORTED_BY, ISSUE_DB_COL_ALIAS_REPORTED_BY);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_ISSUE_OWNER, ISSUE_DB_COL_ALIAS_OWNER);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_SEVERITY, ISSUE_DB_COL_ALIAS_SEVERITY);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_PRIORITY, ISSUE_DB_COL_ALIAS_PRIORITY);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_TYPE, ISSUE_DB_COL_ALIAS_TYPE);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_LAST_UPDATED_BY, ISSUE_DB_COL_ALIAS_LAST_UPDATED_BY);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_LAST_UPDATED_ON, ISSUE_DB_COL_ALIAS_LAST_UPDATED_ON);
		ISSUE_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(ISSUE_FILTER_COL_TARGET_RESOLUTION_DATE, ISSUE_DB_COL_ALIAS_TARGET_RESOLUTION_DATE);
	}
	/**
	 * Inverse of the fixed part of the name-to-alias map, without the owner entry. A name that
	 * appears twice would keep only its last put.
	 */
	private static void populateDbColAliasToNameMap(){
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_ISSUE_ID, ISSUE_FILTER_COL_ISSUE_ID);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_SUMMARY, ISSUE_FILTER_COL_SUMMARY);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_STATUS, ISSUE_FILTER_COL_STATUS);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_DESCRIPTION, ISSUE_FILTER_COL_DESCRIPTION);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_RESOLULTION_COMMENTS, ISSUE_FILTER_COL_RESOLUTION_COMMENTS);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_RESOLVED_ON, ISSUE_FILTER_COL_RESOLVED_ON);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_RESOLVED_BY, ISSUE_FILTER_COL_RESOLVED_BY);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_REPORTED_ON, ISSUE_FILTER_COL_REPORTED_ON);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_REPORTED_BY, ISSUE_FILTER_COL_REPORTED_BY);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_SEVERITY, ISSUE_FILTER_COL_SEVERITY);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_PRIORITY, ISSUE_FILTER_COL_PRIORITY);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_TYPE, ISSUE_FILTER_COL_TYPE);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_LAST_UPDATED_BY, ISSUE_FILTER_COL_LAST_UPDATED_BY);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_LAST_UPDATED_ON, ISSUE_FILTER_COL_LAST_UPDATED_ON);
		ISSUE_DB_COL_ALIAS_TO_NAME_MAP.put(ISSUE_DB_COL_ALIAS_TARGET_RESOLUTION_DATE, ISSUE_FILTER_COL_TARGET_RESOLUTION_DATE);
	}
	
	/**
	 * Flags the status column and the resolved-by and reported-by user columns as long.
	 */
	private static void populateColAliasTypeMap(){
		ISSUE_DB_COL_ALIAS_TO_TYPE_MAP.put(ISSUE_DB_COL_ALIAS_STATUS, ISSUE_DB_COL_TYPE_LONG);
		ISSUE_DB_COL_ALIAS_TO_TYPE_MAP.put(ISSUE_DB_COL_ALIAS_RESOLVED_BY, ISSUE_DB_COL_TYPE_LONG);
		ISSUE_DB_COL_ALIAS_TO_TYPE_MAP.put(ISSUE_DB_COL_ALIAS_REPORTED_BY, ISSUE_DB_COL_TYPE_LONG);
	}
	/**
	 * Builds one page of issues. The steps are: set up a custom-field query for the entity value;
	 * rewrite the filters and sort in issuesQueryVO; in backlog-page or sprint view, collect the
	 * PKs of the related backlogs, sprints, tasks and tests; run a count query; and, only when the
	 * count is positive, run the row query and read every row into an IssueCommonVO by position.
	 * Any Exception is logged and the partly built IssuesListVO is returned, so a failure after
	 * the count still yields a total with a null issue list. Other Throwables become a
	 * StestSystemException.
	 */
	@Override
	protected IssuesListVO handleFetchIssues(Session session,IssueCommonVO issueCommonVO, TenantVO tenantVO,IssuesQueryVO issuesQueryVO)
			{
		List issuesIdList = new ArrayList();
		ArrayList linkedIssuesIdList = new ArrayList();
		List issuesMappingList = new ArrayList();
		List sprintIdList = new ArrayList();
		List blogPkList = new ArrayList();
		List acceptanceTestPkList = new ArrayList();
		IssuesListVO issuesListVO = new IssuesListVO();
		
		List<IssueCommonVO> issuesVOs = null;
		CustomFieldsVO customFieldsVO = null;
		Map customFieldDataVOMap = null;
		try{
			Issue issueEntity = null;
			StestLogger.endMethodInstrument("IssueServiceBeanImpl", "handleFetchIssues");
			// These user settings drive both the date conversion of filter values in
			// transformQuery and the formatting of every timestamp read back from the rows.
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			logger.debug("entity pk in service=="+issueCommonVO.getLinkEntityId());
			logger.debug("entity type in service=="+issueCommonVO.getEntityType());
			logger.debug("from link in service=="+issueCommonVO.isFromLink());
			
			Boolean isCountQuery = false;
			Integer totalCount = 0;
			String sortBy = issuesQueryVO.getSortBy();
			int startIndex = issuesQueryVO.getStartIndex();
			int pageSize = issuesQueryVO.getPageSize();
			String direction = issuesQueryVO.getDirection();
			
			
			// The custom-field configuration is keyed by entity value, for example "1" gives
			// "ISSUE-ENTITY-TYPE-1". handleLoadMasterData builds the same prefix from the entity
			// type instead.
			String issueEntityTypeValue = "ISSUE-ENTITY-TYPE-"+issueCommonVO.getEntityValue();
			
			logger.debug("issueEntityTypeValue= ***********======"+issueEntityTypeValue);
			
			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			// Tells the custom-field query how its rows join to the issue table under alias i,
			// through the customfields_fk column.
			customFieldQueryVO.setJoinColumnName("i.customfields_fk");

			// The manager does two jobs: it supplies the per-field configuration that
			// transformQuery reads to spot MultiSelect and Date fields, and later it reads the
			// custom-field values from each result row.
			CustomFieldsQueryManager customFieldsQueryManager = new CustomFieldsQueryManager(session, customFieldQueryVO,
					issueEntityTypeValue, issueCommonVO.getProjectfk(), userSettings, null);
			
			logger.debug("customFieldsQueryManager========="+customFieldsQueryManager);
			
			// The same CustomFieldQueryVO is attached to issuesQueryVO and is also passed to
			// getAllIssues as its own argument.
			issuesQueryVO.setCustomFieldQuery(customFieldQueryVO);
			
			// Must run before getAllIssues. It rewrites the filter keys and sortBy of
			// issuesQueryVO in place, from client names into SQL aliases and ORDER BY text, and
			// converts the date filters to server time.
			transformQuery(session, issuesQueryVO, userSettings, customFieldsQueryManager.getCustomFieldConfigVOMap(), issueCommonVO.getProjectfk());
			ArrayList entityPkList = null;
			logger.debug("isFromBacklogSinglePageView or isFromSprint  "+issueCommonVO.isFromBacklogSinglePageView());
			logger.debug("isFromBacklogSinglePageView or isFromSprint  "+issueCommonVO.isFromSprint());
			// entityPkList stays null unless the call comes from the backlog single-page view or
			// the sprint view. When it is built, it can hold backlog, sprint, task and test PKs
			// mixed in one list.
			if(issueCommonVO.isFromBacklogSinglePageView() || issueCommonVO.isFromSprint()){
				logger.debug("inside if isFromBacklogSinglePageView or isFromSprint  ");
				// entityPkList will contain the PKs of the linked backlogs, sprints, tasks and tests
				entityPkList = new ArrayList();
				Long backlogPk = null;
				Long sprintFk = null;
				Long releaseId = null;
				// Release mode. A non-null link entity id selects one release. A null id selects
				// every release of the project, and in that case the sprints are gathered across
				// the whole release list.
				if(issueCommonVO.isFetchReleaseIssues()){
					logger.debug("inside if isFetchReleaseIssues  ");
					// this is for all the issues related to release
					releaseId = issueCommonVO.getLinkEntityId();
					ArrayList sprintList = new ArrayList();
					if(releaseId != null){ // one release
						logger.debug("releaseId != null  ");
						sprintList = PhaseFactory.getPhaseIdsByReleaseId(session, releaseId, null);
						logger.debug("sprintList   "+sprintList);
					}else{ // this case will be for ALL Releases
						
						logger.debug("inside else part to fetch all releases in project @projectId "+issueCommonVO.getProjectfk());
						ArrayList releaseList = ReleaseFactory.getReleaseIdsByProjectId(session, issueCommonVO.getProjectfk());
						// If the project has no releases, sprintList stays an empty list and
						// nothing is added to entityPkList.
						if(releaseList.size() > 0){
							logger.debug("inside else part to fetch all releases in project @releaseList.size() "+releaseList.size());
							sprintList = PhaseFactory.getPhaseIdsByReleaseId(session, null,releaseList);
						}
					}
					ArrayList backlogList = null;
					// Backlogs are looked up only when sprints exist. Both PK lists are then added
					// to the entity PK list, backlogs first.
					if(sprintList.size() > 0){
						logger.debug("inside else part to fetch all releases in project @sprintList.size() "+sprintList.size());
						backlogList = BacklogFactory.getAllBacklogsForSprintList(session, sprintList);
						entityPkList.addAll(backlogList);
						entityPkList.addAll(sprintList);
					}
					// Empty lists are turned into null so the factories below get null and not an
					// empty list. When both are null, the task and test lookups are skipped. For
					// example, sprints {4,5} with no backlogs give backlogList null, and tasks and
					// tests are then fetched by sprint only.
					if(sprintList != null && sprintList.size() == 0){
						sprintList = null;
					}
					if(backlogList != null && backlogList.size() == 0){
						backlogList = null;
					}
					if(sprintList != null || backlogList != null){
						
						ArrayList taskList = TaskFactory.getTasksForBacklogOrSprintList(session, backlogList, sprintList);
						entityPkList.addAll(taskList);
						logger.debug("taskList in service=="+taskList);
						
						ArrayList acceptanceTestList = AcceptanceTestFactory.getAcceptanceTestForBacklogOrSprintList(session, backlogList, sprintList);
						entityPkList.addAll(acceptanceTestList);
						logger.debug("acceptanceTestList in service==  "+acceptanceTestList);
					}
					
				}else if(issueCommonVO.isFromSprint()){// in case of Issue from sprint view, link entity PK is set to sprintID
					if(issueCommonVO.isFromLink()){
						sprintFk = new Long(issueCommonVO.getEntityId());
						logger.debug("sprintFk in if== isFromLink ");
					}else{
						sprintFk = issueCommonVO.getLinkEntityId();
						logger.debug("sprintFk in if != isFromLink ");
					}
					backlogPk = null;
					logger.debug("backlogPk in if==  "+backlogPk);
					logger.debug("sprintFk in if==  "+sprintFk);
					if(sprintFk != null){
						ArrayList backlogList = BacklogFactory.getAllBacklogsForSprint(session, sprintFk);
						entityPkList.addAll(backlogList);
						logger.debug("backlogList in service==  "+backlogList);
					}
				}else{// in case of Issue from backlog view, link entity PK is set to backlogID
					backlogPk = issueCommonVO.getLinkEntityId();
					sprintFk = null;
				}
				logger.debug("backlogPk in if==  "+backlogPk);
				logger.debug("sprintFk in if==  "+sprintFk);
				// Outside release mode, the tasks and tests of the backlog or sprint are added,
				// followed by the entity itself. For example, backlog 7 with tasks 21 and 22 and
				// test 30 gives [21, 22, 30, 7]. In sprint view the sprint's backlogs come first,
				// because they were added above.
				if(!issueCommonVO.isFetchReleaseIssues()){
					if(sprintFk != null || backlogPk != null){
						ArrayList taskList = TaskFactory.getTasksForBacklogOrSprint(session, backlogPk, sprintFk);
						entityPkList.addAll(taskList);
						logger.debug("taskList in service=="+taskList);
						
						ArrayList acceptanceTestList = AcceptanceTestFactory.getAcceptanceTestForBacklogOrSprint(session, backlogPk, sprintFk);
						entityPkList.addAll(acceptanceTestList);
						logger.debug("acceptanceTestList in service==  "+acceptanceTestList);
						
						if(issueCommonVO.isFromLink()){
							entityPkList.add(new Long(issueCommonVO.getEntityId()));
							logger.debug("entityId in if== isFromLink ");
						}else{
							entityPkList.add(issueCommonVO.getLinkEntityId());
							logger.debug("entityPk in if != isFromLink ");
						}
						
						
					}
				}
				
			}
			
			// Linked-issue ids are only fetched for link views. In every other case an empty list
			// goes to getAllIssues.
			if(issueCommonVO.isFromLink()){
				linkedIssuesIdList = IssueCommonFactory.getAllLinkedIssues(session, issueCommonVO.getProjectfk(), issueCommonVO.getLinkEntityId(), issueCommonVO.getEntityType(), issuesQueryVO);
			}
			// Two calls with the same arguments. With the count flag set, the factory returns a
			// list whose first element is the total. Only when that total is above zero is the
			// query run again for the rows of the page. For example, a total of 0 skips the second
			// query and leaves the issue list null.
			isCountQuery = true;
			issuesIdList = IssueCommonFactory.getAllIssues(session, issueCommonVO.getProjectfk(),issueCommonVO.getLinkEntityId(), issueCommonVO.getEntityType(), issueCommonVO.isFromLink(), issueCommonVO.getEntityId(), issuesQueryVO ,issueCommonVO,linkedIssuesIdList,customFieldQueryVO,entityPkList,isCountQuery);
			if(issuesIdList != null && !issuesIdList.isEmpty()){
				totalCount =  new Integer(issuesIdList.get(0).toString());
			}
			totalCount = totalCount != null ? totalCount.intValue() : 0;
			if(totalCount.intValue() > 0){
				isCountQuery = false;
				issuesIdList = IssueCommonFactory.getAllIssues(session, issueCommonVO.getProjectfk(),issueCommonVO.getLinkEntityId(), issueCommonVO.getEntityType(), issueCommonVO.isFromLink(), issueCommonVO.getEntityId(),issuesQueryVO,issueCommonVO,linkedIssuesIdList,customFieldQueryVO,entityPkList,isCountQuery);		
			}	
			
			issuesListVO.setTotalCount(totalCount);
			
			if(totalCount.intValue() > 0){
				IssueCommonVO issueVO = null;
				Timestamp reportedOn = null;
				Timestamp resolvedOn = null;
				Timestamp lastUpdatedOn = null;
				Timestamp targetResolutionDate = null;
				Timestamp actualResolutionDate = null;
				Long issueId = null;
				issuesVOs = new ArrayList<IssueCommonVO>();
				Object[] row = null;
				// Every row is read by position, so the column order must match the select in
				// getAllIssues exactly.
				for(int i=0; i<issuesIdList.size(); i++){
					row = (Object[])issuesIdList.get(i);
					issueVO = new IssueCommonVO();
					List<BacklogVO> backlogVOs = null;
					List<AcceptanceTestVO> acceptanceTestVOs = null;
					List<TaskVO> taskVOs = null;
					List<PhaseVO> sprintVOs = null;
						issueId = new Long(row[0].toString()); 
						logger.debug("issueId   "+issueId);
						if(issueId != null){
							logger.debug("inside issueId != null   "+issueId);
							// One mapping query per issue, plus one entity lookup per mapping. A
							// page of 50 issues with 3 mappings each therefore makes 50 mapping
							// queries and 150 lookups.
							issuesMappingList = IssueMappingFactory.findByIssueEntity(session, issueId);
							logger.debug("afetr  issuesMappingList   "+issuesMappingList);
								Object[] rowMapping = null;
								
								Long issueMappingeId = null;
								Long issueIdInMapping = null;
								Long issueEntityTypeId = null;
								String issueEntityType = null;
								BacklogVO backlogVO = null;
								TaskVO taskVO = null;
								AcceptanceTestVO acceptanceTestVO = null;
								PhaseVO sprintVO = null;
									backlogVOs = new ArrayList<BacklogVO>();
									taskVOs = new ArrayList<TaskVO>();
									acceptanceTestVOs = new ArrayList<AcceptanceTestVO>();
									for(int j=0; j<issuesMappingList.size(); j++){
										logger.debug("inside  issuesMappingList loop   ");
										// Mapping row layout: [0] mapping id, [1] issue PK, [2] PK
										// of the linked entity, [3] entity type name. The type is
										// matched without case against Backlog, Task, Test and
										// PHASE; any other type is only logged.
										rowMapping = (Object[])issuesMappingList.get(j);
										
										issueMappingeId = new Long(rowMapping[0].toString()); 
										issueIdInMapping = new Long(rowMapping[1].toString());
										issueEntityTypeId = new Long(rowMapping[2].toString());
										issueEntityType = rowMapping[3].toString();
										backlogVO = null;
										acceptanceTestVO = null;
										taskVO = null;
										sprintVO = null;
										logger.debug("issueEntityType@#    "+issueEntityType);
										// A backlog link carries both the backlog PK and its
										// display id. Task links carry only the task id, and test
										// links carry the test id and PK.
										if(issueEntityType != null && issueEntityType.equalsIgnoreCase("Backlog")){
											logger.debug("inside  entityType BACKLOG   ");
											Backlog backlog = BacklogFactory.findByPrimaryKey(session, issueEntityTypeId);
											backlogVO = new BacklogVO();
											backlogVO.setBlogPk(backlog.getId());
											backlogVO.setBlogId(backlog.getBacklogId());
											backlogVOs.add(backlogVO);
										}else if(issueEntityType != null && issueEntityType.equalsIgnoreCase("Task")){
											logger.debug("inside  entityType TASK   ");
											Task task = TaskFactory.findByPrimaryKey(session, issueEntityTypeId);
											taskVO = new TaskVO();
											taskVO.setTaskId(task.getTaskId());
											taskVO.setTaskId(task.getTaskId());
											taskVOs.add(taskVO);
										}else if(issueEntityType != null && issueEntityType.equalsIgnoreCase("Test")){
											logger.debug("inside  entityType TEST   ");
											AcceptanceTest accepTest = AcceptanceTestFactory.findByPrimaryKey(session, issueEntityTypeId);
											acceptanceTestVO = new AcceptanceTestVO();
											acceptanceTestVO.setAcceptanceTestId(accepTest.getAcceptanceTestId());
											acceptanceTestVO.setAcceptanceTestPK(accepTest.getId());
											acceptanceTestVOs.add(acceptanceTestVO);
										}else if(issueEntityType != null && issueEntityType.equalsIgnoreCase("PHASE")){
											logger.debug("inside  entityType SPRINT   ");
											Phase phase = PhaseFactory.findByPrimaryKey(session, issueEntityTypeId);
											sprintVOs = new ArrayList<PhaseVO>();
											sprintVO = new PhaseVO();
											sprintVO.setPhaseId(phase.getId());
											sprintVOs.add(sprintVO);
										}
										else{
											logger.debug("entity type" +issueEntityType + "value");
										}
									}
								
						}
						// The backlog, task and test lists are non-null (possibly empty) here. The
						// phase list stays null when the issue has no PHASE mapping.
						issueVO.setBacklogsVOList(backlogVOs);
						issueVO.setTasksVOList(taskVOs);
						issueVO.setTestsVOList(acceptanceTestVOs);
						issueVO.setPhasesVOList(sprintVOs);
						// Row layout: 0 PK, 1 display id, 2 summary, 3 description, 4-6 status
						// id/label/colour, 7-9 severity, 10-12 reporter pk/login/name, 13-15
						// resolver, 16-18 owner, 19 reported on, 20 resolved on, 21 resolution
						// comments, 22 project, 23 notes, 24 revision, 25 line, 26 entity id, 27
						// closed flag, 29 target date, 30 actual resolution date, 31 last updated
						// on, 32-34 updater, 35-37 priority, 38-40 type, 41 custom-field set id,
						// then custom fields from 42.
						issueVO.setId(new Long(row[0].toString()));
						issueVO.setIssueId(row[1].toString());
						// Summary, description, status and severity are read without a null check.
						// A null in any of them throws NullPointerException, which the outer catch
						// logs; the method then returns the count with no issue list.
						issueVO.setSummary(row[2].toString());
						issueVO.setDescription(row[3].toString());
						DomainValueVO statusDomainValue = new DomainValueVO();
						statusDomainValue.setId(new Long(row[4].toString()));
						statusDomainValue.setDomainValue(row[5].toString());
						// The colour code is optional for every lookup value and is left unset
						// when the column is null.
						if(row[6] != null){
							statusDomainValue.setColorCode(row[6].toString());
						}
						issueVO.setStatusFk(statusDomainValue);
						
						DomainValueVO severityDomainValue = new DomainValueVO();
						severityDomainValue.setId(new Long(row[7].toString()));
						severityDomainValue.setDomainValue(row[8].toString());
						if(row[9] != null){
							severityDomainValue.setColorCode(row[9].toString());
						}
						issueVO.setSeverityFk(severityDomainValue);
						
						
						// The reporter is required. The resolver, owner and updater fields that
						// follow fall back to an empty AppUserVO when their id column is null, so
						// these getters on the VO do not return null.
						AppUserVO reportdByUser = new AppUserVO();
						reportdByUser.setId(new Long(row[10].toString()));
						reportdByUser.setUserId(row[11].toString());
						reportdByUser.setName(row[12].toString());
						issueVO.setReportedBy(reportdByUser);
						
						AppUserVO resolvedByUser = new AppUserVO();
						if(row[13] != null){
							resolvedByUser.setId(new Long(row[13].toString()));
							resolvedByUser.setUserId(row[14].toString());
							resolvedByUser.setName(row[15].toString());
						}
						issueVO.setResolvedBy(resolvedByUser);
						
						AppUserVO owner = new AppUserVO();
						if(row[16] != null){
							owner.setId(new Long(row[16].toString()));
							owner.setUserId(row[17].toString());
							owner.setName(row[18].toString());
						}
						issueVO.setOwner(owner);					
						
						// Timestamps come back as java.sql.Timestamp and are turned into strings
						// in the user's date-time settings. Resolved-on and actual resolution date
						// are formatted only when present.
						reportedOn = (Timestamp)row[19];
						issueVO.setReportedOn(DateTimeUtilities.formatDateForUser(userSettings, reportedOn));
						if(row[20] != null){							
							resolvedOn = (Timestamp)row[20];
							issueVO.setResolvedOn(DateTimeUtilities.formatDateForUser(userSettings, resolvedOn));
						}
						if(row[21] != null){
							issueVO.setResolutionComments(row[21].toString());
						}
						issueVO.setProjectfk(new Long(row[22].toString()));
						if(row[23] != null){
							issueVO.setNotes(row[23].toString());
						}
						if(row[24] != null){
							issueVO.setRevisionNo(row[24].toString());
						}
						if(row[25] != null){
							issueVO.setLineNo(row[25].toString());
						}
						if(row[26] != null){
							issueVO.setEntityId(row[26].toString());
						}
						issueVO.setIsClosed(row[27].toString());
						issueVO.setIsDeleted(new Boolean(row[27].toString()));
						
						targetResolutionDate = (Timestamp)row[29];
						issueVO.setTargetResolutionDate(DateTimeUtilities.formatDateForUser(userSettings, targetResolutionDate));
						
						if(row[30] != null){
							actualResolutionDate = (Timestamp)row[30];
							issueVO.setActualResolutionDate(DateTimeUtilities.formatDateForUser(userSettings, actualResolutionDate));
						}
						
						lastUpdatedOn = (Timestamp)row[31];
						issueVO.setLastUpdatedOn(DateTimeUtilities.formatDateForUser(userSettings, lastUpdatedOn));
						
						
						AppUserVO updatedBy = new AppUserVO();
						if(row[32] != null){
							updatedBy.setId(new Long(row[32].toString()));
							updatedBy.setUserId(row[33].toString());
							updatedBy.setName(row[34].toString());
						}
						issueVO.setLastUpdatedBy(updatedBy);
						
						DomainValueVO priorityDomainValue = new DomainValueVO();
						priorityDomainValue.setId(new Long(row[35].toString()));
						priorityDomainValue.setDomainValue(row[36].toString());
						if(row[37] != null){
							priorityDomainValue.setColorCode(row[37].toString());
						}
						issueVO.setPriorityFk(priorityDomainValue);
						
						DomainValueVO issueTypeDomainValue = new DomainValueVO();
						issueTypeDomainValue.setId(new Long(row[38].toString()));
						issueTypeDomainValue.setDomainValue(row[39].toString());
						if(row[40] != null){
							issueTypeDomainValue.setColorCode(row[40].toString());
						}
						issueVO.setIssueTypeFk(issueTypeDomainValue);
						

						// The custom-field set id is optional. When it is null, getCustomfields on
						// the VO stays unset for that issue.
						if(row[41] != null){
							customFieldsVO = new CustomFieldsVO();
							customFieldsVO.setId(new Long(row[41].toString()));
							issueVO.setCustomfields(customFieldsVO);
						}
						// The offset 42 is the number of fixed columns in the row. Adding or
						// removing a fixed column in the select means changing this index and
						// every position above it.
						customFieldDataVOMap = customFieldsQueryManager.getCustomResultMap(row, 42);
						issueVO.setCustomFieldDataVOMap(customFieldDataVOMap);
				
				issuesVOs.add(issueVO);
				}
				issuesListVO.setIssuesVOs(issuesVOs);
			}
				
		}	catch(Exception e){
			logger.printStackTrace(e);
		}catch(Throwable th){
			throw new StestSystemException(th);
		}
		
		return issuesListVO;

	}
	/**
	 * Links the chosen existing issues to an entity and marks that entity as blocked. For a
	 * backlog it can also record a comment in the backlog's history. Exceptions are logged and
	 * rethrown as a StestException carrying only the message.
	 */
	@Override
	protected void handleLinkIssue(Session session, IssueMappingVO issueMappingVO) throws StestException 
	{
		
		try{
			StestLogger.endMethodInstrument("IssueServiceBeanImpl", "handleLinkIssue");
			String entityName = issueMappingVO.getEntityType();
			// Starts as an empty BacklogImpl and is only replaced in the Backlog branch. The
			// comment-history block further down runs only for Backlog, so it always sees the
			// loaded backlog.
			Backlog backlog = new BacklogImpl();
			
			// The type match ignores case. Types other than Task, Test, Backlog and Phase get no
			// blocked flag, but their mappings below are still saved.
			if(entityName.equalsIgnoreCase("Task")){
				Task task = TaskFactory.getByPrimaryKey(session, issueMappingVO.getLinkEntityId());
				task.setBlockedFlag("Y");
				session.update(task);
			}else if(entityName.equalsIgnoreCase("Test")){
				AcceptanceTest acceptanceTest = AcceptanceTestFactory.findByPrimaryKey(session, issueMappingVO.getLinkEntityId());
				acceptanceTest.setBlockedFlag("Y");
				session.update(acceptanceTest);
			}else if(entityName.equalsIgnoreCase("Backlog")){
				backlog = BacklogFactory.findByPrimaryKey(session, issueMappingVO.getLinkEntityId());
				backlog.setBlockedFlag("Y");
				session.update(backlog);
			}else if(entityName.equalsIgnoreCase("Phase")){
				Phase phase = PhaseFactory.findByPrimaryKeyUsingGetMethod(session, issueMappingVO.getLinkEntityId());
				phase.setBlockedFlag("Y");
				session.update(phase);
			}
			
			
			String SelectedIssuesCSV[] = null;
			// selectedIssues is a comma-separated list of issue PKs, for example "12,15" gives two
			// mapping rows. A non-numeric entry throws NumberFormatException, which the catch block
			// below reports as a StestException.
			if(issueMappingVO.getSelectedIssues() != null && !issueMappingVO.getSelectedIssues().equals("")){
				SelectedIssuesCSV = issueMappingVO.getSelectedIssues().split(",");	
			}
			
			if(SelectedIssuesCSV != null){
				for(int i=0; i<SelectedIssuesCSV.length; i++){
					logger.debug("issuesCSV[i] >> " +Long.parseLong(SelectedIssuesCSV[i]));
					Long issueEntityId = Long.parseLong(SelectedIssuesCSV[i]);
					String hibernateSeqName = ALMApplicationProperties.HIBERNATE_SEQ_NAME;
					// Each mapping takes its own PK from the shared hibernate sequence through
					// BacklogFactory. handleRaiseIssue uses the same sequence for issue and
					// mapping PKs.
					Long issueMapPK = BacklogFactory.findNextValForSequence(session, hibernateSeqName);
					IssueMapping issue_map = new IssueMappingImpl();
					issue_map.setId(issueMapPK);
					issue_map.setIssueEntityId(issueEntityId);
					issue_map.setEntityId(issueMappingVO.getEntityId());
					issue_map.setEntityType(issueMappingVO.getEntityType());
					session.save(issue_map);
				}
			}
		
			// Comment history is only written for backlogs, and only when comments is non-null.
			if(entityName.equalsIgnoreCase("Backlog")){
				String comments = issueMappingVO.getComments();
				
				if(comments != null){
					AppUser createdBy = AppUserFactory.findByUserId(session, issueMappingVO.getUserId());
					
					String oldCommentValue = null;
					String newCommentValue = (comments == null ? null : comments.trim());
					logger.debug("newCommentValue "+newCommentValue);
					// Builds the domain id from the backlog type PK, for example type 3 gives
					// "BLOG-ENTITY-TYPE-3". The backlog must therefore have a type.
					String backlogEntityTypeDV = StestUtilities.stringConcat("BLOG-ENTITY-TYPE-", backlog.getBacklogType().getId().toString());
	
					Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
					// A blank or whitespace-only comment writes no history. oldCommentValue is
					// null, so the history entry records only the new text.
					if(newCommentValue != null && !"".equals(newCommentValue.trim()))
					{
					//get domain values for new history and set these values
					DomainValues domainVal = DomainValuesFactory.findByDomainId(session, backlogEntityTypeDV);
	
					BacklogServiceBeanImpl blogServiceBeanImpl = new BacklogServiceBeanImpl();
					// The backlog service is created here directly and given this session, so its
					// history row is saved in the same unit of work as the mappings.
					blogServiceBeanImpl.saveCommentsHistory(session,"Comments", oldCommentValue, newCommentValue, lastUpdatedOn, createdBy, backlog.getId(), domainVal);
					}
				}
			}
			}catch(Exception e){
				logger.printStackTrace(e);
				throw new StestException(e.getMessage());
			}catch(Throwable th){
				throw new StestSystemException(th);
			}
			
		
	}

	/**
	 * Display ids come from a separate sequence for each project, named
	 * issue_sequence_<projectId>. For example, project 42 whose sequence returns 17 gives "IS_17".
	 * That sequence must exist for the project, and a null projectId throws NullPointerException.
	 */
	private String getIssueId(Session session,String issuePrefix,Long projectId){
		String issuesseqFk = StestUtilities.stringConcat("issue_sequence_",projectId.toString());
		logger.debug("issueseqId "+issuesseqFk);
		Long nextValOfSeqjava = IssueCommonFactory.findNextValForSequence(session, issuesseqFk);
		String issueId = "IS_"+nextValOfSeqjava;
		logger.debug("issueId "+issueId);
		return issueId;
	}

	/**
	 * Creates an issue. It loads the reporter and lookup values, takes a PK from the shared
	 * sequence and a display id from the project sequence, blocks the linked entity or fires a
	 * mail event, checks the owner, fills and saves the issue with its custom fields, adds a
	 * mapping when a link id is given, moves any attachments, and writes an add audit. On success
	 * it returns a StatusVO carrying the display id.
	 */
	@Override
	protected StatusVO handleRaiseIssue(Session session,IssueCommonVO issuesCommonVO, TenantVO tenantVO) throws StestException {
		StatusVO statusVO = new StatusVO();
		StatusVO eventStatusVO = new StatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleRaiseIssue");
		try {
			IssueCommon issue = new IssueCommonImpl();
			IssueMapping issue_map = new IssueMappingImpl();
			String issueOwnerId = null;
			DomainValues statusDV = null;
			DomainValues severityDV = null;
			DomainValues priorityDV = null;
			DomainValues issueTypeDV = null;
			issueOwnerId = issuesCommonVO.getOwnerId();
			Project project = null;
			AppUser issueOwner = null;
			AppUser appUser= AppUserFactory.findByPrimaryKey(session, issuesCommonVO.getReportedBy().getId());
			// The status is not taken from the VO. The new issue starts in the start state
			// configured for this entity value and project.
			statusDV = DomainValuesFactory.findStartStateStatusForIssue(session, issuesCommonVO.getEntityValue(), issuesCommonVO.getProjectfk());
			severityDV = DomainValuesFactory.findByPrimaryKey(session, issuesCommonVO.getSeverityFk().getId());
			priorityDV = DomainValuesFactory.findByPrimaryKey(session, issuesCommonVO.getPriorityFk().getId());
			issueTypeDV = DomainValuesFactory.findByPrimaryKey(session, issuesCommonVO.getIssueTypeFk().getId());
			
			String hibernateSeqName = ALMApplicationProperties.HIBERNATE_SEQ_NAME;
			// The PK and the display id come from different sequences: the shared hibernate
			// sequence for the PK, and the project's issue sequence for the "IS_<n>" id.
			Long issuePK = BacklogFactory.findNextValForSequence(session, hibernateSeqName);
			
			String issueId = getIssueId(session, "issue_sequence_", issuesCommonVO.getProjectfk()) ;
			project = ProjectFactory.getProjectById(session, issuesCommonVO.getProjectfk());
			
			// Entity value "1" marks an issue on an agile entity: the linked task, test, backlog
			// or phase is flagged as blocked. Any other value goes to the mail-event branch. A
			// null entity value throws NullPointerException, which is reported as a
			// StestException.
			if(issuesCommonVO.getEntityValue().equals("1")){
				
				String entityName = issuesCommonVO.getEntityType();
				if(entityName.equalsIgnoreCase("Task")){
					Task task = TaskFactory.getByPrimaryKey(session, issuesCommonVO.getLinkEntityId());
					task.setBlockedFlag("Y");
					session.update(task);
				}else if(entityName.equalsIgnoreCase("Test")){
					AcceptanceTest acceptanceTest = AcceptanceTestFactory.findByPrimaryKey(session, issuesCommonVO.getLinkEntityId());
					acceptanceTest.setBlockedFlag("Y");
					session.update(acceptanceTest);
				}else if(entityName.equalsIgnoreCase("Backlog")){
					Backlog backlog = BacklogFactory.findByPrimaryKey(session, issuesCommonVO.getLinkEntityId());
					backlog.setBlockedFlag("Y");
					session.update(backlog);
				}else if(entityName.equalsIgnoreCase("Phase")){
					Phase phase = PhaseFactory.findByPrimaryKeyUsingGetMethod(session, issuesCommonVO.getLinkEntityId());
					phase.setBlockedFlag("Y");
					session.update(phase);
				}
				
			}
			else if(issuesCommonVO.getLinkEntityId()!= null && issuesCommonVO.getLinkEntityId().compareTo(0L) != 0){
				logger.debug("event to make mail notification for issue........");
				HandlerOutput initialInput = new HandlerOutput();
				initialInput.putData("pullRequestId", issuesCommonVO.getLinkEntityId());
				initialInput.putData("projectId", issuesCommonVO.getProjectfk());
				initialInput.putData("appUserId",issuesCommonVO.getReportedBy().getId());
				initialInput.putData("severity",severityDV.getDomainValue());
				initialInput.putData("issueId",issueId);
				EventInput eventInput = new EventInput(session, issuesCommonVO.getProjectfk());							
				eventInput.addHandlerOutput("initial-data", initialInput);
				EventProcessor eventProcessor =null;
				eventProcessor = EventProcessorFactory.getEventProcessor("sendMailNotificationForPRIssue",
							   eventInput);
				eventProcessor.invokeBeforeMethod();
			    // The handler's status comes from the output key sendMailForPRIssue-before. A
			    // value of another type fails the cast and is reported as a StestException.
			    eventStatusVO = (ALMStatusVO) eventInput.getInputData("sendMailForPRIssue-before", "statusVO");
				
			}
			
			// The owner is looked up by login id, not by PK. An unknown login id throws
			// IllegalStateException, which reaches the caller as a StestException carrying that
			// message.
			if(issueOwnerId != null){
				
				issueOwner = AppUserFactory.findByUserId(session, issueOwnerId);
				if(issueOwner == null){
					throw new IllegalStateException("No AppUser found for userId: "+issueOwnerId);
				}
			}
			
			if(issue != null){
				issue.setId(issuePK);
				issue.setSummary(issuesCommonVO.getSummary());
				issue.setDescription(issuesCommonVO.getDescription());
				issue.setStatus(statusDV);
				issue.setSeverity(severityDV);
				issue.setPriority(priorityDV);
				issue.setIssueType(issueTypeDV);
				issue.setProject(project);
				issue.setIssueId(issueId);
				// reportedOn and lastUpdatedOn are two separate Timestamp instances, so they can
				// differ by a millisecond.
				issue.setReportedOn(new Timestamp(System.currentTimeMillis()));
				issue.setReportedBy(appUser);
				issue.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
				issue.setLastUpdatedBy(appUser);
				// Closed is kept as the string flag "N"/"Y", while deleted is a boolean.
				issue.setIsClosed("N");
				issue.setIsDeleted(false);
				issue.setTargetResolutionDate(issuesCommonVO.getTargetResolutionDateField());
				
			}
			if(issueOwner != null){
				issue.setOwner(issueOwner);
				
			}
			if(issuesCommonVO.getRevisionNo() != null){
				issue.setRevisionNo(issuesCommonVO.getRevisionNo());
			}
			if(issuesCommonVO.getLineNo() != null){
				issue.setLineNo(issuesCommonVO.getLineNo());
			}
			if(issuesCommonVO.getEntityId() != null){
				issue.setEntityId(issuesCommonVO.getEntityId());
			}
			if(issue != null){
				// Custom fields are saved before session.save, so the issue row is written already
				// holding its custom-field set.
				issue=  saveCustomFieldsForIssue(session, issuesCommonVO, issue, tenantVO, appUser);
			}
			
			
			session.save(issue); 
			
			Long issueMappingPK = BacklogFactory.findNextValForSequence(session, hibernateSeqName);
			// A mapping is written whenever the link id is non-null, including 0; the zero check
			// above applies only to the mail event.
			if(issuesCommonVO.getLinkEntityId() != null)
			{
			issue_map.setId(issueMappingPK);
			issue_map.setIssueEntityId(issue.getId());
			issue_map.setEntityType(issuesCommonVO.getEntityType());			
			issue_map.setEntityId(issuesCommonVO.getLinkEntityId());

			session.save(issue_map);
			}
			// Attachments are registered against the new issue PK with location "<issuePk>/". The
			// upload folder <attachment root>/<folderName> is then renamed to <attachment
			// root>/<issuePk>. If the folder does not exist or is not a directory, the attachments
			// are skipped without an error.
			Collection attachments = issuesCommonVO.getAttachments();
			if(attachments != null){
				//from temp folder copy to the issues folder and save in db
				String masterDir =com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session, ApplicationProperties.ATTACHMENT_UPLOAD_PATH_ISSUE+"/");
				String path = masterDir+"/"+issuesCommonVO.getFolderName();
				String location ="";
				StestUtilities.checkIfValidPath(path);
				File folder = new File(path);
				if(attachments.size() != 0){
					if(folder != null && folder.exists() &&  folder.isDirectory()){
						Iterator iter = attachments.iterator();
						AttachmentVO attachmentVO =null;
						Set attaches = new HashSet();
						if(issue != null){
							location = issue.getId()+"/";
						}
						while(iter.hasNext()){

							 attachmentVO  = (AttachmentVO) iter.next();
							 attachmentVO.setEntityId(issue.getId());
							 logger.error("issuePK: "+issue.getId());
							 attachmentVO.setInitialAttachmentFlag(true);
							 logger.error("Setting initialAttachment field as true " );
							 attachmentVO.setLocation(location);
							 attachmentVO.setUploadedBy(appUser.getUserId());
							 // A new attachment service is created for each attachment and called
							 // with null params. It uses this session, so the attachment rows join
							 // the same unit of work.
							 AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
							 AttachmentsParamsVO attachmentsParamsVO = null;
							 attachmentService.handleAddAttachments(session, tenantVO, attachmentsParamsVO, attachmentVO);
					}
						
					StestUtilities.checkIfValidPath(masterDir);
					File newFolderName = new File(masterDir+"/"+issue.getId());
					logger.error("New Folder Name "+newFolderName.getName() +" path :: "+masterDir+"/"+issue.getId());
					// File.renameTo reports failure by returning false, not by throwing, for
					// example when the target folder already exists. This step turns that false
					// into a StestException.
					if(!folder.renameTo(newFolderName)){
						throw new StestException("Attachment file with this name already exists.");
					}
					
					}
				}
				
				
			}
			statusVO.setMessage("Issue Saved  successfully");
			statusVO.setSuccessful(true);
			statusVO.setEntityId(issue.getIssueId());
			// The audit entity type is chosen by entity type here: SourceCode gives "Sourcecode
			// Issue" and anything else "Backlog Issue". The update method chooses it by entity
			// value instead.
			String entityTypeForAudit = null;
			if(issuesCommonVO.getEntityType().equalsIgnoreCase("SourceCode")){
				entityTypeForAudit = "Sourcecode Issue";
			}else{
				entityTypeForAudit = "Backlog Issue";
			}
			Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
			// Writes one add audit whose new value is the display id. The project must have been
			// found, or project.getId() throws NullPointerException.
			AuditDataManager auditDataManager = new AuditDataManager(session, appUser, lastUpdatedOn);
			auditDataManager.setEntityId(issue.getId()); 
			auditDataManager.addOldTextValue("Report Issue", null);
			auditDataManager.addNewTextValue("Report Issue", issue.getIssueId().toString());
			auditDataManager.setAuditType("AUDIT-TYPE-ADD");
			auditDataManager.setProjectId(project.getId());
			auditDataManager.setEntityType(entityTypeForAudit);
			auditDataManager.commit();
		}catch(Exception e){
			logger.printStackTrace(e);
			throw new StestException(e.getMessage());
		}catch(Throwable th){
			throw new StestSystemException(th);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleRaiseIssue");
		}	
		return statusVO;
	}

	/**
	 * Updates an issue and applies the resolution rules. Resolution comments are required exactly
	 * when the new status has state type "B", and supplying them closes the issue. The target date
	 * may not move earlier. After the update, the method writes custom fields, fires a mail event
	 * on a status change for non-"1" entity values, writes audits, and unblocks each mapped task,
	 * test or backlog that has no active issues left.
	 */
	@Override
	protected StatusVO handleResolveOrUpdateIssue(Session session,
			IssueCommonVO issuesCommonVO, TenantVO tenantVO)
			throws StestException {
		StatusVO statusVO = new StatusVO();
		List issuesMappingList =new ArrayList();
		StatusVO eventStatusVO = new StatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleResolveOrUpdateIssue");
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		try{
			IssueCommon issue = IssueCommonFactory.findByPrimaryKey(session, issuesCommonVO.getId());
			DomainValues statusDV = null;
			DomainValues severityDV = null;
			DomainValues priorityDV = null;
			DomainValues issueTypeDV = null;
			Integer totalCount = 0;
			Boolean isCountQuery = false;
			Long activeIssuesCount = null;
			AppUser appUser= AppUserFactory.findByPrimaryKey(session, issuesCommonVO.getLastUpdatedBy().getId());
			statusDV = DomainValuesFactory.findByPrimaryKey(session, issuesCommonVO.getStatusFk().getId());
			severityDV = DomainValuesFactory.findByPrimaryKey(session, issuesCommonVO.getSeverityFk().getId());
			priorityDV = DomainValuesFactory.findByPrimaryKey(session, issuesCommonVO.getPriorityFk().getId());
			issueTypeDV = DomainValuesFactory.findByPrimaryKey(session, issuesCommonVO.getIssueTypeFk().getId());
			String stateType = "B";
			String oldIssueStatus = issue.getStatus().getDomainValue();
			String newIssueStatus = statusDV.getDomainValue();
			String entityTypeForAudit = null;
			// Worked cases for the status check. State "B" with empty comments gives an error.
			// Another state with comments gives an error. State "B" with comments stores the
			// comments, now as the actual resolution date, "Y" as closed and the updater as
			// resolver. Another state with no comments changes no resolution fields. A null state
			// type skips all four cases.
			if(statusDV.getStateType() != null ){
				if(statusDV.getStateType().equals(stateType)
						&& (issuesCommonVO.getResolutionComments() == null || "".equals(issuesCommonVO.getResolutionComments()))){
					statusVO.setMessage("Please provide Resolution Comments");
					throw new StestException("Please provide Resolution Comments");
				}else if(!statusDV.getStateType().equals(stateType) && 
						(issuesCommonVO.getResolutionComments() != null && !"".equals(issuesCommonVO.getResolutionComments()))){
					statusVO.setMessage("Please provide resolution comments only while closing the issue");
					throw new StestException("Please provide resolution comments only while closing the issue");
				}else if(statusDV.getStateType().equals(stateType) 
						&& (issuesCommonVO.getResolutionComments() != null && !"".equals(issuesCommonVO.getResolutionComments()))){
					issue.setResolutionComments(issuesCommonVO.getResolutionComments());
					issue.setActualResolutionDate(new Timestamp(System.currentTimeMillis()));
					issue.setIsClosed("Y");
					issue.setResolvedBy(appUser);
				}
			}
			
			issue.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			if(issuesCommonVO.getNotes() != null){
				issue.setNotes(issuesCommonVO.getNotes());
			}
			
			String issueOwnerId = issuesCommonVO.getOwnerId();
			AppUser issueOwner = null;
			if(issueOwnerId != null){
				issueOwner = AppUserFactory.findByUserId(session, issueOwnerId);
				if(issueOwner == null){
					throw new IllegalStateException("No AppUser found for userId: "+issueOwnerId);
				}
			}
			
			issue.setSummary(issuesCommonVO.getSummary());
			issue.setDescription(issuesCommonVO.getDescription());
			issue.setStatus(statusDV);
			issue.setSeverity(severityDV);
			issue.setPriority(priorityDV);
			issue.setIssueType(issueTypeDV);
			
			issue.setLastUpdatedBy(appUser);
			
			// The target date may stay the same or move later. For example, if the 10th is stored
			// and the 8th is sent, the method throws a JSON message with the old date formatted
			// for the user. Sending the 10th again passes, because before() is false for equal
			// instants.
			if(issuesCommonVO.getTargetResolutionDateField().before(issue.getTargetResolutionDate())){
				String targetResolutionDateString = DateTimeUtilities.formatDateForUser(userSettings, issue.getTargetResolutionDate());
				HashMap<String,String> labelMap = new HashMap<String,String>();
				labelMap.put("targetResolutionDate",targetResolutionDateString);
				String msg = "sourcecode.issues.alert.TargetResolutionDateValidation";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg ,labelMap);
				
				throw new StestException(msg);
			}
			
			issue.setTargetResolutionDate(issuesCommonVO.getTargetResolutionDateField());
			
			if(issueOwner != null){
				issue.setOwner(issueOwner);
			}
			// update attaches the entity to the session, so setCustomfields, called afterwards in
			// saveCustomFieldsForIssue, is still part of the session's tracked state.
			session.update(issue);
			if(issue != null){
				issue=  saveCustomFieldsForIssue(session, issuesCommonVO, issue, tenantVO, appUser);
			}
			// The audit type depends on entity value: "1" is a backlog issue, anything else a
			// source-code issue. Only the latter can fire the mail event.
			if(issuesCommonVO.getEntityValue().equals("1")){
				entityTypeForAudit = "Backlog Issue";
				}else{
					entityTypeForAudit = "Sourcecode Issue";
					if(issuesCommonVO.getLinkEntityId()!= null && issuesCommonVO.getLinkEntityId().compareTo(0L) != 0){
						// The after hook of the mail event runs only when the status label
						// changed. It uses the original reporter as appUserId, not the updater.
						if(!oldIssueStatus.equals(newIssueStatus)){
							logger.debug("event to make for mail notification for issue after........");
							HandlerOutput initialInput = new HandlerOutput();
							initialInput.putData("pullRequestId", issuesCommonVO.getLinkEntityId());
							initialInput.putData("projectId", issuesCommonVO.getProjectfk());
							initialInput.putData("appUserId",issue.getReportedBy().getId());
							initialInput.putData("severity",severityDV.getDomainValue());
							initialInput.putData("issueId",issue.getIssueId());
							EventInput eventInput = new EventInput(session, issuesCommonVO.getProjectfk());							
							eventInput.addHandlerOutput("initial-data", initialInput);
							EventProcessor eventProcessor =null;
							eventProcessor = EventProcessorFactory.getEventProcessor("sendMailNotificationForPRIssue",
										   eventInput);
							eventProcessor.invokeAfterMethod();
						    eventStatusVO = (ALMStatusVO) eventInput.getInputData("sendMailForPRIssue-after", "statusVO");	
						}else{
							logger.debug("there is no issue status change... no need to call mail sent event...");
						}
					}
			}
			// The first audit records the update itself. The same manager is filled again and
			// committed a second time only when the status label changed, so a status change
			// produces two audit records.
			Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
			AuditDataManager auditDataManager = new AuditDataManager(session,appUser,lastUpdatedOn);
			auditDataManager.setEntityId(issue.getId()); 
			auditDataManager.addOldTextValue("Update Issue", null);
			auditDataManager.addNewTextValue("Update Issue", issue.getIssueId().toString());
			auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
			auditDataManager.setProjectId(issue.getProject().getId());
			auditDataManager.setEntityType(entityTypeForAudit);
			auditDataManager.commit();
			
			// Statuses are compared by their label text, so two distinct status values with the
			// same label count as no change.
			if(oldIssueStatus.equals(newIssueStatus)){
				logger.debug("No status change");
			}else{
				auditDataManager.setEntityId(issue.getId()); 
				auditDataManager.addOldTextValue("Change Issue Status", oldIssueStatus);
				auditDataManager.addNewTextValue("Change Issue Status", newIssueStatus);
				auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
				auditDataManager.setProjectId(issue.getProject().getId());
				auditDataManager.setEntityType(entityTypeForAudit);
				auditDataManager.commit();

			}
			
			// Same count-then-rows pattern as the listing: the first call returns the number of
			// mappings for this issue, and the rows are fetched only when that number is above
			// zero.
			isCountQuery = true;
		issuesMappingList = IssueCommonFactory.getAllIssuesMapped(session, issuesCommonVO.getId(),isCountQuery);
		if(issuesMappingList != null && !issuesMappingList.isEmpty()){
			totalCount =  new Integer(issuesMappingList.get(0).toString());
		}
		totalCount = totalCount != null ? totalCount.intValue() : 0;
		if(totalCount.intValue() > 0){
			isCountQuery = false;
			issuesMappingList = IssueCommonFactory.getAllIssuesMapped(session, issuesCommonVO.getId(),isCountQuery);		
		}	
		
		if(totalCount.intValue() > 0){
			Long issueMappingId = null;
			Long issueId = null;
			Long entityId = null;
			String entityType = null;
			Object row[] = null;
			// Mapping row layout: [0] mapping id, [1] issue PK, [2] linked entity PK, [3] entity
			// type name.
			for(int i=0; i<issuesMappingList.size(); i++){
				row = (Object[])issuesMappingList.get(i);
				issueMappingId = new Long(row[0].toString());
				issueId = new Long(row[1].toString());
				entityId = new Long(row[2].toString());
				entityType = row[3].toString();
				
				// This runs after every update, not only on close. For example, a backlog with two
				// issues, one already closed, gets "N" as soon as the second one is closed and the
				// active count for the backlog drops to zero.
				activeIssuesCount = IssueCommonFactory.getActiveIssuesCount(session, entityId);
				if(activeIssuesCount == null || activeIssuesCount.longValue() == 0){
					Backlog backlog = new BacklogImpl();
					
					if(entityType.equalsIgnoreCase("Task")){
						Task task = TaskFactory.getByPrimaryKey(session, entityId);
						task.setBlockedFlag("N");
						session.update(task);
					}else if(entityType.equalsIgnoreCase("Test")){
						AcceptanceTest acceptanceTest = AcceptanceTestFactory.findByPrimaryKey(session, entityId);
						acceptanceTest.setBlockedFlag("N");
						session.update(acceptanceTest);
					}else if(entityType.equalsIgnoreCase("Backlog")){
						backlog = BacklogFactory.findByPrimaryKey(session, entityId);
						backlog.setBlockedFlag("N");
						session.update(backlog);
					}
					
				}
			}
			
		}
		logger.debug("issue update after");
			statusVO.setMessage("Issue updated successfully");
			statusVO.setEntityId(issue.getIssueId());
			statusVO.setSuccessful(true);
		}catch(Exception e){
			logger.printStackTrace(e);
			throw new StestException(e.getMessage());
		}catch(Throwable th){
			throw new StestSystemException(th);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleResolveOrUpdateIssue");
		}	
		
		return statusVO;
	}

	/**
	 * Collects what an issue form needs: the four lookup lists, the project users, team-to-users
	 * lists, a fresh upload folder name, the custom-field layout, releases and sprints, and
	 * release-to-sprint maps per team. Any Exception is logged and the partly filled VO is
	 * returned. For a Throwable that is not an Exception, the custom-field layout is populated
	 * again before returning.
	 */
	@Override
	protected IssuesMasterDataVO handleLoadMasterData(Session session,IssueCommonVO issuesCommonVO,  IssuesQueryVO issuesQueryVO,TenantVO tenantVO)
			throws StestException {
		List statusList = new ArrayList();
		List severityList = new ArrayList();
		List priorityList = new ArrayList();
		List issueTypeList = new ArrayList();
		IssuesMasterDataVO issuesMasterDataVO = new IssuesMasterDataVO();
		EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		Issue issue = null;
		List issuesMappingList =new ArrayList();
		try{    
			StestLogger.endMethodInstrument("IssueServiceBeanImpl", "handleLoadMasterData");
			Long projectId = issuesCommonVO.getProjectfk();
			String entityType = issuesCommonVO.getEntityType();
			
			
			statusList = IssueCommonFactory.getAllStatusDomainValuesForIssues(session, projectId, entityType);
			issuesMasterDataVO.setStatusList(statusList);
			
			severityList = IssueCommonFactory.getAllSeverityDomainValuesForIssues(session, projectId, entityType);
			issuesMasterDataVO.setSeverityList(severityList);
			
			priorityList = IssueCommonFactory.getAllPriorityDomainValuesForIssues(session, projectId, entityType);
			issuesMasterDataVO.setPriorityList(priorityList);
			
			issueTypeList = IssueCommonFactory.getAllIssueTypeDomainValuesForIssues(session, projectId, entityType);
			issuesMasterDataVO.setIssueTypeList(issueTypeList);
			
			Map teamToUserListMap = new HashMap();
			Set projTeamIdSet = issuesQueryVO.getTeamIdSet();
			logger.debug("project team set--"+projTeamIdSet);
			List userList=null;
			
			// Each user row gives [0] login id and [1] name. The array row becomes {login,
			// "name(login)"}, for example {"u7", "Name(u7)"}.
			userList = (ArrayList)AppUser2ProjectMapFactory.findUsersByProjectId(session, projectId, BaseConstants.C_NO_FLAG.charAt(0));
			
			if(userList != null && !userList.isEmpty()){
				String appUserArray[][] = new String[userList.size()][2];
				Iterator itr = userList.iterator();
				int i=0;
				Object[] row = null;
				while(itr.hasNext()){
					row = (Object[])itr.next();
					appUserArray[i][0] = row[0].toString();
					appUserArray[i][1] = row[1].toString()+"("+row[0].toString()+")";
					i++;
				}
				logger.debug("appUserArray--"+appUserArray);
				issuesMasterDataVO.setProjectUsersList(appUserArray);
				}
			ArrayList userIdNamelist = null;
			// projTeamIdSet must not be null; if it is, the NullPointerException is caught and
			// every item after the project users is missing from the result. Team user rows use
			// [1] login id and [2] name, giving entries such as "Name(u7)".
			for(Iterator iter = projTeamIdSet.iterator(); iter.hasNext();){
				
				Long projectTeamId = (Long)iter.next();
				//get all users for teams
				userList = (ArrayList) Team2AppUserFactory.getAllUsersForTeam(session,projectTeamId);
				userIdNamelist = new ArrayList();
				
				if(userList != null && !userList.isEmpty()){
					logger.debug("allUSers if team--"+userList);
					Iterator itr = userList.iterator();
					Object[] row = null;
					while(itr.hasNext()){
						row = (Object[])itr.next();
						userIdNamelist.add(row[2].toString()+"("+row[1].toString()+")");
					}
					logger.debug("user list for team :"+projectTeamId+" : "+userIdNamelist);
				}
				if(!teamToUserListMap.containsKey(projectTeamId))
					teamToUserListMap.put(projectTeamId,userIdNamelist);
			}
			logger.debug("teamToUserListMap--"+teamToUserListMap);
			issuesMasterDataVO.setTeamToUsersListMap(teamToUserListMap);
			
				// The folder name is the current time in milliseconds as a decimal string, so two
				// loads in the same millisecond get the same name.
				String folderName ="" + System.currentTimeMillis();
				issuesMasterDataVO.setFolderName(folderName);  
				
			String userId = issuesQueryVO.getUserId();
			logger.debug("userId in service=="+userId);
			AppUser appUserEntity = null;
			// The user id is optional. An unknown login id throws IllegalStateException, which is
			// only logged here, so everything after this point is missing from the result.
			if(userId != null && !userId.isEmpty()){
				appUserEntity  = AppUserFactory.findByUserId(session,userId);
				if(appUserEntity == null){
					throw new IllegalStateException("No AppUser found for userId: "+userId);
				}
				entityCustomFieldVO.setUserPk(appUserEntity.getId());
			}
			
			// The custom-field layout is keyed by entity type here, for example
			// "ISSUE-ENTITY-TYPE-SourceCode", while the listing builds the key from entity value.
			String issueEntityTypeValue = "ISSUE-ENTITY-TYPE-"+entityType;
			logger.debug("issueEntityTypeValue in loadmaster data==="+issueEntityTypeValue);
		 
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityType(issueEntityTypeValue); 	
			
			if(issue != null && issue.getCustomfields() != null  ){
				entityCustomFieldVO.setCustomFieldId(issue.getCustomfields().getId());
			}
			
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO,tenantVO.getUserDateTimeSettings());
			issuesMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
			List allReleasesList = (ArrayList) ReleaseFactory.getNonArchiverParentReleaseForProject(session,projectId);
			logger.debug("allReleasesList--"+allReleasesList);
			
			List allSprintsList = (ArrayList) PhaseFactory.loadPhasesByProjectId(session,projectId);
			logger.debug("allSprintList--"+allSprintsList);
			Map releaseToSprintMap = new HashMap();
			Map releaseToNonArchivedSprintMap = new HashMap();
			
			Iterator releaseItr = allReleasesList.iterator();
			Map tempMap = null;	
			
			// For each release, team names map to that team's sprints in the release; the first
			// list kept for a name wins. A "keySet" entry listing the team names is added after
			// the names are collected, so it does not list itself. A team actually named "keySet"
			// would be overwritten.
			while(releaseItr.hasNext())
			{
			      tempMap = new HashMap();
				  Object[] row = (Object[])releaseItr.next();
				  Long relId = Long.parseLong(row[0].toString());
				  
				  List releaseToTeamList = (ArrayList)ReleaseFactory.getTeamsByReleaseId(session,relId,projectId);
				  Iterator teamItr = releaseToTeamList.iterator();
				  while(teamItr.hasNext())
					{
						Object[] teamRow =(Object[]) teamItr.next();
						Long tid = Long.parseLong(teamRow[0].toString());
						String tname = teamRow[1].toString();
				  
						 List teamToSprintList = (ArrayList)PhaseFactory.getPhasesByTeamIdAndReleaseId(session,tid,relId);
						 if(!tempMap.containsKey(tname))
							 tempMap.put(tname,teamToSprintList);
					}
				  
				  Set keySet = tempMap.keySet();
				  Iterator keyitr = keySet.iterator();
				  List tempList = new ArrayList();
				  while(keyitr.hasNext())
				  {
					  		String name = keyitr.next().toString();
						    logger.debug("key :" + name);
						    tempList.add(name);
				  }
				  tempMap.put("keySet",tempList);
				  
				  // Both sprint lists of every release get a pseudo row {"1", "All Sprints"}
				  // appended at the end. The casts to ArrayList mean the factory results must be
				  // mutable lists.
				  List releaseToSprintsList = (ArrayList)PhaseFactory.getSprintsByReleaseId(session,relId,false);  
				  List srlist = new ArrayList();
				  srlist.add("1");
				  srlist.add("All Sprints");
				  releaseToSprintsList.add(srlist);
				 
				  List releaseToNonArchivedSprintsList = (ArrayList)PhaseFactory.getNonArchivedSprintsByReleaseId(session,relId);
				  List srlist1 = new ArrayList();
				  srlist1.add("1");
				  srlist1.add("All Sprints");
				  releaseToNonArchivedSprintsList.add(srlist1);
				  
				  // If a release id shows up twice, the first sprint list stored for it is kept.
				  if(!releaseToSprintMap.containsKey(relId))
				    releaseToSprintMap.put(relId,releaseToSprintsList);
					if(!releaseToNonArchivedSprintMap.containsKey(relId))
						releaseToNonArchivedSprintMap.put(relId,releaseToNonArchivedSprintsList);
			}
			 
			// The "All Releases" pseudo row is appended after the loop, so it gets no entry in
			// either release-to-sprint map.
			List alllist = new ArrayList();
			alllist.add("1");
			alllist.add("All Releases");
			alllist.add(null);
			alllist.add("");
			alllist.add("Planned");
			alllist.add("1450636200000");
			alllist.add("1456079399999");
			alllist.add("1.0");
			entityCustomFieldVO.setExcludeDependency(issuesQueryVO.isExcludeCustomFieldsDependency());
			allReleasesList.add(alllist);
			logger.debug("alllist--"+alllist);
			issuesMasterDataVO.setAllReleasesList(allReleasesList);
			
			// The "All Sprints" pseudo row is appended to the list of all project sprints.
			List aslist = new ArrayList();
			aslist.add("1");
			aslist.add("All Sprints");
			aslist.add("1");
			aslist.add(null);
			aslist.add("Planned");
			aslist.add("1450636200000");
			aslist.add("1456079399999");
			
			allSprintsList.add(aslist);
			issuesMasterDataVO.setAllSprintsList(allSprintsList);
			issuesMasterDataVO.setReleaseToSprintMap(releaseToSprintMap);
			issuesMasterDataVO.setReleaseToNonArchivedSprintMap(releaseToNonArchivedSprintMap);
		
			// For each team this builds a map from release id to that team's sprints in the
			// release, plus a "keySet" entry that lists the release ids as strings, for example
			// release 5 gives "5".
			Map teamToReleaseToSprintMap = new HashMap();
			Map teamToNonArchivedReleaseToSprintMap = new HashMap();
			 tempMap = null;	
			 Map tempMap1 = null;
			for(Iterator iter = projTeamIdSet.iterator(); iter.hasNext();){
					
					tempMap = new HashMap();
					tempMap1 = new HashMap();
					
					Long pTeamId = (Long)iter.next();
					List teamToReleaseList = (ArrayList)ReleaseFactory.getReleasesByTeamId(session,pTeamId,projectId);
					
					Iterator itr = teamToReleaseList.iterator();
					while(itr.hasNext())
					{
						Object[] row =(Object[]) itr.next();
						Long relId = Long.parseLong(row[0].toString());
						String relName = row[1].toString();
						
						List releaseToSprintList = (ArrayList)PhaseFactory.getPhasesByReleaseIdAndTeamId(session,pTeamId,relId);
						if(!tempMap.containsKey(relName))
							tempMap.put(relId,releaseToSprintList);
					}
			
					Set keySet = tempMap.keySet();
					Iterator keyitr = keySet.iterator();
					List tempList = new ArrayList();
					while(keyitr.hasNext())
					{
							  String name = keyitr.next().toString();
							  logger.debug("key :" + name);
							  tempList.add(name);
					}
					// "keySet" is added after the ids are listed, so it is not part of its own
					// list.
					tempMap.put("keySet",tempList);
					
					
					
					 if(!teamToReleaseToSprintMap.containsKey(pTeamId))
						 teamToReleaseToSprintMap.put(pTeamId,tempMap);
					 
				}
				
				issuesMasterDataVO.setTeamToReleaseToSprintMap(teamToReleaseToSprintMap);
				
			
			
					// Same build as above, limited to the team's non-archived releases.
					tempMap = null;	
					tempMap1 = null;
					for(Iterator iter = projTeamIdSet.iterator(); iter.hasNext();){
							
							tempMap = new HashMap();
							tempMap1 = new HashMap();
							
							Long pTeamId = (Long)iter.next();
							List teamToReleaseList = (ArrayList)ReleaseFactory.getNonArchivedReleasesByTeamId(session,pTeamId,projectId);
							
							
							Iterator itr = teamToReleaseList.iterator();
							while(itr.hasNext())
							{
								Object[] row =(Object[]) itr.next();
								Long relId = Long.parseLong(row[0].toString());
								String relName = row[1].toString();
								List releaseToSprintList = (ArrayList)PhaseFactory.getPhasesByReleaseIdAndTeamId(session,pTeamId,relId);
								if(!tempMap.containsKey(relName))
									tempMap.put(relId,releaseToSprintList);
							}
					
							Set keySet = tempMap.keySet();
							Iterator keyitr = keySet.iterator();
							List tempList = new ArrayList();
							while(keyitr.hasNext())
							{
									  String name = keyitr.next().toString();
									  logger.debug("key :" + name);
									  tempList.add(name);
							}
							tempMap.put("keySet",tempList);
							
							
							
							 if(!teamToNonArchivedReleaseToSprintMap.containsKey(pTeamId))
								 teamToNonArchivedReleaseToSprintMap.put(pTeamId,tempMap);
							 
						}
						
						issuesMasterDataVO.setTeamToNonArchivedReleaseToSprintMap(teamToNonArchivedReleaseToSprintMap);
						
				
			
			if(issue != null && issue.getCustomfields() != null  ){
				entityCustomFieldVO.setCustomFieldId(issue.getCustomfields().getId());
			}
			
		}catch(Exception e){
			logger.printStackTrace(e);
		}catch(Throwable th){
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO,tenantVO.getUserDateTimeSettings());
			issuesMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);	
				
		}	
		
		return issuesMasterDataVO;
	}
	
	
	/**
	 * Rewrites the query VO in place. A non-empty single filter map (AND) takes precedence over
	 * the list of filter maps (OR). The sort key then becomes a full ORDER BY fragment, or null
	 * when it is blank. A date value that cannot be converted throws
	 * InvalidDateTimeInstantException to the caller.
	 */
	public void transformQuery(Session session, ALMQueryVO query, UserSettings userSettings, Map customFieldConfigVOMap, Long projectId) throws InvalidDateTimeInstantException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "transformQuery");
		Map filterBy = query.getFilterMap();
		ArrayList<Map> filterMapsList = query.getFilterMapsList();
		
		if(filterBy != null && !filterBy.isEmpty()) {

			logger.debug("filterBy is not null 1");
			filterBy = (filterBy == null ? null :
					getTransformedFilterBy(filterBy, userSettings, customFieldConfigVOMap));
			query.setFilterMap(filterBy);
		}else if(filterMapsList != null){
			logger.debug("filterBy is not null 2");
			logger.debug(" transformQuery OR part start");
			ArrayList<Map> transformedFilterMapsList = new ArrayList();
			Iterator itr = filterMapsList.iterator();
			Map filterMap = null;
			while(itr.hasNext()){
				filterMap = (Map)itr.next();
				// Null maps in the OR list stay null in the rewritten list, so positions are kept.
				filterMap = (filterMap == null ? null :
					getTransformedFilterBy(filterMap, userSettings, customFieldConfigVOMap));
				
				transformedFilterMapsList.add(filterMap);
			}
			query.setFilterMapsList(transformedFilterMapsList);
			logger.debug(" transformQuery OR part end");
		}

		
		String sortBy = query.getSortBy();
		
		// For example, "summary" with direction "desc" becomes "i.summary DESC". A null or blank
		// sortBy is stored as null.
		sortBy = ((sortBy != null) && (!"".equals(sortBy.trim())) ? getTransformedSortBy(session, sortBy, query.getDirection(), customFieldConfigVOMap, projectId): null);
		query.setSortBy(sortBy);
		
		StestLogger.endMethodInstrument(this.getClass().getName(), "transformQuery");
	}
	/**
	 * Translates each filter key into its SQL alias and reshapes the value by the filter type.
	 * Each inner map holds "type", "value" and an optional "comparison". The inner maps are
	 * changed in place, so the caller's original maps hold the new values too.
	 */
	private Map getTransformedFilterBy(Map filterBy, UserSettings userSettings, Map customFieldConfigVOMap) throws InvalidDateTimeInstantException
	{
		Iterator itr = filterBy.keySet().iterator();
		String oldKey = null;
		String newKey = null;
		Map transformedFilterBy = new HashMap();
		String[] filterValueArr = null;
		Map innerMap = null;
		String filterType=null;
		String filterValueStr = null;
		CustomFieldDataVO customFieldDataVO = null;
		String customKey = null;
		while(itr.hasNext())
		{
			oldKey = (String)itr.next();
			logger.debug(" oldKey "+oldKey);
			newKey = (String)ISSUE_NAME_TO_DB_COL_ALIAS_MAP.get(oldKey);
			logger.debug("new key "+newKey);
			
			// The first key without an alias stops the loop and returns the original map
			// untranslated. Inner maps of keys handled before it may already hold split arrays.
			if(newKey == null) {
				transformedFilterBy = filterBy;
				break;
			}
			
			innerMap = (Map)filterBy.get(oldKey);
			filterType = (String) innerMap.get("type");
			filterValueStr = (String)innerMap.get("value");
			logger.debug("filterValueStr "+filterValueStr);
			
			if(customFieldConfigVOMap != null){
				// The custom-field configuration is keyed with a capital first letter, so "key5"
				// is looked up as "Key5". Multi-select fields get a "multi" marker in the inner
				// map.
				customKey = oldKey.substring(0, 1).toUpperCase() + oldKey.substring(1);
				customFieldDataVO = (CustomFieldDataVO)customFieldConfigVOMap.get(customKey);
				
				if(customFieldDataVO != null && ("MultiSelect".equals(customFieldDataVO.getFieldType()) || "UserMultiSelect".equals(customFieldDataVO.getFieldType()))) {
					innerMap.put("multi", new String(""));
				}
			}
			
			// A key whose value is null is left out of the translated map entirely.
			if(filterValueStr != null)
			{
				
				// List values are joined with "~!@", for example "3~!@7" becomes ["3","7"].
				if("list".equals(filterType)){
						filterValueArr = filterValueStr.split("~!@");
						innerMap.put("value",filterValueArr);
						transformedFilterBy.put(newKey, innerMap);
						continue;
					}
					else if("date".equals(filterType))
					{
						// Only the four timestamp aliases are converted; any other date filter
						// passes through as sent. lt becomes the start of the given day and gt the
						// end of it. between becomes [start of the first day, end of the second],
						// and needs both parts or indexing fails. Any other comparison becomes a
						// one-day range [start, end].
						if(filterTimestampFields.contains(newKey))
						{
							String filterComparison = (String)innerMap.get("comparison");
							if("lt".equalsIgnoreCase(filterComparison))
							{
								filterValueStr = DateTimeUtilities.formatSQLTimestampForStartOfDayOnServer(userSettings, filterValueStr);
								innerMap.put("value",filterValueStr);
							}
							else if("gt".equalsIgnoreCase(filterComparison))
							{
								filterValueStr = DateTimeUtilities.formatSQLTimestampForEndOfDayOnServer(userSettings, filterValueStr);
								innerMap.put("value",filterValueStr);
							}
							else if("between".equalsIgnoreCase(filterComparison))
							{
								filterValueArr = filterValueStr.split("~!@");
								filterValueArr[0] = DateTimeUtilities.formatSQLTimestampForStartOfDayOnServer(userSettings, filterValueArr[0]);
								filterValueArr[1] = DateTimeUtilities.formatSQLTimestampForEndOfDayOnServer(userSettings, filterValueArr[1]);
								innerMap.put("value",filterValueArr);
							}	else{
								logger.debug("Here in Date Filter");
								String startTime  = DateTimeUtilities.formatSQLTimestampForStartOfDayOnServer(userSettings, filterValueStr);
								String endTime = DateTimeUtilities.formatSQLTimestampForEndOfDayOnServer(userSettings, filterValueStr);
								filterValueArr = new String [] {startTime,endTime};
								innerMap.put("value",filterValueArr);
							}
						}
						transformedFilterBy.put(newKey, innerMap);
						continue;
					}else if("numeric".equals(filterType)){
						
						// Only a numeric between is split into two values; other numeric
						// comparisons keep the single string.
						String filterComparison = (String)innerMap.get("comparison");
						if("between".equalsIgnoreCase(filterComparison))
						{
							filterValueArr = filterValueStr.split("~!@");
							innerMap.put("value",filterValueArr);
						}
						transformedFilterBy.put(newKey, innerMap);
					}
					else
					{
						// Other filter types, for example plain text, are passed through with only
						// the key translated.
						transformedFilterBy.put(newKey, innerMap);
					}
				
					
				}
			}
		logger.debug("transformedFilterBy: "+transformedFilterBy);
		return transformedFilterBy;
	}
	/**
	 * Adds foundIn<Name> and fixedIn<Name> sort keys for each release-hierarchy level of the
	 * project. The last level sorts on fr.name/fir.name, and the other levels on pr.name/pir.name.
	 * These keys go into the shared static map and stay there, then sortBy is looked up in it.
	 * sortBy must be a key of masterSortMap.
	 */
	private String getTransformedSortBy(Session session, String sortBy, String direction, Map customFieldConfigVOMap, Long projectId){
		if(projectId != null){
		Integer maxSeq = ReleaseHierarchyFactory.getLastLevelSequenceInReleaseHierarchy(session, projectId);
		List releaseHierarchy = ReleaseHierarchyFactory.getReleaseHierarchyForProject(session, projectId);
		if(!releaseHierarchy.isEmpty()){
			Iterator it = releaseHierarchy.iterator();
			while(it.hasNext()){
				ReleaseHierarchy object = (ReleaseHierarchy) it.next();
				if(maxSeq == object.getSequence()){
					masterSortMap.put("foundIn"+object.getName(), "fr.name");
					masterSortMap.put("fixedIn"+object.getName(), "fir.name");
				}else{
					masterSortMap.put("foundIn"+object.getName(), "pr.name");
					masterSortMap.put("fixedIn"+object.getName(), "pir.name");
				}
			}
		}
		}
		String sortByClause = (String)masterSortMap.get(sortBy);
		logger.debug("sortBy: "+sortBy);
		CustomFieldDataVO customFieldDataVO = null;
		
		if(customFieldConfigVOMap != null){
			// Custom-field configuration keys start with a capital letter, so "key12" is looked up
			// as "Key12". A Date field is wrapped in to_date with DATE_FORMAT, so it sorts in date
			// order and not in the character order of the stored value.
			sortBy = sortBy.substring(0, 1).toUpperCase() + sortBy.substring(1);
			customFieldDataVO = (CustomFieldDataVO)customFieldConfigVOMap.get(sortBy);
			
			if(customFieldDataVO != null && "Date".equals(customFieldDataVO.getFieldType())){
				sortByClause = " to_date("+sortByClause+",'"+ALMApplicationProperties.DATE_FORMAT+"') ";
			}
		}
		
		// An unrecognised direction adds only a trailing space, so the database's default
		// ascending order applies.
		sortByClause = sortByClause +" "+getSortDirection(direction) ;
		logger.debug("sortByClause: "+sortByClause);
		return sortByClause;
	}
	
	
	/**
	 * Loads one issue by PK for the edit form and copies its fields into a VO, with dates
	 * formatted for the user. It adds master data from handleLoadMasterData with every status
	 * fetched and custom-field dependencies on, then the custom-field layout filled with this
	 * issue's values. A null PK or a missing issue throws, and the caller receives it as a
	 * StestSystemException, not a StestException.
	 */
	@Override
	protected IssueCommonVO handleGetBasicDetailsOfIssueAndMasterData(
			Session session, Long issuePK,
			IssuesQueryVO issuesQueryVO,TenantVO tenantVO,String entityType)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsOfIssueAndMasterData");
		IssueCommonVO issuesVO = new IssueCommonVO();
		DomainValueVO issueStatusDV = null;
		DomainValueVO issueSeverityDV = null;
		DomainValueVO issuePriorityDV = null;
		DomainValueVO issueTypeDV = null;
		EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		AppUser owner = null;
		String ownerUserId = null;
		String ownerName = null;
		
		try{
			
		if (issuePK == null) {
			throw new IllegalStateException("issuePK must not be null.");
		}
			IssueCommon issue = IssueCommonFactory.findByPrimaryKey(session, issuePK);
			
			if(issue == null ) {
				throw new IllegalArgumentException("Issue with id " + issuePK + " does not exist");
			}
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			issuesVO.setIssuePK(issue.getId());
			issuesVO.setIssueId(issue.getIssueId());
			issuesVO.setSummary(issue.getSummary());
			issuesVO.setDescription(issue.getDescription());
			// The resolver, resolution comments and resolved-on time are copied only when the
			// issue has a resolver.
			if (issue.getResolvedBy() != null) {
				AppUser resolvedByEntity = issue.getResolvedBy();
				AppUserVO resolvedByVO = new AppUserVO();
				resolvedByVO.setId(resolvedByEntity.getId());
				resolvedByVO.setUserId(resolvedByEntity.getUserId());
				resolvedByVO.setName(resolvedByEntity.getName());
				issuesVO.setResolvedBy(resolvedByVO);
				
				if (issue.getResolutionComments() != null) {
					issuesVO.setResolutionComments(issue.getResolutionComments());
				}
				String resolvedTime = DateTimeUtilities
						.formatDateForUser(userSettings,
								issue.getResolvedOn());
				issuesVO.setResolvedOn(resolvedTime);
			}
			if (issue.getOwner() != null) {
				owner = issue.getOwner();
				ownerUserId = owner.getUserId();
				ownerName = owner.getName();
				issuesVO.setOwnerId(ownerUserId);
				String ownerDispName = StestUtilities.stringConcat(ownerName,"(",ownerUserId,")");
				issuesVO.setOwnerName(ownerDispName);
			}
			// A reporter is required. reportedOn uses Timestamp.toString, the JDBC format
			// yyyy-mm-dd hh:mm:ss.fffffffff, and is not formatted in the user's settings.
			issuesVO.setReportedByUserId(issue.getReportedBy().getUserId());
			issuesVO.setReportedByUserName(issue.getReportedBy().getName());
			issuesVO.setReportedOn(issue.getReportedOn().toString());

			// setting issue status object
			issueStatusDV = getDomainValueVO(issue.getStatus());
			issuesVO.setStatusFk(issueStatusDV);

			// setting issue severity object
			issueSeverityDV = getDomainValueVO(issue.getSeverity());
			issuesVO.setSeverityFk(issueSeverityDV);

			// setting issue Priority object
			issuePriorityDV = getDomainValueVO(issue.getPriority());
			issuesVO.setPriorityFk(issuePriorityDV);

			// setting issue IssueType object
			issueTypeDV = getDomainValueVO(issue.getIssueType());
			issuesVO.setIssueTypeFk(issueTypeDV);

			issuesVO.setTargetResolutionDateField(issue.getTargetResolutionDate());
			String targetResolutionDateAsString = DateTimeUtilities.formatDateForUser(userSettings, issuesVO.getTargetResolutionDateField());
			issuesVO.setTargetResolutionDate(targetResolutionDateAsString);

			if(issue.getActualResolutionDate() != null){
				issuesVO.setActualResolutionDateField(issue.getActualResolutionDate());
				String actualResolutionDateAsString = DateTimeUtilities.formatDateForUser(userSettings, issuesVO.getActualResolutionDateField());
				issuesVO.setActualResolutionDate(actualResolutionDateAsString);
			}

			if (issue.getNotes() != null) {
				issuesVO.setNotes(issue.getNotes());
			}
			
			IssueServiceBeanImpl issueService = new IssueServiceBeanImpl();
			IssuesMasterDataVO issuesMasterDataVO = new IssuesMasterDataVO();
			// These settings change the caller's issuesQueryVO as well. Failures inside
			// handleLoadMasterData are logged there and do not reach this method.
			issuesQueryVO.setIsFetchAllStatus(true);
			issuesQueryVO.setTeamIdSet(issuesQueryVO.getTeamIdSet());
			issuesVO.setProjectfk(issuesQueryVO.getProjectId());
			issuesVO.setEntityType(entityType);
			issuesQueryVO.setExcludeCustomFieldsDependency(false);
			issuesMasterDataVO = handleLoadMasterData(session, issuesVO, issuesQueryVO,tenantVO);	
			issuesVO.setIssuesMasterData(issuesMasterDataVO);
			
			
			String userId = issuesQueryVO.getUserId();
			logger.debug("userId in service=="+userId);
			AppUser appUserEntity = null;
			if(userId != null && !userId.isEmpty()){
				appUserEntity  = AppUserFactory.findByUserId(session,userId);
				if(appUserEntity == null){
					throw new IllegalStateException("No AppUser found for userId: "+userId);
				}
				entityCustomFieldVO.setUserPk(appUserEntity.getId());
			}
			
			String issueEntityTypeValue = "ISSUE-ENTITY-TYPE-"+entityType;
			logger.debug("issueEntityTypeValue in loadmaster data==="+issueEntityTypeValue);
		 
			entityCustomFieldVO.setProjectId(issuesQueryVO.getProjectId());
			entityCustomFieldVO.setEntityType(issueEntityTypeValue); 	
			
			// Unlike the layout inside the master data, this one carries the issue's custom-field
			// set id, so the form shows the saved values.
			if(issue != null && issue.getCustomfields() != null  ){
				entityCustomFieldVO.setCustomFieldId(issue.getCustomfields().getId());
			}
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO,tenantVO.getUserDateTimeSettings());
			issuesVO.setEntityCustomFieldVO(entityCustomFieldVO);
			return issuesVO;
		}catch(StestException se){
			logger.debug(se.getMessage());
			throw new StestException(se.getMessage());
		}catch(Throwable th){
			throw new StestSystemException(th);
		} finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsOfIssueAndMasterData");
		}
	}

	/**
	 * Ignores case and surrounding spaces, for example " desc " gives "DESC". Anything else,
	 * including null, gives an empty string, so only ASC or DESC is ever added to the ORDER BY
	 * text.
	 */
	private static String getSortDirection(String direction) {
		if (direction != null) {
			String trimmed = direction.trim();
			if ("DESC".equalsIgnoreCase(trimmed)) {
				return "DESC";
			}
			if ("ASC".equalsIgnoreCase(trimmed)) {
				return "ASC";
			}
		}
		return "";
	}

	/**
	 * Copies the PK, label, category name and state type. The domain value must have a category,
	 * or getDomainCategoryName throws NullPointerException.
	 */
	private DomainValueVO getDomainValueVO(DomainValues domainValue) {
		DomainValueVO domainValueVO = new DomainValueVO();
		domainValueVO.setDomainValuePK(domainValue.getId());
		domainValueVO.setDomainValue(domainValue.getDomainValue());
		domainValueVO.setDomainCategoryName(domainValue.getCategory()
				.getDomainCategoryName());
		domainValueVO.setStateType(domainValue.getStateType());
		return domainValueVO;
	}

	private AppUserVO getAppUserVOUsingValues(Long userPk, String userId,
			String UserName) {
		AppUserVO appUserVO = new AppUserVO();
		appUserVO.setId(userPk);
		appUserVO.setUserId(userId);
		appUserVO.setName(UserName);
		return appUserVO;
	}

	
	/**
	 * Draws the next value of the shared hibernate sequence, the same source that handleRaiseIssue
	 * and handleLinkIssue use directly.
	 */
	private Long generatePK(Session session) {

		String hibernateSeqName = ALMApplicationProperties.HIBERNATE_SEQ_NAME;
		Long id = BacklogFactory.findNextValForSequence(session,
				hibernateSeqName);
		return id;

	}
	
	/**
	 * Saves custom fields only when a custom-field configuration exists for
	 * "ISSUE-ENTITY-TYPE-<entity value>" in the project. In that case the VO's EntityCustomFieldVO
	 * must be non-null. The issue's current CustomFields, null for a new issue, is passed in, and
	 * the set returned by the custom-field service is put back on the issue, which is then
	 * returned.
	 */
	private IssueCommon saveCustomFieldsForIssue(Session session,IssueCommonVO issuesCommonVO, IssueCommon issue, TenantVO tenantVO,AppUser appUser ) throws StestException , Exception{
	
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		String issueEntityTypeValue = "ISSUE-ENTITY-TYPE-"+issuesCommonVO.getEntityValue();
		boolean customInfoExists = customService.handleGetCustomFieldConf(session,issueEntityTypeValue,issuesCommonVO.getProjectfk());
		logger.debug("issueEntityTypeValue in csf service"+issueEntityTypeValue);
		logger.debug("customInfoExists "+customInfoExists);
		logger.debug("issuesVO.getProjectfk() "+issuesCommonVO.getProjectfk());
		if(customInfoExists){
			CustomFields customField = null;
			EntityCustomFieldVO entityCustomFieldVO = issuesCommonVO.getEntityCustomFieldVO();
			entityCustomFieldVO.setProjectId(issuesCommonVO.getProjectfk());
			entityCustomFieldVO.setEntityType(issueEntityTypeValue);
			entityCustomFieldVO.setUserPk(appUser.getId());
			
			CustomFields customFieldInstance = issue.getCustomfields();
			logger.debug("custom fields are >>> "+customFieldInstance);
			customField = customService.handleSaveCustomFieldForEntity(session,entityCustomFieldVO,tenantVO.getUserDateTimeSettings(),customFieldInstance );
			logger.debug("customField id is: "+customField.getId());
			issue.setCustomfields(customField);
		}
		
		
		return issue;
	}

}
