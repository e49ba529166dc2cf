/*
 * Holds one user's account, password-expiry, login, LDAP message, role, team and profile values as
 * a serializable value object that other code fills and reads. All state lives in private fields
 * behind plain getters and setters, none of which validates, converts or derives anything. Objects
 * come from one of four constructors. A no-arg constructor defaults productUser to false. Two
 * positional constructors differ only in whether eight identity, credential and count fields are
 * set. A copy constructor feeds the source's getters into the larger positional one. copy()
 * instead overwrites an existing instance through the setters; both copy paths are shallow, and
 * each leaves a different set of trailing fields untouched.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;

public class AppUserVO implements Serializable{
	/**
	 * Fixed serial version id, so Java serialization keeps accepting streams written with the same
	 * id even after members change; altering it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -4807735940772253532L;

	/**
	 * These password-related fields use wrapper types and start as null, so each has a third
	 * "unset" state; a caller that unboxes one, e.g. if (vo.getWarnExpiry()), throws
	 * NullPointerException when it was never set.
	 */
	private Long        daysCountForPwdExpiry =null;	
	/**
	 * Kept as a String; nothing here parses or checks its format, so whatever text the producer
	 * writes passes through unchanged.
	 */
	private String       dateOfPwdExpiry =null;
	private Boolean      pwdExpiryStatus =null;
	/**
	 * getDefaultPwdStatus is a separate field from defaultPwdStatus below; its accessors are
	 * getGetDefaultPwdStatus and setGetDefaultPwdStatus, and the constructors and copy() carry the
	 * two independently.
	 */
	private Boolean		getDefaultPwdStatus=null;
	private Boolean      defaultPwdStatus =null;
	private Boolean       warnExpiry =null;
	private Boolean		lockStatus = null;
	private String		projTagFlag = null;
    private String		ldapConnMsg	= null;
    private String		ldapMsg = null;
    private String		rolesTagFlag = null;
    private Boolean		remember =null;
    /**
     * Fields from count through password are set by the full constructor, the copy constructor,
     * copy() or their own setters; the shorter positional constructor leaves all eight null.
     */
    private Long      count;
    private String      newPassword;
    private String      adminFlag;
    private Long      id;
    private String      userId;
    private String      name;
    private String      emailId;
    private String      password;
    private String      projAdminFlag =null;
    private String		url   =null;
    private String 		sentToUserName=null;
    private String		sentByUserName=null;
    private String		repoUserId=null;
    private String 		ldapUserValue=null;
    private Timestamp   lastModifiedOn =null; 
    private String      secretQuestion =null;
    private Boolean     enablePwdResetMail =null;
    private String      secretQuestAnswer =null;
    private Long      secretQuestId =null;
    private String photoLocation;
    private Long userProfileId;
    private String projectId=null;
    /**
     * Primitive booleans default to false and, unlike the Boolean fields above, can never be null,
     * so "unset" and "false" read the same.
     */
    private boolean host=false;
    private boolean initiator=false;
    private boolean author=false;
    private String loginFlag=null;
    /**
     * Raw Collections with no element type, stored by reference: whoever set them and any copy
     * share the same instance. Serializing this object also requires the collections and their
     * elements to be Serializable.
     */
    private Collection role=null;
	private Collection group=null;
	private String deleteFlag=null;	
	private String userStr=null;
	private Collection appusersessiondetailsvo = null;
	private String dashboardUserFlag=null;
	private String rolesIdString=null;
	private String teamsIdString=null;
	private String rolesNameString=null;
	private String teamsNameString=null;	
	/**
	 * The no-arg constructor is the only constructor that initialises productUser, setting it to
	 * false; the positional and copy constructors leave it null, while copy() assigns whatever the
	 * source holds, null included.
	 */
	private Boolean productUser;
	/**
	 * The fields from userText to forgetMe have no constructor parameter and are skipped by both
	 * the copy constructor and copy(); only their setters give them values.
	 */
	private String userText;
	private String userTextColor;
	private Long unitId;
	private String unitName;	
	private Boolean notificationFlag;
	private Character setByAdmin;	
	private Boolean showPrivPolicy;	
	private Character forgetMe;
    /**
     * Used by code that fills the object through setters; it sets productUser to false and leaves
     * every wrapper field null.
     */
    public AppUserVO(){
        productUser = false;
    }
    
