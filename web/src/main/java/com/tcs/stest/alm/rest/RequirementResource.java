/*
 * Serves requirement sets, folders, sections, text items, traceability links and models as POST
 * endpoints under requirementManager. Each endpoint reads named keys and makes one bean call
 * through answer. Folder, section and listing calls address their target by folderPath, while text
 * item, traceability and model calls address it by reqId. Only getAllRequirements reshapes the
 * bean's result before it is answered. The listing flag goes by two key names, showAllReqFlag and
 * showAllReqs, depending on the endpoint.
 */
package com.tcs.stest.alm.rest;

import com.tcs.stest.alm.vo.req.RequirementVO;

import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

/** requirementManager/: the SDK's RequirementManager (sets, folders, sections, text items, traceability). */
@Path("requirementManager")
public class RequirementResource extends AlmResource {

	@POST @Path("addRequirementSet")
	public Response addRequirementSet(String body) {
		// Sends r.team() and the body's setTeamName key to the bean as two separate arguments.
		return answer(body, r -> r.alm().addRequirementSet(r.tenant(), r.ws(), r.str("reqTypeDisplayName"),
				r.str("setName"), r.team(), r.str("setTeamName"), r.conn()));
	}

	@POST @Path("renameRequirementSet")
	public Response renameRequirementSet(String body) {
		// The current name is setName and the new one is newSetName. Folder renames follow the
		// same pattern with folderName and newFolderName.
		return answer(body, r -> r.alm().renameRequirementSet(r.tenant(), r.ws(), r.str("setName"), r.str("newSetName"),
				r.team(), r.conn()));
	}

	@POST @Path("deleteRequirementSet")
	public Response deleteRequirementSet(String body) {
		return answer(body, r -> r.alm().deleteRequirementSet(r.tenant(), r.ws(), r.str("setName"), r.team(), r.conn()));
	}

	@POST @Path("addRequirementFolder")
	public Response addRequirementFolder(String body) {
		return answer(body, r -> r.alm().addRequirementFolder(r.tenant(), r.ws(), r.str("folderPath"),
				r.str("folderName"), r.team(), r.conn()));
	}

	@POST @Path("renameRequirementFolder")
	public Response renameRequirementFolder(String body) {
		return answer(body, r -> r.alm().renameRequirementFolder(r.tenant(), r.ws(), r.str("folderPath"),
				r.str("folderName"), r.str("newFolderName"), r.team(), r.conn()));
	}

	@POST @Path("deleteRequirementFolder")
	public Response deleteRequirementFolder(String body) {
		return answer(body, r -> r.alm().deleteRequirementFolder(r.tenant(), r.ws(), r.str("folderPath"),
				r.str("folderName"), r.team(), r.conn()));
	}

	@POST @Path("addRequirementSection")
	public Response addRequirementSection(String body) {
		return answer(body, r -> r.alm().addRequirementSection(r.tenant(), r.ws(), r.str("folderPath"),
				r.str("sectionName"), r.str("description"), r.team(), r.conn()));
	}

	@POST @Path("updateRequirementSection")
	public Response updateRequirementSection(String body) {
		// Sections use oldSectionName and newSectionName, while text items use textItemOldName and
		// newTextItemName. The key spellings must match the client exactly.
		return answer(body, r -> r.alm().updateRequirementSection(r.tenant(), r.ws(), r.str("folderPath"),
				r.str("oldSectionName"), r.str("newSectionName"), r.str("newDescription"), r.team(), r.conn()));
	}

	@POST @Path("deleteRequirementSection")
	public Response deleteRequirementSection(String body) {
		return answer(body, r -> r.alm().deleteRequirementSection(r.tenant(), r.ws(), r.str("folderPath"),
				r.str("sectionName"), r.team(), r.conn()));
	}

	/** The SDK reads the page as the plain list of requirements. */
	@POST @Path("getAllRequirements")
	public Response getAllRequirements(String body) {
		// Calling getRequirementVOs() drops everything else the page object holds, so only the
		// list is answered.
		return answer(body, r -> r.alm().getAllRequirements(r.tenant(), r.conn(), r.ws(), r.str("folderPath"),
				r.num("startIndex"), r.num("pageSize"), r.team(), r.bool("showAllReqFlag")).getRequirementVOs());
	}

