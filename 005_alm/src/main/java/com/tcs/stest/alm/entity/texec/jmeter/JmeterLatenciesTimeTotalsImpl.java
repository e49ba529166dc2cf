/*
 * Concrete type built by the Factory; it carries no state of its own.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

public class JmeterLatenciesTimeTotalsImpl extends JmeterLatenciesTimeTotals{

	private static final long serialVersionUID = -1380726690341973299L;
	
	public JmeterLatenciesTimeTotalsImpl() {
    }

}
