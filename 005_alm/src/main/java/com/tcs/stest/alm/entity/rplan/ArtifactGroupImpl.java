package com.tcs.stest.alm.entity.rplan;

/**
 * <b> Entity Instance class </b>.
 * The entity class <b> ArtifactGroupImpl </b> defines the attributes at hibernate level, also there are some additional attributes introduced for the supporting the persistence operations
 * on entity <b> ArtifactGroupImpl </b> .
 */
public class ArtifactGroupImpl extends com.tcs.stest.alm.entity.rplan.ArtifactGroup {

	/**
	 * This concrete subclass adds no fields; the version number covers the inherited state.
	 */
	private static final long	serialVersionUID	= 6308376056666250799L;
}
