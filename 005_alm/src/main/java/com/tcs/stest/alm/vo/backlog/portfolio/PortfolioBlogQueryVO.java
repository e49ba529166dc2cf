/*
 * Carries the filter values for a portfolio backlog lookup as a serializable bean. It holds the
 * type and item ids, the enterpriseRelId, project and team ids, a user key and user id, role and
 * group lists as single strings, a folder name and three boolean switches. Callers fill it through
 * setters and read it back through getters, and nothing here checks or combines the values.
 */
package com.tcs.stest.alm.vo.backlog.portfolio;

import java.io.Serializable;

public class PortfolioBlogQueryVO implements Serializable{
    private static final long serialVersionUID = 550579460266495515L;
    private Long portfolioBlogTypeId;
    private Long portfolioBlogId;
    private Long enterpriseRelId;
    private boolean isFromBlogView;
    private Long projectId;
    private boolean firstLevelLoad;
    /**
     * roleIdCsv and groupIdCsv are kept as single strings, and no code here splits or validates
     * them.
     */
    private String roleIdCsv;
    private Long teamId;
    private String folderName;
	private Long userPk;
	private String userId;
    private String groupIdCsv;
	
    /**
     * Explicitly nulling the type id matches the default a Long field already has, so every object
     * field starts null and every boolean starts false.
     */
    public PortfolioBlogQueryVO() {
        super();
        portfolioBlogTypeId = null;
    }

    public PortfolioBlogQueryVO(Long portfolioBlogTypeId) {
        super();
        this.portfolioBlogTypeId = portfolioBlogTypeId;
    }
    /**
     * Copies only portfolioBlogTypeId from otherBean, and every other field keeps its default. A
     * null otherBean throws NullPointerException when its getter is called.
     */
    public PortfolioBlogQueryVO(PortfolioBlogQueryVO otherBean) {
        this(otherBean.getPortfolioBlogTypeId());
    }
    /**
     * Like the copying constructor, this transfers only portfolioBlogTypeId and leaves this
     * object's other fields unchanged. A null otherBean is ignored rather than thrown on.
     */
    public void copy(PortfolioBlogQueryVO otherBean) {
        if (null != otherBean) {
            this.setPortfolioBlogTypeId(otherBean.getPortfolioBlogTypeId());
        }
    }

    public Long getPortfolioBlogTypeId() {
        return portfolioBlogTypeId;
    }

    public void setPortfolioBlogTypeId(Long portfolioBlogTypeId) {
        this.portfolioBlogTypeId = portfolioBlogTypeId;
    }

    public Long getPortfolioBlogId() {
        return portfolioBlogId;
    }

    public void setPortfolioBlogId(Long portfolioBlogId) {
        this.portfolioBlogId = portfolioBlogId;
    }

    public Long getEnterpriseRelId() {
        return enterpriseRelId;
    }

    public void setEnterpriseRelId(Long enterpriseRelId) {
        this.enterpriseRelId = enterpriseRelId;
    }

    /**
     * Named getIsFromBlogView rather than isFromBlogView, so JavaBeans introspection reports a
     * property called isFromBlogView.
     */
    public boolean getIsFromBlogView() {
        return isFromBlogView;
    }

    public void setIsFromBlogView(boolean isFromBlogView) {
        this.isFromBlogView = isFromBlogView;
    }
	/**
	 * @return the projectId
	 */
	public Long getProjectId() {
		return projectId;
	}
	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
    public boolean isFirstLevelLoad() {
        return firstLevelLoad;
    }

    public void setFirstLevelLoad(boolean firstLevelLoad) {
        this.firstLevelLoad = firstLevelLoad;
    }

    public String getRoleIdCsv() {
        return roleIdCsv;
    }

    public void setRoleIdCsv(String roleIdCsv) {
        this.roleIdCsv = roleIdCsv;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * @return the userPk
     */
    public Long getUserPk() {
        return userPk;
    }

    /**
     * @param userPk the userPk to set
     */
    public void setUserPk(Long userPk) {
        this.userPk = userPk;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGroupIdCsv(String groupIdCsv) {
        this.groupIdCsv = groupIdCsv;
    }

    public String getGroupIdCsv() {
        return groupIdCsv;
    }
	/**
	 * Declared after the accessors but initialised like any field initialiser before a constructor
	 * body runs, so it starts false on every constructor path.
	 */
	private boolean forImportSettings = false;

	public boolean isForImportSettings() {
		return forImportSettings;
	}

	public void setForImportSettings(boolean forImportSettings) {
		this.forImportSettings = forImportSettings;
	}
}
