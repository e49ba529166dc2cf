package com.tcs.stest.alm.entity.texec.jmeter;

/**
 * Concrete subclass the Factory creates; adds only its serialization version id.
 */
public class JmeterResponseCodesSecondImpl extends JmeterResponseCodesSecond
{

	private static final long serialVersionUID = -6835895964377988950L;

}
