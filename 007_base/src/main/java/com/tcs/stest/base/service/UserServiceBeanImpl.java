/*
 * Carries out the user-management operations behind the service bean: password change and reset,
 * creating and updating users, linking users to workspaces with roles and teams, bulk role
 * assignment, role create/update, paginated user lists, Excel template and export sheets, and
 * email activation links. Each handle method gets a Hibernate Session from its caller and works
 * through entity factories that run the queries, turning entities or raw Object[] rows into VOs.
 * Writes go through that same session, audit entries go through AuditDataManager commits, and
 * outgoing mail is queued as batch job rows. Sort keys are translated through two static maps
 * filled once at class load. The activation token built at user creation is parsed back by the
 * activation-link handler, so both must keep the same '#'-separated layout.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.vo.license.LicenseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.AppUser2ProjectMapImpl;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.AppUserImpl;
import com.tcs.stest.base.entity.DomainUnit;
import com.tcs.stest.base.entity.DomainUnitFactory;
import com.tcs.stest.base.entity.DomainUnitImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.ProjectImpl;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.RoleFactory;
import com.tcs.stest.base.entity.RoleImpl;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.Team2AppUserImpl;
import com.tcs.stest.base.entity.TeamImpl;
import com.tcs.stest.base.entity.security.PasswordHistory;
import com.tcs.stest.base.entity.security.PasswordHistoryImpl;
import com.tcs.stest.base.entity.security.PasswordPolicy;
import com.tcs.stest.base.entity.security.PasswordPolicyFactory;
import com.tcs.stest.base.entity.wall.UserProfile;
import com.tcs.stest.base.entity.wall.UserProfileFactory;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AppUserSearchVO;
import com.tcs.stest.base.vo.AppUserToProjectSearchVO;
import com.tcs.stest.base.vo.AppUserToProjectVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.ExportParamsVO;
import com.tcs.stest.base.vo.MailingOptionsVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.RoleSearchVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PasswordPolicyVO;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.hibernate.Session;

/**
 * Each handle method overrides one declared in UserServiceBean and expects an open Session
 * supplied by its caller; the class holds no per-call state of its own beyond the static sort
 * maps.
 */
public class UserServiceBeanImpl extends UserServiceBean implements SessionBean 
{
	// These are the members variables which are used in Pagination Functionality 
	// of Manage Domain Users page. The values of these variables should match
	// the values of the JSP which refer to the FILTER Columns as found in the 
	// left hand side of the page.
	public static final String USER_FILTER_COL_ID = "id";
	public static final String USER_FILTER_COL_USERID = "userId";
	public static final String USER_FILTER_COL_USERNAME = "userName";
	public static final String USER_FILTER_COL_EMAIL = "email";
	public static final String USER_FILTER_COL_STATUS = "status";
	public static final String USER_FILTER_COL_ROLESNAMECSV = "rolesNameString";
	public static final String USER_FILTER_COL_TEAMSNAMECSV = "teamsNameString";
	
	//HQL Strings	
	public static final String USER_DB_COL_ALIAS_ID = "id";
	public static final String USER_DB_COL_ALIAS_USERID = "appUser.userId";
	public static final String USER_DB_COL_ALIAS_USERNAME = "appUser.name";
	public static final String USER_DB_COL_ALIAS_EMAIL = "appUser.emailId";
	/**
	 * Status sorts on the user-to-workspace mapping's delete flag, not on the user's own delete
	 * flag, so a user who is active globally but inactive in the workspace sorts as inactive.
	 */
	public static final String USER_DB_COL_ALIAS_STATUS = "map.deleteFlag";	
	public static final String USER_DB_COL_ALIAS_ROLESNAMECSV = "role.id";
	public static final String USER_DB_COL_ALIAS_TEAMSNAMECSV = "team2AppUser.team.id";
	
	private static final StestLogger LOGGER = StestLogger.getLogger(UserServiceBeanImpl.class.getName());
	private static WritableSheet opS_delete_later =null;
	/**
	 * Static, mutable maps from page sort keys to entity properties, shared by every instance and
	 * read by changeDataParamsForSortAndFilterBy. The admin map holds bare property names that
	 * receive a 'p.' prefix later; the workspace map already holds full HQL paths.
	 */
	public static final HashMap dataParamsMapForUsers4Admin = new HashMap();
	public static final HashMap dataParamsMapForUsers4Pl = new HashMap();
	
	/**
	 * Runs once when the class loads, so both sort maps are complete before any handle method can
	 * translate a sort key.
	 */
	static
	{
		populateDataParamsMapForUsers4Admin(dataParamsMapForUsers4Admin);
		populateDataParamsMapForUsers4Pl(dataParamsMapForUsers4Pl);
	}
 
