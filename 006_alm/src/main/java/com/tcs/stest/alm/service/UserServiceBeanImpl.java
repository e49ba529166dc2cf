/*
 * Implements the user administration service: creating and updating users, mapping users to
 * projects with roles and admin flags, listing users for grids, resetting and changing passwords,
 * and writing the header of a bulk add-users spreadsheet. Each handler works on a Hibernate
 * Session passed in by its caller and goes through entity factories, copying entities into value
 * objects on the way out and value objects into entities on the way in. Three static maps, filled
 * once when the class loads, turn grid sort keys into query paths, and
 * changeDataParamsForSortAndFilterBy rewrites a query VO with them before the paged list handlers
 * run their count and page queries. License limits are checked through checkUserThreshold when a
 * user is created or reactivated, and password reset mail is queued as a batch job row rather than
 * sent directly.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.base.vo.license.LicenseVO;
import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.security.PasswordHistory;
import com.tcs.stest.alm.entity.security.PasswordHistoryImpl;
import com.tcs.stest.alm.entity.security.PasswordPolicyFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.AppUserSearchVO;
import com.tcs.stest.alm.vo.AppUserToProjectSearchVO;
import com.tcs.stest.alm.vo.AppUserToProjectVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.ProjectMasterDataVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.AppUser2ProjectMapImpl;
import com.tcs.stest.base.entity.AppUserImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.RoleImpl;
import com.tcs.stest.base.entity.security.PasswordPolicy;
import com.tcs.stest.base.entity.wall.UserProfile;
import com.tcs.stest.base.entity.wall.UserProfileFactory;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.RoleSearchVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PasswordPolicyVO;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.hibernate.Session;

/**
 * Session bean that overrides the handle methods declared by UserServiceBean; every field is
 * static, so all instances share the three sort-key maps and the sheet reference.
 */
