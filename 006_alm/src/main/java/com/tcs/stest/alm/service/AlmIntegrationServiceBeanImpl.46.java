package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.FilterOptionVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean
		implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Looks up a requirement scoped to the project and team in the query VO and rejects it when
	 * missing, when its type is deleted, or when it is itself deleted. Returns a requirement that
	 * passed all three checks.
	 */
	private Requirement validateRequirementForProjectAndTeam(Session session,String reqId, ALMQueryVO queryVO) throws Exception {

		Requirement requirement = RequirementFactory.findByReqIdAndProjectIdAndTeamId(session, reqId, queryVO,false,null);

		if (requirement == null) {
			String msg = String.format(ALMApplicationProperties.C_REQUIREMENT_ID_NOT_FOUND,reqId);
			throw new Exception(msg);
		}
		// The requirement type is checked for "Yes" while the requirement itself is checked for
		// "Y"; a type flagged only "Y" is not rejected here.
		if ("Yes".equalsIgnoreCase(requirement.getRequirementType().getDeleteFlag())) {
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_TYPE_DELETED, requirement.getRequirementType().getDisplayName()));
		}

		// The flag is trimmed before comparing, so padded values such as "Y " still count as
		// deleted. A null delete flag throws a NullPointerException rather than the not-found
		// message.
		if ("Y".equalsIgnoreCase(requirement.getDeleteFlag().trim())) {

			String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED, ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT, reqId);
			throw new Exception(msg);
		}
		return requirement;
}
	
	
	/**
	 * Same checks as the project-and-team variant, but the lookup also takes the project-team id
	 * and, with showAllReqs, may widen which requirements are found.
	 */
	private Requirement validateRequirementForProjectIdAndTeamIdandProjTeamId(Session session,String reqId, ALMQueryVO queryVO, boolean showAllReqs) throws Exception {

		Requirement requirement = RequirementFactory.findByReqIdAndProjectIdAndTeamIdandProjTeamId(session, reqId, queryVO,showAllReqs);
		if (requirement == null) {
			String msg = String.format(ALMApplicationProperties.C_REQUIREMENT_ID_NOT_FOUND,reqId);
			throw new Exception(msg);
		}
		if ("Yes".equalsIgnoreCase(requirement.getRequirementType().getDeleteFlag())) {
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_TYPE_DELETED, requirement.getRequirementType().getDisplayName()));
		}

		if ("Y".equalsIgnoreCase(requirement.getDeleteFlag().trim())) {

			String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED, ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT, reqId);
			throw new Exception(msg);
		}
		return requirement;
	}
	
	/**
	 * Looks up a backlog for the project and team and rejects it when missing, when its backlog
	 * type is flagged "Y", or when the backlog is deleted. Unlike the requirement checks, the type
	 * flag is compared against "Y", not "Yes".
	 */
	private Backlog validateBacklogForProjectAndTeam(Session session, String blogId, ALMQueryVO queryVO) throws Exception {

		Backlog backlog = BacklogFactory.findByBlogIdIdAndProjectIdAndTeamId(session, blogId, queryVO);
		LOGGER.debug("backlog!! : "+backlog);
		if (backlog == null) {
			String msg = String.format(ALMApplicationProperties.C_BACKLOG_ID_NOT_FOUND,blogId);
			throw new Exception(msg);
		}
		if ("Y".equalsIgnoreCase(backlog.getBacklogType().getDeleteFlag())) {
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_TYPE_DELETED, backlog.getBacklogType().getDisplayName()));
		}

		if ("Y".equalsIgnoreCase(backlog.getDeleteFlag().trim())) {
			String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED, ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG, blogId);
			throw new Exception(msg);
		}
		return backlog;
	}
    /**
     * Validating the portfolio backlog info for project and portfolio backlog type
     * 
     * @param session
     * @param portfolioBacklogId
     * @param portfolioBacklogTypeName
     * @param queryVO
     * @param fieldName
     * @return
     * @throws Exception
     */
    private PortfolioBacklog validatePortfolioBlogForProjectAndPortfolioBlogType(Session session, String portfolioBacklogId, String portfolioBacklogTypeName, ALMQueryVO queryVO, String fieldName) throws Exception {

    	// Resolves the primary key first, so a bad id, wrong type name or wrong project all
    	// surface as one not-found error naming fieldName. The full entity is loaded only after
    	// the key is known to exist.
    	Long portfolioBacklogPk = PortfolioBacklogFactory.findIdByPortfolioBlogIdAndPortfolioBlogTypeAndProjectId(session, portfolioBacklogId, portfolioBacklogTypeName, queryVO);
    	if (portfolioBacklogPk == null) {
    		String msg = String.format(ALMApplicationProperties.C_PORTFOLIOBACKLOG_ID_NOT_FOUND,fieldName,portfolioBacklogId);
    		throw new Exception(msg);
    	}

    	PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory.findByPrimaryKey(session, portfolioBacklogPk);
    	LOGGER.debug("portfolioBacklog!! : "+portfolioBacklog);
    	if ("Y".equalsIgnoreCase(portfolioBacklog.getDeleteFlag().trim())) {

    		// The deleted message uses the portfolio backlog type's display name as the entity
    		// label, so the text names the specific type rather than a fixed label.
    		String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED, portfolioBacklog.getPortfolioBacklogType().getDisplayName(), portfolioBacklogId);
    		throw new Exception(msg);
    	}
    	return portfolioBacklog;
    }
	/**
	 * Lists backlogs of one type for a project, after confirming the caller belongs to a suitable
	 * team, that the project uses the backlog or feature module, and that the user has global read
	 * permission on backlogs. Errors are logged and rethrown unchanged.
	 */
	@Override
	protected BacklogListVO handleGetAllBacklogs(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, 
			boolean parentBacklogs,
			boolean completedBacklogs, 
			int startIndex, 
			int pageSize,
			String teamName,
			String blogTypeName,
			List<HashMap<String, FilterOptionVO>> filterMapsList) throws Exception {
		StestLogger.startMethodInstrument(getClass().getName(),
				"handleGetAllBacklogs");
		
		try {
			//step 0 :Get the user date time preferences
			tenantVO.getUserDateTimeSettings();
			
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			
			Long userPK = queryVO.getUserPK();
			queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			Long teamId = queryVO.getTeamId();
			Long projectTeamId = queryVO.getProjectTeamId();   
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			
		//************CHECK FOR THE USER IS MAPPED TO THE PROJECT TEAM************	
			boolean isAuthorisedToLoginIntoTeam = false;
		
			List userTeamObj = Team2AppUserFactory.getTeamIdByAppUserId(session,queryVO.getUserPK(), queryVO.getProjectId());
			Iterator userItr = userTeamObj.iterator();
		while(userItr.hasNext()){
			Object[] obj = (Object[]) userItr.next();
			// Each row is an Object array of team id at index 0 and the project-team flag at index
			// 1; both are parsed from their string form, so any text other than "true"
			// (case-insensitive) reads as false.
			Long teamPk = new Long(obj[0].toString()); //0:team Id
			boolean isProjectTeam = new Boolean(obj[1].toString()); //1: is project team flag

			LOGGER.debug("isProjectTeam : "+isProjectTeam+"   isTeamWorkspace : "+isTeamWorkspace+"  teamId : "+teamId+"    teamFk : "+teamPk);				
		     // The first qualifying row wins: in a team workspace the user passes if mapped to the
		     // requested team or to any project team; otherwise only a project-team mapping
		     // counts. Rows that fail are skipped, so an empty result list leaves the user
		     // unauthorised.
		     if(isTeamWorkspace){ //team link - true
		    	if(!teamPk.equals(teamId) && !isProjectTeam) //check team is project team
		    	{
					isAuthorisedToLoginIntoTeam= false; //user is not part of the team /team workspace
					continue;
				}
						    	
				isAuthorisedToLoginIntoTeam=true;
				break;
		       }
		      else{
						
						if(!isProjectTeam) //check team is project team
						{
							isAuthorisedToLoginIntoTeam= false; //user is not part of the team /team workspace
							continue;
						}
								      
				isAuthorisedToLoginIntoTeam=true;
				break;
		       }			
			}
			
		if(!isAuthorisedToLoginIntoTeam)
			{
			throw new Exception( "User "+queryVO.getUserId()+ " is not part of team "+queryVO.getTeamName());
		}	
				
//******************************************************************************************************	
		
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
			boolean isFromFeatureModule = ReqAndTestCaseServiceUtilities.isFromFeatureModule(session, projectId);
			// A project with neither module enabled has no backlogs to list, so it is rejected
			// before any permission or type lookup.
			if(!(isFromBacklogModule || isFromFeatureModule)){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ENTER_VALID_AGILE_OR_SCRUM_PROJECT));

			}
			
			//Get permission for Backlog
			String entityType = "ENTITY_TYPE_BACKLOG";
			PermissionVO permissionVO = RbacFolderTreeHandler.findGlobalPermissions(session,entityType,queryVO);
			
