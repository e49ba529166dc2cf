/*
 * Concrete subclass that the StatusNotification Factory instantiates; adds no fields.
 */
package com.tcs.stest.base.entity;

public class StatusNotificationImpl extends StatusNotification {

	private static final long serialVersionUID = 4565962039112928949L;

	public StatusNotificationImpl() {
		super();
	}
}
