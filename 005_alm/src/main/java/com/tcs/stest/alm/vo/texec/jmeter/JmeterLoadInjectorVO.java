/*
 * Holds one load injector record as a serializable value object: a numeric id, a delete flag, a
 * host address and port kept as text, an owning adapter id and a name. Instances are built empty,
 * from all six values, or from another instance, and copy overwrites every field of an existing
 * instance from a source. Getters and setters read and write the fields directly with no checks,
 * so each field accepts null or any string.
 */
package com.tcs.stest.alm.vo.texec.jmeter;

import java.io.Serializable;

public class JmeterLoadInjectorVO implements Serializable {


	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -5244006829245850814L;
	
	private Long loadInjectorId = null;
    private String deleteFlag = null;
    private String port = null;
    private String ipAddress = null;
    private Long testAdapterId = null;
    private String name = null;

    /**
     * Leaves every field null, which matches what the field initializers already set.
     */
    public JmeterLoadInjectorVO () {
    	loadInjectorId = null;
        deleteFlag = null;
        port = null;
        ipAddress = null;
        testAdapterId = null;
        name = null;
    }

    public JmeterLoadInjectorVO(Long loadInjectorId, String deleteFlag, String port, String ipAddress, Long testAdapterId, String name ) {
        this.loadInjectorId = loadInjectorId;
        this.deleteFlag = deleteFlag;
        this.port = port;
        this.ipAddress = ipAddress;
        this.testAdapterId = testAdapterId;
        this.name = name;
    }
    /**
     * Reads each field through the source's getters, so a null source throws NullPointerException;
     * Long and String are immutable, so sharing their references between both objects is harmless.
     */
    public JmeterLoadInjectorVO( JmeterLoadInjectorVO otherBean ) {
        this( otherBean.getLoadInjectorId(), otherBean.getDeleteFlag(), otherBean.getPort(), otherBean.getIpAddress(), otherBean.getTestAdapterId(), otherBean.getName() );
    }

    /**
     * Unlike the copy constructor, a null source is ignored and this object stays unchanged.
     */
    public void copy( JmeterLoadInjectorVO otherBean ) {
        if ( otherBean != null ) {
        	this.setLoadInjectorId( otherBean.getLoadInjectorId() );
        	this.setDeleteFlag( otherBean.getDeleteFlag() );
        	this.setPort( otherBean.getPort() );
        	this.setIpAddress( otherBean.getIpAddress() );
        	this.setTestAdapterId( otherBean.getTestAdapterId() );
        	this.setName( otherBean.getName() );
        }
    }

	/**
	 * @return the loadInjectorId
	 */
	public Long getLoadInjectorId() {
		return loadInjectorId;
	}

	/**
	 * @param loadInjectorId the loadInjectorId to set
	 */
	public void setLoadInjectorId(Long loadInjectorId) {
		this.loadInjectorId = loadInjectorId;
	}

	/**
	 * @return the deleteFlag
	 */
	public String getDeleteFlag() {
		return deleteFlag;
	}

	/**
	 * @param deleteFlag the deleteFlag to set
	 */
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * @return the port
	 */
	public String getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * @return the testAdapterId
	 */
	public Long getTestAdapterId() {
		return testAdapterId;
	}

	/**
	 * @param testAdapterId the testAdapterId to set
	 */
	public void setTestAdapterId(Long testAdapterId) {
		this.testAdapterId = testAdapterId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
    
    


}
