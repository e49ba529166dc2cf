package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcase;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.defect.DefectToArtifactLinkVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends com.tcs.stest.alm.service.AlmIntegrationServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
	
	/**
	 * Links the given defects to one testable requirement after checking workspace and team
	 * mapping, edit rights for coverage, and each defect's project, team, draft state and existing
	 * links. Throws on any failure.
	 */
	@Override
	protected com.tcs.stest.alm.vo.ALMStatusVO handleLinkDefectsForRequirement(org.hibernate.Session session, com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.Long connectionId, java.lang.String reqId, java.lang.String[] defectIds, java.lang.String projectName, String teamName, boolean isFromBacklogModule) throws java.lang.Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleLinkDefectsForRequirement");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			DefectToArtifactLinkVO defectToArtifactLinkVO = new DefectToArtifactLinkVO();
			ArrayList defectIdList = new ArrayList();
			ArrayList reqIdList = new ArrayList();

			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long[] roleIds = null;

			String errorMsg = "";
			Integer maxSize = 0;

			RequirementVersion requirementVersion = null;
			Long reqTypeId = null;
			boolean workflowStrict = false;
			AppUser appUser;
			MasterDataQueryVO masterDataQueryVO;
			appUser = AppUserFactory.findByUserId(session, userId);
			masterDataQueryVO = new MasterDataQueryVO();
			boolean isTestable = false;
			
			//To fetch all groups and roles of a user.
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}
			masterDataQueryVO.setGroupIdCsv(groupIdCsv);
			masterDataQueryVO.setRoleIdCsv(roleIdCsv);
			masterDataQueryVO.setRoleIds(roleIds);
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setUserPk(userPk);
			masterDataQueryVO.setProjectId(projectId);

			Requirement requirement = validateRequirementForProjectAndTeam(session, reqId, queryVO);
			reqTypeId = requirement.getRequirementType().getId();
			workflowStrict = requirement.getRequirementType().getWorkflowStrict();
			isTestable = requirement.getRequirementType().getTestable();
			// Defects can only be linked to requirements whose type is testable.
			if (!isTestable) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_NOT_TESTABLE_REQUIREMENT, reqId));
			}
			
			String workingVersionNo = requirement.getWorkingVersion().getVersionNo();
			// A blank or null version number on the working version marks the requirement as a
			// draft that has never been committed.
			boolean isDraft = workingVersionNo == null || "".equals(workingVersionNo.trim());
			// Only the creator may add defects to a draft requirement; for committed requirements
			// this check does not apply.
			if (!requirement.getCreatedBy().getId().equals(userPk) && isDraft) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DRAFTED_BY_OTHER_USER_TO_ADD_DEFECTS,
								reqId));
			}
			// Picks the version to authorize against: a draft uses the working version; a locked
			// requirement uses the uncommitted version only for the user holding the lock, and
			// everyone else sees the working version.
			if (isDraft) {
				requirementVersion = requirement.getWorkingVersion();
			} else {
				if ("Y".equals(requirement.getLocked())) {
					if (requirement.getLockedBy().getId().equals(userPk)) {
						requirementVersion = requirement.getUncommittedVersion();
					} else {
						requirementVersion = requirement.getWorkingVersion();
					}
				} else {
					requirementVersion = requirement.getWorkingVersion();
				}

			}
			RequirementServiceBeanImpl requirementService = getRequirementService();
			PermissionVO permissionVO = requirementService.authorizeUser(session, tenantVO, requirement,
					requirementVersion, reqTypeId, workflowStrict, appUser, projectId, false, masterDataQueryVO);
			boolean isEditableForCoverageFlag = isEditableForCoverage(permissionVO);
			if (!isEditableForCoverageFlag) {
				String msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_REQUIREMENT;
				// Only the wording changes for the backlog module; the permission rule is the
				// same.
				if (isFromBacklogModule) {
					msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_UPDATE_BACKLOG;
				}
				throw new Exception(
						String.format(msg, reqId));
			}

			// Check if user is mapped to team / project otherwise throw an error
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;

			// In a project workspace the user must be mapped to the parent team; in a team
			// workspace the user must be mapped to the team and its parent instead, and the parent
			// check is skipped.
			if (!queryVO.getIsTeamWorkspace() && !isUserMappedToParentTeam) {
				throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);

			} else if (queryVO.getIsTeamWorkspace()) {
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(),
						queryVO.getTeamId(), queryVO.getProjectId());
				if (team2appUser.isEmpty()) {
					throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
				}
			}

			// Validate the given defect ids.
			String defectNotFoundCSV = "";
			String defectDraftByOthersCSV = "";
			String defectAlreadyLinkedCSV = "";
			boolean errorFlag = false;
			// Each id is checked independently and failures are collected into comma-separated
			// lists, so one error message can name every bad id. errorFlag resets per id.
			for (int i = 0; i < defectIds.length; i++) {
				errorFlag = false;
				Defect defect = DefectFactory.findByDefId(session, defectIds[i], projectId);
				if (defect == null) {
					defectNotFoundCSV += ((!"".equals(defectNotFoundCSV)) ? "," : "") + defectIds[i];
					errorFlag = true;
				} else if (!defect.getProject().getId().equals(projectId)) {
					defectNotFoundCSV += ((!"".equals(defectNotFoundCSV)) ? "," : "") + defectIds[i];
					errorFlag = true;
				} else if (!defect.getCreatedBy().getId().equals(userPk) && defect.getDraftFlag() != null
						&& defect.getDraftFlag().equals("Y")) {
					defectDraftByOthersCSV += ((!"".equals(defectDraftByOthersCSV)) ? "," : "") + defectIds[i];
					errorFlag = true;
				} else {
					DefectToReqTcase defToReqTcase = DefectToReqTcaseFactory.findByDefIdandReqId(session, defect.getId(),
							requirement.getId());
					if (defToReqTcase != null) {
						defectAlreadyLinkedCSV += ((!"".equals(defectAlreadyLinkedCSV)) ? "," : "") + defectIds[i];
						errorFlag = true;
					}
				}
				// requirement and defect must belong to the same team
				if (defect != null && requirement.getTeam().getId() != defect.getTeam().getId()) {
	    		LOGGER.debug("team id check of req and def");
	    		defectNotFoundCSV += ((!"".equals(defectNotFoundCSV)) ? "," : "") + defectIds[i];
	    		errorFlag = true;
	    	}
				// Duplicate ids in the input are linked once.
				if ((!errorFlag) && !defectIdList.contains(defectIds[i])) {
					defectIdList.add(defectIds[i]);
				}
			}
			if (!"".equals(defectNotFoundCSV)) {
				// The count of comma-separated ids chooses the plural or singular message, e.g.
				// "D1,D2" gives two ids and the plural form.
				if (defectNotFoundCSV.split(",").length > 1) {
					errorMsg += String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_NOT_FOUND,
							defectNotFoundCSV);
				} else {
					errorMsg += String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_NOT_FOUND,
							defectNotFoundCSV);
				}
			}
			if (!"".equals(defectDraftByOthersCSV)) {
				if (defectDraftByOthersCSV.split(",").length > 1) {
					errorMsg += String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_NOT_DRAFTED_BY_USERS,
							defectDraftByOthersCSV);
				} else {
					errorMsg += String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_NOT_DRAFTED_BY_USER,
							defectDraftByOthersCSV);
				}
			}
			if (!"".equals(defectAlreadyLinkedCSV)) {
				errorMsg += String.format(ALMApplicationProperties.C_DEFECT_ALREADY_LINKED, defectAlreadyLinkedCSV);
			}
			// Any single bad id fails the whole call, even when other ids were valid; nothing is
			// linked unless every id passes. An empty defectIds array also lands here, with an
			// empty message.
			if (defectIdList.isEmpty() || (!errorMsg.equals(""))) {
				throw new Exception(errorMsg);
			}
			// Requirement ids to link the defects to.
			if (!reqIdList.contains(reqId)) {
				reqIdList.add(reqId);
			}

			defectToArtifactLinkVO.setUserId(userId);
			defectToArtifactLinkVO.setDefectIdList(defectIdList);
			defectToArtifactLinkVO.setReqIdList(reqIdList);
			defectToArtifactLinkVO.setLinkDefect(true);
			defectToArtifactLinkVO.setProjectId(projectId);
			DefectServiceBeanImpl service = new DefectServiceBeanImpl();
			statusVO = service.handleLinkDefect(session, defectToArtifactLinkVO);
			// Success is forced to true whatever handleLinkDefect reported; failures only surface
			// if it throws.
			statusVO.setSuccessful(true);
			LOGGER.debug("in alm integration service " + statusVO.getSuccess());
			LOGGER.debug("in alm integration service & messgae: " + statusVO.getMessage());
			// The message is overwritten with errorMsg, which is always empty at this point
			// because a non-empty errorMsg throws above. Any message returned by handleLinkDefect
			// is therefore dropped.
			statusVO.setMessage(errorMsg);
			return statusVO;
		} catch (Exception e) {
			LOGGER.debug("in catch handleLinkDefectsForRequirement");
			LOGGER.printStackTrace(e);
			// Exceptions are logged and rethrown unchanged so the caller decides how to report
			// them.
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleLinkDefectsForRequirement");
		}

	}

	/**
	 * Returns one page of defects linked to the requirement, as DefectDetailsVO entries with
	 * custom fields keyed by field name; null when the defect service returns no list.
	 */
	@Override
	protected java.util.Collection handleGetLinkedDefectsForRequirement(org.hibernate.Session session, com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.Long connectionId, java.lang.String projectName, java.lang.String reqId, boolean isFromBacklogModule, java.lang.Integer startIndex, java.lang.Integer pageSize, String teamName)
			throws java.lang.Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetLinkedDefectsForRequirement");
		DefectListVO defectListVO = null;
		Collection defectListVOs = null;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			DefectQueryVO defectQueryVO = new DefectQueryVO();
			List<String> authorizedActions = new ArrayList<String>();
			List<String> roleMaxRestrictions = new ArrayList<String>();

			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();

			Requirement requirement = validateRequirementForProjectAndTeam(session, reqId, queryVO);
			AppUser appUser = AppUserFactory.findByUserId(session, userId);

			Long reqVersionId = null;
			Long[] roleIds = null;
			// To fetch all groups and roles of a user.
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setProjectId(projectId);
			masterDataQueryVO.setGroupIdCsv(groupIdCsv);
			masterDataQueryVO.setRoleIdCsv(roleIdCsv);
			masterDataQueryVO.setRoleIds(roleIds);
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setUserPk(userPk);
			Long reqTypeId = requirement.getRequirementType().getId();
			boolean workflowStrict = requirement.getRequirementType().getWorkflowStrict();
			boolean isTestable = requirement.getRequirementType().getTestable();
			if (!isTestable) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_NOT_TESTABLE_REQUIREMENT, reqId));
			}
			// Check if user is mapped to team / project otherwise throw an
			// error
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			if (!queryVO.getIsTeamWorkspace() && !isUserMappedToParentTeam) {
				throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);

			} else if (queryVO.getIsTeamWorkspace()) {
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(),
						queryVO.getTeamId(), queryVO.getProjectId());
				if (team2appUser.isEmpty()) {
					throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
				}
			}
			String workingVersionNo = requirement.getWorkingVersion().getVersionNo();
			boolean isDraft = (workingVersionNo == null || "".equals(workingVersionNo.trim())) ? true : false;
			RequirementVersion requirementVersion = null;
			// Other users may not view defects on a draft requirement; the label names a backlog
			// item or requirement depending on the calling module.
			if (!requirement.getCreatedBy().getId().equals(userPk)) {
				if (isDraft) {
					throw new Exception(String.format(
							ALMApplicationProperties.API_ERROR_MSG_CANNOT_VIEW_DEFECTS_DRAFT_REQ_BACKLOG,
							(isFromBacklogModule ? ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG
									: ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT),
							reqId));
				}
			}
			if (isDraft) {
				requirementVersion = requirement.getWorkingVersion();
			} else {
				if ("Y".equals(requirement.getLocked())) {
					if (requirement.getLockedBy().getId().equals(userPk)) {
						requirementVersion = requirement.getUncommittedVersion();
					} else {
						requirementVersion = requirement.getWorkingVersion();
					}
				} else {
					requirementVersion = requirement.getWorkingVersion();
				}

			}
			// The version id chosen above scopes which linked defects are listed.
			reqVersionId = requirementVersion.getId();
			RequirementServiceBeanImpl requirementService = getRequirementService();
			PermissionVO permissionVO = requirementService.authorizeUser(session, tenantVO, requirement,
					requirementVersion, reqTypeId, workflowStrict, appUser, projectId, false, masterDataQueryVO);
			DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();

			authorizedActions = permissionVO.getAuthorizedActions();
			// Viewing linked defects needs the read action on the requirement itself.
			if (!authorizedActions.contains("R")) {
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_USER_READ_PERMISSION_NOT_AUTHORIZED, reqId));
			}
			queryVO.setProjectId(projectId);
			queryVO.setReqVersionId(reqVersionId);
			queryVO.setReqId(reqId);
			queryVO.setPageSize(pageSize);
			queryVO.setStartIndex(startIndex);
			Map globalPermissions = findGlobalPermissionsModules(session, queryVO,
					StestUtilities.stringConcat("'", "Defect", "'"));

			boolean isDefectAdmin = false;
			boolean untaggedDefectsFlag = false;
			// Without global permissions both flags stay false, so the defect list is built with
			// the narrowest access.
			if (globalPermissions != null) {
				Map defectPermMap = (Map) globalPermissions.get("Defect");
				isDefectAdmin = checkPermission("admin", defectPermMap);
				untaggedDefectsFlag = checkPermission("manageDefects", defectPermMap);
			}

			defectQueryVO.setProjectId(projectId);
			defectQueryVO.setUserPK(userPk);
			defectQueryVO.setRoleIdCsv(roleIdCsv);
			defectQueryVO.setGroupIdCsv(groupIdCsv);
			defectQueryVO.setDefectAdmin(isDefectAdmin);
			defectQueryVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
			defectQueryVO.setIsTeamWorkspace(queryVO.getIsTeamWorkspace());
			defectQueryVO.setProjectTeamId(queryVO.getProjectTeamId());
			defectQueryVO.setTeamId(requirement.getTeam().getId());
			defectQueryVO.setReqPk(requirement.getId());
			// Only defects linked to this requirement are listed, excluding drafts.
			defectQueryVO.setLinkedDefects(true);
			defectQueryVO.setDraftFlag(false);
			defectListVO = defectService.handleGetDefectList(session, tenantVO, defectQueryVO);
			if (defectListVO != null)
				defectListVOs = defectListVO.getDefectList();
			if (defectListVOs != null && !defectListVOs.isEmpty()) {
				DefectServiceBeanImpl service = new DefectServiceBeanImpl();
				Map customFieldConfigVOMap = service.formKeyMapForCustomField(session, null,
						"Defect", queryVO.getProjectId(), null, false, null, false,
						false, userSettings);
				DefectDetailsVO defectDetailsVO = null;
				Iterator itr = defectListVOs.iterator();
				Map customFieldDataVOMap = null;
				while (itr.hasNext()) {
					defectDetailsVO = (DefectDetailsVO) itr.next();
					customFieldDataVOMap = defectDetailsVO.getCustomFieldDataVOMap();

					// With no custom field configuration each defect gets an empty map instead of
					// its raw data.
					if (customFieldConfigVOMap != null && !customFieldConfigVOMap.isEmpty()) {
						LOGGER.debug("DEFECT List Config map Keys>>" + customFieldConfigVOMap.keySet());
						Map newCustomFieldDataVOMap = new HashMap();
						CustomFieldDataVO customFieldDataVO = null;
						Object[] obj = customFieldConfigVOMap.keySet().toArray();
						String key = null;
						String columnValue = null;
						for (int j = 0; j < obj.length; j++) {
							key = (String) obj[j];
							// customFieldDataVOMap is read without a null check, so a defect with
							// no custom data map throws here once any config keys exist. Keys
							// missing from the data map give a null value under the field name.
							columnValue = (String) customFieldDataVOMap.get(key);
							customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap.get(key);
							// Rekeys the custom data from its configuration key to the field's
							// display name, e.g. a config key mapped to field "Severity" puts its
							// column value under "Severity".
							newCustomFieldDataVOMap.put(customFieldDataVO.getFieldName(), columnValue);

						}
						defectDetailsVO.setCustomFieldDataVOMap(newCustomFieldDataVOMap);
					} else
						defectDetailsVO.setCustomFieldDataVOMap(new HashMap());
				}

			}
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetLinkedDefectsForRequirement " + e);
			LOGGER.printStackTrace(e);

			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetLinkedDefectsForRequirement");
		}
		return defectListVOs;
	}

}
