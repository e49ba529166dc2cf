package com.tcs.stest.alm.entity.task;

/**
 * Concrete class used by Task.Factory; it adds no state.
 */
public class TaskImpl extends Task {

    /**
     * Its own serial id, separate from the parent's value.
     */
    private static final long serialVersionUID = -3493583768270161826L;

    // add user fields here if needed........

}
