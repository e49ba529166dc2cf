package com.tcs.stest.base.util;

/**
 * An unchecked exception for system failures, which lets callers wrap checked causes without
 * declaring them.
 */
public class StestSystemException extends RuntimeException{

	public StestSystemException() {
		super();
	}

	public StestSystemException(String msg) {
		super(msg);
	}

	public StestSystemException(String msg, Throwable th) {
		super(msg, th);
	}

	public StestSystemException(Throwable th) {
		super(th);
	}
}
