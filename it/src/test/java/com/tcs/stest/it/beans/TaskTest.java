/*
 * Creates an agile release and a sprint phase through AlmIntegrationService, using BacklogTest's
 * connection and field helper. It then creates a task in that phase, assigned to the user, and
 * checks that the user's pending-task inbox lists the task by its summary. The phase, status, task
 * type and team ids the services need come from SQL lookups made with InServer.id.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.AlmIntegrationService;
import com.tcs.stest.alm.service.TaskService;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.sql.Timestamp;

import junit.framework.TestCase;

/** TaskService: a task of a sprint, assigned to the user and seen in the user's inbox. */
public class TaskTest extends TestCase {

	public void testCreateTaskAndSeeItInTheInbox() throws Exception {
		TaskService tasks = ServiceLocator.instance().getTaskService();
		AlmIntegrationService alm = ServiceLocator.instance().getAlmIntegrationService();
		Long workspace = InServer.workspace("AGILE_ALM_PROFILE");
		// The phase lookup below joins on this release name to find sprint S1.
		String release = "T" + InServer.RUN;
		// Release and phase dates are written day/month/year, as in 31/03/2030. The task's own
		// Timestamps, 2 to 3 January 2030, fall inside the sprint's 1 to 31 January.
		alm.addRelease(InServer.tenant(), BacklogTest.connection(), "Agile", BacklogTest.fields("name", release, "status", "Planned",
				"releaseType", "Major", "teams", "Agile", "startDate", "01/01/2030", "endDate", "31/03/2030"), "Agile");
		alm.addPhase(InServer.tenant(), BacklogTest.connection(), "Agile", release, BacklogTest.fields("name", "S1", "status",
				"Planned", "teams", "Agile", "plannedStartDate", "01/01/2030", "plannedEndDate", "31/01/2030"), "Agile");
		TaskVO task = new TaskVO();
		task.setProjectId(workspace);
		task.setUserId(InServer.USER);
		task.setAssignedToUserId(InServer.USER);
		task.setPhaseId(InServer.id("select p.id from phase p join release r on r.id = p.release_fk where r.name = ?", release));
		task.setSummary("Write the sign-out page");
		task.setPlannedEffort(Double.valueOf(4));
		task.setPlannedStartDate(Timestamp.valueOf("2030-01-02 00:00:00"));
		task.setPlannedEndDate(Timestamp.valueOf("2030-01-03 00:00:00"));
		DomainValueVO status = new DomainValueVO();
		status.setId(InServer.id("select id from domain_values where domain_id = 'TASK_STATUS_OPEN'"));
		task.setStatus(status);
		DomainValueVO type = new DomainValueVO();
		// The type is a value of the TASK_TYPE category that belongs to this workspace.
		type.setId(InServer.id("select v.id from domain_values v join domain_values_category c on c.id = v.category_fk "
				+ "where c.domain_category_id = 'TASK_TYPE' and v.project_fk = ?", workspace));
		task.setTaskType(type);
		assertTrue(tasks.createTask(InServer.tenant(), task).isSuccessful());
		TaskQueryVO inbox = new TaskQueryVO();
		inbox.setProjectId(workspace);
		inbox.setUserPK(InServer.userPk());
		// The inbox query takes the workspace's project team, the team row flagged
		// is_project_team.
		inbox.setTeamId(InServer.id("select id from team where project_fk = ? and is_project_team", workspace));
		inbox.setIsPendingTasks(true);
		inbox.setIsBacklogModuleAvailable(true);
		boolean listed = false;
		// |= keeps listed true once any task carries the summary, whatever follows it.
		for (Object inboxTask : tasks.getTaskInbox(InServer.tenant(), inbox).getTasks()) {
			listed |= "Write the sign-out page".equals(((TaskVO) inboxTask).getSummary());
		}
		assertTrue(listed);
	}
}
