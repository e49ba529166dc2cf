/*
 * Carries search criteria for user-to-project records: a user id, a project id, a default marker,
 * role short names and an ALMQueryVO, plus flags, a team id and a user pk array that only setters
 * fill. The five-argument constructor, the copy constructor and copy() all handle just the first
 * five values. deleteFlag, activeUsers, onlyTesters, blogTeamId and userPKList are not carried
 * into a copy and must be set separately.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class AppUserToProjectSearchVO implements Serializable
{
	
	//  @@ Other Constants:
	private static final long serialVersionUID = -7930422181230142757L;

	//  @@ Other Variables:

	private Long appUserId;
	private Long projectId;
	private String isDefault;
	/**
	 * The array is kept by reference, so objects produced by the copy constructor or copy() share
	 * the same array with their source.
	 */
	private String[] roleShortName;
	public String deleteFlag;
	private boolean activeUsers;
	private boolean onlyTesters;
	
	private ALMQueryVO queryVO;
	
	private Long blogTeamId;
	/**
	 * The elements are boxed Longs, so individual entries may be null, and code reading them as
	 * long values must allow for that.
	 */
	private Long[] userPKList;

    public AppUserToProjectSearchVO()
	{
		
	}

    public AppUserToProjectSearchVO(Long inAppUserId
    							  , Long inProjectId
    							  , String inIsDefault
    							  , String[] inRoleShortName
                                  , ALMQueryVO inQueryVO)
	{
		this.appUserId = inAppUserId;
		this.projectId = inProjectId;
		this.isDefault = inIsDefault;
		this.roleShortName = inRoleShortName;
		this.queryVO = inQueryVO;
	}

	// Copy constructor
    public AppUserToProjectSearchVO(AppUserToProjectSearchVO inAppUserToProjectSearchVO)
	{        
        // The argument must be non-null. The call delegates to the five-argument constructor, so
        // the fields outside that constructor start at false or null rather than the source's
        // values.
        this(inAppUserToProjectSearchVO.getAppUserId()
           , inAppUserToProjectSearchVO.getProjectId()
           , inAppUserToProjectSearchVO.getIsDefault()
           , inAppUserToProjectSearchVO.getRoleShortName()
           , inAppUserToProjectSearchVO.getQueryVO());
	}

	// Copy from.
    public void copy(AppUserToProjectSearchVO inAppUserToProjectSearchVO)
	{
		// A null source leaves this object unchanged; otherwise the five core fields are
		// overwritten, nulls included, and the rest keep their current values.
		if(inAppUserToProjectSearchVO != null)
		{
			this.setAppUserId(inAppUserToProjectSearchVO.getAppUserId());
			this.setProjectId(inAppUserToProjectSearchVO.getProjectId());
			this.setIsDefault(inAppUserToProjectSearchVO.getIsDefault());
			this.setRoleShortName(inAppUserToProjectSearchVO.getRoleShortName());
			this.setQueryVO(inAppUserToProjectSearchVO.getQueryVO());
		}
	}

	public Long getAppUserId()
	{
		return appUserId;		
	}
	
	public void setAppUserId(Long inAppUserId)
	{
		this.appUserId = inAppUserId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getIsDefault()
	{
		return isDefault;
	}

	public void setIsDefault(String inIsDefault)
	{
		this.isDefault = inIsDefault;
	}
	
	public String[] getRoleShortName()
	{
		return roleShortName;
	}
	
	public void setRoleShortName(String[] roleShortName)
	{
		this.roleShortName = roleShortName;
	}

	public ALMQueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(ALMQueryVO queryVO) {
		this.queryVO = queryVO;
	}
	public String getDeleteFlag() {
		return deleteFlag;
	}
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	/**
	 * @return activeUsers
	 */
	public boolean isActiveUsers() {
		return activeUsers;
	}

	/**
	 * @param activeUsers
	 */
	public void setActiveUsers(boolean activeUsers) {
		this.activeUsers = activeUsers;
	}

	/**
	 * @return onlyTesters
	 */
	public boolean isOnlyTesters() {
		return onlyTesters;
	}

	/**
	 * @param onlyTesters
	 */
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
