package com.tcs.stest.alm.entity.task;

/**
 * Concrete class used by Worklog.Factory; it adds no state.
 */
public class WorklogImpl extends Worklog {

    /**
     * This matches the parent's serial id value.
     */
    private static final long serialVersionUID = -4491254348245908446L;

    // add user fields here if needed........

}
