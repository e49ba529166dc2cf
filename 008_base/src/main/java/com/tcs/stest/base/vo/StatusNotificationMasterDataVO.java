/*
 * Bundles four untyped collections, named users, roles, status and entityType, with a project id.
 * The five-argument constructor, the copy constructor and copy() all move every field. The
 * collections are shared by reference rather than duplicated.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.Collection;

public class StatusNotificationMasterDataVO implements Serializable {

	private static final long serialVersionUID = -2448244142417652429L;
	
	private Collection users;
	private Collection roles;
	private Collection status;
	/**
	 * A Collection despite its singular name, matching the setEntityType(Collection) signature.
	 */
	private Collection entityType;
	private Long projectId;

    /** Default constructor */
    public StatusNotificationMasterDataVO() {
        users = null;
        roles = null;
        status = null;
        entityType = null;
        projectId = null;
    }

	public StatusNotificationMasterDataVO(Collection users, Collection roles, Collection status,
			Collection entityType, Long projectId) {
		this.users = users;
		this.roles = roles;
		this.status = status;
		this.entityType = entityType;
		this.projectId = projectId;
	}

	/**
	 * Passing null throws NullPointerException, because otherBean is dereferenced before the
	 * delegated constructor runs.
	 */
	public StatusNotificationMasterDataVO(StatusNotificationMasterDataVO otherBean) {
		this(otherBean.getUsers(), otherBean.getRoles(), otherBean.getStatus(),
				otherBean.getEntityType(), otherBean.getProjectId());
	}

    /**
     * Ignores a null otherBean. Otherwise all five fields are overwritten, nulls included.
     */
    public void copy(StatusNotificationMasterDataVO otherBean) {
        if (otherBean != null) {
			this.setUsers(otherBean.getUsers());
			this.setRoles(otherBean.getRoles());
			this.setStatus(otherBean.getStatus());
			this.setEntityType(otherBean.getEntityType());
			this.setProjectId(otherBean.getProjectId());
        }
    }

	public Collection getUsers() {
		return users;
	}

	public void setUsers(Collection users) {
		this.users = users;
	}

	public Collection getRoles() {
		return roles;
	}

	public void setRoles(Collection roles) {
		this.roles = roles;
	}

	public Collection getStatus() {
		return status;
	}

	public void setStatus(Collection status) {
		this.status = status;
	}

	public Collection getEntityType() {
		return entityType;
	}

	public void setEntityType(Collection entityType) {
		this.entityType = entityType;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	
}
