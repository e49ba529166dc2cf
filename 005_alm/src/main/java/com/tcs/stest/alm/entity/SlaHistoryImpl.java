package com.tcs.stest.alm.entity;

/**
 * The Class SlaHistoryImpl.
 */
public class SlaHistoryImpl extends SlaHistory {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -4688768250084720592L;

}
