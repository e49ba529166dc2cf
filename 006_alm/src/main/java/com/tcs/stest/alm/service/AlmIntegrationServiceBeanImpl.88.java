package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.FilterOptionVO;
import com.tcs.stest.base.vo.ProjectMasterDataVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean
	implements SessionBean
{
	// Logger
	private static final StestLogger LOGGER 	= StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * @inheritDoc
	 */
	@Override
	protected Map handleGetWorkspaceDetails(Session session, TenantVO tenantVO, String workspaceName, Long connectionId) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetWorkspaceDetails");
		Map<String, Object> workspaceFields = new HashMap<String, Object>();
		try {
			// The connection id is checked before validation because validation calls toString on
			// it.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");		
			//Validating connection id and workspace name
			ALMQueryVO queryVO = validateConnectionAndProjectForGetWorkspaceDetails(session, connectionId, workspaceName);
			String userId = queryVO.getUserId();
			Long userPk = queryVO.getUserPK();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
        	com.tcs.stest.base.service.ProjectServiceBeanImpl projectService = new com.tcs.stest.base.service.ProjectServiceBeanImpl() ;
        	//to get workspace details
        	HashMap detailsMap = projectService.handleGetWorkspaceDetailsByWorkspaceName(session, tenantVO, workspaceName, userPk);
			ProjectVO projectVO = (ProjectVO)detailsMap.get("projectDetails");
        	ProjectMasterDataVO projectMasterDataVO = projectVO.getProjectMasterData();
        	String workspaceId = projectVO.getProId();
 			//to get name detail
			com.tcs.stest.alm.vo.CustomFieldDataVO nameField = StestUtilities.getField("Name", "Text", "name", "Yes", null, projectVO.getName());
			//to get description detail
			com.tcs.stest.alm.vo.CustomFieldDataVO descriptionField = StestUtilities.getField("Description", "TextArea", "description", "Yes", null, projectVO.getDescription());			
			//to get status detail
			String status 		= null;
	        // A delete flag of "Y" in any case means inactive; any other value, including null,
	        // counts as active.
	        if("Y".equalsIgnoreCase(projectVO.getDeleteFlag())){
	        	status 	= "InActive";
	        }else{
	        	status 	= "Active";
	        }
			//to get archived detail
	        String archived = null;
	        // Archive is normalised to "Y" or "N" so clients never receive null or lowercase.
	        if("Y".equalsIgnoreCase(projectVO.getArchivedProject())){
	        	archived = "Y";
	        }else{
	        	archived = "N";
	        }
			com.tcs.stest.alm.vo.CustomFieldDataVO statusField = StestUtilities.getField("Status", "Text", "status", "Yes", null, status);
			com.tcs.stest.alm.vo.CustomFieldDataVO archivedField = StestUtilities.getField("Archive", "Text", "archive", "Yes", null, archived);

			ArrayList<Object[]> profileType = (ArrayList<Object[]>)projectMasterDataVO.getProfileDetailsList();
			com.tcs.stest.alm.vo.CustomFieldDataVO profileTypeField = StestUtilities.getField("Profile Type", "LOV", "profileType", "Yes", null, projectVO.getProfileType().getDomainValue());
			LOGGER.debug(" workspace admin "+projectVO.getProjectAdmin().toString());
			
			// The admin list stays null when the project has no admins, so the toString call below
			// needs at least one admin.
			ArrayList<String> workspaceAdminList =null;
			List<AppUserVO> appUserVOs = (List<AppUserVO>)projectVO.getProjectAdmin();
			if (appUserVOs != null && !appUserVOs.isEmpty()) {
				workspaceAdminList = new ArrayList<String>();
		        AppUserVO appUserVO = null;
		        String adminList = null;
				int size = appUserVOs.size();
				for (int i = 0; i < size; i++) {
			        appUserVO = appUserVOs.get(i);
		    		adminList = appUserVO.getName();
			    	workspaceAdminList.add(adminList);
		        }
			}
			// The admins are sent as one string in list form, for example "[alice, bob]".
			com.tcs.stest.alm.vo.CustomFieldDataVO workspaceAdminField = StestUtilities.getField("Workspace Admin", "LOV", "workspaceAdmin", "Yes", null, workspaceAdminList.toString());
			
			// Every built-in field is marked deleted before it is returned, in the same way as the
			// custom fields below.
			nameField.setDeleted(true);
			descriptionField.setDeleted(true);
			statusField.setDeleted(true);
			archivedField.setDeleted(true);
			profileTypeField.setDeleted(true);
			workspaceAdminField.setDeleted(true);
			workspaceFields.put("workspaceId", workspaceId);
			workspaceFields.put("name", nameField);
			workspaceFields.put("description", descriptionField);
			workspaceFields.put("status", statusField);
			workspaceFields.put("archive", archivedField);
			workspaceFields.put("profileType", profileTypeField);
			workspaceFields.put("workspaceAdmin", workspaceAdminField);
			LOGGER.debug(" workspaceId "+workspaceId);
			LOGGER.debug(" name "+nameField);
			LOGGER.debug(" description "+descriptionField);
			LOGGER.debug(" status "+statusField);
			LOGGER.debug(" archive "+archivedField);
			LOGGER.debug(" profileType "+profileTypeField);
			LOGGER.debug(" workspaceAdmin "+workspaceAdminField);
	 		EntityCustomFieldVO customFieldVO = projectVO.getEntityCustomFieldVO();
	 		Map customFields = customFieldVO.getCustomFieldDataVOMap();
	 		Iterator iter = customFields.keySet().iterator();
	 		String keyNo = null;
	 		CustomFieldDataVO customFieldDataVO =null;
	 		while(iter.hasNext()){
				keyNo = (String)iter.next();
				LOGGER.debug("keyNo "+keyNo);
				customFieldDataVO = (CustomFieldDataVO)customFields.get(keyNo);
				// The key is set before the deleted check so deleted entries also keep their key
				// in this shared map.
				customFieldDataVO.setKeyNo(keyNo);
				if(!customFieldDataVO.isDeleted()){
					customFieldDataVO.setKeyNo(keyNo);
					customFieldDataVO = com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(customFieldDataVO);
					// Custom fields are keyed by field name, so a custom field named like a
					// built-in key such as "name" replaces that entry.
					workspaceFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
					customFieldDataVO.setDeleted(true);
				}
	 		}
	 		
	 		//get custom fields deleted values
	 		customFields = customFieldVO.getDeletedCustomFieldDataVOMap();
	 		iter = customFields.keySet().iterator();
	 		while(iter.hasNext()){
				keyNo = (String)iter.next();
				LOGGER.debug("keyNo "+keyNo);
				customFieldDataVO = (CustomFieldDataVO)customFields.get(keyNo);
				customFieldDataVO.setKeyNo(keyNo);
				customFieldDataVO = com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(customFieldDataVO);
				customFieldDataVO.setDeleted(true);
				// Deleted custom fields are added after the active ones, so a deleted field with
				// the same name as an active one replaces it.
				workspaceFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
	 		}

		}catch(Exception e){		
			LOGGER.printStackTrace(e);
			throw e;
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetWorkspaceDetails");
		}
		return workspaceFields;
	}
	
	/**
	 * This method is used to validate API connection and workspace for service "getWorkspaceDetails"
	 * @param connectionId
	 * @param workspaceName
	 * @return query details of the connected user and workspace
	 * @throws Exception
	 */
	public ALMQueryVO validateConnectionAndProjectForGetWorkspaceDetails(Session session, Long connectionId,String workspaceName) throws Exception {
		 Project         project         = null;
		 String          userId          = null;
		 Long            userPK          = null;
		 Long            projectId       = null;
	     TestAdapter connectedEntity = null;
	     connectedEntity = TestAdapterFactory.findByAdapterId(session, connectionId.toString());
	     ALMQueryVO queryVO = new ALMQueryVO();
	     if(connectedEntity==null) {
	    	// An unknown connection id stops the call here, before any workspace lookup.
	    	throw new Exception(ALMApplicationProperties.API_ERROR_MSG_NOT_CONNCTED);
	     }else {
				  // Case: Connection is already established
		    	  connectedEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
		          userId     = connectedEntity.getAppuser().getUserId();
		          userPK     = connectedEntity.getAppuser().getId();
		          queryVO.setUserId(userId);
		          queryVO.setUserPK(userPK);
		          // Admin status counts only when the user's admin flag is "Y", in any case.
		          queryVO.setIsAdmin("Y".equalsIgnoreCase(connectedEntity.getAppuser().getAdminFlag()));
	     }
	     //-- When expected connected entity is returned
	     if (workspaceName != null) {
	    	 // Case: Project name passed as API parameter
	         // Method responsible for returning the project
	         project = isProjectPresent(session, userId, workspaceName);
	         projectId=project.getId();
	         LOGGER.debug("projectId : " + projectId);
	         Collection projectUsers = AppUser2ProjectMapFactory.getProjectAdminForProject(session,projectId);
	         Iterator  projUserIt      = null;
	         AppUser2ProjectMap projUserEntity  = null;
	         boolean isProjectAdmin = false;
	         // Case: Getting project administrators of the current project
	         if (projectUsers != null && !projectUsers.isEmpty()) {
	               projUserIt = projectUsers.iterator();
	               while (projUserIt.hasNext()) {
	            	   projUserEntity = (AppUser2ProjectMap) projUserIt.next();
	                   // The loop does not stop at the first match; the flag only ever turns true,
	                   // so the result is the same.
	                   if (projUserEntity.getAppUser().getId().equals(userPK)) {
	                         // Case: Current user has project administrator role
	                	   isProjectAdmin = true;
		              }
	               }
	         }
	         queryVO.setIsProjectAdmin(isProjectAdmin);
	         	         
	         // The role list is computed first because the group lookup takes it as an input.
	         String roleIdCsv = getRoleIdCSV(session, userPK, projectId);
	         String groupIdCsv = getGroupIdCSV(session, userPK, projectId, roleIdCsv);
	         // Empty CSV strings are turned into null so that later queries can treat "no roles"
	         // and "no groups" the same way as unset.
	         groupIdCsv=groupIdCsv.equals("")?null:groupIdCsv;
	         roleIdCsv=roleIdCsv.equals("")?null:roleIdCsv;
	         queryVO.setProjectId(projectId);
	         queryVO.setRoleIdCsv(roleIdCsv);
	         queryVO.setGroupIdCsv(groupIdCsv);
	         queryVO.setProfileDomainId(project.getProfile().getDomainId());
		     boolean isFromBacklogModule=BaseUtilities.isFromBacklogModule(session,projectId);
		     List teamsList = (ArrayList)getTeamsListByProject(session,userPK,projectId);
		     Set<Long> teamIdSet=new HashSet<Long>();
		     Iterator teamItr=teamsList.iterator();
		     Object[] teamDetails;
		     while(teamItr.hasNext()){
		    	 teamDetails=(Object[])(Object[])teamItr.next();
		    	 // The first column of each team row is read as the team id; it is parsed through
		    	 // its string form, so any numeric type is accepted.
		    	 teamIdSet.add(Long.parseLong(teamDetails[0].toString()));
		     }
		     queryVO.setTeamIdSet(teamIdSet);	     
		     queryVO.setIsBacklogModuleAvailable(isFromBacklogModule);
	     }
	     return queryVO;
	}
	
	/**
	 * This method is used to get filteroptions for service "getFilterOptionsForBacklogs"
	 * @param entityType
	 * @param connectionId
	 * @param projectName
	 * @return filter options keyed by filter name
	 * @throws Exception
	 */	
	@Override
	protected Map handleGetFilterOptionsForBacklogs(Session session, TenantVO tenantVO, String entityType, Long connectionId,String projectName) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetFilterOptionsForBacklogs");
		try	{
			 UserSettings userDateTimeSettings = tenantVO.getUserDateTimeSettings();
			// Validating connection id and workspace name
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
			validateBacklogType(session, entityType, queryVO.getProjectId());
			Map filterOptionsMap 	= new HashMap();
			FilterOptionVO filterOptionVO;
			// Common filter options for all backlog types
			// Filterby createdOn
			filterOptionVO = getFilterOptionVOForType("createdOn","date");
			filterOptionsMap.put(filterOptionVO.getName(), filterOptionVO);
			
			// Filterby lastUpdatedOn
			filterOptionVO = getFilterOptionVOForType("lastUpdatedOn","date");
			filterOptionsMap.put(filterOptionVO.getName(), filterOptionVO);
			// Features and stories get no filters beyond the two date filters, and other valid
			// types get the same two.
			if(entityType.equalsIgnoreCase("Feature") || 
			   entityType.equalsIgnoreCase("Story")){
				// Features and stories get no additional filter options.
			}
			return filterOptionsMap;
		}catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetFilterOptionsForBacklogs "+e);
			LOGGER.printStackTrace(e);
			throw e;
		}
		finally
		{
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetFilterOptionsForBacklogs");
		}
	}
	private FilterOptionVO getFilterOptionVOForType(String name,String type) {
		FilterOptionVO filterOptionVO = new FilterOptionVO();
		ArrayList<Object[]> conditions = new ArrayList<Object[]>();
		ArrayList<String> lovConditions = new ArrayList<String>();
		filterOptionVO.setName(name);
		// Any type other than "date" yields an option with only a name, with no type and empty
		// condition lists.
		if(type.equalsIgnoreCase("date")){
			filterOptionVO.setType("date");
			// Each pair is code then display label; validateFilterCondition matches on the label
			// and returns the code.
			conditions.add(new Object[]{"between", "Between"});
			conditions.add(new Object[]{"eq", "On"});
			conditions.add(new Object[]{"lt", "Before"});
			conditions.add(new Object[]{"gt", "After"});
			filterOptionVO.setConditions(conditions);
			lovConditions.add("Between");
			lovConditions.add("On");
			lovConditions.add("Before");
			lovConditions.add("After");
			filterOptionVO.setLovConditions(lovConditions);
		}
		return filterOptionVO;
	}
		
	private ArrayList<Map> validateFilterMapsForBacklogs(
			Session session,TenantVO tenantVO, String entityType,
			Long  connectionId, String projectName,
			List<HashMap<String, FilterOptionVO>> filterMapsList) throws Exception {
		UserSettings userDateTimeSettings = tenantVO.getUserDateTimeSettings();
		String userDateFormat = null;
		// The date format comes from the tenant's user settings; every date filter value below is
		// parsed against it, so a caller must send dates in that same pattern.
		userDateFormat = userDateTimeSettings.getDateFormat();		
		SimpleDateFormat sdf = new SimpleDateFormat(userDateFormat);
		// Non-lenient parsing rejects out-of-range parts such as month 13 or day 32 instead of
		// rolling them into the next month or year.
		sdf.setLenient(false);
		ArrayList<Map> modifiedFilterMapsList = null;
		if(filterMapsList!=null && !filterMapsList.isEmpty()){
			// Allowed filters are fetched only when at least one filter map is given; this call
			// also re-validates the connection, workspace and backlog type, so an empty request
			// skips those checks entirely.
			Map filterOptionsMap = handleGetFilterOptionsForBacklogs(session,tenantVO,entityType,connectionId,projectName);
			// Here are validating each value in FilterMapsList with valid fields and values fetched for each backlog
			Set filterOptionsMapKeySet = filterOptionsMap.keySet();
			Iterator filterOptionsMapKeySetItr = filterOptionsMapKeySet.iterator();
			StringBuffer validFilterOptionsCSV = null;
			while(filterOptionsMapKeySetItr.hasNext()){
				if(validFilterOptionsCSV!=null)
					validFilterOptionsCSV.append(",");
				else
					validFilterOptionsCSV = new StringBuffer();
				validFilterOptionsCSV.append(filterOptionsMapKeySetItr.next().toString());
			}
			Iterator<HashMap<String, FilterOptionVO>> itr = filterMapsList.iterator();
			while(itr.hasNext()){
				//Check for filter conditions
				HashMap<String, FilterOptionVO> filterMap = itr.next();
				if(filterMap==null || filterMap.isEmpty())
					continue;
				Map filterBy = new HashMap();
				Set<String> filterMapKeySet = filterMap.keySet();
				Iterator<String> filterMapKeySetItr = filterMapKeySet.iterator();
				while(filterMapKeySetItr.hasNext()){
					//Check for valid field name of filter condition
					String filterByField = filterMapKeySetItr.next();
					filterByField = filterByField.trim();
					// Keys are trimmed before lookup, so " createdOn " is accepted; unknown names
					// fail, and the message lists every valid filter name.
					if(filterOptionsMap.get(filterByField)==null)
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_INVALID_FILTER, filterByField,validFilterOptionsCSV.toString()));					
					Map innerMap =new HashMap();
					String filterByValue = null;
					FilterOptionVO filterOptionVO =(FilterOptionVO)filterOptionsMap.get(filterByField);
					FilterOptionVO filterVO =filterMap.get(filterByField);
					//Check for valid filter condition
					String conditionValStr = validateFilterCondition(filterByField,filterVO.getCondition(),filterOptionVO);
					String firstVal = null;
					String betweenToVal = null;
					if(filterVO.getValues()!=null && filterVO.getValues().size()>0){
						// Only the first value is required here; for non-"between" conditions any
						// extra values are ignored.
						if(filterVO.getValues().toArray()[0]==null)
							throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_SET_FILTER_VALUE, filterByField));
						firstVal = filterVO.getValues().toArray()[0].toString().trim();						
					}
					else
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_SET_FILTER_VALUE, filterByField));
					// Validate the firstVal with the date format.
					if(filterOptionVO.getType().equals("date")){
						try{
							sdf.parse(firstVal);
						}catch(Exception e){
							LOGGER.printStackTrace(e);
							throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_INVALID_FILTER_DATE_FORMAT, firstVal,filterByField,userDateFormat));
						}
					}
					filterByValue = firstVal;
					// The "between" key comes from the condition table built in
					// getFilterOptionVOForType, so this matches when the caller sent "Between" in
					// any letter case.
					if(conditionValStr.equals("between")){
						// "between" needs a second value; its absence and a null second value give
						// the same error.
						if(filterVO.getValues().size()>=2){
							if(filterVO.getValues().toArray()[1]==null)
								throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_SET_FILTER_SECOND_VALUE, filterByField));
							betweenToVal = filterVO.getValues().toArray()[1].toString().trim();
							// Validate the value with the date format.
							if(filterOptionVO.getType().equals("date")){
								try{
									sdf.parse(betweenToVal);
								}catch(Exception e){
									LOGGER.printStackTrace(e);
									throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_INVALID_FILTER_DATE_FORMAT, betweenToVal,filterByField,userDateFormat));
								}
							}
						}else
							throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_SET_FILTER_SECOND_VALUE, filterByField));
						// Both bounds of the range are joined by a separator
						filterByValue +="~!@";
						filterByValue +=betweenToVal;
					}
					innerMap.put("type", filterOptionVO.getType());
					innerMap.put("comparison", conditionValStr);
					innerMap.put("value", filterByValue);
					filterBy.put(filterByField,innerMap);
				}
				if(!filterBy.isEmpty()){
					if(modifiedFilterMapsList==null)
						modifiedFilterMapsList = new ArrayList<Map>();
					modifiedFilterMapsList.add(filterBy);
				}
			}
		}
		// Returns null rather than an empty list when no filter maps were given or every map was
		// null or empty; callers must check for null.
		return modifiedFilterMapsList;
	}
	
	private String validateFilterCondition(String filterByField, String condition, FilterOptionVO filterOptionVO) throws Exception {
		
		StringBuffer validFilterConditionCSV = null;
		ArrayList<Object[]> conditions = filterOptionVO.getConditions();
		Iterator<Object[]> conditionsItr = conditions.iterator();
		Object[] conditionObjArr;
		boolean isValidCondition =false;
		String val="";
		while(conditionsItr.hasNext()){
			conditionObjArr = conditionsItr.next();
			if(validFilterConditionCSV!=null)
				validFilterConditionCSV.append(",");
			else
				validFilterConditionCSV = new StringBuffer();
			// Every display label is gathered even after a match, so the error message can list
			// all allowed conditions.
			validFilterConditionCSV.append(conditionObjArr[1].toString());
			// The caller's condition is matched against the display label (index 1), not the code,
			// and the code at index 0 is returned; sending "On" yields "eq", while sending "eq"
			// fails.
			if(condition!=null && condition.trim().equalsIgnoreCase(conditionObjArr[1].toString())){
				isValidCondition = true;
				val=conditionObjArr[0].toString();
			}
		}
		// A null condition never matches, so it always ends here and the error message carries the
		// word "null" as the condition.
		if(!isValidCondition)
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_INVALID_FILTER_CONDITION, condition,filterByField,validFilterConditionCSV.toString()));
		return val;
	}
}
