package com.tcs.stest.alm.entity.rplan;

/** 
* <b> Entity Instance class </b>.
* The entity class <b> ActivityAuditImpl </b> defines the attributes at hibernate level, also there are some additional attributes introduced for the supporting the persistence operations 
* on entity <b> ActivityAuditImpl </b> .
*/
public class ActivityAuditImpl extends com.tcs.stest.alm.entity.rplan.ActivityAudit {

	/**
	 * Same serialization version as ActivityAudit; the subclass adds no state of its own.
	 */
	private static final long	serialVersionUID	= -2441294841673342144L;
}