//			Access privileges check: read permission required
			if (!permissionVO.isRead()){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_READ_PERMISSION_NOT_AUTHORIZED, ""));
			}
		
			
			  //Step  : Set up the VO for backlog service
		
			BacklogQueryVO blogQueryVO = new BacklogQueryVO();
			
			// The grid level follows the workspace: team workspaces read the team backlog level,
			// others the product level.
			String blogGridLevel = isTeamWorkspace ? "Team_Backlog_Level" : "Product_Backlog_Level";			
			BacklogType backlogType = validateBacklogType(session, blogTypeName, projectId);
			Long blogTypeId = backlogType.getId();
			
			blogQueryVO.setProjectId(projectId);
			blogQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			blogQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			blogQueryVO.setUserPK(userPK);			
			blogQueryVO.setTeamId(teamId);
			LOGGER.debug(teamId);
			blogQueryVO.setStartIndex(startIndex);
			blogQueryVO.setPageSize(pageSize);
			blogQueryVO.setBlogGridLevel(blogGridLevel);
			blogQueryVO.setBlogTypeId(blogTypeId);	
			blogQueryVO.setIsTeamWorkspace(isTeamWorkspace);
			LOGGER.debug("isTeamWorkspace : "+isTeamWorkspace);
			blogQueryVO.setProjectTeamId(projectTeamId);
			

			// Hardcode the rest of the parameters
			blogQueryVO.setHierarchyView(false);
			blogQueryVO.setChildOfEpic(false);
			blogQueryVO.setBacklogPlanning(false);
			blogQueryVO.setFirstNodeLoad(false);
			blogQueryVO.setIsDefectStory("false");
			blogQueryVO.setIsBacklogReorder(false);
			blogQueryVO.setLinkUnplannedBacklogs(false);
			blogQueryVO.setOnlyNonDraftedBacklogs(false);
			blogQueryVO.setLinkBuildItems(false);
			blogQueryVO.setViewAllBacklogs(false);
	    	blogQueryVO.setTraditionalWorkspace(isFromFeatureModule);
	    	blogQueryVO.setIsFromTestDesign(false);
	    	blogQueryVO.setSprintVerification(false);
	    	blogQueryVO.setScopeVerification(false);
	    	blogQueryVO.setBuildVerification(false);
	    	blogQueryVO.setIsIndependentRelease(false);
	    	blogQueryVO.setIsLinkedDefectStory(false);
	    	blogQueryVO.setIsSelectDefectStory(false);
	    	blogQueryVO.setIsBacklogDependency(false);
	    	blogQueryVO.setFromViewDependencies(false);
	
	    	// Filter maps are validated against the backlog type before being handed to the fetch,
	    	// so an invalid filter fails the whole call instead of being ignored.
	    	ArrayList<Map> filterParamsMapsList = validateFilterMapsForBacklogs(session,tenantVO, blogTypeName, connectionId, projectName, filterMapsList);
	    	blogQueryVO.setFilterMapsList(filterParamsMapsList);	

			//Step 1. Get the backlogs
			BacklogListVO backlogListVO = null;
			BacklogServiceBeanImpl blogService = getBacklogService();
			backlogListVO = blogService.handleFetchBacklogs(session, tenantVO, blogQueryVO);
			
				List backlogsList = backlogListVO.getBacklogVOs();
			  // An empty or null list returns the result as fetched, with its paging data intact.
			  if(backlogsList == null || backlogsList.size() == 0){
					return backlogListVO;
			   }
				
			   LOGGER.debug("reqList.size()"+backlogsList.size());
			   Iterator iter = backlogsList.iterator();
			   while(iter.hasNext()){
					BacklogVO backlogVO = (BacklogVO) iter.next();
			}
			return backlogListVO;
		} catch (Exception e) {
			LOGGER.debug("in catch handleGetAllBacklogs");
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleGetAllBacklogs");
		}
	}
	/**
	 * Checks out the working version of a requirement for the calling user after the same
	 * workspace and team mapping checks used by check-in. A StestException whose message has a
	 * language entry is rethrown as a plain Exception with the translated text; other exceptions
	 * pass through untouched.
	 */
	@Override
	protected ALMStatusVO handleCheckOutRequirement(Session session,TenantVO tenantVO, 
			String projectName,
			String reqId,
			String teamName,
			boolean isFromBacklogModule,
			Long connectionId
			
			) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(),
				"handleCheckOutRequirement");
		ALMStatusVO statusVO = null;
		try {
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectName,"projectName");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqId,"reqId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);

			Requirement requirement = validateRequirementForProjectAndTeam(session, reqId, queryVO);
			
			CheckOutParamsVO checkOutParamsVO = new CheckOutParamsVO();
			checkOutParamsVO.setProjectId(queryVO.getProjectId());
			checkOutParamsVO.setVersionId(requirement.getWorkingVersion().getId());
			// The service takes an array of version ids; here it always holds exactly the one
			// working version.
			String versionIdsArray[] = {
					requirement.getWorkingVersion().getId().toString() };
			checkOutParamsVO.setVersionIdsArray(versionIdsArray);
			checkOutParamsVO.setUserId(queryVO.getUserId());
			checkOutParamsVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			checkOutParamsVO.setGroupIdCsv(queryVO.getGroupIdCsv());
					
