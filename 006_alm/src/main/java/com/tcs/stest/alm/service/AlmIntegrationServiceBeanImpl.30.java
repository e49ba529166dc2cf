package com.tcs.stest.alm.service;

import com.tcs.mc.alm.licm.vo.LicenseVO;
import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.AppUserToProjectVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserToProjectSearchVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * This bean carries out the integration API for users: creating them, listing the users of a
 * workspace, tagging roles, and switching status at project or domain level. Each operation checks
 * the caller's rights before making any change.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleAddUser(Session session, TenantVO tenantVO, Long connectionId, String projectName,
			AppUserVO appUserVO, LicenseVO licenseVO) throws Exception {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleAddUser");
		ALMStatusVO statusVO = null;
		try {

			/** Validate User,conenction and project */
			ALMQueryVO queryVO = this.validateConnectionAndProject(session, connectionId, projectName);
			Long userPK = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();

			/**
			 * apply add user validations
			 */
			StestUtilities.validateUserId(appUserVO.getUserId());

			StestUtilities.validateUserName(appUserVO.getName());

			StestUtilities.validateEmailId(appUserVO.getEmailId());

			boolean isRandomPassword = false;
			String passwordMessage = "";
			LOGGER.debug("#appUserVO.getPassword()1:" + (appUserVO.getPassword() == null ? "null" : "****"));
			LOGGER.debug("Product User : " + appUserVO.getProductUser());
			// A null, empty or blank password is replaced by a generated one. Only in that case is
			// the plain value returned in the status message, because the caller has no other way
			// to learn it.
			if (appUserVO.getPassword() == null || appUserVO.getPassword().trim().equals("")) {
				String randomPassword = PasswordService.randomString();
				isRandomPassword = true;
				appUserVO.setPassword(randomPassword);
				passwordMessage = "Default Password generated:" + randomPassword;
			}
			/**
			 * if no project was resolved for the request then the admin user
			 * tries to create a domain user
			 */
			if (projectId == null) {

				/** validate super admin */
				boolean isAdminUser = AppUserFactory.isSuperAdmin(session, userId);

				if (!isAdminUser) {
					throw new Exception(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_ADD_USER);
				}

				/** create domain user (only super admin) */
				com.tcs.stest.base.service.UserServiceBeanImpl userService = new com.tcs.stest.base.service.UserServiceBeanImpl();
				// On a global tenant every user created at domain level is given the admin flag
				// "Y".
				if (tenantVO.isGlobal()) {
					LOGGER.debug("# handleAddUserGlobal:");

					appUserVO.setAdminFlag("Y");

				}
				statusVO = new ALMStatusVO();
				userService.handleCreateAppUser(session, tenantVO, appUserVO, userId, licenseVO);

				statusVO.setSuccessful(true);
				if (isRandomPassword) {
					statusVO.setMessage(passwordMessage);

				}

			}

			else { // a project was resolved, so the user is added to it

				// The project id is set on the VO before creation so the new user is mapped to
				// this project, not only created at domain level.
				appUserVO.setProjectId(projectId.toString());

				// With no team names supplied, the project name is used as the team name, so the
				// project must have a team with that name or the lookup below fails.
				String team = appUserVO.getTeamsNameString();
				String teamIdCSV = null;
				if (team == null) {
					team = projectName;
				}
				LOGGER.debug(":::TEAM LATER::: " + team);
				if (team != null) {

					ArrayList<Object[][]> teamList = (ArrayList) TeamFactory
							.getTeamsByProjectForBukUpload(session, projectId);
					// This resolves the team name to its id from the project's teams; the last
					// argument is passed as true, as it is for the role lookup.
					Long teamId = StestUtilities.getValueFromField(team, "Team", true, teamList);

					if (teamIdCSV == null) {
						teamIdCSV = teamId.toString();

					}
				}
				if (teamIdCSV == null) {
					teamIdCSV = projectId.toString();

				}

				appUserVO.setTeamsIdString(teamIdCSV);

				/** check for project admin */
				boolean isAdminForProject = AppUser2ProjectMapFactory.isAdminForProject(session, projectId, userId);

				if (!isAdminForProject) {
					throw new Exception(
							String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_ADD_USER_TO_PROJECT,
									projectName));
				}

				/** Create the user to the project */
				com.tcs.stest.base.service.UserServiceBeanImpl userService = new com.tcs.stest.base.service.UserServiceBeanImpl();
				userService.handleCreateAppUser(session, tenantVO, appUserVO, userId, licenseVO);
				statusVO = new ALMStatusVO();
				statusVO.setSuccessful(true);
				if (isRandomPassword) {
					statusVO.setMessage(passwordMessage);

				}

			}
		} catch (Exception e) {
			// Every failure is logged and rethrown unchanged, and the finally block closes the
			// instrumentation whether or not the call succeeds.
			LOGGER.printStackTrace(e);
			throw e;
		} finally {

			LOGGER.endMethodInstrument(this.getClass().getName(), "handleAddUser");
		}
		return statusVO;
	}

	@Override
	protected ArrayList<AppUserToProjectVO> handleGetWorkspaceUsers(Session session, TenantVO tenantVO,
			Long connectionId, String workspaceName) throws Exception {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleGetWorkspaceUsers");

		ArrayList userListForPl = null;
		ArrayList<AppUserToProjectVO> list = new ArrayList<AppUserToProjectVO>();
		try {

			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, workspaceName);
			Long userPK = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();

			// Sorting and paging are cleared so the search returns every user mapped to the
			// project in one list.
			queryVO.setSortBy(null);
			queryVO.setDirection(null);
			queryVO.setPageSize(null);
			queryVO.setStartIndex(null);

			AppUserToProjectSearchVO appUser2ProjectSearchVO = new AppUserToProjectSearchVO();
			appUser2ProjectSearchVO.setQueryVO(queryVO);
			appUser2ProjectSearchVO.setOnlyTesters(false);
			appUser2ProjectSearchVO.setBlogTeamId(null);
			appUser2ProjectSearchVO.setProjectId(projectId);
			appUser2ProjectSearchVO.setAppUserId(null);
			appUser2ProjectSearchVO.setDeleteFlag(null);
			appUser2ProjectSearchVO.setIsDefault(null);
			appUser2ProjectSearchVO.setRoleShortName(null);
			// Passing false for active users keeps inactive members in the result, so callers see
			// both statuses.
			appUser2ProjectSearchVO.setActiveUsers(false);
			appUser2ProjectSearchVO.setUserPKList(null);
			appUser2ProjectSearchVO.setBlogTeamId(null);

			com.tcs.stest.base.service.UserServiceBeanImpl userService = new com.tcs.stest.base.service.UserServiceBeanImpl();
			list = (ArrayList) userService.handleGetUserListForProject(session,
					appUser2ProjectSearchVO);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {

			LOGGER.endMethodInstrument(this.getClass().getName(), "handleGetWorkspaceUsers");
		}

		return list;

	}

	@Override
	protected ALMStatusVO handleTagRolesToUser(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String userId, String[] roles) throws Exception {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleTagRolesToUser");
		ALMStatusVO statusVO = null;
		try {

			/** Validate User,conenction and project */
			ALMQueryVO queryVO = this.validateConnectionAndProject(session, connectionId, projectName);
			Long userPK = queryVO.getUserPK();
			String loginUserId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String rolesId = queryVO.getRoleIdCsv();
			String groupIds = queryVO.getGroupIdCsv();

			/** check for project admin */
			boolean isAdmin = AppUser2ProjectMapFactory.isAdminForProject(session, projectId, loginUserId);

			if (!isAdmin) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_TAG_ROLES_TO_USER,
								projectName));
			}

			/** verify the user id exists */
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			if (appUser == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_EXISTS, userId));
			}

			// verify if the user is mapped to the project
			AppUser2ProjectMap appUserToProjectMap = AppUser2ProjectMapFactory
					.getAppUser2PlMapByUserAndPl(session, appUser.getId(), projectId);
			if (appUserToProjectMap == null) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_MAPPED_TO_PROJECT, userId, projectName));

			}
			// verify the user status (if the user is inactive in the project)
			if ("Y".equals(appUserToProjectMap.getDeleteFlag())) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_ACTIVE_IN_PROJECT, userId, projectName));

			}

			ArrayList<Object[][]> roleList = (ArrayList) RoleFactory.findRolesForProject(session,
					projectId);
			// If None of the roles are defined in the project raise error
			if (roleList == null || roleList.isEmpty()) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_ROLES_NO_CONFIGURED, projectName));

			}
			// Convert roles to id CSV
			String role = null;
			String roleIdCSV = null;
			// Each role name is resolved against the roles configured for the project and joined
			// in input order. For example, roles whose ids are 4 and 9 give "4,9". An empty array
			// leaves the CSV null.
			for (int i = 0; i < roles.length; i++) {
				role = roles[i];
				Long roleId = com.tcs.stest.base.util.StestUtilities.getValueFromField(role, "Role", true, roleList);
				if (roleIdCSV == null) {
					roleIdCSV = roleId.toString();
				} else {
					roleIdCSV = roleIdCSV + "," + roleId;
				}
			}
			AppUserToProjectVO appUserToProjectVO = new AppUserToProjectVO();
			AppUserVO appUserVO = new AppUserVO();
			ProjectVO projectVO = new ProjectVO();

			appUserVO.setId(appUser.getId());
			// Both getProjectAdminFlag and getDeleteFlag are dereferenced with toString, so the
			// mapping must have both flags set.
			projectVO.setProjAdminFlag(appUserToProjectMap.getProjectAdminFlag().toString());
			projectVO.setId(projectId);

			appUserToProjectVO.setAppUserVO(appUserVO);
			appUserToProjectVO.setProjectVO(projectVO);
			appUserToProjectVO.setRolesIdString(roleIdCSV);
			appUserToProjectVO.setId(appUserToProjectMap.getId());
			appUserToProjectVO.setDeleteFlag(appUserToProjectMap.getDeleteFlag().toString());
			if (appUserToProjectMap.getCodeRepoUserId() != null) {

				appUserToProjectVO.setRepoUserId(appUserToProjectMap.getCodeRepoUserId());
			} else {
				appUserToProjectVO.setRepoUserId(null);
			}
			UserServiceBeanImpl userService = new UserServiceBeanImpl();

			userService.handleUpdateAppUserToProject(session, tenantVO, loginUserId, appUserToProjectVO);
			statusVO = new ALMStatusVO();
			statusVO.setSuccessful(true);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {

			LOGGER.endMethodInstrument(this.getClass().getName(), "handleTagRolesToUser");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleSwitchWorkspaceUserStatus(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String userId) throws Exception {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleSwitchWorkspaceUserStatus");
		ALMStatusVO statusVO = null;
		try {

			/** Validate User,conenction and project */
			ALMQueryVO queryVO = this.validateConnectionAndProject(session, connectionId, projectName);
			Long userPK = queryVO.getUserPK();
			String loginUserId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String rolesId = queryVO.getRoleIdCsv();
			String groupIds = queryVO.getGroupIdCsv();

			/** check for project admin */
			boolean isAdmin = AppUser2ProjectMapFactory.isAdminForProject(session, projectId, loginUserId);

			if (!isAdmin) {
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_SWITCH_STATUS_OF_A_USER, projectName));
			}

			/** verify the user id exists */
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			if (appUser == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_EXISTS, userId));
			}

			// the logged-in user cannot switch their own status
			if (loginUserId.equalsIgnoreCase(userId)) {
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_STATUS_CANNOT_BE_CHANGED_FOR_A_CURRENT_USER, userId));

			}

			Long appUserId = appUser.getId();
			// verify if the user is mapped to the project
			AppUser2ProjectMap appUserToProjectMap = AppUser2ProjectMapFactory
					.getAppUser2PlMapByUserAndPl(session, appUser.getId(), projectId);
			if (appUserToProjectMap == null) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_MAPPED_TO_PROJECT, userId, projectName));

			}
			// verify the user status (if the user is inactive in the project)
			if ("Y".equals(appUserToProjectMap.getDeleteFlag())) {
				throw new Exception(
						String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_ACTIVE_IN_PROJECT, userId, projectName));
			}
			// check whether the user currently has any roles assigned
			if (appUserToProjectMap.getProjectAdminFlag().toString().equals("N")
					&& appUserToProjectMap.getDeleteFlag().toString().equals("N")) {
				Integer count = RoleFactory.getRolesByUserIdAndProjectId(session, appUserId, projectId);
				// A project member who is neither project admin nor already inactive cannot be
				// toggled while any roles remain assigned; roles must be removed first, so this
				// check runs before the delete flag is flipped below.
				if (count > 0) {
					throw new Exception(String.format(
							ALMApplicationProperties.API_ERROR_MSG_STATUS_CANNOT_BE_CHANGED_TO_USER));

				}
			}

			// An empty role CSV is sent with the update, so the mapping is saved with no roles
			// whether it is being activated or deactivated.
			String roleIdCSV = "";
			AppUserToProjectVO appUserToProjectVO = new AppUserToProjectVO();
			AppUserVO appUserVO = new AppUserVO();
			ProjectVO projectVO = new ProjectVO();

			appUserVO.setId(appUser.getId());

			projectVO.setProjAdminFlag(appUserToProjectMap.getProjectAdminFlag().toString());
			projectVO.setId(projectId);

			appUserToProjectVO.setAppUserVO(appUserVO);
			appUserToProjectVO.setProjectVO(projectVO);
			appUserToProjectVO.setRolesIdString(roleIdCSV);
			appUserToProjectVO.setId(appUserToProjectMap.getId());
			if (appUserToProjectMap.getCodeRepoUserId() != null) {

				appUserToProjectVO.setRepoUserId(appUserToProjectMap.getCodeRepoUserId());
			} else {
				appUserToProjectVO.setRepoUserId(null);
			}
			// check the current delete status
			if (appUserToProjectMap.getDeleteFlag().toString().equals("Y")) {
				appUserToProjectVO.setDeleteFlag("N");

			} else {
				appUserToProjectVO.setDeleteFlag("Y");
			}

			UserServiceBeanImpl userService = new UserServiceBeanImpl();

			userService.handleUpdateAppUserToProject(session, tenantVO, loginUserId, appUserToProjectVO);
			statusVO = new ALMStatusVO();
			statusVO.setSuccessful(true);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {

			LOGGER.endMethodInstrument(this.getClass().getName(), "handleSwitchWorkspaceUserStatus");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleSwitchDomainUserStatus(Session session, TenantVO tenantVO, Long connectionId,
			String userId, TenantVO globalTenantVO) throws Exception {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleSwitchDomainUserStatus");
		ALMStatusVO statusVO = null;
		try {

			/** Validate User and connection */
			ALMQueryVO queryVO = this.validateConnectionAndProject(session, connectionId, null);
			Long userPK = queryVO.getUserPK();
			String loginUserId = queryVO.getUserId();

			/** check for domain admin */
			boolean isDomainAdmin = AppUserFactory.isSuperAdmin(session, loginUserId);

			// Only a super admin may switch a domain user's status; project admin rights are not
			// enough.
			if (!isDomainAdmin) {
				throw new Exception(String
						.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_SWITCH_STATUS_OF_A_DOMAIN_USER));
			}

			/** verify the user id exists */
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			if (appUser == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_EXISTS, userId));
			}

			// the logged-in user cannot switch their own status
			if (loginUserId.equalsIgnoreCase(userId)) {
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_STATUS_CANNOT_BE_CHANGED_FOR_A_CURRENT_USER, userId));

			}

			Long appUserId = appUser.getId();

			AppUserVO appUserVO = new AppUserVO();

			appUserVO.setId(appUser.getId());
			appUserVO.setName(appUser.getName());
			appUserVO.setUserId(appUser.getUserId());
			appUserVO.setEmailId(appUser.getEmailId());
			appUserVO.setPassword(appUser.getPassword());
			// check the current delete status
			if (appUser.getDeleteFlag().toString().equals("N")) {
				appUserVO.setDeleteFlag("Y");

			} else {
				appUserVO.setDeleteFlag("N");
			}

			appUserVO.setAdminFlag(appUser.getAdminFlag());

			appUserVO.setLdapUserValue("");
			appUserVO.setRepoUserId(null);
			String contextPath = ALMApplicationProperties.APPLICATION_CONTEXT_PATH;
			// The domain URL is the context path, a slash, the tenant code and ".domain". For
			// example, context "/app" with tenant "abc" gives "/app/abc.domain".
			String domainurl = StestUtilities.stringConcat(contextPath, "/", tenantVO.getTenantCode(), ".domain");
			appUserVO.setUrl(domainurl);
			appUserVO.setDashboardUserFlag(null);
			appUserVO.setProjAdminFlag(null);
			ProjectServiceBeanImpl projectService = new ProjectServiceBeanImpl();
			com.tcs.stest.base.service.SetupServiceBeanImpl baseSetUpService = new com.tcs.stest.base.service.SetupServiceBeanImpl();

			LicenseVO globalLicenseDetailsVO = new LicenseVO();
			// A failed license lookup does not stop the status change; the update goes ahead with
			// a license marked "Invalid License", and the receiving service decides what that
			// means.
			try {
				globalLicenseDetailsVO = baseSetUpService.handleGetLicenseFromLicenseManager(session, globalTenantVO,
						tenantVO.getTenantId());
			} catch (Exception e) {
				LOGGER.debug("Error while fetching global license details:" + e.getMessage());
				LOGGER.printStackTrace(e);
				globalLicenseDetailsVO.setLicenseStatus("Invalid License");

			}

			UserServiceBeanImpl userService = new UserServiceBeanImpl();

			userService.handleUpdateAppUser(session, tenantVO, appUserVO, loginUserId, globalLicenseDetailsVO);
			statusVO = new ALMStatusVO();
			statusVO.setSuccessful(true);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {

			LOGGER.endMethodInstrument(this.getClass().getName(), "handleSwitchDomainUserStatus");
		}
		return statusVO;
	}

}
