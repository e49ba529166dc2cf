package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * <p>Class information:</p>
 * 
 * <li>Name				: ESignDetailsVO </li>
 * <li>Description		: Value object to carry ESign Information.</li>
 */
public class ESignDetailsVO implements Serializable {
  	
	/**
	 * Changing this value breaks deserialization of instances written under the old value.
	 */
	private static final long serialVersionUID = -207340967905557197L;
	
	/**
     * entity Reference defines the entity on which e-signature is
     * applied.
     */
	private Long entityReference; 
	
	/**
	 * signed On defines the timestamp of signature
	 */	
	private Timestamp signedOn;
	
	/**
     * data String to be signed.
     */
	private String dataString;
	
	/**
     * appuser id detailing the user signing.
     */
	private String appUserId;
	
	
	/**
	 * Holds domain Id
	 */
	private String domainId;
	
	/**
	 * 
	 * This is the default constructor.
	 */
	public ESignDetailsVO() {	

		this.domainId = null;
		this.entityReference = null;
		this.appUserId = null;
		this.signedOn = null; 
		this.dataString = null;
	}
	
	/**
     * 
     * This is the parameterized constructor.
     * 
     * @param domainId
     * @param entityId
     * @param appUserId
     * @param signedOn
     * @param dataString 
     */
     public ESignDetailsVO(final String domainId, final Long entityId, final String appUserId, final Timestamp signedOn, final String dataString) {
    	 
	 // The entityId argument is stored as entityReference. Three of the five parameters are
	 // Strings, so swapping domainId, appUserId or dataString at a call site still compiles.
	 this.domainId = domainId;
	 this.entityReference = entityId;
	 this.appUserId = appUserId;
	 this.signedOn = signedOn; 	
	 this.dataString = dataString;
	}

	 /**
  	 * 
  	 * This is the parameterized constructor.
  	 *
  	 * @param otherBean
  	 * 
  	 */
  	public ESignDetailsVO(final ESignDetailsVO otherBean) {
	
  		// Throws NullPointerException when otherBean is null. The Timestamp instance is shared, so
  		// calling setTime on either object's signedOn changes both.
  		this(otherBean.getDomainId(), otherBean.getEntityReference(), otherBean.getAppUserId(), otherBean.getSignedOn(), otherBean.getDataString());
  	}
  	
  	/**
  	 * Copies the values of the given bean into this one.
  	 *
  	 * @param otherBean 
  	 */
  	public void copy(final ESignDetailsVO otherBean) {
  	    
  		// A null argument leaves this object unchanged. All five fields are copied, so copy and
  		// the copy constructor produce the same state.
  		if (otherBean != null) {
  			
  			setDomainId(otherBean.getDomainId());			
  			setEntityReference(otherBean.getEntityReference());
  			setAppUserId(otherBean.getAppUserId());
  			setSignedOn(otherBean.getSignedOn());
  			setDataString(otherBean.getDataString());
  		}	
  	}

	
	/**
	 * @return the entityReference
	 */
	public Long getEntityReference() {
		return entityReference;
	}

	/**
	 * @param entityReference   // NOPMD
	 *            the entityReference to set
	 */
	public void setEntityReference(final Long entityReference) {
		this.entityReference = entityReference;
	}

	/**
	 * @return the signedOn
	 */
	public Timestamp getSignedOn() {
		return signedOn;
	}

	/**
	 * @param signedOn   // NOPMD
	 *            the signedOn to set
	 */
	public void setSignedOn(final Timestamp signedOn) {
		// Timestamp is mutable and is kept by reference, so a caller that changes it after this
		// call changes the recorded signing time.
		this.signedOn = signedOn;
	}
	
	/**
	 * @return the dataString
	 */
	public String getDataString() {
		return dataString;
	}

	/**
	 * @param dataString   // NOPMD
	 *            the dataString to set
	 */
	public void setDataString(final String dataString) {
		this.dataString = dataString;
	}

	/**
	 * @return the appUserId
	 */
	public String getAppUserId() {
		return appUserId;
	}

	/**
	 * @param appUserId   // NOPMD
	 *            the appUserId to set
	 */
	public void setAppUserId(final String appUserId) {
		this.appUserId = appUserId;
	}

	/**
	 * @return the domainId
	 */
	public String getDomainId() {
		return domainId;
	}

	/**
	 * @param domainId   // NOPMD
	 *            the domainId to set
	 */
	public void setDomainId(final String domainId) {
		this.domainId = domainId;
	}
}
