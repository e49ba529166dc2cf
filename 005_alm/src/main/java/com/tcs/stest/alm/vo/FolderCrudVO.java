/*
 * Holds the data for one folder operation and does no processing beyond storing and returning
 * values: folder type and id, name, user, project, parent folder, sequence, role and group CSVs,
 * description, an import flag and a team. Two constructors fill the core fields and differ only in
 * whether folderType is set. The copy constructor and copy() each carry over a different subset of
 * fields, so neither yields a full duplicate.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class FolderCrudVO implements Serializable{
    private static final long serialVersionUID = -616422702964756299L;
    private String folderType;
    private Long folderId;
    private String name;
    private String userId;
    private Long   projectId;
    private Long   parentDirId;
    /**
     * This is an Integer wrapper, so it may be null when a constructor received null or it was
     * never set.
     */
    private Integer sequence;
    private String roleIdCsv;
    private String groupIdCsv;
    private String description;
    /**
     * This is a primitive, so it is false unless setImportFlag(true) is called. No constructor or
     * copy method touches it.
     */
    private boolean importFlag;
    private Long teamId;

    public FolderCrudVO ( ) {
    }

    /**
     * This sets seven fields, including folderType. roleIdCsv, groupIdCsv, description and teamId
     * stay null, and importFlag stays false.
     */
    public FolderCrudVO (String folderType, Long projectId, String name, String userId, Long folderId, Long parentDirId, Integer sequence) {
        this.folderType = folderType;
        this.projectId = projectId;
        this.name = name;
        this.userId = userId;
        this.folderId = folderId;
        this.parentDirId = parentDirId;
        this.sequence = sequence;
    }

    /**
     * This is the same as the seven-argument form except folderType stays null.
     */
    public FolderCrudVO (Long projectId, String name, String userId, Long folderId, Long parentDirId, Integer sequence) {
        this.projectId = projectId;
        this.name = name;
        this.userId = userId;
        this.folderId = folderId;
        this.parentDirId = parentDirId;
        this.sequence = sequence;
    }

    /**
     * This delegates to the six-argument constructor, so folderType is not copied. Neither are
     * roleIdCsv, groupIdCsv, description, importFlag or teamId. A null otherBean throws a
     * NullPointerException on the first getter call.
     */
    public FolderCrudVO (FolderCrudVO otherBean) {
        this (
            otherBean.getProjectId(),
            otherBean.getName(),
            otherBean.getUserId(),
            otherBean.getFolderId(),
            otherBean.getParentDirId(),
            otherBean.getSequence()
            );
    }

    /**
     * A null argument is ignored. Otherwise seven fields are overwritten, including folderType,
     * unlike the copy constructor. roleIdCsv, groupIdCsv, description, importFlag and teamId on
     * this instance keep their current values.
     */
    public void copy (FolderCrudVO otherBean) {
        if (otherBean != null) {
            this.setFolderId(otherBean.getFolderId());
            this.setFolderType(otherBean.getFolderType());
            this.setName(otherBean.getName());
            this.setUserId(otherBean.getUserId());
            this.setProjectId(otherBean.getProjectId());
            this.setParentDirId(otherBean.getParentDirId());
            this.setSequence(otherBean.getSequence());
        }
    }

    /**
     * @return the folderType
     */
    public String getFolderType() {
        return folderType;
    }

    /**
     * @param folderType the folderType to set
     */
    public void setFolderType(String folderType) {
        this.folderType = folderType;
    }


    /**
     * @return the folderId
     */
    public Long getFolderId() {
        return folderId;
    }

    /**
     * @param folderId the folderId to set
     */
    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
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

    /**
     * @return the parentDirId
     */
    public Long getParentDirId() {
        return parentDirId;
    }

    /**
     * @param parentDirId the parentDirId to set
     */
    public void setParentDirId(Long parentDirId) {
        this.parentDirId = parentDirId;
    }

    /**
     * @return the sequence
     */
    public Integer getSequence() {
        return sequence;
    }

    /**
     * @param sequence the sequence to set
     */
    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    /**
     * @return the roleIdCsv
     */
    public String getRoleIdCsv() {
        return roleIdCsv;
    }

    /**
     * @param roleIdCsv the roleIdCsv to set
     */
    public void setRoleIdCsv(String roleIdCsv) {
        this.roleIdCsv = roleIdCsv;
    }

    /**
     * @return the groupIdCsv
     */
    public String getGroupIdCsv() {
        return groupIdCsv;
    }

    /**
     * @param groupIdCsv the groupIdCsv to set
     */
    public void setGroupIdCsv(String groupIdCsv) {
        this.groupIdCsv = groupIdCsv;
    }

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

    public boolean isImportFlag() {
        return importFlag;
    }

    public void setImportFlag(boolean importFlag) {
        this.importFlag = importFlag;
    }

	/**
	 * teamId is set only through setTeamId. No constructor or copy method assigns it.
	 */
	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}
    
}
