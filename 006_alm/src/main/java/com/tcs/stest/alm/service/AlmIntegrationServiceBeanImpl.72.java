package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BlogToBlogLinkVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl  extends
AlmIntegrationServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Returns whether the caller has admin permission on the release folder of the phase; the
	 * task's own phase is used when no phase is given, and false is returned when neither is set.
	 */
	private boolean checkIfReleaseAdmin(Session session,Task task, Phase phase, ALMQueryVO queryVO) throws Exception {
		LOGGER.debug("checkIfReleaseAdmin:");
		
		if(phase==null){
			phase = task.getPhase();
		}
		if(phase != null){
			// The phase's path map gives both the folder id and path used for the permission
			// lookup.
			Long pathMapId = phase.getPathMap().getId();
			String path = phase.getPathMap().getPath();
			LOGGER.debug("pathMapId:"+pathMapId+" path "+path);
			PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(session, "ENTITY_TYPE_RELEASE", pathMapId, path, queryVO);
			return permissionVO.isAdmin();
		}
		return false;
	}
	
	@Override
	protected Collection handleGetUsersToDelegateTask(Session session,
			TenantVO tenantVO, Long connectionId, String taskId,
			String projectName, String teamName) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetUsersToDelegateTask");
		Collection toUserList = null;
		try {
			
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId,projectName,teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			boolean isBacklogModuleAvailable = queryVO.getIsBacklogModuleAvailable();
			
            Task task = validateTask(session, taskId, projectId);
            // Only an assigned task can be delegated, so an unassigned task fails before any user
            // lookup.
            if(task.getAssignedTo() == null)
            	throw new Exception("You cannot get users to delegate an unassigned task.");
            
			// The task query carries the caller's identity, project, team and workspace flags so
			// the task service can pick the users eligible for reassignment.
			TaskQueryVO taskQueryVO = new TaskQueryVO();
			taskQueryVO.setTaskId(taskId);
			taskQueryVO.setUserPK(userPk);
			taskQueryVO.setUserId(userId);
			taskQueryVO.setProjectId(projectId);
			taskQueryVO.setTaskPK(task.getId());
			taskQueryVO.setIsTeamWorkspace(isTeamWorkspace);
			taskQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
			taskQueryVO.setTeamId(teamId);
			
			Collection usersListForProject = getTaskService().handleGetUsersForTaskReassign(session,taskQueryVO);
			// This returns from inside the try, so the end instrument call used by the other
			// methods is never made here.
			return usersListForProject;

		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetUsersToDelegateTask "+e);
			LOGGER.printStackTrace(e);
			throw e;
		}
	}

	@Override
	protected ALMStatusVO handleSaveBacklogLinkage(Session session,
			TenantVO tenantVO, Long connectionId, String projectName,
			String backlogId, ArrayList<String> backlogIdsList,
			boolean isDefectStory) throws Exception {
		
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleSaveBacklogLinkage");
		ALMStatusVO statusVO = null;
		try {
			
			// Backlog linkage needs only the connection and project; no team is checked, unlike
			// task delegation.
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId,projectName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv =queryVO.getGroupIdCsv();
			String profileTypeDomainId = queryVO.getProfileDomainId();
			// The project profile must include the backlog module before any backlog is read.
			validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_BACKLOG", "Backlogs", projectName);
			
			LOGGER.debug("### backlogId : "+backlogId);
			// The source backlog must exist in this project and be visible to the user before its
			// type is checked.
			Requirement backlog = validateRequirementAndType(session, projectId, backlogId, userId, true);
			
			// The defect-story domain value is loaded only to name the type in the error messages
			// below.
			DomainValues typeDV = DomainValuesFactory.findByDomainId(session, "BLOG_TYPE_DEFECT_STORY");
			// With isDefectStory true the backlog must be typed as a defect story; a null type or
			// a null domain id fails here. With it false, an untyped backlog is accepted and only
			// a defect story is refused.
			if(isDefectStory){
				if(backlog.getItemType() ==null || backlog.getItemType().getDomainId() ==null || !backlog.getItemType().getDomainId().equalsIgnoreCase("BLOG_TYPE_DEFECT_STORY")){
					throw new Exception(String.format("%s is not a %s",backlogId,typeDV.getDomainValue()));
				}
			}else{
				if(backlog.getItemType() !=null && backlog.getItemType().getDomainId() !=null && backlog.getItemType().getDomainId().equalsIgnoreCase("BLOG_TYPE_DEFECT_STORY")){
					throw new Exception(String.format("%s is a %s",backlogId,typeDV.getDomainValue()));
				}
			}
			
			
			BacklogQueryVO backlogQueryVO = new BacklogQueryVO();
			backlogQueryVO.setUserPK(userPk);
			backlogQueryVO.setUserId(userId);
			backlogQueryVO.setProjectId(projectId);
			backlogQueryVO.setRoleIdCsv(roleIdCsv);
			backlogQueryVO.setGroupIdCsv(groupIdCsv);
			backlogQueryVO.setParentLevel(0);
			// The flag is passed on as the string "true" or "false", not as a boolean.
			backlogQueryVO.setIsDefectStory(new Boolean(isDefectStory).toString());
			backlogQueryVO.setFetchParents(false);
			
			
			// Backlogs are looked up under the project path built as "RQ" plus the project id; for
			// project id 42 the path is "RQ42".
			String path = "RQ" + projectId.toString();
			// Each result row is an Object array whose first element is taken as the backlog id
			// and compared as a string against the caller's ids.
			List results = BacklogFactory.oldfindAllBacklogs(session, path,backlogQueryVO,false);
			ArrayList<String> validBacklogIdsList = new ArrayList<String>();
			if(results !=null){
				Iterator itr=results.iterator();
				while(itr.hasNext())
				{
					Object[] row=(Object[]) itr.next();
					String blogId =row[0].toString();
					// Only ids that the query returned for this user and project count as valid;
					// every other requested id is reported as invalid further down.
					if(backlogIdsList.contains(blogId)){
						validBacklogIdsList.add(blogId);
					}
				}
			}
			Iterator<String> inputBlogIdsItr = backlogIdsList.iterator();
			StringBuffer linkBlogIdCSV =new StringBuffer();
			StringBuffer invalidBlogIdCSV =new StringBuffer();
			// This walks the caller's list rather than the query results, so the linked ids keep
			// the caller's order and duplicates in the input appear twice in the CSV.
			while(inputBlogIdsItr.hasNext()){
				String blogId =inputBlogIdsItr.next();
				if(validBacklogIdsList.contains(blogId)){
					// The comma is added only before the second and later ids, so ["B1","B2"]
					// becomes "B1,B2" with no leading or trailing comma.
					if(!linkBlogIdCSV.toString().isEmpty()){
						linkBlogIdCSV.append(",");
					}
					linkBlogIdCSV.append(blogId);
				}else{
					if(!invalidBlogIdCSV.toString().isEmpty()){
						invalidBlogIdCSV.append(",");
					}
					invalidBlogIdCSV.append(blogId);
				}
			}
			// The whole request is rejected if even one id is invalid, so no links are saved for a
			// partly valid list.
			if(!invalidBlogIdCSV.toString().isEmpty()){
				throw new Exception(String.format("%s are invalid value(s).",invalidBlogIdCSV));
			}
			
			// A new backlog service instance is made for each call rather than reused.
			BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
			BlogToBlogLinkVO blogToBlogLinkVO = new BlogToBlogLinkVO();
			blogToBlogLinkVO.setFromBacklogId(backlog.getId());
			blogToBlogLinkVO.setToBlogIdCSV(linkBlogIdCSV.toString());
			blogToBlogLinkVO.setUserId(userId);
			blogToBlogLinkVO.setIsDefectStory(new Boolean(isDefectStory).toString());
			statusVO = backlogService.handleSaveBacklogLinkage(session, blogToBlogLinkVO);

		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleSaveBacklogLinkage "+e);
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveBacklogLinkage");
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleDeleteBacklogLinkage(Session session,
			TenantVO tenantVO, Long connectionId, String projectName,
			String backlogId, ArrayList<String> backlogIdsList,
			boolean isDefectStory,String comments) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleDeleteBacklogLinkage");
		ALMStatusVO statusVO = null;
		try {
			
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId,projectName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();
			String profileTypeDomainId = queryVO.getProfileDomainId();
			validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_BACKLOG", "Backlogs", projectName);
			
			LOGGER.debug("### backlogId : "+backlogId);
			Requirement backlog = validateRequirementAndType(session, projectId, backlogId, userId, true);
			
			DomainValues typeDV = DomainValuesFactory.findByDomainId(session, "BLOG_TYPE_DEFECT_STORY");
			if(isDefectStory){
				if(backlog.getItemType() ==null || backlog.getItemType().getDomainId() ==null || !backlog.getItemType().getDomainId().equalsIgnoreCase("BLOG_TYPE_DEFECT_STORY")){
					throw new Exception(String.format("%s is not a %s",backlogId,typeDV.getDomainValue()));
				}
			}else{
				if(backlog.getItemType() !=null && backlog.getItemType().getDomainId() !=null && backlog.getItemType().getDomainId().equalsIgnoreCase("BLOG_TYPE_DEFECT_STORY")){
					throw new Exception(String.format("%s is a %s",backlogId,typeDV.getDomainValue()));
				}
			}
			
			BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
			// Only backlogs already linked to this one are valid for unlinking, so an id that
			// exists but is not linked is reported as invalid.
			List linkedBacklogs = backlogService.handleFetchBacklogLinkage(session,tenantVO,backlog.getId(),projectId,userPk,new Boolean(isDefectStory).toString());
			ArrayList<String> validBacklogIdsList = new ArrayList<String>();
			if(linkedBacklogs !=null){
				Iterator itr=linkedBacklogs.iterator();
				while(itr.hasNext())
				{
					RequirementVO requirementVO=(RequirementVO) itr.next();
					String blogId = requirementVO.getReqId();
					if(backlogIdsList.contains(blogId)){
						validBacklogIdsList.add(blogId);
					}
				}
			}
			Iterator<String> inputBlogIdsItr = backlogIdsList.iterator();
			StringBuffer unlinkBlogIdCSV =new StringBuffer();
			StringBuffer invalidBlogIdCSV =new StringBuffer();
			while(inputBlogIdsItr.hasNext()){
				String blogId =inputBlogIdsItr.next();
				if(validBacklogIdsList.contains(blogId)){
					if(!unlinkBlogIdCSV.toString().isEmpty()){
						unlinkBlogIdCSV.append(",");
					}
					unlinkBlogIdCSV.append(blogId);
				}else{
					if(!invalidBlogIdCSV.toString().isEmpty()){
						invalidBlogIdCSV.append(",");
					}
					invalidBlogIdCSV.append(blogId);
				}
			}
			// Nothing is unlinked unless every requested id is currently linked.
			if(!invalidBlogIdCSV.toString().isEmpty()){
				throw new Exception(String.format("%s are invalid value(s).",invalidBlogIdCSV));
			}
			statusVO =backlogService.handleDeleteBacklogLinkage(session,backlog.getId(),unlinkBlogIdCSV.toString(),new Boolean(isDefectStory).toString(),userId,comments);

		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteBacklogLinkage "+e);
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteBacklogLinkage");
		return statusVO;
	}

	/**
	 * Runs the same connection, profile, backlog and defect-story checks as linking and unlinking,
	 * then returns the linked backlogs from the backlog service.
	 */
	@Override
	protected List handleFetchBacklogLinkage(Session session,
			TenantVO tenantVO, Long connectionId, String projectName,
			String backlogId, boolean isDefectStory) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleFetchBacklogLinkage");
		List linkedBacklogs = null;
		try {
			
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId,projectName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();
			String profileTypeDomainId = queryVO.getProfileDomainId();
			validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_BACKLOG", "Backlogs", projectName);
			
			LOGGER.debug("### backlogId : "+backlogId);
			Requirement backlog = validateRequirementAndType(session, projectId, backlogId, userId, true);
			
			DomainValues typeDV = DomainValuesFactory.findByDomainId(session, "BLOG_TYPE_DEFECT_STORY");
			if(isDefectStory){
				if(backlog.getItemType() ==null || backlog.getItemType().getDomainId() ==null || !backlog.getItemType().getDomainId().equalsIgnoreCase("BLOG_TYPE_DEFECT_STORY")){
					throw new Exception(String.format("%s is not a %s",backlogId,typeDV.getDomainValue()));
				}
			}else{
				if(backlog.getItemType() !=null && backlog.getItemType().getDomainId() !=null && backlog.getItemType().getDomainId().equalsIgnoreCase("BLOG_TYPE_DEFECT_STORY")){
					throw new Exception(String.format("%s is a %s",backlogId,typeDV.getDomainValue()));
				}
			}
			
			
			BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
			linkedBacklogs = backlogService.handleFetchBacklogLinkage(session,tenantVO,backlog.getId(),projectId,userPk,new Boolean(isDefectStory).toString());
			
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleFetchBacklogLinkage "+e);
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchBacklogLinkage");
		return linkedBacklogs;
	}

	
	/**
	 * Returns false only when the adapter's in-use flag is "N" in any case; any other value,
	 * including null, counts as in use.
	 */
	@Override
	protected boolean handleAdapterCheck(Session session,Long connectionId,String adapterName)
			throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleAdapterCheck");
		try {
			
			// A null connection id is rejected even though the adapter lookup does not use it.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			Long adapterId=TestAdapterFactory.findAdapterIdByName(session, adapterName);
			// An unknown adapter name is an error rather than a false result.
			if(adapterId==null){
				throw new Exception(String.format(
						ALMApplicationProperties.API_ADAPTER_DOESNOT_PRESENT_MSG, adapterName));
			}
			TestAdapter adapter =TestAdapterFactory.findByPrimaryKey(session, adapterId);
			if("N".equalsIgnoreCase(adapter.getInUseFlag())){
				return false;
			}else{
				return true;
			}
			
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAdapterCheck "+e);
			LOGGER.printStackTrace(e);
			throw e;
		}
	}
	
	@Override
	protected String handleGetAdapterIP(Session session,Long connectionId,String adapterName)
			throws Exception {
		// The instrument name says AdapterId though the method returns the adapter's IP.
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetAdapterId");
		String adapterIP = null;
		try {
			// Unlike the adapter check, an unknown adapter name is not turned into a message here;
			// a null id fails on toString.
			Long adapterId=TestAdapterFactory.findAdapterIdByName(session, adapterName);
			TestAdapter testAdapter=TestAdapterFactory.findByAdapterId(session,adapterId.toString());
			adapterIP = testAdapter.getIp(); 
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetAdapterId "+e);
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAdapterId");
		return adapterIP;
	}
}
