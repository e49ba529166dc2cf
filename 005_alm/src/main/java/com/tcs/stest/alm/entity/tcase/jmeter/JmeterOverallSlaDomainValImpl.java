/*
 * Concrete type the Factory creates; it declares only a serialization version id.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

public class JmeterOverallSlaDomainValImpl extends JmeterOverallSlaDomainVal {

	private static final long serialVersionUID = 6203993459209283617L;

}
