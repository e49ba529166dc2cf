package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogTypeVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.datetime.InvalidDateTimeInstantException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import flexjson.JSONSerializer;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.PortfolioBlogServiceBean
 */
public class PortfolioBlogServiceBeanImpl
        extends com.tcs.stest.alm.service.PortfolioBlogServiceBean
        implements javax.ejb.SessionBean {
	private static final StestLogger LOGGER = StestLogger
            .getLogger(PortfolioBlogServiceBeanImpl.class.getName());

	public static final Map masterSortMapForPortfolioBlog = new HashMap();

public static final Map masterFilterMapForPortfolioBlog = new HashMap();
	protected ALMStatusVO handleDeletePortfolioBlogTypes(
			final org.hibernate.Session session,
			final PortfolioBlogTypeVO portfolioBlogTypeVO)
			throws com.tcs.stest.base.util.StestException {
		StestLogger
				.startMethodInstrument("PortfolioBlogServiceBeanImpl",
						"handleDeletePortfolioBlogTypes");
		LOGGER.debug("in the bean impl");

		Long deleteBlogTypeId = portfolioBlogTypeVO.getId();
		LOGGER.debug("deleteBlogTypeId:"
				+ (new JSONSerializer()).deepSerialize("deleteBlogTypeId",
						deleteBlogTypeId));
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,
					portfolioBlogTypeVO.getLastUpdatedBy());
			PortfolioBacklogType deleteBlogType = null;
			LOGGER.debug(">beforefetching Entity");
			deleteBlogType = PortfolioBacklogTypeFactory.findByPrimaryKey(
					session, deleteBlogTypeId);
			LOGGER.debug(">beforedeleting Entity");
			Long projectId = portfolioBlogTypeVO.getPortfolioProject();
			LOGGER.debug(">ProjectId : " + projectId);
			LOGGER.debug(">deleteBlogTypeId" + deleteBlogTypeId);
			List backlogsOfDeleteBlogTypeList = PortfolioBacklogTypeFactory
					.checkIfBacklogsofDeleteBlogTypeExists(session, projectId,
							deleteBlogTypeId);
			LOGGER.debug("backlogsOfDeleteBlogTypeList length :"
					+ backlogsOfDeleteBlogTypeList.size());

			// A blog type that is still used by backlogs in the project is not deleted. The
			// display name fills both placeholders in the message.
			if (backlogsOfDeleteBlogTypeList.size() != 0) {
				LOGGER.debug("returning to controller");
				statusVO.setSuccessful(false);

				String delBlogTypeDispName = deleteBlogType.getDisplayName();
				String message = String
						.format(
								ALMApplicationProperties.BACKLOG_MSG_BACKLOGS_WITH_DELETE_BLOG_TYPE_EXIST,
								delBlogTypeDispName, delBlogTypeDispName);

				statusVO.setMessage(message);

				return statusVO;

			}
			// no backlogs use this blog type, so it can be deleted;
			// reset children blog types of blog type
			PortfolioBacklogTypeFactory.resetChildBlogType(session,
					deleteBlogType.getId(), projectId);

			// This is a soft delete: the row stays and is only flagged "Y", then saved through
			// session.update.
			deleteBlogType.setDeleteFlag("Y");
			// setting child blog type to null
			deleteBlogType.setChildBacklogType(null);

			deleteBlogType.setLastUpdatedBy(appUser);
			deleteBlogType.setLastUpdatedOn(new Timestamp(System
					.currentTimeMillis()));
			session.update(deleteBlogType);
			statusVO.setSuccessful(true);
			LOGGER.debug("after update deleteflag");
		} catch (Exception e) {
			LOGGER.debug("before throwing exception ");
			LOGGER.printStackTrace(e);
			// Every failure, including a missing user or blog type, is rethrown as
			// StestSystemException. On that path endMethodInstrument is not reached.
			throw new StestSystemException(e);
		}
		StestLogger
				.endMethodInstrument("PortfolioBlogServiceBeanImpl",
						"handleDeletePortfolioBlogTypes");

		return statusVO;
	}

	protected Collection handleGetPortfolioBlogTypesWithoutParent(
			final org.hibernate.Session session,
			final Long updatedBlogTypeId, final Long projectId,
			final TenantVO tenantVo)
			throws com.tcs.stest.base.util.StestException {
		StestLogger
				.startMethodInstrument("PortfolioBlogServiceBeanImpl",
						"handleGetPortfolioBlogTypesWithoutParent");

		Map portfolioWorkSpaceMap = BaseUtilities
				.getPortfolioWorkspaceDetails(session);
		// portfolioProjectId is read but not used; the query uses the projectId parameter.
		Long portfolioProjectId = (Long) portfolioWorkSpaceMap.get("projectId");

		List childBlogTypes = PortfolioBacklogTypeFactory
                .getBacklogTypesWithoutParent(session, projectId,
                        updatedBlogTypeId);

LOGGER.debug("childBlogTypes size " + (childBlogTypes != null ? childBlogTypes
                        .size() : 0));

		StestLogger
				.endMethodInstrument("PortfolioBlogServiceBeanImpl",
						"handleGetPortfolioBlogTypesWithoutParent");

		return childBlogTypes;
	}

	private String generatePortfolioBacklogId(
			org.hibernate.Session session, String portfolioBlogItemTypePrefix,
			Long projectId, Long portfolioBlogTypeId) {
		// Each project and blog type pair has its own sequence, named prefix + projectId + "_" +
		// typeId, e.g. prefix + "12_7". The generated id is then the item prefix, "_" and the next
		// value, e.g. "EP_5".
		String backlogSeqName = StestUtilities.stringConcat(
				ALMApplicationProperties.PORTFOLIO_BACKLOG_SEQUENCE_PREFIX,
				projectId.toString(), "_", portfolioBlogTypeId.toString());
		LOGGER.debug("backlogSeqName " + backlogSeqName);
		Long nextValOfSeqjava = PortfolioBacklogFactory
				.findNextValForSequence(session, backlogSeqName);
		String portfolioBacklogId = portfolioBlogItemTypePrefix + "_"
				+ nextValOfSeqjava;
		LOGGER.debug("portfolioBacklogId " + portfolioBacklogId);
		return portfolioBacklogId;
	}

	private Long generatePK(org.hibernate.Session session) {
		String hibernateSeqName = ALMApplicationProperties.HIBERNATE_SEQ_NAME;
		Long id = BacklogFactory.findNextValForSequence(session,
				hibernateSeqName);
		return id;
	}

	
	public void transformQueryForPortfolioBlog(
            ALMQueryVO query, Map customFieldConfigVOMap,
            UserSettings userSettings) throws InvalidDateTimeInstantException {
		if (query != null) {
			Map masterFilterMap = new HashMap();
			Map masterSortMap = new HashMap();
			// The static master maps replace the new HashMaps, so the transform reads the shared
			// class-level maps.
			masterFilterMap = masterFilterMapForPortfolioBlog;
			masterSortMap = masterSortMapForPortfolioBlog;
			StestLogger.startMethodInstrument(this.getClass().getName(),
					"transformQuery");

			// handle filter
			Map filterBy = query.getFilterMap();
			ArrayList filterMapsList = query.getFilterMapsList();

			// A non-empty single filter map takes precedence, and filterMapsList is then left
			// untransformed. The null check on the next line can never be true.
			if (filterBy != null && !filterBy.isEmpty()) {
				filterBy = filterBy == null ? null : getTransformedFilterBy(
						filterBy, masterFilterMap, customFieldConfigVOMap,
						userSettings);
				query.setFilterMap(filterBy);
			} else if (filterMapsList != null) {
				LOGGER.debug(" transformQuery OR part start");
				ArrayList transformedFilterMapsList = new ArrayList();
				Iterator itr = filterMapsList.iterator();
                Map filterMap;
                while (itr.hasNext()) {
                    filterMap = (Map) itr.next();
					// Null entries stay in the list as null, so the transformed list keeps the
					// same positions as the original.
					filterMap = filterMap == null ? null : getTransformedFilterBy(
							filterMap, masterFilterMap, customFieldConfigVOMap,
							userSettings);
					transformedFilterMapsList.add(filterMap);
				}
				query.setFilterMapsList(transformedFilterMapsList);

				LOGGER.debug(" transformQuery OR part end");
			}

			// handle sort
			String sortBy = query.getSortBy();

			// An empty or blank sortBy becomes null, so no ORDER BY clause is produced; only
			// non-blank keys reach getTransformedSortBy.
			sortBy = sortBy == null || "".equals(sortBy.trim()) ? null
                    : getTransformedSortBy(sortBy, query, masterSortMap,
                            customFieldConfigVOMap);

			query.setSortBy(sortBy);
			LOGGER.debug("query sortBy: " + sortBy);
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"transformQuery");
		}
	}

	public Map getTransformedFilterBy(Map filterBy, Map masterFilterMap,
            Map customFieldConfigVOMap, UserSettings userSettings)
            throws InvalidDateTimeInstantException {
		LOGGER.debug(">>> IN getTransformedFilterBy");
		Iterator itr = filterBy.keySet().iterator();
		String oldKey = null;
		String newKey = null;
		Map transformedFilterBy = new HashMap();
		String[] filterValueArr = null;
		Map innerMap = null;
		String filterType = null;
		String filterValueStr = null;
        CustomFieldDataVO customFieldDataVO;
		String customKey = null;
		while (itr.hasNext()) {
			oldKey = (String) itr.next();
			LOGGER.debug(" oldKey " + oldKey);
			// Keys that are missing from masterFilterMap map to null, and all of them share the
			// single null key in the result, so a later one overwrites an earlier one.
			newKey = (String) masterFilterMap.get(oldKey);

			LOGGER.debug(" newKey " + newKey);
			innerMap = (Map) filterBy.get(oldKey);
			LOGGER.debug(" innerMap " + innerMap);
			// Every filter entry must have an inner map, or this line throws. Entries whose
			// "value" is null are dropped from the result.
			filterType = (String) innerMap.get("type");
			filterValueStr = (String) innerMap.get("value");

			LOGGER.debug(" filterValueStr " + filterValueStr);

			// mark multi-select custom fields
			if (customFieldConfigVOMap != null) {
				// This raises the first letter in the same way as getTransformedSortBy, so filter
				// keys and sort keys find the same custom field entry. An empty key would throw
				// here.
				customKey = oldKey.substring(0, 1).toUpperCase()
						+ oldKey.substring(1);
				customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
						.get(customKey);

				if (customFieldDataVO != null
						&& ("MultiSelect".equals(customFieldDataVO
                        .getFieldType()) || "UserMultiSelect"
						.equals(customFieldDataVO.getFieldType()))) {
					// The presence of the "multi" key marks a multi-select field; its empty value
					// carries no meaning.
					innerMap.put("multi", new String(""));
				}
			}

			// handle values delimited by "~!@"
			if (filterValueStr != null) {
				if ("list".equals(filterType)) {
					// A list value "a~!@b~!@c" becomes the array {a, b, c}, which replaces the
					// string in the caller's inner map as well.
					filterValueArr = filterValueStr.split("~!@");
					innerMap.put("value", filterValueArr);
					transformedFilterBy.put(newKey, innerMap);
				} else if ("date".equals(filterType)) {
					String filterComparison = (String) innerMap
							.get("comparison");
					if ("between".equalsIgnoreCase(filterComparison)) {
						// For "between", the value holds both bounds joined by "~!@", e.g.
						// "d1~!@d2" becomes {d1, d2}.
						filterValueArr = filterValueStr.split("~!@");

						LOGGER.debug(" filterValueArr " + filterValueArr);
						innerMap.put("value", filterValueArr);
					} else if ("eq".equalsIgnoreCase(filterComparison)) {

						LOGGER.debug("HerE in Date Filter");

						// An "eq" date widens to the whole day in the user's settings, from its
						// start to its end, giving a two-element range. Other comparisons keep the
						// raw string.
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

						LOGGER.debug(" filterValueArr " + filterValueArr);
						innerMap.put("value", filterValueArr);
					}
					transformedFilterBy.put(newKey, innerMap);
				} else {
					transformedFilterBy.put(newKey, innerMap);
				}

			}

		}

		LOGGER.debug("transformedFilterBy: " + transformedFilterBy);
		return transformedFilterBy;
	}

	public String getTransformedSortBy(String sortBy, ALMQueryVO query,
            Map masterSortMap, Map customFieldConfigVOMap) {
		String direction = query.getDirection();
		String sortByClause = (String) masterSortMap.get(sortBy);
		LOGGER.debug("direction @@@  " + direction);
		// A null or blank direction defaults to "desc". Any other word is also replaced by "desc"
		// below, so the clause never ends in free text.
		direction = direction == null || "".equals(direction.trim()) ? "desc"
				: direction;
		// only asc/desc may be appended to the sort clause
		if (!"asc".equalsIgnoreCase(direction.trim())
				&& !"desc".equalsIgnoreCase(direction.trim())) {
			direction = "desc";
		}

		// handle custom field
		if (customFieldConfigVOMap != null) {
			// Custom field keys start with an upper-case letter, so the first letter is raised
			// before the lookup, e.g. "estimate" becomes "Estimate". An empty sortBy never gets
			// here because blank keys are filtered out first.
			sortBy = sortBy.substring(0, 1).toUpperCase() + sortBy.substring(1);
            CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
					.get(sortBy);
			if (customFieldDataVO != null
					&& "Date".equals(customFieldDataVO.getFieldType())) {
				// Date custom fields are converted with to_date and DATE_FORMAT so they sort by
				// date rather than as text.
				sortByClause = " to_date(" + sortByClause + ","
						+ "'" + ALMApplicationProperties.DATE_FORMAT + "') ";
			}
		}
		query.setDirection(direction);
		LOGGER.debug("direction *****  " + direction);
		// The result is the clause from masterSortMap, wrapped for Date custom fields, followed by
		// one space and the direction, e.g. "x desc". An unknown sortBy gives a null lookup, so
		// the result becomes "null desc".
		sortByClause += " " + direction;
		LOGGER.debug("sortByClause: " + sortByClause);
		return sortByClause;
	}
	
}
