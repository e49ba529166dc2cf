package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameter;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.entity.texec.TestAdapterImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.InboxVO;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PasswordPolicyVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
	// Create the logger
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	protected Map findGlobalPermissionsModules(Session session, ALMQueryVO queryVO, String moduleString) throws Exception {
		try {
			LoginVO loginVO = new LoginVO();
			AppUserVO appUserVO = new AppUserVO();
			appUserVO.setId(queryVO.getUserPK());
			LOGGER.debug("appUserVO name: " + queryVO.getUserName());
			loginVO.setCurrentProjectId(queryVO.getProjectId());
			loginVO.setAppUserVO(appUserVO);
			loginVO.setRoleIdCSV(queryVO.getRoleIdCsv());
			LOGGER.debug("role id CSV : " + queryVO.getRoleIdCsv());
			loginVO.setGroupIdCSV(queryVO.getGroupIdCsv());
			com.tcs.stest.base.service.AuthorizationServiceBeanImpl baseAuthorizationService = new com.tcs.stest.base.service.AuthorizationServiceBeanImpl();
			loginVO = baseAuthorizationService.handleFindGlobalPermissionsModules(session, loginVO, moduleString);
			return loginVO.getObjPermsMap();
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleFindGlobalPermissionsModules " + e);
			LOGGER.printStackTrace(e);
			throw e;
		}
	}

	public boolean checkPermission(String permType, Map defectPerm) {
		boolean isAuthorized = false;

		if (defectPerm == null) {
			LOGGER.debug("isAuthorised " + isAuthorized);
			return isAuthorized;
		}

		if (defectPerm != null)
			if (defectPerm.get(permType) != null) {
				isAuthorized = ((Boolean) defectPerm.get(permType)).booleanValue();
			}
		LOGGER.debug("isAuthorised " + isAuthorized);
		return isAuthorized;
	}

	@Override
	protected List handleConnect(Session session, TenantVO tenantVO, LoginVO loginVO, String licenseStatus)
			throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleConnect");

		try {
			List connectIdAndDateSettings = new ArrayList();
			AppUserVO appUserVO = loginVO.getAppUserVO();
			String connectingIp = loginVO.getClientIp();
			// Connect
			ALMStatusVO validateUserStatusVO = this.validateExternalConnection(session, tenantVO, loginVO, licenseStatus);

			if (!validateUserStatusVO.isSuccessful()) {
				throw new Exception(validateUserStatusVO.getMessage());
			}
			// create adapter connection
			AppUser appUserEntity = AppUserFactory.findByUserId(session, appUserVO.getUserId());
			UserSettings dateTimeSettings = DateTimeUtilities.loadUserDateTimeSettings(session, appUserEntity.getId());
			String serverTimeZoneId = org.joda.time.DateTimeZone.getDefault().getID();
			LOGGER.debug("serverTimeZoneId : " + serverTimeZoneId);
			dateTimeSettings.setServerTimeZoneId(serverTimeZoneId);
			TestAdapter connectionEntity = new TestAdapterImpl();
			connectionEntity.setAppuser(appUserEntity);
			connectionEntity.setDisplayName(connectingIp);
			connectionEntity.setName(connectingIp);
			connectionEntity.setIp(connectingIp);
			connectionEntity.setType(DomainValuesFactory.findByDomainId(session, "EXTERNAL-TOOL"));
			connectionEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			session.save(connectionEntity);
			LOGGER.debug("connectionId" + connectionEntity.getId().toString());
			connectIdAndDateSettings.add(connectionEntity.getId().toString());
			connectIdAndDateSettings.add(dateTimeSettings);
			return connectIdAndDateSettings;
		} catch (Exception e) {
			LOGGER.debug("handleConnect - Exception" + e.getMessage());
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleConnect");
		}

	}

	protected ALMStatusVO validateExternalConnection(Session session, TenantVO tenantVO, LoginVO loginVO,
			String licenseStatus) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "validateExternalConnection");
		ALMStatusVO statusVO = new ALMStatusVO();
		String msg = null;

		try {
			LoginServiceBeanImpl loginService = new LoginServiceBeanImpl();
			PasswordPolicyVO passwordPolicyVO = new AuthenticationServiceBeanImpl().handleGetPwdPolicy(session);
			AppUserVO appUserVO = loginVO.getAppUserVO();
			AppUser appUserEntity = AppUserFactory.findByUserId(session, appUserVO.getUserId());
			com.tcs.stest.base.service.LoginServiceBeanImpl loginServiceBeanImpl = new com.tcs.stest.base.service.LoginServiceBeanImpl();
			Boolean ldapAuthenticationEnabled = loginServiceBeanImpl.isLdapAuthenticationEnabled(session);
			LOGGER.debug("ldapAuthenticationEnabled" + ldapAuthenticationEnabled);

			if (appUserEntity == null) {
				LOGGER.debug("User not found");
				msg = ALMApplicationProperties.ATTEMPTED_TO_LOGIN_WITH_INVALID_USERID;
			} else if ("Y".equalsIgnoreCase(appUserEntity.getDeleteFlag())) {
				LOGGER.debug("Inactive User");
				msg = ALMApplicationProperties.ATTEMPTED_TO_LOGIN_WITH_INACTIVE_USERID;
			} else if (!ldapAuthenticationEnabled && appUserEntity.isIsLocked().charValue() == 'Y') {
				msg = ALMApplicationProperties.SE_ACC_LOCKED_MSGX;
			} else if (!ldapAuthenticationEnabled
					&& !PasswordService.decrypt(appUserEntity.getPassword()).equals(appUserVO.getPassword())) {
				LOGGER.debug("Wrong Password");
				msg = ALMApplicationProperties.ATTEMPTED_TO_LOGIN_WITH_INVALID_PWD;

				if (appUserEntity.getSetByAdmin().charValue() != 'Y') {
					if (passwordPolicyVO.isEnableLockAccount()) {
						int attempts = appUserEntity.getAttempts().intValue() + 1;
						appUserEntity.setAttempts(new Integer(attempts));

						if (attempts >= passwordPolicyVO.getAttemptsAllowed().intValue()) {
							appUserEntity.setIsLocked(new Character('Y'));
							msg = ALMApplicationProperties.SE_MAX_ATTEMPTS_MSG;
						}
						session.update(appUserEntity);
					}
				}
			} else {
				// Case-1 if ldapAuthenticationEnabled is enabled then call handleCheckLDAP method.
				if (ldapAuthenticationEnabled) {
					if (appUserEntity.getAdminFlag().equals("Y")) {
						// Admin users skip the LDAP check and are checked against the stored password
						if (!PasswordService.decrypt(appUserEntity.getPassword()).equals(appUserVO.getPassword())) {
							LOGGER.debug("Wrong Password");
							msg = ALMApplicationProperties.ATTEMPTED_TO_LOGIN_WITH_INVALID_PWD;
						}
					} else {
						if (appUserEntity.getLdapUserValue() == null || appUserEntity.getLdapUserValue().isEmpty())
							throw new Exception("LDAPIdnotConfigured");

						// call appropriate LDPAP method
						msg = loginService.handleCheckLDAP(session, appUserVO.getPassword(),
								appUserEntity.getLdapUserValue());
					}
				}

				// A failed LDAP check keeps its message
				if (msg == null) {
					// reset the failed login attempts
					appUserEntity.setAttempts(new Integer(0));
					session.update(appUserEntity);

					// Login successful.
					msg = "Login Successful";
					// checking for License validation
					if (!licenseStatus.equalsIgnoreCase("VALID")) {
						msg = licenseStatus + " . Unable to connect " + tenantVO.getName();
					}
				}
			}
			statusVO.setMessage(msg);
			if (msg != null && "Login Successful".equalsIgnoreCase(msg))
				statusVO.setSuccessful(true);
			else
				statusVO.setSuccessful(false);
			// End tracking the performance
			StestLogger.endMethodInstrument("AlmIntegrationServiceBeanImpl", "validateExternalConnection");
			return statusVO;
		} catch (Exception ex) {
			throw ex;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "validateExternalConnection");
		}
	}

	@Override
	protected Collection handleGetProjects(Session session, String connectionId) throws Exception {
		// start instrumentation
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetProjects");
		Collection projectList = null;
		Collection<ProjectVO> projectVOList = null;

		try {
			ALMQueryVO queryVO = this.validateConnectionAndProject(session, new Long(connectionId), null);
			Long userPk = queryVO.getUserPK();
			projectList = com.tcs.stest.alm.entity.AppUser2ProjectMapFactory.getProjectListByUserId(session, userPk,
					"N", null, null);
			if (projectList != null) {
				LOGGER.debug("----- : PROJECTLIST : ------" + projectList.size());

				projectVOList = new ArrayList(projectList.size());
				Iterator it = projectList.iterator();
				Project project = null;
				ProjectVO projectVO = null;
				Object[] obj = null;

				while (it.hasNext()) {
					obj = (Object[]) it.next();
					project = (Project) obj[0];
					projectVO = new ProjectVO();
					projectVO.setProId(project.getProjectId());
					LOGGER.debug("project.getId() " + project.getId());
					projectVO.setName(project.getName());
					projectVOList.add(projectVO);
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			// End tracking the performance
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetProjects");
		}

		return projectVOList;
	}

	@Override
	protected Collection handleGetTeamList(Session session, String connectionId, String projectName) throws Exception {
		// start instrumentation
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetTeamList");
		Collection teamList = null;
		Collection<TeamVO> teamVOList = null;

		try {
			ALMQueryVO queryVO = this.validateConnectionAndProject(session, new Long(connectionId), projectName);

			Long userPk = queryVO.getUserPK();
			Long projectId = queryVO.getProjectId();
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			LOGGER.debug("----- : TEAMLIST : userPk------" + userPk);
			LOGGER.debug("----- : TEAMLIST : projectId------" + projectId);

			boolean isUserMappedToParentTeam = false;
			if (getIsUserMappedTeamObj != null) {
				isUserMappedToParentTeam = true;
			}

			LOGGER.debug("----- : TEAMLIST : isUserMappedToParentTeam------" + isUserMappedToParentTeam);
			teamList = Team2AppUserFactory.getTeamsByUserIdAndProjectId(session, projectId, userPk,
					isUserMappedToParentTeam);

			if (teamList != null && !teamList.isEmpty()) {
				LOGGER.debug("----- : TEAMLIST : ------" + teamList.size());

				teamVOList = new ArrayList(teamList.size());
				Iterator it = teamList.iterator();
				Team team = null;
				TeamVO teamVO = null;
				Object[] obj = null;

				while (it.hasNext()) {
					team = (Team) it.next();
					teamVO = new TeamVO();
					teamVO.setId(team.getId());
					LOGGER.debug("project.getId() " + team.getId());
					teamVO.setName(team.getName());
					teamVO.setProjectTeam(team.isIsProjectTeam());
					teamVOList.add(teamVO);
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			// End tracking the performance
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetTeamList");
		}

		return teamVOList;
	}

	@Override
	protected boolean handleDisconnect(Session session, String connectionId) throws Exception {
		// start instrumentation
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleDisconnect");

		try {
			TestAdapter connectedEntity = TestAdapterFactory.findByAdapterId(session, connectionId);
			if (connectedEntity == null) {
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_NOT_CONNCTED);
			}
			session.delete(connectedEntity);
			return true;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleDisconnect");
		}
	}

	@Override
	protected boolean handleGetCloudDetails(Session session, String connectionId) throws Exception {
		// start instrumentation
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetCloudDetails");

		try {

			String isCloud = ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE;
			if (!isCloud.equalsIgnoreCase("Y")) {
				return false;
			} else {
				return true;
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {

			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetCloudDetails");
		}
	}

	@Override
	protected List handleGetConnection(Session session, String connectionId) throws Exception {
		// start instrumentation
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetConnection");
		try {
			List connectIdAndDateSettings = new ArrayList();
			TestAdapter connectedEntity = TestAdapterFactory.findByAdapterId(session, connectionId);
			if (connectedEntity == null) {
				return null;
			}
			connectedEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			UserSettings dateTimeSettings = DateTimeUtilities.loadUserDateTimeSettings(session, connectedEntity
					.getAppuser().getId());
			String serverTimeZoneId = org.joda.time.DateTimeZone.getDefault().getID();
			LOGGER.debug("serverTimeZoneId : " + serverTimeZoneId);
			dateTimeSettings.setServerTimeZoneId(serverTimeZoneId);
			LOGGER.debug("connectionId" + connectedEntity.getId().toString());
			connectIdAndDateSettings.add(connectedEntity.getId().toString());
			connectIdAndDateSettings.add(dateTimeSettings);
			return connectIdAndDateSettings;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetConnection");
		}
	}

	@Override
	protected boolean handleValidate(Session session, TenantVO tenantVO, LoginVO loginVO, String licenseStatus)
			throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleValidate");

		try {
			loginVO.getClientIp();
			// Connect
			ALMStatusVO validateUserStatusVO = this.validateExternalConnection(session, tenantVO, loginVO, licenseStatus);
			if (!validateUserStatusVO.isSuccessful()) {
				throw new Exception(validateUserStatusVO.getMessage());
			}
		} catch (Exception e) {
			LOGGER.debug("handleValidate - Exception" + e.getMessage());
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleValidate");
		}

		return true;
	}

	@Override
	protected Collection handleGetInboxDefectList(Session session, TenantVO tenantVO, String connectionId,
			String projectName, String teamName) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetInboxDefectList");

		try {
			// check with projectId
			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName,
					teamName);
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			Long teamId = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			// get Defectlist
			WorkflowServiceBeanImpl workflowServiceBeanImpl = new WorkflowServiceBeanImpl();
			Collection inboxList = workflowServiceBeanImpl.handleGetUserAndRoleWorklist(session, tenantVO,
					projectId.toString(), userId, null, "ENTITY_TYPE_DEFECT", false, false, null, null,
					isTeamWorkspace, teamId);

			InboxVO inboxVO = null;
			List<Map> defectsList = new ArrayList<Map>();
			Map defectFields = null;
			// get Defect Details from defectList
			// add fields to defectFields
			if (inboxList != null && !inboxList.isEmpty()) {
				Iterator itr = inboxList.iterator();
				while (itr.hasNext()) {
					inboxVO = (InboxVO) itr.next();
					defectFields = this.handleGetDefectDetails(session, tenantVO, inboxVO.getKey1(), new Long(
							connectionId), projectName, teamName);
					defectsList.add(defectFields);
				}
			}
			return defectsList;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetInboxDefectList");
		}

	}

	@Override
	protected ALMStatusVO handleDeleteRaftTestConstants(Session session, Long connectionId, String workspaceName,
			String paramName, Boolean isGlobalParam) throws Exception {
		// start instrumentation
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteRaftTestConstants");
		ALMStatusVO statusVo = null;
		try {
			ALMQueryVO queryVO = this.validateConnectionAndProject(session, connectionId, workspaceName);
			queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			queryVO.getUserPK();
			boolean isProjectAdmin = queryVO.isIsProjectAdmin();
			boolean isAdmin = queryVO.isIsAdmin();

			DatasetParamVO paramVO = new DatasetParamVO();
			DatasetParameter dp = null;
			if (isGlobalParam) {
				dp = DatasetParameterFactory.findActiveParamByProjectIdAndParamName(session, null, paramName);
			} else {
				dp = DatasetParameterFactory.findActiveParamByProjectIdAndParamName(session, projectId, paramName);
			}
			if (dp == null) {
				throw new IllegalArgumentException("Parameter name(" + paramName + ") does not exist.");
			}
			// Only admins may delete global params
			if (!isProjectAdmin && !isAdmin && "Y".equals(dp.getDomainFlag())) {
				throw new Exception(String
						.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_DELETE_GLOBAL_TEST_CONSTANTS));
			}
			paramVO.setParamIdCSV(dp.getId().toString());
			statusVo = new TestCaseServiceBeanImpl().handleDeleteRaftGlobalParams(session, paramVO, false);
			return statusVo;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteRaftTestConstants");

		}
	}

}
