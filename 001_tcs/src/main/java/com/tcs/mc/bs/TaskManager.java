package com.tcs.mc.bs;

import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.User;
import com.tcs.mc.bs.vo.task.Task;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskListVO;
import com.tcs.stest.base.vo.AppUserToProjectVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;

/** 	
 * Provides APIs required for doing the following task related operations within ALM through MasterCraft:<br>
 * <ul>
 * <li>Close Task
 * <li>Delegate Task 
 * <li>Claim Task
 * <li>Release Task
 * <li>Get List of Pending Tasks
 * <li>Update Task
 * <li>Get Task Details
 * <li>Add Worklog 
 * <li>Get Users for Delegate
 * </ul>
 * */
public class TaskManager extends ConnectionManager {
		
	private String taskManagerRest  = "taskManager/";
	private String getTaskDetailsMethodPath = "getTaskDetails";
	private String updateTaskMethodPath = "updateTask";
	private String getMyPendingTasksMethodPath = "getMyPendingTasks";
	private String closeTaskMethodPath = "closeTask";
	private String reassignOrDelegateTaskMethodPath = "reassignOrDelegateTask";
	private String claimTaskMethodPath = "claimTask";
	private String releaseTaskMethodPath = "releaseTask";
	private String addWorklogMethodPath = "addWorklog";
	private String getUsersForDelegateMethodPath = "getUsersForDelegate";
	
	/**   
	 * Creates session with specified URL endpoint and starts a new session. User must login 
	 * by using UserId and Password prior to using any APIs.
	 * @throws MasterCraftBSException 
	 * */
	public TaskManager(String serverUrl, String userId, String pwd) throws MasterCraftBSException {
		super(serverUrl, userId, pwd);
	}
	
	
	/** 
	 * Creates a new instance of the TaskManager object using the connectionId of established ConnectionManager instance.
	 * @throws MasterCraftBSException 
	 */
	public TaskManager(String connectionId, String serverUrl) throws MasterCraftBSException {
		super(connectionId, serverUrl);
	}

	/** 
	 * Creates a new instance of the TaskManager object using the connectionManager. 
	 * @throws MasterCraftBSException 
	 */
	public TaskManager(ConnectionManager connectionManager) throws MasterCraftBSException {
		super(connectionManager.getConnectionId(), connectionManager.getServerUrl());
	}

	

	/**
	 * The result is connectionUrl followed by "taskManager/" and the method name, for example
	 * connectionUrl + "taskManager/closeTask", so connectionUrl is expected to end with a
	 * separator.
	 */
	private String getTaskManagerManagerUrl(String methodName){
		
		return connectionUrl + taskManagerRest + methodName;
	}
	


