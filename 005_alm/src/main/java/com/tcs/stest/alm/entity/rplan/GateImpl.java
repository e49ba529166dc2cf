package com.tcs.stest.alm.entity.rplan;

/** 
* <b> Entity Instance class </b>.
* The entity class <b> GateImpl </b> defines the attributes at hibernate level, also there are some additional attributes introduced for the supporting the persistence operations 
* on entity <b> GateImpl </b> .
*/
public class GateImpl extends com.tcs.stest.alm.entity.rplan.Gate {

	/**
	 * This concrete subclass adds no fields; the version number covers the inherited state.
	 */
	private static final long	serialVersionUID	= -6345121798771150871L;
}
