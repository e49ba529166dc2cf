/*
 * Holds an id, four free-form string keys and a user primary key. Each one is read and written
 * through its own getter and setter, none of them is required, and the class itself does no
 * checking.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

/**
 * The business key of an entity's workflow instance, with the user asking for its history.
 */
public class BusinessKeyVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * The four keys are independent strings; this class never joins them or requires any of them
	 * to be set.
	 */
	private String key1;
	private String key2;
	private String key3;
	private String key4;
	private Long userPK;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getKey2() {
		return key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	public String getKey3() {
		return key3;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}

	public String getKey4() {
		return key4;
	}

	public void setKey4(String key4) {
		this.key4 = key4;
	}

	public Long getUserPK() {
		return userPK;
	}

	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}
}
