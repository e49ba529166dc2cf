package com.tcs.stest.vo;

import java.io.Serializable;

/**
 * Connection details for an adapter, reached by IP address and port.
 */
public class CodeAdapterVO implements Serializable {
	
	private static final long serialVersionUID = 7454856597777766045L;
	
	private Long id;
	private String status;
	private Long portNo;
	/**
	 * Not set by any constructor, and not carried over by the copy constructor or copy(). It stays
	 * null until setHttpPortNo is called.
	 */
	private Long httpPortNo;
	private String IPAddress;
	private String name;
	
	private String displayName;

	 /**
     * Default constructor
     */

  public CodeAdapterVO() {
    this.status = null;
    this.portNo = null;
    this.IPAddress = null;
    this.name = null;
    this.id = null;

  }

  public CodeAdapterVO(Long id,String status,Long portNo,String IPAddress,String name) {
    this.status = status;
    this.portNo = portNo;
    this.IPAddress = IPAddress;
    this.name = name;
    this.id = id;

  }

  /**
   * Carries over id, status, portNo, IPAddress and name only. httpPortNo and displayName stay
   * null, and savingFromGlobal stays false. A null otherBean throws NullPointerException.
   */
  public CodeAdapterVO(CodeAdapterVO otherBean) {

    this(
	    otherBean.getId(),
	    otherBean.getStatus(),
	    otherBean.getPortNo(),
	    otherBean.getIPAddress(),
	    otherBean.getName()
	  );

  }

  /**
   * Null input is ignored. httpPortNo, displayName and savingFromGlobal keep their current values
   * on this object.
   */
  public void copy(CodeAdapterVO otherBean){
    if(otherBean != null){
      this.setStatus(otherBean.getStatus());
      this.setPortNo(otherBean.getPortNo());
      this.setIPAddress(otherBean.getIPAddress());
      this.setName(otherBean.getName());
      this.setId(otherBean.getId());
    }

  }

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the portNo
	 */
	public Long getPortNo() {
		return portNo;
	}

	/**
	 * @param portNo the portNo to set
	 */
	public void setPortNo(Long portNo) {
		this.portNo = portNo;
	}
        
  /**
   * @return the http port no
   */
  public Long getHttpPortNo() {
    return httpPortNo;
  }

  /**
   * @param httpPortNo set the port no
   */
  public void setHttpPortNo(Long httpPortNo) {
    this.httpPortNo = httpPortNo;
  }

	/**
	 * @return the IPAddress
	 */
	public String getIPAddress() {
		return IPAddress;
	}

	/**
	 * @param IPAddress the IPAddress to set
	 */
	public void setIPAddress(String IPAddress) {
		this.IPAddress = IPAddress;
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

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * Boxed, but starts as false rather than null. A caller can still set null, so unboxing the
	 * getter's result can throw NullPointerException.
	 */
	private Boolean savingFromGlobal = false;

	public Boolean getSavingFromGlobal() {
		return savingFromGlobal;
	}

	public void setSavingFromGlobal(Boolean savingFromGlobal) {
		this.savingFromGlobal = savingFromGlobal;
	}

}
