/*
 * Abstract bean for one audit entry of a change. It records which entity changed (by bare id), an
 * audit type number, a node type from DomainValues, the changed property key, the old and new
 * values as text, and who changed it and when. Values are stored and returned unchanged. Equality
 * and hashing use only the entry's own id, never entityId.
 */
package com.tcs.stest.base.entity.global;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Abstract audit entry of a global (domain level) change.
 */
public abstract class GlobalAudit implements Serializable {

	private static final long serialVersionUID = -8597451084420122534L;

	private Long id;
	/**
	 * A bare Long, not an association, so nothing here ties it to a particular table or checks
	 * that the referenced row exists.
	 */
	private Long entityId;
	private Long auditType;
	private DomainValues nodeType;
	private String propertyKey;
	/**
	 * Both values are strings, so a value that is not text must be turned into text before it is
	 * recorded; either one may be null.
	 */
	private String oldValue;
	private String newValue;
	private AppUser modifiedBy;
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

	public DomainValues getNodeType() {
		return this.nodeType;
	}

	public void setNodeType(DomainValues nodeType) {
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
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof GlobalAudit))
			return false;
		final GlobalAudit that = (GlobalAudit) object;
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
