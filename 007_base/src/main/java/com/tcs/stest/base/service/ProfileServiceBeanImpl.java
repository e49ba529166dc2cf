/*
 * Loads and saves a user's own profile: name and encrypted email on the user record, encrypted
 * phone numbers, secret question and answer, proxy settings, mail opt-out, photo, custom fields
 * and date/time preferences. Every handle method works through the Hibernate session it is given,
 * and the session is never opened, flushed or closed here. Saving goes in this order: user record,
 * profile row, photo file and thumbnails, custom fields and audit entry for non-global tenants,
 * then date/time settings. The later steps read the profile id that the profile save produces.
 * Loading builds one value object from the user, profile, points, roles, lookup lists and saved
 * date/time settings. Failures other than StestException are logged and rethrown wrapped in
 * StestSystemException.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.ConfigProperties;
import com.tcs.stest.base.entity.ConfigPropertiesFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.datetime.DateFormatFactory;
import com.tcs.stest.base.entity.datetime.DateTimeSettings;
import com.tcs.stest.base.entity.datetime.DateTimeSettingsFactory;
import com.tcs.stest.base.entity.datetime.DateTimeSettingsImpl;
import com.tcs.stest.base.entity.datetime.TimeZoneFactory;
import com.tcs.stest.base.entity.wall.PointsOwnedFactory;
import com.tcs.stest.base.entity.wall.UserProfile;
import com.tcs.stest.base.entity.wall.UserProfileFactory;
import com.tcs.stest.base.entity.wall.UserProfileImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.wall.UserProfileVO;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.imageio.ImageIO;

import org.hibernate.Session;

/**
 * @see com.tcs.stest.base.service.ProfileServiceBean
 */

public class ProfileServiceBeanImpl extends ProfileServiceBean implements SessionBean {
    
    /**
     * Shared by all methods for debug output, stack traces and the start/end instrumentation
     * markers.
     */
    private static final StestLogger logger = StestLogger.getLogger(ProfileServiceBeanImpl.class.getName());

    /**
     * Looks up a system configuration value by key. A null key fails the null check and, like any
     * lookup failure, is rethrown wrapped in StestSystemException.
     */
    @Override
    protected String handleGetConfigProperty(org.hibernate.Session session, String propertyKey) {
        try {
            BaseUtilities.throwErrorIfNull(propertyKey, "propertyKey");
            String rootFolderPath = null;
            rootFolderPath = ConfigPropertiesFactory.findBySystemKey(session, propertyKey);
            return rootFolderPath;
        } catch (Exception e) {
            logger.printStackTrace(e);
            throw new StestSystemException(e);
        }
    }
    
    
    /**
     * Loads the photo location of the given user profile into the value object.
     */
    @Override
    protected UserProfileVO handleGetProfilePhoto(Session session,
            UserProfileVO userProfileVO)
    throws StestException {
        try {
            logger.startMethodInstrument("ProfileServiceBeanImpl", "handleGetProfilePhoto");
            UserProfile userProfileEntity = null;
            logger.debug("IN SERVICE METHOD PROFILE ID--> "+userProfileVO.getUserProfileId());
            // The profile id comes from the incoming VO. If the lookup yields null, the getter
            // below throws a NullPointerException, which is wrapped like any other failure.
            userProfileEntity = UserProfileFactory.findByPrimaryKey(session,
                    new Long(userProfileVO.getUserProfileId().longValue()));
            logger.debug("Getting Values from UserEntity to UserProfileVO in GETPHOTOLOCATION");
            userProfileVO.setProfilePhotoLocation(userProfileEntity.getPhotoLocation());
            logger.debug("GET PHOTOLOCATION "+userProfileVO.getProfilePhotoLocation());
            logger.debug("GET PHOTOLOCATION "+userProfileVO.getUserProfileId());
            logger.debug("RETURN FROM CONTROLLER TO SERVICE");
        } catch (Exception ex) {
            logger.printStackTrace(ex);
            throw new StestSystemException(ex);
        } finally {
            logger.endMethodInstrument("ProfileServiceBeanImpl", "handleGetProfilePhoto");
        }
        // The same VO that was passed in is returned, now carrying the photo location. No other
        // field is changed.
        return userProfileVO;
    }

