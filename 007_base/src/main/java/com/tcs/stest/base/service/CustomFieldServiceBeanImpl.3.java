package com.tcs.stest.base.service;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoCategory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.CustomFieldCategoryDataVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean that turns custom field definitions and their master data into the value objects
 * and weakly typed String[] rows used by custom field screens.
 */
public class CustomFieldServiceBeanImpl extends com.tcs.stest.base.service.CustomFieldServiceBean implements SessionBean  {

	private static final StestLogger LOGGER = StestLogger.getLogger(CustomFieldServiceBeanImpl.class.getName());

	
	    @Override
	    @SuppressWarnings("unchecked")
		protected  java.util.ArrayList handleGetDomainValuesAsVOBasedOnCategory(Session session,
	            java.lang.String domainCategoryId, Long projectId)
	            throws Exception {
	        final String METHODNAME = "handleGetDomainValuesAsVOBasedOnCategory";
	        StestLogger.startMethodInstrument("CustomFieldServiceBeanImpl",
	                METHODNAME);
	        java.util.Collection domainValuesFromDB = null;
	        java.util.ArrayList domainValuesFromDBList = null;
	        try {

	            domainValuesFromDB = (java.util.Collection) DomainValuesFactory
	                    .loadAllEntityBasedOnCategory(session, domainCategoryId, projectId);
	            
	            domainValuesFromDBList = handleConvertToDomainValueVOsForDomainEntity(session, domainValuesFromDB);
	            // Logs after conversion, so a null collection from the factory would fail here,
	            // after conversion has already returned an empty list.
	            LOGGER.debug("DomainCategoryId>>:" + domainCategoryId + ">>:" + domainValuesFromDB.size());
	        } catch (Exception e) {
	        	LOGGER.printStackTrace(e);
	            throw e;
	        }
	        StestLogger.endMethodInstrument("CustomFieldServiceBeanImpl",
	                METHODNAME);
	        return domainValuesFromDBList;
	    }
	    
	    @Override
	    protected com.tcs.stest.base.vo.DomainValueVO handleConvertDomainValuesEntityToVO(Session session, DomainValues domainValueEntity) {
	        DomainValueVO domainValueVO = new DomainValueVO();
	        domainValueVO.setId(domainValueEntity.getId());
	        domainValueVO.setDomainId(domainValueEntity.getDomainId());
	        domainValueVO.setDomainValue(domainValueEntity.getDomainValue());
	        return domainValueVO;
	    }
	    
	    
	    /*
	     * Converts master data list to an array list to be set in custom field
	     * data vo. This is a weak typed array list built off strings.
	     */
	    @Override
	    @SuppressWarnings("unchecked")
		protected java.util.ArrayList handleConvertMasterDataToArray(Session session, java.util.Collection list) {
	        // Null or empty input gives a new empty list, never null.
	        if (list == null || list.isEmpty()) {
	            return new ArrayList();
	        }
	        Iterator iterator = list.iterator();
	        DomainValueVO domainValueVO = null;
	        String[] filterRecord = null;
	        ArrayList transformedData = new ArrayList();
	        while (iterator.hasNext()) {
	            domainValueVO = (DomainValueVO) iterator.next();
	            // Row layout: 0 id, 1 value, 2 default "Y"/"N", 3 e-signature flag, 4 e-signature
	            // text, 5 parent id, 6 parent value. Code reading these rows by index depends on
	            // this order.
	            filterRecord = new String[7];
	            filterRecord[0] = domainValueVO.getDomainId();
	            filterRecord[1] = domainValueVO.getDomainValue();
	            
				LOGGER.debug("domainValueVO.isDefaultVal() "+domainValueVO.isDefaultVal());
	    		if(domainValueVO.isDefaultVal()){
	    		    LOGGER.debug("default flag is enabled and is set to yes ");
	    			filterRecord[2]	= "Y";
	    		}else{
	                LOGGER.debug("default flag is disabled and is set to no ");
	    			filterRecord[2]	= "N";
	    		}
	            filterRecord[3] = domainValueVO.getEsignatureFlag()!=null?domainValueVO.getEsignatureFlag().toString():null;
	            filterRecord[4] = domainValueVO.getEsignatureText();
                // Parent columns are filled only when the parent VO has a non-empty id; otherwise
                // both are empty strings, not null, so parentless rows stay uniform.
                if(domainValueVO.getParentDomainVO()!=null && (domainValueVO.getParentDomainVO().getId()!=null && !(domainValueVO.getParentDomainVO().getId().toString().isEmpty()))){
                    filterRecord[5]= domainValueVO.getParentDomainVO().getId().toString();
                    filterRecord[6]= domainValueVO.getParentDomainVO().getDomainValue();
                    LOGGER.debug("domainValueVO.getParentDomainVO().getId()>>>> "+domainValueVO.getParentDomainVO().getId().toString());
                    LOGGER.debug("domainValueVO.getParentDomainVO().getDomainValue()>>>> "+domainValueVO.getParentDomainVO().getDomainValue());
                }
                else{
                    filterRecord[5]="";
                    filterRecord[6]="";
                }
                LOGGER.debug("filterRecord[5]>>>> "+filterRecord[5]);
                LOGGER.debug("filterRecord[6]>>>> "+filterRecord[6]);
               LOGGER.debug("filterRecord: " + Arrays.toString(filterRecord));
	            transformedData.add(filterRecord);
	        }
	        return transformedData;
	    }
	    
