/*
 * Concrete class the Factory creates; it declares only a serialization version id.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

public class JmeterTestDesignOverallSlaImpl extends JmeterTestDesignOverallSla {

	private static final long serialVersionUID = 6982083399830579416L;

}
