/*
 * Serializable record of one audited change: the old and new value of an attribute on an instance,
 * the workflow transaction, who made it and when, plus optional signature details and audit,
 * entity and type ids. The constructors and copy() fill different subsets of fields, so which
 * fields survive a copy depends on the path taken; the remaining members are plain getters and
 * setters with no checks. Timestamps such as updatedOn and signedOn are held as Strings, so their
 * format is whatever the code filling them chose.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

public class AuditVO implements Serializable { 

	// Default serialVersionUID
	private static final long serialVersionUID = -5866206685388244236L;

	// Fields
	private String oldValue;
	private String newValue;
	private Long workflowTxnId;
	// This field holds the corresponding attribute id;
	private Long attributeId;
	private Long instanceId;
	private boolean valueUpdate;
	private String name;
	private String displayName;
	private String updatedOn;
	private String userId;
	private String userName;
	private String isSystemUpdated;
	
	/**
	 * Accessors are getIsSigned and setIsSigned, so JavaBeans introspection reports a property
	 * named isSigned rather than signed.
	 */
	private boolean isSigned;
	private String signedOn;
	private String signedBy;
	private String signedByUserId;
	private Long auditId;
	private String auditType;
	private Long entityId;
	/**
	 * A numeric code here, unlike the String entityType in AttachmentVO, so a value cannot move
	 * between the two without conversion.
	 */
	private Long entityType;
	
	// Constructors
	/** default constructor */
	public AuditVO() {
		// Assigning null repeats the Java default for these reference fields; every other field is
		// likewise null or false after this constructor.
		this.oldValue = null;
		this.newValue = null;
		this.workflowTxnId = null;
		this.attributeId = null;
		this.instanceId = null;
		this.userId = null;
		this.userName = null;
		
	}

	/**
	 * Short form for a bare value change: valueUpdate stays false and name, displayName, updatedOn
	 * and isSystemUpdated stay null.
	 */
	public AuditVO(String oldValue, String newValue, Long workflowTxnId,
			Long attributeId, Long instanceId, String userId, String userName) {
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.workflowTxnId = workflowTxnId;
		this.attributeId = attributeId;
		this.instanceId = instanceId;
		this.userId = userId;
		this.userName = userName;
	}

	/**
	 * Sets eleven fields; isSystemUpdated, the four signing fields, auditId, auditType, entityId
	 * and entityType keep their defaults.
	 */
	public AuditVO(String oldValue, String newValue, Long workflowTxnId,
			Long attributeId, Long instanceId, boolean valueUpdate, 
			String name, String displayName, String updatedOn,
			String userId, String userName) {
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.workflowTxnId = workflowTxnId;
		this.attributeId = attributeId;
		this.instanceId = instanceId;
		this.valueUpdate = valueUpdate;
		this.name = name;
		this.displayName = displayName;
		this.updatedOn = updatedOn;
		this.userId = userId;
		this.userName = userName;
	}
	
	/** copy constructor */
	public AuditVO(AuditVO otherBean) {
		// Routes through the eleven-argument constructor, so isSystemUpdated is not carried over,
		// whereas copy() does carry it; neither path copies the signing fields, auditId,
		// auditType, entityId or entityType. A null otherBean throws NullPointerException on the
		// first getter call.
		this(otherBean.getOldValue(), otherBean.getNewValue(), otherBean.getWorkflowTxnId(), 
				otherBean.getAttributeId(), otherBean.getInstanceId(), otherBean.isValueUpdate(), 
				otherBean.getName(), otherBean.getDisplayName(), otherBean.getUpdatedOn(), 
				otherBean.getUserId(), otherBean.getUserName());
	}

	/**
	 * Overwrites twelve fields in place, the eleven the full constructor takes plus
	 * isSystemUpdated, and leaves the rest of this instance as it was; a null argument is ignored.
	 */
	public void copy(AuditVO otherBean) {
		if (null != otherBean) {
			this.setOldValue(otherBean.getOldValue());
			this.setNewValue(otherBean.getNewValue());
			this.setWorkflowTxnId(otherBean.getWorkflowTxnId());
			this.setAttributeId(otherBean.getAttributeId());
			this.setInstanceId(otherBean.getInstanceId());
			this.setValueUpdate(otherBean.isValueUpdate());
			this.setName(otherBean.getName());
			this.setDisplayName(otherBean.getDisplayName());
			this.setUpdatedOn(otherBean.getUpdatedOn());	
			this.setIsSystemUpdated(otherBean.getIsSystemUpdated());
			this.setUserId(otherBean.getUserId());
			this.setUserName(otherBean.getUserName());
		}	
	}

	// Property accessors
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

	public Long getWorkflowTxnId() {
		return workflowTxnId;
	}

	public void setWorkflowTxnId(Long workflowTxnId) {
		this.workflowTxnId = workflowTxnId;
	}

	public Long getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(Long attributeId) {
		this.attributeId = attributeId;
	}

	public Long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}

	public boolean isValueUpdate() {
		return valueUpdate;
	}

	public void setValueUpdate(boolean valueUpdate) {
		this.valueUpdate = valueUpdate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIsSystemUpdated() {
		return isSystemUpdated;
	}

	public void setIsSystemUpdated(String isSystemUpdated) {
		this.isSystemUpdated = isSystemUpdated;
	}
	
	public boolean getIsSigned() {
		return isSigned;
	}

	public void setIsSigned(boolean isSigned) {
		this.isSigned = isSigned;
	}
	
	public String getSignedOn() {
		return signedOn;
	}

	public void setSignedOn(String signedOn) {
		this.signedOn = signedOn;
	}

	public String getSignedBy() {
		return signedBy;
	}

	public void setSignedBy(String signedBy) {
		this.signedBy = signedBy;
	}

	public String getSignedByUserId() {
		return signedByUserId;
	}

	public void setSignedByUserId(String signedByUserId) {
		this.signedByUserId = signedByUserId;
	}
	
	
	/**
	 * @return the auditId
	 */
	public Long getAuditId() {
		return auditId;
	}

	/**
	 * @param auditId the auditId to set
	 */
	public void setAuditId(Long auditId) {
		this.auditId = auditId;
	}

	/**
	 * @return the auditType
	 */
	public String getAuditType() {
		return auditType;
	}

	/**
	 * @param auditType the auditType to set
	 */
	public void setAuditType(String auditType) {
		this.auditType = auditType;
	}

	/**
	 * @return the entityId
	 */
	public Long getEntityId() {
		return entityId;
	}

	/**
	 * @param entityId the entityId to set
	 */
	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	/**
	 * @return the entityType
	 */
	public Long getEntityType() {
		return entityType;
	}

	/**
	 * @param entityType the entityType to set
	 */
	public void setEntityType(Long entityType) {
		this.entityType = entityType;
	}
	
}