	    /*
	     * Builds the array list of DomainValueVO objects for the domain entity
	     * list sent to the method.
	     */
	    @Override
	    protected java.util.ArrayList handleConvertToDomainValueVOsForDomainEntity(Session session,
	            java.util.Collection domainValuesFromDB) {
	        ArrayList domainValues = new ArrayList();
	        if (domainValuesFromDB == null || domainValuesFromDB.isEmpty()) {
	            return domainValues;
	        }
	        Iterator iterator = domainValuesFromDB.iterator();
	        DomainValueVO domainValueVO = null;
	        DomainValues domainValueEntity = null;
	        while (iterator.hasNext()) {
	            domainValueEntity = (DomainValues) iterator.next();
	            domainValueVO = new DomainValueVO();
	            // The entity id, not its domainId, becomes the VO's domainId, and that is the
	            // value rows expose at index 0 and that findByPrimaryKey later looks up.
	            domainValueVO.setDomainId(domainValueEntity.getId().toString());
	            domainValueVO.setDomainValue(domainValueEntity.getDomainValue());
	            // Sequence is assumed non-null; a null sequence throws NullPointerException.
	            domainValueVO.setSequence(domainValueEntity.getSequence()
	                    .toString());
	            domainValueVO.setStateType("");
                // parent domain value, used for hierarchical combo boxes
                DomainValueVO domainValueVO2 =new DomainValueVO();
                if(domainValueEntity.getDomainValuesRef() != null ){
                        domainValueVO2.setId(domainValueEntity.getDomainValuesRef().getId());
                    LOGGER.debug("Id"+domainValueVO2.getId());
                        domainValueVO2.setDomainValue(domainValueEntity.getDomainValuesRef().getDomainValue());
                    LOGGER.debug("Domain Value"+domainValueVO2.getDomainValue());
                }
                domainValueVO.setParentDomainVO(domainValueVO2);
	            // A blank state type keeps the empty string set above.
	            if (domainValueEntity.getStateType() != null
	                    && domainValueEntity.getStateType().trim().length() != 0) {
	                domainValueVO.setStateType(domainValueEntity.getStateType());
	            }
	            // Only an exact "Y" marks the default; null or any other text means false.
	            if (domainValueEntity.getDefaultFlag() != null
	                    && domainValueEntity.getDefaultFlag().equals("Y")) {
	                domainValueVO.setDefaultVal(true);
	            } else {
	                domainValueVO.setDefaultVal(false);
	            }
	            domainValues.add(domainValueVO);
	        }
	        return domainValues;
	    }
	    
	    
	    @Override
	    @SuppressWarnings("unchecked")
		protected  java.util.ArrayList handleGetDomainValuesAsVOBasedOnParent(Session session,
	            java.lang.String domainCategoryId, Long projectId, java.util.Collection domainParentArrayList)
	            throws Exception {
	        final String METHODNAME = "handleGetDomainValuesAsVOBasedOnParent";
	        StestLogger.startMethodInstrument("CustomFieldServiceBeanImpl",
	                METHODNAME);
	        java.util.Collection domainValuesFromDB = null;
	        java.util.ArrayList domainValuesFromDBList = null;
	        try {

	            domainValuesFromDB = (java.util.Collection) DomainValuesFactory
	                    .loadAllEntityBasedOnParent(session, domainCategoryId, projectId,domainParentArrayList);
	            
	            domainValuesFromDBList = handleConvertToDomainValueVOsForDomainEntity(session, domainValuesFromDB);
	            LOGGER.debug("DomainCategoryId>>:" + domainCategoryId + ">>:" + domainValuesFromDB.size());
	        } catch (Exception e) {
	        	LOGGER.printStackTrace(e);
	            throw e;
	        }
	        StestLogger.endMethodInstrument("CustomFieldServiceBeanImpl",
	                METHODNAME);
	        return domainValuesFromDBList;
	    }
	    
