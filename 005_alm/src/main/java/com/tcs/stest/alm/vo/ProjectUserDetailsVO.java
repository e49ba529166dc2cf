package com.tcs.stest.alm.vo;

import java.io.Serializable;

/**
 * Serializable carrier of one user's details within a project; only the five fields in the
 * constructors are copied between instances.
 */
public class ProjectUserDetailsVO  implements Serializable  {
   
    private static final long serialVersionUID = -3460023024486497622L;

    private boolean isImportFromTopLevel;
    
    private Long projectId;
    
    private String userId;
    
    private Long userPK;

    /**
     * Comma separated role ids kept as one string; nothing here splits or checks it.
     */
    private String roleIdCsv;
    
    private String groupIdCsv;

    private Long teamId;
    
	private boolean teamWorkspace;

    private Long projectTeamId;
    
    private String folderId;
    
    /**
     * Public, so it can be changed without the setter.
     */
    public boolean migrationImport;
    
    private boolean automationImport;    
    
    private boolean isDefectAdmin;
    
    private Long selReleaseId;
    
    private String levelId;
    
    private String nodeLevel;
    
    private Long itemSecuredObjId;
    
    
    
    /**
     * Constructor ProjectUserDetailsVO
     */
    public ProjectUserDetailsVO()
    {
        projectId = null;
        userId = null;
        userPK = null;
        roleIdCsv = null;
        groupIdCsv = null;
    }
    
    /**
     * Constructor ProjectUserDetailsVO
     * @param projectId
     * @param userId
     * @param userPK
     * @param roleIdCsv
     * @param groupIdCsv
     */
    public ProjectUserDetailsVO(Long projectId, String userId, Long userPK, String roleIdCsv, String groupIdCsv)
    {
        this.projectId = projectId;
        this.userId = userId;
        this.userPK = userPK;
        this.roleIdCsv = roleIdCsv;
        this.groupIdCsv = groupIdCsv;
    }
    
    /**
     * Constructor ProjectUserDetailsVO
     * @param otherBean
     */
    public ProjectUserDetailsVO(ProjectUserDetailsVO otherBean)
    {
        // Copies only projectId, userId, userPK, roleIdCsv and groupIdCsv; every flag and the
        // team, folder, release, level and secured object fields are reset to defaults. Throws
        // NullPointerException on a null otherBean.
        this(otherBean.getProjectId(), otherBean.getUserId(), otherBean.getUserPK(),
                otherBean.getRoleIdCsv(), otherBean.getGroupIdCsv());
    }
    
    /**
     * To Copy This Object
     * @param otherBean
     */
    public void copy(ProjectUserDetailsVO otherBean)
    {
        if (null != otherBean)
        {
            setProjectId(otherBean.getProjectId());
            setUserId(otherBean.getUserId());
            setUserPK(otherBean.getUserPK());
            setRoleIdCsv(otherBean.getRoleIdCsv());
            setGroupIdCsv(otherBean.getGroupIdCsv());
        }
    }

    /**
     * @return the isImportFromTopLevel
     */
    public boolean isImportFromTopLevel() {
        // Named isImportFromTopLevel with setter setImportFromTopLevel, so bean tools see the
        // property importFromTopLevel.
        return isImportFromTopLevel;
    }

    /**
     * @param isImportFromTopLevel the isImportFromTopLevel to set
     */
    public void setImportFromTopLevel(boolean isImportFromTopLevel) {
        this.isImportFromTopLevel = isImportFromTopLevel;
    }

    /**
     * Read Get Method For ProjectId
     */
    public Long getProjectId()
    {
        return projectId;
    }

    /**
     * Set Value of ProjectId
     * @param projectId the value to set
     */
    public void setProjectId(Long projectId)
    {
        this.projectId = projectId;
    }

    /**
     * Read Get Method For UserId
     */
    public String getUserId()
    {
        return userId;
    }

    /**
     * Set Value of UserId
     * @param userId the value to set
     */
    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    /**
     * Read Get Method For UserPK
     */
    public Long getUserPK()
    {
        return userPK;
    }

