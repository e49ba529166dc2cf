/*
 * Holds one folder audit entry for display, adding a user name, a change timestamp and a
 * preformatted time string to the new value, old value, property key and user id handled by the
 * parent class. The seven-argument constructor passes those four inherited values to the parent
 * and stores the other three here; the copy constructor delegates to it.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.sql.Timestamp;

public class TestCaseFolderAuditDisplayVO extends TestCaseFolderAuditVO implements
		Serializable {
	private static final long serialVersionUID = 974883439122770812L;
	private String userName;
	private Timestamp modifiedOn;
	private String timeString;

	public TestCaseFolderAuditDisplayVO() {
		userName = null;
		modifiedOn = null;
		timeString = null;
	}

	public TestCaseFolderAuditDisplayVO(final String newValue, final String oldValue,
		final String propertyKey,final Long userId,final String userName,final Timestamp modifiedOn,final String timeString) {
		super(newValue,oldValue,propertyKey,userId);
		this.userName = userName;
		this.modifiedOn = modifiedOn;
		this.timeString = timeString;
		
	}
	
	/**
	 * Call this constructor for initialization so that you don't always have to
	 * refer to a bunch of setter methods.
	 * 
	 * @param otherBean
	 */
	public TestCaseFolderAuditDisplayVO(TestCaseFolderAuditDisplayVO otherBean){
			// Reads otherBean at once, so a null argument throws NullPointerException; use copy
			// where null must be tolerated.
			this(otherBean.getNewValue(), otherBean.getOldValue(),otherBean.getPropertyKey(),
					otherBean.getUserId(), otherBean.getUserName(), otherBean.getModifiedOn(), otherBean.getTimeString());
				}
	/**
	 * Updates the present instance with the same information as in other bean.
	 * 
	 * @param otherBean
	 */
	public void copy(TestCaseFolderAuditDisplayVO otherBean){
		// A null bean leaves this instance unchanged. The Timestamp is assigned by reference, so
		// both beans then share one mutable object.
		if (otherBean != null) {
			this.setNewValue(otherBean.getNewValue());
			this.setOldValue(otherBean.getOldValue());
			this.setPropertyKey(otherBean.getPropertyKey());
			this.setUserId(otherBean.getUserId());
			this.setUserName(otherBean.getUserName());
			this.setModifiedOn(otherBean.getModifiedOn());
			this.setTimeString(otherBean.getTimeString());
		}
	}

	public String getUserName() {
		return userName;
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

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

}
