/*
 * Sends user and workspace administration requests to a REST service and turns its JSON replies
 * into the package's value objects. Each public method checks its inputs, builds a URL from the
 * inherited connectionUrl, the setup segment and an operation path, and posts a map of named
 * arguments through the inherited request helper. A Jackson ObjectMapper then reads the reply into
 * a StatusVO, a list of user-to-workspace records or a raw map. Exceptions raised inside each try
 * block are rethrown as MasterCraftBSException, keeping only the original message. Apart from the
 * connection details held by the superclass, calls share no state.
 */
package com.tcs.mc.bs;

import com.tcs.mc.bs.util.Log;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.Project;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.User;
import com.tcs.stest.base.vo.AppUserToProjectVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.StatusVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class SetupManager extends ConnectionManager{
	public SetupManager(String serverUrl, String userId, String pwd) throws MasterCraftBSException {
		super(serverUrl, userId, pwd);
	}

	public SetupManager(String connectionId, String serverUrl) throws MasterCraftBSException {
		super(connectionId, serverUrl);
	}

	/**
	 * Only the connection id and server URL are taken from the other manager, so both objects use
	 * the same established connection.
	 */
	public SetupManager(ConnectionManager connectionManager) throws MasterCraftBSException{
		super(connectionManager.getConnectionId(), connectionManager.getServerUrl());
	}

	/**
	 * These segments are protected fields rather than constants, so a subclass can reassign them
	 * before any request is built.
	 */
	protected String setUpManagerRest="setUpManager/";
	
	//Request path for each method
	protected String getAddUserMethodPath="addUser/";
	/**
	 * Both getWorkspaceUsers and getActiveWorkspaceUsers call this same path; the active-only
	 * filtering happens in this class after the reply arrives.
	 */
	protected String getWorkspaceUsersMethodPath="getWorkspaceUsers/";
	protected String tagUserToProjectMethodPath = "tagUserToProject/";
	protected String tagRolesToUserMethodPath = "tagRolesToUser/";
	protected String switchWorkspaceUserStatusMethodPath = "switchWorkspaceUserStatus/";
	protected String switchDomainUserStatusMethodPath = "switchDomainUserStatus/";
	protected String getWorkspaceDetailsMethodPath = "getWorkspaceDetails/";
	
	
	//Generate the actual URL for the method
	private String getSetupManagerUrl(String methodName){
		// Joined by plain concatenation, so every separator must already be in the parts: addUser
		// resolves to connectionUrl + "setUpManager/" + "addUser/".
		return connectionUrl+setUpManagerRest+methodName;
	}
	
	/**
	 * Adds a user to workspace or Domain.
	 * If no workspace name is given, a Domain User is added and it must not be Workspace Admin.
	 * If a workspace name is given, a Workspace User is added and it must not be Domain Admin.
	 * 
	 * @param user : User object is mandatory and its privilege also needs to be set
	 * @param workspaceName : Name of the workspace
	 * @return status object
	 * @throws MasterCraftBSException
	 */
	public Status addUser(User user,String workspaceName) throws MasterCraftBSException{
		Status status = null;
		String connectUrl = null;
		String output = null;
		StatusVO statusVO = null;
		List<String> msgs= null;
		AppUserVO appUserVO =null;
		ObjectMapper mapper = null;

		try{
			throwErrorIfNull(connectionId, "Connection Id");
			throwErrorIfNull(user, "User");
			
			String userId=user.getUserId();
			String userName = user.getUserName();
			String mailId=user.getEmailId();
			Boolean productUser=user.getProductUser();
			
			// Each value is trimmed only after its null check, so trim is never called on null.
			throwErrorIfNull(userId, "User Id");
			userId=userId.trim();
			throwErrorIfNull(userName, "User Name");
			userName=userName.trim();
			throwErrorIfNull(mailId, "Mail Id");
			mailId=mailId.trim();
			
			// Null and "" both select a domain user and are sent to the service as null; any other
			// value, including blanks, is treated as a workspace name.
			if(workspaceName==null||"".equals(workspaceName)){
				workspaceName=null;
				if(user.isWorkspaceAdmin())
					throw new Exception("You can not add User as 'Workspace Admin'");
			}else{
				if(user.isDomainAdmin()){
					throw new Exception("You can not add Workspace User as 'Domain Admin'");
				}
			}
			
			appUserVO = new AppUserVO();
			appUserVO.setId(null);
			appUserVO.setName(userName);
			appUserVO.setUserId(userId);
			appUserVO.setEmailId(user.getEmailId().trim());
			appUserVO.setPassword(user.getPwd());
			appUserVO.setDeleteFlag(null);
			// The two admin booleans are sent as "Y" or "N" strings; the earlier checks allow at
			// most the flag that fits the chosen user kind.
			appUserVO.setAdminFlag((user.isDomainAdmin())?"Y":"N");
			appUserVO.setLdapUserValue(user.getLdapId());
			appUserVO.setRepoUserId(null);
			appUserVO.setDashboardUserFlag(null);
			appUserVO.setProjAdminFlag((user.isWorkspaceAdmin())?"Y":"N");
			appUserVO.setProductUser(productUser);

			connectUrl = getSetupManagerUrl(getAddUserMethodPath);

			Map<String, Object> arguments=new HashMap<String, Object>();
			arguments.put("appUserVO", appUserVO);
			arguments.put("workspaceName", workspaceName);

			output = clientRequestForRestService(connectUrl,arguments);

			mapper = new ObjectMapper();
			String key = null;
			// Unknown properties are ignored, so extra fields in the reply do not make readValue
			// fail.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);


			statusVO = mapper.readValue(output, StatusVO.class);
			status = new Status();	
			// The status id is the user id as given by the caller, not the trimmed copy sent to
			// the service.
			status.setId(user.getUserId());
			status.setSuccess(statusVO.getSuccess());
			msgs = new ArrayList<String>();
			// The first message is fixed text added whatever success value came back, so callers
			// should read the success flag; a message from the service, if any, follows it.
			msgs.add("User added successfully.");
			if(statusVO.getMessage()!=null){
				msgs.add(statusVO.getMessage());	
			}

			status.setMessages(msgs);

			return status;

		} catch(Exception exception) {
			throw new MasterCraftBSException (exception.getMessage());
		}
	}

	/**
	 * Returns every user tagged to the workspace as a User with id, name, email and role CSV; an
	 * empty reply gives an empty list.
	 */
	public ArrayList<User> getWorkspaceUsers(String workspaceName) throws MasterCraftBSException 
	{
		Status status = null;
		String connectUrl = null;
		ArrayList<AppUserToProjectVO> list = null;
		AppUserVO appUserVO = null;
		com.tcs.stest.alm.vo.AppUserToProjectVO appUser2PlVO = null;
		User userVO  = null;
		ArrayList<User> userList  = null;
		String roleNameCSVVariable="";

		userList = new ArrayList<User>();
		list = new ArrayList<AppUserToProjectVO>();
		try{
			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			connectUrl = getSetupManagerUrl(getWorkspaceUsersMethodPath);
			Map<String, Object> arguments=new HashMap<String, Object>();
			arguments.put("workspaceName", workspaceName.trim());
			list = requestServiceAndGetList(connectUrl, arguments);
			ObjectMapper mapper = new ObjectMapper();

			for(int i = 0;i<list.size();i++)
			{
				// Each element is converted with convertValue into the alm-package
				// AppUserToProjectVO, which is a different class from the base-package type the
				// list is declared with.
				appUser2PlVO = mapper.convertValue(list.get(i),com.tcs.stest.alm.vo.AppUserToProjectVO.class);
				appUserVO = appUser2PlVO.getAppUserVO();
				// The roles arrive as one already-joined string and are copied unchanged into the
				// User.
				roleNameCSVVariable = appUser2PlVO.getRolesNameString();
				userVO = new User();
				userVO.setUserId(appUserVO.getUserId());
				userVO.setUserName(appUserVO.getName());
				userVO.setEmailId(appUserVO.getEmailId());
				userVO.setRoleNameCSV(roleNameCSVVariable);
				userList.add(userVO);
			}
			return userList;
		}catch(Exception exception){
			throw new MasterCraftBSException(exception.getMessage());
		}
	}	

	/**
	 * Same request and mapping as getWorkspaceUsers, but only records whose user delete flag is
	 * "N" are returned.
	 */
	public ArrayList<User> getActiveWorkspaceUsers(String workspaceName) throws MasterCraftBSException 
	{
		Status status = null;
		String connectUrl = null;
		ArrayList<AppUserToProjectVO> list = null;
		AppUserVO appUserVO = null;
		com.tcs.stest.alm.vo.AppUserToProjectVO appUser2PlVO = null;
		User userVO  = null;
		ArrayList<User> userList  = null;
		String roleNameCSVVariable="";

		userList = new ArrayList<User>();
		list = new ArrayList<AppUserToProjectVO>();
		try{
			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			connectUrl = getSetupManagerUrl(getWorkspaceUsersMethodPath);
			Map<String, Object> arguments=new HashMap<String, Object>();
			arguments.put("workspaceName", workspaceName.trim());
			list = requestServiceAndGetList(connectUrl, arguments);
			ObjectMapper mapper = new ObjectMapper();

			for(int i = 0;i<list.size();i++)
			{
				appUser2PlVO = mapper.convertValue(list.get(i),com.tcs.stest.alm.vo.AppUserToProjectVO.class);
				appUserVO = appUser2PlVO.getAppUserVO();
				roleNameCSVVariable = appUser2PlVO.getRolesNameString();
				// For example, users with flags "N", "Y", "N" give a list of two users, in the
				// order of the reply.
				if(appUserVO.getDeleteFlag().equals("N")){
				userVO = new User();
				userVO.setUserId(appUserVO.getUserId());
				userVO.setUserName(appUserVO.getName());
				userVO.setEmailId(appUserVO.getEmailId());
				userVO.setRoleNameCSV(roleNameCSVVariable);
				userList.add(userVO);
				}
			}
			return userList;
		}catch(Exception exception){
			throw new MasterCraftBSException(exception.getMessage());
		}
	}
	
	/**
	 * Tags an existing user to a workspace with an admin flag, roles and one team string, and
	 * returns the service's success flag with a fixed message.
	 */
	public Status tagUserToWorkspace(String workspaceName, String userId,
			boolean isWorkspaceAdmin, String[] roles, String team)
			throws MasterCraftBSException {
		
		Status status = null;
		String connectUrl = null;
		StatusVO statusVO = null;
		String output = null;

		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(userId, "userId");
			
			connectUrl = getSetupManagerUrl(tagUserToProjectMethodPath);
			
			Map<String, Object> arguments = new HashMap<String, Object>();
			arguments.put("workspaceName", workspaceName);
			arguments.put("userId", userId);
			// The keys are the names the service reads: the workspace-admin flag goes under
			// "isProjectAdmin" and the single team string under "teams".
			arguments.put("isProjectAdmin", isWorkspaceAdmin);
			arguments.put("roles", roles);
			arguments.put("teams", team);

			output = clientRequestForRestService(connectUrl, arguments);
			ObjectMapper mapper = new ObjectMapper();
			String key = null;
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

			statusVO = mapper.readValue(output,StatusVO.class);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List messagesList = new ArrayList();
			// The message is built from the caller's userId and is added whatever success value
			// came back.
			messagesList.add(userId+" has been successfully tagged to workspace.");
			status.setMessages(messagesList);
			return status;

		} catch (Exception exception) {
			throw new MasterCraftBSException(exception.getMessage());
		}
	}
	
	
	/**
	 * Replaces or adds role tags for a user in a workspace; at least one role is required.
	 */
	public Status tagRolesToUser(String workspaceName, String userId, String[] roles)
	throws MasterCraftBSException {
		Status status = null;
		String connectUrl = null;
		StatusVO statusVO = null;
		String output = null;

		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(userId, "userId");
			throwErrorIfNull(roles, "roles");
			// An empty array is rejected like a null one, before any request is sent.
			if(roles.length==0){
				throw new IllegalArgumentException("'Roles' must not be null or empty");
			}
			connectUrl = getSetupManagerUrl(tagRolesToUserMethodPath);
			Map<String, Object> arguments=new HashMap<String, Object>();
			arguments.put("workspaceName", workspaceName);
			arguments.put("userId", userId);
			arguments.put("roles", roles);
			
			output = clientRequestForRestService(connectUrl,arguments);
			ObjectMapper mapper = new ObjectMapper();
			String key = null;
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			
			statusVO = mapper.readValue(output, StatusVO.class);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Roles tagged successfully.");
			status.setMessages(msgs);
			
			return status;

		} catch(Exception exception) {
			throw new MasterCraftBSException(exception.getMessage());
		}
	}
	
	/**
	 * Only the workspace and user id are sent with no target status, so the resulting status is
	 * decided by the service.
	 */
	public Status switchWorkspaceUserStatus(String workspaceName, String userId)
	throws MasterCraftBSException {
		Status status = null;
		String connectUrl = null;
		StatusVO statusVO = null;
		String output = null;
		
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(userId, "userId");
			
			connectUrl = getSetupManagerUrl(switchWorkspaceUserStatusMethodPath);
			Map<String, Object> arguments=new HashMap<String, Object>();
			arguments.put("workspaceName", workspaceName);
			arguments.put("userId", userId);
			
			output = clientRequestForRestService(connectUrl,arguments);
			ObjectMapper mapper = new ObjectMapper();
			String key = null;
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			
			statusVO = mapper.readValue(output, StatusVO.class);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Workspace User Status changed successfully.");
			status.setMessages(msgs);
			
			return status;

		} catch(Exception exception) {
			throw new MasterCraftBSException(exception.getMessage());
		}
	}
	
	/**
	 * Domain-level variant: only the user id is checked and sent, with no workspace argument.
	 */
	public Status switchDomainUserStatus(String userId)
	throws MasterCraftBSException {
		Status status = null;
		String connectUrl = null;
		StatusVO statusVO = null;
		String output = null;
		
		try {
			throwErrorIfNull(userId, "userId");
			
			connectUrl = getSetupManagerUrl(switchDomainUserStatusMethodPath);
			Map<String, Object> arguments=new HashMap<String, Object>();
			arguments.put("userId", userId);
			
			output = clientRequestForRestService(connectUrl,arguments);
			ObjectMapper mapper = new ObjectMapper();
			String key = null;
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			
			statusVO = mapper.readValue(output, StatusVO.class);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Domain User Status changed successfully.");
			status.setMessages(msgs);
			
			return status;

		} catch(Exception exception) {
			throw new MasterCraftBSException(exception.getMessage());
		}
	}
	
	/**
	 * Fetches a workspace's id and field values and builds a Project from them.
	 */
	public Project getWorkspaceDetails(String workspaceName) throws MasterCraftBSException
	{
		
		String connectUrl = getSetupManagerUrl(getWorkspaceDetailsMethodPath);	
		String output = null;
		Map workspaceFields =null;
		Project project = null;
		try{
			throwErrorIfNull(workspaceName, "workspaceName");
	    	Map<String, Object> arguments=new HashMap<String, Object>();
	    	arguments.put("workspaceName", workspaceName.trim());
	    	
			output = clientRequestForRestService(connectUrl,arguments);
	    	ObjectMapper mapper = new ObjectMapper();  
	    	// The reply is read as an untyped map whose keys are "workspaceId" plus one entry per
	    	// workspace field.
	    	workspaceFields = mapper.readValue(output, Map.class);
	    	
	    	Log.logger("workspaceFields : "+workspaceFields);
	    	
	    	project = getWorkspace(workspaceFields);
	    	
	    	return project;
			
		} catch (Exception exception) {
    			throw new MasterCraftBSException(exception.getMessage());
    	}
	
	}

	/**
	 * Converts the raw reply map into a Project; it removes the workspaceId entry from the map it
	 * is given, so that map is changed.
	 */
	private Project getWorkspace(Map workspaceFields)
			throws MasterCraftBSException 
	{
		
		Project project = null;
		try
		{
			project = new Project();
			Map fieldsMap = new HashMap();
			// Removing the id first keeps it out of the field loop below; if the reply has no
			// workspaceId key, toString on null throws and the error comes back as
			// MasterCraftBSException.
			String workspaceId = workspaceFields.remove("workspaceId").toString();
			project.setWorkspaceId(workspaceId);
			Set keysSet = workspaceFields.keySet();
			Iterator itr = keysSet.iterator();
			Field field = null;
			String key = null;
			ObjectMapper mapper = new ObjectMapper();
			CustomFieldDataVO customFieldDataVO = null;
			while(itr.hasNext())
			{
				key = itr.next().toString();
				// Each remaining value is converted to CustomFieldDataVO and turned into a Field
				// by formField under the same key; for example {"workspaceId":7,"Owner":{...}}
				// gives workspace id "7" and a single "Owner" field.
				customFieldDataVO=mapper.convertValue(workspaceFields.get(key),CustomFieldDataVO.class);
				field = formField(customFieldDataVO);
				fieldsMap.put(key, field);				
			}
			project.setFieldValues(fieldsMap);
			return project;
		}
		catch(Exception e)
		{
			throw new MasterCraftBSException(e.getMessage());
		}
		
	}
}
