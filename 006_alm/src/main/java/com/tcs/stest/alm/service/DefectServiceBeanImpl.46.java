package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkActionSaveParamsVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	private void saveAssignmentMail(Session session, Map attMap, String toList, String ccList) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "saveAssignmentMail");
		try {
			Batchjobqueue batchMail = new BatchjobqueueImpl();
			batchMail.setRecstate("P");
			batchMail.setProgramId(Constants.MAIL_BATCH_PROGRAM_ID);
			batchMail.setParam1("RouteMailBatch");
			batchMail.setParam2(toList); // toList
			batchMail.setParam3(ccList); // ccList
			batchMail.setParam5(ALMApplicationProperties.GENERAL_SIGNATURE);

			String message = null;

			message = ALMApplicationProperties.MAIL_WORKFLOW_DELEGATE_OR_REASSIGN_SUB;
			/* Replace $ placeholders with actual values */
			if ((message != null) && (!"".equalsIgnoreCase(message.trim())) && (message.contains("$"))) {
				message = formTemplateMessage(message, attMap, "[$][a-zA-Z0-9]+");
			}

			batchMail.setParam6(message);

			message = ALMApplicationProperties.MAIL_WORKFLOW_DELEGATE_OR_REASSIGN_SALUTATION;
			/* Replace $ placeholders with actual values */
			if ((message != null) && (!"".equalsIgnoreCase(message.trim())) && (message.contains("$"))) {
				message = formTemplateMessage(message, attMap, "[$][a-zA-Z0-9]+");
			}

			batchMail.setParam4(message);

			message = ALMApplicationProperties.MAIL_WORKFLOW_DELEGATE_OR_REASSIGN_BODY;
			/* Replace $ placeholders with actual values */
			if ((message != null) && (!"".equalsIgnoreCase(message.trim())) && (message.contains("$"))) {
				message = formTemplateMessage(message, attMap, "[$][a-zA-Z0-9]+");
			}
			if (message != null && message.contains("\n")) {
				LOGGER.debug("message has new line charcter, replacing them with <BR>");
				message = message.replace("\n", "<BR>");
				LOGGER.debug(">>>>after replacing new line charcter in message<<<<<" + message);
			}
			batchMail.setParam7(message);
			batchMail.setParam8(new Timestamp(new Date().getTime()).toString());
			session.save(batchMail);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "saveAssignmentMail");
		}
	}

	@Override
	protected ALMStatusVO handleBulkActionSave(Session session, TenantVO tenantVO,
			BulkActionSaveParamsVO bulkActionSaveParamsVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleBulkActionSave");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			List<DefectCrudVO> defectCrudVOList = bulkActionSaveParamsVO.getDefectsForBulkSave();
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			DefectCrudVO defectCrudVO = null;
			Long projectId = bulkActionSaveParamsVO.getProjectId();

			boolean errorFlag = false;
			StringBuffer failedDefectIds = new StringBuffer();

			LOGGER.debug("Project Id >>" + bulkActionSaveParamsVO.getProjectId());

			LOGGER.debug("Step Name>>" + bulkActionSaveParamsVO.getStepName());

			String[] customFieldKeyArray = (((bulkActionSaveParamsVO.getCustomFieldKeyCSV() != null)
					&& (!"".equalsIgnoreCase(bulkActionSaveParamsVO.getCustomFieldKeyCSV().trim()))) ? bulkActionSaveParamsVO
					.getCustomFieldKeyCSV().split(",") : null);

			Long[] roleIds = bulkActionSaveParamsVO.getRoleIds();

			String modifiedDefectPkList = bulkActionSaveParamsVO.getModifiedDefectPkList();
			Map customFieldsAndDefectCollection = new HashMap();

			if ((modifiedDefectPkList != null) && (!"".equals(modifiedDefectPkList.trim()))) {

				StringBuffer queryProjections = new StringBuffer();
				String key = null;
				for (int keyNo = 1; keyNo < 101; keyNo++) {
					key = "csf.key" + keyNo + ", ";
					queryProjections.append(key);
				}
				
				Collection CustomFieldsValuesForDefect = com.tcs.stest.base.entity.CustomFieldsFactory
						.fetchAllCustomFieldsAndValuesByEntityPk(session, queryProjections.toString(),
								"defect", modifiedDefectPkList);

				Iterator iter = CustomFieldsValuesForDefect.iterator();

				while (iter.hasNext()) {

					Object[] record = (Object[]) iter.next();

					Map customFieldsKeyValuesForADefect = new HashMap();

					String defectPk = null;
					String value = null;
					for (int keyNo = 0; keyNo < 100; keyNo++) {
						key = "Key" + (keyNo + 1);
						LOGGER.debug(">key >>: " + key);
						value = ((record[keyNo] != null) && (record[keyNo] != "")) ? record[keyNo].toString() : null;
						LOGGER.debug(">value: " + value);

						customFieldsKeyValuesForADefect.put(key, value);
					}
					defectPk = ((record[100] != null) ? record[100].toString() : null);
					LOGGER.debug(">defectPk: " + defectPk);

					LOGGER.debug(">customFieldsKeyValuesForADefect: " + customFieldsKeyValuesForADefect.entrySet());

					customFieldsAndDefectCollection.put(defectPk, customFieldsKeyValuesForADefect);

					LOGGER.debug(">customFieldsAndDefectCollection: " + customFieldsAndDefectCollection.entrySet());

				}
			}
			LOGGER.debug(">customFieldsAndDefectCollection: " + customFieldsAndDefectCollection.entrySet());

			if ((defectCrudVOList != null) && (defectCrudVOList.size() > 0)) {
				Defect defect = null;

				AppUser modifiedBy = getAppUser(session, bulkActionSaveParamsVO.getSubmittedUserId());
				Long userPk = modifiedBy.getId();

				DomainValues entityType = DomainValuesFactory.loadEntityByDomainValue(session, "ENTITY_TYPE", "Defect");
				if (entityType == null) {
					throw new Exception("Unable to load Entity Type");
				}

				DomainValues domainVal = null;
				DomainValues oldDomainVal = null;

				String attName = null;
				boolean writeAuditFlag = false;

				Boolean workflowStrict = ProjectFactory.getDefWorkflowStrictByProjectId(session, new Long(
						bulkActionSaveParamsVO.getProjectId().longValue()));

				LOGGER.debug("Submitted User: " + bulkActionSaveParamsVO.getSubmittedUserId());
				Iterator defectCrudVOListIter = defectCrudVOList.iterator();

				AuditDataManager auditDataManager = null;
				while (defectCrudVOListIter.hasNext()) {
					defectCrudVO = (DefectCrudVO) defectCrudVOListIter.next();
					defectCrudVO.setRoleIds(roleIds);
					try {
						Timestamp modifiedOn = new Timestamp(System.currentTimeMillis());

						LOGGER.debug("Defect_ID : " + defectCrudVO.getDefectId());
						defect = DefectFactory.findByDefId(session, defectCrudVO.getDefectId(), projectId);
						
						SimpleDateFormat timeFormat = new SimpleDateFormat(
								ALMApplicationProperties.DATE_TIME_FORMAT);
						LOGGER.debug("Last Read Time: "
								+ timeFormat.format(bulkActionSaveParamsVO.getLastReadOn()));
						LOGGER.debug("Last Updated Time: " + timeFormat.format(defect.getLastUpdatedOn()));
						if (bulkActionSaveParamsVO.getLastReadOn().before(defect.getLastUpdatedOn())) {
							LOGGER.debug("Defect " + defect.getDefectId() + " has been modified since it was read");
							errorFlag = true;
							failedDefectIds.append(defect.getDefectId() + ",");
							continue;
						}

						defect.setLastUpdatedBy(modifiedBy);
						defect.setLastUpdatedOn(modifiedOn);

						auditDataManager = new AuditDataManager(session, modifiedBy, modifiedOn);
						auditDataManager.setEntityId(defect.getId());

						if ((defectCrudVO.getPriorityId() != null)
								&& (!defectCrudVO.getPriorityId().equals(defect.getPriority().getId().toString()))) {
							domainVal = DomainValuesFactory.findByPrimaryKey(session,
									new Long(defectCrudVO.getPriorityId()));
							auditDataManager.addOldDomainValueId("Priority", defect.getPriority()
									.getId());
							auditDataManager.addNewDomainValueId("Priority",
									Long.parseLong(defectCrudVO.getPriorityId()));
							LOGGER.debug("old Priority " + defect.getPriority().getId() + " and new is "
									+ defectCrudVO.getPriorityId());
							defect.setPriority(domainVal);
						}

						if ((defectCrudVO.getSeverityId() != null)
								&& (!defectCrudVO.getSeverityId().equals(defect.getSeverity().getId().toString()))) {
							domainVal = DomainValuesFactory.findByPrimaryKey(session,
									new Long(defectCrudVO.getSeverityId()));
							auditDataManager.addOldDomainValueId("Severity", defect.getSeverity()
									.getId());
							auditDataManager.addNewDomainValueId("Severity",
									Long.parseLong(defectCrudVO.getSeverityId()));
							LOGGER.debug("old Severity " + defect.getSeverity().getId() + " and new is "
									+ defectCrudVO.getSeverityId());
							defect.setSeverity(domainVal);
						}

						// auto comments
						boolean commentsAuditFlag = true;
						boolean mustInsertInAudit = (defect.getRouteFlag() != null);
						/*
						 * If the route flag is set, the auto comment is always
						 * recorded
						 */
						if ((!mustInsertInAudit)) {
							commentsAuditFlag = (!"".equals(defectCrudVO.getComments().trim())) ? (!defect
									.getComments().equals(defectCrudVO.getComments().trim()))
									: false;
						}
						
						boolean commentsStatusAuditFlag = commentsAuditFlag;
						String newStatusValue = null;
						String oldStatusValue = (defect.getStatus() != null ? defect.getStatus().getDomainValue() : null);
						
						if (!workflowStrict) { // non-strict workflow: the status is changed directly
	
							// only when a new status was selected
							if ((defect.getStatus() != null) && (defectCrudVO.getStatusId() != null)) {
								oldDomainVal = defect.getStatus();
								domainVal = DomainValuesFactory.findByPrimaryKey(session, new Long(defectCrudVO
										.getStatusId()));
								newStatusValue = domainVal.getDomainValue();
								writeAuditFlag = !oldDomainVal.equals(domainVal);
								defect.setStatus(domainVal);

								domainVal = null;
								domainVal = DomainValuesFactory.findByPrimaryKey(session, new Long(defectCrudVO
										.getStatusId()));
								defect.setStatus(domainVal);

								LOGGER.debug("old status " + defect.getStatus().getId() + " and new is "
										+ Long.parseLong(defectCrudVO.getStatusId()));
								
								String applicationURL = ApplicationProperties.APPLICATION_SERVER_URL + ApplicationProperties.APPLICATION_CONTEXT_PATH;
								String domainId = tenantVO.getTenantCode() + ".domain/";

								Map attMap = null;
								attMap = getAttMapForMail(session, projectId, defect.getDefectId(),
										defect.getCreatedBy());
								attMap.put("$fromStatusId", defect.getStatus().getId());
								attMap.put("$fromStatus", oldStatusValue);
								attMap.put("$toStatusId", defectCrudVO.getStatusId());
								attMap.put("$toStatus",newStatusValue);
								attMap.put("$entityType","ENTITY_TYPE_DEFECT");
								attMap.put("$actionUserId",defect.getCreatedBy().getId());
								attMap.put("$defectId",defect.getId());						
								attMap.put("$projectId",projectId);								
								attMap.put("$URL",applicationURL + "/ShowArtifact/" + domainId + defect.getProject().getProjectId()+"/"+ defect.getDefectId());
								

								LOGGER.debug("attMap>>" + attMap);
								LOGGER.debug("Size" + attMap.size());
								LOGGER.error("TN"+" :: "+"old status " + defect.getStatus().getId() + " and new is "
										+ Long.parseLong(defectCrudVO.getStatusId())+ "   ::  "+"ENTITY_TYPE_DEFECT"
										+"  ::  "+defect.getProject().getId()
										+"  ::  "+defect.getDefectId()+"  ::  " 
										+projectId);
								
								NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
								notificationService.handleTriggerNotification(session, attMap, tenantVO);
								
								writeAuditFlag = !oldDomainVal.equals(domainVal);
								if (writeAuditFlag) {
									ReqAndTestCaseServiceUtilities.authorizeChangeStatus(session, domainVal, "DEF_STATUS", projectId, defectCrudVO.getRoleIds(), workflowStrict, "Defect");

									doStatusCheck(session, defect, oldStatusValue, newStatusValue, modifiedOn, modifiedBy, projectId, null);
								}
								
								commentsStatusAuditFlag = (commentsAuditFlag || writeAuditFlag);
							}
						}
						
						/*-----------------------------------------------
						 * Save the history of the comments and status
						 * properties
						------------------------------------------------*/
						if(commentsStatusAuditFlag){
							String newCommentsValue = ("".equals(defectCrudVO.getComments().trim()))?defect.getComments():defectCrudVO.getComments().trim();
							DomainValues entityTypeDomainValue = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DEFECT");
							
							saveCommentsHistory(session, "Comments", defect.getComments(), newCommentsValue, modifiedOn, modifiedBy, defect.getId(), entityTypeDomainValue);
							saveCommentsHistory(session, "Status", oldStatusValue, oldStatusValue, modifiedOn, modifiedBy, defect.getId(), entityTypeDomainValue);
						}
						
						
						
						if ((defectCrudVO.getComments() != null) && (!defectCrudVO.getComments().isEmpty())){
							if(!defect.getComments().equals(defectCrudVO.getComments().trim())){
								auditDataManager.addOldTextValue("Comments", defect.getComments());
								auditDataManager.addNewTextValue("Comments",defectCrudVO.getComments());
								LOGGER.debug("old comments " + defect.getComments() + " and new is "
										+ defectCrudVO.getComments());
								defect.setComments(defectCrudVO.getComments().trim());
							}
						}
						
						if (commentsStatusAuditFlag && (!"".equals(defectCrudVO.getComments().trim()))) {
							defect.setLastComment(defectCrudVO.getComments());
							defect.setLastCommentedBy(modifiedBy);
							defect.setLastCommentedOn(modifiedOn);
						}
						auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
						auditDataManager.setEntityType("Defect");
						auditDataManager.setProjectId(defect.getProject().getId());
						auditDataManager.setEntityId(defect.getId());

						String stepName = ((defect.getTransactionStep() != null) ? defect.getTransactionStep()
								.getName() : null);
						LOGGER.debug("@@@stepName " + stepName);

						if (stepName != null) {
							EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
							LOGGER.debug(">defect Id is: " + defect.getId());
							String defPk = defect.getId().toString();
							Map customFieldDataVOMap = (Map) customFieldsAndDefectCollection.get(defPk);
							LOGGER.debug(">customFieldDataVOMap: " + customFieldDataVOMap);
							
							if (customFieldKeyArray != null) { //for custom fields
								LOGGER.debug(">customFieldKeyArray.length :" + customFieldKeyArray.length);
								String[] values = null;
								String columnValue = null;
								String key = null;

								Class customFieldsClass = Class
										.forName("com.tcs.stest.alm.vo.defect.DefectCrudVO");
								String methodToInvoke = null;
								Method meth = null;

								// read each submitted custom key through its getter on the VO
								for (int i = 0; i < customFieldKeyArray.length; i++) {
									key = customFieldKeyArray[i];
								
									LOGGER.debug(">customFieldKeyArray...key :" + key + "...customFieldKeyArray[i]..."+ customFieldKeyArray[i]);
									methodToInvoke = "get" + key;
									meth = customFieldsClass.getMethod(methodToInvoke);
									columnValue = (String) meth.invoke(defectCrudVO);
									LOGGER.debug(">customFieldKeyArray. columnValue :" + columnValue);
									customFieldDataVOMap.put(customFieldKeyArray[i], columnValue);
								}
							}

							Map entityFixedFieldsMap = getFixedFieldValuesToCalculateFormulaFields(defect);

							entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataVOMap);

							CustomFields customField = null;
							CustomFieldServiceBeanImpl customServiceDef = new CustomFieldServiceBeanImpl();
							boolean customInfoExistsForDefect = customServiceDef.handleGetCustomFieldConf(session,
									"Defect", projectId);
							if (customInfoExistsForDefect) {
								LOGGER.debug("custom fields are >>>entityCustomFieldVOmodifiedBy.getId() " + modifiedBy.getId());
								LOGGER.debug("custom fields are >>>entityCustomFieldVO " + entityCustomFieldVO.getProjectId());
								entityCustomFieldVO.setProjectId(projectId);
								entityCustomFieldVO.setUserPk(userPk);
								entityCustomFieldVO.setEntityId(defect.getId());
								entityCustomFieldVO.setEntityFk(defect.getId());
								entityCustomFieldVO.setEntityType("Defect");
								entityCustomFieldVO.setFirstStep(false);
								entityCustomFieldVO.setStepName(stepName);
								entityCustomFieldVO.setEntityFixedFieldsMap(entityFixedFieldsMap);
								
								CustomFields customFieldInstance = defect.getCustomfields();
								LOGGER.debug("custom fields are >>> " + customFieldInstance);
								customField = customServiceDef.handleSaveCustomFieldForEntity(session,
										entityCustomFieldVO, userSettings, customFieldInstance);

								LOGGER.debug("customField id is: " + customField.getId());
								defect.setCustomfields(customField);
							}
						}
						defect.setRouteFlag(null);
						session.update(defect);
						if(auditDataManager != null){
							auditDataManager.commit();
						}
						
						Long entityTypePk = DomainValuesFactory.getIdByDomainId(session,
								"ENTITY_TYPE_DEFECT");
						List slaRuleList = SlaRuleFactory.getSlaRules(session, projectId,
								entityTypePk);
						boolean isSLAConfigured = ((slaRuleList != null) && (!slaRuleList.isEmpty())) ? true
								: false;
						if (isSLAConfigured) {
							processForSLAEscalation(session, tenantVO, defect,  projectId);
						}
						LOGGER.debug("Defect PK: " + defect.getId());
						statusVO.setSuccessful(true);
						statusVO.setEntityId(defect.getDefectId());

					} catch (StestException e) {
						LOGGER.printStackTrace(e);
						throw e;
					} catch (Exception e) {
						LOGGER.printStackTrace(e);
						throw new StestSystemException(e);
					}

				}
			}
			statusVO.setSuccessful(true);
			
			if(errorFlag){
				failedDefectIds = failedDefectIds.deleteCharAt(failedDefectIds.length()-1);
				LOGGER.debug("failedDefectIds: " + failedDefectIds);						
				statusVO.setMessage(failedDefectIds.toString());
			}

		} catch (NumberFormatException e) {

			LOGGER.printStackTrace(e);
			LOGGER.error("Defect Not a number");
			statusVO.setSuccessful(false);

			statusVO.setMessage("Step Id Not a number");
			throw new StestException("alm.defect.errors.stepIdNotNumber");

		} catch (StestException e) {
			LOGGER.error("@Error in Saving defects : StestException");
			statusVO.setSuccessful(false);
			LOGGER.printStackTrace(e);

			throw e;
		} catch (Throwable e) {
			LOGGER.error("Ex @Error in Saving defects");
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage("DEFECT_SAVE_005");
			throw new StestSystemException(e);

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkActionSave");
		}

		return statusVO;

	}
	
	

}
