/*
 * Concrete type the Factory creates; it adds no fields to its parent.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

public class JmeterBytesThroughputTimeImpl extends JmeterBytesThroughputTime{

	private static final long serialVersionUID = 5896107240368191037L;
	
	public JmeterBytesThroughputTimeImpl() {
    }

}
