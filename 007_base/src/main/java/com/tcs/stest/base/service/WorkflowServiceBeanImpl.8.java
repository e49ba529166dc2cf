package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.UserCustFieldMap;
import com.tcs.stest.base.entity.UserCustFieldMapFactory;
import com.tcs.stest.base.entity.UserCustFieldVal;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueFactory;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.mailing.MailSender;
import com.tcs.stest.base.vo.AttributeValueVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.InboxVO;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.mail.SendFailedException;

import org.hibernate.Session;

public class WorkflowServiceBeanImpl extends WorkflowServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(WorkflowServiceBeanImpl.class.getName());

	/**
	 * Builds, for each custom field record, a map of column name to attribute
	 * values, keyed by the id of the entity owning the record.
	 */
	private Map formCustomFieldDataMapForFilter(Session session, Map customFieldConfigMap,
			Collection businessData, String entityTypeDomainId) throws Exception {
		LOGGER.debug(">>" + "formCustomFieldDataMapForFilter" + ">>" + "START");
		Map instanceMap = new HashMap();
		Map keyMap = null;
		CustomFields instance = null;
		Long customFieldFk = null;
		Iterator iter = businessData.iterator();
		while (iter.hasNext()) {
			instance = (CustomFields) iter.next();
			if (instance != null) {
				// Every recognised entity type resolves the owning entity id the same way. For any
				// other type, customFieldFk keeps the value from the previous record.
				if ("ENTITY_TYPE_DEFECT".equals(entityTypeDomainId)) {
					customFieldFk = CustomFieldsFactory.getEntityIdByCustomField(session, instance
							.getId(), entityTypeDomainId);
				}
				if ("ENTITY_TYPE_DOCUMENT".equals(entityTypeDomainId)) {
					customFieldFk = CustomFieldsFactory.getEntityIdByCustomField(session, instance
							.getId(), entityTypeDomainId);
				} else if ("ENTITY_TYPE_TESTCASE".equals(entityTypeDomainId)) {
					customFieldFk = CustomFieldsFactory.getEntityIdByCustomField(session, instance
							.getId(), entityTypeDomainId);
				} else if (entityTypeDomainId.indexOf("REQ-ENTITY-TYPE-") != -1) {
					customFieldFk = CustomFieldsFactory.getEntityIdByCustomField(session, instance
							.getId(), entityTypeDomainId);
				}
				keyMap = new HashMap();
				Class customFieldsClass = Class.forName("com.tcs.stest.base.entity.CustomFields");
				String methodToInvoke = null;
				Method meth = null;
				String key = null;
				String columnValue = null;
				Iterator it = customFieldConfigMap.keySet().iterator();
				while (it.hasNext()) {
					key = (String) it.next();
					// Each config key must match a getter of CustomFields exactly, as "get" + key,
					// and the getter must return a String. Otherwise the reflection or the cast
					// throws.
					methodToInvoke = "get" + key;
					meth = customFieldsClass.getMethod(methodToInvoke);
					columnValue = (String) meth.invoke(instance);
					getValueForKey(session, key, columnValue, keyMap, customFieldConfigMap);
				}
				LOGGER.debug("Custom Keys>>" + keyMap.keySet());
				// Records that resolve to the same entity id replace each other here, so the last
				// one wins.
				instanceMap.put(customFieldFk, keyMap);
			}
		}
		LOGGER.debug(">>" + "formCustomFieldDataMapForFilter" + ">>" + "END");
		return instanceMap;
	}

	/**
	 * This always puts an entry for columnName, possibly an empty collection, so the filter can
	 * tell "no value" apart from an unknown column. Blank values give an empty collection.
	 */
	private void getValueForKey(Session session, String columnName, String columnValue, Map keyMap,
			Map customFieldConfigMap) throws Exception {
		LOGGER.debug(columnName + ">>" + columnValue);
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigMap
				.get(columnName);
		Collection attValues = new ArrayList();

		if (customFieldDataVO != null && columnValue != null && columnValue.trim().length() != 0) {
			AttributeValueVO attValueVO = new AttributeValueVO();
			// For a domain-backed field the stored value is a domain value id, for example "42".
			// It is replaced by that domain value's text, so that it compares with the filter
			// values built from domain text.
			if (customFieldDataVO.getDomainCategoryId() != null) {
				try {
					DomainValues dv = DomainValuesFactory.findByPrimaryKey(session, new Long(
							columnValue));
					if (dv == null) {
						throw new Exception("Domain Value not found>>" + columnValue);
					}
					columnValue = dv.getDomainValue();
				} catch (NumberFormatException n) {
					LOGGER.debug("Data in Consistent Exception" + n.getMessage());
					columnValue = null;
					keyMap.put(columnName, attValues);
					return;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
			attValueVO.setId(columnValue);
			attValueVO.setValue(columnValue);
			attValues.add(attValueVO);
		}
		keyMap.put(columnName, attValues);
	}

	/**
	 * Method will be used to filter the list of instances based on the applied
	 * filter. There can be multiple filters / values corresponding to one
	 * column
	 * 
	 * @param customEntityIdCSV
	 *            This is a string containing inbox ids , seperated by comma
	 * @param filterAttrValMap
	 *            This is the filter criteria in form of column name to
	 *            attribute values
	 * @param businessDataMap
	 *            Business data of the Entity , generally used to fetch custom
	 *            data against an inbox
	 * @param inboxMap
	 *            inbox entries keyed by instance id
	 * @return the inbox entries of the instances passing the filter
	 * @throws Exception
	 */
	public Collection filterInstances(String customEntityIdCSV, Map filterAttrValMap,
			Map businessDataMap, Map inboxMap) throws Exception {
		StestLogger.startMethodInstrument("SearchServiceImpl", " filterInstances ");
		// Each element must parse as a Long. An empty element or an empty CSV makes new Long throw
		// NumberFormatException.
		String[] instanceIdArr = customEntityIdCSV.split(",");
		Long instanceId = null;
		int length = instanceIdArr.length;
		Map instanceAttrValMap = null;
		Collection attrValues = null;
		Collection filterAttrValues = null;
		Iterator filterKeyItr = null;
		String attributeId = null;
		boolean includeInstance = true;
		List filteredResults = new ArrayList();
		Collection worklistDetailsForInstance = null;
		Iterator worklistItr = null;
		StringBuffer sb = new StringBuffer();
		Long workflowTxnId = null;
		Timestamp lastUpdatedForInstance = null;
		InboxVO inboxVO = null;
		for (int i = 0; i < length; i++) {
			instanceId = new Long(instanceIdArr[i]);
			instanceAttrValMap = (Map) businessDataMap.get(instanceId);
			if (instanceAttrValMap == null || instanceAttrValMap.isEmpty())
				continue; // instances without custom field data are skipped
			includeInstance = true;
			filterKeyItr = filterAttrValMap.keySet().iterator();

			// Filters are ANDed across attributes. Within one attribute, an instance passes if it
			// shares at least one value with the filter. Matching uses AttributeValueVO equality
			// through retainAll.
			while (filterKeyItr.hasNext() && includeInstance) {
				attributeId = (String) filterKeyItr.next();
				// copy so that retainAll leaves the business data untouched
				attrValues = new ArrayList((Collection) instanceAttrValMap.get(attributeId));
				filterAttrValues = (Collection) filterAttrValMap.get(attributeId);
				if (attrValues == null || filterAttrValues == null || filterAttrValues.isEmpty()) {
					// no filter values for this attribute
				} else {
					attrValues.retainAll(filterAttrValues);
					LOGGER.debug("attrValues b4 retains :" + attrValues);
					LOGGER.debug("filterAttrValues b4 retains :" + filterAttrValues);
				}
				// An attribute with no filter values still excludes the instance when the instance
				// has no value for it.
				includeInstance = attrValues == null || attrValues.isEmpty() ? false : true;
			}
			if (includeInstance) {
				LOGGER.debug("includeInstance out while:" + includeInstance);
				inboxVO = (InboxVO) inboxMap.get(instanceId);
				// Every instance that passes the filter must have an inbox entry. A missing entry
				// aborts the whole call.
				if (inboxVO == null)
					throw new Exception("InboxVO Cannot be null");
				filteredResults.add(inboxVO);
			}
		}
		StestLogger.endMethodInstrument("SearchServiceImpl", " filterInstances ");
		return filteredResults;
	}

	/**
	 * This method gives the map containing the column key and the attributeVo
	 * for that particular column from user_cust_field_map.
	 */
	public Map handleGetFilterAttrValueMap(Session session, Long projectId, String userId,
			String entityType) throws Exception {
		StestLogger.startMethodInstrument("WorkflowServiceImpl", "handleGetFilterAttrValueMap");
		// The map keys are column names. A column appears only if at least one usable value was
		// found, and values from several user mappings for the same column are merged into one
		// collection.
		Map filterAttrValueMap = new HashMap();
		try {
			Collection details = UserCustFieldMapFactory.findGroupOrUserCustFieldMap(session,
					projectId, entityType, false, userId);
			if (details != null) {
				LOGGER.debug(">>>>user<<<<<" + userId);
				LOGGER.debug(">>>>details<<<<<" + details.size());
				UserCustFieldMap info = null;
				UserCustFieldVal instance = null;
				DomainValues attrValueEntity = null;
				Iterator iterValue = null;
				String attrValueDeleteFlag = null;
				for (Iterator iterAtt = details.iterator(); iterAtt.hasNext();) {
					info = (UserCustFieldMap) iterAtt.next();
					String columnName = info.getCustomFieldInfo().getColumnName();
					Collection attrValues = (Collection) filterAttrValueMap.get(columnName);
					Collection userAttributeValues = info.getUserCustFieldVal();
					if (userAttributeValues != null && !userAttributeValues.isEmpty()) {
						iterValue = userAttributeValues.iterator();
						while (iterValue.hasNext()) {
							instance = (UserCustFieldVal) iterValue.next();
							AttributeValueVO attrValueVO = null;
							attrValueEntity = instance.getCustFieldValue();
							if (attrValueEntity != null) {
								attrValueDeleteFlag = attrValueEntity.getDeleteFlag();
								// Domain values flagged as deleted ("Y") are left out of the
								// filter. A free-text value is used only when no domain value is
								// linked.
								if (!"Y".equals(attrValueDeleteFlag)) {
									attrValueVO = new AttributeValueVO();
									attrValueVO.setId(attrValueEntity.getDomainValue());
								}
							} else {
								attrValueVO = new AttributeValueVO();
								attrValueVO.setId(instance.getFreeText());
							}
							if (attrValueVO != null) {
								if (attrValues == null) {
									attrValues = new ArrayList();
									LOGGER.debug("columnName geta s val" + columnName);
									filterAttrValueMap.put(columnName, attrValues);
								}
								attrValues.add(attrValueVO);
							}
						}
					}
					LOGGER.debug("attrValues for columnName " + columnName + " is " + attrValues);
				}
			}
			LOGGER.debug("handleGetFilterAttrValueMap size" + filterAttrValueMap.size());
			StestLogger.endMethodInstrument("WorkflowServiceImpl", "handleGetFilterAttrValueMap");
			return filterAttrValueMap;
		} catch (Exception e) {
			LOGGER.debug("Exception handleGetFilterAttrValueMap method");
			LOGGER.printStackTrace(e);
			throw e;
		}
	}

	// Batch processor to send batch mails
	@Override
	public void handleMailScheduler(Session session) throws Exception {
		LOGGER.debug("Inside handleMailScheduler");

		try {

			int noMailsPerBatch = ApplicationProperties.NO_MAILS_PER_BATCH;
			int noOfRecipientsPerMail = ApplicationProperties.NO_RECIPIENTS_PER_MAIL;

			// This fetches at most noMailsPerBatch pending ("P") records for the mail batch
			// program.
			ArrayList mailRecs = (ArrayList) BatchjobqueueFactory.findByStatusAndProgramId(session,
					"P", BaseConstants.MAIL_BATCH_PROGRAM_ID,
					noMailsPerBatch);

			Iterator mailRecsIter = mailRecs.iterator();
			int currentRecipientsCount = 0;
			int previouslySentRecipientsCount = 0;
			String toUsersCSV = null, ccUsersCSV = null, subject = null, salutation = null, body = "", signature = null;
			boolean isException = false;
			boolean isMailPending = false;
			boolean sendFailedException = false;
			int numberOfMailssent = 0;
			MailSender ms = new MailSender();

			LOGGER.debug("Mail Quartz Scheduler Being Invoked..size>>" + mailRecs.size());

			Batchjobqueue batchJobQueue = null;
			while (mailRecsIter.hasNext()) {
				batchJobQueue = (Batchjobqueue) mailRecsIter.next();
				LOGGER.debug("id = " + batchJobQueue.getId());
				toUsersCSV = batchJobQueue.getParam2();
				// CC is only replaced when param3 has a value. It is reset to null at the end of
				// each record.
				if (batchJobQueue.getParam3() != null
						&& !batchJobQueue.getParam3().equalsIgnoreCase("")) {
					LOGGER.debug("batchJobQueue.getParam3() is not null");
					ccUsersCSV = batchJobQueue.getParam3();
				}
				LOGGER.debug("toUsersCSV " + toUsersCSV);
				LOGGER.debug("ccUsersCSV " + ccUsersCSV);

				salutation = batchJobQueue.getParam4();
				signature = batchJobQueue.getParam5();
				subject = batchJobQueue.getParam6();
				String attachementCSV = batchJobQueue.getParam12();
				body = "";

				if (salutation != null) {
					body = body.concat(salutation).concat("<BR/>");
				}
				body = body.concat(batchJobQueue.getParam7());

				// Send the latest password
				if ("PasswordResetMailBatch".equals(batchJobQueue
						.getParam1())) {
					String param10 = PasswordService.decrypt(batchJobQueue.getParam10());
					body = body.concat(" : ").concat(
							"<span style=\"font-family:Arial;font-size:12px\">").concat(param10)
							.concat("</span>").concat("<BR/>");
				}

				if (signature != null) {
					body = body.concat("<BR/>").concat(signature);
				}

				// the body of a password mail holds the password and is not logged
				if (!"PasswordResetMailBatch".equals(batchJobQueue.getParam1())) {
					LOGGER.debug("body = " + body);
				}
				String finalToUsers = toUsersCSV;
				String finalCCUsers = ccUsersCSV;

				// A trailing comma is removed so that the later comma joins and the logged lists
				// have no empty entry.
				if (toUsersCSV != null
						&& !"".equals(toUsersCSV.trim())
						&& ",".equals(finalToUsers.substring(finalToUsers
								.length() - 1, finalToUsers.length()))) {
					finalToUsers = finalToUsers.substring(0, finalToUsers.length() - 1);
				}
				if (ccUsersCSV != null
						&& !"".equals(ccUsersCSV.trim())
						&& ",".equals(finalCCUsers.substring(finalCCUsers
								.length() - 1, finalCCUsers.length()))) {
					finalCCUsers = finalCCUsers.substring(0, finalCCUsers.length() - 1);
				}
				if (finalToUsers == null) {
					finalToUsers = "";
				}
				if (finalCCUsers == null) {
					finalCCUsers = "";
				}

				// Count of To and CC recipients - Start
				String[] toUserArray = finalToUsers.split(",");
				String[] cCUserArray = finalCCUsers.split(",");
				// The count of '@' characters is used as the recipient count. It has to match the
				// number of comma-separated entries, because it bounds the array indexes below.
				int toUSersCount = finalToUsers.length()
						- finalToUsers.replaceAll("@", "")
								.length();
				int ccUSerCount = finalCCUsers.length()
						- finalCCUsers.replaceAll("@", "")
								.length();
				// Count of To and CC recipients - End
				isException = false;
				sendFailedException = false;
				do {
					previouslySentRecipientsCount = 0;
					currentRecipientsCount = 0;
					isMailPending = false;
					// Recipients are sent in chunks only when To and CC together exceed the
					// per-mail limit. Otherwise a single mail goes to all recipients and the
					// chunking state in param11 is left alone.
					if (toUSersCount + ccUSerCount > noOfRecipientsPerMail) {
						finalToUsers = "";
						finalCCUsers = "";
						if (null != batchJobQueue.getParam11()
								&& !"".equals(batchJobQueue.getParam11()
										.trim())) {
							// Param11 holds how many recipients have already been mailed for this
							// record. It is re-read on every pass, so each pass continues from
							// where the previous one stopped.
							previouslySentRecipientsCount = Integer.parseInt(batchJobQueue
									.getParam11());
						}

						// Recipients are numbered 1..n with all To addresses first, then CC. For
						// example, with a limit of 10, 4 To and 20 CC addresses, and 0 already
						// sent, this pass takes To 1-4 and CC 1-6. The next pass takes CC 7-16.
						if (toUSersCount > previouslySentRecipientsCount) {
							for (int i = previouslySentRecipientsCount + 1; i <= previouslySentRecipientsCount
									+ noOfRecipientsPerMail; i++) {
								if (i <= toUSersCount) {
									if ("".equals(finalToUsers.trim())) {
										finalToUsers = toUserArray[i - 1];
										currentRecipientsCount++;
									} else {
										finalToUsers = finalToUsers + ","
												+ toUserArray[i - 1];
										currentRecipientsCount++;
									}
								} else if (i > toUSersCount && i <= ccUSerCount + toUSersCount) {
									if ("".equals(finalCCUsers.trim())) {
										finalCCUsers = cCUserArray[i - toUSersCount - 1];
										currentRecipientsCount++;
									} else {
										finalCCUsers = finalCCUsers + ","
												+ cCUserArray[i - toUSersCount - 1];
										currentRecipientsCount++;
									}
								}
							}
						} else {
							// All To recipients have already been sent, so the index minus the To
							// count gives the CC position.
							for (int i = previouslySentRecipientsCount + 1; i <= previouslySentRecipientsCount
									+ noOfRecipientsPerMail; i++) {
								if (i <= ccUSerCount + toUSersCount) {
									if ("".equals(finalCCUsers.trim())) {
										finalCCUsers = cCUserArray[i - toUSersCount - 1];
										currentRecipientsCount++;
									} else {
										finalCCUsers = finalCCUsers + ","
												+ cCUserArray[i - toUSersCount - 1];
										currentRecipientsCount++;
									}
								}
							}
						}
						// For example, with 24 recipients, 10 already sent and 10 sent now, 4
						// remain. The loop goes round again in this call if the batch quota
						// allows.
						if (toUSersCount + ccUSerCount > previouslySentRecipientsCount
								+ currentRecipientsCount) {
							isMailPending = true;
						}
						LOGGER.debug("toUSersCount::" + toUSersCount + "--ccUSerCount--"
								+ ccUSerCount);
						LOGGER.debug("finalCCUsers:::" + finalCCUsers + "finalToUsers:::"
								+ finalToUsers);
						LOGGER.debug("previouslySentRecipientsCount:::"
								+ previouslySentRecipientsCount);
						LOGGER.debug("currentRecipientsCount:::" + currentRecipientsCount);
					}
					LOGGER.debug("Sending Mail");
					LOGGER.debug("isMailPending:" + isMailPending);
					// Nothing is left to address, so no mail is sent and the record is not touched
					// in this pass.
					if ((finalToUsers == null || "".equals(finalToUsers))
							&& (finalCCUsers == null || "".equals(finalCCUsers))) {
						break;
					}
					try {
						// ////////////// Sending Mail - Start
						if (null != attachementCSV && !attachementCSV.isEmpty()) {
							// Attachment names in param12 are joined with the marker "!@Split@!"
							// rather than a comma.
							String[] attachementList = attachementCSV
									.split("!@Split@!");
							ms.sendHtmlMail(finalToUsers, finalCCUsers, subject, body,
									attachementList);
						} else {
							ms.sendHtmlMail(finalToUsers, finalCCUsers, subject, body);
						}
					} catch (SendFailedException ex) {
						batchJobQueue.setRecstate("E");
						LOGGER.error("**SendFailedException occured for the record ::**"
								+ batchJobQueue.getId());
						LOGGER.error("Failed mail TO Users:::" + finalToUsers);
						LOGGER.error("Failed mail CC Users:::" + finalCCUsers);
						LOGGER.error("Invalid Recipients List: " + ex.getInvalidAddresses());
						if (null != ex.getInvalidAddresses()) {
							LOGGER.error("Invalid Recipients List Size: "
									+ ex.getInvalidAddresses().length);
						}
						LOGGER.printStackTrace(ex);
						isException = true;
						sendFailedException = true;
					} catch (Exception e) {
						LOGGER.printStackTrace(e);
						LOGGER.error("Exception in Sending mail for Record "
								+ batchJobQueue.getId());
						LOGGER.error("Failed mail TO Users:::" + finalToUsers);
						LOGGER.error("Failed mail CC Users:::" + finalCCUsers);
						isException = true;
					}
					// Progress is saved even when the SMTP layer rejects addresses, so the next
					// pass moves on to the following chunk instead of resending this one. On any
					// other exception the count is not advanced.
					if (isMailPending && (!isException || sendFailedException)) {
						// Store the number of recipients mailed so far
						batchJobQueue.setParam11(String
								.valueOf(previouslySentRecipientsCount
										+ currentRecipientsCount));
					}
					// Param9 records the last send attempt. Each attempt is flushed at once so
					// that sent progress survives a failure later in the batch.
					batchJobQueue.setParam9(new Timestamp(System.currentTimeMillis())
							.toString());
					session.update(batchJobQueue);
					session.flush();
					// ////////////// Sending Mail - End
					numberOfMailssent++;
				} while (numberOfMailssent != noMailsPerBatch && isMailPending);

				// The record is left in status "P" so that the next scheduler run picks it up.
				// Param11 then tells that run where to resume.
				if (numberOfMailssent == noMailsPerBatch) {
					break;
				}

				finalToUsers = null;
				finalCCUsers = null;
				toUserArray = null;
				cCUserArray = null;
				boolean isUpdated = false;
				// A record becomes "C" only if this record had no send exception and was not
				// already marked "E". An error state is never overwritten here.
				if (!isException
						&& !batchJobQueue.getRecstate().trim()
								.equals("E")) {
					batchJobQueue.setRecstate("C");
					isUpdated = true;
					LOGGER.error("Mail Sent and Status Updated for Record >" + batchJobQueue.getId());
				}
				// When no chunk is pending, the resume counter is cleared, so a reprocessed record
				// starts again from recipient 1.
				if (null != batchJobQueue.getParam11() && !isMailPending) {
					batchJobQueue.setParam11(null);
					isUpdated = true;
				}
				if (isUpdated) {
					session.update(batchJobQueue);
				}

				toUsersCSV = null;
				ccUsersCSV = null;
				salutation = null;
				signature = null;
				subject = null;
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
	}
}
