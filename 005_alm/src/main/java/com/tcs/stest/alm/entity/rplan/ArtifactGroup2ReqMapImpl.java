/*
 * Concrete subclass the ArtifactGroup2ReqMap factories instantiate; it adds no state.
 */
package com.tcs.stest.alm.entity.rplan;

public class ArtifactGroup2ReqMapImpl extends com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap {

	private static final long	serialVersionUID	= 1837905072972389261L;
}
