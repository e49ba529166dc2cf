package com.tcs.stest.base.entity.workflow;

import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This naive DAO pattern based Transaction Step Factory.
 * 
 * 
 */
public abstract class TransactionStepFactory {
	/**
	 * Creates a new instance of type <code>TransactionStepImpl</code> should be
	 * persisted to create the entity
	 * 
	 * @param canBeReleased
	 * @param sla
	 * @param stepNumber
	 * @param name
	 * @param description
	 * @param weightage
	 * @param decisionLogic
	 * @param isRoundRobin
	 * @param isDelegatable
	 * @param isToBu
	 * @param toDoList
	 * @param endPointReference
	 * @param canBeHeld
	 * @param allowAttributesFilter
	 * @param canUserSendFyi
	 * @param fyiMessageTemplate
	 * @param fyiButtonName
	 * @param crossFieldVelocityScript
	 * @return the entity instance
	 */
	public static TransactionStep create(String canBeReleased,
			Integer sla, Integer stepNumber, String name, String description,
			Integer weightage, String decisionLogic, String isRoundRobin,
			String isDelegatable, String isToBu, String toDoList,
			String endPointReference, String canBeHeld,
			String allowAttributesFilter, String canUserSendFyi,
			String fyiMessageTemplate, String fyiButtonName,
			String crossFieldVelocityScript) {
		TransactionStep object = new TransactionStepImpl();
		object.setCanBeReleased(canBeReleased);
		object.setSla(sla);
		object.setStepNumber(stepNumber);
		object.setName(name);
		object.setDescription(description);
		object.setWeightage(weightage);
		object.setDecisionLogic(decisionLogic);
		object.setIsRoundRobin(isRoundRobin);
		object.setIsDelegatable(isDelegatable);
		object.setIsToBu(isToBu);
		object.setToDoList(toDoList);
		object.setEndPointReference(endPointReference);
		object.setCanBeHeld(canBeHeld);
		object.setAllowAttributesFilter(allowAttributesFilter);
		object.setCanUserSendFyi(canUserSendFyi);
		object.setFyiMessageTemplate(fyiMessageTemplate);
		object.setFyiButtonName(fyiButtonName);
		object.setCrossFieldVelocityScript(crossFieldVelocityScript);
		return object;
	}

