/*
 * Concrete subclass of Team with a no-argument constructor; adds no fields.
 */
package com.tcs.stest.base.entity;

public class TeamImpl extends Team {

	private static final long serialVersionUID = 6935593194755386617L;

	public TeamImpl() {
		super();
	}
}
