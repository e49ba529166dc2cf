/*
 * Saves teams through createOrUpdateTeams, reads their ids back with SQL by workspace and name,
 * and checks them with fetchAllTeamsByProject. One test renames a team and looks for a Modify
 * audit entry on Name with the old and new names. Another switches the workspace field to the
 * agile profile first, and save and listed then use that value.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.service.TeamService;
import com.tcs.stest.base.vo.AuditQueryVO;
import com.tcs.stest.base.vo.AuditVO;
import com.tcs.stest.base.vo.TeamVO;

import java.util.List;

import junit.framework.TestCase;

/** TeamService: teams of a workspace (and of an agile one) made, listed and renamed; AuditService: the rename in the team's audit history. */
public class TeamTest extends TestCase {

	private TeamService teams;
	/**
	 * setUp sets the traditional workspace; the agile test overwrites it for its own run.
	 */
	private Long workspace;

	protected void setUp() throws Exception {
		teams = ServiceLocator.instance().getTeamService();
		workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
	}

	/** Makes or, with an id, updates a team as the team screen does; returns its id. */
	private Long save(Long id, String name) throws Exception {
		TeamVO team = new TeamVO();
		team.setId(id);
		team.setName(name);
		team.setDescription(name);
		team.setProjectId(workspace);
		team.setCreatedByUser(InServer.user());
		assertTrue(teams.createOrUpdateTeams(InServer.tenant(), team).isSuccessful());
		// The id is read back by the name just saved, so after a rename the new name finds the
		// same id that was passed in.
		return (Long) InServer.sql("select id from team where project_fk = ? and name = ?", workspace, name);
	}

	private boolean listed(String name) throws Exception {
		TeamVO query = new TeamVO();
		query.setProjectId(workspace);
		boolean listed = false;
		for (Object team : teams.fetchAllTeamsByProject(InServer.tenant(), query)) {
			listed |= name.equals(((TeamVO) team).getName());
		}
		return listed;
	}

	public void testTeamsMadeAndListed() throws Exception {
		save(null, "Front end " + InServer.RUN);
		save(null, "Back end " + InServer.RUN);
		assertTrue(listed("Front end " + InServer.RUN));
		assertTrue(listed("Back end " + InServer.RUN));
	}

	public void testRenameInAuditHistory() throws Exception {
		Long id = save(null, "Testers " + InServer.RUN);
		// Passing the existing id makes this call an update rather than a second team.
		save(id, "Quality " + InServer.RUN);
		assertTrue(listed("Quality " + InServer.RUN));
		AuditQueryVO query = new AuditQueryVO();
		query.setEntityId(id);
		query.setAuditType("Modify");
		query.setPageSize(10);
		boolean renamed = false;
		// Only the first page of at most 10 Modify entries for the team is searched.
		for (Object audit : (List) ServiceLocator.instance().getAuditService().getAuditHistory(InServer.tenant(), query).getdataList()) {
			renamed |= "Name".equals(((AuditVO) audit).getDisplayName()) && ("Testers " + InServer.RUN).equals(((AuditVO) audit)
					.getOldValue()) && ("Quality " + InServer.RUN).equals(((AuditVO) audit).getNewValue());
		}
		assertTrue(renamed);
	}

	/** A team of an agile workspace, made without a velocity, is renamed. */
	public void testAgileTeamRenamedWithoutVelocity() throws Exception {
		workspace = InServer.workspace("AGILE_ALM_PROFILE");
		// The inner save creates the team and returns its id, and the outer save renames that
		// team.
		save(save(null, "Designers " + InServer.RUN), "Architects " + InServer.RUN);
		assertTrue(listed("Architects " + InServer.RUN));
	}
}