	/**
	 * Finds the entity by its identifier
	 * 
	 * @param session
	 * @param id
	 * @return the entity instance
	 * @throws HibernateException
	 */
	public static TransactionStep findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		TransactionStep object = (TransactionStep) session.load(
				TransactionStepImpl.class, id);
		return object;
	}

	/**
	 * Finds the Transaction Step(s) by Transaction Identifier
	 * 
	 * @param session
	 * @param txnId
	 * @return A <code>Collection</code> of <code>TransactionStep</code> if
	 *         found, else an empty <code>Collection</code>
	 * @throws HibernateException
	 */

	public static Collection findByTransactionId(Session session, Long txnId)
			throws HibernateException {
		// The steps come back in ascending step number, the order they are defined in the
		// workflow.
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.workflow.TransactionStep ts where ts.transaction.id = :txnId "
						+ "order by ts.stepNumber");
		query.setParameter("txnId", txnId);
		return query.list();
	}

	/**
	 * Finds the Transaction Step(s) by Attribute Id
	 * 
	 * @param session
	 * @param attributeId
	 * @return Collection of entity instances or empty collection
	 * @throws HibernateException
	 */
	public static Collection findByAttributeId(Session session, Long attributeId)
			throws HibernateException {
		// Walks transaction, business entity, attribute categories and attributes. A step can
		// appear once per matching join path, so duplicates are possible.
		Query query = session
				.createQuery("select ts from com.tcs.stest.base.entity.workflow.TransactionStep ts join ts.transaction.businessEntity.attributeCategories atc join atc.attributes at "
						+ "where at.id = :attributeId");
		query.setParameter("attributeId", attributeId);
		return query.list();
	}

	/**
	 * Finds the Transaction Step(s) by Category Id
	 * 
	 * @param session
	 * @param categoryId
	 * @return Collection of entity instances or empty collection
	 * @throws HibernateException
	 */
	public static Collection findByCategoryId(Session session, Long categoryId)
			throws HibernateException {
		Query query = session
				.createQuery("select ts from com.tcs.stest.base.entity.workflow.TransactionStep ts join ts.transaction.businessEntity.attributeCategories atc "
						+ "where atc.id = :categoryId");
		query.setParameter("categoryId", categoryId);
		return query.list();
	}

	/**
	 * Finds all the Transaction Step(s) associated with a Business Entity
	 * finds by the business Entity Identifier
	 * 
	 * @param session
	 * @param businessEntityId
	 * @return Collection of entity instances or empty collection
	 * @throws HibernateException
	 */
	public static Collection findByBusinessEntityId(Session session,
			Long businessEntityId) throws HibernateException {
		Query query = session
				.createQuery("select ts from com.tcs.stest.base.entity.workflow.TransactionStep ts where "
						+ "ts.transaction.businessEntity.id = :businessEntityId");
		query.setParameter("businessEntityId", businessEntityId);
		return query.list();
	}

	/**
	 * Finds the first step for a transaction
	 * based on the name of the transaction and businessEntityId
	 * 
	 * @param session
	 * @param transactionName
	 * @param businessEntityId
	 * @return object of TransactionStep
	 * @throws HibernateException
	 */
	public static TransactionStep findFirstTxnStepByTxnNameAndBusinessEntityId(
			Session session, String transactionName, Long businessEntityId)
			throws HibernateException {
		// The name match ignores case on both sides. Step number 1 is taken as the first step.
		// This returns null if none matches and throws if more than one matches.
		Query query = session
				.createQuery(" from com.tcs.stest.base.entity.workflow.TransactionStep ts"
						+ " where ts.transaction.businessEntity.id = :businessEntityId"
						+ " and upper(ts.transaction.name) = upper(:transactionName)"
						+ " and ts.stepNumber = 1");
		query.setParameter("transactionName", transactionName);
		query.setParameter("businessEntityId", businessEntityId);
		return (TransactionStep) query.uniqueResult();
	}

	/**
	 * Finds the workflow steps based on transactionId and role name list
	 * 
	 * @param session
	 * @param roleNames
	 * @param transactionId
	 * @return list of Transaction Steps
	 * @throws HibernateException
	 */
	public static Collection findTxnStepsBasedOnRoleNames(Session session,
			String[] roleNames, Long transactionId) throws HibernateException {
		Query query = session
				.createQuery(" from com.tcs.stest.base.entity.workflow.TransactionStep ts"
						+ " where ts.transaction.id = :transactionId"
						+ " and ts.role.name in (:roleNames)"
						+ " order by ts.stepNumber, ts.name");
		// The array is bound with setParameterList for the IN list.
		query.setParameterList("roleNames", roleNames);
		query.setParameter("transactionId", transactionId);
		return query.list();
	}

	/**
	 * Finds the Attribute Category Ids that the step is associated with.
	 * 
	 * @param session
	 * @param transactionStepId
	 * @return the list of Ids
	 * @throws HibernateException
	 */
	public static Collection findAttributeCategoryIdsForStep(Session session,
			Long transactionStepId) throws HibernateException {
		// Soft-deleted categories, those with deleteFlag 'Y', are excluded.
		Query query = session
				.createQuery("select cat.id from com.tcs.stest.base.entity.workflow.TransactionStep ts join ts.attributeCategory cat "
						+ "where ts.id = :transactionStepId and cat.deleteFlag <> 'Y'");
		query.setParameter("transactionStepId", transactionStepId);
		return query.list();
	}

	/**
	 * Finds the defect cause flag for the given step
	 * 
	 * @param session
	 * @param transactionStepId
	 * @return the value, or "N" if none is set
	 * @throws HibernateException
	 */
	public static String findDefectCauseFlagByPrimaryKey(Session session,
			Long transactionStepId) throws HibernateException {
		Query query = session
				.createQuery("select ts.defectCauseFlag from com.tcs.stest.base.entity.workflow.TransactionStep ts "
						+ " where ts.id = :transactionStepId ");
		query.setParameter("transactionStepId", transactionStepId);
		// Both a missing step and a null flag come back as "N". Non-null values are converted with
		// toString.
		Object result = query.uniqueResult();
		if (result != null) {
			return result.toString();
		} else {
			return "N";
		}
	}

	/**
	 * Finds the first step associated with the Transaction.
	 * 
	 * @param session
	 * @param txnId
	 * @return the BO instance
	 * @throws HibernateException
	 */
	public static TransactionStep findFirstStepInTransaction(Session session,
			Long txnId) throws HibernateException {
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.workflow.TransactionStep ts "
						+ "where ts.stepNumber = 1 "
						+ "and ts.transaction.id = :txnId");
		query.setParameter("txnId", txnId);
		return (TransactionStep) query.uniqueResult();
	}

	/**
	 * Finds the TxnStep Ids and Names for a given transaction.
	 * 
	 * @param session
	 * @param txnId
	 * @return the list of step ids and names
	 * @throws HibernateException
	 */
	public static Collection findTxnStepsForTxn(Session session, Long txnId)
			throws HibernateException {
		Query query = session
				.createQuery("select ts.id, ts.name from com.tcs.stest.base.entity.workflow.TransactionStep ts "
						+ "where ts.transaction.id = :txnId");
		query.setParameter("txnId", txnId);
		return query.list();
	}

	
	/**
	 * Finds the allocation type to a step for a transaction
	 * based on the step name and transaction id
	 * 
	 * @param session
	 * @param stepName
	 * @param txnId
	 * @return the allocation type (round robin flag)
	 * @throws HibernateException
	 */
	public static String findAllocationTypeForStep(Session session,
			String stepName, Long txnId) throws HibernateException {
		// The step name is compared case-insensitively. uniqueResult throws if two steps in the
		// transaction differ only by case.
		Query query = session
				.createQuery("select step.isRoundRobin from com.tcs.stest.base.entity.workflow.TransactionStep step "
						+ "join step.transaction txn "
						+ "where txn.id = :txnId "
						+ "and lower(step.name) = lower(:stepName)");
		query.setParameter("stepName", stepName);
		query.setParameter("txnId", txnId);
		return (String) query.uniqueResult();
	}

	/**
	 * Finds the first txn step linked to the user's role
	 * @param session
	 * @param entityType
	 * @param projectId
	 * @param roleIds
	 * @return the id of the step
	 * @throws HibernateException
	 */
	public static Long findFirstStepLinkedToUserRole(Session session,
			String entityType, Long projectId, Long[] roleIds)
			throws HibernateException {
		// distinct collapses duplicates from a step that has several matching roles. If more than
		// one first step qualifies, uniqueResult still throws.
		Query query = session
				.createQuery("select distinct step.id from com.tcs.stest.base.entity.workflow.TransactionStep step "
						+ "join step.role role "
						+ "join step.transaction txn "
						+ "join txn.workflowEntity we "
						+ "where step.stepNumber = 1 "
						+ "and we.project.id = :projectId "
						+ "and we.entityType.domainId = :entityType "
						+ "and role.id in (:roleIds)");
		query.setParameter("entityType", entityType);
		query.setParameter("projectId", projectId);
		// setParameterList expands the array into the IN clause. An empty array produces an empty
		// IN list, which the database may reject.
		query.setParameterList("roleIds", roleIds);
		return (Long) query.uniqueResult();
	}
	
	
	/**
	 * Finds pending TransactionStep of the given workflow transaction
	 * 
	 * @param session
	 * @param workflowTxnId
	 * @return the value
	 * @throws HibernateException
	 */
	public static TransactionStep findPendingTxnStep(Session session,
			Long workflowTxnId) throws HibernateException {
		Query query = session
				.createQuery("select toStep from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt "
						+ "join wt.pendingTxnStep toStep "
						+ "where wt.id = :workflowTxnId");
		query.setParameter("workflowTxnId", workflowTxnId);
		return (TransactionStep) query.uniqueResult();
	}
	
	/**
	 * Finds the id, allocation type and transition direction of the next step
	 * based on the completed step id and the routing criterion
	 * 
	 * @param session
	 * @param fromStepId
	 * @param routingCriterion
	 * @return the step id, allocation type and transition direction
	 * @throws HibernateException
	 */
	public static Object[] findNameAndAllocationTypeForNextStep(Session session, Long fromStepId,
			String routingCriterion) throws HibernateException {
		// The routing definition is keyed by the completed step and the routing criterion. The
		// result is the Object[] {next step id, round-robin flag, transition direction}, or null
		// when no route matches.
		Query query = session
				.createQuery("select toStep.id, toStep.isRoundRobin, rd.transitionDirection from com.tcs.stest.base.entity.workflow.RoutingDefinition rd "
						+ "join rd.completedTxnStep fromStep "
						+ "join rd.pendingTxnStep toStep "
						+ "where fromStep.id = :fromStepId "
						+ "and rd.routingCriterion = :routingCriterion");
		query.setParameter("fromStepId", fromStepId);
		query.setParameter("routingCriterion", routingCriterion);
		return (Object[]) query.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	public static List findStepIdsByTransactionId(Session session, Long txnId)
			throws HibernateException {
		// Each row is {stepNumber, id}, with no ordering applied.
		Query query = session
				.createQuery("select ts.stepNumber, ts.id from com.tcs.stest.base.entity.workflow.TransactionStep ts "
						+ "where ts.transaction.id = :txnId");
		query.setParameter("txnId", txnId);
		return query.list();
	}

	/**
	 * Finds first step associated with the transaction
	 * @param session
	 * @param entityType
	 * @param projectId
	 * @return TransactionStep
	 * @throws HibernateException
	 */
	public static TransactionStep findFirstStep(Session session,
			String entityType, Long projectId) throws HibernateException {
		// The inner join on role drops first steps that have no role. A step with several roles
		// yields several rows, which makes uniqueResult throw.
		Query query = session
				.createQuery("select step from com.tcs.stest.base.entity.workflow.TransactionStep step "
						+ "join step.role role "
						+ "join step.transaction txn "
						+ "join txn.workflowEntity we "
						+ "where step.stepNumber = 1 "
						+ "and we.project.id = :projectId "
						+ "and we.entityType.domainId = :entityType ");
		query.setParameter("entityType", entityType);
		query.setParameter("projectId", projectId);
		return (TransactionStep) query.uniqueResult();
	}
	
	/**
	 * Finds the ids of the roles linked to the given step
	 * @param session
	 * @param stepId
	 * @return the role ids
	 * @throws HibernateException
	 */
	public static Long[] findRoleIdByStepId(Session session,
			Long stepId) throws HibernateException {
		Query query = session
				.createQuery("select role.id from com.tcs.stest.base.entity.workflow.TransactionStep step "
						+ "join step.role role "
						+ "where step.id=:stepId ");
		query.setParameter("stepId", stepId);
		// Returns an empty array, not null, when the step has no roles.
		List<Long> result=query.list();
		Long[] resultArr = new Long[result.size()];
		resultArr = result.toArray(resultArr);
		return resultArr;
	}
	
	/**
	 * Finds the name of the completed step linked to the WorkflowTransactionId
	 * @param session
	 * @param workflowTxnId
	 * @return the step name
	 * @throws HibernateException
	 */
	public static String findCompletedTxnStepName(Session session,
			Long workflowTxnId) throws HibernateException {
		Query query = session
				.createQuery("select fromStep.name from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt "
						+ "join wt.completedTxnStep fromStep "
						+ "where wt.id = :workflowTxnId");
		query.setParameter("workflowTxnId", workflowTxnId);
		return (String) query.uniqueResult();
	}
	/**
	 * Retrieve the step number and the summary, description, priority, severity,
	 * release build and status edit flags for the prescribed step Id
	 * @param session
	 * @param stepId
	 * @return the list of the result
	 */
	public static List getStandardFieldsForStep (Session session,Long stepId) {
		// Returns a list with at most one row: {stepNumber, followed by six edit flags in the
		// selected order}.
		Query query = session.createQuery("select step.stepNumber, step.defSummaryEditFlag, "
				+ "step.defDescriptionEditFlag, step.defPriorityEditFlag, step.defSeverityEditFlag, "
				+ "step.defReleaseBuildEditFlag, step.defStatusEditFlag "
				+ "from com.tcs.stest.base.entity.workflow.TransactionStep step "
				+ "where step.id = :stepId");
		query.setParameter("stepId", stepId);
		return query.list();
	}	
	
	/**
	 *
	 * @param session
	 * @param entityTypeId
	 * @param projectId
	 * @return the collection
	 * @throws HibernateException
	 */
	public static Collection findIdbyEntity(Session session,Long entityTypeId, Long projectId)
	throws HibernateException {
	Query query = session
			.createQuery("select step from com.tcs.stest.base.entity.workflow.TransactionStep step join step.transaction.workflowEntity we "
					+ "where  we.project.id = :projectId and we.entityType.id = :entityTypeId");

	query.setParameter("entityTypeId", entityTypeId);
	query.setParameter("projectId", projectId);
	return query.list();}
	
	/**
	 * 
	 * @param session
	 * @param stepNumber
	 * @param name
	 * @param entityTypeId
	 * @param projectId
	 * @return the step id
	 * @throws HibernateException
	 */
	public static Long findStepIdsByStepNumber(Session session,Integer stepNumber,String name,Long entityTypeId,Long projectId)
			throws HibernateException {
		// Matching on both step number and name narrows the result to one step. uniqueResult
		// throws if that pair is duplicated.
		Query query = session
				.createQuery("select ts.id from com.tcs.stest.base.entity.workflow.TransactionStep ts join ts.transaction.workflowEntity we "
						+ "where  we.project.id = :projectId and we.entityType.id = :entityTypeId and  ts.stepNumber=:stepNumber and ts.name=:name ");
		query.setParameter("stepNumber", stepNumber);
		query.setParameter("name", name);
		query.setParameter("projectId", projectId);
		query.setParameter("entityTypeId", entityTypeId);
		return (Long) query.uniqueResult();
	}
}
