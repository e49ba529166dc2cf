package com.tcs.stest.alm.entity.datetime;

/**
 * DateFormat
 * Implementing the functionalities of DateFormat
 *
 */
public class DateFormatImpl extends DateFormat {

	/**
	 * A fixed serialization ID for this Impl. Changing it makes earlier serialized forms
	 * unreadable.
	 */
	private static final long serialVersionUID = -3407856844964060367L;

}
