package com.tcs.stest.alm.entity.datetime;

/**
 * TimeZone
 * Implementing the functionalities of TimeZone
 *
 */
public class TimeZoneImpl extends TimeZone {

	/**
	 * A fixed serialization ID for this Impl. Changing it makes earlier serialized forms
	 * unreadable.
	 */
	private static final long serialVersionUID = 9061090548305224359L;

}
