package com.tcs.stest.base.service;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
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

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class CustomFieldServiceBeanImpl extends CustomFieldServiceBean
  implements SessionBean
{
  private static final StestLogger LOGGER = StestLogger.getLogger(CustomFieldServiceBeanImpl.class.getName());

  @Override
  public Map handleFormKeyMapForCustomField(Session session, Map customFieldDataVOMap, String entityTypeDomainValue, Long projectId, CustomFields customFieldsInstance, boolean isDeletedKey, Long userPk, boolean onlyBasicDetails, boolean excludeDependency, UserSettings userSettings, String[] visibleCols)
    throws StestException, Exception
  {
    LOGGER.debug(">>isDeletedKey>> " + isDeletedKey);
    // The "Y"/"N" flag selects either deleted or active custom field definitions in the lookups
    // below.
    String deleteFlag = isDeletedKey ? "Y" : "N";
    
    LOGGER.debug(">>formKeyMapForCustomField>>START " + deleteFlag);

    // A null map means the definitions must be loaded; a map passed in is filled with values as
    // is.
    if (customFieldDataVOMap == null)
    {
      LOGGER.debug(">>customFieldDataVOMap >>> " + customFieldDataVOMap);

      Collection data = null;

      // LinkedHashMap keeps the order in which the definitions are returned.
      customFieldDataVOMap = new LinkedHashMap();
      
      if (visibleCols == null){
    	  data = CustomFieldInfoFactory.findByEntityAndProject(session, entityTypeDomainValue, projectId, deleteFlag);
      }else{
    	  data = CustomFieldInfoFactory.findByVisibleColumns(session, entityTypeDomainValue, projectId, deleteFlag,visibleCols);
      }

      // With no definitions the empty map is returned at once, skipping value filling and
      // dependency resolution.
      if ((data == null) || (data.isEmpty())) {
        return customFieldDataVOMap;
      }

      LOGGER.debug("data.size: " + data.size());

      customFieldDataVOMap = handleFormCustomFieldDataVO(session, projectId, data, onlyBasicDetails);
    }

    String columnValue = null;

    String key = null;

    CustomFieldDataVO customFieldDataVO = null;
    if (customFieldsInstance != null)
    {
      Class customFieldsClass = Class.forName("com.tcs.stest.base.entity.CustomFields");

      String methodToInvoke = null;

      Method meth = null;

      LOGGER.debug("Custom Keys>>" + customFieldDataVOMap.keySet());

      Object[] array = customFieldDataVOMap.keySet().toArray();

      for (int i = 0; i < array.length; i++)
      {
        key = (String)array[i];
        methodToInvoke = "get" + key;
        meth = customFieldsClass.getMethod(methodToInvoke, new Class[0]);
        // Each map key must name a String getter on CustomFields as "get" + key; a key with no
        // such getter throws NoSuchMethodException, and a getter returning a non-String throws
        // ClassCastException.
        columnValue = (String)meth.invoke(customFieldsInstance, new Object[0]);
        
        // User profile custom field values are stored encrypted
        if("UserCustomFields".equals(entityTypeDomainValue)){
        if(columnValue != null){
        	LOGGER.debug("inside decrption");
        	columnValue = PasswordService.decrypt(columnValue);
        	}
        	}

        // Fills the value of each field from the stored instance into its entry in the map.
        handleFormValueForCustomField(session, 
          key, 
          columnValue, 
          customFieldDataVOMap, 
          isDeletedKey, 
          projectId, 
          userPk, 
          userSettings);
      }
    }
    else if (isDeletedKey)
    {
      // A deleted-field lookup with no stored instance returns an empty map, so no deleted fields
      // are reported for a new entity.
      customFieldDataVOMap = new HashMap();
    }
    // Dependency resolution restricts the choices of each child field to the domain values under
    // its parent's current selection.
    if (!excludeDependency) {
      ArrayList values = new ArrayList();

      CustomFieldDataVO cust = null;
      // Keys are copied to an array because the loop puts entries back into the same map.
      Object[] array = customFieldDataVOMap.keySet().toArray();
      List domainParentList = null;

      LOGGER.debug("array.length" + array.length);

      for (int i = 0; i < array.length; i++) {
        key = (String)array[i];
        CustomFieldDataVO customField = (CustomFieldDataVO)customFieldDataVOMap.get(key);

        if ((customField.getParentCustomFieldDataVO() != null) && (customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() != null)) {
          LOGGER.debug("customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() " + customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId());

          // The parent is looked up by its key number, so a parent that is not in this map leaves
          // cust null and only the values from the previous iteration (or the empty list) are
          // applied.
          cust = (CustomFieldDataVO)customFieldDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo());
          if ((cust != null) && (cust.getDomainId() != null) && (!cust.getDomainId().isEmpty()))
          {
            customField.setParentFlag(true);
            domainParentList = new ArrayList();
            LOGGER.debug("cust.getDomainId() " + cust.getDomainId());
            // The parent's domain ids are a comma-separated list, e.g. "12,,40" gives [12, 40]
            // after empty parts are skipped; a part that is not a whole number throws
            // NumberFormatException.
            String[] domainParentArray = cust.getDomainId().split(",");

            int domainParentArrayLength = domainParentArray.length;
            for (int j = 0; j < domainParentArrayLength; j++) {
              // The empty check runs before the null check, but split never yields null elements,
              // so only empty parts from doubled or leading commas are skipped.
              if ((domainParentArray[j].isEmpty()) || (domainParentArray[j] == null))
                continue;
              Long parentObject = new Long(domainParentArray[j]);
              LOGGER.debug("parentArray[j] " + domainParentArray[j]);
              domainParentList.add(parentObject);
            }
          }

          else if ((cust != null) && (cust.getDefaultValue() != null) && (!cust.getDefaultValue().isEmpty()))
          {
            domainParentList = new ArrayList();
            LOGGER.debug("cust.getDefaultValue() " + cust.getDefaultValue());
            String[] domainParentArray = cust.getDefaultValue().split(",");

            int domainParentArrayLength = domainParentArray.length;
            for (int j = 0; j < domainParentArrayLength; j++) {
              if ((domainParentArray[j].isEmpty()) || (domainParentArray[j] == null))
                continue;
              Long parentObject = new Long(domainParentArray[j]);
              LOGGER.debug("parentArray[j] " + domainParentArray[j]);
              domainParentList.add(parentObject);
            }

          }

          if ((domainParentList != null) && (domainParentList.size() != 0)) {
            LOGGER.debug("Before retrieving values");
            // Values are filtered by the parent's chosen domain ids and then converted to the
            // array form stored on the child field.
            values = handleGetDomainValuesAsVOBasedOnParent(session, customField.getDomainCategoryId(), projectId, domainParentList);
            values = handleConvertMasterDataToArray(session, values);
            LOGGER.debug("newvalues  " + values);
          }

          LOGGER.debug("newvalues  " + values);
          // values and domainParentList are declared outside the loop, so a child whose parent has
          // no selection gets the values computed for the previous dependent child.
          customField.setValues(values);
        }
        // The field is stored back under its column name; this assumes column name and map key
        // agree, otherwise a second entry is added.
        customFieldDataVOMap.put(customField.getColumnName(), customField);
      }
    }

    LOGGER.debug(">>formKeyMapForCustomField>>END>>SIZE" + customFieldDataVOMap.size());

    return customFieldDataVOMap;
  }

  /**
   * Step-aware variant: with no visible columns it loads only fields linked to the named step, or
   * to the first step when no step name is given, and it never decrypts values.
   */
  @Override
  public Map handleFormKeyMapForCustomField(Session session, Map customFieldDataVOMap, String entityTypeDomainValue, Long projectId, CustomFields customFieldsInstance, boolean isDeletedKey, Long userPk, boolean onlyBasicDetails, boolean excludeDependency, UserSettings userSettings, String[] visibleCols, String stepName, boolean isFirstStep)
    throws StestException, Exception
  {
    LOGGER.debug(">>isDeletedKey>> " + isDeletedKey);
    String deleteFlag = isDeletedKey ? "Y" : "N";

    LOGGER.debug(">>handleFormKeyMapForCustomField formKeyMapForCustomField>>START " + deleteFlag);

    if (customFieldDataVOMap == null)
    {
      LOGGER.debug(">>customFieldDataVOMap >>> " + customFieldDataVOMap);

      Collection data = null;

      customFieldDataVOMap = new LinkedHashMap();

      if (visibleCols == null) {
        // These step lookups do not take the delete flag, so deleted and active calls load the
        // same definitions.
        if (stepName != null) {
          data = CustomFieldInfoFactory.findCustomFieldsLinkedToStep(session, entityTypeDomainValue, projectId,stepName, false, true);
        }
        else {
          data = CustomFieldInfoFactory.getKeyNoLinkedToStep(session, entityTypeDomainValue, projectId, null, isFirstStep, true);
        }
      }
      else {
        data = CustomFieldInfoFactory.findByVisibleColumns(session, entityTypeDomainValue, projectId, deleteFlag, visibleCols);
      }

      if ((data == null) || (data.isEmpty())) {
        return customFieldDataVOMap;
      }

      LOGGER.debug("handleFormKeyMapForCustomField data.size: " + data.size());

      customFieldDataVOMap = handleFormCustomFieldDataVO(session, projectId, data, onlyBasicDetails);
    }

    String columnValue = null;

    String key = null;

    CustomFieldDataVO customFieldDataVO = null;
    if (customFieldsInstance != null)
    {
      Class customFieldsClass = Class.forName("com.tcs.stest.base.entity.CustomFields");

      String methodToInvoke = null;

      Method meth = null;

      LOGGER.debug("Custom Keys>>" + customFieldDataVOMap.keySet());

      Object[] array = customFieldDataVOMap.keySet().toArray();

      for (int i = 0; i < array.length; i++)
      {
        key = (String)array[i];

        methodToInvoke = "get" + key;
        meth = customFieldsClass.getMethod(methodToInvoke, new Class[0]);
        // The getter must return a String; a key with no matching getter throws
        // NoSuchMethodException.
        columnValue = (String)meth.invoke(customFieldsInstance, new Object[0]);

        handleFormValueForCustomField(session, 
          key, 
          columnValue, 
          customFieldDataVOMap, 
          isDeletedKey, 
          projectId, 
          userPk, 
          userSettings);
      }
    }
    else if (isDeletedKey)
    {
      customFieldDataVOMap = new HashMap();
    }
    LOGGER.debug("!excludeDependency---->" + excludeDependency);

    if (!excludeDependency) {
      ArrayList values = new ArrayList();

      CustomFieldDataVO cust = null;
      Object[] array = customFieldDataVOMap.keySet().toArray();
      List domainParentList = null;

      LOGGER.debug("array.length" + array.length);

      for (int i = 0; i < array.length; i++) {
        key = (String)array[i];
        CustomFieldDataVO customField = (CustomFieldDataVO)customFieldDataVOMap.get(key);

        if ((customField.getParentCustomFieldDataVO() != null) && (customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() != null)) {
          LOGGER.debug("customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() " + customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId());

          // As above, a missing parent leaves the values from an earlier child in place.
          cust = (CustomFieldDataVO)customFieldDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo());
          if ((cust != null) && (cust.getDomainId() != null) && (!cust.getDomainId().isEmpty()))
          {
            customField.setParentFlag(true);
            domainParentList = new ArrayList();
            LOGGER.debug("cust.getDomainId() " + cust.getDomainId());
            // Comma-separated parent ids, e.g. "5,7" gives [5, 7]; non-numeric parts throw
            // NumberFormatException.
            String[] domainParentArray = cust.getDomainId().split(",");

            int domainParentArrayLength = domainParentArray.length;
            for (int j = 0; j < domainParentArrayLength; j++) {
              if ((domainParentArray[j].isEmpty()) || (domainParentArray[j] == null))
                continue;
              Long parentObject = new Long(domainParentArray[j]);
              LOGGER.debug("parentArray[j] " + domainParentArray[j]);
              domainParentList.add(parentObject);
            }
          }

          else if ((cust != null) && (cust.getDefaultValue() != null) && (!cust.getDefaultValue().isEmpty()))
          {
            domainParentList = new ArrayList();
            LOGGER.debug("cust.getDefaultValue() " + cust.getDefaultValue());
            String[] domainParentArray = cust.getDefaultValue().split(",");

            int domainParentArrayLength = domainParentArray.length;
            for (int j = 0; j < domainParentArrayLength; j++) {
              if ((domainParentArray[j].isEmpty()) || (domainParentArray[j] == null))
                continue;
              Long parentObject = new Long(domainParentArray[j]);
              LOGGER.debug("parentArray[j] " + domainParentArray[j]);
              domainParentList.add(parentObject);
            }

          }

          if ((domainParentList != null) && (domainParentList.size() != 0)) {
            LOGGER.debug("Before retrieving values");
            values = handleGetDomainValuesAsVOBasedOnParent(session, customField.getDomainCategoryId(), projectId, domainParentList);
            values = handleConvertMasterDataToArray(session, values);
            LOGGER.debug("newvalues  " + values);
          }

          LOGGER.debug("newvalues  " + values);
          customField.setValues(values);
        }
        customFieldDataVOMap.put(customField.getColumnName(), customField);
      }
    }

    LOGGER.debug(">>formKeyMapForCustomField>>END>>SIZE" + customFieldDataVOMap.size());

    return customFieldDataVOMap;
  }

  /**
   * Same as the first variant but loads definitions with subtype fields excluded, and does not
   * decrypt user profile values.
   */
  @Override
  public Map handleFormKeyMapForCustomFieldExcludeSubtype(Session session, Map customFieldDataVOMap, String entityTypeDomainValue, Long projectId, CustomFields customFieldsInstance, boolean isDeletedKey, Long userPk, boolean onlyBasicDetails, boolean excludeDependency, UserSettings userSettings)
    throws StestException, Exception
  {
    LOGGER.debug(">>isDeletedKey>> " + isDeletedKey);
    String deleteFlag = isDeletedKey ? "Y" : "N";
    LOGGER.debug(">>formKeyMapForCustomField>>START " + deleteFlag);

    if (customFieldDataVOMap == null)
    {
      customFieldDataVOMap = new LinkedHashMap();

      // The trailing true selects the subtype-excluding lookup.
      Collection data = CustomFieldInfoFactory.findByEntityAndProject(session, entityTypeDomainValue, projectId, deleteFlag, true);

      if ((data == null) || (data.isEmpty())) {
        return customFieldDataVOMap;
      }

      LOGGER.debug("data.size: " + data.size());

      customFieldDataVOMap = handleFormCustomFieldDataVO(session, projectId, data, onlyBasicDetails);
    }

    String columnValue = null;

    String key = null;

    CustomFieldDataVO customFieldDataVO = null;

    if (customFieldsInstance != null)
    {
      Class customFieldsClass = Class.forName("com.tcs.stest.base.entity.CustomFields");

      String methodToInvoke = null;

      Method meth = null;

      LOGGER.debug("Custom Keys>>" + customFieldDataVOMap.keySet());

      Object[] array = customFieldDataVOMap.keySet().toArray();

      for (int i = 0; i < array.length; i++)
      {
        key = (String)array[i];
        methodToInvoke = "get" + key;
        meth = customFieldsClass.getMethod(methodToInvoke, new Class[0]);
        columnValue = (String)meth.invoke(customFieldsInstance, new Object[0]);

        handleFormValueForCustomField(session, 
          key, 
          columnValue, 
          customFieldDataVOMap, 
          isDeletedKey, 
          projectId, 
          userPk, 
          userSettings);
      }
    }
    else if (isDeletedKey)
    {
      customFieldDataVOMap = new HashMap();
    }
    if (!excludeDependency) {
      ArrayList values = new ArrayList();

      CustomFieldDataVO cust = null;
      Object[] array = customFieldDataVOMap.keySet().toArray();
      List domainParentList = null;

      LOGGER.debug("array.length" + array.length);

      for (int i = 0; i < array.length; i++) {
        key = (String)array[i];
        CustomFieldDataVO customField = (CustomFieldDataVO)customFieldDataVOMap.get(key);

        LOGGER.debug("customField " + customField);
        if ((customField.getParentCustomFieldDataVO() != null) && (customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() != null)) {
          LOGGER.debug("customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() " + customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId());

          cust = (CustomFieldDataVO)customFieldDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo());
          if ((cust != null) && (cust.getDomainId() != null) && (!cust.getDomainId().isEmpty()))
          {
            customField.setParentFlag(true);
            domainParentList = new ArrayList();
            LOGGER.debug("cust.getDomainId() " + cust.getDomainId());
            String[] domainParentArray = cust.getDomainId().split(",");

            int domainParentArrayLength = domainParentArray.length;
            for (int j = 0; j < domainParentArrayLength; j++) {
              if ((domainParentArray[j].isEmpty()) || (domainParentArray[j] == null))
                continue;
              Long parentObject = new Long(domainParentArray[j]);
              LOGGER.debug("parentArray[j] " + domainParentArray[j]);
              domainParentList.add(parentObject);
            }
          }

          else if ((cust != null) && (cust.getDefaultValue() != null) && (!cust.getDefaultValue().isEmpty()))
          {
            domainParentList = new ArrayList();
            LOGGER.debug("cust.getDefaultValue() " + cust.getDefaultValue());
            // The default value is parsed in the same comma-separated form as the domain ids.
            String[] domainParentArray = cust.getDefaultValue().split(",");

            int domainParentArrayLength = domainParentArray.length;
            for (int j = 0; j < domainParentArrayLength; j++) {
              if ((domainParentArray[j].isEmpty()) || (domainParentArray[j] == null))
                continue;
              Long parentObject = new Long(domainParentArray[j]);
              LOGGER.debug("parentArray[j] " + domainParentArray[j]);
              domainParentList.add(parentObject);
            }

          }

          if ((domainParentList != null) && (domainParentList.size() != 0)) {
            LOGGER.debug("Before retrieving values");
            values = handleGetDomainValuesAsVOBasedOnParent(session, customField.getDomainCategoryId(), projectId, domainParentList);
            values = handleConvertMasterDataToArray(session, values);
            LOGGER.debug("newvalues  " + values);
          }

          LOGGER.debug("newvalues  " + values);
          customField.setValues(values);
        }
        customFieldDataVOMap.put(customField.getColumnName(), customField);
      }
    }

    LOGGER.debug(">>formKeyMapForCustomField>>END>>SIZE" + customFieldDataVOMap.size());

    return customFieldDataVOMap;
  }

  /**
   * Builds the active and deleted custom field maps for one entity, or delegates to the step-based
   * variant when a step is given.
   */
  @Override
  public EntityCustomFieldVO handlePopulateCustomFieldForEntity(Session session, EntityCustomFieldVO entityCustomFieldVO, UserSettings userSettings)
    throws StestException
  {
    StestLogger.startMethodInstrument(getClass().getName(), "handlePopulateCustomFieldForEntity");
    try
    {
      Long projectId = entityCustomFieldVO.getProjectId();
      // Project id may only be null for user profile custom fields or the Workspace entity type.
      if ((entityCustomFieldVO.getProjectId() == null) && (!entityCustomFieldVO.isUserProfileCustomFields()) && (!"Workspace".equals(entityCustomFieldVO.getEntityType())))
      {
        // A plain Exception here is wrapped in StestSystemException by the catch below.
        throw new Exception("Project Id cannot be null");
      }
      Long cloneDefId = null;
      if (entityCustomFieldVO.getCloneDefId() != null) {
        cloneDefId = entityCustomFieldVO.getCloneDefId();
      }
      String entityTypeDomainValue = entityCustomFieldVO.getEntityType();

      if (entityTypeDomainValue == null) {
        throw new IllegalArgumentException("entityTypeDomainValue cannot be null.");
      }
      Long userPk = entityCustomFieldVO.getUserPk();

      LOGGER.debug(">>projectId>>" + projectId);

      LOGGER.debug(">>entityTypeDomainValue>>" + entityTypeDomainValue);

      // Step requests return early; the end instrument is logged before delegating since this
      // method's own end call is not reached.
      if ((entityCustomFieldVO.isFirstStep()) || (entityCustomFieldVO.getStepName() != null)) {
        StestLogger.endMethodInstrument(getClass().getName(), "handlePopulateCustomFieldForEntity");
        entityCustomFieldVO = handlePopulateCustomFieldForStep(session, entityCustomFieldVO, userSettings);
        LOGGER.debug(">>entityCustomFieldVO>>" + entityCustomFieldVO);
        LOGGER.debug(">>entityCustomFieldVO size>>" + entityCustomFieldVO.getCustomFieldDataVOMap().size());
        return entityCustomFieldVO;
      }

      CustomFields customFieldsInstance = null;

      // Without a stored custom field id no values are filled, and the deleted map is empty.
      if (entityCustomFieldVO.getCustomFieldId() != null) {
        customFieldsInstance = CustomFieldsFactory.findByPrimaryKey(session, entityCustomFieldVO.getCustomFieldId());
      }
      Map cDataVOMap = null;
      Map deletedCustomMap = null;
      if (entityCustomFieldVO.isExcludeSubTypeFields()) {
        cDataVOMap = handleFormKeyMapForCustomFieldExcludeSubtype(session, null, entityTypeDomainValue, projectId, customFieldsInstance, false, userPk, false, entityCustomFieldVO.isExcludeDependency(), userSettings);

        deletedCustomMap = handleFormKeyMapForCustomFieldExcludeSubtype(session, null, entityTypeDomainValue, projectId, customFieldsInstance, true, userPk, false, entityCustomFieldVO.isExcludeDependency(), userSettings);
      }
      else
      {
        cDataVOMap = handleFormKeyMapForCustomField(session, null, entityTypeDomainValue, projectId, customFieldsInstance, false, userPk, false, entityCustomFieldVO.isExcludeDependency(), userSettings, null);

        // The second call with isDeletedKey true loads the deleted definitions for the same
        // instance.
        deletedCustomMap = handleFormKeyMapForCustomField(session, null, entityTypeDomainValue, projectId, customFieldsInstance, true, userPk, false, entityCustomFieldVO.isExcludeDependency(), userSettings, null);
      }

      LOGGER.debug("cDataVOMap===>" + cDataVOMap);
      entityCustomFieldVO.setCustomFieldDataVOMap(cDataVOMap);

      entityCustomFieldVO.setDeletedCustomFieldDataVOMap(deletedCustomMap);
      // The key sets are copied before the deleted map is pruned, so the deleted keys set still
      // holds keys shared with the active map.
      entityCustomFieldVO.setCustomFieldDataVOMapKeys(new HashSet(cDataVOMap.keySet()));

      entityCustomFieldVO.setDeletedCustomFieldDataVOMapKeys(new HashSet(deletedCustomMap.keySet()));
      Iterator it = cDataVOMap.keySet().iterator();
      Object obj = null;
      while (it.hasNext()) {
        obj = it.next();
        // Removes from the deleted map any key that is also active; this runs after the map was
        // set on the VO, so the VO sees the pruned map.
        if (deletedCustomMap.containsKey(obj)) {
          deletedCustomMap.remove(obj);
        }
      }
      LOGGER.debug(">>deletedCustomMap>>SIZE" + deletedCustomMap.size());

      StestLogger.endMethodInstrument(getClass().getName(), "handlePopulateCustomFieldForEntity");

      return entityCustomFieldVO;
    } catch (StestException e) {
      LOGGER.debug("caught stest exception");
      LOGGER.printStackTrace(e);
      throw e;
    } catch (Exception e) {
      LOGGER.error("Exception occured");
      LOGGER.printStackTrace(e);
      throw new StestSystemException(e);
    }
  }
}
