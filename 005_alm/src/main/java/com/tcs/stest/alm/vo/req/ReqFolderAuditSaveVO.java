/*
 * A folder audit record that adds folderId, filled by the constructors, and projectId, which only
 * its setter fills.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;

public class ReqFolderAuditSaveVO extends ReqFolderAuditVO implements Serializable {

	private static final long serialVersionUID = 548899115835756802L;
	
	private Long folderId;
	private Long projectId;
	
	public ReqFolderAuditSaveVO() {
		this.folderId = null;
	}
	
	public ReqFolderAuditSaveVO(String propertyKey, String oldValue, String newValue, Long userId, Long folderId) {
		super(propertyKey, oldValue, newValue, userId);
		this.folderId = folderId;
	}

	/**
	 * Copies the four base values and folderId. projectId and the inherited modifiedBy stay null,
	 * and a null otherBean throws NullPointerException.
	 */
	public ReqFolderAuditSaveVO(ReqFolderAuditSaveVO otherBean) {
		this(otherBean.getPropertyKey(),
			 otherBean.getOldValue(),
			 otherBean.getNewValue(),
			 otherBean.getUserId(),
			 otherBean.getFolderId());
	}

	/**
	 * Copies the same fields as the copy constructor, and projectId keeps its current value. As an
	 * overload of the base copy, it runs only when the argument's static type is
	 * ReqFolderAuditSaveVO.
	 */
	public void copy(ReqFolderAuditSaveVO otherBean) {
		if(otherBean != null) {
			setPropertyKey(otherBean.getPropertyKey());
			setOldValue(otherBean.getOldValue());
			setNewValue(otherBean.getNewValue());
			setUserId(otherBean.getUserId());
			setFolderId(otherBean.getFolderId());
		}
	}

	public Long getFolderId() {
		return this.folderId;
	}
	
	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public Long getProjectId() {
		return this.projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	
}
