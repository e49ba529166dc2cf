package com.tcs.stest.alm.entity.texec.jmeter;

/**
 * Implementation of Jmeter Thread Over Time
 *
 */
public class JmeterThreadOverTimeTxnImpl extends JmeterThreadOverTimeTxn {

	/**
	 * Shares the parent's serialVersionUID value.
	 */
	private static final long serialVersionUID = -1274135662323934738L;

}
