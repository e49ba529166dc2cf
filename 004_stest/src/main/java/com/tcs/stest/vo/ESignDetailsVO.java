/*
 * Holds a domain id, entity reference, user id, signedOn timestamp and data string as a
 * serializable bean with no validation or derived values. Instances are built empty, from five
 * values, or from another instance, and copy() overwrites all five fields from a non-null source.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.sql.Timestamp;

public class ESignDetailsVO implements Serializable{    
	private static final long serialVersionUID = -207340967905557197L;
	private Long entityReference; 
    private Timestamp signedOn; 
    private String dataString; 
    private String appUserId; 
    private String domainId;
	
    /**
     * Sets all five fields to null explicitly, which matches their Java defaults.
     */
    public  ESignDetailsVO() {
     this.domainId =null;
     this.entityReference = null;
     this.appUserId = null;
     this.signedOn = null;
     this.dataString =null;
    }
 
    /**
     * Argument order differs from field order, and three arguments are Strings, so swapping
     * domainId, appUserId or dataString compiles without error.
     */
    public ESignDetailsVO(String domainId,Long entityReference, String appUserId, Timestamp signedOn, String dataString) {
        this.domainId = domainId; 
        this.entityReference = entityReference;
        this.appUserId = appUserId;        
        this.signedOn = signedOn;
        this.dataString = dataString;
    }
    
    /**
     * Throws NullPointerException when otherBean is null; the new object shares the same Timestamp
     * instance, so changing it through setTime affects both objects.
     */
    public  ESignDetailsVO(ESignDetailsVO otherBean) {
        this(otherBean.getDomainId(), otherBean.getEntityReference(), otherBean.getAppUserId(), otherBean.getSignedOn(), otherBean.getDataString());
    }
    
    /**
     * Does nothing for a null source; like the copy constructor it shares the Timestamp rather
     * than cloning it.
     */
    public void  copy(ESignDetailsVO otherBean) {
     if (otherBean != null) {
        this.setDomainId(otherBean.getDomainId());        
        this.setEntityReference(otherBean.getEntityReference());
        this.setAppUserId(otherBean.getAppUserId());
        this.setSignedOn(otherBean.getSignedOn());
        this.setDataString(otherBean.getDataString());
     }
    }
    
	/* Start of setters and getters for VO */

    public Long getEntityReference() {
        return entityReference;
    }

    public void setEntityReference(Long entityReference) {
        this.entityReference = entityReference;
    }

    public Timestamp getSignedOn() {
        return signedOn;
    }

    public void setSignedOn(Timestamp signedOn) {
        this.signedOn = signedOn;
    }

    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }
	/* End of setters and getters for VO */
}
