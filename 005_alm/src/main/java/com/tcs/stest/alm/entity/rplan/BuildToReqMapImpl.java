package com.tcs.stest.alm.entity.rplan;

/** 
* <b> Entity Instance class </b>.
* The entity class <b> BuildToReqMapImpl </b> defines the attributes at hibernate level, also there are some additional attributes introduced for the supporting the persistence operations 
* on entity <b> BuildToReqMapImpl </b> .
*/
public class BuildToReqMapImpl extends com.tcs.stest.alm.entity.rplan.BuildToReqMap {

	/**
	 * Same serialization version as BuildToReqMap; the subclass adds no state.
	 */
	private static final long	serialVersionUID	= 195597194765608783L;
}
