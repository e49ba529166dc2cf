/*
 * Concrete subclass the Factory creates; adds only its serialization version id.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

public class JmeterRespTimeDistTxnImpl extends JmeterRespTimeDistTxn
{

	private static final long serialVersionUID = 8139032339799816578L;
}
