package com.tcs.stest.base.entity;

import java.io.Serializable;

/**
 * Abstract dictionary entry: a key translated into one language.
 */
public abstract class Dictionary implements Serializable {

	/**
	 * Keep this value unchanged so that serialized instances can still be read back.
	 */
	private static final long serialVersionUID = 5225473012579663702L;

	private Long id;
	private String key;
	private String value;
	/**
	 * Key and langCode do not take part in equality. Two entries for the same key and language
	 * with different ids are unequal, and nothing here prevents that.
	 */
	private String langCode;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLangCode() {
		return this.langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof Dictionary))
			return false;
		final Dictionary that = (Dictionary) object;
		return this.id != null && this.id.equals(that.getId());
	}

	/**
	 * A null id hashes to 0. Setting the id after insertion into a hash-based collection leaves
	 * the entry under its old hash.
	 */
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
