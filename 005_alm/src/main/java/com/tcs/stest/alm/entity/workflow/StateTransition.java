package com.tcs.stest.alm.entity.workflow;

import java.io.Serializable;

/**
 * Serializable entity for a permitted move from one state to another for an entity type within a
 * project. Equality and hash depend only on id.
 */
public abstract class StateTransition implements Serializable {
	
	/**
	 * Default serial version id
	 */
	private static final long serialVersionUID = 4773455503434707837L;
	
	/**
	 * General Id property.
	 */
	private java.lang.Long id;
	
	/**
	 * Source state of the transition.
	 */
	private com.tcs.stest.base.entity.DomainValues fromState;
	
	/**
	 * Target state of the transition.
	 */
	private com.tcs.stest.base.entity.DomainValues toState;
	
	/**
	 * Many-to-one Association.
	 */
	private com.tcs.stest.base.entity.DomainValues entityType;
	
	/**
	 * Many-to-one Association.
	 */
	private com.tcs.stest.base.entity.Project project;
	
	/**
	 * @return the id
	 */
	public java.lang.Long getId() {
		return this.id;
	}
	
	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(java.lang.Long id) {
		this.id = id;
	}
	
	/** 
	 * @return the fromState 
	 */
	public com.tcs.stest.base.entity.DomainValues getFromState() {
		return this.fromState;
	}
	
	/**
	 * Setter method for this class's property fromState.
	 * @param fromState the fromState to set
	 */
	public void setFromState(com.tcs.stest.base.entity.DomainValues fromState) {
		this.fromState = fromState;
	}
	
	/** 
	 * @return the toState 
	 */
	public com.tcs.stest.base.entity.DomainValues getToState() {
		return this.toState;
	}
	
	/**
	 * Setter method for this class's property toState.
	 * @param toState the toState to set
	 */
	public void setToState(com.tcs.stest.base.entity.DomainValues toState) {
		this.toState = toState;
	}
	
	/** 
	 * @return the entityType 
	 */
	public com.tcs.stest.base.entity.DomainValues getEntityType() {
		return this.entityType;
	}
	
	/**
	 * Setter method for this class's property entityType.
	 * @param entityType the entityType to set
	 */
	public void setEntityType(com.tcs.stest.base.entity.DomainValues entityType) {
		this.entityType = entityType;
	}
	
	/** 
	 * @return the project 
	 */
	public com.tcs.stest.base.entity.Project getProject() {
		return this.project;
	}
	
	/**
	 * Setter method for this class's property project.
	 * @param project the project to set
	 */
	public void setProject(com.tcs.stest.base.entity.Project project) {
		this.project = project;
	}
	
	/**
	 * Roles attached to this transition.
	 */
	private java.util.Collection role = new java.util.HashSet();
	
	/** 
	 * @return the role 
	 */
	public java.util.Collection getRole() {
		return this.role;
	}
	
	/**
	 * Setter method for this class's property role.
	 * @param role the role to set
	 */
	public void setRole(java.util.Collection role) {
		this.role = role;
	}
	
	/**
	 * @param object
	 * @return
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		// Accepts any subclass, so equality is decided by id alone.
		if (!(object instanceof StateTransition)) {
			return false;
		}

		StateTransition that = (StateTransition) object;
		// Null ids never match, even when both transitions have identical states and project.
		if ((id != null) && (that.getId() != null) && (id.equals(that.getId()))) {
			return true;
		}
		return false;
	}

	/**
	 * @return hashCode
	 */
	public int hashCode() {
		int hashCode = 0;
		// Reduces to id.hashCode(), or 0 for a null id.
		hashCode = (29 * hashCode) + ((id == null) ? 0 : id.hashCode());
		return hashCode;
	}
	
	/**
	 * Static factory methods to construct filled instances of StateTransition
	 */
	public static final class Factory {
		/**
		 * Creates a bare new instance with constructor parameters not considered mandatory.
		 * 
		 * @return StateTransition instance
		 */
		public static StateTransition newInstance() {
			return new StateTransitionImpl();
		}
		
		/**
		 * Creates a new instance of StateTransition and with all mandatory parameters.
		 * 
		 * @param fromState
		 * @param toState
		 * @param entityType
		 * @param project
		 * @return
		 */
		public static StateTransition newInstance(com.tcs.stest.base.entity.DomainValues fromState, com.tcs.stest.base.entity.DomainValues toState, com.tcs.stest.base.entity.DomainValues entityType, com.tcs.stest.base.entity.Project project) {
			// Leaves role as the empty HashSet created at field initialisation.
			StateTransition entity = new StateTransitionImpl();
			entity.setFromState(fromState);
			entity.setToState(toState);
			entity.setEntityType(entityType);
			entity.setProject(project);
			return entity;
		}
		
		/**
		 * Creates a new instance of StateTransition with the mandatory parameters and its roles.
		 * 
		 * @param fromState
		 * @param toState
		 * @param entityType
		 * @param project
		 * @param role
		 * @return
		 */
		public static StateTransition newInstance(com.tcs.stest.base.entity.DomainValues fromState, com.tcs.stest.base.entity.DomainValues toState, com.tcs.stest.base.entity.DomainValues entityType, com.tcs.stest.base.entity.Project project, java.util.Collection role) {
			// Replaces the default role set with the caller's collection as passed. A null role
			// leaves getRole returning null.
			StateTransition entity = new StateTransitionImpl();
			entity.setFromState(fromState);
			entity.setToState(toState);
			entity.setEntityType(entityType);
			entity.setProject(project);
			// The role collection is stored by reference, so later changes to the caller's
			// collection show through this entity.
			entity.setRole(role);
			return entity;
		}
	}
	
}
