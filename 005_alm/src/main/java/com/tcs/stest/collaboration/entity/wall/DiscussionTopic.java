/*
 * Abstract serializable entity for a discussion topic. It holds the topic text, the target entity
 * id as a String, a close flag, the creation time, and links to its type, project and author.
 * Equality and hashing use only the id, so two topics match only when both have the same non-null
 * id; instanceof also lets instances of any subclass compare with each other.
 */
package com.tcs.stest.collaboration.entity.wall;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A discussion topic posted on an entity (for a workflow discussion, the entity id is the
 * discussion's pk).
 */
public abstract class DiscussionTopic implements Serializable {

	private static final long serialVersionUID = -3318871453356023211L;

	private Long id;
	private String discussionText;
	/**
	 * A String, so keys of any form fit; no link to the target entity object is kept here.
	 */
	private String entityId;
	/**
	 * The close flag is text, and this class gives no meaning to any of its values.
	 */
	private String closeFlag;
	private Timestamp createdOn;
	private DomainValues type;
	private Project project;
	private AppUser createdBy;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDiscussionText() {
		return this.discussionText;
	}

	public void setDiscussionText(String discussionText) {
		this.discussionText = discussionText;
	}

	public String getEntityId() {
		return this.entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getCloseFlag() {
		return this.closeFlag;
	}

	public void setCloseFlag(String closeFlag) {
		this.closeFlag = closeFlag;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public DomainValues getType() {
		return this.type;
	}

	public void setType(DomainValues type) {
		this.type = type;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof DiscussionTopic)) {
			return false;
		}
		final DiscussionTopic that = (DiscussionTopic) object;
		// Needs both ids non-null and equal. For example, two topics with id 12 are equal, while
		// two new topics with null ids are equal only when they are the same object.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which fits equals. The hash changes once the id is set, so set
		// the id before putting the object into a hashed collection.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
