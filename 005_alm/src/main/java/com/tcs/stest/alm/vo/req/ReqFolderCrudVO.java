/*
 * Extends FolderCrudVO with requirement folder data: a requirement type id and name, a
 * description, an insert sequence, a user key, flags for linked sets, master data and RBAC checks,
 * a team id, a folder name and attachments. The nine-argument constructor hands six folder values
 * to FolderCrudVO and keeps the type and description here. getDescription/setDescription and
 * getTeamId/setTeamId override superclass methods, so any FolderCrudVO code calling them on this
 * instance reads and writes this class's fields.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.alm.vo.FolderCrudVO;

import java.io.Serializable;
import java.util.Collection;

public class ReqFolderCrudVO extends FolderCrudVO implements Serializable {

	private static final long serialVersionUID = -616422702964756299L;
	
	private String reqTypeName;
	private String description;
	private Long reqTypeId;
	private Integer insertSequence; 
	private Long userPk;
	private boolean LinkedReqsSet;
	private Long associatedSetId;
	private boolean skipMasterDataCheck;
	/**
	 * Boxed Boolean, so it can be null as well as true or false. It stays null until set, and
	 * unboxing it in a condition would then throw NullPointerException.
	 */
	private Boolean skipRbacChecks;
	private Long teamId;
	private String folderName;
	/**
	 * Raw Collection: the element type is unchecked, so callers cast on read.
	 */
	private Collection attachments;
	
	public ReqFolderCrudVO() {
	}
	
	public ReqFolderCrudVO(Long projectId,
							String name,
							String userId,
							Long folderId,
							Long parentDirId,
							Integer sequence,
							Long reqTypeId,
							String reqTypeName,
							String description)
	{
		super(projectId, name, userId, folderId, parentDirId, sequence);
		
		this.reqTypeId = reqTypeId;
		this.reqTypeName = reqTypeName;		
		this.description = description;
	}
	
	/**
	 * Passes otherBean's six folder values plus the type id, type name and description.
	 * insertSequence, userPk, the flags, associatedSetId, teamId, folderName and attachments are
	 * not copied, and a null otherBean throws NullPointerException.
	 */
	public ReqFolderCrudVO(ReqFolderCrudVO otherBean) {
		this(otherBean.getProjectId(),
			 otherBean.getName(),
			 otherBean.getUserId(),
			 otherBean.getFolderId(),
			 otherBean.getParentDirId(),
			 otherBean.getSequence(),
			 otherBean.getReqTypeId(),
			 otherBean.getReqTypeName(),
			 otherBean.getDescription());
	}

	/**
	 * Replaces only the requirement type id, type name and description. Inherited folder fields
	 * and the other fields here keep this object's values, and a null otherBean changes nothing.
	 */
	public void copy(ReqFolderCrudVO otherBean) {
		if(otherBean != null) {
			setReqTypeId(otherBean.getReqTypeId());
			setReqTypeName(otherBean.getReqTypeName());
			setDescription(otherBean.getDescription());
		}
	}

	/**
	 * @param requirementType The name of the requirement type.
	 */
	public void setReqTypeName(String requirementType) {
		reqTypeName = requirementType;
	}

	/**
	 * @return Returns the name of the requirement type.
	 */
	public String getReqTypeName() {
		return reqTypeName;
	}


	@Override
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	
	@Override
	public String getDescription()
	{
		return description;
	}
	
	/**
	 * @param requirementTypeId The ID of the requirement type.
	 */
	public void setReqTypeId(Long requirementTypeId) {
		reqTypeId = requirementTypeId;
	}


	/**
	 * @return Returns the ID of the requirement type.
	 */
	public Long getReqTypeId() {
		return reqTypeId;
	}


	public Integer getInsertSequence() {
		return insertSequence;
	}


	public void setInsertSequence(Integer insertSequence) {
		this.insertSequence = insertSequence;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public boolean isLinkedReqsSet() {
		return LinkedReqsSet;
	}

	public void setLinkedReqsSet(boolean linkedReqsSet) {
		LinkedReqsSet = linkedReqsSet;
	}

	
	public Long getAssociatedSetId() {
		return this.associatedSetId;
	}
	
	public void setAssociatedSetId(Long associatedSetId) {
		this.associatedSetId = associatedSetId;
	}

	public boolean isSkipMasterDataCheck() {
		return this.skipMasterDataCheck;
	}

	public void setSkipMasterDataCheck(boolean skipMasterDataCheck) {
		this.skipMasterDataCheck = skipMasterDataCheck;
	}	

	public Boolean isSkipRbacChecks() {
		return this.skipRbacChecks;
	}
	
	public void setSkipRbacChecks(Boolean skipRbacChecks) {
		this.skipRbacChecks = skipRbacChecks;
	}

	/**
	 * Does not call the superclass version, so a team id set here is held only in this class's
	 * teamId field.
	 */
	@Override
	public void setTeamId(Long teamId)
	{
		this.teamId = teamId;
	}
	
	@Override
	public Long getTeamId()
	{
		return teamId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public Collection getAttachments() {
		return attachments;
	}

	public void setAttachments(Collection attachments) {
		this.attachments = attachments;
	}
	
}
