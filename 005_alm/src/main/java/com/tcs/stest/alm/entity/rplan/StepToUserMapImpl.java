/*
 * Concrete StepToUserMap type created by its Factory; adds just a serialVersionUID.
 */
package com.tcs.stest.alm.entity.rplan;

/**
 * @see com.tcs.stest.alm.entity.rplan.StepToUserMap
 */
public class StepToUserMapImpl
    extends StepToUserMap
{

	private static final long serialVersionUID = 1966551387642654887L;

}
