/*
 * Concrete subclass of JmeterSlaProfile that declares only a serialization version id.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

public class JmeterSlaProfileImpl extends JmeterSlaProfile {

	private static final long serialVersionUID = -9033745102729981927L;

}
