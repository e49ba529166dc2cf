/*
 * Both tests use the shared workspaces of InServer. One makes the traditional and then the agile
 * workspace the administrator's default and reads the result back with SQL. The other logs a
 * defect and asks for the workspace and module of its direct link.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.vo.DirectLinkVO;

import junit.framework.TestCase;

/**
 * The home page's workspace jobs: the administrator's default workspace changed (HomePageService),
 * the workspace and module of a defect's direct link read (the base LoginService).
 */
public class HomePageTest extends TestCase {

	public void testDefaultWorkspaceChanged() throws Exception {
		Long traditional = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		Long agile = InServer.workspace("AGILE_ALM_PROFILE");
		// Agile is set last, so it is the expected default; string_agg joins every default row, so
		// a traditional default left behind would give a value such as "12,34" and fail.
		for (Long workspace : new Long[] {traditional, agile}) {
			ServiceLocator.instance().getHomePageService().updateDefaultProject(InServer.tenant(), InServer.USER,
					workspace, InServer.team(workspace), false);
		}
		assertEquals(agile.toString(), InServer.sql("select string_agg(project_fk::text, ',') from app_user2_project_map "
				+ "where app_user_fk = ? and is_default = 'Y'", InServer.userPk()));
	}

	public void testDirectLinkNamesWorkspaceAndModule() throws Exception {
		Long workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		DirectLinkVO link = ServiceLocator.instance().getLoginService().getProjectAndModuleName(InServer.tenant(),
				InServer.defect(workspace, "Direct link " + InServer.RUN), InServer.USER, false,
				(String) InServer.sql("select project_id from project where id = ?", workspace));
		assertEquals(workspace, link.getProjectId());
		assertEquals("defMenuBtnId", link.getModule());
	}
}
