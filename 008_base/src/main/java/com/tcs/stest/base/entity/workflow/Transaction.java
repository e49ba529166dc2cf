/*
 * Models a workflow transaction as a serializable bean. It holds scalar details such as name,
 * dates and an XML model string, links to a WorkflowEntity and two Role objects, and three
 * HashSet-backed collections for routing definitions, steps and viewable roles. Instances come
 * from the nested Factory, which builds TransactionImpl objects. Equality and hashing depend only
 * on id. Setters store references without touching the opposite side of a link, such as
 * RoutingDefinition.transaction or TransactionStep.transaction.
 */
package com.tcs.stest.base.entity.workflow;

import com.tcs.stest.base.entity.Role;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

public abstract class Transaction implements Serializable {

	private static final long serialVersionUID = -3403637069816132385L;

	private String name;
	private String description;
	private java.util.Date startDate;
	private java.util.Date endDate;
	private String canInitiatorEdit;
	private String canInitiatorTerminate;
	private String xmlModel;
	private java.lang.Long id;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public java.util.Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(java.util.Date startDate) {
		this.startDate = startDate;
	}

	public java.util.Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(java.util.Date endDate) {
		this.endDate = endDate;
	}

	public String getCanInitiatorEdit() {
		return this.canInitiatorEdit;
	}

	public void setCanInitiatorEdit(String canInitiatorEdit) {
		this.canInitiatorEdit = canInitiatorEdit;
	}

	public String getCanInitiatorTerminate() {
		return this.canInitiatorTerminate;
	}

	public void setCanInitiatorTerminate(String canInitiatorTerminate) {
		this.canInitiatorTerminate = canInitiatorTerminate;
	}

	public String getXmlModel() {
		return this.xmlModel;
	}

	public void setXmlModel(String xmlModel) {
		this.xmlModel = xmlModel;
	}

	public java.lang.Long getId() {
		return this.id;
	}

	public void setId(java.lang.Long id) {
		this.id = id;
	}

	private WorkflowEntity workflowEntity;

	public WorkflowEntity getWorkflowEntity() {
		return this.workflowEntity;
	}

	public void setWorkflowEntity(WorkflowEntity workflowEntity) {
		this.workflowEntity = workflowEntity;
	}

	/**
	 * Starts empty, and the getter hands out the live set. Adding a RoutingDefinition here does
	 * not set that definition's transaction field, so the link must be set on both sides if both
	 * are read.
	 */
	private java.util.Collection routingDefinition = new java.util.HashSet();

	public java.util.Collection getRoutingDefinition() {
		return this.routingDefinition;
	}

	public void setRoutingDefinition(java.util.Collection routingDefinition) {
		this.routingDefinition = routingDefinition;
	}

	/**
	 * Same pattern for steps: the set is returned live, and TransactionStep.setTransaction is not
	 * called when a step is added to it.
	 */
	private java.util.Collection transactionStep = new java.util.HashSet();

	public java.util.Collection getTransactionStep() {
		return this.transactionStep;
	}

	public void setTransactionStep(java.util.Collection transactionStep) {
		this.transactionStep = transactionStep;
	}

	private Role role;

	public Role getRole() {
		return this.role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	private Role ownerRole;

	public Role getOwnerRole() {
		return this.ownerRole;
	}

	public void setOwnerRole(Role ownerRole) {
		this.ownerRole = ownerRole;
	}

	/**
	 * Also starts as an empty HashSet and is replaced, not merged, by its setter.
	 */
	private java.util.Collection viewableRoles = new java.util.HashSet();

	public java.util.Collection getViewableRoles() {
		return this.viewableRoles;
	}

	public void setViewableRoles(java.util.Collection viewableRoles) {
		this.viewableRoles = viewableRoles;
	}

	/**
	 * Equal only for the same reference or matching non-null ids. A RoutingDefinition or
	 * TransactionStep with the same id is never equal, because the instanceof check fails first.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof Transaction))
			return false;
		final Transaction that = (Transaction) object;
		if ((this.id != null) && (that.getId() != null)
				&& this.id.equals(that.getId()))
			return true;
		return false;
	}

	/**
	 * Equals id.hashCode(), or 0 for a null id, which keeps hashing consistent with equals; id 7L
	 * gives 7.
	 */
	@Override
	public int hashCode() {
		int result = 0;
		result = (29 * result) + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}

	public static final class Factory {
		public static Transaction newInstance() {
			return new TransactionImpl();
		}

		/**
		 * Fills only name, description, startDate and role. endDate, the two flags, xmlModel,
		 * workflowEntity, ownerRole and id stay null, and the three collections stay empty.
		 */
		public static Transaction newInstance(String name, String description,
				Date startDate, Role role) {
			Transaction entity = new TransactionImpl();
			entity.setName(name);
			entity.setDescription(description);
			entity.setStartDate(startDate);
			entity.setRole(role);
			return entity;
		}

		/**
		 * Sets every field except id. role and ownerRole are adjacent parameters of the same type,
		 * as are several Strings and Collections, so the compiler cannot catch two swapped
		 * arguments.
		 */
		public static Transaction newInstance(String name, String description,
				Date startDate, Date endDate, String canInitiatorEdit,
				String canInitiatorTerminate, String xmlModel,
				WorkflowEntity workflowEntity, Collection routingDefinition,
				Collection transactionStep, Role role, Role ownerRole,
				Collection viewableRoles) {
			Transaction entity = new TransactionImpl();
			entity.setName(name);
			entity.setDescription(description);
			entity.setStartDate(startDate);
			entity.setEndDate(endDate);
			entity.setCanInitiatorEdit(canInitiatorEdit);
			entity.setCanInitiatorTerminate(canInitiatorTerminate);
			entity.setXmlModel(xmlModel);
			entity.setWorkflowEntity(workflowEntity);
			entity.setRoutingDefinition(routingDefinition);
			entity.setTransactionStep(transactionStep);
			entity.setRole(role);
			entity.setOwnerRole(ownerRole);
			entity.setViewableRoles(viewableRoles);
			return entity;
		}

	}

}