public class UserServiceBeanImpl extends UserServiceBean implements
		SessionBean {

	/**
	 * Maps grid column keys to bare entity property names for the administrator user list;
	 * changeDataParamsForSortAndFilterBy adds the p. alias, so "email" becomes "p.emailId".
	 */
	public static final HashMap dataParamsMapForUsers4Admin = new HashMap();

	private static final StestLogger LOGGER = StestLogger
			.getLogger(UserServiceBeanImpl.class.getName());

	/**
	 * Maps grid column keys to query paths for the project user list; the values already carry
	 * their aliases, such as "appUser.name", and are used as the sort clause unchanged.
	 */
	public static final HashMap dataParamsMapForUsers4Pl = new HashMap();

	/**
	 * Holds the sheet created by the most recent handleExportAddUsersTemplate call; being static,
	 * each export overwrites it for every instance.
	 */
	private static WritableSheet opS_delete_later = null;

	/**
	 * Maps grid keys to column names for bulk user role screens, filled at class load like the
	 * other two maps.
	 */
	public static final HashMap dataParamsMapForRolesBulkUsers = new HashMap();

	static {
		// The USER_ string constants declared further down are compile-time constants, so their
		// values are inlined here even though this block runs before those declarations are
		// reached in text order.
		populateDataParamsMapForUsers4Admin(dataParamsMapForUsers4Admin);
		populateDataParamsMapForUsers4Pl(dataParamsMapForUsers4Pl);
		populateDataParamsMapForRolesBulkUsers(dataParamsMapForRolesBulkUsers);
	}

	/**
	 * Builds one page of a project's members as AppUserToProjectVO rows, each carrying the total
	 * match count, role and team CSV strings and profile photo details; the search VO can first be
	 * narrowed to the project's testers or to one workspace team.
	 */
	@Override
	protected Collection handleGetUserListForProject(Session session,
			AppUserToProjectSearchVO appUser2ProjectSearchVO) throws Exception {
		LOGGER.startMethodInstrument("UserServiceBeanImpl",
				"handleGetUserListForProject");
		Collection appUser2ProjectMapList = null;
		// Stays null unless the page query returns rows, and that null is what the method returns
		// for an empty page.
		Collection userListForPl = null;



		try {

			// Check if object passed is not null
			ALMQueryVO queryVO = appUser2ProjectSearchVO.getQueryVO();
			// The sort rewrite below reads and writes the query VO, so a missing one is rejected
			// before any query runs.
			if (queryVO == null) {
				throw new IllegalArgumentException(
						" Query VO passed to this method cannot be null.");
			}

			// Change the javascript names of attributes to hibernate variables
			changeDataParamsForSortAndFilterBy(queryVO,
					dataParamsMapForUsers4Pl, "usersForPL");

			// The tester and team options exclude each other: when both are set only the tester
			// list is used, and either one puts an id array on the search VO that both factory
			// queries below receive.
			boolean isOnlyTesters = appUser2ProjectSearchVO.isOnlyTesters();
			Long blogTeamId = appUser2ProjectSearchVO.getBlogTeamId()!=null?appUser2ProjectSearchVO.getBlogTeamId():null;

			// The same project id drives the tester lookup, the team lookup and, through the
			// search VO, the count and page queries.
			Long projectId =appUser2ProjectSearchVO.getProjectId();
			if(isOnlyTesters) { 
				LOGGER.debug("************** active testers only***********");
				//get active testers for project appUser2ProjectSearchVO.getProjectId();
				List usersList = (List) TaskFactory.getTestersForProject(session,projectId,"Test Run");
				//loop through the users and set the criteria
				Long userPK = null;
				// When no tester rows come back no id array is set, so the count and page queries
				// are not narrowed to testers.
				if(usersList != null && usersList.size() > 0) {
					Iterator itr = usersList.iterator();
					Long userPKList[] = new Long[usersList.size()];
					int i =0;
					while(itr.hasNext()){
						// Each tester row is an Object array with the user primary key in slot 0;
						// the id array is sized to the row count, so every row fills exactly one
						// slot.
						Object usersValues[] = (Object[]) itr.next();
						userPK = new Long(usersValues[0].toString());
						LOGGER.debug("i "+i+" userPK "+userPK);
						userPKList[i] = userPK;
						i++;
					}
					LOGGER.debug("adding restriction for testers "+userPKList);
					appUser2ProjectSearchVO.setUserPKList(userPKList);
				}

			} else if(blogTeamId!=null) {
				//blog team selected
				RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
				// Team membership comes from a requirement service instance created just for this
				// call.
				List usersList = reqService.handleGetWorkspaceTeamUsers(session,blogTeamId,projectId);
				//loop through the users and set the criteria
				Long userPK = null;
				// As with testers, an empty team leaves the search VO without an id array.
				if(usersList != null && usersList.size() > 0) {
					LOGGER.debug("usersList size "+usersList.size());
					Iterator itr = usersList.iterator();
					Long userPKList[] = new Long[usersList.size()];
					int i =0;
					while(itr.hasNext()){
						Object usersValues[] = (Object[]) itr.next();
						// Team rows carry the user primary key in slot 2, unlike the tester rows,
						// which carry it in slot 0.
						userPK = new Long(usersValues[2].toString());
						LOGGER.debug("i "+i+" userPK "+userPK);
						userPKList[i] = userPK;
						i++;
					}
					LOGGER.debug("blog team users "+userPKList);
					appUser2ProjectSearchVO.setUserPKList(userPKList);
				}
			}
			

			// Retrieve all Users for search criteria
			Long countOfUsers = AppUser2ProjectMapFactory
					.findCountOfActiveUsers(session, appUser2ProjectSearchVO);

			LOGGER.debug("countOfUsers: " + countOfUsers);

			// The total is counted apart from the page so every row can report it through setCount
			// for paging; a zero count only logs, and the page query still runs.
			if (countOfUsers == 0) {
				LOGGER.debug("No users found in database.");
			}

			// On the base of pagination load the users file
			appUser2ProjectMapList = AppUser2ProjectMapFactory
					.loadUsersBasedOnPagination(session,
							appUser2ProjectSearchVO);

			// Rows arrive as mapping entities, or as Object arrays with the mapping in slot 0 when
			// the query has a role filter; the roles in the other slots are not read.
			if ((appUser2ProjectMapList != null)
					&& (!appUser2ProjectMapList.isEmpty())) {
				Iterator it = appUser2ProjectMapList.iterator();
				AppUser2ProjectMap appUser2PlMap = null;
				AppUserToProjectVO appUser2PlVO = null;
				AppUserVO appUserVO = null;
				userListForPl = new ArrayList();
				Object[] resultArray = null;

				while (it.hasNext()) {

					// If the query is roles filter based (i.e get all the users
					// that has this role).
					// then the result set will come in object array format and
					// hence we cannot type cast
					// the resultset directly with AppUserVO. The roles given in
					// array are not required.
					if (queryVO.hasRolesFilter()) { // role filter
						resultArray = (Object[]) it.next();
						appUser2PlMap = (AppUser2ProjectMap) resultArray[0];
					} else { // normal condition with no role filter
						appUser2PlMap = (AppUser2ProjectMap) it.next();
					}

					// Identity fields come from the user, but the delete and project admin flags
					// come from the mapping, so the status shown is the user's status in this
					// project.
					appUserVO = new AppUserVO();

					appUserVO.setId(appUser2PlMap.getAppUser().getId());
					appUserVO.setUserId(appUser2PlMap.getAppUser().getUserId());
					appUserVO.setName(appUser2PlMap.getAppUser().getName());
					appUserVO
							.setEmailId(appUser2PlMap.getAppUser().getEmailId());
					appUserVO
							.setDeleteFlag(appUser2PlMap.getDeleteFlag().toString());
					appUserVO.setAdminFlag(appUser2PlMap.getAppUser().getAdminFlag());
					appUserVO.setLdapUserValue(appUserVO.getLdapUserValue());
					// Every row carries the same total so the grid can size its pager from any one
					// of them.
					appUserVO.setCount(countOfUsers);
					appUserVO.setLdapUserValue(appUser2PlMap.getAppUser()
							.getLdapUserValue());
					LOGGER.debug("setLdapUserValue >> fetch details "
							+ appUserVO.getLdapUserValue());
					appUserVO
					.setProjAdminFlag(appUser2PlMap.getProjectAdminFlag().toString());
					appUser2PlVO = new AppUserToProjectVO();
					appUser2PlVO.setAppUserVO(appUserVO);
					// The code repository user id lives on the mapping, so it can differ per
					// project.
					appUser2PlVO.setRepoUserId(appUser2PlMap.getCodeRepoUserId());

					LOGGER.debug("project VO: in appuser to map>>  "+appUser2PlVO.getAppUserVO().getProjAdminFlag());

					// Converting roles collection to Roles'Name CSV String
					/* Fetch all roles from the database */
					Collection roleList = AppUserFactory
							.getUserRolesByProjectId(
									session,
									appUser2PlMap.getAppUser().getId(),
									appUser2PlMap.getProject().getId());

					Iterator roleIt = null;
					Role role = null;
					String roleNameCSV = "";
					String roleIdCSV = "";
					// Names join with ", " and ids with "," and no trailing separator: roles Lead
					// (id 4) and Viewer (id 9) give "Lead, Viewer" and "4,9"; no roles leaves both
					// strings empty.
					if ((roleList != null) && (!roleList.isEmpty())) {

						roleIt = roleList.iterator();
						while (roleIt.hasNext()) {
							role = (Role) roleIt.next();
							roleNameCSV += role.getName();
							roleIdCSV += role.getId();
							if (roleIt.hasNext()) {
								roleNameCSV += ", ";
								roleIdCSV += ",";
							}
						}

					}

					// Team rows are Object arrays with the team id in slot 0 and name in slot 1;
					// they are joined like the roles, but the results go on the inner AppUserVO,
					// not on the outer VO.
					Collection teamList = com.tcs.stest.base.entity.AppUserFactory.getTeamNamesByUserAndProjectId(session,appUser2PlMap.getAppUser().getId(), appUser2PlMap.getProject().getId()); 
					Iterator teamIt = null;
					String teamNameCSV = "";
					String teamIdCSV = "";
					if ((teamList != null) && (!teamList.isEmpty())) {
						teamIt = teamList.iterator();
						while (teamIt.hasNext()) {
							Object team[] = (Object[]) teamIt.next();

							teamNameCSV += team[1];
							teamIdCSV += team[0];
							if (teamIt.hasNext()) {
								teamNameCSV += ", ";
								teamIdCSV += ",";
							}
						}
					}
					// get USER DETAILS 
					LOGGER.debug("USER ID:" + appUserVO.getUserId());
					// The profile is looked up by login id; slot 0 holds the profile id and slot 1
					// the photo location, and both stay unset when no profile row exists.
					Object obj[] = UserProfileFactory
					.getProfileIDPhotoLocationDetails(session, appUserVO
							.getUserId());
					LOGGER.debug("USER DETAILS LIST");
					if (obj != null) {

						Long userProfileID = new Long(obj[0].toString());
						LOGGER.debug("USERPROFILEID" + userProfileID);
						appUser2PlVO.setUserProfileId(userProfileID);
						String photoLoc = (String) obj[1];
						LOGGER.debug("PHOTOLOCATION " + photoLoc);
						appUser2PlVO.setPhotoLocation(photoLoc);
					}

					// The mapping id, not the user id, becomes the row id;
					// handleUpdateAppUserToProject later loads the mapping by this id.
					appUser2PlVO.setId(appUser2PlMap.getId());
					appUser2PlVO.setRolesNameString(roleNameCSV);
					appUser2PlVO.setRolesIdString(roleIdCSV);
					appUserVO.setTeamsNameString(teamNameCSV);
					appUserVO.setTeamsIdString(teamIdCSV);


					userListForPl.add(appUser2PlVO);

					LOGGER.debug("usersBasedOnPagination: " + userListForPl.size());
				}
			} else {
				LOGGER.debug("usersFromDB is empty");
			}

		} catch (Exception e) {
			// Failures are logged and rethrown unchanged, and the finally block ends
			// instrumentation on both paths.
			LOGGER.printStackTrace(e);
			LOGGER
			.debug(" Error in UserServiceBeanImpl->handleGetUserListForProject");
			throw e;
		} finally {
			LOGGER.endMethodInstrument("UserServiceBeanImpl",
					"handleGetUserListForProject");
		}

		LOGGER.debug("Just before sending the data");
		return userListForPl;
	}

	/**
	 * Returns null for any id.
	 */
	@Override
	protected Collection handleGetProjectsForUser(Session session,
			Long id) {
		return null;
	}

	/**
	 * Creates an active user after checking that the login id is unused and that the license
	 * allows another active user, optionally queues a welcome mail, and optionally maps the user
	 * to one project as the default. Returns the new user's generated id.
	 */
	@Override
	protected Long handleCreateAppUser(Session session, TenantVO tenantVO,
			AppUserVO appUserVO, String creatorUserId, LicenseVO licenseVO)
	throws StestException, Exception {
		LOGGER.startMethodInstrument("UserServiceBeanImpl",
				"handleCreateAppUser");
		Collection appUser2projectMapList = null;

		try {
			// Login ids must be unique; an existing user with this id stops creation before
			// anything is written.
			AppUser checkAppUser = AppUserFactory.findByUserId(session,
					appUserVO.getUserId());
			if (checkAppUser != null) {
				LOGGER.debug("user is already present in the db");
				throw new StestException(
						ALMApplicationProperties.TM_USER_ALREADY_PRESENT_DB_MSG);
			}

			// The creator is looked up by login id and recorded both as creator and as last
			// modifier.
			AppUser createdBy = AppUserFactory.findByUserId(session,
					creatorUserId);
			/* Fetch the Licenses */
			int noOfActiveUsers = AppUserFactory
			.fetchNoOfActiveUsersExcludingSysUser(session);
			LOGGER.debug("New USer Creation->No Of Active Users :"
					+ noOfActiveUsers + "createdBy: " + createdBy);

			// The empty then-branch means a passing check just falls through; with 10 licensed
			// Active users and 10 already active the check fails and the limit message is thrown
			// before the insert.
			if (checkUserThreshold(noOfActiveUsers, licenseVO)) {
			} else {
				int usersInLicense = licenseVO.getNoOfUsers();
				throw new StestException("Active users limit exceeds("
						+ usersInLicense
						+ "). Please procure additional licenses.");
			}
			LOGGER
			.debug("in service setLdapUserValue "
					+ appUserVO.getLdapUserValue());
			AppUser appUser = new AppUserImpl();

			appUser.setDeleteFlag("N");
			appUser.setEmailId(appUserVO.getEmailId());
			appUser.setName(appUserVO.getName());
			// Only the encrypted password is stored; the plain text stays on the VO so the welcome
			// mail below can include it.
			appUser.setPassword(PasswordService.encrypt(appUserVO.getPassword()));
			appUser.setUserId(appUserVO.getUserId());
			appUser.setAdminFlag(appUserVO.getAdminFlag());
			// The password is marked as admin-set, the account unlocked and the failure count
			// zeroed; handleChangeUserPassword does not count wrong attempts against an admin-set
			// password toward lockout.
			appUser.setSetByAdmin(new Character('Y'));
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
			// Flushing runs the insert now, so a database failure on the user row surfaces here
			// before any mail is queued or mapping saved.
			session.save(appUser);
			session.flush();
			LOGGER.debug("User created");

			/* Mail for new user creation started */

			String appUserMailFlagConst = StestUtilities.getPropertyValue(
					session, "newuser.details.mail.flag");
			LOGGER.debug("appUserMailFlagConst===>" + appUserMailFlagConst);

			// The comparison ignores case, so a property value of "y" also turns the mail on.
			if (appUserMailFlagConst.equalsIgnoreCase("Y")) {
				LOGGER.debug("Intiating the mail for the new user");
				HashMap<String, String> attMap = new HashMap<String, String>();
				attMap.put("$userName", appUser.getName());
				attMap.put("$userId", appUser.getUserId());

				com.tcs.stest.base.service.LoginServiceBeanImpl baseLoginService = new com.tcs.stest.base.service.LoginServiceBeanImpl();
				Boolean isLdapAuthentication = baseLoginService
				.isLdapAuthenticationEnabled(session);
				// Under LDAP authentication the domain password applies, so the mail carries
				// placeholder text instead of the entered password.
				if (!isLdapAuthentication) {
					attMap.put("$password", appUserVO.getPassword());
				} else {
					attMap.put("$password", "(your domain password)");
				}

				// The VO supplies only a path, which is appended to the configured application
				// server base.
				String url = ALMApplicationProperties.APPLICATION_SERVER_URL
				+ appUserVO.getUrl();
				LOGGER.debug("appUrl: " + url);
				attMap.put("$appUrl", url);

				MailingOptionsVO mailingOptionsVO = new MailingOptionsVO();
				mailingOptionsVO.setToUsersCSV(appUser.getUserId());
				mailingOptionsVO
				.setSubject(ALMApplicationProperties.SEND_NEW_APP_USER_CREATED_MAIL_SUBJECT);
				mailingOptionsVO
				.setMsgBody(ALMApplicationProperties.SEND_NEW_APP_USER_CREATED_MAIL_MSG_BODY);
				mailingOptionsVO
				.setSalutation(ALMApplicationProperties.SEND_NEW_APP_USER_CREATED_MAIL_SALUTATION);
				mailingOptionsVO
				.setSignature(ALMApplicationProperties.GENERAL_SIGNATURE);

				// The placeholders $userName, $userId, $password and $appUrl in attMap are handed
				// with the mail options to the shared service to queue.
				SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
				sharedService.handleSaveInMailBatchjobqueue(session, attMap,
						mailingOptionsVO);
			}

			/* Map the new user with the plid(if any). */
			Project projectEntity = null;
			AppUser2ProjectMap appUser2PlMap = null;

			// A mapping is made only for a non-blank project id naming an existing project; the id
			// is trimmed before parsing, so " 42 " maps to project 42, while a non-numeric id
			// throws NumberFormatException.
			if (((appUserVO.getProjectId()) != null)
					&& (!(appUserVO.getProjectId().trim().equals("")))) {
				LOGGER.debug("User to project mapping exists");
				projectEntity = ProjectFactory.findByPrimaryKey(session, new Long(
						(appUserVO.getProjectId()).trim()));
				if (projectEntity != null) {
					appUser2PlMap = new AppUser2ProjectMapImpl();
					appUser2PlMap.setDeleteFlag(new Character(("N").charAt(0)));
					// A user created a moment ago has no other mapping, so this one is marked as
					// the default.
					appUser2PlMap.setIsDefault(new Character(("Y").charAt(0)));

					LOGGER.debug(" project admin flag : >>> "
							+ appUserVO.getProjAdminFlag());

					// Only an exact "Y" grants project admin; any other value, including "y",
					// stores "N".
					if (appUserVO.getProjAdminFlag().equals("Y")) {
						LOGGER.debug(" project admin flag : >>> yes");
						appUser2PlMap.setProjectAdminFlag(new Character(
								("Y").charAt(0)));
					} else {
						LOGGER.debug(" project admin flag : >>> no");
						appUser2PlMap.setProjectAdminFlag(new Character(
								("N").charAt(0)));
					}

					LOGGER.debug(" project appUserVO.getProjectId( : >>> no"
							+ appUserVO.getProjectId());

					appUser2PlMap.setAppUser(appUser);
					appUser2PlMap.setProject(projectEntity);
					session.save(appUser2PlMap);

					LOGGER.debug("User mapped to projectId:"
							+ projectEntity.getProjectId());

				}
			}

			// Instrumentation ends only on this success path; the catch blocks log and rethrow
			// without ending it.
			LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleCreateAppUser");
			return appUser.getId();
		} catch (StestException e) {
			// StestExceptions, such as the duplicate and license messages, are rethrown as they
			// are after logging.
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleCreateAppUser");
			throw e;
		}
	}

	/**
	 * Updates a user's profile fields and status on the loaded entity. A login id rename must not
	 * collide with another user, a user of a non-global tenant cannot be deactivated while still
	 * active in any project, and reactivating an inactive user must fit the license.
	 */
	@Override
	protected void handleUpdateAppUser(Session session, TenantVO tenantVO,
			AppUserVO appUserVO, String modifierUserId, LicenseVO licenseVO)
	throws StestException, Exception {
		LOGGER.startMethodInstrument("UserServiceBeanImpl",
		"handleUpdateAppUser");
		try {
			// search for the appUser entity in the db
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,
					appUserVO.getId());
			if (appUser == null) {
				throw new IllegalStateException("No appUser found for id: "
						+ appUserVO.getId());
			}
			// Uniqueness is checked only when the login id really changes, compared ignoring case,
			// so a change of letter case alone skips the lookup.
			if (!appUser.getUserId().equalsIgnoreCase(appUserVO.getUserId())) {
				/*
				 * User ID could be updated only when the user is not found in the DB.
				 */
				AppUser checkAppUser = AppUserFactory.findByUserId(session,
						appUserVO.getUserId());
				if (checkAppUser != null) {
					LOGGER.debug("user is already present in the db");
					throw new StestException(
							ALMApplicationProperties.TM_USER_ALREADY_PRESENT_DB_MSG);
				}
				LOGGER.debug("old user id in update user"
						+ appUser.getUserId());
			}

			// search for the appUser entity in the db
			AppUser modifiedBy = AppUserFactory.findByUserId(session,
					modifierUserId);

			// Every profile field is overwritten from the VO, so a null field on the VO clears the
			// stored value.
			appUser.setAdminFlag(appUserVO.getAdminFlag());
			appUser.setEmailId(appUserVO.getEmailId());
			appUser.setName(appUserVO.getName());
			appUser.setUserId(appUserVO.getUserId());
			appUser.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
			appUser.setLastModifiedBy(modifiedBy);
			appUser.setLdapUserValue(appUserVO.getLdapUserValue());
			appUser.setDashboardUserFlag(appUserVO.getDashboardUserFlag());

			// A VO flag of "Y" means deactivate; any other value takes the reactivation branch
			// below.
			if (appUserVO.getDeleteFlag().equalsIgnoreCase("Y")) {
				// Already inactive: writing the same flag again needs no checks.
				if (appUserVO.getDeleteFlag().equalsIgnoreCase(
						appUser.getDeleteFlag())) {
					appUser.setDeleteFlag(appUserVO.getDeleteFlag());
				} else {

					// Global tenants may deactivate a user without checking project mappings.
					if (tenantVO.isGlobal()) {
						appUser.setDeleteFlag(appUserVO.getDeleteFlag());
					}

					else {
						// cannot remove this non global user if he is active in
						// some product line/s
						AppUserToProjectSearchVO appUserToProjectSearchVO = new AppUserToProjectSearchVO();
						appUserToProjectSearchVO.setAppUserId(appUser.getId());
						appUserToProjectSearchVO.setDeleteFlag("N");
						Collection activeProjects = AppUser2ProjectMapFactory
						.getAppUser2ProjectMappingDetail(session,
								appUserToProjectSearchVO);
						// Any mapping with delete flag "N" blocks deactivation with the
						// active-in-project message.
						if (activeProjects != null && activeProjects.size() > 0) {
							LOGGER.debug("Throw a system exception -> saying user is active in some projects");
							throw new StestException(
									ALMApplicationProperties.TM_USER_ACTIVE_IN_PL_MSG);
						} else
							appUser.setDeleteFlag(appUserVO.getDeleteFlag());
					}
					LOGGER
					.debug("User Id to be removed in repository"
							+ appUser.getUserId());
				}

			} else {
				/* Fetch the Licenses */
				int noOfActiveUsers = AppUserFactory
				.fetchNoOfActiveUsersExcludingSysUser(session);
				LOGGER
				.debug("New USer Creation->No Of Active Users :"
						+ noOfActiveUsers);

				// Check to not exceed active users with licensed number of
				// users
				if (appUser.getDeleteFlag().equalsIgnoreCase("Y")) {

					// The license is checked only on an inactive-to-active change, so saving an
					// already active user never fails on the limit; with 10 Active users licensed,
					// reactivation passes while fewer than 10 are active.
					if (checkUserThreshold(noOfActiveUsers, licenseVO)) {

						appUser.setDeleteFlag(appUserVO.getDeleteFlag());
					} else {
						int usersInLicense = licenseVO
						.getNoOfUsers();
						throw new StestException(
								"Active users limit exceeds("
								+ usersInLicense
								+ "). Please procure additional licenses.");
					}

				} else {
					appUser.setDeleteFlag(appUserVO.getDeleteFlag());

				}
			}

		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleUpdateAppUser");
			throw e;
		}

		// Instrumentation ends only when no exception was thrown.
		LOGGER.endMethodInstrument("UserServiceBeanImpl", "handleUpdateAppUser");
	}

	/**
	 * Always throws UnsupportedOperationException; no user is deleted through this method.
	 */
	@Override
	protected void handleDeleteAppUser(Session session, Long appUserId,
			String modifierUserId) {

		throw new java.lang.UnsupportedOperationException(
		"com.tcs.stest.alm.service.UserService.deleteAppUser(java.lang.Long appUserId, java.lang.String modifierUserId) Not implemented!");
	}

	/**
	 * Returns null for any login id.
	 */
	@Override
	protected AppUserVO handleGetAppUserByAppUserId(Session session,
			String userId) {

		return null;
	}

	/**
	 * Returns null for any id.
	 */
	@Override
	protected AppUserVO handleGetAppUserById(Session session, Long id) {

		return null;
	}

	/**
	 * Lists every user except the system account as two-element String arrays of id and
	 * "name(login id)", so id 12, name Tester and login t1 give {"12", "Tester(t1)"}; a null or
	 * empty query result gives an empty list, never null.
	 */
	@Override
	protected Collection handleGetAppUserList(Session session,
			AppUserSearchVO appUserSearchVO) throws Exception {
		Collection userEntityList = null;
		Collection userList = new ArrayList();
		LOGGER.startMethodInstrument("UserServiceBeanImpl",
				"handleGetAppUserList");
		try {
			userEntityList = AppUserFactory.getUsersIdNamesArray(session);
			LOGGER.debug("********** got some data **********");
			if (userEntityList == null || userEntityList.isEmpty()) {
				return userList;
			}
			Iterator it = userEntityList.iterator();
			Object[] row = null;

			while (it.hasNext()) {
				row = (Object[]) it.next();
				//row[0]-id,row[1]- name,row[2]- userid,row[3]- email
				if(ALMApplicationProperties.SYSTEM_USER_ID.equals(row[2].toString())){
					LOGGER.debug("Skipping SYSTEM USER>>");
					continue;
				}
				String[] userString = { row[0].toString(), row[1].toString()+"("+row[2].toString()+")" };
				userList.add(userString);
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleGetAppUserList");
			throw e;
		} finally {
			LOGGER.endMethodInstrument("UserServiceBeanImpl",
					"handleGetAppUserList");
		}

		LOGGER.debug("Just before sending the data");
		return userList;
	}

	// check if some other default product line exists for the user
	private boolean hasDefaultProject(Session session, Long appUserId) {
		// Searches only active mappings flagged as default; any such row, in whatever project,
		// makes the result true.
		AppUserToProjectSearchVO mappingSearchVO = new AppUserToProjectSearchVO();
		mappingSearchVO.setAppUserId(appUserId);
		mappingSearchVO.setIsDefault("Y");
		mappingSearchVO.setDeleteFlag("N");
		Collection isDefProjectList = AppUser2ProjectMapFactory
		.getAppUser2ProjectMappingDetail(session, mappingSearchVO);
		LOGGER
		.debug("got the user's product line list for which he is the default user : "
				+ appUserId);
		if (isDefProjectList != null && isDefProjectList.size() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Adds an existing user to an existing project with the chosen admin flag, refuses a second
	 * mapping for the same pair, and merges the roles given for this project with the roles the
	 * user holds in other projects. Returns the new mapping's id.
	 */
	@Override
	protected Long handleAddAppUserToProject(Session session, TenantVO tenantVO,
			AppUserToProjectVO appUserToProjectVO, String creatorUserId)
	throws StestException, Exception {
		LOGGER.startMethodInstrument("UserServiceBeanImpl",
				"handleAddAppUserToProject");
		// The mapping is built first and saved only after every check passes; its id is returned
		// at the end.
		AppUser2ProjectMap appUser2PlMap = new AppUser2ProjectMapImpl();

		try {
			// set the key attributes
			appUser2PlMap.setDeleteFlag(new Character(("N").charAt(0)));

			// The new mapping becomes the default only when the user has no active default mapping
			// anywhere else.
			boolean hasDefaultProject = hasDefaultProject(session,
					appUserToProjectVO.getAppUserVO().getId());
			if (hasDefaultProject)
				appUser2PlMap.setIsDefault(new Character(("N").charAt(0)));
			else
				appUser2PlMap.setIsDefault(new Character(("Y").charAt(0)));

			LOGGER.debug(" project admin flag : >>> "
					+ appUserToProjectVO.getProjectVO().getProjAdminFlag());

			// As in handleCreateAppUser, only an exact "Y" grants project admin.
			if (appUserToProjectVO.getProjectVO().getProjAdminFlag()
					.equals("Y")) {
				LOGGER.debug(" project admin flag : >>> yes");
				appUser2PlMap.setProjectAdminFlag(new Character(("Y")
						.charAt(0)));
			} else {
				LOGGER.debug(" project admin flag : >>> no");
				appUser2PlMap
				.setProjectAdminFlag(new Character(("N").charAt(0)));
			}

			// get the appUser entity for the userId.
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,
					appUserToProjectVO.getAppUserVO().getId());

			// get the product line entity for the PlId
			Project project = ProjectFactory.findByPrimaryKey(session,
					appUserToProjectVO.getProjectVO().getId());

			if (appUser == null) {
				throw new IllegalStateException(
						"No AppUser found for userId: "
						+ appUserToProjectVO.getAppUserVO().getId());

			}

			if (project == null) {
				throw new IllegalStateException(
						"No project found for projectId: "
						+ appUserToProjectVO.getProjectVO().getId());
			}

			// Check if user already added to the project
			AppUser2ProjectMap checkAppUser = AppUser2ProjectMapFactory
			.getAppUser2PlMapByUserAndPl(session, appUser.getId(),
					project.getId());
			// The duplicate check runs after both lookups and before the save, so a repeated add
			// writes nothing.
			if (checkAppUser != null) {
				throw new StestException(
						ALMApplicationProperties.TM_USER_ALREADY_ADDED_PL_MSG);
			}

			LOGGER.debug(":@appUserToProjectVO.getRepoUserId() : >>>"
					+ appUserToProjectVO.getRepoUserId());
			LOGGER.debug(":@project.getId() : >>>" + project.getId());

			LOGGER.debug(":@ end of code repo : >>>");

			appUser2PlMap.setAppUser(appUser);
			appUser2PlMap.setProject(project);
			session.save(appUser2PlMap);

			// The role set is rebuilt from the roles the user holds outside this project plus the
			// ids in the CSV, and then replaces the user's whole role set.
			Collection roleHashSet = new HashSet(AppUserFactory
					.getUserRolesNotInProjectId(session,
							appUser2PlMap.getAppUser().getId(),
							appUser2PlMap.getProject().getId()));
			String roleIdString = appUserToProjectVO.getRolesIdString();
			String[] roleIds = roleIdString.split(",");
			LOGGER
			.debug("Got some existing roles for the user from some other project"
					+ roleHashSet);
			for (int i = 0; i < roleIds.length; i++) {
				// Empty entries are skipped, so "3,,5" adds roles 3 and 5 and an empty string adds
				// none; a non-numeric entry throws NumberFormatException.
				if(!"".equalsIgnoreCase(roleIds[i])) {
					// Each role is a new RoleImpl carrying only its id.
					Role role = new RoleImpl();
					role.setId(new Long(roleIds[i]));
					roleHashSet.add(role);
				}
			}

			appUser.setRole(roleHashSet);
			session.update(appUser);
			LOGGER.debug("User created");
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleAddAppUserToProject");
			throw e;
		}

		LOGGER.endMethodInstrument("UserServiceBeanImpl",
				"handleAddAppUserToProject");
		// By this point session.save has assigned the mapping its id.
		return appUser2PlMap.getId();
	}

	/**
	 * Changes one project mapping's status, admin flag and roles. The modifier must be a project
	 * admin in the same project, the only project admin cannot give up the flag, and a mapping can
	 * be activated only while the user itself is active. Deactivating the default mapping moves
	 * the default to another of the user's mappings.
	 */
	@Override
	protected void handleUpdateAppUserToProject(Session session, TenantVO tenantVO,
			String modifierUserId, AppUserToProjectVO appUserToProjectVO)
	throws StestException, Exception {

		LOGGER.startMethodInstrument("UserServiceBeanImpl",
		"handleUpdateAppUserToProject in user service");
		AppUser2ProjectMap nextMap = null;

		try {
			// The mapping is loaded by its own id, which the project user list puts on each row.
			AppUser2ProjectMap appUser2PlMap = AppUser2ProjectMapFactory
			.findByPrimaryKey(session, appUserToProjectVO.getId());

			// if the user is not mapped to that product line trow exception
			if (appUser2PlMap == null) {
				throw new IllegalStateException(
						"No AppUser found for userId: "
						+ appUserToProjectVO.getAppUserVO().getId());
			}

			// only a project administrator may modify the mapping
			AppUser modifiedBy = AppUserFactory.findByUserId(session,
					modifierUserId);

			LOGGER.debug(" ~~~~~~~~~~~~~~ modifiedBy.getId() "
					+ modifiedBy.getId());
			// The modifier must have a mapping in this project whose admin flag is not 'N'; no
			// mapping at all is refused the same way.
			AppUser2ProjectMap modifyUserEntity = AppUser2ProjectMapFactory
			.getAppUser2PlMapByUserAndPl(session, modifiedBy.getId(),
					appUser2PlMap.getProject().getId());
			LOGGER.debug(" ~~~~~~~~~~~~~~ modifyUserEntity.getProjectAdminFlag() "
					+ (modifyUserEntity != null ? modifyUserEntity.getProjectAdminFlag() : null));

			if (modifyUserEntity == null || modifyUserEntity.getProjectAdminFlag()
					.equals(new Character('N'))) {
				LOGGER.debug(" ~~~~~~~~~~~~~~ TM_PROJECT_ADMIN_USER_AUTHENTICATE_MSG ");
				throw new StestException(
						ALMApplicationProperties.TM_PROJECT_ADMIN_USER_AUTHENTICATE_MSG);
			}
			/*
			 * The only project administrator of the project cannot lose the
			 * administrator flag
			 */
			Collection countOfProjectAdmin = AppUser2ProjectMapFactory
			.getProjectAdminForProject(session, appUser2PlMap
					.getProject().getId());
			AppUser2ProjectMap projUserEntity = null;
			Iterator projUserIt = null;
			// Refusal happens only when exactly one admin mapping exists, it belongs to the edited
			// user and "N" is requested; with two admins either one may be demoted.
			if ((countOfProjectAdmin != null)
					&& (!countOfProjectAdmin.isEmpty())) {
				if (countOfProjectAdmin != null
						&& countOfProjectAdmin.size() == 1) {
					LOGGER.debug("countOfProjectAdmin.size() >>>> "
							+ countOfProjectAdmin.size());
					projUserIt = countOfProjectAdmin.iterator();
					while (projUserIt.hasNext()) {
						projUserEntity = (AppUser2ProjectMap) (projUserIt.next());
						if (projUserEntity.getAppUser().getId().equals(
								appUser2PlMap.getAppUser().getId())) {
							if (appUserToProjectVO.getProjectVO()
									.getProjAdminFlag().equals("N")) {
								throw new StestException(
										ALMApplicationProperties.TM_PROJECT_ADMIN_USER_REMOVE_MSG);
							}
						}
					}
				}
			}

			// Activation path, taken when the VO flag is "N" in any case.
			if ("N".equalsIgnoreCase(appUserToProjectVO.getDeleteFlag())) {
				// the user must be active before being activated in the project
				if ("Y".equalsIgnoreCase(appUser2PlMap.getAppUser()
						.getDeleteFlag())) {
					throw new StestException(
							ALMApplicationProperties.TM_USER_INACTIVE_MSG);
				}
				// Active mappings are read before this mapping's flag changes, so it is counted
				// only if it was already active; when none are found it becomes the default.
				AppUserToProjectSearchVO appUserToProjectSearchVO = new AppUserToProjectSearchVO();
				appUserToProjectSearchVO.setAppUserId(appUser2PlMap
						.getAppUser().getId());
				appUserToProjectSearchVO.setDeleteFlag("N");
				Collection activeProjects = AppUser2ProjectMapFactory
				.getAppUser2ProjectMappingDetail(session,
						appUserToProjectSearchVO);
				if (activeProjects == null || activeProjects.size() == 0) {
					LOGGER.debug(" ~~~~~~~~~~~~~~ other activeProjects are NULL");
					appUser2PlMap
					.setIsDefault(new Character(("Y").charAt(0)));
				} else {
					LOGGER.debug(" ~~~~~~~~~~~~~~ other activeProjects count:"
							+ activeProjects.size());
				}
				// Only the first character of the VO flag is stored.
				appUser2PlMap.setDeleteFlag(new Character(appUserToProjectVO
						.getDeleteFlag().charAt(0)));
			} else {
				// A project admin must lose the admin flag before the mapping can be deactivated.
				if (appUser2PlMap.getProjectAdminFlag().equals(new Character('Y'))) {
					throw new StestException(
							ALMApplicationProperties.TM_PROJECT_ADMIN_USER_INACTIVE_MSG);
				}

				appUser2PlMap.setDeleteFlag(new Character(appUserToProjectVO
						.getDeleteFlag().charAt(0)));

				LOGGER.debug("userIdToBeRemoved userId: "
						+ appUser2PlMap.getAppUser().getUserId()
						+ " , for project : "
						+ appUser2PlMap.getProject().getId());

				String[] usersToBeDeleted = { appUser2PlMap.getAppUser()
						.getUserId() };

				// deleted user is default user of the Project line set the next
				// available Productline as default
				if (appUser2PlMap.getIsDefault()
						.equals(new Character('Y'))) {
					// Deactivating the default mapping clears its default flag and marks the
					// mapping returned by getNextProject instead; when that returns null the user
					// is left without a default.
					appUser2PlMap
					.setIsDefault(new Character(("N").charAt(0)));
					AppUserToProjectSearchVO appUserToProjectSearchVO = new AppUserToProjectSearchVO();
					appUserToProjectSearchVO.setAppUserId(appUser2PlMap
							.getAppUser().getId());
					appUserToProjectSearchVO.setDeleteFlag("N");
					// get the next product line
					LOGGER.debug("got new project to be set as default project for the user");
					// The search VO built just above is not passed to getNextProject, which
					// receives only the user id.
					nextMap = AppUser2ProjectMapFactory.getNextProject(
							session, appUser2PlMap.getAppUser().getId());
					if (nextMap != null) {
						nextMap.setIsDefault(new Character(("Y").charAt(0)));
						session.update(nextMap);
					}
				}

			}

			// Roles from other projects are always kept, while the CSV ids are added only when the
			// mapping ends active, so a deactivated mapping leaves the user with only the other
			// projects' roles.
			Collection roleHashSet = new HashSet(AppUserFactory
					.getUserRolesNotInProjectId(session,
							appUser2PlMap.getAppUser().getId(),
							appUser2PlMap.getProject().getId()));
			String roleIdString = appUserToProjectVO.getRolesIdString();
			String[] roleIds = roleIdString.split(",");
			LOGGER
			.debug("Got some existing roles for the user from some other project"
					+ roleHashSet);
			if (appUser2PlMap.getDeleteFlag().charValue() == new Character("N"
					.charAt(0)).charValue()) {
				for (int i = 0; i < roleIds.length; i++) {
					if(!"".equalsIgnoreCase(roleIds[i])) {
						Role role = new RoleImpl();
						role.setId(new Long(roleIds[i]));
						roleHashSet.add(role);
					}
				}
			}

			appUser2PlMap.getAppUser().setRole(roleHashSet);

			// Admin "Y" is refused for a mapping that is now inactive, so a request that
			// deactivates and grants admin at once fails here.
			if (appUserToProjectVO.getProjectVO().getProjAdminFlag()
					.equals("Y")) {
				LOGGER.debug(" project admin flag : >>> yes");

				if (appUser2PlMap.getDeleteFlag().charValue() == new Character(
						("Y").charAt(0)).charValue()) {
					throw new StestException(
							ALMApplicationProperties.TM_USER_INACTIVE_MSG_WORKSPACE_ADMIN);
				} else
					appUser2PlMap.setProjectAdminFlag(new Character(("Y")
							.charAt(0)));
			} else {
				LOGGER.debug(" project admin flag : >>> no");
				appUser2PlMap
				.setProjectAdminFlag(new Character(("N").charAt(0)));
			}

			// The user is updated for its new role set, then the mapping for its flags.
			session.update(appUser2PlMap.getAppUser());

			LOGGER.debug("App User to Project Map updated ");

			session.update(appUser2PlMap);

		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleUpdateAppUserToProductLine");
			throw e;
		}

	}

	/**
	 * Always throws UnsupportedOperationException; no mapping is removed through this method.
	 */
	@Override
	protected void handleRemoveAppUserToProject(Session session,
			String modifierUserId, Long appUserToProjectId) {

		throw new java.lang.UnsupportedOperationException(
		"com.tcs.stest.alm.service.UserService.removeAppUserToProject(java.lang.String modifierUserId, java.lang.Long appUserToProjectId) Not implemented!");
	}

	/**
	 * Copies the project's roles into RoleVOs with id, name and description; a null or empty
	 * result gives an empty list.
	 */
	@Override
	protected Collection handleGetRoleList(Session session,
			RoleSearchVO roleSearchVO) throws Exception {

		Collection roleEntityList = null;
		Collection roleList = new ArrayList();
		LOGGER.startMethodInstrument("UserServiceBeanImpl", "handleGetRoleList");
		try {

			// 1. Retrieve the all the roles available based on productLineId
			roleEntityList = RoleFactory.findRoleNamesByProjectId(
					session, roleSearchVO.getProjectId());
			LOGGER.debug("********** got some data **********");
			if (roleEntityList == null || roleEntityList.isEmpty()) {
				return roleList;
			}

			Iterator it = roleEntityList.iterator();
			Role role = null;
			RoleVO roleVO = null;
			while (it.hasNext()) {
				role = (Role) it.next();
				roleVO = new RoleVO();
				roleVO.setId(role.getId());
				roleVO.setRoleName(role.getName());
				roleVO.setDescription(role.getDescription());
				roleList.add(roleVO);
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleGetRoleList");
			throw e;
		} finally {
			LOGGER.endMethodInstrument("UserServiceBeanImpl",
					"handleGetRoleList");
		}

		LOGGER.debug("Just before sending the data");
		return roleList;
	}

	/**
	 * Resets a password to a random value in one of two modes: an administrator reset, chosen when
	 * modifierUserId is non-null, or a self-service reset that must pass the secret question. The
	 * old password goes to history, the account is unlocked, and the new password is either queued
	 * for mail or put on the returned VO, by password policy. Returns null when the self-service
	 * user or answer does not match.
	 */
	@Override
	protected AppUserVO handleResetPassword(Session session, TenantVO tenantVO,
			AppUserVO appUserVO, String modifierUserId)
	throws IllegalStateException, Exception {
		LOGGER.startMethodInstrument("UserServiceBeanImpl",
				"handleResetPassword");
		try {

			// search for the appUser entity in the db
			AppUser appUser = null;

			// Admin mode finds the user by primary key and treats a missing one as an error;
			// self-service mode looks up by login id and just returns null.
			if (modifierUserId != null) {
				appUser = AppUserFactory.findByPrimaryKey(session, appUserVO
						.getId());

				if (appUser == null) {
					throw new IllegalStateException("No AppUser found for userId: "
							+ appUserVO.getId());
				}

			} else { // If user has forgot his password and tried to retreive by
						// clicking the Forgot Password link.
				appUser = AppUserFactory.findByUserId(session, appUserVO.getUserId());
				if (appUser == null) {
					return null;
				}
			}

			// The policy is read by a fixed primary key, and its reset-mail switch decides at the
			// end how the new password reaches the user.
			PasswordPolicy pwdPolicy = PasswordPolicyFactory.findByPrimaryKey(
					session, ALMApplicationProperties.PWD_POLICY_PK);

			String encryptedPassword = null;
			String decryptedPassword = null;

			// date the old password was set
			Timestamp createdOn = appUser.getPasswordSetOn();

			// set the pwd history
			PasswordHistory pwdHistory = new PasswordHistoryImpl();
			// The history row keeps the old encrypted password and the date it was set, captured
			// before either branch replaces it.
			pwdHistory.setAppuser(appUser);
			pwdHistory.setCreatedOn(createdOn);
			pwdHistory.setPassword(appUser.getPassword());

			if (modifierUserId != null) { // By Admin

				// Both modes create the same kind of random password; only self-service first
				// checks the secret question.
				decryptedPassword = PasswordService.randomString();
				encryptedPassword = PasswordService.encrypt(decryptedPassword);
				appUser.setPassword(encryptedPassword);
			} else { // By Forgot Password link.
						// Check for the security Question and given answer.

				UserProfile profile = (appUser.getUserProfile());
				// The answer is lower-cased before comparison with the decrypted stored answer, so
				// it matches only when the stored answer is itself lower case.
				String answer = appUserVO.getSecretQuestAnswer().toLowerCase();

				// A profile with no secret question, or a wrong answer, returns null before
				// anything is saved.
				if (profile.getSecretQuest() == null
						|| !(answer.equals(PasswordService.decrypt(profile.getSecretQuestAnswer())))) {
					return null;
				} else {
					decryptedPassword = PasswordService.randomString();
					encryptedPassword = PasswordService.encrypt(decryptedPassword);
					appUser.setPassword(encryptedPassword);
				}
			}

			Timestamp currentTime = new Timestamp(System.currentTimeMillis());

			// Marking the password admin-set means wrong attempts against it are not counted
			// toward lockout in handleChangeUserPassword.
			appUser.setSetByAdmin(new Character('Y'));
			appUser.setIsLocked(new Character('N'));
			appUser.setAttempts(new Integer(0));
			appUser.setPasswordSetOn(currentTime);

			// An empty modifier id still chose admin mode above, but skips the last-modified stamp
			// here.
			if (modifierUserId != null && !(modifierUserId.isEmpty())) {
				AppUser modifiedBy = AppUserFactory.findByUserId(session,
						modifierUserId);
				appUser.setLastModifiedOn(currentTime);
				appUser.setLastModifiedBy(modifiedBy);
			}

			// The history row is saved before the user update in the same session.
			session.save(pwdHistory);
			session.update(appUser);

			if (decryptedPassword == null) {
				decryptedPassword = PasswordService.decrypt(encryptedPassword);
			}

			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
			// With reset mail on, the plain password never goes on the VO and the job is queued
			// only if an email id comes back; with it off, the plain password is returned to the
			// caller.
			if (pwdPolicy.isEnablePwdResetMail()) {
				appUserVO.setEnablePwdResetMail(pwdPolicy.isEnablePwdResetMail());
				String userEmailId = sharedService.EmailIdByDisableMailsFlag(appUser);
				if (!(userEmailId == null || (userEmailId).isEmpty())) {
					saveInMailBatchjobqueue(session, userEmailId,
							encryptedPassword);
				}
			} else {
				appUserVO.setPassword(decryptedPassword);
			}

		} catch (IllegalStateException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug(" Error in UserServiceBeanImpl->handleResetPassword");
			throw e;
		} finally {
			LOGGER.endMethodInstrument("UserServiceBeanImpl",
					"handleResetPassword");
		}

		return appUserVO;
	}

	/**
	 * Queues a password reset mail as a batch job row in state "P", with values in fixed parameter
	 * slots: mail type, recipient, a blank slot 3, salutation, signature, subject, body, a
	 * timestamp and the encrypted password in slot 10. Any failure, errors included, is wrapped in
	 * StestSystemException.
	 */
	private void saveInMailBatchjobqueue(Session session, String emailId,
			String encryptedPassword) throws Exception {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"saveInBatchjobqueue");
		try {

			Batchjobqueue batchMail = new BatchjobqueueImpl();
			batchMail.setRecstate("P");
			batchMail.setProgramId(Constants.MAIL_BATCH_PROGRAM_ID);
			batchMail.setParam1("PasswordResetMailBatch");
			batchMail.setParam2(emailId);

			LOGGER.debug("The mail ID is " + emailId);
			batchMail.setParam3("");
			batchMail
			.setParam4(ALMApplicationProperties.MAIL_PWD_RESET_SALUTATION);
			batchMail.setParam5(ALMApplicationProperties.MAIL_PWD_RESET_SIGNATURE);
			batchMail.setParam6(ALMApplicationProperties.MAIL_PWD_RESET_SUBJECT);
			batchMail
			.setParam7(ALMApplicationProperties.MAIL_PWD_RESET_MSG_BODY);

			Timestamp currentTimeStamp = new Timestamp(
					(new Date()).getTime());

			// Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form.
			batchMail.setParam8(currentTimeStamp.toString());

			batchMail.setParam10(encryptedPassword);
			session.save(batchMail);

			LOGGER.debug("saved");
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"saveInBatchjobqueue");
		}
	}

	/**
	 * Changes a user's own password after checking the current one and returns a message: empty on
	 * success, otherwise a login failure message. A locked account throws SecurityEngineException
	 * instead. Wrong passwords count toward lockout only when the password was not set by an
	 * administrator and the policy enables locking.
	 */
	@Override
	protected String handleChangeUserPassword(Session session, TenantVO tenantVO,
			AppUserVO appUserVO, String modifierUserId)
	throws StestException, SecurityEngineException, Exception {
		LOGGER.startMethodInstrument("UserServiceBeanImpl",
				"handleChangeUserPassword");

		String msg = "";
		try {
			// 0. Get all the password parameters

			PasswordPolicyVO passwordPolicyVO = (new AuthenticationServiceBeanImpl()).handleGetPwdPolicy(session);

			AppUser appUser = AppUserFactory.findByUserId(session,
					appUserVO.getUserId());

			// Unknown and inactive users get a message and no further checks.
			if (appUser == null) {
				msg = ALMApplicationProperties.ATTEMPTED_TO_LOGIN_WITH_INVALID_USERID;
			} else if ("Y".equalsIgnoreCase(appUser.getDeleteFlag())) {
				LOGGER.debug("Inactive User");
				msg = ALMApplicationProperties.ATTEMPTED_TO_LOGIN_WITH_INACTIVE_USERID;
			} else {
				if (appUser.isIsLocked().charValue() == 'Y') {
					throw new SecurityEngineException(
							ALMApplicationProperties.SE_ACC_LOCKED_MSG,
							ALMApplicationProperties.SE_ACC_LOCKED_CODE);
				}
				// The stored password is decrypted and compared with the entered one exactly, case
				// included.
				if (!(appUserVO.getPassword()).equals(PasswordService.decrypt(appUser.getPassword()))) {
					if (appUser.getSetByAdmin().charValue() != 'Y') {
						if (passwordPolicyVO.isEnableLockAccount()) {
							// With 3 attempts allowed, a user at 2 failures who fails again
							// reaches 3, is locked and gets the max-attempts message; at 0 or 1
							// the count only rises.
							int attempts = appUser.getAttempts().intValue() + 1;

							LOGGER.debug("USER ATTEMPTS : " + attempts);
							appUser.setAttempts(new Integer(attempts));
							session.save(appUser);

							LOGGER
							.debug("USER ATTEMPTS : "
									+ appUser.getAttempts());
							if (attempts >= passwordPolicyVO
									.getAttemptsAllowed()) {
								appUser.setIsLocked(new Character('Y'));
								session.update(appUser);
								msg = ALMApplicationProperties.SE_MAX_ATTEMPTS_MSG;
							} else {
								msg = ALMApplicationProperties.ATTEMPTED_TO_LOGIN_WITH_INVALID_PWD;
							}
						} else {
							msg = ALMApplicationProperties.ATTEMPTED_TO_LOGIN_WITH_INVALID_PWD;
						}
					} else {
						msg = ALMApplicationProperties.ATTEMPTED_TO_LOGIN_WITH_INVALID_PWD;
					}
				}

				LOGGER.debug("~~~~ MSG : " + msg);

				// This is to test the password Formation
				if (msg.equals("") && (new AuthenticationServiceBeanImpl())
						.handleCheckPwdFormation(session,
								appUserVO.getNewPassword(), appUser.getId())) {
					// The formation check runs only when no failure message was set, since &&
					// short-circuits; on success the old password and its date go to history
					// before the new one is stored.
					PasswordHistory pwdHistory = new PasswordHistoryImpl();
					pwdHistory.setAppuser(appUser);
					pwdHistory.setCreatedOn(appUser.getPasswordSetOn());
					pwdHistory.setPassword(appUser.getPassword());
					session.save(pwdHistory);
					appUser.setPassword(PasswordService.encrypt(appUserVO.getNewPassword()));
					LOGGER.debug("pwd changed");
					// Clearing the admin-set flag makes later wrong attempts count toward lockout.
					appUser.setSetByAdmin(new Character('N'));
					appUser.setIsLocked(new Character('N'));
					appUser.setAttempts(new Integer(0));
					Date today = new Date();
					Timestamp now = new Timestamp(today.getTime());
					appUser.setPasswordSetOn(now);
					session.update(appUser);

					appUserVO.setUserId(appUser.getUserId());
				} else {
					msg = ALMApplicationProperties.ATTEMPTED_TO_LOGIN_WITH_INVALID_PWD;
				}
			}
		} catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER
			.debug(" Error in UserServiceBeanImpl->handleChangeUserPassword");
			throw e;
		}

		LOGGER.endMethodInstrument("UserServiceBeanImpl",
				"handleChangeUserPassword");

		return msg;
	}

	/**
	 * Lists users not mapped to the given project as AppUserVOs, skipping the system account and
	 * adding profile id and photo location when a profile row exists; a null or empty result gives
	 * an empty list.
	 */
	@Override
	protected Collection handleGetUserListNotInProject(Session session,
			AppUserToProjectSearchVO appUser2ProjectSearchVO) throws Exception {
		Collection lObjUserList = null;
		Collection appUserVOList = new ArrayList();
		LOGGER.startMethodInstrument("UserServiceBeanImpl",
				"handleGetUserListNotInProject");
		try {

			// Obtains all users not in given productline
			lObjUserList = AppUserFactory.getUserListNotInProject(session,
					appUser2ProjectSearchVO);

			LOGGER.debug("********** got some data **********");
			if (lObjUserList == null || lObjUserList.isEmpty()) {
				return appUserVOList;
			}

			Iterator it = lObjUserList.iterator();
			AppUser appUser = null;

			while (it.hasNext()) {
				appUser = (AppUser) it.next();
				// The system account is matched by login id and left out.
				if(ALMApplicationProperties.SYSTEM_USER_ID.equals(appUser.getUserId())){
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
				Object obj[] = UserProfileFactory
				.getProfileIDPhotoLocationDetails(session, appUserVO
						.getUserId());			
				LOGGER.debug("USER DETAILS LIST"); 
				if(obj != null){
					
					Long userProfileID = new Long(obj[0].toString());
					LOGGER.debug("USERPROFILEID"+ userProfileID); 
					appUserVO.setUserProfileId(userProfileID);
					String photoLoc = (String)obj[1];
					LOGGER.debug("PHOTOLOCATION "+ photoLoc); 
					appUserVO.setPhotoLocation(photoLoc);
				
				}

				appUserVOList.add(appUserVO);
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER
			.debug(" Error in UserServiceBeanImpl->handleGetUserListNotInProject");
			throw e;
		} finally {
			LOGGER.endMethodInstrument("UserServiceBeanImpl",
					"handleGetUserListNotInProject");
		}

		LOGGER.debug("Just before sending the data");
		return appUserVOList;
	}

	/**
	 * Builds one page of the administrator user grid. Sort keys are rewritten through the admin
	 * map, the total is counted over all users when exporting and over query matches otherwise,
	 * and each row carries that total, its lock status and profile details. Returns null when the
	 * page is empty.
	 */
	@Override
	protected Collection handleGetUsersList(Session session,
			AppUserSearchVO appUserSearchVO) throws Exception {

		Collection usersFromDB = null;
		AppUserVO userVO = null;
		AppUser userEntity = null;
		Iterator userIterator = null;
		Collection users = null;
		try {
			LOGGER.debug("Inside handleGetUsersList method.");
			LOGGER.startMethodInstrument("handleGetUsersList",
					"UserServiceBeanImpl");

			ALMQueryVO queryVO = appUserSearchVO.getQueryVO();

			// Check if object passed is not null
			if (queryVO == null) {
				throw new IllegalArgumentException(
						" Query VO passed to this method cannot be null.");
			}

			// Change the javascript names of attributes to hibernate variables
			changeDataParamsForSortAndFilterBy(queryVO,
					dataParamsMapForUsers4Admin, "usersForAdmin");

			Long countOfUsers = null;

			// Exporting counts all users, otherwise only those matching the query

			if (queryVO.getExportUsersFlag()) {
				// The query VO is not passed here, so the export count cannot depend on the grid's
				// filters.
				countOfUsers = AppUserFactory.findCountOfAllUsers(session);

			} else {
				countOfUsers = AppUserFactory.findCountOfActiveUsers(session,
						queryVO);
			}

			LOGGER.debug("countOfUsers: " + countOfUsers);

			if (countOfUsers == 0) {
				LOGGER.debug("No users found in database.");
			}

			// On the base of pagination load the users file
			usersFromDB = AppUserFactory.loadUsersBasedOnPagination(session,
					queryVO);

			if ((usersFromDB != null) && (!usersFromDB.isEmpty())) {

				users = new ArrayList();
				userIterator = usersFromDB.iterator();

				while (userIterator.hasNext()) {
					userEntity = (AppUser) userIterator.next();
					LOGGER.debug("Skipping SYSTEM USER>>"+userEntity.getLastModifiedOn());
					userVO = new AppUserVO();
					userVO.setId(userEntity.getId());
					userVO.setUserId(userEntity.getUserId());
					userVO.setName(userEntity.getName());
					userVO.setEmailId(userEntity.getEmailId());
					userVO.setDeleteFlag(userEntity.getDeleteFlag());
					userVO.setAdminFlag(userEntity.getAdminFlag());
					userVO.setCount(countOfUsers);
					userVO.setLastModifiedOn(userEntity.getLastModifiedOn());
					userVO.setLdapUserValue(userEntity.getLdapUserValue());
					userVO.setDashboardUserFlag(userEntity.getDashboardUserFlag());
					LOGGER.debug("userVO.setLdapUserValue"+userVO.getLdapUserValue());

					// Only 'Y' counts as locked; any other value gives false.
					if (userEntity.isIsLocked().charValue() == 'Y') {
						userVO.setLockStatus(true);
					} else {
						userVO.setLockStatus(false);
					}

					LOGGER.debug("USER ID:" + userVO.getUserId() +" userVO.setLastModifiedOn:: "+userVO.getLastModifiedOn()); 
					Object obj[] = UserProfileFactory
					.getProfileIDPhotoLocationDetails(session, userVO
							.getUserId());			
					LOGGER.debug("USER DETAILS LIST"); 
					if(obj != null){
						
						Long userProfileID = new Long(obj[0].toString());
						LOGGER.debug("USERPROFILEID"+ userProfileID); 
						userVO.setUserProfileId(userProfileID);
						String photoLoc = (String)obj[1];
						LOGGER.debug("PHOTOLOCATION "+ photoLoc); 
						userVO.setPhotoLocation(photoLoc);
					
					}
					users.add(userVO);
				}

				LOGGER.debug("usersBasedOnPagination: " + users.size());
			}

			else {

				LOGGER.debug("usersFromDB is empty");

			}

			// Instrumentation ends only on this path; the catch block logs and rethrows without
			// it.
			LOGGER.endMethodInstrument("handleGetUsersList",
					"UserServiceBeanImpl");
			return users;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

	}

	/*
	 * '********************************************************************** Sub
	 * Name: populateDataParamsMapForUsers4Admin Purpose: Does the pre population
	 * task for a sort/filter direction and datastore Name Recd-Parameters: None
	 * 'Passed-Parameters: 1. dataParamsMap : reference to a HashMap HashMap to
	 * be populated with Key/Value pairs 'Out Parameters: None
	 * '**********************************************************************
	 */
	public static void populateDataParamsMapForUsers4Admin(
			HashMap dataParamsMapForUsers4Admin) {

		// Keys are grid column names and values unaliased property names; "userName" maps to
		// "name", the default sort that changeDataParamsForSortAndFilterBy looks up.
		dataParamsMapForUsers4Admin.put("appUserId",
				USER_DB_COL_ALIAS_ID);
		dataParamsMapForUsers4Admin.put(USER_FILTER_COL_USERID,
				"userId");
		dataParamsMapForUsers4Admin.put(USER_FILTER_COL_USERNAME,
				"name");
		dataParamsMapForUsers4Admin.put(USER_FILTER_COL_EMAIL,
				"emailId");
		dataParamsMapForUsers4Admin.put(USER_FILTER_COL_STATUS,
				"deleteFlag");

		// Admin Flag
		dataParamsMapForUsers4Admin.put("adminFlag", "adminFlag");

		// LockStatus
		dataParamsMapForUsers4Admin.put("lockStatus", "isLocked");

		// Last modifiedOn
		dataParamsMapForUsers4Admin.put("lastModifiedOn", "lastModifiedOn");

	}

	/**
	 * Rewrites the query VO's sortBy from a grid key into a query fragment using dataParamsMap and
	 * the screen flag. With no key it sorts ascending by delete flag then name: admin gives
	 * "p.deleteFlag, upper(p.name)", project gives "map.deleteFlag,appUser.name". With a key,
	 * admin "status" gives "p.deleteFlag" and project "status" gives "map.deleteFlag". Any other
	 * flag leaves sortBy as it was.
	 */
	private void changeDataParamsForSortAndFilterBy(ALMQueryVO paginationVO,
			Map dataParamsMap, String userFlag) throws Exception {

		String sortBy = paginationVO.getSortBy();
		LOGGER.debug("sortBy :" + sortBy);

		if ((sortBy == null) || (sortBy.trim().length() == 0)) {

			// Default sort parameter to 'Name'
			sortBy = ("userName");
			// Direction is forced only for the default sort; an explicit key keeps whatever
			// direction the VO already carries.
			paginationVO.setDirection("ASC");
			String dataParamForSort = (String) dataParamsMap.get(sortBy);
			
			LOGGER.debug("dataParamForSort :" + dataParamForSort);
			

			
			if ("usersForAdmin".equals(userFlag)) {
				// upper() makes the admin name sort ignore case; the project default sorts the raw
				// path.
				paginationVO.setSortBy("p.deleteFlag, upper(p."
						+ dataParamForSort + ")");
			} else if ("usersForPL".equals(userFlag)) {
				
				// default Sort parameter is Active then name
				paginationVO.setSortBy("map.deleteFlag," + dataParamForSort);
			}

		}
		else {
			String dataParamForSort = (String) dataParamsMap.get(sortBy);
			if ("usersForAdmin".equals(userFlag)) {
			LOGGER.debug("dataParamForSort :p." + dataParamForSort);
			// Admin map values are bare properties, so the p. alias is added here.
			paginationVO.setSortBy("p." + dataParamForSort);
			}
			else if ("usersForPL".equals(userFlag)){
				LOGGER.debug("dataParamForSort :" + dataParamForSort);
				paginationVO.setSortBy(dataParamForSort);
			}

		}

	}

	/* Columns of the Usertable in Database */
	public static final String USER_DB_COL_ALIAS_ID = "id";

	/**
	 * Query paths for the project user list, qualified by the aliases appUser, map and role.
	 */
	public static final String USER_DB_COL_ALIAS_USERID = "appUser.userId";

	public static final String USER_DB_COL_ALIAS_USERNAME = "appUser.name";

	public static final String USER_DB_COL_ALIAS_EMAIL = "appUser.emailId";

	public static final String USER_DB_COL_ALIAS_STATUS = "map.deleteFlag";

	public static final String USER_DB_COL_ALIAS_ROLESNAMECSV = "role.id";

	/* Columns of the Usertable in Java Script */

	public static final String USER_FILTER_COL_ID = "id";

	/**
	 * Grid column keys, used as keys in the sort maps.
	 */
	public static final String USER_FILTER_COL_USERID = "userId";

	public static final String USER_FILTER_COL_USERNAME = "userName";

	public static final String USER_FILTER_COL_EMAIL = "email";

	public static final String USER_FILTER_COL_STATUS = "status";

	public static final String USER_FILTER_COL_ROLESNAMECSV = "rolesNameString";

	/*
	 * '********************************************************************** Sub
	 * Name: populateDataParamsMapForUsers4Pl Purpose: Does the pre population
	 * task for a sort/filter direction and datastore Name Recd-Parameters: None
	 * 'Passed-Parameters: 1. dataParamsMap : reference to a HashMap HashMap to
	 * be populated with Key/Value pairs 'Out Parameters: None
	 * '**********************************************************************
	 */
	public static void populateDataParamsMapForUsers4Pl(
			HashMap dataParamsMapForUsers4Pl) {

		// Every key maps to an alias-qualified path except id, which stays bare.
		dataParamsMapForUsers4Pl.put(USER_FILTER_COL_ID,
				USER_DB_COL_ALIAS_ID);
		dataParamsMapForUsers4Pl.put(USER_FILTER_COL_USERID,
				USER_DB_COL_ALIAS_USERID);
		dataParamsMapForUsers4Pl.put(USER_FILTER_COL_USERNAME,
				USER_DB_COL_ALIAS_USERNAME);
		dataParamsMapForUsers4Pl.put(USER_FILTER_COL_EMAIL,
				USER_DB_COL_ALIAS_EMAIL);
		dataParamsMapForUsers4Pl.put(USER_FILTER_COL_STATUS,
				USER_DB_COL_ALIAS_STATUS);
		dataParamsMapForUsers4Pl.put(USER_FILTER_COL_ROLESNAMECSV,
				USER_DB_COL_ALIAS_ROLESNAMECSV);

	}


	/**
	 * Returns whether one more active user fits the license. Only a user type of exactly "Active"
	 * is limited; any other type or null allows it. With 10 licensed, 9 active gives true and 10
	 * gives false. Any exception, such as from a null license, is wrapped in StestSystemException.
	 */
	public boolean checkUserThreshold(int noOfActiveUsers, LicenseVO licenseVO) {
		try {
			int noOfusersInLicense = 0;
			/* Fetch the Licenses */
			String userType = licenseVO.getUserType();
			LOGGER.debug("no of active users----->" + noOfActiveUsers);
			LOGGER.debug("noOfusersInLicense----->" + noOfusersInLicense);
			if (userType != null && "Active".equals(userType)) {

				noOfusersInLicense = licenseVO.getNoOfUsers();

			} else {
				return true;
			}

			if (noOfActiveUsers >= noOfusersInLicense) {

				return false;

			} else

				return true;
		} catch (Exception e) {
			LOGGER.debug("Error in UserServiceBeanImpl-checkUserThreshold "
					+ e);
			LOGGER.printStackTrace(e);

			throw new StestSystemException(e);
		}

	}

	/**
	 * Writes the header rows of the add-users bulk upload sheet into the workbook from params,
	 * then writes and closes that workbook even when a header step fails. The status VO is marked
	 * successful only when every header and merge was written.
	 */
	@Override
	protected ALMStatusVO handleExportAddUsersTemplate(Session session,
			ExportParamsVO params) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleExportAddUsersTemplate");
		WritableWorkbook outputWorkbook = null;
		ALMStatusVO statusVO = new ALMStatusVO();
		// Whether Active Directory Is Enabled Or Not
		Boolean ldapAuthenticationEnabled;
		try {

			// checking whether input value is null or not
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");
			// LDAP state decides whether the LDAP value column is written and how wide the User
			// Details merge is.
			com.tcs.stest.base.service.LoginServiceBeanImpl baseloginService = new com.tcs.stest.base.service.LoginServiceBeanImpl();
			ldapAuthenticationEnabled = baseloginService
			.isLdapAuthenticationEnabled(session);
			LOGGER.debug("ldapAuthenticationEnabled"
					+ ldapAuthenticationEnabled);
			outputWorkbook = params.getOutputWorkbook();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook,
			"outputWorkbook");

			WritableSheet outputSheet = null;
			UserOutputXLWriter outputXLWriter = null;
			// initializing the output excel

			outputSheet = outputWorkbook.createSheet("AddUsers",
					ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_SHEET_NO);
			opS_delete_later = outputSheet;

			// In the header calls below the first number runs 3 to 8 across user headers and 0 to
			// 2 across system headers, while the second number is 3 for column headings and 2 for
			// group headings.
			outputXLWriter = new UserOutputXLWriter(outputSheet);

			/* User data columns (leaving all the preceeding columns */

			outputXLWriter
			.writeUserHeader(
					3,
					3,
					"User Id");
			outputXLWriter
			.writeUserHeader(
					4,
					3,
					"User Name");
			outputXLWriter
			.writeUserHeader(
					5,
					3,
					"Password");
			outputXLWriter
			.writeUserHeader(
					6,
					3,
					"Email Id");
			// The domain admin column is offered only when no project id is given.
			if (params.getProjectId() == null) {
				outputXLWriter
				.writeUserHeader(
						7,
						3,
						"Domain Admin (Y/N)");
			}
			// The LDAP value column goes at 8 only when LDAP authentication is enabled.
			if (ldapAuthenticationEnabled) {
				outputXLWriter
				.writeUserHeader(
						8,
						3,
						ALMApplicationProperties.LDAP_USER_VALUE);
			}

			/* System data columns (leaving all the preceeding columns */
			outputXLWriter
			.writeSysHeader(
					0,
					3,
					"Job Id");
			outputXLWriter
			.writeSysHeader(
					1,
					3,
					"Error");
			outputXLWriter
			.writeSysHeader(
					2,
					3,
					"System Comments");

			/* Group header for system output */
			outputXLWriter
			.writeSysHeader(
					0,
					2,
					"System Output");

			/* Group header for user output */
			outputXLWriter
			.writeUserHeader(
					3,
					2,
					"User Details");

			// jxl mergeCells takes the column and row of two corners, so this joins columns 0 to 2
			// on row 2 under the System Output heading.
			outputSheet
			.mergeCells(0,
					2,
					2,
					2);
			// cellnumber is the last column of the User Details merge: with no project and no LDAP
			// the last header is Domain Admin at 7, and adding LDAP gives 8; the project cases use
			// 8 and 9.
			int cellnumber = 0;

			if (params.getProjectId() == null) {
				if (ldapAuthenticationEnabled) {
					cellnumber = 8;
				} else {
					cellnumber = 7;
				}
			} else {
				if (ldapAuthenticationEnabled) {
					cellnumber = 9;
				} else {
					cellnumber = 8;
				}
			}
			outputSheet
			.mergeCells(
					3,
					2,
					cellnumber,
					2);
			statusVO.setSuccessful(true);

		} catch (Exception ex) {
			// Exceptions are rethrown as they are and other throwables wrapped; either way the
			// finally block still writes and closes the workbook.
			throw ex;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {

			try {
				if (outputWorkbook != null) {
					// Output reaches the workbook only here; a write or IO failure is wrapped in
					// StestSystemException, which replaces any exception already propagating.
					outputWorkbook.write();// write will happen here
					outputWorkbook.close();
				}

			} catch (WriteException wex) {
				throw new StestSystemException(wex);
			} catch (IOException ioex) {
				throw new StestSystemException(ioex);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleExportAddUsersTemplate");

			}
		}

		return statusVO;
	}

	/**
	 * Maps grid keys for bulk role screens: id to "id", userId to the column user_id, and name to
	 * itself.
	 */
	public static void populateDataParamsMapForRolesBulkUsers(
			HashMap dataParamsMapForRolesBulkUsers) {

		dataParamsMapForRolesBulkUsers.put(USER_FILTER_COL_ID,
				USER_DB_COL_ALIAS_ID);
		dataParamsMapForRolesBulkUsers.put(USER_FILTER_COL_USERID,
				"user_id");
		dataParamsMapForRolesBulkUsers.put("name",
				"name");

	}

	/**
	 * Gathers master data for the project screen: the user list from handleGetAppUserList, the
	 * PROFILE-TYPE domain values as two-element String arrays from slots 0 and 1, and the custom
	 * fields of the Workspace entity. StestExceptions pass through; any other exception is wrapped
	 * in StestSystemException.
	 */
	@Override
	protected ProjectMasterDataVO handleFetchProjectMasterData(Session session,
			TenantVO tenantVO, AppUserSearchVO appUserSearchVO)
	throws StestException, Exception {

		ProjectMasterDataVO projectMasterDataVO = new ProjectMasterDataVO();

		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleFetchProjectMasterData");
		try {

			/*
			 * 1. UserList
			 */
			List userList = (List)this.handleGetAppUserList(session, appUserSearchVO);
			// The List cast holds because handleGetAppUserList returns an ArrayList on every path.
			projectMasterDataVO.setUserList(userList);

			/*
			 * 2. ProfileDetailsList
			 */
			List profileDetailsList = DomainValuesFactory
			.findDomainIdsAndValuesByCategoryId(session, "PROFILE-TYPE");

			// An empty list only logs; the loop below then adds nothing and an empty list is set.
			if (profileDetailsList == null || profileDetailsList.isEmpty()) {
				LOGGER.debug("**********data is empty **********");

			}
			LOGGER.debug("********** got some data **********");
			List profileList = new ArrayList();
			StestUtilities.throwErrorIfNull(profileDetailsList,
			"profileDetailsList");
			if (profileDetailsList != null) {
				Iterator it = profileDetailsList.iterator();
				Object[] row = null;

				while (it.hasNext()) {
					row = (Object[]) it.next();
					LOGGER.debug(row[0].toString());
					LOGGER.debug(row[1].toString());
					String[] profileDetailsString = { row[0].toString(),
							row[1].toString() };
					profileList.add(profileDetailsString);
				}

			}
			projectMasterDataVO.setProfileDetailsList(profileList);

			// Custom fields come from a ProjectServiceBeanImpl created for this call, for the
			// Workspace entity type.
			EntityCustomFieldVO entityCustomFieldVO = (new ProjectServiceBeanImpl()).
				handleLoadCustomFields(session,tenantVO,"Workspace",true,null,null);
			projectMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);


		} catch (StestException se) {
			LOGGER
			.debug(":@Exception in UserServiceBeanImpl->handleFetchProjectMasterData");
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Exception e) {
			LOGGER
			.debug(":@Exception in UserServiceBeanImpl->handleFetchProjectMasterData");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument("UserServiceBeanImpl",
					"handleFetchProjectMasterData");
		}

		LOGGER.debug("Just before sending the data");
		return projectMasterDataVO;
	}
	

	/**
	 * Returns the project's roles with a workflow-strict flag picked by status category. Test
	 * case, document, defect and sign-off categories read project-level flags; a REQ-STATUS-
	 * category reads the flag of the requirement type whose id follows the prefix, so
	 * "REQ-STATUS-12" reads type 12; CPORTAL-REQUEST-STATUS- always sets true. Other categories
	 * leave the flag unset. Any exception is logged and swallowed, and the grid comes back without
	 * roles, since they are set last.
	 */
	@Override
	protected GridVO handleGetRolesAndWorkflowStatus(Session session,
			String domainCategoryId,String projectId) {
		LOGGER.startMethodInstrument("UserServiceBeanImpl",
				"handleGetRolesAndWorkflowStatus");
		List roles = null;
		Boolean workflowStrict = false;
		GridVO gridVO = null;
		try {
			gridVO = new GridVO();
			// projectId must parse as a number; otherwise NumberFormatException is caught below
			// and a grid without roles is returned.
			roles = new ArrayList(RoleFactory.getRoleIdAndNameByProjectId(session, new Long(projectId)));
			LOGGER.debug("handleGetRolesAndWorkflowStatus# roles: "+roles);
			// The plain categories match ignoring case, while the two prefix checks use indexOf,
			// so they are case-sensitive and match the prefix anywhere in the id.
			if(domainCategoryId.equalsIgnoreCase("TCASE_STATUS")){
				workflowStrict= ProjectFactory.getTcaseWorkflowStrictByProjectId(session, new Long(projectId));
				LOGGER.debug("handleGetRolesAndWorkflowStatus# tcaseWorkflowStrict: "+workflowStrict);
				gridVO.setWorkflowStrict(workflowStrict);
			} else if(domainCategoryId.indexOf("REQ-STATUS-")!=-1){
				Long reqTypeId = new Long(domainCategoryId.replaceFirst("REQ-STATUS-", "").trim());
				LOGGER.debug("reqTypeId: "+reqTypeId);
				workflowStrict = RequirementTypeFactory.getWorkflowStrictByRequirementType(session, reqTypeId);
				gridVO.setWorkflowStrict(workflowStrict);
			} else if(domainCategoryId.equalsIgnoreCase("DOC_STATUS")){
				workflowStrict= ProjectFactory.getDocWorkflowStrictByProjectId(session, new Long(projectId));
				LOGGER.debug("handleGetRolesAndWorkflowStatus# docWorkflowStrict: "+workflowStrict);
				gridVO.setWorkflowStrict(workflowStrict);
			} else if(domainCategoryId.equalsIgnoreCase("DEF_STATUS")){
				workflowStrict= ProjectFactory.getDefWorkflowStrictByProjectId(session, new Long(projectId));
				LOGGER.debug("handleGetRolesAndWorkflowStatus# docWorkflowStrict: "+workflowStrict);
				gridVO.setWorkflowStrict(workflowStrict);
			} else if(domainCategoryId.equalsIgnoreCase("SIGN-OFF-STATUS")){
				workflowStrict= ProjectFactory.getTexecWorkflowStrictByProjectId(session, new Long(projectId));
				LOGGER.debug("handleGetRolesAndWorkflowStatus# texecWorkflowStrict: "+workflowStrict);
				gridVO.setWorkflowStrict(workflowStrict);
			} else if(domainCategoryId.indexOf("CPORTAL-REQUEST-STATUS-")!=-1){
				// The suffix is parsed, so a non-numeric one throws and is caught below, but the
				// parsed id is only logged.
				Long reqTypeId = new Long(domainCategoryId.replaceFirst("CPORTAL-REQUEST-STATUS-", "").trim());
				LOGGER.debug("reqTypeId: "+reqTypeId);
				workflowStrict = true;
				gridVO.setWorkflowStrict(workflowStrict);
			}
			gridVO.setRoles(roles);
		} catch (Exception ex) {
			LOGGER.debug("Error @ handleGetRolesAndWorkflowStatus");
			LOGGER.printStackTrace(ex);
		} finally {
			LOGGER.endMethodInstrument("UserServiceBeanImpl",
					"handleGetRolesAndWorkflowStatus");
		}
		return gridVO;
	}

}
