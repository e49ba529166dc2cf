/*
 * Serializable record of one folder property change, built either empty and filled through setters
 * or all at once through the four-argument constructor.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * A change made to a test case folder: the property, its old and new value and the user.
 */
public class TestCaseFolderAuditVO implements Serializable {

	private static final long serialVersionUID = -3319318326242854998L;

	private String newValue;
	private String oldValue;
	private String propertyKey;
	private Long userId;

	/**
	 * Leaves every field null, for code that fills the record through setters.
	 */
	public TestCaseFolderAuditVO() {
	}

	/**
	 * Arguments come in the order new value, old value, key, user. All three are Strings, so
	 * passing the old value before the new one would swap them without any error.
	 */
	public TestCaseFolderAuditVO(String newValue, String oldValue, String propertyKey, Long userId) {
		this.newValue = newValue;
		this.oldValue = oldValue;
		this.propertyKey = propertyKey;
		this.userId = userId;
	}

	public String getNewValue() {
		return this.newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public String getOldValue() {
		return this.oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getPropertyKey() {
		return this.propertyKey;
	}

	public void setPropertyKey(String propertyKey) {
		this.propertyKey = propertyKey;
	}

	public Long getUserId() {
		return this.userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
