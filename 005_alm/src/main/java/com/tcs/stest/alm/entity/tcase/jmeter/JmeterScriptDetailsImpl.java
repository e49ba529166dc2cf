/*
 * Concrete class the Factory creates; it declares only a serialization version id.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

public class JmeterScriptDetailsImpl extends JmeterScriptDetails {

	private static final long serialVersionUID = -1211230145787929731L;

}
