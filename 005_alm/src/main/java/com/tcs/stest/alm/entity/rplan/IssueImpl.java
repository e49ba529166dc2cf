package com.tcs.stest.alm.entity.rplan;

/** 
* <b> Entity Instance class </b>.
* The entity class <b> IssueImpl </b> defines the attributes at hibernate level, also there are some additional attributes introduced for the supporting the persistence operations 
* on entity <b> IssueImpl </b> .
*/
public class IssueImpl extends com.tcs.stest.alm.entity.issue.Issue {

	/**
	 * This concrete subclass adds no fields; the version number covers the inherited state.
	 */
	private static final long	serialVersionUID	= 4031629000486256859L;
}
