package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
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
	protected Map<String, Object> handleGetBasicDetailsAndMasterData(Session session, TenantVO tenantVO, String projectName, String reqId, boolean isFromBacklogModule, Long connectionId, String teamName) throws java.lang.Exception
  {
    StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetBasicDetailsAndMasterData");
		Map<String, Object> reqFields = null;
    Map globalPermissions = null;
    ALMQueryVO queryVO = null;
		try {
      LOGGER.debug(":@projectName : "+projectName + "  :@reqId : "+reqId+"  :@isFromBacklogModule : "+isFromBacklogModule + "  :@connectionId : "+connectionId);

      ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectName, "projectName");
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqId, "reqId");
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(teamName, "teamName");

      queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
      Map profilesMap = SharedServiceBeanImpl.getProfileModulesMap(session, queryVO.getProjectId());
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(profilesMap, "profilesMap");

      Object isBacklogProfileModule = profilesMap.get("PROFILE_MODULE_BACKLOG");
      Object isRequirementProfileModule = profilesMap.get("PROFILE_MODULE_REQUIREMENTS");
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(isBacklogProfileModule, "isBacklogProfileModule");
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(isRequirementProfileModule, "isRequirementProfileModule");

      if((isFromBacklogModule && !(new Boolean(isBacklogProfileModule.toString())))
          ||(!isFromBacklogModule && !(new Boolean(isRequirementProfileModule.toString())))) {
        throw new Exception(ALMApplicationProperties.API_ERROR_MSG_UNAUTHORIZED_ACCESS_RESTRICTED);
      }

      if(isFromBacklogModule) {
        reqFields = new HashMap();
        reqFields = getBacklogBasicDetailsAndMasterData(session, tenantVO, projectName, reqId, connectionId, teamName, queryVO);
      } else {
        String securedObjectsStr = null;
        if(isFromBacklogModule) {
          securedObjectsStr = "'Requirement'";
        }else{
          securedObjectsStr = "'Requirement','Requirement Folder'";
        }

        globalPermissions = findGlobalPermissionsModules(session, queryVO, securedObjectsStr);
        String errorMsg = null;
        if(globalPermissions != null && !globalPermissions.isEmpty()) {
          if(isFromBacklogModule) {
            Map reqOrBlogGlobalPermMap = (Map) globalPermissions.get("Requirement");
            if(!checkPermission("read", reqOrBlogGlobalPermMap)) {
              errorMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_GET_FIELDS, ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG);
            }
          }else{
            Map reqOrBlogGlobalPermMap = (Map) globalPermissions.get("Requirement");
            Map reqFolderGlobalPermMap = (Map) globalPermissions.get("Requirement Folder");
            if(!checkPermission("read", reqOrBlogGlobalPermMap) || !checkPermission("read", reqFolderGlobalPermMap)) {
              errorMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_GET_FIELDS, ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT);
            }
          }
        }else{
          errorMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_GLOBAL_PERMISSIONS_NOT_SET, isFromBacklogModule ? ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG : ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT);
        }
        if(errorMsg != null && !errorMsg.trim().isEmpty()) {
          LOGGER.debug(":@errorMsg : "+errorMsg);
          throw new Exception(errorMsg);
        }

        Requirement requirement = validateRequirementForProjectAndTeam(session, reqId, queryVO);

        MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
        masterDataQueryVO.setUserPk(queryVO.getUserPK());
        masterDataQueryVO.setProjectId(queryVO.getProjectId());
        masterDataQueryVO.setReqTypeId(requirement.getRequirementType().getId());
        masterDataQueryVO.setUserId(queryVO.getUserId());
        masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
        if(queryVO.getRoleIdCsv() != null && !"".equals(queryVO.getRoleIdCsv().trim())) {
          masterDataQueryVO.setRoleIds(StestUtilities.convertToLong(queryVO.getRoleIdCsv().trim(), ","));
        }
        masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());

        RequirementServiceBeanImpl requirementService = getRequirementService();
        ReqDetailsCrudVO reqDetailsCrudVO = requirementService.handleGetBasicDetailsAndMasterData(session, tenantVO, reqId, masterDataQueryVO);
        ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqDetailsCrudVO, "reqDetailsCrudVO");

        if(reqDetailsCrudVO.getReqId() == null) { throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_READ_REQ_OR_BACKLOG, isFromBacklogModule ? ALMApplicationProperties.API_ENTITY_TYPE_LABEL_BACKLOG : ALMApplicationProperties.API_ENTITY_TYPE_LABEL_REQUIREMENT, reqId)); }

        reqFields = new HashMap();
        com.tcs.stest.alm.vo.CustomFieldDataVO field = null;
        ReqMasterDataVO reqMasterDataVO = reqDetailsCrudVO.getMasterData();

        List<String> authorizedActions = reqDetailsCrudVO.getRbacPermission().getAuthorizedActions();
        boolean isEditable = isCheckInEnabled(authorizedActions);

        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_CREATED_BY_USER_ID_AS_KEY_NAME, "0".equals(reqDetailsCrudVO.getCreatedByUserId()) ? null : reqDetailsCrudVO.getCreatedByUserId());
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_CREATED_BY_USER_NAME_AS_KEY_NAME, reqDetailsCrudVO.getCreatedBy());
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_CREATED_ON_AS_KEY_NAME, reqDetailsCrudVO.getCreatedOnFormattedStr());
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_LAST_UPDATED_BY_USER_ID_AS_KEY_NAME, "0".equals(reqDetailsCrudVO.getLastUpdatedByUserId()) ? null : reqDetailsCrudVO.getLastUpdatedByUserId());
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_LAST_UPDATED_BY_USER_NAME_AS_KEY_NAME, reqDetailsCrudVO.getLastUpdatedBy());
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_LAST_UPDATED_ON_AS_KEY_NAME, reqDetailsCrudVO.getLastUpdatedOnString());
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_LOCKED_BY_USER_ID_AS_KEY_NAME, reqDetailsCrudVO.getLockedByUserId());
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_LOCKED_BY_USER_NAME_AS_KEY_NAME, reqDetailsCrudVO.getLockedByUserName());
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_IS_LOCKED_BY_ME_AS_KEY_NAME, (new Boolean(reqDetailsCrudVO.isLockedByMe())).toString());
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_COMMENTS_AS_KEY_NAME, isEditable ? null : reqDetailsCrudVO.getComments());
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_CHECKED_IN_BY_USER_ID_AS_KEY_NAME, (!isEditable && !"0".equals(reqDetailsCrudVO.getVersionCreatedByUserId())) ? reqDetailsCrudVO.getVersionCreatedByUserId() : null);
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_CHECKED_IN_BY_USER_NAME_AS_KEY_NAME, isEditable ? null : reqDetailsCrudVO.getVersionCreatedByUserName());
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_CHECKED_IN_TIME_AS_KEY_NAME, isEditable ? null : reqDetailsCrudVO.getLastUpdatedOnString());
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_IS_BASELINED_AS_KEY_NAME, (new Boolean(reqDetailsCrudVO.isBaselineState())).toString());

        if(isFromBacklogModule) {
          reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_BACKLOG_ID_AS_KEY_NAME, reqDetailsCrudVO.getReqId());

          field = StestUtilities.getField(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SUMMARY, "Text", ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SUMMARY_AS_KEY_NAME, "Yes", null, reqDetailsCrudVO.getName());
          field.setDeleted(!isEditable);
          reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SUMMARY_AS_KEY_NAME, field);

          field = StestUtilities.getField(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_ESTIMATE, "Text", ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_ESTIMATE_AS_KEY_NAME, "No", null, reqDetailsCrudVO.getEstimate() != null ?  reqDetailsCrudVO.getEstimate().toString() : null);
          field.setDeleted(!isEditable);
          reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_ESTIMATE_AS_KEY_NAME, field);

          field = StestUtilities.getField(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RANK, "Text", ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RANK_AS_KEY_NAME, "No", null, reqDetailsCrudVO.getRank() != null ?  reqDetailsCrudVO.getRank().toString() : null);
          field.setDeleted(!isEditable);
          reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RANK_AS_KEY_NAME, field);

          // owner choices come from the project users; the current owner's name is picked out on the way
          String[][] owners =  reqMasterDataVO.getProjectUserList();
          ArrayList<Object[]> ownersList = null;
          String owner = null;
          if(reqDetailsCrudVO.getOwner() != null && owners != null && owners.length > 0) {
            ownersList = new ArrayList();
            String[] userObj = null;
            int i = 0;
            for(int length = owners.length; i < length; i++) {
              if(owners[i][0].equals(reqDetailsCrudVO.getOwner().getUserId())) {
                owner =   owners[i][1];
              }
              userObj = new String[]{owners[i][0], owners[i][1]};
              ownersList.add(userObj);
            }
          }
          field = StestUtilities.getField(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_OWNER, "LOV", ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_OWNER_AS_KEY_NAME, "No", ownersList, owner);
          field.setDeleted(!isEditable);
          reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_OWNER_AS_KEY_NAME, field);

          field = StestUtilities.getField(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_BACKLOG_ID, "Text", ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_BACKLOG_ID_AS_KEY_NAME, "Yes", null, reqDetailsCrudVO.getParentBacklogItem());
          field.setDeleted(true);
          reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_BACKLOG_ID_AS_KEY_NAME, field);

          ArrayList<Object[]> releaseList = (ArrayList) reqMasterDataVO.getReleaseList();
          field = StestUtilities.getField(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE, "LOV", ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE_AS_KEY_NAME, "No", releaseList, reqDetailsCrudVO.getPlannedRelease() != null ? reqDetailsCrudVO.getPlannedRelease().getName() : null);
          field.setDeleted(!isEditable);
          reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE_AS_KEY_NAME, field);

          ArrayList<Object[]> sprintList = (ArrayList) reqMasterDataVO.getReleaseLevel2List();
          field = StestUtilities.getField(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SPRINT, "LOV", ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SPRINT_AS_KEY_NAME, "No", sprintList, reqDetailsCrudVO.getPlannedReleaseLevel2() != null ? reqDetailsCrudVO.getPlannedReleaseLevel2().getName() : null);
          field.setDeleted(!isEditable);
          reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SPRINT_AS_KEY_NAME, field);

          field = StestUtilities.getField(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_TEAM, "Text", ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_TEAMK_AS_KEY_NAME, "No", null, reqDetailsCrudVO.getTeam() != null ? reqDetailsCrudVO.getTeam().getName() : null);
          field.setDeleted(true);
          reqFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_TEAMK_AS_KEY_NAME, field);
        }else{
          reqFields.put(ALMApplicationProperties.API_REQ_FIELD_LABEL_REQ_ID_AS_KEY_NAME, reqDetailsCrudVO.getReqId());
          reqFields.put(ALMApplicationProperties.API_REQ_FIELD_LABEL_VERSION_NO_AS_KEY_NAME, reqDetailsCrudVO.getVersionNo());
          reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_IS_DRAFT_AS_KEY_NAME, (new Boolean(reqDetailsCrudVO.isDraftedByMe())).toString());
          reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_IS_SIGNED_AS_KEY_NAME, (new Boolean(reqDetailsCrudVO.getIsSigned())).toString());

          com.tcs.stest.alm.vo.CustomFieldDataVO nameField = StestUtilities.getField(ALMApplicationProperties.API_REQ_FIELD_LABEL_NAME, "Text", ALMApplicationProperties.API_REQ_FIELD_LABEL_NAME_AS_KEY_NAME, "Yes", null, reqDetailsCrudVO.getName());
          nameField.setDeleted(!isEditable);
          reqFields.put(ALMApplicationProperties.API_REQ_FIELD_LABEL_NAME_AS_KEY_NAME, nameField);
        }
        ArrayList<Object[]> typeList = (ArrayList) reqMasterDataVO.getReqType();
        field = StestUtilities.getField(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_TYPE, "LOV", ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_TYPE_AS_KEY_NAME, "Yes", typeList, reqDetailsCrudVO.getReqType().getDomainValue());
        field.setDeleted(true);
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_TYPE_AS_KEY_NAME, field);

        field = StestUtilities.getField(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_DESCRIPTION, "TextArea", ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_DESCRIPTION_AS_KEY_NAME, "No", null, reqDetailsCrudVO.getDescription());
        field.setDeleted(!isEditable);
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_DESCRIPTION_AS_KEY_NAME, field);

        ArrayList<Object[]> statusList = (ArrayList) reqMasterDataVO.getStatus();
        field = StestUtilities.getField(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_STATUS, "LOV", ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_STATUS_AS_KEY_NAME, "Yes", statusList, reqDetailsCrudVO.getStatus().getDomainValue());
        ReqAndTestCaseServiceUtilities.throwErrorIfNull(statusList, "statusList");
        Object[] obj = (Object[]) statusList.get(0);
        field.setDefaultValue(obj[1].toString());
        field.setDeleted(reqDetailsCrudVO.isWorkflowStrict() || !isEditable);
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_STATUS_AS_KEY_NAME, field);

        ArrayList<Object[]> reqPriorityList = (ArrayList) reqMasterDataVO.getReqPriority();

        field = StestUtilities.getField(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_PRIORITY, "LOV", ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_PRIORITY_AS_KEY_NAME, "Yes", reqPriorityList, reqDetailsCrudVO.getReqPriority().getDomainValue());
        field.setDeleted(!isEditable);
        reqFields.put(ALMApplicationProperties.API_REQ_OR_BACKLOG_FIELD_LABEL_PRIORITY_AS_KEY_NAME, field);

        EntityCustomFieldVO entityCustomFieldVO = reqDetailsCrudVO.getEntityCustomFieldVO();
        Map customFields = entityCustomFieldVO.getCustomFieldDataVOMap();
        Iterator iter = customFields.keySet().iterator();
        CustomFieldDataVO customFieldDataVO = null;
        while (iter.hasNext()) {
          String keyNo = (String) iter.next();
          LOGGER.debug(":@keyNo " + keyNo);
          customFieldDataVO = (CustomFieldDataVO) customFields.get(keyNo);
          if(!customFieldDataVO.isDeleted()) {
            customFieldDataVO.setKeyNo(keyNo);
            customFieldDataVO = getModifiedCustomField(customFieldDataVO);
            customFieldDataVO.setDeleted(!isEditable);
            reqFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
          }
        }
        customFields = entityCustomFieldVO.getDeletedCustomFieldDataVOMap();
        for (iter = customFields.keySet().iterator(); iter.hasNext(); ) {
          String keyNo = (String) iter.next();
          LOGGER.debug("keyNo " + keyNo);
          customFieldDataVO = (CustomFieldDataVO) customFields.get(keyNo);
          customFieldDataVO.setKeyNo(keyNo);
          customFieldDataVO = getModifiedCustomField(customFieldDataVO);
          customFieldDataVO.setDeleted(true);
          reqFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
        }
      }
		}catch(java.lang.Throwable th) {
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleGetBasicDetailsAndMasterData");
			LOGGER.printStackTrace(th);
			throw new Exception(th.getMessage());
		}finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetBasicDetailsAndMasterData");
		}
		return reqFields;
	}
}
