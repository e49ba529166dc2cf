/*
 * Maps task operations to POST endpoints under taskManager, each making one bean call through
 * answer. Every endpoint except getMyPendingTasks picks its task by the taskId key.
 */
package com.tcs.stest.alm.rest;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

/** taskManager/: the SDK's TaskManager. */
@Path("taskManager")
public class TaskResource extends AlmResource {

	@POST @Path("getMyPendingTasks")
	public Response getMyPendingTasks(String body) {
		return answer(body, r -> r.alm().getMyPendingTasks(r.tenant(), r.conn(), r.ws(), r.team()));
	}

	@POST @Path("getTaskDetails")
	public Response getTaskDetails(String body) {
		return answer(body, r -> r.alm().getTaskDetails(r.tenant(), r.ws(), r.str("taskId"), r.conn()));
	}

	@POST @Path("updateTask")
	public Response updateTask(String body) {
		return answer(body, r -> r.alm().updateTask(r.tenant(), r.conn(), r.ws(), r.str("taskId"), r.fields()));
	}

	@POST @Path("closeTask")
	public Response closeTask(String body) {
		// closeTask sends comments as its own key in addition to r.fields().
		return answer(body, r -> r.alm().closeTask(r.tenant(), r.conn(), r.ws(), r.str("taskId"), r.str("comments"),
				r.fields()));
	}

	@POST @Path("reassignOrDelegateTask")
	public Response reassignOrDelegateTask(String body) {
		// reassignFlag's value goes as the last argument, so one bean call serves both reassigning
		// and delegating.
		return answer(body, r -> r.alm().reassignOrDelegateTask(r.tenant(), r.conn(), r.ws(), r.str("taskId"),
				r.str("targetUserId"), r.bool("reassignFlag")));
	}

	@POST @Path("claimTask")
	public Response claimTask(String body) {
		return answer(body, r -> r.alm().claimTask(r.tenant(), r.conn(), r.ws(), r.str("taskId"), r.team()));
	}

	@POST @Path("releaseTask")
	public Response releaseTask(String body) {
		return answer(body, r -> r.alm().releaseTask(r.tenant(), r.conn(), r.ws(), r.str("taskId")));
	}

	@POST @Path("addWorklog")
	public Response addWorklog(String body) {
		return answer(body, r -> r.alm().addWorklogToTask(r.tenant(), r.conn(), r.ws(), r.str("taskId"), r.fields()));
	}

	@POST @Path("getUsersForDelegate")
	public Response getUsersForDelegate(String body) {
		// Here taskId comes before r.ws(), the reverse of the other task calls that take both.
		return answer(body, r -> r.alm().getUsersToDelegateTask(r.tenant(), r.conn(), r.str("taskId"), r.ws(), r.team()));
	}
}
