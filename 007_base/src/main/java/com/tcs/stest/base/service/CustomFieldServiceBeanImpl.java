/*
 * Implements the custom field service. It turns custom field definitions into CustomFieldDataVO
 * maps keyed by column name, fills those maps from a CustomFields record, and saves entity values,
 * field definitions and field categories through the caller's Hibernate session. The record's
 * columns are read and written by reflection, calling "get" or "set" plus the key. Loading goes
 * through handleFormCustomFieldDataVO, then handleFormValueForCustomField or
 * formValueForCustomFieldStep, which turn stored ids into display values, then a dependency pass
 * that narrows a child list field's choices to the values under its parent's selection. Saving
 * entity values snapshots old values for audit, evaluates numeric formula fields with the shared
 * Velocity engine, and then writes each value through its setter. The grid and export helpers
 * reuse the same reflection and id-to-name lookups.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.util.StestLogger;

import javax.ejb.SessionBean;
import org.apache.velocity.app.VelocityEngine;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.ConfigPropertiesFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.CustomFieldsImpl;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.tools.generic.MathTool;
import org.apache.velocity.util.StringUtils;
import org.hibernate.Session;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoCategory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.CustomFieldCategoryDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.util.StestSystemException;
import java.util.List;
import com.tcs.stest.base.entity.CustomFieldInfoCategoryFactory;
import com.tcs.stest.base.vo.CustomGridVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.entity.CustomFieldInfoCategoryImpl;
import com.tcs.stest.base.entity.CustomFieldInfoImpl;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.DomainValuesCategoryImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.ApplicationProperties;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.LinkedHashSet;
import org.hibernate.Query;
import java.util.Set;

public class CustomFieldServiceBeanImpl extends CustomFieldServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(CustomFieldServiceBeanImpl.class.getName());

	// Velocity template engine used by the custom fields code; set up once when
	// the class loads, and left null if that setup fails.
	static VelocityEngine velocityEngine = null;

	static {
		// Runs once when the class loads. A failure here is only logged, so the class still loads
		// and every later formula evaluation uses whatever the field holds.
		try {
			velocityEngine = new VelocityEngine();
			velocityEngine.init();
		} catch (Exception e) {
			LOGGER.error("Exception in initializing Velocity Engine for custom fields module");
			LOGGER.printStackTrace(e);
		}
	}

	/**
	 * Handles saving the custom field for the entity based on the fieldType
	 * 
	 */
	@Override
	public CustomFields handleSaveCustomFieldForEntity(Session session,
			EntityCustomFieldVO entityCustomFieldVO, UserSettings userSettings,
			CustomFields customFieldsInstance) throws Exception {

		// Makes three passes over the submitted key/value map. First, for an update of an audited
		// entity type, it records old and new values. Second, it loads every configured submitted
		// value into a Velocity context. Third, it converts, evaluates and writes each value
		// through the setter named "set" plus the key. The record is then saved when new or
		// updated when existing, and for audited updates the collected audit is committed.
		LOGGER.startMethodInstrument("CustomFieldServiceBeanImpl",
				"handleSaveCustomFieldForEntity");

		// The status is only marked unsuccessful when a StestException passes through. The method
		// returns the CustomFields record, not this status.
		StatusVO statusVO = new StatusVO();

		try {
			// Values of user profile custom fields are encrypted before saving.
			Boolean isUserProfileCustomFields = entityCustomFieldVO
					.isUserProfileCustomFields();

			LOGGER.debug("isUserProfileCustomFields%%%: "
					+ isUserProfileCustomFields);
			LOGGER.debug("ProjectId: " + entityCustomFieldVO.getProjectId());
			LOGGER.debug("Entitytype: " + entityCustomFieldVO.getEntityType());

			// AUDIT CODE for Release,Sprint & Task Related Custom Fields
			CustomFields customFieldsForAudit = null;

			// Check if the project id for this entity exists
			if (entityCustomFieldVO.getProjectId() == null
					&& !isUserProfileCustomFields
					&& !"Workspace".equals(entityCustomFieldVO.getEntityType())) {
				// Workspace entities and user profile custom fields may lack a project. Every
				// other entity type must carry one, or the save stops here before anything is
				// read.
				throw new Exception("Project Id cannot be null");
			}

			// Check if the Entity Type for this entity exists
			if (entityCustomFieldVO.getEntityType() == null) {
				throw new Exception("Entity Type cannot be null");
			}

			// userPk is required even for creates, although only the audit path below reads it, to
			// look up the user recorded as the author of the change.
			Long userPk = entityCustomFieldVO.getUserPk();
			if (userPk == null)
				throw new IllegalArgumentException("'userPk' cannot be null.");

			boolean isCreate = false;

			Iterator it = null;
			Map<String, CustomFieldDataVO> customFieldConfigVOMap = null;

			Long projectId = entityCustomFieldVO.getProjectId();

			String enableEntityTypeKeysForTest = null;
			// These three system flags are compared with "Y" below. They decide whether TestCase,
			// the requirement type and Wiki entities load the custom fields through the step-aware
			// lookup instead of the plain one.
			enableEntityTypeKeysForTest = ConfigPropertiesFactory
					.findBySystemKey(session, "enable.process.step.linked.custom.fields.for.tests");
			String enableEntityTypeKeysForReq = null;
			enableEntityTypeKeysForReq = ConfigPropertiesFactory
					.findBySystemKey(session, "enable.process.step.linked.custom.fields.for.requirements");
			LOGGER.debug("entityCustomFieldVO.getEntityType() "+entityCustomFieldVO.getEntityType()+
					"entityCustomFieldVO.getReqTypeId() "+entityCustomFieldVO.getReqTypeId());

			
			String enableEntityTypeKeysForWiki = null;
			enableEntityTypeKeysForWiki = ConfigPropertiesFactory
					.findBySystemKey(session, "enable.process.step.linked.custom.fields.for.documents");
			
			
			// Defect and customer portal request types always take the step-aware lookup.
			// TestCase, the requirement type built from the VO's reqTypeId, and Wiki take it only
			// when their flag is "Y". For example, entity type "REQ-ENTITY-TYPE-4" with reqTypeId
			// 4 and the requirement flag "Y" is looked up with the VO's step name and first-step
			// marker.
			if (entityCustomFieldVO.getEntityType().equals("Defect")
					|| (entityCustomFieldVO.getEntityType().equals("TestCase")
							&& enableEntityTypeKeysForTest.equals("Y"))
							|| (entityCustomFieldVO.getEntityType().equals("REQ-ENTITY-TYPE-" + entityCustomFieldVO.getReqTypeId())
									&& enableEntityTypeKeysForReq.equals("Y"))
							|| (entityCustomFieldVO.getEntityType().equals("Wiki") && enableEntityTypeKeysForWiki.equals("Y")) 
								||  entityCustomFieldVO.getEntityType().equals("CPORTAL-REQUEST-ENTITY-TYPE-" + entityCustomFieldVO.getReqTypeId())){
				LOGGER.debug("checking step custom fields");
				// The step-aware variant is called with no existing map, no record and
				// isDeletedKey false, so it returns only the active definitions the step lookup
				// selects, keyed by column name.
				customFieldConfigVOMap = handleFormKeyMapForCustomField(
						session, null, entityCustomFieldVO.getEntityType(),
						projectId, null, false, null,false,false,userSettings,null
						,entityCustomFieldVO.getStepName(),entityCustomFieldVO.isFirstStep());

			} else{
				// Built with no record and isDeletedKey false, this map holds only active field
				// definitions keyed by column name. A submitted key with no entry here is skipped
				// in every pass below.
				customFieldConfigVOMap = handleFormKeyMapForCustomField(
						session, null, entityCustomFieldVO.getEntityType(),
						projectId, null, false, null,false,false,userSettings,null);
			} 

			// fieldName/value list in Map from CustomFieldVO object from the
			// front-end
			Map customFieldDataVOMap = entityCustomFieldVO
					.getCustomFieldDataVOMap();

			CustomFieldDataVO customFieldDataVO = null;

			//AuditDataManager objects
			AuditDataManager auditDataManager = null;	

			// A null instance means there is no record yet, so a new one is built and later saved.
			// Otherwise the record is reloaded by its id, and the changes go onto that loaded
			// object.
			if (customFieldsInstance == null) {
				isCreate = true;
				LOGGER.debug("custom fields are null and creating new");
				customFieldsInstance = new CustomFieldsImpl();

			}
			else
			{	
				customFieldsInstance = CustomFieldsFactory
						.findByPrimaryKey(session,
								customFieldsInstance.getId());

				if(entityCustomFieldVO.getEntityFk()!=null && entityCustomFieldVO.getEntityFk()>0)
				{
					LOGGER.debug("EntityFk: "+ entityCustomFieldVO.getEntityFk());
					
				}

				// AUDIT CODE for Release,Sprint & Task Related Custom Fields
				if (entityCustomFieldVO.getEntityType().equals("Task")
						|| entityCustomFieldVO.getEntityType().equals("Defect")
						|| entityCustomFieldVO.getEntityType().equals(
								"Release")
								|| entityCustomFieldVO.getEntityType().equals(
										"Sprint")				
										|| entityCustomFieldVO.getEntityType().equals(
												"Phase")	
												|| entityCustomFieldVO.getEntityType().contains(
														"BLOG-ENTITY-TYPE-")
														|| entityCustomFieldVO.getEntityType().contains("AcceptanceTest")
														|| entityCustomFieldVO.getEntityType().equals("ValueStream") 
														|| entityCustomFieldVO.getEntityType().equals("Teams") ) {

					// Audit only runs for updates of Task, Defect, Release, Sprint, Phase,
					// ValueStream and Teams, and for types containing BLOG-ENTITY-TYPE- or
					// AcceptanceTest. Old values are read in this block, before the setter pass
					// below changes the loaded record, so this block must stay ahead of it.
					customFieldsForAudit = CustomFieldsFactory
							.findByPrimaryKey(session, customFieldsInstance
									.getId());
					
					LOGGER.debug("customFieldsForAudit>>>"+customFieldsForAudit);

					// The acting user comes from userPk and the change time is taken now. Both are
					// handed to the AuditDataManager, which collects every old and new pair before
					// the single commit at the end.
					AppUser createdBy = AppUserFactory
							.findByPrimaryKey(session, userPk);
					Timestamp lastUpdatedOn = new Timestamp(System
							.currentTimeMillis());

					auditDataManager = new AuditDataManager(session, createdBy,
							lastUpdatedOn);

					ProjectFactory.findByPrimaryKey(session, projectId);

					Class custFieldClassforAudit = Class
							.forName("com.tcs.stest.base.entity.CustomFields");

					Class argumentss[] = new Class[1];
					argumentss[0] = String.class;
					String methodToInvokeforAudit = null;
					Method method = null;

					//setting Entity FK
					auditDataManager.setEntityId(entityCustomFieldVO.getEntityFk());
					
					if (customFieldDataVOMap != null) {

						for (Iterator iterator = customFieldDataVOMap.keySet()
								.iterator(); iterator.hasNext();) {
							String key = (String) iterator.next();
							
							LOGGER.debug(" key is >>"+key);
							// The getter name is "get" plus the submitted key, and its result is
							// treated as a String. A key with no such getter makes getMethod throw
							// NoSuchMethodException, which ends the save.
							methodToInvokeforAudit = "get" + key;
							method = custFieldClassforAudit
									.getMethod(methodToInvokeforAudit);

							String oldValue = (String) method
									.invoke(customFieldsForAudit);
							String newValue = (String) customFieldDataVOMap
									.get(key);
							
							LOGGER.debug(" newValue is >>"+newValue);
							// A field is audited only when its old or its new value is non-empty.
							// For example, a change from null to "" records nothing, while a
							// change from "5" to "" is recorded.
							if(!(oldValue==null || oldValue.isEmpty()) || !(newValue==null || newValue.isEmpty())) {
								// customFieldDataVO is reassigned on every pass through here, so a
								// key without configuration leaves it null and the field is
								// skipped.
								if (customFieldConfigVOMap!=null)
								customFieldDataVO = customFieldConfigVOMap.get(key);

								if(customFieldDataVO!=null){
									LOGGER.debug("customFieldDataVO.getFieldType() "+customFieldDataVO.getFieldType());
									// The old date is recorded as stored, and the new date is
									// first converted from the user's format with the user's
									// settings, so both sides are in the stored format.
									if ("Date"
											.equals(customFieldDataVO.getFieldType())) {
										
										auditDataManager.addOldDateValue(customFieldDataVO
												.getFieldName(), oldValue);

										String newDate=newValue;

										if(newValue!=null && !newValue.isEmpty()){
											newDate = DateTimeUtilities.formatAsServerDate(
													userSettings, newValue);
										}

										auditDataManager.addNewDateValue(customFieldDataVO
												.getFieldName(), newDate);
										
										LOGGER.debug("custom field of type "+customFieldDataVO.getFieldType() + " and the field name is "+customFieldDataVO
												.getFieldName() + "  and old value is "+oldValue+" and the new value is "+ newDate);
										
									} 
									else if ("NumberField"
											.equals(customFieldDataVO.getFieldType())){

										// Number fields are audited as plain text, so "5" to "7"
										// is logged as a text change, not as a numeric difference.
										auditDataManager.addOldTextValue(customFieldDataVO
												.getFieldName(), oldValue);

										auditDataManager.addNewTextValue(customFieldDataVO
												.getFieldName(), newValue);
										
										LOGGER.debug("custom field of type "+customFieldDataVO.getFieldType() + " and the field name is "+customFieldDataVO
												.getFieldName() + "  and old value is "+oldValue+" and the new value is "+ newValue);
									}

									else if ("DecimalField"
											.equals(customFieldDataVO.getFieldType())){
										auditDataManager.addOldTextValue(customFieldDataVO
												.getFieldName(), oldValue);

										auditDataManager.addNewTextValue(customFieldDataVO
												.getFieldName(), newValue);

										LOGGER.debug("custom field of type "+customFieldDataVO.getFieldType() + " and the field name is "+customFieldDataVO
												.getFieldName() + " and old value is "+oldValue+" and the new value is "+ newValue);
									}

									else if ("NumberField"
											.equals(customFieldDataVO.getFieldType()) 
											&& customFieldDataVO.getFormulaFlag().equalsIgnoreCase("Y")) {

										// Save old and new values for the formula field
										auditDataManager.addOldTextValue(customFieldDataVO.getFieldName(), oldValue);
										auditDataManager.addNewTextValue(customFieldDataVO.getFieldName(), newValue);

										LOGGER.debug("custom field of type "+customFieldDataVO.getFieldType() + 
												" and the field name is "+customFieldDataVO.getFieldName() + 
												"  and old value is "+oldValue+" and the new value is "+ newValue);
									}

									else if ("MultiSelect"
											.equals(customFieldDataVO.getFieldType())
											|| "LOV"
											.equals(customFieldDataVO.getFieldType()))
									{
										// Stored and submitted list values are comma-separated
										// domain value ids. Each is parsed into a set, so the
										// audit compares membership and not order: "15,12" and
										// "12,15" both give {12, 15}. A non-numeric id throws
										// NumberFormatException, which the outer handler does not
										// catch.
										String strvalue = (String) method
												.invoke(customFieldsForAudit);
										HashSet<Long> domainValueIds = new HashSet<Long>();

										// An empty or blank stored value gives an empty set, so
										// adding the first value to a list field shows as {} to
										// {ids}.
										if (strvalue != null
												&& !strvalue.trim().equals("")) {

											String value[] = strvalue
													.split(",");
											for (int i = 0; i < value.length; i++) {
												long l = Long
														.parseLong(value[i]);
												domainValueIds.add(l);
											}
										}

										// The submitted value is read again from the client map.
										// It is the same string as newValue above.
										String nvalue = (String) customFieldDataVOMap
												.get(key);

										HashSet<Long> newdomainValueIds = new HashSet<Long>();

										if (nvalue != null
												&& !"".equals(nvalue)) {
											String str[] = nvalue.split(",");

											for (int i = 0; i < str.length; i++) {
												long l = Long.parseLong(str[i]);
												newdomainValueIds.add(l);
											}
										}

										auditDataManager.addOldDomainValueIds(
												customFieldDataVO.getFieldName(),
												domainValueIds);
										auditDataManager.addNewDomainValueIds(
												customFieldDataVO.getFieldName(), newdomainValueIds);
										
										LOGGER.debug("custom field of type "+customFieldDataVO.getFieldType() + " and the field name is "+customFieldDataVO
												.getFieldName() + "  and old value is "+domainValueIds+" and the new value is "+ newdomainValueIds);
										
									}
									else if ("UserSelect"
											.equals(customFieldDataVO.getFieldType())
											|| "UserMultiSelect"
											.equals(customFieldDataVO.getFieldType()))
									{
										// User fields store comma-separated user ids and are
										// parsed the same way as the domain value lists above. The
										// sets are recorded as user ids rather than domain value
										// ids.
										String strvalue = (String) method
												.invoke(customFieldsForAudit);
										
										HashSet<Long> domainValueIds = new HashSet<Long>();

										if (strvalue != null
												&& !strvalue.trim().equals("")) {

											String value[] = strvalue
													.split(",");
											for (int i = 0; i < value.length; i++) {
												long l = Long
														.parseLong(value[i]);
												domainValueIds.add(l);
											}
										}

										String nvalue = (String) customFieldDataVOMap
												.get(key);

										HashSet<Long> newdomainValueIds = new HashSet<Long>();

										if (nvalue != null
												&& !"".equals(nvalue)) {
											String str[] = nvalue.split(",");

											for (int i = 0; i < str.length; i++) {
												long l = Long.parseLong(str[i]);
												newdomainValueIds.add(l);
											}
										}

										LOGGER.debug("old  "+domainValueIds);
										LOGGER.debug("new  "+newdomainValueIds);
										auditDataManager.addOldUserIds(
												customFieldDataVO.getFieldName(),
												domainValueIds);
										auditDataManager.addNewUserIds(
												customFieldDataVO.getFieldName(), newdomainValueIds);
										
										LOGGER.debug("custom field of type "+customFieldDataVO.getFieldType() + " and the field name is "+customFieldDataVO
												.getFieldName() + "  and old value is "+domainValueIds+" and the new value is "+ newdomainValueIds);
									}
									
									else
									{


										// Every remaining type, such as Text or TextArea, is
										// audited as its raw old and new strings.
										auditDataManager.addOldTextValue(customFieldDataVO
												.getFieldName(), oldValue);

										auditDataManager.addNewTextValue(customFieldDataVO
												.getFieldName(), newValue);
										LOGGER.debug("custom field of type "+customFieldDataVO.getFieldType() + " and the field name is "+customFieldDataVO
												.getFieldName() + "  and old value is "+oldValue+" and the new value is "+ newValue);
									}
								}
							}
							
						}
					}
				}

			}

			// key of the custom field
			String key = null;

			// The setters are looked up with one String parameter, so every CustomFields property
			// set here must accept a String.
			Class custFieldClass = Class
					.forName("com.tcs.stest.base.entity.CustomFields");

			Class arguments[] = new Class[1];
			arguments[0] = String.class;
			String methodToInvoke = null;
			Method meth = null;

			// The value passed to the setter of the key
			Object[] setterValue = new Object[1];

			String value = null;
			
			/* Velocity context used to evaluate formula fields */
			VelocityContext context = new VelocityContext();
			// Formula scripts reach Velocity's MathTool as $math, for arithmetic between field
			// references.
			context.put("math", new MathTool());
			
			
			// The entity's own fields come under two inner maps. Plain values go into the context
			// as they are. Domain value ids are first turned into their display value, so a
			// formula sees text such as a status name rather than its id. When the outer map is
			// non-empty, both inner maps must be present.
			Map<String, Map> entityFixedFieldsMap=entityCustomFieldVO.getEntityFixedFieldsMap();
			
			Map<String, String> entityFixedFieldsKeyValueMap=new HashMap<String, String>();
			 Map<String, Long> entityFixedFieldsKeyDomainValueMap=new HashMap<String, Long>();
			
			if(entityFixedFieldsMap!=null && !entityFixedFieldsMap.isEmpty())
			{
				entityFixedFieldsKeyValueMap=(Map<String, String>) entityFixedFieldsMap.get("entityFixedFieldsKeyValueMap");
				
				entityFixedFieldsKeyDomainValueMap=(Map<String, Long>) entityFixedFieldsMap.get("entityFixedFieldsKeyDomainValueMap");
				
				Iterator<Map.Entry<String, String>> itr=entityFixedFieldsKeyValueMap.entrySet().iterator();
				
				Iterator<Map.Entry<String, Long>> domainItr=entityFixedFieldsKeyDomainValueMap.entrySet().iterator();
				
				while(itr.hasNext()){
					Map.Entry<String, String> field=itr.next();
					String fieldName=field.getKey();
					LOGGER.debug(" fieldName is..   "+fieldName+" and its value is .."+field.getValue());
					context.put(fieldName, field.getValue());
				}
				
				while(domainItr.hasNext()){
					Map.Entry<String, Long> field=domainItr.next();
					String fieldName=field.getKey();
					// Each fixed domain field stores a domain value id, which is replaced by that
					// value's text before it is put into the context.
					String domainValue= DomainValuesFactory.getValueByPrimaryKey(session, field.getValue());
					LOGGER.debug(" fieldName of domainvalue type field is..   "+fieldName+" and its value is .."+domainValue);
					context.put(fieldName, domainValue);
				}
			}
			
			
			
			LOGGER.debug("context keys length "+context.getKeys().length);		
			
			// This first pass puts every configured submitted field into the context before any
			// formula runs, so a formula can refer to any field whatever the map order. The name
			// is the field's keyNo with its first letter capitalised.
			if (customFieldDataVOMap != null) {

				for (it = customFieldDataVOMap.keySet().iterator(); it
						.hasNext();) {
					key = (String) it.next();
					value = (String) customFieldDataVOMap.get(key);
					
					CustomFieldDataVO customFieldConfigVO = customFieldConfigVOMap.get(key);
					
					if(customFieldConfigVO!=null){
						
						LOGGER.debug("field type using customFieldConfigVO "+customFieldConfigVO.getFieldType()+
								" and field name is "+customFieldConfigVO.getFieldName());
						
					// Numeric fields with a value go in as a Double, so formula arithmetic works.
					// For example, keyNo "key1" with "2.5" becomes $Key1 = 2.5. A non-numeric
					// value in a numeric field throws NumberFormatException here.
					if (("NumberField"
							.equals(customFieldConfigVO.getFieldType())
							||"DecimalField"
							.equals(customFieldConfigVO.getFieldType()))
							&& value != null && value.length() > 0) {
								
						LOGGER.debug("pushing numeric custom fields into context -- key .. "
								+ key + " value is .. "+value);

						context.put(StringUtils.capitalizeFirstLetter(customFieldConfigVO.getKeyNo()),
								Double.parseDouble(value));
					}

					else {
						LOGGER.debug("pushing  non numeric custom fields into context -- key .. "
								+ key + " value is .. "+value);
						
						// Non-numeric fields, and numeric fields that are null or empty, go into
						// the context as the raw submitted string.
						context.put(StringUtils.capitalizeFirstLetter(customFieldConfigVO.getKeyNo()), value);

					}
						
				}
					
				}
			}

			// The second pass converts each value and writes it to the record. Formula results
			// computed here are put back into the same context.
			if (customFieldDataVOMap != null) {

				LOGGER.debug(" customFieldDataVOMap values  "+customFieldDataVOMap);
				
				LOGGER.debug(" customFieldDataVOMap values  "+customFieldDataVOMap.entrySet());
				
				for (it = customFieldDataVOMap.keySet().iterator(); it
						.hasNext();) {
					key = (String) it.next();
					value = (String) customFieldDataVOMap.get(key);
					
					// A null value skips the field, so the stored value stays. A value that trims
					// to "" or equals "null" becomes null and is written, so the field is cleared.
					// For example, "  " clears the column, while a missing value leaves it as it
					// was.
					if (value != null) {
						value = value.trim();
						if (value.length()== 0 || value.equals("null")) {
							value = null;
						}
						if (customFieldConfigVOMap != null)
						customFieldDataVO = customFieldConfigVOMap.get(key);

						if(customFieldDataVO!=null){
							
							LOGGER.debug(" customFieldDataVO.getFieldName() "+customFieldDataVO.getFieldName());
							LOGGER.debug(" customFieldDataVO.getFieldType()  "+customFieldDataVO.getFieldType());
							
							LOGGER.debug(" customFieldDataVO.getFormulaFlag() "+customFieldDataVO.getFormulaFlag());
							/* Updated the custom field values based on the type of the field*/

							if (value != null && !value.equals("") && "Date"
									.equals(customFieldDataVO.getFieldType())) {

								// Non-empty dates are converted from the user's display format to
								// the server format using the user's settings before they are
								// stored.
								value = DateTimeUtilities.formatAsServerDate(
										userSettings, value);
								setterValue[0] = value;

							} else 	if (("NumberField"
									.equals(customFieldDataVO.getFieldType())||"DecimalField"
									.equals(customFieldDataVO.getFieldType())) 
									&& customFieldDataVO.getFormulaFlag() != null 
									&& !customFieldDataVO.getFormulaFlag().trim().equals("")
									&& customFieldDataVO.getFormulaFlag().equalsIgnoreCase("Y")) {
								/* If formula flag is 'Y', evaluate the formula and update the result to DB */
								 
								LOGGER.debug(" field type is CUSTOM_FIELD_TYPE_NUMBERFIELD here");
								/*Get the formula script*/
								String template = customFieldDataVO.getFormulaScript();
								/*Evaluate the Formula*/
								
								LOGGER.debug(" context is here " +context.getKeys());
								
								// For a NumberField or DecimalField whose formula flag is "Y", the
								// submitted value is ignored and replaced by the rendered script.
								// For example, the script "$Key1" with $Key1 = 4.0 in the context
								// renders "4.0", which passes the numeric check below and is
								// stored.
								StringWriter writer = new StringWriter();
								try{
									// A missing script stops the save with the
									// formulaScriptIsEmpty message, with the field's label passed
									// as formulaFieldName.
									if (template == null || template.trim() == null) {
										HashMap lbparams = new HashMap();
										lbparams.put("formulaFieldName",
												customFieldDataVO.getFieldName());

										String errorMessage = BaseUtilities
												.getJSONMsgWithLabelParams(
														"base.shared.errors.formulaScriptIsEmpty",
														lbparams);
										throw new StestException(errorMessage);
									} else {
										// The template is rendered against the context built
										// above. The empty string is only the log tag Velocity
										// uses when it reports errors.
										velocityEngine.evaluate(context, writer,
												"", new StringReader(template));

										LOGGER.debug(writer.toString());
										value = writer.toString();
										// An empty render fails with the
										// formulaResultReturnsEmptyValue message for this field.
										if (value.isEmpty() || value == null
												|| value.trim() == null) {
											HashMap lbparams = new HashMap();
											lbparams.put("formulaFieldName",
													customFieldDataVO.getFieldName());

											String errorMessage = BaseUtilities
													.getJSONMsgWithLabelParams(
															"base.shared.errors.formulaResultReturnsEmptyValue",
															lbparams);
											throw new StestException(errorMessage);

										}
									}

								}
								catch(ParseErrorException pe){
									// A script that Velocity cannot parse is reported as
									// formulaResultFailedForCustomField, naming the field.
									LOGGER.debug("Parse Exception occured");
									LOGGER.printStackTrace(pe);
									HashMap lbparams = new HashMap();
									lbparams.put("formulaFieldName",
											customFieldDataVO.getFieldName());

									String errorMessage = BaseUtilities
											.getJSONMsgWithLabelParams(
													"base.shared.errors.formulaResultFailedForCustomField",
													lbparams);
									throw new StestException(errorMessage);
								}
								catch(Exception e){
									 // Any other failure from the block above is rethrown as a
									 // StestException carrying only its message.
									 throw new StestException(e.getMessage());
								}	
								
								
								try{
									
									// The rendered text must parse as a double. Velocity renders
									// an unresolved reference literally, so a script naming a
									// field absent from the context, such as "$Key9", yields
									// "$Key9", which fails here with
									// formulaResultFailedForCustomField.
									Double dblVal = Double
											.parseDouble(value);
									
									LOGGER.debug(" dbl-- "+dblVal);
									// The fractional-part check only logs. Whole and fractional
									// results are stored the same way.
									if (dblVal % 1 != 0) {
										
										LOGGER.debug(" dbl % 1 != 0 "+dblVal % 1);
									}

									// The rendered text itself, not the parsed double, is written,
									// so the stored value keeps the formatting Velocity produced.
									setterValue[0] = value;

									/* Put the result into the context so that later formula fields can use it */
									LOGGER.debug(" dble val here is "+dblVal);
									
									// Putting the result back under the field's context name lets
									// formula fields visited later in this loop use the computed
									// value instead of the submitted one.
									context.put(StringUtils
											.capitalizeFirstLetter(customFieldDataVO
													.getKeyNo()), dblVal);
									
								}
								catch(Exception e)
								{
									context.put(key, null);
									
									HashMap lbparams = new HashMap();
									lbparams.put("formulaFieldName",
											customFieldDataVO.getFieldName());

									String errorMessage = BaseUtilities
											.getJSONMsgWithLabelParams(
													"base.shared.errors.formulaResultFailedForCustomField",
													lbparams);
									
									throw new StestException(errorMessage);
								}
								
								

							} else
								setterValue[0] = value;



							LOGGER.debug("Key:" + key + " ::: setter Value:"
									+ setterValue[0]);

							// The setter name is "set" plus the key, taking one String.
							methodToInvoke = "set" + key;
							meth = custFieldClass.getMethod(methodToInvoke, arguments);
							
							/*encrypt the values of user profile custom fields*/
							if (isUserProfileCustomFields && (setterValue[0] != null)) {
								LOGGER.debug("inside encrption ---setter Value");
								String temp = setterValue[0].toString();
								  
								temp = PasswordService
									.encrypt(temp);
								setterValue[0] = temp;
								
							}
							
							// The value is written onto the new or reloaded record. Nothing
							// reaches the database until the save or update below.
							meth.invoke(customFieldsInstance, setterValue);
						}
					}
				}
			}
			
			// The entity type and project are always overwritten from the VO, on creates and
			// updates alike.
			customFieldsInstance
					.setEntityType(entityCustomFieldVO.getEntityType());
			customFieldsInstance.setProjectId(entityCustomFieldVO.getProjectId());
			
			if (isCreate)
			{
				Long customId = null;
				
				LOGGER.debug("Added Custom Field Entry>>>");
				
				// save returns the generated id, and the record is then loaded again by that id,
				// so the caller gets the object the session now manages.
				customId = (Long) session.save(customFieldsInstance);
				
				LOGGER.debug("customId>>>"+customId);
				
				customFieldsInstance = CustomFieldsFactory.findByPrimaryKey(session, customId);			
				
				LOGGER.debug("customFieldsInstance>>>"+customFieldsInstance);
				
			}
			else
			{
				LOGGER.debug("Update Custom Field Entry>>>");
				
				// The update goes through the session, and the audit is committed only after it.
				session.update(customFieldsInstance);
				
				//to save audit history for custom fields. 
				if ((entityCustomFieldVO.getEntityType().equals("Task")
						|| entityCustomFieldVO.getEntityType().equals("Defect")
						|| entityCustomFieldVO.getEntityType().equals(
								"Release")
								|| entityCustomFieldVO.getEntityType().equals(
										"Sprint")
										|| entityCustomFieldVO.getEntityType().equals(
												"Phase")
												|| entityCustomFieldVO.getEntityType().contains(
														"BLOG-ENTITY-TYPE-")
														|| entityCustomFieldVO.getEntityType().contains("AcceptanceTest") 
														|| entityCustomFieldVO.getEntityType().equals("ValueStream") 
														|| entityCustomFieldVO.getEntityType().equals("Teams") ) 
						&& auditDataManager != null) {


					
						// The audit entry gets the project, the entity type and a modify type.
						// auditDataManager is only created above for updates of these same types,
						// so the null check also skips creates.
						auditDataManager.setProjectId(entityCustomFieldVO.getProjectId());
					
					auditDataManager.setEntityType(entityCustomFieldVO
							.getEntityType());
					auditDataManager
					.setAuditType("AUDIT-TYPE-MODIFY");
					auditDataManager.commit();
				}
		
				
				
			}
			
			

		} catch (StestException se) {
			// Only StestException is caught here, logged and rethrown. Other exceptions pass
			// through unchanged, and the closing instrument call is skipped on every failure.
			statusVO.setSuccessful(false);
			LOGGER.printStackTrace(se);
			throw se;
		}

		LOGGER.endMethodInstrument("CustomFieldServiceBeanImpl",
				"handleSaveCustomFieldForEntity");

		return customFieldsInstance;
	}

	
	    @Override
	    @SuppressWarnings("unchecked")
		protected  java.util.ArrayList handleGetDomainValuesAsVOBasedOnCategory(Session session,
	            java.lang.String domainCategoryId, Long projectId)
	            throws Exception {
	        // Loads the domain values of one category for the project and converts them into
	        // DomainValueVOs with handleConvertToDomainValueVOsForDomainEntity.
	        // handleFormCustomFieldDataVO then flattens them into option arrays. Failures are
	        // logged and rethrown unchanged.
	        final String METHODNAME = "handleGetDomainValuesAsVOBasedOnCategory";
	        StestLogger.startMethodInstrument("CustomFieldServiceBeanImpl",
	                METHODNAME);
	        java.util.Collection domainValuesFromDB = null;
	        java.util.ArrayList domainValuesFromDBList = null;
	        try {

	            domainValuesFromDB = DomainValuesFactory
	                    .loadAllEntityBasedOnCategory(session, domainCategoryId, projectId);
	            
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
	    protected com.tcs.stest.base.vo.DomainValueVO handleConvertDomainValuesEntityToVO(Session session, DomainValues domainValueEntity) {
	        // Copies only the id, domain id and display value, leaving every other VO property at
	        // its default. The category services use it for a category's sub entity type.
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
	        // Null or empty input gives a new empty list, so callers can always iterate the
	        // result.
	        if (list == null || list.isEmpty()) {
	            return new ArrayList();
	        }
	        Iterator iterator = list.iterator();
	        DomainValueVO domainValueVO = null;
	        String[] filterRecord = null;
	        ArrayList transformedData = new ArrayList();
	        while (iterator.hasNext()) {
	            domainValueVO = (DomainValueVO) iterator.next();
	            // Each DomainValueVO becomes a seven-slot String array: domain id, display value,
	            // default "Y" or "N", e-signature flag, e-signature text, parent id and parent
	            // value. For example, a value with id 12, text High, the default flag set and no
	            // parent gives "12", "High", "Y", the two e-signature slots, then "" and "".
	            // handleFormCustomFieldDataVO reads slot 2 for "Y" and slot 0 as the default id.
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
	            // The e-signature flag is stored as its string form, or null when the VO has none.
	            filterRecord[3] = domainValueVO.getEsignatureFlag()!=null?domainValueVO.getEsignatureFlag().toString():null;
	            filterRecord[4] = domainValueVO.getEsignatureText();
                // The parent slots are filled only when the parent VO carries a non-empty id. VOs
                // built by handleConvertToDomainValueVOsForDomainEntity always have a parent VO,
                // whose id is null when there is no parent reference.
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
	        // Builds one DomainValueVO per DomainValues entity, in the order of the collection.
	        // Null or empty input returns an empty list.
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
	            // The VO's domain id is set to the entity's database id as text, which is why the
	            // option arrays and stored custom field values use these ids.
	            domainValueVO.setDomainId(domainValueEntity.getId().toString());
	            domainValueVO.setDomainValue(domainValueEntity.getDomainValue());
	            // The sequence is turned into text, so every domain value passed in must have a
	            // sequence.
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
	            // The state type defaults to "" and is replaced only by a non-blank state from the
	            // entity.
	            if (domainValueEntity.getStateType() != null
	                    && domainValueEntity.getStateType().trim().length() != 0) {
	                domainValueVO.setStateType(domainValueEntity.getStateType());
	            }
	            // Only an exact "Y" default flag marks the value as the default. Null, "N" or "y"
	            // all give false.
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
	        // Same as the category lookup, but limited to the values whose parent is one of the
	        // given parent ids. The dependency passes use it to narrow a child field's options.
	        final String METHODNAME = "handleGetDomainValuesAsVOBasedOnParent";
	        StestLogger.startMethodInstrument("CustomFieldServiceBeanImpl",
	                METHODNAME);
	        java.util.Collection domainValuesFromDB = null;
	        java.util.ArrayList domainValuesFromDBList = null;
	        try {

	            domainValuesFromDB = DomainValuesFactory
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
	        // Resolves the stored value of one column into the VO held under columnName. Ids
	        // become display names and dates become user dates, and the result goes to
	        // setDomainValue. It may remove the entry from the map, which is why callers loop over
	        // a copied key array.
	        LOGGER.debug(columnName + ">>" + columnValue);
	        if (userPk == null) {
	            throw new IllegalArgumentException("'userPk' must not be null.");
	        }
	    	
	        // A column without a VO in the map is left alone, whatever its value.
	        CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap.get(columnName);
	        // In the deleted-field pass, a deleted field that holds no value is dropped, so the
	        // deleted map ends up listing only deleted fields that still carry data.
	        if(isDeletedKey && customFieldDataVO!=null
	        		&& (columnValue == null || columnValue.trim().length()== 0) ){ // and value is empty
	        	
	        	customFieldDataVOMap.remove(columnName); 
	        	return;
	        }
	        // Nothing changes for a blank value. The VO keeps whatever domain value it already
	        // had.
	        if(customFieldDataVO != null && (columnValue != null && columnValue.trim().length()!= 0)){
	        	if(customFieldDataVO.isDomainValComboType() || customFieldDataVO.isUserComboType()){
	    	        Object[] delObj = null;
	        		ArrayList allValues = new ArrayList();
	        		boolean isValDeleted = false;
	        		
	        		String idCsv =columnValue;
	        		// The stored value is a comma-separated id list. For example, "12,15" for a
	        		// list field becomes the display text "High,Low", while the original "12,15"
	        		// is kept as the VO's domain id.
	        		String[] idArray = idCsv.split(",");
	        		columnValue = "";
	        		LOGGER.debug("idArray " + idCsv + "idArray size:"+idArray.length );
	            	try {
	            		// Ids resolve as domain values only when the VO is a domain list with a
	            		// category. Otherwise they are looked up as users mapped to the project.
	            		if(customFieldDataVO.isDomainValComboType() && customFieldDataVO.getDomainCategoryId() != null){
	            			DomainValues dv = null;
	            			for(int i=0;i<idArray.length ;i++ ){
	            				// A non-numeric id throws NumberFormatException, which is handled
	            				// below. A numeric id with no domain value raises a plain
	            				// Exception, which is rethrown.
	            				dv = DomainValuesFactory.findByPrimaryKey(session, new Long(idArray[i]));
	            				if(dv == null ){
	            					throw new Exception("Domain Value not found>>"+idArray[i]);
	            				}
	            				columnValue =  columnValue + dv.getDomainValue();
	                            if(i!= idArray.length-1 ){
	                            	columnValue = columnValue+",";
	        	                }
	                            // A value that has been deleted from master data is still shown.
	                            // Its id and text pair is collected so it can be added to the
	                            // field's option list.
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
	            				// The lookup returns a row for the user in this project. A null
	            				// row means the user is not mapped, which aborts the call.
	            				obj = AppUser2ProjectMapFactory.getUserForIdAndProject(session, new Long (idArray[i]), projectId);
	            				if(obj == null ){
	            					throw new Exception("User not mapped to the project>>"+projectId);
	            				}
	            				// The user label is the row's third column followed by its second
	            				// in parentheses. The same label appears in the option list built
	            				// by handleGetUsersForCustomFieldUserField.
	            				userVal = obj[2].toString() + "(" + obj[1].toString() + ")";
	            				columnValue =  columnValue + userVal;
	                            if(i!= idArray.length-1 ){
	                            	columnValue = columnValue+",";
	        	                }
	                            // A fourth column equal to "Y" marks a deleted user, who is added
	                            // to the options as an id and label pair like a deleted domain
	                            // value.
	                            if("Y".equals(obj[3].toString())){
	                            	delObj = new String[2];
	            		            delObj[0]=obj[0].toString();
	            		            delObj[1]=userVal;
	            		            allValues.add(delObj);
	            		            isValDeleted = true;
	            		        }
	            			}
	            			
	            		}
	            		// The deleted pairs go first and the current options follow, so a
	            		// selection that is no longer offered still appears in the list.
	            		if(isValDeleted){
	            			allValues.addAll(customFieldDataVO.getValues());
			            	customFieldDataVO.setValues(allValues);
	            		}
		            	LOGGER.debug("idArray columnValue" + columnValue);
	            	}
	                catch (NumberFormatException n) {
	                	// Stored data that cannot be parsed is treated as corrupt. In the
	                	// deleted-field pass the field is dropped. Otherwise its domain id and
	                	// display value both become null.
	                	LOGGER.debug("Data in Consistent Exception"+n.getMessage());
	                	
	                	if(isDeletedKey){ 
	                		// inconsistent data for a deleted key: remove it from the map
	                		customFieldDataVOMap.remove(columnName); 
	                		return;
	                	}
	                	idCsv=null;
		        		columnValue=null;
	                }
	                catch (Exception e) {
	                	LOGGER.printStackTrace(e);
	            		throw e;
	            	}
		        	// The domain id keeps the raw id list, or null after a parse failure. The
		        	// dependency passes read it to find a parent's selected ids.
		        	customFieldDataVO.setDomainId(idCsv);
		        }
	        	// For dates, the stored server-format value is kept in taskCustomValue, and the
	        	// display value is converted to the user's format.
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
	        // Lists the users tagged to the project as option arrays. Each array holds the first
	        // column of the row, the label made from the third column with the second in
	        // parentheses, and "N", so no user is ever a default. The first three slots line up
	        // with the domain option arrays.
	        final String METHODNAME = "getUsersForCustomFieldUserField";
	        StestLogger.startMethodInstrument("CustomFieldServiceBeanImpl",
	                METHODNAME);

	        ArrayList transformedData = new ArrayList();
	        Collection domainValuesFromDB = null;
	        try {
	        	domainValuesFromDB = AppUserFactory.fetchUsersTaggedToProject(session, projectId);
				Iterator iterator = domainValuesFromDB.iterator();
		        DomainValueVO domainValueVO = null;
		        String[] filterRecord = null;
		        Object[] obj = null;
		        while (iterator.hasNext()) {
		            obj = (Object[])iterator.next();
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
	        // A LinkedHashMap keeps the order of the definition collection. Entries are keyed by
	        // column name, so a later definition with the same column name replaces an earlier
	        // one.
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
	            // keyNo is the lower-cased column name. The entity save capitalises its first
	            // letter to name the field's variable in formula scripts, for example column
	            // "Key3" becomes $Key3.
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
	            
	            
	            // A parent VO is always attached, and it is filled only when a parent exists. The
	            // dependency passes test its id to tell dependent fields apart. Its keyNo is the
	            // raw column name, which matches the keys of this map.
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
	            
	            
	            // A child VO is likewise always attached and filled only when the definition has a
	            // child field.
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
	            
	            deletedKey = false;
	            
	            // When only basic details are requested, categories and option lists are skipped.
	            // The combo type flags below are still set.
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
	            	// The delete flag is matched without regard to case here, so "y" also marks
	            	// the field as deleted.
	            	deletedKey=true;
	            }
	            customFieldDataVO.setDeleted(deletedKey);
	            
	            // List fields get their category id and their options, flattened into the
	            // seven-slot arrays of handleConvertMasterDataToArray.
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
		                
		                // The default value is the id in slot 0 of a row whose slot 2 is "Y". If
		                // several rows are marked, the last one wins: with rows 12 "N", 15 "Y" and
		                // 18 "Y", the default is "18".
		                for (int i=0;i<values.size(); i++) 
		                {
		                	if(((Object[]) values.get(i))[2].toString().equals("Y")){
		                		customFieldDataVO.setDefaultValue(((Object[]) values.get(i))[0].toString());
		                		LOGGER.debug("default values are->"+((Object[]) values.get(i))[0].toString());
		                	}
		                }
	            		}
	            		// An active list field with no options stops the whole map build. The
	            		// event processor is asked for label parameters naming what to configure,
	            		// and a StestException is then thrown in every case: the try block ends in
	            		// a throw and the catch throws the same message.
	            		if(!deletedKey && (customFieldDataVO.getValues() == null || customFieldDataVO.getValues().isEmpty())){
	            			//user to be directed to master data configuration via. alert message
	                        LOGGER.debug("Please configure master data for cutom field "+customFieldInfo.getLabel());
	            			HandlerOutput initialInput = new HandlerOutput();
	                        initialInput.putData("entityType", entityType);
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

	                        try {
	                                eventProcessor.invokeBeforeMethod();
	                                // The label parameters are read back from the before-method
	                                // step's output. If invokeBeforeMethod itself fails, the catch
	                                // builds the message with the empty map created above.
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
	            	customFieldDataVO.setDomainValComboType(true);
	            }else if("UserSelect".equals(customFieldInfo.getColumnType()) || "UserMultiSelect".equals(customFieldInfo.getColumnType()) ){
	            	if(!onlyBasicDetails){
		            	// User fields get the project's users as options. Only full loads do this.
		            	userList = handleGetUsersForCustomFieldUserField(session,projectId);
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
	        catch (StestException e) {
				LOGGER.debug("error caught in main catch ");
	        		throw e;
				}
	    }
	    

  @Override
  public Map handleFormKeyMapForCustomField(Session session, Map customFieldDataVOMap, String entityTypeDomainValue, Long projectId, CustomFields customFieldsInstance, boolean isDeletedKey, Long userPk, boolean onlyBasicDetails, boolean excludeDependency, UserSettings userSettings, String[] visibleCols)
    throws StestException, Exception
  {
    // Builds or reuses the VO map, fills it from the record when one is given, then narrows
    // dependent list fields to their parents' selections. isDeletedKey picks active ("N") or
    // deleted ("Y") definitions, and it also switches handleFormValueForCustomField into the
    // deleted-field pass.
    LOGGER.debug(">>isDeletedKey>> " + isDeletedKey);
    String deleteFlag = isDeletedKey ? "Y" : "N";
    
    LOGGER.debug(">>formKeyMapForCustomField>>START " + deleteFlag);

    if (customFieldDataVOMap == null)
    {
      LOGGER.debug(">>customFieldDataVOMap >>> " + customFieldDataVOMap);

      Collection data = null;

      customFieldDataVOMap = new LinkedHashMap();
      
      // visibleCols, when given, limits the definitions to those columns.
      if (visibleCols == null){
    	  data = CustomFieldInfoFactory.findByEntityAndProject(session, entityTypeDomainValue, projectId, deleteFlag);
      }else{
    	  data = CustomFieldInfoFactory.findByVisibleColumns(session, entityTypeDomainValue, projectId, deleteFlag,visibleCols);
      }

      // No definitions gives an empty map, and the record and dependency steps are skipped.
      if ((data == null) || (data.isEmpty())) {
        return customFieldDataVOMap;
      }

      LOGGER.debug("data.size: " + data.size());

      customFieldDataVOMap = handleFormCustomFieldDataVO(session, projectId, data, onlyBasicDetails);
    }

    String columnValue = null;

    String key = null;

    CustomFieldDataVO customFieldDataVO = null;
    // With a record, each key's value is read through its getter and resolved into the VO.
    if (customFieldsInstance != null)
    {
      Class customFieldsClass = Class.forName("com.tcs.stest.base.entity.CustomFields");

      String methodToInvoke = null;

      Method meth = null;

      LOGGER.debug("Custom Keys>>" + customFieldDataVOMap.keySet());

      // The keys are copied to an array first because handleFormValueForCustomField may remove
      // entries, which would break a live key iterator.
      Object[] array = customFieldDataVOMap.keySet().toArray();

      for (int i = 0; i < array.length; i++)
      {
        key = (String)array[i];
        methodToInvoke = "get" + key;
        meth = customFieldsClass.getMethod(methodToInvoke, new Class[0]);
        columnValue = (String)meth.invoke(customFieldsInstance, new Object[0]);
        
        // User profile custom field values are stored encrypted
        if("UserCustomFields".equals(entityTypeDomainValue)){
        // User profile values are stored encrypted by the entity save, so they are decrypted
        // before they are resolved. Null values are left as they are.
        if(columnValue != null){
        	LOGGER.debug("inside decrption");
        	columnValue = PasswordService.decrypt(columnValue);
        	}
        	}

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
      // With no record, the deleted pass returns an empty HashMap. Deleted fields are only shown
      // when a record still holds data for them.
      customFieldDataVOMap = new HashMap();
    }
    // The dependency pass runs unless excludeDependency is set. It works on a fresh copy of the
    // keys, taken after any removals above.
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
          values = new ArrayList();
          domainParentList = null;
          LOGGER.debug("customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() " + customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId());

          // The parent is looked up by its key number, so a parent that is not in this map leaves
          // cust null and the empty list is applied.
          cust = (CustomFieldDataVO)customFieldDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo());
          // The parent's selected ids are preferred, and its default value is used only when
          // nothing is selected. For example, a parent domain id of "12,,15" gives the parent list
          // [12, 15], because the empty piece is skipped.
          if ((cust != null) && (cust.getDomainId() != null) && (!cust.getDomainId().isEmpty()))
          {
            // parentFlag is set only when the parent has a selection, not when its default value
            // is used.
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

          // With parent ids, the child's options are reloaded as the values under those parents.
          // Without them, the child gets an empty list and offers nothing until its parent is
          // chosen.
          if ((domainParentList != null) && (domainParentList.size() != 0)) {
            LOGGER.debug("Before retrieving values");
            values = handleGetDomainValuesAsVOBasedOnParent(session, customField.getDomainCategoryId(), projectId, domainParentList);
            values = handleConvertMasterDataToArray(session, values);
            LOGGER.debug("newvalues  " + values);
          }

          LOGGER.debug("newvalues  " + values);
          customField.setValues(values);
        }
        // The VO goes back under its own column name, so this replaces it in place and the map
        // size does not change.
        customFieldDataVOMap.put(customField.getColumnName(), customField);
      }
    }

    LOGGER.debug(">>formKeyMapForCustomField>>END>>SIZE" + customFieldDataVOMap.size());

    return customFieldDataVOMap;
  }

  @Override
  public Map handleFormKeyMapForCustomField(Session session, Map customFieldDataVOMap, String entityTypeDomainValue, Long projectId, CustomFields customFieldsInstance, boolean isDeletedKey, Long userPk, boolean onlyBasicDetails, boolean excludeDependency, UserSettings userSettings, String[] visibleCols, String stepName, boolean isFirstStep)
    throws StestException, Exception
  {
    // Same steps as the eleven-argument variant, but the definitions come from the step lookups
    // and stored values are not decrypted. deleteFlag only matters on the visibleCols path.
    LOGGER.debug(">>isDeletedKey>> " + isDeletedKey);
    String deleteFlag = isDeletedKey ? "Y" : "N";

    LOGGER.debug(">>handleFormKeyMapForCustomField formKeyMapForCustomField>>START " + deleteFlag);

    if (customFieldDataVOMap == null)
    {
      LOGGER.debug(">>customFieldDataVOMap >>> " + customFieldDataVOMap);

      Collection data = null;

      customFieldDataVOMap = new LinkedHashMap();

      if (visibleCols == null) {
        // With a step name, only the fields linked to that step are loaded. Without one, the
        // first-step marker is passed to getKeyNoLinkedToStep instead.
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

      // The keys are copied before the loop for the same reason as above: entries may be removed
      // while it runs.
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
      // As in the other variants, the deleted pass without a record returns an empty map.
      customFieldDataVOMap = new HashMap();
    }
    LOGGER.debug("!excludeDependency---->" + excludeDependency);

    // This is the same dependency pass as in the eleven-argument variant: selected parent ids
    // first, the default value next, otherwise an empty option list.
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
          values = new ArrayList();
          domainParentList = null;
          LOGGER.debug("customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() " + customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId());

          // As above, a missing parent leaves the empty list.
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

  @Override
  public Map handleFormKeyMapForCustomFieldExcludeSubtype(Session session, Map customFieldDataVOMap, String entityTypeDomainValue, Long projectId, CustomFields customFieldsInstance, boolean isDeletedKey, Long userPk, boolean onlyBasicDetails, boolean excludeDependency, UserSettings userSettings)
    throws StestException, Exception
  {
    // Same steps as handleFormKeyMapForCustomField, but the definitions come from
    // findByEntityAndProject with the extra true argument. There is no visibleCols filter and no
    // decryption of user profile values.
    LOGGER.debug(">>isDeletedKey>> " + isDeletedKey);
    String deleteFlag = isDeletedKey ? "Y" : "N";
    LOGGER.debug(">>formKeyMapForCustomField>>START " + deleteFlag);

    if (customFieldDataVOMap == null)
    {
      customFieldDataVOMap = new LinkedHashMap();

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

      // Keys are copied to an array because the per-key resolution may remove entries from the
      // map.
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
      // With no record, the deleted pass returns an empty map, as in the other variants.
      customFieldDataVOMap = new HashMap();
    }
    // This is the same parent-driven narrowing of child list options as in the other variants.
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
          values = new ArrayList();
          domainParentList = null;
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

  @Override
  public EntityCustomFieldVO handlePopulateCustomFieldForEntity(Session session, EntityCustomFieldVO entityCustomFieldVO, UserSettings userSettings)
    throws StestException
  {
    // Fills the VO with the active custom field map, the deleted map and both key sets. Step-based
    // requests are passed on to handlePopulateCustomFieldForStep. StestException is rethrown as it
    // is, and any other failure is wrapped in StestSystemException.
    StestLogger.startMethodInstrument(getClass().getName(), "handlePopulateCustomFieldForEntity");
    try
    {
      Long projectId = entityCustomFieldVO.getProjectId();
      if ((entityCustomFieldVO.getProjectId() == null) && (!entityCustomFieldVO.isUserProfileCustomFields()) && (!"Workspace".equals(entityCustomFieldVO.getEntityType())))
      {
        // Same project rule as the entity save: only user profile fields and Workspace entities
        // may lack a project.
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

      // A first-step request or one with a step name is answered entirely by
      // handlePopulateCustomFieldForStep. The instrument is closed before delegating because this
      // method returns straight after.
      if ((entityCustomFieldVO.isFirstStep()) || (entityCustomFieldVO.getStepName() != null)) {
        StestLogger.endMethodInstrument(getClass().getName(), "handlePopulateCustomFieldForEntity");
        entityCustomFieldVO = handlePopulateCustomFieldForStep(session, entityCustomFieldVO, userSettings);
        LOGGER.debug(">>entityCustomFieldVO>>" + entityCustomFieldVO);
        LOGGER.debug(">>entityCustomFieldVO size>>" + entityCustomFieldVO.getCustomFieldDataVOMap().size());
        return entityCustomFieldVO;
      }

      CustomFields customFieldsInstance = null;

      // Without a custom field id, no record is loaded, so both maps carry definitions only and
      // the deleted map comes back empty.
      if (entityCustomFieldVO.getCustomFieldId() != null) {
        customFieldsInstance = CustomFieldsFactory.findByPrimaryKey(session, entityCustomFieldVO.getCustomFieldId());
      }
      Map cDataVOMap = null;
      Map deletedCustomMap = null;
      if (entityCustomFieldVO.isExcludeSubTypeFields()) {
        // Both maps are built with the same settings, differing only in isDeletedKey, so one holds
        // active fields and the other deleted fields that still hold data.
        cDataVOMap = handleFormKeyMapForCustomFieldExcludeSubtype(session, null, entityTypeDomainValue, projectId, customFieldsInstance, false, userPk, false, entityCustomFieldVO.isExcludeDependency(), userSettings);

        deletedCustomMap = handleFormKeyMapForCustomFieldExcludeSubtype(session, null, entityTypeDomainValue, projectId, customFieldsInstance, true, userPk, false, entityCustomFieldVO.isExcludeDependency(), userSettings);
      }
      else
      {
        cDataVOMap = handleFormKeyMapForCustomField(session, null, entityTypeDomainValue, projectId, customFieldsInstance, false, userPk, false, entityCustomFieldVO.isExcludeDependency(), userSettings, null);

        deletedCustomMap = handleFormKeyMapForCustomField(session, null, entityTypeDomainValue, projectId, customFieldsInstance, true, userPk, false, entityCustomFieldVO.isExcludeDependency(), userSettings, null);
      }

      LOGGER.debug("cDataVOMap===>" + cDataVOMap);
      entityCustomFieldVO.setCustomFieldDataVOMap(cDataVOMap);

      entityCustomFieldVO.setDeletedCustomFieldDataVOMap(deletedCustomMap);
      // Both key sets are copied into new HashSets before the deleted map is pruned below. The
      // deleted key set therefore still lists keys that also appear among the active keys.
      entityCustomFieldVO.setCustomFieldDataVOMapKeys(new HashSet(cDataVOMap.keySet()));

      entityCustomFieldVO.setDeletedCustomFieldDataVOMapKeys(new HashSet(deletedCustomMap.keySet()));
      Iterator it = cDataVOMap.keySet().iterator();
      Object obj = null;
      // A key present in both maps is removed from the deleted map. For example, if "Key3" is both
      // active and deleted-with-data, it stays only in the active map.
      while (it.hasNext()) {
        obj = it.next();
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
		
		// For each configured key, stores two entries: "clone" plus the key holds the stored form,
		// and the key itself holds the display form made by handleGetCustomFieldsValueForGrid. Any
		// failure is wrapped in StestSystemException.
		StestLogger.startMethodInstrument(this.getClass().getName(), "getCustomFieldsMapForDefectGrid");
		
		Map customFieldDataMap = new HashMap();
		
		try{
			Class customFieldsClass  = Class.forName("com.tcs.stest.base.entity.CustomFields");		
			String methodToInvoke = null;
			Method meth = null;
			// The keys follow the iteration order of the configuration map passed in.
			Object[] obj = customFieldConfigVOMap.keySet().toArray();	
			String key = null;
			String columnValue = null;	
			
			for(int i = 0; i<obj.length; i++){			
				key = (String)obj[i];
				
				LOGGER.debug("key: " + key);
				
				if(customFieldsInstance != null) {				
					methodToInvoke = "get"+key;
					meth = customFieldsClass.getMethod(methodToInvoke);
					columnValue = (String)meth.invoke(customFieldsInstance);
					CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)customFieldConfigVOMap.get(key);
					LOGGER.debug("columnValue: " + columnValue);
					LOGGER.debug("customFieldDataVO.getFieldType(): " + customFieldDataVO.getFieldType());
					// Non-blank dates are converted to the user's format before either entry is
					// made, so both hold the user date.
					if((columnValue!=null) && (!"".equals(columnValue.trim())) &&
					 "Date".equals(customFieldDataVO.getFieldType())){
						columnValue = DateTimeUtilities.formatAsUserDate(userSettings,columnValue);
					}
					// For a list field storing "12,15" under key "Key2", "cloneKey2" holds "12,15"
					// and "Key2" gets the display text from the domain values.
					customFieldDataMap.put("clone"+key, columnValue);		
					handleGetCustomFieldsValueForGrid(s,key, columnValue, customFieldConfigVOMap, customFieldDataMap);
				}else{
					// Without a record, every key and its clone entry are present but null.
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

        // Same entries as the record-based variant, but values come from a query row. The custom
        // field columns must start at customFieldStartIndex and follow the key order of the
        // configuration map: with a start of 5, the third key is read from row[7].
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
                
                columnValue = (String)row[customFieldStartIndex + i];                
                
                LOGGER.debug("columnValue is >>" + columnValue);
        		
        		// A null column gives null for both entries. A blank, non-null value is passed on
        		// unchanged and resolved below.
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
        // The configuration map must hold a VO for columnName. Only list and user fields are
        // transformed, and every other type is stored as given.
        CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
                .get(columnName);
        
        if (customFieldDataVO.isDomainValComboType()
            || customFieldDataVO.isUserComboType()) {
            
            // A blank value for a list or user field is stored as null rather than as the blank
            // string.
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
        // Turns a comma-separated id list into the matching domain value texts, joined with commas
        // in the same order. For example, "12,15" becomes the value of 12, a comma, then the value
        // of 15. Null or blank input gives null. A non-numeric id throws NumberFormatException to
        // the caller.
        String mValue = null;
        if (csv != null && csv.trim().length() != 0) {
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
        // Turns a comma-separated user id list into labels of the form second column, then first
        // column in parentheses, from AppUserFactory.getValueByPrimaryKey, joined with commas.
        // Null or blank gives null, and a non-numeric id throws NumberFormatException. The column
        // order differs from the project-mapped lookup in handleFormValueForCustomField.
        String mValue = null;
        if (csv != null && csv.trim().length() != 0) {
        	Object[] obj = null;
            String[] idArray = csv.split(",");
            mValue = "";
            for (int i = 0; i < idArray.length; i++) {
            	obj = AppUserFactory.getValueByPrimaryKey(s,new Long(
                    idArray[i]));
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
		
		// Only active ("N") definitions are counted. A null count or zero gives false, and any
		// other count gives true.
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
		
		// Loads the field categories of the entity type for the project and sets them on the grid
		// VO as CustomFieldCategoryDataVOs. Any failure is logged and replaced by a
		// StestSystemException without a cause.
		StestLogger.startMethodInstrument("CustomFieldServiceBeanImpl", "handlePopulateCustomFieldCategoryDefnDetails");
		try {
			// The grid's entity id is an ENTITY_TYPE domain value text, and its database id is
			// what the category lookup needs.
			DomainValues entityType = DomainValuesFactory.loadEntityByDomainValue(s,"ENTITY_TYPE", customGridVO.getEntityId());
			Long entityTypeId = entityType.getId();
			Long projectId = null;
			
			// For portfolio blog entity types the project comes from the portfolio workspace, not
			// from the grid VO.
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
					// A category limited to a sub entity type carries that type as a
					// DomainValueVO. A null sub entity type leaves it unset.
					if (subEntityType != null) {
						
						DomainValueVO subEntityTypeVO = handleConvertDomainValuesEntityToVO(s,subEntityType);
						
						customFieldCategoryDataVO.setSubEntityType(subEntityTypeVO);
					}
					
					//adding to VO list
					customFieldsCatVOList.add(customFieldCategoryDataVO);
				}
				LOGGER.debug("Size of Custom Fields Cat VO List>" + customFieldsCatVOList.size());
			}
			
			customGridVO.setCustomCategories(customFieldsCatVOList);
		
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
			
		}
		StestLogger.endMethodInstrument("CustomFieldServiceBeanImpl", "handlePopulateCustomFieldCategoryDefnDetails");
		
		return customGridVO;
	}

	/**
	 * Populates the custom field definitions and the deleted keys of the entity type onto the grid VO.
	 */
	@Override
	public CustomGridVO handlePopulateCustomFieldDefnDetails(Session s, TenantVO tenantVO, CustomGridVO customGridVO) throws StestException {
		
		// Builds the definition VOs of the entity type for the project, with parent, child and
		// category details, sets them on the grid VO and sets the CSV of deleted keys. Any failure
		// is replaced by a StestSystemException without a cause.
		try {

			StestLogger.startMethodInstrument("CustomFieldServiceBeanImpl", "handlePopulateCustomFieldDefnDetails");
			
			DomainValues entityType = DomainValuesFactory.loadEntityByDomainValue(s,"ENTITY_TYPE", customGridVO.getEntityId());
			
		
			Long entityTypeId = entityType.getId();
			Long projectId = null;

			// The same portfolio workspace rule as for categories picks the project.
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
					
					
					// The display order is copied when present and set to null otherwise.
					if((customFieldInfo.getDisplayOrder()!= null) && (!customFieldInfo.getDisplayOrder().toString().isEmpty())){
						customFieldDataVO.setDisplayOrderInsideGroup(customFieldInfo.getDisplayOrder());
					}else{
						customFieldDataVO.setDisplayOrderInsideGroup(null);
					}
					
					
					// Every loaded field starts with the hard-delete flag off.
					// handleSaveCustomFieldDefnDetails physically deletes a deleted key only when
					// the client turns this flag on.
					customFieldDataVO.setHardDeleteFlag(false); //defining default value as false ...
					
					//adding parent custom field details in the vo
					LOGGER.debug("before getParentCustomFieldInfo");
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
					
					
					// Here only an exact "Y" marks a field as deleted.
					if("Y".equals(customFieldInfo.getDeleteFlag())){
						customFieldDataVO.setDeleted(true);
					}else{
						customFieldDataVO.setDeleted(false);
					}
					
					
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
				
				customGridVO.setCustomFields(customFieldsVOList);
				
				// Each deleted key is wrapped in pipes and the keys are joined with commas. For
				// example, deleted keys Key3 and Key7 give "|Key3|,|Key7|". With no deleted keys,
				// the CSV is "".
				String deletedKeysCSV = "";
				Collection deletedKeys = CustomFieldInfoFactory.getDeletedKeysForProjectAndEntity(s,entityTypeId,projectId);
				Iterator deletedKeysIter = null;
				if(deletedKeys != null) {
					deletedKeysIter =  deletedKeys.iterator();
					while(deletedKeysIter.hasNext()) {
						if(!"".equals(deletedKeysCSV)){
							deletedKeysCSV += ",";
						}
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
    

	/**
	 * Saves the custom field definitions of the grid: soft deletes and
	 * reactivates the listed ids, updates existing definitions and creates new
	 * ones together with their entity columns.
	 */
	@Override
	public StatusVO handleSaveCustomFieldDefnDetails(final Session session,
			final TenantVO tenantVO, final CustomGridVO gridVO)
			throws StestException {
		// Applies a grid of definition changes in order. It soft-deletes the listed ids,
		// reactivates the listed ids, and then, for each field VO, hard-deletes, updates or
		// creates the definition along with its entity column. Only StestException is thrown to
		// the caller; other failures come back as an unsuccessful status.
		StatusVO statusVO = new StatusVO();
		int len = 0;
		String tempString = null;
		String trimmedString = null;
		try {
			LOGGER.debug("Inside handleSaveCustomFieldDefnDetails");
			LOGGER.debug(":@projectId : " + gridVO.getProjectId());
			Project projectEntity = null;
			// The project entity is loaded only for project-bound entity types. The creation of
			// entity columns below relies on it being present.
			if (!("UserCustomFields".equalsIgnoreCase(gridVO.getEntityId()))
					&& !("Workspace".equalsIgnoreCase(gridVO.getEntityId()))) {
				projectEntity = ProjectFactory.findByPrimaryKey(session,
						gridVO.getProjectId());
			}

			DomainValues entityType = DomainValuesFactory.loadEntityByDomainValue(session, "ENTITY_TYPE", gridVO.getEntityId());
			Long entityTypeId = entityType.getId(); String entityName =
					entityType.getDomainValue(); LOGGER.debug("entityName>>>>> "
							+ entityName);

			final String fieldsToBeDeleted = gridVO.getIdsToBeDeleted();
			// Ids arrive comma-separated, each wrapped in one character on each side. For example,
			// "|12|,|15|" soft-deletes definitions 12 and 15.
			if ((fieldsToBeDeleted != null) && !fieldsToBeDeleted.equals("")) {
				final String[] idsToDelete = fieldsToBeDeleted.split(",");
				for (int i = 0; i < idsToDelete.length; i++) {
					DomainValuesCategory dvCat = null;
					if ((idsToDelete[i] != null)
							&& !"".equals((idsToDelete[i]).toString())) {
						// ids arrive wrapped in one delimiter character on each side
						tempString = (idsToDelete[i]).toString();
						len = tempString.length();
						trimmedString = tempString.substring(1, len - 1);
						LOGGER.debug("trimmedString" + trimmedString);
						Long custFieldId = new Long(trimmedString);

						CustomFieldInfo custField = CustomFieldInfoFactory
								.findByPrimaryKey(session,
										custFieldId.longValue());
						// A soft delete only sets the delete flag to "Y" and removes the field's
						// links through deleteLinkForCustomField. Stored values and the entity
						// column stay.
						custField.setDeleteFlag("Y");

						CustomFieldInfoFactory.deleteLinkForCustomField(
								session, custFieldId);
						session.update(custField);

					}
				}
			}

			final String fieldsToBeActivated = gridVO.getIdsToBeActivated();
			// Reactivation sets the delete flag back to "N" for each listed id, using the same
			// wrapped-id format as deletion.
			if ((fieldsToBeActivated != null) && !fieldsToBeActivated.equals("")) {
				final String[] idsToActivate = fieldsToBeActivated.split(",");
				for (int i = 0; i < idsToActivate.length; i++) {
					DomainValuesCategory dvCat = null;

					if ((idsToActivate[i] != null)
							&& !"".equals((idsToActivate[i]).toString())) {
						tempString = (idsToActivate[i]).toString();
						len = tempString.length();
						trimmedString = tempString.substring(1, len - 1);
						LOGGER.debug("trimmedString" + trimmedString);
						Long custFieldId = new Long(trimmedString);
						CustomFieldInfo custField = CustomFieldInfoFactory
								.findByPrimaryKey(session,
										custFieldId.longValue());
						custField.setDeleteFlag("N");
						session.update(custField);
					}
				}
			}

			// The flush pushes the delete flag changes to the database before the key queries
			// below read deleted and active keys.
			session.flush();

			if (gridVO.getCustomFields() != null) {
				final Iterator custFieldsIter = gridVO.getCustomFields()
						.iterator();
				// Build All Keys
				final Collection definedAndDeletedKeys = CustomFieldInfoFactory
						.getDeletedKeysForProjectAndEntity(session, entityTypeId,
								gridVO.getProjectId());
				// Build All Active Keys
				final Collection definedAndActiveKeys = CustomFieldInfoFactory
						.getAllActiveKeysForProjectAndEntity(session,
								entityTypeId, gridVO.getProjectId());
				// Both key collections are read once before the loop. The hard-delete path removes
				// its key from the deleted collection, so a later row with the same key is not
				// handled as deleted again.
				LOGGER.debug("Total Defined and deleted Keys count>"
						+ definedAndDeletedKeys.size());
				LOGGER.debug("Total Defined and active Keys count>"
						+ definedAndActiveKeys.size());
				CustomFieldDataVO custFieldDataVO = null;
				while (custFieldsIter.hasNext()) {
					custFieldDataVO = (CustomFieldDataVO) custFieldsIter.next();
					// An id of -1 marks a new definition, and any other id an existing one.
					LOGGER.debug("Curr CustomFieldInfoDB ID>"
							+ custFieldDataVO.getCustomFieldInfoDbId()
									.longValue());
					// We need to handle Deletes as well
					// case: -1
					if (custFieldDataVO.getCustomFieldInfoDbId().longValue() != -1) {
						// Non New Entry
						// We need to check whether the curr Key is one of the
						// Delete Operated or Not
						LOGGER.debug("custFieldDataVO.isHardDeleteFlag(): "
								+ custFieldDataVO.isHardDeleteFlag()
								+ " custFieldDataVO.getKeyNo(): "
								+ custFieldDataVO.getKeyNo());
						// A key that is already soft-deleted and comes with the hard-delete flag
						// is removed physically. Its stored values, definition, text-area category
						// and entity column go, so the key can be reused for a new field.
						if (definedAndDeletedKeys.contains(custFieldDataVO
								.getKeyNo())
								&& custFieldDataVO.isHardDeleteFlag()) {
							// This Key is Defined Already And Since already
							// present in Delete List
							// we need to perform Hard Delete Now
							// i.e Physical Deletion of that Key. So that we can
							// re-create the same again with the same key No
							CustomFieldInfo cfInfoRec = CustomFieldInfoFactory
									.findByProjectIdEntityTypeAndKeyNo(session,
											entityTypeId,
											gridVO.getProjectId(),
											custFieldDataVO.getKeyNo());

							// The parent's child link is cleared first, so the parent no longer
							// points at the definition about to be deleted.
							if (cfInfoRec.getParentCustomFieldInfo() != null) {
								LOGGER.debug("cfInfoRec.getParentCustomFieldInfo()>>"
										+ cfInfoRec
												.getParentCustomFieldInfo()
												.getId());
								CustomFieldInfo cfInfoRec2 = CustomFieldInfoFactory
										.findByPrimaryKey(session, cfInfoRec
												.getParentCustomFieldInfo()
												.getId());

								LOGGER.debug("cfInfoRec2.getChildCustomFieldInfo().getId()>>"
										+ cfInfoRec2.getChildCustomFieldInfo()
												.getId());
								cfInfoRec2.setChildCustomFieldInfo(null);
								session.update(cfInfoRec2);
							}
							// This MEthod Should Perform Delete of Key Defn and
							// the assigned Key Values
							deleteCustomFieldKeyValues(session, entityName,
									gridVO.getProjectId(),
									custFieldDataVO.getKeyNo());

							// The category is read before the definition is deleted, because a
							// TextArea field's own category is deleted along with it.
							CustomFieldInfoCategory catToDelete = cfInfoRec
									.getCustomFieldInfoCategory();
							session.delete(cfInfoRec);
							if ("TextArea".equalsIgnoreCase(cfInfoRec
									.getColumnType()) && catToDelete != null) {
								session.delete(catToDelete);
							}

							// The entity column is dropped only for project-bound types. LOV and
							// UserSelect columns use delete_custom_field_in_entity, and text-like
							// columns use delete_text_custom_field_in_entity.
							if ("LOV".equalsIgnoreCase(cfInfoRec.getColumnType())
									|| "UserSelect".equalsIgnoreCase(cfInfoRec
											.getColumnType())) {
								if (!("UserCustomFields"
										.equalsIgnoreCase(gridVO.getEntityId()))
										&& !("Workspace"
												.equalsIgnoreCase(gridVO
														.getEntityId()))) {
									CustomFieldInfoFactory
											.delete_custom_field_in_entity(session, gridVO.getProjectId(), cfInfoRec.getColumnName(), entityTypeId);
								}
							} else {
								if (("Text".equalsIgnoreCase(cfInfoRec.getColumnType())
										|| "TextArea".equalsIgnoreCase(cfInfoRec.getColumnType())
										|| "DecimalField".equalsIgnoreCase(custFieldDataVO.getFieldType())
										|| "NumberField".equalsIgnoreCase(custFieldDataVO.getFieldType())
										|| "Date".equalsIgnoreCase(custFieldDataVO.getFieldType()))
										&& !("UserCustomFields".equalsIgnoreCase(gridVO.getEntityId()))
										&& !("Workspace".equalsIgnoreCase(gridVO.getEntityId()))) {
									CustomFieldInfoFactory
											.delete_text_custom_field_in_entity(session, gridVO.getProjectId(), cfInfoRec.getColumnName(), entityTypeId);
								}
							}
							// The key is taken out of the deleted collection so later rows no
							// longer see it as deleted.
							definedAndDeletedKeys.remove(custFieldDataVO
									.getKeyNo());
						} else {
							// Update of case
							CustomFieldInfo custFieldData = null;
							LOGGER.debug("Processing Already Present Cust Field Rec>>"
									+ custFieldDataVO.getCustomFieldInfoDbId());
							// case = 1
							custFieldData = CustomFieldInfoFactory
									.findByPrimaryKey(session,
											custFieldDataVO
													.getCustomFieldInfoDbId());
							// For an existing definition, the column name and type are overwritten
							// from the grid row.
							custFieldData.setColumnName(custFieldDataVO
									.getKeyNo());
							custFieldData.setColumnType(custFieldDataVO
									.getFieldType());

							// A label change renames the entity column for project-bound types.
							// For LOV and UserSelect the domain category id passed along is
							// project, entity id and field id joined by underscores, for example
							// "7_Defect_31".
							if (!custFieldDataVO.getFieldName().equals(
									custFieldData.getLabel())) {
								LOGGER.debug("custom field label change ");
								String domain_category_id_value = gridVO
										.getProjectId()
										+ "_"
										+ gridVO.getEntityId()
										+ "_"
										+ custFieldData.getId();
								LOGGER.debug("gridVO.getProjectId() is "
										+ gridVO.getProjectId()
										+ " entityTypeId is " + entityTypeId
										+ " custFieldDataVO.getFieldName() is "
										+ custFieldDataVO.getFieldName()
										+ " custFieldData.getLabel() is "
										+ custFieldData.getLabel()
										+ " domain_category_id_value is "
										+ domain_category_id_value);
								if ("LOV".equalsIgnoreCase(custFieldDataVO
										.getFieldType())
										|| "UserSelect"
												.equalsIgnoreCase(custFieldDataVO
														.getFieldType())) {
									if (!("UserCustomFields"
											.equalsIgnoreCase(gridVO
													.getEntityId()))
											&& !("Workspace"
													.equalsIgnoreCase(gridVO
															.getEntityId()))) {
										CustomFieldInfoFactory
												.rename_custom_field_entity(
														session,
														gridVO.getProjectId(),
														custFieldDataVO
																.getFieldName(),
														custFieldData
																.getColumnName(),
														entityTypeId,
														domain_category_id_value);
									}

								} else {
									if (("Text"
											.equalsIgnoreCase(custFieldDataVO
													.getFieldType())
											|| "TextArea"
													.equalsIgnoreCase(custFieldDataVO
															.getFieldType())
											|| "NumberField".equalsIgnoreCase(custFieldDataVO
													.getFieldType())
											|| "DecimalField".equalsIgnoreCase(custFieldDataVO
													.getFieldType())
											|| "NumberField".equalsIgnoreCase(custFieldDataVO
													.getFieldType()) || "Date"
												.equalsIgnoreCase(custFieldDataVO
														.getFieldType()))
											&& !("UserCustomFields"
													.equalsIgnoreCase(gridVO
															.getEntityId()))
											&& !("Workspace"
													.equalsIgnoreCase(gridVO
															.getEntityId()))) {
										CustomFieldInfoFactory
												.rename_text_custom_field_entity(
														session,
														gridVO.getProjectId(),
														custFieldDataVO
																.getFieldName(),
														custFieldData
																.getColumnName(),
														entityTypeId);
									}

								}
							}

							custFieldData.setLabel(custFieldDataVO
									.getFieldName());

							// A blank validator pattern, or the text "null", is stored as null.
							if (custFieldDataVO.getValidatorPattern() != null
									&& custFieldDataVO.getValidatorPattern()
											.trim().length() > 0
									&& !"null".equals(custFieldDataVO
											.getValidatorPattern())) {
								custFieldData
										.setValidatorPattern(custFieldDataVO
												.getValidatorPattern());
							} else {
								custFieldData.setValidatorPattern(null);
							}

							custFieldData.setMandatory(custFieldDataVO
									.getMandatory());
							custFieldData.setDisplayOrder(custFieldDataVO
									.getDisplayOrderInsideGroup());
							custFieldData.setMandatory(custFieldDataVO
									.getMandatory());
							LOGGER.debug("Display order>>>  "
									+ custFieldData.getDisplayOrder());

							// parentId -1 means the grid removed the parent, and null means the
							// grid sent no parent information.
							Long parentId = custFieldDataVO
									.getParentCustomFieldInfoDbId();

							custFieldData.setFormulaFlag(custFieldDataVO
									.getFormulaFlag());

							Long childId = custFieldDataVO
									.getCustomFieldInfoDbId();
							Long categoryId = custFieldDataVO
									.getCustomFieldInfoCategoryId();
							// Parent change: unlink the values from the old parent
							if (custFieldData.getParentCustomFieldInfo() != null) {
								Long parentId1 = custFieldData
										.getParentCustomFieldInfo().getId();
								LOGGER.debug("parentId1  " + parentId1 + "," + "parentId  " + parentId);
								// When the parent actually changes, the field's domain values lose
								// their parent references before the check below.
								if (parentId1 != null
										&& parentId != null
										&& (parentId1.longValue() != parentId
												.longValue())) {
									Collection col = custFieldData
											.getColumnValues()
											.getDomainValueSet();
									Iterator itr = col.iterator();
									while (itr.hasNext()) {
										DomainValues val = (DomainValues) itr
												.next();
										val.setDomainValuesRef(null);
										session.save(val);
									}
									// The parent cannot change while entity records use the field
									Collection customFieldCollection = CustomFieldsFactory
											.fetchAllRecsForEntityTypeAndColumnName(
													session,
													gridVO.getEntityId(),
													gridVO.getProjectId(),
													custFieldDataVO.getKeyNo()
															.toLowerCase());
									// The check looks for records of this entity type and project
									// that use the key, with the key lower-cased. If there are
									// any, the save stops with a message naming the field and the
									// selected entity type.
									if (customFieldCollection.size() > 0) {
										throw new StestException("You cannot change or delete the parent of  '"
												+ custFieldDataVO
														.getFieldName()
												+ "'. It is linked to one or more '"
												+ gridVO.getEntityTypeSel()
												+ "' .");
									}
								}
								LOGGER.debug("custFieldData.getColumnValues().getDomainValueSet()2 " + custFieldData.getColumnValues().getDomainValueSet());
								// The old parent's child link is cleared, and the field is pointed
								// at that old parent again. A parentId given in the grid replaces
								// or clears this link just below.
								CustomFieldInfo customFieldInfoEntity = CustomFieldInfoFactory
										.findByPrimaryKey(session, parentId1);
								customFieldInfoEntity
										.setChildCustomFieldInfo(null);
								custFieldData
										.setParentCustomFieldInfo(customFieldInfoEntity);
							}
							if ((parentId != null)
									&& parentId.longValue() != -1) {
								// The new parent gets this field, loaded by the row's id, as its
								// child, and the field gets the new parent.
								CustomFieldInfo customFieldInfoEntity = CustomFieldInfoFactory
										.findByPrimaryKey(session, parentId);
								CustomFieldInfo customFieldInfoChildEntity = CustomFieldInfoFactory
										.findByPrimaryKey(session, childId);
								customFieldInfoEntity
										.setChildCustomFieldInfo(customFieldInfoChildEntity);
								custFieldData
										.setParentCustomFieldInfo(customFieldInfoEntity);
								// A dependent field keeps no default value
								Collection col = custFieldData
										.getColumnValues().getDomainValueSet();
								Iterator itr = col.iterator();
								while (itr.hasNext()) {
									DomainValues val = (DomainValues) itr
											.next();
									if (val.getDefaultFlag() != null
											&& "Y".equals(val.getDefaultFlag())) {
										val.setDefaultFlag(null);
									}
									// Each of the field's domain values is saved after its default
									// flag is cleared, so none of them stays marked as default.
									session.save(val);
								}
							} else if (parentId != null && parentId.longValue() == -1) {
								CustomFieldInfoFactory
										.findByPrimaryKey(session, childId);
								custFieldData
										.setParentCustomFieldInfo(null);
							}

							// A category id other than -1 assigns that category. -1 clears the
							// category except for TextArea fields, which keep their own category.
							if ((categoryId != null)
									&& categoryId.longValue() != -1) {
								LOGGER.debug("saving getCustomFieldInfoCategoryId"
										+ categoryId);

								CustomFieldInfoCategory customFieldInfoCategoryEntity = CustomFieldInfoCategoryFactory
										.findByPrimaryKey(session, categoryId);
								custFieldData
										.setCustomFieldInfoCategory(customFieldInfoCategoryEntity);
							} else if (categoryId != null && categoryId.longValue() == -1
									&& !"TextArea"
											.equalsIgnoreCase(custFieldDataVO
													.getFieldType())) {
								custFieldData.setCustomFieldInfoCategory(null);

							}
							// A TextArea field's category carries the field's label, so renaming
							// the field renames its category.
							if ((categoryId != null && categoryId.longValue() != -1)
									&& "TextArea".equalsIgnoreCase(custFieldDataVO
											.getFieldType())) {
								CustomFieldInfoCategory custFieldCatData = CustomFieldInfoCategoryFactory
										.findByPrimaryKey(session, categoryId);
								LOGGER.debug("Textare should " + categoryId);
								custFieldCatData.setLabel(custFieldDataVO
										.getFieldName());
								session.update(custFieldCatData);
								custFieldData
										.setCustomFieldInfoCategory(custFieldCatData);
							}

							session.update(custFieldData);
						}
						// A flush after each existing row means each later row's lookups see this
						// row's changes.
						session.flush();

						statusVO.setSuccessful(true);
						statusVO.setMessage("Custom Fields Saved Successfully");
					}

					// case 0
					else {
						boolean isChildReqType = false;

						// Check if this newly Added is found in active state
						if (definedAndActiveKeys.contains(custFieldDataVO
								.getKeyNo())) {
							// A new row whose key is already active stops the whole save, with the
							// configured message filled in with the key.
							LOGGER.debug("found active key "
									+ custFieldDataVO.getKeyNo());
							final String messge = String.format(ApplicationProperties.DEFECT_ALREADY_ACTIVE_MSG, custFieldDataVO.getKeyNo());
							throw new StestException(messge);
						} else {
							// case = 0
							CustomFieldInfo custFieldData = new CustomFieldInfoImpl();
							CustomFieldInfoCategory category = null;
							// A new definition starts active, with its column name, type, label,
							// validator and mandatory setting taken from the grid row.
							custFieldData.setColumnName(custFieldDataVO
									.getKeyNo());
							custFieldData.setColumnType(custFieldDataVO
									.getFieldType());

							custFieldData.setLabel(custFieldDataVO
									.getFieldName());

							custFieldData.setValidatorPattern(custFieldDataVO
									.getValidatorPattern());

							custFieldData.setMandatory(custFieldDataVO
									.getMandatory());
							custFieldData.setDeleteFlag("N");

							LOGGER.debug("custFieldDataVO.isFormulaFlag() - before is  " + custFieldDataVO.getFormulaFlag());
							// The formula flag is normalised without regard to case, so "y" is
							// stored as "Y". A null flag is stored as null, and any other text
							// leaves the flag unset.
							if (custFieldDataVO.getFormulaFlag() != null) {
								if (custFieldDataVO.getFormulaFlag().equalsIgnoreCase(
										"Y")) {
									custFieldData.setFormulaFlag("Y");
								} else if (custFieldDataVO.getFormulaFlag()
										.equalsIgnoreCase("N")) {
									custFieldData.setFormulaFlag("N");
								}
							} else {
								custFieldData.setFormulaFlag(null);
							}
							LOGGER.debug("custFieldData - after   " + custFieldData.getFormulaFlag());

							custFieldData.setDisplayOrder(custFieldDataVO
									.getDisplayOrderInsideGroup());

							Long parentId = custFieldDataVO
									.getParentCustomFieldInfoDbId();
							// A real parent id links the new field to its parent. The parent's
							// side of the link is set after the save below, once the new field has
							// an id.
							if ((parentId != null)
									&& parentId.longValue() != -1) {
								CustomFieldInfo customFieldInfoEntity = CustomFieldInfoFactory
										.findByPrimaryKey(session, parentId);
								custFieldData
										.setParentCustomFieldInfo(customFieldInfoEntity);
							} else if (parentId != null && parentId.longValue() == -1) {
								custFieldData
										.setParentCustomFieldInfo(null);
							}
							Project project = null;
							// Only project-bound entity types are tied to a project. User profile
							// and Workspace definitions are saved without one.
							if (!("UserCustomFields").equals(gridVO
									.getEntityId())
									&& !("Workspace").equals(gridVO
											.getEntityId())) {
								project = ProjectFactory.findByPrimaryKey(
										session, gridVO.getProjectId());
								custFieldData.setProject(project);
							}
							custFieldData.setEntityType(entityType);
							LOGGER.debug("gridVo.getEntityId() $$$   "
									+ gridVO.getEntityId());

							Long categoryId = custFieldDataVO
									.getCustomFieldInfoCategoryId();
							LOGGER.debug("getCustomFieldInfoCategoryId"
									+ categoryId);
							// The category works as it does for updates: a real id assigns it, and
							// -1 clears it for non-TextArea fields.
							if ((categoryId != null)
									&& categoryId.longValue() != -1) {
								LOGGER.debug("saving getCustomFieldInfoCategoryId"
										+ categoryId);
								category = CustomFieldInfoCategoryFactory
										.findByPrimaryKey(session, categoryId);
								custFieldData
										.setCustomFieldInfoCategory(category);
							} else if (categoryId != null && categoryId.longValue() == -1
									&& !"TextArea"
											.equalsIgnoreCase(custFieldDataVO
													.getFieldType())) {
								LOGGER.debug("Textare should not come"
										+ categoryId);
								custFieldData.setCustomFieldInfoCategory(null);

							}

							// A text area gets a category of its own
							if ("TextArea".equalsIgnoreCase(custFieldDataVO
									.getFieldType())) {
								// A TextArea field always gets a new category of its own, active,
								// with text-area flag "Y", display order 0 and the field's label.
								// It replaces any category chosen just above.
								LOGGER.debug("Textare should " + categoryId);
								category = new CustomFieldInfoCategoryImpl();
								category.setEntityType(entityType);
								category.setProject(project);
								category.setTextAreaFlag("Y");
								category.setDeleteFlag("N");
								category.setLabel(custFieldDataVO
										.getFieldName());
								category.setDisplayOrder(0);
								session.save(category);
								custFieldData
										.setCustomFieldInfoCategory(category);
							}
							// The save and flush give the new definition its id. The parent link,
							// the domain category name and the entity column below all need it.
							session.save(custFieldData);
							session.flush();

							Long childId = custFieldData.getId();
							LOGGER.debug(" getCustomFieldInfoDbId()"
									+ custFieldData.getId());
							Long parentId2 = custFieldDataVO
									.getParentCustomFieldInfoDbId();
							LOGGER.debug(" custFieldDataVO.getParentCustomFieldInfoDbId()"
									+ custFieldDataVO
											.getParentCustomFieldInfoDbId());
							// The parent's child link points at the new definition, loaded by its
							// fresh id. The flush makes it visible to the queries that follow.
							if ((parentId2 != null)
									&& parentId2.longValue() != -1) {
								CustomFieldInfo customFieldInfoEntity = CustomFieldInfoFactory
										.findByPrimaryKey(session, parentId);
								CustomFieldInfo customFieldInfoChildEntity = CustomFieldInfoFactory
										.findByPrimaryKey(session, childId);
								customFieldInfoEntity
										.setChildCustomFieldInfo(customFieldInfoChildEntity);
								session.save(customFieldInfoEntity);
								session.flush();
							}

							// A new LOV or MultiSelect field gets its own domain value category,
							// whose name and id are the same text. For project 7, entity "Defect"
							// and field 31 that is "7_Defect_31", and for user profile fields it
							// is "UserCustomFields_31". The creating user is looked up by the
							// grid's user id and must exist.
							if ("LOV".equalsIgnoreCase(custFieldDataVO
									.getFieldType())
									|| "MultiSelect"
											.equalsIgnoreCase(custFieldDataVO
													.getFieldType())) {
								DomainValuesCategory dvCat = new DomainValuesCategoryImpl();
								String formedDomainCatName = null;
								if (!("UserCustomFields".equals(gridVO
										.getEntityId()))
										&& !("Workspace".equals(gridVO
												.getEntityId()))) {
									formedDomainCatName = gridVO.getProjectId()
											+ "_" + gridVO.getEntityId() + "_"
											+ custFieldData.getId();
								} else {
									formedDomainCatName = gridVO.getEntityId()
											+ "_" + custFieldData.getId();
								}
								dvCat.setDomainCategoryName(formedDomainCatName);
								dvCat.setLastUpdatedOn(new Timestamp(System
										.currentTimeMillis()));
								dvCat.setDomainCategoryId(formedDomainCatName);
								dvCat.setCreatedOn(new Timestamp(System
										.currentTimeMillis()));
								AppUser createdBy = null;
								createdBy = getAppUser(session,gridVO.getUserId());

								LOGGER.debug("Lov Created By>"
										+ createdBy.getUserId());
								dvCat.setCreatedBy(createdBy);
								dvCat.setLastUpdatedBy(createdBy);
								session.save(dvCat);
								session.flush();
								custFieldData
										.setColumnValues(dvCat);
								session.update(custFieldData);
							}
							statusVO.setSuccessful(true);
							statusVO.setMessage("Custom Fields Saved Successfully");
							// When the key was soft-deleted before, the old stored values are
							// cleared and the definition found by project, entity type and key is
							// removed, together with its parent link, its text-area category and
							// its entity column.
							if (definedAndDeletedKeys.contains(custFieldDataVO
									.getKeyNo())) {
								// case = 1
								LOGGER.debug("Found an already present key.Hence deleting the old values");
								deleteCustomFieldKeyValues(session, entityName,
										gridVO.getProjectId(),
										custFieldDataVO.getKeyNo());
								CustomFieldInfo cfInfoReNEW = CustomFieldInfoFactory
										.findByProjectIdEntityTypeAndKeyNo(session,
												entityTypeId, gridVO.getProjectId(),
												custFieldDataVO.getKeyNo());

								if (cfInfoReNEW.getParentCustomFieldInfo() != null) {
									LOGGER.debug("cfInfoRec.getParentCustomFieldInfo()new>>"
											+ cfInfoReNEW
													.getParentCustomFieldInfo()
													.getId());
									CustomFieldInfo cfInfoReNEW2 = CustomFieldInfoFactory
											.findByPrimaryKey(
													session,
													cfInfoReNEW
															.getParentCustomFieldInfo()
															.getId());

									LOGGER.debug("cfInfoRec2.getChildCustomFieldInfo()new.getId()>>"
											+ cfInfoReNEW2
													.getChildCustomFieldInfo()
													.getId());
									cfInfoReNEW2.setChildCustomFieldInfo(null);
									session.update(cfInfoReNEW2);
								}
								CustomFieldInfoCategory catToDelete = cfInfoReNEW
										.getCustomFieldInfoCategory();
								session.delete(cfInfoReNEW);
								if ("TextArea".equalsIgnoreCase(cfInfoReNEW
										.getColumnType()) && catToDelete != null) {
									session.delete(catToDelete);
								}
								session.flush();

								if ("LOV".equalsIgnoreCase(cfInfoReNEW.getColumnType())
										|| "UserSelect"
												.equalsIgnoreCase(cfInfoReNEW
														.getColumnType())) {
									if (!("UserCustomFields"
											.equalsIgnoreCase(gridVO
													.getEntityId()))
											&& !("Workspace"
													.equalsIgnoreCase(gridVO
															.getEntityId()))) {
										CustomFieldInfoFactory
												.delete_custom_field_in_entity(
														session,
														gridVO.getProjectId(),
														cfInfoReNEW
																.getColumnName(),
														entityTypeId);
									}
								} else {
									if (("Text".equalsIgnoreCase(cfInfoReNEW
											.getColumnType())
											|| "TextArea"
													.equalsIgnoreCase(cfInfoReNEW
															.getColumnType())
											|| "DecimalField".equalsIgnoreCase(custFieldDataVO
													.getFieldType())
											|| "NumberField".equalsIgnoreCase(custFieldDataVO
													.getFieldType()) || "Date"
													.equalsIgnoreCase(custFieldDataVO
															.getFieldType()))
											&& !("UserCustomFields"
													.equalsIgnoreCase(gridVO
															.getEntityId()))
											&& !("Workspace"
													.equalsIgnoreCase(gridVO
															.getEntityId()))) {
										CustomFieldInfoFactory
												.delete_text_custom_field_in_entity(
														session,
														gridVO.getProjectId(),
														cfInfoReNEW
																.getColumnName(),
														entityTypeId);
									}
								}
								LOGGER.debug("Delete an old Key");
							}
							LOGGER.debug("isChildReqType " + isChildReqType);

							// Create the entity column for the new field
							if (!isChildReqType
									&& !("UserCustomFields"
											.equalsIgnoreCase(gridVO
													.getEntityId()))
									&& !("Workspace"
											.equalsIgnoreCase(gridVO
													.getEntityId()))) {
								// projectEntity is loaded for the same entity ids this block
								// admits, so it is present here. Portfolio projects get no column,
								// and MultiSelect and UserMultiSelect fields get none from this
								// block either.
								if ("LOV".equalsIgnoreCase(custFieldDataVO
										.getFieldType())) {
									if ("LOV".equalsIgnoreCase(custFieldDataVO
											.getFieldType())
											&& !(projectEntity
													.getPortfolioProject())) {
										// The domain category id matches the name given to the
										// field's LOV category above.
										String domain_category_id_value = gridVO
												.getProjectId()
												+ "_"
												+ gridVO.getEntityId()
												+ "_"
												+ custFieldData.getId();
										CustomFieldInfoFactory
												.create_custom_field_entity(
														session,
														gridVO.getProjectId(),
														custFieldData.getLabel(),
														custFieldData
																.getColumnName(),
														entityTypeId,
														domain_category_id_value);
									}
								} else {
									if ("UserSelect".equalsIgnoreCase(custFieldDataVO
											.getFieldType())
											&& !projectEntity
													.getPortfolioProject()) {
										CustomFieldInfoFactory
												.create_user_select_custom_field_entity(
														session,
														gridVO.getProjectId(),
														custFieldData.getLabel(),
														custFieldData
																.getColumnName(),
														entityTypeId);
									} else if (("Text".equalsIgnoreCase(custFieldDataVO
											.getFieldType())
											|| "TextArea"
													.equalsIgnoreCase(custFieldDataVO
															.getFieldType())
											|| "DecimalField".equalsIgnoreCase(custFieldDataVO
													.getFieldType())
											|| "NumberField".equalsIgnoreCase(custFieldDataVO
													.getFieldType()) || "Date"
													.equalsIgnoreCase(custFieldDataVO
															.getFieldType()))
											&& !projectEntity
													.getPortfolioProject()) {
										CustomFieldInfoFactory
												.create_text_custom_field_entity(
														session,
														gridVO.getProjectId(),
														custFieldData.getLabel(),
														custFieldData
																.getColumnName(),
														entityTypeId);
									}
								}
							}
						}

					}
				}

			}
			// Set Flag to True in case no Exception inside list traversal
			statusVO.setSuccessful(true);
			statusVO.setMessage("Custom Fields Saved Successfully");
		} catch (StestException e) {
			LOGGER.debug("caught stest exception");
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			// Any other failure is logged and returned as an unsuccessful status instead of being
			// thrown, so callers must check the returned status.
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage("Unable to save Custom Fields");
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleSaveCustomFieldDefnDetails");
		}

		return statusVO;

	}

 
    /**
     * Clears the given custom field column for all records of the entity type and
     * touches the last-updated timestamp of the affected entity rows.
     */
    @SuppressWarnings("rawtypes")
	private void deleteCustomFieldKeyValues(Session session, String entityName, Long projectId, String columnName) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException{
   	 
   	 Connection conn = null;
   	 PreparedStatement pstmt = null; 
   	 String entity = null;
   	 String entityFk = null;
   	 int noOfRecsUpdated = 0;
   	 try{
   		// Maps the entity type name to the table whose rows link to custom_fields through
   		// customfields_fk. Exact matches use equals, the prefixed type keys use indexOf, and the
   		// first match wins. If no branch matches, entity stays null and the statement is built as
   		// "update null ...", which fails, and the failure aborts the save.
   		if("Defect".equals(entityName)){
   			entity = "Defect";
   		}else if(entityName.indexOf("REQ-ENTITY-TYPE-") != -1){
   			entity = "requirement_version";
   		}else if(entityName.indexOf("BLOG-ENTITY-TYPE-") != -1){
   			// Entity names containing PORTFOLIO-BLOG-ENTITY-TYPE- also contain BLOG-ENTITY-TYPE-,
   			// so they map to backlog as well.
   			entity = "backlog";
   		}else if("TestCase".equals(entityName)){
   			entity = "test_case_version";
   		}else if("TestStep".equals(entityName) || "TestCaseStep".equals(entityName) || "RAFTTestCaseStep".equals(entityName)){
   			entity = "test_step";
   		}else if("TestExecution".equals(entityName)){
   			entity = "test_run";
   		}else if("Document".equals(entityName) || "Wiki".equals(entityName)){
   			entity = "document_version";
   		}else if("Task".equals(entityName)){
   			entity = "task";
   		}else if("UserCustomFields".equals(entityName)){
   			entity = "user_profile";
   		}else if("Workspace".equals(entityName))
   			entity = "project";
   		else if("Release".equals(entityName))
   			entity = "release";
   		else if("Sprint".equals(entityName) || "Phase".equals(entityName)){
   			entity = "phase";
   		}else if(entityName.indexOf("CPORTAL-REQUEST-ENTITY-TYPE-") != -1){
   			entity = "cportal_request";
   		}else if(entityName.indexOf("DemandIdea") != -1){
   			entity = "cportal_idea";
   		}else if(entityName.indexOf("ISSUE-ENTITY-TYPE-2") != -1){
   			entity = "code_repo_issue";
   		}else if(entityName.indexOf("PullRequest") != -1){
   			entity = "pull_request";
   		}else if(entityName.indexOf("ISSUE-ENTITY-TYPE-1") != -1){
   			entity = "issue_common";
   		}else if("ValueStream".equals(entityName)){
   			entity = "value_stream";
   		}else if("Resources".equals(entityName)){
   			entity = "resources";
   		}else if("Build".equals(entityName)){
   			entity = "build";
   		}else if("Dependency".equals(entityName)){
   			entity = "dependency";
   		}else if("Teams".equals(entityName)){
   			entity = "team";
   		}else if("AcceptanceTest".equals(entityName)){
   			entity = "acceptance_test";
   		}else if("SprintRetrospective".equals(entityName)){
   			entity = "sprint_to_retrospective";
   		}
   		
   		//update last updated on
   		StringBuffer updateLastUpdatedOn = new StringBuffer("update ");
   		updateLastUpdatedOn.append(entity);
   		// Release, Sprint, Phase, Dependency, Build and Teams tables record changes in
   		// last_modified_on, and every other table in last_updated_on.
   		if(!"Release".equals(entityName) && !"Sprint".equals(entityName) && !"Phase".equals(entityName) && !"Dependency".equals(entityName) && !"Build".equals(entityName) && !"Teams".equals(entityName))
    		updateLastUpdatedOn.append(" set last_updated_on = ? where customfields_fk in ");
   		else
   			updateLastUpdatedOn.append(" set last_modified_on = ? where customfields_fk in ");
   		
   		// Only entity rows whose custom_fields record holds a value in this column are touched.
   		// Workspace records get no project filter, and a null project matches records whose
   		// project_id is null.
   		updateLastUpdatedOn.append(" (select id from custom_fields where entity_type = ? ");
   		if(!"Workspace".equals(entityName))
    	{
	    	if(projectId != null)
	    	{
	    		updateLastUpdatedOn.append("and project_id = ? ");
	    	}
	    	else
	    		updateLastUpdatedOn.append("and project_id IS NULL ");
    	}
   		updateLastUpdatedOn.append("and ");
   		// The column name is placed directly into the SQL text, so it must be a real custom_fields
   		// column. For Task, project 7 and column Key3, the statement ends with "entity_type = ?
   		// and project_id = ? and Key3 is not null)".
   		updateLastUpdatedOn.append(columnName);
   		updateLastUpdatedOn.append(" is not null)");
   		
   		LOGGER.debug("Update Defect Query>"+updateLastUpdatedOn.toString());
    	Query query = session.createSQLQuery(updateLastUpdatedOn.toString());
    	// The parameters are positional: the timestamp, the entity type name, and then the project
    	// id only when a project filter with a placeholder was added.
    	query.setParameter(0, new Timestamp(System.currentTimeMillis()));
    	query.setParameter(1, entityName);
    	if(projectId!=null && !"Workspace".equals(entityName))
    	{
    		query.setParameter(2, projectId);
    	}
    	// The timestamp update does not run for customer portal requests or value streams, and the
    	// log then reports 0.
    	if(entityName.indexOf("CPORTAL-REQUEST-ENTITY-TYPE-") == -1 && entityName.indexOf("ValueStream") == -1)
    	noOfRecsUpdated = query.executeUpdate();
    	
    	LOGGER.debug("No Of Recs Updated for Last Updated On>"+noOfRecsUpdated);
   		
   		//update the key with null
   		StringBuffer updateKey = new StringBuffer("Update custom_fields set ");
   		// The second statement clears the column itself. For Task, project 7 and column Key3 it
   		// reads "Update custom_fields set Key3 = null where entity_type = ? and project_id = ? and
   		// Key3 is not null".
   		updateKey.append(columnName);
   		updateKey.append(" = null where entity_type = ? ");
   		if(!"Workspace".equals(entityName))
    	{
	    	if(projectId != null)
	    	{
	    		updateKey.append("and project_id = ? ");
	    	}
	    	else
	    		updateKey.append("and project_id IS NULL ");
    	}
   		updateKey.append("and ");
   		updateKey.append(columnName);
   		updateKey.append(" is not null");
    	  
    	LOGGER.debug("Delete Custom Fields Query>"+updateKey.toString());
    	query = session.createSQLQuery(updateKey.toString());
    	query.setParameter(0, entityName);
    	if(projectId!=null && !"Workspace".equals(entityName))
    	{
    		query.setParameter(1, projectId);
    	}
   		noOfRecsUpdated = query.executeUpdate();
    	
   		LOGGER.debug("No Of Recs Updated >"+noOfRecsUpdated);
   		
   	 }catch(Exception e) {
   		LOGGER.error("Exception occured in deleteing custom field values for existing entities");
   		LOGGER.printStackTrace(e);
   		// Any SQL failure is wrapped in StestSystemException. The definition save catches it as a
   		// general exception and reports an unsuccessful status.
   		throw new StestSystemException(e);
   	 }finally{
   		 try{
   			if(pstmt!=null){
   				pstmt.close();
   				LOGGER.debug("Statement Closed");
   			}
   			if(conn!=null){
   				conn.close();
   				LOGGER.debug("Connection Closed");
   			}
   		 }catch(Exception ex){
   			 LOGGER.error("Exception occured in closing Connection in deleteCustomFieldKeyValues");
   		 }   		 
   	 }
    }
     
    private AppUser getAppUser(Session session, String userId) {
        // Used when the creating user of a new LOV category is recorded. An unknown user id raises
        // IllegalStateException.
        AppUser appUser = AppUserFactory.findByUserId(session, userId);
        if (appUser == null) {
            throw new IllegalStateException("No AppUser found for userId: "+userId);
        }
        return appUser;
    }
    
    

    @Override
    public StatusVO handleSaveCustomFieldCategoryDefnDetails(Session session,TenantVO tenantVO, CustomGridVO gridVO) throws StestException{
    	 // Removes the categories listed for deletion, then creates or updates each category row
    	 // of the grid. The returned status is the new StatusVO untouched, and failures become a
    	 // StestSystemException without a cause.
    	 StatusVO statusVO = new StatusVO();
    	
          try{
        	  LOGGER.startMethodInstrument(this.getClass().getName(),"handleSaveCustomFieldCategoryDefnDetails");
              
        	  CustomFieldInfoCategory deleteCategoryEntity  = null;
              CustomFieldInfoCategory emptyEntity  = null;
              CustomFieldInfo cfInfoRec = null;
              
              Iterator iterator = null;
              
              String categoryToBeDeleted = gridVO.getIdsToBeDeleted();
              
              // The whole delete CSV is passed as it is. The links to the categories are removed
              // first, then the categories themselves.
              if(categoryToBeDeleted != null && !categoryToBeDeleted.trim().isEmpty()){
            	  
            	  DomainValues entityType1 = DomainValuesFactory.loadEntityByDomainValue(session, "ENTITY_TYPE", gridVO.getEntityId());
            	  Long entityTypeId = entityType1.getId();
            	  
            	  LOGGER.debug("categoryToBeDeleted"+categoryToBeDeleted);
            	  
            	 CustomFieldInfoCategoryFactory.deleteCustCategoryLink(session, categoryToBeDeleted, entityTypeId,gridVO.getProjectId());
            	 CustomFieldInfoCategoryFactory.deleteCategoryEntity(session, categoryToBeDeleted, entityTypeId,gridVO.getProjectId());            //deletes the categories
            	  
              }
              
              // The flush makes the deletions reach the database before the grid rows are saved.
              session.flush();
             
              if (gridVO.getCustomCategories() != null) 
              {
                	@SuppressWarnings("rawtypes")
					Iterator custFieldsIter = gridVO.getCustomCategories().iterator();
                    CustomFieldCategoryDataVO dataVO = null;
                    CustomFieldInfoCategory entity = null;
                    
                    while (custFieldsIter.hasNext()) {
                    	dataVO = (CustomFieldCategoryDataVO)custFieldsIter.next();
                    	LOGGER.debug("Curr DB ID>"+dataVO.getCustomFieldCategoryInfoDbId().longValue());
                    	
                    	boolean isCreate;                  
                        // An id of -1 marks a new category. A new row already flagged deleted is
                        // skipped, so it is never created.
                        if ( dataVO.getCustomFieldCategoryInfoDbId().longValue() == -1 ) {                     
                            
                        	LOGGER.debug(dataVO.getDeleteFlag());
                        	
                        	/*
                        	 * Below code to append new category data
                        	 */
                        	if(dataVO.getDeleteFlag()!=null && dataVO.getDeleteFlag().equals("Y")){
  								continue;
                        	}
                        	
                            isCreate = true;
                            
                            DomainValues entityType = DomainValuesFactory.loadEntityByDomainValue(session, "ENTITY_TYPE", gridVO.getEntityId());
                            Project project = ProjectFactory.findByPrimaryKey(session, gridVO.getProjectId());                            
                                                        
                            entity = new CustomFieldInfoCategoryImpl();
                            entity.setEntityType(entityType);
                            entity.setProject(project);
                            // Categories created here are ordinary ones with text-area flag "N".
                            // TextArea categories are only made by the definition save.
                            entity.setTextAreaFlag("N");
                            entity.setDeleteFlag("N");
                            
                            LOGGER.debug("entityType "+entity.getEntityType());
                            LOGGER.debug("project "+entity.getProject());
                            LOGGER.debug("TextArea "+entity.getTextAreaFlag());
                            LOGGER.debug("entity.setDeleteFlag N");
                            
                        } else {
                        	
                        	/*
                        	 * Below code to edit category data
                        	 */
                        	
                            isCreate = false;
                            entity = CustomFieldInfoCategoryFactory.findByPrimaryKey( session, dataVO.getCustomFieldCategoryInfoDbId());
                            // For an existing category, the delete flag comes from the grid, so a
                            // category can be soft-deleted or restored here.
                            entity.setDeleteFlag(dataVO.getDeleteFlag());
                            
                        }
                        
                        // The label and display order are taken from the grid for both new and
                        // existing categories.
                        entity.setLabel(dataVO.getLabel());
                        entity.setDisplayOrder(dataVO.getDisplayOrder());                                        
                                                
                        if (isCreate) {
                            session.save(entity);            
                            LOGGER.debug("create");
                                
                        } else {
                        	session.update(entity);  
                      		LOGGER.debug("update");
                        }
                        
                      
                  } // end while        
              }
  			
          }catch(Exception e)
          {
  			  LOGGER.printStackTrace(e);
  			  throw new StestSystemException();
  		  }
  		  finally{
  			 LOGGER.endMethodInstrument(this.getClass().getName(),"handleSaveCustomFieldCategoryDefnDetails");
  		  }
  		 return statusVO;
    }
    
    
    public EntityCustomFieldVO handlePopulateCustomFieldForStep(Session session, EntityCustomFieldVO entityCustomFieldVO,UserSettings userSettings) throws StestException{   	
      	 // Builds the active and deleted maps for a process step through formKeyMapForStep, then
      	 // narrows dependent list fields, and stores both maps and their ordered key sets on the
      	 // VO. StestException is rethrown and other failures are wrapped in StestSystemException.
      	 LOGGER.startMethodInstrument(this.getClass().getName(),"handlePopulateCustomFieldForStep");
      	 try {
	        	 
	        	 Long projectId = entityCustomFieldVO.getProjectId();
	        	 String entityTypeDomainValue = entityCustomFieldVO.getEntityType();
	        	 String stepName = entityCustomFieldVO.getStepName();
	        	 boolean firstStep = entityCustomFieldVO.isFirstStep();
	        	 Long cloneDefId = null;
	        	 Long userPk = entityCustomFieldVO.getUserPk();
	        	 if(entityCustomFieldVO.getCloneDefId()!=null)
	              	cloneDefId = entityCustomFieldVO.getCloneDefId();
	        	 LOGGER.debug(">>projectId>>"+projectId);
	        	 LOGGER.debug(">>cloneDefId>>"+cloneDefId);
	        	 LOGGER.debug(">>entityTypeDomainValue>>"+entityTypeDomainValue);
	        	 LOGGER.debug(">>stepName>>"+stepName);
	        	 LOGGER.debug(">>firstStep>>"+firstStep);
	        	 
	        	 CustomFields customFieldsInstance = null;
	             if ( entityCustomFieldVO.getCustomFieldId() != null ) {
	            	 customFieldsInstance = CustomFieldsFactory.findByPrimaryKey( session, entityCustomFieldVO.getCustomFieldId());
	             }        	 
	        	   
	             // The list holds the active map at index 0 and the deleted map at index 1.
	             List list = formKeyMapForStep(session, entityTypeDomainValue, projectId, customFieldsInstance, stepName, firstStep, userPk, userSettings);       	   
	        	 
	               Map cDataVOMap= (Map)list.get(0);
	        	   Map dcDataVOMap = (Map)list.get(1);
	        	   
	        		// This dependency pass differs from the others in two ways: a parent can be
	        		// found in the deleted map, and a clone source can supply the parent's
	        		// selection.
	        		if(!entityCustomFieldVO.isExcludeDependency()){
	        	   
		        	   ArrayList values = new ArrayList();
		        	   Object[] array = cDataVOMap.keySet().toArray();       	   
		        	   List DomainParentList = null;
		               	       	   
		        	   for (int i=0;i<array.length; i++) { 
		               	   String key = (String)array[i];
		               	   CustomFieldDataVO customField = new CustomFieldDataVO();
		               	   customField = (CustomFieldDataVO)cDataVOMap.get(key);
		               
		               	   	
		               	   LOGGER.debug("defectcustomField "+customField);
		               	   	
		               	    if(customField.getParentCustomFieldDataVO() != null){  
		               	    	   LOGGER.debug("defectgetParentCustomFieldDataVO() "+customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId());
		               	    }
		               	   
		               	   if(customField.getParentCustomFieldDataVO() != null && customField.getParentCustomFieldDataVO().getCustomFieldInfoDbId() != null){  //code to handle single parent
		               		   values = new ArrayList();
		               		   DomainParentList = null;

		               		   CustomFieldDataVO cust = new CustomFieldDataVO();
		               		   
		               		   // The parent is looked up in the active map first and in the
		               		   // deleted map when it is not active. If it is in neither, cust
		               		   // stays an empty VO and the child gets no options.
		               		   if((CustomFieldDataVO)cDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo())!=null){	               		   
		               			   cust = (CustomFieldDataVO)cDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo());	               	    
		               	  	   }
		               		   if((CustomFieldDataVO)cDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo())==null){
		               			   cust = (CustomFieldDataVO)dcDataVOMap.get(customField.getParentCustomFieldDataVO().getKeyNo());
		               		   }
		               		   
		               	   	  	// When cloning, a parent with no selection borrows the domain id
		               	   	  	// stored for the same key on the clone source. For example, with
		               	   	  	// cloneDefId 55 the parent's ids are read from entity 55's custom
		               	   	  	// fields and drive the child's options.
		               	   	  	if( cust!=null && cust.getDomainId() == null && cloneDefId != null){
										LOGGER.debug("cust.getColumnName() "+cust.getColumnName());
										LOGGER.debug("cloneDefId "+cloneDefId);
										LOGGER.debug("entityTypeName "+entityTypeDomainValue);
										String cf_info_key = cust.getColumnName();
										String cloneDomainId = CustomFieldsFactory.getDomainIdByKeyAndEntityName(session, cf_info_key, entityTypeDomainValue,projectId,cloneDefId);
										cust.setDomainId(cloneDomainId);
									}
		               	    
		               	   	  if( cust!=null){
		               	    	   LOGGER.debug("defectcust.getDomainId() " +cust.getDomainId());
		               	    	 
		               	    	   LOGGER.debug("defectcust.getDefaultValue() " +cust.getDefaultValue());
		               	   
		               	   	  }
		               	       // The selected parent ids are used first and the default value
		               	       // second, with empty pieces skipped: "12,,15" gives [12, 15].
		               	       if(cust!=null && cust.getDomainId() != null && !cust.getDomainId().isEmpty()){        	   
		               	    	   customField.setParentFlag(true);           	                    
		               	           DomainParentList = new ArrayList();
		               	    	   LOGGER.debug("defectcust.getDomainId() " +cust.getDomainId());
			                    	 String[] domainParentArray = cust.getDomainId().split(",");
	  								 for(int j=0,domainParentArrayLength=domainParentArray.length; j<domainParentArrayLength ;j++ ) {
	  									
	  									 if(!domainParentArray[j].isEmpty()  && domainParentArray[j] != null ){
	  										Long parentObject =new Long (domainParentArray[j]);
	  										LOGGER.debug("defectparentArray[j] "+domainParentArray[j]);
	  										DomainParentList.add(parentObject);
	  									}
	  								 }
		               	       }else if(cust!=null && cust.getDefaultValue() != null && !cust.getDefaultValue().isEmpty())
		               	       {
		               	       		DomainParentList = new ArrayList();
		               	    		LOGGER.debug("defectcust.getDefaultValue() " +cust.getDefaultValue());
		               	    		String[] domainParentArray = cust.getDefaultValue().split(",");
		  							 for(int j=0,domainParentArrayLength=domainParentArray.length; j<domainParentArrayLength ;j++ ) {
		  								
		  								 if(!domainParentArray[j].isEmpty() && domainParentArray[j] != null ){
		  									Long parentObject =new Long (domainParentArray[j]);
		  									LOGGER.debug("defectparentArray[j] "+domainParentArray[j]);
		  									DomainParentList.add(parentObject);
		  								}
		  							 }
		               	       }
		               	           // When no parent ids were found, the empty list is set on this child.
		               	           if( DomainParentList != null && DomainParentList.size()!=0    ){                
		               		    	LOGGER.debug("Before retrieving values");    
		               		        values = handleGetDomainValuesAsVOBasedOnParent(session,customField.getDomainCategoryId() ,projectId ,DomainParentList);                    
		               		        values = handleConvertMasterDataToArray(session,values);  
		               		        LOGGER.debug("values  "+values);
		               		   	   }
		               		   
		               		   LOGGER.debug("values  "+values);
		               	   
		               	       // The child gets the narrowed options, or an empty list when no
		               	       // parent ids were found.
		               	       customField.setValues(values);
		               	    }                
		               	    
		               	   cDataVOMap.put(customField.getColumnName(), customField);
		               	 }                    	 
	        		}
	        	   
	        	 		// The key sets are LinkedHashSets, so they keep the map order the client
	        	 		// displays.
	        	 		entityCustomFieldVO.setCustomFieldDataVOMap(cDataVOMap);
	        	 		entityCustomFieldVO.setDeletedCustomFieldDataVOMap(dcDataVOMap);
	        	 		entityCustomFieldVO.setCustomFieldDataVOMapKeys(new LinkedHashSet(cDataVOMap.keySet()));
	        	 		entityCustomFieldVO.setDeletedCustomFieldDataVOMapKeys(new LinkedHashSet(dcDataVOMap.keySet()));
	        	 		
      	 		}catch (StestException e) {
      	 		LOGGER.printStackTrace(e);
                 throw e;
      	 		} catch (Exception e) {
      	 		LOGGER.error("Exception occured");
    			LOGGER.printStackTrace(e);
    			throw new StestSystemException(e);
      	 		}
    	 		LOGGER.endMethodInstrument(this.getClass().getName(), "handlePopulateCustomFieldForStep");
    	 		return entityCustomFieldVO;
    } 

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
		// All definitions of the entity type are loaded, with null passed as the delete flag. Each
		// VO's deleted flag then decides whether it stays active.
		customFieldDataVOMap = handleFormCustomFieldDataVO(session, projectId, data, false);
		// Map containing custom fields linked to a set fo step keys.
		Map editableKeyMap = null;

		// The keys linked to the step are collected as map keys. Only key membership is used, and
		// the empty string values are never read.
		if (stepName != null || firstStep) {
			// Gets the step wise list of custom fields
			data = CustomFieldInfoFactory.findCustomFieldsLinkedToStep(session, entityTypeDomainValue, projectId,
					stepName, firstStep);
			if (data != null && !data.isEmpty()) {
				iter = data.iterator();
				editableKeyMap = new LinkedHashMap();
				while (iter.hasNext()) {
					obj = (String) iter.next();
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
		// With a record, every key is resolved and split between the two maps by
		// formValueForCustomFieldStep, over a copied key array because entries are removed.
		// Without a record, the active map is filtered to the step's keys as the Javadoc
		// describes.
		if (customFieldsInstance != null) {
			LOGGER.debug("Custom Keys>>" + customFieldDataVOMap.keySet());
			array = customFieldDataVOMap.keySet().toArray();
			for (int i = 0; i < array.length; i++) {
				key = (String) array[i];
				methodToInvoke = "get" + key;
				meth = customFieldsClass.getMethod(methodToInvoke);
				columnValue = (String) (meth.invoke(customFieldsInstance));
				formValueForCustomFieldStep(session, key, columnValue, editableKeyMap, customFieldDataVOMap,
						deletedCustomFieldDataVOMap, projectId, userPk, userSettings);
			}
		} else if (editableKeyMap == null) {
			customFieldDataVOMap.clear();
		} else {
			array = customFieldDataVOMap.keySet().toArray();
			for (int i = 0; i < array.length; i++) {
				key = (String) array[i];
				LOGGER.debug("check >>" + key);
				customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap.get(key);
				if (customFieldDataVO != null
						&& (customFieldDataVO.isDeleted() || !editableKeyMap.containsKey(key))) {
					LOGGER.debug("Remove >>" + key);
					// Removal is safe here because the loop walks the copied key array, not the
					// live key set.
					customFieldDataVOMap.remove(key);
				}
			}
		}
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
			// Builds the export value map of one entity. The record comes from the prefetched map
			// when the caller supplies one and is looked up by entity id otherwise. Any failure is
			// wrapped in StestSystemException.
			Long projectId = entityCustomFieldVO.getProjectId();
			Long entityId = entityCustomFieldVO.getEntityId();
			String entityTypeDomainValue = entityCustomFieldVO.getEntityType();
			// The entity id is required, because it is the key into the prefetched map and the
			// lookup argument otherwise.
			if (entityId == null) {
				throw new Exception("EntityId cannot be null");
			}
			CustomFields customFieldsInstance = null;
			if (entityAndCustomFiledsMap != null) {
				// An entity missing from the prefetched map gets a null record and therefore an
				// empty value map, with no database lookup.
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
		// Prefetches the custom field records of many entities. Each row is the entity id followed
		// by its CustomFields record. An empty or null result returns null, not an empty map, and
		// handleExportCustomFieldInstance then falls back to per-entity lookups.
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
						// The entity id may come back in any numeric form, so it goes through its
						// text to become a Long.
						entityId = new Long(record[0].toString());
					}
					if (record[1] != null) {
						customFields = (CustomFields) record[1];
					}
				}
				entityAndCustomFiledsMap.put(entityId, customFields);
			}
		}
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
		// Resolves one stored value as handleFormValueForCustomField does, then sorts the field.
		// It stays in the active map only when it is editable in this step and not deleted.
		// Otherwise it moves to the deleted map if it holds a value, or is dropped.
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
					// For example, a list field storing "12,15" shows "High,Low" and keeps "12,15"
					// as its domain id, which the step dependency pass reads.
					String idCsv = columnValue;
					String[] idArray = idCsv.split(",");
					columnValue = "";
					DomainValues dv = null;

					try {
						// For checking it is select or muti-select of domain vlaues
						String userVal = null;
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
								userVal = obj[2].toString() + "(" + obj[1].toString() + ")";
								columnValue += userVal;
								if (i != idArray.length - 1)
									columnValue += ",";
								// Checking whether the user has been deleted or not
								if ("Y".equals(obj[3].toString())) {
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
					customFieldDataVO.setDomainId(idCsv);
				}
				// Dates are only converted to the user's format here. Unlike
				// handleFormValueForCustomField, the stored form is not copied into
				// taskCustomValue.
				if (columnValue != null && !"".equals(columnValue.trim()) && "Date".equals(customFieldDataVO.getFieldType()) ) {
					columnValue = DateTimeUtilities.formatAsUserDate(userSettings, columnValue);
				}
				customFieldDataVO.setDomainValue(columnValue);
			}
			// For example, with step keys {Key1}, an active Key1 stays active, an active Key2
			// holding "x" moves to the deleted map, and an active Key2 that is empty disappears
			// from both.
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
		// Builds the export layout: one VO per definition, deleted ones included, keyed by column
		// name, carrying type, combo flags and export column width. No option lists are loaded. An
		// empty result is an empty map.
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleExportCustomFieldMasterData");
		Map customFieldDataVOMap = new LinkedHashMap();
		Collection data = CustomFieldInfoFactory.findByEntityAndProject(session, entityTypeDomainValue, projectId,
				null);
		if (data != null && !data.isEmpty()) {
			Iterator it = data.iterator();
			CustomFieldInfo customFieldInfo = null;
			CustomFieldDataVO customFieldDataVO = null;
			Collection values = null;
			// Widths come from ApplicationProperties for the listed types. The starting width is
			// 50.
			int width = 50;
			while (it.hasNext()) {
				customFieldInfo = (CustomFieldInfo) it.next();
				customFieldDataVO = new CustomFieldDataVO();
				customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
				// keyNo is lower-cased here, as in handleFormCustomFieldDataVO.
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

				// Only an exact "Y" marks a definition as deleted.
				boolean deleted = "Y".equals(customFieldInfo.getDeleteFlag());
				customFieldDataVO.setDeleted(deleted);
				// List fields keep their domain category id when they have one. The combo flags
				// decide how exportFormValueForCustomField turns stored ids into text.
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
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleExportCustomFieldMasterData");
		}
		return customFieldDataVOMap;
	}

	@SuppressWarnings("unchecked")
	public Map<Long, EntityCustomFieldVO> handleExportCustomFieldInstances(Session session,
			EntityCustomFieldVO entityCustomFieldVO, HashSet<Long> entityIdSet, UserSettings userSettings) {
		// Exports many entities at once. The records are fetched in one query, and each row gets a
		// new VO holding the caller's user, project and shared master map, plus its own value map,
		// keyed by entity id. Any Throwable is wrapped in StestSystemException.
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
					// Each row holds the entity id in slot 0 and its CustomFields record in slot
					// 1.
					customFieldsInstance = (CustomFields) row[1];
					entityId = new Long(row[0].toString());
					EntityCustomFieldVO newCustomeFieldVO = new EntityCustomFieldVO();
					newCustomeFieldVO.setUserPk(userPk);
					newCustomeFieldVO.setEntityId(entityId);
					newCustomeFieldVO.setProjectId(projectId);
					// Every entity's VO refers to the same master map from the request instead of
					// building its own.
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
		// Reads every master key through its getter on the record and collects the export text per
		// key. A null record gives an empty map.
		Map dataMap = new HashMap();
		if (customFieldsInstance != null) {
			Class custFieldClass = Class.forName("com.tcs.stest.base.entity.CustomFields");
			String key = null;
			String methodToInvoke = null;
			Method meth = null;
			Iterator it = null;
			String value = null;
			// The keys follow the master map's order, and each key must name a String getter on
			// CustomFields.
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
		// A configured, non-blank value is exported as display text: ids become names and dates
		// become user dates. A null value is exported as "", while a whitespace-only value adds no
		// entry.
		CustomFieldDataVO customFieldMasterVO = (CustomFieldDataVO) masterVOMap.get(columnName);
		if (customFieldMasterVO != null && (columnValue != null && columnValue.trim().length() != 0)) {

			if (columnValue != null && columnValue.trim().length() != 0) {
				// Unparseable id lists export as null rather than failing the export.
				if (customFieldMasterVO.isDomainValComboType() || customFieldMasterVO.isUserComboType()) {
					try {
						if (customFieldMasterVO.isDomainValComboType()) {
							columnValue = getValueForIdArray(session, columnValue);
						} else {
							columnValue = getValueForAppUserIdArray(session, columnValue);
						}
					} catch (NumberFormatException n) {
						LOGGER.debug("Exception" + n.getMessage());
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
		// Loads the definition by the grid's id and stores the grid's formula script on it, blank
		// or null included. Any Throwable is wrapped in StestSystemException.
		StatusVO statusVO = new StatusVO();
		try {
			LOGGER.debug("Inside handleSaveFormulaCustomField");			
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

	/*
	 * @see com.tcs.stest.base.service.CustomFieldServiceBean#handleGetFormulaFieldsValidation(org.hibernate.Session,
	 * java.lang.String, java.lang.Long)
	 */
	@Override
	public StatusVO handleGetFormulaFieldsValidation(Session sessionhibernate, String entityType, Long projectID)
			throws StestException {

		// Checks that every formula field of the entity type has a script. The first one without a
		// script stops the check with a StestException naming that field.
		StatusVO statusVO = new StatusVO();
		try {

			LOGGER.debug("Inside getFormulaFieldsValidation");

			Collection customFieldsList = null;

			// Entity types matching "Defect" in any letter case use a separate lookup; all other
			// types take the entity type's undeleted fields.
			if (entityType.equalsIgnoreCase("Defect")) {
				customFieldsList = CustomFieldInfoFactory.getKeyNoLinkedToStep(sessionhibernate, entityType, projectID,
						null, true, true);

			} else
				customFieldsList = CustomFieldInfoFactory.findByEntityAndProject(sessionhibernate, entityType, projectID,
						"N");

			Iterator customFieldsListIter = null;

			HashMap lbparams = new HashMap();
			boolean formulaScriptIsEmpty = false;

			if (customFieldsList != null) {
				customFieldsListIter = customFieldsList.iterator();
				LOGGER.debug("customFieldsList is .." + customFieldsList);
				while (customFieldsListIter.hasNext()) {
					CustomFieldInfo customFieldInfo = null;
					customFieldInfo = (CustomFieldInfo) customFieldsListIter.next();

					// Only a null script fails. An empty string passes this check, and such a
					// script would only fail when an entity is saved.
					if (customFieldInfo.getFormulaFlag() != null && customFieldInfo.getFormulaFlag().equalsIgnoreCase("Y")) {
						String formulaScript = customFieldInfo.getFormulaScript();
						
						LOGGER.debug("formulaScript is .." + formulaScript);
						if (formulaScript == null) {
							LOGGER.debug("formulaScript is empty .." + formulaScript);
							formulaScriptIsEmpty = true;
							lbparams.put("formulaFieldName", customFieldInfo.getLabel());
							String errorMessage = BaseUtilities.getJSONMsgWithLabelParams("base.shared.errors.formulaScriptIsEmpty", lbparams);
							// The exception leaves the loop at the first formula field without a
							// script, so later fields are not checked.
							throw new StestException(errorMessage);
						}
					}
				}
			}
			if(formulaScriptIsEmpty) {
				statusVO.setSuccessful(false);
				statusVO.setMessage("Please provide formula Scripts");
			}else {
				statusVO.setSuccessful(true);
				statusVO.setMessage("Formula fields are available for all custom fields");
			}
		} 
		catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("> StestException caught:");
			// The caught StestException is rethrown as a new one carrying only its message.
			throw new StestException(ex.getMessage());
			}
		catch (Throwable th) {
			// Any other failure is wrapped in a StestException.
			throw new StestException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"getFormulaFieldsValidation");
		}

		return statusVO;
	}

	
}
