package com.tcs.stest.alm.entity.texec.jmeter;

/**
 * Concrete subclass the Factory creates; adds only its serialization version id.
 */
public class JmeterRespVsThreadsTxnImpl extends JmeterRespVsThreadsTxn
{

	private static final long serialVersionUID = -1621337077509791143L;

}
