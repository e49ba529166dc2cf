package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.base.entity.Team2AppUserFactory;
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

    private static final StestLogger LOGGER = StestLogger
			.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
    
    /**
     * Builds the field map for one backlog item, keyed by field name, with each value a
     * CustomFieldDataVO that carries its label, type, choice list and current value. All
     * permission and team checks run before any backlog data is read, and each failure is thrown
     * as a plain Exception with a message.
     */
    private Map<String,Object> getBacklogBasicDetailsAndMasterData(Session session,TenantVO tenantVO,String projectName, String blogId,Long connectionId, String teamName,ALMQueryVO queryVO) throws Exception {
  		StestLogger.startMethodInstrument(super.getClass().getName(), "getBacklogBasicDetailsAndMasterData");
  		Map<String,Object> blogFields = null;
  		try {

  			LOGGER.debug(":@projectName : "+projectName + "  :@reqId : " + blogId+"  :@connectionId : "+connectionId);

  	 		  String securedObjectsStr=null;		  
	 		  securedObjectsStr="'Backlog'";				  

	 		 // Global permissions are fetched only for the secured object 'Backlog'. The value is
	 		 // passed already wrapped in single quotes.
	 		 Map globalPermissions=findGlobalPermissionsModules(session,queryVO,securedObjectsStr);
	 		  String errorMsg=null;
	 			if(globalPermissions!=null){
	 				LOGGER.debug("had permission");
	 				Map blogGlobalPermMap=(Map)globalPermissions.get("Backlog");
	 						
	 				if(!checkPermission("read",blogGlobalPermMap)){
	 					errorMsg=String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_GET_FIELDS,ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG);
	 				}
	 				
	 			}else{
	 				errorMsg=String.format(ALMApplicationProperties.API_ERROR_MSG_GLOBAL_PERMISSIONS_NOT_SET,ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG);
	 			}
	 			
	 			
	 			// Both failure paths only set errorMsg, so this one check covers them both: global
	 			// permissions not set at all, and no "read" right on Backlog.
	 			if(errorMsg!=null && !errorMsg.trim().isEmpty()){
	 				LOGGER.debug(":@errorMsg : "+errorMsg);
	 				throw new Exception(errorMsg);
	 			}
	 			
			boolean isTeamWorkspace=queryVO.getIsTeamWorkspace();
			Long teamId=queryVO.getTeamId();
	 			
			// The backlog is validated against the project and team in queryVO before the team
			// membership check below.
			Backlog backlog=validateBacklogForProjectAndTeam(session,blogId,queryVO);
	 			
				// Each row is read as an Object[] of {team id, isProjectTeam flag}. Both values
				// are parsed from their toString() forms.
				List userTeamObj=Team2AppUserFactory.getTeamIdByAppUserId(session, queryVO.getUserPK(),queryVO.getProjectId());
				Iterator userItr=userTeamObj.iterator();
				Object obj[]=null;
				Long teamPk=null;
				boolean isProjectTeam;
				
				// the user must belong to the selected team or to the project team (only the project team outside a team workspace)
				boolean isAuthorisedToLoginIntoTeam=false;
				// The loop stops at the first row that grants access. For example, in a team
				// workspace with teamId 7, the rows {3,false},{7,false} pass on the second row.
				// Outside a team workspace, the same rows fail because neither is a project team.
				// If the user has no rows, access is refused.
				while(userItr.hasNext()) {
					obj=(Object[])userItr.next();
					teamPk=new Long(obj[0].toString());
					isProjectTeam=new Boolean(obj[1].toString());
					LOGGER.debug("isProjectTeam : "+isProjectTeam + "   isTeamWorkspace : "+isTeamWorkspace + "  teamId : "+teamId+"    teamFk : "+teamPk);
					if(isTeamWorkspace) {
						if(teamPk.equals(teamId) || isProjectTeam ) {
							isAuthorisedToLoginIntoTeam=true;
							break;
						}
					}else {
						if(isProjectTeam ) {
							isAuthorisedToLoginIntoTeam=true;
							break;
						}
					}
					isAuthorisedToLoginIntoTeam=false;
				}
			
			if(!isAuthorisedToLoginIntoTeam)
				throw new Exception("User " + queryVO.getUserId() + " is not part of team "+queryVO.getTeamName());
			
			// Team membership alone is not enough in a team workspace. The backlog itself must
			// belong to the selected team or to the project team.
			if(isTeamWorkspace && !backlog.getTeam().isIsProjectTeam() && !backlog.getTeam().getId().equals(teamId)) {
	 				errorMsg=String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED,ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG);
	 				throw new Exception(errorMsg);
	 			}
  			
  			BacklogQueryVO blogQueryVO = new BacklogQueryVO();
  			blogQueryVO.setUserPK(queryVO.getUserPK());
  			blogQueryVO.setProjectId(queryVO.getProjectId());
  			blogQueryVO.setBlogTypeId(backlog.getBacklogType().getId());
  			blogQueryVO.setUserId(queryVO.getUserId());
  			blogQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
  			if(queryVO.getRoleIdCsv()!=null && !"".equals(queryVO.getRoleIdCsv().trim())){
  				blogQueryVO.setRoleIds(StestUtilities.convertToLong(queryVO.getRoleIdCsv().trim(), ","));
  			}
  			blogQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
  			blogQueryVO.setTeamIdSet(queryVO.getTeamIdSet());
  			blogQueryVO.setIsTeamWorkspace(queryVO.getIsTeamWorkspace());
  			blogQueryVO.setTeamId(teamId);
  		
  			BacklogServiceBeanImpl blogService = getBacklogService();
  			BacklogVO backlogVO = (BacklogVO) blogService.handleGetBasicDetailsOfBacklogAndMasterData(session, backlog.getId(),blogQueryVO, tenantVO);
  			ReqAndTestCaseServiceUtilities.throwErrorIfNull(backlogVO,"backlogVO");
  			// A VO that comes back without a blogId is reported as "not authorized to read", not
  			// as "not found".
  			if (backlogVO.getBlogId() == null) {
  				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_READ_REQ_OR_BACKLOG,ALMApplicationProperties.API_ENTITY_TYPE_LABEL_BACKLOG,blogId));
  			}
  			
  			blogFields = new HashMap<String,Object>();
  			BlogMasterDataVO blogMasterDataVO=backlogVO.getBacklogMasterData();
  			CustomFieldDataVO customFieldDataVO=null;
  			CustomFieldDataVO summaryField=  com.tcs.stest.base.util.StestUtilities.getField("Summary", "Text", "summary","Yes", null, backlogVO.getSummary());
  			// Every built-in field is flagged deleted, the same way custom fields are flagged
  			// below. The Story text estimate field is the only built-in field left unflagged.
  			summaryField.setDeleted(true);
  			blogFields.put("summary", summaryField);
  			
  			CustomFieldDataVO descriptionField=com.tcs.stest.base.util.StestUtilities.getField("Description", "TextArea", "description","No", null, backlogVO.getDescription());
  			descriptionField.setDeleted(true);
  			blogFields.put("description", descriptionField);
  			
  			ArrayList<Object[]> statusList=(ArrayList)blogMasterDataVO.getStatus();
  			CustomFieldDataVO statusField=com.tcs.stest.base.util.StestUtilities.getField("Status", "LOV", "status","Yes", statusList, backlogVO.getStatus().getDomainValue());
  			// get(0) requires a non-empty status list. Column 1 of the first entry becomes the
  			// default value. The same rule applies to the type list below.
  			statusField.setDefaultValue(blogMasterDataVO.getStatus().get(0)[1].toString());
  			statusField.setDeleted(true);
  			blogFields.put("status", statusField);
  			
  			CustomFieldDataVO acceptanceCriteriaField = com.tcs.stest.base.util.StestUtilities.getField(
					"Acceptance Criteria", "TextArea",
					"acceptanceCriteria", "No", null, backlogVO
							.getAcceptanceCriteria());
			acceptanceCriteriaField.setDeleted(true);
			blogFields.put("acceptanceCriteria", acceptanceCriteriaField);
  			
  			ArrayList<Object[]> typesList=(ArrayList)blogMasterDataVO.getBacklogItemTypesList();
  			CustomFieldDataVO typeField=com.tcs.stest.base.util.StestUtilities.getField("Type", "LOV", "type","Yes", typesList, backlogVO.getItemType().getDomainValue());
  			typeField.setDefaultValue(blogMasterDataVO.getBacklogItemTypesList().get(0)[1].toString());
  			typeField.setDeleted(true);
  			blogFields.put("type", typeField);
  			
			// The type name is compared ignoring case. Feature items get an LOV estimate,
			// benefits, parent epic, parent capability and sub type. Story items get a plain-text
			// estimate. Other types get no estimate field. Every non-Feature type gets sprint and
			// parent backlog.
			boolean isFeature=backlog.getBacklogType().getName().equalsIgnoreCase("Feature");
			if(isFeature) {
				ArrayList<Object[]> estimateList=(ArrayList)blogMasterDataVO.getEstimateDomainValue();
				LOGGER.debug("fetch blogMasterDataVO.getEstimateDomainValue() " + backlogVO.getEstimateDomainValue());
				CustomFieldDataVO estimateField=com.tcs.stest.base.util.StestUtilities.getField("Estimate", "LOV", "estimate","No",estimateList,backlogVO.getEstimateDomainValue()!=null ? backlogVO.getEstimateDomainValue().getDomainValue() : null);
				estimateField.setDefaultValue(null);
				estimateField.setDeleted(true);
				blogFields.put("estimate", estimateField);
				
				CustomFieldDataVO benefitsField=com.tcs.stest.base.util.StestUtilities.getField("Benefits", "TextArea", "benefits","No", null, backlogVO.getBenefits());    			
				benefitsField.setDeleted(true);
				blogFields.put("benefits", benefitsField);
			}else if(backlog.getBacklogType().getName().equalsIgnoreCase("Story")) {
				CustomFieldDataVO estimateField=com.tcs.stest.base.util.StestUtilities.getField("Estimate", "Text", "estimate","No",null,backlogVO.getEstimate()!=null ? backlogVO.getEstimate().toString() : null);
				blogFields.put("estimate", estimateField);
				
			}
			
			// The team choices are the teams for this user and project, not only the backlog's own
			// team.
			ArrayList<Object[]> teamsList=(ArrayList)getTeamsListByProject(session,queryVO.getUserPK(),queryVO.getProjectId());
			CustomFieldDataVO teamField=com.tcs.stest.base.util.StestUtilities.getField("Team", "LOV", "team","Yes", teamsList, backlogVO.getBlogTeamName());
			teamField.setDeleted(true);
			blogFields.put("team", teamField);
			
			CustomFieldDataVO rankField=com.tcs.stest.base.util.StestUtilities.getField(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RANK, "Text", "rank","No", null, backlogVO.getRank()!=null ? backlogVO.getRank().toString() : null);			
			rankField.setDeleted(true);
			blogFields.put("rank", rankField);
			

			String[][] owners = blogMasterDataVO.getProjectUsersList();
	  		ArrayList<Object[]> ownersList = null;
	  		String owner = null;
	  		// The owner choices are built only when the item has an owner id. Otherwise both the
	  		// list and the selected owner stay null. Column 0 holds the user id that is matched,
	  		// and column 1 holds the name that is shown. If several rows match, the last one wins.
	  		if (backlogVO.getOwnerId() != null && owners != null
	  				&& owners.length > 0) {
	  			ownersList = new ArrayList<Object[]>();
	  			String[] userObj = null;
	  			for (int i = 0, length = owners.length; i < length; i++) {
	  				if (owners[i][0].equals(backlogVO.getOwnerId()))
	  					owner = owners[i][1];
	  				userObj = new String[] { owners[i][0], owners[i][1] };

	  				ownersList.add(userObj);
	  			}

	  		} 
	  			
			// The owner field is stored under the OWNER_AS_KEY_NAME constant rather than a
			// literal, like release, sprint and the parent id fields.
			CustomFieldDataVO ownerField=com.tcs.stest.base.util.StestUtilities.getField(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_OWNER, "LOV", ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_OWNER_AS_KEY_NAME,"No", ownersList, owner);    			
			ownerField.setDeleted(true);
			blogFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_OWNER_AS_KEY_NAME, ownerField);


			ArrayList<Object[]> releaseList = (ArrayList) blogMasterDataVO.getActiveReleasesList();
			CustomFieldDataVO releaseField = com.tcs.stest.base.util.StestUtilities.getField(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE,
					"LOV",ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE_AS_KEY_NAME, "No",
					 releaseList,backlogVO.getReleaseName()!=null ? backlogVO.getReleaseName() : null);
			releaseField.setDeleted(true);
			blogFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE_AS_KEY_NAME, releaseField);
			
			if(isFeature) {
				
				CustomFieldDataVO parentEpicIdField = com.tcs.stest.base.util.StestUtilities.getField(
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_EPIC_ID,
						"Text",ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_EPIC_ID_AS_KEY_NAME, "No", null,
						backlogVO.getParentInitiative()!=null ? backlogVO.getParentInitiative().getPortfolioBacklogId() : null);			
				parentEpicIdField.setDeleted(true);
				blogFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_EPIC_ID_AS_KEY_NAME, parentEpicIdField);
				
				CustomFieldDataVO parentCapabilityIdField =com.tcs.stest.base.util.StestUtilities.getField(
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_CAPABILITY_ID,
						"Text",ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_CAPABILITY_ID_AS_KEY_NAME, "No",null,
						backlogVO.getParentCapability()!=null ? backlogVO.getParentCapability().getPortfolioBacklogId() : null);
				parentCapabilityIdField.setDeleted(true);
				blogFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_CAPABILITY_ID_AS_KEY_NAME, parentCapabilityIdField);
				
				
				Long type = backlogVO.getItemType().getDomainValuePK();
				LOGGER.debug("type: " + type);
				// Sub types are looked up by the item type's primary key. The list is null when
				// the map is absent or has no entry for that type.
				ArrayList<Object[]> subTypeList = (ArrayList<Object[]>) (blogMasterDataVO.getItemTypeToSubTypeMap() != null ? blogMasterDataVO
						.getItemTypeToSubTypeMap().get(type) : null);
				CustomFieldDataVO subTypeField = com.tcs.stest.base.util.StestUtilities.getField(
						"Sub Type", "LOV",
						"subType", "Yes", subTypeList,
						backlogVO.getSubType() != null ? backlogVO.getSubType().getDomainValue() : null);
				subTypeField.setDeleted(true);
				
				blogFields.put("subType", subTypeField);
				
			}else {
				ArrayList<Object[]> sprintList = (ArrayList) blogMasterDataVO.getActiveSprintsList();
				CustomFieldDataVO sprintField = com.tcs.stest.base.util.StestUtilities.getField(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SPRINT,
						"LOV",ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SPRINT_AS_KEY_NAME, "No",
						 sprintList,backlogVO.getSprintName()!=null ? backlogVO.getSprintName() : null);
				sprintField.setDeleted(true);
				blogFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SPRINT_AS_KEY_NAME, sprintField);

				
				CustomFieldDataVO parentBacklogIdField = com.tcs.stest.base.util.StestUtilities.getField(
						ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_BACKLOG_ID,
						"Text",ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_BACKLOG_ID_AS_KEY_NAME, "No", null,
						backlogVO.getParentBlogId());			
				parentBacklogIdField.setDeleted(true);
				blogFields.put(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_PARENT_BACKLOG_ID_AS_KEY_NAME, parentBacklogIdField);
				
			}
			
	  			// Active custom fields are added under their field name. A name that matches a
	  			// built-in key replaces that built-in entry.
	  			EntityCustomFieldVO customFieldVO=blogMasterDataVO.getEntityCustomFieldVO();
	  			Map customFields=customFieldVO.getCustomFieldDataVOMap();
	  			Iterator iter=customFields.keySet().iterator();
	  			String keyNo=null;
	  			while(iter.hasNext()){
	  				keyNo=(String)iter.next();
	  				LOGGER.debug("keyNo "+keyNo);
	  				customFieldDataVO=(CustomFieldDataVO)customFields.get(keyNo);
	  				// Only fields not already flagged deleted are added. Afterwards every field is
	  				// flagged deleted, so the setDeleted call on the last line of the loop touches
	  				// whatever object customFieldDataVO now points to.
	  				if(!customFieldDataVO.isDeleted()){
	  					customFieldDataVO.setKeyNo(keyNo);
	  					customFieldDataVO=com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(customFieldDataVO);
	  	  				blogFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);	
	  				}
	  				customFieldDataVO.setDeleted(true);
	  			}
	  			

	  			
	  			// Deleted custom fields are added after the active ones, so a deleted field with
	  			// the same name overwrites an active or built-in entry in the map.
	  			customFields=customFieldVO.getDeletedCustomFieldDataVOMap();
	  			iter=customFields.keySet().iterator();
	  			keyNo=null;

	  			
	  			while(iter.hasNext()){
	  				keyNo=(String)iter.next();
	  				LOGGER.debug("keyNo "+keyNo);
	  				customFieldDataVO=(CustomFieldDataVO)customFields.get(keyNo);
	  				customFieldDataVO.setKeyNo(keyNo);
	  				customFieldDataVO=com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(customFieldDataVO);
	  				customFieldDataVO.setDeleted(true);
	  				blogFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
	  			}

		} catch (Exception e) {
			LOGGER.debug( "in catch handleGetDefectDetails");
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleGetDefectDetails");
		}
  		// The result is null only if an exception was thrown before the map was created, and in
  		// that case this return is never reached.
  		return blogFields;
	}

}
