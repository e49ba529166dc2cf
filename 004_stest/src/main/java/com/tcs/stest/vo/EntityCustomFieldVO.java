/*
 * Carries the custom-field data of one entity between layers as a serializable bean. It holds a
 * map of current custom-field values keyed by string, a second map for deleted ones, a key set for
 * each, and identifying and option values such as entity id and type, project, user, requirement
 * and defect data and several flags. Apart from two constructors and copy(), every member is a
 * plain getter or setter. Those three move only six fields (the current-values map, entity id,
 * entity type, id, project id and user id) and pass the map reference on rather than building a
 * new map.
 */
package com.tcs.stest.vo;

import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class EntityCustomFieldVO implements Serializable {

	/**
	 * Fixed serialization version; changing it makes streams written with the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7488287402655977117L;
	/**
	 * Kept apart from customFieldDataVOMap; nothing in this class moves entries between the two
	 * maps.
	 */
	private Map<String, CustomFieldDataVO> deletedCustomFieldDataVOMap;
	/**
	 * Stored by reference: the setter, the six-argument constructor and copy() all keep the
	 * caller's map, so later changes to that map show through this bean.
	 */
	private Map<String, CustomFieldDataVO> customFieldDataVOMap;
    private Long entityId;
    private String entityType;
    private boolean excludeSubTypeFields;
    private boolean excludeDependency;
    private Long id;
    private Long cloneDefId;
    private Long projectId;
    private String userId;
    private ReqMasterDataVO reqMasterData;
    private DefectPopulateVO defMasterData;
    /**
     * Raw Map with no key or value types, so readers must cast whatever they take out.
     */
    private Map valueMap; 
    private String stepName;
    private boolean firstStep;
    /**
     * This field and reqTypeId have no access modifier, so other classes in com.tcs.stest.vo can
     * read and write them directly as well as through the accessors.
     */
    Map customFieldConfigVOMap;
    Long reqTypeId;
    private RequirementTypeVO reqType;
    /**
     * Set on its own by its setter; nothing here keeps it in step with the keys of
     * customFieldDataVOMap.
     */
    private Set<String> customFieldDataVOMapKeys;
    private Set<String> deletedCustomFieldDataVOMapKeys;
    private Long userPk;
    private boolean userProfileCustomFields;
    
    public Long getReqTypeId() {
		return reqTypeId;
	}

	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}		

	public ReqMasterDataVO getReqMasterData() {
		return reqMasterData;
	}

	public void setReqMasterData(ReqMasterDataVO reqMasterData) {
		this.reqMasterData = reqMasterData;
	}

	/**
	 * Leaves every field at its default: the explicit nulls match what Java already gives
	 * reference fields, and every boolean starts false.
	 */
	public EntityCustomFieldVO() {
        customFieldDataVOMap = null;
        entityId = null;
        entityType = null;
        id = null;
        projectId = null;
        userId = null;
    }
    
    /**
     * The raw Map parameter goes into the typed field without any check of its entries, so a wrong
     * entry type only surfaces as a ClassCastException when a caller later reads an entry as
     * CustomFieldDataVO.
     */
    public EntityCustomFieldVO(
            Map customFieldDataVOMap, Long entityId, String entityType, Long id, 
            Long projectId, String userId) {
                this.customFieldDataVOMap = customFieldDataVOMap;
                this.entityId = entityId;
                this.entityType = entityType;
                this.id = id;
                this.projectId = projectId;
                this.userId = userId;
       }
    
    /**
     * Throws NullPointerException when otherBean is null, unlike copy(). Fields outside the six,
     * such as the flags, reqTypeId and the deleted map, start at defaults instead of taking
     * otherBean's values.
     */
    public EntityCustomFieldVO(EntityCustomFieldVO otherBean) {
        this(otherBean.getCustomFieldDataVOMap(), 
            otherBean.getEntityId(), otherBean.getEntityType(), otherBean.getId(), 
            otherBean.getProjectId(), otherBean.getUserId());
    }
    
    /**
     * Ignores null. Otherwise it overwrites only the six shared fields and leaves the rest of this
     * bean as it was; for example, excludeDependency already true here stays true even when
     * otherBean holds false.
     */
    public void copy(EntityCustomFieldVO otherBean) {
        if (otherBean != null) {
        	setCustomFieldDataVOMap(otherBean.getCustomFieldDataVOMap());
            setEntityId(otherBean.getEntityId());
            setEntityType(otherBean.getEntityType());
            setId(otherBean.getId());
            setProjectId(otherBean.getProjectId());
            setUserId(otherBean.getUserId());
        }
    }
    
    public Map<String, CustomFieldDataVO> getCustomFieldDataVOMap() {
        return customFieldDataVOMap;
    }
    
    public void setCustomFieldDataVOMap(Map<String, CustomFieldDataVO> customFieldDataVOMap) {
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
	
    /**
     * @return Returns the excludeDependency.
     */
    public boolean isExcludeDependency() {
        return excludeDependency;
    }
    /**
     * @param excludeDependency The excludeDependency to set.
     */
    public void setExcludeDependency(boolean excludeDependency) {
        this.excludeDependency = excludeDependency;
    }

    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }

	public Long getCloneDefId() {
		return cloneDefId;
	}

	public void setCloneDefId(Long cloneDefId) {
		this.cloneDefId = cloneDefId;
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
    
    /**
     * @return Returns the deletedCustomFieldDataVOMap.
     */
    public Map<String, CustomFieldDataVO> getDeletedCustomFieldDataVOMap() {
        // Not carried over by copy() or the copy constructor, so it has to be set here explicitly
        // on a copied bean.
        return deletedCustomFieldDataVOMap;
    }
    /**
     * @param deletedCustomFieldDataVOMap The deletedCustomFieldDataVOMap to set.
     */
    public void setDeletedCustomFieldDataVOMap(
            Map<String, CustomFieldDataVO> deletedCustomFieldDataVOMap) {
        this.deletedCustomFieldDataVOMap = deletedCustomFieldDataVOMap;
    }

	public DefectPopulateVO getDefMasterData() {
		return defMasterData;
	}

	public void setDefMasterData(DefectPopulateVO defMasterData) {
		this.defMasterData = defMasterData;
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

	public Map getCustomFieldConfigVOMap() {
		return customFieldConfigVOMap;
	}

	public void setCustomFieldConfigVOMap(Map customFieldConfigVOMap) {
		this.customFieldConfigVOMap = customFieldConfigVOMap;
	}

	public RequirementTypeVO getReqType() {
		return reqType;
	}

	public void setReqType(RequirementTypeVO reqType) {
		this.reqType = reqType;
	}

	public Set<String> getCustomFieldDataVOMapKeys() {
		return customFieldDataVOMapKeys;
	}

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
		// Stored by reference like the other collections; nothing compares it with the keys of
		// deletedCustomFieldDataVOMap.
		this.deletedCustomFieldDataVOMapKeys = deletedCustomFieldDataVOMapKeys;
	}


	/**
	 * @return the userPk
	 */
	public Long getUserPk() {
		return this.userPk;
	}

	/**
	 * @param userPk the userPk to set
	 */
	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public boolean isUserProfileCustomFields() {
		return userProfileCustomFields;
	}

	public void setUserProfileCustomFields(boolean userProfileCustomFields) {
		// Like the other flags, it keeps its value through copy() and starts false on a bean made
		// by the copy constructor.
		this.userProfileCustomFields = userProfileCustomFields;
	}
	
}
