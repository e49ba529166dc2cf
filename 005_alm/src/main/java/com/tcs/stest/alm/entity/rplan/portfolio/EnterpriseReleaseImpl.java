/*
 * Concrete EnterpriseRelease subclass; all state and behaviour come from the parent, plus
 * serialVersionUID.
 */
package com.tcs.stest.alm.entity.rplan.portfolio;

/**
 * @see com.tcs.stest.alm.entity.rplan.portfolio.EnterpriseRelease
 */
public class EnterpriseReleaseImpl
    extends EnterpriseRelease
{

	private static final long serialVersionUID = -8197513672214653369L;

}