    /**
     * Writes the submitted profile for the user named in profileVO and returns a StatusVO whose
     * entity id is the profile's primary key. The profile row is created on the first save and
     * updated afterwards; isCreate records which case applies, and it changes both the proxy
     * defaults and whether save or update is called.
     */
    @Override
    protected StatusVO handleSaveMyProfile(org.hibernate.Session session,
            TenantVO tenantVO,
            UserProfileVO profileVO)
    throws StestException {
        logger.startMethodInstrument("CollaborationServiceBeanImpl", "handleSaveMyProfile");
        StatusVO statusVO = new StatusVO();
        try {
            String proxyHost = null;
            Long proxyPort = null;
            logger.debug("Submitted User: "+ profileVO.getUserId());
            // Starts as an empty DomainValuesImpl so that getDomainValue below has an object to
            // call when no secret question id is submitted.
            DomainValues secretQuesttionEntity = new DomainValuesImpl();
            UserProfile profileEntity = null;
            Timestamp modifiedOn = new Timestamp(System.currentTimeMillis());
            // A user id with no matching record leaves loginUser null, so the later calls on it
            // throw and the error surfaces as StestSystemException.
            AppUser loginUser = AppUserFactory.findByUserId(session, profileVO.getUserId());
            
            if(profileVO.getSelectedSecretQuestionId() != null){
            secretQuesttionEntity = DomainValuesFactory.findByPrimaryKey(session, profileVO.getSelectedSecretQuestionId());
            }
            boolean isCreate = false;
            logger.debug("FINDING BY PRIMARY KEY");

            String allowedEmailDomains = AppUserFactory.findAllowedDoaminNamesForEmailValidation(session);			
            //check whether the installation admin has added email domains for which user registration can be allowed.
             if (allowedEmailDomains != null && !allowedEmailDomains.equalsIgnoreCase("")) {
	           logger.debug("allowedEmailDomains===>"+allowedEmailDomains);
	           //if allowedEmailDomains contains ",", then it is not a single domain name. there are multiple domain names.
	           //split them into array
	           String[] allowedEmailDomainArray = allowedEmailDomains.split(",");
            	 //if length of array is greater than zero, then check whether User's email domain is present in
            	 //allowedEmailDomainArray. if present, then allow him to register else not.
	           if(allowedEmailDomainArray.length > 0) {
	        	   logger.debug("allowedEmailDomains length > 0..." + allowedEmailDomainArray.length);
	               //get email id from VO
	               String emailId = profileVO.getEmailId();
	               //split the email id to get domain name
	               String[] tempArray = emailId.split("@");
	               String domainNameFromEmailId = tempArray[1]; //retrieved domain name from emailId
	               boolean isValidDomainName = Arrays.asList(allowedEmailDomainArray).contains(domainNameFromEmailId);
	               logger.debug("isValidDomainName ..." + isValidDomainName);
	               if (!isValidDomainName) {
	            	   throw new StestException("Email domain name is invalid. Please check allowed domain names.");
	               }
	          }          
            }
            
            // A null profile means the user has never saved one, which selects the create path
            // below.
            profileEntity = loginUser.getUserProfile();
            String newName = profileVO.getName();
            String oldName = loginUser.getName();
            String oldSecretQues=null;
            String oldOfficeNo=null;
            String oldMobileNo=null;
            String oldHomeNo=null;
            String oldEmail = null;
            
            String encrptedOfficePhoneNo=null;
            String encrptedHomePhoneNo=null;
            String encrptedMobilePhoneNo=null;
            // The old values are kept as stored, still encrypted. The audit block decrypts the
            // phone numbers only to compare them with the plain submitted values.
            if (profileEntity != null) {
                oldSecretQues=profileEntity.getSecretQuest();
                oldOfficeNo=profileEntity.getOfficePhoneNo();
                oldMobileNo=profileEntity.getMobileNo();
                oldHomeNo=profileEntity.getHomePhoneNo();
                
            }
            // When no question is selected, this reads the value of the empty DomainValuesImpl
            // created above.
            String newSecretQues=secretQuesttionEntity.getDomainValue();
            // Non-empty numbers are encrypted, while null or empty ones are stored as given, so an
            // empty submission clears the stored number. The home and mobile numbers below follow
            // the same rule.
            if(profileVO.getOfficePhoneNo()!=null&&!profileVO.getOfficePhoneNo().isEmpty()){
                encrptedOfficePhoneNo=PasswordService.encrypt(profileVO.getOfficePhoneNo());
            }else{
                encrptedOfficePhoneNo=profileVO.getOfficePhoneNo();
            }
            if(profileVO.getHousePhoneNo()!=null&&!profileVO.getHousePhoneNo().isEmpty()){
                encrptedHomePhoneNo=PasswordService.encrypt(profileVO.getHousePhoneNo());
            }else{
                encrptedHomePhoneNo=profileVO.getHousePhoneNo();
            }
            if(profileVO.getMobileNo()!=null&&!profileVO.getMobileNo().isEmpty()){
                encrptedMobilePhoneNo=PasswordService.encrypt(profileVO.getMobileNo());
            }else{
                encrptedMobilePhoneNo=profileVO.getMobileNo();
            }
            String emailId = profileVO.getEmailId();
            String userName = profileVO.getName();
            
            
            
           if (profileEntity == null) {
                isCreate = true;
                profileEntity = new UserProfileImpl();
            }
            logger.debug("SETTING ENTITIES ");
            // The email is stored encrypted and the name in plain text. handleGetMyProfile
            // decrypts the email when it loads the profile.
            loginUser.setEmailId(PasswordService.encrypt(emailId));
            loginUser.setName(userName);
            // save logged user details
            session.update(loginUser);
            profileEntity.setOptionView(profileVO.getOptionView());
            profileEntity.setTimezone(profileVO.getTimeZone());
            profileEntity.setOfficePhoneNo(encrptedOfficePhoneNo);
            profileEntity.setHomePhoneNo(encrptedHomePhoneNo);
            profileEntity.setMobileNo(encrptedMobilePhoneNo);
            profileEntity.setLastUpdatedOn(modifiedOn);
            //handle proxy details.
         
            
            String proxyHostFromConfigProperties = StestUtilities.getPropertyValue(session, "proxy.host");
            // The configured proxy values are read only to decide the defaults below; their
            // contents are never copied into the profile.
            String proxyPortFromConfigProperties = StestUtilities.getPropertyValue(session, "proxy.port");
            
            DomainValuesFactory.findByDomainId(session, "PROXY_DETAILS");
            
            // On an update where the configuration defines a proxy host but the user sent none, an
            // empty string is stored. A new profile, or an update with no configured host, takes
            // the submitted value as is, even null.
            if (!isCreate && proxyHostFromConfigProperties != null && profileVO.getProxyHost() == null ) {
            	profileEntity.setProxyHost("");
            } else {
            	profileEntity.setProxyHost(profileVO.getProxyHost());
            }
            
            // The port follows the same rule as the host, with -1 as the stored value in place of
            // the empty string.
            if (!isCreate && proxyPortFromConfigProperties != null && profileVO.getProxyPort() == null) {
            	profileEntity.setProxyPort(new Long(-1));
            } else {
            	profileEntity.setProxyPort(profileVO.getProxyPort());
            }
           
            
            logger.debug("disable mails in service"+profileVO.getDisableMailsFlag());
            // "true" in any case stores "Y"; null or any other text stores "N", so the flag is
            // never left unset.
            if(profileVO.getDisableMailsFlag()!=null && profileVO.getDisableMailsFlag().equalsIgnoreCase("true")){
                profileEntity.setDisableMailsFlag("Y");
            }else{
                profileEntity.setDisableMailsFlag("N");
                }
            logger.debug("disable mails in service"+profileEntity.getDisableMailsFlag());
            // The question text, not its id, is encrypted and stored. When nothing is selected,
            // the previous question stays untouched.
            if(profileVO.getSelectedSecretQuestionId() != null){
                profileEntity.setSecretQuest(PasswordService.encrypt(secretQuesttionEntity.getDomainValue()));
            }
            // The answer is lowercased before encryption, and securityNotify is cleared only when
            // an answer is given. A null or empty answer keeps the stored one.
            if (profileVO.getSecretQuestAnswer() != null && !"".equals(profileVO.getSecretQuestAnswer())) {
                logger.debug("inside ans Loop TO LOWER>>" + profileVO.getSecretQuestAnswer().toLowerCase());
                profileEntity.setSecretQuestAnswer(PasswordService.encrypt(profileVO.getSecretQuestAnswer().toLowerCase()));
                profileEntity.setSecurityNotify(false);

            } 
            
            // The earlier setOptionView already copied any value, null included; this repeats it
            // only for non-empty values.
            if(profileVO.getOptionView()!= null && !"".equals(profileVO.getOptionView())){
                logger.debug("profileVO.getOptionView() is not null");
                profileEntity.setOptionView(profileVO.getOptionView());

            }
            
            // save gives the new profile its id, which the photo folder, the custom fields and the
            // audit entry below all read.
            if (isCreate) {
                logger.debug("SAVE ENTITIES INTO DB");
                profileEntity.setAppuser(loginUser);
                session.save(profileEntity);
            }

            else {
                session.update(profileEntity);
            }
            
            // The photo goes to disk only after the profile has an id, because that id names its
            // folder. The stored location is just the attachment file name.
            if(profileVO.getAttachmentVO() != null){
                logger.debug("CREATING MULTIPLE ATTACHMENT");
                 AttachmentVO attVO = profileVO.getAttachmentVO();
                
                 profileEntity.setPhotoLocation(attVO.getAttachmentName()); // save image
                 session.update(profileEntity);
                // Example: profile id 42 puts the file at <photo upload path>/42/<attachment
                // name>, with its thumbnails beside it.
                multipleAttachment(session, attVO, profileEntity.getId().toString());
            }
            
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            EntityCustomFieldVO entityCustomFieldVO = profileVO.getEntityCustomFieldVO();
            // Custom fields are keyed to the profile id with no project id.
            entityCustomFieldVO.setEntityId(profileEntity.getId());
            entityCustomFieldVO.setProjectId(null);
            entityCustomFieldVO.setEntityType("UserCustomFields");
            entityCustomFieldVO.setUserPk(loginUser.getId());
            CustomFields customField = new CustomFieldsImpl();
            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
            // Custom fields and auditing apply only to non-global tenants. For a global tenant,
            // the custom field VO prepared above is never passed to the service.
            if(!tenantVO.isGlobal())
            {
             // create Audit entry
				AuditDataManager adm = new AuditDataManager(session, loginUser, new Timestamp(new Date().getTime()));
	            
	            entityCustomFieldVO.setProjectId(null);
	            entityCustomFieldVO.setEntityType("UserCustomFields");
	            entityCustomFieldVO.setUserPk(loginUser.getId());
	            entityCustomFieldVO.setUserProfileCustomFields(true);
	            CustomFields customFieldInstance = profileEntity.getCustomFields();
	            logger.debug("custom fields are >>> "+ customFieldInstance);
	            // The profile's current custom field instance is passed along with the VO, and the
	            // instance that comes back is linked to the profile.
	            customField = customService.handleSaveCustomFieldForEntity(session, entityCustomFieldVO, userSettings,customFieldInstance);
	            logger.debug("customField id is: " + customField.getId());
	            profileEntity.setCustomFields(customField);
	            
	            // Names are compared in plain text, so a Name pair is added to the audit only when
	            // the name actually differs.
	            if(!newName.equals(oldName)){
	                //Create Audit Entry for UserProfile updated
	                
	                adm.addOldTextValue("Name",oldName);
	                adm.addNewTextValue("Name",newName);
	                
	            }
	            if(profileVO.getSelectedSecretQuestionId() != null){
	                profileEntity.setSecretQuest(PasswordService.encrypt(secretQuesttionEntity.getDomainValue()));
	                // The audit pair records the old question as stored on the entity and the new
	                // question in encrypted form.
	                if(!newSecretQues.equals(oldSecretQues)){
	                    adm.addOldTextValue("Secret Question",oldSecretQues);
	                    adm.addNewTextValue("Secret Question", PasswordService.encrypt(newSecretQues));
	                }
	            }
	            
	            // An office number change is audited only when an old number existed. The stored
	            // number is decrypted and compared with the plain submission, and the recorded
	            // pair holds the encrypted old and new values. Example: stored encrypt("111") with
	            // submitted "222" adds an entry; no stored number adds none, even though the new
	            // number is saved.
	            if(oldOfficeNo!=null&&!oldOfficeNo.isEmpty()&&!PasswordService.decrypt(oldOfficeNo).equals(profileVO.getOfficePhoneNo())){
	                adm.addOldTextValue("Office Phone Number",oldOfficeNo);
	                adm.addNewTextValue("Office Phone Number", encrptedOfficePhoneNo);
	            }
	            
	            // The mobile number follows the same rule as the office number.
	            if(oldMobileNo!=null&&!oldMobileNo.isEmpty()&&!PasswordService.decrypt(oldMobileNo).equals(profileVO.getMobileNo())){
	                adm.addOldTextValue("Mobile Number", oldMobileNo);
	                adm.addNewTextValue("Mobile Number", encrptedMobilePhoneNo);
	            }
	           
	            // The home number follows the same rule as the office number.
	            if(oldHomeNo!=null&&!oldHomeNo.isEmpty()&&!PasswordService.decrypt(oldHomeNo).equals(profileVO.getHousePhoneNo())){
	                adm.addOldTextValue("Home Number", oldHomeNo);
	                adm.addNewTextValue("Home Number", encrptedHomePhoneNo);
	            } 
	           // The entry is typed as a modification of entity type "User" and identified by the
	           // profile id, not the user id.
	           adm.setAuditType("AUDIT-TYPE-MODIFY");
	           adm.setEntityType("User");
	           adm.setEntityId(profileEntity.getId());
	           adm.commit();
            }
            
            // This final update persists the custom field link and the secret question set again
            // inside the non-global block.
            session.update(profileEntity);
            // The date format and time zone go to a separate DateTimeSettings row keyed by the
            // user, written after the profile.
            savePreferencesDetailsForProfile(session, loginUser, profileVO);
            statusVO.setEntityId(profileEntity.getId().toString());
        }  catch (StestException e) {
             logger.printStackTrace(e);
             throw e;
         } catch (Exception e) {
        	 logger.printStackTrace(e);
			throw new StestSystemException(e);
		} catch (Throwable e) {
			throw new StestSystemException(e);
		}
        // Reached only when no exception was thrown.
        logger.endMethodInstrument("CollaborationServiceBeanImpl", "handleSaveMyProfile");
        
        return statusVO;
    }
    /**
    * Loads the profile details of the given user into a value object.
    */
    @Override
    protected UserProfileVO handleGetMyProfile(Session session,
            TenantVO tenantVO,
            String userId,
            Long projectId)
    throws StestException {
        // Builds the VO in stages: user fields, sample date, then points, level and roles when a
        // project is given, then the lookup lists, saved date/time settings, profile fields or
        // initials text, and custom fields for non-global tenants. A null projectId skips the
        // project-specific stage.
        logger.startMethodInstrument("CollaborationServiceBeanImpl", "handleGetMyProfile");
        UserProfileVO userProfileVO = new UserProfileVO();
        Collection userLevelDetails = new ArrayList();
        Collection userLevelDetailsForPoints0 = new ArrayList();
        try {
            logger.debug("USER ID: " + userId);
            logger.debug("PROJECT ID: "+projectId);
            AppUser loginUser = AppUserFactory.findByUserId(session, userId);
            List coltimeZoneList = new ArrayList();
            List colDateFormatList = new ArrayList();
            Map userDetailsMap = new HashMap();
            // An unknown user id throws here, and the generic catch wraps the error as
            // StestSystemException.
            if(loginUser != null){
            }else{
                throw new Exception("User Entity cannot be null");
            }
            logger.debug(" UserID from SESSION: " + loginUser);
            UserProfile userProfileEntity = loginUser.getUserProfile();
            userProfileVO.setUserId(loginUser.getUserId()); // to get USER ID
            userProfileVO.setName(loginUser.getName()); //to get NAME
            logger.debug("Name--->" + userProfileVO.getName());
            userProfileVO.setEmailId(PasswordService.decrypt(loginUser.getEmailId())); // to get EMAILID
            logger.debug("EmailId--->" + userProfileVO.getEmailId());
            userProfileVO.setForgetMe(loginUser.getForgetMe());
            logger.debug("value of forget me--->" + loginUser.getForgetMe());
        
            //get date format from config properties.
            ConfigProperties configProp = ConfigPropertiesFactory.findConfigPropertiesBySystemKey(session, "default.date.format");
            // The default.date.format row must exist; without it, getValue fails and the error is
            // wrapped.
            String dateFormat = configProp.getValue();  
            //Create a date with the current date-time and format it according to dateFormat retrieved from Config properties.
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat target = new SimpleDateFormat(dateFormat);
  
            // The sample is the current date and time rendered in the default pattern.
            userProfileVO.setSampleDate(target.format(date));
            
            Long points=null;
            if(projectId != null){
               
                // Points, level and roles are looked up only for a project. A null points result
                // is replaced with zero further down.
                points = PointsOwnedFactory.getPointsOwnedByUser(session,projectId,
                       userId);
                logger.debug("Points -->"+userProfileVO.getPointsOwned());
                userLevelDetails = UserProfileFactory.getPointsUserLevelDetails(session, userId, projectId);
               
                // Only the first row is used: column 0 is the level name and column 1 the icon
                // information.
                if(userLevelDetails!=null && !userLevelDetails.isEmpty()){
                    Iterator iter = userLevelDetails.iterator();
                    if (iter.hasNext()) {
                         Object[] obj = (Object[]) iter.next();
                         if(obj!=null){
                                 logger.debug("row size: " + obj.length);
                                 String userLevel=obj[0].toString();
                                 logger.debug("UserLevel->" + userLevel);
                                 userProfileVO.setUserLevel(userLevel);
                                 String iconInfo=obj[1].toString();
                                 logger.debug("icon cls-> " + iconInfo);
                                 userProfileVO.setIconDetails(iconInfo);
                         }
                    }
                }
                Collection roleList = null;
                //get roles as per user and project.
                roleList = AppUserFactory.getUserRolesByProjectId(session, loginUser.getId(), projectId);
                String roleNameCSV = "";
                String roleIdCSV = "";
                // Example: roles Tester (id 3) and Lead (id 7) give names "Tester,Lead" and ids
                // "3,7". The first role starts each list, so no leading comma appears. Only the
                // names reach the VO; the id list is just logged.
                if(roleList != null)
                {
                    List  roleListArray  = new ArrayList(roleList.size());
                    for(Iterator it = roleList.iterator(); it.hasNext();)
                    {
                         Role role = (Role) it.next();
                         if(roleNameCSV.isEmpty()){
                             roleNameCSV = role.getName();
                             roleIdCSV = role.getId().toString();
                         }else{
                             roleNameCSV= roleNameCSV +"," +role.getName();
                             roleIdCSV = roleIdCSV +"," + role.getId();
                         }
                    }
                }

                logger.debug("loginUser.getAdminFlag() ->"+loginUser.getAdminFlag());
                // An admin flag of "Y" in any case appends "Domain Admin", and a project admin
                // also gets "Workspace Admin". When there are no roles, either label starts the
                // list, e.g. "Domain Admin,Workspace Admin".
                if(loginUser.getAdminFlag().equalsIgnoreCase("Y")){
                    if(roleNameCSV.isEmpty()){
                        roleNameCSV = "Domain Admin";
                    }else{
                        roleNameCSV = roleNameCSV+ "," + "Domain Admin";
                    }
                }
                //get admin flag from appuser2project table.
                boolean isAdminForProject = AppUser2ProjectMapFactory.isAdminForProject(session, projectId, loginUser.getUserId());
                if(isAdminForProject){
                    if(roleNameCSV.isEmpty())
                    {
                        roleNameCSV = "Workspace Admin";
                    }else{
                        roleNameCSV = roleNameCSV+ "," + "Workspace Admin";
                    }
                }
                
                logger.debug("roleIdCSV->" + roleIdCSV);
                logger.debug("roleNameCSV->" +roleNameCSV);
                userProfileVO.setRoleNameCSV(roleNameCSV);
            }
            
            //Secret question List
            List colSecretQuestList = new ArrayList();
            // At least one secret question must be configured. Otherwise loading stops with a
            // StestException carrying the not-configured code, which reaches the caller unwrapped.
            List secretQuestionList = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session, "SECRET_QUESTION");
            if(secretQuestionList == null || secretQuestionList.isEmpty() ){
                logger.debug("Secret question not configured...");
                throw new StestException(ApplicationProperties.RESET_CODE_QUESTION_NOT_CONFIGURED);
            }
            logger.debug("********** got some data **********");
            Iterator it = secretQuestionList.iterator();
            Object[] row = null;
            while (it.hasNext()) {
                row = (Object[]) it.next();
                logger.debug("DOMAIN ID >> " + row[0].toString());
                logger.debug("DOMAIN VALUE >> " + row[1].toString());
                // Each entry is a two-element array of domain id and question text, kept in the
                // order the factory returns them.
                String[] secretQuestionString = {row[0].toString(),row[1].toString() };
                colSecretQuestList.add(secretQuestionString);
            }
            
            //Time Zone
            coltimeZoneList = getTimeZoneDetailsForGetMyProfile(session);
            
            //Date Format
            colDateFormatList = getDateFormatDetailsForGetMyProfile(session);
            
            //Get DateTime Format.
            getSavedDateFormatAndTimeZoneDetailsForProfile(session, loginUser, userProfileVO);
            
            userProfileVO.setSecretQuestList(colSecretQuestList);
            userProfileVO.setDateFormatList(colDateFormatList);
            userProfileVO.setTimeZoneList(coltimeZoneList); 
            
            // With no points found, the VO gets 0. For a non-global tenant with a project, the
            // level for 0 points is then looked up, and any level set earlier is replaced only if
            // that lookup returns a row.
            if(points!=null){
                userProfileVO.setPointsOwned(points);
            }else{
             userProfileVO.setPointsOwned(new Long (0));   
             
             if(!tenantVO.isGlobal() && projectId != null)
                 userLevelDetailsForPoints0 = UserProfileFactory.getPointsUserLevelDetailsForPoints0(session, projectId, userProfileVO.getPointsOwned());
            
             if(userLevelDetailsForPoints0!=null && !userLevelDetailsForPoints0.isEmpty()){
                    Iterator iter = userLevelDetailsForPoints0.iterator();
                    if (iter.hasNext()) {
                         Object[] obj = (Object[]) iter.next();
                         if(obj!=null){
                                 logger.debug("row size: " + obj.length);
                                 String userLevel=obj[0].toString();
                                 logger.debug("UserLevel->" + userLevel);
                                 userProfileVO.setUserLevel(userLevel);
                                 String iconInfo=obj[1].toString();
                                 logger.debug("icon cls-> " + iconInfo);
                                 userProfileVO.setIconDetails(iconInfo);
                         }   // of ! null row
                    }   // of iter
                }   // of !null check
            
            }

            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            if (userProfileEntity != null) {
                logger.debug("secretQuestId-->" + userProfileEntity.getSecretQuest());
                userProfileVO.setId(userProfileEntity.getId());
                logger.debug("GETTING VALUES FROM ENTITY AND SETTING IT IN VALUE OBJECT");
                userProfileVO.setUserProfileId(userProfileEntity.getId());
                // A stored photo location takes precedence. Otherwise BaseUtilities.getUserText
                // supplies display text and a colour from the user's name, read from the map keys
                // "userText" and "textColor".
                if (userProfileEntity.getPhotoLocation() != null && userProfileEntity.getPhotoLocation().length() > 0 ) {
                    userProfileVO.setProfilePhotoLocation(userProfileEntity.getPhotoLocation()); // get the photo from DB
                } else {
                    userDetailsMap = BaseUtilities.getUserText(loginUser.getName());
                    
                    userProfileVO.setUserText(userDetailsMap.get("userText").toString());
                    userProfileVO.setUserTextColor(userDetailsMap.get("textColor").toString());
                }

                userProfileVO.setTimeZone(userProfileEntity.getTimezone());// to get TIME ZOne

                // Stored phone numbers and the answer are decrypted only when non-empty, matching
                // the save, where empty values are stored unencrypted.
                if(userProfileEntity.getHomePhoneNo()!=null&&!userProfileEntity.getHomePhoneNo().isEmpty()){
                    userProfileVO.setHousePhoneNo(PasswordService.decrypt(userProfileEntity.getHomePhoneNo())); // to get HOUSE phone number
                }
                if(userProfileEntity.getOfficePhoneNo()!=null&&!userProfileEntity.getOfficePhoneNo().isEmpty()){
                    userProfileVO.setOfficePhoneNo(PasswordService.decrypt(userProfileEntity.getOfficePhoneNo())); // to get OFFICE phone number
                }
                if(userProfileEntity.getMobileNo()!=null&&!userProfileEntity.getMobileNo().isEmpty()){
                    userProfileVO.setMobileNo(PasswordService.decrypt(userProfileEntity.getMobileNo())); // to get MOBILE phone number
                }
                if (userProfileEntity.getSecretQuestAnswer() != null && !(userProfileEntity.getSecretQuestAnswer().equalsIgnoreCase(""))) {
                    userProfileVO.setSecretQuestAnswer(PasswordService.decrypt(userProfileEntity.getSecretQuestAnswer())); // to get the SECRET ANSWER
                }
                // Unlike the phone numbers, the question is decrypted whenever it is non-null,
                // even if it is empty.
                if(userProfileEntity.getSecretQuest() != null){
                    userProfileVO.setSecretQuestion(PasswordService.decrypt(userProfileEntity.getSecretQuest()));
                }
                if(userProfileEntity.getOptionView() != null){
                    userProfileVO.setOptionView(userProfileEntity.getOptionView());
                }
                
                if(userProfileEntity.getProxyPort()!=null){
                    userProfileVO.setProxyPort(userProfileEntity.getProxyPort()); // to get PROXY PORT
                }
                if(userProfileEntity.getProxyHost()!=null){
                    userProfileVO.setProxyHost(userProfileEntity.getProxyHost());
                }
                // Copied as stored, so the caller receives "Y" or "N" rather than the "true" text
                // that the save accepts.
                userProfileVO.setDisableMailsFlag(userProfileEntity.getDisableMailsFlag());
                logger.debug("userProfileVO.setDisableMailsFlag()"+userProfileVO.getDisableMailsFlag());
                logger.debug("Photo Location-->" + userProfileEntity.getPhotoLocation());
               
                logger.debug("UserProfileID Entity-->" + userProfileEntity.getId().toString());                
                if(!tenantVO.isGlobal()){             
                    // Populate entity custom fields
                    EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
                    entityCustomFieldVO.setProjectId(null);
                    logger.debug("userProfileEntity.getId()  @@###   "+userProfileEntity.getId());
                    entityCustomFieldVO.setUserProfileCustomFields(true);
                    entityCustomFieldVO.setEntityType("UserCustomFields");            
                    entityCustomFieldVO.setUserPk(loginUser.getId());
                    // The existing custom field id is passed only when the profile already has
                    // custom fields.
                    if(userProfileEntity.getCustomFields()!=null)
                        entityCustomFieldVO.setCustomFieldId(userProfileEntity.getCustomFields().getId());
                    CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();            
                    entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
                    userProfileVO.setEntityCustomFieldVO(entityCustomFieldVO);
                }
            } else {
                // With no profile row yet, only the initials text and, for non-global tenants, the
                // custom field data are added to the lists already set.
                userDetailsMap = BaseUtilities.getUserText(loginUser.getName());
                
                userProfileVO.setUserText(userDetailsMap.get("userText").toString());
                userProfileVO.setUserTextColor(userDetailsMap.get("textColor").toString());
                
                // Populate entity custom fields 
                if(!tenantVO.isGlobal()){
                    EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
                    entityCustomFieldVO.setProjectId(null);
                    entityCustomFieldVO.setUserProfileCustomFields(true);
                    entityCustomFieldVO.setEntityType("UserCustomFields");            
                    entityCustomFieldVO.setUserPk(loginUser.getId());
                    CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();    
                    entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);                
                    userProfileVO.setEntityCustomFieldVO(entityCustomFieldVO);
                }
            }
        }catch (StestException e) {
        	logger.printStackTrace(e);
        	throw e;
        } catch (Exception e) {
        	logger.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
            logger.endMethodInstrument("CollaborationServiceBeanImpl", "handleGetMyProfile");
        }

        return userProfileVO;

    }
    
    /**
     * Returns null for every input.
     */
    @Override
    protected UserProfileVO handleGetUserProfile(Session session,Long projectId, String userId){
    	return null;
    }
    
    /**
     * Writes the uploaded bytes to <photo path>/<folderId>/<attachment name>, then makes 32 and
     * 100 pixel square copies beside the file. The base path must already exist, or a
     * StestException with the no-upload-path code is thrown. The per-profile folder is created
     * with mkdir, which makes only one level, and a failed mkdir throws StestSystemException. A
     * file with the same name is overwritten.
     */
    private void multipleAttachment(Session session,
            AttachmentVO attachmentVO,
            String folderId)
    throws StestException, Exception {
    	FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            logger.debug("SAVING FILE DETAILS");
            File dir;
            String fileUploadPath = StestUtilities.getAttachmentPath(session, ApplicationProperties.PHOTO_ATTACHMENT_UPLOAD_PATH);
            // The path is checked again after the folder id is added and again after the file name
            // is added, since each step appends a value taken from the caller.
            StestUtilities.checkIfValidPath(fileUploadPath);
            dir = new File(fileUploadPath);
            if (!dir.exists()) {
                throw new StestException(ApplicationProperties.C_ATTACHMENT_NO_UPLOAD_PATH);
            }
            fileUploadPath = fileUploadPath + "/" + folderId;
            StestUtilities.checkIfValidPath(fileUploadPath);
            dir = new File(fileUploadPath);
            if (!dir.exists()) {
                if (!dir.mkdir()) { throw new StestSystemException(); }
            }
            fileUploadPath = fileUploadPath + "/" + attachmentVO.getAttachmentName();
            StestUtilities.checkIfValidPath(fileUploadPath);
            logger.debug("UploadPath :" + fileUploadPath);
            File file = new File(fileUploadPath);
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            
            bufferedOutputStream.write(attachmentVO.getFileByteStream());
            // The flush puts the bytes in the file before ShrinkPhotoCode reopens it by path; the
            // streams themselves are closed only in finally.
            bufferedOutputStream.flush();
            logger.debug("CALLING SHRINK PHOTO CODE");
            // Example: "me.jpg" in folder 42 yields 42/me_32x.jpg and 42/me_100x.jpg next to
            // 42/me.jpg.
            ShrinkPhotoCode(session, attachmentVO, folderId, fileUploadPath, 32);
            ShrinkPhotoCode(session, attachmentVO, folderId, fileUploadPath, 100);
            logger.debug("Attachment processed");
        } catch (StestException ex) {
        	logger.printStackTrace(ex);
            throw ex;
        } catch (Exception ex) {
        	logger.printStackTrace(ex);
            throw ex;
        } finally {
        	// Closing the buffered stream also closes the file stream under it, so the second
        	// close acts on a stream that is already closed.
        	if(bufferedOutputStream != null)
        		bufferedOutputStream.close();
        	if(fileOutputStream != null)
        		fileOutputStream.close();
        }
    }
    
    
    /**
     * Reads the image at sourcePhotoLocation and writes a size x size copy named
     * <name>_<size>x.<ext> in the same profile folder. The text after the last dot is used as both
     * the file extension and the ImageIO format name. Example: "team.photo.png" with size 32 gives
     * "team.photo", "png" and team.photo_32x.png. A name without a dot makes lastIndexOf return
     * -1, and substring throws.
     */
    private void ShrinkPhotoCode(Session session, AttachmentVO attachmentVO, String folderId, 
                                String sourcePhotoLocation, int size)throws StestException, Exception {
        InputStream photoStream = null;
        try {
            logger.debug("CODE FOR SHRINKING THE PHOTO");
            String fullName = attachmentVO.getAttachmentName();
            String fileName = fullName.substring(0, fullName.lastIndexOf("."));
            String extn = fullName.substring(fullName.lastIndexOf(".") + 1);
            String destPhotoLocation = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session, ApplicationProperties.PHOTO_ATTACHMENT_UPLOAD_PATH), 
                                                                    "/", folderId, "/", fileName, "_", String.valueOf(size), "x.", extn);
            
            StestUtilities.checkIfValidPath(sourcePhotoLocation);
            
            File photoFile = new File(sourcePhotoLocation);
            photoStream = new FileInputStream(photoFile);
            // ImageIO.read returns null when no reader handles the data. getScaledInstance then
            // throws a NullPointerException, which is logged and rethrown.
            BufferedImage bi = ImageIO.read(photoStream);
           
            // Hint 4 is Image.SCALE_SMOOTH. Width and height are both set to size, so a non-square
            // photo is stretched or squeezed into a square.
            Image i = bi.getScaledInstance(size, size, 4);
            // Type 1 is BufferedImage.TYPE_INT_RGB, so the thumbnail has no alpha channel.
            BufferedImage newbi = new BufferedImage(size, size, 1);
            Graphics g = newbi.getGraphics();
            g.drawImage(i, 0, 0, null);
            g.dispose();
            
            StestUtilities.checkIfValidPath(destPhotoLocation);
            
            File destPhotoFile = new File(destPhotoLocation);
            // ImageIO.write returns false and writes nothing when no writer matches extn.
            ImageIO.write(newbi, extn, destPhotoFile);
            // The stream is closed here and again in finally; a second close on a FileInputStream
            // has no effect.
            photoStream.close();
        } catch (Exception e) {
        	logger.printStackTrace(e);
            throw e;
        } finally {
            if(photoStream != null)
            	photoStream.close();
        }
    }
    
    /**
     * Turns each time zone row into a six-string array: offset, zone id, abbreviation, display
     * value, label and the daylight-saving flag as "true" or "false". Example: a row with offset
     * "+01:00", zone "Europe/Paris" and abbreviation "CET", for which isDaylightSaving reports
     * true, gives the label "(UTC+01:00) CET Europe/Paris*". Columns 0 and 1 must be non-null;
     * columns 2 and 3 may be null and then become empty strings. A null or empty factory result
     * gives an empty list.
     */
    private List getTimeZoneDetailsForGetMyProfile(Session session) {
    	logger.debug("---Start getTimeZoneDetailsForGetMyProfile---");
    	List coltimeZoneList = new ArrayList();
    	try {
    		List timeZoneList = TimeZoneFactory.getAllTimeZoneDetails(session);
    		if (timeZoneList != null && !timeZoneList.isEmpty()) {
                logger.debug("********** timeZoneList not null **********");
                Iterator it = timeZoneList.iterator();
                Object[] row = null;
                String displayVal = "";
                String abbreviation = "";
                String fullDisplayFieldString = "";
                while (it.hasNext()) {
                    row = (Object[]) it.next();
                    if (row[2] != null) {
                        displayVal = row[2].toString();
                    }
                    if (row[3] != null) {
                        abbreviation = row[3].toString();
                    }
                    boolean isDaylightSavingTime = DateTimeUtilities.isDaylightSaving(row[1].toString());
                    if(isDaylightSavingTime){
                        fullDisplayFieldString = "(UTC" + row[0].toString() + ") "+abbreviation +" "+ row[1].toString()+"*";
                    }else{
                        fullDisplayFieldString = "(UTC" + row[0].toString() + ") "+abbreviation +" "+ row[1].toString();
                    }
                    
                    String[] timeZoneString = { row[0].toString(), row[1].toString(), abbreviation, 
                                displayVal, fullDisplayFieldString, new Boolean(isDaylightSavingTime).toString()};
                    // Resetting both values stops a null column in the next row from reusing this
                    // row's text.
                    displayVal = "";
                    abbreviation = "";
                    coltimeZoneList.add(timeZoneString);
                }
            }
    	} catch (Exception e) {
    		logger.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
    		logger.debug("---End getTimeZoneDetailsForGetMyProfile---");
    	}
    	
		return coltimeZoneList;
    }
    
    /**
     * Builds [pattern, sample] pairs. For each stored pattern, the current time is formatted with
     * the default.date.format pattern and then converted by DateTimeUtilities.changeFormat into
     * that pattern, so each option shows the current date as it would appear. The default pattern
     * is read from configuration again for every row. A null or empty factory result gives an
     * empty list.
     */
    private List getDateFormatDetailsForGetMyProfile(Session session) {
    	logger.debug("---Start getDateFormatDetailsForGetMyProfile---");
    	List colDateFormatList = new ArrayList();
    	try {
    		List dateFormatList = DateFormatFactory.getAllDateFormatDetails(session);
    		if (dateFormatList != null && !dateFormatList.isEmpty()) {
                logger.debug("********** dateFormatList not null **********");
                Iterator it = dateFormatList.iterator();
                Object[] row = null;
                while (it.hasNext()) {
                    row = (Object[]) it.next();
                    logger.debug("dateTime Format >> " + row[1].toString());
                    
                    String propertyKey="default.date.format";
                    // A missing or invalid default pattern makes SimpleDateFormat throw, and the
                    // error is wrapped as StestSystemException.
                    String dateFormat = BaseUtilities.getPropertyValue(session, propertyKey);
                    logger.debug("dateFormat"+dateFormat);
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat target = new SimpleDateFormat(dateFormat);
                    
                    String dateSampleConst = target.format(date);
                    String sampleDate = DateTimeUtilities.changeFormat(dateSampleConst,
                            dateFormat, row[1].toString() ); //convert date string in target format
                    
                    String[] dateTimeString = { row[1].toString(), sampleDate };
                    colDateFormatList.add(dateTimeString);
                }
            }
    	} catch (Exception e) {
    		logger.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
            logger.debug("---End getDateFormatDetailsForGetMyProfile---");
        }

        return colDateFormatList;
    }
    
    /**
     * Creates the user's DateTimeSettings row on the first save and updates it afterwards. Only
     * non-empty format and time zone values overwrite stored ones, so blank submissions keep the
     * previous settings. A new row is linked to the user before it is saved.
     */
    private void savePreferencesDetailsForProfile(Session session, AppUser appUser, UserProfileVO profileVO) {
    	logger.debug("---Start savePreferencesDetailsForProfile---");
    	try {
			DateTimeSettings dateTimeSettingsEntity = DateTimeSettingsFactory.findDateTimeSettingsByUserPk(session, appUser.getId());
			Boolean isCreate = false;
			if (dateTimeSettingsEntity == null) {
                dateTimeSettingsEntity = new DateTimeSettingsImpl();
                isCreate = true;
                logger.debug("entity is null" + isCreate);
            }
			if (profileVO.getDateTimeFormat() != null && !"".equals(profileVO.getDateTimeFormat()) ) {
                dateTimeSettingsEntity.setDateFormat(profileVO.getDateTimeFormat());
            }
	        if(profileVO.getTimeZone() != null && !"".equals(profileVO.getTimeZone())){
	            dateTimeSettingsEntity.setTimeZoneId(profileVO.getTimeZone());
	        }
	        
			if(isCreate){
	            logger.debug("SAVE STATUS ENTITIES INTO DB");
	            dateTimeSettingsEntity.setAppUser(appUser);
	            session.save(dateTimeSettingsEntity);
	
	        } else {
	        	session.update(dateTimeSettingsEntity);
	        }
    	}catch (Exception e) {
    		logger.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
	    	logger.debug("---End savePreferencesDetailsForProfile---");
	    }
    }

    /**
     * Copies the saved format and time zone id into the VO's saved fields; for a user with no
     * settings row they stay unset. The VO's timeZone field is not touched; handleGetMyProfile
     * fills it from the profile.
     */
    private void getSavedDateFormatAndTimeZoneDetailsForProfile(Session session, AppUser appUser, UserProfileVO profileVO) {
    	logger.debug("---Start getSavedDateFormatAndTimeZoneDetailsForProfile---");
    	try {
    		DateTimeSettings dateTimeSettingsEntity = DateTimeSettingsFactory.findDateTimeSettingsByUserPk(session, appUser.getId());
    		if (dateTimeSettingsEntity != null) {
	    		profileVO.setSavedDateFormat(dateTimeSettingsEntity.getDateFormat());
	            profileVO.setSavedTimeZone(dateTimeSettingsEntity.getTimeZoneId());
	            logger.debug("DATE FORMAT: " + dateTimeSettingsEntity.getDateFormat());
	            logger.debug("TIMEZONE: " + dateTimeSettingsEntity.getTimeZoneId());
    		}
    	}catch (Exception e) {
			logger.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
	    	logger.debug("---End getSavedDateFormatAndTimeZoneDetailsForProfile---");
	    }
    }
}
