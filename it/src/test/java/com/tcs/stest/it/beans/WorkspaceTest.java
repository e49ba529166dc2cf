/*
 * Creates one workspace for each profile with InServer.createWorkspace. Through ProjectService it
 * checks that the details found by name carry the same id, the profile, the administrator as first
 * project admin and an "Admin" role. A second test expects a repeated name to be refused with a
 * JSON message naming the workspace.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.service.ProjectService;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.RoleVO;

import junit.framework.TestCase;

/** ProjectService (base): workspaces made by createProject as the setup screen makes them. */
public class WorkspaceTest extends TestCase {

	public void testCreateProject() throws Exception {
		ProjectService projects = ServiceLocator.instance().getProjectService();
		String[] profiles = {"TRADITIONAL_ALM_PROFILE", "AGILE_ALM_PROFILE"};
		for (int i = 0; i < profiles.length; i++) {
			// The index keeps the two workspaces made in one run apart, as in "Workspace 0 " and
			// "Workspace 1 ".
			String name = "Workspace " + i + " " + InServer.RUN;
			Long id = InServer.createWorkspace(name, profiles[i]);
			ProjectVO project = (ProjectVO) projects.getWorkspaceDetailsByWorkspaceName(InServer.tenant(), name, InServer.userPk())
					.get("projectDetails");
			assertEquals(id, project.getId());
			assertEquals(profiles[i], project.getProfileId());
			// Only the first admin the iterator yields is compared.
			assertEquals(InServer.userPk(), ((AppUserVO) project.getProjectAdmin().iterator().next()).getId());
			boolean admin = false;
			for (Object role : projects.getRolesForProject(InServer.tenant(), id)) {
				admin |= "Admin".equals(((RoleVO) role).getRoleName());
			}
			assertTrue(admin);
		}
	}

	public void testDuplicateNameIsRefused() throws Exception {
		String name = "Twice " + InServer.RUN;
		InServer.createWorkspace(name, "AGILE_ALM_PROFILE");
		try {
			// The name is the same but the profile differs, and the name alone is expected to
			// cause the refusal.
			InServer.createWorkspace(name, "TRADITIONAL_ALM_PROFILE");
			fail("made a second workspace named " + name);
		} catch (StestException e) {
			assertEquals("{\"msgcode\" : \"base.setup.messages.workspaceNameExist\",\"labelParams\" : {\"name\":\"" + name + "\"}}",
					e.getMessage());
		}
	}
}
