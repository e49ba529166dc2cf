/*
 * Maps an application user for persistence: identity and login, flag fields held as strings,
 * characters and booleans, and password and privacy-policy timestamps. It also holds audit links
 * to the creating and modifying users, a domain unit, a profile, and collections of roles and team
 * links. The class is abstract, and AppUserImpl is the concrete class. Equality and hashing rest
 * only on the id, so two loaded copies of the same row compare equal while new objects without an
 * id stay distinct.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.entity.wall.UserProfile;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * Abstract application user entity: login, flags, password state, profile and roles.
 */
public abstract class AppUser implements Serializable {

	private static final long serialVersionUID = 328180801060963518L;

	/**
	 * id is the only input to equals and hashCode, so changing it changes both.
	 */
	private Long id;
	private String userId;
	private String name;
	private String emailId;
	private String password;
	private String adminFlag;
	private String deleteFlag;
	private String loginFlag;
	private String dashboardUserFlag;
	private String ldapUserValue;
	private String jobId;
	/**
	 * attempts is a boxed Integer that starts null, not zero, so any arithmetic on it must handle
	 * null first.
	 */
	private Integer attempts;
	/**
	 * These four flags are Character rather than boolean, so each can be null as well as any
	 * character value.
	 */
	private Character isLocked;
	private Character forgetMe;
	private Character setByAdmin;
	private Character showPrivacyPolicy;
	/**
	 * productUser is a boxed Boolean that can be null, while activationlinkFlag is a primitive
	 * that defaults to false.
	 */
	private Boolean productUser;
	private boolean activationlinkFlag;
	private Timestamp passwordSetOn;
	private Timestamp privacyPolicyDate;
	private Timestamp lastTriggeredTime;
	private Timestamp createdOn;
	/**
	 * createdBy and lastModifiedBy are themselves AppUser instances, so comparing them also goes
	 * by id.
	 */
	private AppUser createdBy;
	private Timestamp lastModifiedOn;
	private AppUser lastModifiedBy;
	private DomainUnit domainUnit;
	private UserProfile userProfile;
	/**
	 * role starts as an empty HashSet, so getRole on a new object returns an empty set rather than
	 * null, but setRole replaces the set outright and accepts null.
	 */
	private Collection role = new java.util.HashSet();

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

	public String getAdminFlag() {
		return this.adminFlag;
	}

	public void setAdminFlag(String adminFlag) {
		this.adminFlag = adminFlag;
	}

	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getLoginFlag() {
		return this.loginFlag;
	}

	public void setLoginFlag(String loginFlag) {
		this.loginFlag = loginFlag;
	}

	public String getDashboardUserFlag() {
		return this.dashboardUserFlag;
	}

	public void setDashboardUserFlag(String dashboardUserFlag) {
		this.dashboardUserFlag = dashboardUserFlag;
	}

	public String getLdapUserValue() {
		return this.ldapUserValue;
	}

	public void setLdapUserValue(String ldapUserValue) {
		this.ldapUserValue = ldapUserValue;
	}

	public String getJobId() {
		return this.jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public Integer getAttempts() {
		return this.attempts;
	}

	public void setAttempts(Integer attempts) {
		this.attempts = attempts;
	}

	public Character isIsLocked() {
		return this.isLocked;
	}

	public void setIsLocked(Character isLocked) {
		this.isLocked = isLocked;
	}

	public Character getForgetMe() {
		return this.forgetMe;
	}

	public void setForgetMe(Character forgetMe) {
		this.forgetMe = forgetMe;
	}

	public Character getSetByAdmin() {
		return this.setByAdmin;
	}

	public void setSetByAdmin(Character setByAdmin) {
		this.setByAdmin = setByAdmin;
	}

	public Character getShowPrivacyPolicy() {
		return this.showPrivacyPolicy;
	}

	public void setShowPrivacyPolicy(Character showPrivacyPolicy) {
		this.showPrivacyPolicy = showPrivacyPolicy;
	}

	public Boolean getProductUser() {
		return this.productUser;
	}

	public void setProductUser(Boolean productUser) {
		this.productUser = productUser;
	}

	public boolean getActivationlinkFlag() {
		return this.activationlinkFlag;
	}

	public void setActivationlinkFlag(boolean activationlinkFlag) {
		this.activationlinkFlag = activationlinkFlag;
	}

	public Timestamp getPasswordSetOn() {
		return this.passwordSetOn;
	}

	public void setPasswordSetOn(Timestamp passwordSetOn) {
		this.passwordSetOn = passwordSetOn;
	}

	public Timestamp getPrivacyPolicyDate() {
		return this.privacyPolicyDate;
	}

	public void setPrivacyPolicyDate(Timestamp privacyPolicyDate) {
		this.privacyPolicyDate = privacyPolicyDate;
	}

	public Timestamp getLastTriggeredTime() {
		return this.lastTriggeredTime;
	}

	public void setLastTriggeredTime(Timestamp lastTriggeredTime) {
		this.lastTriggeredTime = lastTriggeredTime;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	public Timestamp getLastModifiedOn() {
		return this.lastModifiedOn;
	}

	public void setLastModifiedOn(Timestamp lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	public AppUser getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(AppUser lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public DomainUnit getDomainUnit() {
		return this.domainUnit;
	}

	public void setDomainUnit(DomainUnit domainUnit) {
		this.domainUnit = domainUnit;
	}

	public UserProfile getUserProfile() {
		return this.userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public Collection getRole() {
		return this.role;
	}

	public void setRole(Collection role) {
		this.role = role;
	}

	/**
	 * team2AppUser also starts as an empty HashSet, so a new object has an empty team collection
	 * rather than null.
	 */
	private Collection team2AppUser = new java.util.HashSet();

	public Collection getTeam2AppUser() {
		return this.team2AppUser;
	}

	public void setTeam2AppUser(Collection team2AppUser) {
		this.team2AppUser = team2AppUser;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		// The same-reference check comes first, so an object equals itself even while its id is
		// null.
		if (this == object)
			return true;
		// instanceof accepts any subclass, such as AppUserImpl, and returns false for null.
		if (!(object instanceof AppUser))
			return false;
		final AppUser that = (AppUser) object;
		// For example, two objects with id 7 are equal, while a null id on this side gives false
		// even when the other id is also null.
		return this.id != null && this.id.equals(that.getId());
	}

	/**
	 * All objects without an id hash to 0, and the hash changes once an id is set, so an object
	 * should not sit in a hashed collection across that change.
	 */
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
