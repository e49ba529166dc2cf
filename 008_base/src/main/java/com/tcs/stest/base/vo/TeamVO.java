/*
 * Carries one team's data between layers as a serializable bean: identity, name and description,
 * project and delete flags, audit timestamps and users, a velocity figure, member collections, a
 * project id and custom-field holders. Every getter returns the stored field and every setter
 * overwrites it by reference, with no checks or copying. The two member collections start as empty
 * containers, so their getters return non-null until a setter replaces them, while the other
 * reference fields start null. Nothing in the class keeps usersList, users and masterUsers
 * consistent with one another; callers own that.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

public class TeamVO implements Serializable {
    
    /**
     * Keeping this value fixed lets serialized forms from earlier builds still deserialize;
     * changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3835427147722132440L;
    
    private Long id;
    /**
     * Because the accessors are isProjectTeam and setProjectTeam, bean introspection exposes this
     * as a property named projectTeam, not isProjectTeam; the same holds for
     * isFromTraditionalWorkspace.
     */
    private boolean isProjectTeam;
    private boolean deleteFlag;
    private String description;
    private String name;
    
    /**
     * Plain string form of the team's users, held apart from the users collection below, so
     * setting one does not update the other.
     */
    private String[] usersList;

    private Timestamp lastModifiedOn;
    
    private Timestamp createdOn;
    
    private AppUserVO createdByUser;

    private AppUserVO lastModifiedByUser;
    
    /**
     * Integer rather than int, so null can mean no value as distinct from zero.
     */
    private Integer velocity;
    
    private boolean isFromTraditionalWorkspace;
    
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public boolean isProjectTeam() {
        return isProjectTeam;
    }
    public void setProjectTeam(boolean isProjectTeam) {
        this.isProjectTeam = isProjectTeam;
    }
    public boolean isDeleteFlag() {
        return deleteFlag;
    }
    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Raw collection that starts as an empty ArrayList: it keeps insertion order and duplicates
     * and accepts elements of any type.
     */
    private Collection masterUsers = new ArrayList();
    
    /**
     * Starts as an empty HashSet, so users that compare equal under AppUserVO's equals and
     * hashCode are kept once; setUsers can swap in any collection, after which that rule no longer
     * applies.
     */
    private Collection<AppUserVO> users = new HashSet<AppUserVO>();

    private Long projectId;

    private String userId;
    

    private Long customFieldsId;
    private EntityCustomFieldVO entityCustomFieldVO;
    private CustomFieldQueryVO customFieldQuery;
    /**
     * Starts null, unlike the two collections above, so callers must check it before reading
     * entries.
     */
    private Map customFieldDataVOMap;
    
    /**
     * @return the velocity
     */
    public Integer getVelocity() {
        return velocity;
    }
    /**
     * @param velocity the velocity to set
     */
    public void setVelocity(Integer velocity) {
        this.velocity = velocity;
    }
    /**
     * @return the lastModifiedOn
     */
    public Timestamp getLastModifiedOn() {
        return lastModifiedOn;
    }
    /**
     * @param lastModifiedOn the lastModifiedOn to set
     */
    public void setLastModifiedOn(Timestamp lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }
    
    public Timestamp getCreatedOn() {
        return createdOn;
    }
    public void setCreatedOn(Timestamp createdOn) {
        this.createdOn = createdOn;
    }
    
    public AppUserVO getCreatedByUser() {
        return createdByUser;
    }
    public void setCreatedByUser(AppUserVO createdByUser) {
        this.createdByUser = createdByUser;
    }
    public AppUserVO getLastModifiedByUser() {
        return lastModifiedByUser;
    }
    public void setLastModifiedByUser(AppUserVO lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }
    public Long getProjectId() {
        return projectId;
    }
    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }
    public Collection<AppUserVO> getUsers() {
        return users;
    }
    public void setUsers(Collection<AppUserVO> users) {
        this.users = users;
    }
    
    public String[] getUsersList() {
        return usersList;
    }
    public void setUsersList(String[] usersList) {
        this.usersList = usersList;
    }
    /**
     * @return the masterUsers
     * 
     */
    public Collection getMasterUsers() {
        return masterUsers;
    }
    /**
     * @param masterUsers the masterUsers to set
     * 
     */
    public void setMasterUsers(Collection masterUsers) {
        this.masterUsers = masterUsers;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
	public Long getCustomFieldsId() {
		return customFieldsId;
	}
	public void setCustomFieldsId(Long customFieldsId) {
		this.customFieldsId = customFieldsId;
	}
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}
	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}
	public CustomFieldQueryVO getCustomFieldQuery() {
		return customFieldQuery;
	}
	public void setCustomFieldQuery(CustomFieldQueryVO customFieldQuery) {
		this.customFieldQuery = customFieldQuery;
	}
	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}
	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}
	public boolean isFromTraditionalWorkspace() {
		return isFromTraditionalWorkspace;
	}
	public void setFromTraditionalWorkspace(boolean isFromTraditionalWorkspace) {
		this.isFromTraditionalWorkspace = isFromTraditionalWorkspace;
	}
}
