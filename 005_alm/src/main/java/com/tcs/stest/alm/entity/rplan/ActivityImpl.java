package com.tcs.stest.alm.entity.rplan;

/**
 * <b> Entity Instance class </b>.
 * The entity class <b> ActivityImpl </b> defines the attributes at hibernate level, also there are some additional attributes introduced for the supporting the persistence operations
 * on entity <b> ActivityImpl </b> .
 */
public class ActivityImpl extends com.tcs.stest.alm.entity.rplan.Activity {

	/**
	 * This concrete subclass adds no fields, so this version number covers only its inherited
	 * state.
	 */
	private static final long	serialVersionUID	= 1164592572548867413L;
}