	@POST @Path("addTextItem")
	public Response addTextItem(String body) {
		return answer(body, r -> r.alm().addTextItem(r.tenant(), r.conn(), r.ws(), r.str("reqId"), r.str("textItemPath"),
				r.str("textItemName"), r.str("description"), r.team()));
	}

	@POST @Path("updateTextItem")
	public Response updateTextItem(String body) {
		return answer(body, r -> r.alm().updateTextItem(r.tenant(), r.conn(), r.ws(), r.str("reqId"),
				r.str("textItemPath"), r.str("textItemOldName"), r.str("newTextItemName"), r.str("newDescription"),
				r.team()));
	}

	@POST @Path("deleteTextItem")
	public Response deleteTextItem(String body) {
		return answer(body, r -> r.alm().deleteTextItem(r.tenant(), r.conn(), r.ws(), r.str("reqId"),
				r.str("textItemPath"), r.str("textItemName"), r.team()));
	}

	@POST @Path("getSetsOrFolders")
	public Response getSetsOrFolders(String body) {
		// getSetsOrFolders calls getRequirementFolders. The same folderPath key addresses sets and
		// folders alike.
		return answer(body, r -> r.alm().getRequirementFolders(r.tenant(), r.ws(), r.str("folderPath"), r.conn(),
				r.team(), r.bool("showAllReqFlag")));
	}

	@POST @Path("getRequirements")
	public Response getRequirements(String body) {
		// This endpoint, getTextItemsUnderRequirementOrTextItem and getRequirementTraceability
		// read showAllReqs. getAllRequirements, getSetsOrFolders and getAllTextItems read
		// showAllReqFlag.
		return answer(body, r -> r.alm().getRequirements(r.tenant(), r.ws(), r.str("folderPath"), r.conn(), r.team(),
				r.bool("showAllReqs")));
	}

	@POST @Path("getAllTextItems")
	public Response getAllTextItems(String body) {
		return answer(body, r -> r.alm().getAllTextItems(r.tenant(), r.conn(), r.ws(), r.str("reqId"), r.team(),
				r.bool("showAllReqFlag")));
	}

	@POST @Path("getTextItemsUnderRequirementOrTextItem")
	public Response getTextItemsUnderRequirementOrTextItem(String body) {
		return answer(body, r -> r.alm().getTextItemsUnderRequirementOrTextItem(r.tenant(), r.conn(), r.ws(),
				r.str("reqId"), r.str("textItemPath"), r.team(), r.bool("showAllReqs")));
	}

	@POST @Path("getRequirementTraceability")
	public Response getRequirementTraceability(String body) {
		// isDerived goes to the bean here and in deleteRequirementTraceability, whereas
		// addRequirementTraceability passes isUpStream instead.
		return answer(body, r -> r.alm().getRequirementTraceability(r.tenant(), r.conn(), r.ws(), r.str("reqId"),
				r.bool("isDerived"), r.team(), r.bool("showAllReqs")));
	}

	@POST @Path("addRequirementTraceability")
	public Response addRequirementTraceability(String body) {
		// reqRel elements are requested as RequirementVO, while the delete below takes plain
		// String ids under reqIds.
		return answer(body, r -> r.alm().addRequirementTraceability(r.tenant(), r.conn(), r.ws(), r.str("reqId"),
				r.list("reqRel", RequirementVO.class), r.team(), r.bool("isUpStream")));
	}

	@POST @Path("deleteRequirementTraceability")
	public Response deleteRequirementTraceability(String body) {
		return answer(body, r -> r.alm().deleteRequirementTraceability(r.tenant(), r.conn(), r.ws(), r.str("reqId"),
				r.get("reqIds", String[].class), r.bool("isDerived"), r.team()));
	}

	@POST @Path("addOrUpdateModel")
	public Response addOrUpdateModel(String body) {
		// One endpoint both adds and updates, with updateFlag passed to the bean. modelMap is
		// requested as a raw Map.
		return answer(body, r -> r.alm().addOrUpdateModelForRequirement(r.tenant(), r.conn(), r.ws(), r.str("reqId"),
				r.get("modelMap", Map.class), r.bool("updateFlag"), r.team()));
	}

	@POST @Path("deleteModel")
	public Response deleteModel(String body) {
		// Argument order here is tenant, r.ws(), reqId, r.conn(), team. In addOrUpdateModel,
		// r.conn() follows the tenant.
		return answer(body, r -> r.alm().deleteModel(r.tenant(), r.ws(), r.str("reqId"), r.conn(), r.team()));
	}
}
