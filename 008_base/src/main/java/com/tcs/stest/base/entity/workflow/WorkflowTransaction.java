/*
 * Holds the state of one workflow transaction as a serializable bean: timestamps, status and
 * escalation settings, the users and roles on each side, the transaction, its completed and
 * pending steps, a business key and three collections. Each field is reached through a plain
 * getter and setter pair, with no checks or derived values. Identity rests only on the id, which
 * both equals and hashCode read. The nested Factory builds instances of this abstract type by
 * creating a WorkflowTransactionImpl and filling it through the same setters.
 */
package com.tcs.stest.base.entity.workflow;

public abstract class WorkflowTransaction implements java.io.Serializable{

	/**
	 * A fixed serial version keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1752919773183526343L;
	private java.sql.Timestamp entryTime;
	private java.sql.Timestamp completionTime;
	private java.lang.String comments;
	private java.lang.String status;
	private java.lang.String escalateFlag;
	private java.lang.Integer escalateAfter;
	private java.lang.Float weightage;
	private java.sql.Timestamp startTime;
	private java.lang.String escalateMailFlag;
	/**
	 * The id is the only field that equals and hashCode consult. It stays null until something
	 * calls setId, and neither Factory method sets it.
	 */
	private java.lang.Long id;
	
	
	public java.sql.Timestamp getEntryTime() {
		return entryTime;
	}
	public void setEntryTime(java.sql.Timestamp entryTime) {
		this.entryTime = entryTime;
	}
	public java.sql.Timestamp getCompletionTime() {
		return completionTime;
	}
	public void setCompletionTime(java.sql.Timestamp completionTime) {
		this.completionTime = completionTime;
	}
	public java.lang.String getComments() {
		return comments;
	}
	public void setComments(java.lang.String comments) {
		this.comments = comments;
	}
	public java.lang.String getStatus() {
		return status;
	}
	public void setStatus(java.lang.String status) {
		this.status = status;
	}
	public java.lang.String getEscalateFlag() {
		return escalateFlag;
	}
	public void setEscalateFlag(java.lang.String escalateFlag) {
		this.escalateFlag = escalateFlag;
	}
	public java.lang.Integer getEscalateAfter() {
		return escalateAfter;
	}
	public void setEscalateAfter(java.lang.Integer escalateAfter) {
		this.escalateAfter = escalateAfter;
	}
	public java.lang.Float getWeightage() {
		return weightage;
	}
	public void setWeightage(java.lang.Float weightage) {
		this.weightage = weightage;
	}
	public java.sql.Timestamp getStartTime() {
		return startTime;
	}
	public void setStartTime(java.sql.Timestamp startTime) {
		this.startTime = startTime;
	}
	public java.lang.String getEscalateMailFlag() {
		return escalateMailFlag;
	}
	public void setEscalateMailFlag(java.lang.String escalateMailFlag) {
		this.escalateMailFlag = escalateMailFlag;
	}
	public java.lang.Long getId() {
		return id;
	}
	public void setId(java.lang.Long id) {
		this.id = id;
	}
	
