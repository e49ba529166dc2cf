/*
 * Carries one audit record as a serializable bean: the old and new text of an attribute value, the
 * workflow transaction, attribute and instance it belongs to, who changed it and when, plus
 * signing details, an audit id and type, an entity id and a node type. The three field-setting
 * constructors fill growing subsets of these fields. The copy constructor and copy() transfer only
 * the change-related fields, not the signing, audit, entity or node-type fields, which are set
 * only through their own setters.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class AuditVO implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5866206685388244016L;
  private String oldValue;
  private String newValue;
  private Long workflowTxnId;
  private Long attributeId;
  private Long instanceId;
  /**
   * Primitive, so it starts false and stays false when the object is built with the default or
   * seven-argument constructor.
   */
  private boolean valueUpdate;
  private String name;
  private String displayName;
  /**
   * Timestamps such as this and signedOn are held as plain strings; this class does no formatting
   * or parsing of them.
   */
  private String updatedOn;
  private String userId;
  private String userName;
  /**
   * Held as a String rather than a boolean, and copied by copy() but not by the copy constructor.
   */
  private String isSystemUpdated;
  /**
   * Exposed through getIsSigned/setIsSigned, so bean introspection sees the property as isSigned
   * rather than signed.
   */
  private boolean isSigned;
  private String signedOn;
  private String signedBy;
  private String signedByUserId;
  private Long auditId;
  private String auditType;
  private Long entityId;
  private Long nodeType;

    /**
     * The explicit null assignments match the Java defaults; unlisted fields such as name, the
     * signing fields and auditId are null as well, and valueUpdate and isSigned are false.
     */
    public AuditVO() {
        oldValue = null;
        newValue = null;
        workflowTxnId = null;
        attributeId = null;
        instanceId = null;
        userId = null;
        userName = null;
    }

    /**
     * Leaves valueUpdate false and name, displayName, updatedOn, isSystemUpdated and all signing,
     * audit, entity and node-type fields unset.
     */
    public AuditVO(final String oldValue, final String newValue, final Long workflowTxnId, final Long attributeId, final Long instanceId, final String userId, final String userName) {
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.workflowTxnId = workflowTxnId;
    this.attributeId = attributeId;
    this.instanceId = instanceId;
    this.userId = userId;
    this.userName = userName;
    }
    /**
     * Fills every change-related field except isSystemUpdated; the signing, audit id and type,
     * entity id and node type stay unset.
     */
    public AuditVO(final String oldValue, final String newValue, final Long workflowTxnId, final Long attributeId, final Long instanceId, final boolean valueUpdate, 
            String name, String displayName, String updatedOn, String userId, String userName) {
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
    /**
     * Delegates to the eleven-argument constructor, so isSystemUpdated and the signing, audit,
     * entity and node-type fields of otherBean are not carried over; a null otherBean throws
     * NullPointerException at the first getter call.
     */
    public AuditVO(final AuditVO otherBean){
        this(otherBean.getOldValue(), otherBean.getNewValue(), otherBean.getWorkflowTxnId(), otherBean.getAttributeId(), otherBean.getInstanceId(), otherBean.isValueUpdate(), 
                otherBean.getName(), otherBean.getDisplayName(), otherBean.getUpdatedOn(), otherBean.getUserId(), otherBean.getUserName());
    }

    /**
     * Overwrites this object's twelve change-related fields from otherBean, including
     * isSystemUpdated; a null argument leaves this object untouched, and the signing, audit,
     * entity and node-type fields keep their current values.
     */
    public void copy(final AuditVO otherBean){
        if(otherBean != null){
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

  public String getOldValue(){
    return oldValue;
  }

  public void setOldValue(final String oldValue) {
   this.oldValue = oldValue;
  }

  public String getNewValue(){
    return newValue;
  }

  public void setNewValue(final String newValue) {
   this.newValue = newValue;
  }

  public Long getWorkflowTxnId(){
    return workflowTxnId;
  }

  public void setWorkflowTxnId(final Long workflowTxnId) {
   this.workflowTxnId = workflowTxnId;
  }

  public Long getAttributeId(){
    return attributeId;
  }

  public void setAttributeId(final Long attributeId) {
   this.attributeId = attributeId;
  }

   public Long getInstanceId(){
    return instanceId;
  }

  public void setInstanceId(final Long instanceId) {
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

  public boolean getIsSigned(){
    return isSigned;
  }

  public void setIsSigned(final boolean isSigned) {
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
    
    public Long getAuditId() {
        return auditId;
    }

    public void setAuditId(Long auditId) {
        this.auditId = auditId;
    }
 
    public String getAuditType() {
        return auditType;
    }

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }    
    
    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }
    
    public Long getNodeType() {
        return nodeType;
    }

    public void setNodeType(Long nodeType) {
        this.nodeType = nodeType;
    }    
}
