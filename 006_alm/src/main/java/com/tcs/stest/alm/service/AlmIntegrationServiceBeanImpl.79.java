package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation whose only shown method builds the field list a caller needs to
 * create a backlog item of a given type.
 */
public class AlmIntegrationServiceBeanImpl extends com.tcs.stest.alm.service.AlmIntegrationServiceBean  implements SessionBean {
	/**
	 * Logger for this class.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected Map<String, CustomFieldDataVO> handleGetBlogMasterData(Session session, TenantVO tenantVO, String projectName, String blogTypeName, Long connectionId) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetReqMasterData");
		Map<String, CustomFieldDataVO> blogFields = null;
		try {
			LOGGER.debug(":@projectName : " + projectName + "  :@blogTypeName : " + blogTypeName + "  :@connectionId : " + connectionId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectName, "projectName");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			// The project name is passed twice, once as project and once as team, so the team is
			// looked up under the project's own name.
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, projectName);
			Map profilesMap = SharedServiceBeanImpl.getProfileModulesMap(session, queryVO.getProjectId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(profilesMap, "Profiles Map");

			Object isBacklogProfileModule = profilesMap.get("PROFILE_MODULE_BACKLOG");
			// A project without the backlog profile module is rejected before permissions are
			// checked.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(isBacklogProfileModule, "isBacklogProfileModule"); //No I18N
			String securedObjectsStr = null;
			securedObjectsStr = "'Backlog'";
			Map globalPermissions = findGlobalPermissionsModules(session, queryVO, securedObjectsStr);
			String errorMsg = null;
			// A null or empty permission map is an error of its own, distinct from holding
			// permissions that lack "read" on Backlog.
			if (globalPermissions != null && !globalPermissions.isEmpty()) {
				Map reqOrBlogGlobalPermMap = (Map) globalPermissions.get("Backlog");//No I18N

				if (!checkPermission("read", reqOrBlogGlobalPermMap)) {
					errorMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_GET_FIELDS,
							ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG);
				}
			} else {
				errorMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_GLOBAL_PERMISSIONS_NOT_SET,
						ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG);
			}
			if (errorMsg != null && !errorMsg.trim().isEmpty()) {
				LOGGER.debug(":@errorMsg : " + errorMsg);
				throw new Exception(errorMsg);
			}
			BacklogType blogType = null;
			// Must run after the permission check and before building the query, because its id
			// becomes blogTypeId below.
			blogType = validateBacklogType(session, blogTypeName, queryVO.getProjectId());

			BacklogQueryVO blogQueryVO = new BacklogQueryVO();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String userId = queryVO.getUserId();
			Long userPk = queryVO.getUserPK();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long blogTypeId = blogType.getId();
			Long teamId = queryVO.getTeamId();

			blogQueryVO.setProjectId(projectId);
			blogQueryVO.setRoleIdCsv(roleIdCsv);
			blogQueryVO.setUserId(userId);
			blogQueryVO.setUserPK(userPk);
			blogQueryVO.setGroupIdCsv(groupIdCsv);
			blogQueryVO.setTeamIdSet(queryVO.getTeamIdSet());
			// Master data is requested for a new item, and acceptance test, task and issue data
			// are skipped since no field below uses them.
			blogQueryVO.setIsForNewBlog(true);
			blogQueryVO.setFetchAcceptanceTestMasterData(false);
			blogQueryVO.setFetchTaskMasterData(false);
			blogQueryVO.setFetchIssueMasterData(false);
			blogQueryVO.setBlogTypeId(blogTypeId);
			blogQueryVO.setRoleIds(queryVO.getRoleIds());
			blogQueryVO.setTeamId(teamId);
			blogQueryVO.setIsTeamWorkspace(queryVO.getIsTeamWorkspace());

			BacklogServiceBeanImpl blogService = new BacklogServiceBeanImpl();
			BlogMasterDataVO blogMasterDataVO = blogService.handleGetBlogMasterData(session, blogQueryVO, tenantVO, null);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(blogMasterDataVO, "blogMasterDataVO");
			blogFields = new HashMap<String, CustomFieldDataVO>();

			// Type names compare case-insensitively. A name that is neither Feature nor Story gets
			// only the common fields plus itemType.
			boolean isFeature = blogTypeName.equalsIgnoreCase("Feature"); //No I18N
			boolean isStory = blogTypeName.equalsIgnoreCase("Story"); //No I18N

			/*
			 * adding default system fields
			 */

