package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.datetime.TimeZone;
import com.tcs.stest.alm.entity.datetime.TimeZoneFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.TxnVO;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.TransactionFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.joda.time.DateTimeZone;

/**
 * @see com.tcs.stest.alm.service.DefectServiceBean
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements
		SessionBean {

    private static final StestLogger    LOGGER           = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * @param session
	 * @param entityCustomFieldVO
	 * @param entityIdSet
	 * @param userSettings
	 * @return custom field values per entity id
	 */
	public Map<Long, EntityCustomFieldVO> handleExportCustomFieldInstances(Session session, EntityCustomFieldVO entityCustomFieldVO, HashSet<Long> entityIdSet, UserSettings userSettings) {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleExportCustomFieldInstances");

        Map<Long, EntityCustomFieldVO> entityCustomFieldVOMap 	= new HashMap<Long, EntityCustomFieldVO>();
        try {
	        Long projectId 		= entityCustomFieldVO.getProjectId();
	        Long userPk 		= entityCustomFieldVO.getUserPk();
	        String entityTypeDomainValue = entityCustomFieldVO.getEntityType();
	        Long entityId 		= null;
	        
	        // Each result row is an Object[] holding the entity id at index 0 and its CustomFields
	        // row at index 1. Entity ids with no stored row are absent from the returned map
	        // rather than mapped to empty values.
	        List customFieldsInstancesList = com.tcs.stest.base.entity.CustomFieldsFactory.findByEntityIdList(session, entityTypeDomainValue, entityIdSet);
	        CustomFields customFieldsInstance	 = null;
	        Object[] row = null;
	        if (customFieldsInstancesList != null && !customFieldsInstancesList.isEmpty()) {
	            for(int i=0;i<customFieldsInstancesList.size();i++){
		        	row = (Object[])customFieldsInstancesList.get(i);
		        	customFieldsInstance = (CustomFields)row[1];
		            entityId 	= new Long(row[0].toString());
		            EntityCustomFieldVO newCustomeFieldVO = new EntityCustomFieldVO();
		            DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
		            newCustomeFieldVO.setUserPk(userPk);
		            newCustomeFieldVO.setEntityId(entityId);
		            newCustomeFieldVO.setProjectId(projectId);

		            // All entries share the caller's master field map instance; only the value map
		            // is built per entity.
		            newCustomeFieldVO.setCustomFieldDataVOMap(entityCustomFieldVO.getCustomFieldDataVOMap());
		            newCustomeFieldVO.setValueMap(defectService.exportFormKeyMapForCustomField(session, entityCustomFieldVO.getCustomFieldDataVOMap(), entityTypeDomainValue, projectId, customFieldsInstance, userSettings));
		            entityCustomFieldVOMap.put(entityId, newCustomeFieldVO);
	            }
	        } 
        } catch (Throwable e) {
            LOGGER.error("Exception occured");
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
        LOGGER.endMethodInstrument(this.getClass().getName(), "handleExportCustomFieldInstances");

        return entityCustomFieldVOMap;
    }
	

    public Map exportFormKeyMapForCustomField(Session session, Map masterVOMap, String entityTypeDomainValue, Long projectId, CustomFields customFieldsInstance, UserSettings userSettings) throws StestException, Exception {
    	// Builds an export value map for one entity's custom field row. Each key of masterVOMap is
    	// a column name that must match a getter on CustomFields: key "Text1" calls getText1(),
    	// and the result is cast to String, so a non-String getter throws ClassCastException.
    	// Returns an empty map when customFieldsInstance is null.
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
                value = (String) meth.invoke(customFieldsInstance);
                exportFormValueForCustomField(session, key, value, masterVOMap, dataMap, userSettings);
            }
       }
       return dataMap;
   }
   
 

    /**
     * Puts the export value of one custom field column into dataMap: ids of combo fields
     * are resolved to their values and dates are formatted for the user.
     */
    private void exportFormValueForCustomField(Session session, String columnName, String columnValue, Map masterVOMap, Map dataMap, UserSettings userSettings) throws Exception {
        
    	com.tcs.stest.base.vo.CustomFieldDataVO customFieldMasterVO = (com.tcs.stest.base.vo.CustomFieldDataVO)masterVOMap.get(columnName);
        // An unknown column or a blank value ends here. Only a null value is recorded, as ""; a
        // blank but non-null value leaves no entry in dataMap at all.
        if ((customFieldMasterVO == null) || (columnValue == null || columnValue.trim().length() == 0)) {
            if(columnValue == null){
            	columnValue = "";
            	dataMap.put(columnName, columnValue);
            }
            return;
        } 
        if (columnValue != null && columnValue.trim().length() != 0) {
            if (customFieldMasterVO.isDomainValComboType() || customFieldMasterVO.isUserComboType()) {
	                try {
		                // Combo fields store ids, which are turned into display values for export.
		                // A malformed id is logged at debug level and exported as null instead of
		                // failing the export.
		                columnValue = (customFieldMasterVO.isDomainValComboType() ? getValueForIdArray(session, columnValue) : getValueForAppUserIdArray(session, columnValue));
	                } catch (NumberFormatException n) {
	                    LOGGER.debug("Exception" + n.getMessage());
	                    columnValue = null;
	                }
            } else if ("Date".equals(customFieldMasterVO.getFieldType())) {
                columnValue = DateTimeUtilities.formatAsUserDate(userSettings, columnValue);
            }
        }
        dataMap.put(columnName, columnValue);
    }

    /**
     * Gets master data for custom fields associated with an entity type + project
     * 
     * @param session
     * @param entityTypeDomainValue
     * @param projectId
     * @return Map custom fields master
     * @throws StestException
     */
    public Map handleExportCustomFieldMasterData(Session session, String entityTypeDomainValue, Long projectId) throws StestException, Exception {
        
    	LOGGER.startMethodInstrument(this.getClass().getName(), "handleExportCustomFieldMasterData");
    	Map customFieldDataVOMap	= new LinkedHashMap();
        // Master data is kept in a LinkedHashMap so export columns follow the order returned by
        // the finder.
        Collection data 					= com.tcs.stest.alm.entity.CustomFieldInfoFactory.findByEntityAndProject(session, entityTypeDomainValue, projectId, null);
        
        if (data != null && !data.isEmpty()) {
            Iterator it								= data.iterator();
            com.tcs.stest.alm.entity.CustomFieldInfo customFieldInfo 		= null;
            CustomFieldDataVO customFieldDataVO 	= null;
            Collection values 						= null;
            // width is set before the loop and only reassigned for known field types, so a field
            // of an unlisted type inherits the width of the previous field, or 50 if it is the
            // first.
            int width								= 50;
            while (it.hasNext()) {
                customFieldInfo = (com.tcs.stest.alm.entity.CustomFieldInfo)it.next();
                customFieldDataVO = new CustomFieldDataVO();
                customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
                // keyNo is the lower-cased column name, while the map key keeps the column name as
                // returned.
                customFieldDataVO.setKeyNo(customFieldInfo.getColumnName().toLowerCase());
                customFieldDataVO.setFieldName(customFieldInfo.getLabel());
                customFieldDataVO.setMandatory(customFieldInfo.getMandatory());
                customFieldDataVO.setValidatorPattern(customFieldInfo.getValidatorPattern());
                customFieldDataVO.setFieldType(customFieldInfo.getColumnType());
                if ("Date".equals(customFieldDataVO.getFieldType())) {
                	width	= ALMApplicationProperties.DEFECT_EXPORT_WIDTH_DATE;
                }
                else if ("Text".equals(customFieldDataVO.getFieldType())) {
                	width	= ALMApplicationProperties.DEFECT_EXPORT_WIDTH_TEXT;
                }
                else if ("LOV".equals(customFieldDataVO.getFieldType())) {
                	width	= ALMApplicationProperties.DEFECT_EXPORT_WIDTH_SELECT;
                }
                else if ("MultiSelect".equals(customFieldDataVO.getFieldType())) {
                	width	= ALMApplicationProperties.DEFECT_EXPORT_WIDTH_MULTISELECT;
                }
                else if ("UserSelect".equals(customFieldDataVO.getFieldType())) {
                	width	= ALMApplicationProperties.DEFECT_EXPORT_WIDTH_USERSELECT;
                }
                else if ("UserMultiSelect".equals(customFieldDataVO.getFieldType())) {
                	width	= ALMApplicationProperties.DEFECT_EXPORT_WIDTH_USERMULTISELECT;
                }
                else if ("TextArea".equals(customFieldDataVO.getFieldType())) {
                	width	= ALMApplicationProperties.DEFECT_EXPORT_WIDTH_TEXTAREA;
                }
                
                customFieldDataVO.setColWidth(width);
                boolean deleted = "Y".equals(customFieldInfo.getDeleteFlag()) ? true : false;
                customFieldDataVO.setDeleted(deleted);
            
                // LOV and MultiSelect values are domain value ids and UserSelect and
                // UserMultiSelect values are user ids. The export resolves both through these
                // combo flags.
                if ("LOV".equals(customFieldInfo.getColumnType()) || "MultiSelect".equals(customFieldInfo.getColumnType())) {
                    if (customFieldInfo.getColumnValues() != null) {
                        customFieldDataVO.setDomainCategoryId(customFieldInfo.getColumnValues().getDomainCategoryId());
                    }
                    customFieldDataVO.setDomainValComboType(true);
                } else if ("UserSelect".equals(customFieldInfo.getColumnType()) || "UserMultiSelect".equals(customFieldInfo.getColumnType())) {
                    customFieldDataVO.setUserComboType(true);
                }
                customFieldDataVOMap.put(customFieldInfo.getColumnName(), customFieldDataVO);
            }
            // The end instrument is logged only when fields were found; the empty path returns
            // without it.
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleExportCustomFieldMasterData");
            return customFieldDataVOMap;
        } else {
            return customFieldDataVOMap;
        }
    }
    
    
    
    
	/**
	 * @param session
	 * @param entityCustomFieldVO
	 * @param userSettings
	 */
	public ALMStatusVO handleSaveCustomFieldForEntity(Session session, EntityCustomFieldVO entityCustomFieldVO, UserSettings userSettings) {
        LOGGER.startMethodInstrument("DefectServiceBeanImpl", "handleSaveCustomFieldForEntity");

	    ALMStatusVO		statusVO	= new ALMStatusVO();
        try {
            Boolean isUserProfileCustomFields = entityCustomFieldVO.isUserProfileCustomFields();
            LOGGER.debug("isUserProfileCustomFields%%%: "+isUserProfileCustomFields);
            LOGGER.debug("ProjectId: "+ entityCustomFieldVO.getProjectId());
            LOGGER.debug("Entitytype: "+ entityCustomFieldVO.getEntityType());
            LOGGER.debug("EntityId: "+ entityCustomFieldVO.getEntityId());
            // Project id may be null only for user profile custom fields and the "Workspace"
            // entity type; every other entity type needs a project.
            if (entityCustomFieldVO.getProjectId() == null && !isUserProfileCustomFields && ! "Workspace".equals(entityCustomFieldVO.getEntityType())) {
                throw new Exception("Project Id cannot be null");
            }
            if (entityCustomFieldVO.getEntityType() == null) {
                throw new Exception("Entity Type cannot be null");
            }
            if (entityCustomFieldVO.getEntityId() == null) {
                throw new Exception("Entity Id cannot be null");
            }

            Long userPk = entityCustomFieldVO.getUserPk();
            if (userPk == null) {
                throw new IllegalArgumentException("'userPk' cannot be null.");
            }
            boolean isCreate = false;
	        Iterator it = null;

	        CustomFields customFieldsInstance = com.tcs.stest.base.entity.CustomFieldsFactory.findByEntityId(session, entityCustomFieldVO.getEntityType(), entityCustomFieldVO.getEntityId());
	        LOGGER.debug("customFieldsInstance>>>"+ customFieldsInstance);
            // No stored row yet for this entity, so a new one is built and later saved instead of
            // updated. Project and entity type are checked only on this create path.
            if (customFieldsInstance == null) {
            	LOGGER.debug("Create Custom Field Entry>>>");
                 isCreate = true;
	             Project project = null;
	             if (!isUserProfileCustomFields && ! "Workspace".equals(entityCustomFieldVO.getEntityType())) {
	            	 project = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, entityCustomFieldVO.getProjectId());
	             }
	             if (project == null && !isUserProfileCustomFields && ! "Workspace".equals(entityCustomFieldVO.getEntityType())) { 
	                 throw new Exception("Unable to load Project ");
	             }
	             
                 DomainValues entityType = com.tcs.stest.alm.entity.DomainValuesFactory.loadEntityByDomainValue(session, "ENTITY_TYPE", entityCustomFieldVO.getEntityType());
                 if (entityType == null) {
                     throw new Exception("Unable to load Entity Type");
                 }
                customFieldsInstance 		= new com.tcs.stest.base.entity.CustomFieldsImpl();
                customFieldsInstance.setProjectId(entityCustomFieldVO.getProjectId());
                customFieldsInstance.setEntityType(entityCustomFieldVO.getEntityType());
            } 
            Map<String, CustomFieldDataVO> customFieldConfigVOMap = null;
            Long projectId = entityCustomFieldVO.getProjectId();
            if ("Defect".equals(entityCustomFieldVO.getEntityType()) ) {
                customFieldConfigVOMap = formKeyMapForCustomField(session, null, "Defect", projectId, null, false, null, false, false, userSettings);
            } else if((entityCustomFieldVO.getEntityType().indexOf("REQ-ENTITY-TYPE-")!=-1)){
            	Long reqTypeId = Long.valueOf(entityCustomFieldVO.getEntityType().substring(("REQ-ENTITY-TYPE-").length()));
            	customFieldConfigVOMap = formKeyMapForCustomField(session, null, "REQ-ENTITY-TYPE-"+reqTypeId, projectId, null, false, null, false, false, userSettings);
            }else if ("TestCase".equals(entityCustomFieldVO.getEntityType())) {
                customFieldConfigVOMap = formKeyMapForCustomField(session, null, "TestCase", projectId, null, false, null, false, false, userSettings);
            }else if ("TestCaseStep".equals(entityCustomFieldVO.getEntityType())) {
                customFieldConfigVOMap = formKeyMapForCustomField(session, null, "TestCaseStep", projectId, null, false, null, false, false, userSettings);
           }else if ("TestExecution".equals(entityCustomFieldVO.getEntityType())) {
                customFieldConfigVOMap = formKeyMapForCustomField(session, null, "TestExecution", projectId, null, false, null, false, false, userSettings);
           }else if ("Wiki".equals(entityCustomFieldVO.getEntityType())) {
                customFieldConfigVOMap = formKeyMapForCustomField(session, null, "Wiki", projectId, null, false, null, false, false, userSettings);
           }else if ("Task".equals(entityCustomFieldVO.getEntityType())) {
                customFieldConfigVOMap = formKeyMapForCustomField(session, null, "Task", projectId, null, false, null, false, false, userSettings);
           }
            
            else if ("UserCustomFields".equals(entityCustomFieldVO.getEntityType())) {
                customFieldConfigVOMap = formKeyMapForCustomField(session, null, "UserCustomFields", null, null, false, null, false, false, userSettings);
            } else if ("Workspace".equals(entityCustomFieldVO.getEntityType())) {
                customFieldConfigVOMap = formKeyMapForCustomField(session, null, "Workspace", null, null, false, null, false, false, userSettings);
            }
            
	        String key 			= null;
            // Setters are looked up by name on this class with a single String parameter, so every
            // key in the incoming custom field data map must name a setter "set" + key(String) or
            // getMethod throws NoSuchMethodException, which fails the whole save.
            Class custFieldClass = Class.forName("com.tcs.stest.alm.entity.CustomFields");
            Class[] arguments	= new Class[1];
	        arguments[0] = String.class;
	        String methodToInvoke 	= null;
	        Method meth = null;
	        Object[] setterValue 	= new Object[1];
	        String value	 		= null;
	        Map customFieldDataVOMap			= entityCustomFieldVO.getCustomFieldDataVOMap();
	        CustomFieldDataVO customFieldDataVO = null;
	        // Keys with a non-blank value that are missing from the configured field map are
	        // skipped. Blank, "null" or null values are not skipped: they reach the setter as null
	        // and clear the stored column.
	        if (customFieldDataVOMap != null) {
		        it	= customFieldDataVOMap.keySet().iterator();
			    while (it.hasNext()) {
			        key	 			= (String)it.next();
			        value 			= (String)customFieldDataVOMap.get(key);
			        if (value != null) {
			            value			= value.trim();
			            // The literal string "null" is treated the same as an empty value, so it
			            // is stored as null rather than as text.
			            if (value.length() == 0 || value.equals("null")) {
			                value = null;
			            }
			            if (value != null) {
			                if (customFieldConfigVOMap != null) {
			                    customFieldDataVO	= (CustomFieldDataVO)customFieldConfigVOMap.get(key);
			                }
			                // customFieldDataVO is declared outside the loop and never reset, so
			                // when customFieldConfigVOMap is null, a value whose key was not
			                // looked up can still use the previous key's field definition.
			                if (customFieldDataVO == null) {
			                    continue;
			                }
			                if ("Date".equals(customFieldDataVO.getFieldType())) {
			                    // Dates arrive in the user's format and are stored in server
			                    // format; export reverses this with formatAsUserDate.
			                    value = DateTimeUtilities.formatAsServerDate(userSettings, value);
			                }
			            }
			        }
			        setterValue[0] 	= value;
                            LOGGER.debug("Key:" + key + " ::: setter Value:" + setterValue[0]);
			        methodToInvoke  = "set"+key;
			        meth 			= custFieldClass.getMethod(methodToInvoke, arguments);
			        meth.invoke(customFieldsInstance, setterValue);
			    }
	        }
	        // Insert or update is chosen by whether the row existed, and flush pushes the change
	        // to the database within this call so failures surface inside the try block.
	        if (isCreate) {
                	LOGGER.debug("Added Custom Field Entry>>>");
            	session.save(customFieldsInstance);
            } else {
                	LOGGER.debug("Update Custom Field Entry>>>");
            	session.update(customFieldsInstance);
            }
    		session.flush();
        } catch (Exception e) {
        	statusVO.setSuccessful(false);
        	LOGGER.printStackTrace(e);
            throw new StestSystemException();
        }
        LOGGER.endMethodInstrument("DefectServiceBeanImpl", "handleSaveCustomFieldForEntity");
        return statusVO;
	}


          @Override
          protected Collection handleGetWorkflowDetails(Session session, TenantVO tenantVO, Long projectId, Long userPK) {
          LOGGER.debug("Inside handleGetWorkflowDetails");
              Collection workflows = null;
              Collection result = new ArrayList();
              Iterator workflowIter = null;
              try{
                  //add the server's default time zone to the result
                  UserSettings userSettings = tenantVO.getUserDateTimeSettings();

                  // The server's default zone is looked up by id and sent first as a label, for
                  // example "(UTC+05:30) IST Asia/Kolkata"; the abbreviation is dropped when
                  // empty. The result therefore always holds this string first and the list of
                  // TxnVO second.
                  String serverDefaultTimeZone = DateTimeZone.getDefault().getID();
                  LOGGER.debug("Default TimeZone Of Server>"+serverDefaultTimeZone);
                  TimeZone timeZoneEntity 		= TimeZoneFactory.findTimeZoneDeialsUsingDefaultTimeZone(session, serverDefaultTimeZone);
                  String abbreviation = "";
                  // timeZoneEntity is used without a null check, so a server zone id with no
                  // stored entry throws NullPointerException, which is not caught here.
                  if(timeZoneEntity.getAbbreviation()!=null && !"".equals(timeZoneEntity.getAbbreviation())){
                      abbreviation = timeZoneEntity.getAbbreviation();

                  }
                  String serverTimeZone = "(UTC"+timeZoneEntity.getTimeZoneOffset()+") "+abbreviation+" "+timeZoneEntity.getTimeZoneId();
                  abbreviation = "";

                  result.add(serverTimeZone);


              Collection txnsForProject = new ArrayList();
              String reqEntityTypeDomainIdPrefix = "REQ-ENTITY-TYPE-";

              // Each workflow row is an Object[] read by position: 0 name, 1 id, 2 entity name, 3
              // start date, 4 end date (nullable), 5 validity flag, 6 entity type id, 7 entity
              // type domain value, 8 icon (nullable). All other positions must be non-null.
              workflows = TransactionFactory.getWorkflowsWithEntityType(session, projectId,reqEntityTypeDomainIdPrefix);


              TxnVO txnVO = null;
              if(workflows!=null && !workflows.isEmpty()){

                  for(workflowIter = workflows.iterator();workflowIter.hasNext();){

                      txnVO = new TxnVO();

                      Object[] workflowRecord = (Object[]) workflowIter.next();
                      String truncTxnName = "";
                      String txnName = workflowRecord[0].toString();
                      String txnIdStr = workflowRecord[1].toString();
                      Long txnId = Long.parseLong(txnIdStr);
                      String weEntityName = workflowRecord[2].toString();
                      String domainValue = workflowRecord[7].toString();
                      String weEntityIcon = "";

                      Date startDate = null;
                      Date endDate = null;
                      startDate = (Date)workflowRecord[3];
                      String endDateStr = null;
                      if(workflowRecord[4]!=null){
                          endDate = (Date)workflowRecord[4];

                      }
                      String weIsValid = workflowRecord[5].toString();
                      String weEntityTypeIdStr = workflowRecord[6].toString();
                      Long weEntityTypeId = Long.parseLong(weEntityTypeIdStr);
                      // Drops everything up to and including the first underscore, so "12_Review"
                      // becomes "Review"; a name without an underscore is kept whole.
                      truncTxnName = txnName.substring(txnName.indexOf("_")+1, txnName.length());

                      if(workflowRecord[8]!=null){
                          weEntityIcon = workflowRecord[8].toString();
                      }


                      txnVO.setTxnName(truncTxnName);
                      txnVO.setTxnId(txnId);
                      txnVO.setEntityName(weEntityName);
                      LOGGER.debug("Entity Name>"+weEntityName);
                     LOGGER.debug("Domain Value Str>"+domainValue);
                     LOGGER.debug("Entity Icon File>"+weEntityIcon);

                      txnVO.setStartDate(DateTimeUtilities.formatDateForUser(userSettings, (Date) startDate));

                      if(endDate!=null){

                          txnVO.setEndDate(DateTimeUtilities.formatDateForUser(userSettings, (Date) endDate));
                      }
                      LOGGER.debug("Is Valid>"+weIsValid);
                      txnVO.setIsValid(weIsValid);
                      txnVO.setEntityTypeId(weEntityTypeId);
                      txnVO.setEntityType(domainValue);
                      txnVO.setEntityIcon(weEntityIcon);

                      txnsForProject.add(txnVO);
                  }





              }
              LOGGER.debug("Total Workflows Fetched for project>"+txnsForProject.size());
                  result.add(txnsForProject);

              }catch(ParseException pe){
                  LOGGER.printStackTrace(pe);
                  throw new StestSystemException();
              }
              return result;
          }
	    
}
