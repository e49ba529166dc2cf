/*
 * Serializable user bean that carries identity (numeric id, login id, name, email), credentials
 * and password-policy state, session history, group and role collections, LDAP messages, profile
 * and security-question data, and several role and UI flags. The four constructors fill
 * overlapping subsets of eleven core fields. The copy constructor goes through the full
 * eleven-argument constructor, and copy() overwrites the same eleven fields on an existing bean.
 * Both copy paths leave every other field at its default, and each new instance starts with group
 * and role as new empty HashSets.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

public class AppUserVO implements Serializable {

	private static final long serialVersionUID = 7229902679702675496L;

    /**
     * Wrapper Boolean: null means not set, which is distinct from false, and several constructors
     * set it to null explicitly.
     */
    private Boolean remember = null;
    /**
     * These tag and message strings are not set by any constructor or by copy(), only through
     * their setters.
     */
    private String rolesTagFlag;
    private String ldapMsg;
    private String ldapConnMsg;
    private String projTagFlag;
    
    /**
     * These Boolean status fields stay null until set, so unboxing one into a boolean before then
     * throws NullPointerException.
     */
    private Boolean lockStatus;
    private Boolean warnExpiry;					
    private Boolean defaultPwdStatus;
    private Boolean pwdExpiryStatus;
    /**
     * The expiry date is kept as a String, unlike lastModifiedOn, which is a Timestamp.
     */
    private String  dateOfPwdExpiry; 
    private Long    daysCountForPwdExpiry;
    private Long count;
    /**
     * Separate from password; the copy constructor and copy() carry both.
     */
    private String newPassword;

    /**
     * adminFlag is among the copied fields, while dashboardUserFlag is not.
     */
    private String adminFlag;
    private String dashboardUserFlag;
    /**
     * Numeric id, separate from the String userId below.
     */
    private Long id;
    private String userId;
    private String name;
    private String emailId;
    private String password = null;
    /**
     * Raw Collection with unchecked elements; copies share this same collection object.
     */
    private Collection appusersessiondetailsvo;
    private String userStr;
    /**
     * Package-private, so classes in this package can read or write it directly.
     */
    String deleteFlag;

    public AppUserVO() {

    }

    public AppUserVO(Boolean remember) {

        this.remember = remember;
    }

    /**
     * Nine-argument form without loginFlag or the session collection, which both stay null.
     */
    public AppUserVO(Boolean remember, Long count, String newPassword, String adminFlag, Long id, String userId, String name, String emailId, String password) {

        this.remember = remember;
        this.count = count;
        this.newPassword = newPassword;
        this.adminFlag = adminFlag;
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.emailId = emailId;
        this.password = password;
        this.ldapUserValue = ldapUserValue;
    }

    /**
     * Full form used by the copy constructor; it is the only constructor that takes all eleven
     * copied fields as arguments.
     */
    public AppUserVO(Boolean remember, Long count, String newPassword, String adminFlag, Long id, String userId, String name, String emailId, String password, String loginFlag, Collection appusersessiondetailsvo) {

        this.remember = remember;
        this.count = count;
        this.newPassword = newPassword;
        this.adminFlag = adminFlag;
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.emailId = emailId;
        this.password = password;
        this.loginFlag = loginFlag;
        this.appusersessiondetailsvo = appusersessiondetailsvo;
    }

    /**
     * Same as the full form, except that remember is forced to null.
     */
    public AppUserVO(Long count, String newPassword, String adminFlag, Long id, String userId, String name, String emailId, String password, String loginFlag, Collection appusersessiondetailsvo) {

        this.remember = null;
        this.count = count;
        this.newPassword = newPassword;
        this.adminFlag = adminFlag;
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.emailId = emailId;
        this.password = password;
        this.loginFlag = loginFlag;
        this.appusersessiondetailsvo = appusersessiondetailsvo;
    }

    /**
     * Eight values; remember is set to null, and loginFlag and the session collection stay null.
     */
    public AppUserVO(Long count, String newPassword, String adminFlag, Long id, String userId, String name, String emailId, String password) {

        this.remember = null;
        this.count = count;
        this.newPassword = newPassword;
        this.adminFlag = adminFlag;
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.emailId = emailId;
        this.password = password;
    }

    /**
     * Shallow copy through the eleven-argument constructor: the session collection and other
     * references are shared with the source. group and role are fresh empty sets from the field
     * initializers rather than the source's, and every field outside the eleven keeps its default.
     * A null argument throws NullPointerException.
     */
    public AppUserVO(AppUserVO otherBean) {

        this(otherBean.getRemember(), otherBean.getCount(), otherBean.getNewPassword(), otherBean.getAdminFlag(), otherBean.getId(), otherBean.getUserId(), otherBean.getName(), otherBean.getEmailId(), otherBean.getPassword(), otherBean.getLoginFlag(), otherBean.getAppusersessiondetailsvo());
    }

    public void copy(AppUserVO otherBean) {

        // A null source is ignored; otherwise the eleven core fields are overwritten, with nulls
        // where the source has them, and group, role and every other field keep their current
        // values.
        if (otherBean != null) {
            this.setRemember(otherBean.getRemember());
            this.setCount(otherBean.getCount());
            this.setNewPassword(otherBean.getNewPassword());
            this.setAdminFlag(otherBean.getAdminFlag());
            this.setId(otherBean.getId());
            this.setUserId(otherBean.getUserId());
            this.setName(otherBean.getName());
            this.setEmailId(otherBean.getEmailId());
            this.setPassword(otherBean.getPassword());
            this.setLoginFlag(otherBean.getLoginFlag());
            this.setAppusersessiondetailsvo(otherBean.getAppusersessiondetailsvo());

        }
    }

    public Boolean getRemember() {
        return this.remember;
    }

    public void setRemember(Boolean remember) {
        this.remember = remember;
    }

    public String getRolesTagFlag() {
    	return rolesTagFlag;
    }

    public void setRolesTagFlag(String rolesTagFlag) {
    	this.rolesTagFlag = rolesTagFlag;
    }

    public String getLdapMsg() {
        return ldapMsg;
    }

    public void setLdapMsg(String ldapMsg) {
        this.ldapMsg = ldapMsg;
    }

    public String getLdapConnMsg() {
        return ldapConnMsg;
    }

    public void setLdapConnMsg(String ldapConnMsg) {
        this.ldapConnMsg = ldapConnMsg;
    }

    public String getProjTagFlag() {
        return projTagFlag;
    }

    public void setProjTagFlag(String projTagFlag) {
        this.projTagFlag = projTagFlag;
    }

    public Boolean getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(Boolean lockStatus) {
		this.lockStatus = lockStatus;
	}

	public Boolean getWarnExpiry() {
		return warnExpiry;
	}

	public void setWarnExpiry(Boolean warnExpiry) {
		this.warnExpiry = warnExpiry;
	}

	public Boolean getDefaultPwdStatus() {
		return defaultPwdStatus;
	}

	public void setDefaultPwdStatus(Boolean defaultPwdStatus) {
		this.defaultPwdStatus = defaultPwdStatus;
	}

	public Boolean getPwdExpiryStatus() {
		return pwdExpiryStatus;
	}

	public void setPwdExpiryStatus(Boolean pwdExpiryStatus) {
		this.pwdExpiryStatus = pwdExpiryStatus;
	}

	public String getDateOfPwdExpiry() {
		return dateOfPwdExpiry;
	}

	public void setDateOfPwdExpiry(String dateOfPwdExpiry) {
		this.dateOfPwdExpiry = dateOfPwdExpiry;
	}

	public Long getDaysCountForPwdExpiry() {
		return daysCountForPwdExpiry;
	}

	public void setDaysCountForPwdExpiry(Long daysCountForPwdExpiry) {
		this.daysCountForPwdExpiry = daysCountForPwdExpiry;
	}

	public Long getCount() {
        return this.count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public String getNewPassword() {
        return this.newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getAdminFlag() {
        return this.adminFlag;
    }

    public void setAdminFlag(String adminFlag) {
        this.adminFlag = adminFlag;
    }

    public String getDashboardUserFlag() {
        return this.dashboardUserFlag;
    }

    public void setDashboardUserFlag(String dashboardUserFlag) {
        this.dashboardUserFlag = dashboardUserFlag;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailId() {
        return this.emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the stored collection itself, not a copy.
     */
    public Collection getAppusersessiondetailsvo() {
        return this.appusersessiondetailsvo;
    }

    public void setAppusersessiondetailsvo(Collection appusersessiondetailsvo) {
        this.appusersessiondetailsvo = appusersessiondetailsvo;
    }

	public String getUserStr() {
		return userStr;
	}

	public void setUserStr(String userStr) {
		this.userStr = userStr;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}


    /**
     * Field initializers run before any constructor body, so every construction path, the copy
     * constructor included, starts with a new empty set; getGroup() stays non-null until
     * setGroup(null) is called.
     */
    private Collection group = new HashSet();

    /**
     * Same default as group: a new empty set per instance, which setRole replaces wholesale.
     */
    private Collection role = new HashSet();
    private String loginFlag;
    /**
     * Primitive flags that default to false and are not touched by the constructors or copy().
     */
    private boolean author;
    private boolean initiator;
    private boolean host;
    /**
     * A String here, unlike the Long project ids used in the search and link beans.
     */
    private String projectId;
    private Long userProfileId;
    private String photoLocation;
    /**
     * Neither this field nor the ones after it are set by any constructor or by copy().
     */
    private Long secretQuestId;
    private String secretQuestAnswer;
    private Boolean enablePwdResetMail;
    private String secretQuestion;
    /**
     * The only Timestamp on this bean.
     */
    private Timestamp lastModifiedOn;
    private String ldapUserValue;

    private String repoUserId;

    /**
     * Plain String fields with no logic; none of them is set by the constructors or by copy().
     */
    private String sentByUserName;
    private String sentToUserName;
    private String url;
    
    private String projAdminFlag;


    /**
     * Returns the live set, so adding to it changes this bean's roles.
     */
    public Collection getRole() {
        return role;
    }

    public void setRole(Collection role) {
        this.role = role;
    }

    public String getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }

    public Collection getGroup() {
        return group;
    }

    /**
     * Replaces the collection reference; passing null makes getGroup() return null.
     */
    public void setGroup(Collection group) {
        this.group = group;
    }

    public boolean isAuthor() {
        return author;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }

    public boolean isInitiator() {
        return initiator;
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

	public Long getUserProfileId() {
		return userProfileId;
	}

	public void setUserProfileId(Long userProfileId) {
		this.userProfileId = userProfileId;
	}

	public String getPhotoLocation() {
		return photoLocation;
	}

	public void setPhotoLocation(String photoLocation) {
		this.photoLocation = photoLocation;
	}
	
	public Long getSecretQuestId() {
		return secretQuestId;
	}

	public void setSecretQuestId(Long secretQuestId) {
		this.secretQuestId = secretQuestId;
	}
	
	public String getSecretQuestAnswer() {
		return secretQuestAnswer;
	}

	public void setSecretQuestAnswer(String secretQuestAnswer) {
		this.secretQuestAnswer = secretQuestAnswer;
	}

	public Boolean isEnablePwdResetMail() {
		return enablePwdResetMail;
	}

	public void setEnablePwdResetMail(Boolean enablePwdResetMail) {
		this.enablePwdResetMail = enablePwdResetMail;
	}
	public String getSecretQuestion() {
		return secretQuestion;
	}

	public void setSecretQuestion(String secretQuestion) {
		this.secretQuestion = secretQuestion;
	}

	public Timestamp getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Timestamp lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	public String getLdapUserValue() {
		return ldapUserValue;
	}

	public void setLdapUserValue(String ldapUserValue) {
		this.ldapUserValue = ldapUserValue;
	}

	public String getRepoUserId() {
		return repoUserId;
	}

	public void setRepoUserId(String repoUserId) {
		this.repoUserId = repoUserId;
	}
	
	public String getSentByUserName() {
		return sentByUserName;
	}

	public void setSentByUserName(String sentByUserName) {
		this.sentByUserName = sentByUserName;
	}

	public String getSentToUserName() {
		return sentToUserName;
	}

	public void SetSentToUserName(String sentToUserName) {
		this.sentToUserName = sentToUserName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getProjAdminFlag() {
		return projAdminFlag;
	}

	public void setProjAdminFlag(String projAdminFlag) {
		this.projAdminFlag = projAdminFlag;
	}

}
