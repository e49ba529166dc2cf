/*
 * Abstract bean holding a user's saved interface state: a state key, its text data, a byte array
 * of import data, and the user key and project id as bare numbers rather than entity references.
 * Equality and hashing go by id only.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;

/**
 * Abstract saved user interface state of a user.
 */
public abstract class UiState implements Serializable {

	private static final long serialVersionUID = 3895377694529779557L;

	private Long id;
	private String stateId;
	private String stateData;
	private byte[] importData;
	private Long userPk;
	private Long projectId;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getStateId() {
		return this.stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getStateData() {
		return this.stateData;
	}

	public void setStateData(String stateData) {
		this.stateData = stateData;
	}

	/**
	 * Returns the stored array itself, so a caller that writes into it changes this entity's data.
	 */
	public byte[] getImportData() {
		return this.importData;
	}

	public void setImportData(byte[] importData) {
		this.importData = importData;
	}

	public Long getUserPk() {
		return this.userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public Long getProjectId() {
		return this.projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof UiState))
			return false;
		final UiState that = (UiState) object;
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		// Long.hashCode folds the high and low 32 bits, so id 5 hashes to 5 while id 4294967297
		// hashes to 0, the same as a null id. Equal ids still always share a hash.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
