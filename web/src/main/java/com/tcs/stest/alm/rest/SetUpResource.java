/*
 * Exposes user, role, workspace, domain and licence administration as POST endpoints under
 * setUpManager. Most endpoints forward body keys to one bean call through answer. Three endpoints
 * instead drive this server's schedulers directly through DomainStartupUtilities and
 * StestUtilities and answer Boolean.TRUE once that call returns. If the call throws, the TRUE is
 * never reached.
 */
package com.tcs.stest.alm.rest;

import com.tcs.stest.alm.util.DomainStartupUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;

import java.util.Collections;
import java.util.Date;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

/** setUpManager/: the SDK's SetupManager and GlobalSetupManager. */
@Path("setUpManager")
public class SetUpResource extends AlmResource {

	/** A new user counts against the domain's licence, which the bean is given as the licence manager reports it. */
	@POST @Path("addUser")
	public Response addUser(String body) {
		return answer(body, r -> {
			// The tenant is read once and reused for both the bean call and licence(), so both
			// receive the same TenantVO instance.
			TenantVO tenantVO = r.tenant();
			return r.alm().addUser(tenantVO, r.conn(), r.ws(), r.get("appUserVO", AppUserVO.class), licence(tenantVO));
		});
	}

	@POST @Path("getWorkspaceUsers")
	public Response getWorkspaceUsers(String body) {
		return answer(body, r -> r.alm().getWorkspaceUsers(r.tenant(), r.conn(), r.ws()));
	}

	@POST @Path("tagUserToProject")
	public Response tagUserToProject(String body) {
		// roles is read as a String array, while teams is a single string key.
		return answer(body, r -> r.alm().tagUserToProject(r.tenant(), r.conn(), r.ws(), r.str("userId"),
				r.bool("isProjectAdmin"), r.get("roles", String[].class), r.str("teams")));
	}

	@POST @Path("tagRolesToUser")
	public Response tagRolesToUser(String body) {
		return answer(body, r -> r.alm().tagRolesToUser(r.tenant(), r.conn(), r.ws(), r.str("userId"),
				r.get("roles", String[].class)));
	}

	@POST @Path("switchWorkspaceUserStatus")
	public Response switchWorkspaceUserStatus(String body) {
		return answer(body, r -> r.alm().switchWorkspaceUserStatus(r.tenant(), r.conn(), r.ws(), r.str("userId")));
	}

	@POST @Path("switchDomainUserStatus")
	public Response switchDomainUserStatus(String body) {
		// Passes the global tenant from BaseUtilities as an extra argument next to the caller's
		// tenant.
		return answer(body, r -> r.alm().switchDomainUserStatus(r.tenant(), r.conn(), r.str("userId"),
				BaseUtilities.getGlobalTenantVO()));
	}

	@POST @Path("getWorkspaceDetails")
	public Response getWorkspaceDetails(String body) {
		return answer(body, r -> r.alm().getWorkspaceDetails(r.tenant(), r.ws(), r.conn()));
	}

	@POST @Path("createDomain")
	public Response createDomain(String body) {
		return answer(body, r -> r.alm().createDomain(r.tenant(), r.get("domainVO", DomainVO.class), r.conn()));
	}

	@POST @Path("changeDomainStatus")
	public Response changeDomainStatus(String body) {
		return answer(body, r -> r.alm().changeDomainStatus(r.tenant(), r.str("domainId"), r.str("toStatus"),
				r.str("comments"), r.str("messageToUser"), r.conn()));
	}

	@POST @Path("licenseUpdate")
	public Response licenseUpdate(String body) {
		// durationType, validFrom and validTo are forwarded as strings and are not parsed here.
		return answer(body, r -> r.alm().licenseUpdate(r.tenant(), r.get("newLicenseVO", LicenseDetailsVO.class),
				r.conn(), r.str("durationType"), r.str("validFrom"), r.str("validTo")));
	}

	/** This server's part of a domain's start on every application server (StestUtilities.startSchedulersOnAppServers). */
	@POST @Path("startDomainSchedulers")
	public Response startDomainSchedulers(String body) {
		return answer(body, r -> {
			// Collections.singletonList wraps the one domain in an immutable list, so startDomains
			// receives exactly one element.
			DomainStartupUtilities.startDomains(Collections.singletonList(r.get("domainVO", DomainVO.class)));
			return Boolean.TRUE;
		});
	}

	/** This server's part of a domain's stop (no other servers are asked). */
	@POST @Path("shutdownDomainSchedulers")
	public Response shutdownDomainSchedulers(String body) {
		return answer(body, r -> {
			StestUtilities.shutdownSchedulersOnAppServers(r.str("domainId"), null);
			return Boolean.TRUE;
		});
	}

	/** This server's part of a project backup's scheduling (StestUtilities.startProjectBackupSchedulersOnAppServers). */
	@POST @Path("startProjectBackupScheduler")
	public Response startProjectBackupScheduler(String body) {
		return answer(body, r -> {
			// startTime is read as a Long so a missing value can be told apart. A null goes to the
			// scheduler as a null Date, while a value such as 60000 becomes a Date 60000
			// milliseconds after the epoch.
			Long startTime = r.get("startTime", Long.class);
			// The domainVO key is read as a TenantVO here, unlike the DomainVO in
			// startDomainSchedulers, because scheduleProjectBackup takes a TenantVO.
			StestUtilities.scheduleProjectBackup(r.get("domainVO", TenantVO.class), r.str("projectId"),
					startTime == null ? null : new Date(startTime), r.str("appVersion"), r.get("createdBy", Long.class),
					r.str("actionType"));
			return Boolean.TRUE;
		});
	}
}