			//Adding backlog summary field
			CustomFieldDataVO summaryField = com.tcs.stest.base.util.StestUtilities.getField("Summary", "Text", "summary", "Yes", null, null); //No I18N
			//Adding backlog Description field
			CustomFieldDataVO descriptionField = com.tcs.stest.base.util.StestUtilities.getField("Description", "TextArea", "description", "No", null, null); //No I18N
			//Adding backlog acceptance criteria field
			CustomFieldDataVO acceptanceCriteriaField = com.tcs.stest.base.util.StestUtilities.getField("Acceptance Criteria", "TextArea", "acceptanceCriteria", "No", null, null); //No I18N

			//Adding benefits field
			CustomFieldDataVO benefitsField = (isFeature) ? com.tcs.stest.base.util.StestUtilities.getField("Benefits", "TextArea", "benefits", "No", null, null) : null; //No I18N

			//Adding backlog Status field
			ArrayList<Object[]> statusList = (ArrayList<Object[]>) blogMasterDataVO.getStatus();
			CustomFieldDataVO statusField = com.tcs.stest.base.util.StestUtilities.getField("Status", "LOV", "status", "Yes", statusList, null); //No I18N
			// The first status entry becomes the default, using element [1] of its row. An empty
			// status list makes get(0) throw, so at least one status is required.
			statusField.setDefaultValue(((Object[]) blogMasterDataVO.getStatus().get(0))[1].toString());

			//Adding backlog itemType field
			ArrayList<Object[]> itemTypeList = (ArrayList<Object[]>) blogMasterDataVO.getBacklogItemTypesList();
			CustomFieldDataVO itemTypeField = null;
			if (isFeature) {//No I18N
				itemTypeField = com.tcs.stest.base.util.StestUtilities.getField("Type", "LOV", "type", "Yes", itemTypeList, null); //No I18N
				// Both branches default to element [1] of the first item type and differ only in
				// label and key ("Type"/"type" versus "Item Type"/"itemType").
				itemTypeField.setDefaultValue(((Object[]) blogMasterDataVO.getBacklogItemTypesList().get(0))[1].toString());
			} else {
				itemTypeField = com.tcs.stest.base.util.StestUtilities.getField("Item Type", "LOV", "itemType", "Yes", itemTypeList, null); //No I18N
				itemTypeField.setDefaultValue(((Object[]) blogMasterDataVO.getBacklogItemTypesList().get(0))[1].toString());
			}

			//Adding backlog Owner field
			String[][] owners = blogMasterDataVO.getProjectUsersList();
			ArrayList<Object[]> ownersList = null;
			String owner = null;
			// Each project user row is cut down to its first two columns. With no users the owner
			// field gets a null list rather than an empty one.
			if (owners != null && owners.length > 0) {
				ownersList = new ArrayList<Object[]>();
				String[] userObj = null;
				for (int i = 0, length = owners.length; i < length; i++) {
					userObj = new String[]{owners[i][0], owners[i][1]};
					ownersList.add(userObj);
				}
			}
			CustomFieldDataVO ownerField = com.tcs.stest.base.util.StestUtilities.getField("Owner", "LOV", "owner", "No", ownersList, null); //No I18N

			//Adding backlog estimate field
			CustomFieldDataVO estimateField = null;
			// Features pick an estimate from a domain list and Stories take free text. Any other
			// type leaves it null, and that null is still put under "estimate".
			if (isFeature) {
				ArrayList<Object[]> estimateList = (ArrayList<Object[]>) blogMasterDataVO.getEstimateDomainValue();
				estimateField = com.tcs.stest.base.util.StestUtilities.getField("Estimate", "LOV", "estimate", "No", estimateList, null); //No I18N
			} else if (isStory) {
				estimateField = com.tcs.stest.base.util.StestUtilities.getField("Estimate", "Text", "estimate", "No", null, null); //No I18N
			}

			//Adding backlog Release field
			ArrayList<Object[]> releaseList = (ArrayList<Object[]>) blogMasterDataVO.getActiveReleasesList();
			CustomFieldDataVO releaseField = com.tcs.stest.base.util.StestUtilities.getField("Release", "LOV", "release", "No", releaseList, null);

			//Adding backlog sprint field
			CustomFieldDataVO sprintField = null;
			if (isStory) {
				// The Sprint field carries no values here, since its choices are not loaded by
				// this method.
				sprintField = com.tcs.stest.base.util.StestUtilities.getField("Sprint", "LOV", "sprint", "No", null, null); //No I18N
			}

