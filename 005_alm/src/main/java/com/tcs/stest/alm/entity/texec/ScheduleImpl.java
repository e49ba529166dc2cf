/*
 * Concrete Schedule that Schedule.Factory instantiates; it adds only its own serialVersionUID.
 */
package com.tcs.stest.alm.entity.texec;

public class ScheduleImpl extends Schedule {

	/**
	 * The serialVersionUID.
	 */
	private static final long serialVersionUID = 6053918604897321280L;

}
