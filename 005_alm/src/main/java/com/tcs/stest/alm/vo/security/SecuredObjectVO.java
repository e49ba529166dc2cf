/*
 * Serializable value object that carries a secured object's id, name, description, category and
 * delete flag, with no logic of its own.
 */
package com.tcs.stest.alm.vo.security;

import java.io.Serializable;

/**
 * A secured object (a category of entities that permissions are given on).
 */
public class SecuredObjectVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String description;
	private String category;
	/**
	 * A single Character rather than a boolean; it may be null, and this class gives no meaning to
	 * any particular value.
	 */
	private Character deleteFlag;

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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Character getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
