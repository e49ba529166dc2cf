package com.tcs.mc.alm.licm.util;

/**
 * Stand-in for the licence manager's exception (not the real licence manager).
 */
public class LicmException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicmException(String message) {
		super(message);
	}
}