	/**
	 * Starts as an empty HashSet, so getDiscussion returns a non-null collection unless a setter
	 * call passes null. The setter stores the given reference as is, so the caller and this entity
	 * share one collection.
	 */
	private java.util.Collection discussion = new java.util.HashSet();
	public java.util.Collection getDiscussion() {
		return discussion;
	}
	public void setDiscussion(java.util.Collection discussion) {
		this.discussion = discussion;
	}
	/**
	 * Same rule as discussion: it begins as an empty HashSet, and setClaimableRoles replaces the
	 * reference rather than copying the elements.
	 */
	private java.util.Collection claimableRoles = new java.util.HashSet();
	private com.tcs.stest.base.entity.workflow.BusinessKey businessKey;
	private com.tcs.stest.base.entity.workflow.Transaction transaction;
	private com.tcs.stest.base.entity.workflow.TransactionStep completedTxnStep;
	private com.tcs.stest.base.entity.AppUser targetUser;
	private com.tcs.stest.base.entity.Role sourceRole;
	
	
	public java.util.Collection getClaimableRoles() {
		return claimableRoles;
	}
	public void setClaimableRoles(java.util.Collection claimableRoles) {
		this.claimableRoles = claimableRoles;
	}
	public com.tcs.stest.base.entity.workflow.BusinessKey getBusinessKey() {
		return businessKey;
	}
	public void setBusinessKey(com.tcs.stest.base.entity.workflow.BusinessKey businessKey) {
		this.businessKey = businessKey;
	}
	public com.tcs.stest.base.entity.workflow.Transaction getTransaction() {
		return transaction;
	}
	public void setTransaction(com.tcs.stest.base.entity.workflow.Transaction transaction) {
		this.transaction = transaction;
	}
	public com.tcs.stest.base.entity.workflow.TransactionStep getCompletedTxnStep() {
		return completedTxnStep;
	}
	public void setCompletedTxnStep(com.tcs.stest.base.entity.workflow.TransactionStep completedTxnStep) {
		this.completedTxnStep = completedTxnStep;
	}
	public com.tcs.stest.base.entity.AppUser getTargetUser() {
		return targetUser;
	}
	public void setTargetUser(com.tcs.stest.base.entity.AppUser targetUser) {
		this.targetUser = targetUser;
	}
	public com.tcs.stest.base.entity.Role getSourceRole() {
		return sourceRole;
	}
	public void setSourceRole(com.tcs.stest.base.entity.Role sourceRole) {
		this.sourceRole = sourceRole;
	}
	
	/**
	 * Also starts as an empty HashSet and is replaced by reference in setWorkflowTxnParams. The
	 * full Factory method can therefore leave it null if it is given null.
	 */
	private java.util.Collection workflowTxnParams = new java.util.HashSet();
	private com.tcs.stest.base.entity.AppUser sourceUser;
	private com.tcs.stest.base.entity.Role targetRole;
	private com.tcs.stest.base.entity.workflow.TransactionStep pendingTxnStep;
	/**
	 * No Factory method sets teamId, so it stays null until setTeamId is called.
	 */
	private java.lang.Long teamId;
	
	
	public java.util.Collection getWorkflowTxnParams() {
		return workflowTxnParams;
	}
	public void setWorkflowTxnParams(java.util.Collection workflowTxnParams) {
		this.workflowTxnParams = workflowTxnParams;
	}
	public com.tcs.stest.base.entity.AppUser getSourceUser() {
		return sourceUser;
	}
	public void setSourceUser(com.tcs.stest.base.entity.AppUser sourceUser) {
		this.sourceUser = sourceUser;
	}
	public com.tcs.stest.base.entity.Role getTargetRole() {
		return targetRole;
	}
	public void setTargetRole(com.tcs.stest.base.entity.Role targetRole) {
		this.targetRole = targetRole;
	}
	public com.tcs.stest.base.entity.workflow.TransactionStep getPendingTxnStep() {
		return pendingTxnStep;
	}
	public void setPendingTxnStep(com.tcs.stest.base.entity.workflow.TransactionStep pendingTxnStep) {
		this.pendingTxnStep = pendingTxnStep;
	}
	public java.lang.Long getTeamId() {
		return teamId;
	}
	public void setTeamId(java.lang.Long teamId) {
		this.teamId = teamId;
	}
	
	
	/**
	 * Two distinct objects are equal only when both ids are non-null and equal. For example, ids 5
	 * and 5 give true, while two unsaved instances with null ids give false. The same reference
	 * always gives true through the identity check. Any subclass instance can match, because the
	 * test is instanceof rather than an exact class check.
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if ( !(object instanceof WorkflowTransaction) ) {
			return false;
		}
		WorkflowTransaction that = (WorkflowTransaction) object;
		if ( this.id!=null && that.getId()!=null && this.id.equals(that.getId()) ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The hash depends only on id: 29 * 0 + id.hashCode(), so an id of 7L hashes to 7, and a null
	 * id hashes to 0. This stays consistent with equals, since equal objects must share a non-null
	 * id.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());

		return hashCode;
	}	
	/**
	 * Static creators that always return a new WorkflowTransactionImpl, because this class is
	 * abstract and cannot be instantiated directly.
	 */
	public static final class Factory {

