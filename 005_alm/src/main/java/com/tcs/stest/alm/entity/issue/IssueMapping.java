/*
 * Links an issue to another entity by plain ids, with a string naming the entity type; identity
 * rests on the id.
 */
package com.tcs.stest.alm.entity.issue;

import java.io.Serializable;

/**
 * Link between an issue and another entity.
 */
public abstract class IssueMapping implements Serializable {

	private static final long serialVersionUID = 2001950709291210895L;

	private Long id;
	private Long issueEntityId;
	/**
	 * Holds only a number, so it is paired with entityType to say which kind of entity it refers
	 * to.
	 */
	private Long entityId;
	private String entityType;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIssueEntityId() {
		return this.issueEntityId;
	}

	public void setIssueEntityId(Long issueEntityId) {
		this.issueEntityId = issueEntityId;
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

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof IssueMapping)) {
			return false;
		}
		final IssueMapping that = (IssueMapping) object;
		// Two mappings of the same issue to the same entity compare equal only when their ids
		// match.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
