package com.tcs.stest.base.entity;

/**
 * Concrete class of AppUserSessionDetails; adds no state of its own.
 */
public class AppUserSessionDetailsImpl extends AppUserSessionDetails {

	/**
	 * Each serializable class in the hierarchy is versioned by its own UID.
	 */
	private static final long serialVersionUID = 1L;
}