	    @Override
	    @SuppressWarnings("unchecked")
		protected void handleFormValueForCustomField(Session session, String columnName, String columnValue, Map customFieldDataVOMap, boolean isDeletedKey, Long projectId,
	            Long userPk, UserSettings userSettings)
	            throws Exception {
	        LOGGER.debug(columnName + ">>" + columnValue);
	        if (userPk == null) {
	            throw new IllegalArgumentException("'userPk' must not be null.");
	        }
	    	
	        // The map is keyed by the exact column name, the same key handleFormCustomFieldDataVO
	        // stores under; unknown columns are ignored.
	        CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap.get(columnName);
	        // A field whose definition is deleted and that holds no value is dropped from the map
	        // entirely, so callers never see an empty deleted field.
	        if(isDeletedKey && customFieldDataVO!=null
	        		&& (columnValue == null || columnValue.trim().length()== 0) ){ // and value is empty
	        	
	        	customFieldDataVOMap.remove(columnName); 
	        	return;
	        }
	        // Only non-blank values are processed; a blank value on a live field leaves the VO
	        // untouched.
	        if(customFieldDataVO != null && (columnValue != null && columnValue.trim().length()!= 0)){
	        	if(customFieldDataVO.isDomainValComboType() || customFieldDataVO.isUserComboType()){
	    	        Object[] delObj = null;
	        		ArrayList allValues = new ArrayList();
	        		boolean isValDeleted = false;
	        		
	        		String idCsv =columnValue;
	        		// The stored value is a comma-separated list of ids, e.g. "12,15" becomes
	        		// ["12","15"], and is rewritten below into display text in the same order.
	        		String[] idArray = idCsv.split(",");
	        		// Cleared so the loops can rebuild the value as display text, while idCsv
	        		// keeps the raw ids for setDomainId.
	        		columnValue = "";
	        		LOGGER.debug("idArray " + idCsv + "idArray size:"+idArray.length );
	            	try {
	            		if(customFieldDataVO.isDomainValComboType() && customFieldDataVO.getDomainCategoryId() != null){
	            			DomainValues dv = null;
	            			for(int i=0;i<idArray.length ;i++ ){
	            				// A non-numeric id throws NumberFormatException here and is
	            				// handled by the dedicated catch below, not the generic one.
	            				dv = DomainValuesFactory.findByPrimaryKey(session, new Long(idArray[i]));
	            				if(dv == null ){
	            					// A missing domain value fails the whole field instead of
	            					// showing a partial list.
	            					throw new Exception("Domain Value not found>>"+idArray[i]);
	            				}
	            				columnValue =  columnValue + dv.getDomainValue();
	                            // Commas go between entries only, so ids "12,15" give "A,B" with
	                            // no trailing comma.
	                            if(i!= idArray.length-1 ){
	                            	columnValue = columnValue+",";
	        	                }
	                            // Values deleted from master data are still appended to the option
	                            // list, so the saved selection can be shown even though it is no
	                            // longer offered.
	                            if("Y".equals(dv.getDeleteFlag())){
	            		            delObj = new Object[2];
	            		            LOGGER.debug("Custom Deleted DomainId :"+dv.getId().toString());
	            		            delObj[0]=dv.getId().toString();
	            		            delObj[1]=dv.getDomainValue();
	            		            allValues.add(delObj);
	            		            isValDeleted = true;
	            		        }
	            			}
	            			
	            		}
	            		else {
	            			//for user combo
	            			LOGGER.debug("User Type Custom Field>>>");
	            			Object[] obj = null;
	            			String userVal = null;
	            			for(int i=0;i<idArray.length ;i++ ){
	            				// Each id must be a user mapped to this project; a null row aborts
	            				// with an exception.
	            				obj = AppUser2ProjectMapFactory.getUserForIdAndProject(session, new Long (idArray[i]), projectId);
	            				if(obj == null ){
	            					throw new Exception("User not mapped to the project>>"+projectId);
	            				}
	            				// Row layout used here: obj[0] id, obj[1] and obj[2] name parts
	            				// shown as "obj[2](obj[1])", obj[3] the "Y" deleted flag.
	            				userVal = obj[2].toString() + "(" + obj[1].toString() + ")";
	            				columnValue =  columnValue + userVal;
	                            if(i!= idArray.length-1 ){
	                            	columnValue = columnValue+",";
	        	                }
	                            if("Y".equals(obj[3].toString())){
	                            	delObj = new String[2];
	            		            delObj[0]=obj[0].toString();
	            		            delObj[1]=userVal;
	            		            allValues.add(delObj);
	            		            isValDeleted = true;
	            		        }
	            			}
	            			
	            		}
	            		// Deleted selections are placed ahead of the configured options, and the
	            		// list is replaced only when at least one was found.
	            		if(isValDeleted){
	            			allValues.addAll(customFieldDataVO.getValues());
			            	customFieldDataVO.setValues(allValues);
	            		}
		            	LOGGER.debug("idArray columnValue" + columnValue);
	            	}
	                catch (NumberFormatException n) {
	                	LOGGER.debug("Data in Consistent Exception"+n.getMessage());
	                	
	                	// Unparseable ids on a deleted field remove the field, matching the empty
	                	// deleted case above.
	                	if(isDeletedKey){ 
	                		// inconsistent data for a deleted key: remove it from the map
	                		customFieldDataVOMap.remove(columnName); 
	                		return;
	                	}
	                	// For a live field, unparseable data clears both the ids and the displayed
	                	// value instead of failing.
	                	idCsv=null;
		        		columnValue=null;
	                }
	                catch (Exception e) {
	                	LOGGER.printStackTrace(e);
	            		throw e;
	            	}
		        	// Receives the original id CSV, or null after a parse failure.
		        	customFieldDataVO.setDomainId(idCsv);
		        }
	        	// The raw date is kept in taskCustomValue before columnValue is replaced with the
	        	// user-formatted date, so the unformatted value stays available.
	        	if(columnValue != null && !"".equals(columnValue.trim()) && "Date".equals(customFieldDataVO.getFieldType())){
	        		customFieldDataVO.setTaskCustomValue(columnValue);//to differentiate date type value
	                columnValue = DateTimeUtilities.formatAsUserDate(userSettings,columnValue);
	        	}
		        customFieldDataVO.setDomainValue(columnValue);
			}
	        
	    }

	    
	    @Override
	    @SuppressWarnings("unchecked")
		protected java.util.ArrayList handleGetUsersForCustomFieldUserField(Session session, Long projectId)
	            throws Exception {
	        final String METHODNAME = "getUsersForCustomFieldUserField";
	        StestLogger.startMethodInstrument("CustomFieldServiceBeanImpl",
	                METHODNAME);

	        ArrayList transformedData = new ArrayList();
	        Collection domainValuesFromDB = null;
	        try {
	        	domainValuesFromDB = (Collection) AppUserFactory.fetchUsersTaggedToProject(session, projectId);
				Iterator iterator = domainValuesFromDB.iterator();
		        DomainValueVO domainValueVO = null;
		        String[] filterRecord = null;
		        Object[] obj = null;
		        while (iterator.hasNext()) {
		            obj = (Object[])iterator.next();
		            // User rows use the same first three slots as master data rows; index 2 is
		            // always "N" since users never have a default.
		            filterRecord = new String[3];
		            filterRecord[0] = obj[0].toString();
		            filterRecord[1] = obj[2].toString() + "("+ obj[1].toString() +")";
		            filterRecord[2]	= "N";
		            
		            transformedData.add(filterRecord);
	        }
	        } catch (Exception e) {
	        	LOGGER.printStackTrace(e);
	            throw e;
	        }
	        StestLogger.endMethodInstrument("CustomFieldServiceBeanImpl",
	                METHODNAME);
	        return transformedData;
	        
	    }
	    

