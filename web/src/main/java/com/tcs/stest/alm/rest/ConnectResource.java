/*
 * Backs the SDK's connectManager calls with the AlmIntegrationService. connect, validate and
 * getConnection resolve the tenant from domainCode through tenantOf. connect and getConnection
 * then reshape the bean's answer with connection(). The other calls read the tenant that the SDK
 * posts in tenantVO.
 */
package com.tcs.stest.alm.rest;

import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.TenantVO;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

/** connectManager/: the SDK's ConnectionManager. */
@Path("connectManager")
public class ConnectResource extends AlmResource {

	@POST @Path("connect")
	public Response connect(String body) {
		return answer(body, r -> {
			// The tenant is resolved first because licence() looks the licence up by its tenant
			// id; the same TenantVO, with the date settings added, is what goes back to the SDK.
			TenantVO tenantVO = tenantOf(r);
			return connection(r.alm().connect(tenantVO, r.get("loginVO", LoginVO.class),
					licence(tenantVO).getLicenseStatus()), tenantVO);
		});
	}

	@POST @Path("validate")
	public Response validate(String body) {
		return answer(body, r -> {
			TenantVO tenantVO = tenantOf(r);
			// Unlike connect, this returns the bean's answer unchanged, without reshaping it
			// through connection().
			return r.alm().validate(tenantVO, r.get("loginVO", LoginVO.class), licence(tenantVO).getLicenseStatus());
		});
	}

	@POST @Path("getConnection")
	public Response getConnection(String body) {
		return answer(body, r -> {
			TenantVO tenantVO = tenantOf(r);
			return connection(r.alm().getConnection(tenantVO, r.connId()), tenantVO);
		});
	}

	@POST @Path("disconnect")
	public Response disconnect(String body) {
		return answer(body, r -> r.alm().disconnect(r.tenant(), r.connId()));
	}

	@POST @Path("getProjectList")
	public Response getProjectList(String body) {
		// These read connectionId as a String through connId(), while getDateFormat and the later
		// calls read the same key as a Long through conn().
		return answer(body, r -> r.alm().getProjects(r.tenant(), r.connId()));
	}

	@POST @Path("getTeamList")
	public Response getTeamList(String body) {
		return answer(body, r -> r.alm().getTeamList(r.tenant(), r.connId(), r.str("projectName")));
	}

	@POST @Path("getDateFormat")
	public Response getDateFormat(String body) {
		return answer(body, r -> r.alm().getDateFormat(r.tenant(), r.conn()));
	}

	@POST @Path("getAutomationTypes")
	public Response getAutomationTypes(String body) {
		return answer(body, r -> r.alm().getAutomationTypes(r.tenant(), r.conn()));
	}

	@POST @Path("getTestAdapters")
	public Response getTestAdapters(String body) {
		return answer(body, r -> r.alm().getTestAdapters(r.tenant(), r.str("automationType"), r.conn(), r.str("projectName")));
	}

	@POST @Path("getCustomFields")
	public Response getCustomFields(String body) {
		return answer(body, r -> r.alm().getCustomFields(r.tenant(), r.str("entityType"), r.conn(), r.str("projectName")));
	}
}
