/*
 * Describes a query for an entity's workflow details: entity type and id, project, user, role ids
 * and key3. It also holds a migration-import flag, a defect-admin flag, a business key id and an
 * inbox item type. The constructors and copy() move only the first six fields, so the four later
 * fields have to be set separately on any copy.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class EntityWorkflowDetailsQueryVO implements Serializable {

	private String entityType;
	
	private String entityId;
	
	private Long projectId;
	
	private String userId;
	
	/**
	 * Stored as given; copies made through the constructors or copy() share this same array.
	 */
	private Long[] roleIds;
	
	private String key3;

	public EntityWorkflowDetailsQueryVO() {
		
	}	

	/**
	 * @param entityType
	 * @param entityId
	 * @param projectId
	 * @param userId
	 * @param roleIds
	 * @param key3
	 */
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
	
	public EntityWorkflowDetailsQueryVO(EntityWorkflowDetailsQueryVO otherBean) {
		// A null argument throws NullPointerException. migrationImport, isDefectAdmin,
		// businessKeyId and inboxItemType are not copied and start at false or null.
		this(otherBean.getEntityType(), otherBean.getEntityId(), otherBean.getProjectId(), otherBean.getUserId(), otherBean.getRoleIds(), otherBean.getKey3());
	}

	public void copy(EntityWorkflowDetailsQueryVO otherBean) {
		// Null source is a no-op; only the six query fields are overwritten.
		if(otherBean != null) {
			setEntityType(otherBean.getEntityType());
			setEntityId(otherBean.getEntityId());
			setProjectId(otherBean.getProjectId());
			setUserId(otherBean.getUserId());
			setRoleIds(otherBean.getRoleIds());
			setKey3(otherBean.getKey3());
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

	private static final long serialVersionUID = -724696695184281832L;

    /**
     * Public, so it can be read or written directly as well as through isDefectAdmin() and
     * setDefectAdmin(). Java allows the method and the field to share this name.
     */
    public boolean isDefectAdmin;
	
	public boolean isMigrationImport() {
		return migrationImport;
	}


	public void setMigrationImport(boolean migrationImport) {
		this.migrationImport = migrationImport;
	}
	
	
	public boolean isDefectAdmin() {
		return isDefectAdmin;
	}


	public void setDefectAdmin(boolean isDefectAdmin) {
		this.isDefectAdmin = isDefectAdmin;
	}
	
	/**
	 * Like inboxItemType, set only by its setter and left out of copy() and the copy constructor.
	 */
	private Long businessKeyId;
	
    private String inboxItemType;

	public Long getBusinessKeyId() {
		return businessKeyId;
	}

	public void setBusinessKeyId(Long businessKeyId) {
		this.businessKeyId = businessKeyId;
	}


	public String getInboxItemType() {
		return inboxItemType;
	}


	public void setInboxItemType(String inboxItemType) {
		this.inboxItemType = inboxItemType;
	}
	
}
