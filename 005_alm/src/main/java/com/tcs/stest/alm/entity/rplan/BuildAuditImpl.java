package com.tcs.stest.alm.entity.rplan;

/** 
* <b> Entity Instance class </b>.
* The entity class <b> BuildAuditImpl </b> defines the attributes at hibernate level, also there are some additional attributes introduced for the supporting the persistence operations 
* on entity <b> BuildAuditImpl </b> .
*/
public class BuildAuditImpl extends com.tcs.stest.alm.entity.rplan.BuildAudit {

	/**
	 * Same serialization version as BuildAudit; the subclass adds no state.
	 */
	private static final long	serialVersionUID	= 197927174513555977L;
}
