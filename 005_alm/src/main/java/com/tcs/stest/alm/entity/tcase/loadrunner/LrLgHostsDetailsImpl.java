/*
 * Concrete, state-free subclass that the LrLgHostsDetails factory methods instantiate.
 */
package com.tcs.stest.alm.entity.tcase.loadrunner;

public class LrLgHostsDetailsImpl extends LrLgHostsDetails {

	private static final long serialVersionUID = 91262957173706332L;
	
}
