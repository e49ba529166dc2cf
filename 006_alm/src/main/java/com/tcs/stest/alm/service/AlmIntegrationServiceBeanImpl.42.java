package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import flexjson.JSONSerializer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session Bean implementation class AlmIntegrationServiceBeanImpl
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Creates a backlog item through the integration API. It checks the connection, project, team,
	 * profile, backlog type and Backlog permissions, resolves each field in customFieldVOMap
	 * against the project's master data, and saves only when every key in the map has been used.
	 * Keys are removed from customFieldVOMap as they are read, so the caller's map is changed.
	 */
	@Override
	protected ALMStatusVO handleAddBacklog(Session session, TenantVO tenantVO, Long connectionId, Map customFieldVOMap,
			String projectName, String teamName, String blogTypeName) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleAddBacklog");
		
			ALMStatusVO statusVO=null;		
		try
		{			 
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
	        
			
			Long userPk = queryVO.getUserPK();
	        String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();			
			String groupIdCsv = queryVO.getGroupIdCsv();
			String profileTypeDomainId = queryVO.getProfileDomainId();
			Long teamId = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			
			
			validateProfileEntityType(profileTypeDomainId, 
		    	      "PROFILE_MODULE_BACKLOG", 
		    	      ALMApplicationProperties.API_BACKLOG_LABEL, projectName);
			
			// Validates the backlog type name for the project.
			BacklogType blogType = validateBacklogType(session, blogTypeName, projectId);
			
			Long blogTypeId = null;
			if(blogType != null)
	           	 blogTypeId = blogType.getId();
			
			boolean isBacklogAdmin = false;
	        boolean isReadAuthorized = false;

			
			// Checking if user has permission for Backlog module for the given project.
	        Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Backlog'");
	        	        
	        if(globalPermissions != null){
	        	Map backlogPermMap = (Map)globalPermissions.get("Backlog");	        	
	        	isReadAuthorized = checkPermission("read", backlogPermMap);
	        	isBacklogAdmin = checkPermission("admin", backlogPermMap);
	        }
	        	        
	        // Read permission on the Backlog module is required. When no permissions are found at
	        // all, the request is refused the same way.
	        if(isReadAuthorized == false){
	            throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CREATE_BACKLOG);
	        }
	        
	        BacklogQueryVO blogQueryVO=new BacklogQueryVO();
	        blogQueryVO.setProjectId(projectId);
	        blogQueryVO.setRoleIdCsv(roleIdCsv);
	        blogQueryVO.setUserId(userId);
	        blogQueryVO.setUserPK(userPk);
	        blogQueryVO.setGroupIdCsv(groupIdCsv);
	        blogQueryVO.setTeamIdSet(queryVO.getTeamIdSet());
	        
	        // Master data is requested for a new item, without acceptance test, task or issue
	        // data, and is limited to the backlog type and team. The defaults and lookups below
	        // all come from this data.
	        blogQueryVO.setIsForNewBlog(true);
			blogQueryVO.setFetchAcceptanceTestMasterData(false);
			blogQueryVO.setFetchTaskMasterData(false);
			blogQueryVO.setFetchIssueMasterData(false);
			blogQueryVO.setBlogTypeId(blogTypeId);
			blogQueryVO.setRoleIds( queryVO.getRoleIds());
			blogQueryVO.setTeamId(teamId);
			blogQueryVO.setIsTeamWorkspace(isTeamWorkspace);
			
			
			// The same service instance is used later to save the item.
			BacklogServiceBeanImpl blogService=new BacklogServiceBeanImpl();
			BlogMasterDataVO blogMasterDataVO = blogService.handleGetBlogMasterData(session, blogQueryVO, tenantVO, null);
			
			LOGGER.debug("@@blogMasterDataVO : "+blogMasterDataVO);
			
			BacklogVO backlogVO =new BacklogVO();
			
			
			CustomFieldDataVO customFieldDataVO=null;
			
			backlogVO.setProjectId(projectId);
	        backlogVO.setCreatedByUserId(userId);
	        backlogVO.setRoleIdCsv(roleIdCsv);
	        backlogVO.setGroupIdCsv(groupIdCsv);
	        backlogVO.setUserPk(userPk);
					
			
			// A missing or empty field map is rejected before any field is read, because summary
			// and team are required below.
			if(customFieldVOMap == null || customFieldVOMap.isEmpty()){
	            throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CREATE_BACKLOG);
	        }
			
			
			Long releaseId=null;
			String benefits=null;
			Long subType=null;
			Long estimate=null;
			Long parentEpicPk=null;
			Long parentCapabilityPk=null;
			Long estimateForStory=null;
			Long sprintId=null;
			Long parentBlogPk=null;
			
			
			String summary=StestUtilities.getValueFromField(customFieldVOMap,"summary","Summary",true);			
			String description=StestUtilities.getValueFromField(customFieldVOMap,"description","Description",false);
			String acceptanceCriteria=StestUtilities.getValueFromField(customFieldVOMap,"acceptanceCriteria","Acceptance Criteria",false);
													
			ArrayList statusCol=null;			
			Long status=null;
			String statusStr=StestUtilities.getValueFromField(customFieldVOMap,"status","Status",false);
			
			// When no status is given, the first entry of the master status list is used. Each
			// entry is an Object[] whose element 0 holds the id, for example {"7", ...} gives 7L.
			// An empty list would fail here.
			if(statusStr != null){
				status = StestUtilities.getValueFromField(customFieldVOMap,"status","Status",false,blogMasterDataVO.getStatus());
			}
			else{
				statusCol = (ArrayList)blogMasterDataVO.getStatus();
				
				Object[] obj = (Object[]) statusCol.get(0);
				
				status = new Long(obj[0].toString());
			}	
			
						
			ArrayList typeCol=null;
	        Long type=null;
			String typeStr=StestUtilities.getValueFromField(customFieldVOMap,"type","Type",false);
			
			// The item type defaults in the same way, to element 0 of the first master type entry.
			// The type must be resolved before the sub type, because sub types are looked up by
			// it.
			if(typeStr != null){
				type = StestUtilities.getValueFromField(customFieldVOMap,"type","Type",false,blogMasterDataVO.getBacklogItemTypesList());
			}
			else{
			
				typeCol = (ArrayList) blogMasterDataVO.getBacklogItemTypesList();
				
				Object[] obj = (Object[]) typeCol.get(0);
				
				type = new Long(obj[0].toString());
			}
			LOGGER.debug("type : "+type);
			
			if(blogTypeName.equalsIgnoreCase("Feature")){
				benefits=StestUtilities.getValueFromField(customFieldVOMap,"benefits","Benefits",false);
				
				ArrayList subTypeCol=null;
				
				String subTypeStr=StestUtilities.getValueFromField(customFieldVOMap,"subType","Sub Type",false);
				

				// Sub types are keyed by the resolved item type. When no sub type is given and the
				// type has none, subType stays null.
				List subTypeList = (ArrayList) (blogMasterDataVO.getItemTypeToSubTypeMap() != null ? 
						blogMasterDataVO.getItemTypeToSubTypeMap().get(type) : null);

				if(subTypeStr != null){					
					subType = StestUtilities.getValueFromField(customFieldVOMap,"subType","Sub Type",false, subTypeList);
				}
				else{
					if(subTypeList != null && !subTypeList.isEmpty()){
						
						subTypeCol = (ArrayList) subTypeList;
						
						Object[] obj = (Object[]) subTypeCol.get(0);
						
						subType = new Long(obj[0].toString());
					}
				}

				
				
			    ArrayList estimateCol=null;
			    String estimateStr=StestUtilities.getValueFromField(customFieldVOMap,"estimate","Estimate",false);
			    // A Feature estimate must match the estimate domain values. A Story estimate below
			    // is taken as a number, and a non-numeric value throws NumberFormatException.
			    if(estimateStr != null){
			    	LOGGER.debug("estimate blogMasterDataVO.getEstimateDomainValue()  "+blogMasterDataVO.getEstimateDomainValue());
			    	estimate = StestUtilities.getValueFromField(customFieldVOMap,"estimate","Estimate",false,blogMasterDataVO.getEstimateDomainValue());
			    }
				
			}else if(blogTypeName.equalsIgnoreCase("Story")){
				String estimateStr=StestUtilities.getValueFromField(customFieldVOMap,"estimate","Estimate",false);
			    estimateForStory = estimateStr != null ? new Long(estimateStr.toString()) : null;
			}
			
			
			List teamsList = getTeamsListByProject(session, userPk, projectId);			
            Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
            boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			Long blogTeamId=null;
			String blogTeamNameStr = StestUtilities.getValueFromField(customFieldVOMap,"team","Team",true);
			// Outside a team workspace, the user must belong to the parent team, and the team name
			// is resolved from the user's project teams. In a team workspace, membership in either
			// the named team or the parent team is enough.
			if(!isTeamWorkspace){
				if(!isUserMappedToParentTeam) {
					throw new Exception("User "+userId+" does not have access to create defect to the team "+ blogTeamNameStr);
				}
				blogTeamId =StestUtilities.getValueFromField(customFieldVOMap,"team","Team",true,teamsList);			
			}else{
				Team blogTeam = this.validateTeam(session, projectId, blogTeamNameStr);
				Object blogTeamObj = Team2AppUserFactory.getTeam2AppUserByUserIdAndTeam(session,userPk,blogTeam.getId());
				if(blogTeamObj ==null &&  !isUserMappedToParentTeam) {
					throw new Exception("User "+userId+" does not have access to create defect to the team "+ blogTeamNameStr);
				}
				blogTeamId = blogTeam.getId();
			}
			
			
			String ownerStr=StestUtilities.getValueFromField(customFieldVOMap,"owner","Owner",false);
			
			LOGGER.debug("Fetching owners list for team "+blogTeamId.toString());
			LOGGER.debug("TeamToUsersListImportMap: " + (blogMasterDataVO.getTeamToUsersListImportMap() != null ? (new JSONSerializer().deepSerialize("ownerList", blogMasterDataVO.getTeamToUsersListImportMap())) : " No TeamToUsersListImportMap!")) ;
			
			// Owners are looked up by the resolved team id. An owner is set only when a name is
			// given, the team has owners and the name matches; otherwise ownerId stays null and no
			// error is raised.
			List ownerList= blogMasterDataVO.getTeamToUsersListImportMap() != null ? (ArrayList) blogMasterDataVO.getTeamToUsersListImportMap().get(blogTeamId) : null;
						
			
			LOGGER.debug("ownerList: "+ (ownerList != null ? (new JSONSerializer().deepSerialize("ownerList", ownerList)) : " No Owners present!"));
			LOGGER.debug("ownerStr: "+ownerStr);
			
			String ownerId = null;
			String owner = null;
			if(ownerStr != null && !ownerStr.trim().isEmpty() && ownerList != null && !ownerList.isEmpty()){
				
				Object[] ownerObj = validateOwnerForBacklog(ownerStr, ownerList);
				
				if(ownerObj != null){
					ownerId = ownerObj[0].toString();
					owner = ownerObj[1].toString();
				}
			}
			
			String releaseName=StestUtilities.getValueFromField(customFieldVOMap,"release","Release",false);
			
			if(releaseName != null) {
				releaseId =StestUtilities.getValueFromField(customFieldVOMap,"release","Release",false,blogMasterDataVO.getActiveReleasesList());
			}
			
			// A sprint and a parent backlog are read only for a Story that has a release. For a
			// Story without a release, these keys are still removed later without any error.
			if(blogTypeName.equalsIgnoreCase("Story") && releaseId != null){	
				String sprintName=StestUtilities.getValueFromField(customFieldVOMap,"sprint","Sprint",false);
			    ArrayList sprintList = new ArrayList();

			    if(releaseId != null && teamId != null)
			    {
			        // Sprints are keyed by release id and then by team name, not by team id. The
			        // sprint is looked up only when the workspace team id is present, and
			        // otherwise the list stays empty.
			        HashMap tempMap = (HashMap) (blogMasterDataVO.getReleaseToTeamToSprintMap() != null ? blogMasterDataVO.getReleaseToTeamToSprintMap().get(releaseId) : null);
			        if(tempMap != null)
						sprintList = (ArrayList) tempMap.get(blogTeamNameStr);
			    }
				
				if(sprintName != null) {
					sprintId =StestUtilities.getValueFromField(customFieldVOMap,"sprint","Sprint",false,sprintList);
				}            	
				
				String parentBlogIdStr=StestUtilities.getValueFromField(customFieldVOMap,"parentBacklogId","Parent Backlog Id",false);				
			    if(parentBlogIdStr != null) {			    	
			    	Backlog parentBlog = this.validateBacklogForProjectAndTeam(session,parentBlogIdStr, blogQueryVO);
			    	
			    	if(parentBlog != null)			    	
						parentBlogPk =parentBlog.getId();
			    }
			}
			else if(blogTypeName.equalsIgnoreCase("Feature")){
				
				String parentEpicIdStr=StestUtilities.getValueFromField(customFieldVOMap,"parentEpicId","Parent Epic Id",false);
								
			    if(parentEpicIdStr != null) {
			    	
			    	// A Feature's parent epic must be a portfolio item of type "Initiative", and
			    	// its parent capability must be of type "Capability".
			    	PortfolioBacklog parentEpic = this.validatePortfolioBlogForProjectAndPortfolioBlogType(session,parentEpicIdStr,"Initiative", blogQueryVO, "Parent Epic Id");
			    	
			    	if(parentEpic != null)
						parentEpicPk =parentEpic.getId();
			    }
			    
			    String parentCapabilityIdStr=StestUtilities.getValueFromField(customFieldVOMap,"parentCapabilityId","Parent Capability Id",false);
				
			    if(parentCapabilityIdStr != null) {
			    	PortfolioBacklog parentCapability = this.validatePortfolioBlogForProjectAndPortfolioBlogType(session,parentCapabilityIdStr, "Capability", blogQueryVO, "Parent Capability Id");        	
			    	
			    	if(parentCapability != null)
						parentCapabilityPk =parentCapability.getId();
			    }
			}
			LOGGER.debug(":@summary : "+summary);
			LOGGER.debug(":@description : "+description);
			LOGGER.debug(":@status : "+status);
			LOGGER.debug(":@type : "+type);
			LOGGER.debug(":@team : "+blogTeamId);
			LOGGER.debug(":@releaseId : "+releaseId);
			LOGGER.debug(":@sprintId : "+sprintId);
			LOGGER.debug(":@acceptanceCriteria : "+acceptanceCriteria);
			LOGGER.debug(":@benefits : "+benefits);
			LOGGER.debug(":@subType : "+subType);
			LOGGER.debug(":@estimate : "+estimate);
			LOGGER.debug(":@estimateForStory : "+estimateForStory);
			LOGGER.debug(":@owner : "+owner);
			LOGGER.debug(":@parentBlogId : "+parentBlogPk);
			LOGGER.debug(":@parentEpicPk : "+parentEpicPk);
			LOGGER.debug(":@parentCapabilityPk : "+parentCapabilityPk);
			
			DomainValueVO statusdv=new DomainValueVO();
			statusdv.setDomainValuePK(status);
			
			DomainValueVO typedv=new DomainValueVO();
			typedv.setDomainValuePK(type);
			typedv.setId(type);
			
			
			if(blogTypeName.equalsIgnoreCase("Feature")){
				DomainValueVO estimateDv=new DomainValueVO();
				estimateDv.setDomainValuePK(estimate);
				backlogVO.setEstimateDomainValue(estimateDv);
				
				DomainValueVO subTypeDv=new DomainValueVO();
				subTypeDv.setDomainValuePK(subType);				
				
				backlogVO.setSubType(subTypeDv);
				backlogVO.setBenefits(benefits);
			}else if(blogTypeName.equalsIgnoreCase("Story")){
				backlogVO.setEstimate(estimateForStory);
			}
			
			
			
			backlogVO.setSummary(summary);
			backlogVO.setDescription(description);			
			backlogVO.setStatus(statusdv);
			backlogVO.setBlogTeamId(blogTeamId);
			backlogVO.setReleaseId(releaseId);
			backlogVO.setSprintId(sprintId);
			backlogVO.setItemType(typedv);
			backlogVO.setAcceptanceCriteria(acceptanceCriteria);
	        backlogVO.setOwnerId(ownerId);
	        backlogVO.setRoleIdCsv(roleIdCsv);	 
	        backlogVO.setRoleIds(queryVO.getRoleIds());
	        backlogVO.setGroupIdCsv(groupIdCsv);
	        backlogVO.setDraftedBacklog(false);
	        backlogVO.setFromTraditionalWorkspace(false);
	        
	        
	        // A Feature links to an epic and a capability. Every other type links only to a parent
	        // backlog, which stays null unless it was set for a Story.
	        if(blogTypeName.equalsIgnoreCase("Feature")){
	        	backlogVO.setParentInitiativePk(parentEpicPk);
	        	backlogVO.setParentCapabilityPk(parentCapabilityPk);	
	        }
	        else
	        {
	        	backlogVO.setParentBlogPk(parentBlogPk);
	        }
	        
	        backlogVO.setSplittingBacklog(false);
	        backlogVO.setCreatedByUserId( userId );	       
	        backlogVO.setUserPk(userPk);
	        backlogVO.setProjectId(projectId);
	        backlogVO.setInsertAfterBacklogId(null);	
	        backlogVO.setInsertBeforeBacklogId(null);	       		
			backlogVO.setIsFromQuickAdd(false);
			backlogVO.setBlogTypeId(blogTypeId);	
			
			
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO(); 
			backlogVO.setEntityCustomFieldVO(entityCustomFieldVO);			
			
			// The built-in keys are removed only after every one of them has been read above.
			// Anything left is either a custom field label, which the loop below removes, or an
			// unknown key that blocks the save at the end. A new built-in field must be read above
			// and also removed here.
			customFieldVOMap.remove("summary");
			customFieldVOMap.remove("acceptanceCriteria");
			customFieldVOMap.remove("description");
			customFieldVOMap.remove("benefits");
			customFieldVOMap.remove("type");
			customFieldVOMap.remove("status");
			customFieldVOMap.remove("subType");
			customFieldVOMap.remove("estimate");
			customFieldVOMap.remove("team");
			customFieldVOMap.remove("owner");
			customFieldVOMap.remove("release");
			customFieldVOMap.remove("sprint");
			customFieldVOMap.remove("parentBacklogId");
			customFieldVOMap.remove("parentEpicId");
			customFieldVOMap.remove("parentCapabilityId");
			
			
			
			
			LOGGER.debug("customFieldVOMap.isEmpty() : "+customFieldVOMap.isEmpty());
			
			String fieldValue=null;
			String fieldLabel=null;
			
			
			EntityCustomFieldVO customFieldInfo = blogMasterDataVO.getEntityCustomFieldVO();
			
			
			RowFieldValidator fieldValidator = new RowFieldValidator();
			
			fieldValidator.setUserPK(userPk);
			fieldValidator.setUserSettings(userSettings);

			
			
			if(customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()){
				
				
				Class.forName("com.tcs.stest.alm.vo.backlog.BacklogVO");
				String methodToInvoke = null;
				Method setMeth = null;
				
				Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();				
				Iterator<String> itr= dataVOMap.keySet().iterator();		
				
				String keyName = null;
				CustomFieldDataVO dataVO = null;
				String fieldType = null;
				String fieldDefaultValue = null;
				Class arguments[]= new Class[1];
				arguments[0] = String.class;
				Object[] setterValue = new Object[1];
				Map customFieldDataVOMap = new HashMap();
				
				while(itr.hasNext())
				{					
					keyName = itr.next();
					
					LOGGER.debug("keyName: "+keyName);
					dataVO = dataVOMap.get(keyName);
					fieldDefaultValue = dataVO.getDefaultValue();
					
					fieldLabel = dataVO.getFieldName();
					
					
					// Client values for custom fields are matched by field label, not by key name.
					// Removing the label marks the field as used, so it does not count as invalid
					// at the end.
					CustomFieldDataVO fromClient = (CustomFieldDataVO)customFieldVOMap.get(fieldLabel);
					
					customFieldVOMap.remove(fieldLabel);
					
					if(fromClient != null){
						LOGGER.debug("from client is not null: "+fieldValue);
						fieldValue=fromClient.getDomainValue();
					}
					else{
						LOGGER.debug("from client is null1: "+fieldValue);
						fieldValue=dataVO.getDomainValue();
						LOGGER.debug("from client is null2: "+fieldValue);
					}
					
                    LOGGER.debug("fieldValue: "+fieldValue);
                    
                    fieldType=dataVO.getFieldType();				
					
					
					// Only non-empty values are validated, and the validator may return a
					// rewritten value. The mandatory check comes after this, so a required field
					// with no client value and no stored domain value fails here.
					if(fieldValue!=null && !"".equals(fieldValue))
					{
						try{
							fieldValue =  BulkUploadUtilities.validateCustomField(session, keyName, fieldValue,fieldLabel,dataVOMap,projectId,fieldValidator,null);
                       
						}catch(Exception ex){
							throw ex;
						}
					}			
					
					
					LOGGER.debug("dataVO.getMandatory() :"+dataVO.getMandatory());
                    LOGGER.debug("fieldValue: "+fieldValue);
					if("Yes".equalsIgnoreCase(dataVO.getMandatory()) && (fieldValue == null || "".equals(fieldValue)))
						throw new Exception("Custom field - "+fieldLabel+" is required.");					
					
					// A value that is blank after trimming is stored as null, so "  " and "" are
					// saved the same way as a missing value.
					fieldValue=fieldValue!=null&&!"".equals(fieldValue.trim())?fieldValue.trim():null;   
					customFieldDataVOMap.put(keyName, fieldValue);
				}
				
				// Child custom fields are checked only after every value has been gathered,
				// because a child's rule can depend on its parent's value. Errors are collected in
				// the validator and not thrown straight away.
				BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, new ArrayList(), dataVOMap, customFieldDataVOMap, fieldValidator, null);				
				
				ArrayList<String> errorMessages = fieldValidator.getRowErrors();
				
				if(errorMessages != null && !errorMessages.isEmpty()){
					// All collected row errors are raised together as one StestException. The
					// catch below may replace its message with a translated one.
					throw new StestException(getAllErrorMessages(errorMessages));
				}
				entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataVOMap);
				backlogVO.setEntityCustomFieldVO(entityCustomFieldVO);	
			}
			
			
			// The item is saved only when every supplied key was used. For example, with keys
			// "foo" and "bar" left over, the message is "foo, bar field(s) are not valid /
			// Inactive.", and the key order follows the map's iteration order.
			if(customFieldVOMap.isEmpty())
			{				
				statusVO= blogService.handleAddBacklog(session,tenantVO,backlogVO);
			}
			else
			{				
				String errorMsg=null;
				Set keySet=customFieldVOMap.keySet();
				Iterator itr= keySet.iterator();
				
				while(itr.hasNext())
				{
					if(errorMsg==null)
						errorMsg=itr.next().toString();
					else
					{
						errorMsg=errorMsg+", "+itr.next().toString();
					}
				}
				
				if(errorMsg != null){
					throw new Exception(errorMsg+" field(s) are not valid / Inactive.");
				}				
				
			}
		}
		catch(StestException e)
		{			
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->handleAddBacklog "+e);
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if(errorMsg != null)
				throw new Exception(errorMsg);
			else
				throw e;			
		}
		finally{
			// Instrumentation is always closed, even when validation throws.
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleAddBacklog");
			
		}
		
		
	
		
		return statusVO;
	}

}
