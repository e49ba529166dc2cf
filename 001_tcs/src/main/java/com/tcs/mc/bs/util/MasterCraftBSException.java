package com.tcs.mc.bs.util;

/**
 * The SDK's checked exception: carries the message of the failure it reports.
 */
public class MasterCraftBSException extends Exception {

	private static final long serialVersionUID = 1L;

	public MasterCraftBSException(String message) {
		super(message);
	}

	/**
	 * Takes the cause's message as its own and keeps the cause for its stack trace.
	 */
	public MasterCraftBSException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
