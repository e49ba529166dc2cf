/*
 * Holds, as a serializable bean, the values named for a workflow-details query on one entity:
 * entity type and id, project, user, role ids and further keys and flags. The copy constructor and
 * copy() transfer only the six values the full constructor takes. migrationImport, processOwner,
 * businessKeyId, inboxItemType and reqTypeId, declared further down, stay at their defaults on a
 * new copy and are left untouched by copy().
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

public class EntityWorkflowDetailsQueryVO implements Serializable{
	private static final long serialVersionUID = -724696695184281832L;

	private String  entityType ;	
	private String  entityId;  	
	private Long    projectId;      	
	private String userId ;	
	/**
	 * The array is stored and returned as the same object, so a copy made by either copy path
	 * shares it with the source; changing an element through one bean changes it for both.
	 */
	private Long[] roleIds;
	private String key3 ;	


	/**   * 	    *Default Constructor 	   */ 	
	public EntityWorkflowDetailsQueryVO()  {
		
	}

	public EntityWorkflowDetailsQueryVO(String entityType, String entityId,
			Long projectId, String userId, Long[] roleIds, String key3) {
		super();
		this.entityType = entityType;
		this.entityId = entityId;
		this.projectId = projectId;
		this.userId = userId;
		this.roleIds = roleIds;
		this.key3 = key3;
	}   

	/**
	 * A null argument throws NullPointerException when its first getter is called.
	 */
	public EntityWorkflowDetailsQueryVO(EntityWorkflowDetailsQueryVO otherBean){
		this(otherBean.getEntityType(),
		otherBean.getEntityId(),
		otherBean.getProjectId(),
		otherBean.getUserId(),
		otherBean.getRoleIds(),
		otherBean.getKey3());
	}

	/**
	 * A null source is ignored; otherwise the six values replace this bean's, nulls included.
	 */
	public void copy(EntityWorkflowDetailsQueryVO otherBean) {
		if (otherBean != null) {
			this.setEntityType(otherBean.getEntityType());
			this.setEntityId(otherBean.getEntityId());
			this.setProjectId(otherBean.getProjectId());
			this.setUserId(otherBean.getUserId());
			this.setRoleIds(otherBean.getRoleIds());
			this.setKey3(otherBean.getKey3());
		}
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}

	public String getKey3() {
		return key3;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}	
	
	private boolean migrationImport = false; 
	
	public boolean isMigrationImport() {
		return migrationImport;
	}

	public void setMigrationImport(boolean migrationImport) {
		this.migrationImport = migrationImport;
	}
	
	/**
	 * Declared public, so callers can read or write it directly as well as through the accessors
	 * below; it defaults to false.
	 */
	public boolean processOwner;
	
	public boolean isProcessOwner() {
		return processOwner;
	}

	public void setProcessOwner(boolean processOwner) {
		this.processOwner = processOwner;
	}
	
	private Long businessKeyId;

	public Long getBusinessKeyId() {
		return businessKeyId;
	}

	public void setBusinessKeyId(Long businessKeyId) {
		this.businessKeyId = businessKeyId;
	}
	
	private String inboxItemType;

	public String getInboxItemType() {
		return inboxItemType;
	}

	public void setInboxItemType(String inboxItemType) {
		this.inboxItemType = inboxItemType;
	}
	
	private Long reqTypeId;

	public Long getReqTypeId() {
		return reqTypeId;
	}

	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}

}
