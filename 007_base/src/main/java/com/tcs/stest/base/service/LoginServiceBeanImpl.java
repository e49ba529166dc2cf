/*
 * Authenticates users at login and records login and logout activity around it. It checks a
 * password either against the stored encrypted copy or against an LDAP directory, then applies the
 * account-lock, license, seat-count and password-expiry rules. The remaining methods handle
 * remembered-user cookie rows, login and logout activity events for project workspaces, permission
 * checks for direct links, privacy-policy acceptance and removal of forget-me data. Every handle
 * method works inside a Hibernate Session passed in by the caller and reaches entities through
 * factory classes. handleValidateUser fills one LoginVO and a status string and calls
 * handleCheckLDAP, validateLicense, insertUserSession and getDaysBetween. Activity and permission
 * work goes to an EventProcessor looked up by event name, which receives its inputs under the
 * "initial-data" key, and most failures are wrapped in StestSystemException.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.AppUserRememberDetails;
import com.tcs.stest.base.entity.AppUserRememberDetailsFactory;
import com.tcs.stest.base.entity.AppUserRememberDetailsImpl;
import com.tcs.stest.base.entity.AppUserSessionDetails;
import com.tcs.stest.base.entity.AppUserSessionDetailsFactory;
import com.tcs.stest.base.entity.AppUserSessionDetailsImpl;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.LdapAuthentication;
import com.tcs.stest.base.entity.LdapAuthenticationFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.SecurityGroupFactory;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.wall.UserProfile;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.LdapUtilities;
import com.tcs.stest.base.util.LicenseUtilities;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DirectLinkVO;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.SecurityGroupVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;
import com.tcs.stest.base.vo.security.PasswordPolicyVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.ejb.SessionBean;

import org.hibernate.Session;
import org.joda.time.DateTimeZone;

/**
 * Concrete session bean that supplies the handle methods declared by LoginServiceBean. Its only
 * fields are static constants, so each call depends on its arguments and the database alone.
 */
