/*
 * Maps each backlogManager call of the SDK onto one AlmIntegrationService method. Every handler
 * passes the posted body to answer, whose Request turns the JSON entries into the method's
 * arguments and whose response is 201 with the result, or an error status with the message. Every
 * call here reads the tenant from tenantVO and the connection id as a Long from connectionId, and
 * all but getFilterOptions read the workspace name from workspaceName; the other keys vary from
 * call to call. The handlers keep no state of their own.
 */
package com.tcs.stest.alm.rest;

import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.vo.FilterOptionVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import org.codehaus.jackson.type.TypeReference;

/** backlogManager/: the SDK's BacklogManager. */
@Path("backlogManager")
public class BacklogResource extends AlmResource {

	/**
	 * filterMapsList as a list of maps from key to FilterOptionVO; the TypeReference keeps the
	 * element types, which a plain List class would lose, leaving each filter as a map of raw JSON
	 * values instead of FilterOptionVOs.
	 */
	private static final TypeReference<List<HashMap<String, FilterOptionVO>>> FILTERS =
			new TypeReference<List<HashMap<String, FilterOptionVO>>>() {};

	@POST @Path("getBacklogFields")
	public Response getBacklogFields(String body) {
		return answer(body, r -> r.alm().getBlogMasterData(r.tenant(), r.ws(), r.str("blogTypeName"), r.conn()));
	}

	@POST @Path("getBacklogDetails")
	public Response getBacklogDetails(String body) {
		// The fourth argument is always true here, and no request key can change it.
		return answer(body, r -> r.alm().getBasicDetailsAndMasterData(r.tenant(), r.ws(), r.str("backlogId"), true,
				r.conn(), r.team()));
	}

	@POST @Path("addBacklog")
	public Response addBacklog(String body) {
		// Custom field values come through fields() as base CustomFieldDataVOs, and the backlog
		// type comes from blogTypeName; a missing key reaches the bean as null.
		return answer(body, r -> r.alm().addBacklog(r.tenant(), r.conn(), r.fields(), r.ws(), r.team(),
				r.str("blogTypeName")));
	}

	@POST @Path("updateBacklog")
	public Response updateBacklog(String body) {
		return answer(body, r -> r.alm().updateBacklog(r.tenant(), r.str("backlogId"), r.conn(), r.fields(), r.ws(),
				r.team()));
	}

	@POST @Path("deleteBacklog")
	public Response deleteBacklog(String body) {
		return answer(body, r -> r.alm().deleteBacklog(r.tenant(), r.conn(), r.str("backlogId"), r.ws(), r.team()));
	}

	@POST @Path("getAllBacklogs")
	public Response getAllBacklogs(String body) {
		return answer(body, r -> backlogs(r, false, false));
	}

	@POST @Path("getAllParentBacklogs")
	public Response getAllParentBacklogs(String body) {
		return answer(body, r -> backlogs(r, true, false));
	}

	@POST @Path("getAllCompletedBacklogs")
	public Response getAllCompletedBacklogs(String body) {
		return answer(body, r -> backlogs(r, false, true));
	}

	/**
	 * Shared by the three listing endpoints, which differ only in the two flags: getAllBacklogs
	 * sends false, false; getAllParentBacklogs true, false; getAllCompletedBacklogs false, true,
	 * so no endpoint asks for both. startIndex and pageSize stay Integer, so a request without
	 * them passes null to the bean, not 0.
	 */
	private static Object backlogs(Request r, boolean parentBacklogs, boolean completedBacklogs) throws Exception {
		return r.alm().getAllBacklogs(r.tenant(), r.conn(), r.ws(), parentBacklogs, completedBacklogs,
				r.num("startIndex"), r.num("pageSize"), r.team(), r.str("blogTypeName"), r.get("filterMapsList", FILTERS));
	}

	@POST @Path("planBacklog")
	public Response planBacklog(String body) {
		return answer(body, r -> r.alm().planBacklog(r.tenant(), r.ws(), r.str("backlogId"), r.str("releaseName"),
				r.str("sprintName"), r.conn()));
	}

	@POST @Path("getDependencies")
	public Response getDependencies(String body) {
		return answer(body, r -> r.alm().getDependencies(r.tenant(), r.conn(), r.ws(), r.str("backlogId"),
				r.bool("isReverseDependency")));
	}

	@POST @Path("addDependencies")
	public Response addDependencies(String body) {
		// backlogList is converted element by element into BacklogVOs through a collection type,
		// so the bean gets typed objects; isReverseDependency counts as true only when it converts
		// to Boolean true, and a missing key gives false.
		return answer(body, r -> r.alm().addDependencies(r.tenant(), r.conn(), r.ws(), r.str("backlogId"),
				r.list("backlogList", BacklogVO.class), r.bool("isReverseDependency")));
	}

	@POST @Path("updateDependencies")
	public Response updateDependencies(String body) {
		return answer(body, r -> r.alm().updateDependencies(r.tenant(), r.conn(), r.ws(), r.str("backlogId"),
				r.list("backlogList", BacklogVO.class), r.bool("isReverseDependency")));
	}

	@POST @Path("deleteDependencies")
	public Response deleteDependencies(String body) {
		// Unlike add and update, this call takes the backlogs as an array of id strings from
		// backlogIds, not as BacklogVOs from backlogList.
		return answer(body, r -> r.alm().deleteDependencies(r.tenant(), r.conn(), r.ws(), r.str("backlogId"),
				r.get("backlogIds", String[].class), r.bool("isReverseDependency")));
	}

	@POST @Path("getAllAcceptanceCriteria")
	public Response getAllAcceptanceCriteria(String body) {
		return answer(body, r -> r.alm().getAllAcceptanceCriteria(r.tenant(), r.conn(), r.ws(), r.str("backlogId")));
	}

