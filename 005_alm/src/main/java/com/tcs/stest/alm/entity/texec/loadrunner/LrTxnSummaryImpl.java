package com.tcs.stest.alm.entity.texec.loadrunner;

/**
 * Concrete subclass with no added state, sharing the parent's serialVersionUID.
 */
public class LrTxnSummaryImpl extends LrTxnSummary {

	/**
	 * Default serial version id
	 */
	private static final long serialVersionUID = 8240366779960726828L;
	
}
