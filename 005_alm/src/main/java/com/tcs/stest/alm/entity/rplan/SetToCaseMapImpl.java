/*
 * Concrete SetToCaseMap subclass adding only its own serialization version identifier.
 */
package com.tcs.stest.alm.entity.rplan;

/**
 * @see com.tcs.stest.alm.entity.rplan.SetToCaseMap
 */
public class SetToCaseMapImpl
    extends SetToCaseMap
{

	private static final long serialVersionUID = 3761891207830527797L;

}
