/*
 * Holder of a user's id, name, email, ldapId, pwd, role names and admin flags. Defects,
 * attachments, domains and workflow actions refer to people through it.
 */
package com.tcs.mc.bs.vo;

/**
 * A user.
 */
public class User {

	private String userId;
	private String userName;
	private String emailId;
	private String ldapId;
	/**
	 * pwd is kept as given and returned unchanged by getPwd.
	 */
	private String pwd;
	/**
	 * productUser is a boxed Boolean and can be null, unlike domainAdmin and workspaceAdmin, which
	 * are primitives that default to false.
	 */
	private Boolean productUser;
	private boolean domainAdmin;
	private boolean workspaceAdmin;
	/**
	 * roleNameCSV holds role names in one String, and this class does not split it.
	 */
	private String roleNameCSV;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getLdapId() {
		return ldapId;
	}

	public void setLdapId(String ldapId) {
		this.ldapId = ldapId;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public Boolean getProductUser() {
		return productUser;
	}

	public void setProductUser(Boolean productUser) {
		this.productUser = productUser;
	}

	public boolean isDomainAdmin() {
		return domainAdmin;
	}

	public void setDomainAdmin(boolean domainAdmin) {
		this.domainAdmin = domainAdmin;
	}

	public boolean isWorkspaceAdmin() {
		return workspaceAdmin;
	}

	public void setWorkspaceAdmin(boolean workspaceAdmin) {
		this.workspaceAdmin = workspaceAdmin;
	}

	public String getRoleNameCSV() {
		return roleNameCSV;
	}

	public void setRoleNameCSV(String roleNameCSV) {
		this.roleNameCSV = roleNameCSV;
	}
}
