/*
 * Concrete type built by the Baseline factory, adding only a serialization identifier.
 */
package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.Baseline
 */
public class BaselineImpl
	extends com.tcs.stest.alm.entity.Baseline
{

	private static final long serialVersionUID = 5231722723992184855L;

}