/**
 * Builds a user without count, newPassword, adminFlag, id, userId, name, emailId or password, all
 * of which stay null, as do productUser and the fields declared after it. The last four parameters
 * run teamsIdString, rolesIdString, teamsNameString, rolesNameString, which is not the field
 * declaration order, so positional callers must pass teams first.
 */
public AppUserVO(Long daysCountForPwdExpiry,
			String dateOfPwdExpiry,
			Boolean pwdExpiryStatus,
			Boolean getDefaultPwdStatus,
			Boolean defaultPwdStatus,
			Boolean warnExpiry,
			Boolean lockStatus,
			String projTagFlag,
			String ldapConnMsg,
			String ldapMsg,
			String rolesTagFlag,
			Boolean remember,
			String projAdminFlag,
			String url,
	        String sentToUserName,
	        String sentByUserName,
	        String repoUserId,
	       	String ldapUserValue,
	       	Timestamp lastModifiedOn,
	       	String secretQuestion,
	       	Boolean enablePwdResetMail,
	       	String secretQuestAnswer,
	       	Long secretQuestId,
	       	String photoLocation,
			Long userProfileId,
			String projectId,
			boolean host,
			boolean initiator,
			boolean author,
			String loginFlag,
			Collection role,
			Collection group,
			String deleteFlag,
			String userStr,
			Collection appusersessiondetailsvo,
			String dashboardUserFlag,
			String teamsIdString,
			String rolesIdString,
			String teamsNameString,
			String rolesNameString){
		// Plain assignments: the collections and the Timestamp are kept by reference, not copied.
		this.daysCountForPwdExpiry=daysCountForPwdExpiry;
		this.dateOfPwdExpiry=dateOfPwdExpiry;
		this.pwdExpiryStatus=pwdExpiryStatus;
		this.getDefaultPwdStatus=getDefaultPwdStatus;
		this.defaultPwdStatus=defaultPwdStatus;
		this.warnExpiry=warnExpiry;
		this.lockStatus=lockStatus;
		this.projTagFlag=projTagFlag;
	    this.ldapConnMsg=ldapConnMsg;
	    this.ldapMsg=ldapMsg;
	    this.rolesTagFlag=rolesTagFlag;
	    this.remember=remember;
	    this.projAdminFlag=projAdminFlag;
	    this.url=url;
	    this.sentToUserName=sentToUserName;
	    this.sentByUserName=sentByUserName;
	    this.repoUserId=repoUserId;
	    this.ldapUserValue=ldapUserValue;
	    this.lastModifiedOn=lastModifiedOn;
	    this.secretQuestion=secretQuestion;
	    this.enablePwdResetMail=enablePwdResetMail;
	    this.secretQuestAnswer=secretQuestAnswer;
	    this.secretQuestId=secretQuestId;
	   	this.photoLocation=photoLocation;
	    this.userProfileId=userProfileId;
	    this.projectId=projectId;
	    this.host= host;
	    this.initiator= initiator;
	    this.author=author;
	    this.loginFlag=loginFlag;
	    this.role=role;
		this.group=group;
		this.deleteFlag=deleteFlag;
		this.userStr=userStr;
		this.appusersessiondetailsvo=appusersessiondetailsvo;
		this.dashboardUserFlag=dashboardUserFlag;
		this.teamsIdString=teamsIdString;
		this.rolesIdString=rolesIdString;
		this.teamsNameString=teamsNameString;
		this.rolesNameString=rolesNameString;
     }

	/**
	 * Full constructor, the one the copy constructor delegates to. It sets every field except
	 * productUser and those declared after it, which stay null; its last four arguments follow the
	 * same teams-before-roles order as the shorter constructor.
	 */
	public AppUserVO(Long daysCountForPwdExpiry,
			String dateOfPwdExpiry,
			Boolean pwdExpiryStatus,
			Boolean getDefaultPwdStatus,
			Boolean defaultPwdStatus,
			Boolean warnExpiry,
			Boolean lockStatus,
			String projTagFlag,
			String ldapConnMsg,
			String ldapMsg,
			String rolesTagFlag,
			Boolean remember,
			Long count,
			String newPassword,
			String adminFlag,
			Long id,
			String userId,
			String name,
			String emailId,
			String password,
			String projAdminFlag,
			String url,
	        String sentToUserName,
	        String sentByUserName,
	        String repoUserId,
	       	String ldapUserValue,
	       	Timestamp lastModifiedOn,
	       	String secretQuestion,
	       	Boolean enablePwdResetMail,
	       	String secretQuestAnswer,
	       	Long secretQuestId,
	       	String photoLocation,
			Long userProfileId,
			String projectId,
			boolean host,
			boolean initiator,
			boolean author,
			String loginFlag,
			Collection role,
			Collection group,
			String deleteFlag,
			String userStr,
			Collection appusersessiondetailsvo,
			String dashboardUserFlag,
			String teamsIdString,
			String rolesIdString,
			String teamsNameString,
			String rolesNameString){
	this.daysCountForPwdExpiry=daysCountForPwdExpiry;
	this.dateOfPwdExpiry=dateOfPwdExpiry;
	this.pwdExpiryStatus=pwdExpiryStatus;
	this.getDefaultPwdStatus=getDefaultPwdStatus;
	this.defaultPwdStatus=defaultPwdStatus;
	this.warnExpiry=warnExpiry;
	this.lockStatus=lockStatus;
	this.projTagFlag=projTagFlag;
    this.ldapConnMsg=ldapConnMsg;
    this.ldapMsg=ldapMsg;
    this.rolesTagFlag=rolesTagFlag;
    this.remember=remember;
    // These eight assignments, count through password, are all that this constructor adds to the
    // shorter one.
    this.count=count;
    this.newPassword=newPassword;
    this.adminFlag=adminFlag;
    this.id=id;
    this.userId=userId;
    this.name=name;
    this.emailId=emailId;
    this.password=password;
    this.projAdminFlag=projAdminFlag;
    this.url=url;
    this.sentToUserName=sentToUserName;
    this.sentByUserName=sentByUserName;
    this.repoUserId=repoUserId;
    this.ldapUserValue=ldapUserValue;
    this.lastModifiedOn=lastModifiedOn;
    this.secretQuestion=secretQuestion;
    this.enablePwdResetMail=enablePwdResetMail;
    this.secretQuestAnswer=secretQuestAnswer;
    this.secretQuestId=secretQuestId;
    this.photoLocation=photoLocation;
    this.userProfileId=userProfileId;
    this.projectId=projectId;
    this.host= host;
    this.initiator= initiator;
    this.author=author;
    this.loginFlag=loginFlag;
    this.role=role;
	this.group=group;
	this.deleteFlag=deleteFlag;
	this.userStr=userStr;
	this.appusersessiondetailsvo=appusersessiondetailsvo;
	this.dashboardUserFlag=dashboardUserFlag;	
	// Follows parameter order, not field order; because all four are Strings, a caller passing
	// role values in the teams slot compiles and silently swaps them.
	this.teamsIdString=teamsIdString;
	this.rolesIdString=rolesIdString;
	this.teamsNameString=teamsNameString;
	this.rolesNameString=rolesNameString;
 }
	
    /**
     * Reads each getter of otherBean and passes it positionally to the full constructor, so a null
     * otherBean throws NullPointerException. The result is shallow: role, group,
     * appusersessiondetailsvo and lastModifiedOn are the same objects as in otherBean. productUser
     * and later fields are not carried over. Since this path runs this(...) rather than the no-arg
     * constructor, a source with productUser true yields a copy whose getProductUser() returns
     * null, not true or false.
     */
    public AppUserVO(AppUserVO otherBean){
        // The getter order must match the full constructor's parameter order, teams before roles
        // included; many neighbouring parameters share a type, so a misplaced argument still
        // compiles and just lands in the wrong field.
        this(otherBean.getDaysCountForPwdExpiry(),otherBean.getDateOfPwdExpiry(),otherBean.getPwdExpiryStatus(),
        		otherBean.getGetDefaultPwdStatus(),otherBean.getDefaultPwdStatus(),otherBean.getWarnExpiry(),otherBean.getLockStatus(),otherBean.getProjTagFlag(),
        		otherBean.getLdapConnMsg(),otherBean.getLdapMsg(),otherBean.getRolesTagFlag(),otherBean.getRemember(),otherBean.getCount(),otherBean.getNewPassword(),otherBean.getAdminFlag(),otherBean.getId()
                  ,otherBean.getUserId(),otherBean.getName(),otherBean.getEmailId(),otherBean.getPassword(),otherBean.getProjAdminFlag(),otherBean.getUrl(),
                  otherBean.getSentToUserName(),otherBean.getSentByUserName(),otherBean.getRepoUserId(),otherBean.getLdapUserValue(),otherBean.getLastModifiedOn(),
                  otherBean.getSecretQuestion(),otherBean.getEnablePwdResetMail(),otherBean.getSecretQuestAnswer(),otherBean.getSecretQuestId(),otherBean.getPhotoLocation(),otherBean.getUserProfileId(),
                  otherBean.getProjectId(),otherBean.isHost(),otherBean.isInitiator(),otherBean.isAuthor(),
                  otherBean.getLoginFlag(),otherBean.getRole(),otherBean.getGroup(),otherBean.getDeleteFlag(),otherBean.getUserStr(),otherBean.getAppusersessiondetailsvo(),otherBean.getDashboardUserFlag()
                  ,otherBean.getTeamsIdString(),otherBean.getRolesIdString(),otherBean.getTeamsNameString(),otherBean.getRolesNameString());
        
    }

    /**
     * Overwrites this instance in place through the setters; a null otherBean leaves it unchanged
     * instead of throwing. Unlike the copy constructor it also transfers productUser, but
     * userText, userTextColor, unitId, unitName, notificationFlag, setByAdmin, showPrivPolicy and
     * forgetMe keep this object's current values. Covered fields that are null in otherBean become
     * null here, so this replaces rather than merges.
     */
    public void copy(AppUserVO otherBean){
        if (otherBean !=null){
        	this.setDaysCountForPwdExpiry(otherBean.getDaysCountForPwdExpiry());
        	this.setDateOfPwdExpiry(otherBean.getDateOfPwdExpiry());
        	this.setPwdExpiryStatus(otherBean.getPwdExpiryStatus());
        	this.setGetDefaultPwdStatus(otherBean.getGetDefaultPwdStatus());
        	this.setDefaultPwdStatus(otherBean.getDefaultPwdStatus());
        	this.setWarnExpiry(otherBean.getWarnExpiry());
        	this.setLockStatus(otherBean.getLockStatus());
        	this.setProjTagFlag(otherBean.getProjTagFlag());
        	this.setLdapConnMsg(otherBean.getLdapConnMsg());
        	this.setLdapMsg(otherBean.getLdapMsg());
        	this.setRolesTagFlag(otherBean.getRolesTagFlag());
        	this.setRemember(otherBean.getRemember());
        	this.setCount(otherBean.getCount());
        	this.setNewPassword(otherBean.getNewPassword());
        	this.setAdminFlag(otherBean.getAdminFlag());
        	this.setId(otherBean.getId());
        	this.setUserId(otherBean.getUserId());
        	this.setName(otherBean.getName());
        	this.setEmailId(otherBean.getEmailId());
        	this.setPassword(otherBean.getPassword());
        	this.setProjAdminFlag(otherBean.getProjAdminFlag());
            this.setUrl(otherBean.getUrl());
            this.setSentToUserName(otherBean.getSentToUserName());
            this.setSentByUserName(otherBean.getSentByUserName());
            this.setRepoUserId(otherBean.getRepoUserId());
            this.setLdapUserValue(otherBean.getLdapUserValue());
            this.setLastModifiedOn(otherBean.getLastModifiedOn());
            this.setSecretQuestion(otherBean.getSecretQuestion());
            this.setEnablePwdResetMail(otherBean.getEnablePwdResetMail());
            this.setSecretQuestAnswer(otherBean.getSecretQuestAnswer());
            this.setSecretQuestId(otherBean.getSecretQuestId());
            this.setPhotoLocation(otherBean.getPhotoLocation());
			this.setUserProfileId(otherBean.getUserProfileId());
			this.setProjectId(otherBean.getProjectId());
			// isHost, isInitiator and isAuthor return primitives, so these three setters never
			// receive null.
			this.setHost(otherBean.isHost());
			this.setInitiator(otherBean.isInitiator());
			this.setAuthor(otherBean.isAuthor());
			this.setLoginFlag(otherBean.getLoginFlag());
			// Reference assignment: afterwards both objects hold the same role, group and session
			// collections, and changes to one show in the other.
			this.setRole(otherBean.getRole());
			this.setGroup(otherBean.getGroup());
			this.setDeleteFlag(otherBean.getDeleteFlag());
			this.setUserStr(otherBean.getUserStr());
			this.setAppusersessiondetailsvo(otherBean.getAppusersessiondetailsvo());
			this.setDashboardUserFlag(otherBean.getDashboardUserFlag());
			this.setTeamsIdString(otherBean.getTeamsIdString());
			this.setRolesIdString(otherBean.getRolesIdString());
			this.setTeamsNameString(otherBean.getTeamsNameString());
			this.setRolesNameString(otherBean.getRolesNameString());	
			// productUser is the only field declared after rolesNameString that this method
			// transfers.
			this.setProductUser(otherBean.getProductUser());
        }
    }
    /**
     * @return Returns the daysCountForPwdExpiry.
     */
    public Long getDaysCountForPwdExpiry() {
        return daysCountForPwdExpiry;
    }
    /**
     * @param daysCountForPwdExpiry The daysCountForPwdExpiry to set.
     */
    public void setDaysCountForPwdExpiry(Long daysCountForPwdExpiry) {
        this.daysCountForPwdExpiry = daysCountForPwdExpiry;
    }
    /**
     * @return Returns the dateOfPwdExpiry.
     */
    public String getDateOfPwdExpiry() {
        return dateOfPwdExpiry;
    }
    /**
     * @param dateOfPwdExpiry The dateOfPwdExpiry to set.
     */
    public void setDateOfPwdExpiry(String dateOfPwdExpiry) {
        this.dateOfPwdExpiry = dateOfPwdExpiry;
    }
    /**
     * @return Returns the pwdExpiryStatus.
     */
    public Boolean getPwdExpiryStatus() {
        return pwdExpiryStatus;
    }
    /**
     * @param pwdExpiryStatus The pwdExpiryStatus to set.
     */
    public void setPwdExpiryStatus(Boolean pwdExpiryStatus) {
        this.pwdExpiryStatus = pwdExpiryStatus;
    }
    /**
     * @return Returns the getDefaultPwdStatus.
     */
    public Boolean getGetDefaultPwdStatus() {
        return getDefaultPwdStatus;
    }
    /**
     * @param getDefaultPwdStatus The getDefaultPwdStatus to set.
     */
    public void setGetDefaultPwdStatus(Boolean getDefaultPwdStatus) {
        this.getDefaultPwdStatus = getDefaultPwdStatus;
    }
    /**
     * @return Returns the defaultPwdStatus.
     */
    public Boolean getDefaultPwdStatus() {
        return defaultPwdStatus;
    }
    /**
     * @param defaultPwdStatus The defaultPwdStatus to set.
     */
    public void setDefaultPwdStatus(Boolean defaultPwdStatus) {
        this.defaultPwdStatus = defaultPwdStatus;
    }
    /**
     * @return Returns the warnExpiry.
     */
    public Boolean getWarnExpiry() {
        return warnExpiry;
    }
    /**
     * @param warnExpiry The warnExpiry to set.
     */
    public void setWarnExpiry(Boolean warnExpiry) {
        this.warnExpiry = warnExpiry;
    }
    /**
     * @return Returns the lockStatus.
     */
    public Boolean getLockStatus() {
        return lockStatus;
    }
    /**
     * @param lockStatus The lockStatus to set.
     */
    public void setLockStatus(Boolean lockStatus) {
        this.lockStatus = lockStatus;
    }
    /**
     * @return Returns the projTagFlag.
     */
    public String getProjTagFlag() {
        return projTagFlag;
    }
    /**
     * @param projTagFlag The projTagFlag to set.
     */
    public void setProjTagFlag(String projTagFlag) {
        this.projTagFlag = projTagFlag;
    }
    /**
     * @return Returns the ldapConnMsg.
     */
    public String getLdapConnMsg() {
        return ldapConnMsg;
    }
    /**
     * @param ldapConnMsg The ldapConnMsg to set.
     */
    public void setLdapConnMsg(String ldapConnMsg) {
        this.ldapConnMsg = ldapConnMsg;
    }
    /**
     * @return Returns the ldapMsg.
     */
    public String getLdapMsg() {
        return ldapMsg;
    }
    /**
     * @param ldapMsg The ldapMsg to set.
     */
    public void setLdapMsg(String ldapMsg) {
        this.ldapMsg = ldapMsg;
    }
    /**
     * @return Returns the rolesTagFlag.
     */
    public String getRolesTagFlag() {
        return rolesTagFlag;
    }
    /**
     * @param rolesTagFlag The rolesTagFlag to set.
     */
    public void setRolesTagFlag(String rolesTagFlag) {
        this.rolesTagFlag = rolesTagFlag;
    }
    /**
     * @return Returns the remember.
     */
    public Boolean getRemember() {
        return remember;
    }
    /**
     * @param remember The remember to set.
     */
    public void setRemember(Boolean remember) {
        this.remember = remember;
    }
    /**
     * @return Returns the count.
     */
    public Long getCount() {
        return count;
    }
    /**
     * @param count The count to set.
     */
    public void setCount(Long count) {
        this.count = count;
    }
    /**
     * @return Returns the newPassword.
     */
    public String getNewPassword() {
        return newPassword;
    }
    /**
     * @param newPassword The newPassword to set.
     */
    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
    /**
     * @return Returns the adminFlag.
     */
    public String getAdminFlag() {
        return adminFlag;
    }
    /**
     * @param adminFlag The adminFlag to set.
     */
    public void setAdminFlag(String adminFlag) {
        this.adminFlag = adminFlag;
    }
    /**
     * @return Returns the id.
     */
    public Long getId() {
        return id;
    }
    /**
     * @param id The id to set.
     */
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * @return Returns the userId.
     */
    public String getUserId() {
        return userId;
    }
    /**
     * @param userId The userId to set.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }
    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return Returns the emailId.
     */
    public String getEmailId() {
        return emailId;
    }
    /**
     * @param emailId The emailId to set.
     */
    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
    /**
     * @return Returns the password.
     */
    public String getPassword() {
        return password;
    }
    /**
     * @param password The password to set.
     */
    public void setPassword(String password) {
        this.password = password;
    }
	/**
	 * @return Returns the projAdminFlag.
	 */
	public String getProjAdminFlag() {
		return projAdminFlag;
	}
	/**
	 * @param projAdminFlag The projAdminFlag to set.
	 */
	public void setProjAdminFlag(String projAdminFlag) {
		this.projAdminFlag = projAdminFlag;
	}
	/**
	 * @return Returns the url.
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url The url to set.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	public String getSentToUserName() {
		return sentToUserName;
	}
	public void setSentToUserName(String sentToUserName) {
		this.sentToUserName = sentToUserName;
	}
	/**
	 * @return the sentByUserName
	 */
	public String getSentByUserName() {
		return sentByUserName;
	}
	/**
	 * @param sentByUserName the sentByUserName to set
	 */
	public void setSentByUserName(String sentByUserName) {
		this.sentByUserName = sentByUserName;
	}
	/**
	 * @return the repoUserId
	 */
	public String getRepoUserId() {
		return repoUserId;
	}
	/**
	 * @param repoUserId the repoUserId to set
	 */
	public void setRepoUserId(String repoUserId) {
		this.repoUserId = repoUserId;
	}
	/**
	 * @return the ldapUserValue
	 */
	public String getLdapUserValue() {
		return ldapUserValue;
	}
	/**
	 * @param ldapUserValue the ldapUserValue to set
	 */
	public void setLdapUserValue(String ldapUserValue) {
		this.ldapUserValue = ldapUserValue;
	}
	/**
	 * @return the lastModifiedOn
	 */
	public Timestamp getLastModifiedOn() {
		// Returns the stored Timestamp itself; java.sql.Timestamp is mutable, so calling setTime
		// on the result changes this object and any copy sharing the instance.
		return lastModifiedOn;
	}
	/**
	 * @param lastModifiedOn the lastModifiedOn to set
	 */
	public void setLastModifiedOn(Timestamp lastModifiedOn) {
		// Keeps the caller's instance without copying, with the same sharing as the getter.
		this.lastModifiedOn = lastModifiedOn;
	}
	/**
	 * @return the secretQuestion
	 */
	public String getSecretQuestion() {
		return secretQuestion;
	}
	/**
	 * @param secretQuestion the secretQuestion to set
	 */
	public void setSecretQuestion(String secretQuestion) {
		this.secretQuestion = secretQuestion;
	}
	/**
	 * @return the enablePwdResetMail
	 */
	public Boolean getEnablePwdResetMail() {
		return enablePwdResetMail;
	}
	/**
	 * @param enablePwdResetMail the enablePwdResetMail to set
	 */
	public void setEnablePwdResetMail(Boolean enablePwdResetMail) {
		this.enablePwdResetMail = enablePwdResetMail;
	}
	/**
	 * @return the secretQuestAnswer
	 */
	public String getSecretQuestAnswer() {
		return secretQuestAnswer;
	}
	/**
	 * @param secretQuestAnswer the secretQuestAnswer to set
	 */
	public void setSecretQuestAnswer(String secretQuestAnswer) {
		this.secretQuestAnswer = secretQuestAnswer;
	}
	/**
	 * @return the secretQuestId
	 */
	public Long getSecretQuestId() {
		return secretQuestId;
	}
	/**
	 * @param secretQuestId the secretQuestId to set
	 */
	public void setSecretQuestId(Long secretQuestId) {
		this.secretQuestId = secretQuestId;
	}

	public String getPhotoLocation() {
		return photoLocation;
	}

	public void setPhotoLocation(String photoLocation) {
		this.photoLocation = photoLocation;
	}

	public Long  getUserProfileId() {
		return userProfileId;
	}

	public void setUserProfileId(Long  userProfileId) {
		this.userProfileId = userProfileId;
	}
	
	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Bean-style "is" getter for a primitive; both copy paths read host through it.
	 */
	public boolean isHost() {
		return host;
	}

	public void setHost(boolean host) {
		this.host = host;
	}
	
	public boolean isInitiator() {
		return initiator;
	}

	public void setInitiator(boolean initiator) {
		this.initiator = initiator;
	}
	public boolean isAuthor() {
		return author;
	}

	public void setAuthor(boolean author) {
		this.author = author;
	}
	
	public String getLoginFlag() {
		return loginFlag;
	}
	
	 public void setLoginFlag(String loginFlag) {
		 this.loginFlag = loginFlag;
	 }
	 
	 public Collection getRole() {
			// Returns the live collection, possibly null; adding or removing elements changes this
			// object and every copy made from it.
			return role;
	}
	 
	public void setRole(Collection role) {
			this.role = role;
	 }

	public Collection getGroup() {
		return group;
	 }

	public void setGroup(Collection group) {
		this.group = group;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	
	public String getUserStr() {
		return userStr;
	}

	public void setUserStr(String userStr) {
		this.userStr = userStr;
	}

	public Collection getAppusersessiondetailsvo() {
		// Same sharing as getRole: this is the collection that was passed in, and it may be null.
		return appusersessiondetailsvo;
	}

	public void setAppusersessiondetailsvo(Collection appusersessiondetailsvo) {
		this.appusersessiondetailsvo = appusersessiondetailsvo;
	}	
	public String getDashboardUserFlag() {
		return dashboardUserFlag;
	}

	public void setDashboardUserFlag(String dashboardUserFlag) {
		this.dashboardUserFlag = dashboardUserFlag;
	}
	
	public String getRolesIdString() {
		return rolesIdString;
	}

	public void setRolesIdString(String rolesIdString) {
		this.rolesIdString = rolesIdString;
	}
	
	public String getTeamsIdString() {
		return teamsIdString;
	}

	public void setTeamsIdString(String teamsIdString) {
		this.teamsIdString = teamsIdString;
	}
	
	public String getRolesNameString() {
		return rolesNameString;
	}

	public void setRolesNameString(String rolesNameString) {
		this.rolesNameString = rolesNameString;
	}
	
	public String getTeamsNameString() {
		return teamsNameString;
	}

	public void setTeamsNameString(String teamsNameString) {
		this.teamsNameString = teamsNameString;
	}

	public Boolean getProductUser() {
		// Null unless the no-arg constructor, this setter or copy() gave it a value; the
		// positional and copy constructors leave it null, so unboxing the result needs a null
		// check.
		return productUser;
	}

	public void setProductUser(Boolean productUser) {
		this.productUser = productUser;
	}
	public String getUserText() {
		return userText;
	}

	public void setUserText(String userText) {
		this.userText = userText;
	}
	public String getUserTextColor() {
		return userTextColor;
	}

	public void setUserTextColor(String userTextColor) {
		this.userTextColor = userTextColor;
	}
	
	/**
	 * unitId, like the other fields from userText on, survives neither copy() nor the copy
	 * constructor; set it explicitly after copying if it must carry over.
	 */
	public Long getUnitId() {
		return unitId;
        }
        public void setUnitId(Long unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	 }

	 public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	 public Boolean getNotificationFlag() {
			return notificationFlag;
		}

		public void setNotificationFlag(Boolean notificationFlag) {
			this.notificationFlag = notificationFlag;
		}
	/**
	 * Character wrapper, so it can be null as well as any char; nothing here limits which
	 * characters are stored.
	 */
	public Character getSetByAdmin() {
		return setByAdmin;
	}

	public void setSetByAdmin(Character setByAdmin) {
		this.setByAdmin = setByAdmin;
	}
	public Boolean getShowPrivPolicy() {
		return showPrivPolicy;
	}

	public void setShowPrivPolicy(Boolean showPrivPolicy) {
		this.showPrivPolicy = showPrivPolicy;
	}
	/**
	 * Another nullable Character, likewise skipped by both copy paths.
	 */
	public Character getForgetMe() {
		return forgetMe;
	}

	public void setForgetMe(Character forgetMe) {
		this.forgetMe = forgetMe;
	}   
	
   
}
