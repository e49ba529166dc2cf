/*
 * Holds a request or result for an entity's custom fields as a serializable bean: maps of current
 * and deleted field data keyed by string, matching key sets, entity and project identifiers, user
 * details, requirement or defect master data and a few flags. The six-argument constructor, the
 * copy constructor and copy() handle only the map of current field data, entityId, entityType, id,
 * projectId and userId. Every other field is set only through its own setter. All getters return
 * the stored references, so callers share the same maps and sets.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class EntityCustomFieldVO implements Serializable {
	
	private static final long serialVersionUID = -7488287402655977117L;
	
	/**
	 * Field data keyed by a string; the getter hands out this same map, so changes by a caller
	 * show here.
	 */
	private Map<String, CustomFieldDataVO> customFieldDataVOMap;
	
	/**
	 * Kept apart from customFieldDataVOMap and never filled or merged by this class; callers
	 * manage both maps.
	 */
	private Map<String, CustomFieldDataVO> deletedCustomFieldDataVOMap;
	
	private Long entityId;
	
	private String entityType;

    //Skip sub type entity custom fields
    private boolean excludeSubTypeFields;

    /**
     * Primitive, false unless set; not moved by copy() or the copy constructor.
     */
    private boolean excludeDependency;
	
	private Long id;

	//Id of the defect to clone
	private Long cloneDefId;
	
	private Long projectId;
	
	private String userId;

	//User profile custom fields
	private Long userPk;
	/**
	 * Both userPk and this flag are set only through setters; the flag defaults to false.
	 */
	private boolean userProfileCustomFields;
	
	private ReqMasterDataVO reqMasterData;
	
	private DefectPopulateVO defMasterData;
	
	/**
	 * Raw Map with no key or value types, so any entries can be stored and callers must cast what
	 * they read.
	 */
	private Map valueMap;
	

	 private String stepName;
	 
	 private boolean firstStep;
	
	 /**
	  * Package-private and raw, so classes in this package can read or replace it without the
	  * setter.
	  */
	 Map customFieldConfigVOMap;
	 
	 /**
	  * Package-private like customFieldConfigVOMap, so same-package code can bypass setReqTypeId.
	  */
	 Long reqTypeId;

	 private RequirementTypeVO reqType;
	 
	 /**
	  * These key sets are stored on their own; nothing here keeps them matched to the keys of the
	  * two maps.
	  */
	 private Set<String> customFieldDataVOMapKeys;
	 private Set<String> deletedCustomFieldDataVOMapKeys;
	 
	public EntityCustomFieldVO() {
		// These assignments give the same values Java would by default; every other field is also
		// null or false.
		customFieldDataVOMap = null;
		entityId = null;
		entityType = null;
		id = null;
		projectId = null;
		userId = null;
	}	
	
	/**
	 * @param customFieldDataVOMap
	 * @param entityId
	 * @param entityType
	 * @param id
	 * @param projectId
	 * @param userId
	 */
	public EntityCustomFieldVO(Map customFieldDataVOMap, Long entityId,
			String entityType, Long id, Long projectId, String userId) {
		// Accepts a raw Map and stores it in the typed field as an unchecked assignment, so the
		// entries are not checked to be CustomFieldDataVO.
		super();
		this.customFieldDataVOMap = customFieldDataVOMap;
		this.entityId = entityId;
		this.entityType = entityType;
		this.id = id;
		this.projectId = projectId;
		this.userId = userId;
	}

	public EntityCustomFieldVO(EntityCustomFieldVO otherBean) {
		// A null otherBean throws NullPointerException. The new bean shares the same
		// customFieldDataVOMap instance, so edits to the map through either bean show in both.
		this(otherBean.getCustomFieldDataVOMap(), otherBean.getEntityId(), otherBean.getEntityType(), otherBean.getId(), otherBean.getProjectId(), otherBean.getUserId());
	}

	public void copy(EntityCustomFieldVO otherBean) {
		// Null source is ignored. Only six fields are replaced; the deleted map, key sets, master
		// data, flags and the rest keep this bean's values.
		if (otherBean != null) {
			setCustomFieldDataVOMap(otherBean.getCustomFieldDataVOMap());
			setEntityId(otherBean.getEntityId());
			setEntityType(otherBean.getEntityType());
			setId(otherBean.getId());
			setProjectId(otherBean.getProjectId());
			setUserId(otherBean.getUserId());
		}
	}

	/**
	 * Returns the live map, not a copy; it may be null when no constructor or setter supplied one.
	 */
	public Map<String, CustomFieldDataVO> getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(
			Map<String, CustomFieldDataVO> customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public Long getEntityId() {
		return entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public boolean isExcludeSubTypeFields() {
        return excludeSubTypeFields;
    }

    public void setExcludeSubTypeFields(boolean excludeSubTypeFields) {
        this.excludeSubTypeFields = excludeSubTypeFields;
    }

    public boolean isExcludeDependency() {
        return excludeDependency;
    }

    public void setExcludeDependency(boolean excludeDependency) {
        this.excludeDependency = excludeDependency;
    }

    public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the cloneDefId
	 */
	public Long getCloneDefId() {
		return cloneDefId;
	}

	/**
	 * @param cloneDefId the cloneDefId to set
	 */
	public void setCloneDefId(Long cloneDefId) {
		this.cloneDefId = cloneDefId;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the deletedCustomFieldDataVOMap
	 */
	public Map<String, CustomFieldDataVO> getDeletedCustomFieldDataVOMap() {
		return deletedCustomFieldDataVOMap;
	}

	/**
	 * @param deletedCustomFieldDataVOMap the deletedCustomFieldDataVOMap to set
	 */
	public void setDeletedCustomFieldDataVOMap(
			Map<String, CustomFieldDataVO> deletedCustomFieldDataVOMap) {
		this.deletedCustomFieldDataVOMap = deletedCustomFieldDataVOMap;
	}

	public ReqMasterDataVO getReqMasterData() {
		return reqMasterData;
	}

	public void setReqMasterData(ReqMasterDataVO reqMasterData) {
		this.reqMasterData = reqMasterData;
	}

	public DefectPopulateVO getDefMasterData() {
		return defMasterData;
	}

	public void setDefMasterData(DefectPopulateVO defMasterData) {
		this.defMasterData = defMasterData;
	}

	/**
	 * @return the customFieldConfigVOMap
	 */
	public Map getCustomFieldConfigVOMap() {
		return customFieldConfigVOMap;
	}

	/**
	 * @param customFieldConfigVOMap the customFieldConfigVOMap to set
	 */
	public void setCustomFieldConfigVOMap(Map customFieldConfigVOMap) {
		this.customFieldConfigVOMap = customFieldConfigVOMap;
	}

	/**
	 * @return the reqTypeId
	 */
	public Long getReqTypeId() {
		return reqTypeId;
	}

	/**
	 * @param reqTypeId the reqTypeId to set
	 */
	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}

	public Map getValueMap() {
		return valueMap;
	}

	public void setValueMap(Map valueMap) {
		this.valueMap = valueMap;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public boolean isFirstStep() {
		return firstStep;
	}

	public void setFirstStep(boolean firstStep) {
		this.firstStep = firstStep;
	}

	/**
	 * @return the reqType
	 */
	public RequirementTypeVO getReqType() {
		return reqType;
	}

	/**
	 * @param reqType the reqType to set
	 */
	public void setReqType(RequirementTypeVO reqType) {
		this.reqType = reqType;
	}

	/**
	 * @return the customFieldDataVOMapKeys
	 */
	public Set<String> getCustomFieldDataVOMapKeys() {
		return customFieldDataVOMapKeys;
	}

	/**
	 * @param customFieldDataVOMapKeys the customFieldDataVOMapKeys to set
	 */
	public void setCustomFieldDataVOMapKeys(Set<String> customFieldDataVOMapKeys) {
		this.customFieldDataVOMapKeys = customFieldDataVOMapKeys;
	}

	/**
	 * @return the deletedCustomFieldDataVOMapKeys
	 */
	public Set<String> getDeletedCustomFieldDataVOMapKeys() {
		return deletedCustomFieldDataVOMapKeys;
	}

	/**
	 * @param deletedCustomFieldDataVOMapKeys the deletedCustomFieldDataVOMapKeys to set
	 */
	public void setDeletedCustomFieldDataVOMapKeys(
			Set<String> deletedCustomFieldDataVOMapKeys) {
		this.deletedCustomFieldDataVOMapKeys = deletedCustomFieldDataVOMapKeys;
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
	 * @return the userProfileCustomFields
	 */
	public boolean isUserProfileCustomFields() {
		return userProfileCustomFields;
	}

	/**
	 * @param userProfileCustomFields the userProfileCustomFields to set
	 */
	public void setUserProfileCustomFields(boolean userProfileCustomFields) {
		this.userProfileCustomFields = userProfileCustomFields;
	}
	
}
