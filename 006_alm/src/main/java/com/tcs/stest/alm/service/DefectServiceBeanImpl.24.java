package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.CustomFieldRdOverrideFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Query;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER=StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	/*
	 * Saves the domain values edited on the domain values screen
	 */
	@Override
	protected ALMStatusVO handleSaveLOVData(Session session, CustomFieldDataVO customFieldDataVO){
		LOGGER.debug("Inside handleSaveLOVData");
		ALMStatusVO lovSaveStatusVO = new ALMStatusVO();
		DomainValues lovVal = null;
		try{

			//Retrieve data from VO
			List<DomainValueVO> lovData = customFieldDataVO.getLovValues();

			//Delete Domain values
			String domainValuesToBeDeleted = customFieldDataVO.getDomainValuesToBeDeleted();

			String domainIdArrayForDeletion[] =null;
			if(domainValuesToBeDeleted != null ){
				domainIdArrayForDeletion = domainValuesToBeDeleted.split(",");
			}


			if(domainIdArrayForDeletion!=null){
				// Index 0 of the split is skipped, so the first comma-separated token is never
				// marked deleted; a value like ",12,15" deletes ids 12 and 15. A token that is not
				// numeric throws, which ends the whole save and reports failure.
				for(int i=1;i<domainIdArrayForDeletion.length;i++){
					if(domainIdArrayForDeletion[i]!=null){
						Long domainId = new Long(domainIdArrayForDeletion[i].toString());
						lovVal = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session, domainId.longValue());
						// Deletion is soft: the row is flagged "Y" and updated, not removed, and
						// it is done before new and edited values are saved.
						lovVal.setDeleteFlag("Y");

						session.update(lovVal);
					}
				}
			}

			//Retrieve Project
			Project project = null;
			project = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, customFieldDataVO.getProjectId());


			//Get created/updated user details
			AppUser createdBy = null;
			createdBy = com.tcs.stest.alm.entity.AppUserFactory.findByUserId(session, customFieldDataVO.getUserId());
			//Iterate through the list of domain values
			Iterator lovDataIter = lovData.iterator();
			while(lovDataIter.hasNext()){
				DomainValueVO lov = (DomainValueVO)lovDataIter.next();
				//Adding new lov record
				if(lov.getId() == -1){
					LOGGER.debug("About to add a new LOV record");
					DomainValues dv = new DomainValuesImpl();
					dv.setDomainValue(lov.getDomainValue());
					dv.setSequence(Integer.valueOf(lov.getSequence()));
					dv.setProject(project);
					dv.setDeleteFlag("N");

					//Retrieve the domain value category
					DomainValuesCategory dvCat = null;
					dvCat = com.tcs.stest.alm.entity.DomainValuesCategoryFactory
							.findByDomainCategoryId(session,
									lov.getDomainCategoryName());
					dv.setCategory(dvCat);
					dv.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					dv.setCreatedBy(createdBy);
					dv.setLastUpdatedBy(createdBy);
					dv.setCreatedOn(new Timestamp(System.currentTimeMillis()));

					session.save(dv);

					// Success is set per record, so an empty value list returns a status that was
					// never marked successful.
					lovSaveStatusVO.setSuccessful(true);
					lovSaveStatusVO.setMessage("Domain Values saved successfully");
				}//Modifying existing lov record
				else{
					LOGGER.debug("About to modify an existing LOV record");
					//Retrieve the pre-existing LOV record corresponding to the id
					DomainValues existingLOV = null;
					existingLOV = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session, lov.getId());
					existingLOV.setDomainValue(lov.getDomainValue());
					existingLOV.setSequence(Integer.valueOf(lov.getSequence()));
					existingLOV.setProject(project);
					// Saving an edited value always resets its delete flag to "N", so a value both
					// listed for deletion and present in the edited list ends up not deleted.
					existingLOV.setDeleteFlag("N");
					//Retrieve the domain value category
					DomainValuesCategory dvCat = null;
					dvCat = com.tcs.stest.alm.entity.DomainValuesCategoryFactory
							.findByDomainCategoryId(session,
									lov.getDomainCategoryName());
					existingLOV.setCategory(dvCat);
					existingLOV.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					existingLOV.setLastUpdatedBy(createdBy);

					session.update(existingLOV);

					lovSaveStatusVO.setSuccessful(true);
					lovSaveStatusVO.setMessage("Domain Values saved successfully");
				}
			}

		}
		catch(Exception e){
			LOGGER.printStackTrace(e);
			lovSaveStatusVO.setSuccessful(false);
			lovSaveStatusVO.setMessage("Unable to save domain values");
		}
		return lovSaveStatusVO;
	}


	//Clears the values stored in the given custom field column for all entities of the entity type
	private void deleteCustomFieldKeyValues(Session session, Long entityTypeId, Long projectId,
			String columnName) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException
			{
		// The connection and statement are never assigned, so the close logic in the finally block
		// does nothing.
		Connection conn= null;
		PreparedStatement pstmt = null;
		DomainValues entityType = null;
		String entity = null;
		String entityFk = null;

		try
		{

			entityType = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,entityTypeId);

			// The entity type's domain id picks the table and foreign-key column used in the SQL
			// below. An unmatched id leaves both null and produces invalid SQL, which the catch
			// block only logs.
			if("ENTITY_TYPE_DEFECT".equals(entityType.getDomainId())){
				entity = "Defect";
				entityFk = "defect_fk";
			}
			else if(entityType.getDomainId().indexOf("REQ-ENTITY-TYPE-") != -1){
				entity = "requirement_version";
				entityFk = "requirement_version_fk";
			}else if("ENTITY_TYPE_TESTCASE".equals(entityType.getDomainId())){
				entity = "test_case_version";
				entityFk = "test_case_version_fk";
			}else if("ENTITY_TYPE_TESTCASE_STEP".equals(entityType.getDomainId())){
				entity = "test_step";
				entityFk = "test_step_fk";
			}else if("ENTITY_TYPE_TESTEXECUTION".equals(entityType.getDomainId())){
				entity = "test_run";
				entityFk = "test_run_fk";
			}else if("ENTITY_TYPE_DOCUMENT".equals(entityType.getDomainId())){
				entity = "document_version";
				entityFk = "document_version_fk";
			}else if("ENTITY_TYPE_TASK".equals(entityType.getDomainId())){
				entity = "task";
				entityFk = "task_fk";
			}else if("ENTITY_TYPE_USER_CUSTOM_FIELDS".equals(entityType.getDomainId())){
				entity = "user_profile";
				entityFk = "user_profile_fk";
			}else if("ENTITY_TYPE_WORK_SPACE".equals(entityType.getDomainId())){
				entity = "project";
				entityFk = "project_fk";
			}

			// Only defect fields have overrides removed before their values are cleared.
			if("ENTITY_TYPE_DEFECT".equals(entityType.getDomainId())){
				LOGGER.debug("deleting overrides for custom fields");
				CustomFieldRdOverrideFactory.deleteRdOverrides(session,entityType.getId(), columnName, projectId);
			}


			// Last-updated is stamped on the owning rows first, because the subquery finds them
			// through custom field values that the second update sets to null.
			StringBuffer updateLastUpdatedOn = new StringBuffer();
			updateLastUpdatedOn.append("update ").append(entity).append(" set last_updated_on = ? where id in ");
			updateLastUpdatedOn.append(" (select ").append(entityFk);
			updateLastUpdatedOn.append(" from custom_fields where entity_type = ? ");

			// Workspace fields are not filtered by project, so the project parameter is bound only
			// when the type is not workspace and a project is given. The two conditions must stay
			// in step, or the positional parameters shift.
			if(!"ENTITY_TYPE_WORK_SPACE".equals(entityType.getDomainId())){
				if(projectId != null)
				{
					updateLastUpdatedOn.append("and project_id = ? ");
				}
				else
				{
					updateLastUpdatedOn.append("and project_id IS NULL ");
				}

			}

			// The column name is concatenated into the SQL text rather than bound, so it must be a
			// real column of custom_fields.
			updateLastUpdatedOn.append("and ").append(columnName)
			.append(" is not null").append(")");

			LOGGER.debug("Update Defect Query>"+updateLastUpdatedOn.toString());
			Query query = session.createSQLQuery(updateLastUpdatedOn.toString());

			//Setting where parameters
			query.setParameter(0, new Timestamp(System.currentTimeMillis()));
			query.setParameter(1, entityTypeId);

			if(projectId != null && !"ENTITY_TYPE_WORK_SPACE".equals(entityType.getDomainId())){
				query.setParameter(2, projectId);
			}
			int noOfRecsUpdated = query.executeUpdate();
			LOGGER.debug("No Of Recs Updated for Last Updated On>"+noOfRecsUpdated);


			//Setting last Stored column value to null
			StringBuffer updateKey = new StringBuffer();
			updateKey.append("Update custom_fields set ").append(columnName);
			updateKey.append(" = null where entity_type = ? ");
			if(!"ENTITY_TYPE_WORK_SPACE".equals(entityType.getDomainId())){
				if(projectId != null)
				{
					updateKey.append("and project_id = ? ");
				}
				else
				{
					updateKey.append("and project_id IS NULL ");
				}
			}

			updateKey.append("and ").append(columnName);
			updateKey.append(" is not null");

			LOGGER.debug("Delete Custom Fields Query>"+updateKey.toString());
			query = session.createSQLQuery(updateKey.toString());

			//Setting entity type and project
			query.setParameter(0, entityTypeId);
			if(projectId != null && !"ENTITY_TYPE_WORK_SPACE".equals(entityType.getDomainId())){
				query.setParameter(1, projectId);
			}

			noOfRecsUpdated = query.executeUpdate();
			LOGGER.debug("No Of Recs Updated >"+noOfRecsUpdated);

		}
		catch(Exception e)
		{
			LOGGER.error("Exception occured in deleteing custom field values for existing entities");
			LOGGER.printStackTrace(e);

		}
		finally
		{
			try
			{
				if(pstmt != null)
				{
					pstmt.close();
					LOGGER.debug("Statement Closed");
				}
				if(conn != null)
				{
					conn.close();
					LOGGER.debug("Connection Closed");
				}
			}
			catch(Exception ex)
			{
				LOGGER.error("Exception occured in closing Connection in deleteCustomFieldKeyValues");
			}
		}
			}


	//Counts the custom field records that still refer to the given domain value
	private int deleteDomainValuesOfCustomFields(Session session, Long projectId,
			String columnName,Long id,String entityId) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException
			{
		Connection conn= null;
		PreparedStatement pstmt = null;
		String entity = null;
		String entityFk = null;
		int recCount = 0;
		try
		{

			LOGGER.debug("projectId: "+projectId+" columnName: "+columnName);

			StringBuffer updateKey = new StringBuffer();
			// A column may hold one id or a comma-separated list, so there are four matches: the
			// exact value, the id in the middle, the id first and the id last. For id 7 these are
			// "7", "%,7,%", "7,%" and "%,7".
			updateKey.append("select count(cf.id) from custom_fields cf where (");
			updateKey.append("cf.").append(columnName);
			updateKey.append(" = cast(? as varchar) or ");
			updateKey.append("cf.").append(columnName);
			updateKey.append(" like cast(? as varchar) or ");
			updateKey.append("cf.").append(columnName);
			updateKey.append(" like cast(? as varchar) or ");
			updateKey.append("cf.").append(columnName);
			updateKey.append(" like cast(? as varchar)) and ");
			// For "Workspace" the filter is a fixed sub-select, but projectId is still bound to
			// position 4 when non-null, and the SQL has no fifth placeholder for it.
			if("Workspace".equals(entityId)){
				updateKey.append("cf.entity_type_fk = ")
				.append("(SELECT id FROM domain_values where domain_id = '")
				.append("ENTITY_TYPE_WORK_SPACE").append("') ");
			}else if(projectId != null)
			{
				updateKey.append("cf.project_id = ? ");
			}
			else
			{
				updateKey.append("cf.project_id IS NULL ");
			}


			LOGGER.debug("Get Count of custom fileds having domain value>"+updateKey.toString());
			Query query = session.createSQLQuery(updateKey.toString());

			query.setParameter(0, id);
			query.setParameter(1, "%,"+id+",%");
			query.setParameter(2, ""+id+",%");
			query.setParameter(3, "%,"+id+"");
			if(projectId != null){
				query.setParameter(4, projectId);
			}

			LOGGER.debug(" Executing the Converted SQL Query in deleteDomainValuesOfCustomFields ");
			Object countObj = query.uniqueResult();

			if(countObj != null)
			{
				// The count's numeric type depends on the driver, so it is read through its string
				// form.
				recCount = new Integer(countObj.toString());
			}
			LOGGER.debug("resultset:: >"+recCount);


		}
		catch(Exception e)
		{
			LOGGER.error("Exception occured in deleteing custom field values for existing entities");
			LOGGER.printStackTrace(e);

		}
		finally
		{
			try
			{
				if(pstmt != null)
				{
					pstmt.close();
					LOGGER.debug("Statement Closed");
				}
				if(conn != null)
				{
					conn.close();
					LOGGER.debug("Connection Closed");
				}
			}
			catch(Exception ex)
			{
				LOGGER.error("Exception occured in closing Connection in deleteCustomFieldKeyValues");
			}
		}

		return recCount;
			}

	/**
	 * Forms the key map for the custom fields, filling in the actual values
	 * of the given custom fields instance and the parent dependent values.
	 * @param session
	 * @param customFieldDataVOMap
	 * @param entityTypeDomainValue
	 * @param projectId
	 * @param customFieldsInstance
	 * @param isDeletedKey
	 * @param userPk
	 * @param onlyBasicDetails
	 * @param excludeDependency
	 * @param userSettings
	 */
	Map formKeyMapForCustomField(Session session, Map customFieldDataVOMap,
			String entityTypeDomainValue,Long projectId, CustomFields customFieldsInstance,
			boolean isDeletedKey, Long userPk, boolean onlyBasicDetails, boolean excludeDependency,
			UserSettings userSettings)
					throws StestException, Exception{
		//Derive the delete flag "Y" or "N" from isDeletedKey

		LOGGER.debug(">>isDeletedKey>> " + isDeletedKey);
		// The delete flag selects which field definitions are loaded: deleted ones ("Y") or active
		// ones ("N").
		String deleteFlag = isDeletedKey ? "Y" : "N";
		LOGGER.debug(">>formKeyMapForCustomField>>START " + deleteFlag);
		//Step 1: Form LinkedHashMap of CustomFieldDataVO key = colName, value = CustomFieldDataVO
		if(customFieldDataVOMap == null){
			customFieldDataVOMap = new LinkedHashMap();
			//		Retrieve the CustomFields properties for every custom property configured by the ADMIN
			Collection data = com.tcs.stest.alm.entity.CustomFieldInfoFactory.findByEntityAndProject(session,
					entityTypeDomainValue, projectId, deleteFlag);

			// When no fields are configured, an empty map returns at once and steps 2 and 3 are
			// skipped.
			if(data == null || data.isEmpty()){
				return customFieldDataVOMap;
			}
			LOGGER.debug("data.size: " + data.size());
			//Generate CustomFieldDataVO and add it to the LinkedHashMap
			customFieldDataVOMap = formCustomFieldDataVO(session, projectId, data,onlyBasicDetails);
		}
		String columnValue = null;
		String key = null;

		CustomFieldDataVO customFieldDataVO = null;


		//Step 2: For every value retrieved set it to the data in the LinkedHashMap
		//If custom field data is existing then copy the keyValues into the map
		if(customFieldsInstance != null){


			Class customFieldsClass = Class.forName("com.tcs.stest.base.entity.CustomFields");
			String methodToInvoke = null;
			Method meth = null;
			LOGGER.debug("Custom Keys>>"+customFieldDataVOMap.keySet());

			Object array[] = customFieldDataVOMap.keySet().toArray();
			for(int i=0;i<array.length;i++)
			{
				key = (String)array[i];
				methodToInvoke = "get"+key;
				// Each key must match a getter "get" plus the key on CustomFields, such as a key
				// of "Key1" calling getKey1; an unknown key throws NoSuchMethodException out of
				// this method.
				meth = customFieldsClass.getMethod(methodToInvoke);
				columnValue = (String) meth.invoke(customFieldsInstance);
				formValueForCustomField(session, key, columnValue,
						customFieldDataVOMap, isDeletedKey, projectId,
						userPk, userSettings);
			}
		}else if(isDeletedKey)
		{
			// With no stored instance and deleted fields requested, the loaded definitions are
			// discarded and an empty map is used.
			customFieldDataVOMap = new HashMap();
		}

		LOGGER.debug("!excludeDependency---->"+excludeDependency);
		//Step 3: Set the Values for the LOV attributes
		if(!excludeDependency)
		{
			ArrayList values = new ArrayList();
			Object array[] = customFieldDataVOMap.keySet().toArray();
			List domainParentList = null;
			LOGGER.debug("array.length"+array.length);
			for(int i=0;i<array.length;i++)
			{
				key = (String)array[i];
				CustomFieldDataVO customField = (CustomFieldDataVO) customFieldDataVOMap.get(key);
				LOGGER.debug("customField "+customField);
				{
					if(customField.getParentCustomFieldDataVO()!=null && 
							customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() !=null)
					{
						LOGGER.debug("customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() "+customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId());
						// The parent is looked up by its key number in the same map, so a parent
						// that is not in this map is skipped without error.
						CustomFieldDataVO cust =  (CustomFieldDataVO) customFieldDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo());
						// A parent's selected ids take precedence; its default value is used only
						// when nothing is selected. Both are comma-separated ids, and a
						// non-numeric token throws.
						if(cust != null && cust.getDomainId() != null &&  cust.getDomainId().isEmpty() == false ){
							LOGGER.debug("cust "+cust);	
							customField.setParentFlag(true);
							domainParentList = new ArrayList();
							LOGGER.debug("cust.getDomainId() "+cust.getDomainId());
							String domainParentArray[] = cust.getDomainId().split(",");
							int domainParentArrayLength = domainParentArray.length;
							for(int j=0;j<domainParentArrayLength;j++)
							{
								if(!(domainParentArray[j].isEmpty()) && domainParentArray[j]!= null ){
									Long parentObject = new Long(domainParentArray[j]);
									LOGGER.debug("parentArray[j] "+domainParentArray[j]);
									domainParentList.add(parentObject);
								}

							}

						}else if(cust != null && cust.getDefaultValue() != null &&  cust.getDefaultValue().isEmpty() == false ){
							domainParentList = new ArrayList();
							LOGGER.debug("cust.getDefaultValue() "+cust.getDefaultValue());
							String domainParentArray[] = cust.getDefaultValue().split(",");
							int domainParentArrayLength = domainParentArray.length;
							for(int j=0;j<domainParentArrayLength;j++)
							{
								if(!(domainParentArray[j].isEmpty()) && domainParentArray[j]!= null ){
									Long parentObject = new Long(domainParentArray[j]);
									LOGGER.debug("parentArray[j] "+domainParentArray[j]);
									domainParentList.add(parentObject);
								}

							}
						}

						// When the parent yields no ids, the values set below are those left from
						// an earlier field in the loop, or the initial empty list for the first
						// field.
						if(domainParentList != null && domainParentList.size() !=0)
						{
							LOGGER.debug("Before retrieving values");
							values = handleGetDomainValuesAsVOBasedOnParent(session, 
									customField.getDomainCategoryId(), 
									projectId, domainParentList);
							values = convertMasterDataToArray(values);
							LOGGER.debug("newvalues  "+values);
						}

						LOGGER.debug("newvalues  "+values);
						customField.setValues(values);
					}
				}
				// The entry is stored again under its column name, which matches its key only if
				// keys are column names.
				customFieldDataVOMap.put(customField.getColumnName(), customField);

			}
		}
		LOGGER.debug(">>formKeyMapForCustomField>>END>>SIZE"+customFieldDataVOMap.size());

		return customFieldDataVOMap;
	}

}
