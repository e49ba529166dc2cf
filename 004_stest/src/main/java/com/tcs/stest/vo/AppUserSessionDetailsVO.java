/*
 * Serializable record of one user session: logout and login times, identifiers for the session,
 * node and asset, the owning AppUserVO, and a ProjectVO. The constructors and copy() move every
 * field except projectvo, which only its own setter assigns, so a constructor copy starts with it
 * null and copy() keeps the existing value.
 */
package com.tcs.stest.vo;

import com.tcs.stest.base.vo.ProjectVO;

import java.io.Serializable;
import java.sql.Timestamp;

public class AppUserSessionDetailsVO implements Serializable {

	private static final long serialVersionUID = 6888527932475338392L;
	/**
	 * Not handled by the constructors or copy(), so set it separately after copying.
	 */
	private ProjectVO projectvo;

	/**
	 * A Timestamp, while the login time below is a plain String, so the two cannot be compared
	 * without parsing.
	 */
	private Timestamp logOutTime = null;
	private String logInTime;
	private Long id;
	private String userSessionId;
	private String userNodeId;
	private String userAssetId;
	private AppUserVO appuservo = null;

	public AppUserSessionDetailsVO() {

	}

	/**
	 * Sets only the logout time and the user; the id and the string fields stay null.
	 */
	public AppUserSessionDetailsVO(Timestamp logOutTime, AppUserVO appuservo) {

		this.logOutTime = logOutTime;
		this.appuservo = appuservo;
	}

	public AppUserSessionDetailsVO(Timestamp logOutTime, String logInTime,
			Long id, String userSessionId, String userNodeId,
			String userAssetId, AppUserVO appuservo) {

		this.logOutTime = logOutTime;
		this.logInTime = logInTime;
		this.id = id;
		this.userSessionId = userSessionId;
		this.userNodeId = userNodeId;
		this.userAssetId = userAssetId;
		this.appuservo = appuservo;
	}

	/**
	 * Shallow copy: the Timestamp and the AppUserVO are the same objects as in the source, and a
	 * null source throws NullPointerException.
	 */
	public AppUserSessionDetailsVO(AppUserSessionDetailsVO otherBean) {

		this(otherBean.getLogOutTime(), otherBean.getLogInTime(),
				otherBean.getId(), otherBean.getUserSessionId(),
				otherBean.getUserNodeId(), otherBean.getUserAssetId(),
				otherBean.getAppuservo());
	}

	public void copy(AppUserSessionDetailsVO otherBean) {

		// A null source is ignored; otherwise all seven fields are overwritten, with nulls where
		// the source has them.
		if (otherBean != null) {
			this.setLogOutTime(otherBean.getLogOutTime());
			this.setLogInTime(otherBean.getLogInTime());
			this.setId(otherBean.getId());
			this.setUserSessionId(otherBean.getUserSessionId());
			this.setUserNodeId(otherBean.getUserNodeId());
			this.setUserAssetId(otherBean.getUserAssetId());
			this.setAppuservo(otherBean.getAppuservo());

		}
	}

	
	public ProjectVO getProjectvo() {
		return projectvo;
	}

	public void setProjectvo(ProjectVO projectvo) {
		this.projectvo = projectvo;
	}

	public Timestamp getLogOutTime() {
		return this.logOutTime;
	}

	public void setLogOutTime(Timestamp logOutTime) {
		this.logOutTime = logOutTime;
	}

	public String getLogInTime() {
		return this.logInTime;
	}

	public void setLogInTime(String logInTime) {
		this.logInTime = logInTime;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserSessionId() {
		return this.userSessionId;
	}

	public void setUserSessionId(String userSessionId) {
		this.userSessionId = userSessionId;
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

	public AppUserVO getAppuservo() {
		return this.appuservo;
	}

	public void setAppuservo(AppUserVO appuservo) {
		this.appuservo = appuservo;
	}

}
