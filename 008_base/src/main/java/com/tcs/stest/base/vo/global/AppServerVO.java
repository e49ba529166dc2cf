/*
 * Serializable value object for one application server: its id, host name, HTTP port and a status
 * held as a DomainValueVO. The constructors, copy and the setters move these four values. A second
 * status reference, statusvo, is set and read only through its own accessors.
 */
package com.tcs.stest.base.vo.global;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;

public class AppServerVO implements Serializable {
    
	private static final long serialVersionUID = -8186843269023417304L;
	private DomainValueVO statusvo;
	private Integer httpPort;
    private String hostName;
    private Long id;	
	
    private DomainValueVO status;
    
    public AppServerVO() {
      status = null;
      httpPort = null;
      hostName = null;
      id = null;
    }
    
    public AppServerVO(DomainValueVO status, Integer httpPort, String hostName, Long id) {
      this.status = status;
      this.httpPort = httpPort;
      this.hostName = hostName;
      this.id = id;
    }

    /**
     * Throws NullPointerException on a null argument, unlike copy. The status object is shared
     * with the source rather than duplicated, and statusvo stays null.
     */
    public AppServerVO(final AppServerVO otherBean) {
      this( otherBean.getStatus() , otherBean.getHttpPort() , otherBean.getHostName() , otherBean.getId() );
    }
    
    /**
     * Ignores a null argument. statusvo is left as it was on this object.
     */
    public void copy(final AppServerVO otherBean) {
      if (otherBean != null) {
        this.setStatus(otherBean.getStatus());
        this.setHttpPort(otherBean.getHttpPort());
        this.setHostName(otherBean.getHostName());
        this.setId(otherBean.getId());
      }
    }

	public DomainValueVO getStatusvo() {
		return statusvo;
	}

	/**
	 * Separate from setStatus; changing one never changes the other.
	 */
	public void setStatusvo(DomainValueVO statusvo) {
		this.statusvo = statusvo;
	}   

	public Integer getHttpPort() {
		return httpPort;
	}

    public void setHttpPort(Integer httpPort) {
      this.httpPort = httpPort;
    }

    public String getHostName() {
      return hostName;
    }

    public void setHostName(String hostName) {
      this.hostName = hostName;
    }

    public Long getId() {
      return id;
    }

    public void setId(Long id) {
      this.id = id;
    }

    public DomainValueVO getStatus() {
      return status;
    }

    public void setStatus(DomainValueVO status) {
      this.status = status;
    }
}
