package com.tcs.stest.alm.vo;

import java.io.Serializable;

/** Bulk update message container */
public class BulkUpdateMessageVO implements Serializable {
    private static final long serialVersionUID = -9185790336949282416L;
    private String entityId;
    private String entityName;
    private String errorMessage;
    private String entityVersionId;
    
    
   
	/**
     * Default constructor
     */
    public BulkUpdateMessageVO() {
        // Explicit nulls match the defaults, and entityVersionId is also left null.
        this.entityId = null;
        this.entityName = null;
        this.errorMessage = null;
    }

    /**
     * @param entityId
     * @param entityName
     * @param errorMessage
     */
    public BulkUpdateMessageVO(final String entityId, final String entityName, final String errorMessage) {
        this.entityId = entityId;
        this.entityName = entityName;
        this.errorMessage = errorMessage;
    }
    
    /**
     * Constructor
     * @param otherBean
     */
    public BulkUpdateMessageVO(final BulkUpdateMessageVO otherBean){
        // Throws NullPointerException on a null argument, and entityVersionId is not copied.
        this(otherBean.getEntityId(), otherBean.getEntityName(), otherBean.getErrorMessage());
    }
    
    /**
     * @param otherBean
     */
	public void copy(final BulkUpdateMessageVO otherBean){
	    // A null argument leaves this object unchanged. entityVersionId keeps its existing value.
	    if(otherBean != null){
            this.setEntityId(otherBean.getEntityId());
            this.setEntityName(otherBean.getEntityName());
            this.setErrorMessage(otherBean.getErrorMessage());
        }
	}
	

    /**
     * @return the entityId
     */
    public String getEntityId() {
        return entityId;
    }

    /**
     * @param entityId
     *            the entityId to set
     */
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    /**
     * @return the entityName
     */
    public String getEntityName() {
        return entityName;
    }

    /**
     * @param entityName
     *            the entityName to set
     */
    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * @return the errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @param errorMessage
     *            the errorMessage to set
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

	/**
	 * @param entityVersionId the entityVersionId to set
	 */
	public void setEntityVersionId(String entityVersionId) {
		this.entityVersionId = entityVersionId;
	}

	/**
	 * @return the entityVersionId
	 */
	public String getEntityVersionId() {
		return entityVersionId;
	}
}
