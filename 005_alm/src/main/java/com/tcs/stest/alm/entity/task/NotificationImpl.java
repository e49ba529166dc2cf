package com.tcs.stest.alm.entity.task;

/**
 * Concrete class used by Notification.Factory; it adds no state.
 */
public class NotificationImpl extends Notification {

    /**
     * This matches the parent's serial id value.
     */
    private static final long serialVersionUID = 3991651164528140796L;

    // add user fields here if needed........

}
