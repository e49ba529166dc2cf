package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.CustomGridVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Custom Field Services used for custom field values, domain values and
 * custom field definitions.
 * 
 */
public interface CustomFieldService extends EJBObject {

	/**
	 * Save Custom Field values for an Entity
	 * 
	 * @param tenantVO
	 * @param fieldVO
	 * @param userSetting
	 * @param customFields
	 * @return Custom Field Data
	 * @throws RemoteException
	 */
	CustomFields SaveCustomFieldForEntity(TenantVO tenantVO,
			EntityCustomFieldVO fieldVO, UserSettings userSetting,
			CustomFields customFields) throws RemoteException;

	/**
	 * Get the domain values as VOs based on the category.
	 * 
	 * @param tenantVO
	 * @param domain
	 * @param domainId
	 * @throws RemoteException
	 */
	List GetDomainValuesAsVOBasedOnCategory(TenantVO tenantVO, String domain,
			Long domainId) throws RemoteException;

	/**
	 * Convert the domain values entity to domain vo.
	 * 
	 * @param tenantVO
	 * @param domainValues
	 * @throws RemoteException
	 */
	DomainValueVO convertDomainValuesEntityToVO(TenantVO tenantVO,
			DomainValues domainValues) throws RemoteException;

	/**
	 * converting master data from collection to array list.
	 * 
	 * @param tenantVO
	 * @param field
	 * @return list
	 * @throws RemoteException
	 */

	ArrayList convertMasterDataToArray(TenantVO tenantVO, Collection field)
			throws RemoteException;

	/**
	 * converts the domain values entity to vos for entity.
	 * 
	 * @param tenantVO
	 * @param domainValues
	 * @throws RemoteException
	 */
	List convertToDomainValueVOsForDomainEntity(TenantVO tenantVO,
			Collection domainValues) throws RemoteException;

	/**
	 * Get Domain values based on parent id.
	 * 
	 * @param tenantVO
	 * @param domain
	 * @param parentId
	 * @param instances
	 * @throws RemoteException
	 */
	List GetDomainValuesAsVOBasedOnParent(TenantVO tenantVO, String domain,
			Long parentId, Collection instances) throws RemoteException;

	/**
	 * This is to format the field value based on the field types.
	 * 
	 * @param tenantVO
	 * @param fieldVO
	 * @param entityCustomFieldVO
	 * @param transientMap
	 * @param isTimeZone
	 * @param customFieldTypeLID
	 * @param timeZoneID
	 * @param userSetting
	 * @throws RemoteException
	 */
	void formValueForCustomField(TenantVO tenantVO, String fieldVO,
			String entityCustomFieldVO, Map transientMap, boolean isTimeZone,
			Long customFieldTypeLID, Long timeZoneID, UserSettings userSetting)
			throws RemoteException;

	/**
	 * Get Users for the custom field categoryLID User
	 * 
	 * @param tenantVO
	 * @param customFieldTypeLID
	 * @throws RemoteException
	 */
	List getUsersForCustomFieldUserField(TenantVO tenantVO,
			Long customFieldTypeLID) throws RemoteException;

	/**
	 * This is a Common Method which will be used to insert all the custom field
	 * map for the ListOfValues section in the grid
	 * 
	 * @param tenantVO
	 * @param customFieldData
	 * @param fieldBO
	 * @param userSetting
	 * @throws RemoteException
	 */
	Map GetCustomFieldsMapForGrid(TenantVO tenantVO, Map customFieldData,
			CustomFields fieldBO, UserSettings userSetting)
			throws RemoteException;

	/**
	 * This is a common method which will form the custom field VO which will be
	 * sent to the grid.
	 * 
	 * @param tenantVO
	 * @param customFieldDataId
	 * @param customFieldValue
	 * @param isDuration
	 * @throws RemoteException
	 */
	Map formCustomFieldDataVO(TenantVO tenantVO, Long customFieldDataId,
			Collection customFieldValue, boolean isDuration)
			throws RemoteException;

	/**
	 * This Method is used to form key map for the custom field which will be
	 * sent it to the grid for params set.
	 * 
	 * @param tenantVO
	 * @param customFieldMap
	 * @param customFieldName
	 * @param customFieldId
	 * @param fieldBO
	 * @param isSysComponent
	 * @param domainId
	 * @param isTimeZone
	 * @param isDateTime
	 * @param userSetting
	 * @param grid
	 * @throws RemoteException
	 */
	Map formKeyMapForCustomField(TenantVO tenantVO, Map customFieldMap,
			String customFieldName, Long customFieldId, CustomFields fieldBO,
			boolean isSysComponent, Long domainId, boolean isTimeZone,
			boolean isDateTime, UserSettings userSetting, String[] grid)
			throws RemoteException;

