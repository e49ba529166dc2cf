/*
 * Abstract serializable entity for a reply, holding its text, creation time, the topic it answers
 * and its author. equals and hashCode rest on the id alone.
 */
package com.tcs.stest.collaboration.entity.wall;

import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A reply to a discussion topic.
 */
public abstract class DiscussionTopicReply implements Serializable {

	private static final long serialVersionUID = 5021907715473830870L;

	private Long id;
	private String replyText;
	private Timestamp createdOn;
	/**
	 * Typed as the abstract DiscussionTopic, so an instance of any of its subclasses can be
	 * linked.
	 */
	private DiscussionTopic topic;
	private AppUser createdBy;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReplyText() {
		return this.replyText;
	}

	public void setReplyText(String replyText) {
		this.replyText = replyText;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public DiscussionTopic getTopic() {
		return this.topic;
	}

	public void setTopic(DiscussionTopic topic) {
		this.topic = topic;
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
		if (!(object instanceof DiscussionTopicReply)) {
			return false;
		}
		final DiscussionTopicReply that = (DiscussionTopicReply) object;
		// Both ids must be non-null and equal. For example, replies with ids 7 and 7 match, while
		// two new replies with null ids match only when they are one object.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Returns 0 for a null id, which fits equals, since replies without ids never equal one
		// another.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
