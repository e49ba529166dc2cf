package com.tcs.stest.alm.entity;

/**
* <CODE>ProjectHolidaysImpl</CODE> represents project_holidays entity.
* @see com.tcs.stest.alm.entity.ProjectHolidays
*/

public class ProjectHolidaysImpl extends com.tcs.stest.alm.entity.ProjectHolidays {

	/**
	 * Changing this value makes instances serialized earlier unreadable by this class.
	 */
	private static final long serialVersionUID = 168605167796226479L;

    /**
     * Instantiates a new ProjectHolidaysImpl.
     */
    public ProjectHolidaysImpl() {
    }

}
