package com.tcs.stest.base.util;

/**
 * Checked application exception: a message (often a label key or JSON message) and an error code.
 */
public class StestException extends Exception {

	/**
	 * Only the (msg, errorCode) constructor and setErrorCode fill this. Every other constructor
	 * leaves it null.
	 */
	private String errorCode;

	public StestException() {
		super();
	}

	public StestException(String msg) {
		super(msg);
	}

	public StestException(String msg, String errorCode) {
		super(msg);
		this.errorCode = errorCode;
	}

	public StestException(String msg, Throwable th) {
		super(msg, th);
	}

	public StestException(Throwable th) {
		super(th);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
