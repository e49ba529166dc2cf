/*
 * Concrete UserProfile built by UserProfile.Factory; reuses the parent's serialVersionUID value.
 */
package com.tcs.stest.base.entity.wall;

public class UserProfileImpl extends UserProfile {
	private static final long serialVersionUID = -7399012889907982056L;

}
