package com.tcs.stest.alm.entity.backlog.portfolio;

/**
 * ValueStream
 * Implementing the functionalities of ValueStream
 *
 */
public class ValueStreamImpl extends ValueStream {

	/**
	 * A fixed serialization ID for this Impl. Changing it makes earlier serialized forms
	 * unreadable.
	 */
	private static final long serialVersionUID = 4768406653560312150L;

}
