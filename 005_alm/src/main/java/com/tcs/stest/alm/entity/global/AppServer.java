/*
 * Describes an application server by host name, HTTP port and a status taken from DomainValues,
 * with identity based on the id.
 */
package com.tcs.stest.alm.entity.global;

import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;

/**
 * An application server registered in the global database.
 */
public abstract class AppServer implements Serializable {

	private static final long serialVersionUID = 2977634768051570402L;

	private Long id;
	private String hostName;
	/**
	 * Boxed Integer, so the port can be unset. No range check exists here, so values outside 0 to
	 * 65535 are stored unchanged, and unboxing a null port throws.
	 */
	private Integer httpPort;
	/**
	 * Status is a DomainValues reference rather than an enum, so this class fixes no set of
	 * allowed states.
	 */
	private DomainValues status;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getHostName() {
		return this.hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public Integer getHttpPort() {
		return this.httpPort;
	}

	public void setHttpPort(Integer httpPort) {
		this.httpPort = httpPort;
	}

	public DomainValues getStatus() {
		return this.status;
	}

	public void setStatus(DomainValues status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof AppServer)) {
			return false;
		}
		final AppServer that = (AppServer) object;
		// Two records for the same host and port stay unequal unless their ids match.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
