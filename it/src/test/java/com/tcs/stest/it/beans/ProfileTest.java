package com.tcs.stest.it.beans;

import java.util.List;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;
import com.tcs.stest.base.vo.wall.UserProfileVO;

import junit.framework.TestCase;

/** ProfileService: the user's own profile in a workspace, read and saved. */
public class ProfileTest extends TestCase {

	/**
	 * Reads the administrator's own profile in the Traditional workspace; the secret questions
	 * come with it even though none is answered.
	 */
	public void testGetMyProfile() throws Exception {
		UserProfileVO profile = ServiceLocator.instance().getProfileService().getMyProfile(InServer.tenant(), InServer.USER,
				InServer.workspace("TRADITIONAL_ALM_PROFILE"));
		assertEquals(InServer.USER, profile.getUserId());
		// Holds only while nothing in the run gives the user points.
		assertEquals(Long.valueOf(0), profile.getPointsOwned());
		assertFalse(profile.getSecretQuestList().isEmpty());
	}

	/**
	 * The profile as the screen saves it, with the date format and time zone of its two lists left at the domain's defaults
	 * and without a secret answer; the login then reaches the licence check.
	 */
	public void testLoginAfterSavingTheProfile() throws Exception {
		UserProfileVO profile = ServiceLocator.instance().getProfileService().getMyProfile(InServer.tenant(), InServer.USER,
				InServer.workspace("TRADITIONAL_ALM_PROFILE"));
		// Date format entries are matched on their first column, time zone entries on their
		// second; a list without the configured value fails the test in choice.
		profile.setDateTimeFormat(choice(profile.getDateFormatList(), 0, "default.date.format"));
		profile.setTimeZone(choice(profile.getTimeZoneList(), 1, "default.user.time.zone"));
		assertNotNull(ServiceLocator.instance().getProfileService().saveMyProfile(InServer.tenant(), profile).getEntityId());
		LoginVO login = new LoginVO();
		login.setAppUserVO(new AppUserVO());
		login.getAppUserVO().setUserId(InServer.USER);
		login.getAppUserVO().setPassword("admin");
		// The password must be the user's own; "noLicense" means the credentials were accepted and
		// validation stopped at the licence check.
		assertEquals("noLicense", ServiceLocator.instance().getLoginService().validateUser(InServer.tenant(), login,
				(LicenseDetailsVO) com.tcs.stest.alm.ServiceLocator.instance().getProjectService().getLicenseDetails(InServer.tenant(),
						InServer.tenant().getTenantId())).getStatusMessage());
		// Both saved values are read back as one string joined by a space, so the stored row must
		// equal exactly what was chosen.
		assertEquals(profile.getDateTimeFormat() + " " + profile.getTimeZone(),
				InServer.sql("select date_format || ' ' || time_zone_id from date_time_settings where app_user_fk = ?", InServer.userPk()));
	}

	/** An office number saved with the profile, then cleared on the screen and saved again. */
	public void testOfficeNumberCleared() throws Exception {
		assertEquals("022 6778 9000", savedWithOfficeNumber("022 6778 9000").getOfficePhoneNo());
		assertNull(savedWithOfficeNumber(null).getOfficePhoneNo());
	}

	/** Saves the user's profile as the screen does, with the office number given; answers the profile as read again. */
	private static UserProfileVO savedWithOfficeNumber(String number) throws Exception {
		UserProfileVO profile = ServiceLocator.instance().getProfileService().getMyProfile(InServer.tenant(), InServer.USER,
				InServer.workspace("TRADITIONAL_ALM_PROFILE"));
		profile.setDateTimeFormat(choice(profile.getDateFormatList(), 0, "default.date.format"));
		profile.setTimeZone(choice(profile.getTimeZoneList(), 1, "default.user.time.zone"));
		profile.setOfficePhoneNo(number);
		assertNotNull(ServiceLocator.instance().getProfileService().saveMyProfile(InServer.tenant(), profile).getEntityId());
		// Read again without a workspace; only the office number is looked at.
		return ServiceLocator.instance().getProfileService().getMyProfile(InServer.tenant(), InServer.USER, null);
	}

	/** The value (at index) of the entry of the screen's list that equals the domain's setting of that key. */
	private static String choice(List<String[]> list, int index, String key) throws Exception {
		// The setting comes back as an Object, so only a String equal to the entry matches; no row
		// or another type ends in the error below.
		Object setting = InServer.sql("select value from config_properties where key = ?", key);
		for (String[] entry : list) {
			if (entry[index].equals(setting)) {
				return entry[index];
			}
		}
		throw new AssertionError("no entry " + setting + " for " + key);
	}
}
