/*
 * Maps each defectManager call of the SDK onto one AlmIntegrationService method, with answer
 * turning the posted JSON into arguments and the result or failure into the response. Every call
 * reads the tenant from tenantVO. Custom fields come through fields() as base CustomFieldDataVOs,
 * and whole objects such as DefectDetailsVO and RoutingDefnVO are converted from their own keys.
 */
package com.tcs.stest.alm.rest;

import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.base.vo.RoutingDefnVO;

import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

/** defectManager/: the SDK's DefectManager. */
@Path("defectManager")
public class DefectResource extends AlmResource {

	@POST @Path("getDefectFields")
	public Response getDefectFields(String body) {
		return answer(body, r -> r.alm().getDefectMasterData(r.tenant(), r.conn(), r.ws()));
	}

	@POST @Path("addDraftDefect")
	public Response addDraftDefect(String body) {
		// The SDK's addDraftDefect is served by the bean's addDefect; apart from connection,
		// workspace and team, the defect's values come only through customFieldDataVOMap.
		return answer(body, r -> r.alm().addDefect(r.tenant(), r.conn(), r.ws(), r.fields(), r.team()));
	}

	@POST @Path("updateDefect")
	public Response updateDefect(String body) {
		// Argument order follows each bean method and varies between calls: here defectId comes
		// before the connection, while claimDefect and deleteDefect put it after. Swapping the
		// Long connection with a String would not compile, but swapping two Strings would.
		return answer(body, r -> r.alm().updateDefect(r.tenant(), r.str("defectId"), r.conn(), r.fields(), r.ws(), r.team()));
	}

	@POST @Path("claimDefect")
	public Response claimDefect(String body) {
		return answer(body, r -> r.alm().claimDefect(r.tenant(), r.conn(), r.str("defectId"), r.ws(), r.team()));
	}

	@POST @Path("releaseDefect")
	public Response releaseDefect(String body) {
		return answer(body, r -> r.alm().releaseDefect(r.tenant(), r.conn(), r.str("defectId"), r.ws(), r.team()));
	}

	@POST @Path("getWorkFlowActions")
	public Response getWorkFlowActions(String body) {
		// defectDetailsVO is converted whole into a DefectDetailsVO, with unknown properties
		// ignored by the shared mapper, rather than sent as a defectId as most other calls here
		// do.
		return answer(body, r -> r.alm().getDefectWorkFlowActions(r.tenant(),
				r.get("defectDetailsVO", DefectDetailsVO.class), r.conn(), r.ws(), r.team()));
	}

	@POST @Path("routeDefect")
	public Response routeDefect(String body) {
		// routingDefnVO arrives as a RoutingDefnVO; targetUserId and comments are plain Strings
		// and are passed as null when missing.
		return answer(body, r -> r.alm().routeDefect(r.tenant(), r.get("routingDefnVO", RoutingDefnVO.class), r.conn(),
				r.str("defectId"), r.ws(), r.str("targetUserId"), r.str("comments"), r.team()));
	}

	@POST @Path("getDefectDetails")
	public Response getDefectDetails(String body) {
		return answer(body, r -> r.alm().getDefectDetails(r.tenant(), r.str("defectId"), r.conn(), r.ws(), r.team()));
	}

	@POST @Path("getMyDefects")
	public Response getMyDefects(String body) {
		// Reads connectionId as a String through connId(), unlike the other calls here, which read
		// it as a Long.
		return answer(body, r -> r.alm().getInboxDefectList(r.tenant(), r.connId(), r.ws(), r.team()));
	}

	@POST @Path("deleteDefect")
	public Response deleteDefect(String body) {
		return answer(body, r -> r.alm().deleteDefect(r.tenant(), r.conn(), r.str("defectId"), r.ws(), r.team()));
	}

	@POST @Path("reassignDefect")
	public Response reassignDefect(String body) {
		// comments, defectId and targetUserId are all Strings, so reordering them still compiles
		// but sends each value to the wrong parameter; delegateDefect takes the same values in a
		// different order.
		return answer(body, r -> r.alm().reassignDefect(r.tenant(), r.conn(), r.ws(), r.str("comments"),
				r.str("defectId"), r.str("targetUserId"), r.team()));
	}

	@POST @Path("delegateDefect")
	public Response delegateDefect(String body) {
		return answer(body, r -> r.alm().delegateDefect(r.tenant(), r.str("targetUserId"), r.conn(), r.str("defectId"),
				r.ws(), r.str("comments"), r.team()));
	}

	@POST @Path("getAttachmentDetails")
	public Response getAttachmentDetails(String body) {
		return answer(body, r -> r.alm().getDefectAttachments(r.tenant(), r.conn(), r.str("defectId"),
				r.bool("screenShots"), r.ws()));
	}

	@POST @Path("addAttachments")
	public Response addAttachments(String body) {
		return answer(body, r -> r.alm().addDefectAttachments(r.tenant(), r.bool("screenShots"),
				r.get("attachmentMap", Map.class), r.conn(), r.str("defectId"), r.ws()));
	}

	@POST @Path("getUsersForDelegate")
	public Response getUsersForDelegate(String body) {
		return answer(body, r -> r.alm().getUsersForDelegate(r.tenant(), r.conn(), r.str("defectId"), r.ws(), r.team()));
	}

	@POST @Path("getUsersForReassign")
	public Response getUsersForReassign(String body) {
		return answer(body, r -> r.alm().getUsersForReassign(r.tenant(), r.conn(), r.str("defectId"), r.ws(), r.team()));
	}

	@POST @Path("retrieveBuilds")
	public Response retrieveBuilds(String body) {
		return answer(body, r -> r.alm().retrieveBuildsInDefectManagableReleaseItr(r.tenant(), r.str("releaseName"),
				r.str("phaseOrSprintName"), r.ws(), r.conn(), r.team()));
	}

	@POST @Path("retrievePhasesOrSprints")
	public Response retrievePhasesOrSprints(String body) {
		return answer(body, r -> r.alm().retrieveDefectManagableReleaseItrs(r.tenant(), r.str("releaseName"), r.ws(),
				r.conn(), r.team()));
	}

	@POST @Path("getAllDefects")
	public Response getAllDefects(String body) {
		// startIndex and pageSize pass as Integer and may be null; defectsModifiedAfterDate stays
		// a String, so its format is left to the bean.
		return answer(body, r -> r.alm().getAllDefects(r.tenant(), r.conn(), r.ws(), r.num("startIndex"),
				r.num("pageSize"), r.str("defectsModifiedAfterDate"), r.team()));
	}

	@POST @Path("downloadAttachment")
	public Response downloadAttachment(String body) {
		return answer(body, r -> r.alm().downloadDefectAttachment(r.tenant(), r.conn(), r.ws(), r.str("defectId"),
				r.str("attachmentName"), r.bool("attachments")));
	}

	@POST @Path("getDefectAuditList")
	public Response getDefectAuditList(String body) {
		// propertyKey is passed as a String, or as null when the request lacks it.
		return answer(body, r -> r.alm().getDefectAuditList(r.tenant(), r.str("defectId"), r.conn(), r.ws(), r.team(),
				r.str("propertyKey")));
	}
}