	/**
	 * Change password from app user VO
	 * @param session instance of the database connection object
	 * @return status of password change
	 * @throws StestException
	 * @throws Exception 
	 */
	@Override
	protected String handleChangeUserPassword(Session session, TenantVO tenantVO, AppUserVO appUserVO, String modifierUserId) throws StestException, SecurityEngineException, Exception
	{

		// Returns an empty string on success, or a message key: 'invalidCredentials' for an
		// unknown user, a wrong current password or a new password rejected by
		// handleCheckPwdFormation; 'userInactive' for a deleted user; 'maxAttemptsReached' when
		// this failure locks the account. A locked account throws instead of returning a key.
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleChangeUserPassword");
		String msg = "";
		try 
		{
			// The policy is loaded first because the lockout branch below needs its
			// isEnableLockAccount switch and its getAttemptsAllowed limit.
			PasswordPolicyVO passwordPolicyVO = new AuthenticationServiceBeanImpl().handleGetPwdPolicy(session);
			// get app user info using userId
			AppUser appUser = AppUserFactory.findByUserId(session,appUserVO.getUserId());
						
			if(appUser == null)
				msg = "invalidCredentials";
			else if("Y".equalsIgnoreCase(appUser.getDeleteFlag()))
			{											
				LOGGER.debug("Inactive User");
	   		        msg = "userInactive";
	  		                
			}
			else
			{
				// Checked before the password comparison, so a locked account never reaches the
				// attempt counter. The SecurityEngineException it throws passes through the first
				// catch unchanged, keeping its type for the caller.
				if(appUser.isIsLocked() == 'Y')
				{					
					throw new SecurityEngineException("accountLocked","SECURITY_AUTHENTICATION_006 ");
				}
				// The stored password is reversibly encrypted, so it is decrypted and compared as
				// plain text against the current password the user typed.
				if(!appUserVO.getPassword().equals(PasswordService.decrypt(appUser.getPassword())))
				{					
					// Failed attempts are counted only for self-set passwords with lockout
					// enabled; when setByAdmin is 'Y', or lockout is off, a wrong password just
					// yields 'invalidCredentials'.
					if(appUser.getSetByAdmin() == null || appUser.getSetByAdmin() != 'Y')
					{						
						if(passwordPolicyVO.isEnableLockAccount())
						{
							// Worked example: with attemptsAllowed 3 and a stored count of 2,
							// attempts becomes 3, the test 3 >= 3 holds, the account is locked and
							// 'maxAttemptsReached' is returned; with a stored count of 1 it
							// becomes 2 and the answer is 'invalidCredentials'.
							int attempts = (appUser.getAttempts().intValue())+1;
							
							LOGGER.debug("USER ATTEMPTS : " + attempts);
							
							appUser.setAttempts(new Integer(attempts));
							// The incremented count is saved before the limit check, so every
							// failed attempt is recorded whether or not it is the one that locks
							// the account.
							session.save(appUser);
							
							LOGGER.debug("USER ATTEMPTS : " + appUser.getAttempts());
							
							if(attempts >= (passwordPolicyVO.getAttemptsAllowed().intValue()))
							{
								appUser.setIsLocked(new Character('Y'));
								session.update(appUser);
								msg = "maxAttemptsReached";
							}
							else
								msg = "invalidCredentials";
						}
						else
							msg = "invalidCredentials";						
					}
					else
						msg = "invalidCredentials";
				}
				
				
				LOGGER.debug("~~~~ MSG : "+ msg);
				
				// The new password is validated only when no error key has been set. A rejection
				// falls into the else below and is reported with the same 'invalidCredentials' key
				// as a wrong old password.
				if(msg.equals("") && new AuthenticationServiceBeanImpl().handleCheckPwdFormation(session, appUserVO.getNewPassword(),appUser.getId()))
				{
											
					// The old encrypted password and its original set date are copied into a
					// history row before the user row is overwritten, so the previous value is
					// kept after the change.
					PasswordHistory pwdHistory = new PasswordHistoryImpl();					
					pwdHistory.setAppuser(appUser);
					pwdHistory.setCreatedOn(appUser.getPasswordSetOn());
					pwdHistory.setPassword(appUser.getPassword());
					session.save(pwdHistory);
																					
					appUser.setPassword(PasswordService.encrypt(appUserVO.getNewPassword()));
					LOGGER.debug("pwd changed");
					// A successful change clears the admin-set flag, unlocks the account and
					// zeroes the attempt counter, so later failures count from zero again.
					appUser.setSetByAdmin(new Character('N'));
					appUser.setIsLocked(new Character('N'));
					appUser.setAttempts(new Integer(0));
					
					Date today = new Date();
					Timestamp now = new Timestamp(today.getTime());
					appUser.setPasswordSetOn(now);
											
					session.update(appUser);
					
					appUserVO.setUserId(appUser.getUserId());
				       		
					//Initiate event(request) to the Source Code Person Service
				       	
				       if(!tenantVO.isGlobal()){
					    	       	
					        // Find all the repo ids associated with the other projects for this user.
						HashMap<Long,String> projectIdToCodeRepoIdMap = AppUser2ProjectMapFactory.getProjectIdListForcodeRepoId(session,appUser.getId());

						// Only non-global tenants with at least one project tied to a
						// code-repository user raise the password-change event; in every other
						// case the change stays in this database.
						if(projectIdToCodeRepoIdMap.size()>0)
						{
																	
							// Collecting the reponame and newPassword to update the 
							// change password logic for Source Code
							Set projectIdEntrySet = projectIdToCodeRepoIdMap.entrySet();
							// Every project id from the map is collected into projectIdList, but
							// repoUserId keeps only the value of the last entry iterated, and
							// HashMap order is unspecified. With {4:"r1", 9:"r2"} the list holds
							// both ids and repoUserId is whichever of "r1" or "r2" came last.
							String repoUserId = null;
							Long projectIdList[] = new Long[projectIdToCodeRepoIdMap.size()];
							Iterator mapIterator = projectIdEntrySet.iterator();
							int i = 0;
							while (mapIterator.hasNext())
							{
								Map.Entry mapEntry = (Map.Entry) mapIterator.next();
								projectIdList[i] = (Long)mapEntry.getKey();
								repoUserId = (String)mapEntry.getValue();
					      		 	LOGGER.debug("Project id =====>" + mapEntry.getKey()+" Repo id=======>"+repoUserId);
								i++;
							}
							
							// The event payload carries the user id, tenant code, repository user
							// id, the new password in plain text and the affected project ids
							// under fixed keys that the event handlers read.
							HandlerOutput initialInput = new HandlerOutput();
							initialInput.putData("userId", appUserVO.getUserId());
							initialInput.putData("domainName",tenantVO.getTenantCode());
							initialInput.putData("repoUserId", repoUserId);
							initialInput.putData("newPassword", appUserVO.getNewPassword());
							initialInput.putData("projectIdList", projectIdList);
							
							LOGGER.debug("repouserId"+repoUserId);
					    	LOGGER.debug(" After setting the Data in change pwd for sc"+appUser.getId());
					    	// The event is bound to the session and the user's primary key so its
					    	// handlers can work inside the same unit of work.
					    	EventInput eventInput = new EventInput(session, appUser.getId());
					    	eventInput.addHandlerOutput("initial-data",initialInput);
					        
			
					    	// Object for instantiating the Appropriate Event Processor
							EventProcessor eventProcessor = null;
							Boolean authentication = false;
					
					    	// invokeBeforeMethod runs the 'before' handlers, which leave their
					    	// result in eventInput under 'scChangePwd-before'/'changePwd'. That
					    	// result is only logged here; it does not change msg or undo the
					    	// password change.
					    	eventProcessor = EventProcessorFactory.getEventProcessor("sourcecodeChangePwd", eventInput);
					    	LOGGER.debug(" calling the sourcecode Event Class ---------- ");
					    	eventProcessor.invokeBeforeMethod();
					    	authentication = (Boolean)eventInput.getInputData("scChangePwd-before", "changePwd");
					    	LOGGER.debug("changePwd for sc tab view---"+authentication);
						}else{
							LOGGER.debug("user not linked with any repo....");
						}
					}
				}
				else
					msg = "invalidCredentials";
			}
		
		}
		catch (SecurityEngineException se)
		{
			// SecurityEngineException is caught first so a locked-account error keeps its type;
			// other Exceptions are rethrown unchanged and any remaining Throwable is wrapped in
			// StestSystemException.
			LOGGER.printStackTrace(se);
			throw se;
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleChangeUserPassword");
			throw e;
		}
		catch (Throwable e)
		{
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		// Sits outside any finally block, so the end marker is logged only when the method returns
		// normally.
		LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleChangeUserPassword");
		return msg;
	}
	
	/**
	 * Get list of app users (Admin users only)
	 * @param session instance of the database connection object
	 * @return Collection of user names & ids
	 * @throws Exception
	 */
	@Override
	protected Collection handleGetAppUserList(Session session) throws Exception
	{
		// Returns a list of String[2] pairs built from the id/name rows of getUsersIdNamesArray;
		// an empty list, never null, when nothing is found.
		Collection userEntityList = null;
		Collection userList = new ArrayList();
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleGetAppUserList");
		try
		{
			userEntityList = AppUserFactory.getUsersIdNamesArray(session);
			LOGGER.debug("********** got some data **********");
			if(userEntityList== null|| userEntityList.isEmpty())
			{
				return userList;
			}
			Iterator it = userEntityList.iterator();
			AppUserVO userVO = null;
			Object[] row = null;
			
			while(it.hasNext())
			{
				row = (Object[])it.next();
						
				// Rows whose third column is "0" are skipped; the log names this the system user.
				// This method tests the third column while the eligible-admin variant below tests
				// the second.
				if("0".equals(row[2].toString())) {
					LOGGER.debug("Skipping SYSTEM USER>>");
					continue;
				}
				
				// The pair is {first column, "second(third)"}; for a row {5, "name1", "u1"} the
				// entry is {"5", "name1(u1)"}.
				String[] userString = {row[0].toString(),row[1].toString()+ "("+row[2].toString()+")"};
				userList.add(userString);
			}		
			
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleGetAppUserList");
			throw e;
		}
		finally
		{
			LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleGetAppUserList");
		}
		LOGGER.debug("Just before sending the data");
		return userList;
	}
	
	@Override
	protected Collection handleGetEligibleWSAdminListForProject(Session session, Long projectId) throws Exception
	{
		// Same output shape as handleGetAppUserList, built from the rows of
		// getEligibleWSAdminUsersIdNamesArrayForProject for the given project.
		Collection userEntityList = null;
		Collection userList = new ArrayList();
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleGetEligibleWSAdminListForProject");
		try
		{

			userEntityList = AppUserFactory.getEligibleWSAdminUsersIdNamesArrayForProject(session,projectId);
			LOGGER.debug("********** got some data **********");
			if(userEntityList== null|| userEntityList.isEmpty())
			{
				return userList;
			}
			Iterator it = userEntityList.iterator();
			AppUserVO userVO = null;
			Object[] row = null;
			
			while(it.hasNext())
			{
				row = (Object[])it.next();
						
				// Here the skip test reads the second column: a row {12, "0", "x"} is dropped,
				// while {12, "u7", "name7"} becomes {"12", "u7(name7)"}.
				if("0".equals(row[1].toString())) {
					LOGGER.debug("Skipping SYSTEM USER>>");
					continue;
				}
				
				String[] userString = {row[0].toString(),row[1].toString()+ "("+row[2].toString()+")"};
				userList.add(userString);
			}		
			
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleGetAppUserList");
			throw e;
		}
		finally
		{
			LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleGetAppUserList");
		}
		LOGGER.debug("Just before sending the data");
		return userList;
	}
	/**
	 * Get the paginated list of domain users.
	 * @param session instance of the database connection object
	 * @param appUserSearchVO
	 * @return Collection of AppUserVO
	 * @throws Exception
	 */
	@Override
	protected Collection handleGetUsersList(Session session, AppUserSearchVO appUserSearchVO)
			throws Exception {
		// Returns null, not an empty collection, when the paged query finds no rows, so callers
		// must test for null.
		Collection usersBasedOnPagination = null;
		try {

			LOGGER.debug("Inside handleGetUsersList method.");
			LOGGER.startMethodInstrument("handleGetUsersList", "UserServiceBeanImpl");			
			AppUserVO userVO = null;
			AppUser userEntity = null;
			Iterator userIterator = null;
			// get the queryVO from  the appUserSearchVO object.
			QueryVO queryVO = appUserSearchVO.getQueryVO();
			if(queryVO == null){
				throw new IllegalArgumentException(" Query VO passed to this method cannot be null.");
			}
			// change the member "sortBy" in queryVO w.r.t. the parameters in
			// dataParamsMap
			changeDataParamsForSortAndFilterBy(queryVO,dataParamsMapForUsers4Admin,"usersForAdmin");
			Long countOfUsers =null;
			// Export asks for the count of all users; the page asks for the count of users
			// matching the queryVO filters. Either value is copied onto every VO below.
			if(queryVO.getExportUsersFlag()){
				countOfUsers = AppUserFactory.findCountOfAllUsers(session);
			}else{
				countOfUsers = AppUserFactory.findCountOfActiveUsers(session, queryVO);
			}
			LOGGER.debug("countOfUsers: " + countOfUsers);
			
			if(countOfUsers == 0){
				LOGGER.debug("No users found in database.");
			}
			// The factory applies the paging window from queryVO; the count above is only for the
			// pager and is not used to limit this query.
			Collection usersFromDB = AppUserFactory.loadUsersBasedOnPagination(session, queryVO);
			if (usersFromDB!=null && !usersFromDB.isEmpty()){
				Map userDetailsMap = new HashMap();
				usersBasedOnPagination = new ArrayList();
				userIterator = usersFromDB.iterator();
				while(userIterator.hasNext()){
					 userEntity = (AppUser)userIterator.next();
					 LOGGER.debug("Skipping SYSTEM USER>>"+userEntity.getLastModifiedOn());
					 userVO= new AppUserVO();
					 userVO.setId(userEntity.getId());
					 userVO.setUserId(userEntity.getUserId());
					 userVO.setName(userEntity.getName());
					 // When forget-me is set ('Y'), the encrypted email is not decrypted and a
					 // fixed placeholder text is shown instead.
					 if(userEntity.getForgetMe() == 'N')
						 userVO.setEmailId(PasswordService.decrypt(userEntity.getEmailId()));
					 else
						 userVO.setEmailId("Email Id not available");
					 userVO.setDeleteFlag(userEntity.getDeleteFlag());
					 userVO.setAdminFlag(userEntity.getAdminFlag());
					// For Pagination - add the noOfRecords count to userVO
					 userVO.setCount(countOfUsers);
					 userVO.setLastModifiedOn(userEntity.getLastModifiedOn());
					 userVO.setLdapUserValue(userEntity.getLdapUserValue());
					 userVO.setDashboardUserFlag(userEntity.getDashboardUserFlag());
					 userVO.setProductUser(userEntity.getProductUser());
					 userVO.setForgetMe(userEntity.getForgetMe());
					 
					 //Setting Login User's Unit Id and Unit Name *******
					 if(userEntity.getDomainUnit() != null){
						
					 // Unit id and name are copied only when the user belongs to a domain unit;
					 // otherwise both stay unset on the VO.
					 userVO.setUnitId(userEntity.getDomainUnit().getId());
					 userVO.setUnitName(userEntity.getDomainUnit().getName());
				
					 }
					LOGGER.debug("userVO.setLdapUserValue"+userVO.getLdapUserValue());
					 // isLocked is a character flag; only 'Y' maps to a locked status, and any
					 // other value means unlocked.
					 if(userEntity.isIsLocked() == 'Y')
						 userVO.setLockStatus(true);
					 else
						 userVO.setLockStatus(false);
					 
					 LOGGER.debug("USER ID:" + userVO.getUserId() + " userVO.setLastModifiedOn:: " + userVO.getLastModifiedOn());

					 // The profile lookup returns [profile id, photo location]. With a photo, its
					 // location is used; with no profile or no photo, a text label and colour from
					 // BaseUtilities.getUserText(name) are set instead.
					 Object[] obj = UserProfileFactory.getProfileIDPhotoLocationDetails(session,userVO.getUserId());
					 LOGGER.debug("USER DETAILS LIST");
					 if(obj != null){
					 Long userProfileID = new Long(obj[0].toString());
					 LOGGER.debug("USERPROFILEID"+userProfileID);
					 userVO.setUserProfileId(userProfileID);
					
					 if(obj[1] != null){
						 String photoLoc=(String)obj[1];
						LOGGER.debug("PHOTOLOCATION " +photoLoc);
						userVO.setPhotoLocation(photoLoc);
					 }else{
						 userDetailsMap = BaseUtilities.getUserText(userEntity.getName());
						 userVO.setUserText(userDetailsMap.get("userText").toString());
						 userVO.setUserTextColor(userDetailsMap.get("textColor").toString());
					 }
					 }else{
						 userDetailsMap = BaseUtilities.getUserText(userEntity.getName());
						 userVO.setUserText(userDetailsMap.get("userText").toString());
						 userVO.setUserTextColor(userDetailsMap.get("textColor").toString());
					 }
					 usersBasedOnPagination.add(userVO);
				}
				LOGGER.debug("usersBasedOnPagination: " + usersBasedOnPagination.size());
			}else{
				LOGGER.debug("usersFromDB is empty");
			}
			LOGGER.endMethodInstrument("handleGetUsersList", "UserServiceBeanImpl");
			return usersBasedOnPagination;
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}
	}
	
	@Override
	protected StatusVO handleExportAddUsersTemplate(Session session, ExportParamsVO params) 
	throws Exception
	{
		
		// Builds the bulk add-users template as sheet 0 of the caller's workbook: system output
		// columns 0 to 2 and user input columns from 3 on, with column headers on row 3 and group
		// banners on row 2.
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleExportAddUsersTemplate");
		
		WritableWorkbook outputWorkbook = null;
		StatusVO statusVO = new StatusVO();
		boolean isExternalRepo = false;
		Boolean isPortfolioWorkspace = params.isPortfolioWorkspace();
		try
		{
			BaseUtilities.throwErrorIfNull(params, "params");
			LoginServiceBeanImpl loginService=new LoginServiceBeanImpl();
			// When LDAP authentication is on, the template gets an extra 'LDAP Id' column whose
			// position depends on the workspace kind.
			Boolean ldapAuthenticationEnabled=loginService.isLdapAuthenticationEnabled(session);
			LOGGER.debug("ldapAuthenticationEnabled"+ldapAuthenticationEnabled);
			outputWorkbook = params.getOutputWorkbook();
			BaseUtilities.throwErrorIfNull(outputWorkbook, "outputWorkbook");  
			
			WritableSheet outputSheet = null;
			UserOutputXLWriter outputXLWriter = null;
			
			//	Sheet formation
			outputSheet = outputWorkbook.createSheet("AddUsers", 0);
			
			opS_delete_later = outputSheet;
			
			outputXLWriter = new UserOutputXLWriter(outputSheet); 
			
			//	Setting up the sheet with the Headers...
			
			outputXLWriter.writeUserHeader(3, 3, "User Id");			
			outputXLWriter.writeUserHeader(4, 3, "User Name");			
			outputXLWriter.writeUserHeader(5, 3, "Password");						
			outputXLWriter.writeUserHeader(6, 3, "Email Id");
		
				// Header layout by case: with no project the fifth input column asks 'Domain Admin
				// (Y/N)'; with a project it asks 'Roles', and a non-portfolio workspace adds
				// 'Team' at column 8. Example: project set, not portfolio, LDAP on gives Roles at
				// 7, Team at 8, LDAP Id at 9.
				if(params.getProjectId()==null){
					outputXLWriter.writeUserHeader(7, 3, "Domain Admin (Y/N)");
				}else{
					outputXLWriter.writeUserHeader(7, 3, "Roles");					
					if(!isPortfolioWorkspace){
						outputXLWriter.writeUserHeader(8, 3, "Team");
					
						if(isExternalRepo){
							if(ldapAuthenticationEnabled){
								outputXLWriter.writeUserHeader(10, 3, "Code Repo User Id");	
							}else{
								outputXLWriter.writeUserHeader(9, 3, "Code Repo User Id");	
							}
						}
					}
				}	
				
				if(ldapAuthenticationEnabled){
						if(!isPortfolioWorkspace){
							outputXLWriter.writeUserHeader(9, 3, "LDAP Id");
						}else{
							outputXLWriter.writeUserHeader(8, 3, "LDAP Id");
						}
					
				}
				
			
			
			//	Setting up the System Output Headers
			
			outputXLWriter.writeSysHeader(0, 3, "Job Id");
			outputXLWriter.writeSysHeader(1, 3, "Error");
			outputXLWriter.writeSysHeader(2, 3, "System Comments");
			
			// The system output block holds job id, error and comments on row 3, under a 'System
			// Output' banner on row 2 that is merged across columns 0 to 2 below.
			outputXLWriter.writeSysHeader(0, 2, "System Output");
			
			outputXLWriter.writeUserHeader(3, 2, "User Details");
			
			// jxl's mergeCells takes (col1, row1, col2, row2), so each call spans a banner across
			// row 2. The user banner's right edge is 7 with no project and no LDAP, 8 or 9 with
			// one of them, and up to 10 for a non-portfolio project with LDAP.
			outputSheet.mergeCells(0, 2, 2, 2);
			if(params.getProjectId()==null){
				if(ldapAuthenticationEnabled){
					outputSheet.mergeCells(3, 2, 8, 2);
				}else{
					outputSheet.mergeCells(3, 2, 7, 2);
				}
			}else{
				if(ldapAuthenticationEnabled){
					if(!isPortfolioWorkspace){
						outputSheet.mergeCells(3, 2, 10, 2);
					}else{
						outputSheet.mergeCells(3, 2, 9, 2);		
					}
				}else{
					if(!isPortfolioWorkspace){
						outputSheet.mergeCells(3, 2, 9, 2);
					}else{
						outputSheet.mergeCells(3, 2, 8, 2);
					
					}
				}
				
			}
			//success
			statusVO.setSuccessful(true);
		}
		catch(Exception ex)
		{			
			throw ex;
		}
		catch(Throwable th)
		{
			throw new StestSystemException(th);
		}
		finally
		{
			// The workbook is written and closed in finally, so it is finalised even when header
			// writing failed; a write or I/O error here replaces any earlier exception. After this
			// the caller cannot add further sheets.
			try
			{
				if(outputWorkbook!=null)
				{
					outputWorkbook.write();
					outputWorkbook.close();
				}
			}
			catch(WriteException wex)
			{
				throw new StestSystemException(wex);
			}
			catch(IOException ioex)
			{
				throw new StestSystemException(ioex);
			}
			finally
			{
				LOGGER.endMethodInstrument(this.getClass().getName(), "handleExportAddUsersTemplate");
			}
		}
		return statusVO;
	}
	
	/** Create a new user
	 * @param session instance of the database connection object
	 * @param appUserVO
	 * @throws Exception
	 * @throws StestException */
	@Override
	public Long handleCreateAppUser(Session session, TenantVO tenantVO, AppUserVO appUserVO, String creatorUserId, LicenseVO licenseVO)
					throws StestException, Exception {		
		// Creates the user and, when a project id is given, its workspace mapping, roles and
		// teams; returns the new user's primary key. Checks run in order: duplicate user id,
		// license limit, email domain.
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleCreateAppUser");	
		
		Collection appUser2projectMapList = null;
		try
		{
			// User ids must be unique; an existing row with the same id aborts creation before
			// anything is saved.
			AppUser checkAppUser = AppUserFactory.findByUserId(session, appUserVO.getUserId());
			if(checkAppUser != null){
				LOGGER.debug("user is already present in the db");
				throw new StestException("The User already exists.");
			}			

			// The active-user count excludes the system user. Example: a license of 10 users with
			// 10 active product users makes checkUserThreshold return false and the create is
			// refused.
			int noOfActiveUsers=AppUserFactory.fetchNoOfActiveUsersExcludingSysUser(session);
			LOGGER.debug("BASE::::New USer Creation->No Of Active Users :" + noOfActiveUsers);	
   	     
			if(!checkUserThreshold(noOfActiveUsers,licenseVO,appUserVO.getProductUser())){
				
				int usersInLicense = licenseVO.getNoOfUsers();
				throw new StestException("Active users limit exceeds(" + usersInLicense + "). Please procure additional licenses.") ;
   	         	
   	         }
			
			
			//Email id domain validation.............
			
			String allowedEmailDomains = AppUserFactory.findAllowedDoaminNamesForEmailValidation(session);
			if(allowedEmailDomains != null && !allowedEmailDomains.equalsIgnoreCase("")){
				
				LOGGER.debug("allowedEmailDomains===>"+allowedEmailDomains);
				String allowedEmailDomainArray[] = allowedEmailDomains.split(",");
				
				if(allowedEmailDomainArray.length > 0){
					LOGGER.debug("allowedEmailDomains length > 0..." + allowedEmailDomainArray.length);
					
					// The domain is the text between the first and second '@'. An email with no
					// '@' yields a one-element array, so tempArray[1] throws
					// ArrayIndexOutOfBoundsException, which the generic catch rethrows.
					String emailId = appUserVO.getEmailId();
					String tempArray[] = emailId.split("@");
					String domainNameFromEmailId = tempArray[1];
					boolean isValidDomainName = Arrays.asList(allowedEmailDomainArray).contains(domainNameFromEmailId);
					
					LOGGER.debug("isValidDomainName ..." + isValidDomainName);
					if(!isValidDomainName)
						throw new StestException("Email domain name is invalid. Please check allowed domain names.");
					
				}
			}
			
			
			LOGGER.debug("in service setLdapUserValue "+appUserVO.getLdapUserValue());

			AppUser appUser = new AppUserImpl();
			AppUser createdBy = null;
			
			// A product user is created by the named creator; any other user is recorded as
			// created and last modified by itself.
			if(appUserVO.getProductUser()) 
				createdBy = AppUserFactory.findByUserId(session, creatorUserId);
			else
				createdBy = appUser;
			
			// The unit is loaded by primary key and its name is read for logging, so the unit must
			// exist when an id is given.
			if(appUserVO.getUnitId() != null){  

				Long unitId = appUserVO.getUnitId();
				LOGGER.info("Unit Id" + unitId);
				
				DomainUnit domainUnit = DomainUnitFactory.findByPrimaryKey(session, unitId);
				LOGGER.info("UnitName==" + domainUnit.getName());
				
				appUser.setDomainUnit(domainUnit);
			}
			
			// New users start active, unlocked, with zero attempts and forget-me off; email and
			// password are stored encrypted.
			appUser.setDeleteFlag("N");
			appUser.setEmailId(PasswordService.encrypt(appUserVO.getEmailId()));
			appUser.setName(appUserVO.getName());
			appUser.setPassword(PasswordService.encrypt(appUserVO.getPassword()));
			appUser.setUserId(appUserVO.getUserId());
			appUser.setAdminFlag(appUserVO.getAdminFlag());
			// Product users start with setByAdmin and showPrivacyPolicy set to 'Y';
			// handleChangeUserPassword does not count failed attempts while setByAdmin is 'Y'.
			appUser.setSetByAdmin(appUserVO.getProductUser() ? new Character('Y') : new Character('N') );
			appUser.setShowPrivacyPolicy(appUserVO.getProductUser() ? new Character('Y') : new Character('N') );
			appUser.setForgetMe(new Character('N'));
			appUser.setIsLocked(new Character('N'));
			appUser.setAttempts(new Integer(0));
			
			Date today = new Date();
			Timestamp now = new Timestamp(today.getTime());
			appUser.setPasswordSetOn(now);
			
			Timestamp createdOn = new Timestamp(System.currentTimeMillis());
			appUser.setCreatedOn(createdOn);			
			appUser.setCreatedBy(createdBy);
			appUser.setLastModifiedBy(createdBy);
			appUser.setLastModifiedOn(createdOn);			
			
			appUser.setLdapUserValue(appUserVO.getLdapUserValue());
			
			appUser.setDashboardUserFlag(appUserVO.getDashboardUserFlag());
			appUser.setProductUser(appUserVO.getProductUser());
			
			LOGGER.debug("User created");
			
			// Two configuration properties steer the mail: one sends the credentials mail, the
			// other sends an activation link and keeps the user inactive until that link is used.
			String appUserMailFlagConst = BaseUtilities.getPropertyValue(session, "newuser.details.mail.flag");
			LOGGER.debug("appUserMailFlagConst===>"+appUserMailFlagConst);
			String yesFlagConst ="Y";
			if(yesFlagConst==null){
				yesFlagConst="Y";
			}
			
			// When enabled, the new user stays inactive until the activation link is used.
			String activationLinkFlagConst = BaseUtilities.getPropertyValue(session, "newuser.activation.link.mail.flag");
			
			LOGGER.debug("app user activation link mail flag"+activationLinkFlagConst);

				// With the activation flag on, the user is saved inactive (delete flag 'Y') with
				// the activation-link flag set; handleValidateUserThruActivationLink later clears
				// both.
				if(activationLinkFlagConst!= null && yesFlagConst.equalsIgnoreCase(activationLinkFlagConst)) {
					
					appUser.setDeleteFlag("Y");
					appUser.setActivationlinkFlag(BaseConstants.ACTIVATION_LINK_FLAG_TRUE);
				}
			
			// Saved and flushed before the mail block because the activation token embeds
			// appUser.getId(), and the mapping, role and team rows below all reference this user.
			session.save(appUser);
			session.flush();

			// Add the attributes which line in the users requirement
			// into the HashMap for sending the mail about the
			// new users credentials.
		
			if((appUserMailFlagConst!=null && yesFlagConst.equalsIgnoreCase(appUserMailFlagConst)) || (activationLinkFlagConst!= null && yesFlagConst.equalsIgnoreCase(activationLinkFlagConst)) ){
			// Mail is queued when either property is 'Y', compared case-insensitively; with both
			// off no mail row is created.
			LOGGER.debug("Intiating the mail for the new user");	
			HashMap<String, String> attMap = new HashMap<String, String>();
			attMap.put("$userName", appUser.getName());
			attMap.put("$userId", appUser.getUserId());
		
			LoginServiceBeanImpl loginService=new LoginServiceBeanImpl();
			Boolean isLdapAuthentication=loginService.isLdapAuthenticationEnabled(session);
			// The credentials mail shows the plain password only without LDAP; with LDAP it tells
			// the user to use their domain password.
			if(!isLdapAuthentication)
			attMap.put("$password", appUserVO.getPassword());
			else
			attMap.put("$password", "(your domain password)");
					 		
			LOGGER.debug("before sending activation link...");
			
			// The token is built whenever mail is queued, but it reaches the mail only when the
			// activation flag is on.
			String generatedLink = genarateUserRegistrationToken(appUser,tenantVO);
			
			LOGGER.debug("After activation link...");
			
			// The application server URL is prefixed to the page path from the VO to form the
			// $appUrl placeholder value.
			String url = ApplicationProperties.APPLICATION_SERVER_URL + appUserVO.getUrl();
			
			LOGGER.debug("appUrl: "+url);
			attMap.put("$appUrl", url);
			
			MailingOptionsVO mailingOptionsVO = new MailingOptionsVO();
			mailingOptionsVO.setToUsersCSV(appUser.getUserId());
			mailingOptionsVO.setSubject("Welcome to TCS MasterCraft");
			
			// Body choice: the credentials flag sets the plain body; the activation flag then
			// overwrites it with the body that includes the link. With both flags on, the
			// activation body wins.
			if(yesFlagConst.equalsIgnoreCase(appUserMailFlagConst)){
			mailingOptionsVO.setMsgBody("<BR><span style=\"font-family:Arial;font-size:12px\">A user account has been created for you in TCS MasterCraft.<BR>You can access the application at <a href=$appUrl>$appUrl</a><BR><BR>Your login credentials are :<BR>User Name : $userId<BR>Password  : $password</span>");			
			}
			mailingOptionsVO.setSalutation("<span style=\"font-family:Arial;font-size:12px\">Dear $userName,</span>");
			
			if(yesFlagConst.equalsIgnoreCase(activationLinkFlagConst)){			
				attMap.put("$activationLink", generatedLink);
				mailingOptionsVO.setMsgBody("<BR><span style=\"font-family:Arial;font-size:12px\">A user account has been created for you in TCS MasterCraft.<BR>You can access the application at <a href=$appUrl>$appUrl</a><BR><BR>Your login credentials are :<BR>User Name : $userId<BR>Password  : $password<BR>To activate your registration, Please <a href=$activationLink>click here</a></span>");
				}
			mailingOptionsVO.setSignature("<span style=\"font-family:Arial;font-size:12px\"><BR>Regards,<BR><span style=\"color: rgb(50,122,191)\"><b>TCS </b></span><span style=\"color: rgb(51,123,192)\">Master</span><span style=\"color: rgb(237,56,45)\">Craft </span>Admin  <BR><BR><span style=\"color: rgb(204,0,0);font-size:11px;\"> Note: This is a system generated mail. Please do not reply. </span></span>");
			// The mail must reach inactive users, because a user awaiting activation is stored
			// with delete flag 'Y'.
			mailingOptionsVO.setIncludeInactiveUsersFlag(true);
			
			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
			sharedService.handleSaveInMailBatchjobqueue(session, attMap, mailingOptionsVO); // Save in the MailBatchjobqueue
			}
			
			
			// Save the user to project mapping in its corresponding table
			
			Project projectEntity = null;
			
			AppUser2ProjectMap appUser2PlMap = null;
			
			 // The workspace part runs only for a non-blank project id; the id is trimmed and
			 // parsed, so a non-numeric value throws NumberFormatException.
			 if(appUserVO.getProjectId() != null && !appUserVO.getProjectId().trim().equals(""))
		     {   
				 LOGGER.debug("User to project mapping exists");
				 projectEntity = ProjectFactory.findByPrimaryKey(session,new Long(appUserVO.getProjectId().trim()));
				 
				 if (projectEntity != null)
				 {							
					Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
					AuditDataManager auditDataManager = new AuditDataManager(session,createdBy,lastUpdatedOn);
					appUser2PlMap = new AppUser2ProjectMapImpl();
					// The mapping of a brand-new user is active and default, since it is that
					// user's first workspace.
					appUser2PlMap.setDeleteFlag(new Character("N".charAt(0)));
					appUser2PlMap.setIsDefault(new Character("Y".charAt(0)));
				
					LOGGER.debug(" project admin flag : >>> "+appUserVO.getProjAdminFlag());
     				// A project admin flag of 'Y' is also written to the audit as 'Workspace
     				// Admin' changing from empty to 'Yes'.
     				if(appUserVO.getProjAdminFlag().equals("Y"))
					{
						LOGGER.debug(" project admin flag : >>> yes");
  					appUser2PlMap.setProjectAdminFlag(new Character("Y".charAt(0)));
						auditDataManager.addOldTextValue("Workspace Admin", "");
						auditDataManager.addNewTextValue("Workspace Admin", "Yes");
					}
					else
					{
						LOGGER.debug(" project admin flag : >>> no");
  					appUser2PlMap.setProjectAdminFlag(new Character("N".charAt(0)));
					}	
					
					
					LOGGER.debug(" project appUserVO.getProjectId( : >>> no"+appUserVO.getProjectId());
					
					 if(appUserVO.getRepoUserId()!= null && !appUserVO.getRepoUserId().isEmpty()){

					}
									 
					 appUser2PlMap.setAppUser(appUser);
					 appUser2PlMap.setProject(projectEntity);						
										
					 // The mapping is saved before setEntityId so the audit entry can carry its
					 // generated id.
					 session.save(appUser2PlMap);
					 
					 	auditDataManager.setEntityId(appUser2PlMap.getId());
						auditDataManager.addOldUser("LinkedBy",null );
						auditDataManager.addNewUserId("LinkedBy",createdBy.getId());
						auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
						auditDataManager.setEntityType("User");
						auditDataManager.commit();

					 // The starting role set is the user's roles from other projects, because
					 // setRole below replaces the user's whole role collection.
					 Collection roleHashSet = new HashSet(AppUserFactory.getUserRolesNotInProjectId(session,appUser.getId(),appUser2PlMap.getProject().getId()));
					
					 String roleIdString = appUserVO.getRolesIdString();
					 List roleIdsList = new ArrayList();

					 // Null or blank input becomes "", which split turns into [""]; that single
					 // empty entry is skipped, so no roles are added.
					 if (null==roleIdString || roleIdString.matches("\\s*"))
					 {
						 roleIdString = "";                                                                                   
					 }
						
					 String roleIds[] = roleIdString.split(",");
			
					 // Cache the existing roles for the user
					 LOGGER.debug("Got some existing roles for the user from some other project"+roleHashSet);
						
					 // Example: "3,,7" splits into "3", "" and "7", giving two Role stubs carrying
					 // ids 3 and 7; a value such as " 7" with a space fails in new Long.
					 for(int i=0; i<roleIds.length; i++)
					 {	
						if(!"".equalsIgnoreCase(roleIds[i]))
						{
							Role role = new RoleImpl();
							role.setId(new Long(roleIds[i]));
							roleHashSet.add(role);
							roleIdsList.add(new Long(roleIds[i]));
						}					
					 }	
						
						LOGGER.debug("roleIdsList "+roleIdsList);
									
						if(roleIdsList.size() > 0 )
						{
							List rolesNamesList = RoleFactory.getRoleNamesByRoleIds (session, roleIdsList);
										
							BaseUtilities.convertToCSVString(rolesNamesList);
						}
					
					 // Replaces the user's role collection with the other-project roles plus the
					 // chosen ones for this workspace.
					 appUser.setRole(roleHashSet);			
					 // Logic for binding the Roles with the User.
					 session.update(appUser);
				
					 LOGGER.debug("User mapped to projectId:"+ projectEntity.getProjectId());				
								
					// Team to user mapping
					String teamIdString = appUserVO.getTeamsIdString();
					// Teams follow the same CSV rules as roles; each non-empty id gets its own
					// Team2AppUser link row marked non-default.
					if (null==teamIdString || teamIdString.matches("\\s*"))
					 {
						teamIdString = "";                                                                                   
					 }
					String teamIds[] = teamIdString.split(",");
					
					for(int i=0; i<teamIds.length; i++)
					 {	
						if(!"".equalsIgnoreCase(teamIds[i]))
						{	 
							// Only the id is set on the Team stub; it serves as the reference the
							// link row points to.
							Team team=new TeamImpl();
							team.setId(Long.parseLong(teamIds[i]));
							Team2AppUser team2appUser = new Team2AppUserImpl();
							team2appUser.setAppuser(appUser);
							team2appUser.setIsDefault(false);
							team2appUser.setLinkedOn(new Timestamp(System.currentTimeMillis()));
							team2appUser.setLinkedBy(createdBy);
							team2appUser.setTeam(team);				
							session.save(team2appUser); 
						}
					 }	
	
				}
			}
			LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleCreateAppUser");
			return appUser.getId();
		}
		catch (StestException e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleCreateAppUser");
			throw e;
		}
	}
	
	
/**
 * Builds the activation link for the user. The token is the encrypted text
 * "millis#userId#emailId#userPk#schema#tenantCode", six '#'-separated fields;
 * handleValidateUserThruActivationLink splits it back and needs exactly six, so a '#' inside any
 * field makes the link invalid.
 */
private String genarateUserRegistrationToken(AppUser appUser,TenantVO tenantVO) throws  Exception{
		
		
		/*text----> "System time#userId#emailId#userKey#schema#tenantCode"*/
		String text=String.valueOf(System.currentTimeMillis())+"#"+appUser.getUserId()+"#"+PasswordService.decrypt(appUser.getEmailId())+"#"+appUser.getId()+"#"+tenantVO.getSchema()+'#'+tenantVO.getTenantCode();
		
		LOGGER.debug("text before geneartion:"+text);
		
		String token= PasswordService.encrypt(text);				
		
	    String urlBase = ApplicationProperties.APPLICATION_SERVER_URL;
	   
	    String contextPath =  ApplicationProperties.APPLICATION_CONTEXT_PATH;
		String userActivationLinkPath = "/ManageUsersForAdmin/UserActivationThruMailLink.do?token=";
		
		LOGGER.debug("1)urlBase==>"+urlBase+" 2)contextPath==>"+contextPath+" 3)==>userActivationLinkPath"+userActivationLinkPath);
				
		LOGGER.debug("Activation Link!!!!!!");
		
		// The link is server URL plus context path plus the activation action path, with the
		// encrypted token appended as the 'token' query parameter.
		String activationLink = urlBase  + contextPath + userActivationLinkPath + token;
		
		return activationLink;
	}
	
	
	
	@Override
	public void handleUpdateAppUser(Session session, TenantVO tenantVO, AppUserVO appUserVO, String modifierUserId, LicenseVO licenseVO ) throws StestException, Exception
	{
		// Updates profile fields and status of an existing user found by primary key; a missing
		// user throws IllegalStateException.
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleUpdateAppUser");
		try
		{
			AppUser appUser = AppUserFactory.findByPrimaryKey(session, appUserVO.getId());
			if(appUser == null)
					throw new IllegalStateException("No appUser found for id: " + appUserVO.getId());
			// Uniqueness is re-checked only when the user id changes, compared without case; for
			// non-global tenants the new id is also passed to updateUserIdInScmRepo.
			if(!appUser.getUserId().equalsIgnoreCase(appUserVO.getUserId())){
				AppUser checkAppUser = AppUserFactory.findByUserId(session, appUserVO.getUserId());
				if(checkAppUser != null){
					LOGGER.debug("user is already present in the db");
					throw new StestException("The User already exists.");
				}
				
				if(!tenantVO.isGlobal())
					updateUserIdInScmRepo(session, appUser.getUserId(), appUserVO.getUserId(),tenantVO.getName());
					
				
				LOGGER.debug("old user id in update user"+appUser.getUserId());
			}
			
			//Email domainName validation......
			
			String allowedEmailDomains = AppUserFactory.findAllowedDoaminNamesForEmailValidation(session);
			
			// Same domain rule as creation: the email's second '@' part must be one of the
			// configured domains, compared exactly.
			if(allowedEmailDomains != null && !allowedEmailDomains.equalsIgnoreCase("")){
				
				LOGGER.debug("allowedEmailDomains===>"+allowedEmailDomains);
				String allowedEmailDomainArray[] = allowedEmailDomains.split(",");
				
				if(allowedEmailDomainArray.length > 0){
					LOGGER.debug("allowedEmailDomains length > 0..." + allowedEmailDomainArray.length);
					
					String emailId = appUserVO.getEmailId();
					String tempArray[] = emailId.split("@");
					String domainNameFromEmailId = tempArray[1];
					boolean isValidDomainName = Arrays.asList(allowedEmailDomainArray).contains(domainNameFromEmailId);
					
					LOGGER.debug("isValidDomainName ..." + isValidDomainName);
					if(!isValidDomainName)
						throw new StestException("Email domain name is invalid. Please check allowed domain names.");
					
				}
			}		
			
			
			
			// The modifier is looked up by user id and stamped as last modifier along with the
			// current time.
			AppUser modifiedBy = AppUserFactory.findByUserId(session, modifierUserId);
			appUser.setAdminFlag(appUserVO.getAdminFlag());
			appUser.setEmailId(PasswordService.encrypt(appUserVO.getEmailId()));
			appUser.setName(appUserVO.getName());
			appUser.setUserId(appUserVO.getUserId());
			appUser.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
			appUser.setLastModifiedBy(modifiedBy);
			appUser.setLdapUserValue(appUserVO.getLdapUserValue());
			appUser.setDashboardUserFlag(appUserVO.getDashboardUserFlag());
			
			//Setting Login User's Unit Id and Unit Name *******
			if(appUserVO.getUnitId() != null){
				Long unitId = appUserVO.getUnitId();
				LOGGER.info("Unit Id" + unitId);
												
				DomainUnit domainUnit = DomainUnitFactory.findByPrimaryKey(session, unitId);
				LOGGER.info("UnitName==" + domainUnit.getName());
				
				appUser.setDomainUnit(domainUnit);
			}
			// Deactivation rules: an already inactive user stays inactive; a global tenant
			// deactivates directly; otherwise the user must have no active workspace mapping.
			// Example: a user active in one workspace gets the 'Cannot be made inactive'
			// exception.
			if(appUserVO.getDeleteFlag().equalsIgnoreCase("Y")) {
				if (appUserVO.getDeleteFlag().equalsIgnoreCase(appUser.getDeleteFlag()))
					appUser.setDeleteFlag(appUserVO.getDeleteFlag());
				else {
					if(tenantVO.isGlobal())
						appUser.setDeleteFlag(appUserVO.getDeleteFlag());
					else {					
						//Check if the user is active in any workspace.
						//If yes, then throw a system exception -> saying user is active in some projects
						//Else make the User Inactive
						AppUserToProjectSearchVO appUserToProjectSearchVO = new AppUserToProjectSearchVO();
						appUserToProjectSearchVO.setAppUserId(appUser.getId());
						appUserToProjectSearchVO.setDeleteFlag("N");
						
						Collection activeProjects = AppUser2ProjectMapFactory.getAppUser2ProjectMappingDetail(session, appUserToProjectSearchVO);
						if(activeProjects !=null && activeProjects.size() > 0) {
							LOGGER.debug("Throw a system exception -> saying user is active in some projects");
							throw new StestException("User is active in one of the Workspaces. Cannot be made inactive.");
						}
						else {
							appUser.setDeleteFlag(appUserVO.getDeleteFlag());
						}
					}
					LOGGER.debug("User Id to be removed in repository"+appUser.getUserId());					
				}
			}else{
				
				// Reactivation is checked against the license only when the user is currently
				// inactive. Example: license 10, 10 active product users, reactivating a product
				// user throws; updating an already active user skips the check.
				int noOfActiveUsers=AppUserFactory.fetchNoOfActiveUsersExcludingSysUser(session);
				LOGGER.debug("New USer Creation->No Of Active Users :" + noOfActiveUsers);
				if(appUser.getDeleteFlag().equalsIgnoreCase("Y")) {
	   	         	if(!checkUserThreshold(noOfActiveUsers,licenseVO,appUserVO.getProductUser())) {
	   	         		int usersInLicense = licenseVO.getNoOfUsers();
	   	         		throw new StestException("Active users limit exceeds(" + usersInLicense + "). Please procure additional licenses.") ;   	         	
	   	 			}
	   	         	appUser.setDeleteFlag(appUserVO.getDeleteFlag());
	   	         }else { 
					appUser.setDeleteFlag(appUserVO.getDeleteFlag());
	   	         }
			}
		}
		catch (StestException e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleUpdateAppUser");
			throw e;
		}
		finally
		{
			LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleUpdateAppUser");
		}
	}
	
	private void updateUserIdInScmRepo(Session session, String old_user_id, String new_user_id,String domainName){
	}
	
	/**
	 * Checks whether one more active product user fits into the license.
	 * @param noOfActiveUsers
	 * @param licenseVO
	 * @param isProductUser
	 * @return false if the license limit of active users is reached
	 */
	public boolean checkUserThreshold(int noOfActiveUsers, LicenseVO licenseVO, Boolean isProductUser) {
		// Returns true when one more active user is allowed. Non-product users and licenses whose
		// type is not exactly "Active" always pass. Otherwise, with 10 licensed users, 9 active
		// passes and 10 fails. A null isProductUser fails on unboxing and is rethrown as
		// StestSystemException.
		try 
		{
   	     int noOfusersInLicense = 0;
   	     String userType = licenseVO.getUserType();	
   	     LOGGER.debug("no of active users----->"+noOfActiveUsers);
   	     LOGGER.debug("noOfusersInLicense----->"+noOfusersInLicense);
   	     LOGGER.debug("isProductUser in validateLicense.."+isProductUser);
   	     
    	 if(!isProductUser) 
    		 return true;
				
			 if(userType == null || !"Active".equals(userType))
				 return true;
			
			 noOfusersInLicense = licenseVO.getNoOfUsers();
				
				if(noOfActiveUsers >= noOfusersInLicense)
				{
			
					return false;
				
				}
			return true;	
		 
		 
		}
		catch (Exception e)
		{
			LOGGER.debug("Error in UserServiceBeanImpl-checkUserThreshold "+e);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} 
		
	 }
	
	/**
	 * Get the User List for the users found in the appuser mapping table, 
	 * for a particular product line id.
	 * @param session instance of the database connection object
	 * @param appUser2ProjectSearchVO
	 * @return Collection of AppUserToProjectVO
	 * @throws Exception
	 */
	@Override
	public Collection handleGetUserListForProject(Session session,
			AppUserToProjectSearchVO appUser2ProjectSearchVO) throws Exception {
		 
		// Returns the paged workspace users as AppUserToProjectVOs with roles and teams filled in.
		// It can return null, both when the tester query is empty and when the page is empty. The
		// three branches below only narrow the search through setUserPKList.
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleGetUserListForProject");
		ArrayList<AppUserToProjectVO> userList = null;
		try {
			QueryVO queryVO = appUser2ProjectSearchVO.getQueryVO();
			if(queryVO == null){
				throw new IllegalArgumentException(" Query VO passed to this method cannot be null.");
			}
			// change the member "sortBy" in queryVO w.r.t. the parameters in
			// dataParamsMap
			changeDataParamsForSortAndFilterBy(queryVO,dataParamsMapForUsers4Pl,"usersForPL");
			// Tester mode restricts the list to users returned for the "Test Run" activity; the
			// team filter comes from the selected team in a team workspace, otherwise from the
			// teams array.
			boolean isOnlyTesters = appUser2ProjectSearchVO.isOnlyTesters();
			Long projectId = appUser2ProjectSearchVO.getProjectId();
			if(isOnlyTesters){				
					LOGGER.debug("************** active testers only***********");
					String teamIdCSV=null;
					//if team is selected, testers should be populated from the team itself
					if(appUser2ProjectSearchVO.getQueryVO().isTeamWorkspace()){
						// Teams are joined into a CSV: ["4", "9"] gives "4,9"; in a team workspace
						// with no team id the CSV stays null.
						teamIdCSV=appUser2ProjectSearchVO.getQueryVO().getTeamId()!=null? appUser2ProjectSearchVO.getQueryVO().getTeamId().toString(): null;
					}else if(appUser2ProjectSearchVO.getTeams() != null){
							for(int i=0;i<appUser2ProjectSearchVO.getTeams().length;i++){
								teamIdCSV=teamIdCSV!=null? teamIdCSV+','+appUser2ProjectSearchVO.getTeams()[i] : appUser2ProjectSearchVO.getTeams()[i];
							}
						}						
					List usersList = (List)AppUserFactory.getTestersForProject(session, projectId, "Test Run",teamIdCSV);
					// An empty tester list returns null at once; the finally block still logs the
					// end marker.
					if(usersList != null && usersList.isEmpty())
						return null;
					
					Long userPK = null;
					if(usersList != null && usersList.size() > 0){
						Iterator itr = usersList.iterator();
						// The array is sized to the full query result. Excluded users are skipped
						// without shrinking it, so with 3 rows and one excluded the array is [pk1,
						// pk2, null].
						Long userPKList[] = new Long[usersList.size()];
						int i=0;
						while(itr.hasNext()){
							Object usersValues[] = (Object[])itr.next();
							userPK = new Long(usersValues[0].toString());
							if(appUser2ProjectSearchVO.getExcludeUserPk() != null && appUser2ProjectSearchVO.getExcludeUserPk().compareTo(userPK) == 0){
								LOGGER.debug("exclude the user form the list");
							}else{								
								LOGGER.debug("i " + i + " userPK " + userPK);
								userPKList[i] = userPK;
							i++;
							}
						}
						
						LOGGER.debug("adding restriction for testers "+userPKList);
						appUser2ProjectSearchVO.setUserPKList(userPKList);
					}	
			} else if (appUser2ProjectSearchVO.getTeams()!=null) {
				
				// Team filter: in a team workspace only the selected team is used unless both team
				// and parent team are requested; otherwise every non-null team id in the array is
				// used.
				LOGGER.debug(appUser2ProjectSearchVO.getTeams() + 
					"and --> lenght "+appUser2ProjectSearchVO.getTeams().length);
				List<Long> teamsList = new ArrayList<Long>();
				if(appUser2ProjectSearchVO.getQueryVO().isTeamWorkspace() && !appUser2ProjectSearchVO.isFetchTaskUsersForBothTeamAndParentTeam()){
					teamsList.add(appUser2ProjectSearchVO.getQueryVO().getTeamId());
				}
				else{
					for(int j=0; j< appUser2ProjectSearchVO.getTeams().length; j++) {
						LOGGER.debug("appUser2ProjectSearchVO.getTeams()[j] : "
							+ appUser2ProjectSearchVO.getTeams()[j]);
						if (appUser2ProjectSearchVO.getTeams()[j] !=null){
							teamsList.add(new Long(appUser2ProjectSearchVO.getTeams()[j]));
						}
					}
				}

				List usersList = new ArrayList();
				LOGGER.debug("appUser2ProjectSearchVO.isFetchOnlyActiveUsers() : "
					+ appUser2ProjectSearchVO.isFetchOnlyActiveUsers());
				
				// Active-only mode asks the mapping factory for active users of the teams;
				// otherwise all team members are taken from Team2AppUserFactory.
				if (appUser2ProjectSearchVO.isFetchOnlyActiveUsers()){
					usersList = (ArrayList)AppUser2ProjectMapFactory.getAllActiveUsersForTeam(session, teamsList);
				}
				else{
					usersList = Team2AppUserFactory.getAllUsersForTeams(session, teamsList);
				}
				Long userPK = null;
				if(usersList != null && usersList.size() > 0) {
    					Iterator itr = usersList.iterator();
    					Long userPKList[] = new Long[usersList.size()];
    					int i=0;
    					while(itr.hasNext()) {
					Object usersValues[] = (Object[])itr.next();
        				userPK = new Long(usersValues[0].toString());
    					
						LOGGER.debug("i " + i + " userPK " + userPK);

						if(appUser2ProjectSearchVO.getExcludeUserPk() != null &&
							appUser2ProjectSearchVO.getExcludeUserPk().compareTo(userPK) ==0){
							LOGGER.debug("exclude the user form the list");
						}
						else{								
							LOGGER.debug("adding the user to the list " + userPK);
							userPKList[i] = userPK;
							i++;
						}
					}
					appUser2ProjectSearchVO.setUserPKList(userPKList);
				}	
			}			
			// The first call, with the flag true, returns the count as the single element of the
			// result; an empty result leaves the count at zero.
			List result = AppUser2ProjectMapFactory.loadUsersBasedOnPagination(session, appUser2ProjectSearchVO,true);
			Long countOfUsers = new Long(0);
			if(!result.isEmpty()){
				countOfUsers = new Long(result.get(0).toString());
			}
			
			
			result = new ArrayList();
			// Data rows are fetched only when the count is positive; a positive count with no rows
			// is treated as an inconsistency and throws.
			if(countOfUsers > 0){
				result = AppUser2ProjectMapFactory.loadUsersBasedOnPagination(session, appUser2ProjectSearchVO,false);
				if(result.isEmpty()){
					throw new IllegalStateException("Count is not zero but no data records returned....");
				}
			}
			if(!result.isEmpty() ){
				AppUserToProjectVO appUserToProjectVO = null;
				AppUserVO appUserVO = null;
		
				
				int size = result.size();
				userList = new ArrayList<AppUserToProjectVO>(size);
				ArrayList<Long> userPks = new ArrayList<Long>(size);
				Object[] row = null;
				int index=0;
				Map userDetailsMap = new HashMap();
				// Each row is read by position: pk, userId, name, email, domain delete flag,
				// mapping delete flag, admin flag, LDAP value, mapping id, project admin flag,
				// repo user id, profile id, photo, unit id, unit name, plus one trailing column
				// that is skipped.
				for (int i=0;i < size;i++){
					// reset index to zero every time it is looped
					index = 0;
					// 0: user-pk      1: user-id          2: user-name
					// 3: email id     4: domain del-flag  5: del-flag   6: admin-flag
					row = (Object[])result.get(i);
					
					
					Long userPk = row[index] !=null ? new Long(row[index].toString()):null;
					String userId = row[++index]!=null?row[index].toString():null;					
					String userName=row[++index]!=null?row[index].toString():null;					
					String userEmailId=row[++index]!=null?row[index].toString():null;
					String domainUserDeleteFlag=row[++index]!=null?row[index].toString():null;
					String userDeleteFlag=row[++index]!=null?row[index].toString():null;
					String adminFlag=row[++index]!=null?row[index].toString():null;
					String ldapUserValue =row[++index]!=null?row[index].toString():null;
					Long appUserToProjectMapId=row[++index]!=null? new Long(row[index].toString()):null;
					String  projectAdminFlag=row[++index]!=null?row[index].toString():null;
					String  codeRepoUserId=row[++index]!=null?row[index].toString():null;
					Long userProfileId=row[++index]!=null?new Long(row[index].toString()):null;
					String photoLocation =row[++index]!=null?row[index].toString():null;					
				    Long unitId =row[++index]!=null?new Long(row[index].toString()):null;
				    String unitName =row[++index]!=null?row[index].toString():null;
				   
				    index++; // the following column is not used here
				    
					appUserVO = new AppUserVO();				
					
					// User "forget me" flag
					AppUser appuser = AppUserFactory.findByPrimaryKey(session, userPk);
					Character forgetMeValue = appuser.getForgetMe();
					LOGGER.debug("Forget Me value for user"+appuser.getUserId()+"is------>"+appuser.getForgetMe());
					userDetailsMap = BaseUtilities.getUserText(userName);
					appUserVO.setUserText(userDetailsMap.get("userText").toString());
					appUserVO.setUserTextColor(userDetailsMap.get("textColor").toString());	
					appUserVO.setId(userPk);
					appUserVO.setUserId(userId);					
					appUserVO.setName(userName);
					if(forgetMeValue == 'N'){
						
					appUserVO.setEmailId(PasswordService.decrypt(userEmailId));
				}
					else{
						appUserVO.setEmailId("Email Id not avaliable");
					}
					
					appUserVO.setUnitId(unitId);
					appUserVO.setUnitName(unitName);
					
					
					// The domain-level flag must be present. A domain flag of 'Y' wins, so a user
					// deactivated globally shows inactive even if the workspace mapping is active.
					BaseUtilities.throwErrorIfNull(domainUserDeleteFlag, "domainUserDeleteFlag");
					if(domainUserDeleteFlag != null && domainUserDeleteFlag.equals("Y")){
						appUserVO.setDeleteFlag(domainUserDeleteFlag);
					}else{
						appUserVO.setDeleteFlag(userDeleteFlag);
					}
					appUserVO.setAdminFlag(adminFlag);
					appUserVO.setLdapUserValue(ldapUserValue);
					//Audit Functionality - For retrieving the project Admin Flag
					appUserVO.setProjAdminFlag(projectAdminFlag);
					// For Pagination - added into appUserVO the noOfRecords count
					appUserVO.setCount(countOfUsers);
					appUserVO.setForgetMe(forgetMeValue);
									  
					//creating appUserToProjectVO
					appUserToProjectVO = new AppUserToProjectVO();
					appUserToProjectVO.setAppUserVO(appUserVO);
					appUserToProjectVO.setRepoUserId(codeRepoUserId);
					appUserToProjectVO.setUserProfileId(userProfileId);
					appUserToProjectVO.setPhotoLocation(photoLocation);
					appUserToProjectVO.setId(appUserToProjectMapId); 
				
					userPks.add(userPk);
					userList.add(appUserToProjectVO);
				}							
				HashMap<Long,String> userPkToRoleIds = null;
				HashMap<Long,String> userPkToRoleNames = null;
				
				HashMap<Long,String> userPkToTeamIds = null;
				HashMap<Long,String> userPkToTeamNames = null;
				
				// Example: role rows (7,"3","Dev") and (7,"5","QA") give user 7 the ids "3,5" and
				// the names "Dev, QA"; ids are joined with "," and names with ", ".
				if(!userPks.isEmpty()){
					
					// Get the roles for the users in user pk list
					result = AppUserFactory.getUsersRolesByProjectId(session, userPks, appUser2ProjectSearchVO.getProjectId());
					
					if(!result.isEmpty()){
						userPkToRoleIds = new HashMap<Long,String>(size);
						userPkToRoleNames = new HashMap<Long,String>(size);
						
						Long userPk = null;
						String roleId = null;
						String roleName = null;
						
						for (int i=0;i < result.size();i++){
							row = (Object[])result.get(i);
							
							userPk = new Long(row[0].toString());
							roleId = row[1].toString();
							roleName = row[2].toString();
							
							if(userPkToRoleIds.get(userPk)!=null && userPkToRoleNames.get(userPk) !=null){
								userPkToRoleIds.put(userPk, userPkToRoleIds.get(userPk)+","+roleId);
								userPkToRoleNames.put(userPk, userPkToRoleNames.get(userPk)+", "+roleName);
							}
							else{
								userPkToRoleIds.put(userPk, roleId);
								userPkToRoleNames.put(userPk, roleName);
							}
							
						} // End of for loop
					}
					
				// Get the team info for the users in the user pk list	
				 result = AppUserFactory.getTeaminfoByUsersAndProjectId(session, userPks,appUser2ProjectSearchVO.getProjectId());
				 
				 // Team rows are folded per user the same way as roles, ids with "," and names
				 // with ", ", scoped to this project.
				 if(!result.isEmpty()){
					userPkToTeamIds = new HashMap<Long,String>(size);
					userPkToTeamNames = new HashMap<Long,String>(size);
				    Long userPk = null;
				    String teamId = null;
				    String teamName = null;
						
				    for (int i=0;i < result.size();i++){
						row = (Object[])result.get(i);
						userPk = new Long(row[0].toString());
						teamId = row[1].toString();
						teamName = row[2].toString();
						if(userPkToTeamIds.get(userPk)!=null && userPkToTeamNames.get(userPk) !=null){
							userPkToTeamIds.put(userPk, userPkToTeamIds.get(userPk)+","+teamId);
							userPkToTeamNames.put(userPk, userPkToTeamNames.get(userPk)+", "+teamName);
						}			
						else{
							 userPkToTeamIds.put(userPk, teamId);
							 userPkToTeamNames.put(userPk, teamName);
						}							
				    } 
				}			
					// Users with no role or team row keep null strings, because map.get returns
					// null for their pk.
					if((userPkToRoleIds != null && userPkToRoleNames !=null) || (userPkToTeamIds!= null && userPkToTeamNames!= null)){
						for(int i=0;i<userList.size();i++){
							appUserToProjectVO = userList.get(i);
							appUserVO = appUserToProjectVO.getAppUserVO();
							Long userPk = appUserVO.getId();
							if(userPkToRoleIds != null && userPkToRoleNames !=null){
								appUserVO.setRolesIdString(userPkToRoleIds.get(userPk));
								appUserVO.setRolesNameString(userPkToRoleNames.get(userPk));
							}						
							if(userPkToTeamIds != null && userPkToTeamNames != null){
								appUserVO.setTeamsIdString(userPkToTeamIds.get(userPk));
								appUserVO.setTeamsNameString(userPkToTeamNames.get(userPk));
							}						
						}
					}
				}
			}else{
				LOGGER.debug("usersFromDB is empty");
			}
		} catch(Exception e){
			LOGGER.debug(" Error in UserServiceBeanImpl->handleGetUserListForProject"+e.getMessage());
			LOGGER.printStackTrace(e);
			throw e;
		}
		finally
		{
			LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleGetUserListForProject");
		}
		// Null when no row came back; otherwise the list is in the order of the paged query.
		return userList;
	}
	/** Get the activated role list for each  product lilne
	 * @param session instance of the database connection object
	 * @param roleSearchVO
	 * @throws Exception
	 */
	@Override
	protected Collection handleGetRoleList(Session session, RoleSearchVO roleSearchVO) throws Exception
	{
		// Converts the project's Role entities to RoleVOs (id, name, description); an empty list,
		// not null, when there are none.
		Collection roleEntityList = null;
		Collection roleList = new ArrayList();
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleGetRoleList");
		try
		{
			roleEntityList = RoleFactory.findRoleNamesByProjectId(session, roleSearchVO.getProjectId());
			LOGGER.debug("********** got some data **********");
			if(roleEntityList== null|| roleEntityList.isEmpty())
			{
				return roleList;
			}
			Iterator it = roleEntityList.iterator();
			RoleVO roleVO = null;
			// Entity to RoleVO
			while(it.hasNext())
			{
				Role role = (Role)it.next();
				roleVO= new RoleVO();
				roleVO.setId(role.getId());
				roleVO.setRoleName(role.getName());
				roleVO.setDescription(role.getDescription());
				roleList.add(roleVO);
			}		
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleGetRoleList");
			throw e;
		}
		finally
		{
			LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleGetRoleList");
		}
		LOGGER.debug("Just before sending the data");
		return roleList;
	}
	/**
	 * Get the User List for the users not found in the appuser mapping table, 
	 * for a particular product line id.
	 * @param session instance of the database connection object
	 * @param appUser2ProjectSearchVO
	 * @return Collection of AppUserVO
	 * @throws Exception
	 */
	@Override
	protected Collection handleGetUserListNotInProject(Session session,
			AppUserToProjectSearchVO appUser2ProjectSearchVO) throws Exception
	{
		// Lists users not mapped to the workspace described by the search VO, skipping the user
		// whose id is "0", and adds photo or text-label details per user.
		Collection lObjUserList = null;
		Collection appUserVOList = new ArrayList();
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleGetUserListNotInProject");
		try
		{
			lObjUserList = AppUserFactory.getUserListNotInProject(session, appUser2ProjectSearchVO);
			LOGGER.debug("********** got some data **********");
			if(lObjUserList== null|| lObjUserList.isEmpty())
			{
				return appUserVOList;
			}
			Iterator it = lObjUserList.iterator();
			AppUser appUser = null;
			// Entity to AppUserVO
			
			Map userDetailsMap = new HashMap();
			while(it.hasNext())
			{
				appUser = (AppUser)it.next();
			
				if("0".equals(appUser.getUserId())) {
					LOGGER.debug("Skipping SYSTEM USER>>");
					continue;
				}
				AppUserVO appUserVO = new AppUserVO();
				
				appUserVO.setId(appUser.getId());
				appUserVO.setName(appUser.getName());
				appUserVO.setEmailId(appUser.getEmailId());
				appUserVO.setUserId(appUser.getUserId());				
				appUserVO.setDeleteFlag(appUser.getDeleteFlag());
				appUserVO.setAdminFlag(appUser.getAdminFlag());
				
				 LOGGER.debug("USER ID:" + appUserVO.getUserId());
				 Object[] obj = UserProfileFactory.getProfileIDPhotoLocationDetails(session,appUserVO.getUserId());
				 LOGGER.debug("USER DETAILS LIST");
				 if(obj != null){
				 Long userProfileID = new Long(obj[0].toString());
				 LOGGER.debug("USERPROFILEID"+userProfileID);
				 appUserVO.setUserProfileId(userProfileID);
				 
				 if(obj[1] != null){
					 String photoLoc=(String)obj[1];
					LOGGER.debug("PHOTOLOCATION " +photoLoc);
					appUserVO.setPhotoLocation(photoLoc);
				 }else{				
				 userDetailsMap = BaseUtilities.getUserText(appUser.getName());
				 appUserVO.setUserText(userDetailsMap.get("userText").toString());
				 appUserVO.setUserTextColor(userDetailsMap.get("textColor").toString());
				}
			  }else{				
				 userDetailsMap = BaseUtilities.getUserText(appUser.getName());
				 appUserVO.setUserText(userDetailsMap.get("userText").toString());
				 appUserVO.setUserTextColor(userDetailsMap.get("textColor").toString());
			}
				appUserVOList.add(appUserVO);
		}		
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleGetUserListNotInProject");
			throw e;
		}
		finally
		{
			LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleGetUserListNotInProject");
		}
		LOGGER.debug("Just before sending the data");
		return appUserVOList;
	}
	/**
	 * To add AppUserVO to Project
	 * @param session
	 * @param appUserToProjectVO
	 * @return
	 * @throws StestException
	 */
	@Override
	public Long handleAddAppUserToProject(Session session, TenantVO tenantVO, AppUserToProjectVO appUserToProjectVO, String creatorUserId)
	throws StestException, Exception {
		// Links an existing user to a workspace with project-admin flag, roles and teams, and
		// returns the new mapping's id. A second mapping for the same user and project is refused.
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleAddAppUserToProject");
		AppUser2ProjectMap appUser2PlMap = new AppUser2ProjectMapImpl();
		try
		{
			AppUser createdBy = AppUserFactory.findByUserId(session, creatorUserId);
			Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
			AuditDataManager auditDataManager = new AuditDataManager(session,createdBy,lastUpdatedOn);
			appUser2PlMap.setDeleteFlag(new Character("N".charAt(0)));
			
			// The new mapping becomes default only when the user has no active default mapping
			// yet.
			boolean hasDefaultProject = hasDefaultProject(session, appUserToProjectVO.getAppUserVO().getId());
			
			if(hasDefaultProject)
// The user already has a default project, so this one is not the default
				appUser2PlMap.setIsDefault(new Character("N".charAt(0)));
			else	
				appUser2PlMap.setIsDefault(new Character("Y".charAt(0)));		
			
			// Audit Functionality - setting the Project Admin Flag
			LOGGER.debug(" project admin flag : >>> "+appUserToProjectVO.getProjectVO().getProjAdminFlag());
			// The admin flag is 'Y' only for an exact "Y" from the ProjectVO; any other value
			// stores 'N'.
			if(appUserToProjectVO.getProjectVO().getProjAdminFlag().equals("Y"))
			{
				LOGGER.debug(" project admin flag : >>> yes");
  			appUser2PlMap.setProjectAdminFlag(new Character("Y".charAt(0)));
			}
			else
			{
				LOGGER.debug(" project admin flag : >>> no");
  			appUser2PlMap.setProjectAdminFlag(new Character("N".charAt(0)));
			}
			AppUserVO appUserVO = appUserToProjectVO.getAppUserVO();
			AppUser appUser = AppUserFactory.findByPrimaryKey(session, appUserToProjectVO.getAppUserVO().getId());
			Project project = ProjectFactory.findByPrimaryKey(session, appUserToProjectVO.getProjectVO().getId());
			if(appUser == null)
				throw new IllegalStateException
				("No AppUser found for userId: " + appUserToProjectVO.getAppUserVO().getId());
			if(project==null)
				throw new IllegalStateException
				("No project found for projectId: " + appUserToProjectVO.getProjectVO().getId());
			// check if the user-to-project mapping exists			
			AppUser2ProjectMap checkAppUser = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session, appUser.getId(), project.getId());
			
			// Checked only after both user and project are confirmed to exist, so a bad id reports
			// IllegalStateException before the duplicate check.
			if(checkAppUser != null){
				throw new StestException("User is already added to this workspace.");
			}
			
			LOGGER.debug(":@appUserToProjectVO.getRepoUserId() : >>>"+appUserToProjectVO.getRepoUserId());
			LOGGER.debug(":@project.getId() : >>>"+project.getId());
			
			LOGGER.debug(":@ end of code repo : >>>");
			
			appUser2PlMap.setAppUser(appUser);
			appUser2PlMap.setProject(project);										
			
			auditDataManager.addOldUser("LinkedBy",null );
			auditDataManager.addNewUserId("LinkedBy",createdBy.getId());
			
			// Saved before setEntityId so the audit entry has the mapping's generated id.
			session.save(appUser2PlMap);
			auditDataManager.setEntityId(appUser2PlMap.getId());
			// Roles from other projects are kept and the chosen roles added, since setRole below
			// replaces the user's entire role collection.
			Collection roleHashSet = new HashSet(AppUserFactory.getUserRolesNotInProjectId(session,appUser2PlMap.getAppUser().getId(),appUser2PlMap.getProject().getId()));
							
			String roleIdString = appUserVO.getRolesIdString();
			List roleIdsList = new ArrayList();

			if(null==roleIdString || roleIdString.matches("\\s*"))
			{
				roleIdString = "";                                                                                   
			}
			
			String roleIds[] = roleIdString.split(",");
			
			// Cache the existing roles for the user
			LOGGER.debug("Got some existing roles for the user from some other project"+roleHashSet);
			
			for(int i=0; i<roleIds.length; i++)
			{	
				if(!"".equalsIgnoreCase(roleIds[i]))
				{
					Role role = new RoleImpl();
					role.setId(new Long(roleIds[i]));
					roleHashSet.add(role);
					roleIdsList.add(new Long(roleIds[i]));
				}					
			}		
					
			LOGGER.debug("roleIdsList "+roleIdsList);
						
			if(roleIdsList.size() > 0 )
			{
				List rolesNamesList = RoleFactory.getRoleNamesByRoleIds (session, roleIdsList);
							
				BaseUtilities.convertToCSVString(rolesNamesList);
			}
		
			
			auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
			auditDataManager.setEntityType("User");
			// The audit is committed before the role update below is issued.
			auditDataManager.commit();
			
			appUser.setRole(roleHashSet);
				
			session.update(appUser);
			
			// delete old teams if available for this user
			LOGGER.debug("appUser2PlMap.getAppUser().getId(): "+appUser2PlMap.getAppUser().getId());
			// Any team links the user already has in this project are deleted first, so the
			// inserted teams become the complete set for this workspace.
			int count = AppUserFactory.deleteTeam2AppUserEntityByUserId(session, appUser2PlMap.getAppUser().getId(),
					project.getId());
			LOGGER.debug("old team deleted count : "+count);
								
			// Added for adding teams to user.
			String teamIdString = appUserVO.getTeamsIdString();
			if(null==teamIdString || teamIdString.matches("\\s*"))
				 {
				 teamIdString = "";                                                                                   
				 }
				String teamIds[] = teamIdString.split(",");
				
				for(int i=0; i<teamIds.length; i++)
				 {	
					if(!"".equalsIgnoreCase(teamIds[i]))
					{	 
						Team team=new TeamImpl();
						team.setId(Long.parseLong(teamIds[i]));
						Team2AppUser team2appUser = new Team2AppUserImpl();
						team2appUser.setAppuser(appUser);
						team2appUser.setIsDefault(false);
						team2appUser.setLinkedOn(new Timestamp(System.currentTimeMillis()));
						team2appUser.setLinkedBy(createdBy);
						team2appUser.setTeam(team);				
						session.save(team2appUser); 
					}
				 }
			
			LOGGER.debug("User created");
		}
		catch (StestException e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleAddAppUserToProject");
			throw e;
		}
		LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleAddAppUserToProject");
		// Returns the id assigned when the mapping was saved.
		return appUser2PlMap.getId();
	}
	/**
	 * To update AppUser - AppUser2ProjectMap mapping Object
	 * @param session
	 * @param appUserToProjectVO
	 * @throws StestException
	 */
	
