/*
 * Serializable search criteria for user-to-project links: user and project ids, a default marker,
 * role short names, a QueryVO, and filters for deletion, active users, testers, a blog team and a
 * list of user keys. The constructors and copy() carry over only the first five of these. The
 * filter fields therefore keep their defaults (null or false) in a copy made by the constructor
 * and keep their old values under copy().
 */
package com.tcs.stest.vo;

import java.io.Serializable;

public class AppUserToProjectSearchVO implements Serializable {

	private static final long serialVersionUID = -7930422181230142757L;
	private Long appUserId;
	private Long projectId;
	private String isDefault;
	private String[] roleShortName;
	private QueryVO queryVO;;
	
	/**
	 * Public, so callers can read or set it directly as well as through the accessors.
	 */
	public String deleteFlag;
	/**
	 * Primitive flags default to false when never set.
	 */
	private boolean activeUsers;
	private boolean onlyTesters;
	private Long blogTeamId; 
	
	/**
	 * Stored and returned as the caller's own array, not a copy.
	 */
	private Long[] userPKList;
	
	public AppUserToProjectSearchVO(){
		
	}
	
	public AppUserToProjectSearchVO(Long appUserId, Long projectId,
			String isDefault, String[] roleShortName, QueryVO queryVO) {
		super();
		this.appUserId = appUserId;
		this.projectId = projectId;
		this.isDefault = isDefault;
		this.roleShortName = roleShortName;
		this.queryVO = queryVO;
	}
	
	/**
	 * The role-name array and the QueryVO are shared with the source, not cloned, so changes made
	 * through either bean show in both.
	 */
	public AppUserToProjectSearchVO(AppUserToProjectSearchVO otherBean) {

		this(otherBean.getAppUserId(), otherBean.getProjectId(),
				otherBean.getIsDefault(), otherBean.getRoleShortName(),
				otherBean.getQueryVO());
	}
	
	public void copy(AppUserToProjectSearchVO otherBean) {

		// A null source is ignored.
		if (otherBean != null) {
			this.setAppUserId(otherBean.getAppUserId());
			this.setProjectId(otherBean.getProjectId());
			this.setIsDefault(otherBean.getIsDefault());
			this.setRoleShortName(otherBean.getRoleShortName());
			this.setQueryVO(otherBean.getQueryVO());

		}
	}

	public Long getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(Long appUserId) {
		this.appUserId = appUserId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String[] getRoleShortName() {
		return roleShortName;
	}

	public void setRoleShortName(String[] roleShortName) {
		this.roleShortName = roleShortName;
	}

	public QueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(QueryVO queryVO) {
		this.queryVO = queryVO;
	}


	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public boolean isActiveUsers() {
		return activeUsers;
	}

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

	public void setUserPKList(Long[] userPKList) {
		this.userPKList = userPKList;
	}

	

}
