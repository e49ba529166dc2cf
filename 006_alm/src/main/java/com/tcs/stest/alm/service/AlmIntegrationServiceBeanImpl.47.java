package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementTextItemFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.ReqTcaseStatusChangeVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementTextItemVO;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Implementation of the ALM integration service.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	/**
	 * Singleton logger object.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Changes the status of a requirement
	 * @param session the hibernate session
	 * @param tenantVO the tenant details
	 * @param projectName the project name
	 * @param requirementCrudVO the details of requirement
	 * @param teamName the team name
	 * @param connectionId the connection id
	 * @return the {@link ALMStatusVO}
	 * @throws Exception if an error occurred
	 */
	protected ALMStatusVO handleChangeRequirementStatus(
			Session session,
			TenantVO tenantVO,
			String projectName,
			RequirementCrudVO requirementCrudVO,
			String teamName,
			Long connectionId
			) throws Exception {

		// Timing starts before validation, so rejected requests are measured as well.
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleChangeRequirementStatus");

		ALMStatusVO statusVO = null;

		try {

			LOGGER.debug(":@projectName : " + projectName + "  :@connectionId : " + connectionId);

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectName,"projectName");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(requirementCrudVO, "requirementCrudVO");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			// get details
			ReqDetailsCrudVO reqDetailsCrudVO = requirementCrudVO.getReqDetails();

			// validations
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqDetailsCrudVO, "reqDetailsCrudVO");
			// Only the requirement id and details are required here; the status inside the details
			// is read without a null check further down.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(requirementCrudVO.getReqId(), "reqId");

			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);

			// get requirement
			Requirement requirement = this.validateRequirementForProjectAndTeam(session, requirementCrudVO.getReqId(), queryVO);

			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, queryVO.getUserPK(), queryVO.getProjectId());
			boolean isUserMappedToParentTeam=(getIsUserMappedTeamObj!=null?true:false);
			boolean isTeamWorkspace=queryVO.getIsTeamWorkspace();
			// Access is granted either through a team workspace or through a mapping to the parent
			// team; a user with neither is rejected.
			if(isTeamWorkspace || isUserMappedToParentTeam){
				//Do Nothing
			}else{
				throw new Exception("User "+queryVO.getUserId()+" is not mapped to the workspace "+projectName);
			}
			// In a team workspace the user must also be mapped to this team and its parent, not
			// only to the workspace.
			if(isTeamWorkspace){
				List team2appUser =Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
				if (team2appUser.isEmpty()) {
					throw new Exception("User "+queryVO.getUserId()+" is not mapped to the team "+teamName);
				}
			}

			RequirementVersion workingVersion = requirement.getWorkingVersion();
			RequirementVersion uncommittedVersion = requirement.getUncommittedVersion();

			String workingVersionNo = workingVersion.getVersionNo();
			// A working version with no number, or only whitespace, counts as a draft; drafts have
			// no committed status to change.
			boolean isDraft = (workingVersionNo == null || "".equals((workingVersionNo).trim()) ? true : false);

			if (isDraft) {
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_CAN_NOT_CHANGE_STATUS_FOR_DRAFT_REQ_OR_BACKLOG,
						(requirementCrudVO.getFromBacklogModule() ? ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG : ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT),
						requirementCrudVO.getReqId()));
			}

			// A requirement with an uncommitted version is checked out, and its status cannot
			// change until that version is checked in; the message names the locking user.
			if (uncommittedVersion != null) {
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_CAN_NOT_CHANGE_STATUS_FOR_CHECKED_OUT_REQ_OR_BACKLOG,
						(requirementCrudVO.getFromBacklogModule() ? ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG : ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT),
						requirementCrudVO.getReqId(), requirement.getLockedBy().getName(), requirement.getLockedBy().getUserId()));
			}

			// to validate status
			String newStatus = reqDetailsCrudVO.getStatus().getDomainValue();

			// A request to set the status the working version already has is rejected before any
			// master data is loaded.
			if(workingVersion.getStatus().getDomainValue().equals(newStatus)){
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_CAN_NOT_SELECT_CURRENT_STATUS);
			}

			ReqTcaseStatusChangeVO statusChangeVO = new ReqTcaseStatusChangeVO();
			statusChangeVO.setSignedUserVO(requirementCrudVO.getSignedUserVO());
			statusChangeVO.setProjectId(queryVO.getProjectId());
			statusChangeVO.setUserId(queryVO.getUserId());
			statusChangeVO.setUserPK(queryVO.getUserPK());
			statusChangeVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			// A null or blank role CSV leaves the role id list unset instead of parsing an empty
			// string.
			if(queryVO.getRoleIdCsv() != null && !"".equals(queryVO.getRoleIdCsv().trim())) {
				statusChangeVO.setRoleIds(StestUtilities.convertToLong(queryVO.getRoleIdCsv().trim(), ","));
			}
			statusChangeVO.setGroupIdCsv(queryVO.getGroupIdCsv());

			// set version id
			statusChangeVO.setVersionId(workingVersion.getId());

			statusChangeVO.setComments(reqDetailsCrudVO.getComments());

			// get status
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			// Role ids must already be set on the status change object, because the allowed
			// transitions are filtered by them; with no role CSV this stays unset.
			masterDataQueryVO.setRoleIds(statusChangeVO.getRoleIds());
			masterDataQueryVO.setReqTypeId(requirement.getRequirementType().getId());
			masterDataQueryVO.setProjectId(queryVO.getProjectId());
			masterDataQueryVO.setStatusPk(workingVersion.getStatus().getId());

			RequirementServiceBeanImpl requirementService = this.getRequirementService();
			ReqMasterDataVO reqMasterDataVO = requirementService
					.handleGetMasterDataForChangeStatus(session, masterDataQueryVO);

			// The requested status is matched by name against the statuses allowed for this
			// requirement type, the user's roles and the current status, so a value outside that
			// list fails here rather than in the status change.
			Long newStatusPk = StestUtilities.getValueFromField(newStatus, "Status", true, reqMasterDataVO.getStatus());

			statusChangeVO.setStatus(newStatusPk);
			statusVO = requirementService.handleChangeStatus(session, tenantVO, statusChangeVO);
			
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->ChangereqStatus " + e);
			// A message key from the service is translated when possible, so the caller gets
			// readable text; without a translation the original exception is rethrown.
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if (errorMsg != null) {
				throw new Exception(errorMsg);
			} else {
				throw e;
			}
		} finally {
			// Timing ends in the finally block, so it runs on both success and failure.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleChangereqStatus");
		}
		
		return statusVO;
		
	}

	/**
	 * Adds a text item to requirement.
	 * @param session the hibernate session
	 * @param connectionId the connection id
	 * @param projectName the project name
	 * @param reqId the requirement id
	 * @param textItemPath the path where text item should be created
	 * @param textItemName the text item name to be created
	 * @param description the description for the text item name
	 * @param teamName the team name
	 * @return the {@link ALMStatusVO}
	 * @throws Exception if an error occurred
	 */
	protected ALMStatusVO handleAddTextItem(
			Session session,
			Long connectionId,
			String projectName,
			String reqId,
			String textItemPath,
			String textItemName,
			String description,
			String teamName
			) throws Exception {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddTextItem");

		// An empty status object is created first and replaced by the service result on success.
		ALMStatusVO statusVO = new ALMStatusVO();

		try {

			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);

			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String profileTypeDomainId = queryVO.getProfileDomainId();

			// Text items may only be added when the connection's profile permits the requirements
			// module.
			this.validateProfileEntityType(
					profileTypeDomainId,
					"PROFILE_MODULE_REQUIREMENTS",
					"Requirements",
					projectName);

			Requirement req = this.validateRequirementForProjectAndTeam(session, reqId, queryVO);

			String workingVersionNo = req.getWorkingVersion()
					.getVersionNo();

			boolean isDraft = (workingVersionNo == null || "".equals(workingVersionNo.trim()) ? true : false);

			String entityType = "Requirement";

			// this is to validate entity
			if (req.getLockedBy() != null && req.getLockedBy().getId() != userPk) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_CHECKED_OUT_BY_OTHERS,
								entityType, reqId));
			} else if (req.getUncommittedVersion() == null && !isDraft) {
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_NOT_CHECKED_OUT_TO_PERFORM_ACTION,
						entityType, reqId));
			} else if (req.getCreatedBy().getId() != userPk && isDraft) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER, entityType, reqId));
			}

			Long reqVersionId = null;
			// Drafts are edited in their working version, while checked-out requirements are
			// edited in the uncommitted version; the checks above ensure the one chosen here
			// exists.
			if (isDraft) {
				reqVersionId = req.getWorkingVersion().getId();
			} else {
				reqVersionId = req.getUncommittedVersion().getId();
			}

			// to get the text_item_id by using path.
			Long parentTxtItmId = null;
			List parentIdList;
			LOGGER.debug("textItemPath " + textItemPath + "reqVersionId " + reqVersionId);

			// Have slash
			if (textItemPath != null && !"".equals(textItemPath.trim())) {

				String[] pathList = textItemPath.split("/");

				for (int i = 0; i < pathList.length; i++) {

					// An empty segment comes from a leading, trailing or doubled slash, so "a//b"
					// or "/a" is rejected here instead of being looked up as a text item with an
					// empty name.
					if (pathList[i] == null || pathList[i].isEmpty()) {
						throw new Exception(ALMApplicationProperties.API_TEXT_ITEM_PATH_NOT_FOUND);
					}

					// Each segment is looked up under the id found for the previous one, starting
					// from a null parent, so "A/B" resolves A at the top level and then B beneath
					// A; only the first match is used when names repeat.
					parentIdList = RequirementTextItemFactory.findTextItemIdByParentTextItemId(session, reqVersionId,
							parentTxtItmId, pathList[i]);

					if (parentIdList == null || parentIdList.size() == 0) {
						throw new Exception(ALMApplicationProperties.API_TEXT_ITEM_PATH_NOT_FOUND);
					}
					// The lookup result is converted through its string form, so any numeric id
					// type the query returns becomes a Long.
					parentTxtItmId = new Long(parentIdList.get(0).toString());
					LOGGER.debug("parentTxtItmId " + parentTxtItmId);
				}
			}

			RequirementServiceBeanImpl reqService = this.getRequirementService();
			RequirementTextItemVO reqTextItemVO = new RequirementTextItemVO();
			reqTextItemVO.setProjectId(projectId);
			reqTextItemVO.setReqVersionId(reqVersionId);
			reqTextItemVO.setUserId(userId);
			reqTextItemVO.setName(textItemName);
			reqTextItemVO.setParentTextItemId(parentTxtItmId);
			reqTextItemVO.setDescription(description);
			// The name and description are passed on as given, so checks on them belong to the
			// requirement service.
			statusVO = reqService.handleAddTextItem(session, reqTextItemVO);
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->addTextItem " + e);
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if (errorMsg != null) {
				throw new Exception(errorMsg);
			} else {
				throw e;
			}
		}

		StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddTextItem");

		return statusVO;
	}

	/**
	 * Updates a text item of requirement.
	 * @param session the hibernate session
	 * @param connectionId the connection id
	 * @param projectName the project name
	 * @param reqId the requirement id
	 * @param textItemPath the parent to textItem to edit
	 * @param textItemOldName the old text item name
	 * @param newName the new name for text item
	 * @param newDescription the new description for text item
	 * @param teamName the team name
	 * @return the {@link ALMStatusVO}
	 * @throws Exception if an error occurred
	 */
	protected ALMStatusVO handleUpdateTextItem(Session session, Long connectionId, String projectName, String reqId,
			String textItemPath, String textItemOldName, String newName, String newDescription, String teamName) throws Exception {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateTextItem");

		ALMStatusVO statusVO = new ALMStatusVO();

		try {

			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);

			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			queryVO.getProjectId();

			Requirement req = this.validateRequirementForProjectAndTeam(session, reqId, queryVO);

			String workingVersionNo = req.getWorkingVersion().getVersionNo();

			boolean isDraft = (workingVersionNo == null || "".equals(workingVersionNo.trim()) ? true : false);

			String entityType = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT;

			// this is to validate entity
			if (req.getLockedBy() != null && req.getLockedBy().getId() != userPk) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_CHECKED_OUT_BY_OTHERS,
								entityType, reqId));
			} else if (req.getUncommittedVersion() == null && !isDraft) {
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_NOT_CHECKED_OUT_TO_PERFORM_ACTION,
						entityType, reqId));
			} else if (req.getCreatedBy().getId() != userPk && isDraft) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER, entityType, reqId));
			}

			Long reqVersionId = null;
			// Edits go to the draft's working version or to the checked-out uncommitted version,
			// never to a committed version.
			if (isDraft) {
				reqVersionId = req.getWorkingVersion().getId();
			} else {
				reqVersionId = req.getUncommittedVersion().getId();
			}

			// to get the textItemId by using path.
			Long parentTextItemId = null;
			List parentIdList;

			// Have slash
			if (textItemPath != null && !"".equals(textItemPath.trim())) {
				String[] pathList = textItemPath.split("/");

				for (int i = 0; i < pathList.length; i++) {

					if (pathList[i] == null || pathList[i].isEmpty()) {
						throw new Exception(ALMApplicationProperties.API_TEXT_ITEM_PATH_NOT_FOUND);
					}

					parentIdList = RequirementTextItemFactory.findTextItemIdByParentTextItemId(session, reqVersionId,
							parentTextItemId, pathList[i]);

					if (parentIdList == null || parentIdList.size() == 0) {
						throw new Exception(ALMApplicationProperties.API_TEXT_ITEM_PATH_NOT_FOUND);
					}

					parentTextItemId = new Long(parentIdList.get(0).toString());
					LOGGER.debug("parentId" + parentTextItemId);
				}
			}

			List textItemsList = null;

			LOGGER.debug("reqVersionId " + reqVersionId + " parentTextItemId : " + parentTextItemId + " textItemName "
					+ textItemOldName);

			// A blank path leaves the parent null, so the old name is searched among the top-level
			// items.
			textItemsList = RequirementTextItemFactory.findTextItemIdByParentTextItemId(session, reqVersionId,
					parentTextItemId, textItemOldName);

			if (textItemsList == null || textItemsList.size() == 0) {
				throw new Exception(ALMApplicationProperties.API_TEXT_ITEM_NOT_FOUND);
			}

			// When several items share the old name under one parent, only the first returned is
			// updated.
			Long textItemId = new Long(textItemsList.get(0).toString());
			RequirementServiceBeanImpl reqService = this.getRequirementService();
			statusVO = reqService.handleUpdateTextItem(session, textItemId, newName, newDescription, userId);

		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->updateTextItem " + e);
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if (errorMsg != null) {
				throw new Exception(errorMsg);
			} else {
				throw e;
			}
		}

		StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateTextItem");

		return statusVO;
	}

	/**
	 * Deletes a text item from requirement.
	 * @param session the hibernate session
	 * @param connectionId the connection id
	 * @param projectName the project name
	 * @param reqId the requirement id
	 * @param textItemPath the parent text item path
	 * @param textItemName the text item name to be deleted
	 * @param teamName the team name
	 * @return the {@link ALMStatusVO}
	 * @throws Exception if an error occurred
	 */
	protected ALMStatusVO handleDeleteTextItem(
			Session session,
			Long connectionId, 
			String projectName,
			String reqId,
			String textItemPath,
			String textItemName,
			String teamName) throws Exception {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteTextItem");

		ALMStatusVO statusVO = new ALMStatusVO();

		try {

			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);

			Long userPk = queryVO.getUserPK();
			queryVO.getUserId();
			queryVO.getProjectId();

			Requirement req = this.validateRequirementForProjectAndTeam(session, reqId, queryVO);

			String workingVersionNo = req.getWorkingVersion().getVersionNo();

			boolean isDraft = (workingVersionNo == null || "".equals(workingVersionNo.trim()) ? true : false);

			String entityType = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT;

			// this is to validate entity
			if (req.getLockedBy() != null && req.getLockedBy().getId() != userPk) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_CHECKED_OUT_BY_OTHERS,
								entityType, reqId));
			} else if (req.getUncommittedVersion() == null && !isDraft) {
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_NOT_CHECKED_OUT_TO_PERFORM_ACTION,
						entityType, reqId));
			} else if (req.getCreatedBy().getId() != userPk && isDraft) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER, entityType, reqId));
			}

			Long reqVersionId = null;
			if (isDraft) {
				reqVersionId = req.getWorkingVersion().getId();
			} else {
				reqVersionId = req.getUncommittedVersion().getId();
			}

			// to get the textItemId by using path.
			Long parentTextItemId = null;
			List parentIdList;

			// Have slash
			if (textItemPath != null && !"".equals(textItemPath.trim())) {
				String[] pathList = textItemPath.split("/");

				for (int i = 0; i < pathList.length; i++) {

					if (pathList[i] == null || pathList[i].isEmpty()) {
						throw new Exception(ALMApplicationProperties.API_TEXT_ITEM_PATH_NOT_FOUND);
					}

					parentIdList = RequirementTextItemFactory.findTextItemIdByParentTextItemId(session, reqVersionId,
							parentTextItemId, pathList[i]);

					if (parentIdList == null || parentIdList.size() == 0) {
						throw new Exception(ALMApplicationProperties.API_TEXT_ITEM_PATH_NOT_FOUND);
					}

					parentTextItemId = new Long(parentIdList.get(0).toString());
					LOGGER.debug("parentId" + parentTextItemId);
				}
			}

			List textItemsList = null;

			LOGGER.debug("reqVersionId " + reqVersionId + " parentTextItemId : " + parentTextItemId + " textItemName "
					+ textItemName);

			textItemsList = RequirementTextItemFactory.findTextItemIdByParentTextItemId(session, reqVersionId,
					parentTextItemId, textItemName);

			// A missing item fails with a not found message instead of passing a null id to the
			// delete.
			if (textItemsList == null || textItemsList.size() == 0) {
				throw new Exception(ALMApplicationProperties.API_TEXT_ITEM_NOT_FOUND);
			}

			Long textItemId = new Long(textItemsList.get(0).toString());

			RequirementServiceBeanImpl reqService = this.getRequirementService();

			// The two false flags are passed as given to the requirement service delete.
			statusVO = reqService.handleDeleteTextItem(session, textItemId, userPk, false, false);

		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteTextItem " + e);
			LOGGER.printStackTrace(e);
			throw e;
		}

		StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteTextItem");

		return statusVO;
	}
	
}
