package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Session record for a user. logOutTime is a Timestamp while logInTime is a String, so the two
 * cannot be compared without parsing logInTime first.
 */
public class AppUserSessionDetailsVO implements Serializable
{
	
	private static final long serialVersionUID = 6888527932475338392L;

	private ProjectVO projectvo;
	
	
	private String teamName;
	
	
	private Timestamp logOutTime;
	
	
	private String logInTime;
	
	
	private Long id;
	
	
	private String userSessionId;
	
	
	private String userNodeId;
	
	
	private String userAssetId;
	/**
	 * used to uniquely identify a user in the system 
	 */
	private AppUserVO appuservo;



	/** 
	 * Constructors
	 */

	public AppUserSessionDetailsVO(){

		logOutTime = null;
		appuservo = null;
	}

	/**
	 * Only logOutTime and appuservo are set; every other field stays null.
	 */
	public AppUserSessionDetailsVO( Timestamp logOutTime, AppUserVO appuservo ){

		this.logOutTime = logOutTime;
		this.appuservo = appuservo;
	}

	/*-------------------------------------------------------------------*/

	public AppUserSessionDetailsVO( Timestamp logOutTime, String logInTime, Long id, String userSessionId, String userNodeId, String userAssetId, AppUserVO appuservo ){

		this.logOutTime = logOutTime;
		this.logInTime = logInTime;
		this.id = id;
		this.userSessionId = userSessionId;
		this.userNodeId = userNodeId;
		this.userAssetId = userAssetId;
		this.appuservo = appuservo;
	}

	/*-------------------------------------------------------------------*/

	public AppUserSessionDetailsVO( AppUserSessionDetailsVO otherBean ){

		// Throws NullPointerException on a null otherBean. projectvo and teamName are not carried
		// over, so the new bean starts with both null.
		this( otherBean.getLogOutTime(), otherBean.getLogInTime(), otherBean.getId(), otherBean.getUserSessionId(), otherBean.getUserNodeId(), otherBean.getUserAssetId(), otherBean.getAppuservo() );
	}

	/* copy   */

	public void copy( AppUserSessionDetailsVO otherBean ){

		// Null is ignored. Like the copy constructor, this skips projectvo and teamName, so their
		// current values on this bean survive the copy.
		if ( otherBean != null ){

			this.setLogOutTime( otherBean.getLogOutTime() );
			this.setLogInTime( otherBean.getLogInTime() );
			this.setId( otherBean.getId() );
			this.setUserSessionId( otherBean.getUserSessionId() );
			this.setUserNodeId( otherBean.getUserNodeId() );
			this.setUserAssetId( otherBean.getUserAssetId() );
			this.setAppuservo( otherBean.getAppuservo() );
		}
	}

	
	
	/**
	 * Returns the projectvo.
	 */
	public ProjectVO getProjectvo() {
		return projectvo;
	}

	/**
	 * The projectvo to set.
	 */
	public void setProjectvo(ProjectVO projectvo) {
		this.projectvo = projectvo;
	}

	/**
	 * Returns the teamName.
	 */
	public String getTeamName() {
		return teamName;
	}

	/**
	 * The teamName to set.
	 */
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	/**
	 * Returns the logOutTime.
	 */
	public Timestamp getLogOutTime() {
		return logOutTime;
	}

	/**
	 * The logOutTime to set.
	 */
	public void setLogOutTime(Timestamp logOutTime) {
		this.logOutTime = logOutTime;
	}

	/**
	 * Returns the logInTime.
	 */
	public String getLogInTime() {
		return logInTime;
	}

	/**
	 * The logInTime to set.
	 */
	public void setLogInTime(String logInTime) {
		this.logInTime = logInTime;
	}

	/**
	 * Returns the id.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * The id to set.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns the userSessionId.
	 */
	public String getUserSessionId() {
		return userSessionId;
	}

	/**
	 * The userSessionId to set.
	 */
	public void setUserSessionId(String userSessionId) {
		this.userSessionId = userSessionId;
	}

	/**
	 * Returns the userNodeId.
	 */
	public String getUserNodeId() {
		return userNodeId;
	}

	/**
	 * The userNodeId to set.
	 */
	public void setUserNodeId(String userNodeId) {
		this.userNodeId = userNodeId;
	}

	/**
	 * Returns the userAssetId.
	 */
	public String getUserAssetId() {
		return userAssetId;
	}

	/**
	 * The userAssetId to set.
	 */
	public void setUserAssetId(String userAssetId) {
		this.userAssetId = userAssetId;
	}

	/**
	 * Returns the appuservo.
	 */
	public AppUserVO getAppuservo() {
		return appuservo;
	}

	/**
	 * The appuservo to set.
	 */
	public void setAppuservo(AppUserVO appuservo) {
		this.appuservo = appuservo;
	}

	
}