	    @Override
	    public Map handleFormCustomFieldDataVO(Session session, Long projectId, java.util.Collection data, boolean onlyBasicDetails) throws com.tcs.stest.base.util.StestException,Exception {
	        try {
	        // LinkedHashMap keeps the fields in the order of the input collection.
	        Map customFieldDataVOMap = new LinkedHashMap();
	        Iterator iterator = data.iterator();
	        
	        CustomFieldInfo customFieldInfo = null;
	        CustomFieldDataVO customFieldDataVO = null;
	        ArrayList values = null;
	        ArrayList userList = null;
	        boolean deletedKey = false;
	        
	        CustomFieldInfoCategory customFieldInfoCategory = null;
	        CustomFieldCategoryDataVO customFieldCategoryDataVO = null;
	        
	        while (iterator.hasNext()) {
	            LOGGER.debug("in formCustomFieldDataVO iterator");
	            customFieldInfo = (CustomFieldInfo) iterator.next();
	            customFieldDataVO = new CustomFieldDataVO();
	            
	            customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
	            // keyNo is the lowercased column name, while the map key below keeps the original
	            // case.
	            customFieldDataVO.setKeyNo(customFieldInfo.getColumnName().toLowerCase());
	            
	            LOGGER.debug("customFieldInfo.getLabel(): "+customFieldInfo.getLabel());
	            customFieldDataVO.setColumnName(customFieldInfo.getColumnName());
	            customFieldDataVO.setFieldName(customFieldInfo.getLabel());
	            customFieldDataVO.setMandatory(customFieldInfo.getMandatory());
	            customFieldDataVO.setValidatorPattern(customFieldInfo.getValidatorPattern());
	            customFieldDataVO.setFieldType(customFieldInfo.getColumnType());
	            
	            customFieldDataVO.setFormulaFlag(customFieldInfo.getFormulaFlag());
	            LOGGER.debug("after customFieldInfo.getFormulaFlag()"+customFieldInfo.getFormulaFlag());
	            LOGGER.debug("after customFieldDataVO.getFormulaFlag()"+customFieldDataVO.getFormulaFlag());
	            
	            customFieldDataVO.setFormulaScript(customFieldInfo.getFormulaScript());
	            
	            
	            // Parent and child VOs are always set, empty when no relation exists, so callers
	            // need not test for null.
	            CustomFieldDataVO parentCustomFieldDataVO=new CustomFieldDataVO();
	            if(customFieldInfo.getParentCustomFieldInfo()!=null){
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
	            
	            
	            CustomFieldDataVO childCustomFieldDataVO=new CustomFieldDataVO();
	            if(customFieldInfo.getChildCustomFieldInfo()!=null){
	            	childCustomFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getChildCustomFieldInfo().getId());
	                LOGGER.debug(" childCustomFieldDataVO.getCustomFieldInfoDbId()"+childCustomFieldDataVO.getCustomFieldInfoDbId());
	                childCustomFieldDataVO.setFieldName(customFieldInfo.getChildCustomFieldInfo().getLabel());
	                LOGGER.debug("childCustomFieldDataVO.getFieldName()"+childCustomFieldDataVO.getFieldName());
	                childCustomFieldDataVO.setKeyNo(customFieldInfo.getChildCustomFieldInfo().getColumnName());
	                LOGGER.debug("childCustomFieldDataVO.getKeyNo())"+childCustomFieldDataVO.getKeyNo());
	            }
	            customFieldDataVO.setChildCustomFieldDataVO(childCustomFieldDataVO);
	            
	            // Reset for each field so one deleted definition does not carry over to the next.
	            deletedKey = false;
	            
	            // With onlyBasicDetails the category and option lists are skipped, so values stay
	            // unset and the missing-master-data check is not reached.
	            if(!onlyBasicDetails){
	            	customFieldCategoryDataVO = new CustomFieldCategoryDataVO();
	            	 if(customFieldInfo.getCustomFieldInfoCategory()!=null)
	            	 {
	            		 customFieldInfoCategory = customFieldInfo.getCustomFieldInfoCategory();
	            		 
	            		 customFieldCategoryDataVO.setCustomFieldCategoryInfoDbId(customFieldInfoCategory.getId());
	            		 customFieldCategoryDataVO.setLabel(customFieldInfoCategory.getLabel());
	            		 customFieldCategoryDataVO.setDisplayOrder(customFieldInfoCategory.getDisplayOrder());
	            		 customFieldCategoryDataVO.setDeleteFlag(customFieldInfoCategory.getDeleteFlag());
	            		 customFieldCategoryDataVO.setTextAreaFlag(customFieldInfoCategory.getTextAreaFlag());
	            		 DomainValues subEntityType=customFieldInfoCategory.getSubEntityType();
	 					if(subEntityType != null){
	 						DomainValueVO subEntityTypeVO = this.handleConvertDomainValuesEntityToVO(session,subEntityType);
	 						customFieldCategoryDataVO.setSubEntityType(subEntityTypeVO);
	 					}
	            	 }
	            	 customFieldDataVO.setCustomFieldCategoryDataVO(customFieldCategoryDataVO);
	            }
	            
	            DomainValues entityType = customFieldInfo.getEntityType();
	            
	            //deletion flag set for both LOV and UserSelect 
	            if("Y".equalsIgnoreCase(customFieldInfo.getDeleteFlag())){
	            	deletedKey=true;
	            }
	            customFieldDataVO.setDeleted(deletedKey);
	            
	            if("LOV".equals(customFieldInfo.getColumnType()) || "MultiSelect".equals(customFieldInfo.getColumnType())){
	            	if(!onlyBasicDetails){
	            		if(customFieldInfo.getColumnValues()!=null)
	            		{
	            		customFieldDataVO.setDomainCategoryId(customFieldInfo.getColumnValues().getDomainCategoryId());
	            		LOGGER.debug("customFieldInfo.getColumnValues().getDomainCategoryId()->"+customFieldInfo.getColumnValues().getDomainCategoryId());
		                values = handleGetDomainValuesAsVOBasedOnCategory(session,customFieldInfo.getColumnValues().getDomainCategoryId(), projectId);
		                values = handleConvertMasterDataToArray(session, values);
		                customFieldDataVO.setValues(values);
		                LOGGER.debug("values are->"+values);
		                
		                // If several rows are flagged default, the last one wins.
		                for (int i=0;i<values.size(); i++) 
		                {
		                	if(((Object[]) values.get(i))[2].toString().equals("Y")){
		                		customFieldDataVO.setDefaultValue(((Object[]) values.get(i))[0].toString());
		                		LOGGER.debug("default values are->"+((Object[]) values.get(i))[0].toString());
		                	}
		                }
	            		}
	            		// A live list field with no configured options stops the whole build with
	            		// a StestException, so the user can be sent to master data configuration.
	            		// Deleted fields are exempt.
	            		if(!deletedKey && (customFieldDataVO.getValues() == null || customFieldDataVO.getValues().isEmpty())){
	            			//user to be directed to master data configuration via. alert message
	                        LOGGER.debug("Please configure master data for cutom field "+customFieldInfo.getLabel());
	            			HandlerOutput initialInput = new HandlerOutput();
	                        initialInput.putData("entityType", entityType);
	                        // Assumes the field has an entity type; a null one throws before the
	                        // event is raised.
	                        LOGGER.debug("entityType "+entityType.getDomainValue());
	                         EventInput eventInput = null;
	                         if(projectId!=null){
	                         	eventInput=new EventInput(session,projectId);
	                         }else{
	                         	eventInput=new EventInput(session);
	                         }
	                        eventInput.addHandlerOutput("initial-data", initialInput);
	                
	                        EventProcessor eventProcessor = null;
	                        eventProcessor = EventProcessorFactory.getEventProcessor(
	                                "getEntityForMasterDataConfigurationEvaluation", eventInput);
	                        
	                       	HashMap lbparams=new HashMap();

	                        // Every path throws; the catch rethrows the same message, using
	                        // whatever label params were read, or an empty map if the
	                        // before-handler failed.
	                        try {
	                                eventProcessor.invokeBeforeMethod();
	                                lbparams=(HashMap)eventInput.getInputData("masterDataConfigurationEvaluation-before", "lbparams");
	                                LOGGER.debug("error in try ");
                                throw new StestException(
                                        BaseUtilities.getJSONMsgWithLabelParams("base.shared.errors.master.data.not.configured.for.custom.field", lbparams));
                            } catch(Throwable t){
                            	LOGGER.debug("catch ");
                            	throw new StestException(
                                 BaseUtilities.getJSONMsgWithLabelParams("base.shared.errors.master.data.not.configured.for.custom.field", lbparams));
                            }
	            		}
	            	}
	            	// The combo type flags are set even with onlyBasicDetails, since
	            	// handleFormValueForCustomField relies on them.
	            	customFieldDataVO.setDomainValComboType(true);
	            }else if("UserSelect".equals(customFieldInfo.getColumnType()) || "UserMultiSelect".equals(customFieldInfo.getColumnType()) ){
	            	if(!onlyBasicDetails){
		            	userList = handleGetUsersForCustomFieldUserField(session,projectId);
		            	customFieldDataVO.setValues(userList);
	            	}
	            	customFieldDataVO.setUserComboType(true);
	            }
	            
	            // A later definition with the same column name replaces the earlier one.
	            customFieldDataVOMap.put(customFieldInfo.getColumnName(),
	                    customFieldDataVO);
	        }
	        
	        LOGGER.debug("custom field data vo map in form custom field data vo "+customFieldDataVOMap);
	        return customFieldDataVOMap;
	        }
	        catch (StestException e) {
				LOGGER.debug("error caught in main catch ");
	        		throw e;
				}
	    }
	    
}
