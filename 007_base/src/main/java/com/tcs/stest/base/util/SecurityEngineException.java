package com.tcs.stest.base.util;

/**
 * Raised by authentication and security checks, with a security error code.
 */
public class SecurityEngineException extends Exception {

	/**
	 * Stays null unless set through the (msg, errorCode) constructor or setErrorCode.
	 */
	private String errorCode;

	public SecurityEngineException(String msg) {
		super(msg);
	}

	public SecurityEngineException(String msg, String errorCode) {
		super(msg);
		this.errorCode = errorCode;
	}

	public SecurityEngineException(String msg, Throwable th) {
		super(msg, th);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
