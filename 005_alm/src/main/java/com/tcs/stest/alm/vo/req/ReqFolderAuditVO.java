/*
 * Base audit record for one folder property change: a property key, the value before and after,
 * and a numeric user id, plus an AppUserVO that only setModifiedBy fills. ReqFolderAuditDisplayVO
 * and ReqFolderAuditSaveVO extend it and reuse the four-argument constructor.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;

public class ReqFolderAuditVO implements Serializable {

	private static final long serialVersionUID = -7056838107287103253L;
	
	private String propertyKey;
	private String oldValue;		// for example: before "Name" was updated
	private String newValue;		// for example: after "Name" was updated
	private Long userId;		
	/**
	 * Separate from userId and not kept in step with it: setting one does not change the other.
	 */
	private AppUserVO modifiedBy;
	
	public ReqFolderAuditVO() {
		this.propertyKey = null;
		this.oldValue = null;
		this.newValue = null;
		this.userId = null; 
	}

	public ReqFolderAuditVO(String propertyKey, String oldValue, String newValue, Long userId) {
		this.propertyKey = propertyKey;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.userId = userId;
	}

	/**
	 * Shallow copy of the four constructor fields. modifiedBy is not carried over, and a null
	 * otherBean throws NullPointerException.
	 */
	public ReqFolderAuditVO(ReqFolderAuditVO otherBean) {
		this(otherBean.getPropertyKey(),
			 otherBean.getOldValue(),
			 otherBean.getNewValue(),
			 otherBean.getUserId());
	}

	/**
	 * A null otherBean is ignored, and modifiedBy on this object is left as it was.
	 */
	public void copy(ReqFolderAuditVO otherBean) {
		if(otherBean != null) {
			setPropertyKey(otherBean.getPropertyKey());
			setOldValue(otherBean.getOldValue());
			setNewValue(otherBean.getNewValue());
			setUserId(otherBean.getUserId());
		}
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

	public Long getUserId() {
		return this.userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	public AppUserVO getModifiedBy() {
		return this.modifiedBy;
	}
	
	public void setModifiedBy(AppUserVO modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

}
