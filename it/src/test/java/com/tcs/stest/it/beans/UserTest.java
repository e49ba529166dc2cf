package com.tcs.stest.it.beans;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.vo.AppUserToProjectVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.ProjectVO;

import junit.framework.TestCase;

/** UserService (base): users added to a workspace. */
public class UserTest extends TestCase {

	/** A user without e-mail (saved as UserService.createAppUser saves one) joins a workspace as a Tester. */
	public void testAddAppUserWithoutMailToProject() throws Exception {
		Long workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		Long userPk = InServer.id("insert into app_user (id, user_id, name, password, admin_flag, delete_flag, attempts, is_locked, "
				+ "forget_me, set_by_admin, show_privacy_policy, product_user, activationlink_flag, password_set_on, created_on, "
				+ "created_by_fk) select nextval('hibernate_sequence'), ?, ?, password, 'N', 'N', 0, 'N', 'N', 'Y', 'Y', true, false, "
				+ "now(), now(), id from app_user where user_id = ? returning id", "nomail" + InServer.RUN, "No mail", InServer.USER);
		AppUserVO user = new AppUserVO();
		user.setId(userPk);
		user.setRolesIdString(InServer.id("select id from role where project_fk = ? and name = 'Tester'", workspace).toString());
		ProjectVO project = new ProjectVO();
		project.setId(workspace);
		project.setProjAdminFlag("N");
		AppUserToProjectVO member = new AppUserToProjectVO();
		member.setAppUserVO(user);
		member.setProjectVO(project);
		Long mapId = ServiceLocator.instance().getUserService().addAppUserToProject(InServer.tenant(), member, InServer.USER);
		assertEquals(mapId, InServer.id("select id from app_user2_project_map where app_user_fk = ? and project_fk = ?", userPk,
				workspace));
	}
}
