package com.tcs.stest.vo;

import java.io.Serializable;

/**
 * Describes a code server: its address, repository location, status and the adapter that serves
 * it.
 */
public class CodeServerVO  implements Serializable{
	
	private static final long serialVersionUID = 1092084300454823063L;

	private Long id;
	
	/**
	 * Holds a reference to the adapter object, not a copy. The copy constructor and copy() pass
	 * the same CodeAdapterVO along.
	 */
	private CodeAdapterVO RMIAdapter;
	
	private String serverName;
	
	private Long portNo;
	
	private String IPAddress;
	
	private String repositoryLocation;
	
	private String status;
	
	private String serviceName;
	
	/**
	 * Not set by any constructor or by copy(). It stays null until setMaxDomainLimit is called.
	 */
	private Integer maxDomainLimit;

	 /**
     * Default constructor
     */

  public CodeServerVO() {
    this.id = null;

    this.RMIAdapter = null;

    this.serverName = null;

    this.portNo = null;

    this.IPAddress = null;

    this.repositoryLocation = null;

    this.status = null;

    this.serviceName = null;

  }

  public CodeServerVO(Long id, CodeAdapterVO RMIAdapter, String serverName, Long portNo, String IPAddress, String repositoryLocation, String status, String serviceName) {
    this.id = id;

    this.RMIAdapter = RMIAdapter;

    this.serverName = serverName;

    this.portNo = portNo;

    this.IPAddress = IPAddress;

    this.repositoryLocation = repositoryLocation;

    this.status = status;

    this.serviceName = serviceName;

  }

  /**
   * Copies the eight constructor fields only. maxDomainLimit, the domain fields, isHttpServer,
   * domainPkCsv and savingFromGlobal keep their initial values. A null otherBean throws
   * NullPointerException.
   */
  public CodeServerVO(CodeServerVO otherBean) {

    this(
	    otherBean.getId(),
	    otherBean.getRMIAdapter(),
	    otherBean.getServerName(),
	    otherBean.getPortNo(),
	    otherBean.getIPAddress(),
	    otherBean.getRepositoryLocation(),
	    otherBean.getStatus(),
	    otherBean.getServiceName()
	  );

  }

  /**
   * Null input is ignored. Fields outside the constructor set keep their current values. The
   * adapter reference is shared with otherBean, so changes to it are seen by both objects.
   */
  public void copy(CodeServerVO otherBean){
    if(otherBean != null){
      this.setId(otherBean.getId());
      this.setRMIAdapter(otherBean.getRMIAdapter());
      this.setServerName(otherBean.getServerName());
      this.setPortNo(otherBean.getPortNo());
      this.setIPAddress(otherBean.getIPAddress());
      this.setRepositoryLocation(otherBean.getRepositoryLocation());
      this.setStatus(otherBean.getStatus());
      this.setServiceName(otherBean.getServiceName());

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
	 * @return the RMIAdapter
	 */
	public CodeAdapterVO getRMIAdapter() {
		return RMIAdapter;
	}

	/**
	 * @param RMIAdapter the RMIAdapter to set
	 */
	public void setRMIAdapter(CodeAdapterVO RMIAdapter) {
		this.RMIAdapter = RMIAdapter;
	}

	/**
	 * @return the serverName
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * @param serverName the serverName to set
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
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
	 * @return the repositoryLocation
	 */
	public String getRepositoryLocation() {
		return repositoryLocation;
	}

	/**
	 * @param repositoryLocation the repositoryLocation to set
	 */
	public void setRepositoryLocation(String repositoryLocation) {
		this.repositoryLocation = repositoryLocation;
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
	 * @return the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * @param serviceName the serviceName to set
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	/**
	 * @return the maxDomainLimit
	 */
	public Integer getMaxDomainLimit() {
		return maxDomainLimit;
	}

	/**
	 * @param maxDomainLimit the maxDomainLimit to set
	 */
	public void setMaxDomainLimit(Integer maxDomainLimit) {
		this.maxDomainLimit = maxDomainLimit;
	}
	
	/**
	 * Starts as false, not null. A caller can still set null, so unboxing the getter's result can
	 * throw NullPointerException.
	 */
	private Boolean savingFromGlobal = false;
	
	/**
	 * Public, so it can be changed without going through setDomainPk. domainId and domainName
	 * below are public in the same way.
	 */
	public Long domainPk;
	
	public String domainId;
	
	public String domainName;
	
	private boolean isHttpServer ;

	/**
	 * Plain text with no parsing here. Nothing keeps it in step with domainPk.
	 */
	private String domainPkCsv;

	public Boolean getSavingFromGlobal() {
		return savingFromGlobal;
	}

	public void setSavingFromGlobal(Boolean savingFromGlobal) {
		this.savingFromGlobal = savingFromGlobal;
	}

	/**
	 * @return the domainName
	 */
	public String getDomainName() {
		return domainName;
	}

	/**
	 * @param domainName the domainName to set
	 */
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	
	/**
	 * @return the domainPk
	 */
	public Long getDomainPk() {
		return domainPk;
	}

	/**
	 * @param domainPk the domainPk to set
	 */
	public void setDomainPk(Long domainPk) {
		this.domainPk = domainPk;
	}

	/**
	 * @return the domainId
	 */
	public String getDomainId() {
		return domainId;
	}

	/**
	 * @param domainId the domainId to set
	 */
	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public boolean isHttpServer() {
		return isHttpServer;
	}

	public void setHttpServer(boolean isHttpServer) {
		this.isHttpServer = isHttpServer;
	}

	public String getDomainPkCsv() {
		return domainPkCsv;
	}

	public void setDomainPkCsv(String domainPkCsv) {
		this.domainPkCsv = domainPkCsv;
	}
	

}
