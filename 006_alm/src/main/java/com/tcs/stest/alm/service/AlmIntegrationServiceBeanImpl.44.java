package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean that applies integration API calls to requirements and backlog items, checking
 * connection, workspace, team and edit rights before delegating to the requirement service.
 */
public class AlmIntegrationServiceBeanImpl extends
	AlmIntegrationServiceBean implements
	SessionBean {
    private static final StestLogger LOGGER = StestLogger
	.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    /**
     * Updates one requirement or backlog item from a map of field values keyed by field name. Only
     * the version the caller may edit is changed. If the map is null or empty, nothing is updated
     * and null is returned. Any failure is rethrown as a plain Exception that carries only the
     * message.
     */
    @Override
    protected ALMStatusVO handleUpdateRequirement(Session session, TenantVO tenantVO, String projectName, String reqId,
	    Map customFieldDataVOMap, boolean isFromBacklogModule, Long connectionId, String workspaceTeamName)
	    throws Exception {

	StestLogger.startMethodInstrument(super.getClass().getName(), "handleUpdateRequirement");
	ALMStatusVO statusVO = null;

	try {
	    final UserSettings userSettings = tenantVO.getUserDateTimeSettings(); // - setting user time zone
	    final ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName,
		    workspaceTeamName);

	    Long userPk = queryVO.getUserPK();
	    String userId = queryVO.getUserId();
	    Long projectId = queryVO.getProjectId();
	    String roleIdCsv = queryVO.getRoleIdCsv();
	    String groupIdCsv = queryVO.getGroupIdCsv();
	    Long[] roleIds = null;
	    Long reqTypeId = null;
	    Long folderId = null;
	    Requirement requirement = null;

	    Long reqVersionId = null;
	    RequirementVersion requirementVersion = null;

	    // roleIds stays null when the CSV is null or blank, and the master data and update calls
	    // receive that null.
	    if (roleIdCsv != null && !"".equals(roleIdCsv.trim()))
		roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdCsv.split(","));

	    LOGGER.debug("### reqId : " + reqId);
	    requirement = validateRequirementForProjectAndTeam(session, reqId, queryVO);
	    String entityType = isFromBacklogModule ? ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG
		    : ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT;

	    // A working version with no version number is a draft. Outside the backlog module, only
	    // its creator may update it, and the change goes to that working version.
	    if (requirement.getWorkingVersion().getVersionNo() == null && !isFromBacklogModule) {// is drafted
		if (!requirement.getWorkingVersion().getCreatedBy().getId().equals(userPk)) {
		    throw new Exception(String.format(
			    ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER, entityType, reqId));
		}
		reqVersionId = requirement.getWorkingVersion().getId();
		requirementVersion = requirement.getWorkingVersion();
	    } else {
		// Otherwise the item must be locked ("Y", any case) with an uncommitted version created by
		// this user. An item that is not checked out is always rejected, even in the backlog
		// module.
		if ("Y".equalsIgnoreCase(requirement.getLocked()) && requirement.getUncommittedVersion() != null) {
		    if (!requirement.getUncommittedVersion().getCreatedBy().getId().equals(userPk)) {
			throw new Exception(String
				.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_CHECKED_OUT_BY_OTHERS, entityType));
		    }
		    reqVersionId = requirement.getUncommittedVersion().getId();
		    requirementVersion = requirement.getUncommittedVersion();
		} else {
		    String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_CHECK_OUT_REQ_BACKLOG_TO_UPDATE,
			    entityType, reqId);
		    throw new Exception(msg);
		}
	    }
	    reqTypeId = requirement.getRequirementType().getId();

	    RequirementCrudVO requirementCrudVO = new RequirementCrudVO();
	    ReqDetailsCrudVO reqDetailsCrudVO = new ReqDetailsCrudVO();

	    MasterDataQueryVO masterQueryVO = new MasterDataQueryVO();
	    masterQueryVO.setProjectId(projectId);
	    masterQueryVO.setReqTypeId(reqTypeId);
	    masterQueryVO.setRoleIds(roleIds);
	    masterQueryVO.setUserPk(userPk);
	    masterQueryVO.setUserId(userId);
	    masterQueryVO.setRoleIdCsv(roleIdCsv);
	    masterQueryVO.setGroupIdCsv(groupIdCsv);
	    masterQueryVO.setExcludeDependency(true);
		
	    RequirementServiceBeanImpl requirementService = getRequirementService();
	    ReqMasterDataVO reqMasterDataVO = requirementService.handleGetReqMasterData(session, tenantVO,
		    masterQueryVO);
	    boolean workflowStrict = reqMasterDataVO.isWorkflowStrict();
	    AppUserVO ownerVO = new AppUserVO();
	    String teamPkStr = null;

	    // With no input fields there is nothing to update, so statusVO stays null.
	    if (customFieldDataVOMap != null && !customFieldDataVOMap.isEmpty()) {

		String name = null;
		String summary = null;
		String acceptanceCriteria = null;
		Long estimate = null;
		Long releasePk = null;
		Long rank = null;
		ReleaseVO releaseVO = null;
		String parentBlogId = null;

		if (isFromBacklogModule) {
		    // Each getValueFromField call falls back to the stored value when the client omits the
		    // field, so unchanged fields keep their current values.
		    summary = StestUtilities.getValueFromField(customFieldDataVOMap, "summary", "Summary", false,
			    requirementVersion.getName());
		    LOGGER.debug("### summary : " + summary);
		    // The owner defaults to "userId(name)", for example "jdoe(John Doe)", because that is
		    // the display form compared against column 1 of the project user list.
		    String ownerUserStr = StestUtilities.getValueFromField(customFieldDataVOMap, "owner", "Owner", false,
			    StestUtilities.stringConcat(requirementVersion.getOwner().getUserId(), "(",
				    requirementVersion.getOwner().getName(), ")"));
		    String ownerUserId = null;
		    LOGGER.debug("### ownerUserId : " + ownerUserStr);

		    boolean userValid = false;
		    int totalUsers = reqMasterDataVO.getProjectUserList().length;
		    LOGGER.debug("### totalUsers : " + totalUsers);
		    for (int i = 0; i < totalUsers; i++) {
			LOGGER.debug("### reqMasterDataVO.getProjectUserList()[" + i + "][1] : "
				+ reqMasterDataVO.getProjectUserList()[i][1]);
			// Matching ignores case and surrounding spaces. Column 0 of the matched row is the
			// user id sent on update. The first match wins.
			if (ownerUserStr.trim().equalsIgnoreCase(reqMasterDataVO.getProjectUserList()[i][1].trim())) {
			    ownerUserId = reqMasterDataVO.getProjectUserList()[i][0].trim();
			    userValid = true;
			    break;
			}

		    }
		    if (!userValid) {
			throw new Exception("'" + ownerUserStr + "'  is not a valid for Owner.");
		    }

		    ownerVO.setUserId(ownerUserId);

		    // The team defaults to "name(teamId)". It is matched against column 1 of each team
		    // row, and column 2 gives the team PK. An empty team list always fails validation.
		    String teamIdStr = StestUtilities.getValueFromField(customFieldDataVOMap, "team", "Team", false,
			    StestUtilities.stringConcat(requirementVersion.getTeam().getName(), "(",
				    requirementVersion.getTeam().getTeamId(), ")"));
		    LOGGER.debug("### teamIdStr : " + teamIdStr);
		    boolean teamValid = false;
		    ArrayList<Object[]> teamsList = getTeamsList(reqMasterDataVO.getWorkspaceTeamsList());

		    if (teamsList != null && !teamsList.isEmpty()) {
			int totalTeams = teamsList.size();
			LOGGER.debug("### totalTeams : " + totalTeams);
			for (Object[] teamObj : teamsList) {
			    if (teamIdStr.trim().equalsIgnoreCase(teamObj[1].toString().trim())) {
				teamPkStr = teamObj[2].toString().trim();
				teamValid = true;
				break;
			    }
			}
		    }
		    if (!teamValid) {
			throw new Exception("'" + teamIdStr + "'  is not a valid for Team.");
		    }

		    String estimateStr = StestUtilities.getValueFromField(customFieldDataVOMap, "estimate", "Estimate",
			    false, requirementVersion.getEstimate().toString());
		    // A blank estimate leaves estimate null instead of failing. Only non-numeric text is
		    // rejected.
		    if (estimateStr != null && !"".equals(estimateStr.trim())) {
			try {
			    estimate = new Long(estimateStr.trim());
			} catch (NumberFormatException nfe) {
			    throw new Exception(String
				    .format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_DETAILS_INVALID_VALUE, "Estimate"));
			}
		    }

		    String rankStr = StestUtilities.getValueFromField(customFieldDataVOMap, "rank", "Rank", false,
			    requirement.getRank().toString());
		    // Rank follows the same rule as estimate: blank gives null and non-numeric text is
		    // rejected.
		    if (rankStr != null && !"".equals(rankStr.trim())) {
			try {
			    rank = new Long(rankStr.trim());
			} catch (NumberFormatException nfe) {
			    throw new Exception(String
				    .format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_DETAILS_INVALID_VALUE, "Rank"));
			}
		    }

		    acceptanceCriteria = StestUtilities.getValueFromField(customFieldDataVOMap, "acceptanceCriteria",
			    "Acceptance Criteria", false, requirementVersion.getAcceptanceCriteria());
		} else {
		    name = StestUtilities.getValueFromField(customFieldDataVOMap, "name", "name", false,
			    requirementVersion.getName());
		    LOGGER.debug("### name : " + name);
		}

		// The raw status string is read first only to tell whether the client sent a status at
		// all.
		String statusStr = StestUtilities.getValueFromField(customFieldDataVOMap, "status", "Status", false);
		LOGGER.debug("### statusStr : " + statusStr);
		Long status = null;
		ArrayList statusCol = null;

		if (statusStr != null) {
		    status = StestUtilities.getValueFromField(customFieldDataVOMap, "status", "Status", false,
			    reqMasterDataVO.getStatus());
		} else {
		    // When no status is sent, the first entry of the master status list is used, and
		    // column 0 of that entry is its PK.
		    statusCol = (ArrayList) reqMasterDataVO.getStatus();
		    Object[] obj = (Object[]) statusCol.get(0);

		    status = new Long(obj[0].toString());
		}
		LOGGER.debug("workflowStrict::"+workflowStrict);
		// Under a strict workflow the status must equal the current status value, so the API
		// cannot move an item through the workflow. When no status was sent, statusStr is null,
		// equals(null) is false, and the call is rejected.
		if (workflowStrict && !requirementVersion.getStatus().getDomainValue().equals(statusStr))
		    throw new Exception(ALMApplicationProperties.API_ERROR_MSG_WORKFLOW_STRICT);

		DomainValueVO statusDomValVO = new DomainValueVO();
		statusDomValVO.setDomainValuePK(status);

		Long priority = StestUtilities.getValueFromField(customFieldDataVOMap, "priority", "Priority", false,
			reqMasterDataVO.getReqPriority(), requirementVersion.getReqPriority().getDomainValue());
		DomainValueVO priorityDomValVO = new DomainValueVO();
		priorityDomValVO.setDomainValuePK(priority);
		LOGGER.debug("### priority : " + priority);
		String description = StestUtilities.getValueFromField(customFieldDataVOMap, "description", "Description",
			false, requirementVersion.getDescription());
		LOGGER.debug("### description : " + description);

		// Each recognised standard key is removed so that only unknown keys remain. Any key still
		// left after custom field processing fails the whole call.
		if (isFromBacklogModule) {
		    customFieldDataVOMap.remove("summary");
		    customFieldDataVOMap.remove("owner");
		    customFieldDataVOMap.remove("estimate");
		    customFieldDataVOMap.remove("rank");
		    customFieldDataVOMap.remove("acceptanceCriteria");
		    customFieldDataVOMap.remove("team");
		} else {
		    customFieldDataVOMap.remove("name");
		}
		customFieldDataVOMap.remove("description");
		customFieldDataVOMap.remove("status");
		customFieldDataVOMap.remove("priority");

		EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
		entityCustomFieldVO.setProjectId(queryVO.getProjectId());
		entityCustomFieldVO.setEntityId(reqVersionId);
		// The entity type key joins the prefix and the requirement type id, for example type 7
		// gives "REQ-ENTITY-TYPE-7". The same form is used for the lookup below.
		entityCustomFieldVO.setEntityType("REQ-ENTITY-TYPE-" + reqTypeId.toString());
		entityCustomFieldVO.setUserPk(userPk);

		DefectServiceBeanImpl service = new DefectServiceBeanImpl();
		final CustomFields customFieldsInstance = CustomFieldsFactory.findByEntityId(session,
			"REQ-ENTITY-TYPE-" + reqTypeId, reqVersionId);
		// The current custom field values, keyed by field key, supply the fallback for fields the
		// client does not send.
		Map currentDataMap = service.getCustomFieldsMapForDefectGrid(session,
			reqMasterDataVO.getEntityCustomFieldVO().getCustomFieldDataVOMap(), customFieldsInstance,
			userSettings);

		Map entityCustomFieldVOMap = new HashMap();

		String fieldValue = null;
		String fieldLabel = null;

		final Map<String, Object> customFieldDataValuesMap = new HashMap<String, Object>();
		final EntityCustomFieldVO customFieldInfo = reqMasterDataVO.getEntityCustomFieldVO();
		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setUserPK(userPk);
		fieldValidator.setUserSettings(userSettings);

		if (customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null
			&& !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
		    final Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
		    final ArrayList invalidCustomFieldKeys = new ArrayList();
		    final Iterator<String> itr = dataVOMap.keySet().iterator();
		    String keyName = null;
		    CustomFieldDataVO dataVO = null;
		    String fieldType = null;
		    String fieldDefaultValue = null;
		    while (itr.hasNext()) {
			keyName = itr.next();
			LOGGER.debug("keyName: " + keyName);
			dataVO = dataVOMap.get(keyName);
			fieldDefaultValue = dataVO.getDefaultValue();
			fieldLabel = dataVO.getFieldName();
			LOGGER.debug("### fieldLabel : " + fieldLabel);
			// Client values are keyed by field label, not by field key. Each label is removed once
			// it is consumed so that it is not reported as unknown later.
			CustomFieldDataVO fromClient = (CustomFieldDataVO) customFieldDataVOMap.get(fieldLabel);
			customFieldDataVOMap.remove(fieldLabel);
			if (fromClient != null) {
			    fieldValue = fromClient.getDomainValue();
			} else {
			    fieldValue = (currentDataMap.get(keyName) != null) ? (String) currentDataMap.get(keyName)
				    : null;
			}
			LOGGER.debug("fieldValue: " + fieldValue);
			fieldType = dataVO.getFieldType();
			// A missing or empty value takes the field default. Only non-empty values go through
			// type validation.
			if (fieldValue == null || "".equals(fieldValue)) {
			    fieldValue = fieldDefaultValue;
			} else {
			    try {
				fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue,
					fieldLabel, dataVOMap, projectId, fieldValidator, null);
			    } catch (Exception ex) {
				throw ex;
			    }
			}

			LOGGER.debug("dataVO.getMandatory() :" + dataVO.getMandatory());
			LOGGER.debug("fieldValue: " + fieldValue);
			// The mandatory check runs after the default is applied, so a mandatory field with a
			// default passes even when the client sends nothing.
			if ("Yes".equalsIgnoreCase(dataVO.getMandatory()) && (fieldValue == null || "".equals(fieldValue))) {
			    throw new Exception("Custom field - " + fieldLabel + " is required.");
			}
			entityCustomFieldVOMap.put(keyName, fieldValue);
		    }
		    // Parent and child consistency is checked only after every field value is known.
		    // Errors gathered in the validator are thrown together as one StestException.
		    BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, invalidCustomFieldKeys, dataVOMap,
			    entityCustomFieldVOMap, fieldValidator, null);
		    ArrayList<String> errorMessages = fieldValidator.getRowErrors();
		    if (errorMessages != null && !errorMessages.isEmpty()) {
			throw new StestException(getAllErrorMessages(errorMessages));
		    }
		}

		LOGGER.debug("customFieldDataValuesMap: " + customFieldDataValuesMap);

		if (isFromBacklogModule) {
		    reqDetailsCrudVO.setName(summary);
		    reqDetailsCrudVO.setOwner(ownerVO);
		    reqDetailsCrudVO.setEstimate(estimate);
		    reqDetailsCrudVO.setUpdateEstimate(true);
		    reqDetailsCrudVO.setAcceptanceCriteria(acceptanceCriteria);
		    reqDetailsCrudVO.setRank(rank);
		    reqDetailsCrudVO.setBlogTeamId(teamPkStr);
		} else
		    reqDetailsCrudVO.setName(name);

		reqDetailsCrudVO.setDescription(description);
		reqDetailsCrudVO.setStatus(statusDomValVO);
		reqDetailsCrudVO.setReqPriority(priorityDomValVO);
		reqDetailsCrudVO.setReqTypeId(reqTypeId);

		requirementCrudVO.setReqDetails(reqDetailsCrudVO);
		requirementCrudVO.setReqVersionId(reqVersionId);
		requirementCrudVO.setUserId(userId);
		requirementCrudVO.setRoleIdCsv(roleIdCsv);
		requirementCrudVO.setRoleIds(roleIds);
		requirementCrudVO.setGroupIdCsv(groupIdCsv);
		requirementCrudVO.setProjectId(projectId);
		requirementCrudVO.setCustomFieldDataVOMap(entityCustomFieldVOMap);
		requirementCrudVO.setFromBacklogModule(isFromBacklogModule);

		// The update runs only when every client key was consumed. Otherwise the leftover keys are
		// listed, for example "a, b field(s) are not valid / Inactive."
		if (customFieldDataVOMap.isEmpty()) {
		    statusVO = requirementService.handleUpdateRequirement(session, tenantVO, requirementCrudVO);
		} else {
		    String errorMsg = null;
		    Set keySet = customFieldDataVOMap.keySet();
		    Iterator itr = keySet.iterator();
		    while (itr.hasNext()) {
			if (errorMsg == null) {
			    errorMsg = itr.next().toString();
			} else {
			    errorMsg = errorMsg + ", " + itr.next().toString();
			}
		    }
		    if (errorMsg != null) {
			throw new Exception(errorMsg + " field(s) are not valid / Inactive.");
		    }
		}
	    }
	} catch (Throwable th) {
	    LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleUpdateRequirement");
	    LOGGER.printStackTrace(th);
	    throw new Exception(th.getMessage());
	} finally {
	    StestLogger.endMethodInstrument(super.getClass().getName(), "handleUpdateRequirement");
	}
	return statusVO;
    }

    /**
     * Deletes one requirement or backlog item after checking workspace or team membership and
     * draft ownership. A StestException message is translated through the language bundle when a
     * translation exists.
     */
    @Override
    protected ALMStatusVO handleDeleteRequirement(Session session, TenantVO tenantVO, String projectName, String reqId,
	    String workspaceTeamName, boolean isFromBacklogModule, Long connectionId) throws Exception {
	StestLogger.startMethodInstrument(super.getClass().getName(), "handleDeleteRequirement");
	RequirementQueryVO reqQueryVO = new RequirementQueryVO();
	ALMStatusVO statusVO = null;
	try {

	    ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

	    final ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName,
		    workspaceTeamName);

	    String userId = queryVO.getUserId();
	    Long projectId = queryVO.getProjectId();
	    String roleIdCsv = queryVO.getRoleIdCsv();
	    String groupIdCsv = queryVO.getGroupIdCsv();

	    reqQueryVO.setProjectId(projectId);
	    // The delete service takes an array of ids, so the single id is wrapped in a one-element
	    // array.
	    reqQueryVO.setReqIdsArray(new String[] { reqId });
	    reqQueryVO.setProjectId(projectId);
	    reqQueryVO.setUserId(userId);
	    reqQueryVO.setRoleIdCsv(roleIdCsv);
	    reqQueryVO.setGroupIdCsv(groupIdCsv);

	    Requirement requirement = validateRequirementForProjectAndTeam(session, reqId, queryVO);

	    Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session,
		    queryVO.getUserPK(), projectId);
	    boolean isUserMappedToParentTeam = (getIsUserMappedTeamObj != null);
	    boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();

	    // In a non-team workspace the user must be mapped to the parent team. In a team workspace
	    // the user must be mapped to that team and its parent.
	    if (!isTeamWorkspace && !isUserMappedToParentTeam) {
		throw new Exception(
			"User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
	    }
	    if (isTeamWorkspace) {
		List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(),
			queryVO.getTeamId(), queryVO.getProjectId());
		if (team2appUser.isEmpty()) {
		    throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + workspaceTeamName);
		}
	    }

	    // A draft here is a working version number that is null or empty. Only the item's creator,
	    // compared by user id ignoring case, may delete a draft.
	    if (((requirement.getWorkingVersion().getVersionNo() == null
		    || "".equals(requirement.getWorkingVersion().getVersionNo().trim()))
		    && !requirement.getCreatedBy().getUserId().equalsIgnoreCase(userId))) {

		String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER,
			(isFromBacklogModule) ? ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG
				: ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT, reqId);
		throw new Exception(msg);
		// req status is still in "Draft" and User which is trying to delete is not the owner of it
	    }

		RequirementServiceBeanImpl requirementService = getRequirementService();
	    statusVO = requirementService.handleDeleteFolderOrReq(session, tenantVO, reqQueryVO, userId);
	} catch (StestException e) {
	    LOGGER.printStackTrace(e);
	    LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->handleDeleteRequirement " + e);
	    // When no translation is found the original StestException is rethrown unchanged.
	    String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
	    if (errorMsg != null) {
		throw new Exception(errorMsg);
	    }
	    throw e;
	} finally {
	    StestLogger.endMethodInstrument(super.getClass().getName(), "handleDeleteRequirement");
	}

	return statusVO;
    }

}
