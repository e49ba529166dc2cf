/*
 * Holds a user id and a pwd as plain Strings, and their getters return them unchanged.
 */
package com.tcs.mc.bs.vo;

/**
 * Credentials given to sign an item.
 */
public class ESignature {

	private String userId;
	private String pwd;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
