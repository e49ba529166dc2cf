/*
 * Records one audited change: which entity, what kind of audit, which property, its old and new
 * text values, and when it changed. The fields are independent and unchecked, and equality and
 * hashing use the id only.
 */
package com.tcs.stest.alm.entity.global;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * An audit entry of the global database.
 */
public abstract class GlobalAudit implements Serializable {

	private static final long serialVersionUID = -1941501458544884948L;

	private Long id;
	/**
	 * A raw Long rather than an object reference, so the audited entity is not held by the entry
	 * and nothing here checks that it exists.
	 */
	private Long entityId;
	/**
	 * A numeric code; this class gives no meaning to its values.
	 */
	private Long auditType;
	private String propertyKey;
	/**
	 * Both values are strings, so a changed number or date has to be turned into text before it is
	 * stored, and either side may be null.
	 */
	private String oldValue;
	private String newValue;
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

	public Long getAuditType() {
		return this.auditType;
	}

	public void setAuditType(Long auditType) {
		this.auditType = auditType;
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

	public Timestamp getModifiedOn() {
		return this.modifiedOn;
	}

	public void setModifiedOn(Timestamp modifiedOn) {
		this.modifiedOn = modifiedOn;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof GlobalAudit)) {
			return false;
		}
		final GlobalAudit that = (GlobalAudit) object;
		// Entries with identical content but different ids are unequal, so sets do not merge
		// duplicates.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
