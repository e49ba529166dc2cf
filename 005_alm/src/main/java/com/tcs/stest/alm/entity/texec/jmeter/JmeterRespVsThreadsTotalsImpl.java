package com.tcs.stest.alm.entity.texec.jmeter;

/**
 * Concrete subclass the Factory creates; adds only its serialization version id.
 */
public class JmeterRespVsThreadsTotalsImpl extends JmeterRespVsThreadsTotals
{

	private static final long serialVersionUID = -2007153524769189043L;

}
