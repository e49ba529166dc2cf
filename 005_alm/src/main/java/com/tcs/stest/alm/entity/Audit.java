/*
 * Abstract Serializable base for audit records. It holds the record id, the changed entity's id
 * and node type number, the property key, the old and new values as text, an audit type domain
 * value, and the user and time of the change. Equality and hashing depend on the id alone.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Common fields of an audit entry: the changed property, its old and new value, who changed it and
 * when.
 */
public abstract class Audit implements Serializable {

	/**
	 * Java serialization checks this fixed value against incoming streams. Altering it breaks
	 * reading of data written under the old value.
	 */
	private static final long serialVersionUID = -502078125558402196L;

	private Long id;
	/**
	 * entityId and nodeType are plain numbers, so the audited object itself is not referenced from
	 * this record.
	 */
	private Long entityId;
	private Long nodeType;
	private String propertyKey;
	/**
	 * Old and new values are Strings whatever the property's type, so every value is kept in text
	 * form.
	 */
	private String oldValue;
	private String newValue;
	private DomainValues auditType;
	private AppUser modifiedBy;
	/**
	 * java.sql.Timestamp carries nanoseconds. Its equals is not symmetric with java.util.Date, so
	 * compare times with getTime() or compareTo.
	 */
	private Timestamp modifiedOn;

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

	public Long getNodeType() {
		return this.nodeType;
	}

	public void setNodeType(Long nodeType) {
		this.nodeType = nodeType;
	}

	public String getPropertyKey() {
		return this.propertyKey;
	}

	public void setPropertyKey(String propertyKey) {
		this.propertyKey = propertyKey;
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

	/**
	 * Equal only when both ids are non-null and the same. Two audit rows with identical content
	 * but different or null ids are unequal.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof Audit)) {
			return false;
		}
		final Audit that = (Audit) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	/**
	 * Follows equals: a null id gives 0. The hash changes once an id is assigned, so avoid keeping
	 * unsaved instances in hash-based collections across that change.
	 */
	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
