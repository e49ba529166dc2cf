package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomGridVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class CustomFieldServiceBeanImpl extends CustomFieldServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(CustomFieldServiceBeanImpl.class.getName());

	/**
	 * Forms a list holding two maps: the first contains the custom fields of the
	 * project keyed by their key name, the second the deleted or non-editable
	 * custom fields that still hold a value. If customFieldsInstance is null, the
	 * first map keeps only the non-deleted custom fields linked to the step (or is
	 * emptied when no step fields are found). If customFieldsInstance is not null,
	 * the values of the custom fields are read from it and filled into the maps.
	 * 
	 * @param session
	 * @param entityTypeDomainValue
	 * @param projectId
	 * @param customFieldsInstance
	 * @param stepName
	 * @param firstStep
	 * @param userPk
	 * @param userSettings
	 * @return
	 * @throws StestException
	 * @throws Exception
	 */
	private List formKeyMapForStep(Session session, String entityTypeDomainValue, Long projectId,
			CustomFields customFieldsInstance, String stepName, boolean firstStep, Long userPk,
			UserSettings userSettings) throws StestException, Exception {
		Class customFieldsClass = Class.forName("com.tcs.stest.base.entity.CustomFields");
		String methodToInvoke = null;
		Method meth = null;
		List list = new ArrayList();
		// Map containing all custom fields belonging to a project
		Map customFieldDataVOMap = null;
		// Map containing all deleted custom fields
		Map deletedCustomFieldDataVOMap = new LinkedHashMap();
		Iterator iter = null;
		String obj = null;
		Collection data = null;
		CustomFieldDataVO customFieldDataVO = null;
		// Gets a collection(containing all custom fields of a particular entity type of
		// the project) and passes it
		// 'handleFormCustomFieldDataVO' to form a Map containing all custom fields
		// information
		data = com.tcs.stest.base.entity.CustomFieldInfoFactory.findByEntityAndProject(session, entityTypeDomainValue,
				projectId, null);
		customFieldDataVOMap = handleFormCustomFieldDataVO(session, projectId, data, false);
		// Map containing custom fields linked to a set fo step keys.
		Map editableKeyMap = null;

		// Step fields are looked up only for a named step or the first step; otherwise
		// editableKeyMap stays null and every field with a value is moved to the deleted map by
		// formValueForCustomFieldStep.
		if (stepName != null || firstStep) {
			// Gets the step wise list of custom fields
			data = CustomFieldInfoFactory.findCustomFieldsLinkedToStep(session, entityTypeDomainValue, projectId,
					stepName, firstStep);
			if (data != null && !data.isEmpty()) {
				iter = data.iterator();
				editableKeyMap = new LinkedHashMap();
				while (iter.hasNext()) {
					obj = (String) iter.next();
					// Only the key set is used; the value is a placeholder.
					editableKeyMap.put(obj, new String());
				}
				LOGGER.debug(">>editableKeyMap>>>>SIZE" + editableKeyMap.size());
			}
		}
		LOGGER.debug(">>customFieldDataVOMap>>SIZE" + customFieldDataVOMap.size());
		String columnValue = null;
		Object[] array = null;
		String key = null;
		Iterator it = null;
		Set keys = null;
		if (customFieldsInstance != null) {
			LOGGER.debug("Custom Keys>>" + customFieldDataVOMap.keySet());
			// The keys are copied to an array first because the loop body removes entries from
			// customFieldDataVOMap; iterating the live key set while removing would throw
			// ConcurrentModificationException.
			array = customFieldDataVOMap.keySet().toArray();
			for (int i = 0; i < array.length; i++) {
				key = (String) array[i];
				methodToInvoke = "get" + key;
				// Each map key must match a getter on CustomFields, so a key "Col1" calls
				// getCol1(); a key with no such getter throws NoSuchMethodException, and a getter
				// not returning String fails the cast below.
				meth = customFieldsClass.getMethod(methodToInvoke);
				columnValue = (String) (meth.invoke(customFieldsInstance));
				formValueForCustomFieldStep(session, key, columnValue, editableKeyMap, customFieldDataVOMap,
						deletedCustomFieldDataVOMap, projectId, userPk, userSettings);
			}
		} else if (editableKeyMap == null) {
			customFieldDataVOMap.clear();
		} else {
			// Copied to an array for the same reason as above: entries are removed while looping.
			array = customFieldDataVOMap.keySet().toArray();
			for (int i = 0; i < array.length; i++) {
				key = (String) array[i];
				LOGGER.debug("check >>" + key);
				customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap.get(key);
				// With no entity instance, a field survives only if it is both live and linked to
				// the step; deleted fields are dropped even when linked.
				if (customFieldDataVO != null
						&& (customFieldDataVO.isDeleted() || !editableKeyMap.containsKey(key))) {
					LOGGER.debug("Remove >>" + key);
					customFieldDataVOMap.remove(key);
				}
			}
		}
		// The caller reads the result by position: index 0 is the live map and index 1 is the
		// deleted map.
		list.add(customFieldDataVOMap);
		list.add(deletedCustomFieldDataVOMap);
		LOGGER.debug(">>customFieldDataVOMap>>SIZE" + customFieldDataVOMap.size());
		LOGGER.debug("Custom Keys>>" + customFieldDataVOMap.keySet());
		LOGGER.debug(">>deletedCustomFieldDataVOMap>>SIZE" + deletedCustomFieldDataVOMap.size());
		LOGGER.debug("Delete Custom Keys>>" + deletedCustomFieldDataVOMap.keySet());
		return list;
	}

	/**
	 * 
	 * @param session
	 *            - Session variable to get hold of CustomeFields Instance for a
	 *            particular entityId
	 * @param entityCustomFieldVO
	 *            - In this VO expecting entityId to be set for which Value map to
	 *            be build
	 * @param entityAndCustomFiledsMap
	 *            - Map if containing entityIds & CustomFields Instance
	 * @param userSettings
	 *            - User date format
	 * @return - CustomFieldVO
	 */
	@SuppressWarnings("unchecked")
	public EntityCustomFieldVO handleExportCustomFieldInstance(Session session,
			EntityCustomFieldVO entityCustomFieldVO, HashMap<Long, CustomFields> entityAndCustomFiledsMap,
			UserSettings userSettings) {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleExportCustomFieldInstance");
		try {
			Long projectId = entityCustomFieldVO.getProjectId();
			Long entityId = entityCustomFieldVO.getEntityId();
			String entityTypeDomainValue = entityCustomFieldVO.getEntityType();
			if (entityId == null) {
				throw new Exception("EntityId cannot be null");
			}
			CustomFields customFieldsInstance = null;
			// When a prefetched map is given, an entity missing from it yields a null instance,
			// which exports an empty value map, without querying the database.
			if (entityAndCustomFiledsMap != null) {
				customFieldsInstance = entityAndCustomFiledsMap.get(entityId);
			} else {
				customFieldsInstance = CustomFieldsFactory.findByEntityId(session, entityTypeDomainValue, entityId);
			}
			entityCustomFieldVO.setValueMap(exportFormKeyMapForCustomField(session,
					entityCustomFieldVO.getCustomFieldDataVOMap(), entityTypeDomainValue, projectId, customFieldsInstance,
					userSettings));
		} catch (Exception e) {
			LOGGER.error("Exception occured");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		LOGGER.endMethodInstrument(this.getClass().getName(), "handleExportCustomFieldInstance");
		return entityCustomFieldVO;
	}

	@SuppressWarnings("unchecked")
	public static HashMap<Long, CustomFields> getCustomFieldsByEntityTypeAndEntityIds(Session session,
			String entityType, HashSet<Long> entityIdList) {
		List entityAndCustomFiledsList = CustomFieldsFactory.findByEntityIdList(session, entityType, entityIdList);
		LOGGER.debug(":@entityAndCustomFiledsList_size : "
				+ (entityAndCustomFiledsList != null ? entityAndCustomFiledsList.size() : ":@entityAndCustomFiledsList_is_null"));
		HashMap<Long, CustomFields> entityAndCustomFiledsMap = null;
		if (entityAndCustomFiledsList != null && !entityAndCustomFiledsList.isEmpty()) {
			int length = entityAndCustomFiledsList.size();
			entityAndCustomFiledsMap = new HashMap<Long, CustomFields>(length);
			Object[] record = null;
			Long entityId = null;
			CustomFields customFields = null;
			for (int i = 0; i < length; i++) {
				record = (Object[]) entityAndCustomFiledsList.get(i);
				if (record != null) {
					if (record[0] != null) {
						// A row with null cells reuses the entityId and customFields from the
						// previous row, because both variables are declared outside the loop.
						entityId = new Long(record[0].toString());
					}
					if (record[1] != null) {
						customFields = (CustomFields) record[1];
					}
				}
				entityAndCustomFiledsMap.put(entityId, customFields);
			}
		}
		// Returns null, not an empty map, when no rows are found; handleExportCustomFieldInstance
		// then looks nothing up in the map and falls back to a per-entity database lookup only
		// when the map itself is null.
		return entityAndCustomFiledsMap;
	}

	/**
	 * This method will form the data hashmap for custom field for a specific key
	 * with the value. This method will form the Object which contains the step
	 * information, list of values and domain value
	 * 
	 * @param session
	 * @param columnName
	 * @param columnValue
	 * @param editableKeyMap
	 * @param customFieldDataVOMap
	 * @param deletedCustomFieldDataVOMap
	 * @param projectId
	 * @param userPk
	 * @param userSettings
	 */
	@SuppressWarnings("unchecked")
	private void formValueForCustomFieldStep(Session session, String columnName, String columnValue,
			Map editableKeyMap, Map customFieldDataVOMap, Map deletedCustomFieldDataVOMap, Long projectId, Long userPk,
			UserSettings userSettings) throws Exception {
		LOGGER.debug(columnName + ">>" + columnValue);
		if (userPk == null) {
			throw new IllegalArgumentException("'userPk' must not be null.");
		}
		// Fetching the custom field data from the map
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap.get(columnName);
		if (customFieldDataVO != null) {
			/*
			 * If the custom field is deleted and holds a blank value, it is removed from
			 * the available set of custom fields. It is not put in the deleted list
			 * either, as it has no value to show.
			 */
			if (customFieldDataVO.isDeleted() && (columnValue == null || columnValue.trim().length() == 0)) {
				customFieldDataVOMap.remove(columnName);
				return;
			}
			if (columnValue != null && columnValue.trim().length() != 0) {
				if (customFieldDataVO.isDomainValComboType() || customFieldDataVO.isUserComboType()) {
					Object[] delObj = null;
					ArrayList allValues = new ArrayList();
					// boolean will represent wheather the domain value has been deleteed sprthe deleted flag value
					boolean isValDeleted = false;
					String idCsv = columnValue;
					// The stored value is a comma-separated id list, e.g. "12,15" becomes two
					// lookups whose display values are joined back as "A,B"; a non-numeric id
					// raises NumberFormatException, handled below.
					String[] idArray = idCsv.split(",");
					columnValue = "";
					DomainValues dv = null;

					try {
						// For checking it is select or muti-select of domain vlaues
						String userVal = null;
						// A domain combo without a category id falls into the user branch and its
						// ids are resolved as users.
						if (customFieldDataVO.isDomainValComboType() && customFieldDataVO.getDomainCategoryId() != null) {
							// Resolves each id to its domain value
							for (int i = 0; i < idArray.length; i++) {
								dv = DomainValuesFactory.findByPrimaryKey(session, new Long(idArray[i]));
								// If no values found for the given id then it will throw an exception
								if (dv == null) {
									throw new Exception("Domain Value not found>>" + idArray[i]);
								}
								columnValue += dv.getDomainValue();
								if (i != idArray.length - 1)
									columnValue += ",";
								if ("Y".equals(dv.getDeleteFlag())) {
									delObj = new Object[2];
									LOGGER.debug("Custom Deleted DomainId :" + dv.getId().toString());
									delObj[0] = dv.getId().toString();
									delObj[1] = dv.getDomainValue();
									allValues.add(delObj);
									isValDeleted = true;
								}
							}
						} else {
							LOGGER.debug("User Type Custom Field>>>");
							Object[] obj = null;
							for (int i = 0; i < idArray.length; i++) {
								// Looks up the user mapped to the project
								obj = AppUser2ProjectMapFactory.getUserForIdAndProject(session, new Long(idArray[i]),
										projectId);
								if (obj == null)
									throw new Exception("User not mapped to the project>>" + projectId);
								// The display form is name(login) built from columns 2 and 1 of
								// the lookup row, e.g. "Ann(ann1)"; column 3 is the delete flag
								// and column 0 the id.
								userVal = obj[2].toString() + "(" + obj[1].toString() + ")";
								columnValue += userVal;
								if (i != idArray.length - 1)
									columnValue += ",";
								// Checking whether the user has been deleted or not
								if ("Y".equals(obj[3].toString())) {
									// A String[] is assigned to an Object[] reference, so each
									// stored entry is a String[] here but an Object[] in the
									// domain branch.
									delObj = new String[2];
									delObj[0] = obj[0].toString();
									delObj[1] = userVal;
									allValues.add(delObj);
									isValDeleted = true;
								}
							}
						}
						/*
						 * allValues will contain the deleted values for the ids passed
						 */
						if (isValDeleted) {
							/*
							 * getValues() will contain all domain values of a particular domaincat id
							 */
							allValues.addAll(customFieldDataVO.getValues());
							customFieldDataVO.setValues(allValues);
						}
					} catch (NumberFormatException n) {
						LOGGER.debug("Data in Consistent Exception" + n.getMessage());
						/*
						 * If the element in the deleted list and not getting any domain value such as
						 * id or name then it will be considered as removed from the list
						 */
						if (customFieldDataVO.isDeleted()) {
							customFieldDataVOMap.remove(columnName);
							return;
						}
						// If any illegal argument exception has been occured
						idCsv = null;
						columnValue = null;
					} catch (Exception e) {
						LOGGER.printStackTrace(e);
						throw e;
					}
					// The raw id list is kept alongside the resolved text, which setDomainValue
					// receives below.
					customFieldDataVO.setDomainId(idCsv);
				}
				if (columnValue != null && !"".equals(columnValue.trim()) && "Date".equals(customFieldDataVO.getFieldType()) ) {
					columnValue = DateTimeUtilities.formatAsUserDate(userSettings, columnValue);
				}
				customFieldDataVO.setDomainValue(columnValue);
			}
			// A field stays in the live map only if it is linked to the current step and not
			// deleted; anything else moves to the deleted map when it holds a value, or is dropped
			// when blank.
			if (editableKeyMap != null && editableKeyMap.containsKey(columnName) && !customFieldDataVO.isDeleted()) {
				// to keep the data, as it is required
			} else {
				LOGGER.debug("loop>>");
				/*
				 * DeletedCustomMap contains custom field which are deleted permanently from the
				 * list Check for the non null value for the field as if the value is null then
				 * it will not be considert as to be displeyed , as it will removed from the list
				 */
				if (columnValue != null && columnValue.trim().length() != 0) {
					deletedCustomFieldDataVOMap.put(columnName, customFieldDataVO);
				}
				customFieldDataVOMap.remove(columnName);
			}
		}
	}

	/**
	 * Forms a Map of the custom fields of the entity type in the project, keyed by
	 * column name, holding the basic info and export column width of each field.
	 * 
	 * @param session
	 * @param entityTypeDomainValue
	 * @param projectId
	 * @return
	 * @throws StestException
	 * @throws Exception
	 */
	public Map handleExportCustomFieldMasterData(Session session, String entityTypeDomainValue, Long projectId)
			throws StestException, Exception {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleExportCustomFieldMasterData");
		Map customFieldDataVOMap = new LinkedHashMap();
		Collection data = CustomFieldInfoFactory.findByEntityAndProject(session, entityTypeDomainValue, projectId,
				null);
		if (data != null && !data.isEmpty()) {
			Iterator it = data.iterator();
			CustomFieldInfo customFieldInfo = null;
			CustomFieldDataVO customFieldDataVO = null;
			Collection values = null;
			// Declared outside the loop, so a field whose type matches none of the branches keeps
			// the width of the previous field, or 50 for the first.
			int width = 50;
			while (it.hasNext()) {
				customFieldInfo = (CustomFieldInfo) it.next();
				customFieldDataVO = new CustomFieldDataVO();
				customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
				// keyNo is lower-cased but the map key below keeps the original column name, which
				// must match the CustomFields getter suffix.
				customFieldDataVO.setKeyNo(customFieldInfo.getColumnName().toLowerCase());
				customFieldDataVO.setFieldName(customFieldInfo.getLabel());
				customFieldDataVO.setMandatory(customFieldInfo.getMandatory());
				customFieldDataVO.setValidatorPattern(customFieldInfo.getValidatorPattern());
				customFieldDataVO.setFieldType(customFieldInfo.getColumnType());
				if ("Date".equals(customFieldDataVO.getFieldType())) {
					width = ApplicationProperties.EXPORT_WIDTH_DATE;
				} else if ("Text".equals(customFieldDataVO.getFieldType())) {
					width = ApplicationProperties.EXPORT_WIDTH_TEXT;
				} else if ("LOV".equals(customFieldDataVO.getFieldType())) {
					width = ApplicationProperties.EXPORT_WIDTH_SELECT;
				} else if ("MultiSelect".equals(customFieldDataVO.getFieldType())) {
					width = ApplicationProperties.EXPORT_WIDTH_MULTISELECT;
				} else if ("UserSelect".equals(customFieldDataVO.getFieldType())) {
					width = ApplicationProperties.EXPORT_WIDTH_USERSELECT;
				} else if ("UserMultiSelect".equals(customFieldDataVO.getFieldType())) {
					width = ApplicationProperties.EXPORT_WIDTH_USERMULTISELECT;
				} else if ("TextArea".equals(customFieldDataVO.getFieldType())) {
					width = ApplicationProperties.EXPORT_WIDTH_TEXTAREA;
				}
				customFieldDataVO.setColWidth(width);

				boolean deleted = "Y".equals(customFieldInfo.getDeleteFlag());
				customFieldDataVO.setDeleted(deleted);
				if (("LOV".equals(customFieldInfo.getColumnType()) || ("MultiSelect".equals(customFieldInfo.getColumnType())))) {
					if (customFieldInfo.getColumnValues() != null) {
						customFieldDataVO.setDomainCategoryId(customFieldInfo.getColumnValues().getDomainCategoryId());
					}
					customFieldDataVO.setDomainValComboType(true);
				} else if ("UserSelect".equals(customFieldInfo.getColumnType())
						|| "UserMultiSelect".equals(customFieldInfo.getColumnType())) {
					customFieldDataVO.setUserComboType(true);
				}
				customFieldDataVOMap.put(customFieldInfo.getColumnName(), customFieldDataVO);
			}
			// End instrumentation is logged only when at least one field was found.
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleExportCustomFieldMasterData");
		}
		return customFieldDataVOMap;
	}

	@SuppressWarnings("unchecked")
	public Map<Long, EntityCustomFieldVO> handleExportCustomFieldInstances(Session session,
			EntityCustomFieldVO entityCustomFieldVO, HashSet<Long> entityIdSet, UserSettings userSettings) {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleExportCustomFieldInstances");
		LOGGER.debug("handleExportCustomFieldInstances starts");
		Map<Long, EntityCustomFieldVO> entityCustomFieldVOMap = new HashMap<Long, EntityCustomFieldVO>();
		try {
			LOGGER.debug("entityCustomFieldVO.getProjectId()" + entityCustomFieldVO.getProjectId());
			Long projectId = entityCustomFieldVO.getProjectId();
			LOGGER.debug("entityCustomFieldVO.getUserPk()" + entityCustomFieldVO.getUserPk());
			Long userPk = entityCustomFieldVO.getUserPk();
			String entityTypeDomainValue = entityCustomFieldVO.getEntityType();
			LOGGER.debug("entityTypeDomainValue" + entityTypeDomainValue);
			Long entityId = null;
			List customFieldsInstancesList = CustomFieldsFactory.findByEntityIdList(session, entityTypeDomainValue,
					entityIdSet);
			CustomFields customFieldsInstance = null;
			Object[] row = null;
			if (customFieldsInstancesList != null && !customFieldsInstancesList.isEmpty()) {
				for (int i = 0; i < customFieldsInstancesList.size(); i++) {
					row = (Object[]) customFieldsInstancesList.get(i);
					// Each row is [entityId, CustomFields]; unlike
					// getCustomFieldsByEntityTypeAndEntityIds, null cells here are not guarded.
					customFieldsInstance = (CustomFields) row[1];
					entityId = new Long(row[0].toString());
					EntityCustomFieldVO newCustomeFieldVO = new EntityCustomFieldVO();
					newCustomeFieldVO.setUserPk(userPk);
					newCustomeFieldVO.setEntityId(entityId);
					newCustomeFieldVO.setProjectId(projectId);
					// All entities share the same master VO map instance.
					newCustomeFieldVO.setCustomFieldDataVOMap(entityCustomFieldVO.getCustomFieldDataVOMap());
					newCustomeFieldVO.setValueMap(exportFormKeyMapForCustomField(session,
							entityCustomFieldVO.getCustomFieldDataVOMap(), entityTypeDomainValue, projectId,
							customFieldsInstance, userSettings));
					LOGGER.debug("entityId" + entityId);
					LOGGER.debug("newCustomeFieldVO.getValueMap" + newCustomeFieldVO.getValueMap());
					entityCustomFieldVOMap.put(entityId, newCustomeFieldVO);
				}
			}
			LOGGER.debug(
					"handleExportCustomFieldInstances entityCustomFieldVOMap size:" + entityCustomFieldVOMap.size());
		} catch (Throwable e) {
			LOGGER.error("Exception occured");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		LOGGER.endMethodInstrument(this.getClass().getName(), "handleExportCustomFieldInstances");
		return entityCustomFieldVOMap;
	}

	/**
	 * Uses a full-export Map and the db-values as the source & forms an export
	 * Map containing Key="Custom Field key" and Value="Custom Field value"
	 * 
	 * @param session
	 * @param masterVOMap
	 * @param entityTypeDomainValue
	 * @param projectId
	 * @param customFieldsInstance
	 * @param userSettings
	 * @return
	 * @throws StestException
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public Map exportFormKeyMapForCustomField(Session session, Map masterVOMap, String entityTypeDomainValue,
			Long projectId, CustomFields customFieldsInstance, UserSettings userSettings) throws StestException, Exception {
		// Entities with no CustomFields instance get an empty map rather than null.
		Map dataMap = new HashMap();
		if (customFieldsInstance != null) {
			Class custFieldClass = Class.forName("com.tcs.stest.base.entity.CustomFields");
			String key = null;
			String methodToInvoke = null;
			Method meth = null;
			Iterator it = null;
			String value = null;
			it = masterVOMap.keySet().iterator();
			while (it.hasNext()) {
				key = (String) it.next();
				methodToInvoke = "get" + key;
				meth = custFieldClass.getMethod(methodToInvoke);
				value = (String) (meth.invoke(customFieldsInstance));
				exportFormValueForCustomField(session, key, value, masterVOMap, dataMap, userSettings);
			}
		}
		return dataMap;
	}

	/**
	 * Generates the Custom field info for a particular key
	 * 
	 * @param session
	 *            - A Valid Hibernate session to obtain a connection to the Database.
	 * @param columnName
	 *            - Key no of the custom field for which the info is to be
	 *            generated.
	 * @param columnValue
	 *            - The stored value of the custom field.
	 * @param masterVOMap
	 *            - The basic info for the custom field.
	 * @param dataMap
	 *            - The map which will be used to display the custom field in the
	 *            export.
	 * @param userSettings
	 *            - The language local param for the user
	 */

	private void exportFormValueForCustomField(Session session, String columnName, String columnValue, Map masterVOMap,
			Map dataMap, UserSettings userSettings) throws Exception {
		CustomFieldDataVO customFieldMasterVO = (CustomFieldDataVO) masterVOMap.get(columnName);
		// Blank but non-null values fall to the else branch and are left out of dataMap; only a
		// null value is put as "".
		if (customFieldMasterVO != null && (columnValue != null && columnValue.trim().length() != 0)) {

			if (columnValue != null && columnValue.trim().length() != 0) {
				if (customFieldMasterVO.isDomainValComboType() || customFieldMasterVO.isUserComboType()) {
					try {
						if (customFieldMasterVO.isDomainValComboType()) {
							columnValue = getValueForIdArray(session, columnValue);
						} else {
							columnValue = getValueForAppUserIdArray(session, columnValue);
						}
					} catch (NumberFormatException n) {
						LOGGER.debug("Exception" + n.getMessage());
						// Unparseable ids export as a null value under the key, not as an empty
						// string.
						columnValue = null;
					}
				} else if ("Date".equals(customFieldMasterVO.getFieldType())) {
					columnValue = DateTimeUtilities.formatAsUserDate(userSettings, columnValue);
				}
			}
			dataMap.put(columnName, columnValue);
		} else {
			if (columnValue == null) {
				columnValue = "";
				dataMap.put(columnName, columnValue);
			}
		}
	}
	
	/**
	 * Saves the formula script of the grid on its custom field info.
	 * 
	 * @param session
	 * @param gridVO
	 * @return
	 * @throws StestException
	 */
	@Override
	protected StatusVO handleSaveFormulaCustomField(Session session, CustomGridVO gridVO) throws StestException {
		StatusVO statusVO = new StatusVO();
		try {
			LOGGER.debug("Inside handleSaveFormulaCustomField");			
			// An unknown grid id is expected to make the lookup return null; the update then fails
			// and is rethrown as StestSystemException.
			CustomFieldInfo customFieldInfo=com.tcs.stest.base.entity.CustomFieldInfoFactory
					.findByPrimaryKey(session, gridVO.getId());
			customFieldInfo.setFormulaScript(gridVO.getFormulaScript());
			session.update(customFieldInfo);
			LOGGER.debug("Inside handleSaveFormulaCustomField");
			statusVO.setSuccessful(true);
			statusVO.setMessage("CustomFieldInfo Updated successfully");
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleSaveFormulaCustomField");
		}
		return statusVO;
	}

}
