package com.tcs.stest.alm.entity.texec.jmeter;

/**
 * Implementation of Jmeter TxnsPerSec Metric per TX Label
 *
 */
public class JmeterTxnsPerSecTxnImpl extends JmeterTxnsPerSecTxn {


	/**
	 * Shares the parent's serialVersionUID value.
	 */
	private static final long serialVersionUID = -1127505725308075120L;

}
