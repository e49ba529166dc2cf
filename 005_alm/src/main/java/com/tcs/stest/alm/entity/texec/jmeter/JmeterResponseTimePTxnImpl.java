package com.tcs.stest.alm.entity.texec.jmeter;

/**
 * Concrete subclass the Factory creates; adds only its serialization version id.
 */
public class JmeterResponseTimePTxnImpl extends JmeterResponseTimePTxn
{

	private static final long serialVersionUID = -1073731232873323311L;

}
