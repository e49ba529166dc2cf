/*
 * Uses the base UserService to create users and add them to the traditional workspace as Testers.
 * One user is inserted by SQL without an e-mail, and adding the same user a second time is
 * expected to be refused. SecurityGroupService is exercised by adding, listing, editing, deleting
 * and duplicating groups. The alm ServiceLocator is imported, while the base one is always written
 * in full. The group helper finds a group's key only by scanning getAllGroups.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.base.service.UserService;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.AppUserToProjectVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.SecurityGroupVO;
import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.SecurityGroupService;

import java.util.Collections;

import junit.framework.TestCase;

/** The base UserService (users made and added to a workspace) and SecurityGroupService (groups of a workspace). */
public class UserTest extends TestCase {

	private Long workspace;

	protected void setUp() throws Exception {
		workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
	}

	/** A user made as the user screen makes one, with the licence the licence manager reports; returns its key. */
	private Long user(String userId) throws Exception {
		AppUserVO user = new AppUserVO();
		user.setUserId(userId);
		user.setName("Test user " + userId);
		user.setEmailId(userId + "@example.com");
		user.setPassword("secret1");
		user.setProductUser(Boolean.TRUE);
		// The licence is looked up from the global tenant for this tenant's id, and createAppUser
		// returns the new user's key.
		return com.tcs.stest.base.ServiceLocator.instance().getUserService().createAppUser(InServer.tenant(), user, InServer.USER,
				com.tcs.stest.base.ServiceLocator.instance().getSetupService()
						.getLicenseFromLicenseManager(BaseUtilities.getGlobalTenantVO(), InServer.tenant().getTenantId()));
	}

	/** The user added to the workspace as a Tester. */
	private AppUserToProjectVO member(Long userPk) throws Exception {
		AppUserVO user = new AppUserVO();
		user.setId(userPk);
		// The key of the workspace's Tester role, turned into a string, is the only role in the
		// roles string.
		user.setRolesIdString(InServer.sql("select id from role where project_fk = ? and name = 'Tester'", workspace).toString());
		ProjectVO project = new ProjectVO();
		project.setId(workspace);
		// "N" adds the user without workspace admin rights.
		project.setProjAdminFlag("N");
		AppUserToProjectVO member = new AppUserToProjectVO();
		member.setAppUserVO(user);
		member.setProjectVO(project);
		return member;
	}

	public void testUsersAddedToWorkspace() throws Exception {
		UserService users = com.tcs.stest.base.ServiceLocator.instance().getUserService();
		Long tester = user("tester" + InServer.RUN);
		assertNotNull(users.addAppUserToProject(InServer.tenant(), member(tester), InServer.USER));
		// A user without e-mail (as the user screen saves one with none given) joins too.
		Long noMail = (Long) InServer.sql("insert into app_user (id, user_id, name, password, admin_flag, delete_flag, attempts, "
				+ "is_locked, forget_me, set_by_admin, show_privacy_policy, product_user, activationlink_flag, password_set_on, "
				+ "created_on, created_by_fk) select nextval('hibernate_sequence'), ?, ?, password, 'N', 'N', 0, 'N', 'N', 'Y', 'Y', "
				+ "true, false, now(), now(), id from app_user where user_id = ? returning id", "nomail" + InServer.RUN, "No mail",
				InServer.USER);
		// The inserted row copies the administrator's password and uses the administrator's id as
		// creator; it sets no e-mail column.
		assertNotNull(users.addAppUserToProject(InServer.tenant(), member(noMail), InServer.USER));
		try {
			// The same tester is added again, so the exact refusal text is expected.
			users.addAppUserToProject(InServer.tenant(), member(tester), InServer.USER);
			fail("the tester added twice");
		} catch (StestException e) {
			assertEquals("User is already added to this workspace.", e.getMessage());
		}
	}

	public void testGroupsAddedListedEditedAndDeleted() throws Exception {
		SecurityGroupService groups = ServiceLocator.instance().getSecurityGroupService();
		// Each group is created with the administrator's key as its only member.
		String[] names = {"Reviewers " + InServer.RUN, "Approvers " + InServer.RUN};
		for (String name : names) {
			SecurityGroupVO group = new SecurityGroupVO();
			group.setName(name);
			group.setDescription(name);
			group.setProjectId(workspace);
			group.setUserList(Collections.singletonList(InServer.userPk().toString()));
			groups.addGroup(InServer.tenant(), InServer.USER, group);
		}
		// The Reviewers key is kept before the edit and is the key deleted later.
		Long reviewers = group(groups, names[0]);
		assertNotNull(group(groups, names[1]));
		// The listed object is changed in place and sent back, so its other fields keep the values
		// that getAllGroups returned.
		for (Object listed : groups.getAllGroups(InServer.tenant(), workspace)) {
			if (names[1].equals(((SecurityGroupVO) listed).getName())) {
				((SecurityGroupVO) listed).setDescription("Sign off");
				groups.updateGroup(InServer.tenant(), InServer.USER, (SecurityGroupVO) listed);
			}
		}
		Long approvers = group(groups, names[1]);
		assertEquals("Sign off", InServer.sql("select description from security_group where id = ?", approvers));
		// After the update the group still has exactly one member row; the count arrives as a
		// Long, hence 1L.
		assertEquals(1L, InServer.sql("select count(*) from app_user2security_group where security_group_fk = ?", approvers));
		groups.deleteGroup(InServer.tenant(), reviewers, null);
		// After deletion the list no longer shows Reviewers, so the lookup yields null.
		assertNull(group(groups, names[0]));
	}

	public void testGroupOfTheSameNameIsRefused() throws Exception {
		SecurityGroupService groups = ServiceLocator.instance().getSecurityGroupService();
		SecurityGroupVO group = new SecurityGroupVO();
		group.setName("Twins " + InServer.RUN);
		group.setProjectId(workspace);
		groups.addGroup(InServer.tenant(), InServer.USER, group);
		try {
			// The very same object is sent a second time, so only the name clash can differ from
			// the first call.
			groups.addGroup(InServer.tenant(), InServer.USER, group);
			fail("a second group named " + group.getName());
		} catch (StestException e) {
			assertEquals("A group named '" + group.getName() + "' already exists in the workspace.", e.getMessage());
		}
	}

	/** The key of the workspace's group of the name, as getAllGroups lists it, or null. */
	private Long group(SecurityGroupService groups, String name) throws Exception {
		// The first group with the name wins.
		for (Object group : groups.getAllGroups(InServer.tenant(), workspace)) {
			if (name.equals(((SecurityGroupVO) group).getName())) {
				return ((SecurityGroupVO) group).getId();
			}
		}
		return null;
	}
}
