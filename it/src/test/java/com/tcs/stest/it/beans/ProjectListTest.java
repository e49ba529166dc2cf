/*
 * Makes sure the shared traditional workspace exists, then checks that a search with an empty
 * ProjectSearchVO lists it with the Standard edition that createWorkspace sets.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.vo.ProjectSearchVO;
import com.tcs.stest.base.vo.ProjectVO;

import junit.framework.TestCase;

/** ProjectService (base): the list of all workspaces, each with its profile and edition. */
public class ProjectListTest extends TestCase {

	public void testGetAllProjects() throws Exception {
		Long traditional = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		// The flag lets a workspace missing from the list fail at the end.
		boolean listed = false;
		for (Object project : ServiceLocator.instance().getProjectService().getAllProjects(InServer.tenant(), new ProjectSearchVO())) {
			if (traditional.equals(((ProjectVO) project).getId())) {
				listed = true;
				assertEquals("Standard", ((ProjectVO) project).getEditionId());
			}
		}
		assertTrue(listed);
	}
}
