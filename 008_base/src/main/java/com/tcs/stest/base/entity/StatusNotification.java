/*
 * Holds the settings for one notification tied to a status change: an enable flag, subject and
 * body text, comma-separated recipient lists split into to and cc users, roles and action users,
 * the from and to status values, an entity type and a project. Instances are made through the
 * nested Factory, which always builds a StatusNotificationImpl. Identity rests solely on id, so
 * equality and hashing only distinguish objects once an id has been assigned.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;

public abstract class StatusNotification implements Serializable {

	private static final long serialVersionUID = 4565962039112928949L;

	/**
	 * Stored as a String; no accepted values are enforced in this class.
	 */
	private String enableFlag;
	private String msgBody;
	private String subject;
	/**
	 * Each CSV field holds a whole comma-separated list as one String; nothing here splits or
	 * validates it.
	 */
	private String ccActionUsersCSV;
	private String toActionUsersCSV;
	private String ccRolesCSV;
	private String toRolesCSV;
	private String ccUsersCSV;
	private String toUsersCSV;

	/**
	 * fromStatus and toStatus are plain Long values, not references to a status object.
	 */
	private Long toStatus;
	private Long fromStatus;
	private Long entityTypeId;
	private Long id;
	private Long projectId;

	public StatusNotification() {
		super();
	}

	public String getEnableFlag() {
		return this.enableFlag;
	}

	public void setEnableFlag(String enableFlag) {
		this.enableFlag = enableFlag;
	}

	public String getMsgBody() {
		return this.msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getCcActionUsersCSV() {
		return this.ccActionUsersCSV;
	}

	public void setCcActionUsersCSV(String ccActionUsersCSV) {
		this.ccActionUsersCSV = ccActionUsersCSV;
	}

	public String getToActionUsersCSV() {
		return this.toActionUsersCSV;
	}

	public void setToActionUsersCSV(String toActionUsersCSV) {
		this.toActionUsersCSV = toActionUsersCSV;
	}

	public String getCcRolesCSV() {
		return this.ccRolesCSV;
	}

	public void setCcRolesCSV(String ccRolesCSV) {
		this.ccRolesCSV = ccRolesCSV;
	}

	public String getToRolesCSV() {
		return this.toRolesCSV;
	}

	public void setToRolesCSV(String toRolesCSV) {
		this.toRolesCSV = toRolesCSV;
	}

	public String getCcUsersCSV() {
		return this.ccUsersCSV;
	}

	public void setCcUsersCSV(String ccUsersCSV) {
		this.ccUsersCSV = ccUsersCSV;
	}

	public String getToUsersCSV() {
		return this.toUsersCSV;
	}

	public void setToUsersCSV(String toUsersCSV) {
		this.toUsersCSV = toUsersCSV;
	}

	public Long getToStatus() {
		return this.toStatus;
	}

	public void setToStatus(Long toStatus) {
		this.toStatus = toStatus;
	}

	public Long getFromStatus() {
		return this.fromStatus;
	}

	public void setFromStatus(Long fromStatus) {
		this.fromStatus = fromStatus;
	}

	public Long getEntityTypeId() {
		return this.entityTypeId;
	}

	public void setEntityTypeId(Long entityTypeId) {
		this.entityTypeId = entityTypeId;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getProjectId() {
		return this.projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * Equal only when both are the same instance or both carry the same non-null id. For example,
	 * two notifications with identical fields but null ids are not equal, while any two
	 * StatusNotification subclasses sharing id 7 are.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof StatusNotification)) {
			return false;
		}
		StatusNotification that = (StatusNotification) object;
		if (this.id != null && that.getId() != null && this.id.equals(that.getId()))
			return true;
		return false;
	}

	/**
	 * Depends only on id, matching equals: 29 * 0 + id.hashCode() reduces to id.hashCode(), so id
	 * 7 gives 7 and a null id gives 0. Setting the id after the object is in a hash-based
	 * collection changes its hash.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	public static final class Factory {

		public static StatusNotification newInstance() {
			return new StatusNotificationImpl();
		}

		/**
		 * Copies each argument through its setter onto a new StatusNotificationImpl; id is not a
		 * parameter and stays null.
		 */
		public static StatusNotification newInstance(String enableFlag, String msgBody, String subject,
				String ccActionUsersCSV, String toActionUsersCSV, String ccRolesCSV, String toRolesCSV,
				String ccUsersCSV, String toUsersCSV, Long toStatus, Long fromStatus, Long entityTypeId,
				Long projectId) {
			final StatusNotification entity = new StatusNotificationImpl();
			entity.setEnableFlag(enableFlag);
			entity.setMsgBody(msgBody);
			entity.setSubject(subject);
			entity.setCcActionUsersCSV(ccActionUsersCSV);
			entity.setToActionUsersCSV(toActionUsersCSV);
			entity.setCcRolesCSV(ccRolesCSV);
			entity.setToRolesCSV(toRolesCSV);
			entity.setCcUsersCSV(ccUsersCSV);
			entity.setToUsersCSV(toUsersCSV);
			entity.setToStatus(toStatus);
			entity.setFromStatus(fromStatus);
			entity.setEntityTypeId(entityTypeId);
			entity.setProjectId(projectId);
			return entity;
		}
	}
}
