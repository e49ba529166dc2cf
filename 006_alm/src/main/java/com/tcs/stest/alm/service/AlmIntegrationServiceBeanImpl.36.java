package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected Map<String, Object> handleGetReqMasterData(Session session, TenantVO tenantVO, String projectName,
			boolean isFromBacklogModule, String reqDisplayName, Long connectionId, String teamName) throws Exception {
		// The start and end instrumentation calls are paired through the finally block, so the end
		// call runs on success and on every throw.
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleGetReqMasterData");
		Map<String, Object> reqFields = null;

		try {

			// validate projectName, reqDisplayName, connectionId and teamName
			LOGGER.debug(":@projectName : " + projectName + "  :@isFromBacklogModule : " + isFromBacklogModule
					+ "  :@reqDisplayName : " + reqDisplayName + "  :@connectionId : " + connectionId);

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectName, "projectName");
			// reqDisplayName is required only outside the backlog module. The backlog path looks
			// up its type by the fixed name "backlogItem" instead.
			if (!isFromBacklogModule) {
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqDisplayName, "reqDisplayName");
			}
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			// queryVO supplies the project, user, role and group ids that every later lookup
			// depends on, so it must be resolved before the profile and permission checks.
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			Map profilesMap = SharedServiceBeanImpl.getProfileModulesMap(session, queryVO.getProjectId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(profilesMap, "Profiles Map");
			Object isBacklogProfileModule = profilesMap.get("PROFILE_MODULE_BACKLOG");
			Object isRequirementProfileModule = profilesMap.get("PROFILE_MODULE_REQUIREMENTS");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(isBacklogProfileModule, "isBacklogProfileModule");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(isRequirementProfileModule, "isRequirementProfileModule");
			// The profile flags are parsed from their string form, so only "true" (in any case)
			// enables a module. Each call path is gated only by its own module flag: backlog
			// requests by the backlog flag, requirement requests by the requirements flag.
			if ((isFromBacklogModule && !(new Boolean(isBacklogProfileModule.toString())))
					|| (!isFromBacklogModule && !(new Boolean(isRequirementProfileModule.toString())))) {
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_UNAUTHORIZED_ACCESS_RESTRICTED);
			}

			// GET PERMISSIONS

			String securedObjectsStr = null;
			if (isFromBacklogModule) {
				securedObjectsStr = "'Requirement'";
			} else {
				// This quoted, comma-separated list is passed as is to the permission lookup, so
				// it must match the secured-object names read back by the get calls below.
				securedObjectsStr = "'Requirement','Requirement Folder'";
			}
			Map globalPermissions = findGlobalPermissionsModules(session, queryVO, securedObjectsStr);
			String errorMsg = null;
			// A null or empty permission map is reported as "global permissions not set", not as
			// unauthorized. Both cases end up in the same throw below.
			if (globalPermissions != null && !globalPermissions.isEmpty()) {
				if (isFromBacklogModule) {
					Map reqOrBlogGlobalPermMap = (Map) globalPermissions
							.get("Requirement");
					if (!checkPermission("read", reqOrBlogGlobalPermMap)) {
						errorMsg = String.format(
								ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_GET_FIELDS,
								ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG);
					}
				} else {
					Map reqOrBlogGlobalPermMap = (Map) globalPermissions
							.get("Requirement");
					Map reqFolderGlobalPermMap = (Map) globalPermissions
							.get("Requirement Folder");
					// The requirement path needs read access on both the requirement and the
					// folder object. Losing either one rejects the call.
					if (!checkPermission("read", reqOrBlogGlobalPermMap)
							|| !checkPermission("read", reqFolderGlobalPermMap)) {
						errorMsg = String.format(
								ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_GET_FIELDS,
								reqDisplayName);
					}
				}
			} else {
				errorMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_GLOBAL_PERMISSIONS_NOT_SET,
						(isFromBacklogModule ? ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG
								: ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT));
			}
			if (errorMsg != null && !errorMsg.trim().isEmpty()) {
				LOGGER.debug(":@errorMsg : " + errorMsg);
				throw new Exception(errorMsg);
			}

			// Validate Requirement Type

			RequirementType requirementType = null;
			if (isFromBacklogModule) {
				requirementType = RequirementTypeFactory.findByName(session,
						"backlogItem", queryVO.getProjectId(), false);
			} else {
				requirementType = RequirementTypeFactory.findActiveTypesByDisplayName(session, reqDisplayName,
						queryVO.getProjectId(), null);
			}
			if (requirementType == null) {
				if (isFromBacklogModule) {
					errorMsg = ALMApplicationProperties.API_ERROR_MSG_BACKLOG_ITEM_TYPE_DOES_NOT_EXIST;
				} else {
					errorMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_TYPE_NOT_FOUND,
							reqDisplayName);
				}
				LOGGER.debug(":@errorMsg : " + errorMsg);
				throw new Exception(errorMsg);
			} else if ("Yes"
					.equalsIgnoreCase(requirementType.getDeleteFlag())) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_TYPE_DELETED,
								requirementType.getDisplayName()));
			}

			RequirementServiceBeanImpl requirementService = getRequirementService();
			// call handleGetReqMasterData method of requirementService and get
			// reqMasterDataVO
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			// Dependencies are excluded because only field metadata is needed to build this
			// response.
			masterDataQueryVO.setExcludeDependency(true);
			masterDataQueryVO.setFromBacklogModule(isFromBacklogModule);
			masterDataQueryVO.setReqTypeId(requirementType.getId());
			masterDataQueryVO.setProjectId(queryVO.getProjectId());
			masterDataQueryVO.setUserId(queryVO.getUserId());
			masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			// Role ids are parsed only when the CSV has non-blank content. Otherwise setRoleIds is
			// never called, and only the raw CSV is passed on.
			if(queryVO.getRoleIdCsv() != null && !"".equals(queryVO.getRoleIdCsv().trim())) {
				masterDataQueryVO.setRoleIds(StestUtilities.convertToLong(queryVO.getRoleIdCsv().trim(),
						","));
			}
			masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			masterDataQueryVO.setUserPk(queryVO.getUserPK());
			ReqMasterDataVO reqMasterDataVO = requirementService.handleGetReqMasterData(session,
					tenantVO, masterDataQueryVO);

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqMasterDataVO, "reqMasterDataVO");

			// Keys are the field key-name constants, so a custom field whose name equals one of
			// them overwrites that built-in entry.
			reqFields = new HashMap<>();

			// The backlog path adds summary, type, estimate, rank, owner, team, parent id, release
			// and sprint. The requirement path adds only name. Description, status and priority
			// are added for both.
			if (isFromBacklogModule) {
				com.tcs.stest.alm.vo.CustomFieldDataVO summaryField = StestUtilities.getField(
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SUMMARY,
						"Text",
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SUMMARY_AS_KEY_NAME,
						"Yes", null, null);
				reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SUMMARY_AS_KEY_NAME, summaryField);
				ArrayList<Object[]> typeList = (ArrayList) reqMasterDataVO.getBacklogItemsTypes();
				com.tcs.stest.alm.vo.CustomFieldDataVO typeField = StestUtilities.getField(
						ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_TYPE,
						"LOV",
						ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_TYPE_AS_KEY_NAME,
						"Yes", typeList, null);
				reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_TYPE_AS_KEY_NAME, typeField);
				com.tcs.stest.alm.vo.CustomFieldDataVO estimateField = StestUtilities.getField(
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_ESTIMATE,
						"Text",
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_ESTIMATE_AS_KEY_NAME,
						"No", null, null);
				reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_ESTIMATE_AS_KEY_NAME, estimateField);
				com.tcs.stest.alm.vo.CustomFieldDataVO rankField = StestUtilities.getField(
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RANK,
						"Text",
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RANK_AS_KEY_NAME,
						"No", null, null);
				reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RANK_AS_KEY_NAME, rankField);
				String[][] owners = reqMasterDataVO.getProjectUserList();
				ArrayList<Object[]> ownersList = null;
				// Only the first two columns of each project user row are kept as the owner
				// option. If there are no users, the owner field gets a null option list instead
				// of an empty one.
				if (owners != null && owners.length > 0) {
					ownersList = new ArrayList<Object[]>();
					String[] userObj = null;
					for (int i = 0, length = owners.length; i < length; i++) {
						userObj = new String[] { owners[i][0], owners[i][1] };
						ownersList.add(userObj);
					}
				}
				com.tcs.stest.alm.vo.CustomFieldDataVO ownerField = StestUtilities.getField(
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_OWNER,
						"LOV",
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_OWNER_AS_KEY_NAME,
						"No", ownersList, null);
				reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_OWNER_AS_KEY_NAME, ownerField);
				
				List teams = reqMasterDataVO.getWorkspaceTeamsList();
				ArrayList<Object[]> teamsList = getTeamsList(teams);
				com.tcs.stest.alm.vo.CustomFieldDataVO teamField = StestUtilities.getField(
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_TEAM,
						"LOV",
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_TEAMK_AS_KEY_NAME,
						"No", teamsList, null);
				reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_TEAMK_AS_KEY_NAME, teamField);
				
				com.tcs.stest.alm.vo.CustomFieldDataVO parentBacklogIdField = StestUtilities.getField(
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_BACKLOG_ID,
						"Text",
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_BACKLOG_ID_AS_KEY_NAME,
						"No",
						null, null);
				reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_BACKLOG_ID_AS_KEY_NAME, parentBacklogIdField);
				
				ArrayList<Object[]> releaseList = (ArrayList)reqMasterDataVO.getReleaseList();
				com.tcs.stest.alm.vo.CustomFieldDataVO releaseField = StestUtilities.getField(
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE,
						"LOV",
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE_AS_KEY_NAME,
						"No", releaseList, null);
				reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE_AS_KEY_NAME, releaseField);
				com.tcs.stest.alm.vo.CustomFieldDataVO sprintField = StestUtilities.getField(
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SPRINT,
						"LOV",
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SPRINT_AS_KEY_NAME,
						"No", null, null);
				reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SPRINT_AS_KEY_NAME, sprintField);
			} else {
				com.tcs.stest.alm.vo.CustomFieldDataVO nameField = StestUtilities.getField(
						ALMApplicationProperties.API_REQ_FIELD_LABEL_NAME,
						"Text",
						ALMApplicationProperties.API_REQ_FIELD_LABEL_NAME_AS_KEY_NAME,
						"Yes", null, null);
				reqFields.put(ALMApplicationProperties.API_REQ_FIELD_LABEL_NAME_AS_KEY_NAME, nameField);
			}
			com.tcs.stest.alm.vo.CustomFieldDataVO descriptionField = StestUtilities.getField(
					ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_DESCRIPTION,
					"TextArea",
					ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_DESCRIPTION_AS_KEY_NAME,
					"No", null, null);
			reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_DESCRIPTION_AS_KEY_NAME,
					descriptionField);
			ArrayList<Object[]>  statusList = (ArrayList)reqMasterDataVO.getStatus();
			com.tcs.stest.alm.vo.CustomFieldDataVO statusField = StestUtilities.getField(
					ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_STATUS,
					"LOV",
					ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_STATUS_AS_KEY_NAME,
					"Yes", statusList, null);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(statusList, "statusList");
			// The first status entry becomes the default, read from its second column. statusList
			// is only null-checked above, so an empty list throws here, and the catch below turns
			// that into a plain Exception.
			statusField.setDefaultValue(statusList.get(0)[1].toString());
			reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_STATUS_AS_KEY_NAME, statusField);
			ArrayList<Object[]> reqPriorityList = (ArrayList)reqMasterDataVO.getReqPriority();
			com.tcs.stest.alm.vo.CustomFieldDataVO priorityField = StestUtilities.getField(
					ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_PRIORITY,
					"LOV",
					ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_PRIORITY_AS_KEY_NAME,
					"Yes", reqPriorityList, null);
			reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_PRIORITY_AS_KEY_NAME, priorityField);
			
			//for custom fields
			EntityCustomFieldVO entityCustomFieldVO = reqMasterDataVO.getEntityCustomFieldVO();
			// The custom field VO and its map are used without a null check, so a missing VO or
			// map fails here and is rethrown by the catch.
			Map customFields = entityCustomFieldVO.getCustomFieldDataVOMap();
			Iterator iter = customFields.keySet().iterator();
			String keyNo;
			CustomFieldDataVO customFieldDataVO = null;
			while (iter.hasNext()) {
				keyNo = (String) iter.next();
				LOGGER.debug(":@keyNo "+keyNo);
				customFieldDataVO = (CustomFieldDataVO) customFields.get(keyNo);
				// Deleted custom fields are skipped. Each kept field gets its map key as keyNo
				// before the modified copy is stored under its field name.
				if (!customFieldDataVO.isDeleted()) {
					customFieldDataVO.setKeyNo(keyNo);
					customFieldDataVO = com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(customFieldDataVO);
					reqFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
				}
			}

		} catch (Throwable th) {
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleGetReqMasterData");
			LOGGER.printStackTrace(th);
			// Every failure, including the checks above, leaves as a new Exception carrying only
			// the message text. Callers never see the original type or cause, and a Throwable with
			// no message gives an Exception with a null message.
			throw new Exception(th.getMessage());
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleGetReqMasterData");
		}

		return reqFields;
	}

}
