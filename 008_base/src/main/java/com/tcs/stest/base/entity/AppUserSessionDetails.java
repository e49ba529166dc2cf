/*
 * Maps one user session for persistence: the user, the project it was opened in, a session id
 * string, login and logout timestamps, a team name, and string ids for a node and an asset. It is
 * abstract with AppUserSessionDetailsImpl as the concrete class, and identity goes by the database
 * id only.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One login session of a user: its times, session id, workspace and team.
 */
public abstract class AppUserSessionDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private AppUser appUser;
	private Project project;
	/**
	 * userSessionId takes no part in equals, so two rows with the same session string but
	 * different ids are distinct.
	 */
	private String userSessionId;
	private Timestamp logInTime;
	/**
	 * logOutTime starts null and is set independently of logInTime, and nothing here checks their
	 * order.
	 */
	private Timestamp logOutTime;
	private String teamName;
	private String userNodeId;
	private String userAssetId;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public AppUser getAppUser() {
		return this.appUser;
	}

	public void setAppUser(AppUser appUser) {
		this.appUser = appUser;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getUserSessionId() {
		return this.userSessionId;
	}

	public void setUserSessionId(String userSessionId) {
		this.userSessionId = userSessionId;
	}

	public Timestamp getLogInTime() {
		return this.logInTime;
	}

	public void setLogInTime(Timestamp logInTime) {
		this.logInTime = logInTime;
	}

	public Timestamp getLogOutTime() {
		return this.logOutTime;
	}

	public void setLogOutTime(Timestamp logOutTime) {
		this.logOutTime = logOutTime;
	}

	public String getTeamName() {
		return this.teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getUserNodeId() {
		return this.userNodeId;
	}

	public void setUserNodeId(String userNodeId) {
		this.userNodeId = userNodeId;
	}

	public String getUserAssetId() {
		return this.userAssetId;
	}

	public void setUserAssetId(String userAssetId) {
		this.userAssetId = userAssetId;
	}

	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof AppUserSessionDetails)) {
			return false;
		}
		AppUserSessionDetails that = (AppUserSessionDetails) object;
		// Both ids must be non-null: ids 12 and 12 give true, and a null id on either side gives
		// false unless the two are the same object.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