    /**
     * Set Value of UserPK
     * @param userPK the value to set
     */
    public void setUserPK(Long userPK)
    {
        this.userPK = userPK;
    }

    /**
     * Read Get Method For RoleIdCsv
     */
    public String getRoleIdCsv()
    {
        return roleIdCsv;
    }

    /**
     * Set Value of RoleIdCsv
     * @param roleIdCsv the value to set
     */
    public void setRoleIdCsv(String roleIdCsv)
    {
        this.roleIdCsv = roleIdCsv;
    }

    /**
     * Read Get Method For GroupIdCsv
     */
    public String getGroupIdCsv()
    {
        return groupIdCsv;
    }

    /**
     * Set Value of GroupIdCsv
     * @param groupIdCsv the value to set
     */
    public void setGroupIdCsv(String groupIdCsv)
    {
        this.groupIdCsv = groupIdCsv;
    }

    /**
     * @return Returns the teamId.
     */
    public Long getTeamId() {
        return teamId;
    }

    /**
     * @param teamId The teamId to set.
     */
    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    /**
     * Read Get Method For ProjectTeamId
     */
    public Long getProjectTeamId()
    {
        return projectTeamId;
    }

    /**
     * Set Value of ProjectTeamId
     * @param projectTeamId the value to set
     */
    public void setProjectTeamId(Long projectTeamId) 
    {
        this.projectTeamId = projectTeamId;
    }
    
    /**
     * @param teamWorkspace the teamWorkspace to set
     */
    public void setTeamWorkspace(boolean teamWorkspace) {
        this.teamWorkspace = teamWorkspace;
    }

    /**
     * @return the teamWorkspace
     */
    public boolean isTeamWorkspace() {
        return teamWorkspace;
    }

    /**
     * @return the folderId
     */
    public String getFolderId() {
        return folderId;
    }

    /**
     * @param folderId the folderId to set
     */
    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * @return the migrationImport
     */
    public boolean isMigrationImport() {
        return migrationImport;
    }

    /**
     * @param migrationImport the migrationImport to set
     */
    public void setMigrationImport(boolean migrationImport) {
        this.migrationImport = migrationImport;
    }

    /**
     * @return the automationImport
     */
    public boolean isAutomationImport() {
        return automationImport;
    }

    /**
     * @param automationImport the automationImport to set
     */
    public void setAutomationImport(boolean automationImport) {
        this.automationImport = automationImport;
    }

    /**
     * @return the isDefectAdmin
     */
    public boolean isDefectAdmin() {
        // Bean tools see this as property defectAdmin, not isDefectAdmin.
        return isDefectAdmin;
    }

    /**
     * @param isDefectAdmin the isDefectAdmin to set
     */
    public void setDefectAdmin(boolean isDefectAdmin) {
        this.isDefectAdmin = isDefectAdmin;
    }

    /**
     * @return the selReleaseId
     */
    public Long getSelReleaseId() {
        return selReleaseId;
    }

    /**
     * @param selReleaseId the selReleaseId to set
     */
    public void setSelReleaseId(Long selReleaseId) {
        this.selReleaseId = selReleaseId;
    }
    
    /**
     * @return the levelId
     */
    public String getLevelId() {
        return levelId;
    }

    /**
     * @param levelId the levelId to set
     */
    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    /**
     * @return the nodeLevel
     */
    public String getNodeLevel() {
        return nodeLevel;
    }

    /**
     * @param nodeLevel the nodeLevel to set
     */
    public void setNodeLevel(String nodeLevel) {
        this.nodeLevel = nodeLevel;
    }

    /**
     * @return the itemSecuredObjId
     */
    public Long getItemSecuredObjId() {
        return itemSecuredObjId;
    }

    /**
     * @param itemSecuredObjId the itemSecuredObjId to set
     */
    public void setItemSecuredObjId(Long itemSecuredObjId) {
        this.itemSecuredObjId = itemSecuredObjId;
    }
    
}
