package com.tcs.stest.base.service;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoCategory;
import com.tcs.stest.base.entity.CustomFieldInfoCategoryFactory;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldCategoryDataVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomGridVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Custom field service implementation: builds custom field data maps for grids,
 * converts grid values for display, and populates custom field and category
 * definitions onto a grid object.
 */
public class CustomFieldServiceBeanImpl extends CustomFieldServiceBean
	implements SessionBean {

	 /**
     * Logger instance.
     */
	private static final StestLogger LOGGER = StestLogger
	    .getLogger(CustomFieldServiceBeanImpl.class.getName());
	
	
    /**
     * Builds the custom field data map for a grid row, reading each configured
     * column from the given CustomFields entity through its getter.
     */
    @Override
	public Map handleGetCustomFieldsMapForGrid(
		Session s,
		Map customFieldConfigVOMap,
		CustomFields customFieldsInstance,
		UserSettings userSettings)
		throws StestException {
		
		StestLogger.startMethodInstrument(this.getClass().getName(), "getCustomFieldsMapForDefectGrid");
		
		Map customFieldDataMap = new HashMap();
		
		try{
			Class customFieldsClass  = Class.forName("com.tcs.stest.base.entity.CustomFields");		
			String methodToInvoke = null;
			Method meth = null;
			// Keys are iterated in the map's own order; each key must name a property of
			// CustomFields, since the getter is found as "get" + key (a key "Col1" calls
			// getCol1()).
			Object[] obj = customFieldConfigVOMap.keySet().toArray();	
			String key = null;
			String columnValue = null;	
			
			for(int i = 0; i<obj.length; i++){			
				key = (String)obj[i];
				
				LOGGER.debug("key: " + key);
				
				if(customFieldsInstance != null) {				
					methodToInvoke = "get"+key;
					meth = customFieldsClass.getMethod(methodToInvoke);
					// The getter's result is cast to String, so every configured column must be a
					// String property or a ClassCastException is raised and wrapped below.
					columnValue = (String)meth.invoke(customFieldsInstance);
					CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)customFieldConfigVOMap.get(key);
					LOGGER.debug("columnValue: " + columnValue);
					LOGGER.debug("customFieldDataVO.getFieldType(): " + customFieldDataVO.getFieldType());
					// Only non-blank values of fields typed "Date" are reformatted for the user's
					// settings; blank or null values pass through unchanged.
					if((columnValue!=null) && (!"".equals(columnValue.trim())) &&
					 "Date".equals(customFieldDataVO.getFieldType())){
						columnValue = DateTimeUtilities.formatAsUserDate(userSettings,columnValue);
					}
					// The "clone" + key entry keeps the raw value (date already formatted), while
					// the plain key receives the display value resolved by
					// handleGetCustomFieldsValueForGrid.
					customFieldDataMap.put("clone"+key, columnValue);		
					handleGetCustomFieldsValueForGrid(s,key, columnValue, customFieldConfigVOMap, customFieldDataMap);
				}else{
					// With no CustomFields entity both entries are still put as null, so callers
					// find every configured key in the map.
					customFieldDataMap.put("clone"+key, null);
					customFieldDataMap.put(key, null);	
				}
			}	
			
			LOGGER.debug("List Config map size>>"+customFieldConfigVOMap.size());
			LOGGER.debug("List Data map size>>"+customFieldDataMap.size());
			LOGGER.debug("List Data map Keys>>"+customFieldDataMap.keySet());
			
		}catch(Exception e){
			LOGGER.error("Exception occured");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		return customFieldDataMap;
	}
    
    
    /**
     * Builds the custom field data map for a grid row from a query result row,
     * whose custom field columns start at the given index.
     */
    @Override
    public Map handleGetCustomFieldsMapForGrid(
        Session s,
        Map customFieldConfigVOMap,
        Object[] row,
        int customFieldStartIndex,
        UserSettings userSettings)
        throws StestException {

        Map customFieldDataMap = new HashMap();

        try {

         
            Object[] obj = customFieldConfigVOMap.keySet()
                .toArray();
            String key = null;
            String columnValue = null;
            LOGGER.debug("getCustomFieldsMapForGrid customFieldCount "
                + obj.length);
            int customFiledsCount = obj.length ;
            
            for (int i = 0; i < customFiledsCount; i++) {
                key = (String) obj[i];
                LOGGER.debug("key is " + key);
                
                // The query row must hold one custom field column per config key, starting at
                // customFieldStartIndex, in the same order as this map's key set; a map whose
                // iteration order differs from the query's column order pairs values with the
                // wrong keys.
                columnValue = (String)row[customFieldStartIndex + i];                
                
                LOGGER.debug("columnValue is >>" + columnValue);
        		
        		// A null column skips the lookup of the config VO and puts null for both the raw
        		// and display keys.
        		if(columnValue != null){
        			CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
    	                .get(key);
        			LOGGER.debug("customFieldDataVO fname "+customFieldDataVO.getFieldName()+" ftype is "+customFieldDataVO.getFieldType());
        			
        			if((columnValue!=null) && (!"".equals(columnValue.trim())) &&
        					 "Date".equals(customFieldDataVO.getFieldType())){
        						columnValue = DateTimeUtilities.formatAsUserDate(userSettings,columnValue);
        					}
                    
        			
        	        customFieldDataMap.put("clone"+key, columnValue);
        					
        			
        			
        			handleGetCustomFieldsValueForGrid(s,
    					key,
    					columnValue,
    					customFieldConfigVOMap,
    					customFieldDataMap);
        		}else{
        			customFieldDataMap.put("clone"+key, null);
        			customFieldDataMap.put(key, null);
        		}
            }
            
          LOGGER.debug("List Config map size>>"+customFieldConfigVOMap.size());
		  LOGGER.debug("List Data map size>>"+customFieldDataMap.size());
		  LOGGER.debug("List Data map Keys>>"+customFieldDataMap.keySet());

            
        }
        catch (Exception e) {
            LOGGER.error("Exception occured");
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
        return customFieldDataMap;
    }    
	
	
	/**
     * Resolves the display value of a custom field column (domain value or user
     * ids become their names) and puts it into the data map.
     */
	@Override
	public void handleGetCustomFieldsValueForGrid(Session s,String columnName, String columnValue, Map customFieldConfigVOMap, Map customFieldDataMap) throws StestException{
		
    	LOGGER.debug(columnName+" is Name >> and its value is "+columnValue);
        CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
                .get(columnName);
        
        // Only domain value and user combo fields are translated; any other type is stored as
        // given.
        if (customFieldDataVO.isDomainValComboType()
            || customFieldDataVO.isUserComboType()) {
            
            // Blank or null ids become null; a non-numeric id raises NumberFormatException from
            // Long parsing, which also yields null rather than failing the row.
            if (columnValue != null && columnValue.trim().length() != 0) {
                try {
                    if (customFieldDataVO.isDomainValComboType()) {
                        columnValue = getValueForIdArray(s,columnValue);
                    } else {
                        columnValue = getValueForAppUserIdArray(s,columnValue);
                    }
                } catch (NumberFormatException n) {
                    LOGGER.debug("Exception"+n.getMessage());
                    columnValue = null;
                }
            } else {
                columnValue = null;
            }
            
        }
        customFieldDataMap.put(columnName, columnValue);
	}
    
	
	/**
     * @param csv
     * @return (String) mValue
     */
    protected String getValueForIdArray(Session s,String csv) {
        String mValue = null;
        if (csv != null && csv.trim().length() != 0) {
            // The value is a comma-separated list of domain value ids, e.g. "3,7" becomes the two
            // values joined as "a,b"; spaces around an id make Long parsing fail.
            String[] idArray = csv.split(",");
            mValue = "";
            for (int i = 0; i < idArray.length; i++) {
                mValue += DomainValuesFactory.getValueByPrimaryKey(s,new Long(
                    idArray[i]));
                if (i != idArray.length - 1) {
                    mValue += ",";
                }
            }
        }
        return mValue;
    }
    
    
    
    /**
     * @param csv
     * @return (String) mValue
     */
    public String getValueForAppUserIdArray(Session s,String csv) {
        String mValue = null;
        if (csv != null && csv.trim().length() != 0) {
        	Object[] obj = null;
            String[] idArray = csv.split(",");
            mValue = "";
            for (int i = 0; i < idArray.length; i++) {
            	obj = AppUserFactory.getValueByPrimaryKey(s,new Long(
                    idArray[i]));
                // Element 1 is shown with element 0 in parentheses, so each user id becomes "x(y)"
                // and the entries are joined with commas.
                mValue += obj[1].toString()+"("+obj[0].toString()+")";
                if (i != idArray.length - 1) {
                    mValue += ",";
                }
            }
        }
        return mValue;
    }
    
    
	/**
     * Tells whether the project has custom fields for the given entity type.
     */
	@Override
	public boolean handleGetCustomFieldConf(Session s, String entityTypeDomainValue, Long projectId) throws StestException{
		
		// Only fields with the "N" flag passed to the count query are counted; a null or zero
		// count means the project has none.
		Long customFieldsCount =	CustomFieldInfoFactory.findCountByEntityAndProject(s,entityTypeDomainValue, projectId, "N");
		if(customFieldsCount!= null && !(new Long(0).equals(customFieldsCount))){
			return true;
		}else {
				return false;
			}
	}
	
	/**
	 * Populates the custom field category definitions of the entity type onto the grid VO.
	 */
	@Override
	public CustomGridVO handlePopulateCustomFieldCategoryDefnDetails(Session s,TenantVO tenantVO, CustomGridVO customGridVO) throws StestException {
		
		StestLogger.startMethodInstrument("CustomFieldServiceBeanImpl", "handlePopulateCustomFieldCategoryDefnDetails");
		try {
			DomainValues entityType = DomainValuesFactory.loadEntityByDomainValue(s,"ENTITY_TYPE", customGridVO.getEntityId());
			Long entityTypeId = entityType.getId();
			Long projectId = null;
			
			// Blog entity types of the portfolio workspace take the project id from the workspace
			// details instead of the grid VO.
			if ((customGridVO.getEntityId() != null) && (customGridVO.getEntityId().indexOf("PORTFOLIO-BLOG-ENTITY-TYPE-") != -1)) {
                //If the project is in portfolio workspace
                Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(s);
                projectId = (Long) portfolioWorkSpaceMap.get("projectId");
            }
            else {
                projectId = customGridVO.getProjectId();      
            }
			
			Collection customFieldsCatList = CustomFieldInfoCategoryFactory.findByEntityTypeAndProject(s,entityTypeId, projectId);
			
			CustomFieldCategoryDataVO customFieldCategoryDataVO = null;
			CustomFieldInfoCategory customFieldInfoCategory = null;
			ArrayList customFieldsCatVOList = new ArrayList();
			
			
			if (customFieldsCatList != null) {
				Iterator customFieldsTabListIter = customFieldsCatList.iterator();
				while (customFieldsTabListIter.hasNext()) {
					customFieldCategoryDataVO = new CustomFieldCategoryDataVO();
					customFieldInfoCategory = (CustomFieldInfoCategory)customFieldsTabListIter.next();
					
					customFieldCategoryDataVO.setCustomFieldCategoryInfoDbId(customFieldInfoCategory.getId());
					customFieldCategoryDataVO.setLabel(customFieldInfoCategory.getLabel());
					customFieldCategoryDataVO.setDisplayOrder(customFieldInfoCategory.getDisplayOrder());
					customFieldCategoryDataVO.setDeleteFlag(customFieldInfoCategory.getDeleteFlag());
					customFieldCategoryDataVO.setTextAreaFlag(customFieldInfoCategory.getTextAreaFlag());
					
					DomainValues subEntityType = customFieldInfoCategory.getSubEntityType();
					if (subEntityType != null) {
						
						DomainValueVO subEntityTypeVO = handleConvertDomainValuesEntityToVO(s,subEntityType);
						
						customFieldCategoryDataVO.setSubEntityType(subEntityTypeVO);
					}
					
					//adding to VO list
					customFieldsCatVOList.add(customFieldCategoryDataVO);
				}
				LOGGER.debug("Size of Custom Fields Cat VO List>" + customFieldsCatVOList.size());
			}
			
			// The category list is always set, empty when the query returns null.
			customGridVO.setCustomCategories(customFieldsCatVOList);
		
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			// The cause is logged but not attached to the thrown exception.
			throw new StestSystemException();
			
		}
		// End instrumentation is reached only on success; a thrown exception skips it.
		StestLogger.endMethodInstrument("CustomFieldServiceBeanImpl", "handlePopulateCustomFieldCategoryDefnDetails");
		
		return customGridVO;
	}

	/**
	 * Populates the custom field definitions and the deleted keys of the entity type onto the grid VO.
	 */
	@Override
	public CustomGridVO handlePopulateCustomFieldDefnDetails(Session s, TenantVO tenantVO, CustomGridVO customGridVO) throws StestException {
		
		try {

			StestLogger.startMethodInstrument("CustomFieldServiceBeanImpl", "handlePopulateCustomFieldDefnDetails");
			
			DomainValues entityType = DomainValuesFactory.loadEntityByDomainValue(s,"ENTITY_TYPE", customGridVO.getEntityId());
			
		
			Long entityTypeId = entityType.getId();
			Long projectId = null;

			if ((customGridVO.getEntityId() != null) && (customGridVO.getEntityId().indexOf("PORTFOLIO-BLOG-ENTITY-TYPE-") != -1)) {
                //If the project is in portfolio workspace
                Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(s);
                projectId = (Long) portfolioWorkSpaceMap.get("projectId");
            }
            else {
                projectId = customGridVO.getProjectId();      
            }
			
			Collection customFieldsList = CustomFieldInfoFactory.findByEntityTypeAndProject(s,entityTypeId, projectId);
			
			ArrayList customFieldsVOList = new ArrayList();
			CustomFieldDataVO customFieldDataVO = null;
			ArrayList parentCustomFieldsVOList = new ArrayList();
			CustomFieldInfoCategory customFieldInfoCategory = null;
			CustomFieldCategoryDataVO customFieldCategoryDataVO = null;
			
			if (customFieldsList != null) {
				Iterator customFieldsListIter = customFieldsList.iterator();

				
				while (customFieldsListIter.hasNext()) {
					CustomFieldInfo customFieldInfo = null;
					
					customFieldInfo = (CustomFieldInfo) customFieldsListIter.next();
					
					customFieldDataVO = new CustomFieldDataVO();
					customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
					customFieldDataVO.setFieldName(customFieldInfo.getLabel());
					customFieldDataVO.setKeyNo(customFieldInfo.getColumnName());
					customFieldDataVO.setFieldType(customFieldInfo.getColumnType());
					customFieldDataVO.setMandatory(customFieldInfo.getMandatory());
					customFieldDataVO.setFormulaFlag(customFieldInfo.getFormulaFlag());
					customFieldDataVO.setFormulaScript(customFieldInfo.getFormulaScript());
					customFieldDataVO.setValidatorPattern(customFieldInfo.getValidatorPattern());
					
					
					// A display order whose text form is empty is stored as null.
					if((customFieldInfo.getDisplayOrder()!= null) && (!customFieldInfo.getDisplayOrder().toString().isEmpty())){
						customFieldDataVO.setDisplayOrderInsideGroup(customFieldInfo.getDisplayOrder());
					}else{
						customFieldDataVO.setDisplayOrderInsideGroup(null);
					}
					
					
					// Hard delete is always false here; only the soft delete flag is taken from
					// the entity.
					customFieldDataVO.setHardDeleteFlag(false); //defining default value as false ...
					
					//adding parent custom field details in the vo
					LOGGER.debug("before getParentCustomFieldInfo");
					// Parent and child VOs are always set, left empty when the entity has no
					// parent or child, so callers need no null check.
					CustomFieldDataVO parentCustomFieldDataVO = new CustomFieldDataVO();
						if (customFieldInfo.getParentCustomFieldInfo() != null) {
							parentCustomFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getParentCustomFieldInfo().getId());
							LOGGER.debug("after getParentCustomFieldInfo" + parentCustomFieldDataVO.getCustomFieldInfoDbId());
							parentCustomFieldDataVO.setFieldName(customFieldInfo.getParentCustomFieldInfo().getLabel());
							LOGGER.debug("after getParentCustomFieldInfo" + parentCustomFieldDataVO.getFieldName());
							parentCustomFieldDataVO.setKeyNo(customFieldInfo.getParentCustomFieldInfo().getColumnName());
							LOGGER.debug("after getParentCustomFieldInfo2" + parentCustomFieldDataVO.getKeyNo());
							parentCustomFieldDataVO.setFieldType(customFieldInfo.getParentCustomFieldInfo().getColumnType());
							LOGGER.debug("after getParentCustomFieldInfo" + parentCustomFieldDataVO.getFieldType());
						}
						customFieldDataVO.setParentCustomFieldDataVO(parentCustomFieldDataVO);
						
						CustomFieldDataVO childCustomFieldDataVO = new CustomFieldDataVO();
						if (customFieldInfo.getChildCustomFieldInfo() != null) {
							childCustomFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getChildCustomFieldInfo().getId());
							LOGGER.debug(" childCustomFieldDataVO.getCustomFieldInfoDbId()" + childCustomFieldDataVO.getCustomFieldInfoDbId());
							childCustomFieldDataVO.setFieldName(customFieldInfo.getChildCustomFieldInfo().getLabel());
							LOGGER.debug("childCustomFieldDataVO.getFieldName()" + childCustomFieldDataVO.getFieldName());
							childCustomFieldDataVO.setKeyNo(customFieldInfo.getChildCustomFieldInfo().getColumnName());
							LOGGER.debug("childCustomFieldDataVO.getKeyNo())" + childCustomFieldDataVO.getKeyNo());
						}
						customFieldDataVO.setChildCustomFieldDataVO(childCustomFieldDataVO);	
					
					
					// Only "Y" marks a field deleted; null or any other value counts as not
					// deleted.
					if("Y".equals(customFieldInfo.getDeleteFlag())){
						customFieldDataVO.setDeleted(true);
					}else{
						customFieldDataVO.setDeleted(false);
					}
					
					
					// A field without a category still gets an empty category VO.
					customFieldCategoryDataVO = new CustomFieldCategoryDataVO();
					
					if (customFieldInfo.getCustomFieldInfoCategory() != null) {
						customFieldInfoCategory = customFieldInfo.getCustomFieldInfoCategory();
						
						customFieldCategoryDataVO.setCustomFieldCategoryInfoDbId(customFieldInfoCategory.getId());
						customFieldCategoryDataVO.setLabel(customFieldInfoCategory.getLabel());
						customFieldCategoryDataVO.setDisplayOrder(customFieldInfoCategory.getDisplayOrder());
						customFieldCategoryDataVO.setDeleteFlag(customFieldInfoCategory.getDeleteFlag());
						customFieldCategoryDataVO.setTextAreaFlag(customFieldInfoCategory.getTextAreaFlag());
						}
					customFieldDataVO.setCustomFieldCategoryDataVO(customFieldCategoryDataVO);
					
					//adding to VO list
					customFieldsVOList.add(customFieldDataVO);
				}
				
				LOGGER.debug("Size of Custom Fields VO List>" + customFieldsVOList.size());
				LOGGER.debug("Size of Custom Fields VO List>" + customFieldsVOList.size());
				
				// Custom fields and deleted keys are set only when the field query returns
				// non-null; otherwise the grid VO keeps its earlier values.
				customGridVO.setCustomFields(customFieldsVOList);
				
				String deletedKeysCSV = "";
				Collection deletedKeys = CustomFieldInfoFactory.getDeletedKeysForProjectAndEntity(s,entityTypeId,projectId);
				Iterator deletedKeysIter = null;
				if(deletedKeys != null) {
					deletedKeysIter =  deletedKeys.iterator();
					while(deletedKeysIter.hasNext()) {
						if(!"".equals(deletedKeysCSV)){
							deletedKeysCSV += ",";
						}
						// Each deleted key is wrapped in pipes and joined by commas, e.g. keys A
						// and B give "|A|,|B|", so a key can be matched whole by searching for
						// "|key|"; no keys give "".
						deletedKeysCSV += "|" + (String)deletedKeysIter.next() + "|";
					}
				}
				
				customGridVO.setDeletedKeysCSV(deletedKeysCSV);
			}
		} catch (NumberFormatException nfe) {
			LOGGER.printStackTrace(nfe);
			throw new StestSystemException();
			
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
			
		}
		
		StestLogger.endMethodInstrument("CustomFieldServiceBeanImpl","handlePopulateCustomFieldDefnDetails");
		return customGridVO;
	}
    
}
