package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.TxnStepVO;
import com.tcs.stest.alm.vo.TxnVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.workflow.Transaction;
import com.tcs.stest.base.entity.workflow.TransactionFactory;
import com.tcs.stest.base.entity.workflow.TransactionImpl;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.entity.workflow.TransactionStepImpl;
import com.tcs.stest.base.entity.workflow.WorkflowEntity;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.entity.workflow.WorkflowEntityImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.NonUniqueResultException;
import org.hibernate.Session;
import org.hibernate.exception.ConstraintViolationException;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DefectServiceBeanImpl extends DefectServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleSaveWorkflowDefn(Session session,TenantVO tenantVO, TxnVO txnVO)
			throws StestException {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleSaveWorkflowDefn");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long projectId = txnVO.getProjectId();
			String txnName = txnVO.getTxnName();
			// The stored transaction name is "<projectId>_<txnName>", so the same workflow name
			// can exist in different projects. For example, project 12 and name "Triage" give
			// "12_Triage".
			String txnNameWithProjId = projectId + "_" + txnName;
			LOGGER.debug(" txnVO.getUserPk()" + txnVO.getUserPk());
			
			// Requests without a user key parse dates in the application's internal format.
			// Requests with a user key use that user's own date format.
			String userFormat = txnVO.getUserPk() != null ? DateTimeUtilities.getDateFormat(userSettings):DateTimeUtilities.APP_INTERNAL_DATE_FORMAT; 
			LOGGER.debug("userFormat" + userFormat);
			DateTimeFormatter dateFormat = DateTimeFormat.forPattern(userFormat);
			Date startDate = null;
			if (txnVO.getStartDate() != null
					&& txnVO.getStartDate().trim().length() > 0) {
				String startDateStr = txnVO.getStartDate().trim();
				LOGGER.debug("startDateStr" + startDateStr);
				startDate = dateFormat.parseDateTime(startDateStr).toDate();
			} else
				throw new Exception("Start date cannot be null");
			Date endDate = null;
			if (txnVO.getEndDate() != null
					&& txnVO.getEndDate().trim().length() > 0) {
				String endDateStr = txnVO.getEndDate().trim();
				endDate = dateFormat.parseDateTime(endDateStr).toDate();
				// The end date is optional. When it is present it must not be before the start
				// date. Equal dates are allowed.
				if (startDate.after(endDate)) {
					throw new StestException(
							"Start date cannot be ahead of the End Date");
				}
			}
			Long txnId = txnVO.getTxnId();
			String entityName = txnVO.getEntityName();

			// Check if another workflow definition already exists with the same name
			
			Transaction dupTxn = TransactionFactory.findByName(session,txnNameWithProjId);
			Long dupTxnId = dupTxn != null ? dupTxn.getId() : null;
			// A name match only counts as a duplicate when it belongs to a different transaction.
			// Re-saving the same transaction under its own name is allowed.
			if (dupTxnId != null && !dupTxnId.equals(txnId)) {
				LOGGER
						.debug("A Workflow has already been defined with the name "
								+ txnName);
				HashMap lbparams = new HashMap();
				lbparams.put("txnName", txnName);
				String message = BaseUtilities.getJSONMsgWithLabelParams(
						"nolangtrans.setup.messages.workflownamealreadydefined",
						lbparams);
				LOGGER.debug("Message>" + message);
				throw new StestException(message);
			}
			// Update an existing workflow, or create a new one if the entity has none yet
			if (txnId != null) {
				Transaction txn = TransactionFactory.findByPrimaryKey(session,txnId);
				txn.setName(txnNameWithProjId);
				txn.setStartDate(startDate);
				txn.setEndDate(endDate);
				txn.getWorkflowEntity().setName(txnName);
				// Any change to the definition marks the workflow invalid until it is validated
				// again.
				txn.getWorkflowEntity().setIsValid("N");
				session.update(txn);
				statusVO.setSuccessful(true);

				statusVO
						.setMessage("nolangtrans.setup.messages.workflowUpdatesuccessfulvalidateworkflow");
			} else {
				// On create, each project and entity type may have at most one workflow entity.
				Long workflowEntityId = WorkflowEntityFactory.findByProjectAndEntityTypeId(session,txnVO.getEntityTypeId(), projectId);
				if (workflowEntityId != null) {
					LOGGER.debug("A Workflow has already been defined for this Entity");
					HashMap lbparams = new HashMap();
					lbparams.put("entityName", entityName);
					String message = BaseUtilities.getJSONMsgWithLabelParams("nolangtrans.setup.messages.workflowAlreadydefined",lbparams);
					LOGGER.debug("Message>" + message);
					throw new StestException(message);
				}
				Project project = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session,projectId);
				DomainValues entityTypeDomainValue = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,txnVO.getEntityTypeId());
				Transaction txn = new TransactionImpl();
				LOGGER.debug("txnNameWithProjId>" + txnNameWithProjId);
				WorkflowEntity we = new WorkflowEntityImpl();
				we.setProject(project);
				we.setName(txnName);
				we.setEntityType(entityTypeDomainValue);
				we.setIsValid("N");
				// The workflow entity is saved before the transaction that references it. The
				// flush makes sure the generated transaction id exists before it is read into the
				// status.
				session.save(we);
				LOGGER.debug("workflow saved with id " + we.getId());
				txn.setName(txnNameWithProjId);
				txn.setDescription(txnVO.getDescription());
				txn.setStartDate(startDate);
				// When no end date is given, endDate is left unset on the new transaction.
				if (endDate != null)
					txn.setEndDate(endDate);
				txn.setWorkflowEntity(we);
				session.save(txn);
				session.flush();
				statusVO.setSuccessful(true);
				statusVO.setMessage(ALMApplicationProperties.WF_CREATE_SUCCESSFUL);
				statusVO.setEntityId(txn.getId().toString());

			}
		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleSaveWorkflowDefn");
		}
		return statusVO;
	}

	/**
	 * Builds the step grid for the one transaction of the project and entity type. On no match,
	 * several matches, or any error, it logs the problem and returns an empty grid rather than
	 * throwing.
	 */
	@Override
	protected GridVO handleGetStepsForTxn(Session session, TxnVO txnVO) {
		LOGGER.debug("Inside handleGetStepsForTxn");
		GridVO gridVO = new GridVO();
		Collection txnSteps = new ArrayList();
		ArrayList txnStepList = new ArrayList();
		try {
			Transaction txn = TransactionFactory
					.findTxnForProjectAndEntity(session,txnVO.getProjectId(),
							txnVO.getEntityType());
			if (txn != null) {
				txnSteps = txn.getTransactionStep();
				Iterator txnStepsIter = txnSteps.iterator();
				TransactionStep tStep = null;
				TxnStepVO txnStepVO = null;
				while (txnStepsIter.hasNext()) {
					tStep = (TransactionStep) txnStepsIter.next();
					txnStepVO = new TxnStepVO();
					txnStepVO.setStepNo(tStep.getStepNumber());
					LOGGER.debug("Proj Id >>" + txnVO.getProjectId());
					LOGGER.debug("Step Name >>" + tStep.getName());
					txnStepVO.setStepName(tStep.getName());
					txnStepVO.setDesc(tStep.getDescription());
					txnStepVO.setDecisionLogic(tStep.getDecisionLogic());
					txnStepVO.setTxnStepDbId(tStep.getId());
					txnStepVO.setIsDelegateable(tStep.getIsDelegatable());
					Collection roleSet = tStep.getRole();
					Iterator roleSetIter = roleSet.iterator();
					// Role ids are joined with a trailing comma, e.g. roles 3 and 7 give "3,7,".
					// The save path splits this with String.split, which drops the trailing empty
					// entry.
					StringBuffer roleIdCSV = new StringBuffer();
					Role role = null;
					while (roleSetIter.hasNext()) {
						role = (Role) roleSetIter.next();
						roleIdCSV.append(role.getId()).append(",");
					}
					txnStepVO.setRoleIdCSV(roleIdCSV.toString());
					// This maps the stored allocation codes to the labels that the save path maps
					// back. An unknown code leaves the allocation unset.
					if ("A".equals(tStep.getIsRoundRobin())) {
						txnStepVO.setAllocation("Round Robin");
					} else if ("U".equals(tStep.getIsRoundRobin())) {
						txnStepVO.setAllocation("Select User");
					} else if ("R".equals(tStep.getIsRoundRobin())) {
						txnStepVO.setAllocation("To Role");
					}
					if ("Y".equalsIgnoreCase(tStep.getAllowAttributesFilter())) {
						txnStepVO.setFilter("Y");
					} else if ("N".equalsIgnoreCase(tStep
							.getAllowAttributesFilter())) {
						txnStepVO.setFilter("N");
					}
					txnStepList.add(txnStepVO);
				}
				txnStepList = getTxnStepsOrdered(txnStepList);
				gridVO.setProcessStepsDefn(txnStepList);
			} else {
				LOGGER
						.error("No Transaction found for the Project and Entity Combination");
			}
		} catch (NonUniqueResultException nure) {
			LOGGER
					.error("More than one Transaction present for the Project and Entity Combination");
			LOGGER.printStackTrace(nure);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
		return gridVO;
	}

	/**
	 * Checks that a step is in the transaction's step collection, to stop edits or deletes of
	 * steps from other workflows.
	 */
	private boolean isStepOfTxn(Transaction txn, TransactionStep tStep) {
		return txn != null && txn.getTransactionStep() != null
				&& txn.getTransactionStep().contains(tStep);
	}

	/**
	 * Sorts in place by step number in ascending order. A null step number throws
	 * NullPointerException, which the caller only logs.
	 */
	private ArrayList getTxnStepsOrdered(ArrayList txnStepList) throws Exception {
		Comparator txnStepCpr = new Comparator() {
			@Override
			public int compare(Object ob1, Object ob2) {
				TxnStepVO txnStep1 = (TxnStepVO) ob1;
				TxnStepVO txnStep2 = (TxnStepVO) ob2;
				return txnStep1.getStepNo().compareTo(txnStep2.getStepNo());
			}
		};
		Collections.sort(txnStepList, txnStepCpr);
		return txnStepList;
	}

	/**
	 * Deletions run first, then updates and inserts. Each failure returns a status code rather
	 * than throwing, but deletes and saves made before the failure are not undone here.
	 */
	@Override
	protected ALMStatusVO handleSaveStepsForTxn(Session session, TxnVO txnVO) {
		ALMStatusVO statusVO = new ALMStatusVO();
		List<TxnStepVO> txnStepVOList = txnVO.getTxnSteps();
		LOGGER.debug("Entity Type IN SaveSteps>" + txnVO.getTxnSteps());
		LOGGER.debug("Entity Type IN SaveSteps>" + txnVO.getEntityType());
		LOGGER.debug("Project Id IN SaveSteps>" + txnVO.getProjectId());
		TxnStepVO tStepVO = null;
		if (txnVO.getDeletedTxnStepsCSV() != null
				&& txnVO.getDeletedTxnStepsCSV().trim().length() > 0) {
			// Entries are split on commas; blank entries are skipped. A non-numeric id throws
			// NumberFormatException from new Long, and that exception is not caught inside this
			// branch.
			String[] toDeleteTxnStepsIds = txnVO.getDeletedTxnStepsCSV().split(
					",");
			Transaction ownerTxn = TransactionFactory.findTxnForProjectAndEntity(
					session, txnVO.getProjectId(), txnVO.getEntityType());
			for (int i = 0; i < toDeleteTxnStepsIds.length; i++) {
				if (toDeleteTxnStepsIds[i] != null
						&& toDeleteTxnStepsIds[i].trim().length() > 0) {
					Long txnDbIdToDelete = new Long(toDeleteTxnStepsIds[i]);
					LOGGER.debug("Deleting Txn Step >" + txnDbIdToDelete);
					TransactionStep tStep = null;
					// -1 marks a step that was never persisted, so there is nothing to load or
					// delete for it.
					if (txnDbIdToDelete != -1) {
						tStep = TransactionStepFactory.findByPrimaryKey(session,txnDbIdToDelete);
						// A step id that belongs to another project or entity is logged and left
						// in place. The rest of the request goes on.
						if (tStep != null && !isStepOfTxn(ownerTxn, tStep)) {
							LOGGER.error("Txn Step >" + txnDbIdToDelete + " does not belong to the Project and Entity Combination");
							tStep = null;
						}
					}
					try {
						if (tStep != null) {
							// Role links are cleared before the delete so the step's own role
							// associations do not block removal. Other rows that still reference
							// the step show up as a ConstraintViolationException, reported as
							// STEP_SAVE_003.
							tStep.setRole(null);
							session.delete(tStep);
						}
					} catch (ConstraintViolationException cve) {
						LOGGER.printStackTrace(cve);
						LOGGER.error("One or More Routing Definition refers the step>" + txnDbIdToDelete + " being deleted");
						statusVO.setSuccessful(false);
						statusVO.setMessage("STEP_SAVE_003");
						return statusVO;
					} catch (Exception ex) {
						LOGGER.printStackTrace(ex);
						statusVO.setSuccessful(false);
						statusVO.setMessage("STEP_SAVE_004");
						LOGGER.error("Exception in deleting existing Txn Step");
						return statusVO;
					}
				}
			}
			try {
				// The deletes are flushed before any step is saved or updated. This makes a
				// constraint failure surface here as STEP_SAVE_003/004, before new step numbers
				// are written.
				session.flush();
			} catch (ConstraintViolationException cve) {
				LOGGER.printStackTrace(cve);
				LOGGER.error("One or More Routing Definition refers the step being deleted");
				statusVO.setSuccessful(false);
				statusVO.setMessage("STEP_SAVE_003");
				return statusVO;
			} catch (Exception ex) {
				LOGGER.printStackTrace(ex);
				statusVO.setSuccessful(false);
				statusVO.setMessage("STEP_SAVE_004");
				LOGGER.error("Exception in deleting existing Txn Step");
				return statusVO;
			}

		}
		try {
			if (txnStepVOList != null && txnStepVOList.size() > 0) {
				Iterator txnStepVoListIter = txnStepVOList.iterator();
				while (txnStepVoListIter.hasNext()) {
					tStepVO = (TxnStepVO) txnStepVoListIter.next();
					LOGGER.debug("tStepVO.getStepNo() is "+tStepVO.getStepNo());
					TransactionStep tStep = null;
					// -1 marks a new step to insert. Any other id must name an existing step of
					// this project and entity's transaction.
					if (tStepVO.getTxnStepDbId() != -1) {
						LOGGER.debug("Abt to update an existing Txn Step");
						tStep = TransactionStepFactory.findByPrimaryKey(session,tStepVO.getTxnStepDbId());
						if (tStep == null) {
							statusVO.setSuccessful(false);
							statusVO.setMessage("STEP_SAVE_002");
							return statusVO;
						}
						Transaction ownerTxn = TransactionFactory
								.findTxnForProjectAndEntity(session,txnVO.getProjectId(), txnVO.getEntityType());
						if (ownerTxn == null) {
							statusVO.setSuccessful(false);
							statusVO.setMessage("STEP_SAVE_001");
							return statusVO;
						}
						if (!isStepOfTxn(ownerTxn, tStep)) {
							statusVO.setSuccessful(false);
							statusVO.setMessage("STEP_SAVE_002");
							return statusVO;
						}
						tStep.setStepNumber(tStepVO.getStepNo());
						// For Defect workflows, step 1 always gets every defect field set as
						// editable, even when a step moves into position 1 during a reorder.
						if("Defect".equals(txnVO.getEntityType()) && new Integer(1).equals(tStep.getStepNumber())){
							tStep.setDefSummaryEditFlag(true);
							tStep.setDefDescriptionEditFlag(true);
							tStep.setDefPriorityEditFlag(true);
							tStep.setDefSeverityEditFlag(true);
							tStep.setDefReleaseBuildEditFlag(true);
							tStep.setDefStatusEditFlag(true);
						}
						tStep.setName(tStepVO.getStepName());
						tStep.setSla(new Integer(0));
						tStep.setDescription(tStepVO.getDesc());
						if ("Y".equals(tStepVO.getIsDelegateable())) {
							tStep.setIsDelegatable("Y");
						} else {
							tStep.setIsDelegatable("N");
						}
						// A blank value or the literal text "null" coming from the client is
						// stored as no decision logic.
						if (tStepVO.getDecisionLogic() != null &&
								tStepVO.getDecisionLogic().trim().length() > 0 && 
								!tStepVO.getDecisionLogic().trim().equals("") &&
								!tStepVO.getDecisionLogic().trim().equalsIgnoreCase("null")) {
							tStep.setDecisionLogic(tStepVO.getDecisionLogic());
						} else {
							tStep.setDecisionLogic(null);
						}
						// An unrecognized allocation label is stored as the empty code.
						String isRoundRobin = "";
						if ("Round Robin".equalsIgnoreCase(tStepVO.getAllocation())) {
							isRoundRobin = "A";
						} else if ("Select User".equalsIgnoreCase(tStepVO.getAllocation())) {
							isRoundRobin = "U";
						} else if ("To Role".equalsIgnoreCase(tStepVO.getAllocation())) {
							isRoundRobin = "R";
						}
						tStep.setIsRoundRobin(isRoundRobin);
						// Any filter value other than Y or N keeps the step's current setting.
						if ("Y".equalsIgnoreCase(tStepVO.getFilter())) {
							tStep.setAllowAttributesFilter("Y");
						} else if ("N".equalsIgnoreCase(tStepVO.getFilter())) {
							tStep.setAllowAttributesFilter("N");
						}
						LOGGER.debug("Role Id CSV>"+ tStepVO.getRoleIdCSV());
						// The role list given replaces the step's roles completely. An empty or
						// missing list removes all roles.
						if (tStepVO.getRoleIdCSV() != null
								&& tStepVO.getRoleIdCSV().trim().length() > 0) {
							String[] roleIds = tStepVO.getRoleIdCSV().split(",");
							HashSet roleSetForStep = new HashSet();
							if (roleIds != null && roleIds.length > 0) {
								for (int x = 0; x < roleIds.length; x++) {
									// Each id goes to its own lookup with no dedupe step before
									// it. A non-numeric id ends up in the NumberFormatException
									// handler.
									Role roleForStep = RoleFactory.findByPrimaryKey(session,new Long(roleIds[x]));
									roleSetForStep.add(roleForStep);
								}
							}
							LOGGER.debug("Total Roles Abt to be updated>"+ roleSetForStep.size());
							tStep.setRole(roleSetForStep);
						} else {
							tStep.setRole(null);
						}
						Transaction txn = TransactionFactory
								.findTxnForProjectAndEntity(session,txnVO.getProjectId(), txnVO.getEntityType());
						if (txn == null) {
							statusVO.setSuccessful(false);
							statusVO.setMessage("STEP_SAVE_001");
							return statusVO;
						}
						tStep.setTransaction(txn);
						session.update(tStep);
					} else {
						LOGGER.debug("Abt to create a  new Txn Step");
						tStep = new TransactionStepImpl();
						tStep.setStepNumber(tStepVO.getStepNo());
						tStep.setName(tStepVO.getStepName());
						if ("Y".equals(tStepVO.getIsDelegateable())) {
							tStep.setIsDelegatable("Y");
						} else {
							tStep.setIsDelegatable("N");
						}
						tStep.setSla(new Integer(0));
						tStep.setDescription(tStepVO.getDesc());
						if (tStepVO.getDecisionLogic() != null && 
								tStepVO.getDecisionLogic().trim().length() > 0 && 
								!tStepVO.getDecisionLogic().trim().equals("") &&
								!tStepVO.getDecisionLogic().trim().equalsIgnoreCase("null")) {
							tStep.setDecisionLogic(tStepVO.getDecisionLogic());
						} else {
							tStep.setDecisionLogic(null);
						}
						String isRoundRobin = "";
						if ("Round Robin".equalsIgnoreCase(tStepVO.getAllocation())) {
							isRoundRobin = "A";
						} else if ("Select User".equalsIgnoreCase(tStepVO
								.getAllocation())) {
							isRoundRobin = "U";
						} else if ("To Role".equalsIgnoreCase(tStepVO
								.getAllocation())) {
							isRoundRobin = "R";
						}
						tStep.setIsRoundRobin(isRoundRobin);
						if ("Y".equalsIgnoreCase(tStepVO.getFilter())) {
							tStep.setAllowAttributesFilter("Y");
						} else if ("N".equalsIgnoreCase(tStepVO.getFilter())) {
							tStep.setAllowAttributesFilter("N");
						}
						if (tStepVO.getRoleIdCSV() != null
								&& tStepVO.getRoleIdCSV().trim().length() > 0) {
							String[] roleIds = tStepVO.getRoleIdCSV().split(",");
							HashSet roleSetForStep = new HashSet();
							if (roleIds != null && roleIds.length > 0) {
								for (int x = 0; x < roleIds.length; x++) {
									Role roleForStep = RoleFactory
											.findByPrimaryKey(session,new Long(roleIds[x]));
									roleSetForStep.add(roleForStep);
								}
							}
							LOGGER.debug("Total Roles Abt to be updated>"+ roleSetForStep.size());
							tStep.setRole(roleSetForStep);
						} else {
							tStep.setRole(null);
						}
						// Every new step in a Defect workflow starts with all defect fields set as
						// editable, whatever its step number.
						if("Defect".equals(txnVO.getEntityType())){
							tStep.setDefSummaryEditFlag(true);
							tStep.setDefDescriptionEditFlag(true);
							tStep.setDefPriorityEditFlag(true);
							tStep.setDefSeverityEditFlag(true);
							tStep.setDefReleaseBuildEditFlag(true);
							tStep.setDefStatusEditFlag(true);
						}
						Transaction txn = TransactionFactory.findTxnForProjectAndEntity(session,txnVO.getProjectId(), txnVO.getEntityType());
						if (txn == null) {
							statusVO.setSuccessful(false);
							statusVO.setMessage("Unable to Load Transaction Name while saving Steps.Pls contact System Administrator");
							return statusVO;
						}
						tStep.setTransaction(txn);
						session.save(tStep);
						LOGGER.debug("after saving steps "+tStep.getId());
					}
					LOGGER.debug("Txn Db id>" + tStepVO.getTxnStepDbId());
					LOGGER.debug("Txn Step Name>" + tStepVO.getStepName());
					LOGGER.debug("Txn Step Roles>" + tStepVO.getRoleIdCSV());
				}
			}
			// Any change to the steps marks the workflow invalid, so it has to be validated again
			// before use.
			setTxnAsInvalid(session,txnVO.getTxnId());
			statusVO.setSuccessful(true);
			statusVO.setMessage("Steps saved successfully");
			return statusVO;
		} catch (NumberFormatException e) {
			LOGGER.printStackTrace(e);
			LOGGER.error("Step Id Not a number");
			statusVO.setSuccessful(false);
			statusVO.setMessage("Step Id Not a number");
			return statusVO;
		} catch (Exception e) {
			LOGGER.error("Error in Saving Transaction Steps");
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage("STEP_SAVE_005");
			return statusVO;
		}
	}

}
