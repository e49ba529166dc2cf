package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.RDVO;
import com.tcs.stest.alm.vo.TxnVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.workflow.ForwardUserStepMapping;
import com.tcs.stest.base.entity.workflow.ForwardUserStepMappingFactory;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsFactory;
import com.tcs.stest.base.entity.workflow.MailingOptionsImpl;
import com.tcs.stest.base.entity.workflow.RoutingDefinition;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionImpl;
import com.tcs.stest.base.entity.workflow.Transaction;
import com.tcs.stest.base.entity.workflow.TransactionFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.hibernate.exception.ConstraintViolationException;

/**
 * Session-bean implementation of routing-definition handling for a workflow transaction. All
 * persistence goes through the caller's Hibernate session. Failures are reported as message codes
 * in the returned value objects, not thrown.
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	/** For logging */
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * This method is to handle the Get All Routing Defn for a Transaction.
	 * 
	 * @return - GridVO Object holding the routing definitions and the workflow strict flag.
	 */
	@Override
	protected GridVO handleGetRDForTxn(Session session, TxnVO txnVO) {
		// Reads every routing definition of the transaction into RDVOs. It sets the
		// workflow-strict flag only for the entity types checked below. Any exception is logged
		// and swallowed, so the caller may get a GridVO with neither list nor flag set.
		LOGGER.debug("Inside handleGetRDForTxn");
		ArrayList rdList = new ArrayList();
		GridVO gridVO = new GridVO();
		try {
			Collection rds = RoutingDefinitionFactory.findByTransactionId(session, txnVO.getTxnId());
			if (rds != null) {
				Iterator rdsIter = rds.iterator();
				RDVO rdVO = null;
				while (rdsIter.hasNext()) {
					RoutingDefinition rd = (RoutingDefinition) rdsIter.next();
					rdVO = new RDVO();
					rdVO.setRdDBId(rd.getId());
					rdVO.setButtonName(rd.getButtonName());
					rdVO.setRoutingCriterion(rd.getRoutingCriterion());
					// Assumes every routing definition has a completed step. A null here throws
					// and falls into the catch below, which drops the whole list.
					rdVO.setCompletedStepId(rd.getCompletedTxnStep().getId());

					// handling for status
					if (rd.getStatus() != null) {
						rdVO.setStatus(rd.getStatus());
					} else {
						// -1 stands for "no status". The save method below treats -1 the same way,
						// so the round trip keeps it unset.
						rdVO.setStatus(new Long(-1));
					}

					Collection pendingStepsList = rd.getPendingTxnStep();
					if (pendingStepsList != null && pendingStepsList.size() > 0) {
						LOGGER.debug("Found a pending Step");
						Iterator pStepIter = pendingStepsList.iterator();
						// Only the first pending step is exposed. The save method never stores
						// more than one, so the set holds at most one element for data written
						// here.
						TransactionStep pStep = (TransactionStep) pStepIter.next();
						rdVO.setPendingStepId(pStep.getId());
					} else {
						LOGGER.debug("No Pending Step Found");
						// -1 marks an end step with no pending step, the same sentinel the save
						// method checks before looking up a step.
						rdVO.setPendingStepId(new Long(-1));
					}
					rdVO.setTransitionDirection(rd.getTransitionDirection());
					rdList.add(rdVO);
				}
				// Unlike the flag below, the list is attached whenever the lookup returns
				// non-null, whatever the entity type.
				LOGGER.debug(" " + rdList.size());
				/* Workflow strict check for the entity type */
				if (txnVO.getEntityType() != null && (txnVO.getEntityType().equalsIgnoreCase("TestCase")
						|| txnVO.getEntityType().equalsIgnoreCase("TestExecution")
						|| txnVO.getEntityType().equalsIgnoreCase("Wiki")
						|| txnVO.getEntityType().indexOf(
								"REQ-ENTITY-TYPE-") != -1 || txnVO.getEntityType().equalsIgnoreCase(
						"Defect"))) {
					// Stays false only if no branch below matches. The outer condition means one
					// of them always does.
					Boolean workflowStrict = false;
					if (txnVO.getEntityType().equalsIgnoreCase("TestCase")) {
						workflowStrict = com.tcs.stest.alm.entity.ProjectFactory.getTcaseWorkflowStrictByProjectId(session,
								txnVO.getProjectId());
					} else if (txnVO.getEntityType().equalsIgnoreCase("Wiki")) {
						workflowStrict = com.tcs.stest.alm.entity.ProjectFactory.getDocWorkflowStrictByProjectId(session,
								txnVO.getProjectId());
					} else if (txnVO.getEntityType().equalsIgnoreCase("TestExecution")) {
						workflowStrict = com.tcs.stest.alm.entity.ProjectFactory.getTexecWorkflowStrictByProjectId(session,
								txnVO.getProjectId());
					} else if (txnVO.getEntityType().indexOf("REQ-ENTITY-TYPE-") != -1) {
						// The requirement type id follows the prefix, e.g. "REQ-ENTITY-TYPE-12"
						// gives 12. A non-numeric suffix throws NumberFormatException, which the
						// outer catch swallows before the list is attached.
						Long reqTypeId = new Long(txnVO.getEntityType().replaceFirst("REQ-ENTITY-TYPE-",
								"").trim());
						workflowStrict = RequirementTypeFactory.getWorkflowStrictByRequirementType(session, reqTypeId);
					}
					/*--- WorkflowStrict Flag for Defect ---*/
					else if (txnVO.getEntityType().equalsIgnoreCase("Defect")) {
						workflowStrict = com.tcs.stest.alm.entity.ProjectFactory.getDefWorkflowStrictByProjectId(session,
								txnVO.getProjectId());

					}

					LOGGER.debug("handleGetRDForTxn# workflowStrict: " + workflowStrict);
					gridVO.setWorkflowStrict(workflowStrict);
				}
				gridVO.setRoutingDefn(rdList);
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
		return gridVO;
	}

	/**
	 * This method is to handle the Save Routing Defn for a Transaction. First it deletes the RDs listed as deleted.
	 * Then, if the rdDBId is not -1, it is an updation.
	 * If creation, then it will directly save it in the database.
	 * 
	 * @return - ALMStatusVO Object holding the result of the save.
	 */
	@Override
	protected ALMStatusVO handleSaveRDForTxn(Session session, TxnVO txnVO) {
		// Processing runs in three stages: deletions first, then creates and updates in list
		// order, and finally the transaction is marked invalid. A failure returns at once. Work
		// done before it in this call is already in the session.
		LOGGER.debug("Inside SaveRDForTxn");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			List<RDVO> rdList = txnVO.getRoutingDefns();

			// first looking for deletion as there might be the condition that user
			// create a Routing Defn and then removes.
			if (txnVO.getDeletedRDCSV() != null) {
				LOGGER.debug("Deleted RD CSV In Impl>" + txnVO.getDeletedRDCSV());

				// The CSV may contain -1 for rows the user added and removed without saving. Those
				// ids are skipped because nothing was persisted for them.
				String[] toBeDeletedRDId = txnVO.getDeletedRDCSV().split(",");
				try {
					for (int i = 0; i < toBeDeletedRDId.length; i++) {
						Long rdDbIdToDelete = new Long(toBeDeletedRDId[i]);

						if (rdDbIdToDelete.longValue() != -1) {
							RoutingDefinition rdToDelete = RoutingDefinitionFactory.findByPrimaryKey(session, rdDbIdToDelete);
							// Forward-user-step mappings and mailing options reference the routing
							// definition. They are deleted before it so the delete does not
							// violate their foreign keys.
							Collection fusmCol = ForwardUserStepMappingFactory.findByRouDefnPendingStep(session, rdToDelete);

							if (fusmCol != null) {
								Iterator fusmColIter = fusmCol.iterator();
								while (fusmColIter.hasNext()) {
									ForwardUserStepMapping fusm = (ForwardUserStepMapping) fusmColIter.next();
									session.delete(fusm);
								}
							}
							Collection mailOptsCol = MailingOptionsFactory.findByRouDefn(session, rdToDelete);
							if (mailOptsCol != null) {
								Iterator mailOptsColIter = mailOptsCol.iterator();
								while (mailOptsColIter.hasNext()) {
									MailingOptions mo = (MailingOptions) mailOptsColIter.next();
									session.delete(mo);
								}
							}
							session.delete(rdToDelete);
							// Flushing after each definition makes a constraint violation surface
							// inside this try. It then maps to SAVE_RD_ERR_004 rather than failing
							// later under the generic error.
							session.flush();
						}
					}
				} catch (ConstraintViolationException cve) {
					statusVO.setSuccessful(false);
					statusVO.setMessage("SAVE_RD_ERR_004");
					LOGGER.printStackTrace(cve);
					return statusVO;
				} catch (Exception e) {
					statusVO.setSuccessful(false);
					statusVO.setMessage("SAVE_RD_ERR_002");
					LOGGER.printStackTrace(e);
					return statusVO;
				}
			}

			if (rdList != null) {
				LOGGER.debug("Size Of RDList>" + rdList.size());
				Iterator rdListIter = rdList.iterator();
				while (rdListIter.hasNext()) {
					RDVO routingDefnVO = (RDVO) rdListIter.next();
					MailingOptions mailingOptions = new MailingOptionsImpl();
					// this is the case of create
					if (routingDefnVO.getRdDBId().longValue() == -1) {
						RoutingDefinition routingDefn = new RoutingDefinitionImpl();
						// Blank input, and the literal text "null" (any case) that can arrive from
						// the client, are both stored as null.
						if (routingDefnVO.getButtonName() != null && routingDefnVO.getButtonName().trim().length() > 0
								&& !"null".equalsIgnoreCase(routingDefnVO.getButtonName())) {
							routingDefn.setButtonName(routingDefnVO.getButtonName());
						} else {
							routingDefn.setButtonName(null);
						}
						if (routingDefnVO.getRoutingCriterion() != null
								&& routingDefnVO.getRoutingCriterion().trim().length() > 0
								&& !"null".equalsIgnoreCase(routingDefnVO.getRoutingCriterion())) {
							routingDefn.setRoutingCriterion(routingDefnVO.getRoutingCriterion());
						} else {
							routingDefn.setRoutingCriterion(null);
						}
						TransactionStep completedTxnStep = TransactionStepFactory.findByPrimaryKey(session,
								routingDefnVO.getCompletedStepId());
						routingDefn.setCompletedTxnStep(completedTxnStep);

						HashSet pendingTxnStepSet = new HashSet();
						if (routingDefnVO.getPendingStepId() != null && routingDefnVO.getPendingStepId().longValue() != -1) {
							TransactionStep pendingTxnStep = TransactionStepFactory.findByPrimaryKey(session,
									routingDefnVO.getPendingStepId());
							pendingTxnStepSet.add(pendingTxnStep);
							routingDefn.setPendingTxnStep(pendingTxnStepSet);
						} else {
							// No pending step marks this definition as an end step.
							routingDefn.setPendingTxnStep(null);
						}
						routingDefn.setTransitionDirection(routingDefnVO.getTransitionDirection());
						Transaction txn = TransactionFactory.findByPrimaryKey(session, txnVO.getTxnId());
						routingDefn.setTransaction(txn);
						// New definitions always start with one previous step required and
						// parallel-flow deletion set to "N". Updates leave these fields untouched.
						routingDefn.setPreviousStepsRequired(new Long(1));
						routingDefn.setDeleteParallelFlow("N");

						/** 'Status' for 'Routing Definition' is kept in the domain_values table. **/
						LOGGER.debug("Routing Defn status" + routingDefnVO.getStatus());
						// this is case of create
						if (routingDefnVO.getStatus() != null && routingDefnVO.getStatus().longValue() != -1) {
							if (routingDefnVO.getStatus() != null && routingDefnVO.getStatus().longValue() != -1) {
								// An unknown status id fails with SAVE_RD_ERR_005 before the
								// active-state check runs.
								String domainValue = com.tcs.stest.alm.entity.DomainValuesFactory.getDomainValueById(session,
										routingDefnVO.getStatus().longValue());

								if (domainValue == null) {
									statusVO.setSuccessful(false);
									statusVO.setMessage("SAVE_RD_ERR_005");
									return statusVO;
								}

								boolean checkFlag = checkActiveStateOfStatus(session, routingDefnVO.getStatus()
										.longValue());
								// A true result rejects the status. The message is built from the
								// ALMApplicationProperties format with the status value as its
								// single argument.
								if (checkFlag) {
									String domainVal = com.tcs.stest.alm.entity.DomainValuesFactory.getValueByPrimaryKey(session,
											routingDefnVO.getStatus().longValue());
									String message = String.format(
											(ALMApplicationProperties.C_ADMIN_ROUTING_DEFINITION_STATUS_STATE), domainVal);
									statusVO.setSuccessful(false);
									statusVO.setMessage(message);
									return statusVO;

								} else {
									routingDefn.setStatus(routingDefnVO.getStatus());
								}

							} else {
								routingDefn.setStatus(null);
							}

						} else {
							routingDefn.setStatus(null);
						}
						LOGGER.debug("Routing Defn status" + routingDefn.getStatus());
						session.save(routingDefn);
						// The generated id is written back into the VO, so the list returned in
						// the status carries real ids instead of -1.
						routingDefnVO.setRdDBId(routingDefn.getId());
						LOGGER.debug("Routing Defn Created successfully");
						if (routingDefnVO.getMailingOptions() != null) {
							MailingOptionsVO mailingoptionVo = routingDefnVO.getMailingOptions();
							LOGGER.debug("mailingoptionVo---" + mailingoptionVo.getSalutation());
							if (mailingoptionVo.getSubject() != null && (!mailingoptionVo.getSubject().trim().isEmpty())) {
								mailingOptions.setSubject(mailingoptionVo.getSubject());
							}
							if (mailingoptionVo.getSalutation() != null
									&& (!mailingoptionVo.getSalutation().trim().isEmpty())) {
								mailingOptions.setSalutation(mailingoptionVo.getSalutation());
							}
							if (mailingoptionVo.getMsgBody() != null && (!mailingoptionVo.getMsgBody().trim().isEmpty())) {
								mailingOptions.setMsgBody(mailingoptionVo.getMsgBody());
							}
							// Mailing options are saved with sending switched off. Subject,
							// salutation and body are copied only when non-blank.
							mailingOptions.setSendMails("N");
							mailingOptions.setRoutingdefinition(routingDefn);
							session.save(mailingOptions);
							LOGGER.debug("Mailing option saved Successfully");
						}

					}
					// this is the case of update
					else {
						LOGGER.debug("@@@####routingDefnVO.getRdDBId():::::::" + routingDefnVO.getRdDBId());
						RoutingDefinition routingDefn = RoutingDefinitionFactory.findByPrimaryKey(session,
								routingDefnVO.getRdDBId());
						// The id came from the client. If its row is gone, for example because it
						// was deleted earlier in this call, the save stops with SAVE_RD_ERR_001.
						if (routingDefn == null) {
							statusVO.setSuccessful(false);
							LOGGER.error("Unable to load the Routing Definition with ID:"
									+ routingDefnVO.getRdDBId());
							LOGGER.debug("Unable to load the Routing Definition with ID:"
									+ routingDefnVO.getRdDBId());
							statusVO.setMessage("SAVE_RD_ERR_001");
							return statusVO;
						}
						if (routingDefnVO.getButtonName() != null && routingDefnVO.getButtonName().trim().length() > 0
								&& !"null".equalsIgnoreCase(routingDefnVO.getButtonName())) {
							routingDefn.setButtonName(routingDefnVO.getButtonName());
						} else {
							routingDefn.setButtonName(null);
						}
						if (routingDefnVO.getRoutingCriterion() != null
								&& routingDefnVO.getRoutingCriterion().trim().length() > 0
								&& !routingDefnVO.getRoutingCriterion().trim().equals("")
								&& !"null".equalsIgnoreCase(routingDefnVO.getRoutingCriterion())) {
							routingDefn.setRoutingCriterion(routingDefnVO.getRoutingCriterion());
						} else {
							routingDefn.setRoutingCriterion(null);
						}

						// storing current routing defn status, required by subsequent statements
						// in order to edit the flag3 column of domain values.
						Long rdStatusId = routingDefn.getStatus();
						LOGGER.debug("###  rdStatusId " + rdStatusId);

						if (routingDefnVO.getStatus() != null && routingDefnVO.getStatus().longValue() != -1) {
							if (routingDefnVO.getStatus() != null && routingDefnVO.getStatus().longValue() != -1) {
								String domainValue = com.tcs.stest.alm.entity.DomainValuesFactory.getDomainValueById(session,
										routingDefnVO.getStatus().longValue());

								if (domainValue == null) {
									statusVO.setSuccessful(false);
									statusVO.setMessage("SAVE_RD_ERR_005");
									return statusVO;
								}

								boolean checkFlag = checkActiveStateOfStatus(session, routingDefnVO.getStatus()
										.longValue());
								if (checkFlag) {
									String domainVal = com.tcs.stest.alm.entity.DomainValuesFactory.getValueByPrimaryKey(session,
											routingDefnVO.getStatus().longValue());
									String message = String.format(
											(ALMApplicationProperties.C_ADMIN_ROUTING_DEFINITION_STATUS_STATE), domainVal);
									statusVO.setSuccessful(false);
									statusVO.setMessage(message);
									return statusVO;
								}

								else {
									routingDefn.setStatus(routingDefnVO.getStatus());
								}

							} else {
								routingDefn.setStatus(null);
							}

						} else {
							routingDefn.setStatus(null);
						}

						TransactionStep completedTxnStep = TransactionStepFactory.findByPrimaryKey(session,
								routingDefnVO.getCompletedStepId());
						routingDefn.setCompletedTxnStep(completedTxnStep);

						HashSet presentPendingTxnStepSet = new HashSet();
						Collection prevPendingStepSet = routingDefn.getPendingTxnStep();
						// introduced below attributes in order to handle the mapping between
						// routing defn and forwarduserstep mapping
						TransactionStep presentPendingTxnStep = null;
						Long prevPendingStepId = null;
						Long presentPendingStepId = null;

						// id of the previously stored pending step, if any
						if (prevPendingStepSet != null && !prevPendingStepSet.isEmpty()) {
							// The previous pending step id is compared with the new one to decide
							// whether the sideways mapping must move.
							prevPendingStepId = ((TransactionStep) prevPendingStepSet.iterator().next()).getId();
						}

						if (routingDefnVO.getPendingStepId() != null && routingDefnVO.getPendingStepId().longValue() != -1) {
							presentPendingStepId = routingDefnVO.getPendingStepId();
							presentPendingTxnStep = TransactionStepFactory.findByPrimaryKey(session, presentPendingStepId);
							presentPendingTxnStepSet.add(presentPendingTxnStep);
							routingDefn.setPendingTxnStep(presentPendingTxnStepSet);
							LOGGER.debug("@@@ rdStatusId " + rdStatusId);
							/**
							 * Resets flag3 of the previously stored status to N.
							 * Below statements are using rdStatusId assigned above.
							 */
							DomainValues rdStatusDV = null;
							// flag3 of the previously stored status is reset to 'N' only on this
							// branch, where a pending step is supplied. It is touched only when it
							// is currently 'Y'.
							if (rdStatusId != null) {
								rdStatusDV = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,
										rdStatusId.longValue());
							}
							if (rdStatusDV != null && rdStatusDV.getFlag3() != null
									&& "Y".charAt(0) == rdStatusDV.getFlag3().charValue()) {
								LOGGER.debug("@@@######## rdStatusDV.getFlag3() " + rdStatusDV.getFlag3());
								LOGGER
										.debug("if this routing defn is made as end step i.e PendingTxnStep is null, then corresponding status's "
												+ "convert to defect story is reset to N ");
								rdStatusDV.setFlag3('N');
							}

						} else {
							routingDefn.setPendingTxnStep(null);
						}
						// forward user step mapping is maintained only for sideways ("S") routing
						if ("S"
								.equalsIgnoreCase(routingDefn.getTransitionDirection())) {
							// the below if else has 2 conditions
							// 1. existing transition is sideways and new transition is also sideways: the
							// mapping is moved to the new pending step if the pending step has changed.
							// 2. otherwise the existing sideways mapping is deleted.
							if ("S"
									.equalsIgnoreCase(routingDefnVO.getTransitionDirection()) && presentPendingStepId != null) {
								// When there was no previous pending step, prevPendingStepId is
								// null, so any new step counts as a change.
								if (!presentPendingStepId.equals(prevPendingStepId)) {
									Collection fusmCol = ForwardUserStepMappingFactory.findByRouDefnPendingStep(session,
											routingDefn);
									if (fusmCol != null && !fusmCol.isEmpty()) {
										// Only the first mapping found is moved or deleted. At
										// most one mapping per definition is expected here.
										ForwardUserStepMapping fusm = (ForwardUserStepMapping) fusmCol.iterator().next();
										fusm.setPendingTxnStep(presentPendingTxnStep);
										session.update(fusm);
									}
								}
							} else {
								// forward user step mapping that already exists is deleted since the
								// transition is no longer sideways.
								Collection fusmCol = ForwardUserStepMappingFactory.findByRouDefnPendingStep(session,
										routingDefn);
								if (fusmCol != null && !fusmCol.isEmpty()) {
									ForwardUserStepMapping fusm = (ForwardUserStepMapping) fusmCol.iterator().next();
									session.delete(fusm);
								}
							}
						}
						routingDefn.setTransitionDirection(routingDefnVO.getTransitionDirection());
						Transaction txn = TransactionFactory.findByPrimaryKey(session, txnVO.getTxnId());
						routingDefn.setTransaction(txn);
						session.update(routingDefn);
						LOGGER.debug("Routing Defn Updated successfully");
						if (routingDefnVO.getMailingOptions() != null) {
							MailingOptionsVO mailingoptionVo = routingDefnVO.getMailingOptions();
							LOGGER.debug("mailingoptionVo---" + mailingoptionVo.getSalutation());
							if (mailingoptionVo.getSubject() != null && (!mailingoptionVo.getSubject().trim().isEmpty())) {
								mailingOptions.setSubject(mailingoptionVo.getSubject());
							}
							if (mailingoptionVo.getSalutation() != null
									&& (!mailingoptionVo.getSalutation().trim().isEmpty())) {
								mailingOptions.setSalutation(mailingoptionVo.getSalutation());
							}
							if (mailingoptionVo.getMsgBody() != null && (!mailingoptionVo.getMsgBody().trim().isEmpty())) {
								mailingOptions.setMsgBody(mailingoptionVo.getMsgBody());
							}
							mailingOptions.setSendMails("N");

							mailingOptions.setRoutingdefinition(routingDefn);
							// A new MailingOptions row is saved on every update that carries
							// mailing options. Existing rows for this definition are not changed
							// here.
							session.save(mailingOptions);
							LOGGER.debug("Mailing option saved Successfully");
						}

					}
				}
			}

			// Runs only after every deletion, create and update has succeeded. Any early return
			// above skips it.
			setTxnAsInvalid(session, txnVO.getTxnId());

			// Returns the same list, with ids filled in for newly created definitions, so the
			// client can replace its -1 placeholders.
			statusVO.setRoutingDefns(rdList);
			statusVO.setSuccessful(true);
			statusVO.setMessage("nolangtrans.setup.messages.workflowRoutingDefinitionSaveSuccess");
		} catch (Exception e) {
			statusVO.setSuccessful(false);
			statusVO.setMessage("SAVE_RD_ERR_003");
			LOGGER.error("nolangtrans.setup.messages.workflowRoutingDefinitionSaveFailure");
			LOGGER.printStackTrace(e);

		}
		return statusVO;
	}

}
