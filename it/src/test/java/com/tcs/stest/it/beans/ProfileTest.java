package com.tcs.stest.it.beans;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;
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

	/** The profile as the screen saves it, without a secret answer; the login then reaches the licence check. */
	public void testLoginAfterSavingTheProfile() throws Exception {
		UserProfileVO profile = ServiceLocator.instance().getProfileService().getMyProfile(InServer.tenant(), InServer.USER,
				InServer.workspace("TRADITIONAL_ALM_PROFILE"));
		assertNotNull(ServiceLocator.instance().getProfileService().saveMyProfile(InServer.tenant(), profile).getEntityId());
		LoginVO login = new LoginVO();
		login.setAppUserVO(new AppUserVO());
		login.getAppUserVO().setUserId(InServer.USER);
		login.getAppUserVO().setPassword("admin");
		assertEquals("noLicense", ServiceLocator.instance().getLoginService().validateUser(InServer.tenant(), login,
				(LicenseDetailsVO) com.tcs.stest.alm.ServiceLocator.instance().getProjectService().getLicenseDetails(InServer.tenant(),
						InServer.tenant().getTenantId())).getStatusMessage());
	}
}