	@Override
	public void handleUpdateAppUserToProject(Session session, TenantVO tenantVO, String modifierUserId, AppUserToProjectVO appUserToProjectVO)
	throws StestException, Exception
	{		
		// Updates one user-to-workspace mapping: status, default workspace, roles, project-admin
		// flag, teams and unit, with each change written to the audit. Only a project admin of the
		// same workspace may do this.
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleUpdateAppUserToProject in user service");
		AppUser2ProjectMap nextMap = null;
		
		try
		{
			AppUser2ProjectMap appUser2PlMap = AppUser2ProjectMapFactory.findByPrimaryKey(session, appUserToProjectVO.getId());
			AppUser appUser=null;
			AppUserVO appUserVO = appUserToProjectVO.getAppUserVO();
			
			String oldDeleteFlag = appUser2PlMap.getDeleteFlag().toString();
			
			if(appUser2PlMap!=null && appUser2PlMap.getAppUser()!=null)
			{
				// A unit id in the VO is set as a stub carrying only the id onto the mapping's
				// user, replacing the unit reference.
				appUser =  AppUserFactory.findByPrimaryKey(session,appUser2PlMap.getAppUser().getId());
				
					if(appUserToProjectVO.getAppUserVO().getUnitId()!=null){
					LOGGER.debug("unit id while update user********"+appUserToProjectVO.getAppUserVO().getUnitId());
					DomainUnit domainUnit = new DomainUnitImpl();
					domainUnit.setId(appUserToProjectVO.getAppUserVO().getUnitId());
					appUser2PlMap.getAppUser().setDomainUnit(domainUnit);
				}
			}
			if(appUser2PlMap == null)
				throw new IllegalStateException
						("No AppUser found for userId: " + appUserToProjectVO.getAppUserVO().getId());		
			

			if(appUserToProjectVO.getRepoUserId()!=null && !appUserToProjectVO.getRepoUserId().equals(""))	
				{
				LOGGER.debug(" ~~~~~~~~~~~~~~ getRepoUserId are NULL");			
				
			
				}
			AppUser modifiedBy = AppUserFactory.findByUserId(session, modifierUserId);
			LOGGER.debug(" ~~~~~~~~~~~~~~ modifiedBy.getId() "+modifiedBy.getId());
			AppUser2ProjectMap modifyUserEntity = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session, modifiedBy.getId(), appUser2PlMap.getProject().getId());
			// Authorisation: the modifier needs a mapping in the same project whose admin flag is
			// not 'N'; otherwise the update is refused before anything changes.
			LOGGER.debug(" ~~~~~~~~~~~~~~ modifyUserEntity.getProjectAdminFlag() "+(modifyUserEntity != null ? modifyUserEntity.getProjectAdminFlag() : null));
			
			// if the mdifying user is not a project admin, then throw exception to the page
			if(modifyUserEntity == null || modifyUserEntity.getProjectAdminFlag().equals(new Character('N')))
			{
				LOGGER.debug(" ~~~~~~~~~~~~~~ TM_PROJECT_ADMIN_USER_AUTHENTICATE_MSG ");
				throw new StestException("Your not Authorized to manage Workspace Users.");
			}
			else // if its a valid user mapped for the project check if theres more than one Admin
			{	
				// get the count of all the Admin users of this product line
				Collection countOfProjectAdmin = AppUser2ProjectMapFactory.getProjectAdminForProject(session,appUser2PlMap.getProject().getId());
				AppUser2ProjectMap projUserEntity =null;
				Iterator projUserIt=null;
				// Last-admin guard: when the project has exactly one admin and it is this user, a
				// request to set the admin flag to "N" throws, so a workspace never loses its only
				// admin this way.
				if(countOfProjectAdmin != null && !countOfProjectAdmin.isEmpty())
				{
					if(countOfProjectAdmin.size() == 1)
					{
						LOGGER.debug("countOfProjectAdmin.size() >>>> "+countOfProjectAdmin.size());
						projUserIt=countOfProjectAdmin.iterator();						
			            while(projUserIt.hasNext())
			            {
			            	projUserEntity = (AppUser2ProjectMap) projUserIt.next();
			            	if((projUserEntity.getAppUser().getId()).equals(appUser2PlMap.getAppUser().getId()))
			            	{
			  					if(appUserToProjectVO.getProjectVO().getProjAdminFlag().equals("N"))
									throw new StestException("Workspace Admin %s cannot be removed from Workspace %s" );
			            	}
			            }
					}
				}
				Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
				AuditDataManager auditDataManager = new AuditDataManager(session,modifiedBy,lastUpdatedOn);
				auditDataManager.setEntityId(appUser2PlMap.getId());
				
				// The stored status is captured before changes so the audit records a status
				// change only when it really differs.
				String dbStatusValue = appUser2PlMap.getDeleteFlag().toString();
				
				// Activation needs the user to be active globally. If the user has no other active
				// mapping, this one becomes the default workspace.
				if("N".equalsIgnoreCase(appUserToProjectVO.getDeleteFlag()))
				{
					if("Y".equalsIgnoreCase(appUser2PlMap.getAppUser().getDeleteFlag()))
						throw new StestException("User is inactive in the System. Please contact the System Administrator for activation.");
						AppUserToProjectSearchVO appUserToProjectSearchVO = new AppUserToProjectSearchVO();
						appUserToProjectSearchVO.setAppUserId(appUser2PlMap.getAppUser().getId());
						appUserToProjectSearchVO.setDeleteFlag("N");				
					
						Collection activeProjects = AppUser2ProjectMapFactory.getAppUser2ProjectMappingDetail(session, appUserToProjectSearchVO);
						if(activeProjects == null || activeProjects.size() == 0)
						{
							LOGGER.debug(" ~~~~~~~~~~~~~~ other activeProjects are NULL");	
							appUser2PlMap.setIsDefault(new Character("Y".charAt(0)));
						}
  					else
						{
							LOGGER.debug(" ~~~~~~~~~~~~~~ other activeProjects count:"+activeProjects.size());	
						}					
						appUser2PlMap.setDeleteFlag(new Character((appUserToProjectVO.getDeleteFlag().charAt(0))));
						
						if(!appUserToProjectVO.getDeleteFlag().equalsIgnoreCase(dbStatusValue))
						{
							auditDataManager.addOldTextValue("Status", "Inactive");
							auditDataManager.addNewTextValue("Status", "Active");
						}
						
				}
				else
				{	
					// Deactivation is refused for a current workspace admin. If this mapping was
					// the default, it loses that role and getNextProject picks another mapping to
					// become default.
					if(appUser2PlMap.getProjectAdminFlag().equals(new Character('Y'))){
						throw new StestException("You cannot make the Workspace Admin inactive." );
					}else{
						appUser2PlMap.setDeleteFlag(new Character((appUserToProjectVO.getDeleteFlag().charAt(0))));
						
						if(!appUserToProjectVO.getDeleteFlag().equalsIgnoreCase(dbStatusValue))
						{
							auditDataManager.addOldTextValue("Status", "Active");
							auditDataManager.addNewTextValue("Status", "Inactive");
						}

						if(appUser2PlMap.getIsDefault().equals(new Character('Y')))
						{
							appUser2PlMap.setIsDefault(new Character("N".charAt(0)));
							/**
							 *  Make the old default product line of this user as not default (i.e. 'N')
							 *  and make any one of the other products as default for the user
							 */
							AppUserToProjectSearchVO appUserToProjectSearchVO = new AppUserToProjectSearchVO();
							appUserToProjectSearchVO.setAppUserId(appUser2PlMap.getAppUser().getId());
							appUserToProjectSearchVO.setDeleteFlag("N");
														
							LOGGER.debug("got new project to be set as default project for the user");
						
							nextMap = AppUser2ProjectMapFactory.getNextProject(session, appUser2PlMap.getAppUser().getId());
								
							if(nextMap !=null)
							{
								nextMap.setIsDefault(new Character("Y".charAt(0)));
								session.update(nextMap);
							}
						}
					}
				}
			
				// roles of the user in the other projects
				Collection roleHashSet = new HashSet(AppUserFactory.getUserRolesNotInProjectId(session,appUser2PlMap.getAppUser().getId(),appUser2PlMap.getProject().getId()));
				// Roles of the user in other projects form the base of the new role collection.
				String roleIdString = appUserVO.getRolesIdString();														                    
				
				if(null==roleIdString || roleIdString.matches("\\s*"))
				{
					roleIdString = "";                                                                                   
				}
		
				String roleIds[] = roleIdString.split(",");
			
				// Cache the existing roles for the user
				LOGGER.debug("Got some existing roles for the user from some other project"+roleHashSet);
			
				// current (old) roles for the user
				List oldRolesNamesList = RoleFactory.getRoleNamesByUserIdAndProject (session, appUser2PlMap.getProject().getId(),appUser2PlMap.getAppUser().getId());			
				String oldRoleNamesCSV = BaseUtilities.convertToCSVString(oldRolesNamesList);
				
				// For the assigned roles
				ArrayList newRoleIdsList = new ArrayList();
				String newRoleNamesCSV = "";
				
				// Chosen roles are added only while the mapping is active. For an inactive mapping
				// the collection holds only other-project roles, so deactivating removes all the
				// user's roles in this workspace.
				if(appUser2PlMap.getDeleteFlag().charValue() == (new Character("N".charAt(0))).charValue()) 
				{
					for(int i=0; i<roleIds.length; i++)
					{
						if(!"".equalsIgnoreCase(roleIds[i]))
						{
							Role role = new RoleImpl();
							role.setId(new Long(roleIds[i]));
							roleHashSet.add(role);
							newRoleIdsList.add(new Long(roleIds[i]));
						}					
					}														
					
					LOGGER.debug("newRoleIdsList "+newRoleIdsList);
													
					if(newRoleIdsList.size() > 0)
					{
						List newRoleNamesList = RoleFactory.getRoleNamesByRoleIds (session, newRoleIdsList);
															
						newRoleNamesCSV = BaseUtilities.convertToCSVString(newRoleNamesList);	
					}					
				}	
				
				// Replaces the user's whole role collection; the audit records this project's role
				// names before and after.
				appUser2PlMap.getAppUser().setRole(roleHashSet);
					
				auditDataManager.addOldTextValue("Roles", oldRoleNamesCSV);
				auditDataManager.addNewTextValue("Roles", newRoleNamesCSV);
			
				// The stored admin flag is kept for the audit comparison below.
				String dbValueAdminFlag = appUser2PlMap.getProjectAdminFlag().toString();
				
				if(!(new Character(appUserToProjectVO.getProjectVO().getProjAdminFlag().charAt(0))).equals(appUser2PlMap.getProjectAdminFlag()))
					{}
				
				if(appUserToProjectVO.getProjectVO().getProjAdminFlag().equals("Y"))
				{
					LOGGER.debug(" project admin flag : >>> yes");
					// An inactive mapping cannot be made admin; the status set above is tested, so
					// deactivating and promoting in one request fails.
					if(appUser2PlMap.getDeleteFlag().charValue() == (new Character("Y".charAt(0))).charValue())
						throw new StestException("Inactive user cannot be made Workspace Admin.");
				  	
  				appUser2PlMap.setProjectAdminFlag(new Character("Y".charAt(0)));
				
					if(!dbValueAdminFlag.equalsIgnoreCase(appUserToProjectVO.getProjectVO().getProjAdminFlag()))
					{
						auditDataManager.addOldTextValue("Workspace Admin", "No");
						auditDataManager.addNewTextValue("Workspace Admin", "Yes");
					}				
				}
				else
				{
					LOGGER.debug(" project admin flag : >>> no");
  				appUser2PlMap.setProjectAdminFlag(new Character("N".charAt(0)));
  				
  				if(!dbValueAdminFlag.equalsIgnoreCase(appUserToProjectVO.getProjectVO().getProjAdminFlag()))
					{
						auditDataManager.addOldTextValue("Workspace Admin", "Yes");
						auditDataManager.addNewTextValue("Workspace Admin", "No");
					}				
				}
				
				session.update(appUser2PlMap.getAppUser());
				
				// The first allocated team is recorded as the audit's old team value.
				List allocatedTeam = AppUserFactory.getAllocatedTeamFormProject(session, appUser2PlMap.getAppUser().getId(),appUser2PlMap.getProject().getId());				
				
					if(allocatedTeam != null && allocatedTeam.size()> 0){		
						LOGGER.debug("  old Team id >>> "+  Long.parseLong(allocatedTeam.get(0).toString()));
						auditDataManager.addOldTeamId("Team", Long.parseLong(allocatedTeam.get(0).toString()));						
					}
				
				String teamIdString = appUserVO.getTeamsIdString();
				
				if(null==teamIdString || teamIdString.matches("\\s*"))
				{
					teamIdString = "";                                                                                   
				}
				String teamIds[] = teamIdString.split(",");				
				LOGGER.debug("oldDeleteFlag ::: " +  oldDeleteFlag);
				LOGGER.debug("newDeleteFlag ::: " +  appUserToProjectVO.getDeleteFlag());
				
				// Team handling depends on the status change. With status unchanged, teams are
				// deleted and re-inserted from the CSV; with a move to inactive, all teams are
				// unlinked; with a move to active, only teams not already linked are added.
				if(oldDeleteFlag.equalsIgnoreCase(appUserToProjectVO.getDeleteFlag())){
				
					// delete old teams if available for this user
					LOGGER.debug("appUser2PlMap.getAppUser().getId(): "+appUser2PlMap.getAppUser().getId());
					
					int count = AppUserFactory.deleteTeam2AppUserEntityByUserId(session, appUser2PlMap.getAppUser().getId(),
						appUser2PlMap.getProject().getId());
					LOGGER.debug("old team deleted count : "+count);
				
					for(int i=0; i<teamIds.length; i++)
					 {	
						if(!"".equalsIgnoreCase(teamIds[i]))
						{	 
							Team team = new TeamImpl();
							team.setId(Long.parseLong(teamIds[i]));
							Team2AppUser team2appUser = new Team2AppUserImpl();
							team2appUser.setAppuser(appUser);
							team2appUser.setIsDefault(false);
							team2appUser.setLinkedOn(new Timestamp(System.currentTimeMillis()));
							team2appUser.setLinkedBy(modifiedBy);
							team2appUser.setTeam(team);				
							session.save(team2appUser); 
							// Each link row is flushed at once, so the next link lookup in this
							// session sees it.
							session.flush();
							LOGGER.debug("  new  Team id >>> "+  Long.parseLong(teamIds[i]));
							auditDataManager.addNewTeamId("Team", Long.parseLong(teamIds[i]));						
						}
					 }					
				}else if("Y".equalsIgnoreCase(appUserToProjectVO.getDeleteFlag())){	
					// Deactivation removes every team link of the user in this project and ignores
					// the team CSV.
					LOGGER.debug("appUser2PlMap.getAppUser().getId(): "+appUser2PlMap.getAppUser().getId());	
					
					int count = AppUserFactory.deleteTeam2AppUserEntityByUserId(session, appUser2PlMap.getAppUser().getId(),
							appUser2PlMap.getProject().getId());
					LOGGER.debug("Count of unlinked teams: "+count);
				}else if("N".equalsIgnoreCase(appUserToProjectVO.getDeleteFlag())){
					// On reactivation, existing links are kept and only missing ones are created;
					// e.g. with team 4 linked and CSV "4,9", only team 9 is inserted and audited.
					for(int i=0; i<teamIds.length; i++)
					 {	
						if(!"".equalsIgnoreCase(teamIds[i]))
						{	 
							Long mapId = (Long)Team2AppUserFactory.getTeam2AppUserByUserIdAndTeam(session,appUserVO.getId(),Long.parseLong(teamIds[i]));
							LOGGER.debug("mapId:: "+mapId);
							
							if(mapId==null){
								
								Team team = new TeamImpl();
								team.setId(Long.parseLong(teamIds[i]));
								Team2AppUser team2appUser = new Team2AppUserImpl();
								team2appUser.setAppuser(appUser);
								team2appUser.setIsDefault(false);
								team2appUser.setLinkedOn(new Timestamp(System.currentTimeMillis()));
								team2appUser.setLinkedBy(modifiedBy);
								team2appUser.setTeam(team);				
								session.save(team2appUser); 
								session.flush();
								
								LOGGER.debug("Linking team >>> "+  Long.parseLong(teamIds[i]));
								auditDataManager.addNewTeamId("Team", Long.parseLong(teamIds[i]));
							}							
						     }
					 }		
				}				

				LOGGER.debug("App User to Project Map updated ");
				// The mapping update is issued after the team changes; the audit commit follows as
				// the last step.
				session.update(appUser2PlMap);
								
				auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
				auditDataManager.setEntityType("User");
				auditDataManager.commit();				
			}			
		}
		catch (StestException e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleUpdateAppUserToProductLine");
			throw e;
		}
		catch (Throwable e)
		{
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}
	
