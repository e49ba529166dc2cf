package com.tcs.stest.it.beans;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.vo.wall.UserProfileVO;

import junit.framework.TestCase;

/** ProfileService: the user's own profile in a workspace. */
public class ProfileTest extends TestCase {

	public void testGetMyProfile() throws Exception {
		UserProfileVO profile = ServiceLocator.instance().getProfileService().getMyProfile(InServer.tenant(), InServer.USER,
				InServer.workspace("TRADITIONAL_ALM_PROFILE"));
		assertEquals(InServer.USER, profile.getUserId());
		assertEquals(Long.valueOf(0), profile.getPointsOwned());
		assertFalse(profile.getSecretQuestList().isEmpty());
	}
}