	/**
	 * This Method is used to form key map for the custom field which will be
	 * sent it to the grid for params set.
	 * 
	 * @param tenantVO
	 * @param customFieldMap
	 * @param customFieldName
	 * @param customFieldId
	 * @param fieldBO
	 * @param isSysComponent
	 * @param domainId
	 * @param isTimeZone
	 * @param isDateTime
	 * @param userSetting
	 * @param grid
	 * @param userIdKey
	 * @param userIsString
	 * @throws RemoteException
	 */
	Map formKeyMapForCustomField(TenantVO tenantVO, Map customFieldMap,
			String customFieldName, Long customFieldId, CustomFields fieldBO,
			boolean isSysComponent, Long domainId, boolean isTimeZone,
			boolean isDateTime, UserSettings userSetting, String[] grid,
			String userIdKey, boolean userIsString) throws RemoteException;

	/**
	 * This Method is used to form key map for the custom field which will be
	 * sent it to the grid for params set.
	 * 
	 * @param tenantVO
	 * @param customFieldMap
	 * @param customFieldName
	 * @param customFieldId
	 * @param fieldBO
	 * @param isSysComponent
	 * @param domainId
	 * @param isTimeZone
	 * @param isDateTime
	 * @param userSetting
	 * @throws RemoteException
	 */
	Map formKeyMapForCustomFieldExcludeSubtype(TenantVO tenantVO,
			Map customFieldMap, String customFieldName, Long customFieldId,
			CustomFields fieldBO, boolean isSysComponent, Long domainId,
			boolean isTimeZone, boolean isDateTime, UserSettings userSetting)
			throws RemoteException;

	/**
	 * Populate Custom Field Data for a requested Entity
	 * 
	 * @param tenantVO
	 * @param customFieldData
	 * @param userSetting
	 * @throws RemoteException
	 */
	EntityCustomFieldVO PopulateCustomFieldForEntity(TenantVO tenantVO,
			EntityCustomFieldVO customFieldData, UserSettings userSetting)
			throws RemoteException;

	/**
	 * Populate the Custom Fields for the Grid for the corresponding client
	 * column index.
	 * 
	 * @param tenantVO
	 * @param customFieldData
	 * @param objects
	 * @param clientindex
	 * @param userSetting
	 * @throws RemoteException
	 */
	Map GetCustomFieldsMapForGrid(TenantVO tenantVO, Map customFieldData,
			Object[] objects, int clientindex, UserSettings userSetting)
			throws RemoteException;

	/**
	 * Format the value based on field type
	 * 
	 * @param tenantVO
	 * @param customFieldTypeBO
	 * @param customFieldValue
	 * @param customFieldMap
	 * @param timeZoneMap
	 * @throws RemoteException
	 */
	void GetCustomFieldsValueForGrid(TenantVO tenantVO,
			String customFieldTypeBO, String customFieldValue,
			Map customFieldMap, Map timeZoneMap) throws RemoteException;

	/**
	 * Check for custom Field configuration. return boolean
	 * 
	 * @param tenantVO
	 * @param fieldTypeBO
	 * @param property
	 * @throws RemoteException
	 */
	boolean GetCustomFieldConf(TenantVO tenantVO, String fieldTypeBO,
			Long property) throws RemoteException;

	/**
	 * This method populates the Custom Field Definition (Custom Fields tab &
	 * Domain Values tab for custom field selected from the Custom Fields grid.
	 * 
	 * @param tenant
	 * @param gridData
	 * @throws RemoteException
	 */
	com.tcs.stest.base.vo.CustomGridVO populateCustomFieldDefnDetails(
			TenantVO tenant, com.tcs.stest.base.vo.CustomGridVO gridData)
			throws RemoteException;

	/**
	 * This method populates the Custom Field category Definition.
	 * 
	 * @param tenant
	 * @param gridData
	 * @throws RemoteException
	 */
	com.tcs.stest.base.vo.CustomGridVO populateCustomFieldCategoryDefnDetails(
			TenantVO tenant, com.tcs.stest.base.vo.CustomGridVO gridData)
			throws RemoteException;

	/**
	 * This service saves the Custom Field Def data obtained from the grid.
	 * 
	 * @param tenant
	 * @param customFieldDefBaseVO
	 * @throws StestException
	 * @throws RemoteException
	 */
	StatusVO saveCustomFieldDefnDetails(TenantVO tenant,
			CustomGridVO customFieldDefBaseVO) throws RemoteException,
			StestException;

	/**
	 * This service saves the Custom Field Def category data obtained from the
	 * grid.
	 * 
	 * @param tenant
	 * @param customFieldDefBaseVO
	 * @throws RemoteException
	 */
	StatusVO saveCustomFieldCategoryDefnDetails(TenantVO tenant,
			CustomGridVO customFieldDefBaseVO) throws RemoteException;

	/**
	 * This method saves the formula custom fields.
	 * 
	 * @param tenant
	 * @param customFieldDefBaseVO
	 * @throws RemoteException
	 * @throws StestException
	 */
	StatusVO saveFormulaCustomField(TenantVO tenant,
			CustomGridVO customFieldDefBaseVO) throws RemoteException,
			StestException;

	/**
	 * This method validates the formula for the formula custom fields.
	 * 
	 * @param tenant
	 * @param formulaString
	 * @param formulaEntityType
	 * @throws RemoteException
	 * @throws StestException
	 */
	StatusVO getFormulaFieldsValidation(TenantVO tenant, String formulaString,
			Long formulaEntityType) throws RemoteException, StestException;

}
