/*
 * Concrete subclass of BoardToItemJsonOrder that adds only a serialization version identifier.
 */
package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.BoardToItemJsonOrder
 */
public class BoardToItemJsonOrderImpl
	extends com.tcs.stest.alm.entity.BoardToItemJsonOrder
{

	private static final long serialVersionUID = 7340169235578682002L;

}
