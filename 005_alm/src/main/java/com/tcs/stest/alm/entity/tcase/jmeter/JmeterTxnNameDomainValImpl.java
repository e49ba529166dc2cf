/*
 * Concrete class the Factory returns; it declares only a serialization version id.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

public class JmeterTxnNameDomainValImpl extends JmeterTxnNameDomainVal {

	private static final long serialVersionUID = 5280032612928228758L;

}
