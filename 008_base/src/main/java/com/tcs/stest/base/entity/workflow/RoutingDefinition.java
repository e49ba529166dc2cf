/*
 * Holds one routing rule of a workflow as a serializable bean. It keeps plain values with getters
 * and setters, links to a Transaction, a completed TransactionStep and MailingOptions, and two
 * HashSet-backed collections. Because the class is abstract, the nested Factory builds
 * RoutingDefinitionImpl objects in its place. Identity rests on id alone through equals and
 * hashCode. Setters only store references, so linking a definition to a Transaction here does not
 * add it to that Transaction's routingDefinition set.
 */
package com.tcs.stest.base.entity.workflow;

import java.io.Serializable;

public abstract class RoutingDefinition implements Serializable {

	private static final long serialVersionUID = -7143235162786922901L;

	private String routingCriterion;
	private java.lang.Long previousStepsRequired;

	public String getRoutingCriterion() {
		return this.routingCriterion;
	}

	public void setRoutingCriterion(String routingCriterion) {
		this.routingCriterion = routingCriterion;
	}

	public java.lang.Long getPreviousStepsRequired() {
		return this.previousStepsRequired;
	}

	public void setPreviousStepsRequired(java.lang.Long previousStepsRequired) {
		this.previousStepsRequired = previousStepsRequired;
	}

	/**
	 * Starts as "F" and stays so unless overwritten. The setter and both longer factory methods
	 * pass their argument straight through, so a null argument replaces this default with null.
	 */
	private String transitionDirection = "F";

	public String getTransitionDirection() {
		return this.transitionDirection;
	}

	public void setTransitionDirection(String transitionDirection) {
		this.transitionDirection = transitionDirection;
	}

	/**
	 * Starts as "N"; like transitionDirection, only the no-argument factory method is sure to
	 * leave this default in place.
	 */
	private String deleteParallelFlow = "N";

	public String getDeleteParallelFlow() {
		return this.deleteParallelFlow;
	}

	public void setDeleteParallelFlow(String deleteParallelFlow) {
		this.deleteParallelFlow = deleteParallelFlow;
	}

	private java.lang.Integer escalateAfter;

	public java.lang.Integer getEscalateAfter() {
		return this.escalateAfter;
	}

	public void setEscalateAfter(java.lang.Integer escalateAfter) {
		this.escalateAfter = escalateAfter;
	}

	private String pendingStepsOverride;

	public String getPendingStepsOverride() {
		return this.pendingStepsOverride;
	}

	public void setPendingStepsOverride(String pendingStepsOverride) {
		this.pendingStepsOverride = pendingStepsOverride;
	}

	private String buttonName;

	public String getButtonName() {
		return this.buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	private java.lang.Long status;

	public java.lang.Long getStatus() {
		return this.status;
	}

	public void setStatus(java.lang.Long status) {
		this.status = status;
	}

	private java.lang.Long id;

	public java.lang.Long getId() {
		return this.id;
	}

	public void setId(java.lang.Long id) {
		this.id = id;
	}

	private Transaction transaction;

	public Transaction getTransaction() {
		return this.transaction;
	}

	/**
	 * Only assigns this side of the link; the Transaction's routingDefinition set is left
	 * unchanged and must be updated separately if it is read.
	 */
	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}

	private TransactionStep completedTxnStep;

	public TransactionStep getCompletedTxnStep() {
		return this.completedTxnStep;
	}

	public void setCompletedTxnStep(TransactionStep completedTxnStep) {
		this.completedTxnStep = completedTxnStep;
	}

	private MailingOptions mailingoptions;

	public MailingOptions getMailingoptions() {
		return this.mailingoptions;
	}

	public void setMailingoptions(MailingOptions mailingoptions) {
		this.mailingoptions = mailingoptions;
	}

	/**
	 * Starts as an empty HashSet so a new instance can be filled without a null check. The getter
	 * returns this same live set, not a copy, so callers change the entity's state directly. The
	 * setter swaps in whatever collection is passed, null included.
	 */
	private java.util.Collection userStepMapping = new java.util.HashSet();

