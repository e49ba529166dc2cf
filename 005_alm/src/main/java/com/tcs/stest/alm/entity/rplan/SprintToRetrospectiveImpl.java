/*
 * Concrete SprintToRetrospective type that its Factory instantiates; it adds only a
 * serialVersionUID.
 */
package com.tcs.stest.alm.entity.rplan;

/**
 * @see com.tcs.stest.alm.entity.rplan.SprintToRetrospective
 */
public class SprintToRetrospectiveImpl
    extends SprintToRetrospective
{

	private static final long serialVersionUID = 3761891207830527797L;

}
