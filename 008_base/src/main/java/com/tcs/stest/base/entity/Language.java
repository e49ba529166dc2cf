/*
 * Holds one language: its name, language code, enabled, installed and default flags, and the time
 * its dictionary was last changed. Accessors store values as given, and equality uses id only.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Abstract language entity.
 */
public abstract class Language implements Serializable {

	private static final long serialVersionUID = 7923469506129953260L;

	private Long id;
	private String name;
	private String langCode;
	/**
	 * The three flags are primitives and start false, so a new language is disabled, not installed
	 * and not the default until they are set.
	 */
	private boolean enabled;
	private boolean installed;
	private boolean isDefault;
	private Timestamp dictLastModifiedOn;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLangCode() {
		return this.langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isInstalled() {
		return this.installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	/**
	 * Because the field is named isDefault, the bean property is isDefault, read through
	 * isIsDefault and written through setIsDefault.
	 */
	public boolean isIsDefault() {
		return this.isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Timestamp getDictLastModifiedOn() {
		return this.dictLastModifiedOn;
	}

	public void setDictLastModifiedOn(Timestamp dictLastModifiedOn) {
		this.dictLastModifiedOn = dictLastModifiedOn;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof Language))
			return false;
		final Language that = (Language) object;
		// Two languages with the same code but different ids are unequal.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