			//Adding backlog Team field
			ArrayList<Object[]> teamsList = (ArrayList<Object[]>) getTeamsListByProject(session, userPk, projectId);
			CustomFieldDataVO teamField = com.tcs.stest.base.util.StestUtilities.getField("Team", "LOV", "team", "Yes", teamsList, null);
			// teamId must be non-null, or toString throws and the whole call fails.
			teamField.setDefaultValue(teamId.toString());

			//Adding backlog parentBacklog field
			CustomFieldDataVO parentBacklogField = com.tcs.stest.base.util.StestUtilities.getField("Parent Backlog Id", "Text", "parentBacklogId", "No", null, null); //No I18N

			//Adding backlog parentEpic field
			CustomFieldDataVO parentEpicField = com.tcs.stest.base.util.StestUtilities.getField("Parent Epic Id", "Text", "parentEpicId", "No", null, null); //No I18N

			//Adding backlog parentCapability field
			CustomFieldDataVO parentCapabilityField = com.tcs.stest.base.util.StestUtilities.getField("Parent Capability Id", "Text", "parentCapabilityId", "No", null, null);

			CustomFieldDataVO subTypeField = null;
			if (isFeature) {
				//Adding backlog subtype field
				Long defaultItemTypeId = new Long(((Object[]) blogMasterDataVO.getBacklogItemTypesList().get(0))[0].toString());
				ArrayList subTypeList = (ArrayList<Object[]>) blogMasterDataVO.getItemTypeToSubTypeMap().get(defaultItemTypeId);
				ArrayList<Object[]> subTypesList = ((ArrayList<Object[]>) subTypeList);
				subTypeField = com.tcs.stest.base.util.StestUtilities.getField("Sub Type", "LOV", "subType", "No", subTypesList, null); //No I18N
			}

			blogFields.put("summary", summaryField); //No I18N
			blogFields.put("description", descriptionField); //No I18N
			blogFields.put("acceptanceCriteria", acceptanceCriteriaField); //No I18N
			blogFields.put("status", statusField); //No I18N
			// HashMap allows null values, so the type-specific fields put here or below may map to
			// null.
			blogFields.put("estimate", estimateField); //No I18N
			blogFields.put("release", releaseField); //No I18N
			blogFields.put("owner", ownerField); //No I18N
			blogFields.put("team", teamField); //No I18N

			// Story and Feature expose different parent links and keys for the item type. Feature
			// stores it as "type", while the other branches use "itemType".
			if (isStory) {//No I18N
				blogFields.put("parentBacklog", parentBacklogField); //No I18N
				blogFields.put("sprint", sprintField); //No I18N
				blogFields.put("itemType", itemTypeField); //No I18N
			} else if (isFeature) {//No I18N
				blogFields.put("benefits", benefitsField); //No I18N
				blogFields.put("type", itemTypeField); //No I18N
				blogFields.put("subType", subTypeField); //No I18N
				blogFields.put("parentEpicId", parentEpicField); //No I18N
				blogFields.put("parentCapabilityId", parentCapabilityField); //No I18N
			} else {
				blogFields.put("itemType", itemTypeField); //No I18N
			}

			// adding blogs Custom Fields
			EntityCustomFieldVO customFieldVO = blogMasterDataVO.getEntityCustomFieldVO();
			// Custom fields go in last, keyed by field name, so one whose name equals a system key
			// such as "status" replaces that system field.
			Map customFields = customFieldVO.getCustomFieldDataVOMap();
			Iterator cfKeySetiterator = customFields.keySet().iterator();
			CustomFieldDataVO customFieldDataVO = null;
			while (cfKeySetiterator.hasNext()) {
				String keyNo = (String) cfKeySetiterator.next();
				LOGGER.debug("@@keyNo : " + keyNo);
				customFieldDataVO = (CustomFieldDataVO) customFields.get(keyNo);
				// Deleted custom fields are skipped. Each kept field is tagged with its map key
				// before getModifiedCustomField runs on it.
				if (!customFieldDataVO.isDeleted()) {
					customFieldDataVO.setKeyNo(keyNo);
					customFieldDataVO = com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(customFieldDataVO);
					blogFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
				}
			}
		} catch (Throwable th) {
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleGetBlogMasterData");
			LOGGER.printStackTrace(th);
			// Only the message survives, and the stack trace is available only in the log above.
			throw new Exception(th.getMessage());
		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetBlogMasterData");
		}

		return blogFields;
	}
}
