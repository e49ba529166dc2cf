/*
 * Concrete type that LrRunConfig.Factory returns; it inherits all fields, equality and hashing.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrRunConfigImpl extends LrRunConfig {

	private static final long serialVersionUID = -7688079335454640805L;
}
