/*
 * Serializable bean for a release type: a Long id, a name and a description, each read and written
 * by a plain accessor with no checks, so all three start as null.
 */
package com.tcs.stest.alm.vo.rplan;

import java.io.Serializable;

/**
 * A release type.
 */
public class ReleaseTypeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String description;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
