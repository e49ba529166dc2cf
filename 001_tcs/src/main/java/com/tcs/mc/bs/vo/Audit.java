/*
 * Plain holder for one audit row: which property of which entity changed, its old and new values,
 * and who changed it and when. Every field is a String filled through its setter, so an unset
 * field reads as null.
 */
package com.tcs.mc.bs.vo;

/**
 * One audit row: a property change of an item.
 */
public class Audit {

	private String auditId;
	private String propertyKey;
	/**
	 * Both values are held as text whatever the property's type, and each stays null until its
	 * setter is called.
	 */
	private String oldValue;
	private String newValue;
	/**
	 * The person who made the change is kept as separate id and name strings rather than as a User
	 * object, unlike most other holders here.
	 */
	private String modifiedByUserId;
	private String modifiedByUserName;
	/**
	 * The time is kept as a String, so this class does no date parsing or ordering.
	 */
	private String modifieldOn;
	/**
	 * entityType, auditTypeId and entityId are free strings, and nothing here checks them against
	 * each other.
	 */
	private String entityType;
	private String auditTypeId;
	private String entityId;

	public String getAuditId() {
		return auditId;
	}

	public void setAuditId(String auditId) {
		this.auditId = auditId;
	}

	public String getPropertyKey() {
		return propertyKey;
	}

	public void setPropertyKey(String propertyKey) {
		this.propertyKey = propertyKey;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public String getModifiedByUserId() {
		return modifiedByUserId;
	}

	public void setModifiedByUserId(String modifiedByUserId) {
		this.modifiedByUserId = modifiedByUserId;
	}

	public String getModifiedByUserName() {
		return modifiedByUserName;
	}

	public void setModifiedByUserName(String modifiedByUserName) {
		this.modifiedByUserName = modifiedByUserName;
	}

	public String getModifieldOn() {
		return modifieldOn;
	}

	public void setModifieldOn(String modifieldOn) {
		this.modifieldOn = modifieldOn;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getAuditTypeId() {
		return auditTypeId;
	}

	public void setAuditTypeId(String auditTypeId) {
		this.auditTypeId = auditTypeId;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
}