	public java.util.Collection getUserStepMapping() {
		return this.userStepMapping;
	}

	public void setUserStepMapping(java.util.Collection userStepMapping) {
		this.userStepMapping = userStepMapping;
	}

	/**
	 * Same handling as userStepMapping: it starts as an empty HashSet, the getter hands out the
	 * live reference, and the setter replaces it wholesale.
	 */
	private java.util.Collection pendingTxnStep = new java.util.HashSet();

	public java.util.Collection getPendingTxnStep() {
		return this.pendingTxnStep;
	}

	public void setPendingTxnStep(java.util.Collection pendingTxnStep) {
		this.pendingTxnStep = pendingTxnStep;
	}

	/**
	 * Two instances are equal only when they are the same object or both carry the same non-null
	 * id. Two distinct objects whose ids are both null are never equal, even if every other field
	 * matches.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof RoutingDefinition))
			return false;
		final RoutingDefinition that = (RoutingDefinition) object;
		if ((this.id != null) && (that.getId() != null)
				&& this.id.equals(that.getId()))
			return true;
		return false;
	}

	/**
	 * The result reduces to the id's own hash, since 29 * 0 adds nothing: id 5L gives 5, and a
	 * null id gives 0. Because the hash follows id, set the id before adding the object to a
	 * hash-based collection; otherwise it sits under hash 0 and is not found there after setId.
	 */
	@Override
	public int hashCode() {
		int result = 0;
		result = (29 * result) + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}

	public static final class Factory {

		/**
		 * Returns an instance with every default in place: "F", "N" and two empty sets, with all
		 * other fields null.
		 */
		public static RoutingDefinition newInstance() {
			return new RoutingDefinitionImpl();
		}

		/**
		 * Leaves escalateAfter, pendingStepsOverride, buttonName and id null and both collections
		 * as empty sets. transitionDirection and deleteParallelFlow take the arguments, so their
		 * field defaults survive only if the caller passes those same values.
		 */
		public static RoutingDefinition newInstance(String routingCriterion,
				Long previousStepsRequired, String transitionDirection,
				String deleteParallelFlow, Long status, Transaction transaction,
				TransactionStep completedTxnStep, MailingOptions mailingoptions) {
			RoutingDefinition entity = new RoutingDefinitionImpl();
			entity.setRoutingCriterion(routingCriterion);
			entity.setPreviousStepsRequired(previousStepsRequired);
			entity.setTransitionDirection(transitionDirection);
			entity.setDeleteParallelFlow(deleteParallelFlow);
			entity.setStatus(status);
			entity.setTransaction(transaction);
			entity.setCompletedTxnStep(completedTxnStep);
			entity.setMailingoptions(mailingoptions);
			return entity;
		}

		/**
		 * Sets every field except id. The two collections are stored as passed rather than merged
		 * into the default sets, so a null argument leaves that field null.
		 */
		public static RoutingDefinition newInstance(String routingCriterion,
				Long previousStepsRequired, String transitionDirection,
				String deleteParallelFlow, Integer escalateAfter,
				String pendingStepsOverride, String buttonName, Long status,
				Transaction transaction, TransactionStep completedTxnStep,
				MailingOptions mailingoptions, java.util.Collection userStepMapping,
				java.util.Collection pendingTxnStep) {
			RoutingDefinition entity = new RoutingDefinitionImpl();
			entity.setRoutingCriterion(routingCriterion);
			entity.setPreviousStepsRequired(previousStepsRequired);
			entity.setTransitionDirection(transitionDirection);
			entity.setDeleteParallelFlow(deleteParallelFlow);
			entity.setEscalateAfter(escalateAfter);
			entity.setPendingStepsOverride(pendingStepsOverride);
			entity.setButtonName(buttonName);
			entity.setStatus(status);
			entity.setTransaction(transaction);
			entity.setCompletedTxnStep(completedTxnStep);
			entity.setMailingoptions(mailingoptions);
			entity.setUserStepMapping(userStepMapping);
			entity.setPendingTxnStep(pendingTxnStep);
			return entity;
		}

	}

}
