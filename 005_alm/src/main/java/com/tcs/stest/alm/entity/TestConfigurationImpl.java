package com.tcs.stest.alm.entity;

/**
 * The Class TestConfigurationImpl.
 */
public class TestConfigurationImpl extends TestConfiguration {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1763968718895711156L;

}
