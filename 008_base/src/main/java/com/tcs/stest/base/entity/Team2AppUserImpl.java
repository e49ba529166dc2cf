/*
 * Concrete subclass that the Team2AppUser Factory instantiates; adds no fields.
 */
package com.tcs.stest.base.entity;

public class Team2AppUserImpl extends Team2AppUser {

	private static final long serialVersionUID = 7421118910786779301L;

	public Team2AppUserImpl() {
		super();
	}
}
