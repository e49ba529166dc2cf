package com.tcs.stest.alm.entity.rplan;

/** 
* <b> Entity Instance class </b>.
* The entity class <b> BuildImpl </b> defines the attributes at hibernate level, also there are some additional attributes introduced for the supporting the persistence operations 
* on entity <b> BuildImpl </b> .
*/
public class BuildImpl extends com.tcs.stest.alm.entity.rplan.Build {

	/**
	 * Same serialization version as Build; the subclass adds no state.
	 */
	private static final long	serialVersionUID	= 7263223654082995090L;
}