	@POST @Path("addAcceptanceCriteria")
	public Response addAcceptanceCriteria(String body) {
		return answer(body, r -> r.alm().addAcceptanceCriteria(r.tenant(), r.conn(), r.ws(), r.str("backlogId"),
				r.str("acceptanceCriteria")));
	}

	@POST @Path("updateAcceptanceCriteria")
	public Response updateAcceptanceCriteria(String body) {
		// Takes the criterion's current text from oldAcceptanceCriteria and its replacement from
		// newAcceptanceCriteria; the other criterion calls take a single acceptanceCriteria.
		return answer(body, r -> r.alm().updateAcceptanceCriteria(r.tenant(), r.conn(), r.ws(), r.str("backlogId"),
				r.str("oldAcceptanceCriteria"), r.str("newAcceptanceCriteria")));
	}

	@POST @Path("deleteAcceptanceCriteria")
	public Response deleteAcceptanceCriteria(String body) {
		return answer(body, r -> r.alm().deleteAcceptanceCriteria(r.tenant(), r.conn(), r.ws(), r.str("backlogId"),
				r.str("acceptanceCriteria")));
	}

	@POST @Path("addTCaseMappingForAccpCriteria")
	public Response addTCaseMappingForAccpCriteria(String body) {
		// testCaseIdCSV is passed on as one string, without being split here.
		return answer(body, r -> r.alm().addTCaseMappingForAccpCriteria(r.tenant(), r.conn(), r.ws(),
				r.str("backlogId"), r.str("testCaseIdCSV"), r.str("acceptanceCriteria")));
	}

	@POST @Path("deleteTestCoverageOfAcceptanceCriteria")
	public Response deleteTestCoverageOfAcceptanceCriteria(String body) {
		return answer(body, r -> r.alm().deleteTestCoverageOfAcceptanceCriteria(r.tenant(), r.conn(), r.ws(),
				r.str("backlogId"), r.str("testCaseIdCSV"), r.str("acceptanceCriteria")));
	}

	@POST @Path("getAllTestCoverageOfAcceptanceCriteria")
	public Response getAllTestCoverageOfAcceptanceCriteria(String body) {
		return answer(body, r -> r.alm().getAllTestCoverageOfAcceptanceCriteria(r.tenant(), r.conn(), r.ws(),
				r.str("backlogId"), r.str("acceptanceCriteria")));
	}

	@POST @Path("getBacklogFieldToDefectFieldMapping")
	public Response getBacklogFieldToDefectFieldMapping(String body) {
		return answer(body, r -> r.alm().getBacklogFieldToDefectFieldMapping(r.tenant(), r.conn(), r.ws()));
	}

	@POST @Path("getBacklogStatusToDefectStatusMapping")
	public Response getBacklogStatusToDefectStatusMapping(String body) {
		return answer(body, r -> r.alm().getBacklogStatusToDefectStatusMapping(r.tenant(), r.conn(), r.ws()));
	}

	@POST @Path("changeDefectStatus")
	public Response changeDefectStatus(String body) {
		return answer(body, r -> r.alm().changeDefectStatus(r.tenant(), r.ws(), r.str("defectStoryId"),
				r.str("newStatus"), r.conn()));
	}

	@POST @Path("saveBacklogLinkage")
	public Response saveBacklogLinkage(String body) {
		// defectStoryIdsList converts to a raw ArrayList, so its elements stay as Jackson parsed
		// them, whether strings or numbers, and are not coerced to one type.
		return answer(body, r -> r.alm().saveBacklogLinkage(r.tenant(), r.conn(), r.ws(), r.str("backlogId"),
				r.get("defectStoryIdsList", ArrayList.class), r.bool("isDefectStory")));
	}

	@POST @Path("fetchBacklogLinkage")
	public Response fetchBacklogLinkage(String body) {
		return answer(body, r -> r.alm().fetchBacklogLinkage(r.tenant(), r.conn(), r.ws(), r.str("backlogId"),
				r.bool("isDefectStory")));
	}

	@POST @Path("deleteBacklogLinkage")
	public Response deleteBacklogLinkage(String body) {
		return answer(body, r -> r.alm().deleteBacklogLinkage(r.tenant(), r.conn(), r.ws(), r.str("backlogId"),
				r.get("defectStoryIdsList", ArrayList.class), r.bool("isDefectStory"), r.str("comments")));
	}

	@POST @Path("getAttachmentDetails")
	public Response getAttachmentDetails(String body) {
		return answer(body, r -> r.alm().getBacklogAttachments(r.tenant(), r.conn(), r.str("backlogId"),
				r.bool("screenShots"), r.ws()));
	}

	@POST @Path("addAttachments")
	public Response addAttachments(String body) {
		// attachmentMap is read as a raw Map, so its values reach the bean as parsed JSON
		// (strings, numbers, lists or maps) with no conversion.
		return answer(body, r -> r.alm().addBacklogAttachments(r.tenant(), r.bool("screenShots"),
				r.get("attachmentMap", Map.class), r.conn(), r.str("backlogId"), r.ws()));
	}

	@POST @Path("downloadAttachment")
	public Response downloadAttachment(String body) {
		return answer(body, r -> r.alm().downloadBacklogAttachment(r.tenant(), r.conn(), r.ws(), r.str("backlogId"),
				r.str("attachmentName"), r.bool("attachments")));
	}

	@POST @Path("getFilterOptions")
	public Response getFilterOptions(String body) {
		// Reads projectName where the other calls here read workspaceName, and passes no team.
		return answer(body, r -> r.alm().getFilterOptionsForBacklogs(r.tenant(), r.str("entityType"), r.conn(),
				r.str("projectName")));
	}
}