	/**
	 * Used to extract the relevant information from the VO object and change the "sortBy" pairs
	 * in queryVO with the corresponding table-fields as found in the dataParamsMap.
	 * @param paginationVO
	 * @param dataParamsMap
	 * @param userFlag
	 */
	private void changeDataParamsForSortAndFilterBy(QueryVO paginationVO,
			Map dataParamsMap, String userFlag) throws Exception {
		// Translates the page's sort key into an entity property. Example: 'userName' becomes
		// 'p.name' for usersForAdmin and 'appUser.name' for usersForPL. With no key, the default
		// sort is status then name, ascending.
		String sortBy = paginationVO.getSortBy();
		LOGGER.debug("sortBy :"+sortBy);
		if(sortBy != null && sortBy.trim().length() != 0){
			String dataParamForSort = (String)dataParamsMap.get(sortBy);
			if("usersForAdmin".equals(userFlag)){
				LOGGER.debug("dataParamForSort :"+ "p." + dataParamForSort);
				paginationVO.setSortBy("p." + dataParamForSort);
			}else if("usersForPL".equals(userFlag)){
				LOGGER.debug("dataParamForSort :"+  dataParamForSort);
				paginationVO.setSortBy(dataParamForSort);
			}
		}else{ 
			// Default admin sort: "p.deleteFlag, upper(p.name)" ASC, putting active ('N') before
			// inactive ('Y') and ignoring case in names; workspace default:
			// "map.deleteFlag,appUser.name".
			sortBy = "userName"; // Default parameter and direction
			paginationVO.setDirection("ASC");
			String dataParamForSort = (String)dataParamsMap.get(sortBy);
			LOGGER.debug("dataParamForSort :"+ dataParamForSort);
			if("usersForAdmin".equals(userFlag))
				paginationVO.setSortBy("p.deleteFlag, upper(p." + dataParamForSort + ")");
			else if("usersForPL".equals(userFlag))
				paginationVO.setSortBy("map.deleteFlag," + dataParamForSort);
		}
	}
	
