package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MappedCustomFieldVO;
import com.tcs.stest.alm.vo.ProcessStepPropertiesVO;
import com.tcs.stest.alm.vo.WorkflowMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectCommentsVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.entity.workflow.CustomFieldRdOverrideFactory;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());
	/**
	 * Updates the defect's comments with the comments of the logged in user and audits the change
	 * 
	 */
	@Override
	protected void handleAddUserComments(Session session, DefectCommentsVO commentsVO, Long projectId) throws StestException {
		StestLogger.startMethodInstrument("DefectServiceBeanImpl", "handleAddUserComments");
		try {
			String defId = commentsVO.getDefId();
			String userComments = commentsVO.getComments();

			Defect defect = DefectFactory.findByDefId(session, defId, projectId);
			Timestamp modifiedOn = new Timestamp(System.currentTimeMillis());
			AppUser modifiedBy = getAppUser(session, commentsVO.getUserId());
			// A defect with no status makes this throw, so the comment is never saved.
			String status = defect.getStatus().getDomainValue();

			LOGGER.debug("defId>>" + defId);
			LOGGER.debug(" userId>>" + commentsVO.getUserId());
			LOGGER.debug("userComments>>" + userComments);
			LOGGER.debug("oldComments>>" + defect.getComments());

			// Both audits are written before the defect changes. Status is audited with the same
			// old and new value, so the status at the time of the comment is recorded next to it.
			writeToAttributeAudit(session, true, "Comments", defect.getComments(), userComments, modifiedOn, modifiedBy, defect);
			writeToAttributeAudit(session, true, "Status", status, status, modifiedOn, modifiedBy, defect);

			// Trimmed only when stored; the audit above keeps the untrimmed text. A null comment
			// throws here and ends up as StestSystemException.
			defect.setComments(userComments.trim());
			defect.setLastUpdatedBy(modifiedBy);
			defect.setLastUpdatedOn(modifiedOn);

			session.update(defect);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			// The cause is only logged, not chained, and the end instrument call is skipped on
			// this path.
			throw new StestSystemException();
		}
		StestLogger.endMethodInstrument("DefectServiceBeanImpl", "handleAddUserComments");
	}

	@Override
	protected ALMStatusVO handleMailDefectToUsers(Session session, String userIdString, String defectId, Long projectId) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleMailDefectToUsers");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			insertForMailBatch(session, userIdString, projectId, defectId);
			statusVO.setSuccessful(true);
			statusVO.setMessage("Mailed");
		} catch (StestException ex) {
			throw ex;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleMailDefectToUsers");
		}
		return statusVO;
	}

	private void insertForMailBatch(Session session, String mailToIds, Long projectId, String defectId) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "insertForMailBatch");
		try {
			// get mailing options
			MailingOptions mailingOptions = new MailingOptionsImpl();
			mailingOptions.setMsgBody(ALMApplicationProperties.DEFECT_MSG_BODY);
			mailingOptions.setSalutation(ALMApplicationProperties.DEFECT_SALUTATION);
			mailingOptions.setSubject(ALMApplicationProperties.DEFECT_SUBJECT);
			mailingOptions.setSignature(ALMApplicationProperties.DEFECT_SIGNATURE);
			// Set to "Y" just above, so the check below always passes here.
			mailingOptions.setSendMails("Y");

			// mail only Y(es)
			if ("Y".equalsIgnoreCase(mailingOptions.getSendMails())) {
				// Each comma-separated entry must parse as a Long; a blank or non-numeric entry,
				// including one from a trailing comma in the middle of the list, raises
				// NumberFormatException and aborts the whole batch, and recipients already queued
				// in this session stay pending until the transaction decides.
				String[] assignedToIds = mailToIds.split(",");

				if (assignedToIds.length >= 1) {
					LOGGER.debug("sizes :" + assignedToIds.length);
					for (int i = 0; i < assignedToIds.length; i++) {
						// Look up each user the defect is mailed to
						AppUser toUser = com.tcs.stest.alm.entity.AppUserFactory.findByPrimaryKey(session, Long.valueOf(assignedToIds[i]));

						saveInMailBatchjobqueue(session, mailingOptions, projectId, defectId, toUser);
					}
				}
			}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "insertForMailBatch");
		}
	}

	private void saveInMailBatchjobqueue(Session session, MailingOptions mailingOptions, Long projectId, String defectId, AppUser toUser) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "saveInBatchjobqueue");
		try {
			Batchjobqueue batchMail = new BatchjobqueueImpl();
			/********* recstate ****************/
			batchMail.setRecstate("P");

			/********* programid ****************/
			batchMail.setProgramId(Constants.MAIL_BATCH_PROGRAM_ID);

			/********** param1 from ****************/

			batchMail.setParam1("RouteMailBatch");

			/********** param2 to ****************/

			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
			String userEmailId = sharedService.EmailIdByDisableMailsFlag(toUser);
			batchMail.setParam2(userEmailId);

			/******* param3 cc *****************/
			batchMail.setParam3("");

			/********** param5 signature ***************/
			batchMail.setParam5(mailingOptions.getSignature());

			/*********** param6 subject *****************************/
			// get Attributes value Mapping for Mail
			Map attMap = getAttMapForMail(session, projectId, defectId, toUser);

			batchMail.setParam6(mailingOptions.getSubject());

			String message = mailingOptions.getMsgBody();

			LOGGER.debug(">>>>before bodyMessage<<<<<" + message);

			/*********** param4 salutation and param7 body *****************************/
			if (message != null && !"".equalsIgnoreCase(message.trim()) && message.contains("$")) {
				message = formTemplateMessage(message, attMap, "[$][a-zA-Z0-9]+");
				batchMail.setParam4(formTemplateMessage(mailingOptions.getSalutation(), attMap, "[$][a-zA-Z0-9]+"));
			}

			LOGGER.debug(">>>>after bodyMessage<<<<<" + message);

			// Replace new line characters with <BR> so the mail body keeps its line breaks
			if (message != null && message.contains("\n")) {
				LOGGER.debug("message has new line charcter, replacing them with <BR>");
				message = message.replace("\n", "<BR>");
				LOGGER.debug(">>>>after replacing new line charcter in message<<<<<" + message);
			}

			batchMail.setParam7(message);

			batchMail.setParam8(new Timestamp(new Date().getTime()).toString());

			// do not save emails with empty or null emailids
			if (userEmailId != null && !userEmailId.isEmpty()) {
				session.save(batchMail);
				LOGGER.debug("saved");
			}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "saveInBatchjobqueue");
		}
	}

	/**
	 * Replaces each placeholder matched by the regex with its value from the map.
	 * 
	 * @param message
	 * @param hashValues
	 * @param regex
	 *            placeholder pattern, e.g. [$][a-zA-Z0-9]+
	 * @return String
	 */
	private String formTemplateMessage(String message, Map hashValues, String regex) {
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(message);
		while (m.find()) {
			// $[a-zA-Z0-9]+
			String pattern = m.group() != null ? m.group().trim() : m.group();
			// Keys are looked up with their "$" prefix, matching how getAttMapForMail stores them;
			// a placeholder with no entry, or a null value, becomes an empty string rather than
			// staying in the text.
			Object obj = hashValues.get(pattern);
			String value = "";
			if (obj != null) {
				value = obj.toString();
			}
			// The placeholder is escaped only at its leading "$"; this is enough because the
			// pattern admits only letters and digits after it. replaceAll swaps every occurrence
			// at once, so a repeated placeholder is filled on its first match and later finds of
			// it are no-ops. A shorter key that prefixes a longer one (e.g. "$Id" and "$Ident")
			// would also be replaced inside the longer one.
			message = message.replaceAll("\\" + pattern, Matcher.quoteReplacement(value));
		}
		return message;
	}

	/**
	 * getAttMapForMail
	 * 
	 * @param session
	 * @param projectId
	 * @param entityId
	 * @param toUser
	 * @return
	 * @throws Exception
	 */
	public Map getAttMapForMail(Session session, Long projectId, String entityId, AppUser toUser) throws Exception {
		/*** Map begin *****/
		Map keyMap = new HashMap();
		String entityTypeDomainValue = null;
		Long customEntityFk = null;
		String val = null;

		entityTypeDomainValue = "Defect";
		Defect defect = DefectFactory.findByDefId(session, entityId, projectId);
		customEntityFk = defect.getId();

		// toUser
		String userStr = (toUser != null) ? toUser.getName() : "";
		keyMap.put("$User", userStr);

		// Basic attributes
		keyMap.put("$Id", defect.getDefectId());
		keyMap.put("$Summary", defect.getSummary());
		keyMap.put("$Description", defect.getDescription());
		keyMap.put("$Status", getValue(defect.getStatus()));
		keyMap.put("$Priority", getValue(defect.getPriority()));
		keyMap.put("$Severity", getValue(defect.getSeverity()));
		keyMap.put("$ReportedBy", getValue(defect.getCreatedBy()));
		keyMap.put("$FixedBy", getValue(defect.getFixedBy()));
		keyMap.put("$VerifiedBy", getValue(defect.getVerifiedBy()));
		keyMap.put("$ReportedOn", getValue(defect.getCreatedOn()));
		keyMap.put("$FixedOn", getValue(defect.getFixedOn()));
		keyMap.put("$VerifiedOn", getValue(defect.getVerifiedOn()));
		keyMap.put("$Comments", defect.getComments());

		// Advanced Attributes
		if (defect.getFoundInBuild() != null)
			keyMap.put("$Build", defect.getFoundInBuild().getName());

		if (defect.getFoundInPhase() != null && defect.getFoundInPhase().getRelease() != null)
			keyMap.put("$Release", defect.getFoundInPhase().getRelease().getName());

		if (defect.getFoundInPhase() != null)
			keyMap.put("$Phase", defect.getFoundInPhase().getName());

		// Pick values from CUSTOM_FIELDS Table and System Dynamic Fields
		Map customFieldConfigMap = formCustomFieldConfigMapForFilter(session, entityTypeDomainValue, projectId);

		CustomFields instance = null;
		if (customEntityFk != null) {
			instance = com.tcs.stest.base.entity.CustomFieldsFactory.findByEntityId(session, entityTypeDomainValue, customEntityFk);
			if (instance != null && customFieldConfigMap != null) {
				LOGGER.debug("instance " + instance.getKey1());
				Class custFieldClass = Class.forName("com.tcs.stest.base.entity.CustomFields");
				String key = null;
				String methodToInvoke = null;
				Method meth = null;
				Iterator it = null;
				String value = null;
				// Every column name in the config map must have a matching no-argument getter
				// "get" + name on CustomFields that returns a String, otherwise getMethod or the
				// cast throws and the mail is not queued.
				it = customFieldConfigMap.keySet().iterator();
				while (it.hasNext()) {
					key = (String) it.next();
					methodToInvoke = "get" + key;
					meth = custFieldClass.getMethod(methodToInvoke);
					value = (String) meth.invoke(instance);
					LOGGER.debug("value " + value);
					getValueForKeyForMail(session, key, value, keyMap, customFieldConfigMap);
				}
			}
		}
		LOGGER.debug("keyMap>>" + keyMap);
		LOGGER.debug("Size" + keyMap.size());
		return keyMap;
	}

	/**
	 * formCustomFieldConfigMapForFilter
	 * 
	 * @param session
	 * @param entityTypeDomainValue
	 * @param projectId
	 * @return
	 * @throws Exception
	 */
	private Map formCustomFieldConfigMapForFilter(Session session, String entityTypeDomainValue, Long projectId) throws Exception {
		LOGGER.debug(">>formCustomFieldConfigMapForFilter>>START");
		DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
		Map customFieldMap = new HashMap();
		// Returns null, not an empty map, when no custom field info exists; getAttMapForMail
		// checks for null before using it.
		Collection data = CustomFieldInfoFactory.findByEntityAndProject(session, entityTypeDomainValue, projectId,
				"N");
		if (data != null && !data.isEmpty()) {

			Iterator it = data.iterator();
			CustomFieldInfo customFieldInfo = null;
			com.tcs.stest.base.vo.CustomFieldDataVO customFieldDataVO = null;
			ArrayList values = null;
			while (it.hasNext()) {
				customFieldInfo = (CustomFieldInfo) it.next();
				customFieldDataVO = new com.tcs.stest.base.vo.CustomFieldDataVO();
				customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
				customFieldDataVO.setFieldType(customFieldInfo.getColumnType());

				// Only LOV fields get their domain values loaded; MultiSelect fields keep a null
				// value list but are still resolved at mail time from their ids.
				if ("LOV".equals(customFieldInfo.getColumnType())) {
					if (customFieldInfo.getColumnValues() != null) {
						customFieldDataVO.setDomainCategoryId(customFieldInfo.getColumnValues().getDomainCategoryId());
						values = defService.handleGetDomainValuesAsVOBasedOnCategory(session, customFieldInfo.getColumnValues().getDomainCategoryId(), projectId);
						customFieldDataVO.setValues(values);
					}
				}
				customFieldMap.put(customFieldInfo.getColumnName(), customFieldDataVO);
			}
			LOGGER.debug(">>formCustomFieldConfigMapForFilter>>END>>SIZE" + customFieldMap.size());
			return customFieldMap;
		} else {
			return null;
		}
	}

	private void getValueForKeyForMail(Session session, String columnName, String columnValue, Map keyMap, Map customFieldConfigMap) throws Exception {
		LOGGER.debug("::::::: " + columnName + ">>" + columnValue);
		com.tcs.stest.base.vo.CustomFieldDataVO customFieldDataVO = (com.tcs.stest.base.vo.CustomFieldDataVO) customFieldConfigMap.get(columnName);
		// Empty or unconfigured values skip resolution but are still stored below under "$" +
		// column name, so their placeholder renders as the raw value or empty.
		if (customFieldDataVO != null && columnValue != null && columnValue.trim().length() != 0 && customFieldDataVO.getFieldType() != null) {
			if (customFieldDataVO.getFieldType().trim().equals("LOV".trim()) || customFieldDataVO.getFieldType().trim().equals("MultiSelect".trim())) {
				// Stored LOV and MultiSelect values are comma-separated domain value ids, e.g.
				// "12,15" becomes "Open, Closed"; an id with no row throws, failing the whole
				// mail.
				String[] coloumnIndividualValues = columnValue.split(",");
				columnValue = "";
				for (int i = 0; i < coloumnIndividualValues.length; i++) {
					String eachColoumnValue = coloumnIndividualValues[i];
					DomainValues dv = DomainValuesFactory.findByPrimaryKey(session, new Long(eachColoumnValue));
					if (dv == null) {
						throw new Exception("Domain Value not found>>" + columnValue);
					} else {
						if (columnValue.equals("")) {
							columnValue = dv.getDomainValue();
						} else {
							columnValue = columnValue + ", " + dv.getDomainValue();
						}
					}
				}
			}
			if (customFieldDataVO.getFieldType().trim().equals("UserSelect".trim()) || customFieldDataVO.getFieldType().trim().equals("UserMultiSelect".trim())) {
				// User fields are comma-separated user ids rendered as "Name(userId)" and joined
				// with ", "; an unknown id throws.
				String[] coloumnIndividualValues = columnValue.split(",");
				columnValue = "";
				for (int i = 0; i < coloumnIndividualValues.length; i++) {
					String eachColoumnValue = coloumnIndividualValues[i];
					AppUser user = AppUserFactory.findByPrimaryKey(session, new Long(eachColoumnValue));
					if (user == null) {
						throw new Exception("user Value not found>>" + columnValue);
					} else {
						if (columnValue.equals("")) {
							columnValue = user.getName() + "(" + user.getUserId() + ")";
						} else {
							columnValue = columnValue + ", " + user.getName() + "(" + user.getUserId() + ")";
						}
					}
				}

			}
		}
		LOGGER.error(":::::::coloumnValue=>" + columnValue);
		keyMap.put("$" + columnName, columnValue);
	}

	private String getValue(DomainValues dv) {
		String value = "";
		if (dv != null) {
			value = dv.getDomainValue();
		}
		return value;
	}

	private String getValue(AppUser user) {
		String value = "";
		if (user != null) {
			value = user.getName() + "(" + user.getUserId() + ")";
		}
		return value;
	}

	private String getValue(Timestamp time) {
		String value = "";
		// The formatter is created fresh on each call, as SimpleDateFormat must not be shared
		// across threads.
		SimpleDateFormat dbDateFormat = new SimpleDateFormat(ALMApplicationProperties.DATE_TIME_FORMAT);
		if (time != null) {
			value = dbDateFormat.format(time);
		}
		return value;
	}

	private DefectDetailsVO getDiscussionCount(Collection discussionCount, DefectDetailsVO defectDetailsVO) {
		Iterator iter = discussionCount.iterator();
		while (iter.hasNext()) {
			Object[] row = (Object[]) iter.next();
			LOGGER.debug("row size: " + row.length);
			// Each row is [discussion type, count]; unknown types are ignored and any missing type
			// is set to 0 below, so all four counts are never null on return.
			if (row[0].toString().equals("General Comment")) {
				defectDetailsVO.setCommentCount(Long.valueOf(row[1].toString()));
			} else if (row[0].toString().equals("Question")) {
				defectDetailsVO.setQuestionCount(Long.valueOf(row[1].toString()));
			} else if (row[0].toString().equals("Raise Issue")) {
				defectDetailsVO.setIssueCount(Long.valueOf(row[1].toString()));
			} else if (row[0].toString().equals("Give Idea")) {
				defectDetailsVO.setIdeaCount(Long.valueOf(row[1].toString()));
			}
		}
		if (defectDetailsVO.getCommentCount() == null) {
			defectDetailsVO.setCommentCount(new Long(0));
		}
		if (defectDetailsVO.getQuestionCount() == null) {
			defectDetailsVO.setQuestionCount(new Long(0));
		}
		if (defectDetailsVO.getIssueCount() == null) {
			defectDetailsVO.setIssueCount(new Long(0));
		}
		if (defectDetailsVO.getIdeaCount() == null) {
			defectDetailsVO.setIdeaCount(new Long(0));
		}
		return defectDetailsVO;
	}

	@Override
	protected WorkflowMasterDataVO handleGetWorkflowMasterData(Session session, Long projectId) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetWorkflowMasterData");

		try {
			Project projectEntity = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, projectId);
			Map profileModulesMap = StestUtilities.getProfileModulesMap(projectEntity.getProfile().getDomainId());
			WorkflowMasterDataVO workflowMasterDataVO = new WorkflowMasterDataVO(new ArrayList());
			workflowMasterDataVO.setEntityTypes(com.tcs.stest.alm.entity.DomainValuesFactory.findEntitiesInProject(session, projectId, profileModulesMap));
			return workflowMasterDataVO;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetWorkflowMasterData");
		}
	}

	@Override
	protected ProcessStepPropertiesVO handlePopulateProcessRdProperties(Session session, String selRdId, String projectId, String entityType) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handlePopulateProcessRdProperties");
		List list = null;
		MappedCustomFieldVO mappedCustomFieldVO = null;
		ArrayList<MappedCustomFieldVO> listOfMappedCustomFields = new ArrayList<>();
		ProcessStepPropertiesVO stepPropertiesVO = new ProcessStepPropertiesVO();
		try {

			Long entityTypeId = com.tcs.stest.alm.entity.DomainValuesFactory.getIdByDomainValueAndCategory(session, entityType, "ENTITY_TYPE");
			LOGGER.debug("entityTypeId: " + entityTypeId);

			Long processStepId = null;
			LOGGER.debug("selRdId: " + selRdId);
			// With no selected id, the returned VO has an empty field list and no process step id.
			if (selRdId != null) {
				processStepId = CustomFieldRdOverrideFactory.getProcessStepIdById(session, new Long(selRdId));
				LOGGER.debug("processStepId: " + processStepId);
				// projectId and selRdId must be numeric strings, otherwise this throws.
				list = CustomFieldRdOverrideFactory.getCustomFieldsMappedToRd(session, new Long(projectId.toString()), entityTypeId, new Long(selRdId.toString()), processStepId);
			}

			LOGGER.debug("list obj in defect service beanimpl.........." + list);
			
			if (list != null) {

				if (list.size() != 0 ) {

					LOGGER.debug("list: " + list.size());
					Iterator itr = list.iterator();
					while (itr.hasNext()) {
						Object row[] = (Object[]) itr.next();
						mappedCustomFieldVO = new MappedCustomFieldVO();
						mappedCustomFieldVO.setId(new Long(row[0].toString()));
						mappedCustomFieldVO.setColumnNumber(row[1].toString());
						mappedCustomFieldVO.setColumnLabel(row[2].toString());

						// row[5] decides whether row[4] (when present) or row[3] gives the mandatory value
						Boolean isMandatory = new Boolean(row[5].toString());
						LOGGER.debug("isMandatory: " + isMandatory);
						LOGGER.debug("mandatory3: " + row[3]);
						LOGGER.debug("mandatory4: " + row[4]);
						if (isMandatory) {
							if (row[4] != null) {
								mappedCustomFieldVO.setMandatory(row[4].toString());
							} else {
								mappedCustomFieldVO.setMandatory("No");
							}
						} else {
							mappedCustomFieldVO.setMandatory(row[3].toString());
						}
						listOfMappedCustomFields.add(mappedCustomFieldVO);
					}
				}
			}

			// Sort the mapped custom fields before handing them back
			sortMappedCustomFieldsList(listOfMappedCustomFields);
			
			stepPropertiesVO.setListOfMappedCustomFieldVO(listOfMappedCustomFields);

			if (processStepId != null) {
				stepPropertiesVO.setProcessStepId(processStepId.toString());
			}
			return stepPropertiesVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handlePopulateProcessRdProperties");
		}
	}

}
