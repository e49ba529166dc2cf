package com.tcs.stest.base.vo;

import java.io.Serializable;

/**
 * Criteria for searching user-to-project assignments. Boolean filters default to false and object
 * filters to null when not set.
 */
public class AppUserToProjectSearchVO implements Serializable
{
	private static final long serialVersionUID = -7930422181230142757L;

	private Long appUserId;

	private String[] teams;

	private Long projectId;
	private Long excludeUserPk;
	
	private String isDefault;

	private String[] roleShortName;


	private QueryVO queryVO;
	/**
	 * Public field, so it can be changed without going through setDeleteFlag.
	 */
	public String deleteFlag;
	private boolean activeUsers;
	
	private boolean onlyTesters;
	private Long blogTeamId;
	private Long[] userPKList;
	
	//if True,fetches task Users For Both Team And ParentTeam, otherwise fetches task user for the current team
	private boolean fetchTaskUsersForBothTeamAndParentTeam;
	
	private boolean fetchOnlyActiveUsers;

	/** 
	 * Constructors
	 */

	public AppUserToProjectSearchVO(){

	}

	/*-------------------------------------------------------------------*/

	public AppUserToProjectSearchVO( Long appUserId, Long projectId, String isDefault, String[] roleShortName,  QueryVO queryVO ){

		this.appUserId = appUserId;
		this.projectId = projectId;
		this.isDefault = isDefault;
		this.roleShortName = roleShortName;
		this.queryVO = queryVO;
	}

	/*-------------------------------------------------------------------*/

	public AppUserToProjectSearchVO( AppUserToProjectSearchVO otherBean ){

		// Throws NullPointerException on a null otherBean. Only appUserId, projectId, isDefault,
		// roleShortName and queryVO are carried over; the team, flag, exclusion and user-list
		// criteria all start at null or false.
		this( otherBean.getAppUserId(), otherBean.getProjectId(), otherBean.getIsDefault(), otherBean.getRoleShortName() ,otherBean.getQueryVO() );
	}

	/* copy   */

	public void copy( AppUserToProjectSearchVO otherBean ){

		// Null is ignored. The same five fields as the copy constructor are copied; the rest of
		// this bean's criteria are kept, so a reused bean can mix old and new filters.
		if ( otherBean != null ){

			this.setAppUserId( otherBean.getAppUserId() );
			this.setProjectId( otherBean.getProjectId() );
			this.setIsDefault( otherBean.getIsDefault() );
			// The array reference is shared, so changing its elements later affects both beans.
			this.setRoleShortName( otherBean.getRoleShortName() );
			this.setQueryVO( otherBean.getQueryVO() );
		}
	}



	/*---------------------------------------------------------------------*/

	/**
	 * @return Returns the appUserId.
	 */
	public Long getAppUserId() {
		return appUserId;
	}
	/**
	 * @param appUserId The appUserId to set.
	 */
	public void setAppUserId(Long appUserId) {
		this.appUserId = appUserId;
	}


	/**
	 * @return Returns the projectId.
	 */
	public Long getProjectId() {
		return projectId;
	}
	/**
	 * @param projectId The projectId to set.
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	/**
	 * @return Returns the isDefault.
	 */
	public String getIsDefault() {
		return isDefault;
	}
	/**
	 * @param isDefault The isDefault to set.
	 */
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * @return Returns the roleShortName.
	 */
	public String[] getRoleShortName() {
		return roleShortName;
	}
	/**
	 * @param roleShortName The roleShortName to set.
	 */
	public void setRoleShortName(String[] roleShortName) {
		this.roleShortName = roleShortName;
	}

	/**
	 * @return Returns the queryVO.
	 */
	public QueryVO getQueryVO() {
		return queryVO;
	}
	/**
	 * @param queryVO The queryVO to set.
	 */
	public void setQueryVO(QueryVO queryVO) {
		this.queryVO = queryVO;
	}

	/**
	 * @return Returns the deleteFlag.
	 */
	public String getDeleteFlag() {
		return deleteFlag;
	}
	/**
	 * @param deleteFlag The deleteFlag to set.
	 */
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * @return Returns the activeUsers.
	 */
	public boolean isActiveUsers() {
		return activeUsers;
	}
	/**
	 * @param activeUsers The activeUsers to set.
	 */
	public void setActiveUsers(boolean activeUsers) {
		this.activeUsers = activeUsers;
	}

	public boolean isOnlyTesters() {
		return onlyTesters;
	}

	public void setOnlyTesters(boolean onlyTesters) {
		this.onlyTesters = onlyTesters;
	}

	public Long getBlogTeamId() {
		return blogTeamId;
	}

	public void setBlogTeamId(Long blogTeamId) {
		this.blogTeamId = blogTeamId;
	}

	public Long[] getUserPKList() {
		return userPKList;
	}

	/**
	 * The array is stored as given, without a copy; later changes by the caller show through this
	 * bean.
	 */
	public void setUserPKList(Long[] userPKList) {
		this.userPKList = userPKList;
	}

	public String[] getTeams() {
		return teams;
	}

	public void setTeams(String[] teams) {
		this.teams = teams;
	}

	public Long getExcludeUserPk() {
		return excludeUserPk;
	}

	public void setExcludeUserPk(Long excludeUserPk) {
		this.excludeUserPk = excludeUserPk;
	}

	public boolean isFetchTaskUsersForBothTeamAndParentTeam() {
		return fetchTaskUsersForBothTeamAndParentTeam;
	}

	public void setFetchTaskUsersForBothTeamAndParentTeam(
			boolean fetchTaskUsersForBothTeamAndParentTeam) {
		this.fetchTaskUsersForBothTeamAndParentTeam = fetchTaskUsersForBothTeamAndParentTeam;
	}

	public boolean isFetchOnlyActiveUsers() {
		return fetchOnlyActiveUsers;
	}

	public void setFetchOnlyActiveUsers(boolean fetchOnlyActiveUsers) {
		this.fetchOnlyActiveUsers = fetchOnlyActiveUsers;
	}
	
}
