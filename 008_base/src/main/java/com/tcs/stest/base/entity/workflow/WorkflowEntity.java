/*
 * Holds an id, a name, an entity type, two string flags and references to a project and a
 * transaction. Equality is by id only, following the same rule as the other workflow base types.
 */
package com.tcs.stest.base.entity.workflow;

import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import java.io.Serializable;

/**
 * Abstract entity type of a project that a workflow transaction is defined for.
 */
public abstract class WorkflowEntity implements Serializable {

	private static final long serialVersionUID = 1955378643837438728L;

	private Long id;
	private String name;
	private DomainValues entityType;
	/**
	 * Both flags are Strings rather than booleans, so no set of values is enforced here, and
	 * callers must agree on the flag values they store and compare.
	 */
	private String isValid;
	private String isActive;
	/**
	 * These are held as object references: setters store the given instances as they are, so the
	 * project and transaction are shared with the caller, and either may be null.
	 */
	private Project project;
	private Transaction transaction;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DomainValues getEntityType() {
		return this.entityType;
	}

	public void setEntityType(DomainValues entityType) {
		this.entityType = entityType;
	}

	public String getIsValid() {
		return this.isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public String getIsActive() {
		return this.isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public Transaction getTransaction() {
		return this.transaction;
	}

	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof WorkflowEntity))
			return false;
		final WorkflowEntity that = (WorkflowEntity) object;
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
