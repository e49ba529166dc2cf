/*
 * Concrete type each Factory.newInstance overload builds; it adds no state.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

/**
 * Implementation of Jmeter TxnsPerSecTotals
 *
 */
public class JmeterTxnsPerSecTotalsImpl  extends JmeterTxnsPerSecTotals {

	private static final long serialVersionUID = -5253749407605399317L;

}
