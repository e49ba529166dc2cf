/*
 * Abstract bean for an application server: host name, HTTP port and a status held as a
 * DomainValues reference. Equality rests on id alone, so two instances with the same host and port
 * but different ids are not equal.
 */
package com.tcs.stest.base.entity.global;

import com.tcs.stest.base.entity.DomainValues;
import java.io.Serializable;

/**
 * Abstract application server entity.
 */
public abstract class AppServer implements Serializable {

	private static final long serialVersionUID = -5338915392628953214L;

	private Long id;
	private String hostName;
	/**
	 * An Integer, so an unset port is null; unboxing it into an int throws NullPointerException.
	 */
	private Integer httpPort;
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

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof AppServer))
			return false;
		final AppServer that = (AppServer) object;
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
