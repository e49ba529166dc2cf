/*
 * Serializable bean for one bulk change: an array of document version ids, a single status, type
 * and comment, and the project, user, role and group context. Its accessors only read and write
 * fields.
 */
package com.tcs.stest.alm.vo.document;

import java.io.Serializable;

/**
 * A status, type or comment change on several document versions at once.
 */
public class DocBulkUpdateVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The same array object is stored and returned. When it is null or empty no versions are
	 * named, and duplicate ids are not removed here.
	 */
	private Long[] docVersionIds;
	/**
	 * Boxed ids, so they are null when not set, which keeps an unset status or type distinct from
	 * any numeric value.
	 */
	private Long statusId;
	private Long typeId;
	private String comments;
	private Long projectId;
	private String userId;
	private String roleIdCsv;
	private String groupIdCsv;

	public Long[] getDocVersionIds() {
		return docVersionIds;
	}

	public void setDocVersionIds(Long[] docVersionIds) {
		this.docVersionIds = docVersionIds;
	}

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	public Long getTypeId() {
		return typeId;
	}

	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}
}