	// Builds a Task from the server's field map; entries left after the known keys are removed become custom fields.
	private Task getTask(Map<String, Object> taskFields) throws MasterCraftBSException {
		Task task = null;
		
		try {
			
			task = new Task();
			// Each flag is removed from the map as it is read, so only unrecognised keys remain
			// for the custom-field loop below. A flag is true only when the server sends the exact
			// string "true"; a missing key, null, or "TRUE" gives false.
			task.setClaimable("true".equals((String) taskFields.remove("isClaimable")));
			task.setReleasable("true".equals((String) taskFields.remove("isReleasable")));
			task.setDelegatable("true".equals((String) taskFields.remove("isDelegatable")));
			task.setClosable("true".equals((String) taskFields.remove("isClosable")));
			task.setClosed("true".equals((String) taskFields.remove("isClosed")));
			task.setAssignedToOther("true".equals((String) taskFields.remove("isAssignedToOther")));
			task.setWorkLoggable("true".equals((String) taskFields.remove("isWorkLoggable")));
			
			task.setTaskId((String) taskFields.remove("taskId"));
			task.setScheduleSlippage((String) taskFields.remove("scheduleSlippage"));
			
			User assignedTo = new User();
			assignedTo.setUserId((String) taskFields.remove("assignedToUserId"));
			assignedTo.setUserName((String) taskFields.remove("assignedToUserName"));
			task.setAssignedTo(assignedTo);
			
			User lastUpdatedBy = new User();
			lastUpdatedBy.setUserId((String) taskFields.remove("lastUpdatedByUserId"));
			lastUpdatedBy.setUserName((String) taskFields.remove("lastUpdatedByUserName"));
			task.setLastUpdatedBy(lastUpdatedBy);
			
			task.setLastUpdatedOn((String) taskFields.remove("lastUpdatedOn"));
			
			
			// Whatever is left here is treated as a custom field, so any new well-known key must
			// also be removed above, or it will be run through CustomFieldDataVO conversion and
			// may fail or show up as a bogus field.
			Set<String> keysSet = taskFields.keySet();
			Iterator<String> itr = keysSet.iterator();
			Field field = null;
			String key = null;
			Map<String, Field> fieldValues = new HashMap<String, Field>();

			ObjectMapper mapper = new ObjectMapper();
			
			CustomFieldDataVO customFieldDataVO = null;
			while (itr.hasNext()) {
				key = itr.next();
				// Each leftover value must be convertible to CustomFieldDataVO; a plain string or
				// number under an unknown key makes convertValue throw, which fails the whole task
				// build.
				customFieldDataVO = mapper.convertValue(taskFields.get(key), CustomFieldDataVO.class);
				
				field = RequirementManagerBase.formField(customFieldDataVO);
				fieldValues.put(key, field);
			
			}
			
			task.setFieldValues(fieldValues);
			
			return task;

		} catch (Exception e) {
			// Any failure, including a ClassCastException from a non-string flag or id, is
			// rethrown as MasterCraftBSException carrying only the message; the cause and stack
			// trace are not kept.
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	

	
	/** 
	 * Returns the list of all pending tasks for the user whose name is specified while creating TaskManager instance.
	 * @param workspaceName   Workspace in which the tasks are to be retrived.
	 * @param teamName 		  Team in which the tasks are to be retrived.
	 * @throws  MasterCraftBSException 
	 * */
	public List<Task> getMyPendingTasks(String workspaceName, String teamName) throws MasterCraftBSException {
		
		List<Task> tasksList = new ArrayList<Task>();
		
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName.trim());
			// teamName is not null-checked, so a null team gives a NullPointerException, which is
			// reported as a MasterCraftBSException.
			map.put("teamName", teamName.trim());
			
			String connectUrl = getTaskManagerManagerUrl(getMyPendingTasksMethodPath);
			String output = clientRequestForRestService(connectUrl, map);

			ObjectMapper mapper = new ObjectMapper();
			TaskListVO taskListVO = mapper.readValue(output, TaskListVO.class);
			
			// A null response body or a null task list both produce an empty list, never null.
			List tasksFieldList = taskListVO != null ? taskListVO.getTasks() : null;
		
			if (tasksFieldList != null && !tasksFieldList.isEmpty()) {
			
				Task task = null;
				Map taskFields = null;
				
				Iterator iterator = tasksFieldList.iterator();
				while (iterator.hasNext()) {
					// Each element is turned into a mutable Map because getTask removes entries
					// from the map it receives.
					taskFields = mapper.convertValue(iterator.next(), Map.class);
					task = getTask(taskFields);
					tasksList.add(task);
				}
			}
			return tasksList;
			
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}

	}
	
	
	/** 
	 * Returns the task details against the specified task id.
	 * @param taskId 		   Id of task whose details are to be retrived.
	 * @param workspaceName   Workspace in which the tasks are to be retrived. 
	 * @throws  MasterCraftBSException 
	 * */
	public Task getTaskDetails(String workspaceName, String taskId) throws MasterCraftBSException {
		
		Task task = null;
		
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(taskId, "Task Id");
			
			String connectUrl = getTaskManagerManagerUrl(getTaskDetailsMethodPath);
			
			Map map = new HashMap();
			map.put("taskId", taskId.trim());
			map.put("workspaceName", workspaceName.trim());

			// The result map is handed to getTask, which removes keys from it.
			Map taskFields = requestServiceAndGetResultMap(connectUrl, map);
			
			task = getTask(taskFields);

		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		return task;
	}
	
	
	/** 
	 * Updates the specified task with the additional information provided.
	 * @param workspaceName Workspace in which the tasks are to be retrived.
	 * @param oTask Task that has to be updated.
	 * @throws  MasterCraftBSException 
	 * */
	public Status updateTask(String workspaceName, Task oTask) throws MasterCraftBSException {
		
		Status status = null;
		
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(oTask, "Task Object");
			throwErrorIfNull(oTask.getTaskId(), "Task Id");
			
			Map<String, Field> fieldValues = null;
			fieldValues = oTask.getFieldValues();
			// Only null is rejected here; an empty map is sent as an empty customFieldDataVOMap.
			throwErrorIfNull(fieldValues, "Task Field Values");	

			Field field = null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			String key = null;
			CustomFieldDataVO customFieldDataVO = null;
			Map customFieldDataVOMap = new HashMap();
			
			// Each Field is converted to a CustomFieldDataVO under the same key, so the server
			// sees the same field names the caller used.
			while(itr.hasNext()){
				key = itr.next().toString();
				field = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(field);
				customFieldDataVOMap.put(key, customFieldDataVO);
			}
			
			Map map = new HashMap();
			map.put("taskId", oTask.getTaskId().trim());
			map.put("workspaceName", workspaceName.trim());
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			
			String connectUrl = getTaskManagerManagerUrl(updateTaskMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List msgs = new ArrayList();
			// The server's message is passed through unchanged, even when it is null.
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);

		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	
	/** 
	 * Closes the specified task with additional information.
	 * @param workspaceName  Workspace in which the tasks are to be retrived.
	 * @param taskId 		 Id of task to be closed.
	 * @param comments		 Any comments to be passed for closing the task.
	 * @param taskVO		 Task containing the additional information.
	 * @throws  MasterCraftBSException 
	 * */
	public Status closeTask(String workspaceName, String taskId, String comments, Task taskVO) throws MasterCraftBSException {
		
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(taskId, "Task Id");
			
			CustomFieldDataVO customFieldDataVO = null;
			Map<String, Field> fieldValues = null;
			// taskVO and its field values are not null-checked, so leaving either out causes a
			// NullPointerException, which is reported as a MasterCraftBSException.
			fieldValues = taskVO.getFieldValues();
			
			Field field = null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			String key = null;
			Map customFieldDataVOMap = new HashMap();
			
			while (itr.hasNext()) {
				key = itr.next().toString();
				field = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(field);
				customFieldDataVOMap.put(key, customFieldDataVO);
			}
			
			Map map = new HashMap();
			map.put("taskId", taskId.trim());
			map.put("workspaceName", workspaceName.trim());
			// A null comment is sent as null instead of an empty string.
			map.put("comments", comments != null ? comments.trim() : null);
			map.put("customFieldDataVOMap", customFieldDataVOMap);

			String connectUrl = getTaskManagerManagerUrl(closeTaskMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List msgs = new ArrayList();   
			// When the close fails, the message list stays empty; the server's message is not
			// copied across.
			if (statusVO.isSuccessful()) {
				msgs.add("Task " + taskId + " closed successfully.");
			}
			status.setMessages(msgs);

		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	
	
	/** 
	 * Delegates/assigns the specified task to a particular user.
	 * @param workspaceName  Workspace in which the tasks are to be retrived.
	 * @param taskId 		 Id of task to be delegated.
	 * @param assignTo		 User details to whom task has to be assigned.
	 * @throws  MasterCraftBSException 
	 * */
	public Status delegateTask(String workspaceName, String taskId, User assignTo) throws MasterCraftBSException {

		Status status = null;
		
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(taskId, "Task Id");
			throwErrorIfNull(assignTo, "Target User");
			// A User whose id is null is rejected with the same "Target User" label as a null
			// User.
			throwErrorIfNull(assignTo.getUserId(), "Target User");
			
			String targetUserId = assignTo.getUserId();

			Map map = new HashMap();
			map.put("taskId", taskId.trim());
			map.put("workspaceName", workspaceName.trim());
			map.put("targetUserId", targetUserId.trim());
			// false asks the shared reassign-or-delegate endpoint to delegate rather than
			// reassign.
			map.put("reassignFlag", new Boolean(false));
			
			String connectUrl = getTaskManagerManagerUrl(reassignOrDelegateTaskMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List msgs = new ArrayList();
			// This success message is added whatever the server's success flag is, so callers must
			// check isSuccess rather than the message.
			msgs.add("Task "+taskId+" delegated successfully.");
			status.setMessages(msgs);

		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		
		return status;

	}
	
	
	/** 
	 * Claims the specified task.
	 * @param workspaceName  Workspace in which the tasks are to be retrived.
	 * @param taskId 		 Id of task to be claimed.
	 * @param teamName 		 Team where the task is.
	 * @throws  MasterCraftBSException 
	 * */
	public Status claimTask(String workspaceName, String taskId, String teamName) throws MasterCraftBSException {
		
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(taskId, "Task Id");

			Map map = new HashMap();
			map.put("taskId", taskId.trim());
			map.put("workspaceName", workspaceName.trim());
			// teamName is not null-checked; a null team gives a NullPointerException, which is
			// reported as a MasterCraftBSException.
			map.put("teamName", teamName.trim());
			
			String connectUrl = getTaskManagerManagerUrl(claimTaskMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			// Unlike update and close, claim and release copy the server's entity id into the
			// Status and read getSuccess instead of isSuccessful.
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List msgs = new ArrayList();
			// This fixed message is added even when the server reports failure.
			msgs.add("Task claimed successfully.");
			status.setMessages(msgs);

		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		
		return status;
	}
	
	
	
	/** 
	 * Releases the specified task.
	 * @param workspaceName  Workspace in which the tasks are to be retrived.
	 * @param taskId 		 Id of task to be released.
	 * @throws  MasterCraftBSException 
	 * */
	public Status releaseTask(String workspaceName, String taskId) throws MasterCraftBSException {
		
		Status status = null;
		
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(taskId, "Task Id");

			Map map = new HashMap();
			map.put("taskId", taskId.trim());
			map.put("workspaceName", workspaceName.trim());
			
			String connectUrl = getTaskManagerManagerUrl(releaseTaskMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List msgs = new ArrayList();                            
			// This fixed message is added even when the server reports failure.
			msgs.add("Task released successfully.");
			status.setMessages(msgs);

		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		
		return status;
	}
	
	
	/** 
	 * Updates the worklog of the specified task with the additional information.
	 * @param workspaceName Workspace in which the tasks are to be retrived.
	 * @param taskVO Task that has to be updated.
	 * @throws  MasterCraftBSException 
	 * */
	public Status addWorklog(String workspaceName,  Task taskVO) throws MasterCraftBSException {
		
		Status status = null;
		
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(taskVO, "Task Object");
			throwErrorIfNull(taskVO.getTaskId(), "Task Id");
		
			ObjectMapper mapper = new ObjectMapper();
			Map<String, Field> fieldValues = null;
			fieldValues = taskVO.getFieldValues();
			throwErrorIfNull(fieldValues, "Task Field Values");
		
			// An empty map is rejected as well as null, so a worklog always sends at least one
			// field.
			if (fieldValues.isEmpty())
				throw new IllegalArgumentException("'Task Field Values' must not be null");
	
			Field field = null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			String key = null;
			CustomFieldDataVO customFieldDataVO = null;
			
			Map customFieldDataVOMap = new HashMap();
			while (itr.hasNext()) {
				key = itr.next().toString();
				field = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(field);
				customFieldDataVOMap.put(key, customFieldDataVO);
			}

			Map map = new HashMap();
			map.put("taskId", taskVO.getTaskId().trim());
			map.put("workspaceName", workspaceName.trim());
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			
			String connectUrl = getTaskManagerManagerUrl(addWorklogMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List msgs = new ArrayList();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);

		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	

	/** 
	 * Returns list of users to whom the specified task can be delegated to.
	 * 
	 * @param workspaceName   Workspace from which the tasks is to be retrived.
	 * @param taskId 		  Id of task.
	 * @param teamName 		  Team where the task is.
	 * @throws MasterCraftBSException 
	 * */
	public List<User> getUsersForDelegate(String workspaceName, String taskId, String teamName) throws MasterCraftBSException {
		
		List<User> users = new ArrayList<User>();
		
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(taskId, "Task Id");
			
			String connectUrl = getTaskManagerManagerUrl(getUsersForDelegateMethodPath);
			
			Map map = new HashMap();
			map.put("taskId", taskId.trim());
			map.put("workspaceName", workspaceName.trim());
			// teamName is not null-checked, so a null team fails with a NullPointerException,
			// which is reported as a MasterCraftBSException.
			map.put("teamName", teamName.trim());

			Collection toUserList = requestServiceAndGetList(connectUrl, map);
			
			ObjectMapper mapper = new ObjectMapper();	
				
			// A null or empty server response produces an empty list, never null.
			if(toUserList != null && !toUserList.isEmpty()){
				
				AppUserToProjectVO appUser2WorkspaceVO = null;
				AppUserVO appUserVO = null;
				User user = null;
				Iterator iterator = toUserList.iterator();
				while (iterator.hasNext()) {
					user = new User();
					appUser2WorkspaceVO = mapper.convertValue(iterator.next(), AppUserToProjectVO.class);
					// Each entry carries its user nested under getAppUserVO; only the user id and
					// name are copied to the returned User.
					appUserVO = mapper.convertValue(appUser2WorkspaceVO.getAppUserVO(), AppUserVO.class);
					user.setUserId(appUserVO.getUserId());
					user.setUserName(appUserVO.getName());
					users.add(user);
				}
			}			
			
			return users;

		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	

}
