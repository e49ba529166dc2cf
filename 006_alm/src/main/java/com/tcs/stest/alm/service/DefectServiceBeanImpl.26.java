package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.alm.entity.CustomFieldsFactory;
import com.tcs.stest.alm.entity.CustomFieldsImpl;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());
	/**
	 * Forms the values for the Custom Fields based on the
	 * field label provided.
	 *
	 * Prior to calling this method, delete flag and the editable flag
	 * are to checked. If the delete flag is present but the editable flag
	 * is not present, then remove the field from the customFieldDataVOMap.
	 *
	 * @param session
	 * @param columName
	 * @param columValue
	 * @param customFieldDataVOMap
	 * @param isDeletedKey
	 * @throws Exception
	 */
	private void formValueForCustomField(Session session,
			String columName, String columValue,
			Map customFieldDataVOMap, boolean isDeletedKey,
			Long projectId, Long userPk, UserSettings userSettings) throws Exception{

		LOGGER.debug(columName+">>"+columValue);
		if (userPk == null){
			throw new IllegalArgumentException("'userPk' must not be null.");
		}
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap.get(columName);

		// For a field flagged deleted, an empty submitted value drops the field from the map
		// entirely instead of storing an empty value.
		if(isDeletedKey && customFieldDataVO!= null && ((columValue == null) || (columValue.trim().length() == 0))){
			customFieldDataVOMap.remove(columName);
			return;
		}

		// Only a non-empty value changes the VO. A null or blank value on a field that is not
		// deleted leaves it exactly as it was.
		if (customFieldDataVO!= null && ((columValue != null) && (columValue.trim().length() != 0))){

			if (customFieldDataVO.isDomainValComboType() || customFieldDataVO.isUserComboType()){
				Object[] delObj = null;
				ArrayList allValues = new ArrayList();
				boolean isValDeleted = false;
				// The raw comma-separated id list is kept here so it can be stored as the domain
				// id, while columValue is rebuilt from the display texts in the same order. For
				// example, ids "4,9" become "A,B".
				String idCsv = columValue;
				// split the input and convert the string to long
				String[] idArray = idCsv.split(",");
				columValue = "";
				LOGGER.debug("idArray "+idCsv+"idArray size:"+idArray.length);
				try{
					if (customFieldDataVO.isDomainValComboType() && customFieldDataVO.getDomainCategoryId()!= null){
						DomainValues dv = null;
						for (int i =0; i< idArray.length;i++){
							// Each id must parse as a long. A non-numeric entry raises
							// NumberFormatException, which the handler below treats as
							// inconsistent data rather than as a failure.
							dv = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session, new Long(idArray[i]));
							if(dv == null){
								throw new Exception("Domain Value not found>>"+idArray[i]);
							}
							columValue = columValue + dv.getDomainValue();

							if (i != (idArray.length - 1)){
								columValue = columValue + ",";
							}

							// deleted domain values are kept so they can still be shown
							if("Y".equals(dv.getDeleteFlag())){
								delObj = new Object[2];
								LOGGER.debug("Custom Deleted DomainId :"+dv.getId().toString());
								delObj[0] = dv.getId().toString();
								delObj[1] = dv.getDomainValue();
								allValues.add(delObj);
								isValDeleted = true;

							}
						}
					}else{
						LOGGER.debug("User Type Custom Field>>>") ;
						Object[] obj = null;
						String userVal = null;
						for (int i =0; i< idArray.length;i++){
							// A user id that is not mapped to this project aborts the whole call
							// with an exception, unlike a malformed id.
							obj = AppUser2ProjectMapFactory.getUserForIdAndProject(session, new Long(idArray[i]), projectId);
							if (obj == null){
								throw new Exception("User not mapped to the project>>"+projectId);
							}
							// The user's display text takes the form obj[2](obj[1]). The same text
							// is used both in the joined value and in the entry added to the
							// values list.
							userVal = obj[2].toString() + "(" +obj[1].toString() + ")";
							columValue = columValue + userVal;
							if (i != (idArray.length - 1)){
								columValue = columValue + ",";
							}
							if("Y".equals(obj[3].toString())){
								delObj = new String[2];
								delObj[0] = obj[0].toString();
								delObj[1] = userVal;
								allValues.add(delObj);
								isValDeleted = true;

							}
						}
					}

					// Selected values that are flagged deleted are placed in front of the field's
					// existing values, so the current selection can still be displayed. The
					// existing values are appended unchanged after them.
					if(isValDeleted == true){
						allValues.addAll(customFieldDataVO.getValues());
						customFieldDataVO.setValues(allValues);
					}

					LOGGER.debug("idArray columValue"+columValue);
				}catch(NumberFormatException n){
					LOGGER.debug("Data in Consistent Exception"+n.getMessage());
					// If the stored data cannot be parsed, a deleted field is dropped. Otherwise
					// both the domain id and the value are cleared to null, and the date step
					// below is skipped.
					if(isDeletedKey){
						customFieldDataVOMap.remove(columName);
					return;
					}
					idCsv = null;
					columValue = null;

				}catch (Exception e){
					LOGGER.printStackTrace(e);
					throw e;
				}

				// After a successful conversion, the domain id holds the original id list and the
				// value holds the display texts.
				customFieldDataVO.setDomainId(idCsv);
			}


			// If the type is Date , then the date-format is formatted to USER settings.
			if( (columValue != null)  && (!"".equals(columValue.trim())) && ("Date".equals(customFieldDataVO.getFieldType()) )   ){
				columValue = DateTimeUtilities.formatAsUserDate(userSettings, columValue) ;
			}


			customFieldDataVO.setDomainValue(columValue);
		}

	}

	/**
	 * Forms the values for the Custom Fields based on the
	 * field label provided.
	 *
	 * Prior to calling this method, delete flag and the editable flag
	 * are to checked. If the delete flag is present but the editable flag
	 * is not present, then remove the field from the customFieldDataVOMap.
	 *
	 * @param session
	 * @param columName
	 * @param columValue
	 * @param customFieldDataVOMap
	 * @param deletedCustomFieldDataVOMap
	 * @throws Exception
	 */
	private void formValueForCustomFieldStep(Session session,
			String columName, String columValue, Map editableKeyMap,
			Map customFieldDataVOMap, Map deletedCustomFieldDataVOMap,
			Long projectId, Long userPk, UserSettings userSettings) throws Exception{

		LOGGER.debug(columName+">>"+columValue);
		if (userPk == null){
			throw new IllegalArgumentException("'userPk' must not be null.");
		}
		// Same conversion as formValueForCustomField, except that the deleted state comes from the
		// VO itself. A column with no configured VO is ignored.
		CustomFieldDataVO customFieldDataVO =
			(CustomFieldDataVO) customFieldDataVOMap.get(columName);

		if(customFieldDataVO != null ){
			if(customFieldDataVO.isDeleted() &&
					((columValue == null) || (columValue.trim().length() == 0))){
				customFieldDataVOMap.remove(columName);
				return;
			}
		}else{
			return;
		}


		if ( (columValue != null) && (columValue.trim().length() != 0)){

			if (customFieldDataVO.isDomainValComboType() || customFieldDataVO.isUserComboType()){
				Object[] delObj = null;
				ArrayList allValues = new ArrayList();
				boolean isValDeleted = false;
				String idCsv = columValue;
				// split the input and convert the string to long
				String[] idArray = idCsv.split(",");
				columValue = "";
				try{
					if (customFieldDataVO.isDomainValComboType() && customFieldDataVO.getDomainCategoryId()!= null){
						DomainValues dv = null;
						for (int i =0; i< idArray.length;i++){
							dv = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session, new Long(idArray[i]));
							if(dv == null){
								throw new Exception("Domain Value not found>>"+idArray[i]);
							}
							columValue = columValue + dv.getDomainValue();

							if (i != (idArray.length - 1)){
								columValue = columValue + ",";
							}

							// deleted domain values are kept so they can still be shown
							if("Y".equals(dv.getDeleteFlag())){
								delObj = new Object[2];
								LOGGER.debug("Custom Deleted DomainId :"+dv.getId().toString());
								delObj[0] = dv.getId().toString();
								delObj[1] = dv.getDomainValue();
								allValues.add(delObj);
								isValDeleted = true;

							}
						}
					}else{
						LOGGER.debug("User Type Custom Field>>>") ;
						Object[] obj = null;
						String userVal = null;
						for (int i =0; i< idArray.length;i++){
							obj = AppUser2ProjectMapFactory.getUserForIdAndProject(session, new Long(idArray[i]), projectId);
							if (obj == null){
								throw new Exception("User not mapped to the project>>"+projectId);
							}
							userVal = obj[2].toString() + "(" +obj[1].toString() + ")";
							columValue = columValue + userVal;
							if (i != (idArray.length - 1)){
								columValue = columValue + ",";
							}
							if("Y".equals(obj[3].toString())){
								delObj = new String[2];
								delObj[0] = obj[0].toString();
								delObj[1] = userVal;
								allValues.add(delObj);
								isValDeleted = true;

							}
						}
					}

					if(isValDeleted == true){
						allValues.addAll(customFieldDataVO.getValues());
						customFieldDataVO.setValues(allValues);
					}
				}catch(NumberFormatException n){
					LOGGER.debug("Data in Consistent Exception"+n.getMessage());
					if(customFieldDataVO.isDeleted()){
					customFieldDataVOMap.remove(columName);
					return;
					}
					idCsv = null;
					columValue = null;

				}catch (Exception e){
					LOGGER.printStackTrace(e);
					throw e;
				}
				customFieldDataVO.setDomainId(idCsv);
			}


			// If the type is Date , then the date-format is formatted to USER settings.
			if( (columValue != null)  && (!"".equals(columValue.trim())) &&
					("Date".equals(customFieldDataVO.getFieldType()) )   ){
				columValue = DateTimeUtilities.formatAsUserDate(userSettings, columValue) ;
			}


			customFieldDataVO.setDomainValue(columValue);

		}
			// if the key is not in EditableKeyMap or the isDeleted flag is present, then the field
			// should be removed and added to the deletedCustomFieldDataVOMap
			if((editableKeyMap == null) ||
					(!editableKeyMap.containsKey(columName)) ||
					customFieldDataVO.isDeleted() ){
				LOGGER.debug("loop>>");
				if ( (columValue != null) && (columValue.trim().length() != 0)){
					deletedCustomFieldDataVOMap.put(columName,customFieldDataVO);
				}
				customFieldDataVOMap.remove(columName);

			}

	}

	/**
	 * This method populates the VO with the custom field details for the custom
	 * fields of a step.
	 *
	 * @param entityCustomFieldVO - the EntityCustomFieldVO with the projectId and the
	 * entityId. The VO is also populated and returned.
	 * @return the populated EntityCustomFieldVO
	 * @throws StestException
	 */
	@SuppressWarnings("unchecked")
	protected EntityCustomFieldVO handlePopulateCustomFieldForStep(
			Session session,
			EntityCustomFieldVO entityCustomFieldVO, UserSettings userSettings)
			throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handlePopulateCustomFieldForStep");
		Defect defect = null ;

		try{

			Long projectId = entityCustomFieldVO.getProjectId();
			Long entityId = entityCustomFieldVO.getEntityId();
		  Long cloneDefId = null;
            if(entityCustomFieldVO.getCloneDefId() != null)
          	  cloneDefId = entityCustomFieldVO.getCloneDefId();
			String entityTypeDomainValue = entityCustomFieldVO.getEntityType();
			String stepName = entityCustomFieldVO.getStepName();
			boolean firstStep = entityCustomFieldVO.isFirstStep();
			Long userPk = entityCustomFieldVO.getUserPk();
			LOGGER.debug(">>projectId>>"+projectId);
			LOGGER.debug(">>entityId>>"+entityId);
			LOGGER.debug(">>entityTypeDomainValue>>"+entityTypeDomainValue);
			LOGGER.debug(">>stepName>>"+stepName);
			LOGGER.debug(">>firstStep>>"+firstStep);
			LOGGER.debug(">>cloneDefId>>"+cloneDefId);
			com.tcs.stest.alm.entity.CustomFields customFieldsInstance = null;
			// A userPk is required only when an existing entity is loaded. With a null entityId,
			// no stored custom fields are read, and the key maps come from configuration alone.
			if (entityId != null){
				if (userPk == null){
					throw new IllegalArgumentException("'userPk' must not be null.");
				}
				customFieldsInstance =
					CustomFieldsFactory.findByEntityId(session, entityTypeDomainValue, entityId);
			}
			List list = formKeyMapForStep(session,entityTypeDomainValue, projectId, customFieldsInstance, stepName, firstStep, userPk, userSettings);
			// Index 0 of the list holds the active custom field map and index 1 the deleted one.
			// Both are keyed by column name.
			Map cDataVOMap = (Map)list.get(0) ;
			Map dcDataVOMap = (Map)list.get(1) ;

			if(!entityCustomFieldVO.isExcludeDependency()){

			ArrayList values=new ArrayList();
			// The keys are copied to an array first because the loop puts entries back into
			// cDataVOMap while it runs.
			Object[] array = cDataVOMap.keySet().toArray();

			List defectDomainParentList = null;
			for(int i=0;i<array.length;i++){
				String key = (String)array[i];
				CustomFieldDataVO customField=new CustomFieldDataVO();
				customField=(CustomFieldDataVO)cDataVOMap.get(key);
				LOGGER.debug("defectcustomField "+customField);
				if (customField.getParentCustomFieldDataVO()!= null){
					LOGGER.debug("defectgetParentCustomFieldDataVO() "+customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() );
				}
				if((customField.getParentCustomFieldDataVO()!=null) && (customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() != null )){
					CustomFieldDataVO cust = new CustomFieldDataVO();
					// The parent field of a dependent field is looked up in the active map first,
					// then in the deleted map. A deleted parent still determines which child
					// values are offered.
					if((CustomFieldDataVO)cDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo())!=null){
						cust=(CustomFieldDataVO)cDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo());
					}
					if((CustomFieldDataVO)cDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo())==null){
						cust=(CustomFieldDataVO)dcDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo());
					}

					// for a cloned defect, take the parent's domain id from the source entity
					if(cust !=null && cust.getDomainId() ==null && cloneDefId !=null){
						LOGGER.debug("cust.getColumnName() "+cust.getColumnName());
						LOGGER.debug("cloneDefId "+cloneDefId);
						LOGGER.debug("entityTypeName "+entityTypeDomainValue);
						String cf_info_key = cust.getColumnName();
						String cloneDomainId =  CustomFieldsFactory.getDomainIdByKeyAndDefectOrBackLogId(session, cf_info_key,cloneDefId,entityTypeDomainValue);
						cust.setDomainId(cloneDomainId);
					}

					if(cust !=null){
							LOGGER.debug("defectcust.getDomainId() "+cust.getDomainId());
							LOGGER.debug("defectcust.getDefaultValue() "+cust.getDefaultValue());
					}


					// The parent's selected ids are used first, and its default value only when no
					// ids are selected. Both are comma-separated lists of numeric ids; empty
					// entries, as in "3,,7", are skipped.
					if((cust!=null)&&(cust.getDomainId() !=null) && (!cust.getDomainId ().isEmpty())){
						customField.setParentFlag(true);
						defectDomainParentList=new ArrayList();
						LOGGER.debug("defectcust.getDomainId() "+cust.getDomainId());
						String[] domainParentArray=cust.getDomainId().split(",");
						int domainParentArrayLength = domainParentArray.length;
						for (int j = 0; j < domainParentArrayLength; j++) {
							if(!domainParentArray[j].isEmpty() && domainParentArray[j] != null){
							Long parentObject=new Long (domainParentArray[j]);
							LOGGER.debug("defectparentArray[j] "+domainParentArray[j]);
							defectDomainParentList.add(parentObject);
							}
						}
					} else if((cust!=null)&& (cust.getDefaultValue() != null) && (!cust.getDefaultValue ().isEmpty()) ){
						defectDomainParentList = new ArrayList();
						LOGGER.debug("defectcust.getDefaultValue() "+cust.getDefaultValue());
						String[] domainParentArray=cust.getDefaultValue().split(",");
						int domainParentArrayLength = domainParentArray.length;
						for (int j = 0; j < domainParentArrayLength; j++) {
							if(!domainParentArray[j].isEmpty() && domainParentArray[j] != null){
								Long parentObject=new Long (domainParentArray[j]);
								LOGGER.debug("defectparentArray[j] "+domainParentArray[j]);
								defectDomainParentList.add(parentObject);
							}
						}
					}

					// Child values are reloaded from the parent ids only when at least one parent
					// id was collected.
					if(defectDomainParentList !=null && defectDomainParentList.size()!=0){
						LOGGER.debug("defectBefore retrieving values");
					values=handleGetDomainValuesAsVOBasedOnParent(session,customField.getDomainCategoryId(), projectId, defectDomainParentList);
					values = convertMasterDataToArray(values);
					LOGGER.debug("defectvalues  "+values);
					}
					LOGGER.debug("defectvalues  "+values);
					customField.setValues(values);
				}
				cDataVOMap.put(customField.getColumnName(), customField);
			}

			}
			entityCustomFieldVO.setCustomFieldDataVOMap(cDataVOMap);
			entityCustomFieldVO.setDeletedCustomFieldDataVOMap(dcDataVOMap);

			// The key sets are copied into LinkedHashSets, which keep the iteration order the maps
			// had at this point.
			entityCustomFieldVO.setCustomFieldDataVOMapKeys(
					new LinkedHashSet(cDataVOMap.keySet()));
			entityCustomFieldVO.setDeletedCustomFieldDataVOMapKeys(
					new LinkedHashSet(dcDataVOMap.keySet()));


		}catch(StestException e){
			LOGGER.printStackTrace( e);
			throw e;
		}catch(Exception ex){
			LOGGER.error("Exception occured");
			LOGGER.printStackTrace( ex);
			throw new StestSystemException(ex);
		}

		// This runs only on success. An exception leaves before the end instrument is recorded.
		StestLogger.endMethodInstrument(this.getClass().getName(), "handlePopulateCustomFieldForStep");

		// Finally return the populated VO
		return entityCustomFieldVO;
	}

	/**
	 * Saves imported custom field values for a defect; each key of the map
	 * names a String setter of the custom fields entity.
	 */
	@SuppressWarnings("unchecked")
	protected ALMStatusVO handleImportAddCustomFieldForEntity(Session session, Project project, DomainValues entityTypeDV,
			EntityCustomFieldVO entityCustomFieldVO, UserSettings userSettings) {
		StestLogger.startMethodInstrument("DefectServiceBeanImpl", "handleImportAddCustomFieldForEntity");
		ALMStatusVO statusVO = new ALMStatusVO();
		try{
			Map customFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
			Long userPk = entityCustomFieldVO.getUserPk();
			if (userPk == null){
				throw new IllegalArgumentException("'userPk' cannot be null.") ;
			}
			com.tcs.stest.alm.entity.CustomFields customFieldsInstance = new CustomFieldsImpl();
			customFieldsInstance.setProject(project);
			customFieldsInstance.setEntityType(entityTypeDV);
			Defect defect = DefectFactory.findByPrimaryKey(session, entityCustomFieldVO.getEntityId());
			customFieldsInstance.setDefect(defect);
			Map<String,CustomFieldDataVO> customFieldConfigVOMap = null;
			Long projectId = entityCustomFieldVO.getProjectId();
			// The configuration map is used only to skip unknown keys and to detect Date fields.
			// It does not limit which setters are called for null values.
			customFieldConfigVOMap = formKeyMapForCustomField(session, null, "Defect",
					projectId, null, false, null,false, false, userSettings);
			CustomFieldDataVO customFieldDataVO = null;

			Class custFieldClass = Class.forName("com.tcs.stest.alm.entity.CustomFields");
			Class[] arguments = new Class[1];
			arguments[0]=String.class;

			String key = null;
			String methodToInvoke = null;
			Method meth = null;
			Object[] setterValue = new Object[1];
			String value = null;
			Iterator it = null;

			if (customFieldDataVOMap != null){
				it=customFieldDataVOMap.keySet().iterator();
				while(it.hasNext()){
					key=(String)it.next();
					value = (String)customFieldDataVOMap.get(key);
					// A blank value or the literal text "null" is treated as no value. The setter
					// is then still called with null, which clears that field on the new instance.
					if(value != null && value.trim().length() == 0){
						value = null;
					}
					if (value != null){
						value = value.trim() ;
						if ((value.length() == 0) || (value.equals("null"))) value = null ;
						if (value != null){
							// A non-empty value whose key has no configured field is skipped
							// without calling a setter.
							customFieldDataVO = (CustomFieldDataVO)customFieldConfigVOMap.get(key);
							if (customFieldDataVO == null){
								continue;
							}
							if("Date".equals(customFieldDataVO.getFieldType())){
								// Imported dates arrive in the user's format and are stored in the
								// server's format.
								value = DateTimeUtilities.formatAsServerDate(userSettings, value);
							}
						}
					}

					setterValue[0]=value;
					LOGGER.debug("Key:"+key+" ::: setter Value:"+setterValue[0]);
					// Each map key names a String setter. For example, key "CF1" invokes
					// setCF1(String). A key with no such setter raises NoSuchMethodException,
					// which fails the whole import.
					methodToInvoke="set"+key;
					meth = custFieldClass.getMethod(methodToInvoke, arguments);
					meth.invoke(customFieldsInstance, (Object[])setterValue);
				}
			}
			// The instance is saved and flushed only after every setter has been invoked, so no
			// partial row is written when a setter fails.
			session.save(customFieldsInstance);
			session.flush();
		}catch(Exception e){
			// On failure, the status object is not returned. Callers see only the
			// StestSystemException, which does not carry the original cause.
			statusVO.setSuccessful(false);
			LOGGER.printStackTrace( e);
			throw new StestSystemException();
		}
		StestLogger.endMethodInstrument("DefectServiceBeanImpl", "handleImportAddCustomFieldForEntity");
		return statusVO ;
	}

}
