/*
 * Serializable bean of query parameters for the workflow details of one entity: entity type,
 * entity id (a String here), project, user, role ids and key3, plus a migration-import flag, a
 * process-owner flag, a business key id and an inbox item type. The six-argument constructor, the
 * copy constructor and copy() handle only the first six. The later four fields start at defaults
 * on every new or copied bean and change only through their setters.
 */
package com.tcs.stest.vo;

import java.io.Serializable;

public class EntityWorkflowDetailsQueryVO implements Serializable {

	private static final long serialVersionUID = -724696695184281832L;
	private String entityType;
    private String entityId;
    private Long projectId;
    private String userId;
    /**
     * Stored by reference, so the caller's array and this bean see the same elements.
     */
    private Long[] roleIds;
    private String key3;
    
    public EntityWorkflowDetailsQueryVO() {
        super();
    }
    
    public EntityWorkflowDetailsQueryVO(
            String entityType, String entityId, Long projectId, String userId, Long[] roleIds, String key3) {
                super();
                this.entityType = entityType;
                this.entityId = entityId;
                this.projectId = projectId;
                this.userId = userId;
                this.roleIds = roleIds;
                this.key3 = key3;
       }
    
    /**
     * Throws NullPointerException when otherBean is null. The roleIds array is shared with
     * otherBean, and migrationImport, processOwner, businessKeyId and inboxItemType are not taken
     * from it.
     */
    public EntityWorkflowDetailsQueryVO(EntityWorkflowDetailsQueryVO otherBean) {
        this(otherBean.getEntityType(), otherBean.getEntityId(), 
            otherBean.getProjectId(), otherBean.getUserId(), otherBean.getRoleIds(), otherBean.getKey3());
    }
    
    /**
     * Ignores null. Otherwise it overwrites the six parameters and leaves the other four fields of
     * this bean as they were.
     */
    public void copy(EntityWorkflowDetailsQueryVO otherBean) {
        if (otherBean != null) {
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
	/**
	 * The explicit false is the same value Java would give; the setter is the only way this
	 * changes.
	 */
	private boolean migrationImport = false;

	public boolean isMigrationImport() {
		return migrationImport;
	}

	public void setMigrationImport(boolean migrationImport) {
		this.migrationImport = migrationImport;
	}
	/**
	 * Public, so code anywhere can write it directly without going through setProcessOwner.
	 */
	public boolean processOwner;

	public boolean isProcessOwner() {
		return processOwner;
	}

	public void setProcessOwner(boolean processOwner) {
		this.processOwner = processOwner;
	}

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
