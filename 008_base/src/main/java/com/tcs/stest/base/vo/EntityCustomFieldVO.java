/*
 * Holds, as a serializable bean, the identifiers, flags and raw Maps and Sets that describe custom
 * field data for one entity, with a plain getter and setter for each field. State is duplicated in
 * two ways: the copy constructor passes the other bean's getter values through the 19-argument
 * constructor, and copy() pushes the same values through the setters into an existing instance.
 * Both transfer references, not contents, so source and copy share the same Map and Set objects
 * afterwards. Neither path carries entityFk, customFieldId, testStepCustomFieldDataVOMap or
 * entityFixedFieldsMap.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class EntityCustomFieldVO implements Serializable {
	/**
	 * Fixed so that streams written by an earlier build of this class still deserialize; changing
	 * it makes such streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -3676125631532936151L;

	private boolean userProfileCustomFields = false;
	private Long userPk = null;
	private Long entityFk;

	/**
	 * Raw Set and Map types carry no element type, so callers must cast what they read and nothing
	 * here checks what goes in; for serialization to succeed, the stored elements must themselves
	 * be serializable.
	 */
	private Set deletedCustomFieldDataVOMapKeys = null;
	private Long customFieldId;
	private Set customFieldDataVOMapKeys = null;
	private Long reqTypeId = null;
	private Map customFieldConfigVOMap = null;
	private boolean firstStep = false;
	private String stepName = null;
	private Map valueMap = null;
	private String userId = null;
	private Long projectId = null;
	private Long cloneDefId = null;
	private Long id = null;
	private boolean excludeDependency = false;
	private boolean excludeSubTypeFields = false;
	private String entityType = null;
	private Map customFieldDataVOMap = null;
	private Map testStepCustomFieldDataVOMap;
	private Long entityId = null;
	private Map deletedCustomFieldDataVOMap = null;

	/**
	 * The only field declared with type arguments: keys are strings and values are raw Maps.
	 */
	private Map<String,Map> entityFixedFieldsMap;

	/**
	 * Leaves every field at its declared default, which is false for the booleans and null for the
	 * rest.
	 */
	public EntityCustomFieldVO() {
		super();
	}
	
	/**
	 * Assigns each argument as is, with no null checks and no defensive copies, so later changes
	 * the caller makes to its Sets and Maps show through the getters. Argument order must match
	 * the copy constructor's call, because several neighbouring parameters share a type (Long,
	 * Map, boolean) and a swap would still compile.
	 */
	public EntityCustomFieldVO(boolean userProfileCustomFields, Long userPk,
			Set deletedCustomFieldDataVOMapKeys, Set customFieldDataVOMapKeys,
			Long reqTypeId, Map customFieldConfigVOMap, boolean firstStep,
			String stepName, Map valueMap, String userId, Long projectId,
			Long cloneDefId, Long id, boolean excludeDependency,
			boolean excludeSubTypeFields, String entityType,
			Map customFieldDataVOMap, Long entityId,
			Map deletedCustomFieldDataVOMap) {
		super();
		this.userProfileCustomFields = userProfileCustomFields;
		this.userPk = userPk;
		this.deletedCustomFieldDataVOMapKeys = deletedCustomFieldDataVOMapKeys;
		this.customFieldDataVOMapKeys = customFieldDataVOMapKeys;
		this.reqTypeId = reqTypeId;
		this.customFieldConfigVOMap = customFieldConfigVOMap;
		this.firstStep = firstStep;
		this.stepName = stepName;
		this.valueMap = valueMap;
		this.userId = userId;
		this.projectId = projectId;
		this.cloneDefId = cloneDefId;
		this.id = id;
		this.excludeDependency = excludeDependency;
		this.excludeSubTypeFields = excludeSubTypeFields;
		this.entityType = entityType;
		this.customFieldDataVOMap = customFieldDataVOMap;
		this.entityId = entityId;
		this.deletedCustomFieldDataVOMap = deletedCustomFieldDataVOMap;
	}
	
	/**
	 * A null argument throws NullPointerException at the first getter call, unlike copy(), which
	 * ignores null. The four fields the delegated constructor has no parameter for start as null
	 * here.
	 */
	public EntityCustomFieldVO(EntityCustomFieldVO otherBean) {
		this(otherBean.isUserProfileCustomFields(), otherBean.getUserPk(),
				otherBean.getDeletedCustomFieldDataVOMapKeys(), otherBean
						.getCustomFieldDataVOMapKeys(), otherBean.getReqTypeId(),
				otherBean.getCustomFieldConfigVOMap(), otherBean.isFirstStep(),
				otherBean.getStepName(), otherBean.getValueMap(), otherBean
						.getUserId(), otherBean.getProjectId(), otherBean
						.getCloneDefId(), otherBean.getId(), otherBean
						.isExcludeDependency(), otherBean.isExcludeSubTypeFields(),
				otherBean.getEntityType(), otherBean.getCustomFieldDataVOMap(),
				otherBean.getEntityId(), otherBean
						.getDeletedCustomFieldDataVOMap());
	}
	
	/**
	 * Overwrites 19 fields in place through the setters, so null values in the source replace
	 * non-null ones here; for example, a source whose projectId is null clears this bean's
	 * projectId. The four fields outside both copy paths keep whatever this bean already held.
	 */
	public void copy(EntityCustomFieldVO otherBean) {
		// A null source leaves this bean unchanged rather than throwing.
		if (otherBean != null) {
			this.setUserProfileCustomFields(otherBean
					.isUserProfileCustomFields());
			this.setUserPk(otherBean.getUserPk());
			this.setDeletedCustomFieldDataVOMapKeys(otherBean
					.getDeletedCustomFieldDataVOMapKeys());
			this.setCustomFieldDataVOMapKeys(otherBean
					.getCustomFieldDataVOMapKeys());
			this.setReqTypeId(otherBean.getReqTypeId());
			this.setCustomFieldConfigVOMap(otherBean.getCustomFieldConfigVOMap());
			this.setFirstStep(otherBean.isFirstStep());
			this.setStepName(otherBean.getStepName());
			this.setValueMap(otherBean.getValueMap());
			this.setUserId(otherBean.getUserId());
			this.setProjectId(otherBean.getProjectId());
			this.setCloneDefId(otherBean.getCloneDefId());
			this.setId(otherBean.getId());
			this.setExcludeDependency(otherBean.isExcludeDependency());
			this.setExcludeSubTypeFields(otherBean.isExcludeSubTypeFields());
			this.setEntityType(otherBean.getEntityType());
			this.setCustomFieldDataVOMap(otherBean.getCustomFieldDataVOMap());
			this.setEntityId(otherBean.getEntityId());
			this.setDeletedCustomFieldDataVOMap(otherBean
					.getDeletedCustomFieldDataVOMap());
		}
	}

	public boolean isUserProfileCustomFields() {
		return userProfileCustomFields;
	}

	public void setUserProfileCustomFields(boolean userProfileCustomFields) {
		this.userProfileCustomFields = userProfileCustomFields;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	/**
	 * entityFk has no constructor parameter, so this setter is the only way to give it a value.
	 */
	public Long getEntityFk() {
		return entityFk;
	}

	public void setEntityFk(Long entityFk) {
		this.entityFk = entityFk;
	}

	public Set getDeletedCustomFieldDataVOMapKeys() {
		return deletedCustomFieldDataVOMapKeys;
	}

	public void setDeletedCustomFieldDataVOMapKeys(Set deletedCustomFieldDataVOMapKeys) {
		this.deletedCustomFieldDataVOMapKeys = deletedCustomFieldDataVOMapKeys;
	}

	public Long getCustomFieldId() {
		return customFieldId;
	}

	public void setCustomFieldId(Long customFieldId) {
		this.customFieldId = customFieldId;
	}

	public Set getCustomFieldDataVOMapKeys() {
		return customFieldDataVOMapKeys;
	}

	public void setCustomFieldDataVOMapKeys(Set customFieldDataVOMapKeys) {
		this.customFieldDataVOMapKeys = customFieldDataVOMapKeys;
	}

	public Long getReqTypeId() {
		return reqTypeId;
	}

	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}

	public Map getCustomFieldConfigVOMap() {
		return customFieldConfigVOMap;
	}

	public void setCustomFieldConfigVOMap(Map customFieldConfigVOMap) {
		this.customFieldConfigVOMap = customFieldConfigVOMap;
	}

	public boolean isFirstStep() {
		return firstStep;
	}

	public void setFirstStep(boolean firstStep) {
		this.firstStep = firstStep;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public Map getValueMap() {
		return valueMap;
	}

	public void setValueMap(Map valueMap) {
		this.valueMap = valueMap;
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

	public Long getCloneDefId() {
		return cloneDefId;
	}

	public void setCloneDefId(Long cloneDefId) {
		this.cloneDefId = cloneDefId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isExcludeDependency() {
		return excludeDependency;
	}

	public void setExcludeDependency(boolean excludeDependency) {
		this.excludeDependency = excludeDependency;
	}

	public boolean isExcludeSubTypeFields() {
		return excludeSubTypeFields;
	}

	public void setExcludeSubTypeFields(boolean excludeSubTypeFields) {
		this.excludeSubTypeFields = excludeSubTypeFields;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	/**
	 * Like entityFk, this map can be set only through its setter and is not carried by either copy
	 * path.
	 */
	public Map getTestStepCustomFieldDataVOMap() {
		return testStepCustomFieldDataVOMap;
	}

	public void setTestStepCustomFieldDataVOMap(Map testStepCustomFieldDataVOMap) {
		this.testStepCustomFieldDataVOMap = testStepCustomFieldDataVOMap;
	}

	public Long getEntityId() {
		return entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public Map getDeletedCustomFieldDataVOMap() {
		return deletedCustomFieldDataVOMap;
	}

	public void setDeletedCustomFieldDataVOMap(Map deletedCustomFieldDataVOMap) {
		this.deletedCustomFieldDataVOMap = deletedCustomFieldDataVOMap;
	}

	/**
	 * Returns the stored map itself, so edits the caller makes change this bean's state.
	 */
	public Map<String, Map> getEntityFixedFieldsMap() {
		return entityFixedFieldsMap;
	}

	public void setEntityFixedFieldsMap(Map<String, Map> entityFixedFieldsMap) {
		this.entityFixedFieldsMap = entityFixedFieldsMap;
	}
}
