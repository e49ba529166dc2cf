package com.tcs.stest.alm.entity;

/**
* <CODE>ProjectCalendarImpl</CODE> represents project_calendar entity.
* @see com.tcs.stest.alm.entity.ProjectCalendar
*/

public class ProjectCalendarImpl extends com.tcs.stest.alm.entity.ProjectCalendar {

	/**
	 * Changing this value makes instances serialized earlier unreadable by this class.
	 */
	private static final long serialVersionUID = -2075323583769376876L;

    /**
     * Instantiates a new ProjectCalendarImpl.
     */
    public ProjectCalendarImpl() {
    }

}
