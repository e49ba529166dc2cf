/*
 * Maps requirement and backlog item operations to POST endpoints under requirementManagerBase.
 * Each endpoint forwards body keys to one bean call through answer. Most calls carry the
 * isFromBacklogManager flag. getAttachmentDetails and getRevisionHistory carry showAllReqFlag
 * instead, and getTestCoverage carries both.
 */
package com.tcs.stest.alm.rest;

import com.tcs.stest.alm.vo.req.RequirementCrudVO;

import java.util.ArrayList;
import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

/** requirementManagerBase/: the requirement and backlog item calls of the SDK's RequirementManagerBase. */
@Path("requirementManagerBase")
public class RequirementBaseResource extends AlmResource {

	@POST @Path("getRequirementFields")
	public Response getRequirementFields(String body) {
		// The endpoint name differs from the bean method it calls, getReqMasterData, which
		// receives requirementType alongside the flag.
		return answer(body, r -> r.alm().getReqMasterData(r.tenant(), r.ws(), r.bool("isFromBacklogManager"),
				r.str("requirementType"), r.conn(), r.team()));
	}

	@POST @Path("getRequirementDetails")
	public Response getRequirementDetails(String body) {
		return answer(body, r -> r.alm().getBasicDetailsAndMasterData(r.tenant(), r.ws(), r.str("reqId"),
				r.bool("isFromBacklogManager"), r.conn(), r.team()));
	}

	@POST @Path("addRequirement")
	public Response addRequirement(String body) {
		return answer(body, r -> r.alm().addRequirement(r.tenant(), r.ws(), r.str("folderPath"), r.fields(),
				r.bool("isFromBacklogManager"), r.conn(), r.team()));
	}

	@POST @Path("updateRequirement")
	public Response updateRequirement(String body) {
		return answer(body, r -> r.alm().updateRequirement(r.tenant(), r.ws(), r.str("reqId"), r.fields(),
				r.bool("isFromBacklogManager"), r.conn(), r.team()));
	}

	@POST @Path("deleteRequirement")
	public Response deleteRequirement(String body) {
		// Unlike its neighbours, this reads a projectName key instead of using r.ws(), so clients
		// must send that key.
		return answer(body, r -> r.alm().deleteRequirement(r.tenant(), r.str("projectName"), r.str("reqId"), r.team(),
				r.bool("isFromBacklogManager"), r.conn()));
	}

	@POST @Path("checkOutRequirement")
	public Response checkOutRequirement(String body) {
		return answer(body, r -> r.alm().checkOutRequirement(r.tenant(), r.ws(), r.str("reqId"), r.team(),
				r.bool("isFromBacklogManager"), r.conn()));
	}

	@POST @Path("checkInRequirement")
	public Response checkInRequirement(String body) {
		// checkInRequirement and changeRequirementStatus take the whole requirementCrudVO rather
		// than a reqId key.
		return answer(body, r -> r.alm().checkInRequirement(r.tenant(), r.ws(),
				r.get("requirementCrudVO", RequirementCrudVO.class), r.conn(), r.team()));
	}

	@POST @Path("changeRequirementStatus")
	public Response changeRequirementStatus(String body) {
		return answer(body, r -> r.alm().changeRequirementStatus(r.tenant(), r.ws(),
				r.get("requirementCrudVO", RequirementCrudVO.class), r.conn(), r.team()));
	}

	@POST @Path("addAttachments")
	public Response addAttachments(String body) {
		// attachmentMap is requested as a raw Map, with no key or value types given.
		return answer(body, r -> r.alm().addAttachmentsForRequirement(r.tenant(), r.conn(), r.ws(), r.str("reqId"),
				r.get("attachmentMap", Map.class), r.bool("screenShots"), r.team(), r.bool("isFromBacklogManager")));
	}

	@POST @Path("getAttachmentDetails")
	public Response getAttachmentDetails(String body) {
		return answer(body, r -> r.alm().getAttachmentsForRequirement(r.tenant(), r.conn(), r.ws(), r.str("reqId"),
				r.bool("screenShots"), r.team(), r.bool("showAllReqFlag")));
	}

	@POST @Path("getLinkedDefects")
	public Response getLinkedDefects(String body) {
		// Paging values are passed through as read. Nothing here defaults or bounds them, so a
		// zero or negative pageSize reaches the bean.
		return answer(body, r -> r.alm().getLinkedDefectsForRequirement(r.tenant(), r.conn(), r.ws(), r.str("reqId"),
				r.bool("isFromBacklogManager"), r.num("startIndex"), r.num("pageSize"), r.team()));
	}

	@POST @Path("linkDefects")
	public Response linkDefects(String body) {
		// defectIds is read as a String array. deleteLinkedDefects uses the same key, but there
		// r.ws() comes before reqId instead of after defectIds.
		return answer(body, r -> r.alm().linkDefectsForRequirement(r.tenant(), r.conn(), r.str("reqId"),
				r.get("defectIds", String[].class), r.ws(), r.team(), r.bool("isFromBacklogManager")));
	}

	@POST @Path("deleteLinkedDefects")
	public Response deleteLinkedDefects(String body) {
		return answer(body, r -> r.alm().deleteLinkedDefectsForRequirement(r.tenant(), r.conn(), r.ws(), r.str("reqId"),
				r.get("defectIds", String[].class), r.team(), r.bool("isFromBacklogManager")));
	}

	@POST @Path("addOrDeleteTestCoverage")
	public Response addOrDeleteTestCoverage(String body) {
		// One endpoint both adds and removes coverage, with isDeleteCoverage choosing between
		// them. testList is requested as a raw ArrayList.
		return answer(body, r -> r.alm().addOrDeleteTestCoverage(r.tenant(), r.ws(), r.str("reqId"),
				r.get("testList", ArrayList.class), r.team(), r.bool("isFromBacklogManager"), r.bool("isDeleteCoverage"),
				r.conn()));
	}

	@POST @Path("getTestCoverage")
	public Response getTestCoverage(String body) {
		return answer(body, r -> r.alm().getTestCoverage(r.tenant(), r.ws(), r.str("reqId"),
				r.bool("isFromBacklogManager"), r.conn(), r.team(), r.bool("showAllReqFlag")));
	}

	@POST @Path("getRevisionHistory")
	public Response getRevisionHistory(String body) {
		return answer(body, r -> r.alm().getRevisionHistoryForRequirement(r.tenant(), r.conn(), r.ws(), r.str("reqId"),
				r.team(), r.bool("showAllReqFlag")));
	}
}
