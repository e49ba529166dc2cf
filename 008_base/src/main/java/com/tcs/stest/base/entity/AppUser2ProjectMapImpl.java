package com.tcs.stest.base.entity;

/**
 * Concrete class of AppUser2ProjectMap; adds no state of its own.
 */
public class AppUser2ProjectMapImpl extends AppUser2ProjectMap {

	/**
	 * Each serializable class in the hierarchy is versioned by its own UID.
	 */
	private static final long serialVersionUID = 1L;
}