	/**
	 * Fills the workspace sort map from the paired filter and alias constants; keys must match the
	 * page's filter column names.
	 */
	public static void populateDataParamsMapForUsers4Pl(HashMap dataParamsMapForUsers4Pl) {
		dataParamsMapForUsers4Pl.put(USER_FILTER_COL_ID, USER_DB_COL_ALIAS_ID);
		dataParamsMapForUsers4Pl.put(USER_FILTER_COL_USERID, USER_DB_COL_ALIAS_USERID);
		dataParamsMapForUsers4Pl.put(USER_FILTER_COL_USERNAME, USER_DB_COL_ALIAS_USERNAME);
		dataParamsMapForUsers4Pl.put(USER_FILTER_COL_EMAIL, USER_DB_COL_ALIAS_EMAIL);
		dataParamsMapForUsers4Pl.put(USER_FILTER_COL_STATUS, USER_DB_COL_ALIAS_STATUS);
		dataParamsMapForUsers4Pl.put(USER_FILTER_COL_ROLESNAMECSV, USER_DB_COL_ALIAS_ROLESNAMECSV);
		dataParamsMapForUsers4Pl.put(USER_FILTER_COL_TEAMSNAMECSV, USER_DB_COL_ALIAS_TEAMSNAMECSV);
	}
	
	
	/**
	 * Fills the admin sort map; keys are page column names and values are properties of the user
	 * entity queried under alias 'p'. The id key here is "appUserId", not "id" as in the workspace
	 * map.
	 */
	public static void populateDataParamsMapForUsers4Admin(HashMap dataParamsMapForUsers4Admin) {
		dataParamsMapForUsers4Admin.put("appUserId", USER_DB_COL_ALIAS_ID);
		dataParamsMapForUsers4Admin.put("userId", "userId");
		dataParamsMapForUsers4Admin.put("userName", "name");
		dataParamsMapForUsers4Admin.put("email", "emailId");
		dataParamsMapForUsers4Admin.put("status", "deleteFlag");
		dataParamsMapForUsers4Admin.put("adminFlag", "adminFlag");
		dataParamsMapForUsers4Admin.put("lockStatus", "isLocked");
		dataParamsMapForUsers4Admin.put("lastModifiedOn", "lastModifiedOn");
		dataParamsMapForUsers4Admin.put("productUser", "productUser");
	}
	
