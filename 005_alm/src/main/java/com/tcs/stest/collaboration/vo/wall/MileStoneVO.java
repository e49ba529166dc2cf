/*
 * Serializable bean for one milestone: the entity it concerns, given by id and type, its text
 * content, an active flag and an end date.
 */
package com.tcs.stest.collaboration.vo.wall;

import java.io.Serializable;
import java.util.Date;

/**
 * A milestone posted to the activity wall.
 */
public class MileStoneVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id and the type are both Strings, so the pair names the entity without a typed reference
	 * to it.
	 */
	private String entityId;
	private String entityType;
	private String content;
	private String activeFlag;
	/**
	 * A java.util.Date, which is mutable; the getter returns the stored object itself, so changes
	 * to it alter this milestone.
	 */
	private Date endDate;

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
