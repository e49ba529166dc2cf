package com.tcs.stest.alm.entity;

/**
 * The Class TestConfigurationVersionImpl.
 */
public class TestConfigurationVersionImpl extends TestConfigurationVersion {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 6505969659475097097L;

}
