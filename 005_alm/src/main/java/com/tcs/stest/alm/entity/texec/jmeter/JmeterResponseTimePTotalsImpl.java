package com.tcs.stest.alm.entity.texec.jmeter;

/**
 * Concrete subclass the Factory creates; adds only its serialization version id.
 */
public class JmeterResponseTimePTotalsImpl extends JmeterResponseTimePTotals
{

	private static final long serialVersionUID = -3735993370011507002L;

}
