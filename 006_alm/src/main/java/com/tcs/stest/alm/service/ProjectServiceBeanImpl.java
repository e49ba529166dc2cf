package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.AppUserToProjectSearchVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.RoleVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ProjectServiceBeanImpl extends ProjectServiceBean implements
		SessionBean {

	/**
	 * Filled once in the static initializer by populateDataParamsMapForProjectsBulkUsers.
	 */
	public static final HashMap dataParamsMapForProjectsBulkUsers;

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ProjectServiceBeanImpl.class.getName());

	public static final String PROJ_FILTER_COL_PROJ_ID = "proId";
	public static final String PROJ_FILTER_COL_PROJ_NAME = "projectName";
	public static final String PROJ_FILTER_COL_PROJ_DESC = "desc";
	public static final String PROJ_FILTER_COL_PROJ_ADMIN = "projectAdmin";
	public static final String PROJ_FILTER_COL_PROJ_STATUS = "projectStatus";
	public static final String PROJ_FILTER_COL_PROJ_PROFILE = "profile";
	public static final String PROJ_FILTER_COL_PROJ_ARCHIVE_STATUS = "archivedProject";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_ID = "testResourceId";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_NAME = "name";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_REV_NO = "revisionNo";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_AUTO_TYPE = "autoType";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_TEAM_NAME = "teamName";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_SCENARIO_NAME = "scenarioName";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_UPLOADED_BY = "uploadedBy";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_UPLOADED_ON = "uploadedOn";

	public static final String PROJ_DB_COL_ALIAS_PROJ_ID = "p.projectId";
	public static final String PROJ_DB_COL_ALIAS_PROJ_NAME = "p.name";
	public static final String PROJ_DB_COL_ALIAS_PROJ_DESC = "p.description";
	public static final String PROJ_DB_COL_ALIAS_PROJ_ADMIN = "a.appUser.name";
	public static final String PROJ_DB_COL_ALIAS_PROJ_STATUS = "p.deleteFlag";
	public static final String PROJ_DB_COL_ALIAS_PROJ_PK = "p.id";
	public static final String PROJ_DB_COL_ALIAS_PROJ_PROFILE = "p.profile.id";
	public static final String PROJ_DB_COL_ALIAS_PROJ_ARCHIVE_STATUS = "p.archivedProject";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_PK = "resPk";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_NAME = "resName";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_REV_NO = "resWorkingVerNo";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_AUTO_TYPE = "resAutoType";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_TEAM_NAME = "resTeamName";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_SCENARIO_NAME = "resScenarioName";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_UPLOADED_BY = "resVerCreatedBy";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_UPLOADED_ON = "resVerCreatedOn";

	private static final Map PROJ_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
	private static final Map PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();
	public static final Map PROJ_DB_COL_ALIAS_TO_NAME_MAP = new HashMap();
	/*
	 * Maps the weekday ids to the weekday names.
	 */
	public final static Map PROJ_WEEKDAYS_MAP = new HashMap();
	static {
		// populateDbColAliasToNameMap also writes into PROJ_NAME_TO_DB_COL_ALIAS_MAP, so it must
		// run after populateNameToDbColAliasMap, and every map must be filled before any instance
		// method reads it.
		populateNameToDbColAliasMap();
		populateNameToDbSortColAliasMap();
		populateDbColAliasToNameMap();
		populateWeekdaysMap();
		// The map is assigned here rather than at its declaration because the field is final and
		// is filled by a helper inside this static block.
		dataParamsMapForProjectsBulkUsers = new HashMap();
		populateDataParamsMapForProjectsBulkUsers(dataParamsMapForProjectsBulkUsers);
	}

	/**
	 * Weekday ids map to names, as given by ALMApplicationProperties.
	 */
	private static void populateWeekdaysMap() {
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_SUNDAY_ID,
				ALMApplicationProperties.WEEKDAYS_SUNDAY_NAME);
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_MONDAY_ID,
				ALMApplicationProperties.WEEKDAYS_MONDAY_NAME);
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_TUESDAY_ID,
				ALMApplicationProperties.WEEKDAYS_TUESDAY_NAME);
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_WEDNESDAY_ID,
				ALMApplicationProperties.WEEKDAYS_WEDNESDAY_NAME);
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_THURSDAY_ID,
				ALMApplicationProperties.WEEKDAYS_THURSDAY_NAME);
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_FRIDAY_ID,
				ALMApplicationProperties.WEEKDAYS_FRIDAY_NAME);
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_SATURDAY_ID,
				ALMApplicationProperties.WEEKDAYS_SATURDAY_NAME);
	}

	/**
	 * This maps filter display names to the HQL column aliases used in the where clause.
	 */
	private static void populateNameToDbColAliasMap() {

		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ID,
				PROJ_DB_COL_ALIAS_PROJ_ID);
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_NAME,
				PROJ_DB_COL_ALIAS_PROJ_NAME);
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_DESC,
				PROJ_DB_COL_ALIAS_PROJ_DESC);
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ADMIN,
				PROJ_DB_COL_ALIAS_PROJ_ADMIN);
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_STATUS,
				PROJ_DB_COL_ALIAS_PROJ_STATUS);
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ARCHIVE_STATUS,
				PROJ_DB_COL_ALIAS_PROJ_ARCHIVE_STATUS);
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_PROFILE,
				PROJ_DB_COL_ALIAS_PROJ_PROFILE);

		// The ten generic keys map to the columns of the "pc" alias, and they are read as custom
		// fields through customFieldConfigVOMap.
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key1", "pc.key1");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key2", "pc.key2");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key3", "pc.key3");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key4", "pc.key4");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key5", "pc.key5");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key6", "pc.key6");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key7", "pc.key7");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key8", "pc.key8");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key9", "pc.key9");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key10", "pc.key10");
	}

	private static void populateDbColAliasToNameMap() {
		PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_ID,
				PROJ_FILTER_COL_PROJ_ID);
		PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_NAME,
				PROJ_FILTER_COL_PROJ_NAME);
		PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_DESC,
				PROJ_FILTER_COL_PROJ_DESC);
		PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_STATUS,
				PROJ_FILTER_COL_PROJ_STATUS);
		PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_ARCHIVE_STATUS,
				PROJ_FILTER_COL_PROJ_ARCHIVE_STATUS);
		PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_PROFILE,
				PROJ_FILTER_COL_PROJ_PROFILE);

		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key1", "Key1");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key2", "Key2");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key3", "Key3");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key4", "Key4");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key5", "Key5");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key6", "Key6");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key7", "Key7");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key8", "Key8");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key9", "Key9");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key10", "Key10");
	}

	/**
	 * This maps sort display names to ORDER BY expressions. It also covers test resource columns,
	 * which are not in the filter map.
	 */
	private static void populateNameToDbSortColAliasMap() {

		// Sorting on the project id uses the primary key p.id, while filtering on it uses
		// p.projectId.
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ID,
				PROJ_DB_COL_ALIAS_PROJ_PK);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_NAME,
				PROJ_DB_COL_ALIAS_PROJ_NAME);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_DESC,
				PROJ_DB_COL_ALIAS_PROJ_DESC);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ADMIN,
				PROJ_DB_COL_ALIAS_PROJ_ADMIN);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_STATUS,
				PROJ_DB_COL_ALIAS_PROJ_STATUS);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(
				PROJ_FILTER_COL_PROJ_ARCHIVE_STATUS,
				PROJ_DB_COL_ALIAS_PROJ_ARCHIVE_STATUS);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_PROFILE,
				PROJ_DB_COL_ALIAS_PROJ_PROFILE);

		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key1", "pc.key1");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key2", "pc.key2");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key3", "pc.key3");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key4", "pc.key4");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key5", "pc.key5");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key6", "pc.key6");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key7", "pc.key7");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key8", "pc.key8");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key9", "pc.key9");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key10", "pc.key10");

		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_ID,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_PK);
		// The literal "name" equals PROJ_FILTER_COL_TEST_RESOURCE_NAME. Because the earlier key
		// "projectName" is different, this entry does not collide with it.
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("name",
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_NAME);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_REV_NO,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_REV_NO);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_AUTO_TYPE,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_AUTO_TYPE);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_TEAM_NAME,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_TEAM_NAME);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_SCENARIO_NAME,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_SCENARIO_NAME);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_UPLOADED_BY,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_UPLOADED_BY);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_UPLOADED_ON,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_UPLOADED_ON);
	}

	/**
	 * Transforms the display names to their corresponding database fieldNames
	 * in the filterMap and the sortedBy property. This method is based on the
	 * PROJ_NAME_TO_DB_COL_ALIAS_MAP and
	 * PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP Maps.
	 * 
	 * @param query
	 *            The ALMQueryVO which represents the Filter Criteria.
	 */
	public void transformQuery(ALMQueryVO query, Map customFieldConfigVOMap) {

		// A null filter map stays null and is written back as null.
		Map filterMap = query.getFilterMap();
		filterMap = (filterMap == null) ? null : getTransformedFilterBy(filterMap, customFieldConfigVOMap);
		query.setFilterMap(filterMap);

		String sortBy = query.getSortBy();
		// A blank or whitespace-only sortBy is normalised to null, so no ORDER BY column is
		// produced.
		sortBy = (sortBy == null || "".equals(sortBy.trim())) ? null : getTransformedSortBy(sortBy, query.getDirection(), customFieldConfigVOMap);
		query.setSortBy(sortBy);
		LOGGER.debug("query sortBy: " + sortBy);
	}

	/**
	 * Transforms the display names to their corresponding database fieldNames
	 * in the filterBy for use in Select clause. This method is based on the
	 * PROJ_NAME_TO_DB_COL_ALIAS_MAP Map.
	 * 
	 * @param filterBy
	 *            Map which represents the Filter Criteria.
	 */
	private Map getTransformedFilterBy(Map filterBy, Map customFieldConfigVOMap) {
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
			newKey = (String) PROJ_NAME_TO_DB_COL_ALIAS_MAP.get(oldKey);
			LOGGER.debug("newKey " + newKey);
			if (newKey == null)
			{
				// The first key with no entry in PROJ_NAME_TO_DB_COL_ALIAS_MAP stops the loop and
				// the whole input map is returned unchanged, so any entries already transformed
				// are dropped and none of the keys are translated.
				transformedFilterBy = filterBy;
				break;
			} else {
				innerMap = (Map) filterBy.get(oldKey);

				filterType = (String) innerMap.get("type");
				filterValueStr = (String) innerMap.get("value");
				if (customFieldConfigVOMap != null) {
					// Custom field configs are keyed with a capitalised first letter, so "key3" is
					// looked up as "Key3". An empty key would make substring throw.
					customKey = oldKey.substring(0, 1).toUpperCase()
							+ oldKey.substring(1);
					customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
							.get(customKey);
					if (customFieldDataVO != null
							&& ("MultiSelect".equals(customFieldDataVO
									.getFieldType()) || "UserMultiSelect"
									.equals(customFieldDataVO.getFieldType()))) {
						// The "multi" marker only has to be present in the inner map; its value is
						// an empty string.
						innerMap.put("multi", new String(""));
					}
				}
				// An entry whose "value" is null is left out of the result, so that criterion is
				// silently dropped.
				if (filterValueStr != null) {
					if ("list".equals(filterType)) {
						// List filters carry every selected value in one string joined by "~!@".
						// For example, "A~!@B~!@C" becomes {"A","B","C"}, and the array replaces
						// the string under "value".
						filterValueArr = filterValueStr.split("~!@");
						LOGGER.debug("filterValueArr: " + filterValueArr);
						innerMap.put("value", filterValueArr);
						transformedFilterBy.put(newKey, innerMap);
					} else if ("date".equals(filterType)) {
						final String filterComparison = (String) innerMap
								.get("comparison");
						// A date value is split on "~!@" only for a "between" comparison, which
						// yields the two bounds. For any other comparison the value stays a single
						// string.
						if ("between".equalsIgnoreCase(filterComparison)) {
							filterValueArr = filterValueStr.split("~!@");
							innerMap.put("value", filterValueArr);
						}
						transformedFilterBy.put(newKey, innerMap);
					} else {
						transformedFilterBy.put(newKey, innerMap);
					}
				}

			}
		}

		LOGGER.debug("transformedFilterBy: " + transformedFilterBy);
		return transformedFilterBy;

	}

	/**
	 * Transforms the display names to their corresponding database fieldNames
	 * in the Sort By clause, followed by the sort direction. e.g., if the
	 * input is projectName, output will be p.name (DB Column Alias
	 * corresponding to projectName) and the direction.
	 */
	private String getTransformedSortBy(String sortBy, String direction, Map customFieldConfigVOMap) {

		// The lookup uses the name exactly as given, before it is capitalised below. A name with
		// no entry leaves sortByClause null.
		String sortByClause = (String) PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.get(sortBy);
		if (customFieldConfigVOMap != null) {
			// The name is capitalised only for the custom field config lookup. The DB alias has
			// already been resolved from the original name.
			sortBy = sortBy.substring(0, 1).toUpperCase()
					+ sortBy.substring(1);
			CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap.get(sortBy);
			if (customFieldDataVO != null
					&& "Date".equals(customFieldDataVO.getFieldType())) {
				// A Date custom field is wrapped in to_date with
				// ALMApplicationProperties.DATE_FORMAT, so rows sort by date and not by the text
				// of the column. For example, "pc.key2" becomes " to_date(pc.key2,'<format>') ".
				sortByClause = " to_date(" + sortByClause + ",'"
						+ ALMApplicationProperties.DATE_FORMAT + "') ";
			}
		}

		LOGGER.debug("sortBy: " + sortBy);
		// The direction is appended after a space. When getSortDirection returns "", the clause
		// ends in a trailing space.
		sortByClause = sortByClause + " " + getSortDirection(direction);
		LOGGER.debug("sortByClause: " + sortByClause);
		return sortByClause;
	}

	/**
	 * Returns ASC or DESC for the given direction, or an empty string
	 * (database default ordering) for any other value.
	 */
	private static String getSortDirection(String direction) {
		if (direction != null) {
			// The direction is trimmed and matched without regard to case, so " desc " yields
			// "DESC".
			String dir = direction.trim();
			if ("ASC".equalsIgnoreCase(dir) || "DESC".equalsIgnoreCase(dir)) {
				return dir.toUpperCase();
			}
		}
		return "";
	}

	/**
	 * Returns true if the given user has atleast one default project
	 * associated with him.
	 */
	private boolean hasDefaultProject(Session session, Long appUserId) {
		AppUserToProjectSearchVO mappingSearchVO = new AppUserToProjectSearchVO();
		mappingSearchVO.setAppUserId(appUserId);
		mappingSearchVO.setIsDefault("Y");
		mappingSearchVO.setDeleteFlag("N");

		Collection isDefProjectList = AppUser2ProjectMapFactory
				.getAppUser2ProjectMappingDetail(session, mappingSearchVO);
		LOGGER
				.debug("got the user's project list for which he is the default user : "
						+ appUserId);
		if (isDefProjectList == null || isDefProjectList.size() == 0) {
			return false;
		}
		return true;
	}

	
	/**
	 * Returns the details of the project with the given id.
	 */

	protected ProjectVO handleGetProjectById(Session persistentSession,
		Long projectId) throws Exception {
		LOGGER.debug("Inside handleGetAllProjects method.");

		ProjectVO projectVO = new ProjectVO();
		try {

			// The call is not null-checked, so whatever findByPrimaryKey does for an unknown id
			// decides the outcome. The exception is logged and rethrown unchanged.
			Project pro = ProjectFactory.findByPrimaryKey(persistentSession, projectId);
			projectVO.setDeleteFlag(pro.getDeleteFlag());
			projectVO.setDescription(pro.getDescription());
			projectVO.setId(pro.getId());
			projectVO.setName(pro.getName());
			projectVO.setProId(pro.getProjectId());
					

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		return projectVO;
	}

    /**
     * Does nothing.
     */
	protected void handleAddUpdateCustomCategory(
           org.hibernate.Session persistentSession, GridVO gridVO) throws Exception 
	{      
    }

	protected List handleGetRolesForProject(Session persistentSession,
            Long projectId) throws SecurityEngineException 
    {
	List roleVOList = new ArrayList();
        // Each element is cast to Role. When the lookup returns null or an empty list, that same
        // object is returned instead of a new list.
        List roleList = (List)RoleFactory.findRoleNamesByProjectId(persistentSession,projectId);
        
        if(roleList != null && !roleList.isEmpty())
        {
            Iterator itr = roleList.iterator();
            Role roleObj = null;
            
            while(itr.hasNext())
            {
                roleObj = (Role)itr.next();
                
                RoleVO roleVO = new RoleVO();
                roleVO.setId(roleObj.getId());
                roleVO.setRoleName(roleObj.getName());
                roleVOList.add(roleVO);
            }
            return roleVOList;
        }
        
        return roleList;
    }

	protected List handleGetUsersForProject(Session persistentSession, Long projectId) throws SecurityEngineException {

		List userVOList = new ArrayList();
		// Only mappings with delete flag 'N' are read. Each row is an Object[] of id, user id and
		// name, in that order.
		List userList = (List) AppUser2ProjectMapFactory.findUserDetailsByProjectId(
				persistentSession, projectId, new Character('N'));
		if (userList != null && !userList.isEmpty()) {
			LOGGER.debug("projectId " + projectId + " userLis "
					+ userList.size());
			Iterator itr = userList.iterator();
			Object[] row = null;

			while (itr.hasNext()) {
				row = (Object[]) itr.next();

				AppUserVO appUserVO = new AppUserVO();
				// The id is parsed from the column's string form, so a non-numeric value throws
				// NumberFormatException.
				appUserVO.setId(new Long(row[0].toString()));
				appUserVO.setUserId(row[1].toString());
				appUserVO.setName(row[2].toString());
				userVOList.add(appUserVO);
			}
			return userVOList;
		}

		// A null result is passed back to the caller as null, not as an empty list.
		return userList;
	}

	protected void handleDeleteCustomFieldCategory(Session persistentSession,
			GridVO gridVO) throws Exception {
		LOGGER
				.startMethodInstrument("ProjectServiceBeanImpl",
						"handleDeleteCustomFieldCategory");
		try {

			gridVO.getDomainCatId();

			DomainValues dv = null;
			Collection states = null;
			states = gridVO.getStates();
			DomainValueVO domainValVO = null;
			if (states != null && !states.isEmpty()) {
				Iterator it = states.iterator();
				while (it.hasNext()) {
					domainValVO = (DomainValueVO) it.next();
					// States without an id were never persisted and are skipped. Each stored value
					// is deleted and flushed one at a time, so the rows before a failure are
					// already flushed.
					if (domainValVO.getId() != null) {
						dv = DomainValuesFactory.findByPrimaryKey(
								persistentSession, domainValVO.getId());
						LOGGER.debug("value : " + dv.getDomainValue());
						persistentSession.delete(dv);
						persistentSession.flush();
						LOGGER.debug("deleted Successfully>>");
					}
				}
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			// Any failure, including a missing DomainValues row, is logged and replaced by a
			// StestSystemException without a cause. In that case endMethodInstrument is not
			// reached.
			throw new StestSystemException();
		}
		LOGGER.endMethodInstrument("ProjectServiceBeanImpl",
				"handleDeleteCustomFieldCategory");
	}

}