		/**
		 * Returns a blank instance: every scalar and reference field is null, and the three
		 * collections are empty HashSets.
		 */
		public static WorkflowTransaction newInstance() {
			return new WorkflowTransactionImpl();
		}

		/**
		 * Sets only the seven fields given here. The remaining fields keep their defaults: null
		 * for scalars and references, and empty HashSets for the collections.
		 */
		public static WorkflowTransaction newInstance(java.sql.Timestamp entryTime, java.lang.String status, com.tcs.stest.base.entity.workflow.BusinessKey businessKey, com.tcs.stest.base.entity.workflow.Transaction transaction, com.tcs.stest.base.entity.workflow.TransactionStep completedTxnStep, com.tcs.stest.base.entity.AppUser sourceUser, com.tcs.stest.base.entity.workflow.TransactionStep pendingTxnStep) {
			final WorkflowTransaction entity = new WorkflowTransactionImpl();
			entity.setEntryTime(entryTime);
			entity.setStatus(status);
			entity.setBusinessKey(businessKey);
			entity.setTransaction(transaction);
			entity.setCompletedTxnStep(completedTxnStep);
			entity.setSourceUser(sourceUser);
			entity.setPendingTxnStep(pendingTxnStep);
			return entity;
		}

		/**
		 * Sets every field except id and teamId, in declaration order. The three collection
		 * arguments replace the default sets by reference, so a null argument leaves that
		 * collection null.
		 */
		public static WorkflowTransaction newInstance(java.sql.Timestamp entryTime, java.sql.Timestamp completionTime, java.lang.String comments, java.lang.String status, java.lang.String escalateFlag, java.lang.Integer escalateAfter, java.lang.Float weightage, java.sql.Timestamp startTime, java.lang.String escalateMailFlag, java.util.Collection discussion, java.util.Collection claimableRoles, com.tcs.stest.base.entity.workflow.BusinessKey businessKey, com.tcs.stest.base.entity.workflow.Transaction transaction, com.tcs.stest.base.entity.workflow.TransactionStep completedTxnStep, com.tcs.stest.base.entity.AppUser targetUser, com.tcs.stest.base.entity.Role sourceRole, java.util.Collection workflowTxnParams, com.tcs.stest.base.entity.AppUser sourceUser, com.tcs.stest.base.entity.Role targetRole, com.tcs.stest.base.entity.workflow.TransactionStep pendingTxnStep) {
			final WorkflowTransaction entity = new WorkflowTransactionImpl();
			entity.setEntryTime(entryTime);
			entity.setCompletionTime(completionTime);
			entity.setComments(comments);
			entity.setStatus(status);
			entity.setEscalateFlag(escalateFlag);
			entity.setEscalateAfter(escalateAfter);
			entity.setWeightage(weightage);
			entity.setStartTime(startTime);
			entity.setEscalateMailFlag(escalateMailFlag);
			entity.setDiscussion(discussion);
			entity.setClaimableRoles(claimableRoles);
			entity.setBusinessKey(businessKey);
			entity.setTransaction(transaction);
			entity.setCompletedTxnStep(completedTxnStep);
			entity.setTargetUser(targetUser);
			entity.setSourceRole(sourceRole);
			entity.setWorkflowTxnParams(workflowTxnParams);
			entity.setSourceUser(sourceUser);
			entity.setTargetRole(targetRole);
			entity.setPendingTxnStep(pendingTxnStep);
			return entity;
		}

	}
}
