package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.entity.Team;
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

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/*
	 * Adds a requirement or backlog item: validates the connection, workspace and team,
	 * checks the parent, owner, team, release, sprint and custom field values, then
	 * builds the request and passes it to the requirement service.
	 */
	@Override
	@SuppressWarnings({ "rawtypes" })
	protected ALMStatusVO handleAddRequirement(Session session, TenantVO tenantVO, String projectName, String folderPath, Map customFieldDataVOMap, boolean isFromBacklogModule, Long connectionId, String teamName, boolean isConvertToDefectStory) throws Exception {
		
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleAddRequirement"); 
		ALMStatusVO statusVO = null;

		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
		    String teamIdStr;

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			Long loginTeamId      = queryVO.getTeamId();
			
			Long reqTeamId      = null;
	
			Long roleIds[] = null;
			Long reqTypeId = null;		
			Long folderId = null;
			Long folderTeamId = null;
			
			// Backlog items always go under this fixed folder; any folderPath passed in is
			// ignored.
			if (isFromBacklogModule) {
			    folderPath = "All Backlog Items";
			}
			
			String profileTypeDomainId = queryVO.getProfileDomainId();
			if (isFromBacklogModule) {
			    validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_BACKLOG", "Backlogs", projectName);
			} else {
			    validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_REQUIREMENTS", "Requirements", projectName);
			}	
	
			if(roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
			    String roleIdsAsString[] = roleIdCsv.split(",");
			    roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}
			
			// Each non-blank path segment is resolved in turn; the last resolved folder supplies
			// folderId and reqTypeId, so a path with no non-blank segment leaves both null. For
			// example "A//B" resolves A at index 0 and B at index 2, because i counts blank
			// segments too.
			String[] folders = folderPath.split("/");
			String folderName = null;
			String parentPath = StestUtilities.stringConcat("RQ", projectId.toString(), "/");
			LOGGER.debug("parentPath " + parentPath);
			for (int i = 0; i < folders.length; i++) {
			    folderName = folders[i].trim();
			    LOGGER.debug("folderName " + folderName);
			    if (folderName != null && !"".equals(folderName)) {
				// The index i is passed so each segment is matched at its own depth; parentPath
				// grows with each resolved folder, starting from "RQ" plus the project id and a
				// slash.
				Object[] folderDetailsObj = RequirementsFolderFactory.getFolderDetailsByFolderNameAndParentPath(session, folderName, parentPath, new Integer(i));
				if (folderDetailsObj == null) {
				    throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
				}
				folderId = new Long(folderDetailsObj[0].toString());
				parentPath = (String) folderDetailsObj[1] + "/";
				reqTypeId = new Long(folderDetailsObj[2].toString());
				boolean setIsProjectTeam = new Boolean(folderDetailsObj[3].toString());
			    long setProjectTeamId = new Long(folderDetailsObj[4].toString());
				
			    String reqTeamNameStr = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldDataVOMap, "team", "team", true);
				Team team = validateTeam(session, projectId,  reqTeamNameStr );
				LOGGER.debug("setIsProjectTeam " + setIsProjectTeam + " setProjectTeamId " + setProjectTeamId);
				if(!isTeamWorkspace)
				{
					// These compare boxed Long with primitive long, so the Long is unboxed; a null
					// loginTeamId would throw here. Outside a team workspace the user may only add
					// to a set owned by the login team or by the team named in the request.
					if(!(loginTeamId ==setProjectTeamId) && !(setProjectTeamId ==team.getId()))
						throw new Exception("User is not authorized to create parent/other team Requirement to this set " + folderName);
					
				}else
				{
					// Inside a team workspace, a set owned by the login team still requires the
					// requested team to match it; a set owned by another team must be a
					// project-team set, and the requested team must always equal the login team.
					if((loginTeamId ==setProjectTeamId) && !(setProjectTeamId ==team.getId())) 
						throw new Exception("User is not authorized to create parent/other team Requirement in team workspace");
					if(!(loginTeamId ==setProjectTeamId) && !setIsProjectTeam)//user is doing stuff in teamworkspace and team of folder is not same as logged team
						throw new Exception("User is not authorized to create parent/other team Requirement in team workspace ");
						//or one more condition that logged team id should same as teamid of in team field
					if(!loginTeamId.equals(team.getId()))
						throw new Exception("User is not authorized to create parent/other team Requirement in team workspace ");
				}
				
			    // The team checks and the mapping lookups below run once per resolved path
			    // segment, not once per call.
			    List teamsList = getTeamsListByProject(session, userPk, projectId);
		            
			    Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId); 
			    boolean isUserMappedToParentTeam = (getIsUserMappedTeamObj != null) ? true : false;
			    
			    if (!isTeamWorkspace && !isUserMappedToParentTeam) {
				throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
			    }

			    if (isTeamWorkspace) {
			    	List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
			    	if (team2appUser.isEmpty()) {
			    		throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
			    	}
			    	reqTeamId = queryVO.getTeamId();
			    }
			    
			    if (!isTeamWorkspace) {
					// Outside a team workspace the requirement's team comes from the "team" field,
					// looked up in the user's project teams; inside one it is always the login
					// team.
					reqTeamId = (Long) com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldDataVOMap, "team", "Team", true, teamsList);				    
			    }
				
			}
			}
	
			// validate RequirementType
			RequirementType reqType = RequirementTypeFactory.findRequirementType(session, reqTypeId);
			if (reqType != null && ("Y").equals(reqType.getDeleteFlag())) {
			    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_TYPE_DELETED, reqType.getDisplayName()));
			}
			
			RequirementCrudVO requirementCrudVO = new RequirementCrudVO();
			
			ReqDetailsCrudVO reqDetailsCrudVO = new ReqDetailsCrudVO();
	
			// get req master data VO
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
			ReqMasterDataVO reqMasterDataVO = requirementService.handleGetReqMasterData(session, tenantVO, masterQueryVO);
	
			DomainValueVO itemTypeDomValVO = new DomainValueVO();
			AppUserVO ownerVO = new AppUserVO();
			String teamPkStr = null;
			
			// With a null or empty field map nothing is created and the method returns null.
			if (customFieldDataVOMap != null && !customFieldDataVOMap.isEmpty()) {
			    String name = null;
			    String summary = null; 
			    String acceptanceCriteria = null;
			    Long estimate = null;
			    Long releasePk = null;
			    Long defectPk = null;
			    ReleaseVO releaseVO = null;
			    String parentBlogId = null;
			    if (isFromBacklogModule) {
					if(isConvertToDefectStory){
						// The defect key is removed from the map here so the leftover-key check
						// near the end does not report it as an unknown field. The value must be
						// present and numeric when converting.
						defectPk = new Long(customFieldDataVOMap.remove("defectPkToConvert").toString());
					}
					summary = StestUtilities.getValueFromField(customFieldDataVOMap, "summary", "Summary", true);
					LOGGER.debug("### summary : " + summary);
	
					Long itemTypePK = (Long) StestUtilities.getValueFromField(customFieldDataVOMap, "type", "Type", true, reqMasterDataVO.getBacklogItemsTypes());
					itemTypeDomValVO.setDomainValuePK(itemTypePK);
					LOGGER.debug("### itemTypePK : " + itemTypePK);
					
					// check if given type has parent type associations
					Long parentBlogTypePk = null;
					boolean isParentToItself = false;
					String parentBlogTypeId = null;
					ArrayList<Long> parentBlogTypeIdsList = null;
					// Row layout used here: index 0 is the type pk, 7 the allowed parent type pk,
					// 8 a "Y" flag meaning the type may parent itself. For example type 12 with
					// parent 5 and flag "Y" gives parentBlogTypeId "5,12" and a list of [5, 12].
					if (reqMasterDataVO.getBacklogItemsTypes() != null) {
					    for (Iterator<Object[]> itr = reqMasterDataVO.getBacklogItemsTypes().iterator(); itr.hasNext();) {
						Object[] row = itr.next();
						String typeIdString = row[0].toString().trim();
						LOGGER.debug("### Iterating typeIdString: " + typeIdString); 
						if (typeIdString.equals(itemTypePK.toString())) {
						    LOGGER.debug("### Iterating " + typeIdString + " is child of " + row[7] + " is parent of itself: " + row[8]);  
						    LOGGER.debug("other values: " + row[0] + " " + row[1] + " " + row[2] + " " + row[3] + " " + row[4] + " " + row[5] + " " + row[6] + " " + row[7] + " " + row[8] + " !");
						    parentBlogTypePk = (row[7]!=null && !row[7].toString().trim().isEmpty()) ? new Long(row[7].toString().trim()) : null;
						    isParentToItself = (row[8]!=null && !row[8].toString().trim().isEmpty()) ? row[8].toString().trim().equals("Y") : false;
						    if (parentBlogTypePk != null) {
						        parentBlogTypeId = parentBlogTypePk.toString();
						        parentBlogTypeIdsList = new ArrayList<Long>();
						        parentBlogTypeIdsList.add(parentBlogTypePk);
						    }
						    if (isParentToItself) {
						        parentBlogTypeId = (parentBlogTypeId!=null?parentBlogTypeId + ",":"") + itemTypePK;
						        if (parentBlogTypeIdsList == null) {
						            parentBlogTypeIdsList = new ArrayList<Long>();
						        }
						        parentBlogTypeIdsList.add(itemTypePK);
						    }
						    break;
						} 
					    }
					}
					
					LOGGER.debug("### itemParentTypePK : " + parentBlogTypePk);
					LOGGER.debug("### itemParentToItself : " + isParentToItself);
					
					// Parent Backlog Id is optional
					parentBlogId = StestUtilities.getValueFromField(customFieldDataVOMap, "parentBacklogId", "Parent Backlog Id", false);
					if (parentBlogId != null && !parentBlogId.trim().isEmpty()) {
					    
					    // check if it has mapped parent types
					    if (parentBlogTypePk==null && !isParentToItself) {
					        String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_NO_PARENT_TYPE_MAPPING, ((com.tcs.stest.alm.vo.CustomFieldDataVO)customFieldDataVOMap.get("type")).getDomainValue());
						throw new Exception(msg);
					    }
		
					    LOGGER.debug("### parentBlogId : " + parentBlogId);
		
					    Requirement parentBacklog = RequirementFactory.findByReqIdAndProjectId(session, parentBlogId, projectId);
					    if (parentBacklog == null) {
						String msg = String.format(ALMApplicationProperties.C_REQUIREMENT_ID_NOT_FOUND, parentBlogId);
						throw new Exception(msg);
					    }
					    if ("Y".equalsIgnoreCase(parentBacklog.getDeleteFlag())) {
						String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED, ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG);
						throw new Exception(msg);
					    }
		
					    // check if given parent is a valid one as per folder and backlog filters
					    String path = "RQ" + projectId;
					    LOGGER.debug("path "+path);
					    BacklogQueryVO backlogQueryVO = new BacklogQueryVO();
					    backlogQueryVO.setUserPK(queryVO.getUserPK());
					    backlogQueryVO.setUserId(queryVO.getUserId());
					    backlogQueryVO.setProjectId(queryVO.getProjectId());
					    backlogQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
					    backlogQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
					    backlogQueryVO.setParentLevel(0);
		
					    backlogQueryVO.setBacklogPlanning(true);
					    backlogQueryVO.setParentBlogTypeId(parentBlogTypeId);
					    backlogQueryVO.setParentBlogTypeIdsList(parentBlogTypeIdsList);
					    backlogQueryVO.setFetchParents(false);					    
					    // The parent must appear among the backlogs matching the allowed parent
					    // types; merely existing in the project is not enough.
					    List results = BacklogFactory.oldfindAllBacklogs(session, path, backlogQueryVO, false);
					    boolean isParentBlogValid = false;
					    if (results != null && !results.isEmpty()) {
						for (Iterator itr = results.iterator(); itr.hasNext();) {
						    Object[] row = (Object[])itr.next();
						    if (row[0].equals(parentBacklog.getReqId())) {
							isParentBlogValid = true;
							break;
						    }
						}
					    }
					    if (!isParentBlogValid) {
						throw new Exception("'" + parentBlogId + "'  is not a valid for Parent Backlog Id.");
					    }
					}
	
					// Owner is read as optional but then required to match a project user, so a
					// missing owner fails here, with a NullPointerException if the helper returns
					// null.
					String ownerUserStr = StestUtilities.getValueFromField(customFieldDataVOMap, "owner", "Owner", false);
					String ownerUserId = null;
					LOGGER.debug("### ownerUserStr : " + ownerUserStr);
					boolean userValid = false;
					int totalUsers = reqMasterDataVO.getProjectUserList().length;
					LOGGER.debug("### totalUsers : " + totalUsers);
					for (int i = 0; i < totalUsers; i++) {
					    LOGGER.debug("### reqMasterDataVO.getProjectUserList()["+i+"][1] : " + reqMasterDataVO.getProjectUserList()[i][1]);
					    // Project user rows hold the user id at index 0 and the display value at
					    // index 1; matching ignores case and surrounding spaces.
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
	
					String estimateStr = StestUtilities.getValueFromField(customFieldDataVOMap, "estimate", "Estimate", false);
					if (estimateStr != null && !"".equals(estimateStr.trim())) {
						// Only whole numbers are accepted; a value such as "2.5" raises the
						// invalid-value message for estimate.
						try{
						estimate = new Long(estimateStr.trim());
						} catch(NumberFormatException nfe) {
							throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_DETAILS_INVALID_VALUE, "estimate"));
						}
					}
					
					teamIdStr = StestUtilities.getValueFromField(customFieldDataVOMap, "team", "Team", false);
					LOGGER.debug("### teamIdStr : " + teamIdStr);
					if (teamIdStr != null && !teamIdStr.trim().isEmpty()) {
					   boolean teamValid = false;
					   ArrayList<Object[]> teamsList = getTeamsList(reqMasterDataVO.getWorkspaceTeamsList());
					   if (teamsList != null && !teamsList.isEmpty()) {
					      int totalTeams = teamsList.size();
					      LOGGER.debug("### totalTeams : " + totalTeams);
					      for (Iterator<Object[]> itr = teamsList.iterator(); itr.hasNext();) {
							   Object[] teamObj = itr.next();
							   // Team rows are matched on index 1 ignoring case; index 2 is kept
							   // as the team pk sent with the backlog item.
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
					}
					
					String release = StestUtilities.getValueFromField(customFieldDataVOMap, "release", "Release", false);
					if (release != null && !"".equals(release.trim())) {
					    List releaseList = reqMasterDataVO.getReleaseList();
					    Iterator itr = releaseList.iterator();
					    // No break, so with duplicate release names the last match wins.
					    while (itr.hasNext()) {
						Object[] relDetails = (Object[])itr.next();
						if (relDetails[1].toString().trim().equals(release.trim())) {
						    releasePk = new Long(relDetails[0].toString());
						}
					    }
						// A name missing from the plannable list is looked up among all releases
						// only to pick the error: not present at all, or present but baselined
						// (state type "B").
						if (releasePk == null) {
						    List allReleasesList = ReleaseFactory.getReleasesByParentReleaseId(session, null, projectId, userPk, roleIdCsv, groupIdCsv, "ADMIN", false, null, false);
						    boolean relBaselined = false;
						    Long baselinedReleasePk = null;
						    Iterator itrAll = allReleasesList.iterator();
						    while (itrAll.hasNext()) {
							Object[] relDetails = (Object[])itrAll.next();
							if (relDetails[1].toString().trim().equals(release.trim())) {
							    baselinedReleasePk = new Long(relDetails[0].toString());
							    relBaselined = true;
							}
						    }						   
	
						    if (!relBaselined) {
							String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_RELEASE_NOT_PRESENT_OR_NOT_A_PARENT_RELEASE, release, projectName);
							throw new Exception(msg);
						    }
	
						    Release baselinedRelease = ReleaseFactory.getReleaseByIdAndProject(session, baselinedReleasePk, projectId);
						    if ("B".equals(baselinedRelease.getStatus().getStateType())) {
							String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_PLAN_TO_BASELINED_RELEASE, ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE, release, ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE, release);
							throw new Exception(msg);
						    }
						}
					}
	
					String sprint = StestUtilities.getValueFromField(customFieldDataVOMap, "sprint", "Sprint", false);
					if (sprint != null && !"".equals(sprint.trim())) {
					    // A sprint can only be given together with its release, because sprints
					    // are looked up as children of that release.
					    if (releasePk == null) {
					    	throw new Exception(ALMApplicationProperties.API_ONLY_RELEASE_OR_BOTH_RELEASE_SPRINT_REQUIRED);
					    }
	
					    boolean sprintNameValid = false;
					    Long sprintPk = null;
	
					    List allSprintList = ReleaseFactory.getReleasesByParentReleaseId(session, releasePk, projectId, userPk, roleIdCsv, groupIdCsv, "ADMIN", false, null, false);
					    Iterator itr = allSprintList.iterator();
					    while (itr.hasNext()) {
						Object[] sprintDetails = (Object[])itr.next();
						if (sprintDetails[1].toString().trim().equals(sprint.trim())) {
						    sprintPk = new Long(sprintDetails[0].toString());
	
						    Release sprintObj = ReleaseFactory.getReleaseByIdAndProject(session, sprintPk,  projectId);
						    if ("B".equals(sprintObj.getStatus().getStateType())) {
							String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_PLAN_TO_BASELINED_RELEASE, ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SPRINT, sprint, ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SPRINT, sprint);
							throw new Exception(msg);
						    }
	
						    // When a sprint matches, the planned release becomes the sprint, so
						    // the item is planned to the sprint, not its parent release.
						    releasePk = new Long(sprintDetails[0].toString());
						    sprintNameValid = true;
						}
					    }
	
					    if (!sprintNameValid) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_SPRINT_NOT_FOUND, sprint, release));
					    }						   
					}
	
					if (releasePk != null) {
					    releaseVO = new ReleaseVO();
					    releaseVO.setId(releasePk);
					}
					
					acceptanceCriteria = StestUtilities.getValueFromField(customFieldDataVOMap, "acceptanceCriteria", "Acceptance Criteria", false);
			    } else {
			    	name = StestUtilities.getValueFromField(customFieldDataVOMap, "name", "name", true);
			    	LOGGER.debug("### name : " + name);
			    }
			    
				// get status pk
			    String statusStr = StestUtilities.getValueFromField(customFieldDataVOMap, "status", "Status", false);
			    LOGGER.debug("### statusStr : " + statusStr);
				Long status = null;
			    ArrayList statusCol = null;
			    // With no status given, the first status row is the default; an empty status list
			    // would throw here.
			    if(statusStr != null){
					status = (Long) StestUtilities.getValueFromField(customFieldDataVOMap, "status", "Status", false, reqMasterDataVO.getStatus());
			    } else {
			    	statusCol = (ArrayList) reqMasterDataVO.getStatus();
			    	Object obj[] = (Object[]) statusCol.get(0);
			    	status = new Long(obj[0].toString());
			    }
				DomainValueVO statusDomValVO = new DomainValueVO();
				statusDomValVO.setDomainValuePK(status);
								
				// get priority pk
				Long priority = (Long) StestUtilities.getValueFromField(customFieldDataVOMap, "priority", "Priority", true, reqMasterDataVO.getReqPriority());
				DomainValueVO priorityDomValVO = new DomainValueVO();
				priorityDomValVO.setDomainValuePK(priority);
				LOGGER.debug("### priority : " + priority);
				
				// get description
				String description = StestUtilities.getValueFromField(customFieldDataVOMap, "description", "Description", false);
				LOGGER.debug("### description : " + description);

				// remove other std fields from customFieldDataVOMap
				if (isFromBacklogModule) {
				    customFieldDataVOMap.remove("summary");
				    customFieldDataVOMap.remove("type");
				    customFieldDataVOMap.remove("owner");
				    customFieldDataVOMap.remove("estimate");
				    customFieldDataVOMap.remove("release");
				    customFieldDataVOMap.remove("sprint");
				    customFieldDataVOMap.remove("acceptanceCriteria");
					customFieldDataVOMap.remove("team");
				    customFieldDataVOMap.remove("parentBacklogId");
				} else {
				    customFieldDataVOMap.remove("name");
					customFieldDataVOMap.remove("team"); 
				}
				customFieldDataVOMap.remove("description");
				customFieldDataVOMap.remove("status");
				customFieldDataVOMap.remove("priority");
				
				// validate custom fields
				Map entityCustomFieldVOMap = new HashMap();
				String fieldValue = null;
				String fieldLabel = null;
				
				Map<String, Object> customFieldDataValuesMap = new HashMap<>();				    
				EntityCustomFieldVO customFieldInfo = reqMasterDataVO.getEntityCustomFieldVO();
				RowFieldValidator fieldValidator = new RowFieldValidator();
				fieldValidator.setUserPK(userPk);
				fieldValidator.setUserSettings(userSettings);

				
				if (customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
				    Map<String, CustomFieldDataVO> dataVOMap =  customFieldInfo.getCustomFieldDataVOMap();
				    ArrayList invalidCustomFieldKeys = new ArrayList();
				    Iterator<String> itr = dataVOMap.keySet().iterator();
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
						
						// Client values are keyed by field label while the result map is keyed by
						// the custom field key; removing the label marks it as consumed.
						CustomFieldDataVO fromClient = (CustomFieldDataVO) customFieldDataVOMap.get(fieldLabel);
						customFieldDataVOMap.remove(fieldLabel);

					if (fromClient != null) {
					    fieldValue = fromClient.getDomainValue();
					} else {
					    fieldValue = null;
					}
					LOGGER.debug("fieldValue: " + fieldValue);
					
					fieldType = dataVO.getFieldType();
					
					 // A blank client value falls back to the field default, and the mandatory
					 // check then applies to that result.
					 if (fieldValue != null && !"".equals(fieldValue)) {
						// addRequirement validation					    
					     try {
					    	 fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, fieldLabel, dataVOMap, projectId, fieldValidator, null);
						} catch (Exception e) {
						    throw e;
						}
					}else {
				    	fieldValue = fieldDefaultValue;
				    }
					LOGGER.debug("dataVO.getMandatory() :" + dataVO.getMandatory());
					LOGGER.debug("fieldValue: " + fieldValue);
					 if ("Yes".equalsIgnoreCase(dataVO.getMandatory()) && (fieldValue == null || "".equals(fieldValue))) {
						throw new Exception("Custom field - " + fieldLabel + " is required.");
					}
		
					entityCustomFieldVOMap.put(keyName, fieldValue);
									    					    
				    }
				    
				    // Dependent child field values are checked after all parent values are
				    // collected; errors are gathered on the validator and raised together as one
				    // StestException.
				    BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, invalidCustomFieldKeys, dataVOMap, entityCustomFieldVOMap, fieldValidator, null);
				    
				    ArrayList<String> errorMessages = fieldValidator.getRowErrors(); 
				    if ((errorMessages != null) && (!errorMessages.isEmpty())){
					LOGGER.debug("child CF validation errorMessages count::" + errorMessages);					    
					throw new StestException(getAllErrorMessages(errorMessages));					    
				    }			    
	
				}
				
				LOGGER.debug("customFieldDataValuesMap: " + customFieldDataValuesMap);
											
				// create reqDetailsCrudVO
				if (isFromBacklogModule) {
					reqDetailsCrudVO.setName(summary);
					reqDetailsCrudVO.setItemType(itemTypeDomValVO);
					reqDetailsCrudVO.setOwner(ownerVO);
					if (estimate != null) {
					    reqDetailsCrudVO.setEstimate(estimate);
					    reqDetailsCrudVO.setUpdateEstimate(true);
					}

					if (releaseVO != null) {
			    		reqDetailsCrudVO.setPlannedRelease(releaseVO);
					}
					
					reqDetailsCrudVO.setAcceptanceCriteria(acceptanceCriteria);
					
					if (parentBlogId != null && !"".equals(parentBlogId)) {
						reqDetailsCrudVO.setParentBlogId(parentBlogId);
			    	}
						if (teamPkStr != null) {
							reqDetailsCrudVO.setBlogTeamId(teamPkStr);
						}
					reqDetailsCrudVO.setDefectId(defectPk);
				} else {
				    reqDetailsCrudVO.setName(name);
					}
				
				reqDetailsCrudVO.setDescription(description);
				reqDetailsCrudVO.setStatus(statusDomValVO);
				reqDetailsCrudVO.setReqPriority(priorityDomValVO);
				reqDetailsCrudVO.setReqTypeId(reqTypeId); 
				
				// requirementCrudVO	
				requirementCrudVO.setReqDetails(reqDetailsCrudVO);
				requirementCrudVO.setFolderId(folderId);
				requirementCrudVO.setUserId(userId);
				requirementCrudVO.setRoleIdCsv(roleIdCsv);
				requirementCrudVO.setRoleIds(roleIds);
				requirementCrudVO.setGroupIdCsv(groupIdCsv);
				requirementCrudVO.setProjectId(projectId);
				requirementCrudVO.setTeamId(reqTeamId);
				requirementCrudVO.setCustomFieldDataVOMap(entityCustomFieldVOMap);
				requirementCrudVO.setFromBacklogModule(isFromBacklogModule);
				// The requirement is added only when every supplied key was consumed; otherwise
				// all leftover keys are joined into one message, such as "foo, bar field(s) are
				// not valid / Inactive.".
				if (customFieldDataVOMap.isEmpty()) {
					statusVO = requirementService.handleAddRequirement(session, tenantVO, requirementCrudVO);			
				} else {
					String errorMsg = null;
					Set keySet = customFieldDataVOMap.keySet();
					Iterator itr = keySet.iterator();
					while (itr.hasNext()) {
						if(errorMsg == null) {
							errorMsg = itr.next().toString();
						} else {
							errorMsg += ", " + itr.next().toString();
						}
					}
					if(errorMsg != null) {
						throw new Exception(errorMsg + " field(s) are not valid / Inactive.");
					}
				}
			}
			
		} catch (StestException e) {
		    LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->handleAddRequirement " + e);
			// A StestException message is treated as a language key; when it resolves, the
			// translated text is thrown as a plain Exception, otherwise the original is rethrown.
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if (errorMsg != null) {
			    throw new Exception(errorMsg);
			}
		    
		    throw e;
		} finally {
		    LOGGER.endMethodInstrument(super.getClass().getName(), "handleAddRequirement");			
		}
		return statusVO;
	}

}
