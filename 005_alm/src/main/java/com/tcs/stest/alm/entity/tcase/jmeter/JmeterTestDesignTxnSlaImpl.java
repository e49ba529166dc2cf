/*
 * Concrete class the Factory creates; it declares only a serialization version id.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

public class JmeterTestDesignTxnSlaImpl extends JmeterTestDesignTxnSla {

	private static final long serialVersionUID = 5950940618783670528L;

}
