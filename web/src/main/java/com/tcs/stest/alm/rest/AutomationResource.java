package com.tcs.stest.alm.rest;

import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.vo.LoginVO;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

/** aut/: the calls the SDK makes on the automation service. */
@Path("aut")
public class AutomationResource extends AlmResource {

	/** The bean reads the user and the password the way an adapter sends them (encrypted). */
	@POST @Path("ldapAuthenticationCheck")
	public Response ldapAuthenticationCheck(String body) {
		// If loginVO or its user is missing, the bean gets a TestAdapterVO with no user and no
		// password.
		return answer(body, r -> {
			TestAdapterVO testAdapterVO = new TestAdapterVO();
			LoginVO loginVO = r.get("loginVO", LoginVO.class);
			if (loginVO != null && loginVO.getAppUserVO() != null) {
				testAdapterVO.setUserId(loginVO.getAppUserVO().getUserId());
				testAdapterVO.setPassword(PasswordService.encrypt(loginVO.getAppUserVO().getPassword()));
			}
			// The tenant comes from the domain code, not from a posted tenantVO.
			return r.aut().ldapAuthenticationCheck(tenantOf(r), testAdapterVO);
		});
	}

	/** Marks a scheduled run's status before the adapter runs it (the cloud adapter's branch). */
	@POST @Path("updateScheduledRunStatus")
	public Response updateScheduledRunStatus(String body) {
		return answer(body, r -> {
			com.tcs.stest.alm.ServiceLocator.instance().getTestExecutionService()
					.updateScheduledRunStatus(tenantOf(r), r.get("runpk", Long.class), r.get("status", String.class));
			// The SDK gets true once the update returned without an exception.
			return Boolean.TRUE;
		});
	}

	/** The adapter's heartbeat: the time its connection was last seen. */
	@POST @Path("updateAdapterDetails")
	public Response updateAdapterDetails(String body) {
		return answer(body, r -> {
			com.tcs.stest.alm.ServiceLocator.instance().getTestExecutionService()
					.updateAdapterUpdatedOn(r.tenant(), r.get("adapterId", Long.class));
			return Boolean.TRUE;
		});
	}

	/** Frees the adapter once its run is over (the run's folders are not kept on this server). */
	@POST @Path("cleanExecutionFolder")
	public Response cleanExecutionFolder(String body) {
		return answer(body, r -> {
			com.tcs.stest.alm.ServiceLocator.instance().getTestExecutionService()
					.updateAdapterStatus(r.tenant(), r.get("adapterId", Long.class), "N");
			return Boolean.TRUE;
		});
	}
}
