/*
 * Concrete class that Phase.Factory creates; it adds no state or behaviour of its own.
 */
package com.tcs.stest.alm.entity.rplan;

public class PhaseImpl extends Phase {

	private static final long serialVersionUID = -1774403060940277990L;

}
