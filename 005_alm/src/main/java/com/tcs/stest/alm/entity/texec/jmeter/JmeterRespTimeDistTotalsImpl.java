/*
 * Concrete type that the Factory creates; it holds no state of its own.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

public class JmeterRespTimeDistTotalsImpl extends JmeterRespTimeDistTotals{

	private static final long serialVersionUID = 2192316380487165774L;
	
    public JmeterRespTimeDistTotalsImpl() {
    }

}
