package com.tcs.stest.alm.entity;

/**
 * The Class SubSystemImpl.
 */
public class SubSystemImpl extends SubSystem {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -6345148381662388727L;

}
