package com.tcs.stest.base.service;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AttributeValueVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.InboxVO;
import com.tcs.stest.base.vo.SearchParamsVO;
import com.tcs.stest.base.vo.WorkflowDetailsVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

@SuppressWarnings("unchecked")
public class WorkflowServiceBeanImpl extends WorkflowServiceBean implements
		SessionBean
{

	private static final StestLogger LOGGER = StestLogger
			.getLogger(WorkflowServiceBeanImpl.class.getName());

	public Collection applyCustomFieldsFilterForInbox(Session session,
			SearchParamsVO searchParamsVO) throws Exception
	{
		try
		{
			StestLogger.startMethodInstrument("SearchServiceImpl",
					"applyCustomFieldsFilter");
			Long projectId = searchParamsVO.getProjectId();
			ArrayList<InboxVO> searchResults = new ArrayList<InboxVO>();
			// This array is shared by every entity type below. The first call that finds a missing
			// slot 0 fills it, and the later calls reuse it.
			HashMap[] groupFilterDetails = new HashMap[3];
			String entityType;

			boolean isDefectModuleAvailable = StestUtilities
					.isDefectModuleAvailable(session, projectId);
			boolean isTestsModuleAvailable = StestUtilities
					.isTestsModuleAvailable(session, projectId);
			boolean isDocumentsModuleAvailable = StestUtilities
					.isDocumentsModuleAvailable(session, projectId);
			boolean isRequirementsModuleAvailable = StestUtilities
					.isRequirementsModuleAvailable(session, projectId);

			// fetching defect entries for filter
			if (isDefectModuleAvailable)
			{
				entityType = "Defect";
				getCustomFieldsAndFilterForEntityType(session, searchResults,
						searchParamsVO, "ENTITY_TYPE_DEFECT",
						entityType, null, groupFilterDetails, true);
			}
			// fetching test case entries for filter
			if (isTestsModuleAvailable)
			{
				entityType = "TestCase";
				getCustomFieldsAndFilterForEntityType(session, searchResults,
						searchParamsVO, "ENTITY_TYPE_TESTCASE",
						entityType, null, groupFilterDetails, true);
			}

			if (isDocumentsModuleAvailable)
			{
				// fetching document entries for filter
				entityType = "Document";
				getCustomFieldsAndFilterForEntityType(session, searchResults,
						searchParamsVO, "ENTITY_TYPE_DOCUMENT",
						entityType, null, groupFilterDetails, true);
			}

			// Requirements are filtered through the event processor rather than directly. The same
			// results list and group filter array are handed to it by reference.
			if (isRequirementsModuleAvailable)
			{
				// fetching and filtering requirements
				entityType = null;

				HandlerOutput initialInput = new HandlerOutput();
				initialInput.putData("projectId", projectId);
				initialInput.putData("searchResults", searchResults);
				initialInput.putData("searchParamsVO", searchParamsVO);
				initialInput.putData("entityType", entityType);
				initialInput.putData("groupFilterDetails", groupFilterDetails);

				EventInput eventInput = new EventInput(session, projectId);
				eventInput.addHandlerOutput("initial-data", initialInput);

				EventProcessor eventProcessor = null;
				eventProcessor = EventProcessorFactory.getEventProcessor(
						"applyCustomFieldsFilterForInbox", eventInput);

				LOGGER
						.debug(" Calling  applyCustomFieldsFilterForInbox Before method to apply Requirement's Filter");
				// Errors from the requirement handler are logged and swallowed, so results from
				// the other modules are still returned.
				try
				{
					eventProcessor.invokeBeforeMethod();

				} catch (Throwable e)
				{
					LOGGER.printStackTrace(e);
				}
			}

			StestLogger.endMethodInstrument("SearchServiceImpl",
					"applyCustomFieldsFilter");
			LOGGER.debug("FINAL searchResults size" + searchResults);
			return searchResults;

		} catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
	}

	@SuppressWarnings({ "unused" })
	public void getCustomFieldsAndFilterForEntityType(Session session,
			ArrayList<InboxVO> searchResults, SearchParamsVO searchParamsVO,
			String entityTypeDomainId, String entityTypeDomainValue,
			LinkedHashSet<String> usersSet, HashMap[] groupFilterDetails,
			boolean fetchAllGroupFilters) throws Exception
	{

		LOGGER.debug(">>getCustomFieldsAndFilterForEntityType>>START");
		String userId = (String) searchParamsVO.getUserId();
		Map entityMap = (Map) searchParamsVO.getEntityMap();
		Long projectId = searchParamsVO.getProjectId();

		LOGGER.debug("userId>>" + userId);
		LOGGER.debug("projectId>>" + projectId);

		WorkflowDetailsVO workflowDetailsVO = (WorkflowDetailsVO) entityMap
				.get(entityTypeDomainId);
		if (workflowDetailsVO == null)
			return;

		LOGGER.debug("entityTypeDomainValue>>" + entityTypeDomainValue);

		String customEntityIdCSV = workflowDetailsVO.getCustomEntityIdCSV();
		// The CSV is assumed to be non-empty; an empty string makes charAt(length - 1) throw
		// StringIndexOutOfBoundsException. Only one leading and one trailing comma are removed.
		// For example, ",12,15," becomes "12,15".
		int length = customEntityIdCSV.length();
		if (customEntityIdCSV.charAt(length - 1) == ',')
		{
			customEntityIdCSV = customEntityIdCSV
					.substring(0, (length - 1));
		}
		if (customEntityIdCSV.charAt(0) == ',')
		{
			customEntityIdCSV = customEntityIdCSV.substring(1);
		}
		// The trimmed CSV is written back, so later readers of workflowDetailsVO see the cleaned
		// value.
		workflowDetailsVO.setCustomEntityIdCSV(customEntityIdCSV);
		Map userFilterValueMap = handleGetFilterAttrValueMap(session,
				projectId, userId, entityTypeDomainValue);

		// A generic instance map that is already present in the search parameters is reused in
		// place of querying business data again.
		Map instanceMap = (Map) searchParamsVO.getGenericInstanceMap();
		if (instanceMap == null)
		{
			instanceMap = getBusinessData(session, entityTypeDomainId, entityTypeDomainValue,
					projectId, customEntityIdCSV);
		}
		Collection<InboxVO> filteredItems = new ArrayList<InboxVO>();

		// Without a user filter, every inbox item of this entity type moves on to the group
		// filters.
		if (userFilterValueMap == null || userFilterValueMap.isEmpty())
		{
			LOGGER.debug("No filter for user ");
			filteredItems = workflowDetailsVO.getCustomEntityInboxMap().values();
		} else
		{
			// With a user filter present but no custom data, nothing of this entity type is added
			// to the results.
			if (instanceMap.isEmpty())
			{
				LOGGER.debug("Filter present but no custom data ");
				return;
			}
			filteredItems = filterInstances(customEntityIdCSV,
					userFilterValueMap, instanceMap, workflowDetailsVO.getCustomEntityInboxMap());
			// the user's custom field filters are applied, group filters follow
		}

		filteredItems = applyGroupFilters(session, searchParamsVO, entityTypeDomainId,
				filteredItems, instanceMap, usersSet, groupFilterDetails, fetchAllGroupFilters);

		// Results accumulate in the caller's list across entity types, in the order the calls are
		// made.
		searchResults.addAll(filteredItems);

		LOGGER.debug(">>getCustomFieldsAndFilterForEntityType>>END");

	}

	@SuppressWarnings("unchecked")
	public Collection<InboxVO> applyGroupFilters(Session session,
			SearchParamsVO searchParamsVO, String entityTypeDomainId,
			Collection<InboxVO> userFilteredItems, Map businessDataMap,
			LinkedHashSet<String> usersSet, HashMap[] groupFilterDetails, boolean fetchAllGroupFilters)
	{
		LOGGER.debug(":@entityTypeDomainId : " + entityTypeDomainId + "    :@userId : "
				+ searchParamsVO.getUserId());
		// The exception is only created and never thrown. A null array still fails at the next
		// line, and a shorter array fails on a later index.
		if (groupFilterDetails == null || groupFilterDetails.length != 3)
		{
			new IllegalArgumentException(
					"groupFilterDetails must be passed as a reference of a 3 length array.");
		}

		// groupFilterDetails is filled once and then reused across the entity types of one inbox
		// request. Only the first call loads group filter data.
		if (groupFilterDetails[0] == null)
		{
			if (usersSet == null)
			{
				usersSet = new LinkedHashSet<String>(1);
			}
			// When no users are given, the filter is resolved for the searching user alone.
			if (usersSet.isEmpty())
			{
				usersSet.add(searchParamsVO.getUserId());
			}
			// When fetchAllGroupFilters is true, null is passed so that filters for every entity
			// type load in one pass. The shared array can then serve later entity types without
			// another load.
			StestUtilities
					.getGroupFilterDetails(session, usersSet, searchParamsVO.getProjectId(),
							fetchAllGroupFilters ? null : entityTypeDomainId, groupFilterDetails);
		}

		// The three slots are fixed: 0 is entity type to key to group to values, 1 is user to
		// group membership, and 2 is group pk to group name.
		HashMap<String, HashMap<String, HashMap<Long, ArrayList<AttributeValueVO>>>> entityTypeDomainIdToGroupFilterDetails = groupFilterDetails[0];
		HashMap<String, HashMap<Long, Boolean>> userIdTogroupPkToUserExistencyMap = groupFilterDetails[1];
		HashMap<Long, String> groupPkToGroupNameMap = groupFilterDetails[2];

		// With no group filters at all, the items from the user's own filter are returned
		// unchanged.
		if (entityTypeDomainIdToGroupFilterDetails == null
				|| entityTypeDomainIdToGroupFilterDetails.isEmpty())
		{
			return userFilteredItems;
		}

		HashMap<String, HashMap<Long, ArrayList<AttributeValueVO>>> keyNoToGroupAndValueMap =
				entityTypeDomainIdToGroupFilterDetails.get(entityTypeDomainId);

		if (keyNoToGroupAndValueMap == null || keyNoToGroupAndValueMap.isEmpty())
		{
			return userFilteredItems;
		}

		StestUtilities.throwErrorIfNull(userIdTogroupPkToUserExistencyMap,
				"userIdTogroupPkToUserExistencyMap");
		// Membership is looked up for the search user only, even when usersSet names others.
		HashMap<Long, Boolean> groupPkToUserExistencyMap =
				userIdTogroupPkToUserExistencyMap.get(searchParamsVO.getUserId());
		StestUtilities.throwErrorIfNull(groupPkToUserExistencyMap, "groupPkToUserExistencyMap");

		LOGGER.debug(":@groupPkToUserExistencyMap : " + groupPkToUserExistencyMap);

		LOGGER.debug(":@groupPkToGroupNameMap : " + groupPkToGroupNameMap);

		Collection<InboxVO> filteredItems = new ArrayList<InboxVO>();

		InboxVO inboxVO = null;
		Long customEntityFk = null;
		Map instanceAttrValMap = null;

		ArrayList<AttributeValueVO> filterAttributeValues = null;
		ArrayList<AttributeValueVO> actualAttributeValues = null;
		ArrayList<AttributeValueVO> innerFilterAttributeValues = null;

		boolean includeInstance = true;
		boolean doNotIncludeInstance = false;
		boolean isUserInGroup;
		boolean isMatched;
		boolean isInnerUserInGroup;

		Iterator<String> filterKeyItr = null;
		String keyNo = null;
		HashMap<Long, ArrayList<AttributeValueVO>> groupPkToValueListMap = null;
		Iterator<Long> groupPkItr = null;
		Iterator<Long> innerGroupPkItr = null;
		Long groupPk = null;
		Long innerGroupPk = null;

		Iterator<InboxVO> iterator = userFilteredItems.iterator();
		while (iterator.hasNext())
		{
			inboxVO = (InboxVO) iterator.next();
			customEntityFk = inboxVO.getCustomEntityFk();
			LOGGER.debug(":@customEntityFk : " + customEntityFk);

			instanceAttrValMap = (Map) businessDataMap.get(customEntityFk);

			// instances without custom data are always kept
			if (instanceAttrValMap == null || instanceAttrValMap.isEmpty())
			{
				filteredItems.add(inboxVO);
				continue;
			}

			includeInstance = true;
			// stop at the first filter key that excludes the instance
			filterKeyItr = keyNoToGroupAndValueMap.keySet().iterator();
			// Each filter key is checked in turn; once one key leaves includeInstance false, both
			// loop conditions end further checks and the instance is dropped.
			filterKeyItrLoop : while (filterKeyItr.hasNext() && includeInstance)
			{
				keyNo = (String) filterKeyItr.next();
				groupPkToValueListMap = (HashMap<Long, ArrayList<AttributeValueVO>>) keyNoToGroupAndValueMap
						.get(keyNo);
				LOGGER.debug(":@keyNo : " + keyNo);

				groupPkItr = groupPkToValueListMap.keySet().iterator();
				// Every group of the current key is examined while includeInstance stays true. A
				// later group can therefore override the verdict of an earlier one for the same
				// key.
				groupPkItrLoop : while (groupPkItr.hasNext() && includeInstance)
				{
					groupPk = (Long) groupPkItr.next();
					filterAttributeValues = (ArrayList<AttributeValueVO>) groupPkToValueListMap
							.get(groupPk);
					// Unboxing to boolean assumes every group pk in the filter map has an entry in
					// groupPkToUserExistencyMap. A missing entry throws NullPointerException here.
					isUserInGroup = groupPkToUserExistencyMap.get(groupPk);
					LOGGER.debug(":@groupPk : " + groupPk + "  :@isUserInGroup : "
							+ isUserInGroup);
					// The instance's values are copied so that retainAll can run without altering
					// the shared business data. A null value list for keyNo throws
					// NullPointerException in this constructor.
					actualAttributeValues = new ArrayList<AttributeValueVO>(
							(ArrayList<AttributeValueVO>) instanceAttrValMap.get(keyNo));
					if (!actualAttributeValues.isEmpty())
					{
						// After retainAll only the values common to the instance and this group's
						// filter remain. For example, instance {High, Low} and filter {High} leave
						// {High}, which counts as a match.
						actualAttributeValues.retainAll(filterAttributeValues);
					}
					isMatched = !(actualAttributeValues.isEmpty());
					LOGGER.debug(":@isMatched : " + isMatched);
					// Both flags are reset before each group so that the outcome rests only on
					// this group and its siblings under the same key.
					includeInstance = false;
					doNotIncludeInstance = false;

					if (isUserInGroup)
					{
						if (isMatched)
						{
							includeInstance = true;
							continue groupPkItrLoop;
						} else
						{
							// now check if other groups of the same
							// filter key match the instance
							innerGroupPkItr = groupPkToValueListMap.keySet().iterator();
							innerGroupPkItrLoop : while (innerGroupPkItr.hasNext())
							{
								innerGroupPk = (Long) innerGroupPkItr.next();
								isInnerUserInGroup = groupPkToUserExistencyMap
										.get(innerGroupPk);
								LOGGER.debug(":@groupPk_var2 : " + innerGroupPk
										+ "  :@isUserInGroup_var2 : " + isInnerUserInGroup);
								// The group being evaluated is skipped in the inner scan; only the
								// other groups of the same filter key are compared.
								if (groupPk == null || groupPk.equals(innerGroupPk))
								{
									// same group
									continue;
								}

								actualAttributeValues = new ArrayList<AttributeValueVO>(
										(ArrayList<AttributeValueVO>) instanceAttrValMap
												.get(keyNo));
								if (!actualAttributeValues.isEmpty())
								{
									innerFilterAttributeValues = (ArrayList<AttributeValueVO>) groupPkToValueListMap
											.get(innerGroupPk);
									actualAttributeValues
											.retainAll(innerFilterAttributeValues);
								}
								isMatched = !(actualAttributeValues.isEmpty());
								if (isMatched)
								{
									if (isInnerUserInGroup)
									{
										// there is a match
										includeInstance = true;
										break innerGroupPkItrLoop;
									} else
									{
										// A match in a group the user does not belong to is
										// remembered. It decides exclusion only if no group
										// containing the user also matches.
										doNotIncludeInstance = true;
									}
								}

								LOGGER.debug(":@doNotIncludeInstance : "
										+ doNotIncludeInstance);
							}
							// a matching group that contains the user
							// includes the instance
							if (includeInstance)
							{
								includeInstance = true;
								continue groupPkItrLoop;
							}
							// a matching group without the user excludes
							// the instance
							else if (doNotIncludeInstance)
							{
								includeInstance = false;
								continue groupPkItrLoop;
							} else if (!isMatched)
							{
								// no group matches, so the instance stays
								includeInstance = true;
							}

						}
					} else
					{
						if (isMatched)
						{
							// the user is not in the matching group; include
							// the instance only if another group that contains
							// the user also matches
							innerGroupPkItr = groupPkToValueListMap.keySet().iterator();
							innerGroupPkItrLoop : while (innerGroupPkItr.hasNext())
							{
								innerGroupPk = (Long) innerGroupPkItr.next();
								isInnerUserInGroup = groupPkToUserExistencyMap
										.get(innerGroupPk);
								LOGGER.debug(":@2groupPk_var2 : " + innerGroupPk
										+ "  :@2isUserInGroup_var2 : " + isInnerUserInGroup);
								if (groupPk == null || groupPk.equals(innerGroupPk))
								{
									// same group
									continue;
								}
								// When the user is outside the matching outer group, only sibling
								// groups that include the user can restore inclusion.
								if (!isInnerUserInGroup)
								{
									continue;
								}

								actualAttributeValues = new ArrayList<AttributeValueVO>(
										(ArrayList<AttributeValueVO>) instanceAttrValMap
												.get(keyNo));
								if (!actualAttributeValues.isEmpty())
								{
									innerFilterAttributeValues = groupPkToValueListMap
											.get(innerGroupPk);

									actualAttributeValues
											.retainAll(innerFilterAttributeValues);

								}
								// If no sibling group containing the user matches, includeInstance
								// stays false and the instance is excluded.
								includeInstance = !(actualAttributeValues.isEmpty());
								LOGGER.debug(":@includeInstance : " + includeInstance);

								if (includeInstance)
									break;
							}
						} else
						{
							// neither matched nor a member: check the other
							// groups of the same filter key
							innerGroupPkItr = groupPkToValueListMap.keySet().iterator();
							innerGroupPkItrLoop : while (innerGroupPkItr.hasNext())
							{
								innerGroupPk = (Long) innerGroupPkItr.next();
								isInnerUserInGroup = groupPkToUserExistencyMap
										.get(innerGroupPk);
								LOGGER.debug(":@3groupPk_var2 : " + innerGroupPk
										+ "  :@3isUserInGroup_var2 : " + isInnerUserInGroup);
								if (groupPk == null || groupPk.equals(innerGroupPk))
								{
									// same group
									continue;
								}
								actualAttributeValues = new ArrayList<AttributeValueVO>(
										(ArrayList<AttributeValueVO>) instanceAttrValMap
												.get(keyNo));
								if (!actualAttributeValues.isEmpty())
								{
									innerFilterAttributeValues = (ArrayList<AttributeValueVO>) groupPkToValueListMap
											.get(innerGroupPk);
									actualAttributeValues
											.retainAll(innerFilterAttributeValues);
								}
								isMatched = !(actualAttributeValues.isEmpty());
								if (isMatched)
								{
									if (isInnerUserInGroup)
									{
										// there is a match
										includeInstance = true;
										break innerGroupPkItrLoop;
									} else
									{
										doNotIncludeInstance = true;
									}
								}

								LOGGER.debug(":@2doNotIncludeInstance : "
										+ doNotIncludeInstance);
							}
							// a matching group that contains the user
							// includes the instance
							if (includeInstance)
							{
								includeInstance = true;
								continue groupPkItrLoop;
							}
							// a matching group without the user excludes
							// the instance
							else if (doNotIncludeInstance)
							{
								includeInstance = false;
								continue groupPkItrLoop;
							} else if (!isMatched)
							{
								// no group matches, so the instance stays
								includeInstance = true;
							}
						}

					}

				}
			}
			if (includeInstance)
			{
				filteredItems.add(inboxVO);
			}
		}

		return filteredItems;
	}

	public Map getBusinessData(Session session, String entityTypeDomainId, String entityTypeDomainValue,
			Long projectId, String customEntityIdCSV) throws Exception
	{

		Map instanceMap = new HashMap();
		Map customFieldConfigMap = formCustomFieldConfigMapForFilter(
				session, entityTypeDomainValue, projectId);
		LOGGER.debug("entityTypeDomainValue>>  " + entityTypeDomainValue + " customEntityIdCSV>>.."
				+ customEntityIdCSV);
		Collection businessData = CustomFieldsFactory.findByEntityIds(
				session, entityTypeDomainValue, customEntityIdCSV);
		// When there is no configuration or no business data, an empty map is returned, never
		// null. The caller treats that as having no custom data.
		if (customFieldConfigMap == null || customFieldConfigMap.isEmpty()
				|| businessData == null || businessData.isEmpty())
		{
			LOGGER.debug("Filter present but no custom data ");
		} else
		{
			instanceMap = formCustomFieldDataMapForFilter(session, customFieldConfigMap,
					businessData, entityTypeDomainId);
		}
		return instanceMap;
	}

	public Map formCustomFieldConfigMapForFilter(Session session,
			String entityTypeDomainValue, Long projectId) throws Exception
	{
		LOGGER.debug(">>formCustomFieldConfigMapForFilter>>START");
		CustomFieldServiceBeanImpl custService = new CustomFieldServiceBeanImpl();
		Map customFieldMap = new HashMap();
		Collection data = CustomFieldInfoFactory.findByEntityAndProject(session, entityTypeDomainValue,
				projectId, "N");
		if (data != null && !data.isEmpty())
		{

			Iterator it = data.iterator();
			CustomFieldInfo customFieldInfo = null;
			CustomFieldDataVO customFieldDataVO = null;
			Collection values = null;
			while (it.hasNext())
			{
				customFieldInfo = (CustomFieldInfo) it.next();
				// Only LOV and Text custom fields take part in filtering; other column types are
				// left out.
				if ("LOV".equals(customFieldInfo.getColumnType())
						|| "Text".equals(customFieldInfo.getColumnType()))
				{
					customFieldDataVO = new CustomFieldDataVO();
					customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo
							.getId());
					customFieldDataVO.setFieldType(customFieldInfo
							.getColumnType());
					if ("LOV".equals(customFieldInfo.getColumnType())
							&& customFieldInfo.getColumnValues() != null)
					{
						customFieldDataVO.setDomainCategoryId(customFieldInfo
								.getColumnValues().getDomainCategoryId());
						values = custService
								.handleGetDomainValuesAsVOBasedOnCategory(
										session, customFieldInfo
												.getColumnValues()
												.getDomainCategoryId(), projectId);
						// A null result from the domain value lookup makes this copy throw
						// NullPointerException.
						ArrayList customFieldValues = new ArrayList(values);
						customFieldDataVO.setValues(customFieldValues);
					}
					// Entries are keyed by column name, so a later field with the same name
					// replaces an earlier one.
					customFieldMap.put(customFieldInfo.getColumnName(),
							customFieldDataVO);
				}
			}
			LOGGER.debug(">>formCustomFieldConfigMapForFilter>>END>>SIZE"
					+ customFieldMap.size());
			return customFieldMap;
		}
		// Returns null, not an empty map, when the project has no matching custom field
		// definitions.
		return null;
	}

}
