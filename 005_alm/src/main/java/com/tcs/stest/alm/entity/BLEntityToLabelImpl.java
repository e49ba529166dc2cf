/*
 * Concrete subclass of BLEntityToLabel that adds only a serialization version identifier.
 */
package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.BLEntityToLabel
 */
public class BLEntityToLabelImpl
	extends com.tcs.stest.alm.entity.BLEntityToLabel
{

	private static final long serialVersionUID = -8251130866690338411L;

}
