package com.tcs.stest.base.service;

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
import com.tcs.stest.base.util.StestLogger;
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

import javax.ejb.SessionBean;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.tools.generic.MathTool;
import org.apache.velocity.util.StringUtils;
import org.hibernate.Session;

/**
 * Session bean that saves the custom field values of an entity. Each key in the incoming value map
 * names a property of CustomFields, which is read and written by reflection as "get" + key and
 * "set" + key.
 */
public class CustomFieldServiceBeanImpl extends CustomFieldServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(CustomFieldServiceBeanImpl.class.getName());

	/**
	 * Shared engine that evaluates formula field scripts. It must be set before any formula field
	 * is saved, because evaluate is called on it directly.
	 */
	static VelocityEngine velocityEngine;

	/**
	 * Handles saving the custom field for the entity based on the fieldType
	 * 
	 */
	@Override
	public CustomFields handleSaveCustomFieldForEntity(Session session,
			EntityCustomFieldVO entityCustomFieldVO, UserSettings userSettings,
			CustomFields customFieldsInstance) throws Exception {

		LOGGER.startMethodInstrument("CustomFieldServiceBeanImpl",
				"handleSaveCustomFieldForEntity");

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
				// A project id may be null only for user profile custom fields or the Workspace
				// entity type.
				throw new Exception("Project Id cannot be null");
			}

			// Check if the Entity Type for this entity exists
			if (entityCustomFieldVO.getEntityType() == null) {
				throw new Exception("Entity Type cannot be null");
			}

			Long userPk = entityCustomFieldVO.getUserPk();
			// A user key is required even on create, where no audit record is written.
			if (userPk == null)
				throw new IllegalArgumentException("'userPk' cannot be null.");

			boolean isCreate = false;

			Iterator it = null;
			Map<String, CustomFieldDataVO> customFieldConfigVOMap = null;

			Long projectId = entityCustomFieldVO.getProjectId();

			String enableEntityTypeKeysForTest = null;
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
			
			
			// These entity types load the field config for the current process step, for example
			// to decide which fields apply to the step. Tests, requirements and documents do this
			// only when their config property is "Y". Defect and customer-portal request types
			// always do it.
			if (entityCustomFieldVO.getEntityType().equals("Defect")
					|| (entityCustomFieldVO.getEntityType().equals("TestCase")
							&& enableEntityTypeKeysForTest.equals("Y"))
							|| (entityCustomFieldVO.getEntityType().equals("REQ-ENTITY-TYPE-" + entityCustomFieldVO.getReqTypeId())
									&& enableEntityTypeKeysForReq.equals("Y"))
							|| (entityCustomFieldVO.getEntityType().equals("Wiki") && enableEntityTypeKeysForWiki.equals("Y")) 
								||  entityCustomFieldVO.getEntityType().equals("CPORTAL-REQUEST-ENTITY-TYPE-" + entityCustomFieldVO.getReqTypeId())){
				LOGGER.debug("checking step custom fields");
				customFieldConfigVOMap = handleFormKeyMapForCustomField(
						session, null, entityCustomFieldVO.getEntityType(),
						projectId, null, false, null,false,false,userSettings,null
						,entityCustomFieldVO.getStepName(),entityCustomFieldVO.isFirstStep());

			} else{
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

			// A null instance means create. Otherwise the row is reloaded by id, so the setters
			// below act on the session's persistent object.
			if (customFieldsInstance == null) {
				isCreate = true;
				LOGGER.debug("custom fields are null and creating new");
				customFieldsInstance = new CustomFieldsImpl();

			}
			else
			{	
				customFieldsInstance = (CustomFields) CustomFieldsFactory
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

					// Old values for the audit are read from this instance before the setters
					// below run. This block must therefore stay ahead of the update loop.
					customFieldsForAudit = (CustomFields) CustomFieldsFactory
							.findByPrimaryKey(session, customFieldsInstance
									.getId());
					
					LOGGER.debug("customFieldsForAudit>>>"+customFieldsForAudit);

					AppUser createdBy = (AppUser) AppUserFactory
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
							methodToInvokeforAudit = "get" + key;
							method = custFieldClassforAudit
									.getMethod(methodToInvokeforAudit);

							String oldValue = (String) method
									.invoke(customFieldsForAudit);
							String newValue = (String) customFieldDataVOMap
									.get(key);
							
							LOGGER.debug(" newValue is >>"+newValue);
							// Audit only fields where the old or the new value is non-empty, so a
							// field going from null to "" records nothing.
							if(!(oldValue==null || oldValue.isEmpty()) || !(newValue==null || newValue.isEmpty())) {
								if (customFieldConfigVOMap!=null)
								customFieldDataVO = customFieldConfigVOMap.get(key);

								if(customFieldDataVO!=null){
									LOGGER.debug("customFieldDataVO.getFieldType() "+customFieldDataVO.getFieldType());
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
										String strvalue = (String) method
												.invoke(customFieldsForAudit);
										HashSet<Long> domainValueIds = new HashSet<Long>();

										if (strvalue != null
												&& !strvalue.trim().equals("")) {

											// Stored LOV and MultiSelect values are
											// comma-separated ids. For example, "3,7,3" becomes
											// the set {3, 7}, so order and duplicates are lost.
											// Any non-numeric part makes parseLong throw and
											// aborts the save.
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
			context.put("math", new MathTool());
			
			
			// When this map is non-empty, it must contain both inner maps, because each one is
			// iterated without a null check. Fixed fields are added to the context so that
			// formulas can use them. Domain-valued fixed fields are added as their display value,
			// not their id.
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
					String domainValue= (String) DomainValuesFactory.getValueByPrimaryKey(session, field.getValue());
					LOGGER.debug(" fieldName of domainvalue type field is..   "+fieldName+" and its value is .."+domainValue);
					context.put(fieldName, domainValue);
				}
			}
			
			
			
			LOGGER.debug("context keys length "+context.getKeys().length);		
			
			// First pass: every submitted value goes into the formula context under its
			// capitalised keyNo, for example "number1" becomes "Number1". A formula can then refer
			// to any other field, whatever the map's iteration order. Numeric fields are stored as
			// Double so that math works on them, and keys without a config entry are not added.
			if (customFieldDataVOMap != null) {

				for (it = customFieldDataVOMap.keySet().iterator(); it
						.hasNext();) {
					key = (String) it.next();
					value = (String) customFieldDataVOMap.get(key);
					
					CustomFieldDataVO customFieldConfigVO = customFieldConfigVOMap.get(key);
					
					if(customFieldConfigVO!=null){
						
						LOGGER.debug("field type using customFieldConfigVO "+customFieldConfigVO.getFieldType()+
								" and field name is "+customFieldConfigVO.getFieldName());
						
					if (("NumberField"
							.equals(customFieldConfigVO.getFieldType())
							||"DecimalField"
							.equals(customFieldConfigVO.getFieldType()))
							&& value != null && value.length() > 0) {
								
						LOGGER.debug("pushing numeric custom fields into context -- key .. "
								+ key + " value is .. "+value);

						// Double.parseDouble throws on a value that is not numeric, and that
						// failure happens before anything is written.
						context.put(StringUtils.capitalizeFirstLetter(customFieldConfigVO.getKeyNo()),
								Double.parseDouble(value));
					}

					else {
						LOGGER.debug("pushing  non numeric custom fields into context -- key .. "
								+ key + " value is .. "+value);
						
						context.put(StringUtils.capitalizeFirstLetter(customFieldConfigVO.getKeyNo()), value);

					}
						
				}
					
				}
			}

			if (customFieldDataVOMap != null) {

				LOGGER.debug(" customFieldDataVOMap values  "+customFieldDataVOMap);
				
				LOGGER.debug(" customFieldDataVOMap values  "+customFieldDataVOMap.entrySet());
				
				for (it = customFieldDataVOMap.keySet().iterator(); it
						.hasNext();) {
					key = (String) it.next();
					value = (String) customFieldDataVOMap.get(key);
					
					// A null value skips the key completely, so the stored value is kept. A blank
					// value or the text "null" becomes null and clears the stored value.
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

								// Dates arrive in the user's format, taken from userSettings, and
								// are stored in server format.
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
								String template = (String) customFieldDataVO.getFormulaScript();
								/*Evaluate the Formula*/
								
								LOGGER.debug(" context is here " +context.getKeys());
								
								StringWriter writer = new StringWriter();
								try{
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
										velocityEngine.evaluate(context, writer,
												"", new StringReader(template));

										LOGGER.debug(writer.toString());
										value = writer.toString();
										// An empty result is rejected, so a formula must always
										// produce output.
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
									 // Any other failure, including the StestExceptions thrown
									 // above, is rethrown as a StestException carrying only the
									 // message.
									 throw new StestException(e.getMessage());
								}	
								
								
								try{
									
									// The formula output must parse as a number. The trimmed text
									// written by Velocity is stored as it is, not the Double.
									Double dblVal = Double
											.parseDouble(value);
									
									LOGGER.debug(" dbl-- "+dblVal);
									if (dblVal % 1 != 0) {
										
										LOGGER.debug(" dbl % 1 != 0 "+dblVal % 1);
									}

									setterValue[0] = value;

									/* Put the result into the context so that later formula fields can use it */
									LOGGER.debug(" dble val here is "+dblVal);
									
									// The computed result replaces the submitted value in the
									// context. A formula evaluated later in this loop sees the new
									// value, while one evaluated earlier saw the submitted one.
									context.put(StringUtils
											.capitalizeFirstLetter(customFieldDataVO
													.getKeyNo()), dblVal);
									
								}
								catch(Exception e)
								{
									// The context is cleared under the raw key, not the
									// capitalised keyNo. The error is then raised.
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

							// The key must match a setter on CustomFields that takes one String.
							// Otherwise getMethod throws NoSuchMethodException, which is not a
							// StestException and so passes through the catch below.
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
							
							meth.invoke(customFieldsInstance, setterValue);
						}
					}
				}
			}
			
			// Entity type and project are set on every save, not only on create.
			customFieldsInstance
					.setEntityType(entityCustomFieldVO.getEntityType());
			customFieldsInstance.setProjectId(entityCustomFieldVO.getProjectId());
			
			if (isCreate)
			{
				Long customId = null;
				
				LOGGER.debug("Added Custom Field Entry>>>");
				
				// After save, the row is read back by the generated id, and that instance is what
				// the method returns.
				customId = (Long) session.save(customFieldsInstance);
				
				LOGGER.debug("customId>>>"+customId);
				
				customFieldsInstance = (CustomFields) CustomFieldsFactory.findByPrimaryKey(session, customId);			
				
				LOGGER.debug("customFieldsInstance>>>"+customFieldsInstance);
				
			}
			else
			{
				LOGGER.debug("Update Custom Field Entry>>>");
				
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


					
						auditDataManager.setProjectId(entityCustomFieldVO.getProjectId());
					
					auditDataManager.setEntityType(entityCustomFieldVO
							.getEntityType());
					auditDataManager
					.setAuditType("AUDIT-TYPE-MODIFY");
					auditDataManager.commit();
				}
		
				
				
			}
			
			

		} catch (StestException se) {
			statusVO.setSuccessful(false);
			LOGGER.printStackTrace(se);
			throw se;
		}

		LOGGER.endMethodInstrument("CustomFieldServiceBeanImpl",
				"handleSaveCustomFieldForEntity");

		return customFieldsInstance;
	}

}
