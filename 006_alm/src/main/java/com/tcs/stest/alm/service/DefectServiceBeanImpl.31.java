package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.TxnVO;
import com.tcs.stest.alm.vo.UserFilterVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.UserCustFieldMap;
import com.tcs.stest.base.entity.UserCustFieldMapFactory;
import com.tcs.stest.base.entity.UserCustFieldVal;
import com.tcs.stest.base.entity.workflow.CustomMailingOptions;
import com.tcs.stest.base.entity.workflow.CustomMailingOptionsFactory;
import com.tcs.stest.base.entity.workflow.CustomMailingOptionsImpl;
import com.tcs.stest.base.entity.workflow.ForwardUserStepMapping;
import com.tcs.stest.base.entity.workflow.ForwardUserStepMappingFactory;
import com.tcs.stest.base.entity.workflow.ForwardUserStepMappingImpl;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsImpl;
import com.tcs.stest.base.entity.workflow.RoutingDefinition;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean whose two handlers run on a caller-supplied Hibernate session; neither opens,
 * commits nor closes it, so transaction boundaries belong to the caller.
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleSaveRDProperties(Session session,
			TxnVO txnVO) {
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			RoutingDefinition selectedRd = RoutingDefinitionFactory
					.findByPrimaryKey(session, txnVO.getRdId());
			if (selectedRd != null) {
				MailingOptions mailOpts = null;
				if (selectedRd.getMailingoptions() == null) {
					mailOpts = new MailingOptionsImpl();
					LOGGER.debug("Creating a new Mailing Options entry");
					LOGGER.debug("sent mails" + txnVO.getSendMails());
					// Any value other than a case-insensitive "true", including null, is stored as
					// "N".
					if ("true".equalsIgnoreCase(txnVO.getSendMails())) {
						mailOpts.setSendMails("Y");
					} else {
						mailOpts.setSendMails("N");
					}
					LOGGER.debug("sent mails" + mailOpts.getSendMails());

					if ("true".equalsIgnoreCase(txnVO.getToDefaultUser())) {
						mailOpts.setSendToDefaultUser("Y");
					} else {
						mailOpts.setSendToDefaultUser("N");
					}
					if ("true".equalsIgnoreCase(txnVO.getToDefaultRoles())) {
						mailOpts.setSendToDefaultRoles("Y");
					} else {
						mailOpts.setSendToDefaultRoles("N");
					}

					// Blank or whitespace-only CSV values leave the field unset on a new record.
					if (txnVO.getToUserCSV() != null
							&& txnVO.getToUserCSV().trim().length() > 0) {
						mailOpts.setCcUsersCSV(txnVO.getToUserCSV());
					}
					if (txnVO.getToRoleCSV() != null
							&& txnVO.getToRoleCSV().trim().length() > 0) {
						mailOpts.setCcRolesCSV(txnVO.getToRoleCSV());
					}
					if (txnVO.getToPrevStepsCSV() != null
							&& txnVO.getToPrevStepsCSV().trim().length() > 0) {
						mailOpts.setCcPrevStepsCSV(txnVO.getToPrevStepsCSV());
					}
					if (txnVO.getSubject() != null
							&& txnVO.getSubject().trim().length() > 0) {
						mailOpts.setSubject(txnVO.getSubject());
					}
					if (txnVO.getMessageBody() != null
							&& txnVO.getMessageBody().trim().length() > 0) {
						mailOpts.setMsgBody(txnVO.getMessageBody());
					}
					if (txnVO.getSalutation() != null
							&& txnVO.getSalutation().trim().length() > 0) {
						mailOpts.setSalutation(txnVO.getSalutation());
					}
					if (txnVO.getSignature() != null
							&& txnVO.getSignature().trim().length() > 0) {
						mailOpts.setSignature(txnVO.getSignature());
					}

					mailOpts.setRoutingdefinition(selectedRd);
					session.save(mailOpts);
				} else if (selectedRd.getMailingoptions() != null
						&& !txnVO.isHasMailingOptionsForRD()) {
					mailOpts = selectedRd.getMailingoptions();
					LOGGER.debug("Got an existing Mailing Options entry");

					if ("true".equalsIgnoreCase(txnVO.getSendMails())) {
						mailOpts.setSendMails("Y");
					} else {
						mailOpts.setSendMails("N");
					}
					if ("true".equalsIgnoreCase(txnVO.getToDefaultUser())) {
						mailOpts.setSendToDefaultUser("Y");
					} else {
						mailOpts.setSendToDefaultUser("N");
					}
					if ("true".equalsIgnoreCase(txnVO.getToDefaultRoles())) {
						mailOpts.setSendToDefaultRoles("Y");
					} else {
						mailOpts.setSendToDefaultRoles("N");
					}

					// Unlike the create branch, a blank or missing value here clears the stored
					// field to null, so an update with an empty subject erases the old subject.
					if (txnVO.getToUserCSV() != null
							&& txnVO.getToUserCSV().trim().length() > 0) {
						mailOpts.setCcUsersCSV(txnVO.getToUserCSV());
					} else {
						mailOpts.setCcUsersCSV(null);
					}
					if (txnVO.getToRoleCSV() != null
							&& txnVO.getToRoleCSV().trim().length() > 0) {
						mailOpts.setCcRolesCSV(txnVO.getToRoleCSV());
					} else {
						mailOpts.setCcRolesCSV(null);
					}
					if (txnVO.getToPrevStepsCSV() != null
							&& txnVO.getToPrevStepsCSV().trim().length() > 0) {
						mailOpts.setCcPrevStepsCSV(txnVO.getToPrevStepsCSV());
					} else {
						mailOpts.setCcPrevStepsCSV(null);
					}

					if (txnVO.getSubject() != null
							&& txnVO.getSubject().trim().length() > 0) {
						mailOpts.setSubject(txnVO.getSubject());
					} else {
						mailOpts.setSubject(null);
					}
					if (txnVO.getMessageBody() != null
							&& txnVO.getMessageBody().trim().length() > 0) {
						mailOpts.setMsgBody(txnVO.getMessageBody());
					} else {
						mailOpts.setMsgBody(null);
					}
					if (txnVO.getSalutation() != null
							&& txnVO.getSalutation().trim().length() > 0) {
						mailOpts.setSalutation(txnVO.getSalutation());
					} else {
						mailOpts.setSalutation(null);
					}
					if (txnVO.getSignature() != null
							&& txnVO.getSignature().trim().length() > 0) {
						mailOpts.setSignature(txnVO.getSignature());
					} else {
						mailOpts.setSignature(null);
					}
					mailOpts.setRoutingdefinition(selectedRd);
					session.update(mailOpts);
				}

				if (txnVO.getPrevStepFWO() != null
						&& txnVO.getPrevStepFWO().trim().length() > 0) {
					LOGGER.debug("Abt to process for Forward Step mapping..."
							+ txnVO.getPrevStepFWO());
					if (selectedRd != null) {
						Collection fusmCollection = ForwardUserStepMappingFactory
								.findByRouDefnPendingStep(session, selectedRd);
						if (fusmCollection != null) {
							Iterator fusmIter = fusmCollection.iterator();
							ForwardUserStepMapping fusm = null;
							// Only the last mapping in the collection is kept; with several
							// matches the earlier ones are never updated.
							while (fusmIter.hasNext()) {
								fusm = (ForwardUserStepMapping) fusmIter.next();
							}
							TransactionStep pendingTxnStep = null;
							TransactionStep forwardTxnStep = null;
							Collection pendingStepsColl = selectedRd
									.getPendingTxnStep();
							Iterator pendingStepsIter = null;
							if (pendingStepsColl != null) {
								pendingStepsIter = pendingStepsColl.iterator();
							}
							if (pendingStepsColl == null
									|| pendingStepsColl.size() <= 0) {
								LOGGER.debug("Unable to locate Pending Step for Routing Criterion");
							}
							// Likewise only the last pending step is used; if there is none,
							// pendingTxnStep stays null and is still written to the mapping.
							while (pendingStepsIter != null
									&& pendingStepsIter.hasNext()) {
								pendingTxnStep = (TransactionStep) pendingStepsIter
										.next();
							}
							// Throws NumberFormatException for a non-numeric id, which lands in
							// the outer catch and fails the whole save.
							Long prevTxnStepForForwardId = new Long(txnVO
									.getPrevStepFWO());
							LOGGER.debug("prevTxnStepForForwardId>>"
									+ prevTxnStepForForwardId);
							// new Long never yields null, so this lookup always runs.
							if (prevTxnStepForForwardId != null) {
								forwardTxnStep = TransactionStepFactory
										.findByPrimaryKey(session,
												prevTxnStepForForwardId
														.longValue());
							}

							if (fusm == null) {
								fusm = new ForwardUserStepMappingImpl();
								LOGGER.debug("Creating a new FUSM Object");
								fusm.setRoutingdefinition(selectedRd);
								fusm.setPendingTxnStep(pendingTxnStep);
								// An unresolved forward step keeps any user step already on an
								// existing mapping rather than clearing it.
								if (forwardTxnStep != null) {
									fusm.setUserTxnStep(forwardTxnStep);
								}
								session.save(fusm);
								// Flushing here pushes the mapping to the database before the
								// custom mail options are deleted and recreated below.
								session.flush();
							} else {
								LOGGER.debug("Found an already existing FUSM Object");
								fusm.setRoutingdefinition(selectedRd);
								fusm.setPendingTxnStep(pendingTxnStep);
								if (forwardTxnStep != null) {
									fusm.setUserTxnStep(forwardTxnStep);
								}
								session.update(fusm);
								session.flush();
							}
						}// end of if for fusmCollection
					}// End of if selectedRd not null
				}// End of if of Previous Step Id For Forward step check
				
				// Set the custom mailing options
				CustomMailingOptions custMailOption = null;
				// Old custom options are deleted before new ones are saved, so each save replaces
				// the whole set; with mailOpts null nothing is deleted.
				if (mailOpts != null) {
					CustomMailingOptionsFactory.deleteCustomMailOptions(session,mailOpts.getId());
				}

				// An empty or null priority list adds no rows, so together with the delete above
				// it clears all priority options.
				if (txnVO.getDefectPriority() != null
						&& !txnVO.getDefectPriority().isEmpty()) {
					
					DomainValues defectDomainEntity = com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DEFECT");
					DomainValues defectPriority = null;
					Iterator iter = txnVO.getDefectPriority().iterator();
					Long domainPk = null;
					while (iter.hasNext()) {
						// Each element must be a Long domain value id; any other type throws
						// ClassCastException and fails the save.
						domainPk = (Long) iter.next();
						defectPriority = com.tcs.stest.alm.entity.DomainValuesFactory.findById(session,domainPk);
						custMailOption = new CustomMailingOptionsImpl();	
						custMailOption.setEntityType(defectDomainEntity);
						// When mailOpts is null these rows are saved with no mailing options
						// attached.
						custMailOption.setMailingOptions(mailOpts);
						custMailOption.setDomainValues(defectPriority);
						session.save(custMailOption);
					}
				}
				
				if (txnVO.getDefectSeverity() != null
						&& !txnVO.getDefectSeverity().isEmpty()) {
					
					DomainValues defectDomainEntity = com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DEFECT");
					DomainValues defectSeverity = null;
					Iterator iter = txnVO.getDefectSeverity().iterator();
					Long domainPk = null;
					while (iter.hasNext()) {
						domainPk = (Long) iter.next();
						defectSeverity = com.tcs.stest.alm.entity.DomainValuesFactory.findById(session,domainPk);
						custMailOption = new CustomMailingOptionsImpl();	
						custMailOption.setEntityType(defectDomainEntity);
						custMailOption.setMailingOptions(mailOpts);
						custMailOption.setDomainValues(defectSeverity);
						session.save(custMailOption);
					}
				}

				statusVO.setSuccessful(true);
				statusVO.setMessage("nolangtrans.setup.messages.propertiesSaved");
				LOGGER.debug("FUSP Saved Successfully");
				return statusVO;
			} else {
				statusVO.setSuccessful(false);
				statusVO.setMessage("nolangtrans.setup.messages.unabletoSaveRouting");
				return statusVO;
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Exception Occured in Saving RD Properties");
			statusVO.setSuccessful(false);
			statusVO.setMessage("SAVE_RD_PROP_001");
			return statusVO;
		}
	}

	@Override
	protected GridVO handleGetUserFilterData(Session session,
			UserFilterVO userFilterVO) {
		LOGGER.debug("Inside handleGetUserFilterData");
		GridVO gridVO = new GridVO();
		try {
			LOGGER.debug("User Id in User filter>" + userFilterVO.getUserId());
			LOGGER.debug("Entity Type in User filter>"
					+ userFilterVO.getEntityType());
			LOGGER.debug("Project Id in User filter>"
					+ userFilterVO.getProjectId());
			List groupOrUserCustFieldMap = UserCustFieldMapFactory
					.findGroupOrUserCustFieldMap(session, userFilterVO
							.getProjectId(), userFilterVO.getEntityType(),
							userFilterVO.isGroupFilter(),null);
			ArrayList userFilterList = new ArrayList();
			if (groupOrUserCustFieldMap != null) {
				LOGGER.debug("Total User Cust Field Map Entries>"
						+ groupOrUserCustFieldMap.size());
				Iterator iter = groupOrUserCustFieldMap.iterator();
				UserFilterVO userFilterDataVO = null;
				while (iter.hasNext()) {
					userFilterDataVO = new UserFilterVO();
					StringBuffer valuesCSV = new StringBuffer();// contains DomainValue names
					StringBuffer valuesIdCSV = new StringBuffer(); //contains the DomainValue IDs
					UserCustFieldMap userCustMap = (UserCustFieldMap) iter
							.next();
					userFilterDataVO.setUserFilterMapDbId(userCustMap.getId());
					// Group filters read the security group and user filters the app user; a
					// mapping missing the one matching the flag throws NullPointerException.
					if (userFilterVO.isGroupFilter()) {
						userFilterDataVO.setGroupIdCSV(userCustMap
								.getSecuritygroup().getId().toString());
						userFilterDataVO.setGroupName(userCustMap
								.getSecuritygroup().getName());
					} else {
						// Display form is name followed by the user id in parentheses, for example
						// "Jane(u123)".
						userFilterDataVO.setUserId(userCustMap.getAppUser()
								.getName()
								+ "("
								+ userCustMap.getAppUser().getUserId() + ")");
						userFilterDataVO.setUserIdWithoutName(
									userCustMap.getAppUser().getUserId());
					}
					userFilterDataVO.setFieldName(userCustMap
							.getCustomFieldInfo().getLabel());
					userFilterDataVO.setFieldType(userCustMap
							.getCustomFieldInfo().getColumnType());
					userFilterDataVO.setProjectId(userFilterVO.getProjectId());
					userFilterDataVO.setEntityType(userFilterVO.getEntityType());
					userFilterDataVO.setCustomFieldDbId(userCustMap.getCustomFieldInfo().getId());
					Collection custFiledValColl = userCustMap
							.getUserCustFieldVal();
					if (custFiledValColl != null) {
						LOGGER.debug("Total Custom Filters>"
								+ custFiledValColl.size());
						Iterator custFieldValsIter = custFiledValColl
								.iterator();
						
						UserCustFieldVal userCustFieldVal = null;
						LOGGER.debug("Custom Field Filter Data Type>"
								+ userCustMap.getCustomFieldInfo()
										.getColumnType());
						if ("LOV".equalsIgnoreCase(userCustMap
								.getCustomFieldInfo().getColumnType())
								|| "MultiSelect".equalsIgnoreCase(userCustMap
										.getCustomFieldInfo().getColumnType())) {
							while (custFieldValsIter.hasNext()) {
								userCustFieldVal = (UserCustFieldVal) custFieldValsIter
										.next();
								// Values whose field value is flagged deleted with "Y" are
								// skipped; a null delete flag throws NullPointerException.
								if(userCustFieldVal!=null && !userCustFieldVal.getCustFieldValue().getDeleteFlag().equals("Y")){
									String value = userCustFieldVal
											.getCustFieldValue().getDomainValue();
									String valueId = userCustFieldVal
											.getCustFieldValue().getId().toString();
									// Names and ids are appended only together, so the two CSV
									// lists stay aligned position for position.
									if (value != null && value.length() > 0) {
										if (valuesCSV != null) {
											valuesCSV.append(value).append(",");
										}
										if (valuesIdCSV != null) {
											valuesIdCSV.append(valueId)
													.append(",");
										}
									}
								}
							}// end of while
							// Drops the trailing comma; for names "High" and "Low" the buffer
							// "High,Low," becomes "High,Low". A single one-character value like
							// "A," also has length 2 and is trimmed.
							if (valuesCSV != null && valuesCSV.length() >= 2) {
								valuesCSV = new StringBuffer(valuesCSV
										.substring(0, valuesCSV.length() - 1));
							}
							if (valuesIdCSV != null && valuesIdCSV.length() >= 2)
									valuesIdCSV = new StringBuffer(valuesIdCSV
										.substring(0, valuesIdCSV.length() - 1));
		
						} else if ("Text".equalsIgnoreCase(userCustMap
								.getCustomFieldInfo().getColumnType())) {
							// A Text field filter holds exactly one free-text value; more than one
							// aborts the whole listing through the outer catch.
							if (custFiledValColl.size() > 1) {
								LOGGER
										.debug("More than one value given as Filter for Text Field");
								throw new Exception(
										"More than one value given as Filter for Text Field");
							}
							while (custFieldValsIter.hasNext()) {
								userCustFieldVal = (UserCustFieldVal) custFieldValsIter
										.next();
								LOGGER.debug("userCustFieldVal>"
										+ userCustFieldVal);
								if (userCustFieldVal != null
										&& valuesCSV != null) {
									// A null free text is appended by StringBuffer as the literal
									// "null".
									valuesCSV = valuesCSV
											.append(userCustFieldVal
													.getFreeText());
								}
							}
						}
					}
					if (valuesCSV != null) {
						userFilterDataVO
								.setValueCSV(valuesCSV.toString());
					}
					if(valuesIdCSV != null){
						LOGGER.debug("valuesIdCSV for this usergroup filter is : "+valuesIdCSV);
						userFilterDataVO
						.setValuesIdCSV(valuesIdCSV.toString());
					}
					// Rows whose value list ends up empty, such as all values deleted or another
					// column type, are left out of the result.
					if (valuesCSV != null && valuesCSV.length() > 0) {
						LOGGER.debug("valuesCSV for this usergroup filter is : "+valuesCSV);
						userFilterList.add(userFilterDataVO);
					}
				}// end of While
				gridVO.setUserFilters(userFilterList);
				LOGGER.debug("Size of User Attr Filter>"
						+ userFilterList.size());
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Exception occured in Fetching User Attr Filter");
		}
		return gridVO;
	}

}