		private boolean hasDefaultProject(Session session, Long appUserId) {
		
		// True when the user has at least one mapping that is both default and active.
		AppUserToProjectSearchVO mappingSearchVO = new AppUserToProjectSearchVO();
		mappingSearchVO.setAppUserId(appUserId);
		mappingSearchVO.setIsDefault("Y");
		mappingSearchVO.setDeleteFlag("N");
		Collection isDefProjectList = AppUser2ProjectMapFactory.getAppUser2ProjectMappingDetail(session, mappingSearchVO);
					
		LOGGER.debug("got the user's product line list for which he is the default user : " + appUserId);
		if(isDefProjectList!=null && isDefProjectList.size()!=0)
		{
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Get the activated role list for each 
	 * @param session instance of the database connection object
	 * @param roleSearchVO
	 * @throws Exception
	 */
	@Override
	protected Collection handleGetRolesListByProject(Session session, RoleSearchVO roleSearchVO) throws Exception {
		// Same mapping as handleGetRoleList; a null role collection yields an empty list.
		Collection roleVOList = new ArrayList(10);
		try {
			LOGGER.debug("Inside handleGetRolesListByProject method.");
			LOGGER.startMethodInstrument("handleGetRolesListByProject", "UserServiceBeanImpl");
			Collection roles = RoleFactory.findRoleNamesByProjectId(session, roleSearchVO.getProjectId());
			if(roles!=null){
				Iterator it = roles.iterator();
				while(it.hasNext()) {
					RoleVO role = new RoleVO();
					Role roleEntity = (Role)it.next();
					role.setDescription(roleEntity.getDescription());
					role.setId(roleEntity.getId());
					role.setRoleName(roleEntity.getName());
					roleVOList.add(role);
				}
			}
			LOGGER.endMethodInstrument("handleGetRolesListByProject", "UserServiceBeanImpl");
			return roleVOList;
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}
	}
	
	@Override
	protected Long handleUpdateRole(Session session, RoleVO roleVO) throws StestException,Exception {
		try{
			LOGGER.debug("Inside handleCreateRole method.");
			LOGGER.startMethodInstrument("handleCreateRole","UserServiceBeanImpl");
			LOGGER.debug("**********update called");
			// Changes a role's name and description. A rename clashing with another role's name in
			// the same project is refused, and both old and new values are audited.
			Role roleEntity = RoleFactory.findByPrimaryKey(session, roleVO.getId());
			if(roleEntity == null)
				throw new IllegalStateException("No Role found for roleId: " + roleVO.getId());
			// The clash check runs only when the name changes in more than case, so 'qa' can be
			// renamed to 'QA' without a lookup.
			if(!roleEntity.getName().equalsIgnoreCase(roleVO.getRoleName())){
				Long roleId = RoleFactory.findRoleForProjectAndRoleName(session, roleVO.getProjectId(), roleVO.getRoleName());
				if(roleId!=null){
					throw new StestException("The Role with this name already exists.");
				}
			}
			AppUser modifiedBy = AppUserFactory.findByUserId(session, roleVO.getUserId());
			Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
			// The audit is tied to the role's id and its project.
			AuditDataManager auditDataManager = new AuditDataManager(session,modifiedBy,lastUpdatedOn);
			auditDataManager.setEntityId(roleEntity.getId());
  		auditDataManager.addOldTextValue("Name", roleEntity.getName());
  		auditDataManager.addNewTextValue("Name", roleVO.getRoleName());
  		auditDataManager.addOldTextValue("Description", roleEntity.getDescription());
  		auditDataManager.addNewTextValue("Description", roleVO.getDescription());
  		
  		roleEntity.setName(roleVO.getRoleName());
  		roleEntity.setDescription(roleVO.getDescription());
  		session.update(roleEntity);
  		auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
  		auditDataManager.setProject(roleEntity.getProject());
  		auditDataManager.setEntityType("Role");
  		auditDataManager.commit();
  		LOGGER.endMethodInstrument("handleCreateRole","UserServiceBeanImpl");
  		return roleEntity.getId();
		}catch(StestException e){
			LOGGER.printStackTrace(e);
			throw e;
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}
	}
	
	@Override
	protected Long handleCreateRole(Session session, RoleVO roleVO) throws StestException,Exception {
		try{
			LOGGER.debug("Inside handleCreateRole method.");
			LOGGER.startMethodInstrument("handleCreateRole","UserServiceBeanImpl");
			// Role names must be unique per project; an existing id for this name aborts the
			// create.
			Long roleId = RoleFactory.findRoleForProjectAndRoleName(session, roleVO.getProjectId(), roleVO.getRoleName());
			if(roleId!=null){
				throw new StestException("The Role with this name already exists.");
			}
			Role roleEntity = new RoleImpl();
			roleEntity.setDescription(roleVO.getDescription());
			roleEntity.setName(roleVO.getRoleName());
			// The project is a stub carrying only the id; the role is saved against it.
			Project project = new ProjectImpl();
			project.setId(roleVO.getProjectId());
			roleEntity.setProject(project);
			session.save(roleEntity);
			LOGGER.endMethodInstrument("handleCreateRole","UserServiceBeanImpl");
			return roleEntity.getId();
		}catch(StestException e){
			LOGGER.printStackTrace(e);
			throw e;
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}
	}
	
	/**
	 * Bulk operation to manage roles and users.
	 * @param session
	 * @param project
	 * @param roles
	 * @param queryVO
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected Collection handleFetchRolesBulkUsers(Session session, ProjectVO project, 
			Collection roles, QueryVO queryVO) throws Exception {
		
		// Returns a two-element list, [assigned users, unassigned users], for the project and the
		// chosen roles; null when no roles are given. Users whose id is "0" are left out of both
		// lists.
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleFetchRolesBulkUsers");
		
		Collection resultBulkUsers = null;            // collection containing the assigned and unassigned users.
		Collection assignedUsersCollection = null;    // collection containing assigned users.
		Collection unassignedUsersCollection = null; // collection containing unassigned users.
		
		try {
			
			if (roles != null && !roles.isEmpty()) {
				
				resultBulkUsers = new ArrayList(); // initializing the collection holding the final data.
				assignedUsersCollection = new ArrayList();
				unassignedUsersCollection = new ArrayList();
				
				// Role ids joined without spaces: roles 3 and 5 give "3,5", and rolesCount 2 is
				// passed along with them to the factory queries.
				String roleIdsCSV = "";
				Long rolesCount = new Long(roles.size());
				
				RoleVO roleVO = null;
				Iterator roleIt = roles.iterator();
				while (roleIt.hasNext()) {
					roleVO = (RoleVO)roleIt.next();
					LOGGER.debug("roleVO.getId" + roleVO.getId().toString());
					roleIdsCSV += roleVO.getId().toString();
					if (roleIt.hasNext()) {
						roleIdsCSV += ",";
					}
				}
				
				AppUserVO appUserVO = null;
				
				//fetching the user Id's of all the users in the project and associated with the roles selected. 
				List queriedResult = RoleFactory.getUsersInRolesList(session, 
						project.getId().toString(),
						roleIdsCSV, 
						rolesCount,
						queryVO);
				
				// Each row is [pk, userId, name]; the rolesTagFlag tells the page which side of
				// the bulk screen the user goes to.
				Iterator qresultIter = queriedResult.iterator();
				
				while (qresultIter.hasNext()) {
					
					Object appUserDetails[] = (Object[])qresultIter.next();
					
					// id, userId, name of all assigned users.
					appUserVO = new AppUserVO();
					appUserVO.setId(new Long(appUserDetails[0].toString()));
					appUserVO.setUserId(appUserDetails[1].toString());
					appUserVO.setName(appUserDetails[2].toString());
					appUserVO.setRolesTagFlag("assigned");
					if (!appUserDetails[1].toString().equals("0")) {
						assignedUsersCollection.add(appUserVO);
					}
				}
				
				// all unassigned users.
				appUserVO = null;
				queriedResult = RoleFactory.getUsersNotInRolesList(session, 
						project.getId().toString(),
						roleIdsCSV, 
						rolesCount,
						queryVO);
				
				qresultIter = queriedResult.iterator();
				
				while (qresultIter.hasNext()) {
					Object appUserDetails[] = (Object[])qresultIter.next();
					appUserVO = new AppUserVO();
					appUserVO.setId(new Long(appUserDetails[0].toString()));
					appUserVO.setUserId(appUserDetails[1].toString());
					appUserVO.setName(appUserDetails[2].toString());
					appUserVO.setRolesTagFlag("unassigned");
					if (!appUserDetails[1].toString().equals("0")) {
						unassignedUsersCollection.add(appUserVO);
					}
				}
				// Order matters: index 0 holds assigned users and index 1 unassigned, which is how
				// callers tell them apart.
				resultBulkUsers.add(assignedUsersCollection); // adding the assigned collection to index 0
				resultBulkUsers.add(unassignedUsersCollection); // adding the unassigned collection to index 1
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		
		LOGGER.endMethodInstrument(this.getClass().getName(),
				"handleFetchRolesBulkUsers");
		return resultBulkUsers;
	}
	
	/**
	 * Assigns the given roles to the assigned users and removes them from the unassigned users.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void handleSaveRolesBulkUsers(Session session, Collection unassignedUsers
			, Collection assignedUsers, Collection roles, ProjectVO projectVO) {
		
		// Adds every given role to each assigned user and removes them from each unassigned user,
		// auditing role names before and after per user. Users not found are skipped.
		LOGGER.startMethodInstrument(this.getClass().getName(),
		"handleSaveProjectBulkUsers");
		try {
			if (roles != null && !roles.isEmpty()) {
				
				Collection unassignedUserList = unassignedUsers;  	// the input collection of users.
				Collection assignedUserList = assignedUsers;			// the input collection of users.
				// The modifier is looked up by primary key from projectVO.getUserPk and stamped on
				// every audit entry of this call.
				AppUser modifiedBy = AppUserFactory.findByPrimaryKey(session, projectVO.getUserPk());
				Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
				Iterator assignIt = null;
				AppUserVO appUserVO = null;
				AppUser user = null;
				RoleVO roleVO = null;
				
				if (assignedUserList != null && !assignedUserList.isEmpty()) { // applicable for assigning tasks
					assignIt = assignedUserList.iterator();
					while (assignIt.hasNext()) {
						user = null;
						appUserVO = null;
						appUserVO = (AppUserVO)assignIt.next();
  					user = AppUserFactory.findByPrimaryKey(session, appUserVO.getId());
						if(user!=null)
						{
							//Get list of exisisting roles of this user in all projects.
							Collection roleHashSet = new HashSet(AppUserFactory.getUserRolesInAllProject(session,user.getId()));
							LOGGER.debug("Got the existing roles for the user from all projects"+roleHashSet);
							// The user's mapping in this project supplies the audit entity id, so
							// each processed user must be mapped to the project.
							AppUser2ProjectMap appuser2projectMap = AppUser2ProjectMapFactory.getProjectByUserIdAndProjectId(session, user.getId(), projectVO.getId(), null);
							// audit data
							AuditDataManager auditDataManager = new AuditDataManager(session,modifiedBy,lastUpdatedOn);
							auditDataManager.setEntityId(appuser2projectMap.getId());
							// Role names in this project are read before the change for the
							// audit's old value.
							List oldRolesNamesList = RoleFactory.getRoleNamesByUserIdAndProject (session, projectVO.getId(),user.getId());			
							String oldRoleNamesCSV = BaseUtilities.convertToCSVString(oldRolesNamesList);
							for(int i=0; i<roles.size(); i++)
							{
									roleVO = (RoleVO)roles.toArray()[i];
									LOGGER.debug(" ---------- ASSIGNING Role");
									LOGGER.debug(" ---------- appUserVO.getId() "+appUserVO.getId());
									if(roleVO.getId()!=null)
									{
										LOGGER.debug(" ---------- roleVO.getId() "+roleVO.getId());
										Role role = new RoleImpl();
										role.setId(roleVO.getId());
										// A stub carrying only the role id is added; the set is a
										// HashSet, so duplicates are resolved through RoleImpl's
										// equals and hashCode.
										roleHashSet.add(role);
									}
									else
									{
										LOGGER.debug(" ---------- roleVO.getId() is NULL");
									}										
							}
							user.setRole(roleHashSet);
							session.update(user);
							// Flushed before the names query so that query reads the updated role
							// links.
							session.flush();
							List newRolesNamesList = RoleFactory.getRoleNamesByUserIdAndProject (session, projectVO.getId(),user.getId());
							String newRoleNamesCSV = BaseUtilities.convertToCSVString(newRolesNamesList);
							auditDataManager.addOldTextValue("Roles", (oldRoleNamesCSV!=null?oldRoleNamesCSV:""));
							auditDataManager.addNewTextValue("Roles", (newRoleNamesCSV!=null?newRoleNamesCSV:""));
							auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
							auditDataManager.setEntityType("User");
							auditDataManager.commit();
						}
						else
						{
							LOGGER.debug("ASSIGNING USER - NULL ");
						}
					}
				}
				
				Iterator unassignIt = null;
				appUserVO = null;
				roleVO = null;
				user = null;
				if (unassignedUserList != null && !unassignedUserList.isEmpty()) {
					unassignIt = unassignedUserList.iterator();
					while (unassignIt.hasNext()) {
						user = null;
						appUserVO = null;
						appUserVO = (AppUserVO)unassignIt.next();
  					user = AppUserFactory.findByPrimaryKey(session, appUserVO.getId());
						if(user!=null)
						{
							//Get list of exisisting roles of this user in all projects.
							Collection roleHashSet = new HashSet(AppUserFactory.getUserRolesInAllProject(session,user.getId()));
							LOGGER.debug("Got the existing roles for the user from all projects"+roleHashSet);
							AppUser2ProjectMap appuser2projectMap = AppUser2ProjectMapFactory.getProjectByUserIdAndProjectId(session, user.getId(), projectVO.getId(), null);
							// audit data
							AuditDataManager auditDataManager = new AuditDataManager(session,modifiedBy,lastUpdatedOn);
							auditDataManager.setEntityId(appuser2projectMap.getId());
							List oldRolesNamesList = RoleFactory.getRoleNamesByUserIdAndProject (session, projectVO.getId(),user.getId());			
							String oldRoleNamesCSV = BaseUtilities.convertToCSVString(oldRolesNamesList);
							for(int i=0; i<roles.size(); i++)
							{
									roleVO = (RoleVO)roles.toArray()[i];
									LOGGER.debug(" ---------- UNASSIGNING Role");
									LOGGER.debug(" ---------- appUserVO.getId() "+appUserVO.getId());
									if(roleVO.getId()!=null)
									{
										LOGGER.debug(" ---------- roleVO.getId() "+roleVO.getId());
										Role role = new RoleImpl();
										role.setId(roleVO.getId());
										// Removal also relies on RoleImpl's equals and hashCode to
										// match the stub with the loaded role of the same id.
										roleHashSet.remove(role);
									}
									else
									{
										LOGGER.debug(" ---------- roleVO.getId() is NULL");
									}										
							}
							user.setRole(roleHashSet);
							session.update(user);
							session.flush();
							List newRolesNamesList = RoleFactory.getRoleNamesByUserIdAndProject (session, projectVO.getId(),user.getId());
							String newRoleNamesCSV = BaseUtilities.convertToCSVString(newRolesNamesList);
							auditDataManager.addOldTextValue("Roles", (oldRoleNamesCSV!=null?oldRoleNamesCSV:""));
							auditDataManager.addNewTextValue("Roles", (newRoleNamesCSV!=null?newRoleNamesCSV:""));
							auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
							auditDataManager.commit();
						}
						else
						{
							LOGGER.debug("UNASSIGNING USER - NULL ");
						}
					}
					
					}
				
					
			}
		} catch (Exception e) {
			LOGGER.debug("should not catch unique error - throwing application exception");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		
		LOGGER.endMethodInstrument(this.getClass().getName(),
				"handleSaveProjectBulkUsers");
	}
	
	/**
	 * Randomly generates a password and sets the user to change the password at login.
	 * Without a modifier the user must answer the secret question.
	 * @param session
	 * @param appUserVO
	 * @return
	 **/
	@Override
	protected AppUserVO handleResetPassword(Session session, TenantVO tenantVO, AppUserVO appUserVO, String modifierUserId) throws IllegalStateException, Exception
	{
		// Two modes. With a modifier (admin page) the user is found by primary key and must exist.
		// Without one (login page) the user is found by user id and must answer the secret
		// question; an unknown user or a wrong answer returns null.
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleResetPassword");
		try 
		{
			AppUser appUser = null;
			if(modifierUserId != null){
				appUser = AppUserFactory.findByPrimaryKey(session, appUserVO.getId());	//from AAT Reset Password Page
				if(appUser == null)
					throw new IllegalStateException
							("No AppUser found for userId: " + appUserVO.getId());	
			}else{
				appUser = AppUserFactory.findByUserId(session, appUserVO.getUserId());	//From Login Page
				if(appUser == null){
					return null;
				}
			}
				
			// The policy decides at the end whether the new password is mailed or returned in the
			// VO.
			PasswordPolicy pwdPolicy = PasswordPolicyFactory.findByPrimaryKey(session, ApplicationProperties.PWD_POLICY_PK);
			String encryptedPassword = null;
			String decryptedPassword = null;
			Timestamp createdOn = appUser.getPasswordSetOn();
			// The current password and its set date are prepared as a history row; it is saved
			// just before the user update.
			PasswordHistory pwdHistory = new PasswordHistoryImpl();					
			pwdHistory.setAppuser(appUser);
			pwdHistory.setCreatedOn(createdOn);
			pwdHistory.setPassword(appUser.getPassword());
						//save current password in password history table			
			if(modifierUserId != null){
				decryptedPassword = PasswordService.randomString();
				encryptedPassword = PasswordService.encrypt(decryptedPassword);
				appUser.setPassword(encryptedPassword);
			}else{
				UserProfile profile = appUser.getUserProfile();
				String answer = appUserVO.getSecretQuestAnswer();
				// The answer is compared without case against the decrypted stored answer; with no
				// secret question set, the reset is refused.
				if(profile.getSecretQuest()==null || !answer.equalsIgnoreCase(PasswordService.decrypt(profile.getSecretQuestAnswer()))){
					return null;
				}
				decryptedPassword = PasswordService.randomString();
				encryptedPassword = PasswordService.encrypt(decryptedPassword);
				appUser.setPassword(encryptedPassword);
		
			}
			
			//Updating user.
			
			Timestamp currentTime = new Timestamp(System.currentTimeMillis());			
			// The new random password is marked admin-set, the account unlocked and the attempt
			// counter cleared.
			appUser.setSetByAdmin(new Character('Y'));
			appUser.setIsLocked(new Character('N'));
			appUser.setAttempts(new Integer(0));
			appUser.setPasswordSetOn(currentTime);
			
			// The last-modified stamp is set only for a non-empty modifier; a reset from the login
			// page leaves it unchanged.
			if(modifierUserId != null && !modifierUserId.isEmpty()){
				AppUser modifiedBy = AppUserFactory.findByUserId(session, modifierUserId);
				appUser.setLastModifiedOn(currentTime);
				appUser.setLastModifiedBy(modifiedBy);
			}
			
			session.save(pwdHistory);
			session.update(appUser);
			
			if(decryptedPassword == null ){
				decryptedPassword = PasswordService.decrypt(encryptedPassword);
			}
			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
			// With reset mail enabled, the encrypted password is queued for mail and never put
			// into the VO; otherwise the plain password is returned in appUserVO for display.
			if(pwdPolicy.isEnablePwdResetMail())
			{
				appUserVO.setEnablePwdResetMail(pwdPolicy.isEnablePwdResetMail());								
				String userEmailId = sharedService.EmailIdByDisableMailsFlag(appUser);
				
				if(userEmailId != null && !userEmailId.isEmpty()){
					saveInMailBatchjobqueue(session, userEmailId, encryptedPassword);
				}
				
			}
			else{				
				appUserVO.setPassword(decryptedPassword);
			}
			
		}
		catch(IllegalStateException se)
		{
			LOGGER.printStackTrace(se);
			throw se;
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleResetPassword");
			throw e;
		}
		finally
		{
			LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleResetPassword");
		}
		return appUserVO;
	}
	
	/**
	 * save the reset password mail details in batch job queue.
	 * @param session
	 * @param emailId
	 * @param encryptedPassword 
	 * @throws Exception
	 */
	private void saveInMailBatchjobqueue(Session session, String emailId, String encryptedPassword) throws Exception
	{
		// Queues a reset mail as a batch job row that a mail batch program processes later;
		// nothing is sent here.
		LOGGER.startMethodInstrument(this.getClass().getName(), "saveInBatchjobqueue");
   
		try
		{
			Batchjobqueue batchMail = new BatchjobqueueImpl();
			// Record state 'P' marks the job as ready; param1 names the batch mail class the job
			// runs.
			batchMail.setRecstate("P"); // Program is Ready to execute
			batchMail.setProgramId(BaseConstants.MAIL_BATCH_PROGRAM_ID);
			batchMail.setParam1("PasswordResetMailBatch"); // the batch mail class name
		 		 
			batchMail.setParam2(emailId);
			LOGGER.debug("The mail ID is "+emailId);
			batchMail.setParam3("");	// no attachment
			
			batchMail.setParam4(ApplicationProperties.MAIL_PWD_RESET_SALUTATION); // the mail salutation
			batchMail.setParam5(ApplicationProperties.MAIL_PWD_RESET_SIGNATURE); // mail singnature		 			 
			batchMail.setParam6(ApplicationProperties.MAIL_PWD_RESET_SUBJECT); // the subject of the mail
			batchMail.setParam7(ApplicationProperties.MAIL_PWD_RESET_MSG_BODY); // the mail message 
										
			// param8 holds the queue time as a Timestamp string and param10 the encrypted new
			// password.
			batchMail.setParam8(new Timestamp(new Date().getTime()).toString());
			batchMail.setParam10(encryptedPassword);
		
			session.save(batchMail);
			LOGGER.debug("saved");
		}
		catch(Throwable th)
		{
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally
		{
			LOGGER.endMethodInstrument(this.getClass().getName(), "saveInBatchjobqueue");
		}
	}
	
	/**
	 * @param session
	 * @param queryVO
	 */
	@Override
	protected ExportParamsVO handleExportUsers(Session session, TenantVO tenantVO, QueryVO queryVO) {
		// Fills a sheet in the workbook from queryVO with either all users ("AdminUsers") or one
		// workspace's users, then returns null; writing and closing the workbook is left to the
		// caller.
		try {
			WritableWorkbook outputWorkbook = null;
			WritableSheet outputSheet = null;
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long userPk = queryVO.getUserPrimaryKey();
	
			LOGGER.debug("control has come into exportuser of PSBImpl");
			
			// GET DATA FROM USER SERVICE
			if ((queryVO.getWhatUsersToExport() != null) && queryVO.getWhatUsersToExport().equalsIgnoreCase("AdminUsers")){
					
				
				// Export reuses the paged list method with page size equal to the full count and
				// start index 0, so a single page holds every row.
				AppUserSearchVO appUserSearchVO = new AppUserSearchVO();
				appUserSearchVO.setQueryVO(queryVO);
				// The export flag makes handleGetUsersList count all users instead of applying the
				// active-user filter.
				queryVO.setExportUsersFlag(true);
				int countOfUsers = AppUserFactory.findCountOfAllUsers(session).intValue();
				LOGGER.debug("countOfUsers in admin users export : " + countOfUsers);
				queryVO.setPageSize(countOfUsers);
				queryVO.setStartIndex(0);
				appUserSearchVO.getQueryVO().setPageSize(queryVO.getPageSize());
				Collection usersListForAdmin = handleGetUsersList(session, appUserSearchVO);
			
				outputWorkbook = queryVO.getOutputWorkbook();
				
				//	Sheet formation
				outputSheet = outputWorkbook.createSheet("ExportUsers", 0);

				// The admin list is passed with projectUsers=true, which writeDataToSheet reads as
				// the AppUserVO layout.
				if(usersListForAdmin != null && !usersListForAdmin.isEmpty()){
					LOGGER.debug("Control is nw inside the if block....DataPresent. Size is "+ usersListForAdmin.size());
					writeDataToSheet(session,outputSheet, usersListForAdmin, true,queryVO.getProjectName(), userPk, userSettings, queryVO.isPortfolioWorkspace());
				}else{
					LOGGER.debug("No DataPresent");
			    	// An empty list writes "No Data to Export" at column 2, row 2, merged across
			    	// columns 2 to 4.
			    	WritableCell cell = new Label(2, 2, "No Data to Export");				    
					outputSheet.addCell(cell);
					outputSheet.mergeCells(2,2, 4, 2);
				}
		} else {
			// The workspace branch counts active mappings for the project, then loads that many
			// rows through handleGetUserListForProject; the rows are AppUserToProjectVOs and are
			// written with projectUsers=false.
			AppUserToProjectSearchVO appUser2ProjectSearchVO = new AppUserToProjectSearchVO();
			appUser2ProjectSearchVO.setQueryVO(queryVO);
			appUser2ProjectSearchVO.setProjectId(queryVO.getProjectId());
			int countOfUsers = AppUser2ProjectMapFactory.findCountOfActiveUsers(session, appUser2ProjectSearchVO).intValue();
			LOGGER.debug("countOfUsers in project users export: " + countOfUsers);
			queryVO.setPageSize(countOfUsers);
			queryVO.setStartIndex(0);
			appUser2ProjectSearchVO.getQueryVO().setPageSize(queryVO.getPageSize());
			Collection usersListForProject = handleGetUserListForProject(session, appUser2ProjectSearchVO);
		
			outputWorkbook = queryVO.getOutputWorkbook();
			
			//	Sheet formation
			outputSheet = outputWorkbook.createSheet("ExportProjectUsers", 0);

			if(usersListForProject != null && !usersListForProject.isEmpty()){
				LOGGER.debug("Control is nw inside the if block....DataPresent. Size is "+ usersListForProject.size());
				writeDataToSheet(session,outputSheet, usersListForProject, false,queryVO.getProjectName(), userPk, userSettings, queryVO.isPortfolioWorkspace());
			}else{
				LOGGER.debug("No DataPresent");
				WritableCell cell = new Label(2, 2, "No Data to Export");
				outputSheet.addCell(cell);
				outputSheet.mergeCells(2,2, 4, 2);
			}

			}

			LOGGER.debug("control returning form ProjectServiceBeanImpl");
		} catch (Exception th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleExportUsers");
		}

	return null;
	}
	
	private void writeDataToSheet(Session session, WritableSheet outputSheet, Collection usersListCollection, Boolean projectUsers,String projectName, Long userPk, UserSettings userSettings, Boolean isPortfolioWorkspace)
	{
		
		// The projectUsers flag picks the row type: true means AppUserVO rows with status and
		// domain admin columns; false means AppUserToProjectVO rows with roles, team and
		// repository columns. Any exception is logged and swallowed, leaving a partly written
		// sheet.
		try
		{	
			if(usersListCollection != null)
			{
				Iterator userList = usersListCollection.iterator();
				LoginServiceBeanImpl baseLoginService=new LoginServiceBeanImpl();
				Boolean ldapAuthenticationEnabled=baseLoginService.isLdapAuthenticationEnabled(session);
				LOGGER.debug("ldapAuthenticationEnabled"+ldapAuthenticationEnabled);
			
					LOGGER.debug("---  writeDataToSheet  ---");
					// Header row and column positions come from ApplicationProperties; row 0
					// always holds workspace name and export time, formatted with the user's
					// date/time settings.
					int rowNumber = ApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO;
					int colNumber = ApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_COL_NO;
					 
					UserOutputXLWriter outputXLWriter = null;

					outputXLWriter = new UserOutputXLWriter(outputSheet); 
					
					if (usersListCollection.size() > 0) 
					{
						outputXLWriter.writeUserHeader(0, 0, "Workspace Name");
					    outputXLWriter.writeExportCell(1, 0, projectName);
					    
					    outputXLWriter.writeUserHeader(2, 0, "Exported On");						
						Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
						String currentDate = DateTimeUtilities.formatDateTimeForUser(userSettings, lastUpdatedOn);
						outputXLWriter.writeExportCell(3, 0, currentDate);
						
						// The 'User Details' banner is merged from column 0 to the last data
						// column, which moves by one for LDAP and differs between the two row
						// types.
						if(projectUsers){
							if(ldapAuthenticationEnabled){
							outputSheet.mergeCells(0,ApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO,6,ApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO);
							// Merging User Details
							outputXLWriter.writeUserHeader(colNumber, rowNumber, "User Details");					
							}else{
								outputSheet.mergeCells(0,ApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO,5,ApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO);
								// Merging User Details
								outputXLWriter.writeUserHeader(colNumber, rowNumber, "User Details");					
							}
						}else{
							if(ldapAuthenticationEnabled){
								outputSheet.mergeCells(0,ApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO,7,ApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO);
								// Merging User Details
								outputXLWriter.writeUserHeader(colNumber, rowNumber, "User Details");					
							}else{
								outputSheet.mergeCells(0,ApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO,6,ApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO);
								// Merging User Details
								outputXLWriter.writeUserHeader(colNumber, rowNumber, "User Details");					
							}
						}
						rowNumber++;
						colNumber = 0;
						
						// Writing headers: User Details	
						outputXLWriter.writeUserHeader(colNumber++, rowNumber, "S No");
						// Widths are set by fixed column index, so they track the header order
						// written here.
						outputXLWriter.setColumnWidth(0, 12);
						outputXLWriter.writeUserHeader(colNumber++, rowNumber, "User Id");
						outputXLWriter.setColumnWidth(1, 14);
						outputXLWriter.writeUserHeader(colNumber++, rowNumber, "User Name");	
						outputXLWriter.setColumnWidth(2, 17);
						outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Email Id");
						outputXLWriter.setColumnWidth(3, 25);
							
						// Optional columns: LDAP adds one column; for workspace rows a
						// non-portfolio workspace adds Team and Code Repo user id columns.
						if(projectUsers){
							outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Status");
							outputXLWriter.setColumnWidth(4, 12);
							outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Domain Admin");
							outputXLWriter.setColumnWidth(5, 12);
							if(ldapAuthenticationEnabled){
								outputXLWriter.writeUserHeader(colNumber++, rowNumber, ApplicationProperties.LDAP_USER_VALUE);
								outputXLWriter.setColumnWidth(6, 12);
							}
						}else{
							outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Roles");
							outputXLWriter.setColumnWidth(4, 33);
							if(!isPortfolioWorkspace){
								outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Team");
								outputXLWriter.setColumnWidth(5, 33);	
								if(ldapAuthenticationEnabled){
									outputXLWriter.writeUserHeader(colNumber++, rowNumber, ApplicationProperties.LDAP_USER_VALUE);
									outputXLWriter.setColumnWidth(6, 12);
									outputXLWriter.writeUserHeader(colNumber++, rowNumber, ApplicationProperties.CODE_REPO_USER_ID);
									outputXLWriter.setColumnWidth(7, 12);
								}else{
									outputXLWriter.writeUserHeader(colNumber++, rowNumber, ApplicationProperties.CODE_REPO_USER_ID);
									outputXLWriter.setColumnWidth(6, 12);
								}
							}else if(ldapAuthenticationEnabled){
								outputXLWriter.writeUserHeader(colNumber++, rowNumber, ApplicationProperties.LDAP_USER_VALUE);
								outputXLWriter.setColumnWidth(5, 12);
							}
						}
						rowNumber++;
								
						// Add columns								
						int i=1;
						
						// 'S No' counts from 1 and the data rows start right below the header row.
						if(projectUsers){	
							while(userList.hasNext())
							{
	
								String deleteFlag = null;
								String adminFlag = null;
								String dashboardUser = null;
							
								LOGGER.debug("--Added "+i+"--");
								AppUserVO userVO =  (AppUserVO) userList.next();
							
								//Add columns
								colNumber = ApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_COL_NO;

								//Adding details for the Users without any mapping
								outputXLWriter.writeExportCell(colNumber++, rowNumber, i+"");
								outputXLWriter.writeExportCell(colNumber++, rowNumber, userVO.getUserId());
								outputXLWriter.writeExportCell(colNumber++, rowNumber, userVO.getName());		
								outputXLWriter.writeExportCell(colNumber++, rowNumber, userVO.getEmailId());		
								
								// Delete flag 'Y' prints "Inactive" and any other value "Active";
								// admin flag 'Y' prints "Yes", anything else "No".
								if(userVO.getDeleteFlag().equalsIgnoreCase("Y"))
									deleteFlag = "Inactive";
								else
									deleteFlag = "Active";
									
								outputXLWriter.writeExportCell(colNumber++, rowNumber, deleteFlag);										
								
								if(userVO.getAdminFlag().equalsIgnoreCase("Y"))
									adminFlag = "Yes";
								else
									adminFlag = "No";
								outputXLWriter.writeExportCell(colNumber++, rowNumber, adminFlag);	
							if(ldapAuthenticationEnabled){
								outputXLWriter.writeExportCell(colNumber++, rowNumber, userVO.getLdapUserValue());
							}
								rowNumber++;
								i++; //increment S.No.
							}
						}else{
							// Each workspace row writes the role and team name strings built by
							// handleGetUserListForProject, which may be null for users without
							// roles or teams.
							while(userList.hasNext())
							{
								colNumber = ApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_COL_NO;
								AppUserToProjectVO appUser2PlVO =  (AppUserToProjectVO) userList.next();
								AppUserVO appUserVO = appUser2PlVO.getAppUserVO();
								LOGGER.debug("appUser2PlVO : "+appUser2PlVO.getRolesList() +" setRolesNameString: "+appUserVO.getRolesNameString());
								//Adding details for the Users with some existing mappings (either roles or teams)
								outputXLWriter.writeExportCell(colNumber++, rowNumber, i+"");
								outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getUserId());
								outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getName());		
								outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getEmailId());										
								outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getRolesNameString());
								if(!isPortfolioWorkspace){
									outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getTeamsNameString());
									if(ldapAuthenticationEnabled){
										outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getLdapUserValue());
									}
									outputXLWriter.writeExportCell(colNumber++, rowNumber, appUser2PlVO.getRepoUserId());
								}else if(ldapAuthenticationEnabled){
									outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getLdapUserValue());
								}
								rowNumber++;
								i++; //increment S.No.
							}
						}
					}				
			}
		}
		catch(Exception ex)
		{
			LOGGER.printStackTrace(ex);			
		}
	}

	
	/**
	 * Get the option view of userList
	 * @param session instance of the database connection object
	 * @param userId
	 * @throws Exception
	 */
	@Override
	protected String handleGetOptionView(Session session, String userId) throws  Exception
	{
		// Returns whatever AppUserFactory.getOptionViewDetails gives for the user id, or null when
		// it returns nothing.
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleOptionView");
		String optionView = null;
		try
		{
			optionView = AppUserFactory.getOptionViewDetails(session, userId);
			LOGGER.debug("optionView is "+optionView);
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
		finally
		{
			LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleOptionView");
		}
		return optionView;
	}
	
	
	// Activates an inactive user through the token sent in the activation mail.
	@Override
	protected StatusVO handleValidateUserThruActivationLink(Session session, String token) throws Exception{
		
		// Validates an activation token and activates the user. Every outcome is returned in
		// StatusVO rather than thrown; on success the message is "ProductUser" or "CportalUser" so
		// the caller can pick the next page.
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleValidateUserThruActivationLink");
		StatusVO statusVO = new StatusVO();
		statusVO.setSuccessful(false);
		statusVO.setMessage("You have encountered an unexpected error. Please contact the System Administrator.");	
		
		String userId = null;
		Long userKey = null;
		String emailId = null;
		Long expiryTimeInMills = null;
		Long hrs = null;
		try{			
			

			// A null or empty token is reported as an invalid link without decrypting anything.
			if(token==null || token.equals("")){
				LOGGER.debug("Token empty or null");
				statusVO.setSuccessful(false);		
				statusVO.setMessage("Invalid Link. Please contact the System Administrator.");					
				
			}else{
					/*decrypted token----> "System time#userId#emailId#userKey#schema#tenantCode"*/
					String unencryptedText = PasswordService.decrypt(token);
					
					LOGGER.debug("After decryption===> unencryptedText:"+unencryptedText);

					// The decrypted text must split into the six fields written by
					// genarateUserRegistrationToken; any other count is an invalid link.
					String tempArray[] = unencryptedText.split("#");
					
					LOGGER.debug("tempArray.length===>"+tempArray.length);
					
					if(tempArray.length ==6 ){										
						long timeDiff = System.currentTimeMillis()- Long.valueOf(tempArray[0]);
						LOGGER.debug("Time diff:"+timeDiff); 						
						
							// The expiry property is in hours. Example: 24 gives 60*60*1000*24 =
							// 86,400,000 ms. A missing property or 0 leaves expiryTimeInMills
							// null, and every link is then treated as expired.
							String expiryTimeInHrs = BaseUtilities.getPropertyValue(session, "mail.activation.link.expiry.time"); 
								if(expiryTimeInHrs != null){
										hrs = new Long(expiryTimeInHrs);
										if(hrs!=null && hrs.equals(new Long(0))){
											}else{												 
												expiryTimeInMills= 60*60*1000*hrs;
										}
								}
								userId = tempArray[1];
								emailId = tempArray[2];
								userKey = Long.valueOf(tempArray[3]);
								// Field 3 must parse as the user's primary key; a non-numeric
								// value throws and ends up in the generic error message.
								if(userId  == null || userId.equals("") || userKey==null || emailId ==null || emailId.equals("")){					
									LOGGER.debug("Token params invalid..");
									statusVO.setSuccessful(false);		
									statusVO.setMessage("Invalid Link. Please contact the System Administrator.");
									
							}else{						 	
							 	AppUser appUser = AppUserFactory.findByPrimaryKey(session, userKey);
							 	if(appUser == null){
							 		LOGGER.debug("appUser null.. NO SUCH USER");							 		
							 		statusVO.setSuccessful(false);		
							 		statusVO.setMessage("Invalid User. Please contact the System Administrator.");
							 	}else if(userId.equals(appUser.getUserId()) && emailId.equals(PasswordService.decrypt(appUser.getEmailId()))){
							 		// The token's user id and email must match the stored user,
							 		// and the account must still be inactive; an already active
							 		// account is refused.
							 		if("Y".equalsIgnoreCase(appUser.getDeleteFlag())){
										// Example: with a 24-hour expiry, a link opened after 23
										// hours passes (timeDiff below 86,400,000) and one opened
										// after 25 hours is expired.
										if(expiryTimeInMills!=null && expiryTimeInMills.longValue() != 0 && timeDiff<expiryTimeInMills ){
													// The activation-link flag makes each link
													// single-use: activation clears it, so a second
													// click gets 'used already'.
													if(appUser.getActivationlinkFlag()){
													appUser.setDeleteFlag("N");
													appUser.setActivationlinkFlag(false);
														session.update(appUser);
														LOGGER.debug("Valid User!!!!!");
														statusVO.setSuccessful(true);
														if(appUser.getProductUser()){
														 		statusVO.setMessage("ProductUser");
														}else{
														statusVO.setMessage("CportalUser");
														}																																							
												}else{ 
												    LOGGER.debug("activation link is used already");
													statusVO.setSuccessful(false);		
													statusVO.setMessage("This link has been used already. Please contact the system administrator.");
													}
										}else{
											LOGGER.debug("Token expired..");
											if(appUser.getProductUser()){
											statusVO.setMessage("Token is expired @@ ProductUser");
											}else{
												statusVO.setMessage("Token is expired @@ CportalUser");
											}
											statusVO.setSuccessful(false);
										}
									}else{
										LOGGER.debug("User Already active!!!");
										statusVO.setSuccessful(false); 
										statusVO.setMessage("Your account is already active. Please contact the System Administrator if there is any problem with your account.");
									}
							 	}else{
							 		LOGGER.debug("User exists but invalid data");
							 		statusVO.setSuccessful(false); 						 		
							 		statusVO.setMessage("Invalid Link. Please contact the System Administrator.");
								}									
					}
					}else{						
						LOGGER.debug("Token length invalid");
						statusVO.setSuccessful(false); 						
						statusVO.setMessage("Invalid Link. Please contact the System Administrator.");
					}
			}

				
		}catch(Exception e){
			// Any exception, including a token that fails to decrypt or parse, is logged and
			// returned as the generic error status.
			LOGGER.debug("Exception in handleValidateUserThruActivationLink!!!"); 			
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false); 						
		 	statusVO.setMessage("You have encountered an unexpected error. Please contact the System Administrator.");
		 	return statusVO;
		}finally{
			LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleValidateUserThruActivationLink");
		}
		
		return statusVO;
	}
	
	/** Resends the activation link to the user.
	 * 
	 * @param session
	 * @param tenantVO
	 * @param appUserVO
	 * @return
	 * @throws Exception
	 */
	@Override
	protected StatusVO handleGenerateUserActivationMailLink(Session session, TenantVO tenantVO, AppUserVO appUserVO) throws Exception{
		
		// Resends an activation mail to the user found by user id. The user's status is not
		// checked, and a new token with the current time is built, so the expiry window starts
		// again.
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleGenerateUserActivationMailLink");
		StatusVO statusVO = new StatusVO();
		statusVO.setSuccessful(false);		
		statusVO.setMessage("You have encountered an unexpected error. Please contact the System Administrator.");	
		
		try{
			
			AppUser appUser = AppUserFactory.findByUserId(session, appUserVO.getUserId());
			if(appUser == null){
				LOGGER.debug("appUser null");
				statusVO.setSuccessful(false);		
				statusVO.setMessage("Invalid User. Please contact the System Administrator.");
			}else{
				String generatedLink ="";
				LOGGER.debug("before generating activation link..in handleGenerateUserActivationMailLink");
			
				generatedLink = genarateUserRegistrationToken(appUser, tenantVO);
				
				LOGGER.debug("After generating activation link..in handleGenerateUserActivationMailLink");
			
				HashMap<String, String> attMap = new HashMap<String, String>();
				attMap.put("$userName", appUser.getName());
				attMap.put("$userId", appUser.getUserId());				
				attMap.put("$activationLink", generatedLink);
				
				String url = ApplicationProperties.APPLICATION_SERVER_URL+appUserVO.getUrl();			  
  	
			  LOGGER.debug("appUrl: "+url);
				attMap.put("$appUrl", url);				
				
				MailingOptionsVO mailingOptionsVO = new MailingOptionsVO();
				mailingOptionsVO.setToUsersCSV(appUser.getUserId());
				mailingOptionsVO.setSubject("Welcome to TCS MasterCraft");
				// This body gives only the login id and the activation link, with no password; the
				// placeholders are filled from attMap when the queued mail is built.
				mailingOptionsVO.setMsgBody("<BR><span style=\"font-family:Arial;font-size:12px\">A user account has been created for you in TCS MasterCraft.<BR>You can access the application at <a href=$appUrl>$appUrl</a><BR><BR>Your login Id : $userId<BR>To activate your registration, Please <a href=$activationLink>click here</a></span>");			
				
				mailingOptionsVO.setSalutation("<span style=\"font-family:Arial;font-size:12px\">Dear $userName,</span>");
				mailingOptionsVO.setSignature("<span style=\"font-family:Arial;font-size:12px\"><BR>Regards,<BR><span style=\"color: rgb(50,122,191)\"><b>TCS </b></span><span style=\"color: rgb(51,123,192)\">Master</span><span style=\"color: rgb(237,56,45)\">Craft </span>Admin  <BR><BR><span style=\"color: rgb(204,0,0);font-size:11px;\"> Note: This is a system generated mail. Please do not reply. </span></span>");
				mailingOptionsVO.setIncludeInactiveUsersFlag(true);			
				
				
				SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
				sharedService.handleSaveInMailBatchjobqueue(session, attMap, mailingOptionsVO); // Save in the MailBatchjobqueue
				
				statusVO.setSuccessful(true);		
				statusVO.setMessage("Mail Sent");
				
			}			
		}catch(Exception e){
			LOGGER.debug("Exception in handleGenerateUserActivationMailLink!!!"); 			
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false); 						
			statusVO.setMessage("You have encountered an unexpected error. Please contact the System Administrator.");
			return statusVO;
		}finally{
			LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleGenerateUserActivationMailLink");
		}
		return statusVO;
	}
}
