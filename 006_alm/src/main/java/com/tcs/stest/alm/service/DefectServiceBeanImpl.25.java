package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.CustomFieldInfoFactory;
import com.tcs.stest.alm.entity.CustomFields;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.CustomFieldCategoryDataVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoCategory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends com.tcs.stest.alm.service.DefectServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());
	
	

	Map formKeyMapForCustomFieldExcludeSubtype(Session session,
			Map customFieldDataVOMap, String entityTypeDomainValue,
			Long projectId,
			CustomFields customFieldsInstance, boolean isDeletedKey,
			Long userPk,boolean onlyBasicDetails,boolean excludeDependency,UserSettings userSettings) throws StestException,
			Exception {
		LOGGER.debug(">>isDeletedKey>> " + isDeletedKey);
		String deleteFlag = isDeletedKey ? "Y" : "N";
		LOGGER.debug(">>formKeyMapForCustomField>>START " + deleteFlag);
		if (customFieldDataVOMap == null) {
			customFieldDataVOMap = new LinkedHashMap();
			Collection data = CustomFieldInfoFactory
					.findByEntityAndProject(session, entityTypeDomainValue,
							projectId, deleteFlag, true);
			if (data == null || data.isEmpty()) {
				return customFieldDataVOMap;
			}
			LOGGER.debug("data.size: "+data.size());
			customFieldDataVOMap = formCustomFieldDataVO(session, projectId,
					data,onlyBasicDetails);
		}
		String columnValue = null;
		String key = null;
		CustomFieldDataVO customFieldDataVO = null;
		if (customFieldsInstance != null) {
			Class customFieldsClass = Class
					.forName("com.tcs.stest.alm.entity.CustomFields");
			String methodToInvoke = null;
			Method meth = null;
			LOGGER.debug("Custom Keys>>" + customFieldDataVOMap.keySet());
			// Each key is a column name, and reflection calls CustomFields.get<key>() with no
			// arguments. A key that has no matching getter throws NoSuchMethodException out of
			// this method, and every getter has to return a String or the cast fails.
			for (Object obj : customFieldDataVOMap.keySet().toArray()) {
				key = (String) obj;
				methodToInvoke = "get" + key;
				meth = customFieldsClass.getMethod(methodToInvoke, new Class[] {});
				columnValue = (String) meth.invoke(customFieldsInstance,
						new Object[] {});
				formValueForCustomField(session, key, columnValue,
						customFieldDataVOMap, isDeletedKey, projectId, userPk,userSettings);
			}

		}else{
			// With no instance to read and deleted fields requested, the loaded map is dropped and
			// an empty, unordered map is used from here on.
			if(isDeletedKey){
				customFieldDataVOMap = new HashMap();
			}
		}
		
		if(!excludeDependency){
			ArrayList values = new ArrayList();
			Object[] array = customFieldDataVOMap.keySet().toArray();
			// kept across iterations, as are the values
			List domainParentList = null;
			LOGGER.debug("array.length" + array.length);
			for (Object obj : array) {
				key = (String) obj;
				CustomFieldDataVO customField = (CustomFieldDataVO) customFieldDataVOMap
						.get(key);
				LOGGER.debug("customField "+customField);
				// A parent VO is always attached by formCustomFieldDataVO, but its db id is null
				// when the field has no parent. Only fields with a real parent go on to filter
				// their values.
				if(customField.getParentCustomFieldDataVO() != null && customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() != null){
					LOGGER.debug("customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() "+customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId());
					CustomFieldDataVO cust =  (CustomFieldDataVO) customFieldDataVOMap
					.get(customField.getParentCustomFieldDataVO().getKeyNo());
					// The parent's selected ids (domainId) take priority, and its defaultValue is
					// used only when nothing is selected. Both are comma-separated ids, so
					// "12,,15" gives [12, 15], and a token that is not a number throws
					// NumberFormatException.
					if (cust != null && cust.getDomainId() != null && !cust.getDomainId().isEmpty() ) {
						LOGGER.debug("cust "+cust);
						// The parent flag is set only when the parent has a selected value, never
						// when it falls back to its default.
						customField.setParentFlag(true);
						domainParentList = 	new ArrayList();
						LOGGER.debug("cust.getDomainId() "+cust.getDomainId());
						String[] domainParentArray = cust.getDomainId().split(",");  
						int domainParentArrayLength=domainParentArray.length;
						for(int j = 0 ; j < domainParentArrayLength; j++){
							if(!domainParentArray[j].isEmpty() && domainParentArray[j] != null){
								Long parentObject = new Long(domainParentArray[j]); 
								LOGGER.debug("parentArray[j] "+domainParentArray[j]);
								domainParentList.add(parentObject);
							}
						}
						
					}else if (cust != null && cust.getDefaultValue() != null && !cust.getDefaultValue().isEmpty() ) {
						domainParentList = 	new ArrayList();
						LOGGER.debug("cust.getDefaultValue() "+cust.getDefaultValue());
						String[] domainParentArray = cust.getDefaultValue().split(",");  
						int domainParentArrayLength=domainParentArray.length;
						for(int j = 0 ; j < domainParentArrayLength; j++){
							if(!domainParentArray[j].isEmpty() && domainParentArray[j] != null){
								Long parentObject = new Long(domainParentArray[j]); 
								LOGGER.debug("parentArray[j] "+domainParentArray[j]);
								domainParentList.add(parentObject);
							}
						}
						
					}
					// domainParentList and values are not reset for each field. A child whose
					// parent has neither a selection nor a default therefore gets the list built
					// for the previous child, or the empty list if no earlier child had one.
					if(domainParentList != null && domainParentList.size() != 0){
						LOGGER.debug("Before retrieving values");
						values = handleGetDomainValuesAsVOBasedOnParent(session,customField.getDomainCategoryId(), projectId,domainParentList);
						values = (ArrayList) convertMasterDataToArray(values);
						LOGGER.debug("newvalues  "+values);
					}
					LOGGER.debug("newvalues  "+values);
					customField.setValues(values);
				}
				// The key read here is getColumnName(), the same key formCustomFieldDataVO used,
				// so existing entries are overwritten in place and the map's order stays the same.
				customFieldDataVOMap.put(customField.getColumnName(), customField);
			}
	
		}

		LOGGER
				.debug(">>formKeyMapForCustomField>>END>>SIZE"
						+ customFieldDataVOMap.size());
		return customFieldDataVOMap;
	}

	/**
	 * This loads the field definitions for a test step with full details, filtered by delete flag.
	 * It returns an empty LinkedHashMap when nothing is configured.
	 */
	Map getCustomFieldConfigVOMapForTestStep(Session session,
			String entityTypeDomainValue, Long projectId,
			 boolean isDeletedKey)
			throws StestException, Exception {
		String deleteFlag = isDeletedKey ? "Y" : "N";
		Map customFieldDataVOMap = new LinkedHashMap();
		Collection data = CustomFieldInfoFactory
				.findByEntityAndProject(session, entityTypeDomainValue,
						projectId, deleteFlag);
		if (data != null && !data.isEmpty()) {
			customFieldDataVOMap = formCustomFieldDataVO(session, projectId,
					data,false);
			
		}
		LOGGER
				.debug(">>formKeyMapForCustomField>>END>>SIZE"
						+ customFieldDataVOMap.size());
		return customFieldDataVOMap;
	}

	/**
	 * The result is a two-element list. Index 0 is the active field map and index 1 is the
	 * deleted-field map that formValueForCustomFieldStep fills. Callers rely on this order.
	 */
	List formKeyMapForStep(Session session,
			String entityTypeDomainValue, Long projectId,
			CustomFields customFieldsInstance, String stepName,
			boolean firstStep, Long userPk,UserSettings userSettings) throws StestException,
			Exception {
		Class customFieldsClass = Class
				.forName("com.tcs.stest.alm.entity.CustomFields");
		String methodToInvoke = null;
		Method meth = null;
		List list = new ArrayList();
		Map deletedCustomFieldDataVOMap = new LinkedHashMap();
		Iterator iter = null;
		String obj = null;
		Collection data = null;
		CustomFieldDataVO customFieldDataVO = null;
		// A null delete flag here loads the fields whatever their delete flag, so deleted fields
		// reach the step logic.
		data = CustomFieldInfoFactory
				.findByEntityAndProject(session, entityTypeDomainValue,
						projectId, null);
		Map customFieldDataVOMap = formCustomFieldDataVO(session, projectId,
				data,false);
		Map editableKeyMap = null;
		// editableKeyMap is only a set of the column names linked to the step, and its values are
		// unused placeholders. It stays null when there is no step name and this is not the first
		// step, or when no fields are linked.
		if (stepName != null || firstStep) {
			data = CustomFieldInfoFactory
					.findCustomFieldsLinkedToStep(session,
							entityTypeDomainValue, projectId, stepName,
							firstStep);
			if (data != null && !data.isEmpty()) {
				iter = data.iterator();
				editableKeyMap = new LinkedHashMap();
				while (iter.hasNext()) {
					obj = (String) iter.next();
					editableKeyMap.put(obj, new String());
				}
				LOGGER.debug(">>editableKeyMap>>>>SIZE"
						+ editableKeyMap.size());
			}
		}
		LOGGER.debug(">>customFieldDataVOMap>>SIZE"
				+ customFieldDataVOMap.size());
		String columnValue = null;
		Object[] array = null;
		String key = null;
		Iterator it = null;
		Set keys = null;
		if (customFieldsInstance != null) {
			LOGGER.debug("Custom Keys>>" + customFieldDataVOMap.keySet());
			array = customFieldDataVOMap.keySet().toArray();
			for (int i = 0; i < array.length; i++) {

				key = (String) array[i];
				methodToInvoke = "get" + key;
				meth = customFieldsClass.getMethod(methodToInvoke, new Class[] {});
				columnValue = (String) meth.invoke(customFieldsInstance,
						new Object[] {});
				formValueForCustomFieldStep(session, key, columnValue, editableKeyMap,
						customFieldDataVOMap, deletedCustomFieldDataVOMap,
						projectId, userPk,userSettings);
			}

		}else{
			// With no instance and no linked fields, nothing is editable, so every field is
			// dropped.
			if( editableKeyMap == null) {
				customFieldDataVOMap.clear();
			} else {// keep only fields that are editable in this step and not deleted
				 array = customFieldDataVOMap
						.keySet().toArray();
					// The loop runs over a snapshot of the keys so that entries can be removed
					// from the map during iteration without a ConcurrentModificationException.
					for (int i = 0; i < array.length; i++) {
					       key = (String) array[i];
					       LOGGER.debug("check >>" + key);
					       customFieldDataVO = (CustomFieldDataVO)customFieldDataVOMap.get(key);
						if(customFieldDataVO != null && (customFieldDataVO.isDeleted() || !editableKeyMap.containsKey(key))){
							LOGGER.debug("Remove >>" + key);
						       customFieldDataVOMap.remove(key);
						}
					}

			}
		}
		list.add(customFieldDataVOMap);
		list.add(deletedCustomFieldDataVOMap);
		LOGGER.debug(">>customFieldDataVOMap>>SIZE"
				+ customFieldDataVOMap.size());
		LOGGER.debug("Custom Keys>>" + customFieldDataVOMap.keySet());
		LOGGER.debug(">>deletedCustomFieldDataVOMap>>SIZE"
				+ deletedCustomFieldDataVOMap.size());
		LOGGER.debug("Delete Custom Keys>>"
				+ deletedCustomFieldDataVOMap.keySet());
		return list;
	}

	/**
	 * This builds one CustomFieldDataVO per CustomFieldInfo, keyed by its column name in iteration
	 * order. A later row with the same column name replaces the earlier one. When onlyBasicDetails
	 * is true, category data, domain values and user lists are skipped, and so is the check for
	 * missing master data.
	 */
	protected Map formCustomFieldDataVO(Session session, Long projectId,
			Collection data,boolean onlyBasicDetails) throws StestException, Exception {
		Map customFieldDataVOMap = new LinkedHashMap();
		Iterator it = data.iterator();
		CustomFieldInfo customFieldInfo = null;
		CustomFieldDataVO customFieldDataVO = null;
		ArrayList values = null;
		ArrayList userList = null;
		boolean deletedKey = false;
		CustomFieldInfoCategory customFieldInfoCategory=null;
		CustomFieldCategoryDataVO customFieldCategoryDataVO=null;
		while (it.hasNext()) {
			LOGGER.debug("in formCustomFieldDataVO iterator");
			customFieldInfo = (CustomFieldInfo) it.next();
			customFieldDataVO = new CustomFieldDataVO();
			customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
			// keyNo is the lower-cased column name. For a parent, keyNo keeps the column name's
			// original case, and formKeyMapForCustomFieldExcludeSubtype looks the parent up in the
			// map by that keyNo.
			customFieldDataVO.setKeyNo(customFieldInfo.getColumnName()
					.toLowerCase());
			LOGGER.debug("customFieldInfo.getLabel(): "+customFieldInfo.getLabel());
			customFieldDataVO.setColumnName(customFieldInfo.getColumnName());
			customFieldDataVO.setFieldName(customFieldInfo.getLabel());
			customFieldDataVO.setMandatory(customFieldInfo.getMandatory());
			customFieldDataVO.setValidatorPattern(customFieldInfo.getValidatorPattern());
			customFieldDataVO.setFieldType(customFieldInfo.getColumnType());
			// An empty parent or child VO is attached even when none exists, so callers must test
			// its db id instead of testing for null.
			CustomFieldDataVO parentCustomFieldDataVO =  new CustomFieldDataVO();
			
			if(customFieldInfo.getParentCustomFieldInfo() != null){
				parentCustomFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getParentCustomFieldInfo().getId());
				LOGGER.debug("after getParentCustomFieldInfo"+parentCustomFieldDataVO.getCustomFieldInfoDbId());
				parentCustomFieldDataVO.setFieldName(customFieldInfo.getParentCustomFieldInfo().getLabel());
				LOGGER.debug("after getParentCustomFieldInfo"+parentCustomFieldDataVO.getFieldName());
				parentCustomFieldDataVO.setKeyNo(customFieldInfo.getParentCustomFieldInfo().getColumnName());
				LOGGER.debug("after getParentCustomFieldInfo2"+parentCustomFieldDataVO.getKeyNo());
				parentCustomFieldDataVO.setFieldType(customFieldInfo.getParentCustomFieldInfo().getColumnType());
				LOGGER.debug("after getParentCustomFieldInfo"+parentCustomFieldDataVO.getFieldType());
			}
			customFieldDataVO.setParentCustomFieldDataVO(parentCustomFieldDataVO);	
			
			
			CustomFieldDataVO childCustomFieldDataVO =  new CustomFieldDataVO();
			if(customFieldInfo.getChildCustomFieldInfo() != null){
				childCustomFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getChildCustomFieldInfo().getId());
				LOGGER.debug(" childCustomFieldDataVO.getCustomFieldInfoDbId()"+ childCustomFieldDataVO.getCustomFieldInfoDbId());
				childCustomFieldDataVO.setFieldName(customFieldInfo.getChildCustomFieldInfo().getLabel());
				LOGGER.debug("childCustomFieldDataVO.getFieldName()"+childCustomFieldDataVO.getFieldName());
				childCustomFieldDataVO.setKeyNo(customFieldInfo.getChildCustomFieldInfo().getColumnName());
				LOGGER.debug("childCustomFieldDataVO.getKeyNo())"+childCustomFieldDataVO.getKeyNo());
			}
			customFieldDataVO.setChildCustomFieldDataVO(childCustomFieldDataVO);	
						
			
				deletedKey = false;
				if(!onlyBasicDetails){
					customFieldCategoryDataVO =  new CustomFieldCategoryDataVO();
					if(customFieldInfo.getCustomFieldInfoCategory() != null){
					customFieldInfoCategory = customFieldInfo.getCustomFieldInfoCategory();
					customFieldCategoryDataVO.setCustomFieldCategoryInfoDbId(customFieldInfoCategory.getId());
		
					customFieldCategoryDataVO.setLabel(customFieldInfoCategory.getLabel());
					customFieldCategoryDataVO.setDisplayOrder(customFieldInfoCategory.getDisplayOrder());
					customFieldCategoryDataVO.setDeleteFlag(customFieldInfoCategory.getDeleteFlag());				
					customFieldCategoryDataVO.setTextAreaFlag(customFieldInfoCategory.getTextAreaFlag());
					DomainValues subEntityType=customFieldInfoCategory.getSubEntityType();				
					if(subEntityType!=null){
						DomainValueVO subEntityTypeVO=convertDomainValuesEntityToVO(subEntityType);						
						customFieldCategoryDataVO.setSubEntityType(subEntityTypeVO);
					}
				}
				customFieldDataVO.setCustomFieldCategoryDataVO(customFieldCategoryDataVO);	
				}
				DomainValues entityType = customFieldInfo.getEntityType();
				if ("Y"
						.equalsIgnoreCase(customFieldInfo.getDeleteFlag())) {
					deletedKey = true;
				}
				customFieldDataVO.setDeleted(deletedKey);
				if ("LOV".equals(customFieldInfo.getColumnType()) || "MultiSelect".equals(customFieldInfo.getColumnType())) {
					
					if(!onlyBasicDetails){
						if (customFieldInfo.getColumnValues() != null) {
							customFieldDataVO.setDomainCategoryId(customFieldInfo.getColumnValues().getDomainCategoryId());
							LOGGER.debug("customFieldInfo.getColumnValues().getDomainCategoryId()->"+customFieldInfo.getColumnValues().getDomainCategoryId());
							values = handleGetDomainValuesAsVOBasedOnCategory(session,
									customFieldInfo.getColumnValues().getDomainCategoryId(), projectId);
							values = (ArrayList) convertMasterDataToArray(values);
							customFieldDataVO.setValues(values);
							// Each converted row is an Object[] whose element [2] marks the
							// default with "Y" and whose element [0] becomes the default value. If
							// several rows are marked, the last one wins.
							for(int i=0;i<values.size();i++){
								if(((Object[])values.get(i))[2].toString().equals("Y")){
									customFieldDataVO.setDefaultValue(((Object[])values.get(i))[0].toString());
								}
							}
						}
						// A live LOV or MultiSelect field with no domain values stops the whole
						// build with an entity-specific error. Deleted fields are exempt from this
						// check. An entity type that matches none of the branches falls through
						// silently.
						if (!deletedKey
								
								&& (customFieldDataVO.getValues() == null || customFieldDataVO
										.getValues().isEmpty())) {
							LOGGER.debug("Please configure master data for cutom field "+customFieldInfo.getLabel());
							if (entityType.getDomainValue().indexOf("REQ-ENTITY-TYPE-") != -1) {
								// The requirement type id is whatever follows the
								// "REQ-ENTITY-TYPE-" prefix. For example, "REQ-ENTITY-TYPE-42"
								// gives 42. Because indexOf is used, the prefix is assumed to
								// start the value.
								Long reqTypeId = Long.valueOf(entityType.getDomainValue().substring("REQ-ENTITY-TYPE-".length()));
								RequirementType reqTypeEntity = RequirementTypeFactory.findByPrimaryKey(session, reqTypeId);
								String errorMessage = String.format(ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_REQ, reqTypeEntity.getDisplayName());
								throw new StestException(errorMessage);
							} else if ("TestCase".equalsIgnoreCase(entityType
									.getDomainValue())) {
								throw new StestException(
										ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_TEST);
							} else if ("Defect".equalsIgnoreCase(entityType
									.getDomainValue())) {
								throw new StestException(
										ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_DEFECT);
							} else if ("Wiki".equalsIgnoreCase(entityType
									.getDomainValue())) {
								throw new StestException(
										ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_DOCUMENT);
							} else if ("Workspace".equalsIgnoreCase(entityType
									.getDomainValue())) {
								throw new StestException(
										ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_WORKSPACE);
							}
						}
					}
					
					// Combo flags are set even in basic mode, so the UI knows the field type
					// without needing its values loaded.
					customFieldDataVO.setDomainValComboType(true);
				} else if ("UserSelect".equals(customFieldInfo.getColumnType()) || "UserMultiSelect".equals(customFieldInfo.getColumnType())) {
					if(!onlyBasicDetails){
						userList = getUsersForCustomFieldUserField(session,
								projectId);
						customFieldDataVO.setValues(userList);
					}
					customFieldDataVO.setUserComboType(true);
				}
				 
				customFieldDataVOMap.put(customFieldInfo.getColumnName(),
						customFieldDataVO);
		}
		LOGGER.debug("custom field data vo map in form custom field data vo "+customFieldDataVOMap);
		return customFieldDataVOMap;
	}
}
