package com.tcs.stest.alm.entity;

/**
 * The Class TestConfigOptionsImpl.
 */
public class TestConfigOptionsImpl extends TestConfigOptions {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 8141505704225578532L;

}
