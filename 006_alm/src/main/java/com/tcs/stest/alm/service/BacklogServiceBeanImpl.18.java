package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.datetime.InvalidDateTimeInstantException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;

/**
 * Backlog service bean. Converts query filters and sort settings into the
 * database column aliases used by the backlog queries.
 */
public class BacklogServiceBeanImpl extends BacklogServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogServiceBeanImpl.class.getName());

	public static final Map BLOG_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();

	private static final Map BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();

	private DomainValueVO getDomainValueVO(DomainValues domainValue) {
		DomainValueVO domainValueVO = new DomainValueVO();
		domainValueVO.setDomainValuePK(domainValue.getId());
		domainValueVO.setDomainValue(domainValue.getDomainValue());
		domainValueVO.setDomainId(domainValue.getDomainId());
		return domainValueVO;
	}

	public void transformQuery(ALMQueryVO query, Map customFieldConfigVOMap,UserSettings userSettings)
			throws InvalidDateTimeInstantException

	{

		StestLogger.startMethodInstrument(getClass().getName(), "transformQuery");
		Map filterBy = query.getFilterMap();
		ArrayList<Map> filterMapsList = query.getFilterMapsList();

		if (filterBy != null && !filterBy.isEmpty()) {
			filterBy = filterBy == null ? null : getTransformedFilterBy(
					filterBy, customFieldConfigVOMap,userSettings);
			query.setFilterMap(filterBy);
		} else if (filterMapsList != null) {
			LOGGER.debug(" transformQuery OR part start");
			ArrayList transformedFilterMapsList=new ArrayList();
			Iterator itr=filterMapsList.iterator();
			while (itr.hasNext()) {
				Map filterMap=(Map) itr.next();
				filterMap = filterMap == null ? null : getTransformedFilterBy(
						filterMap, customFieldConfigVOMap,userSettings);
				transformedFilterMapsList.add(filterMap);
			}
			query.setFilterMapsList(transformedFilterMapsList);
			LOGGER.debug(" transformQuery OR part end");
		}

		String sortBy = query.getSortBy();
		LOGGER.debug("sortBy: " + sortBy);
		sortBy = sortBy == null || "".equals(sortBy.trim()) ? null
				: getTransformedSortBy(sortBy, query.getDirection(),
						customFieldConfigVOMap);
		query.setSortBy(sortBy);
		LOGGER.debug("query sortBy: " + sortBy);
		StestLogger.endMethodInstrument(getClass().getName(), "transformQuery");
	}

	private Map getTransformedFilterBy(Map filterBy,
			Map customFieldConfigVOMap, UserSettings userSettings)
			throws InvalidDateTimeInstantException {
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
			newKey = (String) BLOG_NAME_TO_DB_COL_ALIAS_MAP.get(oldKey);
			LOGGER.debug("new key " + newKey);

			if (newKey == null) {
				// No need transformations , use as it is
				transformedFilterBy = filterBy;
				break;
			}

			else {
				innerMap = (Map) filterBy.get(oldKey);
				filterType = (String) innerMap.get("type");
				filterValueStr = (String) innerMap.get("value");
				// Mark multi-select custom fields
				if (customFieldConfigVOMap != null) {
					customKey = oldKey.substring(0,1).toUpperCase()
							+ oldKey.substring(1);
					customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
							.get(customKey);
					if (customFieldDataVO != null
							&& ("MultiSelect".equals(customFieldDataVO
									.getFieldType()) || "UserMultiSelect"
									.equals(customFieldDataVO.getFieldType())))
						innerMap.put("multi",new String(""));
				}

				if (filterValueStr != null) {

					if ("list".equals(filterType))

					{
						filterValueArr = filterValueStr.split("~!@");

						innerMap.put("value", filterValueArr);

						transformedFilterBy.put(newKey, innerMap);

					} else if ("date".equals(filterType)) {
						String filterComparison = (String) innerMap
								.get("comparison");

						if ("between".equalsIgnoreCase(filterComparison)) {
							filterValueArr = filterValueStr.split("~!@");

							innerMap.put("value", filterValueArr);
						}
						else if ("eq".equalsIgnoreCase(filterComparison)) {
							LOGGER.debug("HerE in Date Filter");
							String startTime = DateTimeUtilities
									.formatSQLTimestampForStartOfDayOnServer(
											userSettings, filterValueStr);
							String endTime = DateTimeUtilities
									.formatSQLTimestampForEndOfDayOnServer(
											userSettings, filterValueStr);
							filterValueArr = new String[] { startTime, endTime };
							innerMap.put("value", filterValueArr);
						}
						transformedFilterBy.put(newKey, innerMap);

					} else if ("numeric".equals(filterType)) {

						String filterComparison = (String) innerMap
								.get("comparison");

						if ("between".equalsIgnoreCase(filterComparison)) {
							filterValueArr = filterValueStr.split("~!@");

							innerMap.put("value", filterValueArr);
						}
						transformedFilterBy.put(newKey, innerMap);

					} else
						transformedFilterBy.put(newKey, innerMap);

				}
			}

		}

		LOGGER.debug("transformedFilterBy@: " + transformedFilterBy);

		return transformedFilterBy;

	}

	public String getTransformedSortBy(String sortBy, String direction,
			Map customFieldConfigVOMap) {
		String sortByClause = "";
		if ("versionNo".equals(sortBy)) {
			sortByClause = new StringBuilder()
					.append("cast(substring (rver.version_no from 1 for (position('.' in rver.version_no)-1)) as int) ")
					.append(direction)
					.append(" , cast (substring (rver.version_no from (position('.' in rver.version_no)+1) for (char_length(rver.version_no)- position('.' in rver.version_no))) as int)")
					.append(" ").append(direction).toString();
		} else {
			// First check the alias in sort by map

			sortByClause = (String) BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP
					.get(sortBy);
			// Check if its a date if then change sort string
			if (customFieldConfigVOMap != null) {
				sortBy = sortBy.substring(0,1).toUpperCase()
						+ sortBy.substring(1);
				CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
						.get(sortBy);
				if (customFieldDataVO != null
						&& "Date".equals(customFieldDataVO.getFieldType())) {
					sortByClause = " to_date("
							+ sortByClause + ",'"
							+ ALMApplicationProperties.DATE_FORMAT + "') ";
				}
			}

			if (sortByClause == null) // not in the alias map
			{
				sortByClause = sortBy; // use the same string
				LOGGER.debug("sortBy is NA in the map" + sortBy);
				LOGGER.debug("BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP"+ BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP);
			}
			sortByClause = sortByClause + " " + direction;
		}

		LOGGER.debug("sortByClause: " + sortByClause);
		return sortByClause;
	}

}
