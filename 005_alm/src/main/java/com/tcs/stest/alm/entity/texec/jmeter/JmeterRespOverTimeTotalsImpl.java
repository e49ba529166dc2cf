/*
 * Concrete type the Factory creates, with no state of its own.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

public class JmeterRespOverTimeTotalsImpl extends JmeterRespOverTimeTotals{

	private static final long serialVersionUID = 2810731048248323523L;
	
	public JmeterRespOverTimeTotalsImpl() {
    }

}
