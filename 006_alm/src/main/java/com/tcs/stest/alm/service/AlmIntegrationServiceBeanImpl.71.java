package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean{

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());


	@Override
	protected ALMStatusVO handleReassignOrDelegateTask(Session session, TenantVO tenantVO, Long connectionId, String workspaceName, String taskId, String targetUserId, boolean reassignFlag) throws Exception {

		StestLogger.startMethodInstrument(super.getClass().getName(), "handleReassignOrDelegateTask");
		ALMStatusVO statusVO = new ALMStatusVO();
		try{
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(targetUserId, "Target User Id");

			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, workspaceName);

			Long userPk 	= queryVO.getUserPK();
			String userId 	= queryVO.getUserId();
			Long projectId 	= queryVO.getProjectId();

			// The task is looked up within the project resolved from the connection, so a task ID
			// from another project is not accepted here.
			Task task = validateTask(session, taskId, projectId);
			LOGGER.debug("targetUserId "+targetUserId);
			// An empty target user ID skips the whole update and returns a fresh status object
			// that was never marked successful or failed.
			if(targetUserId!=null && !targetUserId.equals("")){
				AppUser targetUser = AppUserFactory.findByUserId(session, targetUserId);
				if(targetUser==null){
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TARGET_USER_NOT_FOUND,targetUserId));
				}
				Long targetUserIdPk = targetUser.getId();
				// The request is always sent as a delegation; reassignFlag is not read, and the
				// reassign, release and claim flags are always false.
				TaskVO taskVO = new TaskVO();
				taskVO.setProjectId(projectId);
				taskVO.setUserId(userId);
				taskVO.setUserPk(userPk);
				taskVO.setTaskIdPK(task.getId());
				// The assignee is passed as the target user's primary key in text form, not as the
				// login ID given by the caller.
				taskVO.setAssignedToUserId(targetUserIdPk.toString());
				taskVO.setReassignFlag(false);
				taskVO.setDelegateFlag(true);
				taskVO.setReleaseFlag(false);
				taskVO.setClaimFlag(false);
				taskVO.setQueryVO(queryVO);

				TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
				statusVO = taskService.handleReassignTasks(session, taskVO);
			}
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleReassignOrDelegateTask " + e);
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage("");
			throw e;
		}finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleReassignOrDelegateTask");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleReassignTestSuiteTasks(Session session, TenantVO tenantVO, Long connectionId, String workspaceName,
			String targetUserId, String releaseName, String phaseName, String activityName, String testSuiteName) throws Exception {

		StestLogger.startMethodInstrument(super.getClass().getName(), "handleReassignTestSuiteTasks");
		ALMStatusVO statusVO = new ALMStatusVO();
		try{
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(targetUserId, "Target User Id");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(releaseName, "Release Name");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(phaseName, "Phase Name");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(activityName, "Activity Name");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testSuiteName, "Test Suite Name");

			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, workspaceName);

			Long userPk 	= queryVO.getUserPK();
			String userId 	= queryVO.getUserId();
			Long projectId 	= queryVO.getProjectId();

			LOGGER.debug("targetUserId "+targetUserId);
			if(targetUserId!=null && !targetUserId.equals("")){
				AppUser targetUser = AppUserFactory.findByUserId(session, targetUserId);
				if(targetUser==null){
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TARGET_USER_NOT_FOUND, targetUserId));
				}
				// No task primary key is set on this object; only the project, the caller and the
				// new assignee are passed on.
				TaskVO taskVO = new TaskVO();
				taskVO.setProjectId(projectId);
				taskVO.setUserId(userId);
				taskVO.setAssignedToUserId(targetUser.getId().toString());
				taskVO.setReassignFlag(new Boolean(true));

				// If any name is empty, no lookup or update runs and a fresh, unmarked status
				// object is returned.
				if(releaseName!=null && !"".equals(releaseName) && phaseName!=null && !"".equals(phaseName) && activityName!=null && !"".equals(activityName) && testSuiteName!=null && !"".equals(testSuiteName)){
					
					// Each lookup is scoped by the ID found in the step before (release within
					// project, phase within release, activity within phase, suite within
					// activity). Reordering these steps would leave the later lookups without a
					// parent ID.
					Long releaseId = ReleaseFactory.getReleaseIdByNameAndProjectId(session,releaseName, projectId,false);
					throwErrorIfNull(releaseId, "Release", releaseName);
					LOGGER.debug("releaseId "+releaseId +" phaseName "+phaseName);
					Long phaseId = ReleaseFactory.getPhaseIdByNameAndParentReleaseId(session,phaseName, releaseId);
					throwErrorIfNull(phaseId, "Phase", phaseName);
					LOGGER.debug("phaseId "+phaseId +" activityName "+activityName);
					Long activityId = ActivityFactory.getActivityIdByPhaseAndActivityName(session,phaseId, activityName);
					throwErrorIfNull(activityId, "Activity", activityName);
					LOGGER.debug("activityId "+activityId +" testSuiteName "+testSuiteName);
					// The test set is only checked for existence and is not passed on to the task
					// service.
					TestSet testSet = TestSetFactory.loadEntityByDetails(session, activityId,testSuiteName);
					throwErrorIfNull(testSet, "Test Suite", testSuiteName);

					TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
					statusVO = taskService.handleReassignTasks(session, taskVO);
				}
			}
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleReassignTestSuiteTasks " + e);
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			throw e;
		}finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleReassignTestSuiteTasks");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleClaimTask(Session session, TenantVO tenantVO, Long connectionId, String workspaceName,
			String taskId, String teamName) throws Exception {

		StestLogger.startMethodInstrument(super.getClass().getName(), "handleClaimTask");
		ALMStatusVO statusVO = new ALMStatusVO();
		try{
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			// This also resolves the team and whether the workspace is team based; the team
			// membership check below depends on both values.
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, workspaceName, teamName);

			Long userPk 	= queryVO.getUserPK();
			String userId 	= queryVO.getUserId();
			Long projectId 	= queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long teamId  = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();

			// Claiming requires a task that is planned into a phase, is current (delete flag not
			// "Y"), has a planned effort and has no assignee yet.
			Task task = validateTask(session, taskId,projectId);
			if(task.getPhase()==null){
				throw new Exception("You cannot claim an unplanned backlog task.");
			}
			if("Y".equalsIgnoreCase(task.getDeleteFlag())){
				throw new Exception("You cannot claim a task from old sprint.");
			}
			if(task.getPlannedEffort()==null){
				throw new Exception("You cannot claim a task with planned effort is null.");
			}
			if(task.getAssignedTo()!=null){
				throw new Exception("Task "+taskId+" already assigned to "+task.getAssignedTo().getUserId());
			}
			// In a team workspace, the caller's primary key must be in the team's user list. An
			// empty or null list rejects the claim just as non-membership does.
			if(isTeamWorkspace){
				List userListForTeam = Team2AppUserFactory.getAllUsersIDForTeam(session,teamId);
				if(userListForTeam!=null && !userListForTeam.isEmpty()){
					if(userListForTeam!=null && !userListForTeam.contains(userPk)){
						throw new Exception("You are not authoried to claim a Task " + taskId + " as you belong to other team.");
					}
				}else{
					throw new Exception("You are not authoried to claim a Task " + taskId + " as you belong to other team.");	
				}
			}
			// Blocked, closed, cancelled and obsolete tasks cannot be claimed. These are compared
			// by domain value, ignoring case.
			if("TASK_STATUS_BLOCKED".equalsIgnoreCase(task.getStatus().getDomainValue()) || "TASK_STATUS_CLOSED".equalsIgnoreCase(task.getStatus().getDomainValue()) || "TASK_STATUS_CANCELLED".equalsIgnoreCase(task.getStatus().getDomainValue()) || "TASK_STATUS_OBSOLETE".equalsIgnoreCase(task.getStatus().getDomainValue())){
				throw new Exception("Task with status blocked/closed/cancelled/Obsolete cannot be claimed.");
			}

			TaskVO taskVO = new TaskVO();
			taskVO.setProjectId(projectId);
			taskVO.setUserId(userId);
			taskVO.setUserPk(userPk);
			taskVO.setTaskIdPK(task.getId());
			// A claim assigns the task to the caller's own primary key.
			taskVO.setAssignedToUserId(userPk.toString());
			taskVO.setClaimFlag(new Boolean(true));
			taskVO.setReleaseFlag(new Boolean(false));
			taskVO.setReassignFlag(new Boolean(false));
			taskVO.setDelegateFlag(new Boolean(false));

			TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
			statusVO = taskService.handleReassignTasks(session, taskVO);
			// Success is forced to true after the service call, whatever status the service
			// returned.
			statusVO.setSuccessful(true);
		}catch (StestException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->handleClaimTask " + e);
			// If the message resolves as a language key, the translated text is thrown as a plain
			// Exception; otherwise the original exception is rethrown.
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if(errorMsg!=null){
				throw new Exception(errorMsg);
			}else{
				throw e;
			}
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl Exception ->handleClaimTask " + e);
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_TASK_DELETE_FAILURE_MSG);
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if(errorMsg!=null){
				throw new Exception(errorMsg);
			}else{
				throw e;
			}
		}finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleClaimTask");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleReleaseTask(Session session, TenantVO tenantVO, Long connectionId, String workspaceName, String taskId) throws Exception {

		StestLogger.startMethodInstrument(super.getClass().getName(), "handleReleaseTask");
		ALMStatusVO statusVO = new ALMStatusVO();
		try{
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, workspaceName);

			Long userPk 	= queryVO.getUserPK();
			String userId 	= queryVO.getUserId();
			Long projectId 	= queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();

			Task task = validateTask(session, taskId,projectId);
			// Only a claimed task that is still assigned to the calling user can be released. A
			// null claimed flag counts as unclaimed.
			if(task.getIsClaimed()==null || !task.getIsClaimed() ){
				throw new Exception("You cannot release an unclaimed task.");
			}
			if(task.getAssignedTo()==null || !task.getAssignedTo().getUserId().equals(userId) ){
				throw new Exception("You cannot release a task claimed by others.");
			}
			// Unlike claiming, a blocked task may be released; only closed, cancelled and obsolete
			// tasks are refused.
			if("TASK_STATUS_CLOSED".equalsIgnoreCase(task.getStatus().getDomainValue()) || "TASK_STATUS_CANCELLED".equalsIgnoreCase(task.getStatus().getDomainValue()) || "TASK_STATUS_OBSOLETE".equalsIgnoreCase(task.getStatus().getDomainValue())){
				throw new Exception("You cannot release a task with status closed/cancelled/deferred.");
			}

			TaskVO taskVO = new TaskVO();
			taskVO.setProjectId(projectId);
			taskVO.setUserId(userId);
			taskVO.setUserPk(userPk);
			taskVO.setTaskIdPK(task.getId());
			// The caller's primary key is passed as the assignee. The release flag tells the task
			// service to treat this as a release rather than a claim.
			taskVO.setAssignedToUserId(userPk.toString());
			taskVO.setClaimFlag(new Boolean(false));
			taskVO.setReleaseFlag(new Boolean(true));
			taskVO.setReassignFlag(new Boolean(false));
			taskVO.setDelegateFlag(new Boolean(false));

			TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
			statusVO = taskService.handleReassignTasks(session, taskVO);

		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleReleaseTask " + e);
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_TASK_DELETE_FAILURE_MSG);
			throw e;
		}finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleReleaseTask");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleAddWorklogToTask(Session session, TenantVO tenantVO, Long connectionId,
			String workspaceName, String taskId, Map customFieldDataVOMap) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleAddWorklogToTask");
		// statusVO stays null, and null is returned, when the field map is null or empty.
		ALMStatusVO statusVO = null;
		try{
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, workspaceName);

			Long userPk 	= queryVO.getUserPK();
			String userId 	= queryVO.getUserId();
			Long projectId 	= queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long[] roleIds = null;

			Task task =  validateTask(session,taskId,projectId);
			tenantVO.getUserDateTimeSettings();

			if(task.getPhase()==null){
				throw new Exception("You cannot log work to unscheduled backlog task.");
			}
			
			if(task.getPhase().getActualStartDate()==null){
				throw new Exception("You cannot log work for a non started Phase Task.");
			}

			// This condition is true only when the task has an activity and that activity has no
			// actual start date. A task with no activity passes.
			if(task.getActivity()!=null && (task.getActivity()==null || task.getActivity().getActualStartDate() == null)){
				throw new Exception("You cannot log work for a non started Activity Task.");
			}
			
			if("Y".equalsIgnoreCase(task.getDeleteFlag())){
				throw new Exception("You cannot log work to a task from previous schedule.");
			}
			if(task.getPlannedEffort()==null){
				throw new Exception("You cannot log work to this task since planned effort is mandatory.");
			}
			if(task.getAssignedTo()==null){
				throw new Exception("You cannot update this task as it is not assigned to you.");
			}
			LOGGER.debug("task userId : " +task.getAssignedTo().getUserId()+"login in userid : " +userId);
			if(!task.getAssignedTo().getUserId().equals(userId)){
				throw new Exception("You cannot update this task as it is not assigned to you.");
			}
			// This check uses the status domain ID, while the other methods compare the domain
			// value.
			if("TASK_STATUS_CLOSED".equalsIgnoreCase(task.getStatus().getDomainId()) || "TASK_STATUS_CANCELLED".equalsIgnoreCase(task.getStatus().getDomainId()) || "TASK_STATUS_OBSOLETE".equalsIgnoreCase(task.getStatus().getDomainId()) ){
				throw new Exception("Work log cannot be done for tasks with Status Closed/Cancelled/Deferred.");
			}


			if(customFieldDataVOMap != null && !customFieldDataVOMap.isEmpty()){

				String consumedEffortStr = null;
				String remainingEffortStr = null;
				String description = null;
				String closureComments = null;
				Double consumedEffort = null;
				Double remainingEffort = null;
				Date actualEndDate = null;
				Date actualStartDate = null;
				boolean canCloseTask = false;

				consumedEffortStr = StestUtilities.getValueFromField(customFieldDataVOMap, "effortConsumed", "Consumed Effort", true);
				LOGGER.debug("### consumedEffortStr : "+consumedEffortStr);

				remainingEffortStr = StestUtilities.getValueFromField(customFieldDataVOMap, "remainingEffort", "Remaining Effort", false);
				LOGGER.debug("### remainingEffortStr : "+remainingEffortStr);

				// A missing remaining effort is treated as 0, which then requires canCloseTask.
				// For example, no remaining effort with canCloseTask "true" closes the task, while
				// "2.5" with canCloseTask "true" is rejected.
				remainingEffort = remainingEffortStr != null ? new Double(remainingEffortStr):0;

				description = StestUtilities.getValueFromField(customFieldDataVOMap, "description", "Description", false);
				LOGGER.debug("### description : "+description);

				TaskVO taskVO = new TaskVO();
				taskVO.setProjectId(projectId);

				String canCloseTaskStr = StestUtilities.getValueFromField(customFieldDataVOMap, "canCloseTask", "Can Close Task", false);
				LOGGER.debug("### canCloseTaskStr : "+canCloseTaskStr);
				// Boolean parsing gives true only for "true", ignoring case. Any other text, such
				// as "yes" or "1", leaves the task open.
				canCloseTask = canCloseTaskStr != null ? new Boolean(canCloseTaskStr):false;

				canCloseTaskStr = canCloseTask ? "TRUE" : "FALSE";
				taskVO.setIsCloseTaskList(canCloseTaskStr);

				String actualStartDateString = null;
				String actualEndDateString = null; 
				String[] closureCommentsList = new String[1];

				// Zero remaining effort means the task is being closed. Closing requires the
				// can-close flag and both actual dates, which are read as mandatory fields.
				if((remainingEffort == null || remainingEffort == 0)){

					if(!canCloseTask){
						throw new Exception("Remaining Effort cannot be 0. Please enter remaining effort or check can close flag.");
					}

					closureComments = StestUtilities.getValueFromField(customFieldDataVOMap, "closureComments", "Closure Comments", false);
					LOGGER.debug("### closureComments : "+closureComments);
					taskVO.setClosureComments(closureComments);

					actualStartDateString = StestUtilities.getValueFromField(customFieldDataVOMap, "actualStartDate", "Actual Start Date", true);
					LOGGER.debug("### actualStartDateString : "+actualStartDateString);
					if(actualStartDateString ==null || actualStartDateString.trim().isEmpty())
						throw new Exception("Actual Start Date is required.");

					taskVO.setActualStartDateString(actualStartDateString);

					actualEndDateString = StestUtilities.getValueFromField(customFieldDataVOMap, "actualEndDate", "Actual End Date", true);
					LOGGER.debug("### actualEndDateString : "+actualEndDateString);
					if(actualEndDateString ==null || actualEndDateString.trim().isEmpty())
						throw new Exception("Actual End Date is required.");

					taskVO.setActualEndDateString(actualEndDateString);

					taskVO.setTaskIdCSV(taskId);
					taskVO.setUserId(userId);
					// This overwrites the "TRUE" set above with lowercase "true" on the closing
					// path.
					taskVO.setIsCloseTaskList("true");

				} else {

					if(canCloseTask){
						throw new Exception("Task cannot be closed with remaining effort "+remainingEffort);
					}
				}

				taskVO.setConsumedEffortList(consumedEffortStr);
				taskVO.setRemainingEffortList(remainingEffortStr);
				taskVO.setTaskIdCSV(taskId);
				taskVO.setUserId(userId);
				String[] descList = new String[1];
				descList[0] = description;
				taskVO.setDescriptionList(descList);
				// Blank single-space placeholders stand in for closure comments and dates that
				// were not supplied, so the one-element lists and date strings are never null.
				if(closureComments == null){
					closureComments = " ";
				}
				closureCommentsList[0] = closureComments;
				taskVO.setClosureCommentsList(closureCommentsList);
				if(actualStartDateString == null){
					taskVO.setActualStartDateString(" ");
				}
				if(actualEndDateString == null){
					taskVO.setActualEndDateString(" ");
				}
				
				TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
				// The success message is set only when the service returns a successful status;
				// otherwise its status is returned as is.
				statusVO = taskService.handleCreateWorkLog(session, tenantVO, taskVO, null);
				
				if (statusVO != null &&  statusVO.isSuccessful()){
				statusVO.setMessage(canCloseTask ? "Worklog created and task is closed.":"Worklog created.");
				}
			}
		}catch (Throwable th){
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleAddWorklogToTask");
			LOGGER.printStackTrace(th);
			throw new Exception (th.getMessage());
		}finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleAddWorklogToTask");
		}
		return statusVO;
	}


}
