/*
 * Extends the folder audit record with display values: a user name, a modification Timestamp, a
 * time string and two index strings. Constructor chaining passes the four audit values to
 * ReqFolderAuditVO and keeps userName here.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;
import java.sql.Timestamp;

public class ReqFolderAuditDisplayVO extends ReqFolderAuditVO implements Serializable {

	private static final long serialVersionUID = 3430190627899609860L;
	
	private String userName;
	
	private Timestamp modifiedOn;
	private String timeStr;
	private String iconIndex;	
	private String qtipIndex;
	
	public ReqFolderAuditDisplayVO() {
		this.userName = null;
	}
	
	public ReqFolderAuditDisplayVO(String propertyKey,
									String oldValue,
									String newValue,
									Long userId,
									String userName)
	{
		super(propertyKey, oldValue, newValue, userId);
		this.userName = userName;
	}

	/**
	 * Carries only the base fields and userName. On the copy, modifiedOn, timeStr, iconIndex,
	 * qtipIndex and the inherited modifiedBy stay null.
	 */
	public ReqFolderAuditDisplayVO(ReqFolderAuditDisplayVO otherBean) {
		this(otherBean.getPropertyKey(),
			 otherBean.getOldValue(),
			 otherBean.getNewValue(),
			 otherBean.getUserId(),
			 otherBean.getUserName());
	}

	/**
	 * Overloads rather than overrides the base copy(ReqFolderAuditVO). Java picks the method by
	 * the argument's static type, so an argument typed as the base class runs the base version and
	 * leaves userName untouched. A null argument does nothing.
	 */
	public void copy(ReqFolderAuditDisplayVO otherBean) {
		if(otherBean != null) {
			setPropertyKey(otherBean.getPropertyKey());
			setOldValue(otherBean.getOldValue());
			setNewValue(otherBean.getNewValue());
			setUserId(otherBean.getUserId());
			setUserName(otherBean.getUserName());
		}
	}

	public String getUserName() {
		return this.userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Timestamp getModifiedOn() {
		return modifiedOn;
	}

	public void setModifiedOn(Timestamp modifiedOn) {
		this.modifiedOn = modifiedOn;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public String getIconIndex() {
		return iconIndex;
	}

	public void setIconIndex(String iconIndex) {
		this.iconIndex = iconIndex;
	}

	public String getQtipIndex() {
		return qtipIndex;
	}

	public void setQtipIndex(String qtipIndex) {
		this.qtipIndex = qtipIndex;
	}

}
