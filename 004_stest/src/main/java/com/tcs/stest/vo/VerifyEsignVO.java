/*
 * Groups an entity type dom id and entity reference id with role, group, user and project details
 * as a serializable bean. The two-argument constructor, the copy constructor and copy() carry only
 * the entity type dom id and reference id. Role, group, user and project fields must be set
 * separately on each new or copied object.
 */
package com.tcs.stest.vo;

import java.io.Serializable;

public class VerifyEsignVO implements Serializable {

	private static final long serialVersionUID = 8735654543174127348L;
	
	private String entityTypeDomId;
	private Long entityRefId;
	private String roleIdCsv;
	private String groupIdCsv;
	private Long userPK;
	private String userId;
	private Long projectId;
	
	public VerifyEsignVO(){
	}
	
	public VerifyEsignVO(String entityTypeDomId, Long entityRefId){
		super();
		this.entityTypeDomId = entityTypeDomId;
		this.entityRefId = entityRefId;
	}
	
	/**
	 * Calls getters on otherBean without a check, so null throws NullPointerException.
	 */
	public VerifyEsignVO(VerifyEsignVO otherBean){
		this(otherBean.getEntityTypeDomId(), otherBean.getEntityRefId());
	}
	
	/**
	 * Overwrites only the two entity fields, keeps the role, group, user and project values, and
	 * does nothing for null.
	 */
	public void copy(VerifyEsignVO otherBean){
		if(otherBean != null){
			setEntityTypeDomId(otherBean.getEntityTypeDomId());
			setEntityRefId(otherBean.getEntityRefId());
		}
	}
    
	public String getEntityTypeDomId() {
		return this.entityTypeDomId;
	}
	
	public void setEntityTypeDomId(String entityTypeDomId){
        this.entityTypeDomId = entityTypeDomId;
    }
	
	public Long getEntityRefId() {
		return this.entityRefId;
	}
	
	public void setEntityRefId(Long entityRefId){
        this.entityRefId = entityRefId;
    }

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public Long getUserPK() {
		return userPK;
	}

	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
}
