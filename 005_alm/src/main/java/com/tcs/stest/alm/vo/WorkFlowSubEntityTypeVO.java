package com.tcs.stest.alm.vo;

import java.io.Serializable;

/**
 * A sub entity type (e.g. a requirement type) that a workflow can be defined for.
 */
public class WorkFlowSubEntityTypeVO implements Serializable {
	/**
	 * Fixed at 1. Changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	/**
	 * This is set apart from name. Neither value is derived from the other.
	 */
	private String displayName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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
}
