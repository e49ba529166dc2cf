/*
 * Carries the data of one custom-field grid request as a serializable bean: project and entity
 * references, lists of categories, custom fields and states, several plain string fields, and a
 * formula script. No constructor is declared, so every field starts as null until its setter runs.
 * Each setter stores its argument as given with no check, so any getter may return null. Getters
 * return the stored list references themselves, so changing a returned list changes this object
 * too. No method reads another field, so setters can run in any order.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.List;

public class CustomGridVO implements Serializable{

	/**
	 * Fixed version id; if it changes, instances serialized before the change fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 7357821463695135450L;
	private Long projectId;
	/**
	 * Held as a String, while id below is a Long; neither is derived from the other.
	 */
	private String entityId;
	private  List<CustomFieldCategoryDataVO> customCategories;
	private List<CustomFieldDataVO> customFields;
	/**
	 * Kept as one raw string; this class never splits or checks it, so its separator format is set
	 * only by the code that fills and reads it.
	 */
	private String deletedKeysCSV;
	private String idsToBeDeleted;
	private String idsToBeActivated;
	private String userId;
	private String entityTypeSel;
	private String domainCatId;
	private String parentId;
	private List<DomainValueVO> states;
	/**
	 * Stored as raw text; nothing here parses or evaluates it.
	 */
	private String formulaScript;
	private Long id;


	public String getDomainCatId() {
		return domainCatId;
	}

	public void setDomainCatId(String domainCatId) {
		this.domainCatId = domainCatId;
	}
	
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public List<DomainValueVO> getStates() {
		return states;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through getStates.
	 */
	public void setStates(List<DomainValueVO> states) {
		this.states = states;
	}

	public String getDeletedKeysCSV() {
		return deletedKeysCSV;
	}
	
	/**
	 * @return the idsToBeDeleted
	 */
	public String getIdsToBeDeleted() {
		return idsToBeDeleted;
	}

	/**
	 * @param idsToBeDeleted the idsToBeDeleted to set
	 */
	public void setIdsToBeDeleted(String idsToBeDeleted) {
		this.idsToBeDeleted = idsToBeDeleted;
	}

	/**
	 * @return the idsToBeActivated
	 */
	public String getIdsToBeActivated() {
		return idsToBeActivated;
	}

	/**
	 * @param idsToBeActivated the idsToBeActivated to set
	 */
	public void setIdsToBeActivated(String idsToBeActivated) {
		this.idsToBeActivated = idsToBeActivated;
	}

	

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the entityTypeSel
	 */
	public String getEntityTypeSel() {
		return entityTypeSel;
	}

	/**
	 * @param entityTypeSel the entityTypeSel to set
	 */
	public void setEntityTypeSel(String entityTypeSel) {
		this.entityTypeSel = entityTypeSel;
	}

	public void setDeletedKeysCSV(String deletedKeysCSV) {
		this.deletedKeysCSV = deletedKeysCSV;
	}

	/**
	 * @return projectId
	 */
	public Long getProjectId() {
		return projectId;
	}
	/**
	 * Sets projectId
	 * @param projectId projectId 
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	/**
	 * @return entityId
	 */
	public String getEntityId() {
		return entityId;
	}
	/**
	 * Sets entityId
	 * @param entityId entityId 
	 */
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	/**
	 * @return customCategories
	 */
	public List<CustomFieldCategoryDataVO> getCustomCategories() {
		return customCategories;
	}
	/**
	 * Sets customCategories
	 * @param customCategories customCategories 
	 */
	public void setCustomCategories(
			List<CustomFieldCategoryDataVO> customCategories) {
		this.customCategories = customCategories;
	}
	/**
	 * @return customFields
	 */
	public List<CustomFieldDataVO> getCustomFields() {
		return customFields;
	}
	/**
	 * Sets customFields
	 * @param customFields customFields 
	 */
	public void setCustomFields(List<CustomFieldDataVO> customFields) {
		this.customFields = customFields;
	}
	
	public String getFormulaScript() {
		return formulaScript;
	}

	public void setFormulaScript(String formulaScript) {
		this.formulaScript = formulaScript;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	
}