public class LoginServiceBeanImpl extends LoginServiceBean implements
		SessionBean {

	/**
	 * Logging instance
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(LoginServiceBeanImpl.class.getName());

	/**
	 * Starting value of the status message in handleValidateUser. Every branch of the labelled
	 * validation block overwrites it before it is copied into the LoginVO.
	 */
	private static final String INITIAL_LOGIN_STATUS = "Logging In";

	/**
	 * Fires the "saveActivityForWorkSpace" event once or twice, depending on which project ids are
	 * null. With both null it logs a login into the user's default active project. With only the
	 * new id null it logs a logout from the old project. With a new id it logs a logout from the
	 * old project when one is given, then a login into the new one. In the switch case the logout
	 * event must fire before the login data overwrites the same keys in initialInput.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	protected void handleSaveActivityForProjectWorkSpace(Session session,
			TenantVO tenantVO, final Long newProjectId,
			final Long oldProjectId, final String userId, final Long oldTeamId, final Long newTeamId) {

		StestLogger.startMethodInstrument("LoginServiceBeanImpl", "handleSaveActivityForProjectWorkSpace");

		try {

			LOGGER.debug("UserId: "+userId);
			Project oldProject = null;
			// The event input is keyed by the user's numeric primary key, while the handler data
			// put below carries the string userId.
			AppUser loggedUser = AppUserFactory.findByUserId(session, userId);
			HandlerOutput initialInput = new HandlerOutput();
			EventInput eventInput = new EventInput(session, loggedUser.getId());
			eventInput.addHandlerOutput("initial-data", initialInput);
			EventProcessor eventProcessor = null;
			// initialInput is registered with the event input before any data is put into it. Each
			// branch fills it afterwards and only then calls invokeBeforeMethod.
			eventProcessor = EventProcessorFactory.getEventProcessor("saveActivityForWorkSpace", eventInput);

			//no project given: log the login into the user's default project
			if ((newProjectId == null) && (oldProjectId == null)) {

				// Only the first element of the default-project collection is used. A null or
				// empty collection fires no event at all.
				Collection defaultProjectList = AppUser2ProjectMapFactory.getDefaultActiveProjectByUserId(session,
						userId);
				if ((defaultProjectList != null) && (defaultProjectList.size() != 0)) {

					Project defaultProject = (Project) defaultProjectList.iterator().next();
					if (defaultProject != null) {
					
						Long oldProjectIdNew = defaultProject.getId();
						ActivityDetailVO activityDetailVO = new ActivityDetailVO();
						// Each row is read as an Object[]: element 0 is parsed as the team key and
						// element 1 as a boolean flag. If the query returns no rows, no team id is
						// set and the login activity is logged without one.
						List userTeamObj = Team2AppUserFactory.getTeamIdByAppUserIdOrderByDefaultFlag(session, loggedUser.getId(), oldProjectIdNew);
						for (final Iterator userItr = userTeamObj.iterator(); userItr.hasNext();) {
							final Object[] obj = (Object[]) userItr.next();
							// Parsing through toString accepts either a numeric or a string column
							// value. For example, the row {42, "false"} sets team 42, while {42,
							// "true"} leaves the team unset and still ends the loop.
							final Long teamPk = new Long(obj[0].toString());
							final boolean isProjectTeam = new Boolean(obj[1].toString());
							//only the first (default) team is used; set it unless it is the project team
							if (!isProjectTeam) {
								LOGGER.debug("!isProjectTeam "+ !isProjectTeam);
								activityDetailVO.setTeamId(teamPk);
							}
							break;
						}
						ActivityVO activityVO = new ActivityVO();
						// The activity code is the only thing that tells the handler this is a
						// login rather than a logout. All three keys are written to initialInput
						// before the event fires.
						activityVO.setCode("USER_ACT_LOGIN");
						activityDetailVO.setActivityVO(activityVO);
						LOGGER.debug("UserId : "+ userId + "\n Project Id: " + oldProjectIdNew);
						initialInput.putData("activityDetailVO", activityDetailVO);
						initialInput.putData("projectId", oldProjectIdNew);
						initialInput.putData("userId", userId);
						LOGGER.debug(" calling the  Event Class ");
						eventProcessor.invokeBeforeMethod();
					}
				}
			}
			//only the old project given: log the logout from it
			else if (newProjectId == null) {
				
				oldProject = ProjectFactory.findByPrimaryKey(session, oldProjectId);
				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();
				activityVO
				.setCode("USER_ACT_LOGOUT");
				activityDetailVO.setActivityVO(activityVO);
				// The team is optional here. When oldTeamId is null the logout activity carries no
				// team.
				if(oldTeamId != null){
					LOGGER.debug("teamId in new project id null" + oldTeamId);
					activityDetailVO.setTeamId(oldTeamId);
				}
				LOGGER.debug("UserId : "+ userId +"\n Project Id: " + oldProjectId);
				initialInput.putData("activityDetailVO", activityDetailVO);
				initialInput.putData("projectId", oldProjectId);
				initialInput.putData("userId", userId);

				LOGGER.debug(" calling the  Event Class ");
				eventProcessor.invokeBeforeMethod();

			}
			//new project given: log the logout from the old project (if any) and the login into the new one
			else {
				Project newProject = null;
				if(oldProjectId != null) {
					
					// When switching projects, this logout block runs first, so the handler sees
					// the old project id before it is replaced.
					oldProject = ProjectFactory.findByPrimaryKey(session, oldProjectId);
					ActivityDetailVO activityDetailVO = new ActivityDetailVO();
					ActivityVO activityVO = new ActivityVO();
					activityVO
							.setCode("USER_ACT_LOGOUT");
					activityDetailVO.setActivityVO(activityVO);
					if(oldTeamId != null){
						LOGGER.debug("teamId in old project id not null" + oldTeamId);
						activityDetailVO.setTeamId(oldTeamId);
					}
					LOGGER.debug("UserId : "+ userId +"\n Project Id: " + oldProjectId);
					initialInput.putData("activityDetailVO", activityDetailVO);
					initialInput.putData("projectId", oldProjectId);
					initialInput.putData("userId", userId);

					LOGGER.debug(" calling the  Event Class ");
					eventProcessor.invokeBeforeMethod();
				

				}
				newProject = ProjectFactory.findByPrimaryKey(session, newProjectId);

				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();
				activityVO
						.setCode("USER_ACT_LOGIN");
				// Unlike the default-project path, the new team comes straight from the caller and
				// is not looked up.
				if(newTeamId != null){
					activityDetailVO.setTeamId(newTeamId);
				}
				activityDetailVO.setActivityVO(activityVO);
				LOGGER.debug("UserId : "+ userId + "\n Project Id: " + oldProjectId);
				initialInput.putData("activityDetailVO", activityDetailVO);
				// Replaces the projectId put by the logout block above, so the second
				// invokeBeforeMethod call sees the new project.
				initialInput.putData("projectId", newProjectId);
				initialInput.putData("userId", userId);

				LOGGER.debug(" calling the  Event Class ");
				eventProcessor.invokeBeforeMethod();
				
			}
			
			
		} catch (final Exception e) {
			// Checked and runtime exceptions land here first. The Throwable clause below then
			// catches only Errors, and both are rethrown wrapped.
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);

		}catch (final Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);

		}

		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tcs.stest.base.service.LoginServiceBean#handlePopulateValues(org.hibernate
	 * .Session, com.tcs.stest.base.vo.TenantVO, java.lang.String)
	 */
	protected Collection handlePopulateValues(final Session session,
			final TenantVO tenantVO, final String userId) throws StestException {
		// Returns a one-element collection holding the user's secret question in decrypted form.
		final Collection colSecretQuestList = new ArrayList();
		try {
			LOGGER.debug("********** handlePopulateValues **********");
			AppUser appUser = null;
			// A missing user raises the "resetCodeErrorMsg" key. A missing profile or a null or
			// empty question raises "resetCodeQuestionNotConfigured".
			appUser = AppUserFactory.findByUserId(session, userId);
			if (appUser == null) {
				throw new StestException("resetCodeErrorMsg");
			} else {
				final UserProfile profile = appUser.getUserProfile();
				if (profile == null || profile.getSecretQuest() == null
						|| "".equals(profile.getSecretQuest())) {
					throw new StestException("resetCodeQuestionNotConfigured");
				}
				// The question is stored encrypted in the profile and is decrypted only for the
				// returned copy.
				final String selectedQuestion = PasswordService
						.decrypt(profile.getSecretQuest());
				colSecretQuestList.add(selectedQuestion);
			}
		} catch (final StestException se) {
			// StestException is rethrown unchanged so the caller still receives the message key.
			// Any other failure, such as one from decryption, is wrapped in StestSystemException.
			LOGGER.printStackTrace(se);
			throw se;
		} catch (final Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		return colSecretQuestList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tcs.stest.base.service.LoginServiceBean#handleValidateUser(org.hibernate
	 * .Session, com.tcs.stest.base.vo.TenantVO,
	 * com.tcs.stest.base.vo.LoginVO,
	 * com.tcs.stest.base.vo.license.LicenseDetailsVO)
	 */
	protected LoginVO handleValidateUser(final Session session,
			final TenantVO tenantVO, final LoginVO loginVO,
			final LicenseDetailsVO licenseDetailsVO) {

		// Checks the credentials in loginVO and fills loginVO with the outcome. The outcome
		// includes a status message key, the user details, license flags, product domain,
		// date-time settings and password-expiry data. Some license and password-rule failures
		// return early with their own status message. Every other path ends by copying msg into
		// the status.
		StestLogger.startMethodInstrument("LoginServiceBeanImpl",
				"handleValidateUser");
		try {
			
			// The password policy decides whether LDAP is used. It also holds the lock-out
			// settings and the password-duration settings used further down.
			final PasswordPolicyVO passwordPolicyVO = new AuthenticationServiceBeanImpl().handleGetPwdPolicy(session);
			int days = 0;
			String userTextToDisplay = null;
			Map userDetailsMap = new HashMap();
			// The count of logged-in users is read before this login inserts its own session row,
			// so validateLicense compares the limits against the other users only.
			final Long loggedUsersCount = AppUserSessionDetailsFactory.getCurrentUsersCount(session);
			LOGGER.debug("loggedUsersCount first "+loggedUsersCount);
			String msg = INITIAL_LOGIN_STATUS;
			AppUser appUserEntity = null;
			boolean isAdmin = false;
			Boolean ldapAuthenticationEnabled = false;
			final AppUserVO appUserVO = loginVO.getAppUserVO();
			// The lookup uses the user id as submitted in the login form. A null result is handled
			// by the first check of the validation block.
			appUserEntity = AppUserFactory.findByUserId(session,
					appUserVO.getUserId());
				//if ldap authentication enabled

					 ldapAuthenticationEnabled = passwordPolicyVO.isLdapEnabled();
					 LOGGER.debug("IS From CPortal" +loginVO.getIsFromCPortal());
					 // leaving this block ends the checks with the current status message
					 validation: {
					 // The checks run in order and the first match decides msg: unknown user,
					 // forget-me set, non-product user outside the portal, deleted, then locked.
					 // Only when none matches does the password or LDAP check run.
					 if (appUserEntity == null) {	
						 //user is not present in database	
						LOGGER.debug("User not found");
						msg = "invalidCredentials";
					} else if (appUserEntity.getForgetMe() == 'Y') {     
						 LOGGER.debug("User has already given forget me.So restricting him to enter into the application.");
						 msg = "invalidCredentials";
					}					
					/*Restrict Portal User In Product Login*/
					else if (!appUserEntity.getProductUser() && !loginVO.getIsFromCPortal()) {
						LOGGER.debug("Portal User In Product Login");
						msg = "invalidCredentials";
					}
					//else if user inactive
					else if ("Y".equalsIgnoreCase(appUserEntity.getDeleteFlag())) {
						LOGGER.debug("Inactive User");
						msg = "userInactive";
					} else if (!ldapAuthenticationEnabled
							&& appUserEntity.isIsLocked() == 'Y') { //account locked
						msg = "accountLocked";
					}
					// ready to login 
					else {
						//For CPORTAL needn't to check ldap configuration at global level
						if (!appUserEntity.getProductUser() &&  loginVO.getIsFromCPortal()){
							ldapAuthenticationEnabled = false;
						} 
						 // Local authentication decrypts the stored password and compares it with
						 // the submitted plain text using a case-sensitive equals.
						 if(ldapAuthenticationEnabled== false && !PasswordService
								.decrypt(appUserEntity.getPassword()).equals(
										appUserVO.getPassword()) ) {
								LOGGER.debug("Wrong pwd");
								msg = "invalidCredentials";
								 //if user's password is not set by admin and Account Lock is enabled
								if ((appUserEntity.getSetByAdmin() == null || appUserEntity.getSetByAdmin() != 'Y') && passwordPolicyVO
										.isEnableLockAccount()) {									//check attempts
									// Attempts is unboxed, so the stored count must be non-null.
									// For example, with 3 attempts allowed and 2 already stored,
									// the count becomes 3 and 3 >= 3 locks the account with
									// maxAttemptsReached. With 1 stored, it becomes 2 and the user
									// just gets invalidCredentials.
									final int attempts = appUserEntity.getAttempts().intValue() + 1;
									appUserEntity.setAttempts(new Integer(attempts));
									if (attempts >= passwordPolicyVO
													.getAttemptsAllowed().intValue()) {
										// The account stored under user id "0" is recorded as the
										// one that made the lock change.
										final AppUser userSessionId = AppUserFactory
												.findByUserId(session, "0");
										appUserEntity.setIsLocked(new Character('Y'));
										appUserEntity.setLastModifiedOn(new Timestamp(
												System.currentTimeMillis()));
										appUserEntity.setLastModifiedBy(userSessionId);
										msg = "maxAttemptsReached";										
									}
									// The session is flushed at once so the raised attempt count
									// and any lock are written to the database even though this
									// login fails.
									session.update(appUserEntity);
									session.flush();
								}
						}
						else {
						//LDAP authentication
						if(ldapAuthenticationEnabled ==true){
							//Directly validate in local database
							 if (loginVO.isIsLdapConn()) {								
								 LOGGER.debug("if user checks remember me option,connecting to local db and validating");	
								 // When the LDAP-connection flag is set on the login, the password
								 // is checked against the local copy only. A match falls through
								 // to the success steps, and a mismatch ends validation.
								 if (!PasswordService
											.decrypt(appUserEntity.getPassword()).equals(
													appUserVO.getPassword())) {
									 msg ="invalidCredentials";
									 if (msg != null) {
										 break validation;
									 }
								 }
							}
							 else{
							//connect to LDAP with the LDAP id of the user
							LOGGER.debug("LDAP Id for Authentication " + appUserEntity.getLdapUserValue());								
							 if(appUserEntity.getLdapUserValue()!=null && !(appUserEntity.getLdapUserValue().isEmpty())){
								// A null result from handleCheckLDAP lets the login go on to the
								// success steps. Any other message except unableToConnectLDAP ends
								// validation below.
								msg = handleCheckLDAP(session, appUserVO.getPassword(), appUserEntity.getLdapUserValue());
								//USER IS ADMIN
 						        if(appUserEntity.getAdminFlag().equals("Y")){
									if((msg != null) && (!"invalidCredentials".equals(msg)) && !(msg.equals("LDAPInvalidUserId"))){
										LOGGER.debug("LDap Connection Unavialable.Connecting to Local Database");
										msg = "unableToConnectLDAP";
										appUserVO.setLdapMsg("unableToConnectLDAP");										
										String ldapConnMsg = null;
										if (!PasswordService.decrypt(appUserEntity.getPassword()).equals(appUserVO.getPassword())) {
											LOGGER.debug("Wrong pwd");
											ldapConnMsg = "invalidCredentials";
											appUserVO.setLdapConnMsg(ldapConnMsg);
											msg = "invalidCredentials";
											break validation;
										}									
									
									}
								}
								// Lets unableToConnectLDAP through, which keeps the admin's local
								// fallback alive. Every other non-null message, including the ones
								// for ordinary users, stops here.
								if ((msg != null) && (!"unableToConnectLDAP".equals(msg))) {
									break validation;
								} 
							}
							else {
								//if user is admin(LDap Id not configured)
								if(appUserEntity.getAdminFlag().equals("Y")){
									msg = "unableToConnectLDAP";
									LOGGER.debug("unableToConnectLDAP");
									//validate locally 
									appUserVO.setLdapMsg("LDAPIdNotConfiguredLocalDB");
									String ldapConnMsg = null;
									if (!PasswordService.decrypt(appUserEntity.getPassword()).equals(appUserVO.getPassword())) {
										LOGGER.debug("Wrong pwd");
										msg = "invalidCredentials";
										if (msg != null) {
											break validation;
										}
									}									
								}
								//user is not admin dont connect
								else {
									// Users who are not admins and have no LDAP id cannot log in
									// at all when LDAP is enabled.
									msg = "LDAPIdnotConfigured";
									break validation;
								}							
							}
							} 
						}
							// Success steps, reached by every path that did not leave the
							// validation block. msg is set to "Login Successful" here but can
							// still be replaced by the result of validateLicense.
							isAdmin = "Y".equalsIgnoreCase(appUserEntity
									.getAdminFlag()) ? true : false;
							loginVO.setIsAdmin(isAdmin);
							// Resetting attempts to zero means the lock-out count only tracks
							// consecutive failures.
							appUserEntity.setAttempts(new Integer(0));
							session.update(appUserEntity);
							msg = "Login Successful";
							appUserVO.setName(appUserEntity.getName());
							appUserVO.setId(appUserEntity.getId());
							appUserVO.setUserId(appUserEntity.getUserId());
							// The email is stored encrypted and is decrypted into the value
							// object.
							appUserVO.setEmailId(PasswordService
									.decrypt(appUserEntity.getEmailId()));
							LOGGER.debug(
									  "appUserEntity.getUserProfile() "+appUserEntity.getUserProfile());
						
							// A non-empty photo location is used as the avatar. Otherwise the
							// "userText" and "textColor" entries of the map built from the user's
							// name are copied instead, and this also happens when the user has no
							// profile at all.
							if(appUserEntity.getUserProfile()!=null) {
							LOGGER.debug(" setting the user profile detaisl "+	appUserEntity.getUserProfile().getPhotoLocation());
                            appUserVO.setUserProfileId(appUserEntity.getUserProfile().getId());
                            LOGGER.debug(
									  "appUserEntity.getUserProfile().getSecurityNotify()"+appUserEntity.getUserProfile().getSecurityNotify());
                            if(appUserEntity.getUserProfile().getSecurityNotify()) {                                       	
                            	LOGGER.debug(
      									  "appUserEntity.getUserProfile().getSecurityNotify()"+appUserEntity.getUserProfile().getSecurityNotify());
                            	appUserVO.setNotificationFlag(true);
                            }else{
                            	appUserVO.setNotificationFlag(false);
                            }
                            if((appUserEntity.getUserProfile().getPhotoLocation() != null) && appUserEntity.getUserProfile().getPhotoLocation().length() > 0) {
							appUserVO.setPhotoLocation(appUserEntity.getUserProfile().getPhotoLocation());
                            }
                            else {
                            	userDetailsMap = BaseUtilities.getUserText(appUserEntity.getName());
                            	LOGGER.debug("usertext for no profile upload "+userTextToDisplay);            
                        		appUserVO.setUserText(userDetailsMap.get("userText").toString());
                                appUserVO.setUserTextColor(userDetailsMap.get("textColor").toString());
                            }
                            
                            }
                            else {
                            	userDetailsMap = BaseUtilities.getUserText(appUserEntity.getName());
                            	LOGGER.debug("usertext for no profile upload "+userTextToDisplay);            
                        		appUserVO.setUserText(userDetailsMap.get("userText").toString());
                                appUserVO.setUserTextColor(userDetailsMap.get("textColor").toString());
                            }							
							  // The settings carry the server's default Joda time zone id. They
							  // are also used below to format the license start date for admins of
							  // non-global tenants.
							  final UserSettings dateTimeSettings =
						                DateTimeUtilities.loadUserDateTimeSettings(session,
						                    appUserEntity.getId());							
							  final String serverTimeZoneId = DateTimeZone.getDefault().getID();							
							  LOGGER.debug("appUserVO.getNotificationFlag() "+appUserVO.getNotificationFlag());
							  LOGGER.debug("serverTimeZoneId : "+serverTimeZoneId);
							  dateTimeSettings.setServerTimeZoneId(serverTimeZoneId);							
									 loginVO.setUserDateTimeSettings(dateTimeSettings);
							// default password flag
							if (ldapAuthenticationEnabled == false) {
								if (appUserEntity.getSetByAdmin() != null) {
									appUserVO.setDefaultPwdStatus(appUserEntity.getSetByAdmin() == 'Y');
								} else {
									appUserVO.setDefaultPwdStatus(false);
								}
							} else {
								appUserVO.setDefaultPwdStatus(false);
							}
							if (appUserEntity.getShowPrivacyPolicy() != null) {
								LOGGER.debug("appUserEntity.getShowPrivacyPolicy().charValue()"+appUserEntity.getShowPrivacyPolicy().charValue());
								appUserVO.setShowPrivPolicy(appUserEntity
										.getShowPrivacyPolicy() == 'Y');
							} else {
								appUserVO.setShowPrivPolicy(false);
							}
								//check for password formation 
							if (!isAdmin) {
								// The format check runs only when the password was not set by an
								// admin. A SecurityEngineException from it ends the login with
								// pwdCriteria.
								if (!appUserVO.getDefaultPwdStatus()) {
									try {
										new AuthenticationServiceBeanImpl().handleCheckPwdFormation(session,
												passwordPolicyVO, appUserVO
														.getPassword(), appUserEntity.getId());
									} catch (SecurityEngineException e) {
										loginVO.setStatusMessage("pwdCriteria");
										return loginVO;
									}
								}

								// check for license details
								if ("License Expired".equals(licenseDetailsVO
										.getLicenseStatus())) {
									loginVO.setStatusMessage("expiredLicense");
									return loginVO;
								} else if ("No License Key Found"
										.equals(licenseDetailsVO
												.getLicenseStatus())) {
									loginVO.setStatusMessage("noLicense");
									return loginVO;
								} else if ("Invalid License".equals(licenseDetailsVO
										.getLicenseStatus())
										|| "License Key Corrupted"
												.equals(licenseDetailsVO
														.getLicenseStatus())) {
									loginVO.setStatusMessage("corruptedLicense");
									return loginVO;
								}
								final Date now = new Date();
								// A result of -1 from compareDate(now, start date) returns
								// licenseValidFrom.
								if (BaseUtilities.compareDate(now, licenseDetailsVO
										.getStartDateServer()) == -1) {
									loginVO.setStatusMessage("licenseValidFrom");
									return loginVO;
								}
								// The license's own product domain takes priority. A global tenant
								// without one falls back to the fixed lifecycle-manager domain id,
								// and any other tenant leaves both fields unset.
								if (licenseDetailsVO.getProductDomainId() != null) {
									loginVO.setProductDomainId(licenseDetailsVO
											.getProductDomainId());
									loginVO
											.setProductDomainValue(DomainValuesFactory
													.findByDomainId(
															session,
															licenseDetailsVO
																	.getProductDomainId())
													.getDomainValue());
								} else if (tenantVO.isGlobal()) {
									loginVO
											.setProductDomainId("PRODUCT_APPLICATION_LIFECYCLE_MANAGER");
									loginVO
											.setProductDomainValue(DomainValuesFactory
													.findByDomainId(
															session,
															"PRODUCT_APPLICATION_LIFECYCLE_MANAGER")
													.getDomainValue());
								}
								// days stays 0 for perpetual licenses and is then reported as the
								// days left before expiry.
								if (!licenseDetailsVO.isPerpetual()) {
									days = licenseDetailsVO
											.getNoOfRemainingDays();
								}
								LOGGER.debug("Days Left For The Current License To Expire " +
										 days);
								  loginVO.setDaysForLicenseExpiry(days);
								  loginVO.setLicenseExpired(false);
								// A mail is sent when the license is termed, the flag is "Y" and 0
								// <= days <= the configured threshold. For example, with a
								// threshold of 15, days 10 sends a mail and days -1 does not. A
								// parse or mail failure is only logged, so the login is not
								// blocked.
								try {
									final int licenseExpiryDaysLeft =
											Integer
													.parseInt(ApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_DAYS_LEFT);
									final String sendMail =
											ApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_FLAG;
									LOGGER
											.debug("is Perpectual before sending expiry mail "+licenseDetailsVO
													.isPerpetual());
									if (!licenseDetailsVO.isPerpetual()
											&& "Y".equals(sendMail) && days >= 0
											&& days <= licenseExpiryDaysLeft) {
										LOGGER
												.debug("mail has been sent as the termed license is about to expire in "
														+ days + " days ");
										LicenseUtilities
												.sendMailForLicenseExpiry(session, days,
														licenseDetailsVO.getLicenseTo(),
														false);
									}
								} catch (final Exception e) {
									LOGGER.printStackTrace(e);
								}
							
								// validateLicense checks the seat limits, inserts the session row
								// when allowed and returns either msg unchanged or a limit
								// message.
								msg = validateLicense(session, tenantVO,
										loggedUsersCount, licenseDetailsVO, loginVO,
										appUserEntity, appUserVO, msg);

							} else {
								// Admin branch. Non-global tenants get the same license gates as
								// other users. Global tenants skip them and only receive the
								// licenseExpired flag below.
								if (!tenantVO.isGlobal()) {
									// check for license details
									if ("License Expired".equals(licenseDetailsVO
											.getLicenseStatus())) {
										loginVO.setStatusMessage("expiredLicense");
										return loginVO;
									} else if ("No License Key Found"
											.equals(licenseDetailsVO
													.getLicenseStatus())) {
										loginVO.setStatusMessage("noLicense");
										return loginVO;
									} else if ("Invalid License"
											.equals(licenseDetailsVO
													.getLicenseStatus())
											|| "License Key Corrupted"
													.equals(licenseDetailsVO
															.getLicenseStatus())) {
										loginVO.setStatusMessage("corruptedLicense");
										return loginVO;
									}
									final Date now = new Date();
									// This start-date gate uses Date.before directly. The status
									// stays licenseValidFrom, because the format string has no
									// placeholder for the formatted date.
									if (now.before(licenseDetailsVO
											.getStartDateServer())) {
										final String validFrom =
												DateTimeUtilities
														.formatDateTimeForUser(dateTimeSettings,
																licenseDetailsVO
																		.getStartDateServer());
										loginVO.setStatusMessage(String
												.format("licenseValidFrom", validFrom));
										return loginVO;
									}
								}
								if (tenantVO.isGlobal()) {
									// The flag is true when the license status is any of the
									// failure texts tested here. Any other status, including null,
									// leaves it false.
									if (!("License Expired"
											.equals(licenseDetailsVO
													.getLicenseStatus())
											|| "No License Key Found"
													.equals(licenseDetailsVO
															.getLicenseStatus())
											|| "License Key Corrupted"
													.equals(licenseDetailsVO
															.getLicenseStatus())
											|| "No License Key Found"
													.equals(licenseDetailsVO
															.getLicenseStatus()) || "Invalid License"
											.equals(licenseDetailsVO
													.getLicenseStatus()))) {
										loginVO.setLicenseExpired(false);
									} else {
										loginVO.setLicenseExpired(true);
									}

								}
								if (!licenseDetailsVO.isPerpetual()) {
									days = licenseDetailsVO
											.getNoOfRemainingDays();
									LOGGER.debug("no of days left for admin"
											+ days);
									loginVO.setDaysForLicenseExpiry(days);
									try {
										final int licenseExpiryDaysLeft =
												Integer
														.parseInt(ApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_DAYS_LEFT);
										final String sendMail =
												ApplicationProperties.SEND_LICENSE_EXPIRY_MAIL_FLAG;
										LOGGER
												.debug("is Perpectual before sending expiry mail "+licenseDetailsVO
														.isPerpetual());
										if (!licenseDetailsVO.isPerpetual()
												&& "Y".equals(sendMail) && days >= 0
												&& days <= licenseExpiryDaysLeft) {
											LOGGER
													.debug("mail has been sent as the termed license is about to expire in "
															+ days + " days ");
											// Unlike the non-admin path, the admin path passes the
											// tenant's global flag as the last argument to the
											// expiry mail.
											LicenseUtilities
													.sendMailForLicenseExpiry(session,
															days, licenseDetailsVO
																	.getLicenseTo(), tenantVO
																	.isGlobal());
										}
									} catch (final Throwable e) {
										LOGGER.printStackTrace(e);
									}

								}
								if (licenseDetailsVO.getProductDomainId() != null) {
									loginVO.setProductDomainId(licenseDetailsVO
											.getProductDomainId());
									loginVO
											.setProductDomainValue(DomainValuesFactory
													.findByDomainId(
															session,
															licenseDetailsVO
																	.getProductDomainId())
													.getDomainValue());
								} else if (tenantVO.isGlobal()) {
									loginVO
											.setProductDomainId("PRODUCT_APPLICATION_LIFECYCLE_MANAGER");
									loginVO
											.setProductDomainValue(DomainValuesFactory
													.findByDomainId(
															session,
															"PRODUCT_APPLICATION_LIFECYCLE_MANAGER")
													.getDomainValue());
								}
								LOGGER.debug("loggedUsersCount  "+loggedUsersCount);
								LOGGER.debug("admin user check for exceeding....");
								LOGGER.debug("licenseDetailsVO.getNoOfUsers()"+licenseDetailsVO.getNoOfUsers());
									// For admins, validateLicense grants one extra concurrent
									// seat. Its result becomes the final status.
									msg = validateLicense(session, tenantVO,
											loggedUsersCount, licenseDetailsVO, loginVO,
											appUserEntity, appUserVO, msg);
							}
							// Company name, trial flag and perpetual flag are copied for admins
							// and non-admins alike, but only on paths that reach this point.
							loginVO.setCompanyName(licenseDetailsVO.getLicenseTo());
							loginVO.setTrial(licenseDetailsVO
									.isTrial());
							loginVO.setPerpectual(licenseDetailsVO
									.isPerpetual());
							// check for pwd expiry
							Long leftDays = null;
							boolean warn = false;
							LOGGER.debug("ProductDomainId"+loginVO.getProductDomainId());
							// Password age is the number of calendar days from getDaysBetween. For
							// example, with 90 active days and an age of 85, leftDays is 5; with 7
							// days of warning, warn is true and the password is not yet expired.
							// At an age of 91, it is expired with leftDays -1.
							if (!ldapAuthenticationEnabled && passwordPolicyVO
									.isEnableDurationCheck()) {
								final Long pwdActiveDays =
										new Long(getDaysBetween(new Date(appUserEntity
												.getPasswordSetOn().getTime()), new Date()));
								appUserVO
										.setPwdExpiryStatus(pwdActiveDays.intValue() > passwordPolicyVO
												.getActiveDays().intValue());
								leftDays =
										new Long(passwordPolicyVO.getActiveDays()
												.intValue()
												- pwdActiveDays.intValue());
								if (passwordPolicyVO.getDaysBeforeExpiry() != null
										&& leftDays <= passwordPolicyVO
												.getDaysBeforeExpiry().intValue()) {
									warn = true;
								}
							} else {
								// Under LDAP, or with the duration check off, leftDays stays null
								// and warn stays false.
								appUserVO.setPwdExpiryStatus(false);
							}
							appUserVO.setWarnExpiry(warn);
							appUserVO.setDaysCountForPwdExpiry(leftDays);
							LOGGER.debug("EXPIRYDAYS : " + appUserVO.getDaysCountForPwdExpiry());
							LOGGER.debug("EXPIRYWARN : " + warn);							
							LOGGER.debug(" before setting into appUserVO : "+appUserVO);
							loginVO.setAppUserVO(appUserVO);
						}
					}
					}

			LOGGER.debug("Licenced To"+loginVO.getCompanyName());
			// msg is written last, so a seat-limit message from validateLicense replaces "Login
			// Successful".
			loginVO.setStatusMessage(msg);
			LOGGER.debug("ProductDomainId in Projectservice "+loginVO.getProductDomainId());
			LOGGER.debug("ProductDomainValue in Projectservice "+loginVO.getProductDomainValue());
			StestLogger.endMethodInstrument("LoginServiceBeanImpl",
					"handleValidateUser");
			return loginVO;
						
		} catch (final Exception ex) {
			// Checked and runtime exceptions are wrapped. Other throwables are rethrown unchanged.
			throw new StestSystemException(ex);
		} catch (final Throwable th) {
			throw th;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tcs.stest.base.service.LoginServiceBean#handleUpdateNoOfUsers(org.hibernate
	 * .Session, com.tcs.stest.base.vo.TenantVO, java.lang.String, java.lang.String,
	 * java.lang.Long)
	 */
	protected boolean handleUpdateNoOfUsers(final Session session,
			final TenantVO tenantVO, final String userId,
			final String userSessionId,	final Long projectId) {
		// Logs a user session out. Every row for the given session id that has no logout time is
		// stamped with the current time. The user's login flag is then set to "N". It returns true
		// whenever no exception is raised.
		StestLogger.startMethodInstrument("LoginServiceBeanImpl",
				"handleUpdateNoOfUsers");
		try {
			LOGGER.debug("In LoginServiceBeanImpl->handleUpdateNoOfUsers");
			Collection entityList = AppUserSessionDetailsFactory
					.getDetailsBySession(session, userSessionId);
			LOGGER.debug("user id parameter " + userId);
			LOGGER.debug("No of users with the given session id: " + entityList.size());
			AppUserSessionDetails appUserSessionDetailsEntity = null;
			final Iterator iter = entityList.iterator();
			Long ProjectId = null;
			while (iter.hasNext()) {
				appUserSessionDetailsEntity = (AppUserSessionDetails) iter.next();
				// Rows that already have a logout time are left alone, so calling this again does
				// not move earlier logout times.
				if (appUserSessionDetailsEntity.getLogOutTime() == null) {
					LOGGER.debug("AppUserSessionDetails Entity id "
							+ appUserSessionDetailsEntity.getId());
					appUserSessionDetailsEntity.setLogOutTime(new Timestamp(
							new Date().getTime()));
					session.update(appUserSessionDetailsEntity);
					LOGGER.debug("updated appUserSessionDetailsEntity");
					if(appUserSessionDetailsEntity.getProject() != null){
						ProjectId = appUserSessionDetailsEntity.getProject().getId();
					}
				}
			}

			AppUser appUserEntity = null;
			LOGGER.debug( "userId " + userId);
			// The user is looked up by string id and their login flag is cleared with
			// saveOrUpdate.
			appUserEntity = AppUserFactory.findByUserId(session, userId);
			LOGGER
					.debug("AppUser Entity id " + appUserEntity.getId());
			appUserEntity.setLoginFlag("N");
			session.saveOrUpdate(appUserEntity);
			LOGGER.debug("update completed");
			
			if(ProjectId != null){
				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();
				activityVO.setCode("USER_ACT_LOGOUT");
				activityDetailVO.setActivityVO(activityVO);
				if(ProjectId == -1){
					Collection defaultProjectList = AppUser2ProjectMapFactory.getDefaultActiveProjectByUserId(session, userId);
					if ((defaultProjectList != null) && (defaultProjectList.size() != 0)) {
						Project defaultProject = (Project) defaultProjectList.iterator().next();
						if (defaultProject != null) {
							
							 ProjectId = defaultProject.getId();
						}
					}
				}}
			
		} catch (final Exception e) {
			LOGGER.debug("Error in LoginServiceBeanImpl->handleUpdateNoOfUsers "
					+ e);
			LOGGER.printStackTrace(e);
			// Any failure, including a missing user, is wrapped in StestSystemException, so the
			// caller never sees false.
			throw new StestSystemException(e);
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tcs.stest.base.service.LoginServiceBean#handleIsLdapAuthenticationEnabled
	 * (org.hibernate.Session, com.tcs.stest.base.vo.TenantVO)
	 */
	protected boolean handleIsLdapAuthenticationEnabled(final Session session,
			final TenantVO tenantVO) {
		// Returns the LDAP flag from the single stored LDAP configuration record. It returns false
		// when there is no record id or the record cannot be found.
		final Long ldapRecId =
				LdapAuthenticationFactory.getLdapAuthenticationDetails(session);
		LdapAuthentication ldapAuth = null;
		if (ldapRecId != null) {
			ldapAuth =
					LdapAuthenticationFactory.findByPrimaryKey(session, ldapRecId);
		}
		Boolean ldapAuthenticationEnabled = false;
		String secureCode = null;
		if (ldapAuth != null) {
			ldapAuthenticationEnabled = ldapAuth.getIsLdapAuthentication();
		}
		return ldapAuthenticationEnabled;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tcs.stest.base.service.LoginServiceBean#handleGetRememberedUser(org.hibernate
	 * .Session, com.tcs.stest.base.vo.TenantVO, java.lang.String)
	 */
	protected LoginVO handleGetRememberedUser(final Session session,
			final TenantVO tenantVO, final String cookieUuid) {
		// Turns a remember-me cookie UUID back into credentials. It returns null when no row
		// matches. Otherwise the LoginVO holds the user id and the decrypted stored password, the
		// same form the local checks in handleValidateUser compare against.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetRememberedUser");
		LoginVO loginVO = null;
		try {
			final AppUserRememberDetails remembeUser =
					AppUserRememberDetailsFactory.loadEntityByCookieUuid(
							session, cookieUuid);
			if (remembeUser != null) {
				loginVO = new LoginVO();
				AppUserVO appUserVO = new AppUserVO();
				final Long id = remembeUser.getId();
				final String cookieId = remembeUser.getCookieUuid();
				final AppUser appuser = remembeUser.getAppuser();
				// add vo attr
				appUserVO.setUserId(appuser.getUserId());
				appUserVO.setPassword(PasswordService.decrypt(appuser
						.getPassword()));
				loginVO.setAppUserVO(appUserVO);

			}
		} catch (final Throwable th) {
			LOGGER.error("Exception occured");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetRememberedUser");
		}

		return loginVO;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tcs.stest.base.service.LoginServiceBean#handleIsDashboardUser(org.hibernate
	 * .Session, com.tcs.stest.base.vo.TenantVO,
	 * com.tcs.stest.base.vo.LoginVO)
	 */
	protected boolean handleIsDashboardUser(Session session,
			TenantVO tenantVO, LoginVO loginVO) {
		LOGGER.debug("Inside handleValidateDashboardUser in login service");

		// Hands the check to AppUserFactory, using the user id inside loginVO's AppUserVO, which
		// must be non-null.
		final boolean userCheck =
				AppUserFactory.isDashboardUser(session, loginVO.getAppUserVO()
						.getUserId());

		return userCheck;
	}

	
	/* (non-Javadoc)
	 * @see com.tcs.stest.base.service.LoginServiceBean#handleGetProjectAndModuleName(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, java.lang.String, java.lang.String, java.lang.Boolean, java.lang.String)
	 */
	@Override
	protected DirectLinkVO handleGetProjectAndModuleName(Session session,
			TenantVO tenantVO, String id, String userId, Boolean isFromDiscussion, String artifactProjectId) {



		// Resolves a direct link to an artifact id into the module, project, team and backlog or
		// build details needed to open it. It first checks that the project exists and that the
		// user belongs to one of its teams. It then hands the role and group CSVs to the
		// "getDirectLinkModulePermissions" event. Any failure ends in StestSystemException
		// carrying the direct-link error message.
		StestLogger.startMethodInstrument("LoginServiceBeanImpl",
				"handleGetProjectAndModuleName");
		DirectLinkVO DirectLinkVO1= new DirectLinkVO();


		try
		{
			String module = null;
			String strprojectId= null;
			String backlogTypeName = null;
			Long backlogId = null;
			Long buildEntityPk = null;
			String buildMode = null;

			// The prefixes are tested in this order and the first match wins. Any id that matches
			// none of them maps to the requirements module. For example, an id starting with the
			// defect prefix gives defMenuBtnId.
			if(id.startsWith(ApplicationProperties.DEFECT_ID_PREFIX))
			{
				module ="defMenuBtnId";

			}else if(id.startsWith(ApplicationProperties.TEST_CASE_CASEID_PREFIX))
			{

				module ="testDesign_Module_Id";

			}
			else if(id.startsWith(ApplicationProperties.DOCUMENT_ID_PREFIX))
			{

				module ="documents_Module_Id";

			}
			else if(id.startsWith(ApplicationProperties.BACKLOG_US_ID_PREFIX) || 
					id.startsWith(ApplicationProperties.BACKLOG_DS_ID_PREFIX) ||
					id.startsWith(ApplicationProperties.BACKLOG_FE_ID_PREFIX) || 
					id.startsWith(ApplicationProperties.BACKLOG_CR_ID_PREFIX) ||
					id.startsWith(ApplicationProperties.PORTFOLIO_BLOG_EP_ID_PREFIX))
				
			{

				module ="backlogMenuBtnId";
				
			}
			else if(id.startsWith(ApplicationProperties.PORTFOLIO_BLOG_CP_ID_PREFIX) || id.startsWith(ApplicationProperties.PORTFOLIO_BLOG_ST_ID_PREFIX)){
				module ="portfolio_backlog_Module_Id";
				
			}
			else
			{

				module ="requirements_Module_Id";

			}

			LOGGER.debug("module   "+module);
			// The result stays marked invalid until every check has passed. Failures throw instead
			// of returning it.
			DirectLinkVO1.setIsValidId(false);
			final AppUser appUserEntity = AppUserFactory.findByUserId(session, userId);
			final Long userPk = appUserEntity.getId();
			LOGGER.debug("artifactProjectId   "+artifactProjectId);
			// The project is found by its string project id, and its numeric key is used from here
			// on. An unknown id raises the direct-link error.
			Project artifactProject = ProjectFactory.getProjectByProjectId(session, artifactProjectId);
			LOGGER.debug("artifactProject   "+artifactProject);
			Long projectPk = null;
			//Checking for valid project before proceeding further
			if(artifactProject==null){
				throw new StestException(ApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);
			}else{
				projectPk = artifactProject.getId();
			}


			final Collection projectList = AppUser2ProjectMapFactory.getProjectListByUserId(
					session, userPk, "N", null, null);
			LOGGER.debug("projectList "+projectList);
			ArrayList projectIdList = null;
			if (projectList != null) {
				LOGGER.debug("----- : projectList : ------"
						+ projectList.size());
				projectIdList = new ArrayList(projectList.size());
				final Iterator it = projectList.iterator();
				Project project = null;
				Object[] obj = null;
				while (it.hasNext()) {
					obj = (Object[]) it.next();
					project = (Project) obj[0];
					LOGGER.debug("project.getId() "+project.getId());
					projectIdList.add(project.getId());
				}
			}

			Long teamId = null;
			final LoginVO loginVO = new LoginVO();
			// The user must belong to at least one team in the project. An empty or null list is
			// treated as an invalid user and raises the direct-link error.
			final List teamsList = Team2AppUserFactory.getTeamIdsByAppUserId(session, userPk, projectPk);
			if ((teamsList != null) && (teamsList.size() > 0)) {
				LOGGER.debug("----- : teamsList : ------"
						+ teamsList.size());
			}
			else {
				LOGGER.debug(" Invalid User ");
				final Throwable e = new Throwable(ApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);
				throw new StestSystemException(ApplicationProperties.DIRECT_LINK_ERROR_MESSAGE, e);
			}

			loginVO.setCurrentProjectId(projectPk);
			AppUserVO appUserVO = new AppUserVO();
			appUserVO.setId(userPk);
			loginVO.setAppUserVO(appUserVO);

			// **Get the list of roles for this user and current project**
			Collection roleList = null;
			// The user's roles in the project are converted to RoleVOs. Their ids are joined into
			// roleIdCSV below, for example "3,7".
			if (loginVO.getCurrentProjectId() != null) {
				roleList =
						AppUserFactory.getUserRolesByProjectId(session, appUserVO
								.getId(), loginVO.getCurrentProjectId());
			}

			if (roleList != null) {
				final Collection roleVOList = new ArrayList(roleList.size());
				for (final Iterator it = roleList.iterator(); it.hasNext();) {
					final Role role = (Role) it.next();
					final RoleVO roleVO = new RoleVO();
					roleVO.setId(role.getId());
					roleVO.setRoleName(role.getName());
					roleVOList.add(roleVO);
				}
				appUserVO.setRole(roleVOList);
				loginVO.setAppUserVO(appUserVO);
			}

			// **Get the list of Groups for this user and current project**
			Collection groupList = null;
			HashMap hashmap = new HashMap<>();
			Iterator roleIt = null;
			Iterator groupIt = null;
			RoleVO role = null;
			SecurityGroupVO groupVO = null;
			String roleNameCSV = "";
			String roleNameCSVMultLingual = "";
			String roleIdCSV = "";
			String groupCSV = "";


			// **first get the list of roles for this user**
			final Collection roleVOList = appUserVO.getRole();
			if (roleVOList != null && roleVOList.size() > 0) {
				LOGGER.debug("roleList.size() "+roleVOList.size());


				if (roleVOList != null && !roleVOList.isEmpty()) {
					roleIt = roleVOList.iterator();
					while (roleIt.hasNext()) {

						role = (RoleVO) roleIt.next();
						// Separators are added only while more roles follow. For example, roles A
						// and B give roleNameCSV "A, B" and roleIdCSV "1,2".
						roleNameCSV = roleNameCSV + role.getRoleName();

						roleIdCSV = roleIdCSV + role.getId();
						if (roleIt.hasNext()) {
							roleNameCSV = roleNameCSV + ", ";
							roleNameCSVMultLingual = roleNameCSVMultLingual + ", ";
							roleIdCSV = roleIdCSV + ",";
						}
					}

				}

			}


			if (loginVO.getCurrentProjectId() != null) {
				// Groups are fetched using the role-id CSV built above, so roles must be collected
				// first. Each row is an Object[] holding the group id and the group name.
				groupList = SecurityGroupFactory.getAllGroupsForProjectAndUser(session,
						appUserVO.getId(), roleIdCSV, loginVO.getCurrentProjectId());

			}

			if (groupList != null) {

				final Collection groupVOList = new ArrayList(groupList.size());
				Object[] obj = null;
				for (final Iterator it = groupList.iterator(); it.hasNext();) {
					obj = (Object[]) it.next();
					groupVO = new SecurityGroupVO();
					groupVO.setId(new Long(obj[0].toString()));
					groupVO.setName((String) obj[1]);

					// Store the IDs in a CSV.
					groupCSV = groupCSV + groupVO.getId();

					if (it.hasNext()) {
						groupCSV = groupCSV + ",";
					}

					groupVOList.add(groupVO);

				}
				appUserVO.setGroup(groupVOList);
				loginVO.setAppUserVO(appUserVO);
			}

			LOGGER.debug("group csv: " + groupCSV);
			LOGGER.debug("roleNameCSVMultLingual csv: " + roleNameCSVMultLingual);
			// Empty CSVs become null, so the permission handler gets null instead of an empty
			// string when the user has no roles or groups.
			groupCSV = (groupCSV.equals("")) ? null : groupCSV;
			roleIdCSV = (roleIdCSV.equals("")) ? null : roleIdCSV;
			roleNameCSV = (roleNameCSV.equals("")) ? null : roleNameCSV;

			loginVO.setGroupIdCSV(groupCSV);
			loginVO.setRoleIdCSV(roleIdCSV);
			loginVO.setRoleNameCSV(roleNameCSVMultLingual);

			// **Get the set of permissions for this user**
			// **Fetch all role and project module permission mappings
			// assigned to the user and his security groups.

			HandlerOutput initialInput = new HandlerOutput();
			initialInput.putData("projectId", projectPk);
			initialInput.putData("entityId", id);
			initialInput.putData("roleIdCSV", roleIdCSV);
			initialInput.putData("groupCSV", groupCSV);
			initialInput.putData("userPk", userPk);
			boolean isTeamWorkspace;
			LOGGER.debug(" isTeamWorkspace "+loginVO.isTeamWorkspace());
			initialInput.putData("teamIds", teamsList);
			EventInput eventInput = new EventInput(session, projectPk);
			eventInput.addHandlerOutput("initial-data", initialInput);
			EventProcessor eventProcessor = null;
			eventProcessor = EventProcessorFactory.getEventProcessor("getDirectLinkModulePermissions", eventInput);
			// After the event runs, the results are read back under the
			// "getDirectLinkModulePermissions-before" key. The module may be replaced:
			// "subMenuBuildPipelineBtnId" can only come from the handler, since the prefix mapping
			// above never produces it.
			eventProcessor.invokeBeforeMethod();
			module = eventInput.getInputData("getDirectLinkModulePermissions-before",
					"module").toString();
			String teamName = eventInput.getInputData("getDirectLinkModulePermissions-before",
					"teamName").toString();
			teamId = Long.valueOf(eventInput.getInputData("getDirectLinkModulePermissions-before",
					"teamId").toString());
			isTeamWorkspace = (Boolean) eventInput.getInputData("getDirectLinkModulePermissions-before",
			"isTeamWorkspace");
			 
			// A missing result key throws on toString or on unboxing. That failure is caught below
			// and becomes the same direct-link error.
			boolean modulepermissions = (Boolean) eventInput.getInputData("getDirectLinkModulePermissions-before",
					"entityReadPermissions");
			 
			if("backlogMenuBtnId".equals(module)){
				backlogTypeName = eventInput.getInputData("getDirectLinkModulePermissions-before",
						"backlogTypeName").toString();
				backlogId = Long.valueOf(eventInput.getInputData("getDirectLinkModulePermissions-before",
						"backlogId").toString());
			}
			
			if("subMenuBuildPipelineBtnId".equals(module)){
				buildEntityPk = Long.valueOf(eventInput.getInputData("getDirectLinkModulePermissions-before",
						"buildEntityPk").toString());
				buildMode = eventInput.getInputData("getDirectLinkModulePermissions-before",
						"buildMode").toString();
			}	
			
			LOGGER.debug("backlogTypeName in loginServiceBeanImpl"+backlogTypeName);
			LOGGER.debug(" final modulepermissions "+modulepermissions );
			// Without read permission on the artifact, the link is rejected even though the user
			// belongs to the project.
			if (!(modulepermissions)){
				LOGGER.debug(" InValid Permissions ");
				throw new StestSystemException(ApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);
			}
			DirectLinkVO1.setBacklogTypeName(backlogTypeName);
			DirectLinkVO1.setBacklogId(backlogId);
			
			DirectLinkVO1.setBuildEntityPk(buildEntityPk);
			DirectLinkVO1.setBuildMode(buildMode);
			LOGGER.debug("backlogTypeName in service "+DirectLinkVO1.getBacklogTypeName());
			loginVO.setDefaultTeamId(teamId);
			loginVO.setCurrentTeamId(teamId);
			loginVO.setCurrentTeamName(teamName);
			DirectLinkVO1.setProjectId(projectPk);
			DirectLinkVO1.setCurrentTeamId(teamId);
			DirectLinkVO1.setTeamWorkspace(isTeamWorkspace);
			DirectLinkVO1.setModule(module);
			DirectLinkVO1.setIsValidId(true);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			final Throwable th = new Throwable(ApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);
			throw new StestSystemException(ApplicationProperties.DIRECT_LINK_ERROR_MESSAGE, th);
		}
		catch (final Throwable th) {
			LOGGER.printStackTrace(th);
			final Throwable th1=new Throwable(ApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);

			throw new StestSystemException(ApplicationProperties.DIRECT_LINK_ERROR_MESSAGE, th1);
		}

		return DirectLinkVO1;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tcs.stest.base.service.LoginServiceBean#handleSaveRememberUser(org.hibernate
	 * .Session, com.tcs.stest.base.vo.LoginVO)
	 */
	protected StatusVO handleSaveRememberUser(final Session session,
			final LoginVO loginVO) throws StestException {
		// Stores a remember-me row only when the user's remember flag is true. It returns a
		// StatusVO carrying the new cookie token as entityId. If the flag is null or false,
		// nothing is saved and the StatusVO is returned untouched.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleSaveRememberUser");

		final StatusVO statusVO = new StatusVO();
		try {
			final AppUserVO appUserVO = loginVO.getAppUserVO();
			Boolean rememberMe = null;

			if (appUserVO.getRemember() != null) {
				rememberMe = appUserVO.getRemember();
			}
			// adding remember useer details
			if (rememberMe != null && rememberMe) {
				final AppUserRememberDetails appUserRememberDetails = new AppUserRememberDetailsImpl();
				// The token is a random type-4 UUID string. It is the value
				// handleGetRememberedUser and handleDeleteRememberedUser later look up.
				final String cookieToken = UUID.randomUUID().toString();
				final AppUser appUserEntity =
						AppUserFactory.findByUserId(session, appUserVO.getUserId());
				// adding value

				appUserRememberDetails.setCookieUuid(cookieToken);
				appUserRememberDetails.setAppuser(appUserEntity);
				session.save(appUserRememberDetails);
				LOGGER.debug(" Remember user details are updated Successfully");
				statusVO.setEntityId(cookieToken);
				statusVO.setSuccessful(true);
				statusVO.setMessage("Remember user details  updated Successfully");
			}

		} catch (final Throwable th) {
			LOGGER.error("Exception occured");
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);
			statusVO.setMessage("base.shared.messages.internalServerError");
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveRememberUser");
		}
		return statusVO;
	}


	/**
	 * Public form of handleIsLdapAuthenticationEnabled with the same lookup. It returns false when
	 * no configuration record exists.
	 */
	public boolean isLdapAuthenticationEnabled(final Session session) {
		final Long ldapRecId =
				LdapAuthenticationFactory.getLdapAuthenticationDetails(session);
		LdapAuthentication ldapAuth = null;
		if (ldapRecId != null) {
			ldapAuth =
					LdapAuthenticationFactory.findByPrimaryKey(session, ldapRecId);
		}
		Boolean ldapAuthenticationEnabled = false;
		String secureCode = null;
		if (ldapAuth != null) {
			ldapAuthenticationEnabled = ldapAuth.getIsLdapAuthentication();
		}
		return ldapAuthenticationEnabled;
	}

	/**
	 * Checks the user count against the license terms and records the user
	 * session when the login is allowed
	 * 
	 * @param session
	 * @param tenantVO
	 * @param loggedUsersCount
	 * @param licenseVO
	 * @param loginVO
	 * @param appUserEntity
	 * @param appUserVO
	 * @param msg
	 * @return the status message
	 */
	private String validateLicense(final Session session,
			final TenantVO tenantVO, final Long loggedUsersCount,
			final LicenseDetailsVO licenseVO,
			final LoginVO loginVO, final AppUser appUserEntity,
			final AppUserVO appUserVO, String msg) {
		// Only product users are checked against the license. Others pass through with msg
		// unchanged and no session row. For example, with 10 concurrent seats and 10 users logged
		// in, an ordinary user is refused but an admin is admitted, since 10 < 11. A count of 0
		// never blocks, even if the license has 0 seats.
		LOGGER.debug("appUserVO.getProductUser()in validateLicense.."+appUserEntity.getProductUser());
		//check products users only
		if (appUserEntity.getProductUser()) {
			// **only if product user,check different types of licences
			final String userType = licenseVO.getUserType();
			// Active:license with active users
			if(userType != null && "Active".equals(userType)){
				//if admin insert user session
				if (loginVO.isIsAdmin()) {
					// Under an Active license, admins always get a session row without any count
					// check.
					loginVO.setSessionDetailsId(insertUserSession(session, loginVO,
							appUserEntity));
				} else {
					//normal user check for exceeding
					final int noOfActiveUsers =
							AppUserFactory.fetchNoOfActiveUsersExcludingSysUser(session);
					// The active-user count from AppUserFactory is compared with the license seat
					// count. On excess, msg becomes the limit message and no session row is
					// inserted.
					if (isActiveUserCountExceededLogin(noOfActiveUsers, licenseVO)) {
						LOGGER.debug("Active User Limit Exceeded in LoginService....");
						msg = "No of Active users violates the License Terms. Please contact the System Administrator.";
					} else {
						loginVO.setSessionDetailsId(insertUserSession(session, loginVO,
								appUserEntity));
					}
				}
			} else {
				//other licence types: check concurrent logins
				LOGGER.debug("userType...."+userType);
				final int noOfLicensedUsers = licenseVO.getNoOfUsers();
				if (!loginVO.isIsAdmin()) {
					//concurrent users
					if (loggedUsersCount != 0
							&& (loggedUsersCount >= noOfLicensedUsers)) {
						LOGGER.debug("User Limit Exceeded....");
						msg = "Maximum number of concurrent users reached. Please procure additional licenses.";
					} else if (!appUserVO.getDefaultPwdStatus()) {
						loginVO.setSessionDetailsId(insertUserSession(session,
								loginVO, appUserEntity));
					}
				} else {
					// Admins get one seat above the licensed number: they are refused only when
					// the count is at least noOfUsers + 1.
					if (loggedUsersCount != 0
							&& (loggedUsersCount >= (licenseVO.getNoOfUsers()+1))) {
							LOGGER.debug("User Limit Exceeded....");
							msg = "Maximum number of concurrent users reached. Please procure additional licenses.";
					} else if (!appUserVO.getDefaultPwdStatus()) {
						LOGGER.debug("admin user check for exceeding....");
						loginVO.setSessionDetailsId(insertUserSession(
								session, loginVO, appUserEntity));
					}
				}

			}
		}
		return msg;
	}
	/**
	 * Active User Count has been violated for Login or not
	 * 
	 * @param noOfActiveUsers
	 * @param licenseVO
	 * @return
	 */
	private boolean isActiveUserCountExceededLogin(final int noOfActiveUsers,
			final LicenseDetailsVO licenseVO) {
		// Returns true only for an Active license whose active-user count is strictly above the
		// licensed seats. For example, 50 seats and 50 active users returns false, while 51
		// returns true. Any other user type returns false.
		try {
			int noOfusersInLicense = 0;
			final String userType = licenseVO.getUserType();
			LOGGER.debug("no of active users----->"+noOfActiveUsers);
			LOGGER.debug("noOfusersInLicense----->"+noOfusersInLicense);
			if(userType != null && "Active".equals(userType)){
				noOfusersInLicense = licenseVO.getNoOfUsers();
				if(noOfActiveUsers > noOfusersInLicense){
					return true;
				}
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		return false;
	}

	/**
	 * Insert The User Session Details, or return the existing active session
	 * 
	 * @param session
	 * @param loginVO
	 * @param appUserEntity
	 * @return
	 */
	private Long insertUserSession(final Session session, LoginVO loginVO,
			final AppUser appUserEntity) {
		// Returns the id of an active session row for the login's user session id when one already
		// exists. Otherwise it saves a new row with the current login time, user, session, node
		// and asset ids, so repeated logins from one session do not add rows.
		AppUserSessionDetails appUserSessionDetails =
				new AppUserSessionDetailsImpl();

		final Collection activeSessionsList =
				AppUserSessionDetailsFactory.getActiveSessionDetailsBySessionId(
						session, loginVO.getUserSessionId());
		if (activeSessionsList != null && activeSessionsList.size() > 0) {
			final Iterator sesitr = activeSessionsList.iterator();
			if (sesitr.hasNext()) {
				LOGGER.debug(" Returning the Existing user session ");
				appUserSessionDetails = (AppUserSessionDetails) sesitr.next();
				return appUserSessionDetails.getId();
			} else {
				return null;
			}
		} else { // Add the User Session only if not already added
			appUserSessionDetails.setLogInTime(new Timestamp(
					new Date().getTime()));
			appUserSessionDetails.setAppUser(appUserEntity);
			appUserSessionDetails.setUserSessionId(loginVO.getUserSessionId());

			appUserSessionDetails.setUserNodeId(loginVO.getUserNodeId());

			appUserSessionDetails.setUserAssetId(loginVO.getUserAssetId());
			// The id is read after save, because save is what assigns the generated key.
			session.save(appUserSessionDetails);
			return appUserSessionDetails.getId();
		}

	}

	/**
	 * Get Days Difference Between 2 Dates
	 * 
	 * @param fromDate
	 * @param toDate
	 * @return
	 */
	private static long getDaysBetween(final Date fromDate, final Date toDate) {
		// Counts calendar-day boundaries crossed going from fromDate to toDate. For example,
		// Monday 10:00 to Wednesday 09:00 gives 2, and Monday 10:00 to Monday 11:00 gives 0. The
		// result is -1 when fromDate is not before toDate.
		long noOfDays = -1;

		final Calendar cal = Calendar.getInstance();
		cal.setTime(fromDate);
		while (cal.getTime().before(toDate)) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
			// After the first step the calendar sits at midnight, apart from leftover
			// milliseconds. Each later step is then exactly one day, which is what makes the loop
			// count boundaries.
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			noOfDays++;
		}
		return noOfDays;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tcs.stest.base.service.LoginServiceBean#handleDeleteRememberedUser(org.hibernate
	 * .Session, java.lang.String)
	 */
	protected StatusVO handleDeleteRememberedUser(final Session session,
			final String cookieUuid) throws StestException {
		// Deletes remember-me rows by cookie UUID. Deleting zero rows still counts as success,
		// with a different message. Only a null UUID returns an unsuccessful status.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleDeleteRememberedUser");

		final StatusVO statusVO = new StatusVO();

		try {
			if (cookieUuid != null) {

				final int deletedCookiesCount =
						AppUserRememberDetailsFactory.deleteEntityByCookieUuid(
								session, cookieUuid);

				if (deletedCookiesCount > 0) {
					statusVO.setSuccessful(true);
					statusVO.setMessage("Remembered user details  deleted Successfully");
				} else {
					statusVO.setSuccessful(true);
					statusVO.setMessage("No Remembered user ");
				}

			} else {
				statusVO.setSuccessful(false);
				statusVO.setMessage(" CookieUuid is null  ");
			}
		} catch (final Throwable th) {
			LOGGER.error("Exception occured");
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);
			statusVO.setMessage("base.shared.messages.internalServerError");
			throw new StestSystemException(th);
		}
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleDeleteRememberedUser");
		return statusVO;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tcs.stest.base.service.LoginServiceBean#handleDeleteRememberedUserById(org.
	 * hibernate.Session, java.lang.Long)
	 */
	@Override
	protected StatusVO handleDeleteRememberedUserById(final Session session,
			final Long userId) throws StestException {
		// Same as handleDeleteRememberedUser, but deletes every remember-me row for the user's
		// numeric key, as when the user logs out everywhere.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleDeleteRememberedUserById");

		final StatusVO statusVO = new StatusVO();

		try {
			if (userId != null) {

				final int deletedCookiesCount =
						AppUserRememberDetailsFactory.deleteEntityByUserId(
								session, userId);

				if (deletedCookiesCount > 0) {
					statusVO.setSuccessful(true);
					statusVO.setMessage("Remembered user details  deleted Successfully");
				} else {
					statusVO.setSuccessful(true);
					statusVO.setMessage("No Remembered user ");
				}

			} else {
				statusVO.setSuccessful(false);
				statusVO.setMessage(" CookieUuid is null  ");
			}
		} catch (final Throwable th) {
			LOGGER.error("Exception occured");
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);
			statusVO.setMessage("base.shared.messages.internalServerError");
			throw new StestSystemException(th);
		}
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleDeleteRememberedUser");
		return statusVO;
	}


	/*
	 * Checks whether the project with the given id is archived.
	 */
	@Override
	protected boolean isProjectArchived(final Session session,
			final Long projectId) {
		// Returns true only when the project exists and its archived flag is exactly "Y"
		// (case-sensitive). A null id returns false without a query.
		LOGGER.debug("isProjectArchived in login service");
		Project project = null;
		boolean isArchive = false;

		if (projectId != null) {
			project = ProjectFactory.findByPrimaryKey(session, projectId);
		}
		if ((project != null) && (project.getArchivedProject() != null && (project.getArchivedProject().equals("Y")))) {
			isArchive = true;
		}
		LOGGER.debug("isProjectArchived in login service is projarchive"+isArchive);

		return isArchive;
	}

	/**
	 * Checks a user against LDAP and returns null or an error message. It returns null when no
	 * LDAP configuration id exists, and returns any message from isValidUserId before contacting
	 * the directory. Any exception becomes "LDAPConfigFailure", which handleValidateUser treats as
	 * an unreachable directory for admins.
	 */
	@Override
	protected String handleCheckLDAP(final Session session, final String password,	final String user) 
			throws StestException {
			String errorMsg = null;
		try {		
			HashMap LdapMap;	
			final Long ldapRecId = LdapAuthenticationFactory.getLdapAuthenticationDetails(session);
			LdapAuthentication ldapAuth = null;

			if(ldapRecId == null){
				return errorMsg;
			}
			ldapAuth  = LdapAuthenticationFactory.findByPrimaryKey(session, ldapRecId);
			errorMsg = BaseUtilities.isValidUserId(user);
			if(errorMsg != null){
				return errorMsg;
			}
			// Search mode passes the host, base DN, matching string, bind secret, search principal
			// and criteria to a search-then-bind check.
			if(ldapAuth.getSearchTree() == true){
				LdapMap = new HashMap<>();
				LdapMap.put("hostName", ldapAuth.getHostName());
				LdapMap.put("baseDomainName", ldapAuth.getBaseDomainName());
				LdapMap.put("matchingString", ldapAuth.getMatchingString());
				LdapMap.put("secureCode", ldapAuth.getSecureCode());
				LdapMap.put("searchPrincipal", ldapAuth.getSearchPrincipal());
				LdapMap.put("searchCriteria", ldapAuth.getSearchCriteria());
				errorMsg = LdapUtilities.authenticateLDAPBySearchMethod(user, password, LdapMap);
			} else {
				final StringBuffer principal = new StringBuffer();
				// Direct mode replaces every "{0}" with the user id and appends ",baseDN" when the
				// base DN is not blank. For example, "uid={0}" with user "user1" and base
				// "dc=example,dc=com" gives "uid=user1,dc=example,dc=com".
				principal.append(ldapAuth.getMatchingString().replace("{0}",user));
				if (ldapAuth.getBaseDomainName() != null && !"".equals(ldapAuth.getBaseDomainName().trim())){
					principal.append(",");
					principal.append(ldapAuth.getBaseDomainName().trim());
				}
				LOGGER.debug("principal"+principal);
				errorMsg = 	LdapUtilities.authenticateLDAPByDirectMethod(principal.toString(), password, ldapAuth.getHostName(), ldapAuth.getSearchCriteria());
			}
			} catch (final Exception e) {
				LOGGER.debug("Exception>>"+e.getMessage());		
				LOGGER.printStackTrace(e);
				errorMsg = "LDAPConfigFailure";
			}
			return errorMsg;
	}
	
	
	/***
	 * Method to check whether the privacy policy has to be shown to the user
	 * 
	 */
	@Override
	protected boolean handleGetPolicyDeatils(final Session session, TenantVO tenantVO, String userId) throws StestException {
		// Returns true only when the user's privacy-policy flag is 'Y'. Any failure, including a
		// missing user, is wrapped in StestSystemException.
		try{
			StestLogger.startMethodInstrument("PolicyServiceBeanImpl",
			"handleGetPolicyDeatils");
			LOGGER.debug("UserId: "+userId);
			AppUser loggedUser = AppUserFactory.findByUserId(session, userId);
			if((loggedUser.getShowPrivacyPolicy() == 'Y'))
			{
				LOGGER.debug("Inside policy true condition:---> "+loggedUser.getShowPrivacyPolicy());
				return true;
			}
			else{
				return false;
			}
		}
		 
		catch (final Exception e )
		{
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}catch (final Throwable e )
		{
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		
	}
	
	
	/***
	 * Method to change policy flag to 'N' on click of accept 
	 * 
	 */
	@Override
	protected AppUserVO handleEnterSecurityPolicy(final Session session, final TenantVO tenantVO, final String userId) throws StestException {
		// Records acceptance of the privacy policy. For non-global tenants, an audit row is
		// committed first, with old and new dates only when an earlier policy date exists. Then a
		// 'Y' flag becomes 'N' and the date is stamped. A missing user returns an empty AppUserVO.
		AppUserVO appUserVO = new AppUserVO();
		try {
			Timestamp lastUpdatedOn = new Timestamp(new Date().getTime());
			AppUser appUserEntity =  AppUserFactory.findByUserId(session, userId);
			LOGGER.debug("tenantVO.isGlobal()"+tenantVO.isGlobal());
			if(!tenantVO.isGlobal() && appUserEntity != null){
				AuditDataManager auditDataManager = null;
				auditDataManager = new AuditDataManager(session,
						appUserEntity, lastUpdatedOn);
				auditDataManager.setEntityId(appUserEntity.getId());
				if (appUserEntity.getPrivacyPolicyDate() != null) {
					auditDataManager.addOldDateValue("PolicyAcceptanceDate",appUserEntity.getPrivacyPolicyDate());
					auditDataManager.addNewDateValue("PolicyAcceptanceDate",lastUpdatedOn);
					LOGGER.debug("old Date Policy of User is "+appUserEntity.getPrivacyPolicyDate()+" and new Date Policy of User is "+lastUpdatedOn);
				}
				auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
				auditDataManager.setEntityType("User");
				if(auditDataManager != null){
					auditDataManager.commit();
				}
			}
			
			if(appUserEntity!=null)
			{
				if(appUserEntity.getShowPrivacyPolicy() == 'Y'){
					appUserEntity.setShowPrivacyPolicy('N');
					appUserEntity.setPrivacyPolicyDate(lastUpdatedOn);
				}
				// The update runs even when the flag was already 'N', and the returned value
				// object always reports the policy as hidden.
				session.update(appUserEntity);
				LOGGER.debug("updated appUserEntity with date"+appUserEntity.getPrivacyPolicyDate());
				appUserVO.setShowPrivPolicy(false);
				appUserVO.setSetByAdmin(appUserEntity.getSetByAdmin());
				
			}
			else
			{
				LOGGER.debug("User Does not exist");
			}
			
		}catch (final Exception e) {
			LOGGER.debug("Exception>>"+e.getMessage());		
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		return appUserVO;
	}
	

	/***
	 * Method to change policy flag to 'Y' on click if it is enabled and later disabled
	 * 
	 */
	@Override
	protected AppUserVO handleRemoveSecurityPolicy(final Session session, final TenantVO tenantVO, final String userId) throws StestException {
		// Reverses handleEnterSecurityPolicy. It audits a withdrawal date for non-global tenants,
		// turns an 'N' flag back to 'Y' with a new date, and returns a value object that reports
		// the policy as shown.
		AppUserVO appUserVO = new AppUserVO();
		try {
			Timestamp lastUpdatedOn = new Timestamp(new Date().getTime());
			AppUser appUserEntity =  AppUserFactory.findByUserId(session, userId);
			LOGGER.debug("inside handleRemoveSecurityPolicy");
			LOGGER.debug("tenantVO.isGlobal()"+tenantVO.isGlobal());
			if(!tenantVO.isGlobal() && appUserEntity != null){
				AuditDataManager auditDataManager = null;
				auditDataManager = new AuditDataManager(session,
						appUserEntity, lastUpdatedOn);
				auditDataManager.setEntityId(appUserEntity.getId());
				if (appUserEntity.getPrivacyPolicyDate() != null) {
					auditDataManager.addOldDateValue("PolicyWithdrawalDate",appUserEntity.getPrivacyPolicyDate());
					auditDataManager.addNewDateValue("PolicyWithdrawalDate",lastUpdatedOn);
					LOGGER.debug("old PolicyWithdrawalDate of User is "+appUserEntity.getPrivacyPolicyDate()+" and new PolicyWithdrawalDate of User is "+lastUpdatedOn);
				}
				auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
				auditDataManager.setEntityType("User");
				if(auditDataManager != null){
					auditDataManager.commit();
				}
			}
			
			if(appUserEntity!=null)
			{
				if(appUserEntity.getShowPrivacyPolicy() == 'N'){
					appUserEntity.setShowPrivacyPolicy('Y');
					appUserEntity.setPrivacyPolicyDate(lastUpdatedOn);
				}
				session.update(appUserEntity);
				LOGGER.debug("updated appUserEntity with PolicyWithdrawalDate------->"+appUserEntity.getPrivacyPolicyDate());
				appUserVO.setShowPrivPolicy(true);
				
				
			}
			else
			{
				LOGGER.debug("User Does not exist");
			}
			
		}catch (final Exception e) {
			LOGGER.debug("Exception>>"+e.getMessage());		
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		return appUserVO;
	}
	/**
	 * @param session 
	 * @param tenantVO
	 * @param userId
	 * @return status
	 * @throws StestException
	 * 
	 * Method to set the forget_Me flag of the user, audit it and clear the
	 * personally identifiable profile data and custom field values
	 */
	@Override
	protected AppUserVO handleRemoveForgetMeDetails(Session session,
			TenantVO tenantVO, String userId) throws StestException {
		// Carries out a forget-me request. Global tenants only get an update of the unchanged
		// user. For other tenants, the first request is audited, the profile's phone numbers and
		// photo and every custom field value are cleared, and the forget-me flag is set to 'Y'.
		// After that, handleValidateUser turns away the user's logins with invalidCredentials.
		AppUserVO appUserVO = new AppUserVO();
		try {
			LOGGER.debug("...Inside Forget ME....");
			AppUser loginUser = AppUserFactory.findByUserId(session, userId);
			AuditDataManager auditDataManager = new AuditDataManager(session,
					loginUser, new Timestamp(new Date().getTime()));
			Timestamp lastUpdatedOn = new Timestamp(new Date().getTime());
			UserProfile profileEntity = null;
			CustomFields customFields = null;
			profileEntity = loginUser.getUserProfile();
			if (profileEntity!=null) {
				customFields = profileEntity.getCustomFields();
			}
			
			String officeNo=null;
			String mobileNo=null;
			String homeNo=null;
			String photoLocation=null;
			auditDataManager.setEntityId(loginUser.getId());
			// Only the first request, while the flag is still 'N', adds the audit values: an empty
			// old value and the current time. commit still runs for every non-global call.
			if (loginUser.getForgetMe() == 'N' && !tenantVO.isGlobal()){
				auditDataManager.addOldDateValue("UserClickedForgetMe", "");
				auditDataManager.addNewDateValue("UserClickedForgetMe", lastUpdatedOn);
				LOGGER.debug("UserClickedForgetMe on--->"+lastUpdatedOn);
				auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
				auditDataManager.setEntityType("User");
			}
			if(auditDataManager != null && !tenantVO.isGlobal()){
			auditDataManager.commit();
			}
			//Setting all Values to null which are personally identifiable
			if (profileEntity!=null && !tenantVO.isGlobal()) {
				LOGGER.debug("Inside ProfileEntity not null and setting al values to null");
				profileEntity.setOfficePhoneNo(null);
				profileEntity.setMobileNo(null);
				profileEntity.setHomePhoneNo(null);
				profileEntity.setPhotoLocation(null);
				session.update(profileEntity);
				LOGGER.debug("Values Successfully removed form User Profile");
			}
			
			if(loginUser.getForgetMe() == 'N' && !tenantVO.isGlobal()){
			loginUser.setForgetMe('Y');
			}
			session.update(loginUser);
			LOGGER.debug("Values Successfully changed in App user");
			//Setting all Values to null in which are customFields	
			if (customFields!=null && !tenantVO.isGlobal()) {
				LOGGER.debug("customFields.getId()---->"+customFields.getId());
				// Bulk call on the factory that clears every value in the profile's custom-field
				// record. The affected row count is only logged.
				int no_affected =
						CustomFieldsFactory.setAllCustomFieldsValueToNull(session, customFields.getId());
				LOGGER.debug("No of rows affected---->"+no_affected);
				LOGGER.debug("Custom fields deleted successfully");
			}

		} catch (final Exception e) {
			LOGGER.debug("Exception>>"+e.getMessage());		
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		return appUserVO;
	}

}
