/*
 * Carries the settings for copying a node as a plain serializable bean: custom node type, name,
 * parent directory id, version, team, deep-save flag, sequence, plus description, folder type and
 * requirement type details. The seven-argument constructor, the copy constructor and copy() all
 * move only the first seven of those fields; description, folderType and the four reqType fields
 * are reached only through their own setters. Object references are shared, not cloned.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class EntityCopyNodeVO implements Serializable {
	
	private static final long serialVersionUID = -2447132375722892704L;
	
	private String customNodeType;
	
	private String name;
	
	private String parentDirId;
	
	private Long versionId;
	
	private Long teamId;
	
	/**
	 * Primitive, so it is false until a constructor, setDeepSave or copy sets it, never null.
	 */
	private boolean deepSave;
	
	private Integer sequence;
	
	private String description;
	
	private String folderType;
	
	private Long reqTypeId;
	
	private String reqTypeName;

	private String reqTypeDisplayName;
	
	private String reqTypeDisplayNamePlural;

	/**
	 * Leaves every field at its Java default: null for objects, false for deepSave.
	 */
	public EntityCopyNodeVO() {
		
	}
	
	/**
	 * @param customNodeType
	 * @param name
	 * @param parentDirId
	 * @param versionId
	 * @param teamId
	 * @param deepSave
	 * @param sequence
	 */
	public EntityCopyNodeVO(String customNodeType, String name,
			String parentDirId, Long versionId, Long teamId,
			boolean deepSave, Integer sequence) {
		// Only these seven fields are set; description, folderType, reqTypeId, reqTypeName and
		// both display names stay null.
		super();
		this.customNodeType = customNodeType;
		this.name = name;
		this.parentDirId = parentDirId;
		this.versionId = versionId;
		this.teamId = teamId;
		this.deepSave = deepSave;
		this.sequence = sequence;
	}
	
	public EntityCopyNodeVO(EntityCopyNodeVO otherBean) {
		// Dereferences otherBean at once, so a null argument throws NullPointerException. The new
		// bean gets the same seven fields as the seven-argument constructor, and the source's
		// reqType and description fields are not carried over.
		this(otherBean.getCustomNodeType(), otherBean.getName(), otherBean.getParentDirId(), otherBean.getVersionId(), otherBean.getTeamId(), otherBean.isDeepSave(), otherBean.getSequence());
	}

	public void copy(EntityCopyNodeVO otherBean) {
		// A null source is a no-op. Otherwise only the seven core fields are overwritten;
		// description, folderType and the reqType fields keep whatever this bean already held.
		if (otherBean != null) {
			setCustomNodeType(otherBean.getCustomNodeType());
			setName(otherBean.getName());
			setParentDirId(otherBean.getParentDirId());
			setVersionId(otherBean.getVersionId());
			setTeamId(otherBean.getTeamId());
			setDeepSave(otherBean.isDeepSave());
			setSequence(otherBean.getSequence());
		}
	}

	public String getCustomNodeType() {
		return customNodeType;
	}

	public void setCustomNodeType(String customNodeType) {
		this.customNodeType = customNodeType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentDirId() {
		return parentDirId;
	}

	public void setParentDirId(String parentDirId) {
		this.parentDirId = parentDirId;
	}

	public Long getVersionId() {
		return versionId;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public boolean isDeepSave() {
		return deepSave;
	}

	public void setDeepSave(boolean deepSave) {
		this.deepSave = deepSave;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFolderType() {
		return folderType;
	}

	public void setFolderType(String folderType) {
		this.folderType = folderType;
	}

	public Long getReqTypeId() {
		return reqTypeId;
	}

	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}

	public String getReqTypeName()
	{
		return reqTypeName;
	}

	/**
	 * @param reqTypeName the reqTypeName to set
	 */
	public void setReqTypeName(String reqTypeName)
	{
		this.reqTypeName = reqTypeName;
	}

	/**
	 * @return the reqTypeDisplayName
	 */
	public String getReqTypeDisplayName()
	{
		return reqTypeDisplayName;
	}

	/**
	 * @param reqTypeDisplayName the reqTypeDisplayName to set
	 */
	public void setReqTypeDisplayName(String reqTypeDisplayName)
	{
		this.reqTypeDisplayName = reqTypeDisplayName;
	}

	/**
	 * @return the reqTypeDisplayNamePlural
	 */
	public String getReqTypeDisplayNamePlural()
	{
		return reqTypeDisplayNamePlural;
	}

	/**
	 * @param reqTypeDisplayNamePlural the reqTypeDisplayNamePlural to set
	 */
	public void setReqTypeDisplayNamePlural(String reqTypeDisplayNamePlural)
	{
		this.reqTypeDisplayNamePlural = reqTypeDisplayNamePlural;
	}
	
	

}
