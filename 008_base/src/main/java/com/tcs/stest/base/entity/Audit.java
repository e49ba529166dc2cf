/*
 * Holds one change record: the changed entity, named by its id and a type string, the property key
 * and type, the old and new value as text, the audit kind, the user and time of the change, and
 * the project. Each field is read and written through a plain accessor with no checks. Identity
 * rests on id alone in equals and hashCode.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Abstract audit entry: one changed property of an entity, with old and new value.
 */
public abstract class Audit implements Serializable {

	private static final long serialVersionUID = -1093255242843913215L;

	private Long id;
	private Long entityId;
	private String entityType;
	private String propertyKey;
	private String propertyType;
	/**
	 * Old and new values are kept as String whatever type the property has, so a caller must turn
	 * a number or date into text before storing it.
	 */
	private String oldValue;
	private String newValue;
	private DomainValues auditType;
	private AppUser modifiedBy;
	private Timestamp modifiedOn;
	private Project project;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getEntityId() {
		return this.entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public String getEntityType() {
		return this.entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getPropertyKey() {
		return this.propertyKey;
	}

	public void setPropertyKey(String propertyKey) {
		this.propertyKey = propertyKey;
	}

	public String getPropertyType() {
		return this.propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getOldValue() {
		return this.oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getNewValue() {
		return this.newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public DomainValues getAuditType() {
		return this.auditType;
	}

	public void setAuditType(DomainValues auditType) {
		this.auditType = auditType;
	}

	public AppUser getModifiedBy() {
		return this.modifiedBy;
	}

	public void setModifiedBy(AppUser modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Timestamp getModifiedOn() {
		return this.modifiedOn;
	}

	public void setModifiedOn(Timestamp modifiedOn) {
		this.modifiedOn = modifiedOn;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof Audit))
			return false;
		final Audit that = (Audit) object;
		// Two records with id 7 are equal even when every other field differs; a record whose id
		// is null equals only itself.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		// Records without an id all hash to 0, so one placed in a hash set before its id is
		// assigned is filed under a different hash once the id is set.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