//			Check User mapping 
			Object getIsUserMappedTeamObj = (Object) Team2AppUserFactory.getIsUserMappedToParentTeam(session,queryVO.getUserPK(), queryVO.getProjectId());
			boolean isUserMappedToParentTeam = (getIsUserMappedTeamObj != null);
           boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
				// Outside a team workspace the user must be mapped to the parent team of the
				// project; inside one, the user must be mapped to the requested team or its parent
				// instead.
				if(!isTeamWorkspace && !isUserMappedToParentTeam) //ALM view of feature
				{
					throw new Exception( "User " +queryVO.getUserId()+" is not mapped to the workspace "+projectName);			
				}	
			
				if(isTeamWorkspace){ // Story workspace view
					List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session,queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
					
						if(team2appUser.isEmpty())
						{
							throw new Exception( "User "+queryVO.getUserId()+ " is not mapped to the team "+teamName);
						}
				}

			RequirementServiceBeanImpl requirementService = getRequirementService();
			statusVO = requirementService.handleCheckOutRequirement(session,
					tenantVO, checkOutParamsVO);
			// The isFromBacklogModule argument only picks the label in the success message; it
			// does not change what is checked out.
			statusVO.setMessage(String.format(ALMApplicationProperties.API_REQ_OR_BACKLOG_CHECKED_OUT_SUCCESS_MSG, (isFromBacklogModule ? ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG : ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT),reqId));
			
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->checkOutRequirement "+e);
	          
	        String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
	        if (errorMsg != null)
	        {
	        	throw new Exception(errorMsg);
	        }
	        else
	        {
	        	throw e;
	        }
			
		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(),
					"handleCheckOutRequirement");
		}
		return statusVO;
	}

	/**
	 * Checks in a requirement using the caller's project, user, roles and groups, and the same
	 * mapping checks as check-out. Caller-supplied identity fields on requirementCrudVO are
	 * overwritten from the validated query VO.
	 */
	@Override
	protected ALMStatusVO handleCheckInRequirement(Session session,
			TenantVO tenantVO, 
			String projectName,
			 RequirementCrudVO requirementCrudVO,
			Long connectionId,
			String teamName) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(),
				"handleCheckInRequirement");
		ALMStatusVO statusVO = null;
		try {
			LOGGER.debug(":@projectName : "+ projectName +"  :@connectionId : "+connectionId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectName,"projectName");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(requirementCrudVO,"requirementCrudVO");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			
				ReqDetailsCrudVO reqDetailsCrudVO = requirementCrudVO.getReqDetails();
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqDetailsCrudVO,"reqDetailsCrudVO");
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(requirementCrudVO.getReqId(),"reqId");
			
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);

	/*****Getting only valid requirements******/
			Requirement requirement = validateRequirementForProjectAndTeam(session, requirementCrudVO.getReqId(),queryVO);
			
			requirementCrudVO.setProjectId(queryVO.getProjectId());
			requirementCrudVO.setUserPK(queryVO.getUserPK());
			requirementCrudVO.setUserId(queryVO.getUserId());
			requirementCrudVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			requirementCrudVO.setGroupIdCsv(queryVO.getGroupIdCsv());
				
			
			// Role ids are parsed only when the csv holds something after trimming, so a blank csv
			// leaves the role id list unset instead of failing the conversion.
			if (queryVO.getRoleIdCsv() != null && !"".equals(queryVO.getRoleIdCsv().trim()))
			{
				requirementCrudVO.setRoleIds(StestUtilities.convertToLong(queryVO.getRoleIdCsv().trim(),","));
				
			}
			// Check-in targets the uncommitted version when one exists and otherwise falls back to
			// the working version; the versionIdsArray below applies the same rule so both always
			// name the same version.
			requirementCrudVO
					.setReqVersionId(requirement.getUncommittedVersion() != null ? requirement
							.getUncommittedVersion().getId() : requirement
							.getWorkingVersion().getId());
			String reqIdsArray[] = { requirementCrudVO.getReqId() };
			requirementCrudVO.setReqIdsArray(reqIdsArray);
			String versionIdsArray[] = { requirement.getUncommittedVersion() != null ? requirement
					.getUncommittedVersion().getId().toString()
					: requirement.getWorkingVersion().getId().toString() };
			requirementCrudVO.setVersionIdsArray(versionIdsArray);

			
			//Check User mapping 
			Object getIsUserMappedTeamObj = (Object) Team2AppUserFactory.getIsUserMappedToParentTeam(session,queryVO.getUserPK(), queryVO.getProjectId());
			boolean isUserMappedToParentTeam = (getIsUserMappedTeamObj != null);
           boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
				if(!isTeamWorkspace && !isUserMappedToParentTeam) //ALM view of feature
				{
					throw new Exception( "User " +queryVO.getUserId()+" is not mapped to the workspace "+projectName);			
				}	
			
				if(isTeamWorkspace){ // Story workspace view
					List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session,queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
					
						if(team2appUser.isEmpty())
						{
							throw new Exception( "User "+queryVO.getUserId()+ " is not mapped to the team "+teamName);
						}
				}

			RequirementServiceBeanImpl requirementService = getRequirementService();
			statusVO = requirementService.handleCheckInRequirement(session,tenantVO, requirementCrudVO);
			// The label in the success message comes from the VO's own backlog-module flag, which
			// this method does not set.
			statusVO.setMessage(String.format(ALMApplicationProperties.API_REQ_OR_BACKLOG_CHECKED_IN_SUCCESS_MSG, (requirementCrudVO.getFromBacklogModule() ? ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG : ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT),requirementCrudVO.getReqId()));
			
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->checkInRequirement "+e);
			
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
	        if (errorMsg != null)
	        {
	            throw new Exception(errorMsg);
	        }
	        else
	        {
	        	throw e;
	        }
			
		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(),
					"handleCheckInRequirement");
		}
		return statusVO;
	}


	
	
}
